package com.daltevex.application.treemap.v3.configuration;

import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.uiDesigner.core.Spacer;
import com.daltevex.combo.ColorComboBoxPanel;
import com.daltevex.combo.ComboBoxPanel;
import com.daltevex.combo.ListComboBoxPanel;
import com.daltevex.combo.SwitchableComboBox;
import com.daltevex.selection.MutableSingleSelection;
import com.daltevex.selection.SingleSelectionListener;
import com.daltevex.selection.implementation.SingleSelectionEvent;
import com.daltevex.treemap.RenderingFactory;
import com.daltevex.treemap.TreeMapEvent;
import com.daltevex.treemap.TreeMapField;
import com.daltevex.treemap.TreeMapListener;
import com.daltevex.treemap.v3.model.MTreeMapModel;
import com.daltevex.treemap.v3.view.MTreeMapView;
import com.daltevex.util.swing.slider.IntervalRangeModel;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSlider;
import javax.swing.JSpinner;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Tree Map Settings UI
 */
public class LayoutPanel {
    private JPanel mainPanel;
    private JSlider lightHeightSlider;
    private JSlider ambientLightSlider;
    private JSlider lightSourceXSlider;
    private JSlider lightSourceYSlider;
    private JSlider lightSourceZSlider;
    private ListComboBoxPanel algorithmCombo;
    private ListComboBoxPanel renderingCombo;
    private ListComboBoxPanel aggregationCombo;
    private ListComboBoxPanel nestingCombo;
    private ListComboBoxPanel labelingCombo;
    private ListComboBoxPanel scaleCombo;
    private ListComboBoxPanel orderingCombo;
    private ListComboBoxPanel depthCombo;
    private JPanel cushionPanel;
    private JPanel labelPanel;
    private ColorComboBoxPanel headerForegroundChooser;
    private ComboBoxPanel headerFontChooser;
    private ColorComboBoxPanel headerBackgroundChooser;
    private ComboBoxPanel labelFontChooser;
    private ColorComboBoxPanel labelForegroundChooser;
    private ColorComboBoxPanel labelBackgroundChooser;
    private JSlider maximumHeightSlider;
    private JButton resetButton;
    JSpinner widthSpinner;
    JSpinner heightSpinner;
    private ColorComboBoxPanel borderColorChooser;
    private JSlider borderThicknessSlider;
    private JPanel flatPanel;
    JCheckBox fixedSizeCheckBox;

    private SingleSelectionComboBoxCoordinator headerForegroundCoordinator;
    private SingleSelectionComboBoxCoordinator headerFontCoordinator;
    private SingleSelectionComboBoxCoordinator headerBackgroundCoordinator;
    private SingleSelectionComboBoxCoordinator labelFontCoordinator;
    private SingleSelectionComboBoxCoordinator labelForegroundCoordinator;
    private SingleSelectionComboBoxCoordinator labelBackgroundCoordinator;
    private SingleSelectionComboBoxCoordinator borderColorCoordinator;

    MTreeMapModel model;
    MTreeMapView view;

    // Set while the spinners are updated from the model, to avoid writing the value back
    boolean updatingSize = false;

    final SingleSelectionListener renderingListener = new SingleSelectionListener() {
        @Override
        public void selectionChanged(SingleSelectionEvent event) {
            updateCushionPanel();
        }
    };

    final SingleSelectionListener heightVariableListener = new SingleSelectionListener() {
        @Override
        public void selectionChanged(SingleSelectionEvent event) {
            updateHeightEnabled();
        }
    };

    final SingleSelectionListener flatRenderingListener = new SingleSelectionListener() {
        @Override
        public void selectionChanged(SingleSelectionEvent event) {
            updateFlatPanel();
        }
    };

    final TreeMapListener modelListener = new TreeMapListener() {
        @Override
        public void tableModelChanged() {

        }

        @Override
        public void treeMapChanged(TreeMapEvent event) {
            updateSizeFields();
        }
    };

    final void updateCushionPanel() {
        boolean visible = RenderingFactory.CUSHION.equals(model.getSettings().getRendering());
        cushionPanel.setVisible(visible);
    }

    final void updateHeightEnabled() {
        TreeMapField heightVariable = model.getSettings().getHeightVariableSelection().getSelected();
        boolean enabled = heightVariable != null && heightVariable.isValid();

        maximumHeightSlider.setEnabled(enabled);
    }

    final void updateFlatPanel() {
        boolean visible = RenderingFactory.FLAT.equals(model.getSettings().getRendering());
        flatPanel.setVisible(visible);
    }

    final void updateSizeFields() {
        Dimension size = model.getSettings().getDimension();
        if (size != null) {
            updatingSize = true;
            widthSpinner.setValue(size.width);
            heightSpinner.setValue(size.height);
            updatingSize = false;
        }
    }

    public LayoutPanel() {
        {
            // GUI initializer generated by IntelliJ IDEA GUI Designer
            // >>> IMPORTANT!! <<<
            // DO NOT EDIT OR ADD ANY CODE HERE!
            $$$setupUI$$$();
        }


        algorithmCombo.setEditable(false);
        renderingCombo.setEditable(false);
        aggregationCombo.setEditable(false);
        nestingCombo.setEditable(false);
        labelingCombo.setEditable(false);
        scaleCombo.setEditable(false);
        orderingCombo.setEditable(false);
        depthCombo.setEditable(false);

        headerForegroundChooser.setEditable(false);
        headerFontChooser.setEditable(false);
        headerBackgroundChooser.setEditable(false);

        labelFontChooser.setEditable(false);
        labelForegroundChooser.setEditable(false);
        labelBackgroundChooser.setEditable(false);

        headerForegroundCoordinator = new SingleSelectionComboBoxCoordinator();
        headerFontCoordinator = new SingleSelectionComboBoxCoordinator();
        headerBackgroundCoordinator = new SingleSelectionComboBoxCoordinator();
        labelFontCoordinator = new SingleSelectionComboBoxCoordinator();
        labelForegroundCoordinator = new SingleSelectionComboBoxCoordinator();
        labelBackgroundCoordinator = new SingleSelectionComboBoxCoordinator();
        borderColorCoordinator = new SingleSelectionComboBoxCoordinator();

        resetButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                model.getSettings().resetToDefaults();
            }
        });

        fixedSizeCheckBox.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent e) {
                if (view != null) {
                    view.setUpdateModelDimension(!fixedSizeCheckBox.isSelected());
                }
                widthSpinner.setEnabled(fixedSizeCheckBox.isSelected());
                heightSpinner.setEnabled(fixedSizeCheckBox.isSelected());
            }
        });
        widthSpinner.addChangeListener(new ChangeListener() {
            @Override
            public void stateChanged(ChangeEvent e) {
                if (!updatingSize) {
                    Dimension size = model.getSettings().getDimension();
                    if (widthSpinner.getValue() != null && heightSpinner.getValue() != null) {
                        model.getSettings().setDimension(new Dimension(((Number) widthSpinner.getValue()).intValue(), ((Number) heightSpinner.getValue()).intValue()));
                    }
                }
            }
        });
        heightSpinner.addChangeListener(new ChangeListener() {
            @Override
            public void stateChanged(ChangeEvent e) {
                if (!updatingSize) {
                    Dimension size = model.getSettings().getDimension();
                    if (widthSpinner.getValue() != null && heightSpinner.getValue() != null) {
                        model.getSettings().setDimension(new Dimension(((Number) widthSpinner.getValue()).intValue(), ((Number) heightSpinner.getValue()).intValue()));
                    }
                }
            }
        });

        mainPanel.setBorder(new TitledBorder(""));
    }

    public void setModel(final MTreeMapModel model) {
        if (this.model != null) {
            this.model.getSettings().getRenderingSelection().removeSingleSelectionListener(renderingListener);
            this.model.getSettings().getHeightVariableSelection().removeSingleSelectionListener(heightVariableListener);
            this.model.getSettings().getRenderingSelection().removeSingleSelectionListener(flatRenderingListener);
            this.model.removeListener(modelListener);
        }

        this.model = model;
        algorithmCombo.setModel(model.getSettings().getDefaultFieldSettings().getAlgorithmModel());
        renderingCombo.setModel(model.getSettings().getRenderingModel());
        aggregationCombo.setModel(model.getSettings().getDefaultFieldSettings().getAggregationModel());
        nestingCombo.setModel(model.getSettings().getDefaultFieldSettings().getNestingModel());
        labelingCombo.setModel(model.getSettings().getDefaultFieldSettings().getLabelingModel());
        scaleCombo.setModel(model.getSettings().getDefaultFieldSettings().getScaleModel());
        orderingCombo.setModel(model.getSettings().getDefaultFieldSettings().getOrderingModel());
        depthCombo.setModel(model.getSettings().getDepthModel());

        model.getSettings().getRenderingSelection().addSingleSelectionListener(renderingListener);
        updateCushionPanel();

        model.getSettings().getHeightVariableSelection().addSingleSelectionListener(heightVariableListener);
        updateHeightEnabled();

        model.addListener(modelListener);
        updateSizeFields();

        model.getSettings().getRenderingSelection().addSingleSelectionListener(flatRenderingListener);
        updateFlatPanel();

        headerFontCoordinator.setModels(model.getSettings().getDefaultFieldSettings().getHeaderFontSelection(), headerFontChooser);
        headerForegroundCoordinator.setModels(model.getSettings().getDefaultFieldSettings().getHeaderForegroundColorSelection(), headerForegroundChooser);
        headerBackgroundCoordinator.setModels(model.getSettings().getDefaultFieldSettings().getHeaderBackgroundColorSelection(), headerBackgroundChooser);
        labelFontCoordinator.setModels(model.getSettings().getDefaultFieldSettings().getLabelingFontSelection(), labelFontChooser);
        labelForegroundCoordinator.setModels(model.getSettings().getDefaultFieldSettings().getLabelingForegroundColorSelection(), labelForegroundChooser);
        labelBackgroundCoordinator.setModels(model.getSettings().getDefaultFieldSettings().getLabelingBackgroundColorSelection(), labelBackgroundChooser);

        maximumHeightSlider.setModel(new IntervalRangeModel(model.getSettings().getMaximumHeightInterval(), false));
        lightHeightSlider.setModel(new IntervalRangeModel(model.getSettings().getLightSourceHeightInterval(), false));
        ambientLightSlider.setModel(new IntervalRangeModel(model.getSettings().getLightSourceAmbientInterval(), false));
        lightSourceXSlider.setModel(new IntervalRangeModel(model.getSettings().getLightSourceXInterval(), false));
        lightSourceYSlider.setModel(new IntervalRangeModel(model.getSettings().getLightSourceYInterval(), false));
        lightSourceZSlider.setModel(new IntervalRangeModel(model.getSettings().getLightSourceZInterval(), false));

        borderColorCoordinator.setModels(model.getSettings().getDefaultFieldSettings().getBorderColorSelection(), borderColorChooser);
        borderThicknessSlider.setModel(new IntervalRangeModel(model.getSettings().getDefaultFieldSettings().getBorderThicknessInterval(), false));
    }

    public void setView(MTreeMapView view) {
        this.view = view;
        fixedSizeCheckBox.setSelected(!view.isUpdateModelDimension());
    }

    public JPanel getMainPanel() {
        return mainPanel;
    }

    /**
     * Method generated by IntelliJ IDEA GUI Designer >>> IMPORTANT!! <<< DO NOT
     * edit this method OR call it in your code!
     *
     * @noinspection ALL
     */
    private void $$$setupUI$$$() {
        mainPanel = new JPanel();
        mainPanel.setLayout(new GridLayoutManager(2, 1, new Insets(0, 0, 0, 0), -1, -1));
        final JScrollPane scrollPane1 = new JScrollPane();
        mainPanel.add(scrollPane1, new GridConstraints(0, 0, 1, 1, 0, 3, 5, 5, null, null, null, 0, false));
        final JPanel panel1 = new JPanel();
        panel1.setLayout(new GridLayoutManager(13, 2, new Insets(0, 0, 0, 0), -1, -1));
        panel1.setMinimumSize(new Dimension(0, 0));
        scrollPane1.setViewportView(panel1);
        algorithmCombo = new ListComboBoxPanel();
        panel1.add(algorithmCombo, new GridConstraints(0, 1, 1, 1, 0, 1, 3, 3, new Dimension(0, 0), null, null, 0, false));
        final JLabel label1 = new JLabel();
        label1.setText("Algorithm:");
        panel1.add(label1, new GridConstraints(0, 0, 1, 1, 8, 0, 0, 0, null, null, null, 0, false));
        final JLabel label2 = new JLabel();
        label2.setText("Aggregation:");
        panel1.add(label2, new GridConstraints(3, 0, 1, 1, 8, 0, 0, 0, null, null, null, 0, false));
        final JLabel label3 = new JLabel();
        label3.setText("Rendering:");
        panel1.add(label3, new GridConstraints(1, 0, 1, 1, 8, 0, 0, 0, null, null, null, 0, false));
        final JLabel label4 = new JLabel();
        label4.setText("Nesting:");
        panel1.add(label4, new GridConstraints(4, 0, 1, 1, 8, 0, 0, 0, null, null, null, 0, false));
        final JLabel label5 = new JLabel();
        label5.setText("Labeling:");
        panel1.add(label5, new GridConstraints(5, 0, 1, 1, 8, 0, 0, 0, null, null, null, 0, false));
        final JLabel label6 = new JLabel();
        label6.setText("Scaling:");
        panel1.add(label6, new GridConstraints(8, 0, 1, 1, 8, 0, 0, 0, null, null, null, 0, false));
        final JLabel label7 = new JLabel();
        label7.setText("Ordering:");
        panel1.add(label7, new GridConstraints(9, 0, 1, 1, 8, 0, 0, 0, null, null, null, 0, false));
        final JLabel label8 = new JLabel();
        label8.setText("Depth:");
        panel1.add(label8, new GridConstraints(10, 0, 1, 1, 8, 0, 0, 0, null, null, null, 0, false));
        aggregationCombo = new ListComboBoxPanel();
        panel1.add(aggregationCombo, new GridConstraints(3, 1, 1, 1, 0, 1, 3, 3, new Dimension(0, 0), null, null, 0, false));
        renderingCombo = new ListComboBoxPanel();
        panel1.add(renderingCombo, new GridConstraints(1, 1, 1, 1, 0, 1, 3, 3, new Dimension(0, 0), null, null, 0, false));
        nestingCombo = new ListComboBoxPanel();
        panel1.add(nestingCombo, new GridConstraints(4, 1, 1, 1, 0, 1, 3, 3, new Dimension(0, 0), null, null, 0, false));
        labelingCombo = new ListComboBoxPanel();
        panel1.add(labelingCombo, new GridConstraints(5, 1, 1, 1, 0, 1, 3, 3, new Dimension(0, 0), null, null, 0, false));
        scaleCombo = new ListComboBoxPanel();
        panel1.add(scaleCombo, new GridConstraints(8, 1, 1, 1, 0, 1, 3, 3, new Dimension(0, 0), null, null, 0, false));
        orderingCombo = new ListComboBoxPanel();
        panel1.add(orderingCombo, new GridConstraints(9, 1, 1, 1, 0, 1, 3, 3, new Dimension(0, 0), null, null, 0, false));
        depthCombo = new ListComboBoxPanel();
        panel1.add(depthCombo, new GridConstraints(10, 1, 1, 1, 0, 1, 3, 3, new Dimension(0, 0), null, null, 0, false));
        final JPanel panel2 = new JPanel();
        panel2.setLayout(new GridLayoutManager(3, 2, new Insets(0, 0, 0, 0), -1, -1));
        panel2.setVisible(true);
        panel1.add(panel2, new GridConstraints(2, 0, 1, 2, 0, 3, 3, 3, new Dimension(0, -1), new Dimension(0, -1), null, 1, false));
        panel2.setBorder(BorderFactory.createTitledBorder("Parameters"));
        final JLabel label9 = new JLabel();
        label9.setText("Maximum Height:");
        panel2.add(label9, new GridConstraints(0, 0, 1, 1, 8, 0, 0, 0, null, null, null, 0, false));
        maximumHeightSlider = new JSlider();
        panel2.add(maximumHeightSlider, new GridConstraints(0, 1, 1, 1, 8, 1, 4, 0, new Dimension(0, 0), new Dimension(0, -1), null, 0, false));
        cushionPanel = new JPanel();
        cushionPanel.setLayout(new GridLayoutManager(5, 2, new Insets(0, 0, 0, 0), -1, -1));
        panel2.add(cushionPanel, new GridConstraints(2, 0, 1, 2, 0, 3, 3, 3, null, null, null, 0, true));
        final JLabel label10 = new JLabel();
        label10.setText("Light Height:");
        cushionPanel.add(label10, new GridConstraints(0, 0, 1, 1, 8, 0, 0, 0, null, null, null, 0, false));
        lightHeightSlider = new JSlider();
        cushionPanel.add(lightHeightSlider, new GridConstraints(0, 1, 1, 1, 8, 1, 4, 0, new Dimension(0, 0), new Dimension(0, -1), null, 0, false));
        final JLabel label11 = new JLabel();
        label11.setText("Ambient Light:");
        cushionPanel.add(label11, new GridConstraints(1, 0, 1, 1, 8, 0, 0, 0, null, null, null, 0, false));
        ambientLightSlider = new JSlider();
        cushionPanel.add(ambientLightSlider, new GridConstraints(1, 1, 1, 1, 8, 1, 4, 0, new Dimension(0, 0), new Dimension(0, -1), null, 0, false));
        final JLabel label12 = new JLabel();
        label12.setText("Light Source X:");
        cushionPanel.add(label12, new GridConstraints(2, 0, 1, 1, 8, 0, 0, 0, null, null, null, 0, false));
        lightSourceXSlider = new JSlider();
        cushionPanel.add(lightSourceXSlider, new GridConstraints(2, 1, 1, 1, 8, 1, 4, 0, new Dimension(0, 0), new Dimension(0, -1), null, 0, false));
        final JLabel label13 = new JLabel();
        label13.setText("Light Source Y: ");
        cushionPanel.add(label13, new GridConstraints(3, 0, 1, 1, 8, 0, 0, 0, null, null, null, 0, false));
        lightSourceYSlider = new JSlider();
        cushionPanel.add(lightSourceYSlider, new GridConstraints(3, 1, 1, 1, 8, 1, 4, 0, new Dimension(0, 0), new Dimension(0, -1), null, 0, false));
        final JLabel label14 = new JLabel();
        label14.setText("Light Source Z:");
        cushionPanel.add(label14, new GridConstraints(4, 0, 1, 1, 8, 0, 0, 0, null, null, null, 0, false));
        lightSourceZSlider = new JSlider();
        cushionPanel.add(lightSourceZSlider, new GridConstraints(4, 1, 1, 1, 8, 1, 4, 0, new Dimension(0, 0), new Dimension(0, -1), null, 0, false));
        flatPanel = new JPanel();
        flatPanel.setLayout(new GridLayoutManager(2, 2, new Insets(0, 0, 0, 0), -1, -1));
        panel2.add(flatPanel, new GridConstraints(1, 0, 1, 2, 0, 3, 3, 3, null, null, null, 0, true));
        final JLabel label15 = new JLabel();
        label15.setText("Border Color:");
        flatPanel.add(label15, new GridConstraints(0, 0, 1, 1, 8, 0, 0, 0, null, null, null, 0, false));
        final JLabel label16 = new JLabel();
        label16.setText("Border Thickness:");
        flatPanel.add(label16, new GridConstraints(1, 0, 1, 1, 8, 0, 0, 0, null, null, null, 0, false));
        borderThicknessSlider = new JSlider();
        flatPanel.add(borderThicknessSlider, new GridConstraints(1, 1, 1, 1, 8, 1, 4, 0, new Dimension(0, 0), new Dimension(0, -1), null, 0, false));
        borderColorChooser = new ColorComboBoxPanel();
        flatPanel.add(borderColorChooser, new GridConstraints(0, 1, 1, 1, 0, 1, 3, 3, new Dimension(0, 0), null, null, 0, false));
        labelPanel = new JPanel();
        labelPanel.setLayout(new GridLayoutManager(3, 2, new Insets(0, 0, 0, 0), -1, -1));
        labelPanel.setVisible(true);
        panel1.add(labelPanel, new GridConstraints(7, 0, 1, 2, 0, 3, 3, 3, new Dimension(0, -1), new Dimension(0, -1), null, 1, false));
        labelPanel.setBorder(BorderFactory.createTitledBorder("Label"));
        final JLabel label17 = new JLabel();
        label17.setText("Font:");
        labelPanel.add(label17, new GridConstraints(0, 0, 1, 1, 8, 0, 0, 0, null, null, null, 0, false));
        final JLabel label18 = new JLabel();
        label18.setText("Background:");
        labelPanel.add(label18, new GridConstraints(2, 0, 1, 1, 8, 0, 0, 0, null, null, null, 0, false));
        labelFontChooser = new ComboBoxPanel();
        labelPanel.add(labelFontChooser, new GridConstraints(0, 1, 1, 1, 0, 1, 3, 3, null, null, null, 0, false));
        labelForegroundChooser = new ColorComboBoxPanel();
        labelPanel.add(labelForegroundChooser, new GridConstraints(1, 1, 1, 1, 0, 1, 3, 3, null, null, null, 0, false));
        labelBackgroundChooser = new ColorComboBoxPanel();
        labelPanel.add(labelBackgroundChooser, new GridConstraints(2, 1, 1, 1, 0, 1, 3, 3, null, null, null, 0, false));
        final JLabel label19 = new JLabel();
        label19.setText("Foreground:");
        labelPanel.add(label19, new GridConstraints(1, 0, 1, 1, 8, 0, 0, 0, null, null, null, 0, false));
        final JPanel panel3 = new JPanel();
        panel3.setLayout(new GridLayoutManager(3, 2, new Insets(0, 0, 0, 0), -1, -1));
        panel3.setVisible(true);
        panel1.add(panel3, new GridConstraints(6, 0, 1, 2, 0, 3, 3, 3, new Dimension(0, -1), new Dimension(0, -1), null, 1, false));
        panel3.setBorder(BorderFactory.createTitledBorder("Header"));
        final JLabel label20 = new JLabel();
        label20.setText("Font:");
        panel3.add(label20, new GridConstraints(0, 0, 1, 1, 8, 0, 0, 0, null, null, null, 0, false));
        final JLabel label21 = new JLabel();
        label21.setText("Foreground:");
        panel3.add(label21, new GridConstraints(1, 0, 1, 1, 8, 0, 0, 0, null, null, null, 0, false));
        final JLabel label22 = new JLabel();
        label22.setText("Background:");
        panel3.add(label22, new GridConstraints(2, 0, 1, 1, 8, 0, 0, 0, null, null, null, 0, false));
        headerForegroundChooser = new ColorComboBoxPanel();
        panel3.add(headerForegroundChooser, new GridConstraints(1, 1, 1, 1, 0, 1, 3, 3, null, null, null, 0, false));
        headerFontChooser = new ComboBoxPanel();
        panel3.add(headerFontChooser, new GridConstraints(0, 1, 1, 1, 0, 1, 3, 3, null, null, null, 0, false));
        headerBackgroundChooser = new ColorComboBoxPanel();
        panel3.add(headerBackgroundChooser, new GridConstraints(2, 1, 1, 1, 0, 1, 3, 3, null, null, null, 0, false));
        final JPanel panel4 = new JPanel();
        panel4.setLayout(new GridLayoutManager(1, 1, new Insets(0, 0, 0, 0), -1, -1));
        panel1.add(panel4, new GridConstraints(12, 1, 1, 1, 0, 3, 3, 3, null, null, null, 0, false));
        final JLabel label23 = new JLabel();
        label23.setText("Size:");
        panel1.add(label23, new GridConstraints(11, 0, 1, 1, 8, 0, 0, 0, null, null, null, 0, false));
        final JPanel panel5 = new JPanel();
        panel5.setLayout(new GridLayoutManager(1, 4, new Insets(0, 0, 0, 0), -1, -1));
        panel1.add(panel5, new GridConstraints(11, 1, 1, 1, 0, 3, 3, 3, null, null, null, 0, false));
        widthSpinner = new JSpinner();
        widthSpinner.setEnabled(false);
        panel5.add(widthSpinner, new GridConstraints(0, 1, 1, 1, 8, 1, 4, 0, null, null, null, 0, false));
        final Spacer spacer1 = new Spacer();
        panel5.add(spacer1, new GridConstraints(0, 3, 1, 1, 0, 1, 4, 1, null, null, null, 0, false));
        heightSpinner = new JSpinner();
        heightSpinner.setEnabled(false);
        panel5.add(heightSpinner, new GridConstraints(0, 2, 1, 1, 8, 1, 4, 0, null, null, null, 0, false));
        fixedSizeCheckBox = new JCheckBox();
        fixedSizeCheckBox.setText("Fixed");
        panel5.add(fixedSizeCheckBox, new GridConstraints(0, 0, 1, 1, 8, 0, 3, 0, null, null, null, 0, false));
        final JPanel panel6 = new JPanel();
        panel6.setLayout(new GridLayoutManager(1, 2, new Insets(0, 0, 0, 0), -1, -1));
        mainPanel.add(panel6, new GridConstraints(1, 0, 1, 1, 0, 3, 3, 3, null, null, null, 0, false));
        resetButton = new JButton();
        resetButton.setText("Reset to Defaults");
        panel6.add(resetButton, new GridConstraints(0, 1, 1, 1, 0, 1, 3, 0, null, null, null, 0, false));
        final Spacer spacer2 = new Spacer();
        panel6.add(spacer2, new GridConstraints(0, 0, 1, 1, 0, 1, 4, 1, null, null, null, 0, false));
    }

    /**
     * @noinspection ALL
     */
    public JComponent $$$getRootComponent$$$() {
        return mainPanel;
    }

    /**
     * Keeps a single selection and a combo box in sync in both directions.
     */
    class SingleSelectionComboBoxCoordinator {

        MutableSingleSelection selection;
        SwitchableComboBox comboBox;

        private final SingleSelectionListener selectionListener;
        private final ActionListener actionListener;

        SingleSelectionComboBoxCoordinator() {
            this.selectionListener = new SingleSelectionListener() {
                @Override
                public void selectionChanged(SingleSelectionEvent event) {
                    comboBox.setSelectedItem(selection.getSelected());
                }
            };
            this.actionListener = new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    selection.setSelected(comboBox.getSelectedItem());
                }
            };
        }

        public void setModels(MutableSingleSelection selection, SwitchableComboBox comboBox) {
            if (this.selection != null) {
                this.selection.removeSingleSelectionListener(selectionListener);
            }
            this.selection = selection;
            if (this.comboBox != null) {
                this.comboBox.removeActionListener(actionListener);
            }
            this.comboBox = comboBox;

            selection.addSingleSelectionListener(selectionListener);
            comboBox.setSelectedItem(selection.getSelected());
            comboBox.addActionListener(actionListener);
        }
    }
}
