/*
 * Drives the shape edgets on an EdgetCanvas by firing synthetic mouse and key events straight at
 * the canvas, then checks the shapes they report. Each test gets a fresh shell and canvas.
 * listen() records every callback name in log and keeps the last reported shape in shape, which
 * the assertions read. send() stamps each event one second after the one before, so only a test
 * that winds time back can make a double click.
 */
package de.obvara.swt.edget.shape;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.obvara.swt.SWTTestSupport;
import de.obvara.swt.control.edget.EdgetCanvas;

import java.awt.Shape;
import java.awt.geom.Ellipse2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;
import java.awt.geom.PathIterator;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ShapeEdgetTest {

	private Shell shell;

	private EdgetCanvas canvas;

	/**
	 * Callback names in order of arrival. It is shared by every edget a test registers, so the
	 * counts add up across them.
	 */
	private final List<String> log = new ArrayList<String>();

	private Shape shape;

	/**
	 * Event time in milliseconds. Each send() adds 1000 before stamping, so the first event
	 * carries 101000.
	 */
	private int time = 100000;

	@BeforeEach
	void setUp() {
		shell = SWTTestSupport.newShell();
		canvas = new EdgetCanvas(shell, SWT.NONE);
	}

	@AfterEach
	void tearDown() {
		shell.dispose();
	}

	/**
	 * Installs a listener that logs cancel and change calls. It returns the edget so a test can
	 * chain a setter onto it.
	 */
	private <T extends ShapeEdget> T listen(T edget) {
		edget.setShapeControlListener(new ShapeControlAdapter() {
			@Override
			public void canceled(ShapeEdget control) {
				log.add("canceled");
			}

			@Override
			public void shapeChanged(ShapeEdget control, Shape changed) {
				log.add("changed");
				shape = changed;
			}
		});
		return edget;
	}

	/** Clicks a second apart, so no two make a double click. */
	private Event send(int type, int x, int y, int stateMask) {
		Event event = new Event();
		event.x = x;
		event.y = y;
		// Only presses and releases name button 1. Moves carry it in stateMask instead, as drag()
		// adds SWT.BUTTON1 for moves and the release.
		event.button = type == SWT.MouseMove ? 0 : 1;
		event.stateMask = stateMask;
		event.time = time += 1000;
		canvas.notifyListeners(type, event);
		return event;
	}

	/**
	 * Presses at the first x,y pair, moves through each later pair and releases at the last one.
	 * stateMask goes as given on the press and with BUTTON1 added afterwards. For example, drag(0,
	 * 10, 20, 40, 30) sends a press at 10,20, a move to 40,30 and a release at 40,30.
	 */
	private void drag(int stateMask, int... xy) {
		send(SWT.MouseDown, xy[0], xy[1], stateMask);
		for (int i = 2; i < xy.length; i += 2) {
			send(SWT.MouseMove, xy[i], xy[i + 1], stateMask | SWT.BUTTON1);
		}
		send(SWT.MouseUp, xy[xy.length - 2], xy[xy.length - 1], stateMask | SWT.BUTTON1);
	}

	/**
	 * Sends a key press with the character as both character and key code. The returned event's
	 * doit shows whether a listener consumed it.
	 */
	private Event key(char character) {
		Event event = new Event();
		event.character = character;
		event.keyCode = character;
		canvas.notifyListeners(SWT.KeyDown, event);
		return event;
	}

	private static void assertBounds(double x, double y, double width, double height, Shape actual) {
		// Compares against getBounds2D, so any shape type with the same extent passes.
		assertEquals(new Rectangle2D.Double(x, y, width, height), actual.getBounds2D());
	}

	@Test
	void definitionEdgetsReportTheDraggedShape() {
		listen(new LineDefinitionEdget(canvas, 0));
		drag(0, 10, 20, 40, 30, 60, 70);
		Line2D line = (Line2D) shape;
		// The line runs from the press to the release point; the middle move to 40,30 leaves no
		// trace.
		assertEquals("10.0,20.0 60.0,70.0", line.getX1() + "," + line.getY1() + " " + line.getX2() + "," + line.getY2());

		listen(new RectDefinitionEdget(canvas, 0));
		// Dragged up and left, yet the rectangle comes out normalised. Going from 60,70 to 10,20
		// gives x 10, y 20, width 50 and height 50.
		drag(0, 60, 70, 40, 30, 10, 20);
		assertTrue(shape instanceof Rectangle2D);
		assertBounds(10, 20, 50, 50, shape);
		// shift keeps it square, ctrl grows it around the press point
		drag(SWT.SHIFT, 10, 20, 40, 30);
		// The drag from 10,20 to 40,30 spans 30 by 10. With shift, both sides take the larger
		// value, 30.
		assertBounds(10, 20, 30, 30, shape);
		drag(SWT.CTRL, 50, 50, 60, 70);
		// With ctrl, the press point 50,50 becomes the centre. The pointer ends 10 right and 20
		// down, so the box spans 40 to 60 across and 30 to 70 down.
		assertBounds(40, 30, 20, 40, shape);

		listen(new CircleDefinitionEdget(canvas, 0));
		drag(0, 10, 20, 60, 70);
		assertTrue(shape instanceof Ellipse2D);
		// The ellipse fills the dragged box, 50 by 50 from 10,20.
		assertBounds(10, 20, 50, 50, shape);

		listen(new FreehandDefinitionEdget(canvas, 0));
		drag(0, 10, 20, 40, 30, 60, 70);
		// points() yields the press, the move and the release in turn.
		assertEquals("[10.0, 20.0, 40.0, 30.0, 60.0, 70.0]", points(shape).toString());
		// One change per drag: one for the line, three for the rectangle, one each for the circle
		// and freehand edgets.
		assertEquals(6, log.size());
		assertFalse(log.contains("canceled"));
	}

	@Test
	void clearRepaintsTheAreaOfTheShape() {
		RectDefinitionEdget edget = new RectDefinitionEdget(canvas, 0);
		drag(0, 10, 20, 60, 70);
		List<Rectangle> painted = new ArrayList<Rectangle>();
		canvas.addListener(SWT.Paint, e -> painted.add(new Rectangle(e.x, e.y, e.width, e.height)));
		shell.setSize(200, 200);
		shell.open();
		// Waits out the first paint of the newly opened shell. The list is then cleared so only
		// paints caused by clear() count.
		awaitPaint(painted);
		painted.clear();
		edget.clear();
		awaitPaint(painted);
		// At least one repainted area must cover both corners of the 10,20 to 60,70 rectangle. The
		// list is printed on failure.
		assertTrue(painted.stream().anyMatch(r -> r.contains(10, 20) && r.contains(60, 70)), painted.toString());
	}

	/** Dispatches until a paint arrives, for two seconds at most. */
	private void awaitPaint(List<Rectangle> painted) {
		long end = System.currentTimeMillis() + 2000;
		// Stops as soon as a paint is recorded. A timeout leaves the list empty, and the caller's
		// assertion then fails.
		while (painted.isEmpty() && System.currentTimeMillis() < end) {
			shell.getDisplay().readAndDispatch();
		}
	}

	/**
	 * Records coords[0] and coords[1] of each path segment. That is the end point for move and
	 * line segments only; for curves it is the first control point.
	 */
	private static List<Float> points(Shape path) {
		List<Float> points = new ArrayList<Float>();
		float[] coords = new float[6];
		for (PathIterator it = path.getPathIterator(null); !it.isDone(); it.next()) {
			it.currentSegment(coords);
			points.add(coords[0]);
			points.add(coords[1]);
		}
		return points;
	}

	@Test
	void escCancelsAndReturnConfirmsADrag() {
		listen(new RectDefinitionEdget(canvas, 0));
		send(SWT.MouseDown, 10, 10, 0);
		send(SWT.MouseMove, 30, 40, SWT.BUTTON1);
		// ESC during the drag is consumed, so doit is false. It cancels the drag, and the later
		// release reports no change.
		assertFalse(key(SWT.ESC).doit);
		send(SWT.MouseUp, 50, 50, SWT.BUTTON1);
		assertEquals(List.of("canceled"), log);

		send(SWT.MouseDown, 10, 10, 0);
		send(SWT.MouseMove, 30, 40, SWT.BUTTON1);
		// Return confirms the drag with the pointer last seen at 30,40. The release at 50,50 does
		// not alter it, so the rectangle is 20 by 30.
		assertFalse(key(SWT.CR).doit);
		send(SWT.MouseUp, 50, 50, SWT.BUTTON1);
		assertEquals(List.of("canceled", "changed"), log);
		assertBounds(10, 10, 20, 30, shape);
	}

	@Test
	void polygonAddsAPointPerClickAndEndsOnDoubleClick() {
		listen(new PolygonDefinitionEdget(canvas, 0));
		send(SWT.MouseDown, 10, 10, 0);
		send(SWT.MouseUp, 10, 10, SWT.BUTTON1);
		send(SWT.MouseMove, 50, 10, 0);
		send(SWT.MouseDown, 50, 10, 0);
		send(SWT.MouseDown, 50, 50, 0);
		// Presses add the vertices. The release and move between them add none, as the three
		// points in the result show.
		assertTrue(log.isEmpty());
		// Winds the clock back so the next press comes 10 ms after the last one and counts as a
		// double click. That ends the polygon without adding 51,51.
		time -= 990;
		send(SWT.MouseDown, 51, 51, 0);
		assertEquals(List.of("changed"), log);
		assertTrue(shape instanceof GeneralPath);
		assertEquals("[10.0, 10.0, 50.0, 10.0, 50.0, 50.0]", points(shape).toString());
	}

	@Test
	void rectEditMovesAndResizesByTheHandlesThroughATracker() {
		// The rectangle spans 100 to 250 across and 80 to 180 down.
		listen(new RectEditEdget(canvas, 2)).setRect(new Rectangle2D.Double(100, 80, 150, 100));
		// a move starts beyond 10 units and follows the pointer from the press
		drag(0, 150, 120, 155, 121, 170, 130, 190, 140);
		// The press at 150,120 and the release at 190,140 differ by 40,20. That moves the corner
		// from 100,80 to 140,100 and leaves the size unchanged.
		assertBounds(140, 100, 150, 100, shape);
		// the lower right handle, with the same NW-SE cursor in the drag as over the handle
		send(SWT.MouseDown, 290, 200, 0);
		send(SWT.MouseMove, 300, 210, SWT.BUTTON1);
		send(SWT.MouseMove, 340, 230, SWT.BUTTON1);
		assertEquals(canvas.getDisplay().getSystemCursor(SWT.CURSOR_SIZENWSE), canvas.getCursor());
		send(SWT.MouseUp, 340, 230, SWT.BUTTON1);
		// The handle moved from the corner at 290,200 to 340,230, adding 50 to the width and 30 to
		// the height.
		assertBounds(140, 100, 200, 130, shape);
		// the left handle, then ESC before the release
		send(SWT.MouseDown, 140, 165, 0);
		send(SWT.MouseMove, 130, 165, SWT.BUTTON1);
		send(SWT.MouseMove, 100, 165, SWT.BUTTON1);
		// The left handle at 140,165 sits halfway down the left side, which runs from 100 to 230
		// vertically.
		assertEquals(canvas.getDisplay().getSystemCursor(SWT.CURSOR_SIZEWE), canvas.getCursor());
		key(SWT.ESC);
		send(SWT.MouseUp, 100, 165, SWT.BUTTON1);
		// the tracker took the ESC; the release leaves the rectangle as it was
		assertEquals(3, log.size());
		assertBounds(140, 100, 200, 130, shape);
		// the tracker is gone: the next drag moves the rectangle again
		drag(0, 200, 150, 220, 150, 230, 160);
		// The drag from 200,150 to 230,160 differs by 30,10, moving the corner from 140,100 to
		// 170,110.
		assertBounds(170, 110, 200, 130, shape);
	}

	@Test
	void placementEdgetsPutTheShapeAtThePointer() {
		ShapeInsertionEdget insertion = listen(new ShapeInsertionEdget(canvas, 0));
		insertion.setShape(new Ellipse2D.Double(0, 0, 60, 40));
		// The drag from 100,80 ends at 120,90. The inserted ellipse's top left lands there and
		// keeps its 60 by 40 size.
		send(SWT.MouseMove, 100, 80, 0);
		drag(0, 100, 80, 120, 90);
		assertBounds(120, 90, 60, 40, shape);
		insertion.dispose();

		RectPositionEdget position = listen(new RectPositionEdget(canvas, 0));
		position.setShape(new Rectangle2D.Double(0, 0, 80, 50));
		send(SWT.MouseMove, 200, 120, 0);
		send(SWT.MouseDown, 200, 120, 0);
		// The move and the press together give two changes. The last one puts the top left at
		// 200,120 and keeps the 80 by 50 size.
		assertEquals(List.of("changed", "changed"), log);
		assertBounds(200, 120, 80, 50, shape);
	}
}
