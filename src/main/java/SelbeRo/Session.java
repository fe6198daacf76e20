/*
 * Copies the given properties once at construction, lower-casing their names, and getProperty
 * lower-cases its argument the same way, so "User" and "USER" find one entry. Names that differ
 * only in case collapse into one, and Hashtable order decides which value survives.
 */
package SelbeRo;

import java.util.Enumeration;
import java.util.Hashtable;

// One connection: its properties (names case-insensitive) and the settings its queries keep.
public class Session implements DataConnection {
    private Hashtable<String, String> properties = new Hashtable<String, String>();
    private PropertyMap settings = new PropertyMap();

    public Session(Hashtable<String, String> connectionProperties) {
        for (Enumeration<String> e = connectionProperties.keys(); e.hasMoreElements(); ) {
            String name = e.nextElement();
            properties.put(name.toLowerCase(), connectionProperties.get(name));
        }
    }

    @Override
    public String getProperty(String name) {
        return properties.get(name.toLowerCase());
    }

    public PropertyMap getSettings() {
        return settings;
    }
}
