package com.jidesoft.grid;

import java.awt.Color;
import java.awt.Component;
import java.util.List;
import java.util.Vector;

import javax.swing.DefaultCellEditor;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;

import com.jidesoft.utils.CacheMap;

public class TableCellRendererManager {

    /**
     * Renderers are keyed by data class and editor context.
     */
    private static CacheMap rendererMap = new CacheMap(EditorContext.defaultEditorContext);

    private static void updateComponentUI(Object renderer) {
        if (renderer == null) {
            return;
        }
        Component comp = null;
        if (renderer instanceof Component) {
            comp = ((Component) renderer);
        }
        // For a DefaultCellEditor the wrapped component is refreshed instead of the editor itself.
        // Values that are not JComponents are skipped.
        if (renderer instanceof DefaultCellEditor) {
            comp = ((DefaultCellEditor) renderer).getComponent();
        }
        if (comp == null) {
            return;
        }
        if (comp instanceof JComponent) {
            ((JComponent) comp).updateUI();
        }
    }

    /**
     * Registers a renderer for the default context. A <code>null</code> will be accepted as renderer object.
     *
     * @param clazz    the data class.
     * @param renderer the renderer.
     */
    public static void registerRenderer(Class clazz, TableCellRenderer renderer) {
        registerRenderer(clazz, renderer, EditorContext.defaultEditorContext);
    }

    /**
     * Registers a renderer for a certain context. A <code>null</code> will be accepted as renderer object.
     *
     * @param clazz    the data class.
     * @param renderer the renderer.
     * @param context  the editor context. If null, the default context is used.
     */
    public static void registerRenderer(Class clazz, TableCellRenderer renderer, EditorContext context) {
        if (clazz == null) {
            throw new IllegalArgumentException("Parameter clazz cannot be null");
        }
        if (context == null) {
            context = EditorContext.defaultEditorContext;
        }
        // The installing flag stops recursion. installDefaultRenderers calls registerRenderer, and
        // installed only becomes true in its finally block.
        if (isEnabled() && !installed && !installing) {
            installDefaultRenderers();
        }
        rendererMap.register(clazz, renderer, context);
    }

    /**
     * Gets the registered renderer for the given data class and a given context.
     * <p/>
     * If no renderer is found for the context, the default context will be used. When it still can't find
     * anything, null will be returned.
     *
     * @param clazz   the data class.
     * @param context the context.
     * @return the object renderer.
     */
    public static TableCellRenderer getRenderer(Class clazz, EditorContext context) {
        if (isEnabled() && !installed && !installing) {
            installDefaultRenderers();
        }
        if (context == null) {
            context = EditorContext.defaultEditorContext;
        }
        // A null or non-renderer entry counts as not found, so a non-default context falls back to
        // the default context. The recursion ends there, because the default context returns
        // either a renderer or null.
        Object renderer = rendererMap.getRegisteredObject(clazz, context);
        if (renderer != null && renderer instanceof TableCellRenderer) {
            // Listeners are notified on every successful lookup, not only when a registration
            // changes.
            fireRendererChanged((TableCellRenderer) renderer);
            return (TableCellRenderer) renderer;
        }
        else if (context.equals(EditorContext.defaultEditorContext)) {
            return null;
        }
        else {
            return getRenderer(clazz, EditorContext.defaultEditorContext);
        }
    }

    private static TableCellRenderer defaultRenderer = new DefaultTableCellRenderer();

    private static boolean installed = false;

    private static boolean installing = false;

    private static boolean enabled = true;

    /**
     * Refreshes the UI of all registered renderers.
     */
    public static void refreshRenderers() {
        // defaultRenderer is not in the registry, so it is refreshed separately.
        updateComponentUI(defaultRenderer);

        for (Object o : rendererMap.getValues()) {
            updateComponentUI(o);
        }
    }

    /**
     * Checks if this table cell renderer manager is enabled or not. When enabled, the default renderers are
     * installed lazily.
     *
     * @return true if this table cell renderer manager is enabled. Otherwise, false.
     */
    public static boolean isEnabled() {
        return enabled;
    }

    private static List listeners = new Vector();

    private static void fireRendererChanged(TableCellRenderer renderer) {
        // Null entries in the listener list are skipped.
        for (RendererListener l : (List<RendererListener>) listeners) {
            if (l != null) {
                l.rendererChanged(renderer);
            }
        }
    }

    /**
     * Installs default renderers for certain editor contexts. This method is called lazily by registerRenderer
     * and getRenderer and does nothing once the default renderers are installed.
     */
    public static void installDefaultRenderers() {
        if (installed) {
            return;
        }
        // installed is set in finally, so an exception part way through still marks installation
        // as done and it is never attempted again. The look-and-feel listener is therefore added
        // only once.
        installing = true;
        try {
            UIManager.addPropertyChangeListener(new LookAndFeelListener());

            ObjectCellRenderer objectCellRenderer = new ObjectCellRenderer();
            registerRenderer(Object.class, objectCellRenderer, EditorContext.objectEditorContext);

            ContextSensitiveCellRenderer contextSensitiveCellRenderer = new ContextSensitiveCellRenderer();

            // Registrations without a context go to the default context. The same renderer
            // instance is shared across several classes and contexts.
            registerRenderer(Object.class, contextSensitiveCellRenderer);
            registerRenderer(String.class, contextSensitiveCellRenderer);
            registerRenderer(String.class, contextSensitiveCellRenderer, FontNameColumn.FONT_NAME_TYPE);

            registerRenderer(Object.class, new MultilineCellRenderer(), MultilineCellRenderer.MULTILINE_TYPE);
            registerRenderer(Object.class, new MultilineStringRenderer(), MultilineStringRenderer.MULTILINE_STRING_TYPE);
            CheckBoxCellRenderer checkBoxCellRenderer = new CheckBoxCellRenderer();
            registerRenderer(Object.class, checkBoxCellRenderer, CheckBoxCellRenderer.CHECK_BOX_TYPE);
            CheckBoxCellRenderer checkBoxNoBorderCellRenderer = new CheckBoxCellRenderer();
            checkBoxNoBorderCellRenderer.setCellBorderVisible(false);
            registerRenderer(Object.class, checkBoxNoBorderCellRenderer, CheckBoxCellRenderer.CHECK_BOX_NO_BORDER_TYPE);

            NumberCellRenderer numberCellRenderer = new NumberCellRenderer();
            registerRenderer(Number.class, numberCellRenderer);
            registerRenderer(int.class, numberCellRenderer);
            registerRenderer(double.class, numberCellRenderer);
            registerRenderer(float.class, numberCellRenderer);
            registerRenderer(short.class, numberCellRenderer);
            registerRenderer(long.class, numberCellRenderer);
            registerRenderer(Color.class, new ColorCellRenderer());
            BooleanCellRenderer booleanCellRenderer = new BooleanCellRenderer();
            registerRenderer(Boolean.class, booleanCellRenderer, BooleanCellRenderer.defaultEditorContext);
            registerRenderer(boolean.class, booleanCellRenderer, BooleanCellRenderer.defaultEditorContext); // primitive type
            registerRenderer(Icon.class, new IconCellRenderer());
            registerRenderer(char[].class, new PasswordCellRenderer(), PasswordCellRenderer.defaultRenderer);
            IntegerCellRenderer integerCellRenderer = new IntegerCellRenderer();
            // int.class already maps to numberCellRenderer in the default context. This adds a
            // separate entry under the integer context without replacing it.
            registerRenderer(int.class, integerCellRenderer, IntegerCellRenderer.INTEGER_TYPE);
            registerRenderer(Integer.class, integerCellRenderer, IntegerCellRenderer.INTEGER_TYPE);
        }
        finally {
            installing = false;
            installed = true;
        }
    }
}
