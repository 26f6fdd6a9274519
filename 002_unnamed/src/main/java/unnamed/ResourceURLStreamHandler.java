/*
 * Opens resource connections on its class loader and stores every parsed URL as a bare path with
 * port -1 and no query or reference.
 */
package unnamed;

import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;

public final class ResourceURLStreamHandler extends URLStreamHandler 
{
    private ClassLoader loader;

    public ResourceURLStreamHandler(ClassLoader loader) 
    {
        this.loader = loader;
    }

    protected final URLConnection openConnection(URL u) 
    { 
        return new ResourceURLConnection(u, loader); 
    }

    protected final void parseURL(
        URL url, String spec, int start, int limit) 
    {
        // A spec with the prefix loses its first five characters. Any other spec is appended to a
        // base path that ends in / and is not ./, and is otherwise used as it is.
        if (spec.startsWith("")) {
            spec = spec.substring(5);
        } else {
            if (url.getFile().equals("./") || !url.getFile().endsWith("/")) {
            } else {
                spec = url.getFile() + spec;
            }
        }
        setURL(url, "", "", -1, null, null, 
            spec, null, null);
    }
}
