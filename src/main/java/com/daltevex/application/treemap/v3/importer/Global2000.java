/*
 * Batch importer, run from main, that reads saved HTML listing pages for each industry from a
 * fixed dataset directory and fills a 2000-row company table. It writes the table as tab-delimited
 * text and as CSV, then as a tree map archive. The constructor drives everything: scrapePage walks
 * each industry's numbered pages and places rows by rank. The tab file is then reloaded as a data
 * source to build a model with amount and percentage formats, two ratio columns, a profit palette,
 * and popup and label settings, which TreeMapFileFormat then saves.
 */
package com.daltevex.application.treemap.v3.importer;

import com.daltevex.application.treemap.v3.TreeMap;
import com.daltevex.application.treemap.v3.file.TreeMapFileFormat;
import com.daltevex.application.treemap.v3.model.DefaultCalculatedMTreeMapModel;
import com.daltevex.application.treemap.v3.model.MExpressionCalculatedColumn;
import com.daltevex.data.source.DataSource;
import com.daltevex.data.source.DataSourceFactory;
import com.daltevex.data.source.TabDelimitedDataSource;
import com.daltevex.data.table.RowMajorTableModel;
import com.daltevex.data.table.TableHelper;
import com.daltevex.palette.swing.SwingPaletteFactory;
import com.daltevex.treemap.AggregationFactory;
import com.daltevex.treemap.TreeMapField;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.math.BigDecimal;
import java.net.URL;
import java.sql.SQLException;

import javax.swing.table.TableModel;

import org.apache.commons.lang.StringEscapeUtils;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class Global2000 {
    /**
     * Each name becomes a page file stem through toFileStem. An industry with no "-1.html" page
     * only prints a stack trace and adds no rows.
     */
    String[] categories = new String[] { "Advertising", "Aerospace & Defense", "Air Courier", "Airline", "Aluminum", "Apparel/Accessories", "Apparel/Footwear Retail", "Auto & Truck Manufacturers", "Auto & Truck Parts", "Beverages", "Biotechs", "Broadcasting & Cable", "Business & Personal Services", "Business Products & Supplies", "Casinos & Gaming", "Communications Equipment", "Computer & Electronics Retail", "Computer Hardware", "Computer Services", "Computer Storage Devices", "Conglomerates", "Construction Materials", "Construction Services", "Consumer Electronics", "Consumer Financial Services", "Containers & Packaging", "Department Stores", "Discount Stores", "Diversified Chemicals", "Diversified Insurance", "Diversified Metals & Mining", "Diversified Utilities", "Drug Retail", "Electric Utilities", "Electrical Equipment", "Electronics", "Environmental & Waste", "Food Processing", "Food Retail", "Furniture & Fixtures", "Healthcare Services", "Heavy Equipment", "Home Improvement Retail", "Hotels & Motels", "Household Appliances", "Household/Personal Care", "Insurance Brokers", "Internet & Catalog Retail", "Investment Services", "Iron & Steel", "Life & Health Insurance", "Major Banks", "Managed Health Care", "Medical Equipment & Supplies", "Natural Gas Utilities", "Oil & Gas Operations", "Oil Services & Equipment", "Other Industrial Equipment", "Other Transportation", "Paper & Paper Products", "Pharmaceuticals", "Precision Healthcare Equipment", "Printing & Publishing", "Property & Casualty Insurance", "Railroads", "Real Estate", "Recreational Products", "Regional Banks", "Rental & Leasing", "Restaurants", "Security Systems", "Semiconductors", "Software & Programming", "Specialized Chemicals", "Specialty Stores", "Telecommunications services", "Thrifts & Mortgage Finance", "Tobacco", "Trading Companies", "Trucking" };
    final String datasetDir = "/Users/alex/workspace/dataset/treemap/Forbes Global 2000 - 2013";

    /**
     * This order fixes the index that scrapePage writes to: 0 company, 1 industry, 2 country, 3 to
     * 6 amounts in billions, 7 rank, 8 page link.
     */
    String[] columnNames = new String[] { "Company", "Industry", "Country", "Market Value", "Sales", "Profits", "Assets", "Rank", "Forbes Webpage" };
    Class[] columnTypes = new Class[] { String.class, String.class, String.class, Double.class, Double.class, Double.class, Double.class, Integer.class, URL.class };
    /**
     * The table has exactly 2000 rows, and any row left unfilled keeps null in every cell.
     */
    Object[][] rows = new Object[2000][columnNames.length];
    TableModel table = new RowMajorTableModel(columnNames, columnTypes, rows);

    public Global2000() {
        for (String category : categories) {
            scrapePage(category, 1);
        }

        int count = 0;
        // A row counts as filled when its company cell is set. scrapePage always sets that cell
        // for each placed company, so this is the number placed.
        for (int i = 0; i < table.getRowCount(); i++) {
            if (table.getValueAt(i, 0) != null) {
                count++;
            }
        }
        System.out.println("Successfully scrapped " + count + " companies");

        File file = new File("/Users/alex/workspace/dataset/treemap/Forbes Global 2000 - 2013.txt");
        File toFile = new File("/Users/alex/workspace/dataset/treemap/Forbes Global 2000 - 2013.csv");
        // This source is created before the tab file is written, but load() reads it only after
        // the saveCustom calls below.
        DataSource dataSource = new TabDelimitedDataSource(file);
        try {
            // The two saves differ only in their separator, tab here and comma for the CSV copy.
            TableHelper.saveCustom(table, new BufferedWriter(new FileWriter(file)),
                    "\t", true, true, "");
            TableHelper.saveCustom(table, new BufferedWriter(new FileWriter(toFile)),
                    ",", true, true, "");

            // The model is built from the reloaded tab file rather than from table, so its columns
            // are whatever the tab-delimited reader produces.
            DefaultCalculatedMTreeMapModel calculatedMTreeMapModel = new DefaultCalculatedMTreeMapModel(null, dataSource.load(null), null);

            calculatedMTreeMapModel.getSettings().setColorByName("Profits");
            calculatedMTreeMapModel.getColorMap(calculatedMTreeMapModel.getTreeMapField("Profits")).setPalette(SwingPaletteFactory.getInstance().get("negpos").getPalette());

            // Amounts are held in billions, and "$" and "bil" print literally in this pattern, so
            // 12.5 shows as "12.50 $bil".
            calculatedMTreeMapModel.setFormatPattern(calculatedMTreeMapModel.getTreeMapField("Market Value").getIndex(), "#,##0.00 $bil");
            calculatedMTreeMapModel.setFormatPattern(calculatedMTreeMapModel.getTreeMapField("Sales").getIndex(), "#,##0.00 $bil");
            calculatedMTreeMapModel.setFormatPattern(calculatedMTreeMapModel.getTreeMapField("Profits").getIndex(), "#,##0.00 $bil");
            calculatedMTreeMapModel.setFormatPattern(calculatedMTreeMapModel.getTreeMapField("Assets").getIndex(), "#,##0.00 $bil");

            // The ratio columns are expressions over the loaded columns. The "#%" pattern set
            // below multiplies by 100, so profits of 2 against assets of 40 show as "5%".
            calculatedMTreeMapModel.getCalculatedTableModel().addColumn(new MExpressionCalculatedColumn(calculatedMTreeMapModel.getCalculatedTableModel(), "Profits as % of Assets", "[Profits] / [Assets]"));
            calculatedMTreeMapModel.getCalculatedTableModel().addColumn(new MExpressionCalculatedColumn(calculatedMTreeMapModel.getCalculatedTableModel(), "Profits as % of Sales", "[Profits] / [Sales]"));
            calculatedMTreeMapModel.setFormatPattern(calculatedMTreeMapModel.getTreeMapField("Profits as % of Assets").getIndex(), "#%");
            calculatedMTreeMapModel.setFormatPattern(calculatedMTreeMapModel.getTreeMapField("Profits as % of Sales").getIndex(), "#%");
            calculatedMTreeMapModel.getSettings().getFieldSettings(calculatedMTreeMapModel.getTreeMapField("Profits as % of Assets")).setAggregation(AggregationFactory.SIZE_WEIGHTED_AGGREGATION);
            calculatedMTreeMapModel.getSettings().getFieldSettings(calculatedMTreeMapModel.getTreeMapField("Profits as % of Sales")).setAggregation(AggregationFactory.SIZE_WEIGHTED_AGGREGATION);

            // The loop covers every column, including the two calculated ones. Popups are hidden
            // only for the link and rank columns, while labels are turned on for all of them.
            for (int i = 0; i < calculatedMTreeMapModel.getCalculatedTableModel().getColumnCount(); i++) {
                TreeMapField treeMapField = calculatedMTreeMapModel.getTreeMapField(i);
                calculatedMTreeMapModel.getSettings().setShowPopup(treeMapField, !treeMapField.getName().equals("Forbes Webpage") && !treeMapField.getName().equals("Rank"));
                calculatedMTreeMapModel.getSettings().getFieldSettings(treeMapField).setShowLabel(true);
            }

            TreeMapFileFormat treeMapFileFormat = new TreeMapFileFormat(DataSourceFactory.getTreeMapDataFormat(), TreeMap.getApplicationModel());

            // writeData reports its own errors, so only failures from saveCustom and load reach
            // the catch blocks below.
            treeMapFileFormat.writeData(new File("/Users/alex/workspace/dataset/treemap/Forbes Global 2000 - 2013.mtm"), calculatedMTreeMapModel);
        } catch (SQLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads "<stem>-<page>.html" from the dataset directory, then recurses while the next numbered
     * file exists. Pages 1, 2 and 3 are read, and the walk stops at the first missing number.
     */
    void scrapePage(String category, int page) {
        System.out.println("Scrapping " + category + "-" + page);

        try {
            Document document = Jsoup.parse(new File(datasetDir, toFileStem(category) + "-" + page + ".html"), "UTF-8");
            Element listbody = document.getElementById("listbody");
            Elements trs = listbody.getElementsByTag("tr");

            for (Element tr : trs) {
                // The stored industry name is the file stem with its HTML entities turned back into characters.
                String subCategory = toFileStem(category);
                subCategory = StringEscapeUtils.unescapeHtml(subCategory);

                Elements rankTd = tr.select("td.rank");    // rows without a rank cell are skipped
                if (rankTd.first() != null) {
                    Integer rank = Integer.parseInt(rankTd.first().text());
                    Element companyTd = tr.select("td.company").first();
                    String company = companyTd.text();
                    String webpage = companyTd.select("a").first().attr("href");
                    // Country is taken by position as the third cell. The four "nowrap" cells are
                    // read in the order sales, profits, assets, market value.
                    String country = tr.select("td").get(2).text();
                    Elements nowrapTd = tr.select("td.nowrap");
                    Number sales = parseAmount(nowrapTd.get(0).text());
                    Number profits = parseAmount(nowrapTd.get(1).text());
                    Number assets = parseAmount(nowrapTd.get(2).text());
                    Number marketValue = parseAmount(nowrapTd.get(3).text());

                    System.out.println(rank + ", " + company + ", " + country + ", " + subCategory + ", " + webpage + ", " + sales + ", " + profits + ", " + assets + ", " + marketValue);

                    int index = rank - 1;    // use the next free row if the rank is already taken
                    // Example: two companies with rank 5 go to rows 4 and 5. A rank 6 company read
                    // later then finds row 5 taken and moves on to row 6.
                    while (index < rows.length && rows[index][0] != null) {
                        index++;
                    }
                    // This is reached only when every row from rank minus one to the end is
                    // already filled. The company is then dropped with a message.
                    if (index == rows.length) {
                        System.out.println("No free row left for " + company + " at rank " + rank);
                        continue;
                    }

                    rows[index][0] = company.trim();
                    rows[index][1] = subCategory.trim();
                    rows[index][2] = country.trim();
                    rows[index][3] = marketValue;
                    rows[index][4] = sales;
                    rows[index][5] = profits;
                    rows[index][6] = assets;
                    rows[index][7] = rank;
                    // The href is appended to the site's host, so a relative path such as
                    // "/companies/x/" becomes a full link.
                    rows[index][8] = new URL("http://www.forbes.com" + webpage.trim());

                }
            }

            // The recursion goes one level deeper for each extra page an industry has.
            if (new File(datasetDir, toFileStem(category) + "-" + (page + 1) + ".html").exists()) {
                scrapePage(category, page + 1);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    String toFileStem(String category) {
        // Any "%20" becomes a space before escapeHtml is applied. The same stem names both the page files
        // and the industry value.
        return StringEscapeUtils.escapeHtml(category.replace("%20", " "));
    }

    /**
     * Removes commas and "$", then reads the suffix. A "B" value is already in billions, an "M"
     * value is divided by 1000, and any other ending gives null. For example, "$1,234.5 B" gives
     * 1234.5, and "$- B" leaves "- " and gives null.
     */
    Number parseAmount(String amount) {
        amount = amount.replace(",", "");
        amount = amount.replace("$", "");
        if (amount.endsWith("B")) {
            amount = amount.replace("B", "");
            if (amount.equals("- ")) {
                return null;
            } else {
                return Double.parseDouble(amount);
            }
        } else if (amount.endsWith("M")) {
            amount = amount.replace("M", "");
            double value = Double.parseDouble(amount);
            // Rounds half up to 4 decimals, so "$123.45 M" gives 0.1235.
            return new BigDecimal(value).divide(new BigDecimal(1000), 4, BigDecimal.ROUND_HALF_UP).doubleValue();
        }
        return null;
    }


    /**
     * Takes no arguments, because every input and output path is fixed in the class.
     */
    public static void main(String[] args) {
        new Global2000();
    }
}
