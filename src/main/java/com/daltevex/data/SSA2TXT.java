/*
 * Merges per-decade name files, a male and a female file for each decade, into one table keyed by
 * name and writes it as text. The constructor lays out a Name column plus five Integer columns per
 * decade, reads each file through SimpleDataModel, and for each name finds or adds a row and
 * stores its count and rank in that decade's male or female columns. A last pass fills each
 * decade's total from its two counts, then DataHelper.saveTxt writes the table to the given file.
 */
package com.daltevex.data;

import com.daltevex.util.error.ExceptionHandler;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.InputStreamReader;

/**
 * Reads the US social security names files and converts the data into a TXT file.
 */
public class SSA2TXT {
    /**
     * Order matters: entries pair up male then female per decade, i/2 picks the decade block,
     * headers take their label from characters 4 to 9 of each pair's first name, such as 1990s,
     * and characters 10 to 14 must read male for male files.
     */
    private static String[] fileNames = new String[]{
            "SSA-1990s-male.txt",
            "SSA-1990s-female.txt",
            "SSA-1980s-male.txt",
            "SSA-1980s-female.txt",
            "SSA-1970s-male.txt",
            "SSA-1970s-female.txt",
            "SSA-1960s-male.txt",
            "SSA-1960s-female.txt",
            "SSA-1950s-male.txt",
            "SSA-1950s-female.txt",
            "SSA-1940s-male.txt",
            "SSA-1940s-female.txt",
            "SSA-1930s-male.txt",
            "SSA-1930s-female.txt",
            "SSA-1920s-male.txt",
            "SSA-1920s-female.txt",
            "SSA-1910s-male.txt",
            "SSA-1910s-female.txt",
            "SSA-1900s-male.txt",
            "SSA-1900s-female.txt",
    };

    public SSA2TXT(String fileName) {
        DataModel[] samples = new DataModel[fileNames.length];

        // The 20 names give 1 + 10 * 5 = 51 columns; block i holds total, male count, female
        // count, male rank and female rank at columns 1 + i*5 to 5 + i*5.
        Class[] columnClasses = new Class[1 + fileNames.length / 2 * 5];
        String[] columnNames = new String[1 + fileNames.length / 2 * 5];

        columnClasses[0] = String.class;
        columnNames[0] = "Name";
        for (int i = 0; i < fileNames.length / 2; i++) {
            columnClasses[1 + i * 5] = Integer.class;
            columnClasses[1 + i * 5 + 1] = Integer.class;
            columnClasses[1 + i * 5 + 2] = Integer.class;
            columnClasses[1 + i * 5 + 3] = Integer.class;
            columnClasses[1 + i * 5 + 4] = Integer.class;
            columnNames[1 + i * 5] = "Number " + fileNames[i * 2].substring(4, 9);
            columnNames[1 + i * 5 + 1] = "Number male " + fileNames[i * 2].substring(4, 9);
            columnNames[1 + i * 5 + 2] = "Number female " + fileNames[i * 2].substring(4, 9);
            columnNames[1 + i * 5 + 3] = "Rank male " + fileNames[i * 2].substring(4, 9);
            columnNames[1 + i * 5 + 4] = "Rank female " + fileNames[i * 2].substring(4, 9);
        }

        SimpleMutableDataModel dataModel = new SimpleMutableDataModel(columnNames, columnClasses);

        for (int i = 0; i < fileNames.length; i++) {
            // Read CSV file
            BufferedReader reader = null;
            try {
                FileInputStream iis = new FileInputStream(fileNames[i]);
                reader = new BufferedReader(new InputStreamReader(iis));
            } catch (Exception e) {
                ExceptionHandler.getInstance().handle(e);
                // A file that cannot be opened is reported and skipped, leaving its columns unset
                // for every name.
                continue;
            }
            samples[i] = new SimpleDataModel(reader);

            int columnName = samples[i].getColumnIndex("Name");
            int columnRank = samples[i].getColumnIndex("Rank");
            int columnCount = samples[i].getColumnIndex("Number");
            int offset = 0;
            // substring(10, 14) is "male" only for male files, while a female file gives "fema",
            // so offset 1 shifts count and rank one column right. Example: i = 3, the 1980s female
            // file, writes count to 3/2*5 + 2 + 1 = 8 (Number female 1980s) and rank to 10 (Rank
            // female 1980s).
            if (!(fileNames[i].substring(10, 14).equals("male")))
                offset = 1;

            for (int row = 0; row < samples[i].getRowCount(); row++) {

                if (samples[i].isAvailable(row, columnName)) {

                    final String name = (String) samples[i].getValueAt(row, columnName);
                    final Integer rank = (Integer) samples[i].getValueAt(row, columnRank);
                    final Integer count = (Integer) samples[i].getValueAt(row, columnCount);

                    // Linear scan over every row added so far; with repeated matches the last one
                    // wins, and a name not yet seen gets a new row at the end.
                    int id = -1;
                    for (int j = 0; j < dataModel.getRowCount(); j++)
                        if (name.equals(dataModel.getValueAt(j, 0)))
                            id = j;
                    if (id == -1) {
                        dataModel.addRow(this);
                        id = dataModel.getRowCount() - 1;
                    }

                    dataModel.setObject(this, id, 0, name);

                    dataModel.setObject(this, id, i / 2 * 5 + 2 + offset, count);
                    dataModel.setObject(this, id, i / 2 * 5 + 4 + offset, rank);
                }
            }
        }

        for (int row = 0; row < dataModel.getRowCount(); row++) {
            for (int i = 0; i < fileNames.length / 2; i++) {
                // A count missing for one sex adds nothing, so a name found in neither file of a
                // decade gets a total of 0 for that decade.
                int count = 0;
                if (dataModel.isAvailable(row, i * 5 + 2)) count += (Integer) dataModel.getValueAt(row, i * 5 + 2);
                if (dataModel.isAvailable(row, i * 5 + 3)) count += (Integer) dataModel.getValueAt(row, i * 5 + 3);
                dataModel.setObject(this, row, i * 5 + 1, new Integer(count));

            }
        }

        try {
            DataHelper.saveTxt(dataModel, new BufferedWriter(new FileWriter(fileName)));
        } catch (Exception e) {
            ExceptionHandler.getInstance().handle(e);
        }
    }

    /**
     * args[0] names the output file; without it the index exception is caught and the usage line
     * is printed.
     */
    public static void main(String[] args) {
        try {

            new SSA2TXT(args[0]);
            System.exit(0);
        } catch (Exception e) {
            System.err.println("Usage: SSA2TXT output.txt");
            ExceptionHandler.getInstance().handle(e);
        }
    }

}
