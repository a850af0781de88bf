/*
 * Checks a license key for a user name against the application's name and major version. verify
 * normalises the key and the user name in place and checks them for emptiness and the key for
 * length. It then computes an MD5-based value from the user name, the application name, the major
 * version and the key's last four characters, and requires the key to begin with that value. When
 * the suffix marks the key as expiring, getExpirationDate turns it into a day, and verify compares
 * that day with today's midnight.
 */
package com.daltevex.license;

import com.daltevex.application.ApplicationModel;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class SimpleLicenseModel implements LicenseModel {

    private final ApplicationModel applicationModel;
    private String username;
    private String licenseKey;

    public SimpleLicenseModel(ApplicationModel applicationModel, String name, String licenseKey) {
        this.applicationModel = applicationModel;
        this.username = name;
        this.licenseKey = licenseKey;
    }

    @Override
    public String getUsername() {
        return username;
    }

    /**
     * Needs a key of at least 32 characters, which a key that has passed verify's length check
     * has. Example: a suffix value of 48 has bit 4 set (48 >> 4 is 3, which is odd) and gives an
     * offset of 48 >> 5 = 1 day past the base day set below.
     */
    public Date getExpirationDate() {
        // Bit 4 of the key suffix flags an expiring key; the higher bits hold the day offset
        int v = MD5.toInteger(licenseKey.substring(31));
        boolean expiring = (v >> 4)%2 == 1;
        if (expiring) {
            int diff = v>>5;
            Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("Europe/Zurich"));
            calendar.setTime(new Date());
            calendar.set(Calendar.YEAR, 2000);
            calendar.set(Calendar.MONTH, 0);
            calendar.set(Calendar.DAY_OF_MONTH, 0);
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            calendar.add(Calendar.DAY_OF_MONTH, diff);
            return calendar.getTime();
        } else {
            return null;
        }
    }

    @Override
    public State verify() {
        if (licenseKey == null || licenseKey.length() <= 0) {
            return State.EmptyKey;
        }

        // Written back to the fields, so getExpirationDate and later calls see the trimmed,
        // upper-case key.
        licenseKey = licenseKey.trim().toUpperCase();
        if (licenseKey.length() != 20+15) {
            return State.InvalidLength;
        }

        if (username == null || username.length() <= 0) {
            return State.EmptyUsername;
        }

        username = username.trim();

        String postfix = licenseKey.substring(31);

        String input = username + applicationModel.getName() + applicationModel.getVersionModel().getMajor() + postfix;
        MD5 md5 = new MD5(input);
        md5.calc();
        if (!licenseKey.startsWith(md5.toASCII())) {
            return State.InvalidKey;
        } else {
            Date expirationDate = getExpirationDate();
            if (expirationDate != null) {
                Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("Europe/Zurich"));
                calendar.setTime(new Date());
                calendar.set(Calendar.HOUR_OF_DAY, 0);
                calendar.set(Calendar.MINUTE, 0);
                calendar.set(Calendar.SECOND, 0);
                calendar.set(Calendar.MILLISECOND, 0);
                // The expiration must fall strictly after today's midnight, so a key whose
                // expiration day is today already reports Expired.
                if (expirationDate.after(calendar.getTime())) {
                    return State.Valid;
                } else {
                    return State.Expired;
                }
            } else {
                return State.Valid;
            }
        }
    }

    /**
     * Calls verify, so printing the model also normalises its fields.
     */
    @Override
    public String toString() {
        return "SimpleLicenseModel{" +
                "application=" + applicationModel +
                ", username='" + username + '\'' +
                ", state='" + verify() + '\'' +
                '}';
    }
}
