package cdata.jdbc.pinterest;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import SelbeRo.PinterestQueryTest;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Types;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class PinterestDriverTest {
    static String url;

    @BeforeAll
    static void startStub() throws Exception {
        PinterestQueryTest.startStub();
        // The trailing ';' lets each test append one more property.
        url = "jdbc:pinterest:BaseURL=" + PinterestQueryTest.baseUrl + ";OAuthAccessToken=test-token;";
    }

    @AfterAll
    static void stopStub() {
        PinterestQueryTest.stopStub();
    }

    @Test
    void statementRowsAndMetadata() throws Exception {
        // Property names match regardless of case ("pagesize").
        try (Connection connection = DriverManager.getConnection(url + "pagesize=2");
             ResultSet rows = connection.createStatement().executeQuery("SELECT Id, Name, Description FROM Boards")) {
            ResultSetMetaData metadata = rows.getMetaData();
            assertEquals(3, metadata.getColumnCount());
            assertEquals("Name", metadata.getColumnName(2));
            assertEquals(Types.VARCHAR, metadata.getColumnType(3));
            assertEquals("Boards", metadata.getTableName(1));
            int count = 0;
            while (rows.next()) {
                count++;
                // Column labels are looked up case-insensitively.
                assertEquals(rows.getString(1), rows.getString("ID"));
                if (rows.getString("Id").equals("b3")) {
                    // Board b3 has no description, so the value is SQL NULL.
                    assertNull(rows.getString(3));
                }
            }
            // Paging two at a time still yields all five boards.
            assertEquals(5, count);
        }
    }

    @Test
    void preparedStatementParameters() throws Exception {
        try (Connection connection = DriverManager.getConnection(url)) {
            PreparedStatement statement = connection.prepareStatement("SELECT Id FROM Boards WHERE Name = ? AND Description <> ?");
            statement.setString(1, "Roses");
            // The quote and the '?' inside the value must not end the literal or count as a
            // parameter marker.
            statement.setString(2, "Rose's '?' shrub");
            ResultSet rows = statement.executeQuery();
            assertTrue(rows.next());
            assertEquals("b1", rows.getString(1));
            statement.clearParameters();
            // After clearParameters, executing without values must fail.
            assertThrows(SQLException.class, statement::executeQuery);
        }
    }

    @Test
    void engineErrorsArriveAsSqlExceptions() throws Exception {
        // 0 is below the allowed range and gives the same message as the engine.
        try (Connection connection = DriverManager.getConnection(url + "PageSize=0")) {
            assertEquals("PageSize must be between 1 and 250.", assertThrows(SQLException.class, () -> connection.createStatement().executeQuery("SELECT * FROM Boards")).getMessage());
        }
    }
}
