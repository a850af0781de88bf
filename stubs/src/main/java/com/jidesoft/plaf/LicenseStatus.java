// Stand-in for the JIDE look-and-feel licence flag com.jidesoft.plaf.LicenseStatus: remembers that an unlicensed product was met.
package com.jidesoft.plaf;

public final class LicenseStatus {
    private static volatile boolean invalid;

    private LicenseStatus() {
    }

    public static void markInvalid() {
        invalid = true;
    }
}
