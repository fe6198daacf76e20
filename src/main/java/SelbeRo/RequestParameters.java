package SelbeRo;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

// The request a query makes.
public class RequestParameters {
    private static final Pattern PLACEHOLDER = Pattern.compile("\\{(\\w+)\\}");
    private SelectStatement statement;
    private TableConfig config;
    private String adAccountId;
    private String nextPage;
    private String pageSize;
    private String path;
    private boolean singleRecord;

    public RequestParameters(SelectStatement statement, TableConfig config) {
        this.statement = statement;
        this.config = config;
    }

    public void setAdAccountId(String adAccountId) {
        this.adAccountId = adAccountId;
    }

    public void setNextPage(String nextPage) {
        this.nextPage = nextPage;
    }

    public void setPageSize(String pageSize) {
        this.pageSize = pageSize;
    }

    private static int placeholders(String template) {
        return (int) PLACEHOLDER.matcher(template).results().count();
    }

    public void build() throws ReaderException {
        PropertyMap criteria = statement.getCriteria();
        Vector<String> templates = new Vector<String>();
        for (String template : ConfigUtil.split(config.get("other:select"), ","))
            templates.add(template.trim());
        // Templates with the most placeholders are tried first, so the most specific path that can
        // be filled wins. A stable sort keeps config order among ties.
        templates.sort(Comparator.comparingInt(RequestParameters::placeholders).reversed());
        Vector<String> used = new Vector<String>();
        for (String template : templates) {
            path = fill(template, criteria, used);
            if (path != null) {
                // A path ending in a placeholder addresses one record.
                singleRecord = template.endsWith("}");
                break;
            }
            // Names from a failed template are forgotten, so they still go out as query
            // parameters.
            used.clear();
        }
        if (path == null)
            throw ReaderErrors.create(0, "Table {0} needs a value for {1}.", new Object[]{config.getName(), templates.lastElement()});
        Hashtable<String, String> parameters = new Hashtable<String, String>();
        for (Enumeration<String> e = criteria.keys(); e.hasMoreElements(); ) {
            String name = e.nextElement();
            if (!used.contains(ConfigUtil.normalizeKey(name)))
                parameters.put(name.replaceAll("([a-z0-9])([A-Z])", "$1_$2").toLowerCase(), criteria.get(name));
        }
        if (ConfigUtil.toBoolean(config.get("other:supportpagination"), false)) {
            parameters.put("page_size", pageSize);
            if (!ConfigUtil.isEmpty(nextPage))
                parameters.put("bookmark", nextPage);
        }
        String separator = "?";
        // Parameter order follows Hashtable iteration.
        for (String name : parameters.keySet()) {
            path += separator + name + "=" + URLEncoder.encode(parameters.get(name), StandardCharsets.UTF_8);
            separator = "&";
        }
    }

    private String fill(String template, PropertyMap criteria, Vector<String> used) {
        Matcher matcher = PLACEHOLDER.matcher(template);
        StringBuilder filled = new StringBuilder();
        while (matcher.find()) {
            String value = PropertyParser.getProperty(criteria, matcher.group(1));
            // The account id setting is used only when the criteria give none.
            if (value == null && ConfigUtil.normalizeKey(matcher.group(1)).equals("adaccountid"))
                value = adAccountId;
            // Any missing or empty value rules out the whole template.
            if (ConfigUtil.isEmpty(value))
                return null;
            used.add(ConfigUtil.normalizeKey(matcher.group(1)));
            // Values are URL-encoded, and quoteReplacement keeps any $ or \ literal.
            matcher.appendReplacement(filled, Matcher.quoteReplacement(URLEncoder.encode(value, StandardCharsets.UTF_8)));
        }
        matcher.appendTail(filled);
        return filled.toString();
    }

    public String getPath() {
        return path;
    }

    public boolean isSingleRecord() {
        return singleRecord;
    }

    public int getRowLimit() {
        return statement.getLimit() == null ? 0 : statement.getLimit().getValue().asInt(0);
    }

    public Hashtable<String, String> getExtraColumns() {
        return statement.getCriteria();
    }
}
