/*
 * Keeps a static table of resource definitions for each service, filled once when the class loads
 * and handed out through lightweight instances. populateDefaults registers one service's row list
 * under its upper-cased name. It then derives a second table that maps each upper-cased row title
 * to its original spelling. forService puts references to those two shared tables into a new
 * instance, so lookup, hasKey and getKeys answer title queries without regard to case, while
 * getRows exposes the raw rows. An unknown service name gives an instance with its own empty table
 * and list rather than an error.
 */
package SelbeRo;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;

/**
 * Per-service registry of resource rows and upper-cased key lookups.
 */
public class ApiResourceRegistry {

  /**
   * Maps an upper-cased service name to that service's title table, whose keys are upper-cased
   * titles and whose values are the titles as written in the rows, for example ADACCOUNTS to
   * AdAccounts. Nothing writes to it except populateDefaults during class initialisation.
   */
  private static Hashtable<String, Hashtable<String, String>> registries =
      new Hashtable<String, Hashtable<String, String>>();

  /**
   * Holds the list of resource rows under the same upper-cased service keys; a service's entry
   * here and its title table in registries are built from the same rows.
   */
  private static Hashtable<String, List<String[]>> resourceRows =
      new Hashtable<String, List<String[]>>();

  /**
   * Starts as an empty table, so an instance for an unknown service answers every lookup with
   * null. For a known service, forService replaces it with the shared static table itself, not a
   * copy.
   */
  private Hashtable<String, String> values = new Hashtable<String, String>();

  /**
   * Empty by default for the same reason; for a known service it becomes the shared row list
   * itself.
   */
  private List<String[]> rows = new ArrayList<String[]>();

  /**
   * Private, so instances can only come from forService or getDefault.
   */
  private ApiResourceRegistry() {}

  /**
   * Returns the original-case title for a key matched without regard to case, or null for a null,
   * empty or unknown key. Example: "adaccounts" is upper-cased to ADACCOUNTS, found in values, and
   * AdAccounts is returned.
   */
  public String lookup(String resourceKey) {
    String result = null;
    // The null and length checks come first because toUpperCase on null would throw; an empty key
    // is treated as absent without touching the table.
    if (resourceKey != null && resourceKey.length() > 0) {
      // Stored keys were upper-cased in populateDefaults, so the query must be upper-cased the
      // same way to match.
      resourceKey = resourceKey.toUpperCase();
      if (values.containsKey(resourceKey)) {
        result = values.get(resourceKey);
      }
    }
    return result;
  }

  /**
   * Returns the live row list, not a copy. For a known service, every registry of that service
   * shares this same list, so changes made through it are seen by all of them and by later
   * forService calls.
   */
  public List<String[]> getRows() {
    return this.rows;
  }

  /**
   * Hashtable cannot hold null values, so a non-null lookup means exactly that the upper-cased key
   * is present. Null and empty keys give false.
   */
  public boolean hasKey(String key) {
    return lookup(key) != null;
  }

  /**
   * Returns the stored upper-cased titles, not the original spellings, in the Hashtable's
   * enumeration order, which follows no sorting. An instance for an unknown service gives a
   * zero-length array.
   */
  public String[] getKeys() {
    Enumeration<String> keyEnum = values.keys();
    // The array is sized from size() before enumerating. Nothing in this class changes the table
    // after class initialisation, so the count and the number of enumerated keys agree.
    String[] keys = new String[values.size()];
    int i = 0;
    while (keyEnum.hasMoreElements()) {
      keys[i++] = keyEnum.nextElement();
    }
    return keys;
  }

  /**
   * Shortcut for the single service that populateDefaults registers. forService upper-cases the
   * name, so the mixed-case literal still matches the stored key.
   */
  public static ApiResourceRegistry getDefault() throws ResourceRegistryException {
    return forService("Pinterest");
  }

  /**
   * Upper-cases the name before checking, so any casing of a registered name returns true. A null
   * name throws NullPointerException from toUpperCase rather than returning false.
   */
  public static boolean hasService(String serviceName) {
    serviceName = serviceName.toUpperCase();
    return registries.containsKey(serviceName);
  }

  // Unknown services yield an empty registry.
  public static ApiResourceRegistry forService(String serviceName) throws ResourceRegistryException {
    // Folds case the same way as hasService, with the same NullPointerException on a null name.
    serviceName = serviceName.toUpperCase();
    // A fresh instance is made on every call; instances for one service are distinct objects that
    // point at the same shared table and list.
    ApiResourceRegistry result = new ApiResourceRegistry();

    // populateDefaults stores both static tables under the same upper-cased name, so when
    // registries has the key, resourceRows has it too and the row list fetched next is not null.
    if (registries.containsKey(serviceName)) {
      result.values = registries.get(serviceName);
      result.rows = resourceRows.get(serviceName);
    }

    return result;
  }

  static {
    // Runs once when the class is initialised, which the JVM completes before any static method
    // here is called, so hasService and forService see the populated tables.
    populateDefaults();
  }

  private static void populateDefaults() {
    // The list is stored in resourceRows before fillEntries adds to it. This works because the map
    // holds the list object itself, so rows added afterwards are visible through the map.
    ArrayList<String[]> rows = new ArrayList<String[]>();
    resourceRows.put("Pinterest".toUpperCase(), rows);

    fillEntries(rows);
    // Derives the title table from the filled rows, so it must come after fillEntries; built any
    // earlier, it would be empty.
    Hashtable<String, String> titles = new Hashtable<String, String>();
    // row[2] is the title value because every row begins with VIEW and then the title attribute
    // name. Upper-casing gives the case-free key and the original string is kept as the value. Two
    // titles differing only in case would leave only the later one; the titles in fillEntries are
    // all distinct after upper-casing.
    for (String[] row : rows)
      titles.put(row[2].toUpperCase(), row[2]);
    // Uses the same upper-cased name as the resourceRows entry above, which lets forService fetch
    // both tables with one key.
    registries.put("Pinterest".toUpperCase(), titles);
  }

  // Each row is "VIEW" followed by alternating attribute names and values.
  private static void fillEntries(List<String[]> rows) {
    // Only the title pair has a fixed position, at indexes 1 and 2; the order of the other pairs
    // differs from row to row, so they have to be read by name. Values such as select and
    // requiredfilters hold comma-separated lists inside one string. Here the {AdAccountId}
    // placeholder in select also appears as a required filter.
    rows.add(new String[]{"VIEW", "title", "AdAccountAnalytics",
        "desc", "Get analytics for the specified AdAccountId",
        "other:select", "ad_accounts/{AdAccountId}/analytics",
        "other:relativexpath", "/json/", "other:requiredfilters",
        "AdAccountId,StartDate,EndDate,columns,Granularity"});
    // Adds an other:isreportstable pair and Level as a further required filter on top of the
    // fields the previous row has.
    rows.add(new String[]{"VIEW", "title", "AdAccountAnalyticsReport",
        "desc", "Get the  ad account analytics report",
        "other:select", "ad_accounts/{AdAccountId}/reports",
        "other:relativexpath", "/json",
        "other:requiredfilters",
        "AdAccountId,StartDate,EndDate,Granularity,columns,Level",
        "other:isreportstable", "true"});
    // Rows with more than one select path, such as this one with its second {id} path, also carry
    // an other:singlerelativexpath pair next to other:relativexpath; rows with a single path, such
    // as BoardSections, do not.
    rows.add(new String[]{"VIEW", "title", "AdAccounts",
        "desc", "Get a list of the ad_accounts that the User has access to.",
        "other:select", "ad_accounts,ad_accounts/{id}",
        "other:relativexpath", "/json/items/",
        "other:singlerelativexpath", "/json/",
        "other:supportpagination", "true"});
    rows.add(new String[]{"VIEW", "title", "AdAccountTargetingAnalytics",
        "desc", "Get targeting analytics for an ad account.",
        "other:select", "ad_accounts/{AdAccountId}/targeting_analytics",
        "other:relativexpath", "/json/data/",
        "other:requiredfilters",
        "AdAccountId,StartDate,EndDate,Granularity,columns,TargetingType"});
    // Attribute names keep their exact case, as with other:isAnalyticsTable here against
    // other:isreportstable above; nothing in this class normalises them.
    rows.add(new String[]{"VIEW", "title", "AdAnalytics",
        "desc", "Get analytics for the ads in the specified AdAccountId",
        "other:select", "ad_accounts/{AdAccountId}/ads/analytics",
        "other:relativexpath", "/json/",
        "other:requiredfilters",
        "AdAccountId,StartDate,EndDate,AdId,columns,Granularity",
        "other:isAnalyticsTable", "true"});
    rows.add(new String[]{"VIEW", "title", "AdCampaignAnalytics",
        "desc", "Get analytics for the specified campaigns in the specified AdAccountId",
        "other:select", "ad_accounts/{AdAccountId}/campaigns/analytics",
        "other:relativexpath", "/json/",
        "other:requiredfilters",
        "AdAccountId,StartDate,EndDate,CampaignId,columns,Granularity",
        "other:isAnalyticsTable", "true"});
    rows.add(new String[]{"VIEW", "title", "AdGroupAnalytics",
        "desc", "Get analytics for the ad groups in the specified AdAccountId",
        "other:select", "ad_accounts/{AdAccountId}/ad_groups/analytics",
        "other:relativexpath", "/json/",
        "other:requiredfilters",
        "AdAccountId,StartDate,EndDate,AdGroupId,columns,Granularity",
        "other:isAnalyticsTable", "true"});
    // Pairs appear in a different order from AdAccounts, with singlerelativexpath before
    // relativexpath and requiredfilters last, which is why position cannot be used to find them.
    rows.add(new String[]{"VIEW", "title", "AdGroups",
        "desc", "Get a list of the ad_accounts that the User has access to.",
        "other:select", "ad_accounts/{AdAccountId}/ad_groups,ad_accounts/{AdAccountId}/ad_groups/{Id}",
        "other:singlerelativexpath", "/json/",
        "other:relativexpath", "/json/items/",
        "other:supportpagination", "true",
        "other:requiredfilters", "AdAccountId"});
    rows.add(new String[]{"VIEW", "title", "AdGroupTargetingAnalytics",
        "desc", "Get targeting analytics for one or more ad groups.",
        "other:select", "ad_accounts/{AdAccountId}/ad_groups/targeting_analytics",
        "other:relativexpath", "/json/data/",
        "other:requiredfilters",
        "AdAccountId,AdGroupId,StartDate,EndDate,Granularity,columns,TargetingType",
        "other:isAnalyticsTable", "true"});
    rows.add(new String[]{"VIEW", "title", "Ads",
        "desc", "Get a list of the ad_accounts that the User has access to.",
        "other:select", "ad_accounts/{AdAccountId}/ads,ad_accounts/{AdAccountId}/ads/{Id}",
        "other:singlerelativexpath", "/json/",
        "other:relativexpath", "/json/items/",
        "other:supportpagination", "true",
        "other:requiredfilters", "AdAccountId"});
    rows.add(new String[]{"VIEW", "title", "AdsTargetingAnalytics",
        "desc", "Get targeting analytics for one or more ads.",
        "other:select", "ad_accounts/{AdAccountId}/ads/targeting_analytics",
        "other:relativexpath", "/json/data/",
        "other:requiredfilters",
        "AdAccountId,AdId,StartDate,EndDate,Granularity,columns,TargetingType",
        "other:isAnalyticsTable", "true"});
    rows.add(new String[]{"VIEW", "title", "AudienceInsights",
        "desc", "Get Audience Insights for an ad account.",
        "other:select", "ad_accounts/{AdAccountId}/audience_insights",
        "other:relativexpath", "/json/",
        "other:requiredfilters", "AdAccountId,Type"});
    // The title and desc values sit on their own lines but are still the third and fifth array
    // elements, so populateDefaults reads the title at index 2 as for every other row.
    rows.add(new String[]{"VIEW", "title", 
        "AudienceInsightsScopeAndType",
        "desc", 
        "Get the scope and type of available audiences, which along with a date, is an audience that has recently had an interaction on pins.",
        "other:select", "ad_accounts/{AdAccountId}/insights/audiences",
        "other:relativexpath", "/json/items/",
        "other:requiredfilters", "AdAccountId"});
    rows.add(new String[]{"VIEW", "title", "Audiences",
        "desc", "Get list of audiences for the ad account.",
        "other:select", "ad_accounts/{AdAccountId}/audiences,ad_accounts/{AdAccountId}/audiences/{Id}",
        "other:relativexpath", "/json/items/",
        "other:singlerelativexpath", "/json/",
        "other:supportpagination", "true",
        "other:requiredfilters", "AdAccountId"});
    rows.add(new String[]{"VIEW", "title", "Boards",
        "desc", "Get a list of the boards owned by the User",
        "other:select", "boards,boards/{Id}",
        "other:relativexpath", "/json/items/",
        "other:singlerelativexpath", "/json/",
        "other:supportpagination", "true"});
    rows.add(new String[]{"VIEW", "title", "BoardSections",
        "desc", "Get a list of the boards owned by the User",
        "other:select", "boards/{BoardId}/sections",
        "other:relativexpath", "/json/items/",
        "other:supportpagination", "true"});
    rows.add(new String[]{"VIEW", "title", "Campaigns",
        "desc", "Get account information for the operation user_account",
        "other:select", "ad_accounts/{AdAccountId}/campaigns,ad_accounts/{AdAccountId}/campaigns/{Id}",
        "other:singlerelativexpath", "/json/",
        "other:relativexpath", "/json/items/ ",
        "other:supportpagination", "true",
        "other:requiredfilters", "AdAccountId"});
    rows.add(new String[]{"VIEW", "title", "CampaignTargetingAnalytics",
        "desc", "Get targeting analytics for one or more campaign.",
        "other:select", "ad_accounts/{AdAccountId}/campaigns/targeting_analytics",
        "other:relativexpath", "/json/data/",
        "other:requiredfilters",
        "AdAccountId,CampaignId,StartDate,EndDate,Granularity,columns,TargetingType",
        "other:isAnalyticsTable", "true"});
    // CatalogHotelReport and CatalogRetailReport have the same select, relativexpath,
    // isCatalogReport and requiredfilters values and differ only in title and desc.
    rows.add(new String[]{"VIEW", "title", "CatalogHotelReport",
        "desc", "Returns the hotel catalog processing report with status, run timestamps, item counts, and error summaries.",
        "other:select", "catalogs/reports",
        "other:relativexpath", "/json",
        "other:isCatalogReport", "true",
        "other:requiredfilters",
        "catalog_type,report_type"});
    rows.add(new String[]{"VIEW", "title", "CatalogProcessingResultItemIssues",
        "desc", "Returns item-level issues detected during catalog processing.",
        "other:select", "catalogs/processing_results/{feedprocessingresultid}/item_issues",
        "other:relativexpath", "/json/items/",
        "other:supportpagination", "true"});
    rows.add(new String[]{"VIEW", "title", "CatalogRetailReport",
        "desc", "Returns the retail catalog processing report with status, run timestamps, item counts, and error summaries.",
        "other:select", "catalogs/reports",
        "other:relativexpath", "/json",
        "other:isCatalogReport", "true",
        "other:requiredfilters",
        "catalog_type,report_type"});
    rows.add(new String[]{"VIEW", "title", "Catalogs",
        "desc", "Returns catalogs owned by the user account associated with the operation.",
        "other:select", "catalogs",
        "other:relativexpath", "/json/items/",
        "other:supportpagination", "true"});
    // The three CatalogType rows share the select path catalogs/items and the
    // other:iscatalogitemstable flag; they differ in title, desc and the last required filter.
    rows.add(new String[]{"VIEW", "title", "CatalogTypeCreativeAssetsItems",
        "desc", "Retrieve the items from the catalog that are classified as CREATIVE_ASSETS and are owned by the user account associated with the operation.",
        "other:select", "catalogs/items",
        "other:relativexpath", "/json/items/",
        "other:iscatalogitemstable", "true",
        "other:requiredfilters", "Country,Language,catalog_type,CreativeAssetsId"});
    rows.add(new String[]{"VIEW", "title", "CatalogTypeHotelItems",
        "desc", "Retrieve items from the operating user's HOTEL catalog.",
        "other:select", "catalogs/items",
        "other:relativexpath", "/json/items/",
        "other:iscatalogitemstable", "true",
        "other:requiredfilters", "Country,Language,catalog_type,HotelId"});
    rows.add(new String[]{"VIEW", "title", "CatalogTypeRetailItems",
        "desc", "Retrieve items from the retail catalog owned by the operating user account.",
        "other:select", "catalogs/items",
        "other:relativexpath", "/json/items/",
        "other:iscatalogitemstable", "true",
        "other:requiredfilters", "Country,Language,catalog_type,RetailItemId"});
    rows.add(new String[]{"VIEW", "title", "CustomerLists",
        "desc", "Get a set of customer lists including id and name based on the filters provided. Customer lists are a type of audience.",
        "other:select", "ad_accounts/{AdAccountId}/customer_lists,ad_accounts/{AdAccountId}/customer_lists/{Id}",
        "other:singlerelativexpath", "/json/",
        "other:relativexpath", "/json/items/",
        "other:requiredfilters", "AdAccountId",
        "other:supportpagination", "true"});
    rows.add(new String[]{"VIEW", "title", "FeedProcessingResults",
        "desc", "Returns processing results for feeds, including status, run timestamps, item counts, and error summaries.",
        "other:select", "catalogs/feeds/{feedid}/processing_results",
        "other:relativexpath", "/json/items/",
        "other:supportpagination", "true"});
    rows.add(new String[]{"VIEW", "title", "Feeds",
        "desc", "Returns feeds owned by the user account associated with the operation.",
        "other:select", "catalogs/feeds,catalogs/feeds/{id}",
        "other:relativexpath", "/json/items/",
        "other:singlerelativexpath", "/json/",
        "other:supportpagination", "true"});
    rows.add(new String[]{"VIEW", "title", "Followers",
        "desc", "Get a list of your followers.",
        "other:select", "user_account/followers",
        "other:relativexpath", "/json/items/",
        "other:supportpagination", "true"});
    rows.add(new String[]{"VIEW", "title", "Following",
        "desc", "Get a list of your followers.",
        "other:select", "user_account/following",
        "other:relativexpath", "/json/items/",
        "other:supportpagination", "true"});
    rows.add(new String[]{"VIEW", "title", "FollowingBoards",
        "desc", "Get a list of the boards a user follows.",
        "other:select", "user_account/following/boards",
        "other:relativexpath", "/json/items/",
        "other:supportpagination", "true"});
    // Uses a lower-case {username} placeholder that no required filter names. Placeholders in
    // these rows come in several casings, such as {id}, {Id} and {feedid}, and are kept exactly as
    // written.
    rows.add(new String[]{"VIEW", "title", "FollowingInterests",
        "desc", "Get a list of a user's following interests in one place.",
        "other:select", "users/{username}/interests/follow",
        "other:relativexpath", "/json/items/",
        "other:supportpagination", "true"});
    // Carries only the title, desc, select and relativexpath pairs, with no pagination or filter
    // attributes.
    rows.add(new String[]{"VIEW", "title", "LinkedBusinesses",
        "desc", "Get a list of your linked business accounts.",
        "other:select", "user_account/businesses",
        "other:relativexpath", "/json/items/"});
    // Has three select paths: the first two both contain {BoardId}, the second also {SectionId},
    // and the third is the {Id} form.
    rows.add(new String[]{"VIEW", "title", "Pins",
        "desc",
        "Get a Pin owned by the owned by the User or on a group board that has been shared with this account",
        "other:select",
        "boards/{BoardId}/pins,boards/{BoardId}/sections/{SectionId}/pins,pins/{Id}",
        "other:relativexpath", "/json/items/",
        "other:singlerelativexpath", "/json/",
        "other:supportpagination", "true"});
    rows.add(new String[]{"VIEW", "title", "ProductGroupAnalytics",
        "desc", "Get targeting analytics for one or more campaign.",
        "other:select", "ad_accounts/{AdAccountId}/product_groups/analytics",
        "other:relativexpath", "/json/data/",
        "other:requiredfilters", "AdAccountId,ProductGroupId,StartDate,EndDate,Granularity,columns"});
    rows.add(new String[]{"VIEW", "title", "Promotions",
        "desc", "Gets all promotions associated with an ad account ID that can be applied to an ad group.",
        "other:select", "ad_accounts/{AdAccountId}/promotions,ad_accounts/{AdAccountId}/promotions/{Id}",
        "other:relativexpath", "/json/items/",
        "other:singlerelativexpath", "/json/",
        "other:supportpagination", "true",
        "other:requiredfilters", "AdAccountId"});
    // The targeting rows from here to TargetingTypeLocations all select under
    // resources/targeting/; some add other:keyvalueresponse set to true and the rest leave it out.
    rows.add(new String[]{"VIEW", "title", "TargetingTypeAgeBucket",
        "desc", "Get a list of the age bucket which are available inside the targets.",
        "other:select", "resources/targeting/AGE_BUCKET",
        "other:relativexpath", "/json",        
        "other:keyvalueresponse", "true"});
    rows.add(new String[]{"VIEW", "title", "TargetingTypeAppType",
        "desc", "Get a list of the app type which are available inside the targets.",
        "other:select", "resources/targeting/APPTYPE",
        "other:relativexpath", "/json",
        "other:keyvalueresponse", "true"});
    rows.add(new String[]{"VIEW", "title", "TargetingTypeAudienceExclude",
        "desc", "Get a list of the interest which are available inside the targets.",
        "other:select", "resources/targeting/AUDIENCE_EXCLUDE",
        "other:relativexpath", "/json"});
    rows.add(new String[]{"VIEW", "title", "TargetingTypeAudienceInclude",
        "desc", "Get a list of the interest which are available inside the targets.",
        "other:select", "resources/targeting/AUDIENCE_INCLUDE",
        "other:relativexpath", "/json"});
    rows.add(new String[]{"VIEW", "title", "TargetingTypeGender",
        "desc", "Get a list of the gender which are available inside the targets.",
        "other:select", "resources/targeting/GENDER",
        "other:relativexpath", "/json/",
        "other:keyvalueresponse", "true"});
    rows.add(new String[]{"VIEW", "title", "TargetingTypeGeo",
        "desc", "Get a list of the geo which are available inside the targets.",
        "other:select", "resources/targeting/GEO",
        "other:relativexpath", "/json",
        "other:keyvalueresponse", "true"});
    rows.add(new String[]{"VIEW", "title", "TargetingTypeInterests",
        "desc", "Get a list of the interest which are available inside the targets.",
        "other:select", "resources/targeting/INTEREST",
        "other:relativexpath", "/json"});
    rows.add(new String[]{"VIEW", "title", "TargetingTypeKeyword",
        "desc", "Get a list of the interest which are available inside the targets.",
        "other:select", "resources/targeting/KEYWORD",
        "other:relativexpath", "/json"});
    rows.add(new String[]{"VIEW", "title", "TargetingtypeLocale",
        "desc", "Get a list of the locale which are available inside the targets.",
        "other:select", "resources/targeting/LOCALE",
        "other:relativexpath", "/json",
        "other:keyvalueresponse", "true"});
    rows.add(new String[]{"VIEW", "title", "TargetingTypeLocations",
        "desc", "Get a list of the location which are available inside the targets.",
        "other:select", "resources/targeting/LOCATION",
        "other:relativexpath", "/json/",
        "other:keyvalueresponse", "true"});
    rows.add(new String[]{"VIEW", "title", "UserAccount",
        "desc", "Get account information for the operation User Account",
        "other:select", "user_account",
        "other:relativexpath", "/json/"});
    // UserAccountDailyMetrics and UserAccountSummaryMetrics share the select path
    // user_account/analytics and the same required filters; only relativexpath tells them apart.
    rows.add(new String[]{"VIEW", "title", "UserAccountDailyMetrics",
        "desc", "Get Daily Metric of User Account",
        "other:select", "user_account/analytics",
        "other:relativexpath", "/json/all/daily_metrics",
        "other:requiredfilters", "StartDate,EndDate"});
    rows.add(new String[]{"VIEW", "title", "UserAccountSummaryMetrics",
        "desc", "Get Summary Metric of User Account",
        "other:select", "user_account/analytics",
        "other:relativexpath", "/json/all/summary_metrics",
        "other:requiredfilters", "StartDate,EndDate"});
    rows.add(new String[]{"VIEW", "title", "UserAccountTopVideoPinAnalytics",
        "desc", "Get analytics data about a user's top pins.",
        "other:select", "user_account/analytics/top_video_pins",
        "other:relativexpath", "/json/pins/",
        "other:requiredfilters", "StartDate,EndDate,SortBy"});
    // Same select shape as the row above but a different endpoint; both require SortBy besides the
    // date range.
    rows.add(new String[]{"VIEW", "title", "UserTopPinAnalytics",
        "desc", "Get analytics data about a user's top pins.",
        "other:select", "user_account/analytics/top_pins",
        "other:relativexpath", "/json/pins/",
        "other:requiredfilters", "StartDate,EndDate,SortBy"});
    rows.add(new String[]{"VIEW", "title", "UserVerificationCodeForWebsiteClaim",
        "desc", "Get verification code for user to install on the website to claim it.",
        "other:select", "user_account/websites/verification",
        "other:relativexpath", "/json/"});
    // Last row added. Because rows is an ArrayList, getRows returns the rows in the order written
    // here, while getKeys follows Hashtable order instead.
    rows.add(new String[]{"VIEW", "title", "UserWebsites",
        "desc", "Get user websites, claimed or not.",
        "other:select", "user_account/websites",
        "other:relativexpath", "/json/items/",
        "other:supportpagination", "true"});
  }
}
