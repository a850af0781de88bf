package com.jidesoft.grid;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.io.File;
import java.math.BigDecimal;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Vector;

import javax.swing.CellEditor;
import javax.swing.DefaultCellEditor;
import javax.swing.JComponent;
import javax.swing.UIManager;
import javax.swing.table.TableCellEditor;

import com.jidesoft.utils.CacheMap;

/**
 * CellEditorManager keeps the registered cell editor factories, looked up by class and editor context.
 */
public class CellEditorManager {

    /**
     * Holds the registered values keyed by class and editor context, with DEFAULT_CONTEXT as the
     * default context.
     */
    private static CacheMap editorCache = new CacheMap(EditorContext.DEFAULT_CONTEXT);

    private static CellEditorFactory defaultFactory = new TextFieldEditorFactory();

    private static boolean installed = false;

    /**
     * True only while install runs. It lets the register calls made by install store their entries
     * without starting install again.
     */
    private static boolean installing = false;

    /**
     * The global flag to enable cell editors. When it's disabled, registering or creating an editor doesn't trigger
     * the installation of the predefined cell editors.
     */
    private static boolean enabled = true;

    /**
     * Registers a CellEditorFactory by its class name with EditorContext.DEFAULT_CONTEXT
     *
     * @param clazz   the class of the objects the factory is going to create
     * @param factory the factory to create the cell editor for specified class
     */
    public static void register(Class clazz, CellEditorFactory factory) {
        register(clazz, factory, EditorContext.DEFAULT_CONTEXT);
    }

    /**
     * Registers a CellEditorFactory by its class name and editor context. A null editor context means the default
     * editor context.
     *
     * @param clazz       the class of the objects the factory is going to create
     * @param factory     the factory to create the cell editor
     * @param editorClass the editor context for this factory
     */
    public static void register(Class clazz, CellEditorFactory factory, EditorContext editorClass) {
        // A null class is rejected before the context is defaulted.
        if (clazz == null) {
            throw new IllegalArgumentException("Parameter clazz cannot be null");
        }
        editorClass = editorClass == null ? EditorContext.DEFAULT_CONTEXT : editorClass;
        // When disabled, the entry is stored without installing the predefined editors.
        if (!isEnabled()) {
            editorCache.register(clazz, factory, editorClass);
            return;
        }
        // The first register call outside install installs the predefined editors before storing
        // its own entry. So a caller's entry is stored after the predefined one for the same class
        // and context.
        if (!CellEditorManager.installed) {
            if (!installing) {
                install();
            }
            else {
                // This is a nested call from install. Storing directly avoids recursing into
                // install.
                editorCache.register(clazz, factory, editorClass);
                return;
            }
        }

        editorCache.register(clazz, factory, editorClass);
    }

    /**
     * Creates CellEditor for the class.
     *
     * @param clazz the class of the object
     * @return the cell editor
     */
    public static CellEditor createEditor(Class clazz) {
        return createEditor(clazz, EditorContext.DEFAULT_CONTEXT);
    }

    /**
     * Creates CellEditor for the class specified with editor context.
     *
     * @param clazz         the class of the object
     * @param editorContext the editor context. A null editor context means the default editor context.
     * @return the cell editor
     */
    public static CellEditor createEditor(Class clazz, EditorContext editorContext) {
        // Installation happens on the first createEditor call when enabled. It is skipped during
        // install.
        if (isEnabled() && !CellEditorManager.installed) {
            if (!installing) {
                install();
            }
        }
        if (editorContext == null) {
            editorContext = EditorContext.DEFAULT_CONTEXT;
        }
        Object factory = editorCache.getRegisteredObject(clazz, editorContext);

        // A provider is asked for an existing editor first and falls back to create() when that is
        // null. Listeners are told of every editor handed out.
        if (factory != null && factory instanceof CellEditorProvider) {
            CellEditor editor = ((CellEditorProvider) factory).getCellEditor(editorContext);
            if (editor == null) {
                editor = ((CellEditorProvider) factory).create();
            }
            notifyListeners(editor);
            return editor;
        }

        // A factory yields a new editor on each call.
        if (factory != null && factory instanceof CellEditorFactory) {
            CellEditor editor = ((CellEditorFactory) factory).create();
            notifyListeners(editor);
            return editor;
        }

        // A registered CellEditor instance is returned as is, so every caller shares it. A null
        // lookup fails every instanceof check and reaches the branches below.
        if (factory instanceof CellEditor) {
            notifyListeners((CellEditor) factory);
            return (CellEditor) factory;
        }
        else if (editorContext.equals(EditorContext.DEFAULT_CONTEXT)) {
            return null;
        }
        else {
            // A non-default context falls back to the default context once. The recursion ends
            // there because the context is then DEFAULT_CONTEXT.
            return createEditor(clazz, EditorContext.DEFAULT_CONTEXT);
        }
    }

    /**
     * Calls updateUI on the default factory and on every cached value so they follow a
     * look-and-feel change.
     */
    public static void refresh() {
        updateUI2(defaultFactory);
        for (Object factory : editorCache.getValues()) {
            updateUI2(factory);
        }
    }

    /**
     * Only values that are components, DefaultCellEditors or TableCellEditors are updated; plain
     * factories are skipped.
     */
    private static void updateUI2(Object factory) {
        if (factory == null) {
            return;
        }
        Component component = null;
        if (factory instanceof Component) {
            component = (Component) factory;
        }
        if (factory instanceof DefaultCellEditor) {
            component = ((DefaultCellEditor) factory).getComponent();
        }
        else if (factory instanceof TableCellEditor) {
            // The table editor is asked for its component with a null table and value, row 0 and
            // column 0. Editors reached here must accept a null table.
            component = ((TableCellEditor) factory).getTableCellEditorComponent(null, null, false, 0, 0);
        }
        if (component == null) {
            return;
        }
        if (!(component instanceof JComponent)) {
            return;
        }
        ((JComponent) component).updateUI();
    }

    /**
     * Checks if the cell editors are enabled.
     *
     * @return true if enabled. Otherwise, false.
     */
    public static boolean isEnabled() {
        return enabled;
    }

    private static List listeners = new Vector();

    /**
     * Null entries are skipped. Every other entry must be a CellEditorListener, or the cast
     * throws.
     */
    private static void notifyListeners(CellEditor editor) {
        for (Object listener : listeners) {
            CellEditorListener listener2 = (CellEditorListener) listener;
            if (listener2 != null) {
                listener2.setEditor(editor);
            }
        }
    }

    /**
     * This method will install all the initial factories for popular Java classes. While the cell editors are
     * enabled, it is called the first time any of  {@link #register(Class, CellEditorFactory)} ,
     * {@link #register(Class, CellEditorFactory, EditorContext)} or {@link #createEditor(Class)} methods are called.
     */
    public static void install() {
        // Install is a no-op after the first completed run.
        if (CellEditorManager.installed) return;

        CellEditorManager.installing = true;
        // The finally block marks the install as done even if a registration throws. A partial
        // install is therefore never retried.
        try {
            // Added once, since a second install returns early. It triggers refresh on
            // look-and-feel changes.
            UIManager.addPropertyChangeListener(new LookAndFeelChangeListener());

            register(Number.class, new DecimalCellEditorFactory());
            register(Number.class, new TimeCellEditorFactory(), SpinnerCellEditor.SPINNER_KEY);

            register(Byte.class, new TextFieldCellEditorFactory());
            register(Byte.TYPE, new FormattedTextCellEditorFactory());

            register(Short.class, new PopupCellEditorFactory());
            register(Short.TYPE, new PopupListCellEditorFactory());

            register(Integer.class, new BoxedIntegerEditorFactory());
            register(Integer.TYPE, new PrimitiveIntegerEditorFactory());

            register(Long.class, new LongEditorFactory());
            register(Long.TYPE, new FontCellEditorFactory());

            register(Double.class, new ButtonCellEditorFactory());
            register(Double.TYPE, new ActionCellEditorFactory());

            register(Float.class, new TreeCellEditorFactory());
            register(Float.TYPE, new TableCellEditorFactory());

            register(Boolean.class, new CalendarCellEditorFactory());
            register(Boolean.TYPE, new PrimitiveBooleanComboFactory());

            // Entries under other contexts are stored alongside the default-context entry for the
            // same class.
            register(Boolean.class, new BooleanCheckBoxFactory(), BooleanCheckBoxEditor.checkBoxKey);
            register(Boolean.TYPE, new PrimitiveBooleanCheckBoxFactory(), BooleanCheckBoxEditor.checkBoxKey);

            register(File.class, new FileEditorFactory());
            register(File.class, new FileChooserEditorFactory(), FolderComboColumn.FOLDER_TYPE);
            register(Rectangle.class, new RectangleEditorFactory());
            register(Dimension.class, new DimensionEditorFactory());
            register(Point.class, new PointEditorFactory());
            register(Color.class, new ColorEditorFactory());
            register(Date.class, new DateEditorFactory());
            register(Date.class, new DateEditorWithFlagFactory(), DateTimeCellEditor.DATE_TIME);
            register(Calendar.class, new CalendarEditorFactory());
            register(Calendar.class, new CalendarEditorWithFlagFactory(), DateTimeCellEditor.DATE_TIME);
            register(Calendar.class, new CalendarSpinnerFactory(), MonthYearComboBoxEditor.MONTH_YEAR_TYPE);
            register(Insets.class, new InsetsEditorFactory());
            register(String.class, new StringEditorFactory());
            register(String.class, new StringFieldEditorFactory(), FontNameColumn.FONT_NAME_TYPE);
            register(String.class, new StringOptionEditorFactory(), MultilineCellEditor.MULTILINE_TYPE);
            register(String.class, new TextCellEditorFactory(), MultilineStringComboBoxEditor.MULTILINE_STRING_TYPE);
            register(String.class, new DateCellEditorFactory(), FileNameCellEditorFactory.FILE_NAME_TYPE);
            register(String.class, new NumberCellEditorFactory(), FolderNameComboColumn.FOLDER_NAME_TYPE);
            register(char[].class, new DoubleCellEditorFactory(), GridDefaults.CHAR_ARRAY_CONTEXT);
            register(String[].class, new ListCellEditorFactory());
            register(Font.class, new SpinnerCellEditorFactory());
            register(Double.class, new BooleanCellEditorFactory(), CalculatorProvider.calculatorType);
            register(Double.TYPE, new CheckBoxCellEditorFactory(), CalculatorProvider.calculatorType);
            register(Integer.class, new ComboBoxCellEditorFactory(), IntegerEditorType.CONTEXT);
            register(Integer.TYPE, new ListModelCellEditorFactory(), IntegerEditorType.CONTEXT);
            register(String.class, new ColorCellEditorFactory(), StringEditorType.CONTEXT);

            // one factory instance is shared by both registrations below
            FileCellEditorFactory fileCellEditorFactory = new FileCellEditorFactory();
            // int.class is the same class as Integer.TYPE. Primitive and boxed int share one
            // factory under this context.
            register(int.class, fileCellEditorFactory, IntegerEditorVariant.CONTEXT);
            register(Integer.class, fileCellEditorFactory, IntegerEditorVariant.CONTEXT);
            register(BigDecimal.class, new BigDecimalCellEditorFactory());

        }
        finally {
            CellEditorManager.installing = false;
            CellEditorManager.installed = true;
        }
    }
}
