/*
 * Renders a treemap's current grouping, size and color fields as an English sentence, built from
 * one JLabel per word and wrapped left-aligned. setModel registers a listener for the
 * groupByField, sizeField and colorField properties on the model's settings. Each of those
 * changes, and each resize when constructed with listen true, queues updateTextualLegend on the
 * Swing event thread, which clears and rebuilds every label. The model and listener fields let a
 * later setModel detach from the previous settings first.
 */
package com.daltevex.application.treemap.v3.configuration;

import com.daltevex.treemap.TreeMapField;
import com.daltevex.treemap.TreeMapModel;

import java.awt.FlowLayout;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.jdesktop.swingx.WrapLayout;

public class TextualLegend extends JPanel {

    private TreeMapModel model;

    private PropertyChangeListener settingsListener;

    public TextualLegend(boolean listen) {
        // One label per word lets WrapLayout break the sentence between words as the panel
        // narrows; the gaps are 2 pixels horizontally and 0 vertically.
        setLayout(new WrapLayout(FlowLayout.LEFT, 2, 0));

        if (listen) {
            addComponentListener(new ComponentListener() {
                public void componentResized(ComponentEvent e) {
                    // Deferring the rebuild reads the model field when the runnable runs; with no
                    // model set yet it passes null, leaving the panel empty.
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            updateTextualLegend(model);
                        }
                    });
                }

                public void componentMoved(ComponentEvent e) {

                }

                public void componentShown(ComponentEvent e) {

                }

                public void componentHidden(ComponentEvent e) {

                }
            });

            // Initial rebuild. It reads the field at run time, so a model set before the queued
            // runnable executes is picked up.
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    updateTextualLegend(model);
                }
            });
        }
    }

    /**
     * The model must not be null: getSettings is called on it unconditionally when the listener is
     * attached.
     */
    public void setModel(final TreeMapModel model) {
        // Detaching from the old settings stops a replaced model from still triggering rebuilds of
        // this panel.
        if (this.model != null && settingsListener != null) {
            this.model.getSettings().removePropertyChangeListener("groupByField", settingsListener);
            this.model.getSettings().removePropertyChangeListener("sizeField", settingsListener);
            this.model.getSettings().removePropertyChangeListener("colorField", settingsListener);
        }
        this.model = model;

        PropertyChangeListener listener = new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent event) {
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        // Reads the current field rather than the captured parameter, so it always
                        // rebuilds from whichever model is set at that moment.
                        updateTextualLegend(TextualLegend.this.model);
                    }
                });
            }
        };

        settingsListener = listener;
        this.model.getSettings().addPropertyChangeListener("groupByField", listener);
        this.model.getSettings().addPropertyChangeListener("sizeField", listener);
        this.model.getSettings().addPropertyChangeListener("colorField", listener);

        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                updateTextualLegend(TextualLegend.this.model);
            }
        });
    }

    /**
     * Touches Swing components, so it is meant for the event thread. removeAll first keeps new
     * words from being appended to the old sentence.
     */
    public void updateTextualLegend(TreeMapModel model) {
        removeAll();
        if (model != null) {
            TreeMapField[] groupByTreeMapFields = model.getSettings().getGroupByTreeMapFields();
            // The grouping clause appears only when the first entry is a valid field; later null
            // or invalid entries are skipped inside the loop.
            if (groupByTreeMapFields != null && groupByTreeMapFields.length > 0 && groupByTreeMapFields[0] != null && groupByTreeMapFields[0].isValid()) {
                add(new JLabel("Items"));
                add(new JLabel("are"));
                add(new JLabel("grouped"));
                add(new JLabel("by"));
                String fanciedVarName;
                int count = 0;
                for (int i = 0, groupByTreeMapFieldsLength = groupByTreeMapFields.length; i < groupByTreeMapFieldsLength; i++) {
                    TreeMapField groupByTreeMapField = groupByTreeMapFields[i];
                    if (groupByTreeMapField != null && groupByTreeMapField.isValid()) {
                        ++count;
                        fanciedVarName = groupByTreeMapField.getName();
                        // Punctuation looks only at the next one or two entries. Example with
                        // valid A, B, C: "A," (C follows), "B," (count 2), then "and" and "C.",
                        // giving "A, B, and C."; with A, B it gives "A and B."; with A alone,
                        // "A.".
                        boolean hasMore = i + 1 < groupByTreeMapFields.length && groupByTreeMapFields[i + 1] != null && groupByTreeMapFields[i + 1].isValid();
                        if (hasMore) {
                            boolean secondHasMore = i + 2 < groupByTreeMapFields.length && groupByTreeMapFields[i + 2] != null && groupByTreeMapFields[i + 2].isValid();
                            if (secondHasMore || count > 1) {
                                fanciedVarName += ",";
                            }
                        } else {
                            if (count > 1) {
                                add(new JLabel("and"));
                            }
                            fanciedVarName += ".";
                        }
                        add(new JLabel(fanciedVarName));
                    }
                }
            }

            String fanciedVarName;
            TreeMapField sizeTreeMapField = model.getSettings().getSizeTreeMapField();
            TreeMapField colorTreeMapField = model.getSettings().getColorTreeMapField();
            // Without a valid size field the clause reads "are all equal". Either way it ends in a
            // comma when a color clause follows, else a period.
            if (sizeTreeMapField != null && sizeTreeMapField.isValid()) {
                add(new JLabel("Their"));
                add(new JLabel("size"));
                add(new JLabel("is"));
                add(new JLabel("proportional"));
                add(new JLabel("to"));
                fanciedVarName = sizeTreeMapField.getName();
                boolean hasMore = colorTreeMapField != null && colorTreeMapField.isValid();

                if (hasMore) {
                    fanciedVarName += ",";
                } else {
                    fanciedVarName += ".";
                }
                add(new JLabel(fanciedVarName));
            } else {
                add(new JLabel("Their"));
                add(new JLabel("size"));
                add(new JLabel("are"));
                fanciedVarName = "all equal";
                boolean hasMore = colorTreeMapField != null && colorTreeMapField.isValid();
                if (hasMore) {
                    fanciedVarName += ",";
                } else {
                    fanciedVarName += ".";
                }
                add(new JLabel(fanciedVarName));
            }

            // The color clause completes the sentence after the size clause's trailing comma.
            if (colorTreeMapField != null && colorTreeMapField.isValid()) {
                add(new JLabel("and"));
                add(new JLabel("they"));
                add(new JLabel("are"));
                add(new JLabel("colored"));
                add(new JLabel("by"));
                fanciedVarName = colorTreeMapField.getName();
                add(new JLabel(fanciedVarName + "."));
            }
        }
        // validate makes the layout place the newly added labels.
        validate();
    }
}
