/*
 * Serves a URL's file part as a resource from a given class loader; connect does nothing.
 * getInputStream decodes the file part as UTF-8 URL-encoded text, so %20 becomes a space, then
 * looks it up with getResourceAsStream and throws MalformedURLException when nothing is found
 * instead of returning null.
 */
package unnamed;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLDecoder;

public final class ResourceURLConnection extends URLConnection 
{
    private ClassLoader loader;

    public ResourceURLConnection(URL url, ClassLoader loader) 
    {
        super(url);
        this.loader = loader;
    }

    public final void connect() {}

    public final InputStream getInputStream() 
    	throws UnsupportedEncodingException, MalformedURLException 
    { 
        InputStream is = null;        
        String urlFile = URLDecoder.decode(url.getFile(), "UTF-8");
        is = loader.getResourceAsStream(urlFile);
        if (is == null) {
            throw new MalformedURLException(
                "Could not open InputStream for URL '" + url + '\'');
        }
        return is;
    }
}
