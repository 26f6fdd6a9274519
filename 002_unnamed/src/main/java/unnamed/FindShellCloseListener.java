/*
 * On each event it handles, it tells its FindDialog to save its location and ignores the event's
 * contents.
 */
package unnamed;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

public final class FindShellCloseListener implements Listener {	private FindDialog owner;	public FindShellCloseListener(final FindDialog owner) {		this.owner = owner;	}	public final void handleEvent(final Event event) {		 owner.saveLocation();	}}
