/*
 * Converts fonts to and from name-style-size text, where fontToString writes the form that
 * fontFromString parses with Font.decode.
 */
package com.daltevex.util.font;

import java.awt.Font;

public class FontUtil {

    public static Font fontFromString(String str, Font defaultFont) {
		Font result = Font.decode(str);
		if (result != null) {
			return result;
		}
		return defaultFont;
	}

	public static String fontToString(Font font) {
		String style = "plain";
		if (font.isBold()) {
			// A font that is both bold and italic gets "bolditalic", while a bold-only font stays
			// "bold".
			style = "bold";
			if (font.isItalic())
				style = "bolditalic";
		} else if (font.isItalic()) {
			style = "italic";
		}
		// Produces e.g. "Dialog-bolditalic-12", the name-style-size form that Font.decode reads
		// back.
		return font.getName() + "-" + style + "-" + font.getSize();
	}

}
