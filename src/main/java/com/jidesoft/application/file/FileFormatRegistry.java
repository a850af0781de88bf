/*
 * Keeps the registered file formats and builds FileDocument data models from formats, files, URLs
 * and file-name strings. formatsByType maps extensions to formats. getFormat and findFormat
 * resolve an object to a format, toFile resolves it to a File, and createDataModel joins the two,
 * reusing a cached document when a FileCacheHandler is set. A per-format document class and
 * per-class property maps, applied through applyConverters, shape each new document. getFilesFrom
 * and the matching methods find files and open documents for an application.
 */
package com.jidesoft.application.file;

import com.jidesoft.application.Application2;
import com.jidesoft.application.DataModel;
import com.jidesoft.application.DataModelException;
import com.jidesoft.application.DataModelFactory;
import com.jidesoft.app.framework.ReflectionHelper;
import com.jidesoft.application.ResourceBindingException;
import com.jidesoft.application.ResourceBundleManager;
import com.jidesoft.application.SharedArguments;
import com.jidesoft.converter.ConverterContext;

import java.io.File;
import java.net.URL;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A mechanism for tracking registered {@link FileFormat} objects.
 */
public class FileFormatRegistry implements DataModelFactory {

    /**
     * formatsByType maps each extension to its format. formatClasses maps a format to the
     * FileDocument class to instantiate. converterClasses maps such a class to a property map.
     * converters, when not null, is one property map applied to every document.
     */
    private Map formatsByType, formatClasses, converterClasses, converters;
    /**
     * Optional cache consulted by createDataModel. While it is null, every call builds a new
     * document.
     */
    private FileCacheHandler dataModelManager;

    public FileFormatRegistry() {
        // The linked map keeps registration order, which sets the order of getFormats and which
        // format findFormat tries first. converters is left null here, so applyConverters takes
        // the per-class path.
        formatsByType = Collections.synchronizedMap(new LinkedHashMap());
        formatClasses = Collections.synchronizedMap(new HashMap());
        converterClasses = Collections.synchronizedMap(new HashMap());
    }

    /**
     * Collects the shared arguments that convert to files, optionally only those that exist.
     */
    public static File[] getFilesFrom(Application2 application, boolean checkExists) {
        boolean guarded = RunFlags.guard;
        List files = new ArrayList();
        SharedArguments sa = SharedArguments.getInstance();
        if (!guarded) {
            if (sa == null) {
                // Without shared arguments the result is an empty array, never null.
                return (File[]) files.toArray(new File[files.size()]);
            }
            sa = SharedArguments.getInstance();
        }
        // The shared converter context is swapped for the application's own so arguments convert
        // with its converters. It is put back once no further argument converts to a File.
        ConverterContext context = sa.getConverterContext();
        SharedArguments.getInstance().setConverterContext(application.getConverterContext());
        int i = 0;
        while (true) {
            if (SharedArguments.getInstance().canConvert(File.class, i)) {
                try {
                    // i advances before convertValue runs, so an argument whose conversion throws
                    // is skipped rather than retried forever.
                    File file = (File) SharedArguments.getInstance().convertValue(i++, File.class);
                    if (!guarded) {
                        if (file != null) {
                            // The canonical form makes paths written differently, such as
                            // "./a.txt" and "a.txt", equal.
                            file = file.getCanonicalFile();
                        }
                        // With checkExists, files not on disk are dropped. A failed
                        // canonicalization or conversion lands in the catch below and is skipped
                        // the same way.
                        if (checkExists) {
                            if (!file.exists()) {
                                continue;
                            }
                            files.add(file);
                            continue;
                        }
                        files.add(file);
                        continue;
                    }
                    break;
                } catch (Exception ex) {
                    if (!guarded) {
                        continue;
                    }
                }
            }
            SharedArguments.getInstance().setConverterContext(context);
            break;
        }
        return (File[]) files.toArray(new File[files.size()]);
    }

    /**
     * Given an object, this method will create a data model with the format that this object
     * supports.
     * <p/>
     * The following object types are currently supported to create data model.
     * <ul>
     * <li>FileFormat</li>
     * <li>File</li>
     * <li>URL</li>
     * <li>String, could be either a file name or URL</li>
     * </ul>
     * <p/>
     * If a DataModel instance is found for a file, then that instance will be returned.
     */

    public DataModel createDataModel(Object object) throws DataModelException {
        boolean guarded = RunFlags.guard;
        if (object == null) {
            return null;
        }

        // A FileFormat argument gives a document with a null file, since toFile returns null for
        // it. A File, URL or name with an extension gives a document bound to that file.
        FileFormat format = getFormat(object);
        if (format != null) {
            File file = toFile(object);
            Object instanceClass = file;
            if (!guarded) {
                if (file != null && dataModelManager != null) {
                    // A document already cached for the file is returned, so opening the same file
                    // twice yields one instance.
                    FileDocument doc = dataModelManager.getStore().getEntry(file);
                    if (doc != null) {
                        return doc;
                    }

                    // Reached only when nothing is cached. For a file that is not on disk, the
                    // store drops its entry before a fresh document is built.
                    if (!file.exists()) {
                        dataModelManager.getStore().discardEntry(file);
                    }
                }
                // Without a registered class, a plain FileDocument is built through its
                // constructor.
                instanceClass = formatClasses.get(format);
                if (instanceClass == null) {
                    FileDocument doc = new FileDocument(format, file);
                    applyConverters(doc);
                    return doc;
                }
            }
            try {
                if (!guarded) {
                    instanceClass = formatClasses.get(format);
                }
                // The registered class needs an accessible no-argument constructor. A failing
                // constructor, or a class that is not a FileDocument, ends in the
                // DataModelException below.
                FileDocument doc = (FileDocument) ((Class) instanceClass).newInstance();
                // Format and file are set before the converters run, so property maps apply to a
                // fully bound document.
                doc.setFileFormat(format);
                doc.setFile(file);
                applyConverters(doc);
                return doc;
            } catch (Exception ex) {
                throw new DataModelException("Error instantiating DataModel.", ex);
            }
        } else {
            return null;
        }
    }

    public FileCacheHandler getDataModelManager() {
        return this.dataModelManager;
    }

    public void setDataModelManager(FileCacheHandler dataModelManager) {
        this.dataModelManager = dataModelManager;
    }

    /**
     * Finds a FileDocument for a particular file among the documents already open in the
     * application.
     *
     * @param file            the file
     * @param appConfigurator the application whose data models are searched
     * @return file document
     */
    public FileDocument findDataModel(File file, Application2 appConfigurator) {
        boolean guarded = RunFlags.guard;
        // The application's own registry, which need not be this one, does the matching when
        // present. Its matchDataModel also accepts an untitled document by format and name.
        FileFormatRegistry ffr = (FileFormatRegistry) appConfigurator
                .getDataModelFactory(FileFormatRegistry.class);
        if (ffr != null) {
            return ffr.matchDataModel(appConfigurator.getDataModels(FileDocument.class), file);
        } else {
            // Without a registry, only documents whose file equals the given one match, and
            // documents with no file are skipped.
            DataModel[] dataModels = appConfigurator.getDataModels(FileDocument.class);
            int numDataModel = dataModels.length;
            for (int i = 0; !guarded ? i < numDataModel : false; ++i) {
                FileDocument document = (FileDocument) dataModels[i];
                if (!guarded) {
                    if (document.getFile() != null) {
                        if (guarded) {
                            return document;
                        }

                        if (document.getFile().equals(file)) {
                            return document;
                        }
                    }
                }
            }
            return null;
        }
    }

    /**
     * Utility method that attempts to convert the object to a File.
     */
    public File toFile(Object object) {
        boolean guarded = RunFlags.guard;
        if (!guarded) {
            if (object instanceof File) {
                return (File) object;
            } else if (object instanceof URL) {
                // URL.getFile() keeps the path and any query undecoded, so the escapes are decoded
                // here. For example, "file:/a/b%20c.txt" gives "/a/b c.txt".
                String path = ((URL) object).getFile();
                try {
                    // Plus signs are escaped first because URLDecoder would turn a literal "+"
                    // into a space, so "a+b.txt" stays "a+b.txt".
                    path = URLDecoder.decode(path.replace("+", "%2B"), "UTF-8");
                } catch (Exception ex) {
                    // the path is kept as given
                }
                return new File(path);
            } else if (!(object instanceof String)) {
                return null;
            }
            String filename = (String) object;
            // A string needs a period to count as a file name: "readme" gives null, while
            // "notes.txt" gives a relative File.
            if (filename.indexOf(".") == -1) {
                return null;
            }
        }
        return new File(object.toString());
    }

    protected void removeFormatClass(FileFormat format) {
        // converterClasses is keyed by class, so its entry is removed even if another format still
        // maps to the same class.
        Class valuec = (Class) formatClasses.remove(format);
        if (valuec != null) {
            removeConverter(valuec);
        }
    }

    protected void removeConverter(Class valuec) {
        converterClasses.remove(valuec);
    }

    public void registerFormat(FileFormat format) {
        boolean guarded = RunFlags.guard;
        String[] fileTypes = format.getFileTypes();
        int count = fileTypes.length;
        for (int i = 0; i < count; ++i) {
            String s = fileTypes[i];
            // A later format registered for an existing extension replaces the earlier one. Keys
            // are stored exactly as given, case included.
            formatsByType.put(s, format);
            if (guarded) {
                break;
            }
        }
    }

    public void unregisterFormat(FileFormat format) {
        boolean guarded = RunFlags.guard;
        String[] fileTypes = format.getFileTypes();
        int count = fileTypes.length;
        for (int i = 0; i < count; ++i) {
            String s = fileTypes[i];
            // Each extension is removed whichever format now owns it, so a type since taken over
            // by another format is unregistered too.
            formatsByType.remove(s);
            if (guarded) {
                return;
            }
        }
        removeFormatClass(format);
    }

    public FileFormat getFormatByExtension(String extension) {
        // Exact, case-sensitive lookup: with "txt" registered, "TXT" returns null.
        return (FileFormat) formatsByType.get(extension);
    }

    public FileFormat getFormat(Object object) {
        boolean guarded = RunFlags.guard;
        if (!guarded) {
            if (object == null) {
                return null;
            }
            if (object instanceof FileFormat) {
                return (FileFormat) object;
            } else if (object instanceof File) {
                // Files go through findFormat, whose isFormat test compares extensions ignoring
                // case.
                FileFormat format = findFormat((File) object);

                return format;
            } else if (object.toString().lastIndexOf(".") == -1) {
                // A string without a period is taken as a bare extension, so "txt" finds the txt
                // format.
                return getFormatByExtension(object.toString());
            }
        }

        // Otherwise the text after the last period is used: "a.b.txt" looks up "txt", and "name."
        // looks up the empty string.
        return getFormatByExtension(
                object.toString().substring(object.toString().lastIndexOf(".") + 1, object.toString().length()));
    }

    public FileFormat[] getFormats() {
        boolean guarded = RunFlags.guard;
        List formats = new ArrayList();
        Iterator iterator = formatsByType.values().iterator();

        while (iterator.hasNext()) {
            FileFormat format = (FileFormat) iterator.next();
            if (guarded) {
                break;
            }

            // A format with several extensions appears once per extension in the map. This check
            // keeps only its first position.
            if (!formats.contains(format)) {
                formats.add(format);
            }
        }

        return (FileFormat[]) formats.toArray(new FileFormat[0]);
    }

    public FileFormat findFormat(File file) {
        boolean guarded = RunFlags.guard;
        Iterator i = formatsByType.values().iterator();
        while (i.hasNext()) {
            FileFormat format = (FileFormat) i.next();
            if (file != null) {
                if (guarded) {
                    return format;
                }
                // Formats are tried in registration order and the first whose extensions match
                // wins. A null file never matches, so the result is null.
                if (format.isFormat(file)) {
                    return format;
                }
            }
            if (guarded) {
                break;
            }
        }
        return null;
    }

    public FileFormat[] getConvertibleFormats(FileFormat format) {
        boolean guarded = RunFlags.guard;
        // Only registered formats are considered, in getFormats order. format must not be null.
        FileFormat[] formats = getFormats();
        List convertables = new ArrayList();
        int count = formats.length;
        for (int i = 0; i < count; ++i) {
            if (guarded) {
                return formats;
            }
            FileFormat format2 = formats[i];

            // a format is always listed among its own convertible formats
            if (format.isConvertableTo(format2) || (format2 == format)) {
                convertables.add(format2);
            }
        }
        return (FileFormat[]) convertables
                .toArray(new FileFormat[convertables.size()]);
    }

    /**
     * Every element must be a FileDocument and file must not be null. The first match in array
     * order is returned.
     */
    public FileDocument matchDataModel(DataModel[] dataModels, File file) {
        boolean guarded = RunFlags.guard;
        int count = dataModels.length;
        for (int i = 0; i < count; ++i) {
            DataModel dataModel = dataModels[i];
            FileDocument document = (FileDocument) dataModel;

            // Example for a new document: file "report.txt" matches an untitled document named
            // "report" whose format accepts "txt".
            boolean matched = document.isNew();
            if (!guarded) {
                // a new document matches by format and raw file name
                if (matched && document.getFileFormat().isFormat(file)
                        && document.getName().equals(FileFormat.getRawFileName(file))) {
                    return document;
                }
                // Otherwise documents match by file equality, and a document without a file never
                // matches.
                matched = file.equals(document.getFile());
            }

            if (matched) {
                return document;
            }
            if (guarded) {
                break;
            }
        }
        return null;
    }

    /**
     * Applies the converters registered for the document's class, or binds the document's
     * resources when none are registered.
     */
    private void applyConverters(FileDocument doc) {
        boolean guarded = RunFlags.guard;
        Map converters = this.converters;
        if (!guarded) {
            // A global property map, when set, replaces both the per-class maps and resource
            // binding.
            if (converters != null) {
                ReflectionHelper.applyProperties(doc, this.converters);
                return;
            }

            converters = converterClasses;
        }
        Class docClass = doc.getClass();
        if (!guarded) {
            // The lookup uses the exact runtime class, so a subclass does not inherit its parent's
            // entry. Without an entry the document's resources are bound instead, and a binding
            // failure is ignored.
            if (!converters.containsKey(docClass)) {
                try {
                    ResourceBundleManager.bind(doc);
                } catch (ResourceBindingException ex) {
                    // nothing could be bound; the document is left as it is
                }
                return;
            }
            converters = converterClasses;
            docClass = doc.getClass();
        }

        // Applies the property map registered for this document's class.
        ReflectionHelper.applyProperties(doc, (Map) converters.get(docClass));
    }
}
