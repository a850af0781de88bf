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
        // The library's extension knows no UI delegates for the collapsible pane and the status
        // bar separator; a customizer adds them each time the extension is installed.
        com.jidesoft.plaf.LookAndFeelFactory.addUIDefaultsCustomizer(new com.jidesoft.plaf.LookAndFeelFactory.UIDefaultsCustomizer() {
            public void customize(javax.swing.UIDefaults defaults) {
                defaults.put("CollapsiblePaneUI", "com.jidesoft.plaf.basic.BasicCollapsiblePaneUI");
                defaults.put("StatusBarSeparatorUI", "com.jidesoft.plaf.basic.BasicStatusBarSeparatorUI");
            }
        });
        com.jidesoft.plaf.LookAndFeelFactory.installJideExtension();
    }

}
