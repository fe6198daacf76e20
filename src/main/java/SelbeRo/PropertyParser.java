package SelbeRo;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Vector;

public class PropertyParser {

    public static TableConfig loadConfig(ConnectionContext connection, String table, boolean required) throws ReaderException {
        try {
            // The first registry row whose third column matches the table, ignoring case, wins.
            for (String[] row : ApiResourceRegistry.getDefault().getRows())
                if (row[2].equalsIgnoreCase(table))
                    return new TableConfig(row);
        } catch (ResourceRegistryException ex) {
            throw ExceptionUtil.wrap(ex);
        }
        // Not found: an error if required, otherwise null.
        if (required)
            throw ReaderErrors.create(0, "Table ''{0}'' does not exist.", new Object[]{table});
        return null;
    }

    public static PropertySet parse(ConnectionContext connection, String table, boolean required) throws ReaderException {
        return loadConfig(connection, table, required);
    }

    public static TableSchema loadSchema(RecordContext context, String table) {
        return new TableSchema();
    }

    public static String getProperty(PropertyMap map, String name) {
        for (Enumeration<String> e = map.keys(); e.hasMoreElements(); ) {
            String key = e.nextElement();
            // Names match after normalizeKey, so "Ad_Account_Id" finds "adAccountId". If two keys
            // normalize alike, Hashtable order picks one.
            if (ConfigUtil.normalizeKey(key).equals(ConfigUtil.normalizeKey(name)))
                return map.get(key);
        }
        return null;
    }

    public static void setProperty(PropertyMap map, String name, String value) {
        map.put(name, value);
    }

    public static PropertyMap getSettings(RecordContext context) {
        return context.getSession().getSettings();
    }

    public static ApiRequest createRequest(Session session) {
        // BaseURL falls back to the v5 Pinterest API when empty.
        return new ApiRequest(ConfigUtil.ifEmpty(session.getProperty("BaseURL"), "https://api.pinterest.com/v5"), session.getProperty("OAuthAccessToken"));
    }

    /**
     * Maps each column's normalized name to the index stored under its attribute value. With
     * keepAnswered, an existing entry is kept.
     */
    public static void mapColumns(HashMap names, TableSchema schema, String attribute, boolean keepAnswered) {
        for (ColumnInfo column : schema.getColumns()) {
            Object index = names.get(ConfigUtil.normalizeKey(column.getAttribute(attribute)));
            String name = ConfigUtil.normalizeKey(column.getName());
            if (index != null && !(keepAnswered && names.containsKey(name)))
                names.put(name, index);
        }
    }

    public static void indexColumns(HashMap names, TableSchema schema, QueryStatement statement, Hashtable keys) {
        mapColumns(names, schema, "other:internalname", false);
    }

    /**
     * Keys are Integer positions. The vector is padded with nulls first, e.g. size 2 and index 4
     * gives size 5, so set never runs past the end.
     */
    public static void mapValues(HashMap names, Vector values, Hashtable keys) {
        for (Enumeration e = keys.keys(); e.hasMoreElements(); ) {
            Integer index = (Integer) e.nextElement();
            if (values.size() <= index)
                values.setSize(index + 1);
            values.set(index, keys.get(index));
        }
    }
}
