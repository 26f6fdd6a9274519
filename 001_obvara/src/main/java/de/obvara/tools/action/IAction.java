package de.obvara.tools.action;

import de.obvara.tools.functor.FunctorCall;
import de.obvara.tools.functor.FunctorInvocationException;
import de.obvara.tools.presentation.IPresentationSupport;

/**
 * A command the user can start, e.g. from a button, with a label, a tool tip and an icon.
 */
public interface IAction extends IPresentationSupport {

	String getTip();

	/**
	 * @return The result of the action.
	 */
	Object perform(FunctorCall call) throws FunctorInvocationException;
}
