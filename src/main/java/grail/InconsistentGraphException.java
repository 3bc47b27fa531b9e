package grail;

/**
 * InconsistentGraphException
 *
 *<p><b> Exception for Grail Library indicates that the actual Graph is inconsistent in terms of an Exception  thrown</b> </p>
 */
public class InconsistentGraphException extends Exception {
	/**
	 * Fixed serial version id; changing it makes instances serialized with the current value
	 * unreadable.
	 */
	private static final long serialVersionUID = -4227716231964735813L;

	/**
     * Creates a new InconsistentGraphException object.
     */
    public InconsistentGraphException() {
        super();
    }

    /**
     * Creates a new InconsistentGraphException object.
     *
     * @param str the detail message.
     */
    public InconsistentGraphException(String str) {
        super(str);
    }
}
