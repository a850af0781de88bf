package com.daltevex.combo;

import com.jidesoft.utils.Lm;

/**
 * Only static calls; the class keeps no state.
 */
public class JideLicenseSetup {

    public static void verifyLicense() {
        Lm.verifyLicense("Example GmbH", "Products from Example",
                "YOUR_LICENSE_KEY");
    }

    public static void initLookAndFeel() {
        com.jidesoft.plaf.LookAndFeelFactory.installJideExtension();
    }

}
