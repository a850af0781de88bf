package de.javasoft.swing;

import de.javasoft.swing.plaf.JYButtonUI;
import de.javasoft.swing.plaf.addons.JYButtonAddon;
import de.javasoft.synthetica.addons.SyntheticaAddons;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JButton;

import org.jdesktop.swingx.plaf.LookAndFeelAddons;

/**
 * <p>
 * <code>JYButton</code> extends the standard Swing <code>JButton</code> by a <code>rotation</code> property, i.e.
 * <code>setRotation(Rotation.CCW)</code>.
 * </p>
 * 
 */
public class JYButton extends JButton implements IRotatableComponent {

  private static final long serialVersionUID = 1419558130224239249L;
  public static final String uiClassID = "JYButtonUI";

  /**
   * The rotation.
   */
  private Rotation rotation = Rotation.NONE;

  static {
    // register JYButtonUI with the Synthetica addon framework
    SyntheticaAddons.contribute(new JYButtonAddon());
  }

  /*
   * (non-Javadoc)
   * 
   * @see javax.swing.JButton#JButton()
   */
  public JYButton() {
    // Text and icon are both null, as for a plain JButton.
    this(null, null);
  }

  /**
   * Creates a <code>JYButton</code> instance with the <code>action</code> as <code>Action</code>.
   * 
   * @param action The action.
   */
  public JYButton(final Action action) {
    // The action is set after construction, so text and icon come from the action.
    this();
    setAction(action);
  }

  /*
   * (non-Javadoc)
   * 
   * @see javax.swing.JButton#JButton(javax.swing.Icon)
   */
  public JYButton(final Icon icon) {
    this(null, icon);
  }

  /*
   * (non-Javadoc)
   * 
   * @see javax.swing.JButton#JButton(java.lang.String)
   */
  public JYButton(final String text) {
    this(text, null);
  }

  /*
   * (non-Javadoc)
   * 
   * @see javax.swing.JButton#JButton(java.lang.String, javax.swing.Icon)
   */
  public JYButton(final String text, final Icon icon) {
    super(text, icon);
  }

  /*
   * (non-Javadoc)
   * 
   * @see java.awt.Component#getUIClassID()
   */
  @Override
  public String getUIClassID() {
    return uiClassID;
  }

  /*
   * (non-Javadoc)
   * 
   * @see javax.swing.JComponent#updateUI()
   */
  @Override
  public void updateUI() {
    // The static block has already contributed the addon when this first runs, because class
    // initialization precedes any constructor.
    setUI(LookAndFeelAddons.getUI(this, JYButtonUI.class));
  }

  // IMPLEMENTATION IROTATABLECOMPONENT

  /*
   * (non-Javadoc)
   * 
   * @see de.javasoft.swing.IRotatableComponent#getRotation()
   */
  @Override
  public Rotation getRotation() {
    return rotation;
  }

  /*
   * (non-Javadoc)
   * 
   * @see de.javasoft.swing.IRotatableComponent#setRotation(de.javasoft.swing.IRotatableComponent.Rotation)
   */
  @Override
  public void setRotation(Rotation rotation) {
    Rotation oldRotation = this.rotation;
    this.rotation = rotation;
    // Setting an equal non-null rotation fires no event; null is accepted without a check.
    firePropertyChange("rotation", oldRotation, rotation);
  }

}
