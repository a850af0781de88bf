/*
 * Starts a MariaDB server of the test's own on port 3307 and creates the dataset database with
 * Countries, GenericAttributes and cshapes tables. It inserts three countries and runs
 * WorldFactbook.main. It then reads the .mtm that main writes and checks rows, column names, the
 * geometry column, the size and color fields, and two land-use columns. The test is skipped when
 * the server binary is missing or the output folder cannot be made. The finally block stops the
 * server and removes the output and any folders the run created. startMariaDB and connect are
 * public so other tests can reuse them.
 */
package com.daltevex.application.treemap.v3.importer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.swing.table.TableModel;

import org.junit.Assume;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.daltevex.application.treemap.v3.TreeMap;
import com.daltevex.application.treemap.v3.file.TreeMapFileFormat;
import com.daltevex.application.treemap.v3.model.CalculatedMTreeMapModel;
import com.daltevex.data.source.DataSourceFactory;
import com.vividsolutions.jts.geom.Geometry;

/**
 * The importer reads the World Factbook tables from MySQL at localhost:3307, as its code says: a
 * MariaDB server (Debian's mariadb-server) started here on that port, with tables made for it. Its
 * output path is the one its code names, made for the run and removed after.
 */
public class WorldFactbookTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Space-separated column names. fillDatabase turns each one into a DOUBLE column of Countries.
     */
    private static final String COLUMNS = "coastline arableLand permanentCrops otherLandUse irrigatedLand population"
            + " populationYoungMale populationYoungFemale populationAdultMale populationAdultFemale populationOldMale"
            + " populationOldFemale medianAge medianAgeMale medianAgeFemale populationGrowthRate birthRate deathRate"
            + " netMigrationRate sexRatioAtBirth sexRatioYoung sexRatioAdult sexRatioOld sexRatio infantMortalityRate"
            + " infantMortalityRateMale infantMortalityRateFemale lifeExpectancyAtBirth lifeExpectancyAtBirthMale"
            + " lifeExpectancyAtBirthFemale totalFertilityRate HIVadultPrevalenceRate peopleLivingWithHIV literacy"
            + " literacyMale literacyFemale GDPPurchasingPowerParity GDPRealGrowthRate GDPPerCapitaPPP GDPAgriculture"
            + " GDPIndustry GDPServices laborForce unemploymentRate householdIncomeLowest householdIncomeHighest"
            + " giniIndex revenues expenditures inflationRate industrialProductionGrowthRate electricityProduction"
            + " electricityConsumption electricityExports electricityImports oilProduction oilConsumption oilExports"
            + " oilImports oilProvedReserves naturalGasProduction naturalGasConsumption naturalGasExports"
            + " naturalGasImports naturalGasProvedReserves exports debtExternal telephonesMainLinesInUse"
            + " telephonesMobileCellular internetUsers airports heliports militaryExpenditures";

    @Test
    public void importsTheCountriesOfTheDatabaseIntoATreeMapFile() throws Exception {
        File server = new File("/usr/sbin/mariadbd");
        // Assume marks the test as skipped rather than failed on a machine without the server
        // binary.
        Assume.assumeTrue("needs Debian's mariadb-server", server.canExecute());
        Process db = startMariaDB(folder, 3307);
        File out = new File("/Users/analyst/projects/dataset/treemap/CIA World Factbook 2003.mtm");
        // made climbs until its parent exists, ending at the highest folder on the output's path
        // that may have to be created. For a/b/c/d/file where only a/b exists, made ends as a/b/c.
        File made = out.getParentFile();
        while (!made.getParentFile().exists()) {
            made = made.getParentFile();
        }
        // Recorded before anything is created, so cleanup removes folders only when this run made
        // them.
        boolean existed = out.getParentFile().exists();
        try {
            fillDatabase();
            try (Connection c = connect("jdbc:mysql://localhost:3307/dataset?useSSL=false", "root", "")) {
                // Every row gets permanentCrops 2.5 and irrigatedLand 7.5. The two values differ
                // so each imported column can be matched to its source.
                insert(c, "UPDATE Countries SET permanentCrops = ?, irrigatedLand = ?", 2.5, 7.5);
            }
            // mkdirs creates the whole missing chain down to the output's folder. If it fails, the
            // test is skipped after the database is already filled, and the finally block still
            // stops the server.
            Assume.assumeTrue("cannot make " + made, existed || out.getParentFile().mkdirs());

            // The importer takes no arguments and writes to the output path checked here.
            WorldFactbook.main(new String[0]);

            TreeMapFileFormat fileFormat = new TreeMapFileFormat(DataSourceFactory.getTreeMapDataFormat(), TreeMap.getApplicationModel());
            CalculatedMTreeMapModel model = (CalculatedMTreeMapModel) fileFormat.readData(out);
            TableModel table = model.getOriginalTableModel();
            // Three countries are inserted but only two rows are expected.
            assertEquals(2, table.getRowCount());
            assertEquals("Country", table.getColumnName(0));
            assertEquals("France", table.getValueAt(0, 0));
            assertEquals("Europe", table.getValueAt(0, 1));
            assertEquals("Nippon", table.getValueAt(1, 0));
            // The geometry column is expected last, and its cells must hold JTS Geometry objects.
            assertEquals("Geometry", table.getColumnName(table.getColumnCount() - 1));
            assertTrue(table.getValueAt(1, table.getColumnCount() - 1) instanceof Geometry);
            assertEquals("Population", model.getSettings().getSizeTreeMapField().getName());
            // Every country has populationGrowthRate 0.5, so only the field's name is checked.
            assertEquals("Population growth rate", model.getSettings().getColorTreeMapField().getName());
            // Irrigated land gets a column of its own, not the alias of permanent crops.
            Map<String, Object> france = new HashMap<String, Object>();
            // Collecting France's row by column name keeps the land-use checks independent of
            // column order.
            for (int column = 0; column < table.getColumnCount(); column++) {
                france.put(table.getColumnName(column), table.getValueAt(0, column));
            }
            assertEquals(2.5, ((Number) france.get("Land use: permanent crops")).doubleValue(), 0);
            assertEquals(7.5, ((Number) france.get("Land use: irrigated land")).doubleValue(), 0);
        } finally {
            db.destroy();
            // Waits up to 30 seconds for the server to end after destroy, before its folder is
            // left to the temporary-folder rule.
            db.waitFor(30, TimeUnit.SECONDS);
            // Deletes the output file and then each parent folder up to and including made,
            // stopping at made's parent. Nothing is deleted when the folder already existed.
            // File.delete fails quietly on a non-empty folder, so a folder that holds other files
            // stays.
            for (File f = out; !existed && !f.equals(made.getParentFile()); f = f.getParentFile()) {
                f.delete();
            }
        }
    }

    /** A MariaDB server of its own (Debian's mariadb-server) on the port, with its data in the folder and no grant tables. */
    public static Process startMariaDB(TemporaryFolder folder, int port) throws Exception {
        // Each call gets a fresh data folder.
        File data = folder.newFolder();
        String user = "--user=" + System.getProperty("user.name");
        // mariadb-install-db initializes the data folder, and its exit code must be 0.
        // --no-defaults ignores option files, and the output goes to a throwaway file in the
        // temporary folder.
        assertEquals(0, new ProcessBuilder("mariadb-install-db", "--no-defaults", "--datadir=" + data, user)
                .redirectErrorStream(true).redirectOutput(folder.newFile()).start().waitFor());
        return new ProcessBuilder("/usr/sbin/mariadbd", "--no-defaults", "--datadir=" + data, user, "--port=" + port,
                "--bind-address=127.0.0.1", "--socket=" + new File(data, "sock"), "--skip-grant-tables")
                .redirectErrorStream(true).redirectOutput(folder.newFile()).start();
    }

    /** A connection to a server that may still be starting. */
    public static Connection connect(String url, String user, String password) throws Exception {
        // Tries up to 61 times, 500 ms apart, about 30 seconds in all. The 61st failure is
        // rethrown.
        for (int i = 0;; i++) {
            try {
                return DriverManager.getConnection(url, user, password);
            } catch (SQLException e) {
                if (i == 60) throw e;
                Thread.sleep(500);
            }
        }
    }

    private static void fillDatabase() throws Exception {
        // The URL names no database, because the database is created on this connection.
        Connection c = connect("jdbc:mysql://localhost:3307/?useSSL=false", "root", "");
        try (Statement s = c.createStatement()) {
            s.execute("CREATE DATABASE dataset");
            s.execute("USE dataset");
            // String.join puts " DOUBLE, " between names, and a final " DOUBLE" closes the last
            // one. For example, "coastline arableLand" becomes "coastline DOUBLE, arableLand
            // DOUBLE".
            s.execute("CREATE TABLE Countries (regionName VARCHAR(60), " + String.join(" DOUBLE, ", COLUMNS.split(" ")) + " DOUBLE)");
            s.execute("CREATE TABLE GenericAttributes (regionName VARCHAR(60), attribute VARCHAR(60), content VARCHAR(60))");
            s.execute("CREATE TABLE cshapes (cntry_name VARCHAR(60), isoname VARCHAR(60), cowsyear INT, coweyear INT, Geometry GEOMETRY)");
            // Each row holds the country name, the region text, the end year of its shape and the
            // population.
            Object[][] rows = {{"France", "Europe", 2016, 60e6}, {"Nippon", "Asia", 2016, 127e6}, {"Atlantis", "Sea", 1950, 1e3}};
            for (Object[] row : rows) {
                insert(c, "INSERT INTO Countries (regionName, population, populationGrowthRate) VALUES (?, ?, ?)", row[0], row[3], 0.5);
                // The region goes in as the Map references attribute. The test expects it back as
                // France's second column, Europe.
                insert(c, "INSERT INTO GenericAttributes VALUES (?, ?, ?)", row[0], "Map references", row[1]);
                insert(c, "INSERT INTO GenericAttributes VALUES (?, ?, ?)", row[0], "Capital", "x");
                // Japan's shape is found by its ISO name; Atlantis's years end before 2003
                insert(c, "INSERT INTO cshapes VALUES (?, ?, ?, ?, ST_GeomFromText(?))",
                        row[0].equals("Nippon") ? "Japan" : row[0], row[0], 1900, row[2], "POLYGON((0 0,1 0,1 1,0 0))");
            }
        } finally {
            // The connection is not opened in the try-with-resources, so it is closed here even
            // when a statement fails.
            c.close();
        }
    }

    /**
     * Binds the values to parameters 1, 2 and so on in order. setObject leaves the choice of SQL
     * type to the driver.
     */
    private static void insert(Connection c, String sql, Object... values) throws SQLException {
        try (PreparedStatement p = c.prepareStatement(sql)) {
            for (int i = 0; i < values.length; i++) {
                p.setObject(i + 1, values[i]);
            }
            p.executeUpdate();
        }
    }
}
