package com.daltevex.application;

import com.daltevex.license.LicenseModel;

/**
 * Describes an application: its name, edition, version, main class, copyright and licence.
 *
 * @see SimpleApplicationModel
 * @see ApplicationModelFactory
 */
public interface ApplicationModel {

    String getName();

    String getEdition();

    VersionModel getVersionModel();

    /**
     * Returns the version as text, see {@link VersionModel#toString()}.
     */
    String getVersion();

    String getCopyright();

    Class getMainClass();

    LicenseModel getLicenseModel();

    void setLicenseModel(LicenseModel licenseModel);
}
