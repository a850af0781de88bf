/*
 * Writable tree map format that saves a model as a zip archive with two entries. "datasource.ser"
 * holds a Java-serialized copy of the model's original table, and "treemap.xml" holds the model's
 * settings as indented UTF-8 XML. Reading is inherited from the parent format, and data coming
 * from other formats is passed through unchanged.
 */
package com.daltevex.application.treemap.v3.file;

import com.jidesoft.application.file.FileFormat;
import com.daltevex.application.ApplicationModel;
import com.daltevex.application.treemap.v3.model.CalculatedMTreeMapModel;
import com.daltevex.data.SimpleDataModel;
import com.daltevex.data.format.FileURLDataFormat;
import com.daltevex.data.writer.TableModelDataModel;
import com.daltevex.util.error.ExceptionHandler;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import nu.xom.Attribute;
import nu.xom.Element;
import nu.xom.Serializer;

public class TreeMapFileFormat extends ImportFileFormat {
    private final ApplicationModel applicationModel;

    public TreeMapFileFormat(FileURLDataFormat format, ApplicationModel applicationModel) {
        super(format);

        setCanCreate(true);
        this.applicationModel = applicationModel;
    }

    @Override
    public Object makeDefaultData() {
        return null;
    }

    @Override
    public boolean isReadOnly() {
        return false;
    }

    @Override
    public Object convertData(Object fromData, FileFormat fromFormat, File fromFile) {
        // The data is returned as is. writeData later casts it to CalculatedMTreeMapModel, so only
        // such models can be written.
        return fromData;
    }

    @Override
    public void writeData(File file, Object data) {
        CalculatedMTreeMapModel treeMapModel = (CalculatedMTreeMapModel) data;
        // The root element carries the version and, when a license model exists, its user name.
        // save then adds the model's settings to it, given the target file.
        Element settings = new Element("TreeMap");

        settings.addAttribute(new Attribute("version", applicationModel.getVersionModel().toString()));
        if (applicationModel.getLicenseModel() != null) {
            settings.addAttribute(new Attribute("user", applicationModel.getLicenseModel().getUsername()));
        }
        treeMapModel.save(file, settings);

        nu.xom.Document d = new nu.xom.Document(settings);

        try (ZipOutputStream zos = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(file)))) {
            // The serialized table is written before treemap.xml, which keeps the XML as the final
            // entry, the same order the directory packer produces.
            zos.putNextEntry(new ZipEntry("datasource.ser"));
            SimpleDataModel dataModel = new SimpleDataModel(new TableModelDataModel(treeMapModel.getOriginalTableModel()));
            // Closing this stream would also close the zip stream, so it is left open and the XML
            // entry can follow.
            ObjectOutput out = new ObjectOutputStream(zos);
            out.writeObject(dataModel);
            zos.closeEntry();
            zos.putNextEntry(new ZipEntry("treemap.xml"));
            Serializer ser = new Serializer(zos, "UTF-8");
            ser.setIndent(4);
            ser.write(d);
            zos.closeEntry();
            zos.close();
        } catch (IOException e) {
            // Failures are reported through the ExceptionHandler instead of being thrown, so the
            // caller returns normally even when the archive is incomplete.
            ExceptionHandler.getInstance().handle(e);
        } catch (Exception e) {
            ExceptionHandler.getInstance().handle(e);
        }
    }
}
