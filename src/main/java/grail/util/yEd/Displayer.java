package grail.util.yEd;

import grail.interfaces.GraphInterface;
import grail.util.GraphLoadSave;

import java.io.IOException;

/**
* This class can be used for displaying graphs with yEd.
* Since Grail can read and write files in GML format
* it is possible to transform a Grail graph to a
* yEd graph and back.
* The yEd application is written in Java and can be
* used for visual editing of yEd graphs.
*
*/
public class Displayer {

    /**
    * This is the GML file name.
    *
    */
    String myPath = null;

    /**
     * Only stores the path; nothing is written until display() is called.
     */
    public void setFile(String file){
	    myPath = file;
	}

    public void display(GraphInterface graph) {

    	// Use GraphLoadSave object to save the Grail
        // graph as GML file
        GraphLoadSave gls = new GraphLoadSave();
        gls.saveGML(graph, myPath, true);
        // The saved file name replaces the stored path, so yEd is launched on the file actually
        // written.
        myPath = gls.getSaveFileName();

        try {
            String cmd[] = {
				"java", 
				 "-Xmx256m",
				 "-jar",
				 "yed.jar",
				myPath
			};
            // The process is started without waiting, its output discarded so that it never blocks
            // on a full pipe; only a failure to launch it reaches the catch below.
            new ProcessBuilder(cmd).redirectOutput(ProcessBuilder.Redirect.DISCARD)
                    .redirectError(ProcessBuilder.Redirect.DISCARD).start();
        } catch (IOException e) {
        	System.out.println("yEd is not installed.\nPlease download yEd from the yEd homepage,\n" +
        			"and add it to the classpath.");
        }
    }
}
