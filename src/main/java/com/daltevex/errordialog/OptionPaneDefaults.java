/*
 * Writes UI defaults that switch option panes to JIDE's option-pane UI, with a bold 13-point
 * banner wrapped at 60 characters, banner colours taken from the current theme painter, a 6-pixel
 * empty border around the button area and right-aligned buttons. ErrorReporter applies it to
 * UIManager's defaults when it is constructed.
 */
package com.daltevex.errordialog;

import com.jidesoft.plaf.basic.ThemePainter;
import com.jidesoft.plaf.LookAndFeelFactory.UIDefaultsCustomizer;
import com.jidesoft.plaf.UIDefaultsLookup;

import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.SwingConstants;
import javax.swing.UIDefaults;

class OptionPaneDefaults implements UIDefaultsCustomizer {
    final ErrorReporter owner;

    OptionPaneDefaults(ErrorReporter owner) {
        this.owner = owner;
    }

    public void customize(UIDefaults defaults) {
        // The theme painter may be absent; each theme-derived key below is then given null
        // instead.
        ThemePainter theme = (ThemePainter) UIDefaultsLookup.get("Theme.painter");

        defaults.put("OptionPaneUI", "com.jidesoft.plaf.basic.BasicJideOptionPaneUI");
        defaults.put("OptionPane.showBanner", Boolean.TRUE);

        defaults.put("OptionPane.bannerFontSize", 13);
        defaults.put("OptionPane.bannerFontStyle", Font.BOLD);
        defaults.put("OptionPane.bannerMaxCharsPerLine", 60);
        defaults.put("OptionPane.bannerForeground", theme != null ? theme.getOptionPaneBannerForeground() : null);
        // Putting null into UIDefaults removes the key, so this clears any banner border or paint
        // set earlier rather than storing a null value.
        defaults.put("OptionPane.bannerBorder", null);
        defaults.put("OptionPane.bannerBackgroundDk", theme != null ? theme.getOptionPaneBannerDk() : null);
        defaults.put("OptionPane.bannerBackgroundLt", theme != null ? theme.getOptionPaneBannerLt() : null);
        defaults.put("OptionPane.bannerBackgroundDirection", Boolean.TRUE);
        defaults.put("OptionPane.bannerBackgroundPaint", null);

        defaults.put("OptionPane.buttonAreaBorder", BorderFactory.createEmptyBorder(6, 6, 6, 6));

        defaults.put("OptionPane.buttonOrientation", SwingConstants.RIGHT);
    }

}
