package grail;

/**
 * PreconditionNotSatisfiedException
 *
 *<p><b> Exceptions for the Grail Library indicating that a certain Precondition on the Graph 
 * for an Algorithm has not been satisfied      </b> </p>
 */
public class PreconditionNotSatisfiedException extends Exception {
	/**
	 * Fixed serial version id; changing it makes instances serialized with the current value
	 * unreadable by this class.
	 */
	private static final long serialVersionUID = 8781812775281545607L;

	/**
     * Creates a new PreconditionNotSatisfiedException object.
     */
    public PreconditionNotSatisfiedException() {
        super();
    }

    /**
     * Creates a new PreconditionNotSatisfiedException object.
     *
     * @param str the detail message.
     */
    public PreconditionNotSatisfiedException(String str) {
        super(str);
    }
}
