package de.obvara.tools.jface;

/**
 * An exception that is raised when childwizard processing raises an exception.
 * 
 * 
 */
public class ChildWizardException extends RuntimeException {

	/**
	 * Being unchecked, it is caught by ExtendedWizard.performFinish like any other
	 * RuntimeException.
	 */
	public ChildWizardException() {
		super();
	}

	public ChildWizardException(String message) {
		super(message);
	}

	public ChildWizardException(String message, Throwable cause) {
		super(message, cause);
	}

	public ChildWizardException(Throwable cause) {
		super(cause);
	}

}
