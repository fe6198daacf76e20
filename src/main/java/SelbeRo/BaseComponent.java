/*
 * Keeps a component's settings in a table keyed by upper-cased name, so names match whatever their
 * case. config parses its text into a ComponentOption and hands it to handleConfig, which
 * subclasses may override. The base version returns the stored value, or empty text when unset,
 * for a bare name, and stores the value for "Name=Value".
 */
package SelbeRo;

import java.util.Hashtable;

// A component's settings: what its setters keep, and what config reads ("Name") and writes ("Name=Value").
public class BaseComponent {
    public static class Settings extends Hashtable<String, String> {
        public String getCharset() {
            // Falls back to UTF-8 when no CHARSET setting has been stored.
            return getOrDefault("CHARSET", "UTF-8");
        }
    }

    public boolean initializing;
    protected Settings settings = new Settings();
    private Object owner;
    private boolean internalMode;

    public BaseComponent(Object owner) {
        this.owner = owner;
    }

    protected void setValue(String name, Object value) {
        // String.valueOf turns a null value into the text "null", so the Hashtable never receives
        // null.
        settings.put(name.toUpperCase(), String.valueOf(value));
    }

    public String config(String text) throws ComponentException {
        return handleConfig(new ComponentOption(text));
    }

    protected String handleConfig(ConfigRequest request) throws ComponentException {
        if (request.isGet())
            return settings.getOrDefault(request.getName().toUpperCase(), "");
        setValue(request.getName(), request.getString());
        return "";
    }

    public void setInternalMode(boolean internalMode) {
        this.internalMode = internalMode;
    }

    protected int textLength(String text) {
        return text == null ? 0 : text.length();
    }

    protected void fireReadyToSend() {
        // Only an owner that implements SslListener hears this event; for any other owner the call
        // does nothing.
        if (owner instanceof SslListener)
            ((SslListener) owner).onReadyToSend();
    }
}
