package com.daltevex.license;

import com.daltevex.application.ApplicationModel;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class SimpleLicenseModel implements LicenseModel {

    private final ApplicationModel application;
    private String username;
    private String licenseKey;

    public SimpleLicenseModel(ApplicationModel application, String username, String licenseKey) {
        this.application = application;
        this.username = username;
        this.licenseKey = licenseKey;
    }

    /**
     * @return a username
     */
    public String getUsername() {
        return username;
    }

    public Date getExpirationDate() {
        final int rand = MD5.toInteger(licenseKey.substring(31));

        // The fifth bit (value: 16) denotes if an expiration date will follow.
        final boolean hasDate = (rand / 16) % 2 == 1;
        if (hasDate) {
            // we need to get rid of the last 5 bits. shift them right!
            final int dateValue = rand >> 5;

            // day 0 of January 2000, i.e. December 31st, 1999, at midnight
            final Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("Europe/Zurich"));
            cal.setTime(new Date());
            cal.set(2000, 0, 0, 0, 0, 0);
            cal.set(Calendar.MILLISECOND, 0);

            // add the encoded number of days
            cal.add(Calendar.DAY_OF_MONTH, dateValue);

            return cal.getTime();
        } else {
            return null;
        }
    }

    /**
     * Verifies if the license key is valid. Most of the time,
     * this means that the username belongs to this key and the
     * license has not yet expired.
     *
     * @return the state of the license key.
     */
    public State verify() {
        // --------- verify key readability ---------------
        if (licenseKey == null || licenseKey.length() <= 0) {
            return State.EmptyKey;
        }
        licenseKey = licenseKey.trim().toUpperCase();

        // --------- verify key format length ---------------
        if (licenseKey.length() != 35) {
            return State.InvalidLength;
        }

        // --------- verify username ---------------
        if (username == null || username.length() <= 0) {
            return State.EmptyUsername;
        }
        username = username.trim();

        // -------- verify key format
        final String f6 = licenseKey.substring(31);
        final String val = username + application.getName() + application.getVersionModel().getMajor() + f6;
        MD5 m = new MD5(val);
        m.calc();
        final String h = m.toASCII();

        if (!licenseKey.startsWith(h)) {
            return State.InvalidKey;
        }

        // -------- verify expiration date ---------------
        final Date date = getExpirationDate();
        if (date != null) {
            final Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("Europe/Zurich"));
            cal.setTime(new Date());
            cal.set(Calendar.HOUR_OF_DAY, 0);
            cal.set(Calendar.MINUTE, 0);
            cal.set(Calendar.SECOND, 0);
            cal.set(Calendar.MILLISECOND, 0);

            if (date.after(cal.getTime())) {
                return State.Valid;
            } else {
                return State.Expired;
            }
        }

        return State.Valid;
    }

    @Override
    public String toString() {
        return "SimpleLicenseModel{" +
                "application=" + application +
                ", username='" + username + '\'' +
                ", state='" + verify() + '\'' +
                '}';
    }
}
