/*
 * Read-only file format that loads tabular data through a FileURLDataFormat and wraps it in a
 * calculated tree map model. readData asks the data format for a DataSource, loads a table from
 * it, and passes both to createTreeMapModel. That method starts from the application's default
 * settings. If a file named TreeMap.mtms, in any letter case, sits in the same directory, it
 * applies the XML settings stored there. Writing is refused, and conversion is offered only to
 * TreeMapFileFormat.
 */
package com.daltevex.application.treemap.v3.file;

import com.jidesoft.application.file.FileFormat;
import com.jidesoft.application.file.RunFlags;
import com.daltevex.application.treemap.v3.TreeMap;
import com.daltevex.application.treemap.v3.model.CalculatedMTreeMapModel;
import com.daltevex.application.treemap.v3.model.DefaultCalculatedMTreeMapModel;
import com.daltevex.data.format.FileURLDataFormat;
import com.daltevex.data.source.DataSource;
import com.daltevex.util.error.ExceptionHandler;

import java.awt.Component;
import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.table.TableModel;

import nu.xom.Builder;
import nu.xom.Document;
import nu.xom.Element;
import nu.xom.ParsingException;

public class ImportFileFormat extends FileFormat {
    private final FileURLDataFormat dataFormat;

    public ImportFileFormat(FileURLDataFormat format) {
        super(getCompatibleExtensions(format), format.getFileFilter().getName(), format.getType(), null);

        // Marks this format as unusable for creating new documents. The subclass switches this
        // back on.
        setCanCreate(false);
        this.dataFormat = format;
    }

    /**
     * Keeps only extensions without a dot, so ["csv", "tar.gz"] gives ["csv"]. An empty filter
     * list gives an empty array.
     */
    public static String[] getCompatibleExtensions(FileURLDataFormat format) {
        List<String> extensions = new ArrayList<String>();
        for (String extension : format.getFileFilter().getExtensions()) {
            if (!extension.contains(".")) {
                extensions.add(extension);
            }
        }
        return extensions.toArray(new String[extensions.size()]);
    }

    @Override
    public boolean isConvertableTo(final FileFormat format) {
        // Because the test uses instanceof, subclasses of TreeMapFileFormat are accepted too.
        if (format instanceof TreeMapFileFormat) {
            return true;
        } else {
            return false;
        }
    }

	@Override
	public boolean isReadOnly() {
		return true;
	}

	@Override
	public Object makeDefaultData() {
        return null;
    }

	@Override
	public void writeData(File fromFile, Object data) {
		// Any write attempt throws RunFlags, which matches isReadOnly returning true.
		throw new RunFlags();
	}

    protected Component getDialogParent() {
        // A null parent leaves the loading and error dialogs without an owner component.
        // Subclasses can override this to supply one.
        return null;
    }

    @Override
    public Object readData(File file) throws IOException {
        try {
            DataSource dataSource = dataFormat.getDataSource(file);
            
            return createTreeMapModel(file, dataSource, 
            		dataSource.load(getDialogParent()), getDialogParent());
        } catch (RunFlags e) {
        	throw e;
        } catch (FileNotFoundException e) {
            throw e;
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            ExceptionHandler.getInstance().handle(e);
            
            throw new RunFlags();
        }
    }

	public static CalculatedMTreeMapModel createTreeMapModel(File file, DataSource dataSource, TableModel table, Component owner) {
		CalculatedMTreeMapModel treeMapModel = new DefaultCalculatedMTreeMapModel(dataSource, table, 
				TreeMap.getDefaultSettings());
        try {
            Element settings = null;
            // The canonical form gives a real parent directory even for a bare relative name. The
            // parent is null only for a root path, and then the defaults stay.
            File parentDir = file.getCanonicalFile().getParentFile();
            if (parentDir != null) {
                File[] files = parentDir.listFiles(new FilenameFilter() {
                    public boolean accept(File dir, String name) {
                        return name.equalsIgnoreCase("TreeMap.mtms");
                    }
                });
                // If several names match, only the first one returned by listFiles is read. Parse
                // and read errors only print a trace, leaving settings null and the defaults in
                // place.
                if (files != null && files.length > 0) {
                    Builder builder = new Builder(false);
                    try {
                        Document document = builder.build(new BufferedInputStream(new FileInputStream(files[0])));
                        settings = document.getRootElement();
                    } catch (ParsingException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            	// A failure while applying the settings is reported against owner. The model is
            	// still returned, possibly with the settings only partly applied.
            	if (settings != null) {
            		try {
			        	treeMapModel.load(settings);
					} catch (Exception e1) {
						ExceptionHandler.getInstance().handle(owner, e1);
					}
            	}
            }
        } catch (Exception e) {
            // Other failures here, such as from getCanonicalFile, are only printed, and the
            // default-settings model is still returned.
            e.printStackTrace();
        }
		return treeMapModel;
	}
}
