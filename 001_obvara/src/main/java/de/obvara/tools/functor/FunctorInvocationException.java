/*
 * Checked exception, thrown by IAction.perform, that carries the cause of a failed functor call.
 */
package de.obvara.tools.functor;

/**
 * A functor call failed.
 */
public class FunctorInvocationException extends Exception {

	private static final long serialVersionUID = 1L;

	public FunctorInvocationException(String message, Throwable cause) {
		super(message, cause);
	}
}
