// Stand-in for the JDBC-ODBC bridge, which Java no longer has: it takes Access connection strings
// alone and hands the .mdb file they name on to UCanAccess.
package sun.jdbc.odbc;

import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.Locale;
import java.util.Properties;
import java.util.logging.Logger;

/**
 * Accepts jdbc:odbc:Driver={Microsoft Access Driver (*.mdb)};DBQ=file and connects to the file
 * through UCanAccess.
 */
public class JdbcOdbcDriver implements Driver {

    private static final String PREFIX = "jdbc:odbc:";

    static {
        try {
            DriverManager.registerDriver(new JdbcOdbcDriver());
        } catch (SQLException ex) {
            throw new ExceptionInInitializerError(ex);
        }
    }

    @Override
    public Connection connect(String url, Properties info) throws SQLException {
        if (!acceptsURL(url)) {
            return null;
        }
        String driver = "";
        String file = "";
        for (String attribute : url.substring(PREFIX.length()).split(";")) {
            String[] pair = attribute.split("=", 2);
            if (pair.length == 2 && pair[0].trim().equalsIgnoreCase("Driver")) {
                driver = pair[1].trim();
            } else if (pair.length == 2 && pair[0].trim().equalsIgnoreCase("DBQ")) {
                file = pair[1].trim();
            }
        }
        // The JDK's bridge passed any jdbc:odbc: text, a bare data source name included, on to the
        // ODBC driver manager; this stub throws here for anything but an Access driver with a DBQ
        // file.
        if (!driver.toLowerCase(Locale.ROOT).startsWith("{microsoft access driver") || file.isEmpty()) {
            throw new SQLException("The JDBC-ODBC bridge stand-in opens only Access files, named by "
                    + "Driver={Microsoft Access Driver (*.mdb)};DBQ=file: " + url);
        }
        return DriverManager.getConnection("jdbc:ucanaccess://" + file, info);
    }

    @Override
    public boolean acceptsURL(String url) {
        return url != null && url.startsWith(PREFIX);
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
