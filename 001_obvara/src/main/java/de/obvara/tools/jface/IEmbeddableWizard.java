package de.obvara.tools.jface;

import org.eclipse.jface.wizard.IWizard;

/**
 * A wizard that can be nested in another wizard; navigation is then done by the root wizard.
 */
public interface IEmbeddableWizard extends IWizard {

	/**
	 * @return The uppermost wizard containing this wizard, or this wizard itself.
	 */
	IWizard getRootWizard();

	void setParentWizard(IWizard parentWizard);
}
