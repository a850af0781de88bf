/*
 * Toggles a SimpleDropDownButton's popup menu: it hides the menu when it is showing, and otherwise
 * places it below or above the button and shows it. The button registers this action under
 * "openPopup" for both clicks and Alt+Down. The action reads the button's position fields, its
 * arrow-area test and its popup field directly.
 */
package de.javasoft.swing;

import de.javasoft.plaf.synthetica.SyntheticaLookAndFeel;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

class OpenPopupAction extends AbstractAction {

    final SimpleDropDownButton button;

    OpenPopupAction(SimpleDropDownButton simpleDropDownButton) {
        button = simpleDropDownButton;
    }

    public void actionPerformed(ActionEvent e) {
        // getPopupMenu() creates the menu on first use, so every later access to button.popup in
        // this method sees a non-null menu.
        if(button.getPopupMenu().isVisible()){
            button.popup.setVisible(false);
            return;
        }
        // When opening by arrow is on, a click outside the arrow strip does nothing; otherwise
        // every call opens the menu.
        if(!button.getOpenPopupByArrow() || (button.getOpenPopupByArrow() && button.isMouseInArrowArea())){
            JComponent c = (JComponent)e.getSource();
            MenuSelectionManager.defaultManager().clearSelectedPath();
            c.requestFocusInWindow();
            if(SyntheticaLookAndFeel.isToplevelPopupMenu(button.popup)){
                button.popup.updateUI();
            }
            // The button removes itself as listener when the menu hides, so adding it on each show
            // does not pile up registrations.
            button.popup.addPopupMenuListener(button);
            boolean wasLeft = button.horizontalPopupMenuPosition == SwingConstants.LEFT;
            // popup is aligned to the left edge of the button
            boolean isLeft = !(c.getComponentOrientation().isLeftToRight() ^ wasLeft);
            int width = isLeft ? 0 : button.getWidth()-button.popup.getPreferredSize().width;
            // Example: a 100 px button and a 60 px menu give x = 50 - 30 = 20; isLeft is false
            // here, so xOffset is subtracted.
            if(button.horizontalPopupMenuPosition == SwingConstants.CENTER){
                width = button.getWidth()/2-button.popup.getPreferredSize().width/2;
            }
            int height = SwingUtilities.convertPoint(c,0,c.getHeight(), button).y;
            // Example: a 24 px source and an 80 px menu give y = 24 - (24 + 80) = -80, so the menu
            // ends at the source's top edge.
            if(button.verticalPopupMenuPosition == SwingConstants.TOP){
                height -= c.getHeight()+button.popup.getPreferredSize().height;
            }
            int xOffset, yOffset;
            xOffset = SyntheticaLookAndFeel.getInt("DropDownButton.popup.xOffset", button, 0);
            yOffset = SyntheticaLookAndFeel.getInt("DropDownButton.popup.yOffset", button, 0);
            button.popup.show(button, width+(isLeft ? xOffset : -xOffset), height + yOffset);
        }
    }
}
