package grail.converters.hibernateDB;

/**
 * The Hibernate exception class
 */
public class HibernateErrorException extends Exception {

	/**
	 * A fixed value, so the serialized form does not depend on a computed default.
	 */
	private static final long serialVersionUID = 1L;

/**
 * The constructor of the HibernateErrorException class
 * @param message the exception message
 */
public HibernateErrorException(String message) {
    super(message);
}

/**
 * The constructor of the HibernateErrorException class
 * @param cause the throwable cause
 */
public HibernateErrorException(Throwable cause) {
    // With only a cause, the message becomes the cause's toString.
    super(cause);
}

/**
 * The constructor of the HibernateErrorException class
 * @param message the Exception message
 * @param cause the throwable cause
 */
public HibernateErrorException(String message, Throwable cause) {
    super(message, cause);
}
}
