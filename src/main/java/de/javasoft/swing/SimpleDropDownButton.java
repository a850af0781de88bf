/*
 * A JButton shows a lazily created JPopupMenu and draws a drop-down arrow by wrapping the look and
 * feel's border in a CompoundArrowBorder. That border's inner ArrowBorder reserves a strip on the
 * right and paints the arrow icon there. updateUI, property events and model events keep three
 * pieces of state in step: the captured look-and-feel border, the arrow icon and whether the arrow
 * border is installed. The arrow icon comes from Synthetica keys or a fallback ArrowIcon. Clicks
 * and Alt+Down both go to OpenPopupAction, which adds this button as popup listener on each show.
 * The listener methods hold the rollover look while the menu is open and detach on close.
 */
package de.javasoft.swing;

import com.sun.java.swing.plaf.windows.WindowsLookAndFeel;

import de.javasoft.plaf.synthetica.SyntheticaLookAndFeel;
import de.javasoft.synthetica.addons.SyntheticaAddonsUtilities;

import java.awt.Color;
import java.awt.Component;
import java.awt.ComponentOrientation;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.MouseInfo;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPopupMenu;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.plaf.InsetsUIResource;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.metal.MetalLookAndFeel;

/** A button that opens a popup menu and paints a drop-down arrow in its border.
 * It does not implement any painter support but uses the basic JButton (or
 * Synthetica if installed) painting.
 */
public  class SimpleDropDownButton extends JButton implements PropertyChangeListener, ChangeListener, PopupMenuListener {
    
    private static final long serialVersionUID = 9122091784625141251L;
    public static final String uiClassID                    = "SimpleDropDownButtonUI";

    /**
     * Copied onto this button in init under the same key; Swing's popup handling compares it with
     * the combo box's value, so a press on the button reaches OpenPopupAction's toggle instead of
     * first dismissing the open menu.
     */
    private static Object HIDE_POPUP_KEY                 = new JComboBox().getClientProperty("doNotCancelPopup");
    protected JPopupMenu popup;
    private int  arrowIconSpace;
    private boolean useLargeArrowIcon             = false;
    private Icon arrowIcon  = null;
    private Border originalBorder;
    
    int hPos = RIGHT, vPos = CENTER;
    
    /**
     * Backs setOpenPopupByArrow; when true, OpenPopupAction opens the menu only while the mouse is
     * over the arrow strip.
     */
    private boolean closePopupByArrowPressed = false;
    private boolean arrowVisible  = true;
    
    /** Creates a new instance of SimpleDropDownButton */
    public SimpleDropDownButton () {
        super ();
        init ();
    }
    
    public SimpleDropDownButton(Action a) {
        super(a);
        init();
    }
    
    public SimpleDropDownButton(String text) {
        super(text);
        init();
    }
    
    public SimpleDropDownButton(Icon icon) {
        super(icon);
        init();
    }
    
    public SimpleDropDownButton(String text, Icon icon) {
        super(text, icon);
        init();
    }
    
    /**
     * JButton's constructor already calls updateUI before this class's field initializers run,
     * which resets arrowIcon to null and arrowVisible to true afterwards, so the icon is reloaded
     * here first. Nothing installs the arrow border during construction; that happens on the next
     * ancestor change or updateUI.
     */
    private void init () {
        updateArrowIcon();
        setArrowIconSpace(SyntheticaLookAndFeel.getInt("SimpleDropDownButton.arrowIconGap", this, 4));
        putClientProperty("doNotCancelPopup", HIDE_POPUP_KEY);        
        addPropertyChangeListener  (this);
        getModel().addChangeListener (this);
        getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, InputEvent.ALT_DOWN_MASK), "openPopup");
        getActionMap().put("openPopup", new OpenPopupAction(this));
        // Mouse clicks go through the same "openPopup" action as Alt+Down, so both paths toggle
        // the menu the same way.
        addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ae) {
                getActionMap().get("openPopup").actionPerformed(ae);
            }
        });
           
        // Set last so updateUI calls made by the JButton constructor skip the popup and do not
        // create it early.
        initDone = true;
    }

    
    /** The position of the popup menu used to display popup menus on the
     * drop-down-button.
     * @param pos one of the values
     * <ul>
     * <li>SwingConstants.LEFT</li>
     * <li>SwingConstants.CENTER</li>
     * <li>SwingConstants.RIGHT</li>
     * </ul>
     */
    public void setPreferredHorizontalPopupMenuPosition(int pos){
        horizontalPopupMenuPosition = pos;
    }
    
    /**
     * Defaults apply after JButton's constructor; OpenPopupAction reads both fields directly when
     * placing the menu.
     */
    int horizontalPopupMenuPosition = LEFT;
    int verticalPopupMenuPosition = BOTTOM;
    public int getPreferredHorizontalPopupMenuPosition(){
        return horizontalPopupMenuPosition;
    }
    
    public void setPreferredVerticalPopupMenuPosition (int position) {
        this.verticalPopupMenuPosition = position;
    } // end of setPreferredVerticalPopupMenuPosition
    
    public int getPreferredVerticalPopupMenuPosition () {
        return verticalPopupMenuPosition;
    } // end of getPreferredVerticalPopupMenuPosition
    
    
    /** Returns true, if the mouse resides within the arrow area.
     * @return true if the mouse cursor is above the area where the arrow resides
     */
    public boolean isMouseInArrowArea () {
        // The live pointer position is used, not the position of the triggering event.
        Point pos = MouseInfo.getPointerInfo().getLocation();
        SwingUtilities.convertPointFromScreen(pos, this);
        return isMouseInArrowArea(pos);
    }
    
    /** Checks if a point is within the arrow area
     *
     * @param point a point in the button local coordinate system
     * @return true if the point is above the arrow button area
     */
    private boolean isMouseInArrowArea (Point point) {
        // The inner area excludes the insets of both the outer border and the arrow border. A
        // point inside it is over the content, not the arrow.
        Rectangle r = SwingUtilities.calculateInnerArea(this, null);
        if (r.contains(point)) {
            return false;
        }
        Border b = getArrowBorder();
        if (b != null) {
            Insets in = b.getBorderInsets(this);
            // Growing the area by the arrow border's insets adds only the right-hand strip. For
            // example, an inner area at x 5 with width 80 and a right inset of 16 grows to width
            // 96, so x from 85 up to 100 counts as arrow area.
            r.x -= in.left;
            r.y -= in.top;
            r.width += in.left+in.right;
            r.height += in.top+in.bottom;
            return r.contains(point);
        }
        return false;
    }

    private boolean initDone;
    @Override
    public void updateUI () {
        // The arrow border is no UIResource, so the look and feel would keep it; the captured
        // border is put back first, so the look and feel may replace it with its own.
        if(getBorder() instanceof CompoundArrowBorder){
            setBorder(originalBorder);
        }
        super.updateUI();
        // Look-and-feel switches after construction also restyle the menu's items.
        if(initDone){
            SyntheticaAddonsUtilities.updateChildrenUI(getPopupMenu());
        }
        updateArrowIcon();
        // Captured after the look and feel has installed its border. It becomes the outer part of
        // the arrow border and is restored when the arrow is hidden.
        originalBorder = getBorder();
        if(isArrowVisible()){
            installBorder(isToolBarButton());
        }
    }
    
    private boolean isToolBarButton(){
        if(getParent() != null && getParent() instanceof JToolBar){
            return true;
        }
        return false;
    }

    private void installBorder(boolean isToolBarButton) {
        Border b = originalBorder;
        Border combBorder;
        // Metal toolbar buttons keep only the outer part of their compound border and get 3 px
        // padding. Windows toolbar buttons get plain 3 px padding. Every other case wraps the
        // captured border unchanged.
        if(UIManager.getLookAndFeel() instanceof MetalLookAndFeel && isToolBarButton && b instanceof CompoundBorder){
            combBorder = new CompoundArrowBorder(new CompoundBorder(((CompoundBorder)b).getOutsideBorder(), new EmptyBorder(3, 3, 3, 3)), 
                    new ArrowBorder());
        }else if(UIManager.getLookAndFeel() instanceof WindowsLookAndFeel && isToolBarButton){
            combBorder = new CompoundArrowBorder(new EmptyBorder(3, 3, 3, 3), 
                    new ArrowBorder());
        }else{
            combBorder = new CompoundArrowBorder(b, new ArrowBorder());
        }
        Insets margin = SyntheticaLookAndFeel.getInsets("SimpleDropDownButton.margin", this, true);
        if(margin != null){
            // Wrapped as InsetsUIResource so a later look-and-feel change may replace the margin.
            setMargin(new InsetsUIResource(margin.top, margin.left, margin.bottom, margin.right));
        }
        setBorder(combBorder);
    }
    
    private Border getArrowBorder() {
        Border b = getBorder();
        // Returns null whenever any other border is set, which makes isMouseInArrowArea report
        // false.
        if (b instanceof CompoundArrowBorder) {
            return ((CompoundArrowBorder)b).getInsideBorder();
        }
        return null;
    }
    
    /**
     * A distinct subclass lets updateUI and getArrowBorder tell the border installed here apart
     * from a look-and-feel CompoundBorder such as Metal's toolbar border.
     */
    private class CompoundArrowBorder extends CompoundBorder {

        private Border outsideBorder, insideBorder;    

        public CompoundArrowBorder (Border outside, Border inside) {
            super(outside, inside);
            outsideBorder = outside;
            insideBorder = inside;
        }

        public Border getOutsideBorder() {
            return outsideBorder;
        }

        public Border getInsideBorder() {
            return insideBorder;
        }
    }
    
    
    private class ArrowBorder implements Border {
        
        public ArrowBorder () {
            super();
        }

        /**
         * Only a right inset is reserved: 16 px for icons taller than 10 px, otherwise 10 px.
         */
        public Insets getBorderInsets(Component c) {
            int H = arrowIcon.getIconHeight() > 10 ? 18 : 12;
            return new Insets(0, 0, 0, (H-2));
        }

        public boolean isBorderOpaque() {
            return false;
        }

        public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
            ((Graphics2D)g).setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            // top holds the icon's x coordinate. Example without centred text: width 100, height
            // 24 and a 9 px icon give x = 100 - 9 + 1 = 92 and y = 12 - 4 = 8.
            int yDiff, H = arrowIcon.getIconHeight(), W, top, bottom;
            // With centred text the icon sits a quarter of its width right of the middle and 1 px
            // higher.
            if(c instanceof AbstractButton && ((AbstractButton)c).getHorizontalTextPosition() == JButton.CENTER){
                W = arrowIcon.getIconWidth();
                top = (x + width)/2 + W/4;
                yDiff = (y + height)/2 - H/2-1;
            }else{
                top = (x + width) - H +1;
                yDiff = (y + height)/2 - H/2;
            }
            bottom = (y + height) - H;
            // separator line between the button content and the arrow
            if(c instanceof AbstractButton && (((AbstractButton)c).isSelected() || ((AbstractButton)c).isRolloverEnabled() && ((AbstractButton)c).getModel().isRollover())){
                g.setColor(Color.gray);
                g.drawLine(top-2, 2, top-2, bottom);
            }
            arrowIcon.paintIcon(c, g, top, yDiff);
        }
    }
    
    
    private void updateArrowIcon(){
        Icon retVal = getArrowIcon();
        // A non-null icon that is not a UIResource is kept as is. Outside Synthetica, a null or
        // UIResource icon is replaced by a generic ArrowIcon.
        if((retVal != null && !(retVal instanceof UIResource)) || (!(UIManager.getLookAndFeel() instanceof SyntheticaLookAndFeel))){
            if(retVal == null || retVal instanceof UIResource){
                retVal = new ArrowIcon(null, 9, 4);
            }
        }else{
            // Keys are tried in order: pressed, then hover, then the plain arrow icon, using
            // toolbar variants inside a JToolBar. After those comes the 8x8 arrow when the small
            // icon is chosen, and the default down arrow last. A key is used only when the look
            // and feel defines it.
            String key = "Synthetica.arrow.down";
            boolean isInToolBar = getParent() instanceof JToolBar;
            if(!isInToolBar && (getModel().isPressed() && SyntheticaLookAndFeel.get("DropDownButton.pressed.arrowIcon", this) != null)){
                key = "DropDownButton.pressed.arrowIcon";
            }else if(!isInToolBar && (getModel().isRollover() && SyntheticaLookAndFeel.get("DropDownButton.hover.arrowIcon", this) != null)){
                key = "DropDownButton.hover.arrowIcon";
            }else if(isInToolBar && (getModel().isPressed() && SyntheticaLookAndFeel.get("DropDownButton.pressed.toolBarArrowIcon", this) != null)){
                key = "DropDownButton.pressed.toolBarArrowIcon";
            }else if(isInToolBar && (getModel().isRollover() && SyntheticaLookAndFeel.get("DropDownButton.hover.toolBarArrowIcon", this) != null)){
                key = "DropDownButton.hover.toolBarArrowIcon";
            }else if(isInToolBar && (SyntheticaLookAndFeel.get("DropDownButton.toolBarArrowIcon", this) != null)){
                key = "DropDownButton.toolBarArrowIcon";
            }else if(SyntheticaLookAndFeel.get("DropDownButton.arrowIcon", this) != null){
                key = "DropDownButton.arrowIcon";
            }else if (getUseSmallArrowIcon() && UIManager.getString("Synthetica.arrow.8x8.down") != null) {
                key = "Synthetica.arrow.8x8.down";
            }
            retVal = SyntheticaLookAndFeel.loadIcon(key);
        }
        this.arrowIcon = retVal;
    }
    
  
    public JPopupMenu getPopupMenu () {
        // Created on first request, so subclasses can supply their own menu through
        // createPopupMenu.
        if (popup == null) {
            popup = createPopupMenu();
        } // end of if ()
        return popup;
    }
    
    public void setPopupMenu (JPopupMenu popupMenu) {
        // OpenPopupAction adds the popup listener on each show, so a replaced menu needs no wiring
        // here.
        this.popup = popupMenu;
    }
    
    protected JPopupMenu createPopupMenu () {
        return new JPopupMenu();
    } // end of createPopupMenu
    
    public void setArrowVisible(boolean show){
        // Showing rebuilds the arrow border from the captured border; hiding puts the captured
        // border back without the arrow.
        arrowVisible = show;
        if(show){
            installBorder(isToolBarButton());
        }else{
            setBorder(originalBorder);
        }
    }
    
    public boolean isArrowVisible(){
        return arrowVisible;
    }
    
    /** Configures the arrow click behaviour. If arrow pressed is set to true, then
     * only an arrow click opens the popup. If false is set, then every click on
     * the button opens the popup menu
     */
    public void setOpenPopupByArrow (boolean arrowPressed) {
        closePopupByArrowPressed = arrowPressed;
    } // end of setOpenPopupByArrow
    
    
    public boolean getOpenPopupByArrow () {
        return closePopupByArrowPressed;
    } // end of getOpenPopupByArrow
    
    
    
    /**
     * Selects the small or the large arrow icon.
     * @param value a true value will turn the icon to a smaller one.
     */
    public void setUseSmallArrowIcon (boolean value) {
        // Stored inverted, so the default false in useLargeArrowIcon means the small icon is used.
        // The property event makes propertyChange reload the icon.
        boolean old = !useLargeArrowIcon;
        useLargeArrowIcon = !value;
        firePropertyChange("useSmallArrowIcon", old, value);
    } // end of setUseSmallArrowIcon

    
    /**
     * Tells whether the small arrow icon is used.
     *
     * @return a <code>boolean</code> value
     */
    public boolean getUseSmallArrowIcon () {
        return !useLargeArrowIcon;
    } // end of getUseSmallArrowIcon
    
    
    public void setArrowIcon(Icon i){
        Icon old = this.arrowIcon;
        this.arrowIcon = i;
        // propertyChange reloads the icon after this event: a non-UIResource icon stays, while
        // null or a UIResource is replaced by the look and feel's choice.
        firePropertyChange("arrowIcon", old, i);
    }
    
    public Icon getArrowIcon(){
        return this.arrowIcon;
    }
    
    /**
     * Sets the gap around the arrow icon.
     *
     * @param iconSpace an <code>int</code> value
     */
    public void setArrowIconSpace (int iconSpace) {
        // Stored and returned only; init sets it from the Synthetica key with a default of 4.
        this.arrowIconSpace = iconSpace;
    } // end of setArrowIconSpace
    
    
    /**
     * Returns the gap around the arrow icon.
     *
     * @return an <code>int</code> value
     */
    public int getArrowIconSpace () {
        return arrowIconSpace;
    } // end of getArrowIconSpace
    
    
    public void setHorizontalArrowPosition(int pos){
        int oldPos = this.hPos;
        this.hPos = pos;
        // Both arrow-position setters fire "arrowPosition", which propertyChange ignores.
        firePropertyChange("arrowPosition", oldPos, pos);
    }
    
    public int getHorizontalArrowPosition(){
        return this.hPos;
    }
    
    public void setVerticalArrowPosition(int pos){
        int oldPos = this.vPos;
        this.vPos = pos;
        firePropertyChange("arrowPosition", oldPos, pos);
    }
    
    public int getVerticalArrowPosition(){
        return this.vPos;
    }

    public void propertyChange(PropertyChangeEvent evt) {
        String prop = evt.getPropertyName();
        // The listener is registered on this button only, so these are its own property events.
        if(prop.equals("useSmallArrowIcon") || prop.equals("arrowIcon")){
            updateArrowIcon();
        }else if(prop.equals("arrowPosition")){
            return;
        }else if(prop.equals("ancestor")){
            updateArrowIcon();
            if(isArrowVisible()){
                installBorder(((Component)evt.getSource()).getParent() instanceof JToolBar);
            }
            return;
        }else if(prop.equals("componentOrientation")){
            // Keeps the menu's orientation in line with the button, which OpenPopupAction relies
            // on when aligning the menu.
            getPopupMenu().applyComponentOrientation((ComponentOrientation)evt.getNewValue());
            return;
        }else if(prop.equals("name")){
            // This applies only when the arrow is hidden, since the arrow border is not a
            // UIResource. Clearing the border lets updateUI install the look and feel's border for
            // the new name.
            if(getBorder() instanceof UIResource){
                setBorder(null);
                updateUI();
            }
        }
    }

    public void stateChanged(ChangeEvent e) {
        // Model changes such as press and rollover reselect the state-dependent arrow icon.
        updateArrowIcon();
    }
    
    
    private boolean rolloverEnabled;
    /**
     * Rollover is switched off while the menu is open so moving the mouse away keeps the hover
     * look; it is forced on only when it was enabled before.
     */
    public void popupMenuWillBecomeVisible(PopupMenuEvent evt) {
        rolloverEnabled = isRolloverEnabled();
        setRolloverEnabled(false);
        if(rolloverEnabled){
            getModel().setRollover(true);
        }
    }

    public void popupMenuWillBecomeInvisible(PopupMenuEvent evt) {
        // Rollover is enabled briefly to clear the forced hover state, then the saved setting is
        // restored.
        setRolloverEnabled(true);
        if(rolloverEnabled){
            getModel().setRollover(false);
        }
        ((JPopupMenu)evt.getSource()).removePopupMenuListener(this);
        setRolloverEnabled(rolloverEnabled);
    }

    /**
     * Cleanup happens in popupMenuWillBecomeInvisible.
     */
    public void popupMenuCanceled(PopupMenuEvent evt) {
    }
  
}
