/*
 * Adapts Swing's basic combo box delegate to a ComboBoxBase. The popup, renderer and editor are
 * each first looked up as a class name in the UIManager defaults and built by reflection. When
 * that fails, a fixed class is used instead. The renderer and editor receive the superclass's
 * default either way. The arrow button follows the pane's buttonVisible property.
 * BasicComboBoxUI's focus listeners are removed from the editor, and the focus listener is wrapped
 * in a guard.
 */
package com.jidesoft.plaf.basic;

import com.jidesoft.combobox.ComboBoxBase;
import com.jidesoft.combobox.PopupComponent;
import com.jidesoft.plaf.ExComboBoxUI;
import com.jidesoft.utils.ReflectionUtils;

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
import javax.swing.plaf.basic.BasicComboBoxUI;
import javax.swing.plaf.basic.ComboPopup;

public class BasicExComboBoxUI extends BasicComboBoxUI implements ExComboBoxUI, PropertyChangeListener {
    private JButton arrowButton;
    protected ComboBoxBase comboBox;

    public static ComponentUI createUI(JComponent c) {
        return new BasicExComboBoxUI();
    }

    @Override
    public void installUI(JComponent c) {
        // Set before super.installUI, because that call builds the arrow button, renderer, editor
        // and popup through the overrides below, which read this field; a component that is not a
        // ComboBoxBase leaves it null.
        if (c instanceof ComboBoxBase) {
            comboBox = (ComboBoxBase) c;
            comboBox.addPropertyChangeListener(this);
        }
        super.installUI(c);
    }

    @Override
    public void uninstallUI(JComponent c) {
        // Null when installUI received a component that is not a ComboBoxBase, so no listener was
        // added.
        if (comboBox != null) {
            comboBox.removePropertyChangeListener(this);
        }
        super.uninstallUI(c);
    }

    public void propertyChange(PropertyChangeEvent evt) {
        // Only buttonVisible changes are acted on; all other property events are ignored.
        if ("buttonVisible".equals(evt.getPropertyName())) {
            arrowButton.setVisible(comboBox.isButtonVisible());
        }
    }

    @Override
    protected JButton createArrowButton() {
        // Prefers the button the pane builds itself; a null result or a non-JButton falls through
        // to the standard arrow.
        if (comboBox != null) {
            final AbstractButton actionButton = comboBox.createButtonComponent();
            if (actionButton instanceof JButton) {
                arrowButton = (JButton) actionButton;
                arrowButton.setVisible(comboBox.isButtonVisible());
                return (JButton) actionButton;
            }
        }

        JButton button = super.createArrowButton();
        // super.comboBox is the superclass's JComboBox field, hidden by this class's ComboBoxBase
        // field of the same name; the standard button's doNotCancelPopup value is copied onto it.
        super.comboBox.putClientProperty("doNotCancelPopup", button.getClientProperty("doNotCancelPopup"));
        arrowButton = button;
        arrowButton.setVisible(comboBox.isButtonVisible());
        return button;
    }

    private ComboPopup createCustomPopup() {
        // The class name comes from the pane's popup key and needs a (JComboBox) constructor;
        // returning null makes createPopup use its fallback.
        Object popupType = UIManager.getDefaults().get(comboBox.getPopupUIClassKey());
        if (!(popupType instanceof String)) {
            return null;
        }
        Object popup = ReflectionUtils.createInstance((String) popupType, new Class[]{JComboBox.class}, new Object[]{comboBox});
        if (!(popup instanceof ComboPopup)) {
            return null;
        }

        return (ComboPopup) popup;
    }

    private ListCellRenderer createCustomRenderer(ListCellRenderer defaultRenderer) {
        Object rendererType = UIManager.getDefaults().get(comboBox.getRendererUIClassKey());
        if (!(rendererType instanceof String)) {
            return null;
        }

        // The renderer class needs a (ListCellRenderer, ComboBoxBase) constructor. Either way, the
        // default renderer ends up wrapped.
        Object renderer = ReflectionUtils.createInstance((String) rendererType, new Class[]{ListCellRenderer.class, ComboBoxBase.class}, new Object[]{defaultRenderer, comboBox});
        if (!(renderer instanceof ListCellRenderer)) {
            return null;
        }

        return (ListCellRenderer) renderer;
    }

    private ComboBoxEditor createCustomEditor(ComboBoxEditor defaultEditor) {
        // Same lookup as the renderer, but with the editor key and a (ComboBoxEditor,
        // ComboBoxBase) constructor.
        Object editorType = UIManager.getDefaults().get(comboBox.getEditorUIClassKey());
        if (!(editorType instanceof String)) {
            return null;
        }

        Object editor = ReflectionUtils.createInstance((String) editorType, new Class[]{ComboBoxEditor.class, ComboBoxBase.class}, new Object[]{defaultEditor, comboBox});
        if (!(editor instanceof ComboBoxEditor)) {
            return null;
        }

        return (ComboBoxEditor) editor;
    }

    @Override
    protected ComboPopup createPopup() {
        ComboPopup popup = createCustomPopup();
        if (popup == null) {
            popup = new ComboBoxPopup(comboBox);
        }

        return popup;
    }

    @Override
    protected ListCellRenderer createRenderer() {
        ListCellRenderer defaultRenderer = super.createRenderer();
        ListCellRenderer customRenderer = createCustomRenderer(defaultRenderer);
        if (customRenderer == null) {
            customRenderer = new DecoratedCellRenderer(defaultRenderer, comboBox);
        }
        return customRenderer;
    }

    @Override
    protected ComboBoxEditor createEditor() {
        ComboBoxEditor defaultEditor = super.createEditor();
        ComboBoxEditor editor = createCustomEditor(defaultEditor);
        if (editor == null) {
            editor = new ComboEditorState(defaultEditor, comboBox);
        }
        return editor;
    }

    @Override
    protected void selectNextPossibleValue() {
        if (this.comboBox != null) {
            // Popup mode 1 or an empty model opens the popup instead of moving to the next item.
            if (this.comboBox.getPopupMode() == 1 ||
                    this.comboBox.getModel().getSize() == 0) {
                comboBox.showPopup();
                return;
            }
        }
        super.selectNextPossibleValue();
    }

    public PopupComponent getPopupModel() {
        // Assumes the installed popup is a ComboBoxPopup, as createPopup's fallback is; a custom
        // popup of another class makes this cast throw.
        ComboBoxPopup comboBoxPopup = (ComboBoxPopup) popup;
        return comboBoxPopup.getPopupPanel();
    }

    @Override
    protected void configureEditor() {
        super.configureEditor();
        // Runs after super.configureEditor so the listeners it added are present; nested classes
        // of BasicComboBoxUI carry that name in their class name, so the match finds them.
        FocusListener[] focusListeners = editor.getFocusListeners();
        for (FocusListener focusListener : focusListeners) {
            if (focusListener.getClass().getName().indexOf("BasicComboBoxUI") != -1) {
                editor.removeFocusListener(focusListener);
            }
        }
    }

    @Override
    protected FocusListener createFocusListener() {
        // Wraps the superclass listener in a GuardedFocusListener tied to the pane.
        return new GuardedFocusListener(comboBox, super.createFocusListener());
    }

}
