package grail;

/**
 * version information for GRAIL project.
 * 
 * <p>
 * <b> Grail Version Info</b>
 * </p>
 */
public class Version {
    public static String version = "1.9";

    public static String build = "49-20071031";

    public static String name = "Grail";

    /**
     * Built once when the class loads, so later changes to name, version or build do not update
     * it.
     */
    public static String toString = name + " ver. " + version + " (build "
            + build + ")";
} /*  end class Version */
