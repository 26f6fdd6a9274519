/*
 * Supplies the resource handler for a single protocol name and returns null for every other, so
 * the JVM falls back to its default handlers for those.
 */
package unnamed;

import java.net.URLStreamHandler;
import java.net.URLStreamHandlerFactory;

public final class ResourceURLStreamHandlerFactory implements 
    URLStreamHandlerFactory 
{
    private ClassLoader loader;

    public ResourceURLStreamHandlerFactory(ClassLoader loader) 
    {
        this.loader = loader;
    }

    public final URLStreamHandler createURLStreamHandler(String protocol) 
    {
        if ("".equals(protocol)) {
            return new ResourceURLStreamHandler(loader);
        }
        return null;
    }
}
