/*
 * Shows the drop-down of an extended combo box. Popup type 0 uses a lightweight JidePopup placed
 * next to the combo, and any other type uses a dialog that is built, shown and disposed in one
 * call. The popup panel comes from the combo box and is reused until the combo reports that it
 * needs a new one. The JidePopup is created on each show and discarded on hide. Before each
 * display the panel's selection is synced from the editor item while the panel's item listeners
 * are detached, and hiding can record the size and horizontal offset that the next popup reuses.
 */
package com.jidesoft.plaf.basic;

import com.jidesoft.combobox.ComboBoxBase;
import com.jidesoft.combobox.ButtonProvider;
import com.jidesoft.combobox.ComboModelUtils;
import com.jidesoft.combobox.TableComboBox;
import com.jidesoft.combobox.PopupComponent;
import com.jidesoft.combobox.SelectableModel;
import com.jidesoft.dialog.PopupDialog;
import com.jidesoft.grid.ComboListPanel;
import com.jidesoft.popup.JidePopup;
import com.jidesoft.popup.JidePopupFactory;
import javax.swing.JScrollPane;
import com.jidesoft.swing.JideSwingUtilities;
import com.jidesoft.utils.JideSystemFlags;
import com.jidesoft.utils.PortingUtils;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.IllegalComponentStateException;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.ComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.border.LineBorder;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.plaf.basic.BasicComboPopup;

/**
 * A popup used by ExComboBox {@link ComboBoxBase}.
 */
@SuppressWarnings({"Duplicates"})
public class ComboBoxPopup extends BasicComboPopup implements PropertyChangeListener, PopupMenuListener {

    // Set only while showPopupDialog runs, and set back to null once the dialog is disposed.
    protected PopupDialog popupDialog;

    // A null value means no popup is showing. It is created in updatePopup and cleared by
    // hidePopupPanel and disposePopup, so each show after a hide builds a new popup.
    protected JidePopup popup;

    // Survives hide and show cycles. It is rebuilt only when it is null or when the combo's
    // needsNewPopupPanel returns true.
    protected PopupComponent popupPanel;

    // Installed on each newly created panel, and detached while the panel's selection is set from
    // the editor so that the sync does not reach it.
    private ItemListener panelItemListener;

    // Package-visible. This class only detaches and reattaches it around the dialog-path sync, and
    // clears it on dispose.
    ItemListener editorItemListener;

    // Created lazily by getPrimaryAction and afterwards kept in step with the combo's dialog
    // primary action through propertyChange.
    private Action primaryAction;

    // Created lazily by getSecondaryAction, which recopies the combo's secondary action properties
    // on every call.
    private Action secondaryAction;

    // Panel size remembered by hidePopupPanel when keep-previous-size is on, and handed to each
    // new popup in configurePopup. A height of -1 marks a height that should be recomputed.
    private Dimension popupSize = null;

    // Integer.MIN_VALUE means no offset has been recorded, so getPopupLocation right-aligns the
    // popup with the combo instead.
    private int popupXOffset = Integer.MIN_VALUE;
    // Holds the same object as comboBox, already cast, because the constructor rejects any other
    // type.
    protected ComboBoxBase exComboBox;

    /**
     * Creates a ExComboBoxPopup with all of the defaults of its superclass, except that the ExComboBox passed in must
     * be an instance of {@link ComboBoxBase} .
     *
     * @param comboBox the specified combo box
     */
    public ComboBoxPopup(JComboBox comboBox) {
        super(comboBox);

        // super(comboBox) has already run when this check rejects anything that is not a
        // ComboBoxBase, so subclasses must always pass one.
        if (!(this.comboBox instanceof ComboBoxBase)) {
            throw new IllegalArgumentException("The comboBox passed to ExComboBoxPopup must be an instance of ExComboBox");
        }
        exComboBox = (ComboBoxBase) this.comboBox;
        // Listens only for the combo's model property. The listener is given this popup so that a
        // model change can refresh it.
        this.exComboBox.addPropertyChangeListener("model", new ComboRefreshListener(this)); //NON-NLS
    }

    @Override
    public void show() {
        // With the flag set, the combo fires its will-become-visible event here, before any popup
        // or dialog exists.
        if (JideSystemFlags.isFirePopupEventOnShow()) {
            exComboBox.firePopupMenuWillBecomeVisible();
        }
        displayPopup();
    }

    protected void displayPopup() {
        // Popup type 0 takes the lightweight popup path. Every other value goes through the dialog
        // path.
        if (exComboBox.getPopupType() == 0) {
            preparePopup();
            return;
        }

        showPopupDialog();
    }

    private void preparePopup() {
        // Always asks for the popup to be shown, not only for the panel to be prepared.
        updatePopup(true);
    }

    // Ensures a popup panel exists, then, if showPopup is true, builds or reuses the popup, sizes
    // it, syncs its selection and shows it at the computed location.
    protected void updatePopup(boolean showPopup) {
        if (popupPanel == null || exComboBox.needsNewPopupPanel()) {
            disposePopup();
            popupPanel = exComboBox.createPopupComponent();
            // Publishes the current panel on the combo. disposePopup resets this property to null.
            exComboBox.putClientProperty("ExComboBox.popupPanel", popupPanel); // NON-NLS
            popupPanel.setLocale(exComboBox.getLocale());

            // restore the DO_NOT_CANCEL_POPUP property to new PopupPanel
            popupPanel.putClientProperty("doNotCancelPopup", comboBox.getClientProperty("doNotCancelPopup")); // NON-NLS
            if (exComboBox.isPopupResizableCornerSet()) {
                popupPanel.setResizableCorner(exComboBox.getPopupResizableCorner());
            }

            // The listener is given this popup and is attached at index 0. The border is applied
            // only to newly created panels.
            panelItemListener = new SelectionHideListener(this);
            popupPanel.setItemListener(panelItemListener, 0);

            applyPopupBorder(popupPanel);
        }

        // With showPopup false the method stops once the panel is ready, so no popup is created.
        if (!showPopup) {
            return;
        }

        // The popup is null on the first show and after every hide, so a fresh popup is created
        // and configured in those cases.
        boolean popupModelChanged = popup == null;
        if (popupModelChanged) {
            popup = createPopup();
            configurePopup(popup);
            popup.applyComponentOrientation(comboBox.getComponentOrientation());
        }
        else {
            // set the preferred size to null so that it won't interfere with the next calculation of the popup size.
            boolean changeToAutoResize = false;
            // The model may be wrapped, so it is unwrapped to look for a SelectableModel.
            ComboBoxModel model = ComboModelUtils.unwrapModel(exComboBox.getModel(), SelectableModel.class);
            // A popup that still exists has its preferred size cleared in two cases: the
            // selectable model has selection enabled and holds at least one selected object, or a
            // table combo's list panel has both auto-resize and auto-height enabled.
            if (model instanceof SelectableModel && ((SelectableModel) model).isSelectionEnabled()
                    && ((SelectableModel) model).getSelectedObjects().length > 0) {
                changeToAutoResize = true;
            }
            else if (exComboBox instanceof TableComboBox &&
                    ((TableComboBox) exComboBox).getListPanel() instanceof ComboListPanel
                    && ((ComboListPanel) ((TableComboBox) exComboBox).getListPanel()).isAutoResizeEnabled()
                    && ((ComboListPanel) ((TableComboBox) exComboBox).getListPanel()).isAutoHeightEnabled()) {
                changeToAutoResize = true;
            }
            if (changeToAutoResize) {
                popup.setPreferredSize(null);
            }
        }

        // the popup size is only computed again when the popup panel is pending update.
        boolean needAdjustSize = popupPanel.isPendingUpdate();
        if (needAdjustSize) {
            // if the preferred width of the popup panel is different from the combobox width,
            // reset the popup width but keep the height
            int preferredPopupWidth = popupPanel.getEffectivePreferredSize().width;
            if (preferredPopupWidth != getComboWidth()) {
                Border popupBorder = popup.getPopupBorder();
                int borderWidth = 0;
                if (popupBorder != null) {
                    Insets borderInsets = popupBorder.getBorderInsets(popupPanel);
                    borderWidth = borderInsets.left + borderInsets.right;
                }
                int popupWidth = Math.max(popupPanel.getEffectivePreferredSize().width, getComboWidth() - borderWidth);
                popupPanel.setPreferredSize(new Dimension(popupWidth, popupPanel.getPreferredSize().height));
            }
        }

        // Focus, resizability and selection are set up only when the popup is not already visible.
        if (!popup.isPopupVisible()) {
            if (popupPanel.getFocusComponent() != null) {
                popup.setDefaultFocusComponent(popupPanel.getFocusComponent());
            }
            // Focus returns to the owner on hide unless the popup is non-focusable and has no
            // default focus component.
            if (!popup.isFocusable() && popup.getDefaultFocusComponent() == null) {
                popup.setReturnFocusToOwner(false);
            }
            else {
                popup.setReturnFocusToOwner(true);
            }
            // Resizability follows the panel's getSizeFixed value. The same value later decides
            // whether a resize corner is set up.
            popup.setResizable(popupPanel.getSizeFixed());

            // Removing the listener keeps the item events raised by setSelectedObject from
            // reaching it. The finally block reattaches it even if setting the selection throws.
            popupPanel.removeItemListener(panelItemListener);
            try {
                popupPanel.setSelectedObject(comboBox.getEditor().getItem());
            }
            finally {
                popupPanel.setItemListener(panelItemListener, 0);
            }
        }

        // The location must be computed before showing, because it reads the panel's preferred
        // size, which the sizing step above may have changed.
        Point p = getPopupLocation();

        if (comboBox instanceof ComboBoxBase) {
            ((ComboBoxBase) comboBox).customizePopup(popup, popupPanel);
        }

        // Only an editable, enabled combo shows the popup without passing itself as the extra
        // argument. All other combos pass the combo box.
        if (comboBox.isEditable()) {
            if (comboBox.isEnabled()) {
                popup.showPopup(p.x, p.y);
            }
            else {
                popup.showPopup(p.x, p.y, comboBox);
            }
        }
        else {
            popup.showPopup(p.x, p.y, comboBox);
        }

        // Popup menu listeners called during showPopup may hide or dispose the popup, which nulls
        // these fields. These checks stop the remaining steps from running on null.
        if (popup == null) {
            System.err.println("Please check your popup menu listener. You code causes the popup be hidden immediately. Most likely you are trying to reset the model of ExComboBox.");
            return;
        }
        if (popupPanel == null) {
            System.err.println("Please check your popup menu listener. You code causes the popup be hidden immediately. Most likely you are trying to reset the model of ExComboBox.");
            return;
        }
        // The resize corner can only be set up after the popup has been shown.
        if (popupPanel.getSizeFixed()) {
            popup.setupResizeCorner(popupPanel.getResizableCorner());
        }
        // When the panel supplies a today button, it becomes the default button of the panel's
        // root pane, so Enter activates it.
        if (popupPanel instanceof ButtonProvider) {
            JButton todayButton = ((ButtonProvider) popupPanel).getTodayButton();
            if (todayButton != null) {
                popupPanel.getRootPane().setDefaultButton(todayButton);
            }
        }
    }

    // Called only when a new panel is created. Subclasses can override it to use another border or
    // none.
    protected void applyPopupBorder(PopupComponent popupPanel) {
        popupPanel.setBorder(popupBorder);
    }

    // Used both for sizing the panel and for right-aligning the popup, so overriding it changes
    // both.
    protected int getComboWidth() {
        return comboBox.getWidth();
    }

    /**
     * A default LineBorder to use with the popup panel.
     */
    public LineBorder popupBorder = new LineBorder(Color.BLACK, 1);

    /**
     * Configures the popup. This is called when a new popup is created.
     *
     * @param popup the popup
     */
    @SuppressWarnings({"UnusedDeclaration"})
    protected void configurePopup(JidePopup popup) {
        // The editor component is the popup's owner, and the combo box is added as an excluded
        // component.
        popup.setOwner(comboBox.getEditor().getEditorComponent());
        popup.addExcludedComponent(this.comboBox);
        popup.add(popupPanel);
        // Registers this object as the popup menu listener, which forwards each event to the
        // combo's listeners and to the combo itself. The listener is removed again on hide and on
        // dispose.
        popup.addPopupMenuListener(this);
        // Reapplies the size remembered at the last hide, which may carry a height of -1.
        if (popupSize != null) {
            popup.setPreferredPopupSize(popupSize);
        }
        if (comboBox instanceof ComboBoxBase) {
            popup.setKeepPreviousSize(((ComboBoxBase) comboBox).isKeepPreviousPopupSize());
        }
        popup.setBorder(BorderFactory.createEmptyBorder());
        // Marks the popup window as non-opaque only where non-opaque windows are supported.
        if (JideSystemFlags.supportsNonOpaqueWindow()) {
            popup.putClientProperty("windowOpaque", false);
        }
    }

    // Hides the popup, then detaches every listener and drops the panel, so the next updatePopup
    // or showPopupDialog builds a new panel.
    public void disposePopup() {
        if (isPopupShowing()) {
            hide();
        }
        if (popup != null) {
            popup.removePopupMenuListener(this);
            popup.removeAllExcludedComponents();
            popup = null;
        }
        // With no panel there are no panel listeners to detach and no client property to clear.
        if (popupPanel == null) {
            return;
        }
        if (panelItemListener != null) {
            popupPanel.removeItemListener(panelItemListener);
            panelItemListener = null;
        }
        if (editorItemListener != null) {
            popupPanel.removeItemListener(editorItemListener);
            editorItemListener = null;
        }
        popupPanel.removeAll();
        popupPanel = null;

        exComboBox.putClientProperty("ExComboBox.popupPanel", null); //NON-NLS
    }

    /**
     * Creates a popup from the {@link PopupManager} and configures it for use with the combo box.
     *
     * @return a newly created popup
     */
    protected JidePopup createPopup() {
        // Each call returns a new popup from the shared factory. It is attached, non-resizable
        // until updatePopup applies the panel's setting, and has an empty border.
        JidePopup popup = JidePopupFactory.getSharedInstance().createPopup();
        popup.setDetached(false);
        popup.setResizable(false);
        popup.putClientProperty("popupType", "comboBox");
        popup.setPopupBorder(BorderFactory.createEmptyBorder());
        return popup;
    }

    /**
     * Gets the location where the popup should be shown. This is the easiest way to override the default behavior of
     * popup location.
     *
     * @return the location of the popup.
     */
    @SuppressWarnings("UnusedDeclaration")
    protected Point getPopupLocation() {
        // Example: a combo on screen at (100,600) with width 200 and height 20, a panel preferred
        // size of 250x300, zero insets and no recorded offset. p starts at (100,620) and x becomes
        // 100-(250-200) = 50, so the right edges align. If the screen ends at 768, 620+300
        // overflows, so y becomes 620-300-20 = 300 and the popup ends at the combo's top.
        int borderWidth = 0;
        int borderHeight = 0;
        Border popupBorder = popup.getPopupBorder();
        if (popupBorder != null) {
            Insets borderInsets = popupBorder.getBorderInsets(popupPanel);
            borderWidth = borderInsets.left + borderInsets.right;
            borderHeight = borderInsets.top + borderInsets.bottom;
        }

        Point p;
        try {
            p = comboBox.getLocationOnScreen();
        }
        catch (IllegalArgumentException e) {
            p = comboBox.getLocation();
        }
        catch (IllegalComponentStateException e1) { // Occasionally the toolkit has not finished
            // realizing the native window when calling getLocationOnScreen
            p = comboBox.getLocation();
        }
        p.y += comboBox.getHeight();

        Dimension popupSize = popupPanel.getPreferredSize();
        // A recorded offset is added to x. Without one, x shifts left by the panel's extra width
        // so that the popup's right edge lines up with the combo.
        if (popupXOffset != Integer.MIN_VALUE) {
            p.x += popupXOffset;
        }
        else {
            p.x -= (popupSize.width - getComboWidth() + borderWidth);
        }

        int screenBottom = p.y + popupSize.height;
        Rectangle screenBounds = PortingUtils.getContainingScreenBounds(new Rectangle(p, popupSize), true);
        // The popup flips above the combo when its bottom would pass the containing screen's
        // bottom. The combo's popup position is set to 1 when flipped and 3 otherwise.
        if (screenBottom > screenBounds.y + screenBounds.height) {
            p.y -= popupSize.height;
            p.y -= (exComboBox.getHeight());
            p.y -= borderHeight;
            exComboBox.setPopupPosition(1);
        }
        else {
            exComboBox.setPopupPosition(3);
        }

        // Finally the rectangle is clamped into screen bounds, which may move it in either
        // direction.
        Rectangle adjusted = PortingUtils.containsInScreenBounds(exComboBox, new Rectangle(p, popupSize));
        p.x = adjusted.x;
        p.y = adjusted.y;
        return p;
    }

    // Dialog path: syncs the panel with the editor item, builds a dialog around the panel, fires
    // the popup events itself (since no JidePopup exists to fire them), shows the dialog, then
    // disposes it.
    private void showPopupDialog() {
        if (popupPanel == null || exComboBox.needsNewPopupPanel()) {
            disposePopup();
            popupPanel = exComboBox.createPopupComponent();
            exComboBox.putClientProperty("ExComboBox.popupPanel", popupPanel); // NON-NLS
            popupPanel.setLocale(exComboBox.getLocale());
        }
        // The editor listener is detached during the sync so that setSelectedObject does not
        // notify it, and is reattached afterward.
        if (editorItemListener != null) {
            popupPanel.removeItemListener(editorItemListener);
        }
        popupPanel.setSelectedObject(comboBox.getEditor().getItem());
        if (editorItemListener != null) {
            popupPanel.setItemListener(editorItemListener, 0);
        }
        if (popupDialog == null) {
            // A Frame owner gets the Frame constructor. Any other window is cast to Dialog.
            Window window = JideSwingUtilities.getWindowForComponent(comboBox);
            if (window instanceof Frame) {
                popupDialog = new ColorChooserDialog(this, (Frame) window, popupPanel.getDescription() == null ? "" : popupPanel.getDescription(), true, popupPanel, getPrimaryAction(), getSecondaryAction());
                popupDialog.applyComponentOrientation(comboBox.getComponentOrientation());
            }
            else {
                popupDialog = new ColorChooserDialog(this, (Dialog) window, popupPanel.getDescription() == null ? "" : popupPanel.getDescription(), true, popupPanel, getPrimaryAction(), getSecondaryAction());
                popupDialog.applyComponentOrientation(comboBox.getComponentOrientation());
            }
        }
        firePopupMenuWillBecomeVisible();
        popupDialog.setInitialFocusComponent(popupPanel.getFocusComponent());
        popupDialog.setResizable(popupPanel.getSizeFixed());
        // Saved state is restored before pack and the dialog is configured after pack, so
        // setLocationRelativeTo(null) centers the packed size on the screen before the combo
        // customizes it.
        restoreDialog(popupDialog);
        popupDialog.pack();
        configureDialog(popupDialog);
        popupDialog.setVisible(true);
        // A result of -1 is treated as a cancel and fires the canceled event before
        // will-become-invisible.
        if (popupDialog.getResult() == -1) {
            firePopupMenuCanceled();
        }
        firePopupMenuWillBecomeInvisible();
        popupDialog.dispose();
        // The dialog is dropped, so each call builds a new one with the current actions and panel
        // description.
        popupDialog = null;
    }

    // The combo's primary action is copied only when the wrapper is first created. Later changes
    // arrive through propertyChange. Removing the listener before adding it keeps exactly one
    // registration.
    protected Action getPrimaryAction() {
        if (primaryAction == null) {
            primaryAction = new EditorRepaintAction(this);
            if (comboBox instanceof ComboBoxBase) {
                Action action = ((ComboBoxBase) comboBox).getDialogPrimaryAction();
                if (action != null) {
                    copyActionProperties(action, primaryAction);
                    action.removePropertyChangeListener(this);
                    action.addPropertyChangeListener(this);
                }
            }
        }
        return primaryAction;
    }

    // Unlike the primary action, the properties are recopied on every call. The remove-then-add
    // pattern stops repeated calls from stacking listeners.
    protected Action getSecondaryAction() {
        if (secondaryAction == null) {
            secondaryAction = new DelegatingComboAction(this);
        }
        if (comboBox instanceof ComboBoxBase) {
            Action action = ((ComboBoxBase) comboBox).getDialogSecondaryAction();
            if (action != null) {
                copyActionProperties(action, secondaryAction);
                action.removePropertyChangeListener(this);
                action.addPropertyChangeListener(this);
            }
        }
        return secondaryAction;
    }

    // Mirrors property changes from the combo's current dialog actions onto the matching wrapper.
    // Events from any other source are ignored.
    public void propertyChange(PropertyChangeEvent evt) {
        Object source = evt.getSource();
        if (!(comboBox instanceof ComboBoxBase)) {
            return;
        }
        if (source == ((ComboBoxBase) comboBox).getDialogPrimaryAction()) {
            copyActionProperties((Action) source, primaryAction);
        }
        else if (source == ((ComboBoxBase) comboBox).getDialogSecondaryAction()) {
            copyActionProperties((Action) source, secondaryAction);
        }
    }

    // Copies the enabled state and the standard action keys. SELECTED_KEY and
    // DISPLAYED_MNEMONIC_INDEX_KEY are copied only when the flag allows, and NAME only when it is
    // non-null and non-empty, so the target otherwise keeps its own name.
    private void copyActionProperties(Action sourceAction, Action targetAction) {
        if (sourceAction == null) return;
        if (targetAction == null) return;

        targetAction.setEnabled(sourceAction.isEnabled());
        targetAction.putValue(Action.ACCELERATOR_KEY, sourceAction.getValue(Action.ACCELERATOR_KEY));
        targetAction.putValue(Action.ACTION_COMMAND_KEY, sourceAction.getValue(Action.ACTION_COMMAND_KEY));
        targetAction.putValue(Action.SHORT_DESCRIPTION, sourceAction.getValue(Action.SHORT_DESCRIPTION));
        targetAction.putValue(Action.LONG_DESCRIPTION, sourceAction.getValue(Action.LONG_DESCRIPTION));
        targetAction.putValue(Action.SMALL_ICON, sourceAction.getValue(Action.SMALL_ICON));
        targetAction.putValue(Action.MNEMONIC_KEY, sourceAction.getValue(Action.MNEMONIC_KEY));
        if (JideSystemFlags.isSelectedKeySupported()) {
            targetAction.putValue(Action.SELECTED_KEY, sourceAction.getValue(Action.SELECTED_KEY));
            targetAction.putValue(Action.DISPLAYED_MNEMONIC_INDEX_KEY, sourceAction.getValue(Action.DISPLAYED_MNEMONIC_INDEX_KEY));
        }
        targetAction.putValue(Action.LARGE_ICON_KEY, sourceAction.getValue(Action.LARGE_ICON_KEY));
        Object name = sourceAction.getValue(Action.NAME);
        if (name != null && !"".equals(name)) {
            targetAction.putValue(Action.NAME, name);
        }
    }

    // Centers the dialog on the screen, then lets the combo adjust it.
    protected void configureDialog(JDialog dialog) {
        dialog.setLocationRelativeTo(null);
        if (exComboBox != null) {
            exComboBox.customizeDialog(dialog);
        }
    }

    // Lets the combo reapply dialog state before the dialog is packed.
    protected void restoreDialog(JDialog dialog) {
        if (exComboBox != null) {
            exComboBox.restoreDialogState(dialog);
        }
    }

    public PopupComponent getPopupPanel() {
        return popupPanel;
    }

    @Override
    public void hide() {
        // Hides only if the popup is showing. hidePopupPanel(true) skips that check.
        hidePopupPanel(false);
    }

    @Override
    protected void togglePopup() {
        // Shows only when nothing is showing and the combo allows a popup. In every other case
        // hide is called, which does nothing if no popup is showing.
        if (!isPopupShowing() && exComboBox.isPopupAllowed()) {
            // release any pressed buttons of the combo box before showing the popup
            if (exComboBox.getPopupType() == 1) {
                Component[] components = exComboBox.getComponents();
                for (Component component : components) {
                    if (component instanceof AbstractButton) {
                        ((AbstractButton) component).getModel().setPressed(false);
                    }
                }
            }
            show();
            return;
        }
        hide();
    }

    // When keep-previous-size is on, records the horizontal offset and panel size. It then hides
    // the popup, resets the popup position to 3 and discards the popup, so the next show creates a
    // new one.
    public void hidePopupPanel(boolean always) {
        // With always set, the popup is hidden even when it is not reported as showing.
        if (!always && !isPopupShowing()) {
            return;
        }

        if (popup != null) {
            if (exComboBox.isKeepPreviousPopupSize()) {
                // remember the horizontal offset of the enclosing scroll container
                Point point = exComboBox.getLocation();
                SwingUtilities.convertPointToScreen(point, exComboBox.getParent());
                Container ancestor = popup.getParent();
                while (ancestor != null && !(ancestor instanceof JScrollPane)) {
                    ancestor = ancestor.getParent();
                }
                if (ancestor != null) {
                    popupXOffset = ancestor.getLocation().x - point.x;
                }
            }
            popup.hidePopup();
        }

        // Runs even when no popup exists, so the position always returns to 3.
        exComboBox.setPopupPosition(3);
        repaint();

        // The size can only be recorded and the listeners detached while a popup exists.
        if (popup == null) {
            return;
        }

        if (exComboBox.isKeepPreviousPopupSize()) {
            // The panel's size becomes the remembered size. Its height is set to -1 in the same
            // cases in which updatePopup clears the preferred size.
            popupSize = popupPanel.getSize();
            ComboBoxModel model = ComboModelUtils.unwrapModel(exComboBox.getModel(), SelectableModel.class);

            if (model instanceof SelectableModel && ((SelectableModel) model).isSelectionEnabled() &&
                    ((SelectableModel) model).getSelectedObjects().length > 0) {
                popupSize.height = -1;
            }
            else if (exComboBox instanceof TableComboBox && ((TableComboBox) exComboBox).getListPanel() instanceof ComboListPanel) {
                if (((ComboListPanel) ((TableComboBox) exComboBox).getListPanel()).isAutoResizeEnabled() && ((ComboListPanel) ((TableComboBox) exComboBox).getListPanel()).isAutoHeightEnabled()) {
                    popupSize.height = -1; // reset to automatic height
                }
            }
        }

        // Detaches this listener and the excluded components and empties the root pane before
        // dropping the popup.
        popup.removePopupMenuListener(this);
        popup.removeAllExcludedComponents();
        popup.getRootPane().removeAll();
        popup = null;
    }

    /**
     * Returns true if the popup list is currently visible (i.e. has been opened by the user, false otherwise. </p>
     *
     * @return true if the popup list is currently visible (i.e. has been opened by the user, false otherwise.
     */
    public boolean isPopupShowing() {
        // Without a popup nothing is showing, even if a dialog is open.
        if (popup == null) {
            return false;
        }

        return popup.isPopupVisible() ? true : false;
    }

    @Override
    public boolean isVisible() {
        // Maps the visibility check inherited from BasicComboPopup onto the popup's state.
        return isPopupShowing();
    }

    /**
     * @see javax.swing.event.PopupMenuListener#popupMenuWillBecomeVisible(javax.swing.event.PopupMenuEvent)
     */
    public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
        // Fires the will-become-visible event to listeners first, then notifies the combo.
        firePopupMenuWillBecomeVisible();
        exComboBox.onPopupMenuWillBecomeVisible();
    }

    /**
     * @see javax.swing.event.PopupMenuListener#popupMenuWillBecomeInvisible(javax.swing.event.PopupMenuEvent)
     */
    public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
        // Fires the will-become-invisible event to listeners first, then notifies the combo.
        firePopupMenuWillBecomeInvisible();
        exComboBox.onPopupMenuWillBecomeInvisible();
    }

    /**
     * @see javax.swing.event.PopupMenuListener#popupMenuCanceled(javax.swing.event.PopupMenuEvent)
     */
    public void popupMenuCanceled(PopupMenuEvent e) {
        // In reverse of the other two events, the combo is notified before the listeners.
        exComboBox.onPopupMenuCanceled(e);
        firePopupMenuCanceled();
    }

    @Override
    public Dimension getPreferredSize() {
        // Reports the popup's preferred size while one exists, and the inherited size otherwise.
        return popup == null ? super.getPreferredSize() : popup.getPreferredSize();
    }
}
