package SelbeRo;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

// A record: values by position, positions by normalized column name.
public class Row {
    /**
     * Column name to position in values; the map is kept by reference, so rows built on one map
     * see each other's added columns.
     */
    private HashMap columnIndex;
    private Vector values = new Vector();
    private boolean includeAll;

    public Row(HashMap columnIndex) {
        this.columnIndex = columnIndex;
    }

    /**
     * Tries the name as given, then its normalized key, then any stored name whose normalized form
     * matches; null when none does.
     */
    private Integer indexOf(String name) {
        String key = ConfigUtil.normalizeKey(name);
        Integer index = (Integer) (columnIndex.containsKey(name) ? columnIndex.get(name) : columnIndex.get(key));
        for (Object entry : columnIndex.entrySet())
            if (index == null && ConfigUtil.normalizeKey(ConfigUtil.stringOf(((Map.Entry) entry).getKey())).equals(key))
                index = (Integer) ((Map.Entry) entry).getValue();
        return index;
    }

    public String get(String name) {
        Integer index = indexOf(name);
        return index == null || index >= values.size() ? null : ConfigUtil.stringOf(values.get(index));
    }

    /**
     * An unknown name is stored as given, one past the highest position; with positions {0, 2} it
     * gets 3, and values is padded with nulls up to it.
     */
    public void set(String name, String value) {
        Integer index = indexOf(name);
        if (index == null) {
            index = 0;
            for (Object position : columnIndex.values())
                index = Math.max(index, (Integer) position + 1);
            columnIndex.put(name, index);
        }
        if (values.size() <= index)
            values.setSize(index + 1);
        values.set(index, value);
    }

    /**
     * Names in position order; names starting with "_" are left out unless includeAll, and so are
     * columns whose value is null or past the end.
     */
    public Vector<String> getKeys() {
        TreeMap<Integer, String> names = new TreeMap<Integer, String>();
        for (Object entry : columnIndex.entrySet()) {
            Integer index = (Integer) ((Map.Entry) entry).getValue();
            String name = ConfigUtil.stringOf(((Map.Entry) entry).getKey());
            if ((includeAll || !name.startsWith("_")) && index < values.size() && values.get(index) != null)
                names.put(index, name);
        }
        return new Vector<String>(names.values());
    }

    public HashMap getColumnIndex() {
        return columnIndex;
    }

    public void setColumnIndex(HashMap columnIndex) {
        this.columnIndex = columnIndex;
    }

    public Vector getValues() {
        return values;
    }

    public void setValues(Vector values) {
        this.values = values;
    }

    public void setIncludeAll(boolean includeAll) {
        this.includeAll = includeAll;
    }
}
