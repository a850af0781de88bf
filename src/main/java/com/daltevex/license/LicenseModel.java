package com.daltevex.license;

import java.util.Date;

/**
 * Model for validating a license.
 * To instantiate a model, one needs an application, username and license key.
 */
public interface LicenseModel {

    /**
     * @return a username
     */
    String getUsername();

    /**
     * Determines the expiration date of the license.
     *
     * @return the expiration date or null, if the license does not expire.
     */
    Date getExpirationDate();

    /**
     * Verifies if the license key is valid. Most of the time,
     * this means that the username belongs to this key and the
     * license has not yet expired. 
     *
     * @return the state of the license key.
     */
    State verify();

    /**
     * The outcome of {@link #verify()}.
     */
    enum State {
        Valid, EmptyKey, EmptyUsername, InvalidLength, InvalidKey, Expired
    }
}
