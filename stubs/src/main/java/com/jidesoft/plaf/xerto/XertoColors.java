// Stand-in for the JIDE Xerto colour helper com.jidesoft.plaf.xerto.XertoColors, built on XertoUtils of jide-oss.
package com.jidesoft.plaf.xerto;

import java.awt.Color;

public final class XertoColors {
    private XertoColors() {
    }

    public static Color getStripeColor1() {
        return XertoUtils.getControlVeryLightShadowColor();
    }

    public static Color getStripeColor2() {
        return XertoUtils.getControlLightShadowColor();
    }

    public static Color getStripeColor3() {
        return XertoUtils.getControlMidShadowColor();
    }

    public static Color getStripeColor4() {
        return XertoUtils.getControlDarkShadowColor();
    }

    public static Color getOutlineColor() {
        return XertoUtils.getFrameBorderColor();
    }

    public static Color deriveLighter(Color color) {
        return XertoUtils.getLighterColor(color);
    }

    public static Color deriveDarker(Color color) {
        return color.darker();
    }
}
