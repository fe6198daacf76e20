package SelbeRo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.TreeSet;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Queries here run through AnalyticsJoinResolver against the HTTP stub owned by
 * PinterestQueryTest, so starting and stopping the stub is delegated to that class.
 */
class AnalyticsJoinResolverTest {
    /**
     * Starts with a space because it is appended straight after "AND" or "WHERE"; without it the
     * SQL would read "ANDStartDate".
     */
    static final String DATES = " StartDate = '2024-05-01' AND EndDate = '2024-05-02'";

    @BeforeAll
    static void startStub() throws Exception {
        PinterestQueryTest.startStub();
    }

    @AfterAll
    static void stopStub() {
        PinterestQueryTest.stopStub();
    }

    static QueryResult run(Session session, String sql) throws Exception {
        return new QueryExecutor(session, new QueryOptions(0)).execute(new AnalyticsJoinResolver(session, new QueryEngine(sql)));
    }

    static TreeSet<String> set(String... values) {
        return new TreeSet<String>(Arrays.asList(values));
    }

    /**
     * Fan-out results are compared as sorted sets, so the order in which parents are visited does
     * not matter, but duplicate rows collapse and go unnoticed.
     */
    static TreeSet<String> values(QueryResult result, String column) {
        return new TreeSet<String>(PinterestQueryTest.column(result, column));
    }

    @Test
    void adAnalyticsOfTheAccountsAds() throws Exception {
        Session session = PinterestQueryTest.session();
        assertEquals(set("ad1", "ad2"), values(run(session, "SELECT * FROM AdAnalytics WHERE AdAccountId = 'a1' AND" + DATES), "adid"));
        assertEquals(set("ad2"), values(run(session, "SELECT AdId, Spend_In_Dollar FROM AdAnalytics WHERE AdAccountId = 'a1' AND AdId IN ('ad2', 'ad9') AND" + DATES), "AdId"));
    }

    @Test
    void adAnalyticsOverEveryAdAccount() throws Exception {
        QueryResult result = run(PinterestQueryTest.session(), "SELECT * FROM AdAnalytics WHERE" + DATES);
        assertEquals(set("ad1", "ad2", "ad3"), values(result, "adid"));
        assertEquals(set("a1", "a2"), values(result, "adaccountid"));
    }

    @Test
    void adAccountFromTheConnectionIsAQuotedFilter() throws Exception {
        assertEquals(set("ad3"), values(run(PinterestQueryTest.session("AdAccountId", "a2"), "SELECT * FROM AdAnalytics WHERE" + DATES), "adid"));
        // An account id holding a quote must reach the request path verbatim; the failing
        // request's message shows that path.
        Exception error = assertThrows(Exception.class, () -> run(PinterestQueryTest.session("AdAccountId", "a'1"), "SELECT * FROM AdAnalytics WHERE" + DATES));
        assertTrue(error.getMessage().contains("ad_accounts/a'1/ads"), error.getMessage());
    }

    @Test
    void childTablesRunForEveryParent() throws Exception {
        Session session = PinterestQueryTest.session();
        assertEquals(set("p1", "p2", "p3", "p4"), values(run(session, "SELECT * FROM Pins"), "id"));
        assertEquals(set("c1", "c2", "c3"), values(run(session, "SELECT * FROM Campaigns"), "id"));
        // LIMIT caps the total across all parents, not the rows per parent.
        assertEquals(2, run(session, "SELECT Id FROM Pins LIMIT 2").getRows().size());
    }

    @Test
    void adIdsAloneFindTheirAdAccountsThroughAds() throws Exception {
        Session session = PinterestQueryTest.session();
        assertEquals(set("ad1", "ad3"), values(run(session, "SELECT * FROM AdAnalytics WHERE AdId IN ('ad1', 'ad3') AND" + DATES), "adid"));
        assertEquals(set("ad3"), values(run(session, "SELECT * FROM AdAnalytics WHERE AdId IN (SELECT Id FROM Ads WHERE AdAccountId = 'a2') AND" + DATES), "adid"));
        assertEquals(set("ad1"), values(run(PinterestQueryTest.session("AdAccountId", "a1"), "SELECT * FROM AdAnalytics WHERE AdId = 'ad1' AND" + DATES), "adid"));
    }

    @Test
    void inListsRunOncePerValue() throws Exception {
        Session session = PinterestQueryTest.session();
        assertEquals(set("ad1", "ad2", "ad3"), values(run(session, "SELECT * FROM AdAnalytics WHERE AdAccountId IN ('a1', 'a2') AND" + DATES), "adid"));
        assertEquals(set("ad3"), values(run(session, "SELECT * FROM AdAnalytics WHERE AdAccountId IN (SELECT Id FROM AdAccounts WHERE Name = 'Seed shop') AND" + DATES), "adid"));
    }

    @Test
    void notFoundPartsOfAFanOutGiveNoRows() throws Exception {
        Session session = PinterestQueryTest.session();
        // The account a2 is filled in from the looked-up ad, and columns follow the SELECT order.
        assertEquals("[ad3, a2]", Arrays.toString(run(session, "SELECT AdId, AdAccountId FROM AdAnalytics WHERE AdId = 'ad3' AND" + DATES).getRows().get(0)));
        // Inside a fan-out a missing child ("p9") is dropped silently, while a direct lookup of a
        // missing id still fails with the 404.
        assertEquals(set("p1"), values(run(session, "SELECT Id FROM Pins WHERE Id IN ('p1', 'p9')"), "Id"));
        assertTrue(assertThrows(ReaderException.class, () -> run(session, "SELECT Id FROM Boards WHERE Id = 'zz'")).getMessage().endsWith("(HTTP 404)"));
    }
}
