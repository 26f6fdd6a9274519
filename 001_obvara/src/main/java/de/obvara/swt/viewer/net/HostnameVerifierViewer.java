/*
 * Lets the user choose between a strict and an accept-all javax.net.ssl.HostnameVerifier with two
 * radio buttons in a labelled group. Clicking either radio calls updateModel, whose
 * basicUpdateModel replaces the value with a new verifier of the chosen kind. basicUpdateView maps
 * the current value back to the radios. A null value is displayed as strict and stays null when
 * strict is chosen. A verifier of any other class leaves both radios cleared and disabled.
 */
package de.obvara.swt.viewer.net;

import de.obvara.swt.viewer.common.Viewer;
import de.obvara.tools.message.MessageBundle;
import de.obvara.tools.net.AcceptAllHostnameVerifier;
import de.obvara.tools.net.StrictHostnameVerifier;
import de.obvara.tools.swt.SWTTools;

import javax.net.ssl.HostnameVerifier;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;

public class HostnameVerifierViewer extends Viewer<HostnameVerifier> {

	static private final MessageBundle Msg = PACKAGE.Messages;
	
	private Button cStrict;
	private Button cAll;
	
	public HostnameVerifierViewer(Composite parent, int style) {
		super(parent, style);
	}

	public HostnameVerifierViewer(Composite parent, int style, Object... args) {
		super(parent, style, args);
	}

	public HostnameVerifierViewer(Control control) {
		super(control);
	}

	@Override
	protected void basicUpdateModel() {
		if(cStrict.getSelection()) {
			// A null value is already shown as strict, so only a non-null value is replaced here.
			if (basicGetValue() != null) {
				basicSetValue(new StrictHostnameVerifier());
			}
		} else if (cAll.getSelection()) {
			// Each call creates a fresh instance that replaces whatever verifier was held.
			basicSetValue(new AcceptAllHostnameVerifier());
		}
	}
	
	@Override
	protected void basicUpdateView() {
		if (getValue() == null || getValue() instanceof StrictHostnameVerifier) {
			cStrict.setSelection(true);
			cAll.setSelection(false);
			cStrict.setEnabled(true);
			cAll.setEnabled(true);
		} else if (getValue() instanceof AcceptAllHostnameVerifier) {
			cStrict.setSelection(false);
			cAll.setSelection(true);
			cStrict.setEnabled(true);
			cAll.setEnabled(true);
		} else {
			// A verifier of another class matches neither choice, so both radios are cleared and
			// disabled and the user cannot replace it from here.
			cStrict.setSelection(false);
			cAll.setSelection(false);
			cStrict.setEnabled(false);
			cAll.setEnabled(false);
		}
	}

	@Override
	protected Control createControl(Composite parent, int style) {
		
		Group cGroup  = new Group(parent, SWT.NONE);
		GridLayout layout = new GridLayout();
		SWTTools.configureLayout(layout, true);
		cGroup.setLayout(layout);
		cGroup.setText(Msg.getString("HostnameVerifierViewer.group.label"));
		
		// The caller's style bits are combined with SWT.RADIO, so both buttons share them.
		cStrict = new Button(cGroup, style | SWT.RADIO);
		cStrict.setText(Msg.getString("HostnameVerifierViewer.strict.label"));
		cStrict.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		cStrict.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// SWT notifies both the radio that gains and the one that loses selection, so this
				// can run twice per click. basicUpdateModel only looks at the current selection,
				// so the outcome is the same either way.
				HostnameVerifierViewer.this.updateModel();
			}
		});
		
		cAll = new Button(cGroup, style | SWT.RADIO);
		cAll.setText(Msg.getString("HostnameVerifierViewer.all.label"));
		cAll.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		cAll.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				HostnameVerifierViewer.this.updateModel();
			}
		});
		
		return cGroup;
	}
	
}
