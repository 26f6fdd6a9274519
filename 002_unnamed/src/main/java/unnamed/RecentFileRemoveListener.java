/*
 * On selection of a recent-file entry, asks the viewer's loader to open its path; if opening
 * fails, the path is removed from the stored recent files and the recent menu is rebuilt from the
 * settings.
 */
package unnamed;

import dk.morling.jpview.PdfViewer;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

public final class RecentFileRemoveListener extends SelectionAdapter {
    private PdfViewer viewer;
    private final String path;

    public RecentFileRemoveListener(PdfViewer viewer, String path) {
        this.viewer = viewer;
        this.path = path;
    }

    public final void widgetSelected(SelectionEvent event) {
        // A recent file that can no longer be opened is dropped from the list.
        if(!PdfViewer.getLoader(this.viewer).open(this.path)) {
            PageSettings settings = PdfViewer.getSettings(this.viewer);
            String[] recentFiles = settings.getRecentFiles();
            // Stays -1 when the path is not listed, leaving the list untouched; only the first
            // equal entry is found.
            int index = -1;

            for(int i = 0; i < recentFiles.length; ++i) {
                if(recentFiles[i].equals(this.path)) {
                    index = i;
                    break;
                }
            }

            if(index != -1) {
                // For example, removing index 1 from [a, b, c] copies a and c into a two-element
                // array.
                String[] remaining = new String[recentFiles.length - 1];
                int next = 0;

                for(int i = 0; i < recentFiles.length; ++i) {
                    if(i != index) {
                        remaining[next] = recentFiles[i];
                        ++next;
                    }
                }

                settings.setRecentFiles(remaining);
            }

            // The list is re-read from the settings, and the menu is updated only when that read
            // is non-null.
            String[] updated = PdfViewer.getSettings(this.viewer).getRecentFiles();
            if(updated != null) {
                this.viewer.updateRecentMenu(updated);
            }
        }
    }
}
