/*
 * Sends an HTTP GET through one HttpClient that all instances share. The address starts as the
 * base URL. setPath replaces it with base + "/" + path, setUrl replaces it with a whole address,
 * and setParameter adds query parameters that read appends. read returns the body for a status
 * below 400 and otherwise throws a ReaderException.
 */
package SelbeRo;

import com.fasterxml.jackson.databind.ObjectMapper;
import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.util.Hashtable;

// A GET on the API: the base address and a path, or a whole address; the token goes as a bearer token.
public class ApiRequest {
    private static final HttpClient CLIENT = HttpClient.newHttpClient();
    private String baseUrl;
    private String token;
    private String url;
    /**
     * Parameters persist across reads, and setting a name again replaces its value; Hashtable
     * gives no fixed order for them in the address.
     */
    private Hashtable<String, String> parameters = new Hashtable<String, String>();

    public ApiRequest(String baseUrl, String token) {
        this.baseUrl = baseUrl;
        this.token = token;
        this.url = baseUrl;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setPath(String path) {
        url = baseUrl + "/" + path;
    }

    public void setParameter(String name, String value) {
        parameters.put(name, value);
    }

    public byte[] read() throws ReaderException {
        StringBuilder address = new StringBuilder(url);
        // Puts "?" before the first parameter unless the address already holds one, and "&" before
        // the rest; only values are URL-encoded. Example: "base/pins?a=1" with bookmark "b c"
        // becomes "base/pins?a=1&bookmark=b+c".
        for (String name : parameters.keySet())
            address.append(address.indexOf("?") < 0 ? "?" : "&").append(name).append("=")
                    .append(URLEncoder.encode(parameters.get(name), StandardCharsets.UTF_8));
        HttpRequest.Builder request = HttpRequest.newBuilder(URI.create(address.toString())).GET();
        if (!ConfigUtil.isEmpty(token))
            request.header("Authorization", "Bearer " + token);
        try {
            HttpResponse<byte[]> response = CLIENT.send(request.build(), HttpResponse.BodyHandlers.ofByteArray());
            if (response.statusCode() >= 400) {
                String body = ConfigUtil.asText(response.body());
                String message;
                try {
                    // The "message" field of a JSON body becomes the error text. Without that
                    // field, path yields a missing node and asText falls back to the whole body; a
                    // body that is not JSON lands in the catch.
                    message = new ObjectMapper().readTree(body).path("message").asText(body);
                } catch (Exception ex) {
                    message = body;
                }
                throw ReaderErrors.create(response.statusCode(), "{0} (HTTP {1})", new Object[]{message, "" + response.statusCode()});
            }
            return response.body();
        } catch (ReaderException ex) {
            throw ex;
        } catch (Exception ex) {
            throw ExceptionUtil.wrap(ex);
        }
    }
}
