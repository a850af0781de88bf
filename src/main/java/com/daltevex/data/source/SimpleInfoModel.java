/*
 * Holds a data set's named data models together with its GIS model, its property settings and its
 * access rules: expiration date, required version, and the export and modification flags. Data
 * models live in a SerializableDataModelMap keyed by name, with the raw data under "raw" and an
 * optional matrix under "matrix". Display settings such as the language and the singular and
 * plural item words are stored as properties. They are read back through getProperty, which also
 * accepts keys in a package-prefixed form. Restoring from a stream goes through readExternal,
 * which understands three format numbers, while writeExternal writes nothing.
 */
package com.daltevex.data.source;

import com.daltevex.application.SimpleVersionModel;
import com.daltevex.application.VersionModel;
import com.daltevex.datasource.DataModelSource;
import com.daltevex.datasource.SerializableDataModelMap;
import com.daltevex.data.DataModel;
import com.daltevex.data.SimpleDataModel;
import com.daltevex.data.matrix.MatrixModel;
import com.daltevex.data.matrix.SimpleMatrixModel;
import com.daltevex.data.properties.SimplePropertiesModel;
import com.daltevex.properties2.Properties2;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.Date;
import java.util.Locale;

import javax.swing.ImageIcon;

public class SimpleInfoModel implements Externalizable {

    static final long serialVersionUID = 116221269031126973L;

    /**
     * Set only by the constructor, since readExternal never reads it, so a restored model keeps
     * the instance the constructor created.
     */
    private GisModel gisModel;
    private Properties2 propertiesModel;
    /**
     * Named data models; a new instance starts with a new map unless the map-taking constructor
     * replaces it.
     */
    private SerializableDataModelMap databaseModel;

    /**
     * Expiration date of the data source.
     */
    private Date expirationDate;

    /**
     * Minimum version required to open the file.
     */
    private VersionModel requiredVersion;

    /**
     * Exports allowed.
     */
    private Boolean allowExport;

    /**
     * Modifications of data allowed.
     */
    private Boolean allowModification;

    /**
     * The locale (language) of the data.
     */
    private Locale locale;

    /**
     * Logo to display in application.
     */
    private ImageIcon logoImageIcon;

    /**
     * Vendor logo shown if enabled
     */
    private Boolean showDaltevexLogo;

    /**
     * To let code know if model is new.
     */
    private transient boolean isNew = true;

    /**
     * Defaults for a new model are required version 3.3.2, with export, modification and the
     * vendor logo enabled, no custom logo, and no locale or expiration date. Deserialization also
     * runs this constructor first, so any field that readExternal does not read keeps these
     * values.
     */
    public SimpleInfoModel() {
        this.databaseModel = new SerializableDataModelMap();
        this.gisModel = new GisModel();
        this.requiredVersion = new SimpleVersionModel("3.3.2");
        this.allowExport = Boolean.TRUE;
        this.allowModification = Boolean.TRUE;
        this.logoImageIcon = null;
        this.showDaltevexLogo = Boolean.TRUE;
        this.propertiesModel = new SimplePropertiesModel();
    }

    /**
     * Replaces the map created by this() with the given one and marks the model as not new.
     */
    public SimpleInfoModel(SerializableDataModelMap databaseModel) {
        this();

        this.databaseModel = databaseModel;

        isNew = false;
    }

    /**
     * Starts from the defaults and stores the given model as the raw data; isNew stays true.
     */
    public SimpleInfoModel(DataModel dataModel) {
        this();

        setRawDataModel(dataModel);
    }

    public DataModelSource getDatabaseModel() {
        return databaseModel;
    }

    /**
     * A model that is not already a SimpleDataModel is wrapped in one before it is stored under
     * "raw".
     */
    public void setRawDataModel(DataModel dataModel) {
        if (!(dataModel instanceof SimpleDataModel)) {
            dataModel = new SimpleDataModel(dataModel);
        }
        this.databaseModel.addDataModel("raw", dataModel);
    }

    public DataModel getRawDataModel() {
        return databaseModel.getDataModelByName("raw");
    }

    /**
     * A stored "matrix" entry is preferred and cast to MatrixModel. Without one, a new
     * SimpleMatrixModel is built over the raw data on every call.
     */
    public MatrixModel getRawMatrixModel() {
        if (databaseModel.getDataModelByName("matrix") != null) {
            return (MatrixModel)databaseModel.getDataModelByName("matrix");
        }

        return new SimpleMatrixModel(getRawDataModel());
    }

    public GisModel getGisModel() {
        return gisModel;
    }

    public Properties2 getPropertiesModel() {
        return propertiesModel;
    }

    public void setProbeColumn(Object column) {
        propertiesModel.setValue("selectionview.probecolumn", column);
    }

    /**
     * The value set through setProbeColumn must be a String for this cast to succeed; with no
     * stored value the result is null.
     */
    public String getProbeColumn() {
        return (String)getProperty("selectionview.probecolumn", null);
    }

    public void setLanguage(String language) {
        propertiesModel.setValue("language", language);
    }

    /**
     * Example: with neither "language" nor its prefixed key present, getProperty returns the
     * default "en".
     */
    public String getLanguage() {
        return (String)getProperty("language", "en");
    }

    public void setLanguageMenu(Boolean show) {
        propertiesModel.setValue("languageMenu", show);
    }

    public Boolean getLanguageMenu() {
        return (Boolean)getProperty("languageMenu", false);
    }

    public void setSingular(String singular) {
        propertiesModel.setValue("selectionview.singular", singular);
    }

    public String getSingular() {
        return (String)getProperty("selectionview.singular", "object");
    }

    public void setPlural(String plural) {
        propertiesModel.setValue("selectionview.plural", plural);
    }

    public String getPlural() {
        return (String)getProperty("selectionview.plural", "objects");
    }

    /**
     * Return locale of data model.
     *
     * @return locale of the data model; null for models read from the oldest stored format.
     */
    public Locale getLocale() {
        return locale;
    }

    /**
     * Sets the locale.
     */
    public void setLocale(Locale locale) {
        this.locale = locale;
    }

    public Date getExpirationDate() {
        return expirationDate;
    }

    public void setExpirationDate(Date expirationDate) {
        this.expirationDate = expirationDate;
    }

    public VersionModel getRequiredVersion() {
        return requiredVersion;
    }

    public void setRequiredVersion(VersionModel requiredVersion) {
        this.requiredVersion = requiredVersion;
    }

    public Boolean getAllowExport() {
        return allowExport;
    }

    public void setAllowExport(Boolean allowExport) {
        this.allowExport = allowExport;
    }

    public Boolean getAllowModification() {
        return allowModification;
    }

    public void setAllowModification(Boolean allowModification) {
        this.allowModification = allowModification;
    }

    public ImageIcon getLogoImageIcon() {
        return logoImageIcon;
    }

    public void setLogoImageIcon(ImageIcon logoImageIcon) {
        this.logoImageIcon = logoImageIcon;
    }

    public Boolean getShowDaltevexLogo() {
        return showDaltevexLogo;
    }

    public void setShowDaltevexLogo(Boolean showDaltevexLogo) {
        this.showDaltevexLogo = showDaltevexLogo;
    }

    public void writeExternal(ObjectOutput out) {
        // Writes nothing; readExternal only reads previously stored formats.
    }

    /**
     * The first int selects the format, and the reads that follow must match the stored order
     * exactly. Format 10000 holds only the data model map, and 20000 adds the locale and the
     * expiration date. Format 20100 also adds the required version as a String and the export and
     * modification flags as primitive booleans. The two older formats get required version 3.0.1
     * and both flags set to true. An unrecognised number reads nothing more, so the constructor
     * defaults stay in place.
     */
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
        int version = in.readInt();
        if (version == 10000) {
            databaseModel = (SerializableDataModelMap) in.readObject();
            // The oldest format stores no locale, so the locale stays null.
            locale = null;
            expirationDate = null;
            requiredVersion = new SimpleVersionModel("3.0.1");
            allowExport = Boolean.TRUE;
            allowModification = Boolean.TRUE;
        } else if (version == 20000) {
            databaseModel = (SerializableDataModelMap) in.readObject();
            locale = (Locale) in.readObject();
            expirationDate = (Date) in.readObject();
            requiredVersion = new SimpleVersionModel("3.0.1");
            allowExport = Boolean.TRUE;
            allowModification = Boolean.TRUE;
        } else if (version == 20100) {
            databaseModel = (SerializableDataModelMap) in.readObject();
            locale = (Locale) in.readObject();
            expirationDate = (Date) in.readObject();
            requiredVersion = new SimpleVersionModel((String)in.readObject());
            // The primitive booleans are autoboxed into the Boolean fields.
            allowExport = in.readBoolean();
            allowModification = in.readBoolean();
        }
    }

    /**
     * Lookup order is the plain key, then the prefixed key, then the caller's default, which may
     * be null. Example: for "selectionview.plural" the second lookup is
     * "com.daltevex.GenericOScope.GenericDatasetModel.selectionview.plural", and if that is
     * missing the result is the default "objects".
     */
    private Object getProperty(String key, Object value) {
        // Check for property without package name
        if (propertiesModel.isAvailable(key)) {
            return propertiesModel.getValue(key);
        }

        // Check for property with the GenericDatasetModel package prefix
        key = "com.daltevex.GenericOScope.GenericDatasetModel" + "." + key;
        if (propertiesModel.isAvailable(key)) {
            return propertiesModel.getValue(key);
        }

        // else return default value
        return value;
    }

}
