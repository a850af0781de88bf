/*
 * Plain "txt" text files are handled here: writeData stores an object's toString text, and
 * readData rebuilds the text line by line, with empty text as the default data.
 */
package com.jidesoft.application.file;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

public class TextFileHandler extends FileFormat {

    public TextFileHandler() {
        super("txt", "Text", null, null);
    }

    @Override
    public Object makeDefaultData() {
        // This matches what readData returns for a null file.
        return "";
    }

    @Override
    public void writeData(File file, Object jobj) throws IOException {
        // FileWriter uses the platform default charset.
        String buf = jobj.toString();
        FileWriter fw = null;
        BufferedWriter bw = null;
        try {
            fw = new FileWriter(file);
            bw = new BufferedWriter(fw);
            bw.write(buf);
            bw.flush();
            bw.close();
        }
        finally {
            // This closes the file even when writing throws before bw.close runs.
            if (fw != null) fw.close();
        }
    }

    @Override
    public Object readData(File file) throws IOException {
        // A null file reads as empty text.
        if (file == null) return "";
        StringBuffer sb = new StringBuffer();
        FileReader fr = null;
        BufferedReader br = null;
        try {
            fr = new FileReader(file);
            br = new BufferedReader(fr);
            String rec = br.readLine();
            int cnt = 0;
            while (rec != null) {
                // Lines are joined with '\n' and no trailing newline is kept, so "a\r\nb\n" reads
                // as "a\nb".
                if (cnt++ != 0) sb.append('\n');
                sb.append(rec);
                rec = br.readLine();
            }
        }
        finally {
            // Closing br also closes fr. The second close covers a failure after fr opened but
            // before br was made.
            if (br != null) br.close();
            if (fr != null) fr.close();
        }
        // An empty file or a file with no lines gives "".
        return sb.toString();
    }
}
