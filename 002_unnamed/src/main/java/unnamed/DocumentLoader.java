package unnamed;

import de.obvara.pdf.crypt.COSSecurityException;
import de.obvara.pdf.crypt.PasswordProvider;
import de.obvara.pdf.pd.PDDocument;
import de.obvara.tools.locator.FileLocator;
import de.obvara.tools.locator.URLLocator;

import dk.morling.jpview.PdfViewer;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Cursor;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;

/**
 * Handles loading of PDF documents into a PageCanvas.
 * Manages file/URL opening, password handling,
 * and rendering threads.
 */
public final class DocumentLoader {

    // -- Infrastructure

    /** User settings. */
    private final PageSettings preferences;

    /** The SWT display. */
    final Display display;

    /** The main window, for dialog parenting and cursor management. */
    final Shell shell;

    /** The arrow cursor shown when idle. */
    private final Cursor defaultCursor;

    /** The wait cursor shown while loading. */
    private final Cursor busyCursor;

    /** The parent viewer for title updates and menu state. */
    private final PdfViewer viewer;

    /** The page canvas being loaded into. */
    final PageCanvas canvas;

    // -- Shared state between threads

    /** Shared mouse state, set suppressed during loading. */
    private final ViewerMouseListener mouseHandler;

    /** Shared key state, locked during loading. */
    private final ViewerKeyListener keyHandler;

    /** Flag set true when a password was needed. */
    public boolean passwordUsed = false;

    /** Display name of the loaded file. */
    public String fileName;

    // -- Local state

    /** Source path/URL currently loaded, or {@code null}. */
    private String currentSource = null;

    /**
     * Constructs a DocumentLoader with all required references.
     *
     * @param viewer        the parent viewer
     * @param preferences   the user settings handler
     * @param display       the SWT display
     * @param shell         the main window
     * @param canvas        the page canvas to load into
     */
    public DocumentLoader(PdfViewer viewer, PageSettings preferences,
                             Display display, Shell shell, PageCanvas canvas) {
        this.viewer = viewer;
        this.preferences = preferences;
        this.display = display;
        this.shell = shell;
        this.canvas = canvas;
        // The loader locks the same mouse and key handler objects the canvas uses.
        this.mouseHandler = canvas.mouseHandler;
        this.keyHandler = canvas.keyHandler;
        this.defaultCursor = PdfViewer.arrowCursor;
        this.busyCursor = PdfViewer.waitCursor;
    }

    /**
     * Resets the viewer state for a new document.
     */
    public final void reset() {
        // Clearing currentSource lets the next open load the same path again.
        fileName = null;
        currentSource = null;
    }

    /**
     * Opens a file selection dialog.
     */
    public final void openFileDialog() {
        String lastDir = preferences.getLastDirectory();

        // A remembered directory that no longer exists falls back to the home directory; with none
        // remembered, the dialog uses its default start.
        if (lastDir != null) {
            File dir = new File(lastDir);
            if (!dir.exists()) {
                lastDir = System.getProperty("user.home");
            }
        }

        FileDialog fd = new FileDialog(shell, SWT.OPEN);
        String[] filterExt = {"*.pdf", "*.*"};
        // Extensions and names pair up by index.
        fd.setFilterExtensions(filterExt);
        String[] filterNames = {"PDF-files (*.pdf)",
                "All files (*.*)"};
        fd.setFilterNames(filterNames);
        fd.setFilterPath(lastDir);
        String path = fd.open();
        // null means the dialog was cancelled.
        if (path != null) {
            open(path);
        }
    }

    /**
     * Shows a file save dialog and writes the extracted text.
     */
    public final void saveText() {
        ExtractedText locator = canvas.hitLocator;
        // Text extraction fills hitLocator; until then there is nothing to write.
        if (locator == null) {
            MessageBox mb = new MessageBox(shell, SWT.ICON_INFORMATION | SWT.OK);
            mb.setText("JPview");
            mb.setMessage("Text is not ready yet.");
            mb.open();
            return;
        }

        String lastDir = preferences.getLastDirectory();

        if (lastDir != null) {
            File dir = new File(lastDir);
            if (!dir.exists()) {
                lastDir = System.getProperty("user.home");
            }
        }

        FileDialog fd = new FileDialog(shell, SWT.SAVE);
        String[] filterExt = {"*.txt", "*.*"};
        fd.setFilterExtensions(filterExt);
        String[] filterNames = {"Text Files (*.txt)",
                "All files (*.*)"};
        fd.setFilterNames(filterNames);
        fd.setFilterPath(lastDir);
        fd.setOverwrite(true);
        String fileName = this.fileName;

        // Offers the document name with .pdf swapped for .txt: "Report.PDF" becomes "Report.txt".
        // Other names are offered unchanged.
        if (fileName.toLowerCase().endsWith(".pdf")) {
            // Replace the '.pdf' suffix by '.txt'
            fileName = fileName.substring(0, fileName.length() - 4) + ".txt";
        }

        fd.setFileName(fileName);
        String path = fd.open();
        // Cancelling returns null; the remembered directory changes only after a file has been
        // written.
        if (path != null && !path.equals("")) {
            locator.writeText(path);

            File f = new File(path);

            // If the canonical path cannot be resolved, the remembered directory stays as it was.
            try {
                String dir = f.getParentFile().getCanonicalPath();
                preferences.setLastDirectory(dir);
            } catch (IOException ioEx) {
            }
        }
    }

    /**
     * Opens a PDF from a file path or URL string.
     * Dispatches to {@link #openFile(String)} or
     * {@link #openUrl(URL)}.
     *
     * @param path the file path or HTTP URL
     * @return {@code true} if opened successfully
     */
    public final boolean open(String path) {
        // Any string starting with "http", https included, is treated as a URL. A malformed URL
        // and a failed load both show the damaged-shortcut message.
        if (path.startsWith("http")) {
            URL url;

            try {
                url = new URL(path);

                try {
                    openUrl(url);

                    return true;
                } catch (Exception openEx) {
                    showDamagedShortcut(path);

                    return false;
                }
            } catch (MalformedURLException urlEx) {
                showDamagedShortcut(path);

                return false;
            }
        }

        File f = new File(path);
        String absPath = f.getAbsolutePath();
        String fileName = f.getName();

        // Lower-cased so .PDF, .LNK and .URL match too; absPath keeps the original case.
        fileName = fileName.toLowerCase();

        if (fileName.endsWith(".pdf")) {
            try {
                openFile(absPath);

                return true;
            } catch (Exception openEx) {
                showCannotOpen(absPath);

                return false;
            }
        }

        if (fileName.endsWith(".lnk")) {
            try {
                String filePath = new ShortcutResolver(f).target;

                // Unlike the file-name test, this suffix test is case-sensitive; any other target
                // counts as a damaged shortcut.
                if (filePath.endsWith(".pdf")) {
                    try {
                        openFile(filePath);

                        return true;
                    } catch (Exception openEx) {
                        showDamagedShortcut(absPath);

                        return false;
                    }
                }

                showDamagedShortcut(absPath);

                return false;
            } catch (IOException | ParseException ex) {
                showDamagedShortcut(absPath);

                return false;
            }
        }

        if (fileName.endsWith(".url")) {
            String url;
            FileInputStream fstream = null;

            try {
                fstream = new FileInputStream(absPath);

                // Get the object of DataInputStream
                DataInputStream in = new DataInputStream(fstream);
                BufferedReader br = new BufferedReader(new InputStreamReader(in));
                // Skip the first line
                br.readLine();
                // The URL is taken from the second line after a four-character key such as URL=. A
                // missing or shorter second line throws and ends in the damaged-shortcut message.
                String secondLine = br.readLine();

                url = secondLine.substring(4, secondLine.length());
                in.close();
                openUrl(new URL(url));

                return true;
            } catch (Exception e) {
                // A shortcut that fails before in.close() still has its stream closed here.
                try {
                    if (fstream != null) {
                        fstream.close();
                    }
                } catch (IOException closeEx) {
                }

                showDamagedShortcut(absPath);

                return false;
            }
        }

        // Any other extension is refused without reading the file.
        showCannotOpen(absPath);

        return false;
    }

    /**
     * Reloads the current local file.
     */
    public final void reload() {
        // Only local files are reread; a URL source, or no source, makes this do nothing.
        if (currentSource != null &&
                !currentSource.startsWith("http")) {
            String fileName = currentSource;
            beginLoading();
            PDDocument doc = null;
            // Cleared here and set again only if a password opens the file.
            passwordUsed = false;

            // Open the document
            try {
                doc = PDDocument.createFromLocator(new FileLocator(fileName));
            } catch (Exception ex) {
                if (ex.getCause() instanceof COSSecurityException) {
                    // Ask for password
                    while (doc == null) {
                        String password = (String) (new PasswordDialog(
                                shell, fileName).open());

                        if (password == null) {
                            // The password dialog was cancelled
                            if (currentSource != null) {
                                setControlsEnabled(true);
                            } else {
                                setControlsEnabled(false);
                            }

                            return;
                        }

                        doc = openFileWithPassword(fileName, password);
                    }
                } else {
                    if (currentSource != null) {
                        setControlsEnabled(true);
                    } else {
                        setControlsEnabled(false);
                    }

                    showCannotOpen(fileName);

                    return;
                }
            }

            if (doc != null) {
                // Read before openDocument swaps the document in.
                boolean hadDocument = canvas.document != null;
                canvas.openDocument(doc);

                // Unlike openFile, the render starts from the canvas's current page, not page 0.
                int page = canvas.currentPage;

                viewer.setPageCount(doc.getPageTree().getCount());

                PageSlot slot = canvas.pageCache.slots[page];

                new ReloadWaitThread(this, slot, hadDocument).start();
            } else {
                if (currentSource != null) {
                    setControlsEnabled(true);
                } else {
                    setControlsEnabled(false);
                }

                showCannotOpen(fileName);
            }
        }
    }

    /**
     * Opens a local PDF file from the given path.
     * Supports password-protected files by prompting
     * the user via {@link PasswordDialog}.
     *
     * @param path absolute file path
     * @throws Exception if the file cannot be opened
     */
    private void openFile(String path) throws Exception {
        PDDocument doc = null;
        String fileName;
        File f;
        int page;

        // Opening the source already shown does nothing; reload() rereads it.
        if (currentSource != null) {
            if (currentSource.equals(path)) {
                return;
            }
        }

        // From here every early exit must call setControlsEnabled to undo the busy cursor and
        // input lock.
        beginLoading();
        passwordUsed = false;

        // Open the document
        try {
            doc = PDDocument.createFromLocator(new FileLocator(path));
        } catch (Exception ex) {
            // Only a COSSecurityException as the cause counts as an encrypted document. Any other
            // failure throws to open(), which shows the error.
            if (ex.getCause() instanceof COSSecurityException) {
                // Ask for password
                while (doc == null) {
                    String password = (String) (new PasswordDialog(
                            shell, path).open());

                    if (password == null) {
                        // The password dialog was cancelled
                        if (currentSource != null) {
                            setControlsEnabled(true);
                        } else {
                            setControlsEnabled(false);
                        }

                        // Cancelling returns normally, so open() returns true and shows no error.
                        return;
                    }

                    doc = openFileWithPassword(path, password);
                }
            } else {
                // Menus are re-enabled only if an earlier document is still loaded; either way the
                // cursor and input are restored.
                if (currentSource != null) {
                    setControlsEnabled(true);
                } else {
                    setControlsEnabled(false);
                }

                throw new Exception();
            }
        }

        if (doc != null) {
            // currentSource changes only once a document has opened, so a failed open keeps the
            // previous source.
            currentSource = path;
            f = new File(path);
            fileName = f.getName();

            try {
                String dir = f.getParentFile().getCanonicalPath();
                preferences.setLastDirectory(dir);
            } catch (IOException e) {
                if (currentSource != null) {
                    setControlsEnabled(true);
                } else {
                    setControlsEnabled(false);
                }

                throw new Exception();
            }

            // Update recent files
            addRecentFile(path);

            this.fileName = fileName;

            viewer.setTitle(fileName + " - JPview");
            viewer.setPageCount(doc.getPageTree().getCount());

            // Read before replaceDocument; it records whether a document was already shown before
            // this one.
            boolean hadDocument = canvas.document != null;
            canvas.replaceDocument(doc);
            // A newly opened document always starts at the first page.
            page = 0;

            PageSlot slot = canvas.pageCache.slots[page];

            new RenderWaitThread(this, slot, hadDocument).start();
        } else {
            if (currentSource != null) {
                setControlsEnabled(true);
            } else {
                setControlsEnabled(false);
            }

            throw new Exception();
        }
    }

    /**
     * Opens a PDF from an HTTP URL.
     * Handles password-protected URLs via {@link PasswordDialog}.
     *
     * @param url the HTTP URL to the PDF document
     * @throws Exception if the URL cannot be opened
     */
    private void openUrl(URL url) throws Exception {
        PDDocument doc = null;
        String fileName;
        int page;

        if (currentSource != null) {
            // Compared with the URL's string form, which is also the form stored in the recent
            // list.
            if (currentSource.equals(url.toString())) {
                return;
            }
        }

        beginLoading();
        passwordUsed = false;

        // Open the document
        try {
            doc = PDDocument.createFromLocator(new URLLocator(url));
        } catch (Exception ex) {
            if (ex.getCause() instanceof COSSecurityException) {
                // Ask for password
                while (doc == null) {
                    String password = (String) (new PasswordDialog(shell,
                            url.toString()).open());

                    if (password == null) {
                        // The password dialog was cancelled
                        if (currentSource != null) {
                            setControlsEnabled(true);
                        } else {
                            setControlsEnabled(false);
                        }

                        return;
                    }

                    doc = openUrlWithPassword(url, password);
                }
            } else {
                ex.printStackTrace();

                if (currentSource != null) {
                    setControlsEnabled(true);
                } else {
                    setControlsEnabled(false);
                }

                throw new Exception();
            }
        }

        if (doc != null) {
            currentSource = url.toString();

            // Update recent files
            addRecentFile(url.toString());

            // The display name comes from the document name plus .pdf, not from the URL path.
            fileName = doc.getName() + ".pdf";
            this.fileName = fileName;

            viewer.setTitle(fileName + " - JPview");
            viewer.setPageCount(doc.getPageTree().getCount());

            // Disable canvas, mouse and keys during loading
            beginLoading();

            boolean hadDocument = canvas.document != null;
            canvas.replaceDocument(doc);
            page = 0;

            PageSlot slot = canvas.pageCache.slots[page];

            new DocumentWaitThread(this, slot, hadDocument).start();
        } else {
            if (currentSource != null) {
                setControlsEnabled(true);
            } else {
                setControlsEnabled(false);
            }

            throw new Exception();
        }
    }

    /**
     * Attempts to open a password-protected URL document.
     *
     * @param url      the URL
     * @param password the password entered by the user
     * @return the opened document, or {@code null} if
     *         the password is wrong
     */
    private PDDocument openUrlWithPassword(URL url,
                                                   String password) {
        PDDocument doc = null;

        if (password != null) {
            try {
                Map<Object, Object> config = new HashMap<Object, Object>();
                // A fresh config per call, so the password applies to this open only.
                char[] c = password.toCharArray();
                PasswordProvider.setPasswordProvider(config, new CharArrayPasswordProvider(c));
                doc = PDDocument.createFromLocator(new URLLocator(url), config);
            } catch (Exception ex) {
                if (ex.getCause() instanceof COSSecurityException) {
                    showWrongPasswordMessage();
                }

                return null;
            }

            passwordUsed = true;
        }

        return doc;
    }

    /**
     * Attempts to open a password-protected local file.
     *
     * @param path     absolute file path
     * @param password the password entered by the user
     * @return the opened document, or {@code null} if
     *         the password is wrong
     */
    private PDDocument openFileWithPassword(String path,
                                                    String password) {
        PDDocument doc = null;

        if (password != null) {
            try {
                Map<Object, Object> config = new HashMap<Object, Object>();
                char[] c = password.toCharArray();
                PasswordProvider.setPasswordProvider(config, new CharArrayPasswordProvider(c));
                doc = PDDocument.createFromLocator(new FileLocator(path), config);
            } catch (Exception ex) {
                // Only a wrong password shows a message; any other failure returns null without
                // one and the caller prompts again.
                if (ex.getCause() instanceof COSSecurityException) {
                    showWrongPasswordMessage();
                }

                return null;
            }

            // Set only once a password has opened the document; every new load clears it first.
            passwordUsed = true;
        }

        return doc;
    }

    /**
     * Updates the recent files list and the viewer's
     * recent menu.
     *
     * @param path the file path or URL to add
     */
    private void addRecentFile(String path) {
        String[] recentFiles = preferences.getRecentFiles();
        int index = -1;

        // Matching uses exact string equality, so the same file spelled differently gets its own
        // entry.
        for (int i = 0; i < recentFiles.length; i++) {
            if (recentFiles[i].equals(path)) {
                index = i;
                break;
            }
        }

        String[] newFileList;

        // A known entry moves to the front and the list keeps its length: adding B to [A, B, C]
        // gives [B, A, C].
        if (index != -1) {
            newFileList = new String[recentFiles.length];
            newFileList[0] = path;
            int offset = 1;

            for (int i = 0; i < recentFiles.length; i++) {
                if (i != index) {
                    newFileList[offset] = recentFiles[i];
                    offset++;
                }
            }
        } else {
            // A new entry is prepended and the list is capped at five, dropping the oldest: adding
            // F to [A, B, C, D, E] gives [F, A, B, C, D]. A longer stored list is also cut to
            // five.
            if ((recentFiles.length + 1) >= 5) {
                newFileList = new String[5];
                newFileList[0] = path;

                for (int i = 0; i < 4; i++) {
                    newFileList[i + 1] = recentFiles[i];
                }
            } else {
                newFileList = new String[recentFiles.length + 1];
                newFileList[0] = path;

                for (int i = 0; i < recentFiles.length; i++) {
                    newFileList[i + 1] = recentFiles[i];
                }
            }
        }

        // Preferences and the recent menu receive the same new array.
        preferences.setRecentFiles(newFileList);

        // Update the recent files menu with new contents
        viewer.updateRecentMenu(newFileList);
    }

    /**
     * Shows the busy cursor, suppresses mouse, and locks
     * keyboard input during loading.
     */
    private void beginLoading() {
        // Disable canvas, mouse and keys during loading
        viewer.resetView();
        // Mouse and keys stay blocked until setControlsEnabled runs.
        shell.setCursor(busyCursor);
        mouseHandler.setSuppressed(true);
        keyHandler.locked = true;
    }

    /**
     * Ends loading: restores the cursor and the mouse and keyboard
     * input, and enables the document menu items if requested.
     *
     * @param enabled {@code true} to also enable the menu items
     */
    public final void setControlsEnabled(boolean enabled) {
        if (enabled) {
            // Enable all menu items
            viewer.fileMenuItem.setMenu(viewer.fileMenu);
            viewer.openItem.setEnabled(true);
            viewer.findItem.setEnabled(true);
            viewer.zoomInItem.setEnabled(true);
            viewer.reloadItem.setEnabled(true);
            viewer.fitWidthItem.setEnabled(true);
            viewer.pageItems[0].setEnabled(true);
            viewer.pageItems[1].setEnabled(true);
            viewer.closeItem.setEnabled(true);
            viewer.zoomOutItem.setEnabled(true);
            viewer.fitPageItem.setEnabled(true);
            viewer.actualSizeItem.setEnabled(true);
            viewer.firstPageItem.setEnabled(true);
            viewer.previousPageItem.setEnabled(true);
            viewer.nextPageItem.setEnabled(true);
            viewer.lastPageItem.setEnabled(true);
            viewer.goToPageItem.setEnabled(true);
            viewer.printItem.setEnabled(true);
            viewer.rotateLeftItem.setEnabled(true);
            viewer.rotateRightItem.setEnabled(true);
            viewer.continuousItem.setEnabled(true);
            viewer.aboutItem.setEnabled(true);
            viewer.saveTextItem.setEnabled(true);
        }

        // Runs whether or not menus were enabled, so false still restores the cursor and input.
        shell.setCursor(defaultCursor);
        mouseHandler.setSuppressed(false);
        keyHandler.locked = false;
    }

    /**
     * Shows an error message for an incorrect password.
     */
    private void showWrongPasswordMessage() {
        MessageBox mb = new MessageBox(shell, SWT.ICON_INFORMATION | SWT.OK);
        mb.setText("JPview");
        mb.setMessage("The password is incorrect. "
                + "Please make sure that Caps Lock is not on by mistake, and try again.");
        mb.open();
    }

    /**
     * Shows an error message when a file cannot be opened.
     *
     * @param path the file path that failed
     */
    public final void showCannotOpen(String path) {
        MessageBox mb = new MessageBox(shell, SWT.ICON_INFORMATION | SWT.OK);
        mb.setText("JPview");
        mb.setMessage("JPview could not open '" + path
                + "' because it is either not a supported file type "
                + "or because the file has been damaged.");
        mb.open();
    }

    /**
     * Shows an error message for a damaged or missing
     * shortcut file.
     *
     * @param path the shortcut path that failed
     */
    private void showDamagedShortcut(String path) {
        MessageBox mb = new MessageBox(shell, SWT.ICON_INFORMATION | SWT.OK);
        mb.setText("JPview");
        mb.setMessage("JPview could not open '" + path
                + "' because the file has been damaged "
                + "or the file that this shortcut refers to has been deleted.");
        mb.open();
    }

    // Boyer-Moore search tables

    private static void buildBadCharTable(char[] needleArray,
                                          int[] badCharArray) {
        // badCharArray must hold at least 65536 entries. Every Java char value has a slot, so any
        // text character can index it directly.
        int needleLength = needleArray.length;

        // Characters that do not occur in the needle shift by the full needle length.
        for (int i = 0; i < 65536; i++) {
            badCharArray[i] = needleLength;
        }

        // The last needle character is left out, so each entry is the distance from that
        // character's rightmost earlier occurrence to the end. For "abcab": a=1, b=3, c=2, every
        // other char 5.
        for (int i = 0; i < (needleLength - 1); i++) {
            badCharArray[needleArray[i]] = needleLength - i - 1;
        }
    }

    private static void buildGoodSuffixTable(char[] needleArray,
                                             int[] suffixArray) {
        // suff[i] is the length of the longest substring ending at i that is also a suffix of the
        // needle. An empty needle makes the index below -1, so the call throws
        // ArrayIndexOutOfBoundsException.
        int[] suff = new int[needleArray.length];
        int f = 0;
        int needleLength = needleArray.length;
        suff[needleArray.length - 1] = needleArray.length;
        int g = needleArray.length - 1;

        for (int i = needleArray.length - 2; i >= 0; --i) {
            if ((i > g) && (suff[i + needleArray.length - 1 - f] < (i - g))) {
                suff[i] = suff[i + needleArray.length - 1 - f];
            } else {
                if (i < g) {
                    g = i;
                }

                f = i;

                while ((g >= 0) && needleArray[g] ==
                        needleArray[g + needleArray.length - 1 - f]) {
                    --g;
                }

                suff[i] = f - g;
            }
        }

        for (int i = 0; i < needleLength; i++) {
            suffixArray[i] = needleLength;
        }

        int j = 0;

        // First pass: where a prefix of the needle is also a suffix, still-unset shifts take the
        // distance that lines that prefix up with the matched suffix.
        for (int i = needleLength - 1; i >= 0; i--) {
            if (suff[i] == (i + 1)) {
                for (; j < ((needleLength - 1) - i); j++) {
                    if (suffixArray[j] == needleLength) {
                        suffixArray[j] = (needleLength - 1) - i;
                    }
                }
            }
        }

        // Second pass: shifts for suffixes that reoccur inside the needle. A later i overwrites an
        // earlier one. For "aa" the table ends as [1, 2].
        for (int i = 0; i <= (needleLength - 2); i++) {
            suffixArray[needleLength - 1 - suff[i]] = needleLength -
                    1 - i;
        }
    }

    /**
     * Finds all occurrences of a literal pattern within
     * the given text using Boyer-Moore search.
     *
     * @param pattern the search pattern
     * @param text the text to search in
     * @return a list of Integer offsets of each match
     */
    public static List findAllOccurrences(String pattern, String text) {
        char[] needle = pattern.toCharArray();
        char[] haystack = text.toCharArray();
        int i = 0;
        int j = 0;
        int needleLength = needle.length;
        int haystackLength = haystack.length;
        // Holds Integer start offsets in ascending order.
        List occurrences = new ArrayList();

        int[] suffixArray = new int[needle.length];
        int[] badCharArray = new int[65536];
        buildGoodSuffixTable(needle, suffixArray);
        buildBadCharTable(needle, badCharArray);

        // Each i is one alignment of the needle against the text. A needle longer than the text
        // runs no iteration and returns an empty list.
        while (i <= haystackLength - needleLength) {
            // Test if match
            for (j = needleLength - 1;
                 ((j >= 0) && (needle[j] == haystack[j + i]));
                 j--) {
            }

            // On a full match the shift is the needle's period, so overlapping matches are all
            // reported: "aa" in "aaaa" gives 0, 1 and 2.
            if (j < 0) {
                occurrences.add(Integer.valueOf(i));

                // Shift to next char
                i += suffixArray[0];
            } else {
                // The bad-character term is measured from the mismatch at j. It can be zero or
                // negative when the text character occurs right of j in the needle, so the larger
                // of the two shifts is used.
                i += Math.max(suffixArray[j],
                        (badCharArray[haystack[j + i]] - needleLength + 1 +
                                j));
            }
        }

        return occurrences;
    }
}
