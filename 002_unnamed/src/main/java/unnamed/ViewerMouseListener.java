/*
 * Handles mouse input on the page canvas: a left drag pans the content, hovering a link swaps the
 * cursor and tooltip, a click on a link hands its URL to the desktop mail client or browser, and
 * the wheel turns pages or, with Ctrl, zooms. Hover state kept in hoveredLink and hoverState is
 * what mouseDown reads to choose between opening a link and starting a drag. Each handler does
 * nothing until enabled is set and while suppressed is set.
 */
package unnamed;

import dk.morling.jpview.PdfViewer;

import java.awt.Desktop;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.events.MouseMoveListener;
import org.eclipse.swt.events.MouseTrackListener;
import org.eclipse.swt.events.MouseWheelListener;
import org.eclipse.swt.graphics.Cursor;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.ScrollBar;

public final class ViewerMouseListener implements MouseListener, MouseMoveListener,
        MouseTrackListener, MouseWheelListener
{
    /**
     * Cursors read from static PdfViewer fields once in the constructor; later reassignment of
     * those statics is not seen here.
     */
    private final Cursor defaultCursor;
    private final Cursor panCursor;
    private final Cursor draggingCursor;
    private final Cursor linkCursor;
    private final Cursor suppressedCursor;

    private final PageCanvas canvas;
    /**
     * The vertical bar passed to the constructor; the wheel handler uses it, while dragging and
     * keys use canvas.verticalBar.
     */
    private final ScrollBar scrollBar;

    /**
     * Set by a left press off a link and cleared by any release; while set, mouseMove pans the
     * content.
     */
    private boolean dragging = false;
    /**
     * Guards mouseScrolled against handling a second wheel event while one is still in progress.
     */
    private boolean scrolling = false;

    /**
     * Pointer position at the previous drag step; each drag delta is measured from it.
     */
    private Point lastPoint;

    public boolean enabled = false;
    /**
     * When set, every handler returns early; setSuppressed also swaps the cursor.
     */
    private boolean suppressed = false;

    /**
     * Link under the pointer from the latest hitTest, or null; openLink acts on it.
     */
    private LinkRegion hoveredLink = null;
    private int hoverState = 0; // 0 = nothing, 1 = URL, 2 = mailto

    public ViewerMouseListener(final PageCanvas canvas, final ScrollBar verticalBar)
    {
        this.canvas = canvas;
        this.scrollBar = verticalBar;
        this.defaultCursor = PdfViewer.defaultCursor;
        this.panCursor = PdfViewer.panCursor;
        this.draggingCursor = PdfViewer.draggingCursor;
        this.linkCursor = PdfViewer.linkCursor;
        this.suppressedCursor = PdfViewer.suppressedCursor;
    }

    /**
     * Sets the cursor before storing the flag; unsuppressing always sets the pan cursor, whatever
     * the pointer is over.
     */
    public final void setSuppressed(final boolean suppressed)
    {
        if (suppressed)
        {
            this.canvas.setCursor(this.suppressedCursor);
        }
        else
        {
            this.canvas.setCursor(this.panCursor);
        }

        this.suppressed = suppressed;
    }

    @Override
	public final void mouseEnter(final MouseEvent e)
    {
        if (!this.enabled || this.suppressed)
        {
            return;
        }

        // Hover state is rebuilt from scratch on entry, so a state left over from before the
        // pointer exited does not carry over.
        this.hoverState = 0;
        this.hoveredLink = this.canvas.hitTest(e.x, e.y);

        if (this.hoveredLink != null)
        {
            this.hoverState = 1;

            if (this.hoveredLink.mailto)
            {
                this.hoverState = 2;
            }

            this.canvas.setCursor(this.linkCursor);
            this.canvas.setToolTipText(this.hoveredLink.url);
        }
        else
        {
            this.canvas.setCursor(this.panCursor);
            this.canvas.setToolTipText(null);
        }
    }

    @Override
	public final void mouseExit(final MouseEvent e)
    {
        if (!this.enabled || this.suppressed)
        {
            return;
        }

        // Leaving restores the default cursor but keeps hoverState, which mouseEnter recomputes on
        // the way back in.
        this.canvas.setCursor(this.defaultCursor);
    }

    @Override
	public void mouseHover(final MouseEvent e)
    {
    }

    @Override
	public final void mouseMove(final MouseEvent e)
    {
        if (!this.enabled || this.suppressed)
        {
            return;
        }

        if (this.dragging)
        {
            // Deltas are negated so the content follows the pointer: moving from x 100 to 130
            // gives dx -30, lowering the horizontal selection by 30.
            final int dx = -(e.x - this.lastPoint.x);
            final int dy = -(e.y - this.lastPoint.y);
            final PageCanvas canvas = this.canvas;

            if (canvas.horizontalBar.isEnabled() || canvas.verticalBar.isEnabled())
            {
                int shiftX = 0;
                int shiftY = 0;
                int moveX = 0;
                int moveY = 0;

                final int hsel = canvas.horizontalBar.getSelection();
                final int vsel = canvas.verticalBar.getSelection();
                final Rectangle area = canvas.getClientArea();

                // only move along an axis while the new position stays within the scroll range
                if (canvas.horizontalBar.isEnabled() && dx + hsel >= 0 &&
                        dx + hsel <= canvas.horizontalBar.getMaximum() -
                                canvas.horizontalBar.getPageIncrement())
                {
                    // shiftX is the target offset -(dx + hsel) minus the current offsetX; with
                    // offsetX -100, hsel 100 and dx -30 the target is -70 and the shift 30.
                    shiftX = -(dx + hsel) - canvas.offsetX;
                    // moveX stays 0 when the move would leave the scroll range, so that axis does
                    // not move.
                    moveX = dx;
                }

                if (canvas.verticalBar.isEnabled() && dy + vsel >= 0 &&
                        dy + vsel <= canvas.verticalBar.getMaximum() -
                                canvas.verticalBar.getPageIncrement())
                {
                    shiftY = -(dy + vsel) - canvas.offsetY;
                    moveY = dy;
                }

                // If neither axis can move, no scroll, offset or selection change happens, though
                // lastPoint is still updated below.
                if (shiftX != 0 || shiftY != 0)
                {
                    // scroll moves the visible pixels by the shift, then offsets and both bar
                    // selections are set to match; an axis that did not move keeps its old
                    // selection.
                    canvas.scroll(shiftX, shiftY, 0, 0, area.width, area.height, false);
                    canvas.offsetX = -(hsel + moveX);
                    canvas.offsetY = -(vsel + moveY);
                    canvas.horizontalBar.setSelection(hsel + moveX);
                    canvas.verticalBar.setSelection(vsel + moveY);

                    // Only the stacked layout tracks direction here: scrollDown records whether
                    // this step went below the last stored scrollY, then scrollY and the current
                    // page are updated.
                    if (!canvas.singlePage)
                    {
                        canvas.scrollDown = false;

                        if (vsel + moveY > canvas.scrollY)
                        {
                            canvas.scrollDown = true;
                        }

                        canvas.scrollY = vsel + moveY;
                        canvas.syncPageFromScroll();
                    }
                }
            }

            // Updated on every drag move, including steps blocked at a scroll limit, so the next
            // delta starts from the current pointer.
            this.lastPoint = new Point(e.x, e.y);
        }

        // Hit-testing runs on every move, dragging or not; cursor and tooltip change only when
        // hoverState changes, so moving from empty space (0) onto a mailto link (2) sets the link
        // cursor and the link's URL as tooltip.
        this.hoveredLink = this.canvas.hitTest(e.x, e.y);

        if (this.hoveredLink != null)
        {
            int state = 1;

            if (this.hoveredLink.mailto)
            {
                state = 2;
            }

            if (state != this.hoverState)
            {
                this.hoverState = state;

                this.canvas.setCursor(this.linkCursor);
                this.canvas.setToolTipText(this.hoveredLink.url);
            }
        }
        else
        {
            if (this.hoverState != 0)
            {
                this.hoverState = 0;
                this.canvas.setCursor(this.panCursor);
                this.canvas.setToolTipText(null);
            }
        }
    }

    @Override
	public void mouseDoubleClick(final MouseEvent e)
    {
        if (!this.enabled || this.suppressed)
        {
            return;
        }

        // zoomIndex 0 sends double-clicks to handleClick; at any other zoom index a double-click
        // does nothing more, since its first press has already opened a link under the pointer.
        final boolean fullPage = this.canvas.zoomIndex == 0;

        if (fullPage)
        {
            this.canvas.handleClick(new Point(e.x, e.y));
        }
    }

    @Override
	public final void mouseDown(final MouseEvent e)
    {
        if (!this.enabled || this.suppressed)
        {
            return;
        }

        // A left press on a link opens it and never starts a drag; the second press of a double-click
        // does neither. Other buttons only take focus.
        if (e.button == 1 && this.hoverState != 0)
        {
            if (e.count == 1)
            {
                openLink();
            }
        }
        else if (e.button == 1 && this.hoverState == 0)
        {
            this.dragging = true;
            this.lastPoint = new Point(e.x, e.y);
            this.canvas.setCursor(this.draggingCursor);
        }

        // Every press past the guard gives the canvas keyboard focus, whichever button was used.
        this.canvas.setFocus();
    }

    @Override
	public final void mouseUp(final MouseEvent e)
    {
        if (!this.enabled || this.suppressed)
        {
            return;
        }

        // Any release ends a drag; the pan cursor is reset only when the release happens off a link.
        this.dragging = false;
        if (this.hoverState == 0)
        {
            this.canvas.setCursor(this.panCursor);
        }
    }

    @Override
	public final void mouseScrolled(final MouseEvent e)
    {
        if (!this.enabled || this.suppressed)
        {
            return;
        }

        // Drops wheel events that arrive while one is still being handled; the flag is reset at
        // the end of this method.
        if (this.scrolling)
        {
            return;
        }

        this.scrolling = true;

        // A positive count, as SWT reports for scrolling up, zooms in; any other count, zero
        // included, zooms out.
        if ((e.stateMask & SWT.CTRL) != 0)
        {
            if (e.count > 0)
            {
                this.canvas.zoomIn();
            }
            else
            {
                this.canvas.zoomOut();
            }
        }
        else
        {
            if (e.count > 0)
            {
                // Without an enabled vertical bar, wheel up turns straight to the previous page;
                // with the bar enabled and singlePage false, no branch here acts.
                if (!this.scrollBar.isEnabled())
                {
                    this.canvas.previousPage();
                }
                else if (this.canvas.singlePage)
                {
                    // In single-page mode the wheel turns back a page only from the top edge, then
                    // lands at the bottom of the previous page.
                    if (this.canvas.currentPage > 0 && this.scrollBar.getSelection() <= 0)
                    {
                        this.canvas.previousPage();
                        this.canvas.scrollVertical(this.scrollBar.getMaximum() -
                                this.scrollBar.getPageIncrement());
                    }
                }
            }
            else
            {
                if (!this.scrollBar.isEnabled())
                {
                    this.canvas.nextPage();
                }
                else if (this.canvas.singlePage)
                {
                    // Wheel down turns the page only from the bottom edge, where selection has
                    // reached maximum minus page increment, then shows the next page from 0; with
                    // maximum 1000 and page increment 400, selection must be 600 or more.
                    if (this.canvas.currentPage < this.canvas.pageCount - 1 &&
                            this.scrollBar.getSelection() >= this.scrollBar.getMaximum() -
                                    this.scrollBar.getPageIncrement())
                    {
                        this.canvas.nextPage();
                        this.canvas.scrollVertical(0);
                    }
                }
            }
        }

        this.scrolling = false;
    }

    /**
     * Builds a URI from the hovered link's URL and passes mailto links to Desktop.mail and all
     * others to Desktop.browse. A malformed URI, missing desktop support or a failing desktop call
     * is swallowed; only the browse path prints a URI syntax error.
     */
    private void openLink()
    {
        if (this.hoveredLink != null)
        {
            if (this.hoveredLink.mailto)
            {
                try
                {
                    final URI uri = new URI(this.hoveredLink.url);

                    if (Desktop.isDesktopSupported())
                    {
                        final Desktop desktop = Desktop.getDesktop();

                        try
                        {
                            desktop.mail(uri);
                        }
                        catch (final IOException | UnsupportedOperationException ex)
                        {
                        }
                    }
                }
                catch (final URISyntaxException ex)
                {
                }
            }
            else
            {
                try
                {
                    final URI uri = new URI(this.hoveredLink.url);

                    if (Desktop.isDesktopSupported())
                    {
                        final Desktop desktop = Desktop.getDesktop();

                        try
                        {
                            desktop.browse(uri);
                        }
                        catch (final IOException | UnsupportedOperationException ex)
                        {
                        }
                    }
                }
                catch (final URISyntaxException ex)
                {
                    ex.printStackTrace();
                }
            }
        }
    }
}
