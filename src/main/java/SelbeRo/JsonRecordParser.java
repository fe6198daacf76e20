package SelbeRo;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import java.util.Enumeration;
import java.util.Hashtable;

// Turns a JSON answer into records.
public class JsonRecordParser {
    private static final ObjectMapper MAPPER = new ObjectMapper();
    private RecordContext context;
    private RecordListener listener;
    private String relativePath;
    private Hashtable aggregates;
    private boolean streaming = true;
    private String bookmark;

    public JsonRecordParser(RecordContext context, RecordListener listener, String relativePath, Hashtable aggregates) {
        this.context = context;
        this.listener = listener;
        // Only the part before the first ";" is used. Null or empty gives "", which find treats as
        // the root.
        this.relativePath = ConfigUtil.split(relativePath, ";")[0];
        this.aggregates = aggregates == null ? new Hashtable() : aggregates;
    }

    public void setStreaming(boolean streaming) {
        this.streaming = streaming;
    }

    public String getBookmark() {
        return bookmark;
    }

    /**
     * Empty steps and "json" steps are skipped, so "/json/items/" reads root.items. A missing step
     * gives a missing node, never an exception.
     */
    private static JsonNode find(JsonNode node, String path) {
        for (String step : path.split("/"))
            if (step.trim().length() > 0 && !step.trim().equals("json"))
                node = node.path(step.trim());
        return node;
    }

    private static String text(JsonNode node) {
        if (node.isMissingNode() || node.isNull())
            return null;
        // Objects and arrays come back as their JSON text.
        return node.isValueNode() ? node.asText() : node.toString();
    }

    public int parse(String content) throws ReaderException {
        JsonNode root;
        try {
            root = MAPPER.readTree(content);
        } catch (Exception ex) {
            throw ExceptionUtil.wrap(ex);
        }
        // The bookmark is read from the top level of each page; it is null when absent.
        bookmark = text(root.path("bookmark"));
        JsonNode items = find(root, relativePath);
        if (items.isMissingNode() || items.isNull())
            return 0;
        int count = 0;
        // A single non-array node counts as one record.
        for (JsonNode item : items.isArray() ? items : java.util.List.of(items)) {
            Row row = context.newRow();
            context.setRow(row);
            if (item.isObject())
                item.fields().forEachRemaining(field -> row.set(field.getKey(), text(field.getValue())));
            else
                row.set("value", text(item));
            // Each aggregate path is read from the root, so every row gets the same value, stored
            // under the column named by the map's value.
            for (Enumeration e = aggregates.keys(); e.hasMoreElements(); ) {
                String path = (String) e.nextElement();
                row.set((String) aggregates.get(path), text(find(root, path)));
            }
            listener.onRecord(context);
            count++;
        }
        return count;
    }
}
