/*
 * Command-line packer that turns the directory named by the first argument into a zip archive with
 * an ".mtm" suffix, written to the working directory. Each entry in the directory is stored under
 * its bare name, with no folder prefix. If the argument is not a directory, only an error line is
 * printed and no archive is created.
 */
package com.daltevex.application.treemap.v3.data;

import com.daltevex.util.file.FileNameUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class TreeMapCompiler {
    public static void main(String[] args) {
        File in = new File(args[0]);

        try {
            if (in.isDirectory()) {
                // Only the last path element is used, so "data/sample" yields "sample.mtm" in the
                // current working directory, not inside "data".
                ZipOutputStream zipOutputStream = new ZipOutputStream(new FileOutputStream(in.getName() + ".mtm"));
                try {
                File[] files;
                ZipEntry ze;
                File file;

                // listFiles gives no fixed order, so apart from treemap.xml (last) the entry order may
                // differ between runs.
                files = in.listFiles();

                // all other files are written first, then treemap.xml, where the program's reader stops
                for (int i = 0; i < files.length; i++) {
                    file = files[i];
                    if (!file.getName().equals("treemap.xml")) {
                        ze = new ZipEntry(file.getName());

                        zipOutputStream.putNextEntry(ze);
                        FileNameUtil.copy(new FileInputStream(file), zipOutputStream);
                        zipOutputStream.closeEntry();
                    }
                }

                // This second scan picks out treemap.xml alone. If no such file exists, the
                // archive simply has no XML entry.
                for (int i = 0; i < files.length; i++) {
                    file = files[i];
                    if (file.getName().equals("treemap.xml")) {
                            ze = new ZipEntry(file.getName());

                            zipOutputStream.putNextEntry(ze);
                            FileNameUtil.copy(new FileInputStream(file), zipOutputStream);
                            zipOutputStream.closeEntry();
                    }
                }

                } finally {
                    // Closing in finally writes the zip's closing directory and releases the file
                    // even when a copy fails part way.
                    zipOutputStream.close();
                }
            } else {
                System.err.println("Input is not a directory!");
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
