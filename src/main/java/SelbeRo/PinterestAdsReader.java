/*
 * Reads rows for one table of the Pinterest Ads API into a query result. start loads the table's
 * configuration and schema, fixes the page size and ad account, then takes one of three paths: an
 * asynchronous report that is requested, polled until finished and downloaded as CSV or JSON; a
 * catalog items listing read across all pages; or a single page of an ordinary endpoint. JSON
 * records arrive in onRecord and CSV cells in addValue and endRow, which share the column index
 * maps and emit rows through the record context. Report token, status and URL are picked out of
 * records as they pass and drive the polling loop.
 */
package SelbeRo;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

public class PinterestAdsReader
        implements DataReader, CsvRowListener, RecordListener {

    protected TableSchema schema;

    public PinterestAdsReader() {
        internalNameMap = null;
        fieldKeys = new Hashtable();
        adAccountLookup = false;
        reportToken = "";
        reportUrl = "";
        reportStatus = "";
        fetchedData = false;
        isReportsTable = false;
        isCatalogItemsTable = false;
        isCatalogReport = false;
        reportsFinished = false;
        firstRun = true;
        pendingValues = new Vector();
        internalNames = new HashMap();
    }

    @Override
    public void start(Session conn, ParsedQuery conf, QueryResult res)
            throws ReaderException {
        // Context and session are kept in fields because fetchPage, fetchAdAccount and the row
        // callbacks use them after start returns.
        context = res.getContext();
        session = conn;
        String table = conf.getStatement().getTableName();
        sourceRequest = conf.getStatement();
        pageProvider = (PageProvider) context.getService("PageProvider");

        config = PropertyParser.loadConfig( conn, table, true );
        schema = PropertyParser.loadSchema(context, table);
        keyValueResponse = ConfigUtil.toBoolean(config.get("other:keyvalueresponse"), false);

        // Page size defaults to 250 and is lowered to the query limit when that is smaller: a
        // limit of 40 makes it 40, while a missing limit or a limit of 0 leaves it unchanged.
        pageSize = ConfigUtil.toInt(conn.getProperty("pagesize"), 250);
        SelectStatement source = (SelectStatement) conf.getStatement();
        try {
            itemCount = source.getLimit() == null ? 0 : source.getLimit().getValue().asInt(0);
        } catch (Exception ex) {
            throw ExceptionUtil.wrap(ex);
        }
        if (itemCount > 0 && itemCount < pageSize)
            pageSize = itemCount;
        // A pagesize connection property outside 1 to 250 fails here, before any request is sent.
        if (pageSize <= 0 || pageSize > 250)
            throw ReaderErrors.create(327683, "PageSize must be between 1 and 250.", new Object[0]);
        requestParams = RequestBuilder.createParameters(conf, schema, config);
        // An adaccountid in the query criteria wins over the AdAccountId connection property.
        adAccountId = ConfigUtil.ifEmpty(PropertyParser.getProperty(sourceRequest.getCriteria(), "adaccountid"), conn.getProperty("AdAccountId"));
        // fetchAdAccount overwrites relativeXPath and requestPath, so it has to run before both
        // are assigned below.
        if (ConfigUtil.contains(ConfigUtil.split(config.get("other:requiredfilters"), ","), "AdAccountId") && ConfigUtil.isEmpty(adAccountId))
            fetchAdAccount();
        requestParams.setAdAccountId(adAccountId);
        requestParams.setNextPage(context.getSetting("rows@next"));
        requestParams.setPageSize("" + pageSize);
        requestParams.build();
        // The single-record path applies only when the request targets one record and the table
        // defines such a path; otherwise the general relative path is used.
        relativeXPath = requestParams.isSingleRecord() && !ConfigUtil.isEmpty(config.get("other:singlerelativexpath")) ? config.get("other:singlerelativexpath") : config.get("other:relativexpath");
        requestPath = requestParams.getPath();
        isCatalogItemsTable = ConfigUtil.toBoolean(config.get("other:iscatalogitemstable"), false);
        isCatalogReport = ConfigUtil.toBoolean(config.get("other:isCatalogReport"), false);
        // A catalog report also counts as a reports table, so the report flags cover both report
        // kinds.
        isReportsTable = ConfigUtil.toBoolean(config.get("other:isreportstable"), false) || isCatalogReport;
        if (isReportsTable || isCatalogReport) {
            requestPath = isCatalogReport ? "catalogs/reports" : "ad_accounts/" + adAccountId + "/reports";
            ApiRequest request = RequestBuilder.createRequest(conn, requestPath);
            // This first read goes to the reports path; onRecord then picks the token, the status
            // and, once present, the URL out of the response.
            JsonPageReader reader = new JsonPageReader(request, RequestBuilder.createParser(context, this, relativeXPath, buildAggregateMap()));
            reader.setPaging(new PagingHandler());
            reader.setRowLimit(requestParams.getRowLimit());
            reader.readAll();
            // poll the report status until it is finished
            while (!reportsFinished) {
                // Each pass re-reads the report by token: FINISHED ends the loop, IN_PROGRESS
                // repeats it, and any other status, or a missing token, raises an error naming
                // both.
                requestPath = isCatalogReport ? "catalogs/reports?token=" + reportToken : "ad_accounts/" + adAccountId + "/reports?token=" + reportToken;
                fetchPage();
                if (!ConfigUtil.isEmpty(reportToken) && ConfigUtil.sameText(reportStatus, "FINISHED")) {
                    requestPath = isCatalogReport ? "catalogs/reports?token=" + reportToken : "ad_accounts/" + adAccountId + "/reports?token=" + reportToken;
                    reportsFinished = true;
                } else if (ConfigUtil.isEmpty(reportToken) || !ConfigUtil.sameText(reportStatus, "IN_PROGRESS"))
                    throw ReaderErrors.create(0, "The report ''{0}'' ended as {1}.", new Object[]{reportToken, reportStatus});
            }
            // If the finished report carries no URL, nothing is downloaded and, since the column
            // index is never fixed, no rows are emitted.
            if (!ConfigUtil.isEmpty(reportUrl)) {
                requestPath = reportUrl;
                ApiRequest download = PropertyParser.createRequest(conn);
                download.setUrl(reportUrl);
                if (isCatalogReport) {
                    // Catalog reports come back as CSV: this object receives each cell through
                    // addValue and each row end through endRow.
                    reportListener = new CsvParser(this);
                    FileDownloader downloader = new FileDownloader(download, reportListener);
                    reader.setPaging(new PagingHandler());
                    downloader.download();
                    fetchedData = true;
                    // Lets schema columns resolve to CSV header positions: an internal name such
                    // as "a/b" is cut to "a", normalized and, when that key is among the header
                    // names, its index is also stored under the column's own name.
                    for (ColumnInfo column : schema.getColumns()) {
                        String name = column.getAttribute("other:internalname");
                        if (ConfigUtil.containsText(name, "/", false))
                            name = name.substring(0, name.indexOf("/"));
                        if (!ConfigUtil.isEmpty(name) && internalNames.containsKey(ConfigUtil.normalizeKey(name)))
                            internalNames.put(column.getName(), internalNames.get(ConfigUtil.normalizeKey(name)));
                    }

                    // endRow cannot throw, so an emit failure during the download is held there
                    // and raised here once the download is over.
                    if (pendingException != null)
                        throw pendingException;
                } else {
                    FileDownloader downloader = new FileDownloader(download, null);
                    reader.setPaging(new PagingHandler());
                    downloader.download();
                    // Set before parsing so onRecord takes its column index from the downloaded
                    // records rather than from the status records read while polling.
                    fetchedData = true;
                    String content = ConfigUtil.asText(downloader.getContent());
                    JsonRecordParser parser = RequestBuilder.createParser(context, this, "/json", null);
                    // The whole downloaded body is parsed in one go from the "/json" root.
                    parser.setStreaming(false);
                    parser.parse(content);
                }
            }
        } else if (isCatalogItemsTable) {
            // The ad account is added as a query parameter only when one is known.
            requestPath = ConfigUtil.isEmpty(adAccountId) ? config.get("other:select") : config.get("other:select") + "?ad_account_id=" + adAccountId;
            ApiRequest request = RequestBuilder.createRequest(conn, requestPath);
            JsonPageReader reader = new JsonPageReader(request, RequestBuilder.createParser(context, this, relativeXPath, buildAggregateMap()));
            reader.setPaging(new PagingHandler(request));
            reader.setRowLimit(requestParams.getRowLimit());
            reader.readAll();
        } else
            fetchPage();
        // Runs only once some record fixed the column index; schema columns are mapped by their
        // internal names, with the final flag false for both report kinds.
        if (internalNameMap != null)
            PropertyParser.mapColumns(internalNameMap, schema, "other:internalname", !isReportsTable && !isCatalogReport);

    }

    /**
     * Maps each schema column that has an aggregate attribute to its lowercased name, keyed by the
     * first ';'-separated part of relativeXPath plus that attribute: with "/json/items/" and
     * aggregate "targeting" the key is "/json/items/targeting". The bookmark entry is always added
     * so onRecord can see the paging bookmark.
     */
    private Hashtable buildAggregateMap() {
        Hashtable ht = new Hashtable();
        String paging[] = ConfigUtil.split(relativeXPath, ";");
        String prefix = paging[0];
        for (ColumnInfo record : schema.getColumns())
            if (!ConfigUtil.isEmpty(record.getAttribute("other:aggregate")))
                ht.put(prefix + record.getAttribute("other:aggregate"), record.getName().toLowerCase());

        ht.put("json/bookmark", "bookmark");
        return ht;
    }

    @Override
    public void onRecord(RecordContext rec) throws ReaderException {
        Row st = rec.getRow();
        // Only non-empty values replace the stored token, status and URL, so a record lacking one
        // keeps the last value seen.
        if (isReportsTable || isCatalogReport) {
            if (!ConfigUtil.isEmpty(st.get("token"))) reportToken = st.get("token");
            if (!ConfigUtil.isEmpty(st.get("report_status"))) reportStatus = st.get("report_status");
            if (!ConfigUtil.isEmpty(st.get("url"))) {
                reportUrl = st.get("url");
            }
        }
        // During the account lookup records are stored, not emitted; each overwrites the id, so
        // the last account read wins, and it is cached in the settings for later calls.
        if (adAccountLookup) {
            PropertyParser.setProperty(PropertyParser.getSettings(context), "ad_account_id", st.get("id"));
            adAccountId = st.get("id");
            return;
        }

        if (internalNameMap == null) {
            // For report tables the index is taken only after the report data arrived, so status
            // records read while polling never fix the layout and are never emitted.
            if (!isReportsTable || fetchedData) internalNameMap = st.getColumnIndex();
            if (internalNameMap != null) {
                PropertyParser.indexColumns(internalNameMap, schema, sourceRequest, fieldKeys);
                if (requestParams.getExtraColumns() != null) indexKeys(internalNameMap, requestParams.getExtraColumns(), fieldKeys);
            }
        }
        // Key-value mode turns one record into one emitted row per field, skipping _op and
        // operationname; each row carries the field name in key and its value in value.
        if (keyValueResponse) {
            Row command = rec.newRow();
            command.setIncludeAll(true);
            ConfigUtil.copyValues(st, command, false);
            for (String key : command.getKeys()) {
                if (!ConfigUtil.sameText(key, "_op") && !ConfigUtil.sameText(key, "operationname")) {
                    st.set("key", key);
                    st.set("value", command.get(key));
                    rec.emit();
                }
            }
        } else {
            // Only the first non-empty bookmark is handed to the page provider.
            if (!bookmarkSaved && !ConfigUtil.isEmpty(st.get("bookmark"))) {
                pageProvider.setBookmark(st.get("bookmark"));
                bookmarkSaved = true;
            }
            if (internalNameMap != null) {
                PropertyParser.mapValues(internalNameMap, st.getValues(), fieldKeys);
                if (ConfigUtil.sameText(config.getName(), "AdGroupTargetingAnalytics") || isReportsTable)
                    st.set("adaccountid", adAccountId);
            }
            if (internalNameMap != null) rec.emit();
        }
    }

    /**
     * Appends extra request columns after the existing indices: with five names the first key gets
     * index 5. The index also advances for a key skipped because the current row already has it,
     * so the next key then gets 6.
     */
    private void indexKeys(HashMap names, Hashtable<String, String> vals, Hashtable keys) {
        Integer index = names.size();
        for (Enumeration e = vals.keys(); e.hasMoreElements(); ++index) {
            String s = e.nextElement().toString();
            if (context.getRow().get(s) != null) continue;
            names.put(s.toLowerCase(), index);
            keys.put(index, vals.get(s));
        }
    }

    private void fetchAdAccount()
            throws ReaderException {
        // An id cached in the settings by an earlier lookup is reused without any request.
        adAccountId = PropertyParser.getProperty(PropertyParser.getSettings(context), "ad_account_id");
        if (ConfigUtil.isEmpty(adAccountId)) {
            relativeXPath = "/json/items/";
            requestPath = "ad_accounts";
            adAccountLookup = true;
            // Reads one page of ad_accounts with the lookup flag on, so onRecord stores the id
            // instead of emitting rows; the flag is cleared afterwards.
            fetchPage();
            adAccountLookup = false;
        }
    }

    /**
     * Reads a single page, unlike the readAll calls in start, using whatever requestPath and
     * relativeXPath hold at the time.
     */
    private void fetchPage()
            throws ReaderException {
        ApiRequest request = RequestBuilder.createRequest(session, requestPath);
        JsonPageReader reader = new JsonPageReader(request, RequestBuilder.createParser(context, this, relativeXPath, buildAggregateMap()));
        reader.setPaging(new PagingHandler());
        reader.read();
    }

    @Override
    public void addValue(String value) {
        // Empty cells are stored as null.
        pendingValues.add(ConfigUtil.ifEmpty(value, null));
    }

    @Override
    public void endRow() {
        if (firstRun) {
            // the first CSV row holds the column names
            Object o;
            // Maps each normalized header name to its position in order: the first header gets 0,
            // the second 1, and so on.
            for (Iterator i = pendingValues.iterator(); i.hasNext(); internalNames.put(ConfigUtil.normalizeKey(ConfigUtil.stringOf(o)), internalNames.size()))
                o = i.next();

            firstRun = false;
        } else {
            try {
                // Every later row uses that header map as its column index.
                context.getRow().setColumnIndex(internalNames);
                context.getRow().setValues(pendingValues);
                context.emit();
            } catch (ReaderException qe) {
                // Kept for start to throw after the download; a later failure replaces an earlier
                // one.
                pendingException = qe;
            }
        }
        // A new vector per row, so the values handed to setValues are never changed by later
        // cells.
        pendingValues = new Vector();
    }

    /**
     * True until the CSV header row has been consumed.
     */
    private boolean firstRun;
    private QueryStatement sourceRequest;
    private Vector pendingValues;
    private HashMap internalNames;
    private CsvParser reportListener;
    private int itemCount;
    protected TableConfig config;
    private RequestParameters requestParams;
    private PageProvider pageProvider;
    private HashMap internalNameMap = null;
    private Hashtable fieldKeys;
    private String relativeXPath;
    private String requestPath;
    private int pageSize;
    private boolean bookmarkSaved;
    RecordContext context;
    Session session;
    boolean adAccountLookup;
    private String adAccountId;
    private String reportToken;
    private String reportUrl;
    private String reportStatus;
    private boolean keyValueResponse;
    private boolean fetchedData;
    private boolean isReportsTable;
    private boolean isCatalogItemsTable;
    private boolean isCatalogReport;
    private boolean reportsFinished;
    /**
     * Set by endRow and checked once by start after a catalog report download.
     */
    ReaderException pendingException;
}
