package grail.util;

import java.io.PrintStream;

public class Debug {
  /**
   * Only stored and read back. None of the print methods in this class consult it; output alone
   * decides whether they print.
   */
  private static boolean debug = true;
  /**
   Used to control console output from the debug helper functions.
  */
  private static boolean output = true;
  /**
   * Static, so one stream is shared by every caller of the print methods.
   */
  private static PrintStream out = System.out;

  /**
   * Although this is an instance method, it replaces the shared static stream used by every print
   * and println call.
   */
  public void setPrintStreams(PrintStream outP, PrintStream errP)
  {
    out = outP;
  }

  /**
   Sets the debug flag.
   @param debugOn new value of the debug flag.
  */
  public static void setDebug(boolean debugOn) {
    debug=debugOn;
  }

  /**
   Returns the debug flag.
   @return the debug flag
   */
  public static boolean getDebug() {
    return debug;
  }

  /** Used to control console output from the debug helper functions. */
  public static void setOutput(boolean outputON) {
    output=outputON;
  }

  /** Returns true if console output from Debug is switched on. */
  public static boolean getOutput() {
    return output;
  }

  /**
   Debug method to print useful debugging information if
   output has been allowed.
   @param c Class to print out debugging information for.
   @param msg Message to output in the debug method.
  */
  public static void println(final Class c,final String msg) {
    if(output) {
      out.println(c.getName() +": "+ msg);
    }
  }
  public static void println(final String msg) {
    if(output) {
      out.println(msg);
    }
  }

  /**
   Prints a line without newline.
  */
  public static void print(final Class c, final String msg) {
    if (output)
      out.print(c.getName()+ ": "+ msg);
  }
  public static void print(final String msg) {
    if (output)
      out.print(msg);
  }

  /**
   Method to print out error message of the methods in the form
   ERROR in Class name: Error message .
   @param c Class to print out debugging information for.
   @param msg Message to output in the debug method.
  */
  public static void printErrMessage(final Class c, final String msg) {
    // Error messages ignore the output flag and the out stream and always go to System.err. This
    // variant adds no newline.
    System.err.print("ERROR in " + c.getName() + ": " + msg);
  }
  public static void printErrMessage(final String msg) {
    System.err.print(msg);
  }

  public static void printlnErrMessage(final Class c, final String msg) {
    System.err.println("ERROR in " + c.getName() + ": " + msg);
  }
  public static void printlnErrMessage(final String msg) {
    System.err.println(msg);
  }
}
