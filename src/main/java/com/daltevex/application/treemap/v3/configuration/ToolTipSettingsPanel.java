/*
 * Builds a Swing panel that edits the tooltip settings of one treemap field, or of the model's
 * default field settings when no field is given. The constructor lays out the components, wraps
 * the font combo with font rendering and editing, and calls setField(null), so the panel starts
 * bound to the defaults. Each setField call rebinds every combo box and the show-label check box
 * to the chosen settings object through bean selections on named properties. It also picks the
 * format choices and the pattern converter from the field type. The bound settings object is the
 * shared state: its "overrideDefaults" property and the override check box are kept in step by two
 * listeners, one for each direction.
 */
package com.daltevex.application.treemap.v3.configuration;

import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.uiDesigner.core.Spacer;
import com.jidesoft.combobox.ColorExComboBox;
import com.jidesoft.converter.ObjectConverter;
import com.jidesoft.converter.ConverterContext;
import com.daltevex.application.treemap.v3.model.CalculatedMTreeMapModel;
import com.daltevex.selection.implementation.BeanSingleSelection;
import com.daltevex.selection.swing.SingleSelectionButtonModel;
import com.daltevex.selection.swing.SingleSelectionComboBoxModel;
import com.daltevex.treemap.EnhancedJLabel;
import com.daltevex.treemap.TreeMapField;
import com.daltevex.treemap.TreeMapFieldSettings;
import com.daltevex.treemap.v3.model.MyDateFormat;
import com.daltevex.treemap.v3.model.MyDecimalFormat;
import com.daltevex.treemap.v3.settings.MTreeMapFieldSettings;
import com.daltevex.treemap.v3.settings.aggregation.MAggregationFactory;
import com.daltevex.utils.TypeUtils;

import de.javasoft.swing.JYComboBox;
import de.javasoft.swing.JYSwitchButton;
import de.javasoft.swing.jycombobox.FontComboBoxEditor;
import de.javasoft.swing.jycombobox.FontComboBoxRenderer;
import de.javasoft.swing.jycombobox.FontPopupPanel;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.Format;

import javax.swing.ComboBoxEditor;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.ListCellRenderer;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class ToolTipSettingsPanel {
	/**
	 * Date patterns offered in the format combo for temporal fields. Being static, the same Format
	 * instances are shared by every panel.
	 */
	public static final Format[] dateFormats = new Format[] {
			new MyDateFormat("yyyy.MM.dd G 'at' HH:mm:ss z"),
			new MyDateFormat("EEE, MMM d, ''yy"),
			new MyDateFormat("h:mm a"),
			new MyDateFormat("hh 'o''clock' a, zzzz"),
			new MyDateFormat("K:mm a, z"),
			new MyDateFormat("yyyyy.MMMMM.dd GGG hh:mm aaa"),
			new MyDateFormat("EEE, d MMM yyyy HH:mm:ss Z"),
			new MyDateFormat("yyMMddHHmmssZ"), 
			new MyDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ"), };

	/**
	 * Decimal patterns offered for numeric fields; unlike the date list, each panel holds its own
	 * instances.
	 */
	private final Format[] decimalFormats = new Format[] {
			new MyDecimalFormat("#"),
			new MyDecimalFormat("#.##########"),
			new MyDecimalFormat("###0.00"), 
			new MyDecimalFormat("#%"),
			new MyDecimalFormat("$#.##") };
	private JPanel mainPanel;
    /**
     * Created as a JYSwitchButton in initOverrideButton, which must run before the layout code
     * sets its text and adds it.
     */
    JCheckBox overrideCheckBox;
    private JYComboBox fontComboBox;
    private ColorExComboBox foregroundComboBox;
    private JYComboBox renderingComboBox;
    private JComboBox formatComboBox;
    private JCheckBox showLabelCheckBox;
    private JYComboBox aggregationComboBox;
    private JButton resetButton;
    /**
     * Source of both per-field and default settings; setField reads from it on every call.
     */
    final CalculatedMTreeMapModel model;

	/**
	 * Settings currently bound to the panel, replaced on each setField call; the override listener
	 * and the reset button act on whatever it holds at that moment.
	 */
	TreeMapFieldSettings settings;

	/**
	 * The format combo's own renderer and editor, captured before any converter wrapper is
	 * installed, so each rebinding wraps these originals and not an earlier wrapper.
	 */
	ListCellRenderer defaultRenderer;
	ComboBoxEditor defaultEditor;

	/**
	 * Copies the settings' overrideDefaults value into the check box whenever that property
	 * changes, including changes made outside this panel; it is registered only for that one
	 * property.
	 */
	private PropertyChangeListener settingsListener = new PropertyChangeListener() {
		@Override
		public void propertyChange(PropertyChangeEvent evt) {
			overrideCheckBox.setSelected(settings.isOverrideDefaults());
		}
	};

    /**
     * Writes the check box state back into the bound settings; when settingsListener sets the box,
     * this fires too and writes the same value back.
     */
    private ChangeListener overrideCheckListener = new ChangeListener() {

        @Override
        public void stateChanged(ChangeEvent e) {
        	if (settings != null) {
        		// A setter that throws UnsupportedOperationException is ignored, and the box keeps
        		// the state it was switched to.
        		try {
        			settings.setOverrideDefaults(overrideCheckBox.isSelected());
        		} catch (UnsupportedOperationException ex) {
					// Ignore
				}
        	}
        }
    };

    public ToolTipSettingsPanel(CalculatedMTreeMapModel model) {
        this.model = model;

        // Every component is created here, so none of the calls below may move above this line.
        $$$setupUI$$$();

        overrideCheckBox.addChangeListener(overrideCheckListener);
        // Starts disabled; setFieldSettings enables it only for numeric or temporal field types.
        formatComboBox.setEnabled(false);

        // Editable so the user can type a pattern of their own; the converter editors turn that
        // text into a new format.
        formatComboBox.setEditable(true);

        // The font renderer, editor and popup each wrap what the combo already has, so they must
        // come after the combo exists and before its first model is set.
        fontComboBox.setRenderer(new FontComboBoxRenderer(fontComboBox.getRenderer()));
        fontComboBox.setEditor(new FontComboBoxEditor(
                fontComboBox.getEditor(), null, false));
        fontComboBox.setPopupComponent(new FontPopupPanel(fontComboBox));

		// Captured after the components exist but before setField(null), which may install
		// converter wrappers.
		defaultRenderer = formatComboBox.getRenderer();
		defaultEditor = formatComboBox.getEditor();

		mainPanel.setBorder(new TitledBorder(""));
        // Binds to the default settings with String as the type, hiding the override check box and
        // the reset button.
        setField(null);

		// Resets whichever settings object is bound when the button is clicked, not the one bound
		// at construction.
		resetButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				settings.reset();
			}
		});
    }

	/**
	 * A null field selects the model's default settings with String as the type; the override
	 * check box and the reset button are shown only when a field is given.
	 */
	public void setField(TreeMapField field) {
		overrideCheckBox.setVisible(field != null);
		resetButton.setVisible(field != null);
		if (field != null) {
			setFieldSettings(field.getType(), model.getSettings().getFieldSettings(field));
		} else {
			setFieldSettings(String.class, model.getSettings().getDefaultFieldSettings());
		}
	}

	/**
	 * Moves the overrideDefaults listener from the old settings to the new one, so the previous
	 * settings no longer drive the check box.
	 */
	private void setFieldSettings(Class type, final MTreeMapFieldSettings settings) {
		if (this.settings != null) {
			this.settings.removePropertyChangeListener("overrideDefaults", settingsListener);
		}
		this.settings = settings;
		if (settings != null) {
			settings.addPropertyChangeListener("overrideDefaults", settingsListener);
			overrideCheckBox.setSelected(settings.isOverrideDefaults());
		}
		// With null settings the box is disabled but keeps its last selected state.
		overrideCheckBox.setEnabled(settings != null);

		// Each combo gets a fresh model bound by property name to the new settings; an empty
		// choice array gives no fixed list, only the bound value, while aggregation choices come
		// from the factory.
		fontComboBox.setModel(new SingleSelectionComboBoxModel<Font>(new BeanSingleSelection<Font>(settings, "tooltipFont"), new Font[0]));
		renderingComboBox.setModel(new SingleSelectionComboBoxModel<EnhancedJLabel.Rendering>(new BeanSingleSelection<EnhancedJLabel.Rendering>(settings, "tooltipRendering"), EnhancedJLabel.Rendering.values()));
		fontComboBox.setModel(new SingleSelectionComboBoxModel<Font>(new BeanSingleSelection<Font>(settings, "tooltipFont"), new Font[0]));
		foregroundComboBox.setModel(new SingleSelectionComboBoxModel<Color>(new BeanSingleSelection<Color>(settings, "tooltipForeground"), new Color[0]));
		aggregationComboBox.setModel(new SingleSelectionComboBoxModel(new BeanSingleSelection(settings, "aggregation"), MAggregationFactory.getInstance().getAggregations()));

		// The field type decides the format choices: numeric types get the decimal patterns with
		// DecimalObjectConverter, temporal types the date patterns with DateObjectConverter.
		if (TypeUtils.isNumericType(type)) {
			DecimalObjectConverter converter = new DecimalObjectConverter();
			// The converter shows each Format as its pattern and turns typed text into a new
			// MyDecimalFormat, so typing "#,##0" stores a format built from that pattern.
			formatComboBox.setRenderer(new ConverterListCellRenderer(defaultRenderer, converter));
			formatComboBox.setEditor(new ConverterComboBoxEditor(defaultEditor, converter));
			formatComboBox.setModel(new SingleSelectionComboBoxModel<Format>(new BeanSingleSelection<Format>(settings, "format"), decimalFormats));
			formatComboBox.setEnabled(true);
		} else if (TypeUtils.isTemporalType(type)) {
			formatComboBox.setEnabled(true);
			DateObjectConverter converter = new DateObjectConverter();
			// Same wrapping as the numeric case, but typed text becomes a MyDateFormat.
			formatComboBox.setRenderer(new ConverterListCellRenderer(defaultRenderer, converter));
			formatComboBox.setEditor(new ConverterComboBoxEditor(defaultEditor, converter));
			formatComboBox.setModel(new SingleSelectionComboBoxModel<Format>(new BeanSingleSelection<Format>(settings, "format"), dateFormats));
			formatComboBox.setEnabled(true);
		} else {
			// Other types disable the combo and bind it to the current settings. The renderer and
			// editor from the previous numeric or temporal field stay installed.
			formatComboBox.setModel(new SingleSelectionComboBoxModel<Format>(new BeanSingleSelection<Format>(settings, "format"), new Format[0]));
			formatComboBox.setEnabled(false);
		}

		// The show-label check box is bound to the boolean "showLabel" property of the same
		// settings.
		showLabelCheckBox.setModel(new SingleSelectionButtonModel(new BeanSingleSelection<Boolean>(settings, "showLabel")));
	}

    public JPanel getMainPanel() {
        return mainPanel;
    }

	/**
	 * Must run before the layout code, which sets the text of this button and adds it to the
	 * panel.
	 */
	private void initOverrideButton() {
		overrideCheckBox = new JYSwitchButton();
	}

	/**
     * Creates the components of the panel and lays them out.
     *
     * @noinspection ALL
     */
    private void $$$setupUI$$$() {

    	initOverrideButton();
    	
        mainPanel = new JPanel();
        // Seven rows by two columns: row 0 holds the override and reset bar, 1 font and colour, 2
        // overflow rendering, 3 aggregation, 4 format, 5 show variable name, 6 a filler.
        mainPanel.setLayout(new GridLayoutManager(7, 2, new Insets(0, 0, 0, 0), -1, 2));
        final Spacer filler = new Spacer();
        // The filler in the last row takes the spare height so the settings rows stay packed at
        // the top.
        mainPanel.add(filler, new GridConstraints(6, 0, 1, 1, 0, 2, 1, 4, null, null, null, 0, false));
        final JLabel label1 = new JLabel();
        label1.setText("Overflow:");
        mainPanel.add(label1, new GridConstraints(2, 0, 1, 1, 8, 0, 1, 0, null, null, null, 0, false));
        renderingComboBox = new JYComboBox();
        mainPanel.add(renderingComboBox, new GridConstraints(2, 1, 1, 1, 8, 1, 5, 0, new Dimension(0, -1), new Dimension(0, -1), null, 0, false));
        final JLabel label2 = new JLabel();
        label2.setText("Format:");
        mainPanel.add(label2, new GridConstraints(4, 0, 1, 1, 8, 0, 0, 0, null, null, null, 0, false));
        formatComboBox = new JComboBox<Object>();
        mainPanel.add(formatComboBox, new GridConstraints(4, 1, 1, 1, 8, 1, 5, 0, new Dimension(0, -1), new Dimension(0, -1), null, 0, false));
        final JLabel label3 = new JLabel();
        label3.setText("Show variable name:");
        mainPanel.add(label3, new GridConstraints(5, 0, 1, 1, 8, 0, 0, 0, null, null, null, 0, false));
        showLabelCheckBox = new JCheckBox();
        showLabelCheckBox.setText("");
        mainPanel.add(showLabelCheckBox, new GridConstraints(5, 1, 1, 1, 8, 0, 3, 0, null, null, null, 0, false));
        final JLabel label4 = new JLabel();
        label4.setText("Aggregation:");
        mainPanel.add(label4, new GridConstraints(3, 0, 1, 1, 8, 0, 0, 0, null, null, null, 0, false));
        aggregationComboBox = new JYComboBox();
        mainPanel.add(aggregationComboBox, new GridConstraints(3, 1, 1, 1, 8, 1, 5, 0, new Dimension(0, -1), new Dimension(0, -1), null, 0, false));
        final JPanel panel1 = new JPanel();
        panel1.setLayout(new GridLayoutManager(1, 3, new Insets(0, 0, 0, 0), -1, -1));
        mainPanel.add(panel1, new GridConstraints(1, 0, 1, 2, 0, 3, 3, 3, null, null, null, 0, false));
        fontComboBox = new JYComboBox();
        fontComboBox.setEditable(true);
        panel1.add(fontComboBox, new GridConstraints(0, 1, 1, 1, 0, 1, 5, 3, new Dimension(0, -1), null, null, 0, false));
        foregroundComboBox = new ColorExComboBox();
        foregroundComboBox.setButtonVisible(false);
        foregroundComboBox.setColorValueVisible(false);
        foregroundComboBox.setToolTipText("Foreground");
        panel1.add(foregroundComboBox, new GridConstraints(0, 2, 1, 1, 8, 0, 0, 3, null, new Dimension(20, -1), null, 0, false));
        final JLabel label5 = new JLabel();
        // The icon is loaded from the classpath at this path; if it is missing, getResource
        // returns null and building the ImageIcon throws, so the panel cannot be constructed.
        label5.setIcon(new ImageIcon(getClass().getResource("/com/daltevex/application/treemap/v3/configuration/font24.png")));
        label5.setText("");
        label5.setToolTipText("Font");
        panel1.add(label5, new GridConstraints(0, 0, 1, 1, 8, 0, 0, 0, null, null, null, 0, false));
        final JPanel panel2 = new JPanel();
        panel2.setLayout(new GridLayoutManager(1, 3, new Insets(0, 0, 0, 0), -1, -1));
        mainPanel.add(panel2, new GridConstraints(0, 0, 1, 2, 0, 3, 3, 3, null, null, null, 0, false));
        overrideCheckBox.setText("Override Defaults");
        // Places the switch button made by initOverrideButton; the spacer in the next column
        // pushes the reset button to the right edge.
        panel2.add(overrideCheckBox, new GridConstraints(0, 0, 1, 1, 8, 0, 3, 0, null, null, null, 1, false));
        final Spacer buttonFiller = new Spacer();
        panel2.add(buttonFiller, new GridConstraints(0, 1, 1, 1, 0, 1, 4, 1, null, null, null, 0, false));
        resetButton = new JButton();
        resetButton.setEnabled(true);
        resetButton.setText("Reset");
        panel2.add(resetButton, new GridConstraints(0, 2, 1, 1, 0, 1, 3, 0, null, null, null, 1, false));
    }

	/**
     * @noinspection ALL
     */
    public JComponent $$$getRootComponent$$$() {
        return mainPanel;
    }

	/**
	 * Converter which converts {@link java.text.Format} into a pattern string (and do the reversed conversion). 
	 */
	static class DateObjectConverter implements ObjectConverter {
		@Override
		public String toString(Object object, ConverterContext context) {
			// Returns the pattern of either a decimal or a date format; any other object, or null,
			// gives null.
			if (object != null) {
				if (object instanceof MyDecimalFormat) {
					return ((MyDecimalFormat) object).getPattern();
				} else if (object instanceof MyDateFormat) {
					return ((MyDateFormat) object).getPattern();
				} else {
					return null;
				}
			}
			else {
				return null;
			}
		}

		@Override
		public boolean supportToString(Object object, ConverterContext context) {
			return true;
		}

		@Override
		public Object fromString(String  pattern, ConverterContext context) {
			// Typed text always becomes a MyDateFormat, so "yyyy-MM-dd" yields a new date format
			// with that pattern; null text gives null.
			return pattern != null ? new MyDateFormat(pattern) : null;
		}

		@Override
		public boolean supportFromString(String string, ConverterContext context) {
			return true;
		}
	};

	/**
	 * Converter which converts {@link java.text.Format} into a pattern string (and do the reversed conversion).
	 */
	static class DecimalObjectConverter implements ObjectConverter {
		@Override
		public String toString(Object object, ConverterContext context) {
			// Same pattern lookup as the date converter; only fromString differs.
			if (object != null) {
				if (object instanceof MyDecimalFormat) {
					return ((MyDecimalFormat) object).getPattern();
				} else if (object instanceof MyDateFormat) {
					return ((MyDateFormat) object).getPattern();
				} else {
					return null;
				}
			} else {
				return null;
			}
		}

		@Override
		public boolean supportToString(Object object, ConverterContext context) {
			return true;
		}

		@Override
		public Object fromString(String  pattern, ConverterContext context) {
			// Typed text always becomes a MyDecimalFormat, so "#%" yields a new percent-style
			// decimal format; null text gives null.
			return pattern != null ? new MyDecimalFormat(pattern) : null;
		}

		@Override
		public boolean supportFromString(String string, ConverterContext context) {
			return true;
		}
	};
}
