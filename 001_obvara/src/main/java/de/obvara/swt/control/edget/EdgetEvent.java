package de.obvara.swt.control.edget;

import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;

/**
 * A mouse, key or paint event handed to the edgets of an {@link EdgetCanvas}, with x and y in
 * model space.
 */
public class EdgetEvent {

	public int type;

	public float x, y;

	public int stateMask;

	public int keyCode;

	public char character;

	public int time;

	public Display display;

	public GC gc;

	private final Event event;

	private boolean consumed;

	private boolean vetoed;

	public EdgetEvent(Event event) {
		this.event = event;
		type = event.type;
		x = event.x;
		y = event.y;
		stateMask = event.stateMask;
		keyCode = event.keyCode;
		character = event.character;
		time = event.time;
		display = event.display;
		gc = event.gc;
	}

	/** No further edget receives this event. */
	public void consume() {
		consumed = true;
	}

	public boolean isConsumed() {
		return consumed;
	}

	/** The event is refused: the SWT event gets doit false. */
	public void veto() {
		vetoed = true;
		event.doit = false;
	}

	public boolean isVetoed() {
		return vetoed;
	}
}
