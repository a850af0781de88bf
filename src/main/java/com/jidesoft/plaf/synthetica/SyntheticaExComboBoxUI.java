/*
 * Adapts the Synthetica combo box UI to JIDE BaseComboBox. The popup, renderer and editor each
 * prefer a class named in UIManager defaults under the combo's key. Otherwise the popup becomes a
 * ComboBoxPopup, and the renderer and editor become JIDE wrappers around the Synthetica defaults.
 * The arrow button's visibility follows the buttonVisible property. Focus and arrow-key handling
 * are adjusted for the combo.
 */
package com.jidesoft.plaf.synthetica;

import com.jidesoft.combobox.BaseComboBox;
import com.jidesoft.combobox.PopupComponent;
import com.jidesoft.plaf.ExComboBoxUI;
import com.jidesoft.plaf.basic.GuardedFocusListener;
import com.jidesoft.plaf.basic.ComboBoxPopup;
import com.jidesoft.plaf.basic.DecoratedCellRenderer;
import com.jidesoft.plaf.basic.ComboEditorState;
import com.jidesoft.utils.ReflectionUtils;

import de.javasoft.plaf.synthetica.SyntheticaComboBoxUI;

import java.awt.event.FocusListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractButton;
import javax.swing.ComboBoxEditor;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.ListCellRenderer;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.ComboPopup;

public class SyntheticaExComboBoxUI extends SyntheticaComboBoxUI implements ExComboBoxUI, PropertyChangeListener {

    public static ComponentUI createUI(JComponent c) {
        return new SyntheticaExComboBoxUI();
    }

    protected BaseComboBox jideComboBox;

    @Override
    public void installUI(JComponent c) {
        // Set before super.installUI because the superclass calls the create hooks below during
        // installation, and each of them reads jideComboBox.
        if (c instanceof BaseComboBox) {
            jideComboBox = (BaseComboBox) c;
            jideComboBox.addPropertyChangeListener(this);
        }
        super.installUI(c);
    }

    @Override
    public void uninstallUI(JComponent c) {
        if (jideComboBox != null) {
            jideComboBox.removePropertyChangeListener(this);
        }
        super.uninstallUI(c);
    }

    public void propertyChange(PropertyChangeEvent evt) {
        String propertyName = evt.getPropertyName();
        // Only buttonVisible is handled, keeping the arrowButton stored by createArrowButton in
        // step with later changes.
        if ("buttonVisible".equals(propertyName)) {
            arrowButton.setVisible(jideComboBox.isButtonVisible());
        }
    }

    private JButton arrowButton;

    @Override
    protected JButton createArrowButton() {
        if (jideComboBox != null) {
            // A JButton supplied by the combo is used as is; any other AbstractButton, or none,
            // falls through to the Synthetica button.
            AbstractButton button = jideComboBox.getArrowButtonComponent();
            if (button instanceof JButton) {
                arrowButton = (JButton) button;
                arrowButton.setVisible(jideComboBox.isButtonVisible());
                return (JButton) button;
            }
        }

        JButton button = super.createArrowButton();
        arrowButton = button;
        arrowButton.setVisible(jideComboBox.isButtonVisible());
        // Copies the arrow button's doNotCancelPopup value onto the combo, so popup cancellation
        // treats presses on the combo like presses on the button.
        comboBox.putClientProperty("doNotCancelPopup", button.getClientProperty("doNotCancelPopup"));

        return button;
    }

    // The UIManager may name a custom class under the combo box's key; it is created by reflection.
    private ComboPopup loadCustomPopup() {
        Object popupProperty = UIManager.getDefaults().get(jideComboBox.getPopupClassKey());
        if (popupProperty instanceof String) {
            // The named class is built with a JComboBox constructor argument; a result that is not
            // a ComboPopup gives null, and createPopup then uses its default.
            Object popup = ReflectionUtils.createInstance((String) popupProperty, new Class[]{JComboBox.class}, new Object[]{jideComboBox});
            if (popup instanceof ComboPopup) {
                return (ComboPopup) popup;
            }
        }

        return null;
    }

    private ListCellRenderer loadCustomRenderer(ListCellRenderer oldRenderer) {
        Object rendererProperty = UIManager.getDefaults().get(jideComboBox.getRendererClassKey());
        if (rendererProperty instanceof String) {
            // The custom renderer's constructor receives the renderer it replaces plus the combo,
            // so it can delegate to the Synthetica renderer.
            Object renderer = ReflectionUtils.createInstance((String) rendererProperty, new Class[]{ListCellRenderer.class, BaseComboBox.class}, new Object[]{oldRenderer, jideComboBox});
            if (renderer instanceof ListCellRenderer) {
                return (ListCellRenderer) renderer;
            }
        }

        return null;
    }

    private ComboBoxEditor loadCustomEditor(ComboBoxEditor oldEditor) {
        Object editorProperty = UIManager.getDefaults().get(jideComboBox.getEditorClassKey());
        if (editorProperty instanceof String) {
            Object editor = ReflectionUtils.createInstance((String) editorProperty, new Class[]{ComboBoxEditor.class, BaseComboBox.class}, new Object[]{oldEditor, jideComboBox});
            if (editor instanceof ComboBoxEditor) {
                return (ComboBoxEditor) editor;
            }
        }

        return null;
    }

    @Override
    protected ComboPopup createPopup() {
        ComboPopup customPopup = loadCustomPopup();
        if (customPopup != null) {
            return customPopup;
        }
        // Default popup when no usable custom class is configured; getPopupList depends on this
        // type.
        return new ComboBoxPopup(jideComboBox);
    }

    @Override
    protected ListCellRenderer createRenderer() {
        // The Synthetica renderer is always created first, so either the custom renderer or
        // DecoratedCellRenderer gets it to wrap.
        ListCellRenderer renderer = super.createRenderer();

        ListCellRenderer customRenderer = loadCustomRenderer(renderer);
        if (customRenderer != null) {
            return customRenderer;
        }

        return new DecoratedCellRenderer(renderer, jideComboBox);
    }

    @Override
    protected ComboBoxEditor createEditor() {
        ComboBoxEditor editor = super.createEditor();

        ComboBoxEditor customEditor = loadCustomEditor(editor);
        if (customEditor != null) {
            return customEditor;
        }

        return new ComboEditorState(editor, jideComboBox);
    }

    public PopupComponent getPopupList() {
        // Requires the installed popup to be a ComboBoxPopup, as the default from createPopup is.
        return ((ComboBoxPopup) popup).getPopupPanel();
    }

    @Override
    protected void selectNextPossibleValue() {
        // to disable arrow key
        if (jideComboBox != null && (jideComboBox.getArrowKeyBehavior() == 1 || jideComboBox.getModel().getSize() == 0)) {
            jideComboBox.showPopup();
        }
        else {
            super.selectNextPossibleValue();
        }
    }

    @Override
    protected void configureEditor() {
        super.configureEditor();
        // Runs after super.configureEditor so the listeners it added are present; every editor
        // focus listener whose class name contains BasicComboBoxUI, including nested classes, is
        // removed.
        FocusListener[] focusListeners = editor.getFocusListeners();
        for (FocusListener focusListener : focusListeners) {
            if (focusListener.getClass().getName().indexOf("BasicComboBoxUI") != -1) {
                editor.removeFocusListener(focusListener);
            }
        }
    }

    @Override
    protected FocusListener createFocusListener() {
        // The Synthetica focus listener is wrapped with the combo in a GuardedFocusListener
        // instead of being used directly.
        return new GuardedFocusListener(jideComboBox, super.createFocusListener());
    }
}
