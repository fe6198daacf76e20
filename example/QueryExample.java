/*
 * Runs the SQL in the second argument over a connection to the JDBC URL in the first, then prints
 * tab-separated text: a line of column labels, then one line per row. The try block closes both
 * resources even when an error is thrown.
 */
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;

// Runs one SQL query through the Pinterest JDBC driver: QueryExample <JDBC URL> <SQL>
public class QueryExample {
    public static void main(String[] args) throws Exception {
        try (Connection connection = DriverManager.getConnection(args[0]);
             ResultSet rows = connection.createStatement().executeQuery(args[1])) {
            int count = rows.getMetaData().getColumnCount();
            StringBuilder line = new StringBuilder();
            // JDBC numbers columns from 1, so the loop runs from 1 to count inclusive and puts a
            // tab before every label except the first.
            for (int i = 1; i <= count; i++)
                line.append(i > 1 ? "\t" : "").append(rows.getMetaData().getColumnLabel(i));
            System.out.println(line);
            while (rows.next()) {
                line.setLength(0);
                for (int i = 1; i <= count; i++)
                    line.append(i > 1 ? "\t" : "").append(rows.getString(i));
                System.out.println(line);
            }
        }
    }
}
