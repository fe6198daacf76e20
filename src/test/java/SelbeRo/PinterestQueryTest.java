package SelbeRo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.time.Duration;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.Vector;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import stubs.PinterestApiStub;

/**
 * Owns the one stub server; the other test classes call startStub and stopStub and read baseUrl
 * from here.
 */
public class PinterestQueryTest {
    static PinterestApiStub stub;
    public static String baseUrl;

    @BeforeAll
    public static void startStub() throws Exception {
        // Port 0 lets the OS choose a free port, and start() returns the one actually bound. The
        // data file path is relative to the working directory.
        stub = new PinterestApiStub(0, "stubs/pinterest-data.json");
        baseUrl = "http://127.0.0.1:" + stub.start() + "/v5";
    }

    @AfterAll
    public static void stopStub() {
        stub.stop();
    }

    static Session session(String... properties) {
        Hashtable<String, String> values = new Hashtable<String, String>();
        values.put("BaseURL", baseUrl);
        values.put("OAuthAccessToken", "test-token");
        // Properties come as name/value pairs; an odd count throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < properties.length; i += 2)
            values.put(properties[i], properties[i + 1]);
        return new Session(values);
    }

    static QueryResult run(Session session, String sql) throws Exception {
        return new QueryExecutor(session, new QueryOptions(0)).execute(new QueryEngine(sql));
    }

    /**
     * Names are matched exactly; an unknown name gives index -1 and the row lookup throws.
     */
    static Vector<String> column(QueryResult result, String name) {
        Vector<String> values = new Vector<String>();
        for (String[] row : result.getRows())
            values.add(row[result.getColumns().indexOf(name)]);
        return values;
    }

    @Test
    void boardsArePagedUntilTheLastPageOrTheLimit() throws Exception {
        // Five boards at page size 2 take three pages (2 + 2 + 1), all joined in order.
        assertEquals(Arrays.asList("b1", "b2", "b3", "b4", "b5"), column(run(session("PageSize", "2"), "SELECT * FROM Boards"), "id"));
        // With LIMIT 3, reading stops partway through the second page.
        assertEquals(3, run(session("PageSize", "2"), "SELECT * FROM Boards LIMIT 3").getRows().size());
    }

    @Test
    void boardById() throws Exception {
        QueryResult one = run(session(), "SELECT Id, Name FROM Boards WHERE Id = 'b2'");
        assertEquals("[b2, Herbs]", Arrays.toString(one.getRows().get(0)));
        assertEquals(1, one.getRows().size());
        // The Id goes into the request path, while the other criteria filter the fetched row, so a
        // mismatch gives no rows rather than an error.
        assertTrue(run(session(), "SELECT Id FROM Boards WHERE Id = 'b2' AND Privacy = 'SECRET'").getRows().isEmpty());
    }

    @Test
    void campaignsOfTheGivenOrLookedUpAdAccount() throws Exception {
        QueryResult given = run(session(), "SELECT Id, AdAccountId FROM Campaigns WHERE AdAccountId = 'a2'");
        assertEquals("[c3, a2]", Arrays.toString(given.getRows().get(0)));
        Session session = session();
        QueryResult looked = run(session, "SELECT * FROM Campaigns");
        // With no AdAccountId given, the looked-up account is stored under "ad_account_id". Either
        // a1 or a2 may be picked, and every row must carry that one.
        String account = session.getSettings().get("ad_account_id");
        assertTrue(account.equals("a1") || account.equals("a2"));
        for (String value : column(looked, "adaccountid"))
            assertEquals(account, value);
    }

    @Test
    void adAccountReportIsCreatedPolledAndDownloaded() throws Exception {
        QueryResult result = run(session(), "SELECT * FROM AdAccountAnalyticsReport WHERE AdAccountId = 'a1' AND StartDate = '2024-05-01' AND EndDate = '2024-05-02'");
        assertEquals(Arrays.asList("c1", "c2"), column(result, "campaignid"));
        assertEquals(Arrays.asList("a1", "a1"), column(result, "adaccountid"));
        // The timeout stops a report that never finishes from hanging the build. Account a9 has no
        // report data, so polling ends with FAILED.
        assertTrue(assertTimeoutPreemptively(Duration.ofSeconds(10), () -> assertThrows(ReaderException.class,
                () -> run(session(), "SELECT * FROM AdAccountAnalyticsReport WHERE AdAccountId = 'a9'"))).getMessage().endsWith("ended as FAILED."));
    }

    @Test
    void catalogReportCsvBecomesRows() throws Exception {
        QueryResult result = run(session(), "SELECT * FROM CatalogRetailReport");
        assertEquals(Arrays.asList("i1", "i2"), column(result, "itemid"));
        // A CSV field containing a comma must arrive as one value.
        assertEquals("Price, currency missing", column(result, "issue").get(1));
    }

    @Test
    void catalogItemsAndKeyValueRows() throws Exception {
        assertEquals(Arrays.asList("i1", "i2"), column(run(session(), "SELECT * FROM CatalogTypeRetailItems"), "itemid"));
        QueryResult gender = run(session(), "SELECT * FROM TargetingTypeGender");
        assertEquals(Arrays.asList("key", "value"), gender.getColumns());
        assertEquals(Arrays.asList("Male", "Female", "Unknown"), column(gender, "value"));
    }

    @Test
    void errorsCarryTheirMessage() {
        // 300 is above the 250 limit and is rejected with this exact message.
        assertEquals("PageSize must be between 1 and 250.", assertThrows(ReaderException.class, () -> run(session("PageSize", "300"), "SELECT * FROM Boards")).getMessage());
        assertTrue(assertThrows(ReaderException.class, () -> run(session(), "SELECT * FROM Gardens")).getMessage().contains("Gardens"));
        // An empty token must surface as the server's authentication failure.
        assertTrue(assertThrows(ReaderException.class, () -> run(session("OAuthAccessToken", ""), "SELECT * FROM Boards")).getMessage().contains("Authentication failed"));
    }

    static RequestParameters request(String sql) throws Exception {
        ParsedQuery parsed = new QueryEngine(sql).prepare(new StatementContext(session(), 1)).getParsed();
        RequestParameters parameters = new RequestParameters(parsed.getSelect(), PropertyParser.loadConfig(session(), parsed.getStatement().getTableName(), true));
        // Page size 5 shows up as page_size=5 in the paged paths below.
        parameters.setPageSize("5");
        parameters.build();
        return parameters;
    }

    @Test
    void templateWithMostFilledPlaceholdersWinsAndOtherCriteriaBecomeParameters() throws Exception {
        // Both placeholders can be filled here, so the board-and-section template beats the
        // board-only one.
        assertEquals("boards/b1/sections/s1/pins?page_size=5", request("SELECT * FROM Pins WHERE BoardId = 'b1' AND SectionId = 's1'").getPath());
        RequestParameters single = request("SELECT * FROM Pins WHERE Id = 'p 1'");
        // The space in the id is form-encoded as "+".
        assertEquals("pins/p+1?page_size=5", single.getPath());
        assertTrue(single.isSingleRecord());
        RequestParameters analytics = request("SELECT * FROM AdAnalytics WHERE AdAccountId = 'a1' AND StartDate = '2024-05-01'");
        // This analytics path carries no page_size even though one was set; StartDate becomes a
        // query parameter.
        assertEquals("ad_accounts/a1/ads/analytics?start_date=2024-05-01", analytics.getPath());
        assertTrue(assertThrows(ReaderException.class, () -> request("SELECT * FROM BoardSections")).getMessage().contains("BoardSections"));
    }

    @Test
    void sqlNamesMatchJsonKeysAndWhereAppliesToRows() throws Exception {
        assertEquals("[b2, Mint]", Arrays.toString(run(session(), "SELECT BoardId, Title FROM Pins WHERE BoardId = 'b2'").getRows().get(0)));
        assertEquals(Arrays.asList("b1", "b3", "b5"), column(run(session(), "SELECT Id FROM Boards WHERE Name = 'Roses' OR Privacy = 'SECRET'"), "Id"));
        // A description missing from the data counts as NULL (b3).
        assertEquals(Arrays.asList("b3"), column(run(session(), "SELECT Id FROM Boards WHERE Description IS NULL"), "Id"));
        assertEquals(Arrays.asList("b2", "b4"), column(run(session(), "SELECT Id FROM Boards WHERE Id IN ('b2', 'b4') AND NOT Name = 'Roses'"), "Id"));
    }
}
