/*
 * Converts color maps to and from XOM "Colormap" elements in three formats: predefined (a named
 * palette plus range and step settings), custom (interpolated palette entries) and categorical (a
 * color per value). Each create method writes attributes and "Entry" children that the matching
 * load method reads back onto an existing MutableColorMap. Loading changes the given map in place
 * and skips absent attributes, so a partial element only changes what it names. The custom pair
 * can store entry positions both as fractions and as absolute values, via interpolate and
 * normalize, so entries can keep their data values when the data range changes.
 */
package com.daltevex.util.swing.colormap;

import com.daltevex.colors.awt.AwtColorFactory;
import com.daltevex.colormap.ColorMap;
import com.daltevex.colormap.MutableColorMap;
import com.daltevex.color.ColorValue;
import com.daltevex.data.typemap.DefaultTypemapModel;
import com.daltevex.data.typemap.InvalidValueException;
import com.daltevex.interval.Interval;
import com.daltevex.palette.InterpolatedPalette;
import com.daltevex.palette.swing.SwingPaletteFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import nu.xom.Attribute;
import nu.xom.Element;
import nu.xom.Elements;

public class ColorMapXml {

	/**
	 * Creates a definition of a predefined colormap.
	 * 
	 * @param colorMap
	 * @return preferences entry
	 */
	public static Element createPredefinedElement(ColorMap colorMap) {
		Element element = new Element("Colormap");
		element.addAttribute(new Attribute("type", "predefined"));
		// The palette is stored by its registered name, which loadPredefinedColorMap resolves back
		// through the same factory, so the palette must be known to SwingPaletteFactory for the
		// round trip to work.
		element.addAttribute(new Attribute("palette", SwingPaletteFactory.getInstance().find(colorMap.getPalette()).getName()));		
		final Interval interval = colorMap.getInterval();
		// Bounds are written with Double.toString, a format that Double.valueOf parses back on
		// load.
		element.addAttribute(new Attribute("minimum", Double.toString(interval.getStart())));
		element.addAttribute(new Attribute("maximum", Double.toString(interval.getEnd())));
		// The step count is the map's color count and is restored through setColorCount.
		element.addAttribute(new Attribute("numberOfSteps", Integer.toString(colorMap.getColorCount())));
		element.addAttribute(new Attribute("inverted", Boolean.toString(colorMap.isInverted())));
		element.addAttribute(new Attribute("brightness", Integer.toString(colorMap.getBrightness())));
		element.addAttribute(new Attribute("saturation", Integer.toString(colorMap.getSaturation())));
		// Colors are written as hex strings and read back with AwtColorFactory.fromHex.
		element.addAttribute(new Attribute("overflowColor", colorMap.getOverflowColor().toHex()));
		element.addAttribute(new Attribute("underflowColor", colorMap.getUnderflowColor().toHex()));
		element.addAttribute(new Attribute("missingValuesColor", colorMap.getNullColor().toHex()));
		return element;
	}

	/**
	 * Creates a definition of a custom colormap.
	 * 
	 * @param absoluteMin
	 * @param absoluteMax
	 * @param colorMap
	 * @return preferences entry
	 */
	public static Element createCustomElement(Number absoluteMin, Number absoluteMax, ColorMap colorMap) {
		Element element = new Element("Colormap");
		element.addAttribute(new Attribute("type", "custom"));
		// The cast requires the map's palette to be an InterpolatedPalette; any other palette
		// fails here with a ClassCastException.
		InterpolatedPalette interpolatedPalette = (InterpolatedPalette) colorMap.getPalette();
		element.addAttribute(new Attribute("mode", interpolatedPalette.getMode().toString()));
		Set set = interpolatedPalette.getEntries();
		// Each palette entry becomes an Entry child holding its fraction, its color and, when both
		// bounds are given, its absolute value.
		for (Object aSet : set) {
			InterpolatedPalette.Entry entry = (InterpolatedPalette.Entry) aSet;
			final Element e = new Element("Entry");
			e.addAttribute(new Attribute("fraction", Double.toString(entry.getFraction())));
			// The absolute value is written only when both bounds are known; for example, with
			// bounds 10 and 30 a fraction of 0.25 becomes 10 + 0.25 * 20 = 15.
			if (absoluteMin != null && absoluteMax != null) {
				e.addAttribute(new Attribute("absolute", Double.toString(interpolate(entry.getFraction(), absoluteMin, absoluteMax))));
			}
			e.addAttribute(new Attribute("color", entry.getColor().toHex()));
			element.appendChild(e);
		}
		element.addAttribute(new Attribute("brightness", Integer.toString(colorMap.getBrightness())));
		element.addAttribute(new Attribute("saturation", Integer.toString(colorMap.getSaturation())));
		element.addAttribute(new Attribute("overflowColor", colorMap.getOverflowColor().toHex()));
		element.addAttribute(new Attribute("underflowColor", colorMap.getUnderflowColor().toHex()));
		element.addAttribute(new Attribute("missingValuesColor", colorMap.getNullColor().toHex()));
		return element;
	}

		/**
		 * Creates a definition of a categorical colormap.
		 * 
		 * @param colorMap
		 * @return preferences entry
		 */
		public static Element createCategoricalElement(ColorMap colorMap) {
			// Categorical maps store no interval, overflow color or underflow color;
			// loadCategoricalColorMap reads back only the entries, brightness, saturation and the
			// missing-values color.
			Element element = new Element("Colormap");
			element.addAttribute(new Attribute("type", "categorical"));
			for (Object data : colorMap.getAssignedValues()) {
				final Element e = new Element("Entry");
					// The value is saved as its toString text, so loading must rebuild it from
					// that text using the value type passed to loadCategoricalColorMap.
					e.addAttribute(new Attribute("value", data.toString()));
					e.addAttribute(new Attribute("color", colorMap.getColor(data).toHex()));
					element.appendChild(e);
				}
			element.addAttribute(new Attribute("brightness", Integer.toString(colorMap.getBrightness())));
			element.addAttribute(new Attribute("saturation", Integer.toString(colorMap.getSaturation())));			
			element.addAttribute(new Attribute("missingValuesColor", colorMap.getNullColor().toHex()));
			return element;
		}

	/**
	 * Loads a definition of a predefined colormap.
	 * 
	 * @param element
	 * @param colorMap
	 */
	public static void loadPredefinedColorMap(Element element, MutableColorMap colorMap) {
		// A null map makes the call do nothing; every attribute is optional, and an absent one
		// leaves the map's current setting unchanged.
		if (colorMap != null) {
			String paletteName = element.getAttributeValue("palette");
			if (paletteName != null) {
				colorMap.setPalette(SwingPaletteFactory.getInstance().get(paletteName).getPalette());
			}
			// A malformed number makes Double.valueOf or Integer.valueOf throw
			// NumberFormatException, and any attributes read before it stay applied.
			String min = element.getAttributeValue("minimum");
			if (min != null) {
				// The bounds are set on the map's existing interval object rather than on a new
				// one.
				colorMap.getInterval().setStart(Double.valueOf(min));
			}
			String max = element.getAttributeValue("maximum");
			if (max != null) {
				colorMap.getInterval().setEnd(Double.valueOf(max));
			}
			String steps = element.getAttributeValue("numberOfSteps");
			if (steps != null) {
				colorMap.setColorCount(Integer.valueOf(steps));
			}
			String inverted = element.getAttributeValue("inverted");
			if (inverted != null) {
				colorMap.setInverted(Boolean.valueOf(inverted));
			}
			String brightness = element.getAttributeValue("brightness");
			if (brightness != null) {
				colorMap.setBrightness(Integer.valueOf(brightness));
			}
			String saturation = element.getAttributeValue("saturation");
			if (saturation != null) {
				colorMap.setSaturation(Integer.valueOf(saturation));
			}
			String overflowColor = element.getAttributeValue("overflowColor");
			if (overflowColor != null) {
				colorMap.setOverColor(AwtColorFactory.getInstance().fromHex(overflowColor));
			}
			String underflowColor = element.getAttributeValue("underflowColor");
			if (underflowColor != null) {
				colorMap.setUnderColor(AwtColorFactory.getInstance().fromHex(underflowColor));
			}
			String missingValuesColor = element.getAttributeValue("missingValuesColor");
			if (missingValuesColor != null) {
				colorMap.setNullColor(AwtColorFactory.getInstance().fromHex(missingValuesColor));
			}
		}
	}

	/**
	 * Loads a definition of a custom colormap.
	 * 
	 * @param absoluteMin
	 * @param absoluteMax
	 * @param element
	 * @param colorMap
	 */
	public static void loadCustomColorMap(Number absoluteMin, Number absoluteMax, Element element, MutableColorMap colorMap) {
		if (colorMap != null) {
			// Like createCustomElement, this requires the map to already hold an
			// InterpolatedPalette, whose mode and entries are changed in place.
			InterpolatedPalette palette = (InterpolatedPalette) colorMap.getPalette();
			String mode = element.getAttributeValue("mode");
			if (mode != null) {
				palette.setMode(InterpolatedPalette.Mode.valueOf(mode));
			}
			String brightness = element.getAttributeValue("brightness");
			if (brightness != null) {
				colorMap.setBrightness(Integer.valueOf(brightness));
			}
			String saturation = element.getAttributeValue("saturation");
			if (saturation != null) {
				colorMap.setSaturation(Integer.valueOf(saturation));
			}
			String overflowColor = element.getAttributeValue("overflowColor");
			if (overflowColor != null) {
				colorMap.setOverColor(AwtColorFactory.getInstance().fromHex(overflowColor));
			}
			String underflowColor = element.getAttributeValue("underflowColor");
			if (underflowColor != null) {
				colorMap.setUnderColor(AwtColorFactory.getInstance().fromHex(underflowColor));
			}
			String missingValuesColor = element.getAttributeValue("missingValuesColor");
			if (missingValuesColor != null) {
				colorMap.setNullColor(AwtColorFactory.getInstance().fromHex(missingValuesColor));
			}
			// Entries are collected first and installed in one setEntries call at the end, so a
			// parse error in any entry leaves the palette's old entries in place.
			final List entries = new ArrayList();
			final Elements elements = element.getChildElements();
			for (int i = 0; i < elements.size(); i++) {
				final Element child = elements.get(i);
				// Child elements with other names are ignored.
				if (child.getLocalName().equals("Entry")) {
					// The fraction attribute is required; when an absolute attribute is present
					// and both bounds are supplied, the absolute value overrides it.
					double fraction = Double.valueOf(child.getAttributeValue("fraction"));
					String absoluteValue = child.getAttributeValue("absolute");
					if (absoluteValue != null) {
						double absolute = Double.valueOf(absoluteValue);
						// Recomputing from the absolute value keeps an entry at the same data
						// value when the range has changed: an entry saved as 15 with bounds 10
						// and 30 loads with bounds 0 and 100 as (15 - 0) / 100 = 0.15. Without
						// both bounds the stored fraction is used.
						if (absoluteMin != null && absoluteMax != null) {
							fraction = normalize(absolute, absoluteMin, absoluteMax);
						}
					}					
					ColorValue color = AwtColorFactory.getInstance().fromHex(child.getAttributeValue("color"));
					entries.add(new InterpolatedPalette.Entry(fraction, color));
				}
			}
			palette.setEntries(entries);
		}
	}

	/**
	 * Turns a value into its fraction of the range as (value - min) / (max - min), for example 15
	 * in 10..30 gives 0.25; this is the inverse of interpolate.
	 */
	private static double normalize(double value, Number min, Number max) {
		return (value - min.doubleValue()) / (max.doubleValue() - min.doubleValue());
	}

	/**
	 * Turns a fraction back into a value in the range as min + fraction * (max - min), for example
	 * 0.25 in 10..30 gives 15.
	 */
	private static double interpolate(double scaled, Number min, Number max) {
		return min.doubleValue() + (scaled * (max.doubleValue() - min.doubleValue()));
	}	
	
	/**
	 * Loads a definition of a categorical colormap.
	 * 
	 * @param clazz type of the assigned values
	 * @param element
	 * @param colorMap
	 */
	public static void loadCategoricalColorMap(Class clazz, Element element, MutableColorMap colorMap) {
		if (colorMap != null) {
			// Existing assignments are cleared first, so the loaded entries replace the current
			// ones rather than add to them.
			colorMap.clearAssignedColor();
			final Elements elements = element.getChildElements();
			for (int i = 0; i < elements.size(); i++) {
				final Element child = elements.get(i);
				if (child.getLocalName().equals("Entry")) {
					String valueString = child.getAttributeValue("value");
					Object value;
					try {
						// A new DefaultTypemapModel builder for clazz turns the saved text back
						// into a typed value.
						value = new DefaultTypemapModel().getBuilder(clazz).create(valueString);
					} catch (InvalidValueException e) {
						e.printStackTrace();
						// If the builder rejects the text, the stack trace is printed and the raw
						// string becomes the key instead, so the entry is still loaded.
						value = valueString;
					}
					colorMap.setColor(value, AwtColorFactory.getInstance().fromHex(child.getAttributeValue("color")));
				}
			}
			// Brightness, saturation and the missing-values color are applied after the entries,
			// and only when present.
			String brightness = element.getAttributeValue("brightness");
			if (brightness != null) {
				colorMap.setBrightness(Integer.valueOf(brightness));
			}			
			String saturation = element.getAttributeValue("saturation");
			if (saturation != null) {
				colorMap.setSaturation(Integer.valueOf(saturation));
			}			
			String missingValuesColor = element.getAttributeValue("missingValuesColor");
			if (missingValuesColor != null) {
				colorMap.setNullColor(AwtColorFactory.getInstance().fromHex(missingValuesColor));
			}
		}
	}
}
