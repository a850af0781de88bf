/*
 * Holds one color in two forms: a Color built from components passed with alpha through
 * ColorHelper.intMult, and packed ARGB integers built from the unmodified components and alpha.
 * Entries come from a comma-separated string, from integer components, or from Externalizable
 * input. When read from input, the Color is restored and every other field is derived from it.
 * Only the Color is written out, behind a version marker.
 */
package com.daltevex.palette2;

import com.daltevex.helper.ColorHelper;

import java.awt.Color;
import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.StringTokenizer;

public class ColorEntry implements ColorProvider, Externalizable {

// ------------------------------ FIELDS ------------------------------

    static final long serialVersionUID = -4699260146629055095L;

    private Color color;

    /**
     * Alpha sits in bits 24 to 31, followed by red, green and blue; each value is masked to 8
     * bits, so out-of-range inputs wrap instead of failing here.
     */
    private int argb;

    /**
     * The ARGB value with alpha forced to 255 and the color bits kept.
     */
    private int opaqueArgb;

    private int red, green, blue, alpha;

// --------------------------- CONSTRUCTORS ---------------------------
    public ColorEntry() {
    }

    /**
     * Expects three comma-separated integers plus an optional fourth for alpha, so "255, 128, 0"
     * gets alpha 255. Fewer than three tokens make nextToken throw NoSuchElementException, and
     * non-numeric tokens throw NumberFormatException.
     */
    public ColorEntry(String colorString) {
        super();

        int alphaValue;

        final StringTokenizer st = new StringTokenizer(colorString, ",");
        int indexRed = new Integer(st.nextToken().trim());
        int indexGreen = new Integer(st.nextToken().trim());
        int indexBlue = new Integer(st.nextToken().trim());

        if (st.hasMoreTokens()) {
            alphaValue = new Integer(st.nextToken().trim());
        } else {
            alphaValue = 255;
        }

        alpha = alphaValue;
        red = ColorHelper.intMult(alphaValue, indexRed);
        green = ColorHelper.intMult(alphaValue, indexGreen);
        blue = ColorHelper.intMult(alphaValue, indexBlue);

        // Built from red, green and blue, which hold the intMult results.
        // Components outside 0 to 255 make Color throw IllegalArgumentException.
        color = new Color(red, green, blue);

        // packed ARGB value
        argb = (alphaValue & 0xff) << 24 | ((indexRed & 0xff) << 16) | ((indexGreen & 0xff) << 8) | (indexBlue & 0xff);
        // same color with full alpha
        opaqueArgb = (argb & 0xffffff) | 0xff000000;
    }

    /**
     * Example: 255, 128, 0 with alpha 128 packs argb as 0x80FF8000 and opaqueArgb as 0xFFFF8000.
     */
    public ColorEntry(int intRed, int intGreen, int intBlue, int intAlpha) {
        super();

        red = ColorHelper.intMult(intAlpha, intRed);
        green = ColorHelper.intMult(intAlpha, intGreen);
        blue = ColorHelper.intMult(intAlpha, intBlue);
        alpha = intAlpha;

        this.color = new Color(red, green, blue);

        // packed ARGB value
        argb = (intAlpha & 0xff) << 24 | ((intRed & 0xff) << 16) | ((intGreen & 0xff) << 8) | (intBlue & 0xff);
        // same color with full alpha
        opaqueArgb = (argb & 0xffffff) | 0xff000000;
    }

    public ColorEntry(int intRed, int intGreen, int intBlue) {
        // The three-argument form means fully opaque, with alpha 255.
        this(intRed, intGreen, intBlue, 255);
    }

// ------------------------ INTERFACE METHODS ------------------------


// --------------------- Interface ColorProvider ---------------------

    public Color getColor() {
        return color;
    }

// --------------------- Interface Externalizable ---------------------

    public void writeExternal(ObjectOutput out) throws IOException {
        // readExternal checks this marker before reading the Color.
        out.writeInt(10000); // serialVersion
        out.writeObject(color);
    }

    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
        int serialVersion = in.readInt();
        // Any other marker reads nothing further and leaves every field as it was.
        if (serialVersion == 10000) {
            color = (Color) in.readObject();
            red = color.getRed();
            green = color.getGreen();
            blue = color.getBlue();
            // Here the components come straight from the restored Color rather than from intMult.
            alpha = color.getAlpha();

            // packed ARGB value
            argb = (alpha & 0xff) << 24 | ((red & 0xff) << 16) | ((green & 0xff) << 8) | (blue & 0xff);
            // same color with full alpha
            opaqueArgb = (argb & 0xffffff) | 0xff000000;
        }
    }

// ------------------------ CANONICAL METHODS ------------------------

    @Override
    public String toString() {
        // Prints only red, green and blue, which after either constructor hold the intMult
        // results; alpha is left out.
        return red + "," + green + "," + blue;
    }
}
