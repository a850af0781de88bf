/*
 * Builds a dialog's button row from a DialogOptions model. The constructor binds layout properties
 * from resources, then createButtons turns each ordered option into a button and an Action, places
 * the button in a role chosen by its position, and records the action in a map keyed by role.
 * Button actions report a press by calling setSelected, which fires a Selected property change so
 * listeners learn the chosen option. The same map serves getAction and invokeAction, which is how
 * CancelAction and HelpActionListener reach actions after construction.
 */
package com.jidesoft.application2;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.UIManager;

import com.jidesoft.application.BeanPropertyBinder;
import com.jidesoft.application.ResourceBindingException;
import com.jidesoft.application.ResourceBundleManager;
import com.jidesoft.dialog.ButtonPanel;
import com.jidesoft.dialog.PopupDialog;
import com.jidesoft.utils.JideSystemFlags;

/**
 * Panel to display the buttons of a dialog.
 */
public class DialogButtonPanel extends ButtonPanel {
    private DialogOptions model;
    /**
     * Maps a role key (AFFIRMATIVE, NO, CANCEL, HELP, or an option's own text for the fifth and
     * later options) to its Action; only createButtons fills it.
     */
    private Map actions;
    private JButton defaultButton;
    /**
     * Last value passed to setSelected; null at start.
     */
    private String selected;
    private boolean showIcons;

    public DialogButtonPanel(DialogOptions model, boolean showIcons) {
        this.model = model;
        this.showIcons = showIcons;
        actions = new HashMap();
        try {
            // Binding runs before createButtons because the bound properties include the button
            // orders that applyButtonOrder swaps; a binding failure is rethrown unchecked, so
            // construction fails.
            ResourceBundleManager.bindObject(this, new BeanPropertyBinder(new String[]{"alignment", "buttonGap", "groupGap", "oppositeButtonOrder", "buttonOrder"}));
        }
        catch (ResourceBindingException e) {
            throw  new RuntimeException(e);
        }
        createButtons();
    }

    void createButtons() {
        String okText = DialogOptions.getLocalizedText("ok");
        String yesText = DialogOptions.getLocalizedText("yes");
        String noText = DialogOptions.getLocalizedText("no");
        String cancelText = DialogOptions.getLocalizedText("cancel");
        model.getOptionText("CANCEL");

        // This is the same option array that getMnemonics builds, so mnemonics[i] belongs to
        // buttonTypes[i].
        String[] buttonTypes = (String[]) model.getOrderedOptions().toArray(new String[0]);

        boolean buttonOrder = JideSystemFlags.isOppositeButtonOrder();
        // The bound orders are swapped only when the system flag asks for the opposite order.
        applyButtonOrder(!buttonOrder);

        Integer[] mnemonics = getMnemonics();
        for (int i = 0; i < buttonTypes.length; i++) {
            String buttonType = buttonTypes[i];
            // Skipping leaves i counting, so a null option still uses up its position and the role
            // that goes with it.
            if (buttonType == null) {
                continue;
            }

            Action action;
            JButton button;
            boolean useMacStyle = false;
            Icon icon = null;
            // Only an option whose text equals the HELP option text gets a HelpAction; in Mac
            // style it becomes an icon-only button that is not bound to that action.
            if (!buttonType.equals(model.getOptionText("HELP"))) {
                action = new NamedAction(this, buttonType);
                useMacStyle = false;
            }
            else {
                action = new HelpAction(this, buttonType, model.get("com.jidesoft.app.framework.helptopic"));
                useMacStyle = JideSystemFlags.isMacStyle();
            }
            // Mac style gets no mnemonics at all.
            if (mnemonics[i] != null && !JideSystemFlags.isMacStyle()) {
                action.putValue(Action.MNEMONIC_KEY, mnemonics[i]);
            }

            // The action's mnemonic and icon never show on this button; its clicks go through
            // HelpActionListener, which calls invokeAction("HELP").
            if (useMacStyle) {
                button = new JButton(getIcon(buttonType));
                button.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 50));
                button.addActionListener(new HelpActionListener(this));
            }
            else {
                button = new JButton(action);
            }
            // The first button whose text equals the model's default option wins, and later
            // matches are ignored.
            if (defaultButton == null && buttonType.equals(model.getDefaultOption())) {
                defaultButton = button;
            }
            // the position of the option decides the role of its button
            switch (i) {
                // With no themed icon and showIcons false, a yes or OK option gets the yes icon
                // when the model has more than two options, else the OK icon; for example, OK in a
                // model of size 3 gets the yes icon.
                case 0:
                    addButton(button, "AFFIRMATIVE");
                    actions.put("AFFIRMATIVE", action);
                    icon = getIcon(buttonType);
                    if (!showIcons && icon == null) {
                        if (buttonType.equals(yesText)) {
                            icon = getIcon(model.size() > 2 ? yesText : okText);
                        }
                        else if (buttonType.equals(okText)) {
                            icon = getIcon(model.size() > 2 ? yesText : okText);
                        }
                    }
                    action.putValue(Action.SMALL_ICON, icon);
                    break;
                case 1:
                    icon = getIcon(buttonType);
                    if (icon == null) {
                        icon = showIcons ? null : getIcon(noText);
                        action.putValue(Action.SMALL_ICON, icon);
                        useMacStyle = JideSystemFlags.isMacStyle();
                    }
                    else {
                        action.putValue(Action.SMALL_ICON, icon);
                        useMacStyle = JideSystemFlags.isMacStyle();
                    }
                    // With exactly two options the second button takes the CANCEL role, or
                    // ALTERNATIVE in Mac style, and with more options it is ALTERNATIVE. Its
                    // action is stored under NO in every case, so OK and Cancel leave no CANCEL
                    // entry.
                    if (useMacStyle && buttonTypes.length == 2) {
                        addButton(button, "ALTERNATIVE");
                    }
                    else {
                        if (buttonTypes.length > 2) {
                            addButton(button, "ALTERNATIVE");
                        }
                        else {
                            addButton(button, "CANCEL");
                        }
                    }
                    actions.put("NO", action);
                    break;
                // The third option takes the CANCEL role and falls back to the cancel-text icon
                // when its own text has none and showIcons is false.
                case 2:
                    icon = getIcon(buttonType);
                    if (icon != null) {
                        addButton(button, "CANCEL");
                        action.putValue(Action.SMALL_ICON, icon);
                        actions.put("CANCEL", action);
                    }
                    else {
                        icon = showIcons ? null : getIcon(cancelText);
                        addButton(button, "CANCEL");
                        action.putValue(Action.SMALL_ICON, icon);
                        actions.put("CANCEL", action);
                    }
                    break;
                // The fourth option takes the HELP role, so invokeAction("HELP") reaches this
                // action.
                case 3:
                    if (model.getOptionText("HELP") != null) {
                        action.putValue(Action.SMALL_ICON, getIcon(buttonType));
                        addButton(button, "HELP");
                    }
                    else {
                        action.putValue(Action.SMALL_ICON, getIcon(buttonType));
                        addButton(button, "HELP");
                    }
                    actions.put("HELP", action);
                    break;
                // Fifth and later options are alternatives whose actions are keyed by their own
                // text.
                default:
                    action.putValue(Action.SMALL_ICON, getIcon(buttonType));
                    addButton(button, "ALTERNATIVE");
                    actions.put(buttonType, action);
                    break;
            }
        }
        // When no button matched the default option, the button named by the AFFIRMATIVE option
        // text is used instead.
        if (defaultButton == null) {
            defaultButton = (JButton) getButtonByName(model.getOptionText("AFFIRMATIVE"));
        }
    }

    /**
     * Keeps the panel's button order when defaultOrder is true, else swaps it with the opposite order.
     */
    protected void applyButtonOrder(boolean defaultOrder) {
        if (defaultOrder) {
            return;
        }
        // After the swap, getButtonOrder returns what was the opposite order, and the old order
        // becomes the opposite one.
        String order = getButtonOrder();
        setButtonOrder(getOppositeButtonOrder());
        setOppositeButtonOrder(order);
    }

    /**
     * Gets the ButtonPanel from DialogContext.
     *
     * @return the button panel, or null if the dialog is not a PopupDialog.
     */
    public static DialogButtonPanel getButtonPanel(DialogContext dc) {
        if (!(dc.getDialog() instanceof PopupDialog)) {
            return null;
        }
        return (DialogButtonPanel) ((PopupDialog) dc.getDialog()).getButtonPanel();
    }

    public void setSelected(String selected) {
        String oldValue = this.selected;
        this.selected = selected;
        // When the value is unchanged, passing null as the old value still fires the event,
        // because equal non-null old and new values are not reported; pressing the same button
        // twice therefore notifies listeners both times.
        if (oldValue != null && oldValue.equals(selected)) {
            firePropertyChange("Selected", (String) null, selected);
        }
        else {
            if (oldValue != null) {
                firePropertyChange("Selected", oldValue, selected);
            }
            else {
                // A null selection made from a null start is reported with the localized cancel
                // text as its old value.
                if (selected == null) {
                    oldValue = DialogOptions.getLocalizedText("cancel");
                }

                firePropertyChange("Selected", oldValue, selected);
            }
        }
    }

    /**
     * Get an Action by action key.
     *
     * @param key the action key.
     * @return the Action.
     */
    public Action getAction(String key) {
        return (Action) actions.get(key);
    }

    public void invokeAction(String key) {
        Action a = (Action) actions.get(key);
        if (a != null) {
            // The synthetic event has the panel as its source and the action's name as its
            // command; an unknown key does nothing.
            a.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, (String) a.getValue("Name")));
        }
    }

    public JButton getDefaultButton() {
        return defaultButton;
    }

    private Icon getIcon(Object buttonName) {
        // Icons come from a UI default map keyed by button text, and any value that is not a Map
        // gives no icon.
        Object buttonIcons = UIManager.get("DialogButtonsPanel.buttonIcons");
        return buttonIcons instanceof Map ? (Icon) ((Map) buttonIcons).get(buttonName) : null;
    }

    /**
     * Returns one entry per ordered option: the character code of the first char of its trimmed
     * text, or null when the text is null or empty or an earlier option already took that char;
     * for example, OK then Open gives O then null.
     */
    protected Integer[] getMnemonics() {
        ArrayList mnemonics = new ArrayList();
        String[] buttonTypes = (String[]) model.getOrderedOptions().toArray(new String[0]);

        String[] buttonTypes1 = buttonTypes;
        int i = buttonTypes1.length;

        for (int j = 0; j < i; ++j) {
            String text = buttonTypes1[j];
            boolean hasNonDuplicate = false;
            String[] buttonTypes2 = buttonTypes;
            int k = buttonTypes2.length;

            for (int l = 0; l < k; ++l) {
                String buttonType = buttonTypes2[l];

                if (text != null && text.length() > 0) {
                    String trimmed = text.trim();
                    Integer mnemonic = Integer.valueOf(trimmed.charAt(0));
                    if (mnemonics.indexOf(mnemonic) == -1) {
                        mnemonics.add(mnemonic);
                        hasNonDuplicate = true;
                        break;
                    }
                }
            }

            if (!hasNonDuplicate) {
                // The null entry keeps the array aligned with option positions.
                mnemonics.add((Object) null);
            }
        }

        return (Integer[]) mnemonics.toArray(new Integer[mnemonics.size()]);
    }

    public Action getCancelAction() {
        return new CancelAction(this);
    }
}
