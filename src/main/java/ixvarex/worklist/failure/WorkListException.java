package ixvarex.worklist.failure;

/**
 * An application-layer exception to be implemented by the absctract 
 * service interface methods of the worklist service.
 *
 */
public class WorkListException extends Exception{
	private static final long serialVersionUID = 8529789655279428812L;

	/**
	 * Fixed at construction and never changed afterwards, so every catcher reads the retry
	 * decision the thrower made.
	 */
	private boolean canRetry;
	
	/**
	 * The base exception constructor.
	 * @param message - the error description as a String.
	 * @param canRetry - a boolean signaling whether the method may be retried.
	 */
	public WorkListException(String message, boolean canRetry) {
		super(message);
		this.canRetry = canRetry;
	}

	/**
	 * The base exception constructor.
	 * @param e - the error exception.
	 * @param canRetry - a boolean signaling whether the method may be retried.
	 */
	public WorkListException(Exception e, boolean canRetry) {
		super(e);
		this.canRetry = canRetry;
	}
	
	/**
	 * The base exception constructor.
	 * @param message - the error description as a String.
	 * @param e - the error exception.
	 * @param canRetry - a boolean signaling whether the method may be retried.
	 */
	public WorkListException(String message, Exception e, boolean canRetry) {
		super(message, e);
		this.canRetry = canRetry;
	}

	/**
	 * A method that returns a boolean signaling whether the method may be retried.
	 * @return equals true if retry is possible.
	 */
	public boolean isCanRetry() {
		// Callers that catch this type or any subclass can read this flag to decide whether to
		// repeat the call.
		return canRetry;
	}

}
