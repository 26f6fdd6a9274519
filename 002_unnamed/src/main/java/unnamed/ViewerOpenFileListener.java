package unnamed;

import dk.morling.jpview.PdfViewer;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

public final class ViewerOpenFileListener extends SelectionAdapter {
    private PdfViewer viewer;

    public ViewerOpenFileListener(PdfViewer viewer) {
        this.viewer = viewer;
    }

    public final void widgetSelected(SelectionEvent event) {
        // Opens the page setup dialog on the viewer's shell, editing the viewer's settings object
        // directly.
        new PageSetupDialog(PdfViewer.getShell(this.viewer), PdfViewer.getSettings(this.viewer)).open();
    }
}
