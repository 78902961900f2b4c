package ixvarex.worklist.failure;

/**
 * An exception signaling that a requested worklist item was not found.
 *
 */
public class WorkListItemNotFoundException extends WorkListException{
	private static final long serialVersionUID = 8529789655279428812L;
	
	/**
	 * The retry flag passes to WorkListException, so code that catches the base type still reads
	 * it through isCanRetry.
	 */
	public WorkListItemNotFoundException(Exception e, boolean canRetry) {
		super(e, canRetry);
	}

	/**
	 * The base exception constructor.
	 * @param message - the error description as a String.
	 * @param canRetry - a boolean signaling whether the method may be retried.
	 */
	public WorkListItemNotFoundException(String message, boolean canRetry) {
		super(message, canRetry);
	}
	
	/**
	 * The base exception constructor.
	 * @param message - the error description as a String.
	 * @param e - the error exception.
	 * @param canRetry - a boolean signaling whether the method may be retried.
	 */
	public WorkListItemNotFoundException(String message, Exception e, boolean canRetry) {
		super(message, e, canRetry);
	}
}
