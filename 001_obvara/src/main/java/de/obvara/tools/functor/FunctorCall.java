package de.obvara.tools.functor;

/**
 * The receiver and the arguments of a call to a functor.
 */
public class FunctorCall {

	private final Object receiver;

	private final Object[] arguments;

	private FunctorCall(Object receiver, Object[] arguments) {
		this.receiver = receiver;
		this.arguments = arguments;
	}

	/**
	 * @return A call on <code>receiver</code> (may be <code>null</code>) without arguments.
	 */
	public static FunctorCall noargs(Object receiver) {
		return new FunctorCall(receiver, new Object[0]);
	}

	public Object getReceiver() {
		return receiver;
	}

	public Object[] getArguments() {
		return arguments.clone();
	}
}
