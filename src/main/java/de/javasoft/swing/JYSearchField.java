package de.javasoft.swing;

import de.javasoft.swing.plaf.UIValue;
import de.javasoft.swing.plaf.addons.JYSearchFieldAddon;
import de.javasoft.swing.plaf.basic.BasicJYSearchFieldUI;
import de.javasoft.synthetica.addons.SyntheticaAddons;

import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;

import org.jdesktop.swingx.plaf.LookAndFeelAddons;

/**
 * A control that displays an editable text area for the user to enter
 * information. This control's has additional functionality for user-driven
 * searches.
 */
public class JYSearchField extends JYTextField {
    private static final long serialVersionUID = -7407963090001652509L;

    /**
     * The UI class ID of this component.
     */
    public static final String uiClassID = "JYSearchFieldUI";

    private Action searchAction;

    private JPopupMenu searchPopup;

    private UIValue searchPopupButtonEnabled;

    private UIValue showSearchButton;

    private UIValue searchControlsPosition;

    private UIValue searchMode;

    private UIValue searchDelay;

    static {
        // Runs once when the class loads, so the addon is contributed before any instance calls
        // updateUI.
        SyntheticaAddons.contribute(new JYSearchFieldAddon());
    }

    /**
     * Constructs a new <code>SearchField</code>.
     */
    public JYSearchField() {
        this(null);
    }

    /**
     * Constructs a new <code>SearchField</code> with the specified initial text.
     * 
     * @param s
     *            The initial text
     */
    public JYSearchField(String s) {
        this(s, 0, null);
    }

    /**
     * Constructs a new <code>SearchField</code> with number of columns.
     * 
     * @param columns
     *            The number of columns
     */
    public JYSearchField(int columns) {
        this(null, columns, null);
    }

    /**
     * Constructs a new <code>SearchField</code> with the specified initial text
     * and number of columns.
     * 
     * @param s
     *            The initial text
     * @param columns
     *            The number of columns
     */
    public JYSearchField(String s, int columns) {
        this(s, columns, null);
    }

    /**
     * Constructs a new <code>SearchField</code> with the specified initial text
     * and number of columns and a <code>Action</code> for the Find
     * button.
     * 
     * @param s
     *            The initial text
     * @param columns
     *            The number of columns
     * @param searchAction
     *            The default find <code>Action</code>
     */
    public JYSearchField(String s, int columns, Action searchAction) {
        super(s, columns);
        // A null action leaves the field unset and fires no property change.
        if (searchAction != null) {
            setSearchAction(searchAction);
        }
    }

    /**
     * Returns the name of the L&F class that renders this component.
     * 
     * @return the string "JYSearchFieldUI"
     * 
     * @see JComponent#getUIClassID
     * @see UIDefaults#getUI
     */
    @Override
    public String getUIClassID() {
        return uiClassID;
    }

    /**
     * Overloaded to set the UI provided by <code>LookAndFeelAddons</code>.
     * 
     * @see JComponent#updateUI
     * @see UIManager#getUI
     */
    @Override
    public void updateUI() {
        // The UI is resolved through LookAndFeelAddons, which relies on the contribution made in
        // the static block.
        setUI(LookAndFeelAddons.getUI(this, BasicJYSearchFieldUI.class));
    }

    @Override
    public void addLeadingComponent(JComponent leadingComponent) {
        JPanel lp = getLeadingPanel();
        // Inserts before the last existing component, so that one stays last. On an empty panel
        // the index is -1, which Container.add treats as append.
        lp.add(leadingComponent, null, lp.getComponentCount() - 1);

        initComponent(leadingComponent);

        revalidate();
    }

    @Override
    public void addTrailingComponent(JComponent trailingComponent) {
        JPanel tp = getTrailingPanel();

        // The first trailing component stays first. Each new one goes directly after it, ahead of
        // those added earlier.
        tp.add(
                trailingComponent,
                null,
                tp.getComponentCount() == 0 ? 0 : 1);

        initComponent(trailingComponent);

        revalidate();
    }

    /**
     * Sets the <code>Action</code> associated with search.
     * 
     * @param searchAction
     *            The new search action
     */
    public void setSearchAction(Action searchAction) {
        // The old value is read before assignment for the change event. Revalidate and repaint run
        // even when the action is unchanged.
        Action old = getSearchAction();
        this.searchAction = searchAction;
        firePropertyChange("searchAction", old, searchAction);
        revalidate();
        repaint();
    }

    /**
     * Returns the <code>Action</code> associated with search.
     * 
     * @return The Action
     * @see #setSearchAction
     */
    public Action getSearchAction() {
        return searchAction;
    }

    /**
     * Sets the search popup menu.
     * 
     * @param searchPopup
     *            The new search popup menu
     */
    public void setSearchPopupMenu(JPopupMenu searchPopup) {
        JPopupMenu old = getSearchPopupMenu();
        this.searchPopup = searchPopup;
        // Fires the event only. Unlike setSearchAction, it does no revalidate or repaint.
        firePropertyChange("searchPopup", old, searchPopup);
    }

    /**
     * Returns the search popup menu.
     * 
     * @return The search popup menu
     * @see #setSearchPopupMenu
     */
    public JPopupMenu getSearchPopupMenu() {
        return searchPopup;
    }

    /**
     * Sets whether the search popup button is enabled.
     * 
     * @param searchPopupButtonEnabled
     *            {@code true} if the popup button should be enabled, {@code false}
     *            if not.
     */
    public void setSearchPopupButtonEnabled(Boolean searchPopupButtonEnabled) {
        // Public setters pass false, marking the value as set by the user rather than by the look
        // and feel.
        setSearchPopupButtonEnabled(searchPopupButtonEnabled, false);
    }

    /**
     * Sets whether the search popup button is enabled.
     * 
     * @param searchPopupButtonEnabled
     *            {@code true} if the popup button should be enabled, {@code false}
     *            if not.
     * @param uiResource
     *            {@code true} if the value is set from LaF
     */
    public void setSearchPopupButtonEnabled(Boolean searchPopupButtonEnabled,
            boolean uiResource) {
        // Arguments are evaluated left to right. On the first call the field is therefore read as
        // null before the getter creates its UIValue.
        WidgetUtils.setUIProperty(this, "searchPopupButtonEnabled",
                this.searchPopupButtonEnabled,
                getSearchPopupButtonEnabled(),
                searchPopupButtonEnabled, uiResource, true, true);
    }

    /**
     * @return {@code searchPopupButtonEnabled} is an UI resource
     */
    public boolean searchPopupButtonEnabledIsUIResource() {
        return getSearchPopupButtonEnabledUIValue().isUIResource();
    }

    /**
     * @return Whether the search popup button is enabled.
     */
    public Boolean getSearchPopupButtonEnabled() {
        return (Boolean) getSearchPopupButtonEnabledUIValue().get();
    }

    private UIValue getSearchPopupButtonEnabledUIValue() {
        // Created lazily, so the getters and the IsUIResource checks never see a null holder.
        if (this.searchPopupButtonEnabled == null) {
            this.searchPopupButtonEnabled = new UIValue();
        }
        return this.searchPopupButtonEnabled;
    }

    /**
     * Sets whether the search button will be shown.
     * 
     * @param showSearchButton
     *            {@code true} if the button should be shown, {@code false} if
     *            not.
     */
    public void setShowSearchButton(Boolean showSearchButton) {
        setShowSearchButton(showSearchButton, false);
    }

    /**
     * Sets whether the search button will be shown.
     * 
     * @param showSearchButton
     *            {@code true} if the button should be shown, {@code false} if
     *            not.
     * @param uiResource
     *            {@code true} if the value is set from LaF
     */
    public void setShowSearchButton(Boolean showSearchButton, boolean uiResource) {
        // Same pattern as setSearchPopupButtonEnabled. The field can be null here on the first
        // call.
        WidgetUtils.setUIProperty(this, "showSearchButton",
                this.showSearchButton, getShowSearchButton(),
                showSearchButton, uiResource, true, true);
    }

    /**
     * @return {@code showSearchButton} is an UI resource
     */
    public boolean showSearchButtonIsUIResource() {
        return getShowSearchButtonUIValue().isUIResource();
    }

    /**
     * @return Whether the search button is shown.
     */
    public Boolean getShowSearchButton() {
        return (Boolean) getShowSearchButtonUIValue().get();
    }

    private UIValue getShowSearchButtonUIValue() {
        if (this.showSearchButton == null) {
            this.showSearchButton = new UIValue();
        }
        return this.showSearchButton;
    }

    /**
     * Sets the position of the search controls.
     * 
     * @param searchControlsPosition
     *            the new position of the search controls
     */
    public void setSearchControlsPosition(
            SearchControlsPosition searchControlsPosition) {
        setSearchControlsPosition(searchControlsPosition, false);
    }

    /**
     * Sets the position of the search controls.
     * 
     * @param searchControlsPosition
     *            the new position of the search controls
     * @param uiResource
     *            {@code true} if the value is set from LaF
     */
    public void setSearchControlsPosition(
            SearchControlsPosition searchControlsPosition, boolean uiResource) {
        // Same pattern as setSearchPopupButtonEnabled. The field can be null here on the first
        // call.
        WidgetUtils.setUIProperty(this, "searchControlsPosition",
                this.searchControlsPosition, getSearchControlsPosition(),
                searchControlsPosition, uiResource, true, true);
    }

    /**
     * @return {@code searchControlsPosition} is an UI resource
     */
    public boolean searchControlsPositionIsUIResource() {
        return getSearchControlsPositionUIValue().isUIResource();
    }

    /**
     * @return the current position of the search controls
     */
    public SearchControlsPosition getSearchControlsPosition() {
        // The stored value is cast to the enum. A value of another type fails with
        // ClassCastException here.
        return (SearchControlsPosition) getSearchControlsPositionUIValue()
                .get();
    }

    private UIValue getSearchControlsPositionUIValue() {
        if (this.searchControlsPosition == null) {
            this.searchControlsPosition = new UIValue();
        }
        return this.searchControlsPosition;
    }

    /**
     * Sets the search mode of the search field. for details see
     * {@link SearchMode}.
     * 
     * @param searchMode
     *            the new search mode
     */
    public void setSearchMode(SearchMode searchMode) {
        setSearchMode(searchMode, false);
    }

    /**
     * Sets the search mode of the search field. for details see
     * {@link SearchMode}.
     * 
     * @param searchMode
     *            the new search mode
     * @param uiResource
     *            {@code true} if the value is set from LaF
     */
    public void setSearchMode(SearchMode searchMode, boolean uiResource) {
        // Same pattern as setSearchPopupButtonEnabled. The field can be null here on the first
        // call.
        WidgetUtils.setUIProperty(this,
                "searchMode", this.searchMode, getSearchMode(),
                searchMode, uiResource, true, true);
    }

    /**
     * @return {@code searchMode} is an UI resource
     */
    public boolean searchModeIsUIResource() {
        return getSearchModeUIValue().isUIResource();
    }

    /**
     * @return the current value of {@code searchMode}
     */
    public SearchMode getSearchMode() {
        return (SearchMode) getSearchModeUIValue().get();
    }

    private UIValue getSearchModeUIValue() {
        if (this.searchMode == null) {
            this.searchMode = new UIValue();
        }
        return this.searchMode;
    }

    /**
     * Sets the search delay.
     * 
     * @param searchDelay
     *            the new search delay
     */
    public void setSearchDelay(Integer searchDelay) {
        setSearchDelay(searchDelay, false);
    }

    /**
     * Sets the search delay.
     * 
     * @param searchDelay
     *            the new search delay
     * @param uiResource
     *            {@code true} if the value is set from LaF
     */
    public void setSearchDelay(Integer searchDelay, boolean uiResource) {
        // Same pattern as setSearchPopupButtonEnabled. The field can be null here on the first
        // call.
        WidgetUtils.setUIProperty(this,
                "searchDelay", this.searchDelay, getSearchDelay(),
                searchDelay, uiResource, true, true);
    }

    /**
     * @return {@code searchDelay} is an UI resource
     */
    public boolean searchDelayIsUIResource() {
        return getSearchDelayUIValue().isUIResource();
    }

    /**
     * @return the current value of {@code searchDelay}
     */
    public Integer getSearchDelay() {
        // Returns the boxed value, so callers must handle null before unboxing.
        return (Integer) getSearchDelayUIValue().get();
    }

    private UIValue getSearchDelayUIValue() {
        if (this.searchDelay == null) {
            this.searchDelay = new UIValue();
        }
        return this.searchDelay;
    }
}
