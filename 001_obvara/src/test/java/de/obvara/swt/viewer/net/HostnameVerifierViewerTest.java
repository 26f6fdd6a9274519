/*
 * Checks that a hostname verifier viewer starts with a null value shown as the first radio. Its
 * two radios choose a strict or an accept-all verifier.
 */
package de.obvara.swt.viewer.net;

import static de.obvara.swt.SWTTestSupport.click;
import static de.obvara.swt.SWTTestSupport.find;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.obvara.swt.SWTTestSupport;
import de.obvara.tools.net.AcceptAllHostnameVerifier;
import de.obvara.tools.net.StrictHostnameVerifier;

import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.Test;

class HostnameVerifierViewerTest {

	@Test
	void radiosChooseTheVerifierAndNullShowsAsStrict() {
		Shell shell = SWTTestSupport.newShell();
		try {
			HostnameVerifierViewer viewer = new HostnameVerifierViewer(shell, SWT.NONE);
			List<Button> radios = find(viewer.getControl(), Button.class);
			assertNull(viewer.getValue());
			assertTrue(radios.get(0).getSelection());
			// Radio 1 gives accept-all and radio 0 gives strict. Choosing radio 0 turns the
			// starting null into an actual strict verifier.
			click(radios.get(1));
			assertTrue(viewer.getValue() instanceof AcceptAllHostnameVerifier);
			click(radios.get(0));
			assertTrue(viewer.getValue() instanceof StrictHostnameVerifier);
		} finally {
			shell.dispose();
		}
	}

}
