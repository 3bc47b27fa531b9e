package grail.util;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import javax.swing.filechooser.FileFilter;

/**
 * A file chooser filter that accepts directories and files with one of the given extensions
 * (without the dot, compared case-insensitively).
 */
public class ExampleFileFilter extends FileFilter {

  private Set extensions = new HashSet();
  private String description;

  public ExampleFileFilter(final String extension, final String descr) {
    this(new String[] {extension}, descr);
  }

  public ExampleFileFilter(final String[] extensions, final String descr) {
    this.extensions.addAll(Arrays.asList(extensions));
    description = descr;
  }

  public boolean accept(final File f) {
    if (f == null)
      return false;
    // Directories pass so that the chooser can still open them.
    if (f.isDirectory())
      return true;
    String name = f.getName();
    int lastPos = name.lastIndexOf('.');
    // Only the text after the last dot is lower-cased and compared, so "a.tar.GZ" matches "gz";
    // extensions must be given in lower case to match.
    return lastPos >= 0 && extensions.contains(name.substring(lastPos + 1).toLowerCase());
  }

  public String getDescription() {
    return description;
  }
}
