// Stand-in for JIDE's colour palette popup panel: a grid of preset colour swatches with "no colour" and "more colours" buttons; choosing a colour becomes the panel's value.
package com.jidesoft.combobox;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.GridLayout;
import java.util.Locale;
import java.util.MissingResourceException;

import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JPanel;

public class ColorPalette extends PopupComponent {
    private static final Color[] DEFAULT_COLORS = {
            Color.BLACK, Color.DARK_GRAY, Color.GRAY, Color.LIGHT_GRAY, Color.WHITE, Color.RED, Color.PINK, Color.ORANGE,
            Color.YELLOW, Color.GREEN, Color.MAGENTA, Color.CYAN, Color.BLUE, new Color(128, 0, 0), new Color(0, 128, 0),
            new Color(0, 0, 128)};

    private final Color[] colors;
    private final ColorSwatch[] swatches;
    String[] tooltips;
    JButton noColorButton;
    JButton moreColorsButton;
    private Color selectedColor;
    private int alpha = 255;

    public ColorPalette() {
        this(DEFAULT_COLORS, 8);
    }

    public ColorPalette(Color[] colors, int columns) {
        super(new BorderLayout(2, 2));
        this.colors = colors == null ? DEFAULT_COLORS : colors.clone();
        SwatchSelectionListener listener = new SwatchSelectionListener(this);
        JPanel grid = new JPanel(new GridLayout(0, Math.max(1, columns), 1, 1));
        swatches = new ColorSwatch[this.colors.length];
        for (int i = 0; i < this.colors.length; i++) {
            swatches[i] = new PresetColorButton(this, this.colors[i], i);
            swatches[i].setPreferredSize(new java.awt.Dimension(18, 18));
            swatches[i].addActionListener(listener);
            grid.add(swatches[i]);
        }
        noColorButton = new JButton(getResourceString("Color.noColor", Locale.getDefault()));
        noColorButton.addActionListener(listener);
        moreColorsButton = new JButton(getResourceString("Color.moreColors", Locale.getDefault()));
        moreColorsButton.addActionListener(new ColorDialogAction(this));
        add(noColorButton, BorderLayout.NORTH);
        add(grid, BorderLayout.CENTER);
        add(moreColorsButton, BorderLayout.SOUTH);
    }

    public Color[] getColors() {
        return colors.clone();
    }

    public Color getSelectedColor() {
        return selectedColor;
    }

    public int getAlpha() {
        return alpha;
    }

    /** The opacity (0-255) given to colours chosen from now on. */
    public void setAlpha(int alpha) {
        this.alpha = Math.max(0, Math.min(255, alpha));
    }

    /** Chooses the colour (null for none), with this palette's alpha: it becomes the value, and the listeners hear of it. */
    public void setSelectedColor(Color color) {
        if (color != null && color.getAlpha() != alpha) {
            color = new Color(color.getRed(), color.getGreen(), color.getBlue(), alpha);
        }
        selectedColor = color;
        setValue(color, true);
    }

    @Override
    public void setValue(Object value, boolean fireItemChange) {
        selectedColor = value instanceof Color ? (Color) value : null;
        super.setValue(value, fireItemChange);
    }

    public void clearColor() {
        setSelectedColor(null);
    }

    /** Takes the colour out of the choice: the value becomes none. */
    public void removeColor() {
        setSelectedColor(null);
    }

    /** Commits the colour chosen so far. */
    public void apply() {
        setValue(selectedColor, true);
    }

    /** Drops the colour chosen so far and goes back to the last committed one. */
    public void cancel() {
        Object last = getLastValue();
        selectedColor = last instanceof Color ? (Color) last : null;
        super.setValue(last, false);
    }

    public void showColorChooser() {
        Color color = resolveColor(this, getResourceString("Color.dialogTitle", getLocale()), selectedColor);
        if (color != null) {
            setSelectedColor(color);
        }
    }

    public void showMoreColors() {
        showColorChooser();
    }

    /** Asks for a colour in a colour chooser dialog; null when it is cancelled. */
    public Color resolveColor(Component parent, String title, Color initial) {
        return JColorChooser.showDialog(parent, title, initial);
    }

    /** A text from the colour resources, or the key itself when there is none. */
    public String getResourceString(String key, Locale locale) {
        try {
            return ColorBundle.getBundle(locale).getString(key);
        } catch (MissingResourceException e) {
            return key;
        } catch (ExceptionInInitializerError e) {
            return key;
        } catch (NoClassDefFoundError e) {
            return key;
        }
    }

    /** The index of the swatch that has the focus; -1 for the no-colour button, -2 for more colours, -3 for none. */
    public int getFocusedIndex() {
        for (int i = 0; i < swatches.length; i++) {
            if (swatches[i].hasFocus()) {
                return i;
            }
        }
        if (noColorButton.hasFocus()) {
            return -1;
        }
        if (moreColorsButton.hasFocus()) {
            return -2;
        }
        return -3;
    }
}
