package SelbeRo;

import java.util.ArrayList;
import java.util.List;

/**
 * Works out which lookup joins a table needs, using the filters that pushFilter recorded in
 * eligibleFields.
 */
public class AnalyticsJoinResolver extends JoinResolverBase
{
  private String catalogName;
  /**
   * getRequiredJoins sets this and addJoinFilter reads it, so addJoinFilter must run after that
   * assignment.
   */
  private String lastTable = "";

  public AnalyticsJoinResolver(ConnectionContext conn, QueryEngine parser)
  {
    super(conn, parser);
    this.pushdownJoins = true;
  }

  @Override
  public ArrayList<JoinResolverBase.JoinSpec> getRequiredJoins(String table)
    throws QueryException
  {
    ArrayList joins = new ArrayList();
    this.lastTable = table;
    PropertySet props = PropertyParser.parse(this.connection, table, true);
    // Filter keys get the lower-cased catalog as a prefix unless the catalog name equals the
    // table. For catalog "Main" and table "Pins" the prefix is "main.".
    String tablePrefix = ConfigUtil.equalsIgnoreCase(this.catalogName, table) ? "" : ConfigUtil.toLower(this.catalogName) + ".";

    if ((ConfigUtil.equalsIgnoreCase(table, "BoardSections")) && (!eligibleFields.containsKey(tablePrefix + "boardid"))) {
      joins.add(new JoinResolverBase.JoinSpec("BoardId", "Boards", "Id"));
    }
    else if ((ConfigUtil.equalsIgnoreCase(table, "Pins")) && (!eligibleFields.containsKey(tablePrefix + "boardid")) && (!eligibleFields.containsKey(tablePrefix + "id"))) {
      joins.add(new JoinResolverBase.JoinSpec("BoardId", "Boards", "Id"));
    }
    else if ((ConfigUtil.equalsIgnoreCase(table, "AdAnalytics")) || (ConfigUtil.equalsIgnoreCase(table, "AdsTargetingAnalytics"))) {
      addJoinFilter(joins, "adaccountid", "adid", "AdAccountId", "Id", "Ads");
    }
    else if ((ConfigUtil.equalsIgnoreCase(table, "AdGroupAnalytics")) || (ConfigUtil.equalsIgnoreCase(table, "AdGroupTargetingAnalytics"))) {
      addJoinFilter(joins, "adaccountid", "adgroupid", "AdAccountId", "Id", "AdGroups");
    }
    else if ((ConfigUtil.equalsIgnoreCase(table, "AdCampaignAnalytics")) || (ConfigUtil.equalsIgnoreCase(table, "CampaignTargetingAnalytics"))) {
      addJoinFilter(joins, "adaccountid", "campaignid", "AdAccountId", "Id", "Campaigns");
    }
    else
    {
      // Returns null, not an empty list, when no AdAccounts join is needed. That happens when
      // adaccountid is not a required filter, the table is an analytics table, the query already
      // filters adaccountid, or the connection supplies one.
      if ((!ConfigUtil.contains(props.get("other:requiredfilters"), "adaccountid", true)) || (ConfigUtil.toBoolean(props.get("other:isanalyticstable"), false)) || (eligibleFields.containsKey(tablePrefix + "adaccountid")) || (!ConfigUtil.isNullOrEmpty(this.connection.getProperty("adaccountid"))))
      {
        return null;
      }
      joins.add(new JoinResolverBase.JoinSpec("AdAccountId", "AdAccounts", "Id"));
    }
    return joins;
  }

  @Override
  public QueryResult execute(PreparedQuery stmt, QueryOptions opts, int expectedRecords)
    throws Exception
  {
    // getRequiredJoins and addJoinFilter read catalogName, so it is set before delegating. With no
    // table it becomes "".
    this.catalogName = (stmt.getParsed().getSelect().getTable() == null ? "" : stmt.getParsed().getSelect().getTable().getCatalog().getName());
    return super.execute(stmt, opts, expectedRecords);
  }

  /**
   * Picks a join based on which of field1 and field2 the query filters. When both are filtered,
   * nothing is added.
   */
  private void addJoinFilter(ArrayList<JoinResolverBase.JoinSpec> joins, String field1, String field2, String colName1, String colName2, String table)
  {
    String table1 = ConfigUtil.equalsIgnoreCase(this.catalogName, this.lastTable) ? "" : ConfigUtil.toLower(this.catalogName) + ".";
    String adAccountId = null;

    if (ConfigUtil.equalsIgnoreCase(colName1, "AdAccountId")) {
      adAccountId = this.connection.getProperty("adaccountid");
    }
    if ((!eligibleFields.containsKey(table1 + field1)) && (!eligibleFields.containsKey(table1 + field2))) {
      // A connection-level account id replaces the subquery with a direct filter on colName1.
      if ((ConfigUtil.equalsIgnoreCase(colName1, "AdAccountId")) && (!ConfigUtil.isNullOrEmpty(adAccountId))) {
        String filterString = "WHERE [" + colName1 + "] = '" + escapeLiteral(adAccountId) + "'";
        joins.add(new JoinResolverBase.JoinSpec(field2, table, colName2, filterString));
      }
      else {
        // For Ads this gives "(adaccountid, adid) IN (SELECT AdAccountId, Id FROM Ads)". The spec
        // is filter-only, with empty join columns.
        String filterString = "(" + table1 + field1 + ", " + table1 + field2 + ") IN (SELECT " + colName1 + ", " + colName2 + " FROM " + table + ")";

        joins.add(new JoinResolverBase.JoinSpec("", "", "", "WHERE " + filterString));
      }
    }
    else if ((eligibleFields.containsKey(table1 + field1)) && (!eligibleFields.containsKey(table1 + field2))) {
      // Only EQUAL and IN are mapped; any other operator adds no join.
      if (eligibleFields.get(table1 + field1).getOperator() == ComparisonOperator.EQUAL)
      {
        joins.add(new JoinResolverBase.JoinSpec(field2, table, colName2, "WHERE [" + colName1 + "] = '" + escapeLiteral(eligibleFields.get(table1 + field1).getValue()) + "'"));
      }
      else if ((eligibleFields.get(table1 + field1).getOperator() == ComparisonOperator.IN) && (eligibleFields.get(table1 + field1).getValues() != null))
      {
        String values = toQuotedList(eligibleFields.get(table1 + field1).getValues());
        joins.add(new JoinResolverBase.JoinSpec(field2, table, colName2, "WHERE [" + colName1 + "] IN (" + values + ")"));
      }
      else if ((eligibleFields.get(table1 + field1).getOperator() == ComparisonOperator.IN) && (ConfigUtil.contains(eligibleFields.get(table1 + field1).getValue(), "SELECT", true)))
      {
        joins.add(new JoinResolverBase.JoinSpec(field2, table, colName2, "WHERE [" + colName1 + "] IN (" + eligibleFields.get(table1 + field1).getValue() + ")"));
      }
    }
    else if ((!eligibleFields.containsKey(table1 + field1)) && (eligibleFields.containsKey(table1 + field2))) {
      // When the connection has an account id and field2 is already filtered, no join is added.
      if ((ConfigUtil.equalsIgnoreCase(colName1, "AdAccountId")) && (!ConfigUtil.isNullOrEmpty(adAccountId)))
      {
        return;
      }if (eligibleFields.get(table1 + field2).getOperator() == ComparisonOperator.EQUAL)
      {
        joins.add(new JoinResolverBase.JoinSpec(field1, table, colName1, "WHERE [" + colName2 + "] = '" + escapeLiteral(eligibleFields.get(table1 + field2).getValue()) + "'"));
      }
      else if ((eligibleFields.get(table1 + field2).getOperator() == ComparisonOperator.IN) && (eligibleFields.get(table1 + field2).getValues() != null))
      {
        String values = toQuotedList(eligibleFields.get(table1 + field2).getValues());
        joins.add(new JoinResolverBase.JoinSpec(field1, table, colName1, "WHERE [" + colName2 + "] IN (" + values + ")"));
      }
      else if ((eligibleFields.get(table1 + field2).getOperator() == ComparisonOperator.IN) && (ConfigUtil.contains(eligibleFields.get(table1 + field2).getValue(), "SELECT", true)))
      {
        joins.add(new JoinResolverBase.JoinSpec(field1, table, colName1, "WHERE [" + colName2 + "] IN (" + eligibleFields.get(table1 + field2).getValue() + ")"));
      }
    }
  }

  /**
   * Quotes and escapes each item, then drops the trailing comma: ["a", "b'c"] gives "'a','b''c'".
   * Expects at least one item.
   */
  private String toQuotedList(List<String> items)
  {
    StringBuilder list = new StringBuilder();
    for (String v : items) {
      list.append("'").append(escapeLiteral(v)).append("',");
    }
    list.setLength(list.length() - 1);
    return list.toString();
  }

  // Doubles single quotes so a value can sit inside a quoted SQL literal.
  private String escapeLiteral(String value)
  {
    return value == null ? null : value.replace("'", "''");
  }

  /**
   * A supported comparison of a column against a literal is recorded under the lower-cased column
   * name, and the method returns false without calling super. A later filter on the same column
   * replaces the earlier one.
   */
  @Override
  public boolean pushFilter(Expression expr, FilterContext context)
  {
    if ((expr instanceof ComparisonExpression)) {
      ComparisonExpression comparison = (ComparisonExpression)expr;
      ComparisonOperator operator = comparison.getOperator();
      if (isSupportedComparison(comparison, context) && (comparison.getLeft() instanceof ColumnReference)) {
        ColumnReference column = (ColumnReference)comparison.getLeft();
        Expression right = comparison.getRight();
        if (!(right instanceof LiteralExpression))
        {
          // Non-literal right sides go to the base class and are not recorded.
          return super.pushFilter(expr, context);
        }
        FilterField field = new FilterField();
        field.setColumn(column.getName());
        field.setValue(((LiteralExpression)right).getValue().toString());
        field.setTable(column.getTable());
        field.setOperator(operator);
        eligibleFields.put(ConfigUtil.toLower(column.getName()), field);
      }
      return false;
    }
    return super.pushFilter(expr, context);
  }
}
