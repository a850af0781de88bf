/*
 * Builds a panel with three exclusive radio buttons for categorical, predefined and custom maps, a
 * container for the matching editor, and a drop-down of copy, export and print actions. A
 * ColorMapModel supplies the selected context's maps. updateRadioButtons picks and enables buttons
 * from the context's type and current map, and updateColorMap feeds all three editors and makes
 * the selected button's map current. The item listeners swap editors and call updateColorMap, the
 * selection listener runs both updates, and the color map listener re-runs updateRadioButtons.
 * Maps can also be written to and read from XML.
 */
package com.daltevex.util.swing.colormap;

import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.uiDesigner.core.Spacer;

import com.daltevex.colormap.ColorMap;
import com.daltevex.colormap.ColorMapListener;
import com.daltevex.colormap.MutableColorMap;
import com.daltevex.selection.SelectionListener;

import com.daltevex.util.swing.print.CopyAction;
import com.daltevex.util.swing.print.ExportAction;
import com.daltevex.util.swing.print.PrintAction;

import de.javasoft.swing.SimpleDropDownButton;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Insets;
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
import javax.swing.JSeparator;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import nu.xom.Builder;
import nu.xom.Document;
import nu.xom.Element;
import nu.xom.ParsingException;
import nu.xom.Serializer;

import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class ColorMapPanel {
    private JPanel mainPanel;
    private JRadioButton categoricalRadioButton;
    private JRadioButton customRadioButton;
    private JRadioButton predefinedRadioButton;
    /**
     * Package-visible so the item listeners can replace its content; its BorderLayout takes the
     * active editor in CENTER.
     */
    JPanel colorMapContainer;
    private JPanel optionsPanel;
    private SimpleDropDownButton menuButton;
    /**
     * The map colorMapListener is registered on; it changes only through setColorMap, and export
     * writes this map.
     */
    private ColorMap colorMap;
    /**
     * The editors are package-visible so the item listeners can show their panels and hand their
     * table or preview to the actions.
     */
    final CategoricalColorMapForm categoricalEditor;
    final CustomColorMapForm customEditor;
    final ColorMapEditor predefinedEditor;
    private ColorMapModel model;
    /**
     * Both actions start without a component, and each item listener points them at the active
     * editor's table or preview.
     */
    final CopyAction copyAction = new CopyAction("Copy Graphics", null);
    /**
     * Stays null unless the popup menus are built and ExportAction can be created, which is why
     * the listeners check it.
     */
    ExportAction exportAction;
    final PrintAction printAction = new PrintAction("Print...", null);

    final SelectionListener selectionListener = new SelectionChangeListener(this);


    /**
     * Chooses the button from the selected context: the map identical to the current one wins, and
     * with no match numeric or temporal types get predefined and others categorical. For example,
     * a Double context with no current map selects predefined and disables categorical, an Integer
     * context keeps all three enabled, and a String context allows only categorical. The model
     * must be set.
     */
    final void updateRadioButtons() {
        Object context = model.getColorSelection().getSelected();
        boolean numeric = context != null && (com.jidesoft.utils.TypeUtils.isNumericType(model.getType(context)) || com.jidesoft.utils.TypeUtils.isTemporalType(model.getType(context)));

        if (model.getCurrentColorMap(context) != null && model.getCategoricalColorMap(context) == model.getCurrentColorMap(context)) {
            categoricalRadioButton.setSelected(true);
        } else if (model.getCurrentColorMap(context) != null && model.getCustomColorMap(context) == model.getCurrentColorMap(context)) {
            customRadioButton.setSelected(true);
        } else if (model.getCurrentColorMap(context) != null && model.getPredefinedColorMap(context) == model.getCurrentColorMap(context)) {
            predefinedRadioButton.setSelected(true);
        } else if (numeric) {
            predefinedRadioButton.setSelected(true);
        } else {
            categoricalRadioButton.setSelected(true);
        }

        // Categorical stays enabled for non-numeric types and, among numeric types, only for
        // Integer.
        categoricalRadioButton.setEnabled(!numeric || (context != null && model.getType(context) == Integer.class));
        predefinedRadioButton.setEnabled(numeric);
        customRadioButton.setEnabled(numeric);
        mainPanel.setVisible(context != null);
    }

    /**
     * setColorMap moves this onto whichever map is current, so edits to that map refresh the radio
     * buttons.
     */
    final ColorMapListener colorMapListener = new PanelColorMapListener(this);

    /**
     * Creates the panel.
     *
     * @param chartToPrintGroup   container that shows the preview of the selected color map, may be null
     * @param thumbnailsGroup     component handed to the previews, may be null
     * @param chartToPrintActions actions added to the popup menus, may be null
     * @param includePrintItem    passed on to the editors and the export action
     */
    public ColorMapPanel(final JComponent chartToPrintGroup, final JComponent thumbnailsGroup, final Action[] chartToPrintActions, final boolean includePrintItem) {
        // Runs first because the buttons, container and menu button used below are created there.
        initComponents();

        categoricalEditor = new CategoricalColorMapForm(chartToPrintActions, includePrintItem);
        customEditor = new CustomColorMapForm(false, includePrintItem);
        predefinedEditor = new ColorMapEditor(false, includePrintItem);

        // Only the predefined and custom previews get the thumbnails component.
        if (thumbnailsGroup != null) {
            predefinedEditor.getPreview().setThumbnailsComponent(thumbnailsGroup);
            customEditor.getPreview().setThumbnailsComponent(thumbnailsGroup);
        }

        // The listeners are attached before the initial selection, so selecting categorical below
        // installs its editor and wires the actions; updateColorMap does nothing yet because no
        // model is set.
        categoricalRadioButton.addItemListener(new CategoricalItemListener(this, chartToPrintGroup));
        customRadioButton.addItemListener(new CustomItemListener(this, chartToPrintGroup));
        predefinedRadioButton.addItemListener(new PredefinedItemListener(this, chartToPrintGroup));

        categoricalRadioButton.setSelected(true);

        // The mainPanel popup exists only when actions are given, and the radio buttons inherit
        // it. Its presence also decides below whether export and print are offered.
        if (chartToPrintActions != null) {
            mainPanel.setComponentPopupMenu(new JPopupMenu());
            for (Action action : chartToPrintActions) {
                mainPanel.getComponentPopupMenu().add(action);
                menuButton.getPopupMenu().add(action);
            }
            menuButton.getPopupMenu().add(new JSeparator());
            mainPanel.getComponentPopupMenu().add(new JSeparator());
        }

        menuButton.getPopupMenu().add(copyAction);

        // Export and print are added only here, so without chartToPrintActions the drop-down
        // offers copy alone and exportAction stays null.
        if (mainPanel != null && mainPanel.getComponentPopupMenu() != null) {
            mainPanel.getComponentPopupMenu().add(copyAction);

            try {
                exportAction = new ExportAction("Export Graphics...", null, includePrintItem);
                menuButton.getPopupMenu().add(exportAction);
                mainPanel.getComponentPopupMenu().add(exportAction);
            } catch (NoClassDefFoundError ex) {
                // Export is left out when a class it needs is missing.
            }
            menuButton.getPopupMenu().add(printAction);
            mainPanel.getComponentPopupMenu().add(printAction);
        }
    }

    /**
     * Moves the selection listener from the old model to the new one, then syncs buttons and
     * editors. Passing null detaches the selection listener but leaves the editors and colorMap
     * unchanged.
     */
    public void setModel(final ColorMapModel model) {
        if (this.model != null) {
            this.model.getColorSelection().removeSelectionListener(selectionListener);
        }
        this.model = model;
        if (this.model != null) {
            model.getColorSelection().addSelectionListener(selectionListener);
            // updateRadioButtons runs first so that updateColorMap reads the button the new
            // context should use.
            updateRadioButtons();
            updateColorMap();
        }
    }

    /**
     * Pushes all three maps of the selected context into their editors, then makes the selected
     * button's map current in the model and the one listened to. Nothing happens without a model,
     * and a missing context or type only drops the listener from the previous map.
     */
    final void updateColorMap() {
        if (model != null) {
            Object context = model.getColorSelection().getSelected();

            if (context != null && model.getType(context) != null) {
                final Class type = model.getType(context);

                categoricalEditor.setColorMap(model.getCategoricalColorMap(context), type);
                // A temporal type with no model format gets the default date format; a numeric
                // type with no format keeps null.
                Format format = model.getFormat(context);
                if (format == null && com.jidesoft.utils.TypeUtils.isNumericType(type)) {
                    format = null;
                } else if (format == null && com.jidesoft.utils.TypeUtils.isTemporalType(type)) {
                    format = DateFormat.getDateInstance();
                }
                customEditor.setColorMap(model.getCustomColorMap(context), type, model.getNumericMin(context), model.getNumericMax(context), format);
                predefinedEditor.setColorMap(model.getPredefinedColorMap(context), model.getNumericMin(context), model.getNumericMax(context), format);

                // Make the map of the selected radio button the current one.
                if (categoricalRadioButton.isSelected()) {
                    MutableColorMap currentColorMap = model.getCategoricalColorMap(context);
                    setColorMap(currentColorMap);
                    model.setCurrentColorMap(context, currentColorMap);
                } else if (customRadioButton.isSelected()) {
                    MutableColorMap currentColorMap = model.getCustomColorMap(context);
                    setColorMap(currentColorMap);
                    model.setCurrentColorMap(context, currentColorMap);
                } else {
                    MutableColorMap currentColorMap = model.getPredefinedColorMap(context);
                    setColorMap(currentColorMap);
                    model.setCurrentColorMap(context, currentColorMap);
                }
            } else {
                setColorMap((MutableColorMap) null);
            }
        }
    }

    /**
     * The listener comes off the old map before the reference is replaced, so the old map stops
     * notifying this panel; passing null leaves no map listened to.
     */
    private void setColorMap(final MutableColorMap colorMap) {
        if (this.colorMap != null) {
            this.colorMap.removeColorMapListener(colorMapListener);
        }
        this.colorMap = colorMap;
        if (this.colorMap != null) {
            this.colorMap.addColorMapListener(colorMapListener);
        }
    }


    /**
     * Writes the current map as an indented UTF-8 XML document whose root is built for the
     * selected button's kind; the custom kind also records the selected context's numeric minimum
     * and maximum. Closing the buffering wrapper in finally also closes the given stream. I/O
     * errors are only printed, so the caller sees no failure.
     */
    public void export(final OutputStream outputStream) {
        Element element;
        if (categoricalRadioButton.isSelected()) {
            element = ColorMapXml.createCategoricalElement(colorMap);
        } else if (customRadioButton.isSelected()) {
            element = ColorMapXml.createCustomElement(model.getNumericMin(model.getColorSelection().getSelected()), model.getNumericMax(model.getColorSelection().getSelected()), colorMap);
        } else {
            element = ColorMapXml.createPredefinedElement(colorMap);
        }
        Document document = new Document(element);
        BufferedOutputStream output = new BufferedOutputStream(outputStream);
        try {
            Serializer serializer = new Serializer(output, "UTF-8");
            serializer.setIndent(4);
            serializer.write(document);
        } catch (IOException ignored) {
            ignored.printStackTrace();
        } finally {
            try {
                output.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Loads a color map document into the model's existing map of the matching kind for the
     * selected context, then selects that kind's button. If that changes the selection, the item
     * listener runs updateColorMap. A root other than Colormap or an unknown type attribute is
     * ignored, and parse and I/O errors are only printed.
     */
    public void importColorMap(final InputStream inputStream) {
        try {
            // External entities and DTDs are not loaded from imported files.
            SAXParserFactory parserFactory = SAXParserFactory.newInstance();
            parserFactory.setNamespaceAware(true);
            XMLReader reader = parserFactory.newSAXParser().getXMLReader();
            reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
            reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            reader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            Element rootElement = new Builder(reader, false).build(new BufferedInputStream(inputStream)).getRootElement();

            // Only the local name is compared, so a namespace prefix on the root does not matter.
            if (rootElement.getLocalName().equals("Colormap")) {
                final String type = rootElement.getAttributeValue("type");
                if ("predefined".equals(type)) {
                    ColorMapXml.loadPredefinedColorMap(rootElement, model.getPredefinedColorMap(model.getColorSelection().getSelected()));
                    predefinedRadioButton.setSelected(true);
                } else if ("custom".equals(type)) {
                    ColorMapXml.loadCustomColorMap(model.getNumericMin(model.getColorSelection().getSelected()), model.getNumericMax(model.getColorSelection().getSelected()), rootElement, model.getCustomColorMap(model.getColorSelection().getSelected()));
                    customRadioButton.setSelected(true);
                } else if ("categorical".equals(type)) {
                    ColorMapXml.loadCategoricalColorMap(model.getType(model.getColorSelection().getSelected()), rootElement, model.getCategoricalColorMap(model.getColorSelection().getSelected()));
                    categoricalRadioButton.setSelected(true);
                }
            }
        } catch (ParsingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        } catch (SAXException e) {
            e.printStackTrace();
        }
    }


    public JPanel getPanel() {
        return mainPanel;
    }

    public JRadioButton getCustomRadioButton() {
        return customRadioButton;
    }

    public JRadioButton getPredefinedRadioButton() {
        return predefinedRadioButton;
    }

    /**
     * mainPanel holds one inner panel with the options row on top and colorMapContainer below. The
     * options row has five columns: categorical, predefined, custom, a spacer taking spare width,
     * and the drop-down button at the right edge.
     */
    private void initComponents() {
        mainPanel = new JPanel();
        mainPanel.setLayout(new GridLayoutManager(1, 1, new Insets(0, 0, 0, 0), -1, -1));
        final JPanel panel1 = new JPanel();
        panel1.setLayout(new GridLayoutManager(2, 1, new Insets(0, 0, 0, 0), -1, -1));
        panel1.setOpaque(false);
        mainPanel.add(panel1, new GridConstraints(0, 0, 1, 1, 0, 3, 3, 3, new Dimension(0, -1), new Dimension(0, -1), null, 0, false));
        colorMapContainer = new JPanel();
        colorMapContainer.setLayout(new BorderLayout(0, 0));
        colorMapContainer.setOpaque(false);
        panel1.add(colorMapContainer, new GridConstraints(1, 0, 1, 1, 0, 3, 3, 5, null, null, null, 0, false));
        optionsPanel = new JPanel();
        optionsPanel.setLayout(new GridLayoutManager(1, 5, new Insets(0, 0, 0, 0), -1, -1));
        optionsPanel.setOpaque(false);
        panel1.add(optionsPanel, new GridConstraints(0, 0, 1, 1, 1, 1, 3, 0, new Dimension(0, -1), null, null, 0, false));
        categoricalRadioButton = new JRadioButton();
        categoricalRadioButton.setIconTextGap(1);
        // Inheriting the popup lets a right-click on a button show mainPanel's menu when one is
        // set.
        categoricalRadioButton.setInheritsPopupMenu(true);
        categoricalRadioButton.setText("Categorical");
        categoricalRadioButton.setVisible(true);
        optionsPanel.add(categoricalRadioButton, new GridConstraints(0, 0, 1, 1, 8, 0, 5, 0, new Dimension(0, -1), null, null, 0, false));
        customRadioButton = new JRadioButton();
        customRadioButton.setIconTextGap(1);
        customRadioButton.setInheritsPopupMenu(true);
        customRadioButton.setText("Custom");
        optionsPanel.add(customRadioButton, new GridConstraints(0, 2, 1, 1, 8, 0, 5, 0, new Dimension(0, -1), null, null, 0, false));
        final Spacer spacer1 = new Spacer();
        optionsPanel.add(spacer1, new GridConstraints(0, 3, 1, 1, 0, 1, 5, 1, new Dimension(0, -1), new Dimension(0, -1), null, 0, false));
        predefinedRadioButton = new JRadioButton();
        predefinedRadioButton.setIconTextGap(1);
        predefinedRadioButton.setInheritsPopupMenu(true);
        predefinedRadioButton.setText("Predefined");
        // Added after custom but placed in column 1, so it appears between categorical and custom.
        optionsPanel.add(predefinedRadioButton, new GridConstraints(0, 1, 1, 1, 8, 0, 5, 0, new Dimension(0, -1), null, null, 0, false));
        menuButton = new SimpleDropDownButton();
        menuButton.setArrowIconSpace(0);
        menuButton.setHideActionText(true);
        menuButton.setIconTextGap(0);
        menuButton.setMargin(new Insets(1, 0, 1, 0));
        optionsPanel.add(menuButton, new GridConstraints(0, 4, 1, 1, 4, 0, 0, 3, null, null, null, 0, false));
        // The group makes the buttons exclusive, so selecting one deselects the previous one and
        // both of their item listeners fire.
        final ButtonGroup buttonGroup1 = new ButtonGroup();
        buttonGroup1.add(categoricalRadioButton);
        buttonGroup1.add(customRadioButton);
        buttonGroup1.add(predefinedRadioButton);
    }
}
