/*
 * Translates color map settings to and from XOM elements in three layouts: categorical
 * value-to-color entries, custom interpolated palettes of fraction and color stops, and predefined
 * named palettes with an interval and step count. Each save method builds a Colormap element
 * tagged with a type attribute, and the matching load method reads the same attribute names back
 * into a MutableColorMap. Loaders change only settings whose attribute is present and do nothing
 * for a null map. They never check the type attribute, so the caller must pick the loader that
 * matches it.
 */
package com.daltevex.util.swing.colormap;

import com.daltevex.colormap.ColorMap;
import com.daltevex.colormap.MutableColorMap;
import com.daltevex.crossplatform.swing.SwingFactory;
import com.daltevex.data.typemap.DefaultTypemapModel;
import com.daltevex.data.typemap.InvalidValueException;
import com.daltevex.igraphics.CPColor;
import com.daltevex.interval.Interval;
import com.daltevex.palette.InterpolatedPalette;
import com.daltevex.palette.swing.SwingPaletteFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import nu.xom.Attribute;
import nu.xom.Element;
import nu.xom.Elements;

/**
 * Holds only static helpers and keeps no state, so the methods can be called in any order.
 */
public class ColorMapState {

    /**
     * Replaces the map's value-to-color assignments with the Entry children of the element, then
     * applies the optional brightness, saturation and missing-value color; children with any other
     * local name are skipped.
     */
    public static void loadCategorical(Class type, Element element, MutableColorMap colorMap) {
        if (colorMap != null) {
            // Clearing first means values that had a color before the load but are absent from the
            // element lose it instead of lingering.
            colorMap.clearAssignedColor();

            final Elements elements = element.getChildElements();
            for (int i = 0; i < elements.size(); i++) {
                final Element entryElement = elements.get(i);
                if (entryElement.getLocalName().equals("Entry")) {
                    final String valueString = entryElement.getAttributeValue("value");
                    Object value;
                    try {
                        // The typemap builder for the given type turns the saved text back into a
                        // typed value, the reverse of the toString used by
                        // saveCategoricalColorMap, so entries keyed by typed values can match the
                        // data again.
                        value = new DefaultTypemapModel().getBuilder(type).create(valueString);
                    } catch (InvalidValueException e) {
                        // A value the builder rejects is reported on standard error and kept as
                        // its raw text, so the entry still loads but is keyed by a String.
                        e.printStackTrace();
                        // fallback to string
                        value = valueString;
                    }
                    colorMap.setColor(value, SwingFactory.getInstance().createColor(entryElement.getAttributeValue("color")));
                }
            }

            String brightnessValue = element.getAttributeValue("brightness");
            if (brightnessValue != null) {
                // Integer.valueOf throws NumberFormatException on non-numeric text, which leaves
                // the entries already applied but saturation and the missing color unread.
                colorMap.setBrightness(Integer.valueOf(brightnessValue));
            }

            String saturationValue = element.getAttributeValue("saturation");
            if (saturationValue != null) {
                colorMap.setSaturation(Integer.valueOf(saturationValue));
            }

            String missingValue = element.getAttributeValue("missingValuesColor");
            if (missingValue != null) {
                colorMap.setNullColor(SwingFactory.getInstance().createColor(missingValue));
            }
        }
    }

    /**
     * Rebuilds a custom map's interpolated palette from the element: mode, brightness, saturation
     * and the overflow, underflow and missing colors first, then the full list of Entry stops.
     * minimum and maximum are the data bounds used to turn saved absolute positions back into
     * fractions; either may be null.
     */
    public static void loadCustom(Number minimum, Number maximum, Element element, MutableColorMap colorMap) {
        if (colorMap != null) {
            // The cast throws ClassCastException when the map's palette is not an
            // InterpolatedPalette, so this loader suits only maps already set up with one.
            InterpolatedPalette palette = (InterpolatedPalette) colorMap.getPalette();

            // Mode
            String paletteValue = element.getAttributeValue("mode");
            if (paletteValue != null) {
                // Mode.valueOf expects the exact constant name and throws IllegalArgumentException
                // for any other text.
                palette.setMode(InterpolatedPalette.Mode.valueOf(paletteValue));
            }

            // Brightness
            String brightnessValue = element.getAttributeValue("brightness");
            if (brightnessValue != null) {
                colorMap.setBrightness(Integer.valueOf(brightnessValue));
            }

            // Saturation
            String saturationValue = element.getAttributeValue("saturation");
            if (saturationValue != null) {
                colorMap.setSaturation(Integer.valueOf(saturationValue));
            }

            // Overflow
            String overflowValue = element.getAttributeValue("overflowColor");
            if (overflowValue != null) {
                colorMap.setOverColor(SwingFactory.getInstance().createColor(overflowValue));
            }

            // Underflow
            String underflowValue = element.getAttributeValue("underflowColor");
            if (underflowValue != null) {
                colorMap.setUnderColor(SwingFactory.getInstance().createColor(underflowValue));
            }


            // Missing
            String missingValue = element.getAttributeValue("missingValuesColor");
            if (missingValue != null) {
                colorMap.setNullColor(SwingFactory.getInstance().createColor(missingValue));
            }

            // Stops are gathered into a fresh list and handed over in one setEntries call, so the
            // element's stops replace the palette's old ones rather than being added to them.
            final List<InterpolatedPalette.Entry> entries = new ArrayList<>();
            final Elements elements = element.getChildElements();
            for (int i = 0; i < elements.size(); i++) {
                final Element entryElement = elements.get(i);
                if (entryElement.getLocalName().equals("Entry")) {
                    // The fraction attribute must be present: Double.valueOf on a missing
                    // attribute throws NullPointerException, even when an absolute position is
                    // also given.
                    double fraction = Double.valueOf(entryElement.getAttributeValue("fraction"));

                    String absolute = entryElement.getAttributeValue("absolute");
                    if (absolute != null) {
                        double absolute_ = Double.valueOf(absolute);
                        // When both bounds are known, the absolute position wins over the stored
                        // fraction, so a stop stays at the same data value after the data range
                        // changes. For example, absolute 75 with bounds 50 and 150 gives fraction
                        // 0.25, whatever fraction was saved. Without both bounds the parsed
                        // absolute is ignored.
                        if (minimum != null && maximum != null) {
                            fraction = toFraction(absolute_, minimum, maximum);
                        }
                    }
                    CPColor color = SwingFactory.getInstance().createColor(entryElement.getAttributeValue("color"));
                    entries.add(new InterpolatedPalette.Entry(fraction, color));
                }
            }
            palette.setEntries(entries);
        }
    }

    /**
     * Applies a predefined-palette element to the map; each setting changes only when its
     * attribute is present, so a partial element leaves the rest of the map as it was.
     */
    public static void loadPredefined(Element element, MutableColorMap colorMap) {
        if (colorMap != null) {
            // Palette
            String paletteValue = element.getAttributeValue("palette");
            if (paletteValue != null) {
                // The name is resolved through the palette factory, the reverse of the
                // find(...).getName() lookup in savePredefinedColorMap.
                colorMap.setPalette(SwingPaletteFactory.getInstance().get(paletteValue).getPalette());
            }

            // Minimum
            String minimumValue = element.getAttributeValue("minimum");
            if (minimumValue != null) {
                // The bounds are written onto the map's own interval object rather than a new one,
                // with the start set before the end.
                colorMap.getInterval().setStart(Double.valueOf(minimumValue));
            }

            // Maximum
            String maximumValue = element.getAttributeValue("maximum");
            if (maximumValue != null) {
                colorMap.getInterval().setEnd((Double.valueOf(maximumValue)));
            }

            // number of steps
            String stepsValue = element.getAttributeValue("numberOfSteps");
            if (stepsValue != null) {
                colorMap.setColorCount(Integer.valueOf(stepsValue));
            }

            // inverted
            String invertedValue = element.getAttributeValue("inverted");
            if (invertedValue != null) {
                colorMap.setInverted(Boolean.valueOf(invertedValue));
            }

            // Brightness
            String brightnessValue = element.getAttributeValue("brightness");
            if (brightnessValue != null) {
                colorMap.setBrightness(Integer.valueOf(brightnessValue));
            }

            // Saturation
            String saturationValue = element.getAttributeValue("saturation");
            if (saturationValue != null) {
                colorMap.setSaturation(Integer.valueOf(saturationValue));
            }

            // Overflow
            String overflowValue = element.getAttributeValue("overflowColor");
            if (overflowValue != null) {
                colorMap.setOverColor(SwingFactory.getInstance().createColor(overflowValue));
            }

            // Underflow
            String underflowValue = element.getAttributeValue("underflowColor");
            if (underflowValue != null) {
                colorMap.setUnderColor(SwingFactory.getInstance().createColor(underflowValue));
            }

            // Missing
            String missingValue = element.getAttributeValue("missingValuesColor");
            if (missingValue != null) {
                colorMap.setNullColor(SwingFactory.getInstance().createColor(missingValue));
            }
        }
    }

    /**
     * Writes every predefined-map setting unconditionally, so loadPredefined given the result
     * restores each of them. Double.toString keeps enough digits for Double.valueOf to read back
     * identical bounds.
     */
    public static Element savePredefinedColorMap(ColorMap colorMap) {
        Element colorMapElement = new Element("Colormap");

        colorMapElement.addAttribute(new Attribute("type", "predefined"));

        // Palette
        final String paletteName = SwingPaletteFactory.getInstance().find(colorMap.getPalette()).getName();
        colorMapElement.addAttribute(new Attribute("palette", paletteName));

        // Minimum
        Interval interval = colorMap.getInterval();
        colorMapElement.addAttribute(new Attribute("minimum", Double.toString(interval.getStart())));

        // Maximum
        colorMapElement.addAttribute(new Attribute("maximum", Double.toString(interval.getEnd())));

        // Number of steps
        colorMapElement.addAttribute(new Attribute("numberOfSteps", Integer.toString(colorMap.getColorCount())));

        // Inverted
        colorMapElement.addAttribute(new Attribute("inverted", Boolean.toString(colorMap.isInverted())));

        // Brightness
        colorMapElement.addAttribute(new Attribute("brightness", Integer.toString(colorMap.getBrightness())));

        // Saturation
        colorMapElement.addAttribute(new Attribute("saturation", Integer.toString(colorMap.getSaturation())));

        // Overflow
        colorMapElement.addAttribute(new Attribute("overflowColor", colorMap.getOverflowColor().toHex()));

        // Underflow
        colorMapElement.addAttribute(new Attribute("underflowColor", colorMap.getUnderflowColor().toHex()));

        // Missing
        colorMapElement.addAttribute(new Attribute("missingValuesColor", colorMap.getNullColor().toHex()));

        return colorMapElement;
    }

    /**
     * Writes the custom palette's mode and one Entry child per stop, plus brightness, saturation
     * and the three special colors. Each stop always carries its fraction. The absolute position,
     * which is the fraction mapped onto minimum..maximum, is added only when both bounds are
     * given, the same condition under which loadCustom prefers it.
     */
    public static Element saveCustomColorMap(Number minimum, Number maximum, ColorMap colorMap) {
        Element colorMapElement = new Element("Colormap");

        colorMapElement.addAttribute(new Attribute("type", "custom"));

        // Custom Palette
        InterpolatedPalette palette = (InterpolatedPalette) colorMap.getPalette();
        colorMapElement.addAttribute(new Attribute("mode", palette.getMode().toString()));

        // The entries are cast to a Set and written in that set's iteration order; loadCustom
        // rebuilds the list in whatever order the children appear.
        for (InterpolatedPalette.Entry entry : (Set<InterpolatedPalette.Entry>) palette.getEntries()) {
            Element entryElement = new Element("Entry");
            entryElement.addAttribute(new Attribute("fraction", Double.toString(entry.getFraction())));
            if (minimum != null && maximum != null) {
                entryElement.addAttribute(new Attribute("absolute", Double.toString(toAbsolute(entry.getFraction(), minimum, maximum))));
            }
            entryElement.addAttribute(new Attribute("color", entry.getColor().toHex()));
            colorMapElement.appendChild(entryElement);
        }

        // Brightness
        colorMapElement.addAttribute(new Attribute("brightness", Integer.toString(colorMap.getBrightness())));

        // Saturation
        colorMapElement.addAttribute(new Attribute("saturation", Integer.toString(colorMap.getSaturation())));

        // Overflow
        colorMapElement.addAttribute(new Attribute("overflowColor", colorMap.getOverflowColor().toHex()));

        // Underflow
        colorMapElement.addAttribute(new Attribute("underflowColor", colorMap.getUnderflowColor().toHex()));

        // Missing
        colorMapElement.addAttribute(new Attribute("missingValuesColor", colorMap.getNullColor().toHex()));

        return colorMapElement;
    }

    /**
     * Stores one Entry per assigned value, holding the value's toString text and its color in hex.
     * Unlike the other layouts it writes no overflow or underflow color, and loadCategorical reads
     * none.
     */
    public static Element saveCategoricalColorMap(ColorMap colorMap) {
        Element colorMapElement = new Element("Colormap");

        colorMapElement.addAttribute(new Attribute("type", "categorical"));

        // Categorical Palette
        for (Object value : colorMap.getAssignedValues()) {
            Element entryElement = new Element("Entry");
            entryElement.addAttribute(new Attribute("value", value.toString()));
            entryElement.addAttribute(new Attribute("color", colorMap.getColor(value).toHex()));
            colorMapElement.appendChild(entryElement);
        }

        // Brightness
        colorMapElement.addAttribute(new Attribute("brightness", Integer.toString(colorMap.getBrightness())));

        // Saturation
        colorMapElement.addAttribute(new Attribute("saturation", Integer.toString(colorMap.getSaturation())));

        // Missing
        colorMapElement.addAttribute(new Attribute("missingValuesColor", colorMap.getNullColor().toHex()));

        return colorMapElement;
    }

    /**
     * Linear inverse of toAbsolute: with minimum 50 and maximum 150, absolute 75 gives (75 - 50) /
     * (150 - 50) = 0.25. Equal bounds make the double division yield NaN or an infinity instead of
     * throwing.
     */
    private static double toFraction(double absolute, Number minimum, Number maximum) {
        return (absolute - minimum.doubleValue()) / (maximum.doubleValue() - minimum.doubleValue());
    }

    /**
     * Maps a fraction onto the range: fraction 0.25 with minimum 50 and maximum 150 gives 50 +
     * 0.25 * 100 = 75. Fractions outside 0..1 land outside the range.
     */
    private static double toAbsolute(double fraction, Number minimum, Number maximum) {
        return minimum.doubleValue() + (fraction * (maximum.doubleValue() - minimum.doubleValue()));
    }

}
