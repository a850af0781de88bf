package de.javasoft.swing;

import de.javasoft.plaf.synthetica.SyntheticaLookAndFeel;
import de.javasoft.plaf.synthetica.SyntheticaState;
import de.javasoft.plaf.synthetica.painter.SyntheticaBasicIconPainter;
import de.javasoft.plaf.synthetica.painter.UIKey;

import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.ButtonModel;
import javax.swing.Icon;
import javax.swing.plaf.synth.SynthContext;

/**
 * <code>JYButtonIcon</code> is the base class for Synthetica button icons handling fallback icon scenarios.
 * 
 */
public abstract class JYButtonIcon extends SyntheticaBasicIconPainter {

  /**
   * The icon key.
   */
  private String key;

  /**
   * The cached icon for this button icon.
   */
  private Icon cachedIcon;

  /**
   * The cached synth state for this <code>JYButtonIcon</code> instance.
   */
  private int cachedState;

  /** The non synth state. */
  private int nonSynthState;

  /**
   * Creates a new <code>JYButtonIcon</code> with the <code>iconKey</code> and the given size.
   * 
   * @param button The button to load the icon from.
   * @param iconKey The icon key.
   * @param width The width of the icon.
   * @param height The height of the icon.
   * @param fallback The icon to use; if <code>null</code>, the icon is loaded from the specified key.
   */
  public JYButtonIcon(AbstractButton button, String iconKey, int width, int height, Icon fallback) {
    super(null, width, height);
    key = iconKey;
    // -1 makes the first paint reload the icon for its actual state.
    cachedState = -1;
    // A given fallback only lasts until the first paint, which replaces the cached icon with the
    // one loaded for the painted state.
    cachedIcon = fallback == null ? SyntheticaLookAndFeel.loadIcon(iconKey, button) : fallback;
    // A snapshot of the button at construction. Later model changes are not tracked; only setState
    // updates it.
    nonSynthState = getNonSynthState(button);
  }

  /**
   * Creates a new <code>JYButtonIcon</code> with the <code>iconKey</code> and the given size.
   * 
   * @param button The button to load the icon from.
   * @param iconKey The icon key.
   * @param width The width of the icon.
   * @param height The height of the icon.
   */
  public JYButtonIcon(AbstractButton button, String iconKey, int width, int height) {
    this(button, iconKey, width, height, null);
  }

  /**
   * Creates a new <code>JYButtonIcon</code> with the <code>iconKey</code> and the given size.
   * 
   * @param state The <code>SyntheticaState</code> of the component.
   * @param iconKey The icon key.
   * @param width The width of the icon.
   * @param height The height of the icon.
   */
  public JYButtonIcon(SyntheticaState state, String iconKey, int width, int height) {
    super(null, width, height);
    key = iconKey;
    cachedState = -1;
    cachedIcon = SyntheticaLookAndFeel.loadIcon(iconKey, null);
    nonSynthState = state.getState();
  }

  /**
   * Sets the state used when painting without a <code>SynthContext</code>.
   * 
   * @param state The synth state.
   */
  public void setState(SyntheticaState state) {
    nonSynthState = state.getState();
  }

  /**
   * Paints this icon, preferring the small icon of the button's action if there is one.
   * 
   * @param context The <code>SynthContext</code> object.
   * @param g The <code>Graphics</code> object.
   * @param x The upper left x of the icon.
   * @param y The upper left y of the icon.
   * @param w The width of the icon.
   * @param h The height of the icon.
   */
  public void paintIcon(SynthContext context, Graphics g, int x, int y, int w, int h) {
    // check if the icon is an icon of an action use it instead of the Synthetica icon
    if (context != null && context.getComponent() instanceof AbstractButton
        && ((AbstractButton) context.getComponent()).getAction() != null) {
      // The action's small icon wins unless it is itself a JYButtonIcon. That keeps this icon from
      // painting through itself or another instance of this class.
      Icon actionIcon = (Icon) ((AbstractButton) context.getComponent()).getAction().getValue(Action.SMALL_ICON);
      if (actionIcon != null && !(actionIcon instanceof JYButtonIcon)) {
        // paint the action icon
        actionIcon.paintIcon(context.getComponent(), g, x, y);
        return;
      }
    }
    // use synthetica icon
    final int state = context == null ? nonSynthState : context.getComponentState();
    if (state != cachedState) {
      // This must be assigned before getState() below, which builds the UI key from cachedState.
      cachedState = state;
      // Reloaded only when the state changes, so repeated paints in one state reuse the icon.
      cachedIcon = SyntheticaLookAndFeel.loadIcon(new UIKey(key, getState(), "").get(),
          context == null ? null : context.getComponent());
    }
    if (cachedIcon != null) {
      cachedIcon.paintIcon(context == null ? null : context.getComponent(), g, x, y);
    } else {
      // No icon could be loaded for this state, so the inherited painting is used.
      super.paintIcon(context, g, x, y, w, h);
    }
  }

  /**
   * Returns the non synth state.
   * 
   * @param button The button.
   * @return The non synth state.
   */
  private int getNonSynthState(AbstractButton button) {
    // A bit mask of state flags: an enabled, selected button under the mouse gives HOVER |
    // SELECTED.
    int state = 0;
    ButtonModel bm = button.getModel();
    // Disabled if either the button or its model is disabled.
    if (!button.isEnabled() || !bm.isEnabled()) {
      state |= SyntheticaState.State.DISABLED.toInt();
    }
    // Pressed counts only while also armed, so dragging off a held button drops the pressed state.
    if (bm.isArmed() && bm.isPressed()) {
      state |= SyntheticaState.State.PRESSED.toInt();
    }
    if (bm.isRollover()) {
      state |= SyntheticaState.State.HOVER.toInt();
    }
    if (button.isSelected() || bm.isSelected()) {
      state |= SyntheticaState.State.SELECTED.toInt();
    }
    return state;
  }

  /**
   * Returns the synth state.
   * 
   * @return The synth state.
   */
  protected SyntheticaState getState() {
    // Built from cachedState, so before the first paint it is built from -1.
    return new SyntheticaState(cachedState);
  }

  /*
   * (non-Javadoc)
   * 
   * @see javax.swing.Icon#getIconWidth()
   */
  public int getIconWidth() {
    // The size follows the cached icon and can change after a paint loads a differently sized icon
    // for a new state. Without an icon, the constructor size applies.
    return cachedIcon != null ? cachedIcon.getIconWidth() : super.getIconWidth();
  }

  /*
   * (non-Javadoc)
   * 
   * @see javax.swing.plaf.synth.SynthIcon#getIconWidth(javax.swing.plaf.synth.SynthContext)
   */
  public int getIconWidth(SynthContext context) {
    return getIconWidth();
  }

  /*
   * (non-Javadoc)
   * 
   * @see javax.swing.Icon#getIconHeight()
   */
  public int getIconHeight() {
    return cachedIcon != null ? cachedIcon.getIconHeight() : super.getIconHeight();
  }

  /*
   * (non-Javadoc)
   * 
   * @see javax.swing.plaf.synth.SynthIcon#getIconHeight(javax.swing.plaf.synth.SynthContext)
   */
  public int getIconHeight(SynthContext context) {
    return getIconHeight();
  }

  /*
   * (non-Javadoc)
   * 
   * @see de.javasoft.plaf.synthetica.painter.SyntheticaIconPainter#paint2D(javax.swing.plaf.synth.SynthContext,
   * java.awt.Graphics2D, float, float, float, float)
   */
  @Override
  public void paint2D(SynthContext context, Graphics2D g2, float x, float y, float width, float height) {
    // Passes the last painted state, so subclasses draw the fallback for that state.
    paintFallback2DIcon(context, getState(), g2, x, y, width, height);
  }

  /**
   * Returns the UI key of this <code>JYButtonIcon</code>.
   * 
   * @return The UI key of this <code>JYButtonIcon</code>.
   */
  public String getUIKey() {
    return key;
  }

  /**
   * Paints the fallback icon.
   * 
   * @param context The <code>SynthContext</code> object.
   * @param state The current state.
   * @param g2d The <code>Graphics2D</code> object.
   * @param x The upper left x of the icon.
   * @param y The upper left y of the icon.
   * @param w The width of the icon.
   * @param h The height of the icon.
   */
  public abstract void paintFallback2DIcon(SynthContext context, SyntheticaState state, Graphics2D g2d, float x,
      float y, float w, float h);

}
