/*
 * Provides a Metal look-and-feel UI for a ComboBoxBase. installUI records the component before the
 * superclass install runs. That install calls the overridden factory methods, which build the
 * arrow button, popup, renderer and editor. Each of the last three looks up a class name in the
 * UIManager defaults under a key the component supplies and creates it reflectively. If that
 * yields nothing usable, the factory falls back to a built-in type. Keyboard selection and the
 * editor's focus listeners are also adjusted.
 */
package com.jidesoft.plaf.metal;

import com.jidesoft.combobox.ComboBoxBase;
import com.jidesoft.combobox.PopupComponent;
import com.jidesoft.plaf.ExComboBoxUI;
import com.jidesoft.plaf.basic.ComboBoxPopup;
import com.jidesoft.plaf.basic.ComboEditorState;
import com.jidesoft.plaf.basic.DecoratedCellRenderer;
import com.jidesoft.plaf.basic.GuardedFocusListener;
import com.jidesoft.utils.ReflectionUtils;

import java.awt.event.FocusListener;

import javax.swing.AbstractButton;
import javax.swing.ComboBoxEditor;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.ListCellRenderer;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.ComboPopup;
import javax.swing.plaf.metal.MetalComboBoxUI;

public class MetalExComboBoxUI extends MetalComboBoxUI implements ExComboBoxUI {

    /**
     * Stays null when this UI is installed on a component that is not a ComboBoxBase;
     * createArrowButton and selectNextPossibleValue check for that case.
     */
    protected ComboBoxBase jideComboBox;

    /**
     * creates UI
     *
     * @param c the component
     * @return the UI
     */
    public static ComponentUI createUI(JComponent c) {
        return new MetalExComboBoxUI();
    }

    /**
     * {@inheritDoc}
     *
     * @param c the component to install UI
     */
    @Override
    public void installUI(JComponent c) {
        // Must be assigned before super.installUI, because the superclass install calls the create
        // methods below, which read this field.
        if (c instanceof ComboBoxBase) {
            jideComboBox = (ComboBoxBase) c;
        }
        super.installUI(c);
    }

    /**
     * Creates an button which will be used as the control to show or hide the popup portion of the combo box.
     *
     * @return a button which represents the popup control.
     */
    @Override
    protected JButton createArrowButton() {
        // A button supplied by the component is used only if it is a JButton; any other
        // AbstractButton falls through to the default Metal button.
        if (jideComboBox != null) {
            AbstractButton button = jideComboBox.getArrowButton();
            if (button instanceof JButton) {
                return (JButton) button;
            }
        }
        JButton button = super.createArrowButton();
        // Copies the default button's "doNotCancelPopup" client property onto the combo box
        // itself.
        comboBox.putClientProperty("doNotCancelPopup", button.getClientProperty(
                "doNotCancelPopup"));
        return button;
    }

    private ComboPopup loadPopup() {
        // Only a String value is used as a class name; any other value, including an absent key,
        // returns null so createPopup falls back to ComboBoxPopup.
        Object o = UIManager.getDefaults().get(jideComboBox.getPopupClassKey());
        if (o instanceof String) {
            o = ReflectionUtils.createInstance((String) o, new Class[]{JComboBox.class}, new Object[]{jideComboBox});
        }
        else {
            return null;
        }
        // The created object is accepted only if it is a ComboPopup; anything else also returns
        // null.
        if (o instanceof ComboPopup) {
            return (ComboPopup) o;
        }
        else {
            return null;
        }
    }

    private ListCellRenderer loadRenderer(ListCellRenderer renderer) {
        Object o = UIManager.getDefaults().get(jideComboBox.getRendererClassKey());
        if (o instanceof String) {
            // The custom class is built with the superclass renderer and the combo box, so it can
            // wrap the default renderer.
            o = ReflectionUtils.createInstance((String) o, new Class[]{ListCellRenderer.class, ComboBoxBase.class}, new Object[]{renderer, jideComboBox});
        }
        else {
            return null;
        }
        if (o instanceof ListCellRenderer) {
            return (ListCellRenderer) o;
        }
        else {
            return null;
        }
    }

    private ComboBoxEditor loadEditor(ComboBoxEditor editor) {
        Object o = UIManager.getDefaults().get(jideComboBox.getEditorClassKey());
        if (o instanceof String) {
            // Same lookup as loadRenderer, but the custom editor receives the superclass editor
            // and the combo box.
            o = ReflectionUtils.createInstance((String) o, new Class[]{ComboBoxEditor.class, ComboBoxBase.class}, new Object[]{editor, jideComboBox});
        }
        else {
            return null;
        }
        if (o instanceof ComboBoxEditor) {
            return (ComboBoxEditor) o;
        }
        else {
            return null;
        }
    }

    /**
     * {@inheritDoc}
     *
     * @return the popup
     */
    @Override
    protected ComboPopup createPopup() {
        ComboPopup popup = loadPopup();
        if (popup != null) {
            return popup;
        }
        return new ComboBoxPopup(jideComboBox);
    }

    /**
     * {@inheritDoc}
     *
     * @return the ListCellRenderer
     */
    @Override
    protected ListCellRenderer createRenderer() {
        // The base renderer is created first so that both the custom renderer and
        // DecoratedCellRenderer can wrap it.
        ListCellRenderer renderer = super.createRenderer();
        ListCellRenderer jideRenderer = loadRenderer(renderer);
        if (jideRenderer != null) {
            return jideRenderer;
        }
        return new DecoratedCellRenderer(renderer, jideComboBox);
    }

    @Override
    protected ComboBoxEditor createEditor() {
        ComboBoxEditor editor = super.createEditor();
        ComboBoxEditor jideEditor = loadEditor(editor);
        if (jideEditor != null) {
            return jideEditor;
        }
        return new ComboEditorState(editor, jideComboBox);
    }

    @Override
    public PopupComponent getPopupModel() {
        // The cast requires the popup to be a ComboBoxPopup. A custom popup of another type from
        // loadPopup makes this throw ClassCastException.
        return ((ComboBoxPopup) popup).getPopupPanel();
    }

    @Override
    protected void selectNextPossibleValue() {
        if (jideComboBox != null) {
            // In popup mode 1, or when the model is empty, the key opens the popup instead of
            // moving the selection.
            if (jideComboBox.getPopupMode() == 1) {
                jideComboBox.showPopup();
                return;
            }
            else if (jideComboBox.getModel().getSize() == 0) {
                jideComboBox.showPopup();
                return;
            }
        }
        super.selectNextPossibleValue();
    }

    @Override
    public void configureEditor() {
        super.configureEditor();
        FocusListener[] listeners = editor.getFocusListeners();
        // drop the focus listeners installed by BasicComboBoxUI on the editor
        for (FocusListener l : listeners) {
            // Matching by substring also catches nested classes such as BasicComboBoxUI$Handler.
            // All other focus listeners on the editor are kept.
            if (l.getClass().getName().indexOf("BasicComboBoxUI") != -1) {
                editor.removeFocusListener(l);
            }
        }
    }

    @Override
    protected FocusListener createFocusListener() {
        // Wraps the superclass focus listener together with the combo box rather than returning it
        // directly.
        return new GuardedFocusListener(jideComboBox, super.createFocusListener());
    }
}
