/*
 * Hands out fixed colors for leaves, fading and keywords, and maps each distinct string key to a
 * palette color in the order keys are first seen.
 */
package com.daltevex.treemap.v3.model;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

public class TreeMapColor {

    private final Color leafColor = new Color(180, 190, 180);
    private final Color fadeOutColor = Color.white;
    private final Color keyWordColor = Color.white;

    /**
     * Holds 29 colors: eight named ones, twenty generated in the constructor, then white.
     */
    private final List colorPalette;
    private final List usedPalletKeys;

    public TreeMapColor() {
        colorPalette = new ArrayList();
        usedPalletKeys = new ArrayList();

        colorPalette.add(Color.YELLOW);
        colorPalette.add(Color.ORANGE);
        colorPalette.add(Color.RED);
        colorPalette.add(Color.CYAN);
        colorPalette.add(Color.MAGENTA);
        colorPalette.add(Color.PINK);
        colorPalette.add(Color.GREEN);
        colorPalette.add(Color.BLUE);
        for (int i = 0; i < 5; i++) {
            // Channels come from integer division, so for i = 2 this adds (100, 255, 85) and (2,
            // 85, 2).
            colorPalette.add(new Color(50 * i, 255, 255 / (1 + i)));
            colorPalette.add(new Color(i, 255 / (1 + i), i));
        }
        for (int i = 0; i < 5; i++) {
            colorPalette.add(new Color(50 * i, 255 / (1 + i), 0));
            colorPalette.add(new Color(i, i, 255 / (1 + i)));
        }
        colorPalette.add(Color.WHITE);
    }

    public Color getKeyWordColor() {
        return keyWordColor;
    }

    public Color getFadeOutColor() {
        return fadeOutColor;
    }


    public Color getLeafColor() {
        return leafColor;
    }

    /**
     * A key, including null, keeps the index of its first appearance, so repeat calls return the
     * same color. Keys past the palette size wrap: the 30th distinct key gets index 29, and 29 %
     * 29 = 0 gives yellow again.
     */
    public Color getColorPallet(String s) {
        int index = -1;
        // The first key ever seen takes index 0 directly.
        if (usedPalletKeys.isEmpty()) {
            usedPalletKeys.add(s);
            index = 0;
        } else { // Make sure there is no duplicate entry
            for (int i = 0; i < usedPalletKeys.size(); i++) {
                Object key = usedPalletKeys.get(i);
                if ((key == null && s == null) || (key != null && key.equals(s))) {
                    index = i;
                }
            }
        }

        // An unseen key is appended and takes the next index.
        if (index < 0) {
            usedPalletKeys.add(s);
            index = usedPalletKeys.size() - 1;
        }

        return (Color) colorPalette.get(index % colorPalette.size());
    }
}
