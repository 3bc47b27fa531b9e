package grail.util;

import grail.converters.Converter;
import grail.converters.GML;
import grail.converters.GnuPlot;
import grail.converters.XWG;
import grail.interfaces.GraphInterface;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;

/**
 * A class that simplifies the process of loading and saving
 * graphs by providing a simpler interface to "load" and
 * "save".
 *
 */
public class GraphLoadSave {
  private String loadFileName = null;
  private String saveFileName = null;
  private String fileExtension= "";

  /**
   * A null file opens a chooser through getFile. Returns null if the chooser is cancelled, the
   * extension is not gml, dat or xwg, or reading fails.
   */
  public GraphInterface load(String file) {
    File f = getFile(file);
    if (f == null)
      return null;
    // Integer division: a 900-byte file reports 0 KBytes.
    System.out.println("Loading file: " + f.getAbsoluteFile()+ " " + f.length() / 1024 + " KBytes.");

    //set the file extension in order to be able to distinguish the file types
    if (file!=null) {
      // The extension is taken after the last dot and capped at three characters: "a.b.gml" gives
      // "gml", "x.xwgz" gives "xwg". With no dot, lastPos is -1, so "graph" gives "gra". When the
      // chooser was used instead, getFile has already set the full suffix.
      int lastPos=file.lastIndexOf(".");
      //Currently assumes that only one dot is in the filename
      fileExtension=file.substring(lastPos+1, Math.min(lastPos+4, file.length()));
      System.err.println("file ext: "+fileExtension);
    }

    // Compared case-insensitively. Any other extension leaves converter null and the method
    // returns null.
    Converter converter = null;
    // Warning, do not rely on the file extension, because the file does not
    // have to have extension...
    if (fileExtension.toLowerCase().equals("gml"))
      converter = new GML();
    if (fileExtension.toLowerCase().equals("dat") || fileExtension.toLowerCase().equals("g"))
      converter = new GnuPlot();
    if (fileExtension.toLowerCase().equals("xwg"))
      converter = new XWG();

    GraphInterface gi = null;
    if (converter != null) {
      Reader reader = null;
      try {
        // 64 KiB read buffer for large graph files.
        reader = new BufferedReader(new FileReader(f), 64*1024);
        gi = converter.from(reader);
        System.out.println("Loaded " + gi.nodeCount() + " nodes and " + gi.edgeCount() + " edges.");
      }
      catch (FileNotFoundException e) {
        e.printStackTrace();
      }
      catch (IOException e) {
        e.printStackTrace();
      }
      finally {
        try {
          if (reader != null)
            reader.close();
        }
        catch (IOException e) {}
      }
    }
    return gi;
  }

  /**
   * Saves the graph provided as parameter. If a file is provided
   * the file is saved, otherwise a file chooser accepting only .gml filters
   * will be shown.
   * @param g GraphInterface
   * @param file String
   */
  public void saveGML(GraphInterface g, String file, boolean saveViewProperties) {
    // The type "GML" also drives the chooser filter and the ".gml" suffix appended to a chosen
    // name.
    saveFile(g, saveViewProperties, "GML", file);
  }

  /**
   * Loads a file and returns its content as a String.
   */
  public String loadFile( String  file) {
    // A cancelled chooser leaves loadFileName null, so null is returned.
    if (file == null){
      loadFileName = null;
      File rFile = null;
      // Show a file chooser that accepts .gml, .dat/.g and .xwg filters
      JFileChooser fc = new JFileChooser();
      File cd = new File(System.getProperty("user.dir"));
      fc.setCurrentDirectory(cd);
      fc.setMultiSelectionEnabled(false);

      // Create filters: .gml, .dat/.g and .xwg
      FileFilter gmlFilter = new ExampleFileFilter("gml", "GML Exchange Format (*.gml)");
      FileFilter gnuFilter = new ExampleFileFilter(new String []{"dat","g"}, "GNUPLOT (*.dat, *.g)");
      FileFilter wilmaFilter = new ExampleFileFilter("xwg", "WilmaScope (*.xwg)");
      fc.addChoosableFileFilter(gnuFilter);
      fc.addChoosableFileFilter(wilmaFilter);
      fc.addChoosableFileFilter(gmlFilter);

      // The chooser itself is passed as the dialog's parent component.
      int returnVal = fc.showOpenDialog(fc);
      if (returnVal == JFileChooser.APPROVE_OPTION) {
        rFile = fc.getSelectedFile();

        //set the file extension in order to be able to distinguish the file types
        String fileExt = rFile.toString();
        int lastPos=fileExt.lastIndexOf(".");
        //Currently assumes that only one dot is in the filename
        fileExt=fileExt.substring(lastPos+1,fileExt.length());

        fileExtension = fileExt;
        loadFileName = rFile.getAbsolutePath();
      }
    }
    else
      loadFileName = file;

      // if none selected, cancel operation
      if (loadFileName == null)
        return null;

      BufferedReader in = null;
      String input = "";
      // Initial capacity of 16384 chars. The buffer grows as needed.
      StringBuffer text = new StringBuffer(16384);
      try {
	    in = new BufferedReader(new FileReader(loadFileName));
	    while((input = in.readLine()) != null) {
	      // Every line gets "\n" appended, so line endings become "\n" and any non-empty result
	      // ends with one.
	      text.append(input+"\n");
	    }
      }
      catch (IOException e) {
	    // On a read error, null is returned rather than the text read so far.
	    Debug.println(loadFileName+" not found.");
	    text = null;
      }
      try {
	    in.close();
      }
      catch (Exception ee) {}
      try {
	    if (in != null)
	      in.close();
      }
      catch (IOException e) {
        Debug.println(loadFileName+" not closable.");
	  }
      return text == null ? null : text.toString(); // returns the file as a String
    }


    /**
     * Returns the given file, or the file selected in a file chooser if none is given.
     */
    public File getFile( String  file) {
      // Same chooser flow as loadFile: cancelled, it returns null. The returned File is not
      // checked for existence.
      if (file == null){
        loadFileName = null;
        File rFile = null;
        // Show a file chooser that accepts .gml, .dat/.g and .xwg filters
        JFileChooser fc = new JFileChooser();
        File cd = new File(System.getProperty("user.dir"));
        fc.setCurrentDirectory(cd);
        fc.setMultiSelectionEnabled(false);

        // Create filters: .gml, .dat/.g and .xwg
        FileFilter gmlFilter = new ExampleFileFilter("gml", "GML Exchange Format (*.gml)");
        FileFilter gnuFilter = new ExampleFileFilter(new String []{"dat","g"}, "GNUPLOT (*.dat, *.g)");
        FileFilter wilmaFilter = new ExampleFileFilter("xwg", "WilmaScope (*.xwg)");
        fc.addChoosableFileFilter(gnuFilter);
        fc.addChoosableFileFilter(wilmaFilter);
        fc.addChoosableFileFilter(gmlFilter);

        int returnVal = fc.showOpenDialog(fc);
        if (returnVal == JFileChooser.APPROVE_OPTION) {
          rFile = fc.getSelectedFile();

          //set the file extension in order to be able to distinguish the file types
          String fileExt = rFile.toString();
          int lastPos=fileExt.lastIndexOf(".");
          //Currently assumes that only one dot is in the filename
          fileExt=fileExt.substring(lastPos+1,fileExt.length());

          fileExtension = fileExt;
          loadFileName = rFile.getAbsolutePath();
        }
      }
      else
        loadFileName = file;

      // if none selected, cancel operation
      if (loadFileName == null)
        return null;

      return new File(loadFileName);
    }

    public String getLoadFileName(){
    return loadFileName;
  }

  public void saveFile( String  text, String type,  String file) {
    saveFileName = file;
    // filename ok?
    if (saveFileName == null) {
      if (type == null)
        type = "*";
      JFileChooser fc = new JFileChooser();
      File cd = new File(System.getProperty("user.dir"));
      fc.setCurrentDirectory(cd);
      // For type "GML" the description reads "GML Filter (*.GML,*.gml)".
      fc.setFileFilter(new MyFileFilter(type + " Filter (*."+type+",*."+type.toLowerCase()+")", type));
      fc.setMultiSelectionEnabled(false);

      if (fc.showSaveDialog(fc) == JFileChooser.APPROVE_OPTION) {
        saveFileName = fc.getSelectedFile().getAbsolutePath();

        // The check is case-sensitive and needs no dot: "graph.GML" becomes "graph.GML.gml", while
        // "mygml" is kept unchanged.
        if (!saveFileName.endsWith(type.toLowerCase()))
          saveFileName += "." + type.toLowerCase();
      }
    }

    // saving filename, if any (window got closed, so null returned)
    if (saveFileName == null) {
      return;
    }

    BufferedWriter out = null;
    try {
      out = new BufferedWriter(new FileWriter(saveFileName));
    }
    catch(IOException e) {
      throw new UncheckedIOException(saveFileName+ " not found!", e);
    }
    if (out == null)
      return;
    try {
      out.write(text);
      // A trailing line break is always written after the text.
      out.newLine();
      out.close();
    } catch (IOException ioe) { throw new UncheckedIOException("IOException ! Path:"+ saveFileName, ioe);}
    }

  /**
   * type only shapes the chooser filter and the appended suffix. Output is always written as GML.
   */
  public void saveFile(GraphInterface graph, boolean saveViewProperties, String type,  String file) {
    saveFileName = file;
    // filename ok?
    if (saveFileName == null) {
      // A null type becomes "*". The filter then accepts every file, and a chosen name gets ".*"
      // appended unless it ends with "*".
      if (type == null)
        type = "*";
      JFileChooser fc = new JFileChooser();
      File cd = new File(System.getProperty("user.dir"));
      fc.setCurrentDirectory(cd);
      fc.setFileFilter(new MyFileFilter(type + " Filter (*."+type+",*."+type.toLowerCase()+")", type));
      fc.setMultiSelectionEnabled(false);

      if (fc.showSaveDialog(fc) == JFileChooser.APPROVE_OPTION) {
        saveFileName = fc.getSelectedFile().getAbsolutePath();

        if (!saveFileName.endsWith(type.toLowerCase()))
          saveFileName += "." + type.toLowerCase();
      }
    }

    // saving filename, if any (window got closed, so null returned)
    if (saveFileName == null) {
      return;
    }

    GML gml = new GML();
    gml.toGML(new File(saveFileName), graph, saveViewProperties);
  }

  public String getSaveFileName() {
    return saveFileName;
  }

}
