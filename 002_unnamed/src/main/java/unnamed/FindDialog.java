package unnamed;

import dk.morling.jpview.PdfViewer;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Dialog;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * Find dialog with a search text field. Remembers the
 * location of its window.
 */
public final class FindDialog extends Dialog {

    // -----------------------------------------------------------
    //  Fields
    // -----------------------------------------------------------

    /** The parent shell that owns this dialog. */
    public final Shell parentShell;

    /** Reference to the current document canvas for search state. */
    private final PageCanvas canvas;

    /** The reference viewer for interaction. */
    private final PdfViewer viewer;

    /** Dialog window containing the find controls. */
    public final Shell findShell;

    /** When true, the search is case-sensitive. */
    boolean matchCase = false;

    /**
     * When {@code true}, next search navigates forward through
     * results; when {@code false}, it navigates backward.
     */
    boolean forward = true;

    /** Cached position of the dialog window for restoring
     *  between open/close cycles. {@code null} if never
     *  moved yet. */
    public Point savedLocation = null;

    /**
     * Performs the actual search/navigation from the dialog
     * controls.
     */
    public final void performSearch() {
        String query = this.searchText.getText().trim();

        if (query == null) {
            return;
        }

        PageCanvas canvas = this.canvas;
        boolean caseSensitive = matchCase;
        boolean searchForward = forward;
        // Every path below that finds nothing turns the highlight off again.
        canvas.highlightVisible = true;

        // hitLocator stays null until text extraction finishes. Highlight and hits are cleared so
        // no stale result stays on screen.
        if (canvas.hitLocator == null) {
            canvas.highlightVisible = false;
            canvas.highlightIndex = -1;
            canvas.currentHit = null;
            canvas.searchHits = null;
            MessageBox mb = new MessageBox(canvas.viewer.shell, SWT.ICON_INFORMATION | SWT.OK);
            mb.setText("JPview");
            mb.setMessage("String searching is not ready yet.\n");
            mb.open();
            return;
        }

        // Same query as before: step to the next or previous hit
        if (query.equals(canvas.lastQuery) && caseSensitive == canvas.lastMatchCase
                && canvas.searchHits != null && canvas.searchHits.size() > 0) {
            if (searchForward) {
                canvas.hitIndex++;
            } else {
                canvas.hitIndex--;
            }

            // Stepping wraps around: past the last hit goes to the first, and before the first
            // goes to the last.
            if (canvas.hitIndex > canvas.searchHits.size() - 1) {
                canvas.hitIndex = 0;
            }

            if (canvas.hitIndex < 0) {
                canvas.hitIndex = canvas.searchHits.size() - 1;
            }

            canvas.showHit((SearchHit) canvas.searchHits.get(canvas.hitIndex));
            return;
        }

        // Stored before searching, so the next call with the same query and case setting steps
        // through these hits.
        canvas.lastQuery = query;
        canvas.lastMatchCase = caseSensitive;

        ExtractedText extracted = canvas.hitLocator;
        List offsets;

        if (caseSensitive) {
            offsets = DocumentLoader.findAllOccurrences(query, extracted.text);
        } else {
            // Case-insensitive search lower-cases both sides; mapToRuns still gets the query as
            // typed.
            offsets = DocumentLoader.findAllOccurrences(query.toLowerCase(),
                    extracted.text.toLowerCase());
        }

        canvas.searchHits = !offsets.isEmpty() ? extracted.mapToRuns(offsets, query) : null;

        if (canvas.searchHits != null && canvas.searchHits.size() > 0) {
            int size = canvas.searchHits.size();
            List hits = new ArrayList(size);

            for (int i = 0; i < size; i++) {
                hits.add(canvas.searchHits.get(i));
            }

            canvas.searchHits = hits;

            if (hits.isEmpty()) {
                canvas.highlightVisible = false;
                canvas.highlightIndex = -1;
                canvas.currentHit = null;
                canvas.searchHits = null;
                canvas.showNotFound(query);
                return;
            }

            // Start at the first hit on or after the current page
            canvas.hitIndex = 0;
            int count = canvas.searchHits.size();

            // If every hit lies before the current page, the loop ends on the last hit, which both
            // directions take. With hits on pages 1, 3 and 5 and page 4 shown, forward picks index
            // 2 and backward picks index 1.
            for (int i = 0; i < count; i++) {
                canvas.hitIndex = i;

                if (((SearchHit) canvas.searchHits.get(i)).page >= canvas.currentPage) {
                    break;
                }
            }

            if (!searchForward
                    && ((SearchHit) canvas.searchHits.get(canvas.hitIndex)).page >= canvas.currentPage) {
                canvas.hitIndex--;

                if (canvas.hitIndex < 0) {
                    canvas.hitIndex = canvas.searchHits.size() - 1;
                }
            }

            canvas.showHit((SearchHit) canvas.searchHits.get(canvas.hitIndex));
            return;
        }

        canvas.highlightVisible = false;
        canvas.highlightIndex = -1;
        canvas.currentHit = null;
        canvas.searchHits = null;
        canvas.showNotFound(query);
    }

    /** The search button. */
    public Button searchButton;

    /** The text field containing the search query. */
    public Text searchText;

    /**
     * Constructs the find dialog.
     *
     * @param parent  the parent shell to anchor to
     * @param viewer  the main PDF viewer window
     * @param canvas the current document canvas
     */
    public FindDialog(Shell parent, PdfViewer viewer, PageCanvas canvas) {
        super(parent, SWT.NONE);
        parentShell = parent;
        this.viewer = viewer;
        this.canvas = canvas;

        findShell = new Shell(parent,
                SWT.DIALOG_TRIM);
    }

    public final void close() {
        if (!findShell.isDisposed()) {
            findShell.close();
        }
    }

    /**
     * Turns off search highlighting on the document canvas
     * and hands the dialog location to the viewer.
     */
    public final void saveLocation() {
        // Hides the highlight and passes savedLocation, which is null if never recorded, to the
        // viewer.
        canvas.highlightVisible = false;
        viewer.findLocation = savedLocation;
    }
}
