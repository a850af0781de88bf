/*
 * Swaps a toolbar button's icon for a gray copy while an enabled button is pressed, and asks the
 * owning MacToolBar to set the icon again from the button's action on release.
 */
package com.jidesoft.app.dialog;

import com.jidesoft.icons.IconsFactory;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.AbstractButton;
import javax.swing.ImageIcon;

/**
 * Shows a gray icon while an enabled button is pressed and restores the action's icon on release.
 */
class GrayIconMouseAdapter extends MouseAdapter {

    final MacToolBar toolBar;

    GrayIconMouseAdapter(MacToolBar toolBar) {
        this.toolBar = toolBar;
    }


    @Override
    public void mousePressed(MouseEvent e)
    {
        // Disabled buttons keep their icon, and pressing them does nothing.
        if(!((Component)e.getSource()).isEnabled())
        {
            return;
        }
        try
        {
            // The casts can throw a ClassCastException if the icon is not an ImageIcon or the
            // source is not a button; that is a RuntimeException, so it is caught below and the
            // icon stays as it was.
            ImageIcon imageicon = (ImageIcon)((AbstractButton)e.getSource()).getIcon();
            if(imageicon == null)
            {
                return;
            }
            imageicon = IconsFactory.createGrayImage(imageicon.getImage());
            ((AbstractButton)e.getSource()).setIcon(imageicon);
        }
        catch(RuntimeException runtimeexception) { }
    }

    @Override
    public void mouseReleased(MouseEvent e)
    {
        if(((Component)e.getSource()).isEnabled())
        {
            // Nothing is saved on press; the icon is rebuilt from the button's current action
            // through the toolbar.
            toolBar.applyActionIcon((AbstractButton)e.getSource(), ((AbstractButton)e.getSource()).getAction());
        }
    }
}
