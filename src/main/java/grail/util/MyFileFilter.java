/*
 * Swing file-chooser filter that passes directories, and files whose name ends in a dot plus the
 * given type.
 */
package grail.util;

import java.io.File;

import javax.swing.filechooser.FileFilter;

public class MyFileFilter extends FileFilter {

  private String fileDescription=new String();
  private String fileType=new String();

  public MyFileFilter(final String descr, final String type) {
    fileDescription=descr;
    fileType=type;
  }

  public boolean accept(final File f) {
    if (fileType=="*")
      return true;
    // Directories pass so the user can browse into them. For type "GML", both "a.GML" and "a.gml"
    // match, but "a.Gml" does not.
    return((f.isDirectory())||(f.getName().endsWith("."+fileType)||(f.getName().endsWith("."+fileType.toLowerCase()))));
  }

  /**
   * Retrieves the description of this file filter..
   */
  public String getDescription() {
    return fileDescription;
  }

}
