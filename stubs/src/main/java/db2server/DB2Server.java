// Stand-in for a DB2 server: Apache Derby's Network Server, which speaks DB2's DRDA protocol, on
// localhost:50000, with the database SAMPLE and the users of derby.properties.
package db2server;

import java.io.File;
import java.io.InputStream;
import java.net.InetAddress;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.sql.DriverManager;

import org.apache.derby.drda.NetworkServerControl;

public class DB2Server {

    public static final int PORT = 50000;
    public static final String DATABASE = "SAMPLE";

    /**
     * Starts the server with its files in the given folder, and returns once it answers.
     */
    public static NetworkServerControl start(File home) throws Exception {
        home.mkdirs();
        try (InputStream properties = DB2Server.class.getResourceAsStream("derby.properties")) {
            Files.copy(properties, new File(home, "derby.properties").toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        System.setProperty("derby.system.home", home.getAbsolutePath());
        NetworkServerControl server = new NetworkServerControl(InetAddress.getByName("localhost"), PORT);
        server.start(null);
        for (int tries = 0;; tries++) {
            try {
                server.ping();
                break;
            } catch (Exception ex) {
                if (tries == 100) {
                    throw ex;
                }
                Thread.sleep(100);
            }
        }
        Class.forName("org.apache.derby.jdbc.EmbeddedDriver");
        DriverManager.getConnection("jdbc:derby:" + DATABASE + ";create=true", "db2admin", "db2admin").close();
        return server;
    }

    public static void main(String[] args) throws Exception {
        start(new File(args.length > 0 ? args[0] : "target/db2"));
        System.out.println("DB2 stand-in listening on localhost:" + PORT + ", database " + DATABASE
                + ", user db2admin, password db2admin");
        // The server's threads are daemons: this one keeps the process until it is stopped.
        Thread.currentThread().join();
    }
}
