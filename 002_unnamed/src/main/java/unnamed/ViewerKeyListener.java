/*
 * Translates key presses into navigation, zoom, rotation and full-screen commands on the page
 * canvas and viewer. Navigation keys form one else-if chain, so at most one acts per press; Escape
 * and the modifier combinations are tested separately afterwards, so Ctrl+Space scrolls forward
 * and is then checked against the Ctrl table. Arrow keys scroll when there is scrollable content
 * on that axis and otherwise change pages.
 */
package unnamed;

import dk.morling.jpview.PdfViewer;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.graphics.Rectangle;

public final class ViewerKeyListener implements KeyListener
{
    private final PdfViewer viewer;
    private final PageCanvas canvas;

    /**
     * Starts false, so every key is ignored until something sets it; locked blocks keys
     * independently, and both are checked before any key is handled.
     */
    public boolean enabled = false;
    public boolean locked = false;

    public ViewerKeyListener(final PdfViewer viewer, final PageCanvas canvas)
    {
        this.viewer = viewer;
        this.canvas = canvas;
    }

    @Override
	public final void keyPressed(final KeyEvent event)
    {
        // This early return also skips the Escape and Ctrl handling below, so full screen cannot
        // be left by key while disabled or locked.
        if (!this.enabled || this.locked)
        {
            return;
        }

        // Page Down, Return and Space all call scrollForward; only Page Up has its own scrolling
        // logic in this listener.
        if (event.keyCode == SWT.PAGE_DOWN)
        {
            this.canvas.scrollForward();
        }
        else if (event.keyCode == SWT.PAGE_UP)
        {
            final PageCanvas cv = this.canvas;

            // throttle repeated page-up presses to one every 50 ms
            if (cv.loaded && System.currentTimeMillis() - cv.lastScrollTime >= 50L)
            {
                cv.lastScrollTime = System.currentTimeMillis();

                // With an enabled vertical bar Page Up scrolls within the content; without one the
                // else branch below simply turns back a page.
                if (cv.verticalBar.isEnabled())
                {
                    if (cv.singlePage)
                    {
                        // At the top of the single page shown, step back one page and jump to its
                        // bottom, taken as maximum minus page increment.
                        if (cv.currentPage > 0 && cv.verticalBar.getSelection() <= 0)
                        {
                            cv.previousPage();
                            cv.scrollVertical(cv.verticalBar.getMaximum() -
                                    cv.verticalBar.getPageIncrement());
                        }
                        else if (cv.verticalBar.getSelection() > 0)
                        {
                            // Still below the top: scroll up one page increment, so selection 900
                            // with increment 400 goes to 500; a negative result such as 300 - 400
                            // is passed to scrollVertical as is.
                            cv.scrollVertical(cv.verticalBar.getSelection() -
                                    cv.verticalBar.getPageIncrement());
                        }
                    }
                    else if (cv.verticalBar.getSelection() > 0)
                    {
                        // The stacked layout scrolls up one page increment and then calls
                        // syncPageFromScroll, which the single-page branch does not.
                        cv.scrollVertical(cv.verticalBar.getSelection() -
                                cv.verticalBar.getPageIncrement());
                        cv.syncPageFromScroll();
                    }
                }
                else if (cv.currentPage > 0)
                {
                    // No enabled vertical bar: turn back a page unless already on index 0.
                    cv.previousPage();
                }
            }
        }
        else if (event.keyCode == SWT.HOME)
        {
            this.canvas.goToFirstPage();
        }
        else if (event.keyCode == SWT.END)
        {
            this.canvas.goToLastPage();
        }
        else if (event.keyCode == SWT.ARROW_LEFT)
        {
            final PageCanvas cv = this.canvas;

            if (cv.loaded)
            {
                final Rectangle rc = cv.getClientArea();

                // Content counts as not horizontally scrollable when the bar is disabled or the
                // content is no wider than the client area; then Left turns to the previous page
                // instead of panning.
                if (!cv.horizontalBar.isEnabled() || cv.contentWidth <= rc.width)
                {
                    if (cv.currentPage > 0)
                    {
                        cv.previousPage();
                    }
                }
                else
                {
                    if (cv.horizontalBar.getSelection() > 0)
                    {
                        // Pans left by three bar increments, so increment 10 moves selection 100
                        // to 70; horizontal moves make no syncPageFromScroll call.
                        cv.scrollHorizontal(cv.horizontalBar.getSelection() -
                                3 * cv.horizontalBar.getIncrement());
                    }
                }
            }
        }
        else if (event.keyCode == SWT.ARROW_RIGHT)
        {
            final PageCanvas cv = this.canvas;

            if (cv.loaded)
            {
                final Rectangle rc = cv.getClientArea();

                if (!cv.horizontalBar.isEnabled() || cv.contentWidth <= rc.width)
                {
                    // Page indices are zero-based, so the last is pageCount - 1; with 5 pages,
                    // Right on index 4 does nothing.
                    if (cv.currentPage < cv.pageCount - 1)
                    {
                        cv.nextPage();
                    }
                }
                else
                {
                    // Maximum minus page increment is used as the right-hand limit: with maximum
                    // 1000 and page increment 400, Right pans only while selection is below 600.
                    if (cv.horizontalBar.getSelection() < cv.horizontalBar.getMaximum() -
                                cv.horizontalBar.getPageIncrement())
                    {
                        cv.scrollHorizontal(cv.horizontalBar.getSelection() +
                                3 * cv.horizontalBar.getIncrement());
                    }
                }
            }
        }
        else if (event.keyCode == SWT.ARROW_UP)
        {
            final PageCanvas cv = this.canvas;

            if (cv.loaded)
            {
                final Rectangle rc = cv.getClientArea();

                // Same fit test as Left, on height and the vertical bar; when the content fits, Up
                // turns back a page.
                if (!cv.verticalBar.isEnabled() || cv.contentHeight <= rc.height)
                {
                    if (cv.currentPage > 0)
                    {
                        cv.previousPage();
                    }
                }
                else
                {
                    if (cv.verticalBar.getSelection() > 0)
                    {
                        // Scrolls up three increments and then calls syncPageFromScroll, which
                        // arrow keys do in both layouts while the single-page Page Up branch does
                        // not.
                        cv.scrollVertical(cv.verticalBar.getSelection() -
                                3 * cv.verticalBar.getIncrement());
                        cv.syncPageFromScroll();
                    }
                }
            }
        }
        else if (event.keyCode == SWT.ARROW_DOWN)
        {
            final PageCanvas cv = this.canvas;

            if (cv.loaded)
            {
                final Rectangle rc = cv.getClientArea();

                if (!cv.verticalBar.isEnabled() || cv.contentHeight <= rc.height)
                {
                    if (cv.currentPage < cv.pageCount - 1)
                    {
                        cv.nextPage();
                    }
                }
                else
                {
                    // Down scrolls only while selection is below maximum minus page increment;
                    // with maximum 1000 and page increment 400, a step is taken from any selection
                    // under 600, adding three increments.
                    if (cv.verticalBar.getSelection() < cv.verticalBar.getMaximum() -
                                cv.verticalBar.getPageIncrement())
                    {
                        cv.scrollVertical(cv.verticalBar.getSelection() +
                                3 * cv.verticalBar.getIncrement());
                        cv.syncPageFromScroll();
                    }
                }
            }
        }

        // space and enter keys
        else if (event.keyCode == SWT.CR)
        {
            this.canvas.scrollForward();
        }
        else if (event.keyCode == SWT.SPACE)
        {
            this.canvas.scrollForward();
        }

        // escape in fullscreen mode
        if (event.keyCode == SWT.ESC && this.viewer.fullScreen)
        {
            // Escape sits outside the navigation chain, so it is checked on every press, but only
            // acts while the viewer reports full screen.
            this.viewer.exitFullScreen();
        }

        // ctrl-shift combos
        if ((event.stateMask & SWT.CTRL) != 0 && (event.stateMask & SWT.SHIFT) != 0)
        {
            // Only the Ctrl and Shift bits are tested, so other modifiers may also be held; with
            // both down, '+' and '-' rotate instead of zooming.
            if (event.keyCode == '+')
            {
                this.canvas.rotateClockwise();
            }
            else if (event.keyCode == '-')
            {
                this.canvas.rotateCounterClockwise();
            }
        }

        // ctrl combos
        else if (event.stateMask == SWT.CTRL)
        {
            // The exact comparison admits only Ctrl with no other modifier, so Ctrl+Alt+'+' does
            // nothing; digits 1 to 4 select minimum zoom, fit width, fit page and default zoom,
            // and 'l' toggles full screen.
            if (event.keyCode == '+')
            {
                this.canvas.zoomIn();
            }
            else if (event.keyCode == '-')
            {
                this.canvas.zoomOut();
            }
            else if (event.keyCode == '1')
            {
                this.canvas.zoomToMinimum();
            }
            else if (event.keyCode == '2')
            {
                this.canvas.fitWidth();
            }
            else if (event.keyCode == '3')
            {
                this.canvas.fitPage();
            }
            else if (event.keyCode == '4')
            {
                this.canvas.zoomToDefault();
            }
            else if (event.keyCode == 'l')
            {
                if (this.viewer.fullScreen)
                {
                    this.viewer.exitFullScreen();
                }
                else
                {
                    this.viewer.enterFullScreen();
                }
            }
        }
    }

    /**
     * Releases are ignored; all handling happens on press.
     */
    @Override
	public void keyReleased(final KeyEvent event)
    {
    }
}
