/*
 * Exercises page setup and printing by posting button presses to the display queue before opening
 * a modal dialog, so the presses run once that dialog's event loop spins. Each test points
 * user.home at a fresh temporary folder, so stored page settings start empty and never touch the
 * real home; tearDown restores the old value and disposes the shell. The printing tests write a
 * blank PDF with PDFBox, open it through the viewer's PageList and print it with the GTK file
 * printer to out.pdf. They then read that file back with PDFBox, or check that the print thread
 * has ended.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Path;
import java.util.function.Consumer;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.eclipse.swt.printing.Printer;
import org.eclipse.swt.printing.PrinterData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import de.obvara.pdf.pd.PDDocument;
import de.obvara.swt.SWTTestSupport;
import de.obvara.tools.locator.FileLocator;

/**
 * Page setup, and printing through GTK's "Print to File" printer as File > Print does after its
 * PrintDialog.
 */
class PrintingTest {
   @TempDir
   Path dir;
   /**
    * The previous user.home value, which setProperty returns, so tearDown can put it back.
    */
   private String home;
   private Shell shell;

   @BeforeEach
   void setUp() {
      // PageSettings keeps its file in the home directory
      home = System.setProperty("user.home", dir.toString());
      shell = SWTTestSupport.newShell();
   }

   @AfterEach
   void tearDown() {
      System.setProperty("user.home", home);
      shell.dispose();
   }

   /** Once the dialog on the shell shows, presses its buttons with these labels in turn. */
   private void press(String... labels) {
      // asyncExec defers the presses until the event loop runs, which happens inside the open()
      // call that follows press().
      shell.getDisplay().asyncExec(() -> {
         // The last child shell is taken to be the dialog that just opened.
         Shell[] shells = shell.getShells();
         // Labels are pressed in the order given, so the choices are made before Ok or Cancel
         // closes the dialog.
         for (String label : labels) {
            for (Button button : SWTTestSupport.find(shells[shells.length - 1], Button.class)) {
               // Labels include the '&' mnemonic marker because getText returns it. The disposed
               // check matters because a closing button can dispose the other buttons while the
               // loops are still running.
               if (!button.isDisposed() && button.getText().equals(label)) {
                  SWTTestSupport.click(button);
               }
            }
         }
      });
   }

   @Test
   void pageSetupOkStoresTheChoiceAndCancelKeepsIt() {
      PageSettings settings = new PageSettings();
      press("&Landscape", "&Fit", "Ok");
      new PageSetupDialog(shell, settings).open();
      press("&Portrait", "&Actual size", "Cancel");
      new PageSetupDialog(shell, settings).open();
      // A fresh PageSettings reads what the first dialog stored, not the object the dialogs were
      // given. The expected values are those from the Ok dialog, which shows that Cancel stored
      // nothing.
      PrintOptions options = new PrintOptions(new PageSettings());
      assertEquals(2, options.orientation);
      assertEquals(0, options.fitMode);
   }

   /**
    * Prints count pages of width x height points with the stored page setup. Once the progress
    * dialog shows the first page, stop (if any) gets its shell. Returns the thread after the event
    * loop has run what the thread posted.
    */
   private PrintThread print(int count, float width, float height, Consumer<Shell> stop) throws Exception {
      File in = dir.resolve("in.pdf").toFile();
      try (org.apache.pdfbox.pdmodel.PDDocument doc = new org.apache.pdfbox.pdmodel.PDDocument()) {
         for (int i = 0; i < count; i++) {
            doc.addPage(new PDPage(new PDRectangle(width, height)));
         }
         doc.save(in);
      }
      PageList pages = new PageList();
      pages.setDocument(PDDocument.createFromLocator(new FileLocator(in.getPath())));
      PrinterData data = null;
      // If several printers use the file backend, the last one found is used.
      for (PrinterData printer : Printer.getPrinterList()) {
         if (printer.driver.equals("GtkPrintBackendFile")) {
            data = printer;
         }
      }
      data.printToFile = true;
      data.fileName = dir.resolve("out.pdf").toString();
      data.startPage = 1;
      data.endPage = count;
      PrintProgressDialog dialog = new PrintProgressDialog(shell);
      dialog.printThread = new PrintThread(Display.getDefault(), pages, dialog, 0, data, "test",
            new PrintOptions(new PageSettings()));
      if (stop != null) {
         whenPrinting(dialog, stop);
      }
      // The same Runnable is kept so that timerExec(-1, giveUp) cancels exactly this timer. This
      // 60-second guard keeps a hung print from blocking open() forever.
      Runnable giveUp = dialog::cancel;
      shell.getDisplay().timerExec(60000, giveUp);
      dialog.open();
      shell.getDisplay().timerExec(-1, giveUp);
      // Waits at most 60 seconds; the tests then check isAlive themselves.
      dialog.printThread.join(60000);
      // Runs whatever the print thread posted to the display, such as closing the dialog, until no
      // events are pending.
      while (shell.getDisplay().readAndDispatch()) {
      }
      return dialog.printThread;
   }

   /**
    * Polls every 10 ms by scheduling itself again, until the progress label exists and starts with
    * "Printing". It then hands that label's shell to stop.
    */
   private void whenPrinting(PrintProgressDialog dialog, Consumer<Shell> stop) {
      shell.getDisplay().timerExec(10, () -> {
         if (dialog.messageLabel != null && dialog.messageLabel.getText().startsWith("Printing")) {
            stop.accept(dialog.messageLabel.getShell());
         } else {
            whenPrinting(dialog, stop);
         }
      });
   }

   @Test
   void printsEveryPageOnLandscapePaperForLandscapePages() throws Exception {
      print(2, 842, 595, null);
      try (org.apache.pdfbox.pdmodel.PDDocument out = Loader.loadPDF(dir.resolve("out.pdf").toFile())) {
         assertEquals(2, out.getNumberOfPages());
         for (PDPage page : out.getPages()) {
            PDRectangle box = page.getMediaBox();
            // A page may keep portrait media and carry a /Rotate of 90 or 270. For example, a
            // 595x842 box turned by 90 shows as landscape, so the comparison is flipped.
            boolean turned = page.getRotation() % 180 != 0;
            assertTrue(turned ? box.getHeight() > box.getWidth() : box.getWidth() > box.getHeight());
         }
      }
   }

   @Test
   void cancelInTheProgressDialogOrItsCloseBoxStopsTheThread() throws Exception {
      // Cancel while the only page prints: the thread still ends the job, and its closer must skip
      // the closed dialog
      PrintThread thread = print(1, 595, 842, progress -> press("Cancel"));
      assertFalse(thread.isAlive());
      // Forty pages keep the job running when the progress shell's close box is used.
      thread = print(40, 595, 842, Shell::close);
      assertFalse(thread.isAlive());
      File out = dir.resolve("out.pdf").toFile();
      // A missing file or fewer than 40 pages both show that the job stopped before it finished.
      assertTrue(!out.exists() || Loader.loadPDF(out).getNumberOfPages() < 40);
   }
}
