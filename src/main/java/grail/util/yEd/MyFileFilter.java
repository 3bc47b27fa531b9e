/*
 * Decides which files a Swing file chooser lists: type "GML" accepts names ending in ".gml" or
 * ".GML", type "*" accepts everything, and any other type is used as a plain name suffix. Except
 * for "*", directories always pass so the user can still navigate.
 */
package grail.util.yEd;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
* This class provides (implements the javax.swing.filechooser.FileFilter interface)
* some simple file filters.
*/

public class MyFileFilter extends FileFilter {

    /**
     * @uml.property  name="fileDescription"
     */
    private String fileDescription = new String();

    /**
     * @uml.property  name="fileType"
     */
    private String fileType = new String();

    public MyFileFilter(String descr, String type) {
        fileDescription = descr;
        fileType = type;
    }

    public boolean accept(File f) {
        if ("GML".equals(fileType)) {
	        return (f.isDirectory() || f.getName().endsWith (".gml") || f.getName().endsWith (".GML"));
        }
        else if ("*".equals(fileType)){
            return true;
        }
        else {
            // The suffix test is case-sensitive, so type ".xml" rejects "a.XML".
            return (f.isDirectory() || f.getName().endsWith (fileType));
        }
    }

    public String getDescription() {
        return fileDescription;
    }

}
