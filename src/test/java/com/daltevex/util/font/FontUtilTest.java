package com.daltevex.util.font;

import static org.junit.Assert.assertEquals;

import java.awt.Font;

import org.junit.Test;

/**
 * Fonts in settings files (.mtm, .mtms) are written by fontToString and read back by
 * fontFromString: name, style and size survive, also for a name with a space.
 */
public class FontUtilTest {

    @Test
    public void fontsSurviveTheRoundTrip() {
        Font[] fonts = {new Font("Dialog", Font.BOLD | Font.ITALIC, 12), new Font("Lucida Sans", Font.ITALIC, 9),
                new Font("Serif", Font.PLAIN, 20), new Font("SansSerif", Font.BOLD, 11)};
        for (Font font : fonts) {
            String text = FontUtil.fontToString(font);
            assertEquals(text, font, FontUtil.fontFromString(text, null));
        }
        assertEquals("Dialog-bolditalic-12", FontUtil.fontToString(fonts[0]));
    }
}
