/*
 * Lets the user pick one of three color map kinds (categorical, custom or predefined) for the item
 * selected in a ColorMapModel, shows that kind's editor, and writes the chosen map back to the
 * model as its current map. setModel listens to the model's color selection; each change runs
 * updateControls, which sets and enables the radio buttons, and then applyColorMap, which fills
 * all three editors and stores the selected kind's map. Each radio button's item listener swaps
 * its editor into editorPanel, points the copy, export and print actions and the optional legend
 * holder at that editor's legend, and calls applyColorMap. currentColorMap carries
 * colorMapListener, so edits to that map refresh the controls. saveColorMap and loadColorMap write
 * and read the current map as XML through XOM.
 */
package com.daltevex.util.swing.colormap;

import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.uiDesigner.core.Spacer;
import com.jidesoft.utils.TypeUtils;
import com.daltevex.colormap.ColorMap;
import com.daltevex.colormap.ColorMapEvent;
import com.daltevex.colormap.ColorMapListener;
import com.daltevex.colormap.MutableColorMap;
import com.daltevex.selection.SelectionEvent;
import com.daltevex.selection.SelectionListener;
import com.daltevex.util.swing.print.CopyAction;
import com.daltevex.util.swing.print.ExportAction;
import com.daltevex.util.swing.print.PrintAction;

import de.javasoft.swing.SimpleDropDownButton;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DateFormat;
import java.text.Format;

import javax.swing.Action;
import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.OverlayLayout;
import javax.swing.SwingUtilities;

import nu.xom.Builder;
import nu.xom.Document;
import nu.xom.Element;
import nu.xom.ParsingException;
import nu.xom.Serializer;

import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.XMLReaderFactory;

public class ColorMapPanel<C> {
    private JPanel mainPanel;
    private JRadioButton categoricalRadioButton;
    private JRadioButton customRadioButton;
    private JRadioButton predefinedRadioButton;
    private JPanel editorPanel;
    private JPanel selectorPanel;
    private SimpleDropDownButton dropDownButton;

    /**
     * The one map that colorMapListener is attached to; only setCurrentColorMap changes it, and
     * saveColorMap serializes it.
     */
    private ColorMap currentColorMap;

    private final CategoricalColorMapEditor categoricalEditor;
    private final CustomColorMapEditor customEditor;
    private final PredefinedColorMapEditor predefinedEditor;

    private ColorMapModel<C> model;
    final CopyAction copyAction = new CopyAction("Copy Graphics", null);
    /**
     * Stays null if its classes are missing (NoClassDefFoundError in the constructor) or if the
     * panel has no popup menu, so every use checks for null.
     */
    ExportAction exportAction;
    final PrintAction printAction = new PrintAction("Print...", null);

    /**
     * The listener moves from the old model's selection to the new one, so only one model drives
     * the panel. With a null model nothing is refreshed, and the panel keeps whatever it last
     * showed.
     */
    public void setModel(ColorMapModel model) {
        if (this.model != null) {
            this.model.getColorSelection().removeSelectionListener(selectionListener);
        }
        this.model = model;
        if (this.model != null) {
            model.getColorSelection().addSelectionListener(selectionListener);
            // updateControls may change the radio selection, and that change already runs a button
            // listener and applyColorMap. The explicit call below still applies the map when no
            // button changed.
            updateControls();
            applyColorMap();
        }
    }

    final SelectionListener selectionListener = new SelectionListener() {
        public void selectionChanged(SelectionEvent e) {
            updateControls();
            
            applyColorMap();
        }
    };

    final ColorMapListener colorMapListener = new ColorMapListener() {
        public void colorMapChanged(ColorMapEvent event) {
            updateControls();
        }
    };

    /**
     * Callers reach this only with a non-null model. Map identity (==), not equality, decides
     * which button matches the model's current map. If there is no current map, numeric and
     * temporal types default to predefined, and every other case, a null selection included,
     * defaults to categorical.
     */
    private void updateControls() {
        final C c = model.getColorSelection().getSelected();

        // Example: Double gives true, String gives false, and a null selection gives false without
        // calling getType.
        boolean isNumericOrTemporalInput = c != null && (TypeUtils.isNumericType(model.getType(c)) || TypeUtils.isTemporalType(model.getType(c)));
        if (model.getCurrentColorMap(c) != null && model.getCategoricalColorMap(c) == model.getCurrentColorMap(c)) {
            categoricalRadioButton.setSelected(true);
        } else if (model.getCurrentColorMap(c) != null && model.getCustomColorMap(c) == model.getCurrentColorMap(c)) {
            customRadioButton.setSelected(true);
        } else if (model.getCurrentColorMap(c) != null && model.getPredefinedColorMap(c) == model.getCurrentColorMap(c)) {
            predefinedRadioButton.setSelected(true);
        } else {
            if (isNumericOrTemporalInput) {
                predefinedRadioButton.setSelected(true);
            } else {
                categoricalRadioButton.setSelected(true);
            }
        }

        // Categorical stays on for non-numeric input and for Integer, which can be numeric and
        // categorical at once. So Integer has all three buttons enabled, Double has only custom
        // and predefined, and String has only categorical.
        categoricalRadioButton.setEnabled(!isNumericOrTemporalInput || (c != null && model.getType(c) == Integer.class));
        predefinedRadioButton.setEnabled(isNumericOrTemporalInput);
        customRadioButton.setEnabled(isNumericOrTemporalInput);
        // With no selected item the whole panel is hidden instead of showing empty editors.
        mainPanel.setVisible(c != null);
    }

    public ColorMapPanel(boolean isDisplayingColors) {
        this(null, null, null, isDisplayingColors);
    }

    /**
     * legendHolder, screenShotComponent and actions may each be null; the one-argument constructor
     * passes null for all three. initComponents must run first because the editors and listeners
     * below use the components it creates.
     */
    public ColorMapPanel(final JComponent legendHolder, JComponent screenShotComponent, Action[] actions, boolean isDisplayingColors) {
        initComponents();

        categoricalEditor = new CategoricalColorMapEditor(actions, isDisplayingColors);
        customEditor = new CustomColorMapEditor(false, isDisplayingColors);
        predefinedEditor = new PredefinedColorMapEditor(false, isDisplayingColors);
        if (screenShotComponent != null) {
            // The categorical legend gets no screenshot component; only the custom and predefined
            // legends do.
            predefinedEditor.getLegend().setScreenShotComponent(screenShotComponent);
            customEditor.getLegend().setScreenShotComponent(screenShotComponent);
        }

        categoricalRadioButton.addItemListener(new ItemListener() {
            // The event's state change is not checked, so this runs both when the button is
            // selected and when it is deselected. When the user switches kinds, the newly selected
            // button's run comes last, so its editor stays in place.
            public void itemStateChanged(ItemEvent e) {
                editorPanel.removeAll();
                editorPanel.add(categoricalEditor.getMainPanel(), BorderLayout.CENTER);
                editorPanel.validate();
                editorPanel.repaint();
                copyAction.setComponent(categoricalEditor.getLegend());
                if (exportAction != null) {
                    exportAction.setComponent(categoricalEditor.getLegend());
                }
                printAction.setComponent(categoricalEditor.getLegend());

                if (legendHolder != null) {
                    // The categorical kind clears the external legend holder and puts nothing in
                    // it; only custom and predefined show a legend there.
                    legendHolder.removeAll();
                }


                // editorPanel's preferred size changes with the editor, so an enclosing scroll
                // pane must redo its layout to update its scroll bars.
                JScrollPane scrollPane = (JScrollPane)SwingUtilities.getAncestorOfClass(JScrollPane.class, editorPanel);
                if (scrollPane != null) {
                    scrollPane.revalidate();
                }

                applyColorMap();
            }
        });

        customRadioButton.addItemListener(new ItemListener() {
            public void itemStateChanged(final ItemEvent e) {
                editorPanel.removeAll();
                editorPanel.add(customEditor.getMainPanel(), BorderLayout.CENTER);
                editorPanel.validate();
                editorPanel.repaint();
                copyAction.setComponent(customEditor.getLegend());
                if (exportAction != null) {
                    exportAction.setComponent(customEditor.getLegend());
                }
                printAction.setComponent(customEditor.getLegend());

                if (legendHolder != null) {
                    legendHolder.removeAll();
                    // OverlayLayout is set again on each switch, because the holder is supplied by
                    // the caller and its layout is not set anywhere else.
                    legendHolder.setLayout(new OverlayLayout(legendHolder));
                    legendHolder.add(customEditor.getLegend());
                    legendHolder.validate();
                }

                JScrollPane scrollPane = (JScrollPane)SwingUtilities.getAncestorOfClass(JScrollPane.class, editorPanel);
                if (scrollPane != null) {
                    scrollPane.revalidate();
                }

                applyColorMap();
            }
        });

        predefinedRadioButton.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                editorPanel.removeAll();
                editorPanel.add(predefinedEditor.getMainPanel(), BorderLayout.CENTER);
                editorPanel.validate();
                editorPanel.repaint();
                copyAction.setComponent(predefinedEditor.getLegend());
                if (exportAction != null) {
                    exportAction.setComponent(predefinedEditor.getLegend());
                }
                printAction.setComponent(predefinedEditor.getLegend());

                if (legendHolder != null) {
                    legendHolder.removeAll();
                    legendHolder.setLayout(new OverlayLayout(legendHolder));
                    legendHolder.add(predefinedEditor.getLegend());
                    legendHolder.validate();
                }

                JScrollPane scrollPane = (JScrollPane)SwingUtilities.getAncestorOfClass(JScrollPane.class, editorPanel);
                if (scrollPane != null) {
                    scrollPane.revalidate();
                }

                applyColorMap();
            }
        });

        // Selecting categorical after the listeners exist installs the categorical editor and
        // points the actions at it. applyColorMap does nothing yet because no model is set.
        categoricalRadioButton.setSelected(true);

        if (actions != null) {
            // The context menu exists only when actions are given. The drop-down button always
            // gets copy, but export and print are added only together with the context menu (the
            // check below).
            mainPanel.setComponentPopupMenu(new JPopupMenu());
            for (Action action : actions) {
                mainPanel.getComponentPopupMenu().add(action);
                dropDownButton.getPopupMenu().add(action);
            }
            dropDownButton.getPopupMenu().add(new JSeparator());
            mainPanel.getComponentPopupMenu().add(new JSeparator());
        }
        dropDownButton.getPopupMenu().add(copyAction);
        if (mainPanel != null && mainPanel.getComponentPopupMenu() != null) {
            mainPanel.getComponentPopupMenu().add(copyAction);
            // ExportAction needs classes that may be absent at runtime. In that case it is left
            // out of both menus and exportAction stays null.
            try {
                exportAction = new ExportAction("Export Graphics...", null, isDisplayingColors);
                dropDownButton.getPopupMenu().add(exportAction);
                mainPanel.getComponentPopupMenu().add(exportAction);
            } catch (NoClassDefFoundError e) {
                // export is left out when its classes are not available
            }
            dropDownButton.getPopupMenu().add(printAction);
            mainPanel.getComponentPopupMenu().add(printAction);
        }
    }

    /**
     * All three editors get the selected item's maps on every call, so switching kinds later shows
     * up-to-date editors. Only the map of the selected radio button becomes current, in both this
     * panel and the model.
     */
    private void applyColorMap() {
        if (model != null) {
            final C c = model.getColorSelection().getSelected();

            // A null selection or an item of unknown type detaches colorMapListener and leaves the
            // editors as they were.
            if (c != null && model.getType(c) != null) {

                final Class type = model.getType(c);
                categoricalEditor.setColorMap(model.getCategoricalColorMap(c), type);
                Format format = model.getFormat(c);
                // When the model has no format, numeric types keep null, temporal types use the
                // default locale's date format, and other types keep null. Example: with a Date
                // item and no model format, the custom and predefined editors get
                // DateFormat.getDateInstance().
                if (format == null) {
                    if (TypeUtils.isNumericType(type)) {
                        format = null;
                    } else if (TypeUtils.isTemporalType(type)) {
                        format = DateFormat.getDateInstance();
                    }
                }
                // Both range editors get the model's numeric min and max. Only the custom editor
                // is also given the type.
                customEditor.setColorMap(model.getCustomColorMap(c), type, model.getNumericMin(c), model.getNumericMax(c), format);
                predefinedEditor.setColorMap(model.getPredefinedColorMap(c), model.getNumericMin(c), model.getNumericMax(c), format);

                if (categoricalRadioButton.isSelected()) {
                    final MutableColorMap newColorMap = model.getCategoricalColorMap(c);
                    setCurrentColorMap(newColorMap);

                    model.setCurrentColorMap(c, newColorMap);
                } else if (customRadioButton.isSelected()) {
                    final MutableColorMap newColorMap = model.getCustomColorMap(c);
                    setCurrentColorMap(newColorMap);

                    model.setCurrentColorMap(c, newColorMap);
                } else {
                    final MutableColorMap newColorMap = model.getPredefinedColorMap(c);
                    setCurrentColorMap(newColorMap);

                    model.setCurrentColorMap(c, newColorMap);
                }
            } else {
                setCurrentColorMap(null);
            }

        }
    }

    /**
     * Removing the listener from the old map before adding it to the new one keeps it on one map
     * at a time, so edits to a map that is no longer current no longer refresh the controls.
     */
    private void setCurrentColorMap(MutableColorMap newColorMap) {
        if (currentColorMap != null) {
            currentColorMap.removeColorMapListener(colorMapListener);
        }
        this.currentColorMap = newColorMap;
        if (currentColorMap != null) {
            currentColorMap.addColorMapListener(colorMapListener);
        }
    }

    /**
     * The radio button chooses the save format for currentColorMap. Only the custom format also
     * records the selected item's numeric min and max. A model must be set and an item selected
     * before this is called.
     */
    public void saveColorMap(OutputStream outputStream) {
        Element root;
        if (categoricalRadioButton.isSelected()) {
            root = ColorMapState.saveCategoricalColorMap(currentColorMap);
        } else if (customRadioButton.isSelected()) {
            root = ColorMapState.saveCustomColorMap(
                    model.getNumericMin(model.getColorSelection().getSelected()),
                    model.getNumericMax(model.getColorSelection().getSelected()),
                    currentColorMap);
        } else {
            root = ColorMapState.savePredefinedColorMap(currentColorMap);
        }

        Document document = new Document(root);

        // Closing this wrapper in finally also closes the caller's stream, even when writing
        // fails. IOExceptions are printed, not rethrown, so the caller cannot tell that the save
        // failed.
        BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(outputStream);
        try {
            Serializer serializer = new Serializer(bufferedOutputStream, "UTF-8");
            // Nested elements are indented by four spaces, so the file is readable by hand.
            serializer.setIndent(4);
            serializer.write(document);

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                bufferedOutputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * The map is read into the model's existing map of the matching kind for the selected item,
     * and that kind's radio button is then selected. setSelected fires the item listener only when
     * the selection changes. A root other than Colormap, or an unknown or missing type attribute,
     * is ignored silently.
     */
    public void loadColorMap(InputStream inputStream) {
        try {
            // external entities are not resolved when reading a color map file
            XMLReader reader = XMLReaderFactory.createXMLReader();
            reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
            reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            // false turns off DTD validation; the reader configured above does the parsing.
            Builder builder = new Builder(reader, false);
            Document document = builder.build(new BufferedInputStream(inputStream));
            final Element element = document.getRootElement();
            if (element.getLocalName().equals("Colormap")) {
                final String attribute = element.getAttributeValue("type");
                if ("predefined".equals(attribute)) {
                    ColorMapState.loadPredefined(element, model.getPredefinedColorMap(model.getColorSelection().getSelected()));
                    predefinedRadioButton.setSelected(true);
                } else if ("custom".equals(attribute)) {
                    // The custom format is read against the selected item's current numeric min
                    // and max, in the same way saveColorMap wrote it.
                    ColorMapState.loadCustom(model.getNumericMin(model.getColorSelection().getSelected()), model.getNumericMax(model.getColorSelection().getSelected()), element, model.getCustomColorMap(model.getColorSelection().getSelected()));
                    customRadioButton.setSelected(true);
                } else if ("categorical".equals(attribute)) {
                    // The item's type is passed so that the categorical entries can be read as
                    // values of that type.
                    ColorMapState.loadCategorical(model.getType(model.getColorSelection().getSelected()), element, model.getCategoricalColorMap(model.getColorSelection().getSelected()));
                    categoricalRadioButton.setSelected(true);
                }
            }
        } catch (ParsingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (SAXException e) {
            e.printStackTrace();
        }
    }

    /**
     * The same panel as getMainPanel, under the name the configuration panel asks for.
     */
    public JPanel getPanel() {
        return mainPanel;
    }

    /**
     * Returns the same panel as getPanel; its visibility follows the selection (see
     * updateControls).
     */
    public JPanel getMainPanel() {
        return mainPanel;
    }

    public ColorMapModel<C> getModel() {
        return model;
    }

    public JRadioButton getCategoricalRadioButton() {
        return categoricalRadioButton;
    }

    public JRadioButton getCustomRadioButton() {
        return customRadioButton;
    }

    public JRadioButton getPredefinedRadioButton() {
        return predefinedRadioButton;
    }

    /**
     * Builds the panel's components and layout.
     */
    private void initComponents() {
        mainPanel = new JPanel();
        // mainPanel holds one cell with panel1, whose first row is the selector bar and whose
        // second row is the editor area. Only the editor row wants vertical growth.
        mainPanel.setLayout(new GridLayoutManager(1, 1, new Insets(0, 0, 0, 0), -1, -1));
        final JPanel panel1 = new JPanel();
        panel1.setLayout(new GridLayoutManager(2, 1, new Insets(0, 0, 0, 0), -1, -1));
        panel1.setOpaque(false);
        mainPanel.add(panel1, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, new Dimension(0, -1), new Dimension(0, -1), null, 0, false));
        editorPanel = new JPanel();
        // BorderLayout so that the editor swapped in at CENTER fills the whole area.
        editorPanel.setLayout(new BorderLayout(0, 0));
        editorPanel.setOpaque(false);
        panel1.add(editorPanel, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_WANT_GROW, null, null, null, 0, false));
        selectorPanel = new JPanel();
        // Five columns: categorical (0), predefined (1), custom (2), a spacer (3) that pushes the
        // menu button (4) to the right edge.
        selectorPanel.setLayout(new GridLayoutManager(1, 5, new Insets(0, 0, 0, 0), -1, -1));
        selectorPanel.setOpaque(false);
        panel1.add(selectorPanel, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_NORTH, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, new Dimension(0, -1), null, null, 0, false));
        categoricalRadioButton = new JRadioButton();
        categoricalRadioButton.setIconTextGap(1);
        // The buttons inherit their popup menu, so right-clicking them opens the context menu the
        // constructor may install on mainPanel.
        categoricalRadioButton.setInheritsPopupMenu(true);
        categoricalRadioButton.setText("Categorical");
        categoricalRadioButton.setVisible(true);
        selectorPanel.add(categoricalRadioButton, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_FIXED, new Dimension(0, -1), null, null, 0, false));
        customRadioButton = new JRadioButton();
        customRadioButton.setIconTextGap(1);
        customRadioButton.setInheritsPopupMenu(true);
        customRadioButton.setText("Custom");
        selectorPanel.add(customRadioButton, new GridConstraints(0, 2, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_FIXED, new Dimension(0, -1), null, null, 0, false));
        final Spacer spacer1 = new Spacer();
        selectorPanel.add(spacer1, new GridConstraints(0, 3, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_WANT_GROW, 1, new Dimension(0, -1), new Dimension(0, -1), null, 0, false));
        predefinedRadioButton = new JRadioButton();
        predefinedRadioButton.setIconTextGap(1);
        predefinedRadioButton.setInheritsPopupMenu(true);
        predefinedRadioButton.setText("Predefined");
        selectorPanel.add(predefinedRadioButton, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_FIXED, new Dimension(0, -1), null, null, 0, false));
        dropDownButton = new SimpleDropDownButton();
        dropDownButton.setArrowIconSpace(0);
        // The drop-down button shows only an icon and arrow. The constructor fills its popup menu.
        dropDownButton.setHideActionText(true);
        dropDownButton.setIconTextGap(0);
        dropDownButton.setMargin(new Insets(1, 0, 1, 0));
        selectorPanel.add(dropDownButton, new GridConstraints(0, 4, 1, 1, GridConstraints.ANCHOR_EAST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null, 0, false));
        final ButtonGroup buttonGroup;
        // The group makes the three kinds mutually exclusive, so exactly one is selected once the
        // constructor has selected categorical.
        buttonGroup = new ButtonGroup();
        buttonGroup.add(categoricalRadioButton);
        buttonGroup.add(customRadioButton);
        buttonGroup.add(predefinedRadioButton);
    }

    /**
     * @noinspection ALL
     */
    public JComponent $$$getRootComponent$$$() {
        return mainPanel;
    }
}
