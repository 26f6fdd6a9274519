/*
 * Starts an SWT desktop viewer for PDF files: main installs a URL stream handler factory, builds
 * the window and runs the event loop until the shell is disposed. The constructor fills static
 * cursors, colours, images and fonts, then stacks toolbar, separator, sidebar and page canvas in
 * one grid column. It then wires menus, a drop target and listeners to action classes, each of
 * which receives this viewer. Those classes reach widgets through public fields or the static
 * accessors at the end, and showAbout and showHelp use the viewer built last. setPageCount and
 * setCurrentPage keep the page label current, and resetView greys out the document items.
 */
package dk.morling.jpview;

import java.net.URL;

import org.eclipse.swt.SWT;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.DropTarget;
import org.eclipse.swt.dnd.FileTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Cursor;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.PaletteData;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.printing.PrintDialog;
import org.eclipse.swt.printing.PrinterData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.swt.widgets.Tree;

import unnamed.AboutDialogListener;
import unnamed.ActualSizeListener;
import unnamed.CloseDocumentListener;
import unnamed.DocumentLoader;
import unnamed.DocumentPropertiesDialog;
import unnamed.FileDropListener;
import unnamed.FindDialog;
import unnamed.FitPageAction;
import unnamed.FitWidthAction;
import unnamed.GoToPageAction;
import unnamed.OpenFileAction;
import unnamed.PageCanvas;
import unnamed.PageSettings;
import unnamed.PageSetupListener;
import unnamed.PrintOptions;
import unnamed.PrintProgressDialog;
import unnamed.PrintThread;
import unnamed.RecentFileRemoveListener;
import unnamed.ReloadAction;
import unnamed.RenderThread;
import unnamed.ResourceURLStreamHandlerFactory;
import unnamed.RotateLeftAction;
import unnamed.RotateRightAction;
import unnamed.ShowFirstPageAction;
import unnamed.ShowHelpAction;
import unnamed.ShowLastPageAction;
import unnamed.ShowNextPageAction;
import unnamed.ShowPreviousPageAction;
import unnamed.ToggleSidebarAction;
import unnamed.ToggleToolbarAction;
import unnamed.ViewerCloseListener;
import unnamed.ViewerDisposeListener;
import unnamed.ViewerFindDialogListener;
import unnamed.ViewerLocationSaveListener;
import unnamed.ViewerSizeSaveListener;
import unnamed.ZoomInAction;
import unnamed.ZoomOutAction;

/**
 * The viewer's start: builds the window, its menus, toolbar, sidebar and page canvas, and joins
 * the app's listener and action classes to them.
 */
public final class PdfViewer {
    /**
     * createResources assigns these shared statics, so they are null until a viewer is
     * constructed, and each new viewer replaces them with its own.
     */
    public static Cursor arrowCursor, waitCursor, defaultCursor, panCursor, draggingCursor, linkCursor,
            suppressedCursor, handCursor, dragCursor;
    public static Color background, backgroundColor, textBackgroundColor, linkColor;
    public static Image highlightImage, aboutImage, appIcon, smallIcon;
    public static Font boldFont;
    /**
     * Overwritten by each constructor call, so showAbout and showHelp address the viewer built
     * most recently.
     */
    private static PdfViewer instance;

    public final Display display;
    public final Shell shell;
    public final PageSettings settings;
    public PageCanvas canvas;
    public DocumentLoader loader;
    /**
     * One-based number of the shown page, as setCurrentPage stores it; pageCount is the total
     * shown after the slash.
     */
    public int pageNumber;
    private int pageCount;
    public boolean fullScreen;
    /**
     * Saved position of the find dialog, from the findloc setting; null when none was saved.
     */
    public Point findLocation;
    private FindDialog findDialog;
    /**
     * Written only by setShellSize and setShellLocation.
     */
    private Point shellSize, shellLocation;

    public Menu menuBar, fileMenu, viewMenu, helpMenu, recentMenu;
    public MenuItem fileMenuItem, openItem, findItem, zoomInItem, reloadItem, fitWidthItem, closeItem,
            zoomOutItem, fitPageItem, actualSizeItem, firstPageItem, previousPageItem, nextPageItem,
            lastPageItem, goToPageItem, printItem, rotateLeftItem, rotateRightItem, continuousItem,
            aboutItem, saveTextItem, exitItem, sidebarItem, toolbarItem, helpItem, propertiesItem,
            pageSetupItem;
    public MenuItem[] pageItems;
    public Composite mainComposite, toolbarComposite, statusBar, sidebarComposite;
    public GridData sidebarData, sidebarSeparatorData;
    public ToolBar toolBar;
    public ToolItem sidebarToolItem;
    public Label pageLabel, zoomLabel, separator;
    private Image firstPageIcon, previousPageIcon, nextPageIcon, lastPageIcon, zoomInIcon, zoomOutIcon,
            thumbnailImage;
    private Font titleFont;
    /**
     * One hand cursor and one size-all cursor, returned by dragCursors.
     */
    private Cursor[] dragCursors;

    public static void main(String[] args) {
        // The JVM accepts this factory only once; a second call to setURLStreamHandlerFactory in
        // the same JVM throws an Error.
        URL.setURLStreamHandlerFactory(new ResourceURLStreamHandlerFactory(PdfViewer.class.getClassLoader()));
        Display display = new Display();
        PdfViewer viewer = open(display, args);
        // The loop dispatches events and sleeps while none is waiting. The display is disposed
        // only after the window is gone.
        while (!viewer.shell.isDisposed()) {
            if (!display.readAndDispatch()) {
                display.sleep();
            }
        }
        display.dispose();
    }

    /** Builds the viewer, shows its window and opens args[0] when given. */
    public static PdfViewer open(Display display, String[] args) {
        PdfViewer viewer = new PdfViewer(display);
        // The shell is opened before the load, so loading happens with the window visible. Only
        // args[0] is used, and it is passed to the loader unchanged.
        viewer.shell.open();
        if (args.length > 0) {
            viewer.loader.open(args[0]);
        }
        return viewer;
    }

    public PdfViewer(Display display) {
        instance = this;
        this.display = display;
        settings = new PageSettings();
        // Resources must exist before the shell, because the shell's icons are smallIcon and
        // appIcon and the toolbar and sidebar use the icon images.
        createResources();
        shell = new Shell(display);
        shell.setText("JPview");
        shell.setImages(new Image[] { smallIcon, appIcon });
        GridLayout layout = new GridLayout(1, false);
        // Zero margins and spacing let toolbar, separator and main area meet the window edges with
        // no gaps.
        layout.marginWidth = layout.marginHeight = layout.verticalSpacing = 0;
        shell.setLayout(layout);
        // A one-column GridLayout stacks children in creation order, so toolbar, separator and
        // main composite appear top to bottom in that order.
        createToolbar();
        separator = new Label(shell, SWT.SEPARATOR | SWT.HORIZONTAL);
        separator.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
        mainComposite = new Composite(shell, SWT.NONE);
        mainComposite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
        GridLayout mainLayout = new GridLayout(1, false);
        mainLayout.marginWidth = mainLayout.marginHeight = mainLayout.verticalSpacing = 0;
        mainComposite.setLayout(mainLayout);
        sidebarComposite = new Composite(mainComposite, SWT.NONE);
        sidebarComposite.setLayout(new GridLayout(1, false));
        // The sidebar holds a single label showing the thumbnail image.
        new Label(sidebarComposite, SWT.NONE).setImage(thumbnailImage);
        sidebarData = new GridData(SWT.FILL, SWT.TOP, true, false);
        sidebarComposite.setLayoutData(sidebarData);
        Label sidebarSeparator = new Label(mainComposite, SWT.SEPARATOR | SWT.HORIZONTAL);
        sidebarSeparatorData = new GridData(SWT.FILL, SWT.TOP, true, false);
        sidebarSeparator.setLayoutData(sidebarSeparatorData);
        // The canvas is the only child of mainComposite that grabs vertical space, so it takes all
        // the height left by the sidebar and its separator.
        canvas = new PageCanvas(mainComposite, this, display, new RenderThread());
        canvas.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
        // The loader needs the canvas, so it is built after it.
        loader = new DocumentLoader(this, settings, display, shell, canvas);
        // createMenus must come before resetView and restoreSettings, which work on the items it
        // creates. Called earlier, resetView's loop would reach null items and fail.
        createMenus();
        updateRecentMenu(settings.getRecentFiles());
        resetView();
        // Runs after the canvas and menus exist, since it sets item selections and may switch the
        // canvas to single-page mode.
        restoreSettings();
        // These listeners are added after restoreSettings, so the size and location it applies are
        // set before they are attached.
        shell.addDisposeListener(new ViewerDisposeListener(this));
        shell.addListener(SWT.Resize, new ViewerSizeSaveListener(this));
        shell.addListener(SWT.Move, new ViewerLocationSaveListener(this));
        // Files dropped anywhere on the window are accepted as copy, move or default drops and
        // handed to FileDropListener together with the loader.
        DropTarget dropTarget = new DropTarget(shell, DND.DROP_COPY | DND.DROP_MOVE | DND.DROP_DEFAULT);
        dropTarget.setTransfer(new Transfer[] { FileTransfer.getInstance() });
        dropTarget.addDropListener(new FileDropListener(loader, shell));
    }

    private void createResources() {
        // Several cursors share a system shape: arrowCursor, defaultCursor and panCursor are
        // arrows, linkCursor and handCursor are hands, draggingCursor and dragCursor are size-all.
        // Each is still a separate object.
        arrowCursor = new Cursor(display, SWT.CURSOR_ARROW);
        waitCursor = new Cursor(display, SWT.CURSOR_WAIT);
        defaultCursor = new Cursor(display, SWT.CURSOR_ARROW);
        panCursor = new Cursor(display, SWT.CURSOR_ARROW);
        draggingCursor = new Cursor(display, SWT.CURSOR_SIZEALL);
        linkCursor = new Cursor(display, SWT.CURSOR_HAND);
        suppressedCursor = new Cursor(display, SWT.CURSOR_APPSTARTING);
        handCursor = new Cursor(display, SWT.CURSOR_HAND);
        dragCursor = new Cursor(display, SWT.CURSOR_SIZEALL);
        dragCursors = new Cursor[] { new Cursor(display, SWT.CURSOR_HAND), new Cursor(display, SWT.CURSOR_SIZEALL) };
        background = new Color(display, 255, 255, 255);
        backgroundColor = new Color(display, 255, 255, 255);
        textBackgroundColor = new Color(display, 255, 255, 255);
        linkColor = new Color(display, 0, 0, 255);
        // A 1x1 image at 24 bits with red, green and blue masks 0xFF0000, 0xFF00 and 0xFF, so
        // setPixel takes a plain 0xRRGGBB value.
        ImageData highlight = new ImageData(1, 1, 24, new PaletteData(0xFF0000, 0xFF00, 0xFF));
        highlight.setPixel(0, 0, 0x3399FF);
        // An alpha of 96 out of 255 makes the pixel about 38% opaque when drawn.
        highlight.alpha = 96;
        highlightImage = new Image(display, highlight);
        // No icon files exist: blank placeholder images.
        aboutImage = blankImage(48);
        appIcon = blankImage(32);
        smallIcon = blankImage(16);
        firstPageIcon = blankImage(16);
        previousPageIcon = blankImage(16);
        nextPageIcon = blankImage(16);
        lastPageIcon = blankImage(16);
        zoomInIcon = blankImage(16);
        zoomOutIcon = blankImage(16);
        thumbnailImage = blankImage(16);
        // Both fonts derive from the first FontData of the system font. A 9-point system font
        // gives a 9-point bold font and an 11-point bold title font.
        FontData fontData = display.getSystemFont().getFontData()[0];
        boldFont = new Font(display, fontData.getName(), fontData.getHeight(), SWT.BOLD);
        titleFont = new Font(display, fontData.getName(), fontData.getHeight() + 2, SWT.BOLD);
    }

    /**
     * A square image whose width and height are both size pixels, with nothing drawn on it.
     */
    private Image blankImage(int size) {
        return new Image(display, size, size);
    }

    private void createToolbar() {
        // The two grid columns place the tool bar on the left, where it fills and grabs the width,
        // and the status labels at the right end.
        toolbarComposite = new Composite(shell, SWT.NONE);
        toolbarComposite.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
        toolbarComposite.setLayout(new GridLayout(2, false));
        // SWT.WRAP lets items move onto further rows when the window is narrow, and SWT.RIGHT puts
        // each item's text beside its image.
        toolBar = new ToolBar(toolbarComposite, SWT.FLAT | SWT.RIGHT | SWT.WRAP);
        toolBar.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
        toolItem("First", firstPageIcon, new ShowFirstPageAction(this));
        toolItem("Previous", previousPageIcon, new ShowPreviousPageAction(this));
        toolItem("Next", nextPageIcon, new ShowNextPageAction(this));
        toolItem("Last", lastPageIcon, new ShowLastPageAction(this));
        new ToolItem(toolBar, SWT.SEPARATOR);
        toolItem("Zoom in", zoomInIcon, new ZoomInAction(this));
        toolItem("Zoom out", zoomOutIcon, new ZoomOutAction(this));
        new ToolItem(toolBar, SWT.SEPARATOR);
        // This check item mirrors the Sidebar menu item. Its selection is copied to sidebarItem
        // before a new ToggleSidebarAction runs, the same order restoreSettings uses.
        sidebarToolItem = new ToolItem(toolBar, SWT.CHECK);
        sidebarToolItem.setText("Sidebar");
        sidebarToolItem.setImage(thumbnailImage);
        sidebarToolItem.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(org.eclipse.swt.events.SelectionEvent e) {
                // sidebarItem is created later, in createMenus, but it is only read when this item
                // is clicked, by which time it exists.
                sidebarItem.setSelection(sidebarToolItem.getSelection());
                new ToggleSidebarAction(PdfViewer.this).widgetSelected(e);
            }
        });
        statusBar = new Composite(toolbarComposite, SWT.NONE);
        statusBar.setLayoutData(new GridData(SWT.END, SWT.CENTER, false, false));
        statusBar.setLayout(new GridLayout(2, false));
        pageLabel = new Label(statusBar, SWT.NONE);
        pageLabel.setText("Page 0 / 0");
        zoomLabel = new Label(statusBar, SWT.NONE);
        zoomLabel.setText("100%");
        // Width hints of 120 and 60 pixels keep the labels' width fixed, for example when "Page 9
        // / 9" becomes "Page 10 / 12".
        pageLabel.setLayoutData(new GridData(120, SWT.DEFAULT));
        zoomLabel.setLayoutData(new GridData(60, SWT.DEFAULT));
    }

    private void toolItem(String text, Image image, SelectionListener listener) {
        // A push item that shows its text both as a label and as a tooltip.
        ToolItem item = new ToolItem(toolBar, SWT.PUSH);
        item.setText(text);
        item.setImage(image);
        item.setToolTipText(text);
        item.addSelectionListener(listener);
    }

    /**
     * An accelerator of 0 or a null listener means none is set. Text after a tab only labels a
     * shortcut in the menu; only the accelerator binds a key.
     */
    private MenuItem item(Menu menu, int style, String text, int accelerator, SelectionListener listener) {
        MenuItem item = new MenuItem(menu, style);
        item.setText(text);
        if (accelerator != 0) {
            item.setAccelerator(accelerator);
        }
        if (listener != null) {
            item.addSelectionListener(listener);
        }
        return item;
    }

    private Menu cascade(Menu parent, String text) {
        // Each submenu is a drop-down owned by the shell and attached to a new cascade item in
        // parent.
        Menu menu = new Menu(shell, SWT.DROP_DOWN);
        item(parent, SWT.CASCADE, text, 0, null).setMenu(menu);
        return menu;
    }

    private void createMenus() {
        menuBar = new Menu(shell, SWT.BAR);
        shell.setMenuBar(menuBar);
        fileMenu = cascade(menuBar, "&File");
        // The File header is the menu bar's first item because it was added first.
        fileMenuItem = menuBar.getItem(0);
        viewMenu = cascade(menuBar, "&View");
        helpMenu = cascade(menuBar, "&Help");

        // SWT.CTRL + 'O' combines the modifier mask with the character code to form the
        // accelerator key.
        openItem = item(fileMenu, SWT.PUSH, "&Open...\tCtrl+O", SWT.CTRL + 'O', new OpenFileAction(this));
        recentMenu = cascade(fileMenu, "Recent &Files");
        reloadItem = item(fileMenu, SWT.PUSH, "&Reload\tCtrl+R", SWT.CTRL + 'R', new ReloadAction(this));
        closeItem = item(fileMenu, SWT.PUSH, "&Close\tCtrl+W", SWT.CTRL + 'W', new CloseDocumentListener(this));
        new MenuItem(fileMenu, SWT.SEPARATOR);
        // The lambdas read loader, canvas and loader.passwordUsed when the item is selected, not
        // when it is built.
        saveTextItem = item(fileMenu, SWT.PUSH, "Save &Text...", 0, SelectionListener.widgetSelectedAdapter(e -> loader.saveText()));
        propertiesItem = item(fileMenu, SWT.PUSH, "Document P&roperties...", 0, SelectionListener.widgetSelectedAdapter(
                e -> new DocumentPropertiesDialog(shell, canvas, loader.passwordUsed).open()));
        new MenuItem(fileMenu, SWT.SEPARATOR);
        pageSetupItem = item(fileMenu, SWT.PUSH, "Page Set&up...", 0, new PageSetupListener(this));
        printItem = item(fileMenu, SWT.PUSH, "&Print...\tCtrl+P", SWT.CTRL + 'P', SelectionListener.widgetSelectedAdapter(e -> print()));
        new MenuItem(fileMenu, SWT.SEPARATOR);
        exitItem = item(fileMenu, SWT.PUSH, "E&xit\tCtrl+Q", SWT.CTRL + 'Q', new ViewerCloseListener(this));

        // Keys the canvas's ViewerKeyListener handles are shown in the labels only, not bound twice.
        firstPageItem = item(viewMenu, SWT.PUSH, "&First Page\tHome", 0, new ShowFirstPageAction(this));
        previousPageItem = item(viewMenu, SWT.PUSH, "&Previous Page\tPage Up", 0, new ShowPreviousPageAction(this));
        nextPageItem = item(viewMenu, SWT.PUSH, "&Next Page\tPage Down", 0, new ShowNextPageAction(this));
        lastPageItem = item(viewMenu, SWT.PUSH, "&Last Page\tEnd", 0, new ShowLastPageAction(this));
        goToPageItem = item(viewMenu, SWT.PUSH, "&Go To Page...\tCtrl+G", SWT.CTRL + 'G', new GoToPageAction(this));
        findItem = item(viewMenu, SWT.PUSH, "F&ind...\tCtrl+F", SWT.CTRL + 'F', new ViewerFindDialogListener(this));
        new MenuItem(viewMenu, SWT.SEPARATOR);
        zoomInItem = item(viewMenu, SWT.PUSH, "Zoom &In\tCtrl++", 0, new ZoomInAction(this));
        zoomOutItem = item(viewMenu, SWT.PUSH, "Zoom &Out\tCtrl+-", 0, new ZoomOutAction(this));
        actualSizeItem = item(viewMenu, SWT.PUSH, "&Actual Size\tCtrl+4", 0, new ActualSizeListener(this));
        fitWidthItem = item(viewMenu, SWT.PUSH, "Fit &Width\tCtrl+2", 0, new FitWidthAction(this));
        fitPageItem = item(viewMenu, SWT.PUSH, "Fit P&age\tCtrl+3", 0, new FitPageAction(this));
        new MenuItem(viewMenu, SWT.SEPARATOR);
        rotateLeftItem = item(viewMenu, SWT.PUSH, "Rotate &Left\tCtrl+Shift+-", 0, new RotateLeftAction(this));
        rotateRightItem = item(viewMenu, SWT.PUSH, "Rotate &Right\tCtrl+Shift++", 0, new RotateRightAction(this));
        new MenuItem(viewMenu, SWT.SEPARATOR);
        // The lambda refers to continuousItem while the field is still being assigned. It only
        // runs on selection, by which time the field holds the item.
        continuousItem = item(viewMenu, SWT.CHECK, "&Continuous", 0, SelectionListener.widgetSelectedAdapter(e -> setContinuous(continuousItem.getSelection())));
        toolbarItem = item(viewMenu, SWT.CHECK, "&Toolbar", 0, new ToggleToolbarAction(this));
        sidebarItem = item(viewMenu, SWT.CHECK, "&Sidebar", 0, new ToggleSidebarAction(this));

        // F1 is bound directly, with SWT.F1 as the accelerator.
        helpItem = item(helpMenu, SWT.PUSH, "&Help\tF1", SWT.F1, new ShowHelpAction(this));
        aboutItem = item(helpMenu, SWT.PUSH, "&About JPview", 0, new AboutDialogListener(this));
        pageItems = new MenuItem[] { propertiesItem, pageSetupItem };
    }

    private void restoreSettings() {
        // Only the exact text "true" turns the sidebar on; a missing or other value leaves it off.
        sidebarItem.setSelection("true".equals(settings.properties.getProperty("sidebar")));
        // Applies the restored flag at once, with a null event.
        new ToggleSidebarAction(this).widgetSelected(null);
        String size = settings.properties.getProperty("shellsize");
        String location = settings.properties.getProperty("shellloc");
        String find = settings.properties.getProperty("findloc");
        if (size != null) {
            // "1024x768" splits into 1024 and 768. Text without an x, or with a part that is not a
            // number, throws from the index or from parseInt, which ends the constructor.
            String[] wh = size.split("x");
            shell.setSize(Integer.parseInt(wh[0]), Integer.parseInt(wh[1]));
        } else {
            // Without a saved size the window opens at 900 by 700 pixels; without a saved location
            // the shell keeps its default position.
            shell.setSize(900, 700);
        }
        if (location != null) {
            String[] xy = location.split(",");
            shell.setLocation(Integer.parseInt(xy[0]), Integer.parseInt(xy[1]));
        }
        if (find != null) {
            String[] xy = find.split(",");
            // findLocation stays null when no find position was saved.
            findLocation = new Point(Integer.parseInt(xy[0]), Integer.parseInt(xy[1]));
        }
        // The toolbar item is checked on every start; no toolbar setting is read.
        toolbarItem.setSelection(true);
        // Continuous is the inverse of singlepagemode. Only "true" selects single-page mode, so a
        // missing key means continuous and the canvas is left unchanged.
        boolean singlePage = "true".equals(settings.properties.getProperty("singlepagemode"));
        continuousItem.setSelection(!singlePage);
        if (singlePage) {
            canvas.enableSinglePageMode();
        }
    }

    /** The canvas's singlePage flag shows one page at a time; the menu's Continuous stacks them. */
    private void setContinuous(boolean stacked) {
        if (stacked) {
            canvas.disableSinglePageMode();
        } else {
            canvas.enableSinglePageMode();
        }
        // The setting records single-page mode, so it stores the inverse of stacked.
        settings.setSinglePageMode(!stacked);
    }

    private void print() {
        PrinterData data = new PrintDialog(shell).open();
        // open returns null when the print dialog is cancelled, and nothing is printed.
        if (data == null) {
            return;
        }
        // For all pages the range is filled in as 1 to the canvas's page count, for example 1 to
        // 12. Other scopes keep the range chosen in the dialog.
        if (data.scope == PrinterData.ALL_PAGES) {
            data.startPage = 1;
            data.endPage = canvas.pageCount;
        }
        PrintProgressDialog dialog = new PrintProgressDialog(shell);
        // The print thread is assigned to the progress dialog before open is called, so it is in
        // place when the dialog opens.
        dialog.printThread = new PrintThread(display, canvas.pageCache, dialog, canvas.rotation, data,
                loader.fileName, new PrintOptions(settings));
        dialog.open();
    }

    public void setCurrentPage(int page) {
        // page is zero-based and the label shows it one-based, so page 0 of 12 reads "Page 1 /
        // 12". The label uses whatever pageCount holds at the time.
        pageNumber = page + 1;
        pageLabel.setText("Page " + pageNumber + " / " + pageCount);
    }

    /** Called as each document is loaded, which starts at its first page. */
    public void setPageCount(int count) {
        // The count is stored first, so the label built by setCurrentPage shows the new total.
        pageCount = count;
        setCurrentPage(0);
    }

    public void setZoomText(String text) {
        zoomLabel.setText(text);
    }

    public void setTitle(String title) {
        shell.setText(title);
    }

    /** At each load start: the document's items wait for DocumentLoader.setControlsEnabled. */
    public void resetView() {
        // Only the items listed are disabled. Open, the recent files, page setup, exit, the
        // toolbar and sidebar toggles, help and about stay enabled.
        for (MenuItem item : new MenuItem[] { findItem, zoomInItem, reloadItem, fitWidthItem, closeItem,
                zoomOutItem, fitPageItem, actualSizeItem, firstPageItem, previousPageItem, nextPageItem,
                lastPageItem, goToPageItem, printItem, rotateLeftItem, rotateRightItem, continuousItem,
                saveTextItem, propertiesItem }) {
            item.setEnabled(false);
        }
    }

    public void updateRecentMenu(String[] files) {
        // The old items are disposed first, so the submenu is rebuilt from files in the given
        // order.
        for (MenuItem item : recentMenu.getItems()) {
            item.dispose();
        }
        for (String file : files) {
            MenuItem item = new MenuItem(recentMenu, SWT.PUSH);
            // In menu text an ampersand marks a mnemonic, so it is doubled to show literally:
            // "A&B.pdf" becomes "A&&B.pdf".
            item.setText(file.replace("&", "&&"));
            // Each item's listener is given that item's own file path.
            item.addSelectionListener(new RecentFileRemoveListener(this, file));
        }
    }

    public void closeDocument() {
        // The canvas is unloaded first, then the loader is reset, then resetView disables the
        // document items.
        canvas.unload();
        loader.reset();
        resetView();
    }

    public void reload() {
        loader.reload();
    }

    public void refresh() {
        String[] files = settings.getRecentFiles();
        // Opens the first entry of the recent files; an empty list does nothing.
        if (files.length > 0) {
            loader.open(files[0]);
        }
    }

    public void pageUp() {
        canvas.previousPage();
    }

    public void toggleToolbar() {
        ((GridData) toolbarComposite.getLayoutData()).exclude = !toolbarItem.getSelection();
        toolbarComposite.setVisible(toolbarItem.getSelection());
        shell.layout();
    }

    public void enterFullScreen() {
        // fullScreen records what was last requested of the shell.
        fullScreen = true;
        shell.setFullScreen(true);
    }

    public void exitFullScreen() {
        fullScreen = false;
        shell.setFullScreen(false);
    }

    public static void showAbout() {
        // Goes through the static instance, so a viewer must have been constructed; the listener
        // receives a null event.
        new AboutDialogListener(instance).widgetSelected(null);
    }

    public static void showHelp() {
        // The help box is parented to the shell of the viewer built last.
        MessageBox box = new MessageBox(instance.shell, SWT.ICON_INFORMATION | SWT.OK);
        box.setText("JPview Help");
        box.setMessage("Open a PDF with File > Open, a recent file, or by dropping it on the window.\n\n"
                + "Page Up / Page Down, Home / End, arrows: move through the document\n"
                + "Ctrl++ / Ctrl+-: zoom in / out\nCtrl+1: smallest zoom, Ctrl+2: fit width, Ctrl+3: fit page, Ctrl+4: actual size\n"
                + "Ctrl+Shift++ / Ctrl+Shift+-: rotate right / left\nCtrl+L: full screen, Esc: leave it");
        box.open();
    }

    /**
     * These accessors return the viewer's fields as they are, so a value is null until its field
     * has been assigned.
     */
    public static Shell getShell(PdfViewer v) { return v.shell; }
    public static Display getDisplay(PdfViewer v) { return v.display; }
    public static PageCanvas getCanvas(PdfViewer v) { return v.canvas; }
    public static DocumentLoader getLoader(PdfViewer v) { return v.loader; }
    public static PageSettings getSettings(PdfViewer v) { return v.settings; }
    public static Point getFindDialogLocation(PdfViewer v) { return v.findLocation; }
    public static void setFindDialog(PdfViewer v, FindDialog d) { v.findDialog = d; }
    public static FindDialog getFindDialog(PdfViewer v) { return v.findDialog; }
    public static void setShellSize(PdfViewer v, Point p) { v.shellSize = p; }
    public static Point shellSize(PdfViewer v) { return v.shellSize; }
    public static void setShellLocation(PdfViewer v, Point p) { v.shellLocation = p; }
    public static Point shellLocation(PdfViewer v) { return v.shellLocation; }
    public static Menu menuBar(PdfViewer v) { return v.menuBar; }
    public static Menu fileMenu(PdfViewer v) { return v.fileMenu; }
    public static Menu viewMenu(PdfViewer v) { return v.viewMenu; }
    public static Menu helpMenu(PdfViewer v) { return v.helpMenu; }
    public static ToolBar toolBar(PdfViewer v) { return v.toolBar; }
    public static Composite statusBar(PdfViewer v) { return v.statusBar; }
    public static Composite sidebarComposite(PdfViewer v) { return v.sidebarComposite; }
    public static Label pageLabel(PdfViewer v) { return v.pageLabel; }
    public static Label zoomLabel(PdfViewer v) { return v.zoomLabel; }
    public static Label separator(PdfViewer v) { return v.separator; }
    /** The sidebar holds no tree. */
    public static Tree sidebarTree(PdfViewer v) { return null; }
    /**
     * The array itself is returned, so changes made by a caller are seen by the viewer.
     */
    public static Cursor[] dragCursors(PdfViewer v) { return v.dragCursors; }
    public static MenuItem openItem(PdfViewer v) { return v.openItem; }
    public static MenuItem reloadItem(PdfViewer v) { return v.reloadItem; }
    public static MenuItem exitItem(PdfViewer v) { return v.exitItem; }
    public static MenuItem firstPageItem(PdfViewer v) { return v.firstPageItem; }
    public static MenuItem previousPageItem(PdfViewer v) { return v.previousPageItem; }
    public static MenuItem nextPageItem(PdfViewer v) { return v.nextPageItem; }
    public static MenuItem lastPageItem(PdfViewer v) { return v.lastPageItem; }
    public static MenuItem goToPageItem(PdfViewer v) { return v.goToPageItem; }
    public static MenuItem zoomInItem(PdfViewer v) { return v.zoomInItem; }
    public static MenuItem zoomOutItem(PdfViewer v) { return v.zoomOutItem; }
    public static MenuItem fitWidthItem(PdfViewer v) { return v.fitWidthItem; }
    public static MenuItem fitPageItem(PdfViewer v) { return v.fitPageItem; }
    public static MenuItem rotateLeftItem(PdfViewer v) { return v.rotateLeftItem; }
    public static MenuItem rotateRightItem(PdfViewer v) { return v.rotateRightItem; }
    public static MenuItem sidebarItem(PdfViewer v) { return v.sidebarItem; }
    public static MenuItem toolbarItem(PdfViewer v) { return v.toolbarItem; }
    public static MenuItem helpItem(PdfViewer v) { return v.helpItem; }
    public static MenuItem aboutItem(PdfViewer v) { return v.aboutItem; }
    public static Font titleFont(PdfViewer v) { return v.titleFont; }
    public static Image firstPageIcon(PdfViewer v) { return v.firstPageIcon; }
    public static Image previousPageIcon(PdfViewer v) { return v.previousPageIcon; }
    public static Image nextPageIcon(PdfViewer v) { return v.nextPageIcon; }
    public static Image lastPageIcon(PdfViewer v) { return v.lastPageIcon; }
    public static Image zoomInIcon(PdfViewer v) { return v.zoomInIcon; }
    public static Image zoomOutIcon(PdfViewer v) { return v.zoomOutIcon; }
    public static Image thumbnailImage(PdfViewer v) { return v.thumbnailImage; }
}
