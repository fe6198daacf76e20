package stubs;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Hashtable;
import java.util.Iterator;

// Stand-in for the Pinterest API v5, which can't be reached here: answers GETs under /v5 from a JSON data file.
public class PinterestApiStub {
    private final ObjectMapper mapper = new ObjectMapper();
    private final JsonNode data;
    private final HttpServer server;
    private final Hashtable<String, String> reports = new Hashtable<String, String>();

    public PinterestApiStub(int port, String dataFile) throws IOException {
        data = mapper.readTree(new File(dataFile));
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/v5/", this::handle);
    }

    public int start() {
        server.start();
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        PinterestApiStub stub = new PinterestApiStub(Integer.parseInt(args[0]), args.length > 1 ? args[1] : "stubs/pinterest-data.json");
        System.out.println("Pinterest API stand-in on http://127.0.0.1:" + stub.start() + "/v5");
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring("/v5/".length());
        Hashtable<String, String> query = new Hashtable<String, String>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&"))
            query.put(URLDecoder.decode(pair.split("=", 2)[0], StandardCharsets.UTF_8),
                    URLDecoder.decode(pair.contains("=") ? pair.split("=", 2)[1] : "", StandardCharsets.UTF_8));
        String authorization = exchange.getRequestHeaders().getFirst("Authorization");
        if (!("Bearer " + data.path("access_token").asText()).equals(authorization)) {
            send(exchange, 401, message(401, "Authentication failed: the access token is missing or invalid."));
            return;
        }
        if (path.startsWith("downloads/") && reports.containsKey(path.substring(10))) {
            JsonNode rows = data.path(reports.get(path.substring(10)));
            send(exchange, 200, path.endsWith(".csv") ? csv(rows) : rows.toString());
        } else if (path.endsWith("/reports")) {
            ObjectNode answer = mapper.createObjectNode();
            if (query.containsKey("token") && reports.containsKey(query.get("token"))) {
                String host = exchange.getRequestHeaders().getFirst("Host");
                answer.put("report_status", data.has(reports.get(query.get("token"))) ? "FINISHED" : "FAILED").put("url", "http://" + host + "/v5/downloads/" + query.get("token"));
            } else {
                String token = "report-" + reports.size() + (path.startsWith("catalogs") ? ".csv" : ".json");
                reports.put(token, path.startsWith("catalogs") ? "catalog_report" : path.replace("/reports", "/report"));
                answer.put("token", token).put("report_status", "IN_PROGRESS");
            }
            send(exchange, 200, answer.toString());
        } else if (data.has(path)) {
            send(exchange, 200, answer(data.get(path), query).toString());
        } else {
            JsonNode item = find(path);
            if (item == null)
                send(exchange, 404, message(404, "Not found: " + path));
            else
                send(exchange, 200, item.toString());
        }
    }

    private JsonNode find(String path) {
        int slash = path.lastIndexOf('/');
        if (slash < 0)
            return null;
        for (JsonNode item : data.path(path.substring(0, slash)).path("items"))
            if (item.path("id").asText().equals(path.substring(slash + 1)))
                return item;
        return null;
    }

    private JsonNode answer(JsonNode value, Hashtable<String, String> query) {
        boolean paged = value.has("items");
        ArrayNode items = mapper.createArrayNode();
        for (JsonNode item : paged ? value.get("items") : value)
            if (matches(item, query))
                items.add(item);
        if (!value.isArray() && !paged)
            return value;
        if (!paged)
            return items;
        int size = Integer.parseInt(query.getOrDefault("page_size", "25"));
        // In this stub the bookmark is the numeric offset of the next row. Pinterest's own
        // bookmark is an opaque string that is sent back unchanged.
        int from = Integer.parseInt(query.getOrDefault("bookmark", "0"));
        ArrayNode page = mapper.createArrayNode();
        for (int i = from; i < Math.min(from + size, items.size()); i++)
            page.add(items.get(i));
        ObjectNode answer = mapper.createObjectNode();
        answer.set("items", page);
        if (from + size < items.size())
            answer.put("bookmark", "" + (from + size));
        else
            answer.putNull("bookmark");
        return answer;
    }

    private static boolean matches(JsonNode item, Hashtable<String, String> query) {
        for (Iterator<String> names = item.fieldNames(); names.hasNext(); ) {
            String field = names.next();
            for (String name : query.keySet())
                if (normalize(name).equals(normalize(field)) && !query.get(name).equals(item.get(field).asText()))
                    return false;
        }
        return true;
    }

    private static String normalize(String name) {
        return name.toLowerCase().replaceAll("[^a-z0-9]", "");
    }

    private static String csv(JsonNode rows) {
        StringBuilder text = new StringBuilder();
        for (int i = -1; i < rows.size(); i++) {
            Iterator<String> names = rows.get(Math.max(i, 0)).fieldNames();
            while (names.hasNext()) {
                String name = names.next();
                String value = i < 0 ? name : rows.get(i).get(name).asText();
                text.append(value.matches(".*[\",\\n].*") ? "\"" + value.replace("\"", "\"\"") + "\"" : value).append(names.hasNext() ? "," : "\r\n");
            }
        }
        return text.toString();
    }

    private String message(int code, String text) {
        return mapper.createObjectNode().put("code", code).put("message", text).toString();
    }

    private static void send(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }
}
