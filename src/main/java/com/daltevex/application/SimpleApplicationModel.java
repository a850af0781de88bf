package com.daltevex.application;

import com.daltevex.license.LicenseModel;

import java.io.Serializable;

public class SimpleApplicationModel implements ApplicationModel, Serializable {

    private final String name;
    private final String edition;
    private Class mainClass;
    private String mainClassName;
    private final String copyright;
    private final String versionString;
    private VersionModel versionModel;
    private LicenseModel licenseModel;

    public SimpleApplicationModel(String name, String edition, VersionModel versionModel, Class mainClass, String copyright) {
        this.name = name;
        this.edition = edition;
        this.mainClass = mainClass;
        this.copyright = copyright;
        // Only major.minor.patch is kept as text; a build number survives solely in the stored
        // model, which getVersionModel returns unchanged.
        this.versionString = versionModel.getMajorMinorPatchString();
        this.versionModel = versionModel;
    }

    public SimpleApplicationModel(String name, String edition, String version, Class mainClass, String copyright) {
        this.name = name;
        this.edition = edition;
        this.mainClass = mainClass;
        this.copyright = copyright;
        this.versionString = version;
    }

    public SimpleApplicationModel(String name, String edition, String version, String className, String copyright) {
        this.name = name;
        this.edition = edition;
        this.mainClassName = className;
        this.copyright = copyright;
        this.versionString = version;
    }

    public String getName() {
        return name;
    }

    public String getEdition() {
        return edition;
    }

    public VersionModel getVersionModel() {
        if (versionModel == null) {
            versionModel = new SimpleVersionModel(versionString, getMainClass() != null ? getMainClass().getPackage() : null);
        }
        return versionModel;
    }

    public String getVersion() {
        return getVersionModel().toString();
    }

    public String getCopyright() {
        return copyright;
    }

    public Class getMainClass() {
        if (mainClass == null && mainClassName != null) {
            try {
                // Passing false loads the class without running its static initializers. Either
                // lookup failure is swallowed and leaves mainClass null, so every later call
                // retries the lookup and callers must accept a null result.
                mainClass = Class.forName(mainClassName, false, Thread.currentThread().getContextClassLoader());
            } catch (NoClassDefFoundError e) {
            } catch (ClassNotFoundException e) {

            }
        }
        return mainClass;
    }

    public String toString() {
        return name;
    }

    public LicenseModel getLicenseModel() {
        return licenseModel;
    }

    public void setLicenseModel(LicenseModel licenseModel) {
        this.licenseModel = licenseModel;
    }

}
