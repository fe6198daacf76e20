/*
 * Registers itself with DriverManager when the class loads, then turns a matching URL into a
 * PinterestConnection. The text after the prefix is split on semicolons into trimmed name/value
 * pairs, entries from the Properties argument replace pairs with the same name, and the merged
 * table goes to the connection. Any other URL gets null so DriverManager can try another driver.
 */
package cdata.jdbc.pinterest;

import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.Hashtable;
import java.util.Properties;
import java.util.logging.Logger;

// The driver for URLs "jdbc:pinterest:Name=Value;Name=Value;"; properties passed in are added to the URL's.
public class PinterestDriver implements Driver {
    private static final String PREFIX = "jdbc:pinterest:";

    static {
        try {
            DriverManager.registerDriver(new PinterestDriver());
        } catch (SQLException ex) {
            // A failed registration stops class initialization, so the class fails to load rather
            // than loading unregistered.
            throw new ExceptionInInitializerError(ex);
        }
    }

    @Override
    public Connection connect(String url, Properties info) throws SQLException {
        if (!acceptsURL(url))
            return null;
        Hashtable<String, String> properties = new Hashtable<String, String>();
        // Pieces without '=' are skipped and only the first '=' splits, so "a=b=c" gives name a
        // and value "b=c"; a later duplicate name overwrites an earlier one.
        for (String pair : url.substring(PREFIX.length()).split(";"))
            if (pair.contains("="))
                properties.put(pair.substring(0, pair.indexOf('=')).trim(), pair.substring(pair.indexOf('=') + 1).trim());
        if (info != null)
            for (String name : info.stringPropertyNames())
                properties.put(name, info.getProperty(name));
        return new PinterestConnection(properties);
    }

    @Override
    public boolean acceptsURL(String url) {
        // The prefix match ignores case, so "JDBC:Pinterest:" is accepted too.
        return url != null && url.regionMatches(true, 0, PREFIX, 0, PREFIX.length());
    }

    @Override
    public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) {
        return new DriverPropertyInfo[0];
    }

    @Override
    public int getMajorVersion() {
        return 1;
    }

    @Override
    public int getMinorVersion() {
        return 0;
    }

    @Override
    public boolean jdbcCompliant() {
        return false;
    }

    @Override
    public Logger getParentLogger() throws SQLFeatureNotSupportedException {
        throw new SQLFeatureNotSupportedException();
    }
}
