package de.javasoft.swing;

import de.javasoft.plaf.synthetica.SyntheticaLookAndFeel;
import de.javasoft.swing.plaf.UIValue;
import de.javasoft.synthetica.addons.SyntheticaAddonsUtilities;

import java.awt.event.ItemEvent;

import javax.swing.Action;
import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.JCheckBox;
import javax.swing.JToggleButton;
import javax.swing.UIManager;
import javax.swing.plaf.synth.Region;
import javax.swing.plaf.synth.SynthConstants;
import javax.swing.plaf.synth.SynthContext;
import javax.swing.plaf.synth.SynthLookAndFeel;
import javax.swing.plaf.synth.SynthStyle;

public class JYCheckBox extends JCheckBox implements IUIPropertySupport {
	private static final long serialVersionUID = 559458749450181044L;

	/**
	 * Read directly by CheckBoxModel to decide whether setSelected changes the state.
	 */
	boolean setStateInteractive = true;
	
	private UIValue halfSelectedIcon;
	private UIValue rolloverHalfSelectedIcon;
	private UIValue disabledHalfSelectedIcon;
	
	public JYCheckBox() {
		this(null, null, false);
	}

	/**
	 * Creates a <code>JYCheckBox</code> where properties are taken from the
	 * <code>Action</code> supplied.
	 */
	public JYCheckBox(Action a) {
		this();
		setAction(a);
	}

	/**
	 * Creates an initially unselected check box button with the specified image
	 * but no text.
	 *
	 * @param icon the image that the button should display
	 */
	public JYCheckBox(Icon icon) {
		this(null, icon, false);
	}

	/**
	 * Creates a check box with an icon and specifies whether the check box
	 * is initially selected or not.
	 *
	 * @param icon the Icon image to display
	 * @param selected a boolean value indicating the initial selection
	 * state. If <code>true</code> the check box is selected
	 */
	public JYCheckBox(Icon icon, boolean selected) {
		this(null, icon, selected);
	}


	/**
	 * Creates an unselected check box button with text.
	 *
	 * @param text  the string displayed on the check box
	 */
	public JYCheckBox(String text) {
		this(text, null, false);
	}

	/**
	 * Creates a check box with text and specifies whether or not it
	 * is initially selected.
	 *
	 * @param text  the string displayed on the check box
	 * @param selected if true the check box is initially selected; otherwise,
	 *		the check box is not
	 */
	public JYCheckBox(String text, boolean selected) {
		this(text, null, selected);
	}

	/**
	 * Creates a check box with text and an icon.
	 *
	 * @param text  the string displayed on the check box
	 * @param icon  the image which the check box should display
	 */
	public JYCheckBox(String text, Icon icon) {
		this(text, icon, false);
	}

	/**
	 * Creates a check box with text and icon, and specifies whether
	 * or not it is initially selected.
	 *
	 * @param text  the string displayed on the check box
	 * @param selected if true the check box is initially selected; otherwise,
	 *		the check box is not
	 * @param icon  the image which the check box should display
	 */
	public JYCheckBox(String text, Icon icon, boolean selected) {
		this(text, icon, selected ? State.SELECTED : State.DESELECTED);
	}

	public JYCheckBox(String text, Icon icon, State state) {
		// The initial selection is carried by the model's state, so false is passed here.
		super(text, icon, false);
		setModel(new CheckBoxModel(this, state));
	}
	
	/**
	 * Each half-selected icon is replaced only while it still holds a UI resource, so icons set by
	 * callers survive a look-and-feel change.
	 */
	public void updateUI() {
		super.updateUI();
		
		Icon halfSelectedIcon = SyntheticaLookAndFeel.loadIcon("JYCheckBox.halfSelected.icon", this);
		// Fallback: the default selected icon drawn at 0.5 alpha.
		if(halfSelectedIcon == null && getDefaultSelectedIcon() != null) {
			halfSelectedIcon = SyntheticaAddonsUtilities.createAlphaIcon(getDefaultSelectedIcon(), 0.5f);
		}
		if(halfSelectedIconIsUIResource()) {
			setHalfSelectedIcon(halfSelectedIcon, true);
		}
		
		Icon rolloverHalfSelectedIcon = SyntheticaLookAndFeel.loadIcon("JYCheckBox.halfSelected.icon.hover", this);
		if(rolloverHalfSelectedIcon == null && getDefaultRolloverSelectedIcon() != null) {
			rolloverHalfSelectedIcon = SyntheticaAddonsUtilities.createAlphaIcon(getDefaultRolloverSelectedIcon(), 0.5f);
		}
		if(rolloverHalfSelectedIconIsUIResource()) {
			setRolloverHalfSelectedIcon(rolloverHalfSelectedIcon, true);
		}
		
		Icon disabledHalfSelectedIcon = SyntheticaLookAndFeel.loadIcon("JYCheckBox.halfSelected.icon.disabled", this);
		// Must run after the half-selected icon is set, because it is derived from it. If that
		// icon was itself derived at 0.5, the disabled one ends at 0.25 of the selected icon's
		// opacity.
		if(disabledHalfSelectedIcon == null && getHalfSelectedIcon() != null) {
			disabledHalfSelectedIcon = SyntheticaAddonsUtilities.createAlphaIcon(this, getHalfSelectedIcon(), 0.5f);
		}
		if(disabledHalfSelectedIconIsUIResource()) {
			setDisabledHalfSelectedIcon(disabledHalfSelectedIcon, true);
		}
	}
	
	private Icon getDefaultSelectedIcon() {
		Icon selectedIcon = SyntheticaLookAndFeel.loadIcon("Synthetica.checkBox.selected.image", this);
		// The Synth style lookup is only used when the current look and feel is Synth. Otherwise
		// this may return null, and no fallback icon is built.
		if(selectedIcon == null && UIManager.getLookAndFeel() instanceof SynthLookAndFeel) {
			SynthStyle style = SynthLookAndFeel.getStyle(this, Region.CHECK_BOX);
			selectedIcon = style.getIcon(new SynthContext(this, Region.CHECK_BOX, style, SynthConstants.SELECTED), "CheckBox.icon");
		}
		return selectedIcon;
	}

	private Icon getDefaultRolloverSelectedIcon() {
		Icon hoverSelectedIcon = SyntheticaLookAndFeel.loadIcon("Synthetica.checkBox.hover.selected.image", this);
		if(hoverSelectedIcon == null && UIManager.getLookAndFeel() instanceof SynthLookAndFeel) {
			SynthStyle style = SynthLookAndFeel.getStyle(this, Region.CHECK_BOX);
			// The style is queried with both hover and selected flags so the hover variant is
			// picked.
			hoverSelectedIcon = style.getIcon(new SynthContext(this, Region.CHECK_BOX, style, SynthConstants.MOUSE_OVER | SynthConstants.SELECTED), "CheckBox.icon");
		}
		return hoverSelectedIcon;
	}

	/**
	 * In the half-selected state the half-selected icons stand in for the selected ones; the same
	 * applies to the rollover and disabled getters below.
	 */
	public Icon getSelectedIcon() {
		return ((CheckBoxModel)getModel()).getState() == State.HALF_SELECTED ? getHalfSelectedIcon() : super.getSelectedIcon();
	}

	public Icon getRolloverSelectedIcon() {
		return ((CheckBoxModel)getModel()).getState() == State.HALF_SELECTED ? getRolloverHalfSelectedIcon() : super.getRolloverSelectedIcon();
	}

	public Icon getDisabledSelectedIcon() {
		return ((CheckBoxModel)getModel()).getState() == State.HALF_SELECTED ? getDisabledHalfSelectedIcon() : super.getDisabledSelectedIcon();
	}

	/**
	 * Sets the state of the button. Note that this method does not trigger
	 * an <code>actionEvent</code>.
	 * Call <code>doClick</code> to perform a programmatic action change.
	 *
	 * @param state the new state of the button
	 *
	 * @see #doClick
	 */
	public void setState(State state) {
		((CheckBoxModel)getModel()).setState(state);
	}

	/**
	 * Returns the state of the button.
	 *
	 * @return the current state
	 */
	public State getState() {
		return ((CheckBoxModel)getModel()).getState();
	}

	
	/**
	 * Three-state model: the State value replaces the boolean selection of the toggle model.
	 */
	protected static class CheckBoxModel extends JToggleButton.ToggleButtonModel {
		private static final long serialVersionUID = -8483067770559353658L;
		
		private final JYCheckBox component;
		private State state;
		
		CheckBoxModel(JYCheckBox component, State state) {
			super();
			this.component = component;
			// Listeners cannot be registered yet, so the initial state reaches none.
			setState(state);
		}
		
		/**
		 * Only SELECTED counts as selected, so a half-selected box reports false here.
		 */
		public boolean isSelected() {
			return state == State.SELECTED;
		}

		public State getState() {
			return state;
		}
		
		/**
		 * Selection lives only in the state field; the inherited selected flag is never set.
		 */
		public void setSelected(boolean b) {
			ButtonGroup group = getGroup();
			if (group != null) {
				// use the group model instead
				group.setSelected(this, b);
				// The group decides the result, so a request to deselect the group's selected
				// member leaves it selected.
				b = group.isSelected(this);
			}

			// When interactive state is off, clicks and group changes leave the state alone, but
			// setState still applies.
			if(((JYCheckBox)component).setStateInteractive) {
				setState(b ? State.SELECTED : State.DESELECTED);
			}
		}
		
		/**
		 * Changes made while the button is pressed but not armed (pointer dragged off) are
		 * dropped. A ChangeEvent always fires, even when the state is unchanged.
		 */
		void setState(State state) {
			if (isPressed() && !isArmed()) {
				return;
			}

			State oldState = this.state;
			this.state = state;
			// Send ChangeEvent
			fireStateChanged();
			
			// Send ItemEvent
			// No ItemEvent can be fired in any mixed state 
			if(state == State.SELECTED || state == State.DESELECTED) {
				if (oldState != state) {
					fireItemStateChanged(
							new ItemEvent(this,
									ItemEvent.ITEM_STATE_CHANGED,
									this,
									state == State.SELECTED ? ItemEvent.SELECTED : ItemEvent.DESELECTED));
				}
			}
		}
	}
	
	public static enum State {
		SELECTED, HALF_SELECTED, DESELECTED
	}
	
	/**
	 * Widens the inherited protected method to public.
	 */
	public void firePropertyChange(String propertyName, Object oldValue, Object newValue) {
		super.firePropertyChange(propertyName, oldValue, newValue);
	}
	
	public void setHalfSelectedIcon(Icon newIcon) {
		setHalfSelectedIcon(newIcon, false);
	}
	
	public void setHalfSelectedIcon(Icon newIcon, boolean isUIResource) {
		WidgetUtils.setUIProperty(this, "halfSelectedIcon", halfSelectedIcon, getHalfSelectedIcon(), newIcon, isUIResource, false, false);
	}
	public boolean halfSelectedIconIsUIResource() {
		return getHalfSelectedIconUIValue().isUIResource();
	}
	public Icon getHalfSelectedIcon() {
		return (Icon)getHalfSelectedIconUIValue().get();
	}
	/**
	 * Created on first use so the getters and UI-resource checks never see a null holder.
	 */
	private UIValue getHalfSelectedIconUIValue() {
		if(halfSelectedIcon == null) {
			halfSelectedIcon = new UIValue();
		}
		return halfSelectedIcon;
	}

	public void setRolloverHalfSelectedIcon(Icon newIcon) {
		setRolloverHalfSelectedIcon(newIcon, false);
	}
	
	public void setRolloverHalfSelectedIcon(Icon newIcon, boolean isUIResource) {
		WidgetUtils.setUIProperty(this, "rolloverHalfSelectedIcon", rolloverHalfSelectedIcon, getRolloverHalfSelectedIcon(), newIcon, isUIResource, false, false);
	}
	public boolean rolloverHalfSelectedIconIsUIResource() {
		return getRolloverHalfSelectedIconUIValue().isUIResource();
	}
	public Icon getRolloverHalfSelectedIcon() {
		return (Icon)getRolloverHalfSelectedIconUIValue().get();
	}
	private UIValue getRolloverHalfSelectedIconUIValue() {
		if(rolloverHalfSelectedIcon == null) {
			rolloverHalfSelectedIcon = new UIValue();
		}
		return rolloverHalfSelectedIcon;
	}

	public void setDisabledHalfSelectedIcon(Icon newIcon) {
		setDisabledHalfSelectedIcon(newIcon, false);
	}
	
	public void setDisabledHalfSelectedIcon(Icon newIcon, boolean isUIResource) {
		WidgetUtils.setUIProperty(this, "disabledHalfSelectedIcon", disabledHalfSelectedIcon, getDisabledHalfSelectedIcon(), newIcon, isUIResource, false, false);
	}
	public boolean disabledHalfSelectedIconIsUIResource() {
		return getDisabledHalfSelectedIconUIValue().isUIResource();
	}
	public Icon getDisabledHalfSelectedIcon() {
		return (Icon)getDisabledHalfSelectedIconUIValue().get();
	}
	private UIValue getDisabledHalfSelectedIconUIValue() {
		if(disabledHalfSelectedIcon == null) {
			disabledHalfSelectedIcon = new UIValue();
		}
		return disabledHalfSelectedIcon;
	}

	/**
	 * @param setStateInteractive the setStateInteractive to set
	 */
	public void setStateInteractive(boolean setStateInteractive) {
		this.setStateInteractive = setStateInteractive;
	}

	/**
	 * @return the setStateInteractive
	 */
	public boolean isStateInteractive() {
		return setStateInteractive;
	}
	
}
