/*
 * Shows a document's pages in an SWT canvas, either as one vertical column with scroll bars or one
 * page at a time when singlePage is set. Opening or replacing a document first stops the render
 * thread and any extraction thread. It does this by setting their state and polling their running
 * flags, then releases pageCache and gives it the new document. After that, computeLayout fills
 * the per-page position and size arrays, computeVisibleRange picks the visible pages and a render
 * window, and queuePageRenders fills pendingTasks with RenderTask entries. Navigation, zoom and
 * rotation change currentPage, zoom or rotation, lay out again and requeue rendering. paintPages
 * draws each visible slot's image, a stretched older image while dirty is true, or the background.
 * offsetX and offsetY always hold the negated scroll bar selections.
 */
package unnamed;

import de.obvara.pdf.pd.PDDocument;

import dk.morling.jpview.PdfViewer;

import java.awt.geom.Rectangle2D;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.ScrollBar;

/**
 * The constructor gives the render thread this canvas, the display and pageCache. The canvas then
 * sets renderThread.state to 1 before changing pendingTasks, and sets it to 0 once tasks have been
 * queued. Layout arrays, offsets and the visible range are shared by painting, hit testing and
 * navigation, so they must be recomputed together whenever zoom, rotation or the document changes.
 */
public final class PageCanvas extends Canvas {
    private final Display display;
    public final PdfViewer viewer;
    public PDDocument document;
    public final PageList pageCache;
    /**
     * Stays null until startTextExtraction runs. Every stop sequence checks it for null before
     * setting its state to 2 and waiting for running to clear.
     */
    ExtractionThread extractionThread;
    private final RenderThread renderThread;
    /**
     * Cancelled before each relayout. queuePageRenders schedules it with 30 when it throttles, and
     * the rescale and rotate paths schedule it with 1000.
     */
    final RedrawScheduler redrawScheduler;
    /**
     * Holds RenderTask entries for the render thread. It is cleared and rebuilt only after
     * renderThread.state has been set to 1, and state returns to 0 once the list holds work.
     */
    final ArrayList pendingTasks;

    public final ScrollBar horizontalBar;
    public final ScrollBar verticalBar;

    /**
     * Only its top-left 1 by 1 pixel is used, stretched over the search hit's rectangle in
     * paintPages.
     */
    final Image highlightImage;

    /**
     * Cycled through by rotationIndex in both directions. Rotation is therefore always one of
     * these four angles.
     */
    private final int[] rotations;
    public List searchHits;
    public SearchHit currentHit;
    /**
     * Gives the rectangle of currentHit in drawn page pixels through computeRunRect. showHit, and
     * paintPages while highlightVisible is true, call it without a null check.
     */
    public ExtractedText hitLocator;
    /**
     * Display width read once at construction. Below 1600 the base zoom uses 100 instead of 150
     * pixels and the default zoom index is one lower.
     */
    private final int screenWidth;

    public final ViewerMouseListener mouseHandler;
    public final ViewerKeyListener keyHandler;

    /**
     * Most public methods return at once while this is false. It is cleared during every document
     * swap, together with the mouse and key handler flags, and set again only after layout and
     * queuing are complete.
     */
    public boolean loaded;
    public boolean highlightVisible;
    public boolean singlePage;
    /**
     * While true, refreshLayout still enables and disables the bars but never changes their
     * visibility.
     */
    private boolean scrollBarsHidden;
    /**
     * Guards showPageIndex, rescaleAndRender and rotateAndRender against being re-entered while
     * one of them is running.
     */
    private boolean rendering;
    /**
     * Stops paintPages from re-entering itself while a paint is already in progress.
     */
    boolean painting;
    /**
     * Chosen on each open. When true, only a window of pages around the current one is rendered,
     * and queuePageRenders throttles calls that arrive within 30 of each other.
     */
    private boolean largeDocument;
    /**
     * Direction of the last movement. A large document uses it to make the render window twice as
     * long on that side.
     */
    public boolean scrollDown;
    /**
     * While true, paintPages stretches images whose width no longer matches the layout, and also
     * draws tempImage. It clears once every page in range was painted from an exact-width image or
     * with the background.
     */
    boolean dirty;
    public boolean refreshPending;

    /**
     * Always the negated scroll bar selection, so it is zero or negative. paintPages and hitTest
     * add it to every page position.
     */
    public int offsetX;
    public int offsetY;
    public int pageCount;
    public int currentPage;
    /**
     * Last page index in the visible range, never above pageCount - 1. Loops use visibleEndPage +
     * 1 as their exclusive end cap.
     */
    int visibleEndPage;
    /**
     * Inclusive bounds of the pages kept rendered. For a small document these are 0 and pageCount
     * - 1.
     */
    private int windowStartPage;
    private int windowEndPage;
    /**
     * Number of pages from currentPage that fill the canvas height, counting the page that
     * overflows it.
     */
    int visiblePageCount;
    /**
     * Scroll extent in pixels. In column mode it is maxPageWidth by totalPageHeight; with
     * singlePage set it is the current page's size plus 8.
     */
    public int contentWidth;
    public int contentHeight;
    private int maxPageWidth;
    private int totalPageHeight;
    private int rotationIndex;
    /**
     * Rotation before the last turn. rotateAndRender compares it with rotation to choose the 90 or
     * 270 turn passed to the render tasks.
     */
    private int previousRotation;
    public int rotation;
    /**
     * Last vertical selection in column mode. scrollVertical compares the new selection against it
     * to set scrollDown.
     */
    public int scrollY;
    public int zoomIndex;
    /**
     * Index chosen by replaceDocument. zoomToDefault and resetZoomIndex return to it.
     */
    private int defaultZoomIndex;
    /**
     * Page of the highlighted hit, or -1 when there is none. It is set by showHit even when the
     * page turns out to be out of range.
     */
    public int highlightIndex;
    public int hitIndex;

    /**
     * Timestamps for the throttles: 30 for large-document queuing, 70 for page turns, 50 for
     * scroll steps and 100 for rotations.
     */
    private long lastFrameTime;
    private long lastPageTurnTime;
    public long lastScrollTime;
    private long lastRotateTime;
    final Color background;
    /**
     * max(110, horizontal DPI) divided by 72. Every zoom level is multiplied by it, and
     * getZoomText divides by it, so the text shows 100% when a page unit is drawn at its screen
     * size.
     */
    private double dpiScale;
    /**
     * Drawn pixels per unscaled page unit. It may lie between two entries of zoomLevels after
     * fitWidth or fitPage.
     */
    double zoom;
    private double[] zoomLevels;
    public String lastQuery;
    public boolean lastMatchCase;

    /**
     * Per-page arrays with one entry per page, reallocated on each open. They hold drawn pixel
     * positions and sizes that include zoom and the width and height swap for 90 and 270 degrees.
     */
    int[] pageTops;
    private int[] pageBottoms;
    int[] pageHeights;
    int[] pageWidths;
    /**
     * Unscaled page sizes taken from pageCache after setDocument. They are the same for every
     * rotation; computeLayout swaps them when it uses them.
     */
    private double[] unscaledWidths;
    private double[] unscaledHeights;

    public PageCanvas(Composite parent, PdfViewer viewer, Display display,
            RenderThread renderThread) {
        // NO_BACKGROUND leaves the background unpainted, so paintPages fills the clipped area
        // itself before drawing pages.
        super(parent, SWT.DOUBLE_BUFFERED | SWT.NO_BACKGROUND | SWT.NO_REDRAW_RESIZE | SWT.H_SCROLL | SWT.V_SCROLL);
        rotations = new int[] { 0, 90, 180, 270 };
        this.horizontalBar = this.getHorizontalBar();
        this.verticalBar = this.getVerticalBar();
        pendingTasks = new ArrayList(100);
        pageCache = new PageList();
        loaded = false;
        highlightVisible = false;
        singlePage = false;
        scrollBarsHidden = false;
        lastFrameTime = System.currentTimeMillis();
        lastPageTurnTime = lastFrameTime;
        lastScrollTime = lastFrameTime;
        lastRotateTime = lastFrameTime;
        this.viewer = viewer;
        this.display = display;
        this.renderThread = renderThread;
        // These fields are assigned before start(), so the started thread sees them, as
        // Thread.start guarantees.
        renderThread.display = display;
        renderThread.canvas = this;
        renderThread.pages = pageCache;
        renderThread.start();
        screenWidth = display.getBounds().width;
        background = PdfViewer.background;
        highlightImage = PdfViewer.highlightImage;
        redrawScheduler = new RedrawScheduler(display, this);
        this.addPaintListener(new PageCanvasPaintListener(this));
        this.addListener(SWT.Resize, new PageCanvasRefreshListener(this));
        this.addDisposeListener(new PageCanvasDisposeListener(this, renderThread));
        mouseHandler = new ViewerMouseListener(this, verticalBar);
        this.addMouseListener(mouseHandler);
        this.addMouseMoveListener(mouseHandler);
        this.addMouseTrackListener(mouseHandler);
        this.addMouseWheelListener(mouseHandler);
        keyHandler = new ViewerKeyListener(viewer, this);
        this.addKeyListener(keyHandler);
        // Both bars stay hidden until refreshLayout runs for a loaded document with content larger
        // than the view.
        horizontalBar.setEnabled(true);
        horizontalBar.setIncrement(10);
        horizontalBar.setVisible(false);
        horizontalBar.addListener(SWT.Selection, new HorizontalScrollHandler(this));
        verticalBar.setEnabled(true);
        verticalBar.setIncrement(10);
        verticalBar.setVisible(false);
        verticalBar.addListener(SWT.Selection, new VerticalScrollHandler(this));
    }

    /**
     * Copies contentWidth and contentHeight into the scroll bars and sizes the thumbs and page
     * increments from the client area. An offset changes only when the current selection is at or
     * past the new overflow. Example: contentHeight 2000 and client height 800 give an overflowY
     * of 1200, so a selection of 1300 sets offsetY to -1300, while a selection of 500 leaves
     * offsetY unchanged. When the content fits, the offset becomes 0.
     */
    public final void refreshLayout(final int scrollTo, final boolean repaint) {
        if (!this.loaded) {
            return;
        }
        final Rectangle clientArea = this.getClientArea();
        final Rectangle bounds = this.getBounds();
        this.horizontalBar.setMaximum(this.contentWidth);
        this.verticalBar.setMaximum(this.contentHeight);
        this.horizontalBar.setPageIncrement(clientArea.width);
        this.verticalBar.setPageIncrement(clientArea.height);
        this.horizontalBar.setThumb(Math.min(this.contentWidth, clientArea.width));
        this.verticalBar.setThumb(Math.min(this.contentHeight, clientArea.height));
        final int overflowX = this.contentWidth - clientArea.width;
        final int overflowY = this.contentHeight - clientArea.height;
        int selectionX = this.horizontalBar.getSelection();
        int selectionY = this.verticalBar.getSelection();
        if (selectionX >= overflowX) {
            if (overflowX <= 0) {
                selectionX = 0;
            }
            this.offsetX = -selectionX;
        }
        if (selectionY >= overflowY) {
            if (overflowY <= 0) {
                selectionY = 0;
            }
            this.offsetY = -selectionY;
        }
        // A client area shorter than the bounds means the horizontal bar currently takes space.
        // The bar is therefore hidden only when it is showing, and shown only when it is not.
        if (overflowX <= 0 && clientArea.height != bounds.height) {
            this.horizontalBar.setEnabled(false);
            if (!this.scrollBarsHidden) {
                this.horizontalBar.setVisible(false);
            }
        }
        if (overflowX > 0 && clientArea.height == bounds.height) {
            this.horizontalBar.setEnabled(true);
            if (!this.scrollBarsHidden) {
                this.horizontalBar.setVisible(true);
            }
        }
        // The vertical bar is disabled only when nothing overflows vertically and the client area
        // is narrower than the bounds. In both branches it is made visible unless scrollBarsHidden
        // is set.
        if (overflowY <= 0 && clientArea.width != bounds.width) {
            this.verticalBar.setEnabled(false);
            if (!this.scrollBarsHidden) {
                this.verticalBar.setVisible(true);
            }
        }
        else {
            this.verticalBar.setEnabled(true);
            if (!this.scrollBarsHidden) {
                this.verticalBar.setVisible(true);
            }
        }
        // A negative scrollTo keeps the current position; any other value goes through the
        // clamping in scrollVertical.
        if (scrollTo >= 0) {
            this.scrollVertical(scrollTo);
        }
        if (repaint) {
            this.redraw();
        }
    }

    /**
     * Clamps the selection to 0 through maximum minus page increment, then moves the drawn pixels
     * by the difference from the old offset. Example: offsetY -100 and selection 300 scroll by
     * -200, so the content moves up 200 px. The method returns unchanged when the bar is disabled
     * or the content fits. Callers such as goToPage then read back the old selection in
     * syncPageFromScroll.
     */
    public final void scrollVertical(int selection) {
        if (!this.verticalBar.isEnabled()) {
            return;
        }
        final Rectangle clientArea = this.getClientArea();
        if (clientArea.height >= this.contentHeight) {
            return;
        }
        if (selection < 0) {
            selection = 0;
        }
        if (selection > this.verticalBar.getMaximum() - this.verticalBar.getPageIncrement()) {
            selection = this.verticalBar.getMaximum() - this.verticalBar.getPageIncrement();
        }
        // Canvas.scroll with all set to false copies the existing pixels and invalidates only the
        // exposed strip, so paintPages repaints just that strip.
        this.scroll(0, -selection - this.offsetY, 0, 0, clientArea.width, clientArea.height, false);
        this.offsetY = -selection;
        this.verticalBar.setSelection(selection);
        // scrollY and scrollDown track only column scrolling. In single-page mode they are set by
        // the page-change methods instead.
        if (!this.singlePage) {
            this.scrollDown = false;
            if (selection > this.scrollY) {
                this.scrollDown = true;
            }
            this.scrollY = selection;
        }
    }

    /**
     * Same clamping and pixel copy as scrollVertical, but on the x axis. It does not touch
     * scrollDown.
     */
    public final void scrollHorizontal(int selection) {
        if (!this.horizontalBar.isEnabled()) {
            return;
        }
        final Rectangle clientArea = this.getClientArea();
        if (clientArea.width >= this.contentWidth) {
            return;
        }
        if (selection < 0) {
            selection = 0;
        }
        if (selection > this.horizontalBar.getMaximum() - this.horizontalBar.getPageIncrement()) {
            selection = this.horizontalBar.getMaximum() - this.horizontalBar.getPageIncrement();
        }
        this.scroll(-selection - this.offsetX, 0, 0, 0, clientArea.width, clientArea.height, false);
        this.offsetX = -selection;
        this.horizontalBar.setSelection(selection);
    }

    /**
     * Only disables input and closes the document. The render and extraction threads are not
     * stopped here and pageCache is not released. An IOException from close is ignored, and the
     * field is cleared in every case.
     */
    public final void closeDocument() {
        this.loaded = false;
        this.mouseHandler.enabled = false;
        this.keyHandler.enabled = false;
        try {
            if (this.document != null) {
                this.document.close();
            }
        }
        catch (IOException ex) {}
        this.document = null;
    }

    /**
     * Swaps in a document while keeping zoom, rotation and, when possible, the scroll position. It
     * keeps the position only if the new document has at least visibleEnd pages. Example:
     * currentPage 3, visiblePageCount 2 and visibleEndPage 4 give min(6, 5) = 5, so the new
     * document needs 5 or more pages. Otherwise the view returns to page 0.
     */
    public final void openDocument(final PDDocument document) {
        this.loaded = false;
        this.mouseHandler.enabled = false;
        this.keyHandler.enabled = false;
        this.redrawScheduler.cancel();
        final PDDocument oldDocument = this.document;
        int visibleEnd = this.currentPage + this.visiblePageCount + 1;
        if (visibleEnd > this.visibleEndPage + 1) {
            visibleEnd = this.visibleEndPage + 1;
        }
        // Same-position branch: the old visible images are detached before releaseAll. dirty is
        // set so that paintPages stretches them until fresh images arrive.
        if (document.getPageTree().getCount() >= visibleEnd) {
            this.dirty = true;
            int endPage = this.currentPage + this.visiblePageCount + 1;
            if (endPage > this.visibleEndPage + 1) {
                endPage = this.visibleEndPage + 1;
            }
            // keep the images of the visible pages to show until the new ones are rendered
            final Image[] keptImages = new Image[endPage - this.currentPage + 1];
            int kept = 0;
            for (int i = this.currentPage; i < endPage; ++i) {
                final PageSlot pageSlot = this.pageCache.slots[i];
                // Images of the visible pages are taken out of their slots before the cache is
                // released. After setDocument they are put back as tempImage, so paintPages can
                // stretch them while dirty is true until new images arrive.
                if (pageSlot.image != null) {
                    keptImages[kept] = pageSlot.image;
                    ++kept;
                    pageSlot.image = null;
                }
                else {
                    keptImages[kept] = null;
                    ++kept;
                }
            }
            // State 1 and an empty task list keep the render thread from taking new work while
            // this loop waits for running to clear.
            this.renderThread.state = 1;
            this.pendingTasks.clear();
            // The render thread holds pageCache and must be idle before the cache is released and
            // given the new document. This loop polls every 50 ms on the calling thread and only
            // ends when running clears.
            while (this.renderThread.running) {
                try {
                    Thread.sleep(50L);
                }
                catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            if (this.extractionThread != null) {
                // State 2 is set and then the extraction thread is waited on, for the same reason
                // as the render thread: both must be stopped before releaseAll and setDocument.
                this.extractionThread.state = 2;
                while (this.extractionThread.running) {
                    try {
                        Thread.sleep(50L);
                    }
                    catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
            this.pageCache.releaseAll();
            this.document = document;
            this.pageCount = this.document.getPageTree().getCount();
            // The file length in MiB, or 100 when the length is negative, which makes the document
            // count as large.
            double sizeMb = 0.0;
            try {
                sizeMb = this.document.getLocator().getRandomAccess().getLength() / 1048576.0;
            }
            catch (IOException ex) {
                ex.printStackTrace();
            }
            if (sizeMb < 0.0) {
                sizeMb = 100.0;
            }
            // The document is large when it has more than 100 pages, more than 0.5 MiB per page,
            // or more than 10 MiB in total. Example: 40 pages in 25 MiB give 0.625 MiB per page,
            // so it is large; 80 pages in 8 MiB are not.
            this.largeDocument = false;
            if (this.pageCount > 100) {
                this.largeDocument = true;
            }
            else if (sizeMb / this.pageCount > 0.5) {
                this.largeDocument = true;
            }
            else if (sizeMb > 10.0) {
                this.largeDocument = true;
            }
            // setDocument fills pageCache.widths and pageCache.heights, which computeLayout reads
            // through the unscaled arrays.
            this.pageCache.setDocument(this.document);
            this.unscaledWidths = this.pageCache.widths;
            this.unscaledHeights = this.pageCache.heights;
            // Puts each kept image back into the slot with the same index, in the order it was
            // taken out.
            int page = this.currentPage;
            int restored = 0;
            while (page < endPage) {
                this.pageCache.slots[page].tempImage = keptImages[restored];
                ++restored;
                ++page;
            }
        }
        else {
            this.renderThread.state = 1;
            this.pendingTasks.clear();
            while (this.renderThread.running) {
                try {
                    Thread.sleep(50L);
                }
                catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            if (this.extractionThread != null) {
                this.extractionThread.state = 2;
                while (this.extractionThread.running) {
                    try {
                        Thread.sleep(50L);
                    }
                    catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
            this.pageCache.releaseAll();
            this.document = document;
            this.pageCount = this.document.getPageTree().getCount();
            double sizeMb = 0.0;
            try {
                sizeMb = this.document.getLocator().getRandomAccess().getLength() / 1048576.0;
            }
            catch (IOException ex) {
                ex.printStackTrace();
            }
            if (sizeMb < 0.0) {
                sizeMb = 100.0;
            }
            this.largeDocument = false;
            if (this.pageCount > 100) {
                this.largeDocument = true;
            }
            else if (sizeMb / this.pageCount > 0.5) {
                this.largeDocument = true;
            }
            else if (sizeMb > 10.0) {
                this.largeDocument = true;
            }
            this.pageCache.setDocument(this.document);
            this.unscaledWidths = this.pageCache.widths;
            this.unscaledHeights = this.pageCache.heights;
            this.currentPage = 0;
            this.visibleEndPage = 0;
            this.windowStartPage = 0;
            this.windowEndPage = 0;
            this.rendering = false;
            this.painting = false;
            this.visiblePageCount = 0;
            this.scrollDown = true;
            this.offsetY = 0;
            this.verticalBar.setSelection(0);
        }
        // Search results belong to the old document, so the hit and the highlight are dropped.
        this.hitLocator = null;
        this.highlightVisible = false;
        this.highlightIndex = -1;
        this.currentHit = null;
        this.searchHits = null;
        // The arrays must have the new page count before computeLayout writes every index.
        // computeVisibleRange needs pageHeights, and queuePageRenders needs the window it
        // computes, so the three calls must run in this order.
        this.pageTops = new int[this.pageCount];
        this.pageWidths = new int[this.pageCount];
        this.pageHeights = new int[this.pageCount];
        this.pageBottoms = new int[this.pageCount];
        this.computeLayout();
        this.computeVisibleRange();
        this.queuePageRenders();
        this.setFocus();
        this.loaded = true;
        this.mouseHandler.enabled = true;
        this.keyHandler.enabled = true;
        if (!this.singlePage) {
            this.contentWidth = this.maxPageWidth;
            this.contentHeight = this.totalPageHeight;
            this.refreshLayout(-1, false);
        }
        else {
            this.contentWidth = this.pageWidths[0] + 8;
            this.contentHeight = this.pageHeights[0] + 8;
            this.refreshLayout(-1, false);
        }
        // The old document is closed only after both threads have stopped and the cache holds the
        // new document. A failure to close is ignored.
        try {
            if (oldDocument != null) {
                oldDocument.close();
            }
        }
        catch (IOException ex) {}
        this.viewer.setCurrentPage(this.currentPage);
    }

    /**
     * Loads a document from a clean state. Rotation, search, scroll and page position are reset,
     * the zoom table is built again from this document's page size and screen DPI, and the default
     * zoom is selected.
     */
    public final void replaceDocument(final PDDocument document) {
        this.loaded = false;
        this.mouseHandler.enabled = false;
        this.keyHandler.enabled = false;
        this.redrawScheduler.cancel();
        this.renderThread.state = 1;
        this.pendingTasks.clear();
        while (this.renderThread.running) {
            try {
                Thread.sleep(50L);
            }
            catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        if (this.extractionThread != null) {
            this.extractionThread.state = 2;
            while (this.extractionThread.running) {
                try {
                    Thread.sleep(50L);
                }
                catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
        this.pageCache.releaseAll();
        this.rotation = 0;
        this.previousRotation = 0;
        this.rotationIndex = 0;
        this.hitLocator = null;
        this.currentHit = null;
        this.searchHits = null;
        this.lastQuery = null;
        this.highlightVisible = false;
        this.highlightIndex = -1;
        this.hitIndex = 0;
        this.currentPage = 0;
        this.visibleEndPage = 0;
        this.windowStartPage = 0;
        this.windowEndPage = 0;
        this.dirty = false;
        this.refreshPending = false;
        this.rendering = false;
        this.painting = false;
        this.visiblePageCount = 0;
        this.scrollDown = true;
        this.offsetX = 0;
        this.offsetY = 0;
        this.horizontalBar.setSelection(0);
        this.verticalBar.setSelection(0);
        this.scrollY = 0;
        this.setFocus();
        final PDDocument oldDocument = this.document;
        this.document = document;
        this.pageCount = this.document.getPageTree().getCount();
        double sizeMb = 0.0;
        try {
            sizeMb = this.document.getLocator().getRandomAccess().getLength() / 1048576.0;
        }
        catch (IOException ex) {
            ex.printStackTrace();
        }
        if (sizeMb < 0.0) {
            sizeMb = 100.0;
        }
        this.largeDocument = false;
        if (this.pageCount > 100) {
            this.largeDocument = true;
        }
        else if (sizeMb / this.pageCount > 0.5) {
            this.largeDocument = true;
        }
        else if (sizeMb > 10.0) {
            this.largeDocument = true;
        }
        this.pageCache.setDocument(this.document);
        this.unscaledWidths = this.pageCache.widths;
        this.unscaledHeights = this.pageCache.heights;
        // The cache's average page width and height serve as the reference size for the zoom
        // table.
        final double firstWidth = this.pageCache.averageWidth;
        final double firstHeight = this.pageCache.averageHeight;
        // Eighteen base factors are multiplied by dpiScale. Example: at 96 DPI the floor of 110
        // applies, dpiScale is 1.528, and factor 1.0 becomes 1.528 pixels per page unit.
        double[] levels = { 0.0833, 0.125, 0.18, 0.25, 0.3333, 0.5, 0.6667, 0.75, 1.0, 1.25, 1.5, 2.0, 3.0, 4.0, 5.0, 6.0, 7.0, 8.0 };
        double dpi = 110.0;
        if (this.display.getDPI().x > 110.0) {
            dpi = this.display.getDPI().x;
        }
        this.dpiScale = dpi / 72.0;
        for (int i = 0; i < 18; ++i) {
            levels[i] *= this.dpiScale;
        }
        // drop the levels that would render the first page wider than 3000 pixels
        int limit = 0;
        // limit stops at the first level whose width passes 3000, and that level and every later
        // one are dropped. If none passes, limit ends at 17, which also drops the last level.
        // Example: width 612 and dpiScale 1.528 keep the levels up to 3.0 (2805 px), because 4.0
        // would give 3741 px, so 13 levels remain.
        for (int i = 0; i < 18; ++i) {
            limit = i;
            if (levels[i] * firstWidth > 3000.0) {
                break;
            }
        }
        if (limit != 18) {
            final double[] trimmed = new double[limit];
            for (int i = 0; i < trimmed.length; ++i) {
                trimmed[i] = levels[i];
            }
            levels = trimmed;
        }
        // The base zoom maps the shorter page side to 150 px, or to 100 px on screens narrower
        // than 1600. Example: a 612 by 792 page on a 1920 screen gives 150 / 612 = 0.245.
        double baseZoom;
        if (firstWidth > firstHeight) {
            baseZoom = 150.0 / firstHeight;
            if (this.screenWidth < 1600) {
                baseZoom = 100.0 / firstHeight;
            }
        }
        else {
            baseZoom = 150.0 / firstWidth;
            if (this.screenWidth < 1600) {
                baseZoom = 100.0 / firstWidth;
            }
        }
        // The levels up to 1.25 times the base zoom are removed, and index 0 holds the base zoom
        // itself. Example: a threshold of 0.306 covers the scaled levels 0.127, 0.191 and 0.275,
        // so skipped is 2 and 13 levels shrink to 11. When even the first level is above the
        // threshold, only that first level is replaced.
        final double threshold = baseZoom * 1.25;
        int skipped = 0;
        for (int i = 0; i < levels.length && threshold >= levels[i]; ++i) {
            skipped = i;
        }
        final double[] zoomLevels = new double[levels.length - skipped];
        zoomLevels[0] = baseZoom;
        for (int i = skipped + 1; i < levels.length; ++i) {
            zoomLevels[i - skipped] = levels[i];
        }
        // The default index sits past the middle: length/2 + 2 for portrait pages and length/2 + 1
        // for landscape ones. It falls back to length/2 if that would reach the last level, is one
        // lower on small screens, and is never negative. Example: 11 levels in portrait on a 1920
        // screen give index 7.
        int zoomIndex = zoomLevels.length / 2 + 2;
        if (firstHeight < firstWidth) {
            zoomIndex = zoomLevels.length / 2 + 1;
        }
        if (zoomIndex >= zoomLevels.length - 1) {
            zoomIndex = zoomLevels.length / 2;
        }
        if (this.screenWidth < 1600) {
            --zoomIndex;
        }
        if (zoomIndex < 0) {
            zoomIndex = 0;
        }
        this.zoomIndex = zoomIndex;
        this.defaultZoomIndex = zoomIndex;
        this.zoom = zoomLevels[this.zoomIndex];
        this.zoomLevels = zoomLevels;
        this.viewer.setZoomText(this.getZoomText());
        this.pageTops = new int[this.pageCount];
        this.pageWidths = new int[this.pageCount];
        this.pageHeights = new int[this.pageCount];
        this.pageBottoms = new int[this.pageCount];
        this.computeLayout();
        this.computeVisibleRange();
        this.queuePageRenders();
        this.loaded = true;
        this.mouseHandler.enabled = true;
        this.keyHandler.enabled = true;
        if (!this.singlePage) {
            this.contentWidth = this.maxPageWidth;
            this.contentHeight = this.totalPageHeight;
            // Unlike openDocument, this repaints at once, because every slot was released and
            // nothing stretched is kept.
            this.refreshLayout(-1, true);
        }
        else {
            this.contentWidth = this.pageWidths[0] + 8;
            this.contentHeight = this.pageHeights[0] + 8;
            this.refreshLayout(-1, true);
        }
        try {
            if (oldDocument != null) {
                oldDocument.close();
            }
        }
        catch (IOException ex) {}
    }

    public final void startTextExtraction() {
        (this.extractionThread = new ExtractionThread(this.display, this, this.pageCache)).start();
    }

    /**
     * refreshLayout runs before loaded is cleared so it is not skipped. With zero content, every
     * selection is at or past the overflow, so both offsets become 0. The threads are stopped
     * before the document is closed and the cache is released.
     */
    public final void unload() {
        this.contentWidth = 0;
        this.contentHeight = 0;
        this.refreshLayout(-1, true);
        this.loaded = false;
        this.horizontalBar.setVisible(false);
        this.verticalBar.setVisible(false);
        this.viewer.setTitle("JPview");
        final PdfViewer viewer = this.viewer;
        viewer.pageNumber = 0;
        viewer.pageLabel.setText("Page 0 / 0");
        this.viewer.setZoomText("100%");
        this.mouseHandler.enabled = false;
        this.keyHandler.enabled = false;
        this.redrawScheduler.cancel();
        this.renderThread.state = 1;
        this.pendingTasks.clear();
        // The render thread and the extraction thread are waited for before the document is
        // closed and the cache released, just as when opening.
        while (this.renderThread.running) {
            try {
                Thread.sleep(50L);
            }
            catch (InterruptedException ex) {}
        }
        if (this.extractionThread != null) {
            this.extractionThread.state = 2;
            while (this.extractionThread.running) {
                try {
                    Thread.sleep(50L);
                }
                catch (InterruptedException ex) {}
            }
        }
        try {
            if (this.document != null) {
                this.document.close();
                this.document = null;
            }
        }
        catch (IOException ex) {
            ex.printStackTrace();
        }
        this.pageCache.releaseAll();
    }

    /**
     * Stacks the pages top to bottom with a 4 px top margin and an 8 px gap after each page, then
     * sets maxPageWidth and totalPageHeight. At rotation 0 or 180 the drawn width comes from
     * unscaledWidths and the drawn height from unscaledHeights. At 90 or 270 the two are taken the
     * other way round. Worked example at any rotation, with drawn heights 100 and 200: pageTops
     * are 4 and 112, pageBottoms are 112 and 320, and totalPageHeight is 316.
     */
    private void computeLayout() {
        int maxWidth = 0;
        int y = 4;
        final int rotation = this.rotation;
        final double zoom = this.zoom;
        final int pageCount = this.pageCount;
        if (rotation != 0 && rotation != 180) {
            for (int i = 0; i < pageCount; ++i) {
                this.pageTops[i] = y;
                // Drawn sizes are truncated to whole pixels. Example: 612 at zoom 1.5 gives 918.
                final int height = (int)(this.unscaledWidths[i] * zoom);
                this.pageHeights[i] = height;
                y += height + 8;
                this.pageBottoms[i] = y;
                final int width = (int)(this.unscaledHeights[i] * zoom);
                this.pageWidths[i] = width;
                if (width > maxWidth) {
                    maxWidth = width;
                }
            }
        }
        else {
            for (int i = 0; i < pageCount; ++i) {
                this.pageTops[i] = y;
                final int height = (int)(this.unscaledHeights[i] * zoom);
                this.pageHeights[i] = height;
                y += height + 8;
                this.pageBottoms[i] = y;
                final int width = (int)(this.unscaledWidths[i] * zoom);
                this.pageWidths[i] = width;
                if (width > maxWidth) {
                    maxWidth = width;
                }
            }
        }
        // The 8 added to the widest page leaves a 4 px margin on each side. Subtracting 4 from y
        // turns the last 8 px gap into a 4 px bottom margin.
        this.maxPageWidth = maxWidth + 8;
        this.totalPageHeight = y - 4;
    }

    /**
     * The current page becomes the first page whose bottom, gap included, lies below the selection
     * plus the 4 px top margin. Example: with pageBottoms 112 and 320, selection 100 gives 104 and
     * page 0, while selection 110 gives 114 and page 1. If no bottom qualifies, page 0 is used.
     * Range, tasks and the viewer are updated only when the page actually changes.
     */
    public final void syncPageFromScroll() {
        final int position = this.verticalBar.getSelection() + 4;
        final int pageCount = this.pageCount;
        final int[] pageBottoms = this.pageBottoms;
        int firstPage = 0;
        for (int i = 0; i < pageCount; ++i) {
            if (pageBottoms[i] > position) {
                firstPage = i;
                break;
            }
        }
        if (firstPage != this.currentPage) {
            this.dirty = false;
            this.currentPage = firstPage;
            this.computeVisibleRange();
            this.queuePageRenders();
            this.viewer.setCurrentPage(this.currentPage);
        }
    }

    /**
     * Adds page heights from currentPage while the sum fits the canvas bounds height. The 8 px
     * gaps are not counted, and the first page that overflows is counted as visible. Example:
     * height 800 and pages 300 high from page 0 give a sum of 900 at the third page, so
     * visibleCount is 3.
     */
    public final void computeVisibleRange() {
        final int height = this.getBounds().height;
        final int currentPage = this.currentPage;
        final int pageCount = this.pageCount;
        final int[] pageHeights = this.pageHeights;
        int usedHeight = 0;
        int page;
        for (page = currentPage; page < pageCount && (usedHeight += pageHeights[page]) <= height; ++page) {}
        final int visibleCount = page - currentPage + 1;
        final int previousPage = currentPage - 1;
        int visibleEnd = currentPage + visibleCount;
        // On page 0, previousPage is -1, so one more page is added to the end of the range. The
        // result is then capped at the last page index.
        if (previousPage < 0 && (visibleEnd += -1 * previousPage) > pageCount - 1) {
            visibleEnd = pageCount - 1;
        }
        if (visibleEnd > pageCount - 1) {
            visibleEnd = pageCount - 1;
        }
        int windowStart;
        int windowEnd;
        if (this.largeDocument) {
            // large documents keep only a window of pages, larger in the scroll direction
            if (this.scrollDown) {
                windowStart = currentPage - 5 * visibleCount;
                windowEnd = currentPage + visibleCount * 10;
            }
            else {
                windowStart = currentPage - visibleCount * 10;
                windowEnd = currentPage + 5 * visibleCount;
            }
            if (windowStart < 0) {
                final int shift = -1 * windowStart;
                windowStart = 0;
                if ((windowEnd += shift) > pageCount - 1) {
                    windowEnd = pageCount - 1;
                }
            }
            if (windowEnd > pageCount - 1) {
                final int shift = windowEnd - (pageCount - 1);
                windowEnd = pageCount - 1;
                if ((windowStart -= shift) < 0) {
                    windowStart = 0;
                }
            }
        }
        else {
            windowStart = 0;
            windowEnd = pageCount - 1;
        }
        this.visiblePageCount = visibleCount;
        this.visibleEndPage = visibleEnd;
        this.windowStartPage = windowStart;
        this.windowEndPage = windowEnd;
    }

    /**
     * Rebuilds pendingTasks for the current window while the render thread's state is 1. The
     * state drops to 0 only if at least one task was queued.
     */
    public final void queuePageRenders() {
        this.renderThread.state = 1;
        this.pendingTasks.clear();
        // For a large document, a call within 30 of the previous one returns after scheduling
        // redrawScheduler. The task list then stays empty and state stays 1 meanwhile.
        // lastFrameTime is updated even when the call is deferred, so a rapid series keeps
        // deferring.
        if (this.largeDocument) {
            this.redrawScheduler.cancel();
            final long currentTimeMillis = System.currentTimeMillis();
            final long elapsed = currentTimeMillis - this.lastFrameTime;
            this.lastFrameTime = currentTimeMillis;
            if (elapsed < 30L) {
                this.redrawScheduler.schedule(30);
                return;
            }
        }
        final PageList pageCache = this.pageCache;
        final int windowStartPage = this.windowStartPage;
        final int windowEndPage = this.windowEndPage;
        final int length = pageCache.slots.length;
        // Images outside the window are disposed, so a large document holds rendered images only
        // for pages inside the window.
        int page = 0;
        while (page < windowStartPage) {
            pageCache.slots[page].disposeImage();
            ++page;
        }
        page = windowEndPage + 1;
        while (page < length) {
            pageCache.slots[page].disposeImage();
            ++page;
        }
        final double zoom = this.zoom;
        final int rotation = this.rotation;
        final int currentPage = this.currentPage;
        // endPage is the exclusive end of the visible range, capped so it never passes the window.
        int endPage = currentPage + this.visiblePageCount + 1;
        if (endPage > this.windowEndPage + 1) {
            endPage = this.windowEndPage + 1;
        }
        // Visible pages are queued first, and only slots with no image are queued. All of them get
        // true as the second RenderTask argument.
        for (int i = currentPage; i < endPage; ++i) {
            if (this.pageCache.slots[i].image == null) {
                this.pendingTasks.add(new RenderTask(i, true, zoom, rotation, 0, 0));
            }
        }
        // then the rest of the window, alternating below and above the visible pages
        int after = endPage;
        int before = currentPage - 1;
        final int afterLimit = this.windowEndPage + 1;
        final int beforeLimit = this.windowStartPage - 1;
        // Pages are taken alternately after and before the visible range, so nearby pages are
        // rendered first. Example: currentPage 10, endPage 13 and window 5 to 20 give the order
        // 13, 9, 14, 8, 15, 7, 16, 6, 17, 5, then 18, 19, 20.
        while (before > beforeLimit || after < afterLimit) {
            if (after < afterLimit && this.pageCache.slots[after].image == null) {
                this.pendingTasks.add(new RenderTask(after, false, zoom, rotation, 0, 0));
            }
            if (before > beforeLimit && this.pageCache.slots[before].image == null) {
                this.pendingTasks.add(new RenderTask(before, false, zoom, rotation, 0, 0));
            }
            ++after;
            --before;
        }
        if (!this.pendingTasks.isEmpty()) {
            this.renderThread.state = 0;
        }
    }

    /**
     * Used after a click resets the zoom. It lays out again and scrolls so the given page's top
     * sits 4 px below the view top. currentPage is then taken from the clamped selection, so near
     * the end of the document it may be an earlier page. With singlePage set, the page argument is
     * not used and the current page is fitted again.
     */
    private void showPageIndex(final int page) {
        if (this.rendering) {
            return;
        }
        this.rendering = true;
        this.dirty = true;
        this.redrawScheduler.cancel();
        this.renderThread.state = 1;
        this.pendingTasks.clear();
        final double zoom = this.zoom;
        final int rotation = this.rotation;
        this.computeLayout();
        if (!this.singlePage) {
            this.contentWidth = this.maxPageWidth;
            this.contentHeight = this.totalPageHeight;
            this.refreshLayout(this.pageTops[page] - 4, false);
            int selection = this.verticalBar.getSelection();
            // Same clamp as scrollVertical, so that the page lookup uses the selection the bar can
            // actually hold.
            if (selection > this.verticalBar.getMaximum() - this.verticalBar.getPageIncrement()) {
                selection = this.verticalBar.getMaximum() - this.verticalBar.getPageIncrement();
            }
            int firstPage = 0;
            selection += 4;
            final int pageCount = this.pageCount;
            final int[] pageBottoms = this.pageBottoms;
            for (int i = 0; i < pageCount; ++i) {
                if (pageBottoms[i] > selection) {
                    firstPage = i;
                    break;
                }
            }
            this.currentPage = firstPage;
            this.viewer.setCurrentPage(this.currentPage);
            this.computeVisibleRange();
        }
        else {
            this.contentWidth = this.pageWidths[this.currentPage] + 8;
            this.contentHeight = this.pageHeights[this.currentPage] + 8;
            this.refreshLayout(0, false);
            this.computeVisibleRange();
        }
        // lastPage is the last index of the visible range. Example: currentPage 4 with
        // visiblePageCount 2 gives 6, or visibleEndPage when the cap applies.
        int lastPage = this.currentPage + this.visiblePageCount;
        int endPage = this.currentPage + this.visiblePageCount + 1;
        if (endPage > this.visibleEndPage + 1) {
            endPage = this.visibleEndPage + 1;
            lastPage = this.visibleEndPage;
        }
        for (int i = this.currentPage; i < endPage; ++i) {
            final PageSlot pageSlot = this.pageCache.slots[i];
            if (pageSlot.image != null) {
                pageSlot.disposeTempImage();
                pageSlot.tempImage = pageSlot.image;
                pageSlot.image = null;
            }
            RenderTask task = new RenderTask(i, false, zoom, rotation, 0, 0);
            // Only the last visible page gets true as the second RenderTask argument.
            if (i == lastPage) {
                task = new RenderTask(i, true, zoom, rotation, 0, 0);
            }
            this.pendingTasks.add(task);
        }
        this.pageCache.disposeImages();
        this.renderThread.state = 0;
        this.rendering = false;
        this.redraw();
        // queuePageRenders clears the list again and rebuilds it for the whole window. The visible
        // pages, whose images were just moved aside, are queued first.
        this.queuePageRenders();
    }

    /**
     * Rebuilds the layout after zoom has changed while keeping the same relative spot inside the
     * current page. Old images stay as stretched temp images (dirty is true), and only the visible
     * pages are queued. The rest of the window is queued later through redrawScheduler.
     */
    private void rescaleAndRender() {
        if (this.rendering) {
            return;
        }
        this.rendering = true;
        this.dirty = true;
        this.redrawScheduler.cancel();
        this.renderThread.state = 1;
        this.pendingTasks.clear();
        // relative scroll position inside the current page, kept across the rescale
        final double offsetInPage = (double)(this.verticalBar.getSelection() - this.pageTops[this.currentPage]) / this.pageHeights[this.currentPage];
        final double zoom = this.zoom;
        final int rotation = this.rotation;
        this.computeLayout();
        final int scrollTo = (int)(this.pageTops[this.currentPage] + offsetInPage * this.pageHeights[this.currentPage]);
        if (!this.singlePage) {
            this.contentWidth = this.maxPageWidth;
            this.contentHeight = this.totalPageHeight;
            this.refreshLayout(scrollTo, false);
            int selection = this.verticalBar.getSelection();
            if (selection > this.verticalBar.getMaximum() - this.verticalBar.getPageIncrement()) {
                selection = this.verticalBar.getMaximum() - this.verticalBar.getPageIncrement();
            }
            int firstPage = 0;
            selection += 4;
            final int pageCount = this.pageCount;
            final int[] pageBottoms = this.pageBottoms;
            for (int i = 0; i < pageCount; ++i) {
                if (pageBottoms[i] > selection) {
                    firstPage = i;
                    break;
                }
            }
            // The viewer is told only about a real page change, but currentPage is assigned in
            // both cases.
            if (firstPage != this.currentPage) {
                this.viewer.setCurrentPage(firstPage);
            }
            this.currentPage = firstPage;
            this.computeVisibleRange();
        }
        else {
            this.contentWidth = this.pageWidths[this.currentPage] + 8;
            this.contentHeight = this.pageHeights[this.currentPage] + 8;
            this.refreshLayout(scrollTo, false);
            this.computeVisibleRange();
        }
        int lastPage = this.currentPage + this.visiblePageCount;
        int endPage = this.currentPage + this.visiblePageCount + 1;
        if (endPage > this.visibleEndPage + 1) {
            endPage = this.visibleEndPage + 1;
            lastPage = this.visibleEndPage;
        }
        // Slots from currentPage to staleEnd lose their image, a wider span than the pages that
        // get new tasks. Example: currentPage 10, visibleEndPage 13 and visiblePageCount 3 give
        // 27, which becomes 20 in a 20-page document.
        int staleEnd = this.currentPage + this.visibleEndPage + this.visiblePageCount + 1;
        if (staleEnd > this.pageCount - 1) {
            staleEnd = this.pageCount;
        }
        int i = this.currentPage;
        while (i < staleEnd) {
            final PageSlot pageSlot = this.pageCache.slots[i];
            // Existing images become tempImage so they can be shown stretched while dirty is
            // true. Only pages below endPage get new tasks, and only the last visible page gets
            // true as the second argument.
            if (pageSlot.image != null) {
                pageSlot.disposeTempImage();
                pageSlot.tempImage = pageSlot.image;
                pageSlot.image = null;
            }
            if (i < endPage) {
                RenderTask task = new RenderTask(i, false, zoom, rotation, 0, 0);
                if (i == lastPage) {
                    task = new RenderTask(i, true, zoom, rotation, 0, 0);
                }
                this.pendingTasks.add(task);
            }
            ++i;
        }
        this.pageCache.disposeImages();
        this.renderThread.state = 0;
        this.redrawScheduler.schedule(1000);
        this.rendering = false;
        this.redraw();
    }

    /**
     * Relays out the document after rotation has changed and queues the visible pages with a turn
     * angle and 1 as the last two RenderTask arguments.
     */
    private void rotateAndRender() {
        if (this.rendering) {
            return;
        }
        this.rendering = true;
        // dirty is false here, unlike in rescaleAndRender. The images moved to tempImage are
        // therefore not stretched into the swapped page boxes, and those pages show the background
        // until new images arrive.
        this.dirty = false;
        this.redrawScheduler.cancel();
        this.renderThread.state = 1;
        this.pendingTasks.clear();
        // Measured against the old layout before computeLayout swaps the page sizes for the new
        // angle.
        final double offsetInPage = (double)(this.verticalBar.getSelection() - this.pageTops[this.currentPage]) / this.pageHeights[this.currentPage];
        final double zoom = this.zoom;
        final int rotation = this.rotation;
        this.computeLayout();
        final int scrollTo = (int)(this.pageTops[this.currentPage] + offsetInPage * this.pageHeights[this.currentPage]);
        if (!this.singlePage) {
            this.contentWidth = this.maxPageWidth;
            this.contentHeight = this.totalPageHeight;
            this.refreshLayout(scrollTo, false);
            int selection = this.verticalBar.getSelection();
            if (selection > this.verticalBar.getMaximum() - this.verticalBar.getPageIncrement()) {
                selection = this.verticalBar.getMaximum() - this.verticalBar.getPageIncrement();
            }
            int firstPage = 0;
            selection += 4;
            final int pageCount = this.pageCount;
            final int[] pageBottoms = this.pageBottoms;
            for (int i = 0; i < pageCount; ++i) {
                if (pageBottoms[i] > selection) {
                    firstPage = i;
                    break;
                }
            }
            if (firstPage != this.currentPage) {
                this.viewer.setCurrentPage(firstPage);
            }
            this.currentPage = firstPage;
            this.computeVisibleRange();
        }
        else {
            this.contentWidth = this.pageWidths[this.currentPage] + 8;
            this.contentHeight = this.pageHeights[this.currentPage] + 8;
            this.refreshLayout(scrollTo, false);
            this.computeVisibleRange();
        }
        // The turn is 90 when rotation grows, with the wrap from 270 to 0 also counting as 90, and
        // 270 otherwise. Examples: 0 to 90 gives 90, 90 to 0 gives 270, 270 to 0 gives 90, and 0
        // to 270 gives 270.
        final int previousRotation = this.previousRotation;
        int turn = 270;
        int lastPage = this.currentPage + this.visiblePageCount;
        int endPage = this.currentPage + this.visiblePageCount + 1;
        if (endPage > this.visibleEndPage + 1) {
            endPage = this.visibleEndPage + 1;
            lastPage = this.visibleEndPage;
        }
        if (rotation > previousRotation) {
            turn = 90;
        }
        if (rotation == 0 && previousRotation == 270) {
            turn = 90;
        }
        if (rotation == 270 && previousRotation == 0) {
            turn = 270;
        }
        for (int i = this.currentPage; i < endPage; ++i) {
            final PageSlot pageSlot = this.pageCache.slots[i];
            if (pageSlot.image != null) {
                pageSlot.disposeTempImage();
                pageSlot.tempImage = pageSlot.image;
                pageSlot.image = null;
            }
            RenderTask task = new RenderTask(i, false, zoom, rotation, turn, 1);
            if (i == lastPage) {
                task = new RenderTask(i, true, zoom, rotation, turn, 1);
            }
            this.pendingTasks.add(task);
        }
        this.pageCache.disposeImages();
        this.renderThread.state = 0;
        this.redrawScheduler.schedule(1000);
        this.rendering = false;
        this.redraw();
    }

    /**
     * Hiding takes effect here at once. When the flag is cleared, the bars reappear through the
     * visibility rules in refreshLayout.
     */
    public final void setScrollBarsHidden(final boolean scrollBarsHidden) {
        this.scrollBarsHidden = scrollBarsHidden;
        if (scrollBarsHidden) {
            this.verticalBar.setVisible(false);
            this.horizontalBar.setVisible(false);
        }
        this.refreshLayout(-1, true);
    }

    /**
     * Returns the link under the point, or null. Link bounds are page coordinates with y measured
     * upward, as in PDF, so they are flipped against pageSlot.height and then scaled. Worked
     * example: on a 792-high page at zoom 1, a link at y 700 that is 20 high starts 72 px from the
     * top.
     */
    public final LinkRegion hitTest(final int x, final int y) {
        int currentPage = this.currentPage;
        if (this.singlePage) {
            final PageSlot pageSlot = this.pageCache.slots[currentPage];
            if (pageSlot.links == null) {
                return null;
            }
            final Rectangle clientArea = this.getClientArea();
            final int pageWidth = this.pageWidths[currentPage];
            final int pageHeight = this.pageHeights[currentPage];
            // In single-page mode the page sits 4 px from the origin, or is centred on any axis
            // where the view is larger than the page. paintPages places it the same way.
            int top = this.offsetY + 4;
            if (clientArea.height > pageHeight) {
                top = this.offsetY + (int)((clientArea.height - pageHeight) / 2.0);
            }
            int left = this.offsetX + 4;
            if (clientArea.width > pageWidth) {
                left = this.offsetX + (int)((clientArea.width - pageWidth) / 2.0);
            }
            if (new Rectangle(left, top, pageWidth, pageHeight).contains(x, y)) {
                final ArrayList links = pageSlot.links;
                final double zoom = this.zoom;
                final int rotation = this.rotation;
                final int size = links.size();
                for (int i = 0; i < size; ++i) {
                    final Rectangle2D bounds = ((LinkRegion)links.get(i)).bounds;
                    double linkX = bounds.getX() * zoom;
                    double linkY = (pageSlot.height - (bounds.getY() + bounds.getHeight())) * zoom;
                    // One pixel is added to the width before rotation, and the rotated forms
                    // subtract 1 from far edges, so the hit box matches the drawn link box.
                    double linkWidth = bounds.getWidth() * zoom + 1.0;
                    double linkHeight = bounds.getHeight() * zoom;
                    if (rotation != 0) {
                        if (rotation == 90) {
                            final double oldX = linkX;
                            final double oldWidth = linkWidth;
                            // At 90 degrees the flipped y becomes x measured from the right.
                            // Example: pageWidth 792 and a link at y 72 that is 20 high give linkX
                            // 792 - 91 = 701.
                            linkX = pageWidth - (linkY + linkHeight - 1.0);
                            linkY = oldX;
                            linkWidth = linkHeight;
                            linkHeight = oldWidth;
                        }
                        else if (rotation == 180) {
                            linkX = pageWidth - (linkX + linkWidth - 1.0);
                            linkY = pageHeight - (linkY + linkHeight - 1.0);
                        }
                        else if (rotation == 270) {
                            final double oldX = linkX;
                            linkX = linkY;
                            linkY = pageHeight - (oldX + linkWidth - 1.0);
                            final double oldWidth = linkWidth;
                            linkWidth = linkHeight;
                            linkHeight = oldWidth;
                        }
                    }
                    if (new Rectangle2D.Double(linkX + left, linkY + top, linkWidth, linkHeight).contains(x, y)) {
                        return (LinkRegion)links.get(i);
                    }
                }
                return null;
            }
            return null;
        }
        else {
            // In column mode, each page in the visible range is placed exactly as paintPages
            // places it, and the first link containing the point wins.
            final Rectangle clientArea = this.getClientArea();
            final int contentHeight = this.contentHeight;
            int endPage = currentPage + this.visiblePageCount + 1;
            if (endPage > this.visibleEndPage + 1) {
                endPage = this.visibleEndPage + 1;
            }
            while (currentPage < endPage) {
                final PageSlot pageSlot = this.pageCache.slots[currentPage];
                if (pageSlot.links != null) {
                    final int pageWidth = this.pageWidths[currentPage];
                    final int pageHeight = this.pageHeights[currentPage];
                    int top = this.offsetY + this.pageTops[currentPage];
                    if (clientArea.height > contentHeight) {
                        top = this.offsetY + (int)((clientArea.height - contentHeight) / 2.0) + this.pageTops[currentPage];
                    }
                    int left = this.offsetX + 4;
                    if (this.contentWidth > pageWidth) {
                        left = this.offsetX + (int)((this.contentWidth - pageWidth) / 2.0);
                    }
                    // When the view is wider than the content, the page is centred in the view;
                    // otherwise it is centred within the content width.
                    if (clientArea.width > this.contentWidth) {
                        left = this.offsetX + (int)((clientArea.width - pageWidth) / 2.0);
                    }
                    if (new Rectangle(left, top, pageWidth, pageHeight).contains(x, y)) {
                        final ArrayList links = pageSlot.links;
                        final double zoom = this.zoom;
                        final int rotation = this.rotation;
                        final int size = links.size();
                        for (int j = 0; j < size; ++j) {
                            final Rectangle2D bounds = ((LinkRegion)links.get(j)).bounds;
                            double linkX = bounds.getX() * zoom;
                            double linkY = (pageSlot.height - (bounds.getY() + bounds.getHeight())) * zoom;
                            double linkWidth = bounds.getWidth() * zoom + 1.0;
                            double linkHeight = bounds.getHeight() * zoom;
                            if (rotation != 0) {
                                if (rotation == 90) {
                                    final double oldX = linkX;
                                    final double oldWidth = linkWidth;
                                    linkX = pageWidth - (linkY + linkHeight - 1.0);
                                    linkY = oldX;
                                    linkWidth = linkHeight;
                                    linkHeight = oldWidth;
                                }
                                else if (rotation == 180) {
                                    linkX = pageWidth - (linkX + linkWidth - 1.0);
                                    linkY = pageHeight - (linkY + linkHeight - 1.0);
                                }
                                else if (rotation == 270) {
                                    final double oldX = linkX;
                                    linkX = linkY;
                                    linkY = pageHeight - (oldX + linkWidth - 1.0);
                                    final double oldWidth = linkWidth;
                                    linkWidth = linkHeight;
                                    linkHeight = oldWidth;
                                }
                            }
                            if (new Rectangle2D.Double(linkX + left, linkY + top, linkWidth, linkHeight).contains(x, y)) {
                                return (LinkRegion)links.get(j);
                            }
                        }
                    }
                }
                ++currentPage;
            }
            return null;
        }
    }

    /**
     * A click on a page resets to the default zoom and then shows that page at the top.
     * resetZoomIndex must run first so that showPageIndex lays out at the default zoom. The zoom
     * text is refreshed afterwards.
     */
    public final void handleClick(final Point point) {
        int currentPage = this.currentPage;
        if (!this.singlePage) {
            final Rectangle clientArea = this.getClientArea();
            final int contentHeight = this.contentHeight;
            int endPage = currentPage + this.visiblePageCount + 1;
            if (endPage > this.visibleEndPage + 1) {
                endPage = this.visibleEndPage + 1;
            }
            while (currentPage < endPage) {
                final int pageWidth = this.pageWidths[currentPage];
                final int pageHeight = this.pageHeights[currentPage];
                int top = this.offsetY + this.pageTops[currentPage];
                if (clientArea.height > contentHeight) {
                    top = this.offsetY + (int)((clientArea.height - contentHeight) / 2.0) + this.pageTops[currentPage];
                }
                int left = this.offsetX + 4;
                // Here the page is centred in the client area whenever the client is wider than
                // that page, without the content-width step used by paintPages.
                if (clientArea.width > this.pageWidths[currentPage]) {
                    left = this.offsetX + (int)((clientArea.width - pageWidth) / 2.0);
                }
                if (new Rectangle(left, top, pageWidth, pageHeight).contains(point)) {
                    this.resetZoomIndex();
                    this.showPageIndex(currentPage);
                    this.viewer.setZoomText(this.getZoomText());
                    return;
                }
                ++currentPage;
            }
            return;
        }
        final Rectangle clientArea = this.getClientArea();
        final int pageWidth = this.pageWidths[currentPage];
        final int pageHeight = this.pageHeights[currentPage];
        int top = this.offsetY + 4;
        if (clientArea.height > pageHeight) {
            top = this.offsetY + (int)((clientArea.height - pageHeight) / 2.0);
        }
        int left = this.offsetX + 4;
        if (clientArea.width > pageWidth) {
            left = this.offsetX + (int)((clientArea.width - pageWidth) / 2.0);
        }
        if (new Rectangle(left, top, pageWidth, pageHeight).contains(point)) {
            this.resetZoomIndex();
            this.showPageIndex(currentPage);
            this.viewer.setZoomText(this.getZoomText());
        }
    }

    /**
     * The content size becomes the current page plus 8, so the scroll range covers one page only.
     */
    public final void enableSinglePageMode() {
        this.singlePage = true;
        if (this.loaded) {
            this.computeVisibleRange();
            this.queuePageRenders();
            this.contentWidth = this.pageWidths[this.currentPage] + 8;
            this.contentHeight = this.pageHeights[this.currentPage] + 8;
            this.refreshLayout(-1, true);
        }
    }

    /**
     * Restores the full column extent, scrolls to the current page's top and lets
     * syncPageFromScroll settle currentPage from the result.
     */
    public final void disableSinglePageMode() {
        this.singlePage = false;
        if (this.loaded) {
            this.contentWidth = this.maxPageWidth;
            this.contentHeight = this.totalPageHeight;
            this.refreshLayout(this.pageTops[this.currentPage] - 4, true);
            this.syncPageFromScroll();
        }
    }

    /**
     * Does nothing when no document is loaded, the page is current, or the index is out of range.
     * With singlePage set, only that page is laid out, so the content size is replaced instead of
     * scrolled.
     */
    public final void goToPage(final int page) {
        if (!this.loaded) {
            return;
        }
        if (page == this.currentPage) {
            return;
        }
        if (page < 0 || page >= this.pageCount) {
            return;
        }
        if (this.singlePage) {
            if (this.currentPage > page) {
                this.scrollDown = false;
            }
            else if (this.currentPage < page) {
                this.scrollDown = true;
            }
            this.currentPage = page;
            this.computeVisibleRange();
            this.queuePageRenders();
            this.viewer.setCurrentPage(this.currentPage);
            this.contentWidth = this.pageWidths[this.currentPage] + 8;
            this.contentHeight = this.pageHeights[this.currentPage] + 8;
            this.refreshLayout(-1, true);
            return;
        }
        // In column mode currentPage is derived from the resulting scroll position. If the
        // vertical bar is disabled because everything fits, the scroll does nothing and the page
        // may stay unchanged.
        this.scrollVertical(this.pageTops[page] - 4);
        this.syncPageFromScroll();
    }

    /**
     * Ignored within 70 of the last accepted turn. The timestamp is updated only when a turn is
     * accepted. On the last page it does nothing.
     */
    public final void nextPage() {
        if (!this.loaded) {
            return;
        }
        if (System.currentTimeMillis() - this.lastPageTurnTime < 70L) {
            return;
        }
        this.lastPageTurnTime = System.currentTimeMillis();
        if (this.currentPage < this.pageCount - 1) {
            if (this.singlePage) {
                this.scrollDown = true;
                ++this.currentPage;
                this.computeVisibleRange();
                this.queuePageRenders();
                this.viewer.setCurrentPage(this.currentPage);
                this.contentWidth = this.pageWidths[this.currentPage] + 8;
                this.contentHeight = this.pageHeights[this.currentPage] + 8;
                this.refreshLayout(-1, true);
                return;
            }
            this.scrollVertical(this.pageTops[this.currentPage + 1] - 4);
            this.syncPageFromScroll();
        }
    }

    /**
     * Mirror of nextPage: the same 70 throttle, with the scroll direction set upward.
     */
    public final void previousPage() {
        if (!this.loaded) {
            return;
        }
        if (System.currentTimeMillis() - this.lastPageTurnTime < 70L) {
            return;
        }
        this.lastPageTurnTime = System.currentTimeMillis();
        if (this.currentPage > 0) {
            if (this.singlePage) {
                this.scrollDown = false;
                --this.currentPage;
                this.computeVisibleRange();
                this.queuePageRenders();
                this.viewer.setCurrentPage(this.currentPage);
                this.contentWidth = this.pageWidths[this.currentPage] + 8;
                this.contentHeight = this.pageHeights[this.currentPage] + 8;
                this.refreshLayout(-1, true);
                return;
            }
            this.scrollVertical(this.pageTops[this.currentPage - 1] - 4);
            this.syncPageFromScroll();
        }
    }

    /**
     * Moves one page increment down, throttled to 50. In column mode it does nothing at the
     * bottom. When the vertical bar is disabled it turns to the next page instead, which still
     * passes nextPage's own 70 throttle.
     */
    public final void scrollForward() {
        if (!this.loaded) {
            return;
        }
        if (System.currentTimeMillis() - this.lastScrollTime < 50L) {
            return;
        }
        this.lastScrollTime = System.currentTimeMillis();
        if (this.verticalBar.isEnabled()) {
            if (this.singlePage) {
                // With singlePage set, page down moves through one page. At its bottom it goes to
                // the next page and back to the top.
                if (this.currentPage < this.pageCount - 1 && this.verticalBar.getSelection() >= this.verticalBar.getMaximum() - this.verticalBar.getPageIncrement()) {
                    this.nextPage();
                    // nextPage has already replaced the content size for the new page, so this
                    // shows its top.
                    this.scrollVertical(0);
                    return;
                }
                if (this.verticalBar.getSelection() < this.verticalBar.getMaximum() - this.verticalBar.getPageIncrement()) {
                    this.scrollVertical(this.verticalBar.getSelection() + this.verticalBar.getPageIncrement());
                    return;
                }
            }
            else if (this.verticalBar.getSelection() < this.verticalBar.getMaximum() - this.verticalBar.getPageIncrement()) {
                this.scrollVertical(this.verticalBar.getSelection() + this.verticalBar.getPageIncrement());
                this.syncPageFromScroll();
                return;
            }
        }
        else if (this.currentPage < this.pageCount - 1) {
            this.nextPage();
        }
    }

    /**
     * goToPage returns early when page 0 is already current, so the extra scroll covers the case
     * of being part-way down the first page.
     */
    public final void goToFirstPage() {
        if (!this.loaded) {
            return;
        }
        this.goToPage(0);
        this.scrollVertical(0);
    }

    /**
     * After the page change, the scroll goes to the end of the range so the bottom of the last
     * page is shown.
     */
    public final void goToLastPage() {
        if (!this.loaded) {
            return;
        }
        this.goToPage(this.pageCount - 1);
        this.scrollVertical(this.verticalBar.getMaximum() - this.verticalBar.getPageIncrement());
    }

    /**
     * Scrolls so the hit is in view. runRect is in drawn pixels relative to the page's top-left.
     * When the hit's bottom falls below one view height into the page and outside the current
     * view, the hit's bottom is centred vertically; otherwise the page top is shown. Example in
     * column mode: page top 1004, view 800 and hit bottom 900 at selection 1000 scroll to 1000 +
     * 900 - 400 = 1500.
     */
    public final void showHit(final SearchHit currentHit) {
        this.currentHit = currentHit;
        this.highlightIndex = currentHit.page;
        final int page = currentHit.page;
        if (page < 0 || page >= this.pageCount) {
            return;
        }
        final Rectangle2D runRect = this.hitLocator.computeRunRect(this.currentHit, this.zoom, this.rotation, this.unscaledHeights[page], this.pageWidths[page], this.pageHeights[page]);
        // With singlePage set, the scroll is computed against the current page before the page
        // switch. The switch then replaces the content size through refreshLayout.
        if (this.singlePage) {
            if (this.currentPage > page) {
                this.scrollDown = false;
            }
            else if (this.currentPage < page) {
                this.scrollDown = true;
            }
            final Rectangle clientArea = this.getClientArea();
            final int bottom = (int)runRect.getY() + (int)runRect.getHeight();
            if (bottom >= clientArea.height) {
                final int top = (int)runRect.getY();
                final int selection = this.verticalBar.getSelection();
                final int viewBottom = selection - 4 + clientArea.height;
                final int viewTop = selection - 4;
                if (bottom >= viewBottom) {
                    this.scrollVertical(bottom - clientArea.height / 2 - 4);
                }
                else if (top <= viewTop && viewTop >= 0) {
                    this.scrollVertical(bottom - clientArea.height / 2 - 4);
                }
            }
            else if (this.contentHeight > clientArea.height) {
                this.scrollVertical(0);
            }
            if (this.currentPage != page) {
                this.currentPage = page;
                this.computeVisibleRange();
                this.queuePageRenders();
                this.viewer.setCurrentPage(this.currentPage);
                this.contentWidth = this.pageWidths[this.currentPage] + 8;
                this.contentHeight = this.pageHeights[this.currentPage] + 8;
                this.refreshLayout(-1, true);
            }
        }
        else {
            final Rectangle clientArea = this.getClientArea();
            final int bottom = (int)runRect.getY() + (int)runRect.getHeight();
            if (bottom >= clientArea.height) {
                final int top = (int)runRect.getY();
                final int selection = this.verticalBar.getSelection();
                final int viewBottom = selection - (this.pageTops[page] - 4) + clientArea.height;
                final int viewTop = selection - (this.pageTops[page] - 4);
                if (bottom >= viewBottom) {
                    final int centered = bottom - clientArea.height / 2;
                    this.scrollVertical(this.pageTops[page] - 4 + centered);
                }
                else if (top <= viewTop && viewTop >= 0) {
                    final int centered = bottom - clientArea.height / 2;
                    this.scrollVertical(this.pageTops[page] - 4 + centered);
                }
            }
            else {
                this.scrollVertical(this.pageTops[page] - 4);
            }
            this.syncPageFromScroll();
        }
        this.redraw();
    }

    public final void showNotFound(final String query) {
        // MessageBox.open blocks until the user closes the box.
        final MessageBox messageBox = new MessageBox(this.viewer.shell, SWT.ICON_INFORMATION | SWT.OK);
        messageBox.setText("JPview");
        messageBox.setMessage("Cannot find literal text:\n'" + query + "'\n ");
        messageBox.open();
    }

    /**
     * Ignored within 100 of the last rotation. previousRotation is recorded before the index
     * moves, and the index wraps from 3 to 0.
     */
    public final void rotateClockwise() {
        if (!this.loaded) {
            return;
        }
        if (System.currentTimeMillis() - this.lastRotateTime < 100L) {
            return;
        }
        this.lastRotateTime = System.currentTimeMillis();
        this.previousRotation = this.rotations[this.rotationIndex];
        ++this.rotationIndex;
        if (this.rotationIndex > this.rotations.length - 1) {
            this.rotationIndex = 0;
        }
        this.rotation = this.rotations[this.rotationIndex];
        this.rotateAndRender();
    }

    /**
     * Same as rotateClockwise but stepping the index down, wrapping from 0 to 3.
     */
    public final void rotateCounterClockwise() {
        if (!this.loaded) {
            return;
        }
        if (System.currentTimeMillis() - this.lastRotateTime < 100L) {
            return;
        }
        this.lastRotateTime = System.currentTimeMillis();
        this.previousRotation = this.rotations[this.rotationIndex];
        --this.rotationIndex;
        if (this.rotationIndex < 0) {
            this.rotationIndex = this.rotations.length - 1;
        }
        this.rotation = this.rotations[this.rotationIndex];
        this.rotateAndRender();
    }

    /**
     * Compares against the last level's value instead of the index, so a fitted zoom between
     * levels can still grow. After a fit, zoomIndex already points at the first level above the
     * fitted zoom, so this step moves to the level after that.
     */
    public final void zoomIn() {
        if (!this.loaded) {
            return;
        }
        if (this.zoom < this.zoomLevels[this.zoomLevels.length - 1]) {
            if (this.zoomIndex + 1 < this.zoomLevels.length) {
                ++this.zoomIndex;
            }
            this.zoom = this.zoomLevels[this.zoomIndex];
            this.rescaleAndRender();
            this.viewer.setZoomText(this.getZoomText());
        }
    }

    /**
     * From a fitted zoom, stepping the index down lands on the level just below the first level
     * above the fitted zoom.
     */
    public final void zoomOut() {
        if (!this.loaded) {
            return;
        }
        if (this.zoom > this.zoomLevels[0]) {
            if (this.zoomIndex - 1 >= 0) {
                --this.zoomIndex;
            }
            this.zoom = this.zoomLevels[this.zoomIndex];
            this.rescaleAndRender();
            this.viewer.setZoomText(this.getZoomText());
        }
    }

    public final void zoomToDefault() {
        if (!this.loaded) {
            return;
        }
        if (this.zoom != this.zoomLevels[this.defaultZoomIndex]) {
            this.zoomIndex = this.defaultZoomIndex;
            this.zoom = this.zoomLevels[this.zoomIndex];
            this.rescaleAndRender();
            this.viewer.setZoomText(this.getZoomText());
        }
    }

    public final void fitWidth() {
        if (!this.loaded) {
            return;
        }
        final double previousZoom = this.zoom;
        double pageExtent = this.unscaledWidths[this.currentPage];
        if (this.rotation == 90 || this.rotation == 270) {
            pageExtent = this.unscaledHeights[this.currentPage];
        }
        // The 8 matches the padding in maxPageWidth. At rotation 0 or 180 the drawn width comes
        // from unscaledWidths, as in computeLayout. Worked example: a 1000 px view and an extent
        // of 612 give 1.601.
        this.zoom = (this.getClientArea().width - 8) / pageExtent;
        if (this.zoom == previousZoom) {
            return;
        }
        // zoomIndex becomes the first level above the new zoom, skipping index 0, or the last
        // index if none is above. Example: zoom 1.6 between 1.528 and 1.91 selects the 1.91 index.
        this.zoomIndex = this.zoomLevels.length - 1;
        for (int i = 0; i < this.zoomLevels.length; ++i) {
            if (this.zoom < this.zoomLevels[i] && i > 0) {
                this.zoomIndex = i;
                break;
            }
        }
        this.rescaleAndRender();
        // After the rescale, the horizontal view is centred on the content. Example: contentWidth
        // 1200 and client width 1000 give 100.
        if (this.horizontalBar.isEnabled()) {
            final Rectangle clientArea = this.getClientArea();
            final int center = (this.contentWidth - clientArea.width) / 2;
            this.scroll(center, 0, 0, 0, clientArea.width, clientArea.height, false);
            this.offsetX = -center;
            this.horizontalBar.setSelection(center);
        }
        this.viewer.setZoomText(this.getZoomText());
    }

    /**
     * Fits the page height into the view, then corrects for the horizontal bar. If the fitted
     * width no longer needs the bar, the full bounds height is used; if it now needs the bar, the
     * bar's height is subtracted. Example: client height 808 and height extent 792 give zoom 1.0.
     */
    public final void fitPage() {
        if (!this.loaded) {
            return;
        }
        final double previousZoom = this.zoom;
        double pageExtent = this.unscaledHeights[this.currentPage];
        if (this.rotation == 90 || this.rotation == 270) {
            pageExtent = this.unscaledWidths[this.currentPage];
        }
        final Rectangle bounds = this.getBounds();
        final Rectangle clientArea = this.getClientArea();
        double newZoom = (clientArea.height - 8) / pageExtent;
        double crossExtent = this.unscaledWidths[this.currentPage];
        if (this.rotation == 90 || this.rotation == 270) {
            crossExtent = this.unscaledHeights[this.currentPage];
        }
        // account for the horizontal scroll bar appearing or disappearing at the new zoom
        if (this.horizontalBar.isEnabled() && crossExtent * newZoom < clientArea.width) {
            newZoom = (bounds.height - 8) / pageExtent;
        }
        else if (!this.horizontalBar.isEnabled() && crossExtent * newZoom > clientArea.width) {
            newZoom = (bounds.height - 8 - this.horizontalBar.getSize().y) / pageExtent;
        }
        this.zoom = newZoom;
        if (this.zoom == previousZoom) {
            return;
        }
        this.zoomIndex = this.zoomLevels.length - 1;
        for (int i = 0; i < this.zoomLevels.length; ++i) {
            if (this.zoom < this.zoomLevels[i] && i > 0) {
                this.zoomIndex = i;
                break;
            }
        }
        this.rescaleAndRender();
        this.viewer.setZoomText(this.getZoomText());
    }

    /**
     * Moves to the smallest level, then cancels the scheduler set by rescaleAndRender and queues
     * the whole window at once through queuePageRenders.
     */
    public final void zoomToMinimum() {
        if (!this.loaded) {
            return;
        }
        if (this.zoom > this.zoomLevels[0]) {
            if (this.loaded) {
                if (0 < this.zoomLevels.length) {
                    this.zoomIndex = 0;
                    this.zoom = this.zoomLevels[0];
                }
                this.rescaleAndRender();
                this.viewer.setZoomText(this.getZoomText());
            }
            this.rescaleAndRender();
            this.viewer.setZoomText(this.getZoomText());
            this.redrawScheduler.cancel();
            this.computeVisibleRange();
            this.queuePageRenders();
        }
    }

    private String getZoomText() {
        // Example: zoom 1.528 with dpiScale 1.528 shows 100%.
        return Integer.toString((int)Math.round(this.zoom / this.dpiScale * 100.0)) + "%";
    }

    private void resetZoomIndex() {
        this.zoomIndex = this.defaultZoomIndex;
        this.zoom = this.zoomLevels[this.zoomIndex];
    }

    // Paints the visible pages; called by the paint listener.
    static void paintPages(final PageCanvas canvas, final PaintEvent event) {
        // Pages outside the clipping are skipped and not counted, so a partial repaint can leave
        // dirty set until a full one.
        if (!canvas.painting) {
            canvas.painting = true;
            final GC gc = event.gc;
            final Rectangle clientArea = canvas.getClientArea();
            if (canvas.loaded) {
                final int contentWidth = canvas.contentWidth;
                final int contentHeight = canvas.contentHeight;
                final Rectangle clipping = gc.getClipping();
                // The whole clipping is filled first with the GC's current background, because
                // NO_BACKGROUND leaves it unpainted.
                gc.fillRectangle(clipping);
                int drawn = 0;
                final int currentPage = canvas.currentPage;
                if (!canvas.singlePage) {
                    int endPage = currentPage + canvas.visiblePageCount + 1;
                    if (endPage > canvas.visibleEndPage + 1) {
                        endPage = canvas.visibleEndPage + 1;
                    }
                    for (int page = currentPage; page < endPage; ++page) {
                        final int pageWidth = canvas.pageWidths[page];
                        final int pageHeight = canvas.pageHeights[page];
                        int top = canvas.offsetY + canvas.pageTops[page];
                        if (clientArea.height > contentHeight) {
                            top = canvas.offsetY + (int)((clientArea.height - contentHeight) / 2.0) + canvas.pageTops[page];
                        }
                        int left = canvas.offsetX + 4;
                        if (contentWidth > pageWidth) {
                            left = canvas.offsetX + (int)((contentWidth - pageWidth) / 2.0);
                        }
                        if (clientArea.width > contentWidth) {
                            left = canvas.offsetX + (int)((clientArea.width - pageWidth) / 2.0);
                        }
                        final Rectangle pageRect = new Rectangle(left, top, pageWidth, pageHeight);
                        if (top + pageHeight > clipping.y && clipping.y + clipping.height > top) {
                            final Rectangle visible = pageRect.intersection(clipping);
                            final PageSlot pageSlot = canvas.pageCache.slots[page];
                            final Image image = pageSlot.image;
                            // An image whose width equals the layout width is drawn 1:1 for the
                            // visible part only. An image of another width, or a tempImage, is
                            // stretched over the whole page only while dirty is true. Otherwise
                            // the visible part gets the background. Only the exact-width and
                            // background cases count toward drawn.
                            if (image != null && image.getBounds().width == pageWidth) {
                                gc.drawImage(image, visible.x - pageRect.x, visible.y - pageRect.y,
                                        visible.width, visible.height, visible.x, visible.y,
                                        visible.width, visible.height);
                                ++drawn;
                                pageSlot.disposeTempImage();
                            }
                            else if (image != null && canvas.dirty) {
                                gc.drawImage(image, 0, 0, image.getBounds().width, image.getBounds().height, left, top, pageWidth, pageHeight);
                                pageSlot.disposeTempImage();
                            }
                            else if (pageSlot.tempImage != null && canvas.dirty) {
                                final Image staleImage = pageSlot.tempImage;
                                gc.drawImage(staleImage, 0, 0, staleImage.getBounds().width, staleImage.getBounds().height, left, top, pageWidth, pageHeight);
                            }
                            else {
                                gc.setBackground(canvas.background);
                                gc.fillRectangle(visible.x, visible.y, visible.width, visible.height);
                                ++drawn;
                            }
                            if (canvas.highlightVisible && page == canvas.highlightIndex) {
                                // pageSlot.height is the unscaled page height used to flip the
                                // hit, as hitTest does for links.
                                final Rectangle2D hitRect = canvas.hitLocator.computeRunRect(canvas.currentHit, canvas.zoom, canvas.rotation, pageSlot.height, pageWidth, pageHeight);
                                gc.drawImage(canvas.highlightImage, 0, 0, 1, 1, (int)(left + hitRect.getX()), (int)(top + hitRect.getY()),
                                        (int)hitRect.getWidth(), (int)hitRect.getHeight());
                            }
                        }
                    }
                    // Example: three pages in range, two drawn exact and one stretched, give drawn
                    // 2, so dirty stays set.
                    if (drawn >= endPage - currentPage) {
                        canvas.dirty = false;
                    }
                }
                else {
                    final int pageWidth = canvas.pageWidths[currentPage];
                    final int pageHeight = canvas.pageHeights[currentPage];
                    int top = canvas.offsetY + 4;
                    if (clientArea.height > pageHeight) {
                        top = canvas.offsetY + (int)((clientArea.height - pageHeight) / 2.0);
                    }
                    int left = canvas.offsetX + 4;
                    if (clientArea.width > pageWidth) {
                        left = canvas.offsetX + (int)((clientArea.width - pageWidth) / 2.0);
                    }
                    final Rectangle pageRect = new Rectangle(left, top, pageWidth, pageHeight);
                    final Rectangle visible = pageRect.intersection(clipping);
                    final PageSlot pageSlot = canvas.pageCache.slots[currentPage];
                    final Image image = pageSlot.image;
                    if (image != null && image.getBounds().width == pageWidth) {
                        gc.drawImage(image, visible.x - pageRect.x, visible.y - pageRect.y, visible.width,
                                visible.height, visible.x, visible.y, visible.width, visible.height);
                        ++drawn;
                        pageSlot.disposeTempImage();
                    }
                    else if (image != null && canvas.dirty) {
                        gc.drawImage(image, 0, 0, image.getBounds().width, image.getBounds().height, left, top, pageWidth, pageHeight);
                        pageSlot.disposeTempImage();
                    }
                    else if (pageSlot.tempImage != null && canvas.dirty) {
                        final Image staleImage = pageSlot.tempImage;
                        gc.drawImage(staleImage, 0, 0, staleImage.getBounds().width, staleImage.getBounds().height, left, top, pageWidth, pageHeight);
                    }
                    else {
                        gc.setBackground(canvas.background);
                        gc.fillRectangle(visible.x, visible.y, visible.width, visible.height);
                        ++drawn;
                    }
                    if (canvas.highlightVisible && currentPage == canvas.highlightIndex) {
                        final Rectangle2D hitRect = canvas.hitLocator.computeRunRect(canvas.currentHit, canvas.zoom, canvas.rotation, pageSlot.height, pageWidth, pageHeight);
                        gc.drawImage(canvas.highlightImage, 0, 0, 1, 1, (int)(left + hitRect.getX()), (int)(top + hitRect.getY()),
                                (int)hitRect.getWidth(), (int)hitRect.getHeight());
                    }
                    // With singlePage set, dirty clears once the page was drawn from an
                    // exact-width image or filled with the background.
                    if (drawn > 0) {
                        canvas.dirty = false;
                    }
                }
            }
            else {
                // With no document loaded, the clip is widened to the client area and the whole
                // area is filled.
                gc.setClipping(clientArea);
                gc.fillRectangle(clientArea);
            }
            canvas.painting = false;
        }
    }

    /**
     * Clears only the flag; threads, cache and document are left as they are.
     */
    static void markUnloaded(final PageCanvas canvas) {
        canvas.loaded = false;
    }
}
