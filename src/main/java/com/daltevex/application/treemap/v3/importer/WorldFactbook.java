/*
 * Exports a treemap file from a MySQL database in one pass through main. A single query joins
 * country statistics with each country's region attribute and its matching shape row. A JDBC data
 * source runs the query and its loaded rows feed a calculated treemap model. Size and color are
 * then bound to two of the query's column aliases, and the model is written out in the
 * application's treemap file format. Nothing is shared beyond local variables, and an SQL or I/O
 * failure is printed instead of thrown.
 */
package com.daltevex.application.treemap.v3.importer;

import com.daltevex.application.treemap.v3.TreeMap;
import com.daltevex.application.treemap.v3.file.TreeMapFileFormat;
import com.daltevex.application.treemap.v3.model.DefaultCalculatedMTreeMapModel;
import com.daltevex.data.db.DatabaseDriver;
import com.daltevex.data.db.DatabaseDriverFactory;
import com.daltevex.data.source.DataSourceFactory;
import com.daltevex.data.source.JDBCDataSource;

import java.io.File;
import java.io.IOException;
import java.sql.SQLException;

/**
 * Holds no fields; all of its work is the static main method.
 */
public class WorldFactbook {
    /**
     * The arguments are never read: connection settings, query and output path are all fixed in
     * the code.
     */
    public static void main(String[] args) {
        // The query below uses MySQL syntax (backquoted names, single-quoted aliases, # comments),
        // so the driver and URL must stay MySQL.
        DatabaseDriver driver = DatabaseDriverFactory.find("MySQL");
        // The query names `dataset`.`Countries` and `dataset`.`GenericAttributes` explicitly, but
        // `cshapes` has no database prefix and so resolves in the database this URL selects;
        // changing the database here without editing the query would split the join across two
        // databases.
        String url = "jdbc:mysql://localhost:3307/dataset";
        // The user and password go unchanged to the JDBCDataSource together with the driver, URL
        // and query.
        String user = "root";
        String password = "<password>";
        // Every line ends in \n because a # comment runs to the end of its line; without the break
        // a disabled column would swallow the rest of the query. A disabled line carries its comma
        // into the comment, so every active line keeps its own trailing comma and the last item,
        // Geometry, has none. A country is kept only if it has a Map references attribute and a
        // shape whose name or ISO name matches and whose valid years span 2003. DISTINCT is
        // applied to the (regionName, content) pair, so a country with two different Map
        // references values yields two rows.
        String query = "SELECT \n" +
                "  Countries.regionName as 'Country',\n" +
                "  `Map references` as 'Region',\n" +
                "# totalArea,\n" +
                "# landArea,\n" +
                "# waterArea,\n" +
                "coastline as Coastline,\n" +
                "arableLand as 'Land Use: arable land',\n" +
                "permanentCrops as 'Land use: permanent crops',\n" +
                "otherLandUse as 'Land use: other',\n" +
                "irrigatedLand as 'Land use: irrigated land',\n" +
                "# totalRenewableWaterResources,\n" +
                "# totalFreshwaterWithdrawal,\n" +
                "# domesticFreshwaterWithdrawal,\n" +
                "# industrialFreshwaterWithdrawal,\n" +
                "# agriculturalFreshwaterWithdrawal,\n" +
                "# totalFreshwaterWithdrawalPerCapita,\n" +
                "population as Population,\n" +
                "populationYoungMale as 'Population: 0-14 years male',\n" +
                "populationYoungFemale as 'Population: 0-14 years female',\n" +
                "populationAdultMale as 'Population: 15-64 years male',\n" +
                "populationAdultFemale as 'Population: 15-64 years female',\n" +
                "populationOldMale as 'Population: 65 years and over male',\n" +
                "populationOldFemale as 'Population: 65 years and over female',\n" +
                "medianAge as 'Median age: total',\n" +
                "medianAgeMale as 'Median age: male',\n" +
                "medianAgeFemale as 'Median age: female',\n" +
                "populationGrowthRate as 'Population growth rate',\n" +
                "birthRate,\n" +
                "deathRate,\n" +
                "netMigrationRate,\n" +
                "# urbanPopulation,\n" +
                "# urbanizationRate,\n" +
                "sexRatioAtBirth,\n" +
                "sexRatioYoung,\n" +
                "sexRatioAdult,\n" +
                "sexRatioOld,\n" +
                "sexRatio,\n" +
                "infantMortalityRate,\n" +
                "infantMortalityRateMale,\n" +
                "infantMortalityRateFemale,\n" +
                "lifeExpectancyAtBirth,\n" +
                "lifeExpectancyAtBirthMale,\n" +
                "lifeExpectancyAtBirthFemale,\n" +
                "totalFertilityRate,\n" +
                "HIVadultPrevalenceRate,\n" +
                "peopleLivingWithHIV,\n" +
                "literacy,\n" +
                "literacyMale,\n" +
                "literacyFemale,\n" +
                "# schoolLifeExpectancy,\n" +
                "# schoolLifeExpectancyMale,\n" +
                "# schoolLifeExpectancyFemale,\n" +
                "# educationExpenditures,\n" +
                "GDPPurchasingPowerParity,\n" +
                "# GDPOfficialExchangeRate,\n" +
                "GDPRealGrowthRate,\n" +
                "GDPPerCapitaPPP,\n" +
                "GDPAgriculture,\n" +
                "GDPIndustry,\n" +
                "GDPServices,\n" +
                "laborForce,\n" +
                "unemploymentRate,\n" +
                "householdIncomeLowest,\n" +
                "householdIncomeHighest,\n" +
                "giniIndex,\n" +
                "# investment,\n" +
                "revenues,\n" +
                "expenditures,\n" +
                "# publicDebt,\n" +
                "inflationRate,\n" +
                "# centralBankDiscountRate,\n" +
                "# commercialBankPrimeLendingRate,\n" +
                "# stockOfMoney,\n" +
                "# stockOfQuasiMoney,\n" +
                "# stockOfDomesticCredit,\n" +
                "# marketValueOfPubliclyTradedShares,\n" +
                "industrialProductionGrowthRate,\n" +
                "electricityProduction,\n" +
                "electricityConsumption,\n" +
                "electricityExports,\n" +
                "electricityImports,\n" +
                "oilProduction,\n" +
                "oilConsumption,\n" +
                "oilExports,\n" +
                "oilImports,\n" +
                "oilProvedReserves,\n" +
                "naturalGasProduction,\n" +
                "naturalGasConsumption,\n" +
                "naturalGasExports,\n" +
                "naturalGasImports,\n" +
                "naturalGasProvedReserves,\n" +
                "# currentAccountBalance,\n" +
                "exports,\n" +
                "# reservesOfForeignExchangeAndGold,\n" +
                "debtExternal,\n" +
                "# stockOfDirectForeignInvestmentAtHome,\n" +
                "# stockOfDirectForeignInvestmentAbroad,\n" +
                "telephonesMainLinesInUse,\n" +
                "telephonesMobileCellular,\n" +
                "# internetHosts,\n" +
                "internetUsers,\n" +
                "airports,\n" +
                "heliports,\n" +
                "militaryExpenditures,\n" +
                "Geometry as 'Geometry' \n" +
                "FROM `dataset`.`Countries`,(SELECT DISTINCT regionName,content as 'Map references' FROM `dataset`.`GenericAttributes` where attribute = 'Map references') as map,`cshapes` WHERE (Countries.regionName = cshapes.cntry_name OR Countries.regionName = cshapes.isoname) AND cowsyear <= 2003 AND coweyear >= 2003 AND Countries.regionName = map.regionName;";
        // Both catches only print the stack trace, so no exception leaves main; a failed export
        // shows up only in the printed trace.
        try {
            // The data source keeps the query with the connection details; loading it below is
            // what makes the rows available to the model.
            JDBCDataSource dataSource = new JDBCDataSource(driver, url, user, password, query);
            // The model gets the data source itself and the rows returned by load(null), with null
            // as its third argument. If building the source or loading it throws SQLException,
            // control jumps to the second catch, so neither the settings below nor the file write
            // run.
            DefaultCalculatedMTreeMapModel treeMap = new DefaultCalculatedMTreeMapModel(dataSource, dataSource.load(null), null);
            // These names must equal the column aliases 'Population' and 'Population growth rate'
            // in the query exactly.
            treeMap.getSettings().setSizeByName("Population");
            // Size and color are set before the write so that they are saved with the model. A
            // name that matches no column alias would still be accepted here, because nothing in
            // this method checks it.
            treeMap.getSettings().setColorByName("Population growth rate");
            // The file format is assembled from the data source factory's treemap data format and
            // the global application model. It therefore depends on whatever state TreeMap holds
            // when this line runs.
            TreeMapFileFormat fileFormat = new TreeMapFileFormat(DataSourceFactory.getTreeMapDataFormat(), TreeMap.getApplicationModel());
            // This is the last step, so a file is written only after the query, load and both
            // settings have succeeded. The target is an absolute path, so the output location does
            // not depend on the working directory.
            fileFormat.writeData(new File("/Users/analyst/projects/dataset/treemap/CIA World Factbook 2003.mtm"), treeMap);
        } catch (IOException e) {
            // Reached when writing the file fails. The model already exists at this point, but
            // anything it held is discarded when main returns.
            e.printStackTrace();
        } catch (SQLException e) {
            // Reached when building the data source or loading the query result fails, before any
            // file is opened for writing.
            e.printStackTrace();
        }
    }
}
