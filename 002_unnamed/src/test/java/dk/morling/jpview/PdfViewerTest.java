/*
 * Exercises the viewer end to end on the default SWT display, building real PDF files with PDFBox
 * and pointing user.home at a static JUnit temp directory so the .jpview settings file and
 * recent-files list land there and carry over from one start to the next. Helpers pump the event
 * loop until a condition holds, send synthetic selection and key events straight to widgets, and
 * read pixels back from the painted canvas. A dialog step is scheduled with timerExec before the
 * selection that opens the dialog, because that selection returns only after the dialog closes.
 * Native message and file dialogs are answered by posting Return keys to the OS.
 */
package dk.morling.jpview;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.encryption.AccessPermission;
import org.apache.pdfbox.pdmodel.encryption.StandardProtectionPolicy;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.font.Standard14Fonts;
import org.apache.pdfbox.pdmodel.interactive.action.PDActionURI;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationLink;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Widget;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Nested;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import de.obvara.swt.SWTTestSupport;
import unnamed.FindDialog;

/** The viewer's jobs, driven through PdfViewer's own construction on a settings file in a temp home. */
class PdfViewerTest {
    /**
     * Static, so one directory serves every test in the class, nested ones included, and settings
     * written by one viewer are what the next start reads.
     */
    @TempDir
    static Path home;
    /**
     * Kept so restoreHome can put user.home back after all tests.
     */
    private static String realHome;
    private static String pdf;
    /**
     * Tests run on the thread that owns this display, so they touch widgets directly and must pump
     * its events themselves.
     */
    private final Display display = Display.getDefault();
    private PdfViewer viewer;

    @BeforeAll
    static void setUp() throws Exception {
        realHome = System.getProperty("user.home");
        // Set before any viewer is built, so every settings read and write, including the .jpview
        // file checked later, goes to the temp home.
        System.setProperty("user.home", home.toString());
        pdf = home.resolve("three.pdf").toString();
        try (PDDocument doc = new PDDocument()) {
            // Three page sizes, with the second page turned 90 degrees, so the viewer has to lay
            // out mixed sizes and a rotation.
            PDRectangle[] sizes = { PDRectangle.LETTER, PDRectangle.A5, PDRectangle.A4 };
            for (int i = 0; i < sizes.length; i++) {
                PDPage page = new PDPage(sizes[i]);
                page.setRotation(i == 1 ? 90 : 0);
                doc.addPage(page);
                try (PDPageContentStream content = new PDPageContentStream(doc, page)) {
                    // Pure red fill over each whole page; pagePainted looks for red above 200 and
                    // green below 60 at the canvas centre.
                    content.setNonStrokingColor(1f, 0f, 0f);
                    content.addRect(0, 0, sizes[i].getWidth(), sizes[i].getHeight());
                    content.fill();
                }
            }
            doc.save(pdf);
        }
    }

    @AfterAll
    static void restoreHome() {
        System.setProperty("user.home", realHome);
    }

    @AfterEach
    void close() {
        // Tests that exit already dispose the shell, so disposal happens only when it is still
        // open.
        if (viewer != null && !viewer.shell.isDisposed()) {
            viewer.shell.dispose();
        }
    }

    private void waitFor(BooleanSupplier condition) {
        // Gives up after 20 seconds, and the final assertion then fails the test instead of
        // hanging.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            // readAndDispatch returns false when no event is pending; sleep then blocks until one
            // arrives, so callers queue a timer when nothing else would wake it.
            if (!display.readAndDispatch()) {
                display.sleep();
            }
        }
        assertTrue(condition.getAsBoolean());
    }

    /** Runs the event loop for half a second, in which the window paints what changed. */
    private void settle() {
        long end = System.currentTimeMillis() + 500;
        // The empty timer wakes display.sleep at the deadline; without it the loop could sleep
        // well past 500 ms when nothing else happens.
        display.timerExec(500, () -> { });
        waitFor(() -> System.currentTimeMillis() >= end);
    }

    private void start(String... args) {
        // The same wake-up trick: an empty timer in 100 ms keeps the first sleep in waitFor from
        // blocking indefinitely.
        display.timerExec(100, () -> { });
        viewer = PdfViewer.open(display, args);
        // The Go To Page item being enabled is taken as the sign that the document finished
        // loading; with no arguments nothing loads, so there is nothing to wait for.
        if (args.length > 0) {
            waitFor(() -> viewer.goToPageItem.getEnabled());
        }
    }

    private static void select(Widget item) {
        // A bare Selection event reaches only the widget's listeners and changes no check state,
        // which is why tests set a check item's selection before calling this.
        item.notifyListeners(SWT.Selection, new Event());
    }

    private void key(int keyCode, int stateMask) {
        Event event = new Event();
        event.keyCode = keyCode;
        event.stateMask = stateMask;
        // Sent straight to the canvas listeners with only keyCode and stateMask, so neither focus
        // nor a typed character is involved.
        viewer.canvas.notifyListeners(SWT.KeyDown, event);
        waitFor(() -> true);
    }

    /** The canvas as painted now. */
    private ImageData canvasShot() {
        // redraw followed by update makes pending painting finish before the copy, so the shot
        // shows the current state.
        viewer.canvas.redraw();
        viewer.canvas.update();
        Image shot = new Image(display, viewer.canvas.getClientArea().width, viewer.canvas.getClientArea().height);
        GC gc = new GC(viewer.canvas);
        gc.copyArea(shot, 0, 0);
        gc.dispose();
        // The ImageData stays usable after the image is disposed, so the image is freed here.
        ImageData data = shot.getImageData();
        shot.dispose();
        return data;
    }

    private static boolean dark(ImageData data, int x, int y) {
        // Black and red both have a low green channel, so both count as dark and white does not.
        return data.palette.getRGB(data.getPixel(x, y)).green < 128;
    }

    /** Whether the canvas shows red page pixels at its centre. */
    private boolean pagePainted() {
        ImageData data = canvasShot();
        // Checks a single pixel at the canvas centre; the red fill from setUp gives red near 255
        // and green near 0 there.
        int pixel = data.getPixel(data.width / 2, data.height / 2);
        return data.palette.getRGB(pixel).red > 200 && data.palette.getRGB(pixel).green < 60;
    }

    @Test
    void startOpensTheArgumentAndASecondStartRestoresWindowAndRecentFiles() {
        start(pdf);
        assertEquals("three.pdf - JPview", viewer.shell.getText());
        assertEquals("Page 1 / 3", viewer.pageLabel.getText());
        assertTrue(viewer.zoomLabel.getText().endsWith("%"));
        // Bounds are set so the next start can be checked for the restored 700 by 500 size.
        viewer.shell.setBounds(30, 40, 700, 500);
        waitFor(() -> true);
        // Closing the shell stores the window size and recent files in the settings file, which
        // the start with no arguments then reads back.
        viewer.shell.close();
        start();
        assertEquals(700, viewer.shell.getSize().x);
        assertEquals(500, viewer.shell.getSize().y);
        assertEquals(pdf, viewer.recentMenu.getItem(0).getText());
    }

    @Test
    void openFromTheRecentMenuAndRefuseADamagedFile() throws Exception {
        start(pdf);
        viewer.shell.close();
        start();
        select(viewer.recentMenu.getItem(0));
        waitFor(() -> viewer.goToPageItem.getEnabled());
        assertEquals("three.pdf - JPview", viewer.shell.getText());
        // The last directory is stored as a canonical path, so the comparison uses the canonical
        // form of the temp home.
        assertEquals(home.toFile().getCanonicalPath(), viewer.settings.getLastDirectory());
        File damaged = home.resolve("damaged.pdf").toFile();
        // A bare header does not make a readable PDF, so loading this file fails.
        Files.writeString(damaged.toPath(), "%PDF-1.4 not a document");
        // open shows a native error box; Return dismisses it, open returns false and the document
        // already shown stays.
        answeringNativeDialog(() -> assertFalse(viewer.loader.open(damaged.getPath())));
        assertEquals("three.pdf - JPview", viewer.shell.getText());
        viewer.settings.setRecentFiles(new String[] { damaged.getPath() });
        viewer.updateRecentMenu(viewer.settings.getRecentFiles());
        // Picking a recent entry that fails to open removes it from the menu, leaving the menu
        // empty here.
        answeringNativeDialog(() -> select(viewer.recentMenu.getItem(0)));
        assertEquals(0, viewer.recentMenu.getItemCount());
    }

    /** Runs the step, pressing Return every half second for the native dialog it opens. */
    private void answeringNativeDialog(Runnable step) {
        // An array so the lambda can set it; the Return presses start before step runs because
        // step blocks while the native dialog is open, and they stop on the first tick after step
        // returns.
        boolean[] done = { false };
        pressingReturnUntil(() -> done[0]);
        step.run();
        done[0] = true;
    }

    /** Presses Return every half second, for a native dialog whenever it opens, until done. */
    private void pressingReturnUntil(BooleanSupplier done) {
        // An anonymous class rather than a lambda, since it re-schedules itself through this every
        // 500 ms until done.
        display.timerExec(500, new Runnable() {
            public void run() {
                if (!done.getAsBoolean()) {
                    pressReturn();
                    display.timerExec(500, this);
                }
            }
        });
    }

    private void pressReturn() {
        for (int type : new int[] { SWT.KeyDown, SWT.KeyUp }) {
            Event event = new Event();
            event.type = type;
            event.keyCode = SWT.CR;
            // display.post injects OS-level key events, which reach native dialogs that
            // notifyListeners cannot.
            display.post(event);
        }
    }

    @Test
    void pagesRenderAndNavigateByMenuKeysAndGoToPage() {
        start(pdf);
        assertTrue(pagePainted());
        select(viewer.nextPageItem);
        assertEquals("Page 2 / 3", viewer.pageLabel.getText());
        key(SWT.END, 0);
        assertEquals("Page 3 / 3", viewer.pageLabel.getText());
        key(SWT.HOME, 0);
        assertEquals("Page 1 / 3", viewer.pageLabel.getText());
        // Runs inside the Go To Page dialog's own event loop: an empty field disables the go
        // button, then page 3 is entered and confirmed.
        display.timerExec(300, () -> {
            Shell dialog = viewer.shell.getShells()[0];
            Text page = SWTTestSupport.find(dialog, Text.class).get(0);
            Button go = SWTTestSupport.find(dialog, Button.class).get(0);
            page.setText("");
            assertFalse(go.getEnabled());
            page.setText("3");
            select(go);
        });
        select(viewer.goToPageItem);
        assertEquals("Page 3 / 3", viewer.pageLabel.getText());
        // Unchecking before the selection event makes it switch to single-page view.
        viewer.continuousItem.setSelection(false);
        select(viewer.continuousItem);
        assertTrue(viewer.canvas.singlePage);
        select(viewer.previousPageItem);
        assertEquals("Page 2 / 3", viewer.pageLabel.getText());
    }

    @Test
    void zoomFitAndRotate() {
        start(pdf);
        String zoom = viewer.zoomLabel.getText();
        select(viewer.zoomInItem);
        assertNotEquals(zoom, viewer.zoomLabel.getText());
        // Actual size brings back the starting zoom text, so the viewer opens at actual size.
        select(viewer.actualSizeItem);
        assertEquals(zoom, viewer.zoomLabel.getText());
        select(viewer.fitWidthItem);
        // The 8 subtracted on both sides cancels out; with a client width of 700, contentWidth
        // must fall between 698 and 702.
        assertEquals(viewer.canvas.getClientArea().width - 8, viewer.canvas.contentWidth - 8, 2);
        select(viewer.rotateRightItem);
        assertEquals(90, viewer.canvas.rotation);
    }

    @Test
    void fullScreenToolbarSidebarCloseAndExitKeepTheSettings() throws Exception {
        start(pdf);
        // Ctrl+L enters full screen and Esc leaves it.
        key('l', SWT.CTRL);
        assertTrue(viewer.fullScreen);
        key(SWT.ESC, 0);
        assertFalse(viewer.fullScreen);
        // Closes the About box from inside its own event loop half a second after it opens; help
        // instead opens a native dialog answered by Return.
        display.timerExec(500, () -> viewer.shell.getShells()[0].close());
        select(viewer.aboutItem);
        answeringNativeDialog(() -> select(viewer.helpItem));
        select(viewer.reloadItem);
        // Reload is awaited the same way as a first load.
        waitFor(() -> viewer.goToPageItem.getEnabled());
        viewer.toolbarItem.setSelection(false);
        select(viewer.toolbarItem);
        assertFalse(viewer.toolbarComposite.getVisible());
        viewer.sidebarItem.setSelection(true);
        select(viewer.sidebarItem);
        // A heightHint of -1, SWT.DEFAULT, lets the layout give the shown sidebar its computed
        // height.
        assertEquals(-1, viewer.sidebarData.heightHint);
        select(viewer.closeItem);
        // Closing the document resets the title to the bare program name.
        assertEquals("JPview", viewer.shell.getText());
        select(viewer.exitItem);
        assertTrue(viewer.shell.isDisposed());
        // Exit writes the settings file, whose text must hold the window size, recent files and
        // sidebar state; a fresh PageSettings reads the recent list back as just this document.
        String settings = Files.readString(home.resolve(".jpview"));
        assertTrue(settings.contains("shellsize") && settings.contains("mrufiles") && settings.contains("sidebar=true"));
        assertArrayEquals(new String[] { pdf }, new unnamed.PageSettings().getRecentFiles());
    }

    /** Find, links, save text, properties and passwords, on a three-page text document (the third turned) and an encrypted copy. */
    @Nested
    class FindLinksTextPropertiesAndPasswords {
        /**
         * words.pdf holds three pages of text, and locked.pdf is the same document saved again
         * after encryption.
         */
        private final String words = home.resolve("words.pdf").toString();
        private final String locked = home.resolve("locked.pdf").toString();

        @BeforeEach
        void makeDocuments() throws Exception {
            // Both files persist in the shared temp home and locked is written last, so its
            // existence means both are ready and they are built only once.
            if (new File(locked).exists()) {
                return;
            }
            try (PDDocument doc = new PDDocument()) {
                // The line starting with Turned goes on a page rotated 90 degrees; ignoring case,
                // bravo occurs once on each page, while with case matched Bravo occurs only on
                // page two.
                for (String line : new String[] { "Alpha bravo charlie", "Bravo on page two", "Turned bravo" }) {
                    PDPage page = new PDPage(PDRectangle.A4);
                    page.setRotation(line.startsWith("Turned") ? 90 : 0);
                    doc.addPage(page);
                    try (PDPageContentStream content = new PDPageContentStream(doc, page)) {
                        content.beginText();
                        content.setFont(new PDType1Font(Standard14Fonts.FontName.HELVETICA), 18);
                        content.newLineAtOffset(72, 750);
                        content.showText(line);
                        content.endText();
                    }
                }
                PDAnnotationLink link = new PDAnnotationLink();
                // The link area spans x 20 to 220 and y 100 to 800 in page units, covering the
                // text line at y 750.
                link.setRectangle(new PDRectangle(20, 100, 200, 700));
                PDActionURI uri = new PDActionURI();
                uri.setURI("http://www.example.org/docs");
                link.setAction(uri);
                doc.getPage(0).getAnnotations().add(link);
                doc.getDocumentInformation().setTitle("Find Test Document");
                doc.getDocumentInformation().setAuthor("Jane Tester");
                doc.save(words);
                // Printing is denied; the test expects it shown as Not Allowed when opened with
                // the user password and not with the owner password.
                AccessPermission permissions = new AccessPermission();
                permissions.setCanPrint(false);
                // words was saved before protect, so only locked is encrypted.
                doc.protect(new StandardProtectionPolicy("owner42", "user42", permissions));
                doc.save(locked);
            }
        }

        /** Runs the step on the viewer's first child shell as soon as it is open. */
        private void onDialog(Consumer<Shell> step) {
            // Polls every 100 ms, re-scheduling itself, until the first child shell exists and is
            // visible, then runs the step on it.
            display.timerExec(100, () -> {
                Shell[] shells = viewer.shell.getShells();
                if (shells.length > 0 && shells[0].isVisible()) {
                    step.accept(shells[0]);
                } else {
                    onDialog(step);
                }
            });
        }

        private List<String> texts(Shell dialog) {
            List<String> texts = new ArrayList<>();
            for (Control control : SWTTestSupport.find(dialog, Control.class)) {
                // Every control adds one entry, blank for all but labels and text fields, so a
                // value directly follows its label, as the Printing check relies on.
                texts.add(control instanceof Label ? ((Label) control).getText()
                        : control instanceof Text ? ((Text) control).getText() : "");
            }
            return texts;
        }

        private Button button(Shell dialog, String text) {
            for (Button button : SWTTestSupport.find(dialog, Button.class)) {
                if (button.getText().equals(text)) {
                    return button;
                }
            }
            // A missing button fails the test with its label as the message.
            throw new AssertionError(text);
        }

        private void enterPassword(Shell dialog, String password) {
            // The first text field of the password dialog receives the password.
            SWTTestSupport.find(dialog, Text.class).get(0).setText(password);
            select(button(dialog, "OK"));
        }

        private List<String> properties() {
            List<String> shown = new ArrayList<>();
            // Scheduled before the menu selection, since that call returns only once this step has
            // read and closed the dialog.
            onDialog(dialog -> {
                shown.addAll(texts(dialog));
                dialog.close();
            });
            select(viewer.propertiesItem);
            return shown;
        }

        @Test
        void findStepsThroughTheHitsOfEveryPageMatchesCaseAndSaysWhenThereIsNone() {
            start(words);
            // A non-null hitLocator is taken as the sign that text extraction finished, so the
            // search has text to work on.
            waitFor(() -> viewer.canvas.hitLocator != null);
            onDialog(shell -> {
                FindDialog find = PdfViewer.getFindDialog(viewer);
                find.searchText.setText("bravo");
                select(find.searchButton);
                // Each press moves to the next hit: pages 0, 1, 2, then back to 0 after the last.
                assertEquals(0, viewer.canvas.currentHit.page);
                select(find.searchButton);
                assertEquals(1, viewer.canvas.currentHit.page);
                assertEquals("Page 2 / 3", viewer.pageLabel.getText());
                select(find.searchButton);
                assertEquals("Page 3 / 3", viewer.pageLabel.getText());
                // Lets the event loop run half a second while the turned third page is shown,
                // before the search wraps.
                settle();
                select(find.searchButton);
                assertEquals(0, viewer.canvas.currentHit.page);
                button(shell, "Match &case").setSelection(true);
                select(button(shell, "Match &case"));
                find.searchText.setText("Bravo");
                // With case matched only the second page's Bravo is a hit, so both presses end on
                // page index 1.
                select(find.searchButton);
                select(find.searchButton);
                assertEquals(1, viewer.canvas.currentHit.page);
                find.searchText.setText("zulu");
                // No hit brings up a native message box, answered by Return, and clears the
                // current hit.
                answeringNativeDialog(() -> select(find.searchButton));
                assertNull(viewer.canvas.currentHit);
                select(button(shell, "Cancel"));
            });
            // Opens the find dialog whose event loop runs the steps above; after Cancel the
            // highlight is hidden.
            select(viewer.findItem);
            assertFalse(viewer.canvas.highlightVisible);
        }

        @Test
        void aLinkUnderThePointerShowsTheLinkCursorAndItsAddress() {
            start(words);
            waitFor(() -> viewer.canvas.hitLocator != null);
            // Checking the item first makes the selection switch to continuous view.
            viewer.continuousItem.setSelection(true);
            select(viewer.continuousItem);
            settle();
            // The two cursors must differ by handle, or the cursor checks below could not tell
            // them apart.
            assertNotEquals(PdfViewer.linkCursor.handle, PdfViewer.panCursor.handle);
            Event move = new Event();
            move.y = viewer.canvas.getClientArea().height / 2;
            // Just inside the right border of the link as drawn, page 1 centred within the turned page.
            ImageData shot = canvasShot();
            move.x = 0;
            // From the left edge: skip light pixels, cross the first dark run, skip light pixels
            // again, then back off 3 pixels from the next dark one.
            while (!dark(shot, move.x, move.y)) {
                move.x++;
            }
            while (dark(shot, move.x, move.y)) {
                move.x++;
            }
            while (!dark(shot, move.x, move.y)) {
                move.x++;
            }
            move.x -= 3;
            viewer.canvas.notifyListeners(SWT.MouseMove, move);
            assertSame(PdfViewer.linkCursor, viewer.canvas.getCursor());
            assertEquals("http://www.example.org/docs", viewer.canvas.getToolTipText());
            Event onLink = move;
            move = new Event();
            // Point (6,6) is off the link, so the pan cursor returns and the tooltip is cleared.
            move.x = move.y = 6;
            viewer.canvas.notifyListeners(SWT.MouseMove, move);
            assertSame(PdfViewer.panCursor, viewer.canvas.getCursor());
            assertNull(viewer.canvas.getToolTipText());
            // a drag released over the link ends there: the pointer then moves without panning
            move.button = 1;
            viewer.canvas.notifyListeners(SWT.MouseDown, move);
            viewer.canvas.notifyListeners(SWT.MouseMove, onLink);
            viewer.canvas.notifyListeners(SWT.MouseUp, onLink);
            int top = viewer.canvas.verticalBar.getSelection();
            viewer.canvas.notifyListeners(SWT.MouseMove, move);
            assertEquals(top, viewer.canvas.verticalBar.getSelection());
        }

        @Test
        void saveTextWaitsForTheExtractionAndThenWritesEachPageOfText() throws Exception {
            start(words);
            File text = home.resolve("words.txt").toFile();
            // Saving before extraction ends writes nothing, even after the native dialog is
            // answered.
            answeringNativeDialog(() -> select(viewer.saveTextItem));
            assertFalse(text.exists());
            waitFor(() -> viewer.canvas.hitLocator != null);
            // Return accepts the proposed file name, which the test expects to be words.txt in the
            // temp home.
            answeringNativeDialog(() -> select(viewer.saveTextItem));
            String saved = Files.readString(text.toPath());
            // A form feed separates pages: page one's bravo comes before it and page two's Bravo
            // after.
            assertTrue(saved.indexOf("bravo") < saved.indexOf('\f') && saved.indexOf('\f') < saved.indexOf("Bravo"));
        }

        @Test
        void propertiesShowTheInfoDictionaryAndThePages() {
            start(words);
            List<String> shown = properties();
            // Expects the file name, the title and author from the info dictionary, the page count
            // 3 and No Security, with no permission shown as denied.
            assertTrue(shown.containsAll(List.of("words.pdf", "Find Test Document", "Jane Tester", "3", "No Security")));
            assertFalse(shown.contains("Not Allowed"));
        }

        @Test
        void anEncryptedDocumentAsksAgainAfterAWrongPasswordAndCancelLeavesNoDocument() {
            start();
            // Cancelling the password dialog still makes open return true, yet no document is
            // loaded and navigation stays disabled.
            onDialog(dialog -> select(button(dialog, "Cancel")));
            assertTrue(viewer.loader.open(locked));
            assertNull(viewer.canvas.document);
            assertFalse(viewer.goToPageItem.getEnabled());
            onDialog(dialog -> {
                // A wrong password brings up a native message, answered by Return until the
                // password dialog appears again, where the user password is entered.
                enterPassword(dialog, "wrong");
                boolean[] askedAgain = { false };
                pressingReturnUntil(() -> askedAgain[0]);
                onDialog(again -> {
                    askedAgain[0] = true;
                    enterPassword(again, "user42");
                });
            });
            assertTrue(viewer.loader.open(locked));
            waitFor(() -> viewer.goToPageItem.getEnabled());
            assertEquals("locked.pdf - JPview", viewer.shell.getText());
            // Opened with the user password, printing is reported as Not Allowed, the entry right
            // after the Printing label.
            List<String> shown = properties();
            assertTrue(shown.contains("Password Security"));
            assertEquals("Not Allowed", shown.get(shown.indexOf("Printing:") + 1));
            select(viewer.closeItem);
            // Reopened with the owner password, no permission is shown as denied.
            onDialog(dialog -> enterPassword(dialog, "owner42"));
            viewer.loader.open(locked);
            waitFor(() -> viewer.goToPageItem.getEnabled());
            assertFalse(properties().contains("Not Allowed"));
        }
    }
}
