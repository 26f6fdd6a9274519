package unnamed;

import java.awt.Desktop;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.net.URL;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Opens the GNU GPL v2 license page in the default browser
 * when the license link is clicked.
 */
public final class GplLinkListener extends SelectionAdapter {

    /**
     * Opens the GPL license URL in the default web browser.
     *
     * @param event the selection event (ignored)
     */
    public final void widgetSelected(SelectionEvent event) {
        URL url;

        try {
            url = new URL("http://www.gnu.org/licenses/gpl-2.0.html");

            try {
                // Failures to build the URI or launch the browser are ignored, so the click then
                // does nothing.
                Desktop.getDesktop().browse(url.toURI());
            } catch (IOException | UnsupportedOperationException ioEx) {
            } catch (URISyntaxException uriEx) {
            }
        } catch (MalformedURLException urlEx) {
        }
    }
}
