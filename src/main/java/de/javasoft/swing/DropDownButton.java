package de.javasoft.swing;

import de.javasoft.plaf.synthetica.SyntheticaLookAndFeel;
import de.javasoft.plaf.synthetica.painter.SyntheticaBasicIconPainter;
import de.javasoft.swing.plaf.DropDownButtonUI;
import de.javasoft.swing.plaf.addons.DropDownButtonAddon;
import de.javasoft.synthetica.addons.SyntheticaAddons;
import de.javasoft.synthetica.addons.SyntheticaAddonsUtilities;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.ComponentOrientation;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.geom.Path2D;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.lang.reflect.Method;

import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPopupMenu;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.plaf.ButtonUI;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.synth.SynthContext;

import org.jdesktop.swingx.plaf.AbstractComponentAddon;
import org.jdesktop.swingx.plaf.LookAndFeelAddons;

public class DropDownButton extends JButton implements PropertyChangeListener, PopupMenuListener {

  /**
   * Serial version UID.
   */
  private static final long serialVersionUID = 1285169006195587840L;

  /** The UI class ID. */
  public static final String uiClassID = "DropDownButtonUI";

  /** The hide popup key. */
  private static Object HIDE_POPUP_KEY = new JComboBox<>().getClientProperty("doNotCancelPopup");

  /** The main button. */
  private JButton mainButton;

  /** The arrow button. */
  JButton arrowButton;

  /** The popup. */
  protected JPopupMenu popup;

  /** The arrow icon space. */
  private int arrowIconSpace;

  /** Whether to use a large arrow icon. */
  private boolean useLargeArrowIcon = false;

  /** The arrow icon. */
  private Icon arrowIcon = null;

  /** The preferred horizontal popup menu position. */
  int horizontalPopupMenuPosition = SwingConstants.LEFT;

  /** The preferred vertical popup menu position. */
  int verticalPopupMenuPosition = SwingConstants.BOTTOM;

  /** The main button mouse listener. */
  private MouseListener mainButtonMouseListener;

  /** The arrow button mouse listener. */
  private MouseListener arrowButtonMouseListener;

  /** Whether init is done. */
  private boolean initDone;

  /** The add-on. */
  protected static AbstractComponentAddon addon = new DropDownButtonAddon();

  static {
    // register DropDownButtonUI with the Synthetica addon framework
    SyntheticaAddons.contribute(addon);
  }

  /**
   * Creates a new DropDownButton.
   * 
   * @param action The action.
   */
  public DropDownButton(Action action) {
    // AbstractButton.setAction registers the action through addActionListener, which is overridden
    // here. The action therefore becomes a listener of the main button. It runs after init, so the
    // action's text, icon and enabled state are mirrored onto the buttons.
    init();
    setAction(action);
  }

  /**
   * Creates a new DropDownButton.
   * 
   * @param text The text.
   */
  public DropDownButton(String text) {
    getMainButton().setText(text);
    init();
  }

  /**
   * Creates a new DropDownButton.
   * 
   * @param icon The icon.
   */
  public DropDownButton(Icon icon) {
    getMainButton().setIcon(icon);
    init();
  }

  /**
   * Creates a new DropDownButton.
   * 
   * @param text The text.
   * @param icon The icon.
   */
  public DropDownButton(String text, Icon icon) {
    getMainButton().setText(text);
    getMainButton().setIcon(icon);
    init();
  }

  /**
   * Initializes this component.
   */
  private void init() {
    // The arrow button only toggles the popup. This component's action listeners all live on the
    // main button.
    getArrowButton().addActionListener(new ActionListener() {

      @Override
      public void actionPerformed(ActionEvent e) {
        // show or hide the popup menu
        if (getPopupMenu().isVisible()) {
          popup.setVisible(false);
        } else {
          // abort if main button is pressed
          if (getMainButton().getModel().isArmed() && getMainButton().getModel().isPressed()) {
            // A press still held on the main button stops the popup from opening; hiding an open
            // popup is not affected.
            return;
          }

          // update UI
          if (SyntheticaLookAndFeel.isToplevelPopupMenu(popup)) {
            popup.updateUI();
          }
          // add a popup menu listener
          popup.addPopupMenuListener(DropDownButton.this);
          // determine where to show the menu
          boolean northOrSouth = (horizontalPopupMenuPosition == SwingConstants.LEFT) ? true : false;
          // leftOrRight is true when the popup's left edge lines up with the button's left edge.
          // That holds for LEFT in left-to-right orientation and for any other value in
          // right-to-left, so the horizontal position mirrors with the orientation.
          boolean leftOrRight = !(getComponentOrientation().isLeftToRight() ^ northOrSouth);
          // Otherwise the right edges line up: a 100 pixel wide button and a 150 pixel wide popup
          // give x = 100 - 150 = -50.
          int x = leftOrRight ? 0 : getWidth() - popup.getPreferredSize().width;
          if (horizontalPopupMenuPosition == SwingConstants.CENTER) {
            // CENTER replaces x but not leftOrRight. So in left-to-right orientation the x offset
            // below is still negated. Example: width 100 and popup width 60 give 50 - 30 = 20.
            x = getWidth() / 2 - popup.getPreferredSize().width / 2;
          }
          int y = getHeight();
          if (verticalPopupMenuPosition == SwingConstants.TOP) {
            // TOP puts the popup's bottom edge on the button's top edge: height 24 and popup
            // height 80 give y = 24 - (24 + 80) = -80. Any other value leaves the popup directly
            // below the button.
            y -= getHeight() + popup.getPreferredSize().height;
          }
          int xOffset = SyntheticaLookAndFeel.getInt("DropDownButton.popup.xOffset", DropDownButton.this, 0);
          int yOffset = SyntheticaLookAndFeel.getInt("DropDownButton.popup.yOffset", DropDownButton.this, 0);
          // The x offset is negated when the popup is right-aligned, so in the mirrored case it
          // moves the popup the other way.
          popup.show(DropDownButton.this, x + (leftOrRight ? xOffset : -xOffset), y + yOffset);
        }
      }
    });
    // clicking the arrow button must not cancel an open popup, the action listener toggles it
    getArrowButton().putClientProperty("doNotCancelPopup", HIDE_POPUP_KEY);
    // This component listens to its own property changes and mirrors them onto the child buttons.
    // Changes made before this line are not mirrored.
    addPropertyChangeListener(this);
    initDone = true;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public String getUIClassID() {
    return uiClassID;
  }

  /**
   * Resets the UI property to a value from the current look and feel.
   * 
   * @see JComponent#updateUI
   */
  @Override
  public void updateUI() {
    // JButton's constructor calls updateUI before init() has run. initDone keeps that early call
    // from touching the popup.
    setUI((ButtonUI) (LookAndFeelAddons.getUI(this, DropDownButtonUI.class)));

    // update the popup to make sure the UI is updated
    if (initDone) SyntheticaAddonsUtilities.updateChildrenUI(getPopupMenu());
  }

  /**
   * Adds an <code>ActionListener</code> to the button.
   * 
   * @param listener the <code>ActionListener</code> to be added
   */
  @Override
  public void addActionListener(ActionListener listener) {
    // Listeners go to the main button only, so clicks on the arrow button never reach them.
    getMainButton().addActionListener(listener);
  }

  /**
   * Removes an <code>ActionListener</code> from the button.
   * 
   * @param listener the listener to remove
   */
  @Override
  public void removeActionListener(ActionListener listener) {
    getMainButton().removeActionListener(listener);
  }

  /*
   * (non-Javadoc)
   * 
   * @see java.awt.Component#getMinimumSize()
   */
  @Override
  public Dimension getMinimumSize() {
    // Minimum equals preferred, so layouts cannot squeeze the pair below both buttons' combined
    // width.
    return getPreferredSize();
  }

  /*
   * (non-Javadoc)
   * 
   * @see java.awt.Component#getPreferredSize()
   */
  @Override
  public Dimension getPreferredSize() {
    Dimension buttonSize = getMainButton().getPreferredSize();
    Dimension arrowSize = getArrowButton().getPreferredSize();
    // Widths add up and the taller height wins: an 80x24 main button and a 14x22 arrow button give
    // 94x24.
    return new Dimension(buttonSize.width + arrowSize.width, Math.max(buttonSize.height, arrowSize.height));
  }

  /**
   * Returns the main button.
   * 
   * @return The main button.
   */
  public JButton getMainButton() {
    if (mainButton == null) {
      // The field has no initializer, so a button created while the JButton constructor runs is
      // kept. The subclass reports this component's UI class ID, so the main button gets the same
      // UI.
      mainButton = new JButton() {

        /**
         * {@inheritDoc}
         */
        @Override
        public String getUIClassID() {
          return DropDownButton.this.getUIClassID();
        }

      };
      // Marks the main button as the first and the arrow button as the last segment of one group.
      mainButton.putClientProperty("JButton.segmentPosition", "first");
    }
    return mainButton;
  }

  /**
   * Returns the arrow button.
   * 
   * @return The arrow button.
   */
  public JButton getArrowButton() {
    if (arrowButton == null) {
      arrowButton = new JButton() {

        /**
         * Overridden to avoid showing the text.
         */
        @Override
        public String getText() {
          // The arrow button never shows text, whatever text is set on it.
          return "";
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public String getUIClassID() {
          return DropDownButton.this.getUIClassID();
        }

      };
      // The gap is read once, when the arrow button is first created, with a default of 4 pixels.
      setArrowIconSpace(SyntheticaLookAndFeel.getInt("DropDownButton.arrowIconGap", this, 4));
      // When called from a constructor there is no parent yet, so toolbar-specific icons are only
      // picked on a later update.
      installArrowIcon(arrowButton);
      arrowButton.putClientProperty("JButton.segmentPosition", "last");
    }
    return arrowButton;
  }

  /**
   * Returns the popup menu shown when the arrow button is pressed.
   * 
   * @return The popup.
   */
  public JPopupMenu getPopupMenu() {
    // Created on first use through createPopupMenu, so subclasses can supply their own popup type.
    if (popup == null) {
      popup = createPopupMenu();
    }
    return popup;
  }

  /**
   * Returns a new instance of the popup menu.
   * <p/>
   * By default, this returns a new {@link JPopupMenu}. Clients who want to use a derived JPopupMenu may override this
   * method.
   * 
   * @return The popup menu.
   */
  protected JPopupMenu createPopupMenu() {
    return new JPopupMenu();
  }

  /**
   * Updates the arrow button.
   * 
   * @param arrowButton The arrow button.
   */
  final void updateArrowButton(JButton arrowButton) {
    // Reinstalls the arrow icon, then sizes the arrow button to its icon width and the main
    // button's height so both buttons line up.
    installArrowIcon(arrowButton);
    Insets margin = SyntheticaLookAndFeel.getInsets("DropDownButton.margin", this, false);
    if (!getComponentOrientation().isLeftToRight()) {
      // In right-to-left orientation left and right swap: Insets(2, 3, 2, 6) becomes (2, 6, 2, 3).
      margin = new Insets(margin.top, margin.right, margin.bottom, margin.left);
    }
    arrowButton.setMargin(margin);
    // This must run after the icon and margin are installed above, because getArrowIconWidth reads
    // both from the arrow button.
    arrowButton.setPreferredSize(new Dimension(getArrowIconWidth(), getMainButton().getPreferredSize().height));
    arrowButton.setMaximumSize(new Dimension(getArrowIconWidth(), getMainButton().getPreferredSize().height));
  }

  /**
   * Installs the arrow icon.
   * 
   * @param arrowButton The arrow button.
   */
  private void installArrowIcon(JButton arrowButton) {
    // A user-set icon (not a UIResource) is always used. Without one, a painted triangle is used
    // outside Synthetica, and a Synthetica key is loaded inside it.
    Icon arrowIcon = getArrowIcon();
    if ((arrowIcon != null && !(arrowIcon instanceof UIResource))
        || !(UIManager.getLookAndFeel() instanceof SyntheticaLookAndFeel)) {
      // use the actual icon, or a painted arrow if there is none
      if (arrowIcon == null || arrowIcon instanceof UIResource) {
        // A 9 by 4 downward triangle in this component's foreground color. The color is read at
        // each paint, so it follows foreground changes.
        arrowIcon = new SyntheticaBasicIconPainter(null, 9, 4) {

          @Override
          public void paint2D(SynthContext context, Graphics2D g2, float x, float y, float width, float height) {
            Path2D.Float path = new Path2D.Float();
            path.moveTo(x, y);
            path.lineTo(x + width, y);
            path.lineTo(x + width / 2, y + height);
            path.closePath();
            g2.setColor(DropDownButton.this.getForeground());
            g2.fill(path);
          }

        };
      }
    } else {
      // use one of the arrow icon defined by the Synthetica engine
      String key = "Synthetica.arrow.down";
      // Key priority: the toolbar arrow while inside a JToolBar, then the dedicated arrow icon,
      // then the 8x8 arrow when the small icon is wanted and defined, else the standard down
      // arrow.
      if (getParent() instanceof JToolBar && SyntheticaLookAndFeel.get("DropDownButton.toolBarArrowIcon", this) != null) {
        key = "DropDownButton.toolBarArrowIcon";
      } else if (SyntheticaLookAndFeel.get("DropDownButton.arrowIcon", this) != null) {
        key = "DropDownButton.arrowIcon";
      } else if (getUseSmallArrowIcon() && UIManager.getString("Synthetica.arrow.8x8.down") != null) {
        key = "Synthetica.arrow.8x8.down";
      }
      arrowIcon = SyntheticaLookAndFeel.loadIcon(key);
    }
    arrowButton.setIcon(arrowIcon);

    // set up the correct rollover icon
    Icon rolloverIcon = getRolloverIcon();
    // This checks this component's own rollover icon, not the arrow button's. A hover icon is only
    // installed over a look-and-feel arrow icon; if its key is absent, the arrow button keeps its
    // current rollover icon.
    if ((arrowIcon instanceof UIResource) && ((rolloverIcon == null) || (rolloverIcon instanceof UIResource))
        && UIManager.getLookAndFeel() instanceof SyntheticaLookAndFeel) {
      if (getParent() instanceof JToolBar) {
        if (SyntheticaLookAndFeel.get("DropDownButton.hover.toolBarArrowIcon", this) != null) {
          arrowButton.setRolloverIcon(SyntheticaLookAndFeel.loadIcon("DropDownButton.hover.toolBarArrowIcon"));
        }
      } else if (SyntheticaLookAndFeel.get("DropDownButton.hover.arrowIcon", this) != null) {
        arrowButton.setRolloverIcon(SyntheticaLookAndFeel.loadIcon("DropDownButton.hover.arrowIcon"));
      }
    } else if ((rolloverIcon == null) || (rolloverIcon instanceof UIResource)) {
      // let the arrow button use the default rollover icon
      arrowButton.setRolloverIcon(null);
    }

    // set up the correct pressed icon
    Icon pressedIcon = getPressedIcon();
    // The same rules as for the rollover icon, applied to the pressed icon.
    if ((arrowIcon instanceof UIResource) && ((pressedIcon == null) || (pressedIcon instanceof UIResource))
        && UIManager.getLookAndFeel() instanceof SyntheticaLookAndFeel) {
      if (getParent() instanceof JToolBar) {
        if (SyntheticaLookAndFeel.get("DropDownButton.pressed.toolBarArrowIcon", this) != null) {
          arrowButton.setPressedIcon(SyntheticaLookAndFeel.loadIcon("DropDownButton.pressed.toolBarArrowIcon"));
        }
      } else if (SyntheticaLookAndFeel.get("DropDownButton.pressed.arrowIcon", this) != null) {
        arrowButton.setPressedIcon(SyntheticaLookAndFeel.loadIcon("DropDownButton.pressed.arrowIcon"));
      }
    } else if ((pressedIcon == null) || (pressedIcon instanceof UIResource)) {
      // let the arrow button use the default pressed icon
      arrowButton.setPressedIcon(null);
    }
  }

  /**
   * Sets the preferred horizontal popup menu position.
   * 
   * @param horizontalPopupMenuPosition The preferred horizontal popup menu position.
   */
  public void setPreferredHorizontalPopupMenuPosition(int horizontalPopupMenuPosition) {
    // Not validated: any value other than LEFT or CENTER places the popup as RIGHT would.
    this.horizontalPopupMenuPosition = horizontalPopupMenuPosition;
  }

  /**
   * Returns the preferred horizontal popup menu position.
   * 
   * @return The preferred horizontal popup menu position.
   */
  public int getPreferredHorizontalPopupMenuPosition() {
    return horizontalPopupMenuPosition;
  }

  /**
   * Sets the preferred vertical popup menu position.
   * 
   * @param verticalPopupMenuPosition The preferred vertical popup menu position.
   */
  public void setPreferredVerticalPopupMenuPosition(int verticalPopupMenuPosition) {
    // Not validated: any value other than TOP shows the popup below the button.
    this.verticalPopupMenuPosition = verticalPopupMenuPosition;
  }

  /**
   * Returns the preferred vertical popup menu position.
   * 
   * @return The preferred vertical popup menu position.
   */
  public int getPreferredVerticalPopupMenuPosition() {
    return verticalPopupMenuPosition;
  }

  /**
   * Returns the main button mouse listener.
   * 
   * @return The main button mouse listener.
   */
  final MouseListener getMainButtonMouseListener() {
    if (mainButtonMouseListener == null) {
      // Created once and cached, so the same instance can later be removed. Rollover on one button
      // is mirrored to the other so the pair highlights together.
      mainButtonMouseListener = new MouseAdapter() {

        /*
         * (non-Javadoc)
         * 
         * @see java.awt.event.MouseAdapter#mouseEntered(java.awt.event.MouseEvent)
         */
        @Override
        public void mouseEntered(MouseEvent e) {
          getArrowButton().getModel().setRollover(true);
        }

        /*
         * (non-Javadoc)
         * 
         * @see java.awt.event.MouseAdapter#mouseExited(java.awt.event.MouseEvent)
         */
        @Override
        public void mouseExited(MouseEvent e) {
          getArrowButton().getModel().setRollover(false);
        }

      };
    }
    return mainButtonMouseListener;
  }

  /**
   * Returns the arrow button mouse listener.
   * 
   * @return The arrow button mouse listener.
   */
  final MouseListener getArrowButtonMouseListener() {
    if (arrowButtonMouseListener == null) {
      arrowButtonMouseListener = new MouseAdapter() {

        /*
         * (non-Javadoc)
         * 
         * @see java.awt.event.MouseAdapter#mouseEntered(java.awt.event.MouseEvent)
         */
        @Override
        public void mouseEntered(MouseEvent e) {
          getMainButton().getModel().setRollover(true);
        }

        /*
         * (non-Javadoc)
         * 
         * @see java.awt.event.MouseAdapter#mouseExited(java.awt.event.MouseEvent)
         */
        @Override
        public void mouseExited(MouseEvent e) {
          getMainButton().getModel().setRollover(false);
        }

      };
    }
    return arrowButtonMouseListener;
  }

  /**
   * Sets whether the small button icon should be used.
   * 
   * @param value Whether to use the small button icon.
   */
  public void setUseSmallArrowIcon(boolean value) {
    // The value is stored inverted, so the default false field means the small icon is used. The
    // event reaches propertyChange, which updates the arrow button.
    boolean oldValue = !useLargeArrowIcon;
    useLargeArrowIcon = !value;
    firePropertyChange("useSmallArrowIcon", oldValue, value);
  }

  /**
   * Returns whether the small button icon is used.
   * 
   * @return Whether the small button icon is used.
   */
  public boolean getUseSmallArrowIcon() {
    return !useLargeArrowIcon;
  }

  /**
   * Sets the arrow icon.
   * 
   * @param arrowIcon The arrowIcon.
   */
  public void setArrowIcon(Icon arrowIcon) {
    Icon oldValue = this.arrowIcon;
    this.arrowIcon = arrowIcon;
    // The property change reinstalls the arrow icon. Null falls back to the look-and-feel icon.
    firePropertyChange("arrowIcon", oldValue, arrowIcon);
  }

  /**
   * Returns the arrow icon.
   * 
   * @return The arrow icon.
   */
  public Icon getArrowIcon() {
    return arrowIcon;
  }

  /**
   * Returns the arrow icon width.
   * 
   * @return The arrow icon width.
   */
  public int getArrowIconWidth() {
    JButton arrowButton = getArrowButton();
    // No icon gives width 0, otherwise at least 14. A 9 pixel icon, margins 2 and 2 and gap 4 give
    // 17; a 4 pixel icon with no margins and gap 4 gives 8, raised to 14.
    if (arrowButton.getIcon() == null) return 0;
    return Math.max(14, arrowButton.getIcon().getIconWidth() + arrowButton.getMargin().left
        + arrowButton.getMargin().right + arrowIconSpace);
  }

  /**
   * Sets the arrow icon space.
   * 
   * @param arrowIconSpace The arrow icon space.
   */
  public void setArrowIconSpace(int arrowIconSpace) {
    // Takes effect at the next updateArrowButton; nothing is resized here.
    this.arrowIconSpace = arrowIconSpace;
  }

  /**
   * Returns the arrow icon space.
   * 
   * @return The Arrow icon space.
   */
  public int getArrowIconSpace() {
    return arrowIconSpace;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
    // Both buttons stay highlighted while the popup is open, even after the mouse leaves them.
    getMainButton().getModel().setRollover(true);
    getArrowButton().getModel().setRollover(true);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
    // The listener is added on every show and removed here, so at most one registration is active.
    getMainButton().getModel().setRollover(false);
    getArrowButton().getModel().setRollover(false);
    ((JPopupMenu) e.getSource()).removePopupMenuListener(this);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void popupMenuCanceled(PopupMenuEvent e) {}

  /**
   * {@inheritDoc}
   */
  @Override
  public void propertyChange(PropertyChangeEvent evt) {
    String propertyName = evt.getPropertyName();
    // This listener is only registered on this component, so the source is always this.
    DropDownButton dropDownButton = (DropDownButton) evt.getSource();
    JButton mainButton = getMainButton();
    JButton arrowButton = getArrowButton();

    // "ancestor" fires on each add to or removal from a hierarchy, so the children are rearranged
    // for the new parent every time.
    if (propertyName.equals("ancestor")) {
      // set up the drop down button
      if (dropDownButton.getParent() instanceof JToolBar) {
        // Inside a JToolBar, both buttons go into a nested borderless, non-floatable, non-opaque
        // toolbar.
        JToolBar toolBar = new JToolBar() {
          /*
           * (non-Javadoc)
           * 
           * @see javax.swing.JToolBar#addNotify()
           */
          @Override
          public void addNotify() {
            // The arrow button is repainted once the nested toolbar becomes displayable.
            super.addNotify();
            // repaint arrow button
            getArrowButton().repaint();
          }

        };
        toolBar.setName("DropDownButton.toolBar");
        toolBar.setFloatable(false);
        toolBar.setBorder(new EmptyBorder(0, 0, 0, 0));
        toolBar.add(mainButton);
        toolBar.add(arrowButton);
        toolBar.putClientProperty("Synthetica.opaque", false);
        Component oldToolBar = SyntheticaLookAndFeel.findComponent(JToolBar.class, dropDownButton);
        // A repeated ancestor event replaces the nested toolbar rather than adding a second one.
        if (oldToolBar != null) {
          dropDownButton.remove(oldToolBar);
        }
        dropDownButton.add(toolBar);
      } else {
        // Minimum and preferred layout sizes are this component's preferred size, i.e. the two
        // buttons combined.
        LayoutManager layout = new BorderLayout() {

          @Override
          public Dimension minimumLayoutSize(Container target) {
            return DropDownButton.this.getPreferredSize();
          }

          @Override
          public Dimension preferredLayoutSize(Container target) {
            return DropDownButton.this.getPreferredSize();
          }
        };
        dropDownButton.setLayout(layout);
        // add the buttons to the button container
        dropDownButton.add(mainButton);
        // The main button takes the center. "After" is the line-end side: right in left-to-right
        // orientation, left in right-to-left.
        dropDownButton.add(arrowButton, "After");
      }
      // update the arrow button
      updateArrowButton(arrowButton);
      return;
    }

    // Icon changes only need the arrow button reinstalled and resized; they are not delegated
    // below.
    if (propertyName.equals("useSmallArrowIcon") || propertyName.equals("arrowIcon")) {
      updateArrowButton(arrowButton);
      return;
    }

    // apply the new orientation to the popup and both buttons
    if (propertyName.equals("componentOrientation")) {
      ComponentOrientation orientation = (ComponentOrientation) evt.getNewValue();
      getPopupMenu().applyComponentOrientation(orientation);
      mainButton.applyComponentOrientation(orientation);
      arrowButton.applyComponentOrientation(orientation);
      boolean rtl = !orientation.isLeftToRight();
      mainButton.putClientProperty("Synthetica.flipHorizontal", rtl);
      arrowButton.putClientProperty("Synthetica.flipHorizontal", rtl);
      // Recomputes the arrow button margins, which swap sides in right-to-left orientation.
      updateArrowButton(arrowButton);
      return;
    }

    // ensure that the style name is the same for both buttons
    if (propertyName.equals("Synthetica.style") || propertyName.equals("name")) {
      // Processing continues to the reflective delegation below. For "Synthetica.style" that finds
      // no setter and changes nothing more.
      mainButton.setName(evt.getNewValue() + "");
      arrowButton.setName(evt.getNewValue() + "");
    } else if (propertyName.equals("JButton.segmentPosition")) {
      // do not propagate the segmented button key
      return;
    }

    // delegate property changes to main and arrow button
    Object newValue = evt.getNewValue();
    // The setter name comes from the property name: "borderPainted" becomes "setBorderPainted".
    String methodName = "set" + propertyName.substring(0, 1).toUpperCase() + propertyName.substring(1);
    // Only these value types are delegated. Wrappers map to primitive parameters to match the
    // JButton setters, and values of any other type, or null, are dropped.
    Class<?> paramType = Object.class;
    if (newValue instanceof String)
      paramType = String.class;
    else if (newValue instanceof Action)
      paramType = Action.class;
    else if (newValue instanceof ActionMap)
      paramType = ActionMap.class;
    else if (newValue instanceof Boolean)
      paramType = boolean.class;
    else if (newValue instanceof Integer)
      paramType = int.class;
    else if (newValue instanceof Float)
      paramType = float.class;
    else if (newValue instanceof Icon)
      paramType = Icon.class;
    else if (newValue instanceof Color)
      paramType = Color.class;
    else
      return;
    try {
      // getMethod needs an exact public signature on JButton. Properties without one end in
      // NoSuchMethodException and are ignored.
      Method method = JButton.class.getMethod(methodName, new Class[] {paramType});
      method.invoke(mainButton, new Object[] {newValue});
      // Only these four properties are copied to the arrow button. Text, icons and all other
      // properties stay on the main button.
      if (propertyName.equals("borderPainted") || propertyName.equals("contentAreaFilled")
          || propertyName.equals("focusable") || propertyName.equals("enabled")) {
        // these properties also apply to the arrow button
        method.invoke(arrowButton, new Object[] {newValue});
      }
    } catch (NoSuchMethodException nsme) {
      // core component does not support a specific property
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
