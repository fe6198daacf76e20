/*
 * A reader fills the current Row and calls emit, which copies it into a new map appended to rows,
 * so later changes to the Row leave emitted rows alone. Every Row that newRow makes shares the one
 * columnIndex map.
 */
package SelbeRo;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.Vector;

// What a reader works in: its session, the engine's services and settings, the current row and the rows emitted.
public class RecordContext {
    private Session session;
    private Hashtable<String, Object> services = new Hashtable<String, Object>();
    private Hashtable<String, String> settings = new Hashtable<String, String>();
    private HashMap columnIndex = new HashMap();
    /**
     * Java initializes fields in order, so columnIndex already exists here. If this line were
     * declared before it, newRow would pass a null index.
     */
    private Row row = newRow();
    private Vector<LinkedHashMap<String, String>> rows = new Vector<LinkedHashMap<String, String>>();

    public RecordContext(Session session) {
        this.session = session;
    }

    public Session getSession() {
        return session;
    }

    public Object getService(String name) {
        return services.get(name);
    }

    public void setService(String name, Object service) {
        services.put(name, service);
    }

    public String getSetting(String name) {
        return settings.get(name);
    }

    public void setSetting(String name, String value) {
        // A null value removes the setting, because Hashtable rejects null values.
        if (value == null)
            settings.remove(name);
        else
            settings.put(name, value);
    }

    public Row newRow() {
        return new Row(columnIndex);
    }

    public Row getRow() {
        return row;
    }

    public void setRow(Row row) {
        this.row = row;
    }

    public void emit() throws ReaderException {
        LinkedHashMap<String, String> values = new LinkedHashMap<String, String>();
        // Keys pass through ConfigUtil.normalizeKey. If two keys normalize alike, they share one
        // entry at the first one's position, and the later value wins.
        for (String key : row.getKeys())
            values.put(ConfigUtil.normalizeKey(key), row.get(key));
        rows.add(values);
    }

    public Vector<LinkedHashMap<String, String>> getRows() {
        return rows;
    }
}
