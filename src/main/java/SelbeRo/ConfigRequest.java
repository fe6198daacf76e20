/*
 * Parses the text once in the constructor; the typed getters convert the stored value again on
 * every call.
 */
package SelbeRo;

// A config text: "Name" reads the setting, "Name=Value" writes it.
public class ConfigRequest {
    private String name;
    private String value;

    public ConfigRequest(String text) {
        // Splits at the first "=" only: "Name = a=b" gives the name "Name" and the value " a=b",
        // with the name trimmed but the value left as written.
        int equals = text.indexOf('=');
        name = (equals < 0 ? text : text.substring(0, equals)).trim();
        value = equals < 0 ? null : text.substring(equals + 1);
    }

    public String getName() {
        return name;
    }

    public boolean isKey(String key) {
        return name.equalsIgnoreCase(key);
    }

    public boolean isGet() {
        return value == null;
    }

    public String getString() {
        return value;
    }

    public boolean getBoolean() {
        // Only "true", in any case and ignoring surrounding spaces, reads as true; every other
        // value reads as false.
        return value.trim().equalsIgnoreCase("true");
    }

    public int getInt() {
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException ex) {
            throw new ComponentException(201, "Invalid number for " + name + ": " + value);
        }
    }
}
