/*
 * Swing component that displays a color map through a UI delegate and offers a popup menu for
 * choosing the displayed range and for copying, exporting and printing the graphics. setColorMap
 * moves a pair of repaint listeners from the previous map and its interval to the new ones, so any
 * change to the current map redraws the view. getMin and getMax resolve the displayed bounds from
 * the selected Range, falling back from the data bounds to the map's interval and then to 0 and 1.
 */
package com.daltevex.util.swing.colormap;

import com.daltevex.colormap.ColorMap;
import com.daltevex.colormap.ColorMapEvent;
import com.daltevex.colormap.ColorMapListener;
import com.daltevex.interval.IntervalEvent;
import com.daltevex.interval.IntervalListener;
import com.daltevex.util.swing.print.CopyAction;
import com.daltevex.util.swing.print.ExportAction;
import com.daltevex.util.swing.print.PrintAction;

import java.awt.event.ActionEvent;
import java.text.Format;

import javax.swing.AbstractAction;
import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JSeparator;

public class ColormapView extends JComponent {
    public static final String uiClassID = "ColormapUI";

    /**
     * Data uses the bounds passed to setColorMap, and Colormap uses the map's own interval.
     */
    public static enum Range {
        Data, Colormap
    }

    private Range range = Range.Data;

    private ColorMap colorMap;
    private Number dataMinimum;
    private Number dataMaximum;
    private Format format;
    private boolean displayColors = true;
    private boolean displayValues = true;

    /**
     * Copy and print are always created. Export stays null when its classes cannot be loaded, so
     * every use of exportAction must check for null.
     */
    final CopyAction copyAction;
    final PrintAction printAction;
    ExportAction exportAction;

    /**
     * headless is passed only to the export action. Field initializers, including range and both
     * listeners, run before this body, so the radio items can read range.
     */
    public ColormapView(boolean headless) {
        copyAction = new CopyAction("Copy Graphics", this);
        printAction = new PrintAction("Print...", this);

        updateUI();

        JPopupMenu popup = new JPopupMenu();

        JMenuItem rangeMenu = new JMenu("Range");
        JRadioButtonMenuItem dataItem = new JRadioButtonMenuItem(new AbstractAction("Data Range") {
            public void actionPerformed(ActionEvent event) {
                setRange(Range.Data);
            }
        });
        JRadioButtonMenuItem colorMapItem = new JRadioButtonMenuItem(new AbstractAction("Colormap Range") {
            public void actionPerformed(ActionEvent event) {
                setRange(Range.Colormap);
            }
        });
        // The selected item mirrors the initial range, which is Data. The button group then keeps
        // exactly one of the two items selected.
        dataItem.setSelected(range == Range.Data);
        colorMapItem.setSelected(range == Range.Colormap);
        rangeMenu.add(dataItem);
        rangeMenu.add(colorMapItem);

        ButtonGroup buttonGroup = new ButtonGroup();
        buttonGroup.add(dataItem);
        buttonGroup.add(colorMapItem);

        popup.add(rangeMenu);
        popup.add(new JSeparator());
        popup.add(copyAction);
        // Creating the export action can fail with NoClassDefFoundError when its supporting
        // classes are absent; catching it keeps the rest of the popup working without an export
        // entry.
        try {
            exportAction = new ExportAction("Export Graphics...", this, headless);
            popup.add(exportAction);
        } catch (NoClassDefFoundError error) {
            // export support is not available, leave the entry out
        }
        popup.add(printAction);
        setComponentPopupMenu(popup);
    }

    /**
     * Points copy, export and print at another component, so the captured graphics can cover more
     * than this view.
     */
    public void setScreenShotComponent(JComponent component) {
        copyAction.setComponent(component);
        if (exportAction != null) {
            exportAction.setComponent(component);
        }
        printAction.setComponent(component);
    }

    public void setUI(ColormapUI ui) {
        super.setUI(ui);
    }

    @Override
    public void updateUI() {
        // Always installs BasicColormapUI directly rather than looking a delegate up by uiClassID,
        // so a look-and-feel change keeps the same delegate.
        setUI(new BasicColormapUI());
    }

    public ColormapUI getUI() {
        return (ColormapUI) ui;
    }

    @Override
    public String getUIClassID() {
        return uiClassID;
    }

    private ColorMapListener colorMapListener = new ColorMapListener() {
        public void colorMapChanged(ColorMapEvent event) {
            repaint();
        }
    };

    private IntervalListener intervalListener = new IntervalListener() {
        public void intervalChanged(IntervalEvent e) {
            repaint();
        }
    };


    /**
     * Listeners are moved only when the map instance changes, so passing the same map again does
     * not register them twice. Bounds and format are replaced on every call. The interval listener
     * is attached only when the map has an interval.
     */
    public void setColorMap(ColorMap colorMap, Number minimum, Number maximum, Format format) {
        if (this.colorMap != colorMap) {
            if (this.colorMap != null) {
                this.colorMap.removeColorMapListener(colorMapListener);
                if (this.colorMap.getInterval() != null) {
                    this.colorMap.getInterval().removeIntervalListener(intervalListener);
                }
            }
            this.colorMap = colorMap;
            if (this.colorMap != null) {
                this.colorMap.addColorMapListener(colorMapListener);
                if (this.colorMap.getInterval() != null) {
                    this.colorMap.getInterval().addIntervalListener(intervalListener);
                }
            }
        }
        this.dataMinimum = minimum;
        this.dataMaximum = maximum;
        this.format = format;
        repaint();
    }

    public ColorMap getColorMap() {
        return colorMap;
    }

    public boolean isDisplayValues() {
        return displayValues;
    }

    /**
     * Neither flag setter repaints, so the change shows only on the next repaint.
     */
    public void setDisplayValues(boolean displayValues) {
        this.displayValues = displayValues;
    }

    public boolean isDisplayColors() {
        return displayColors;
    }

    public void setDisplayColors(boolean displayColors) {
        this.displayColors = displayColors;
    }

    /**
     * With the Data range and no data maximum, the case falls through into Colormap and uses the
     * interval end, or 1.0 when the map has no interval. For example, a null dataMaximum with
     * interval 0..10 gives 10.
     */
    protected double getMax() {
        switch (range) {
            case Data:
                if (dataMaximum != null) {
                    return dataMaximum.doubleValue();
                }
            case Colormap:
                return (colorMap.getInterval() != null) ? colorMap.getInterval().getEnd() : 1.0;
            default:
                return 1;
        }
    }

    /**
     * Same fall-through as getMax: a missing data minimum falls back to the interval start, then
     * to 0.
     */
    protected double getMin() {
        switch (range) {
            case Data:
                if (dataMinimum != null) {
                    return dataMinimum.doubleValue();
                }
            case Colormap:
                return (colorMap.getInterval() != null) ? colorMap.getInterval().getStart() : 0;
            default:
                return 0;
        }
    }

    public Format getFormat() {
        return format;
    }

    /**
     * Repaints so the newly chosen bounds show at once; the popup's radio items call this.
     */
    public void setRange(Range range) {
        this.range = range;
        repaint();
    }
}
