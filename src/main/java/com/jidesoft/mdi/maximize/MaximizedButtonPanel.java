/*
 * Builds the small row of iconify, restore and close buttons that the controller floats over the
 * frame's layered pane while a child frame is maximized. Each button's action gets this panel, its
 * icon and the controller. updateForFrame shows only the buttons that the active frame allows and
 * then re-sizes the panel. getPreferredSize works out the width from the visible buttons, and the
 * controller uses that width to right-align the panel.
 */
package com.jidesoft.mdi.maximize;

import com.jidesoft.swing.JideButton;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JInternalFrame;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

/**
 * The button panel created for MDI's in maximized mode.
 */
public class MaximizedButtonPanel extends JPanel {
    Icon restoreIcon;
    Icon iconifyIcon;
    Icon closeIcon;
    JButton restoreButton;
    JButton iconifyButton;
    JButton closeButton;
    Dimension buttonSize;
    Dimension preferredSize;

    final MaximizedMdiController controller;

    MaximizedButtonPanel(MaximizedMdiController controller) {
        super();
        this.controller = controller;
        // Left-aligned flow with a 1-pixel horizontal gap and no vertical gap, so the buttons sit
        // packed in a single row.
        setLayout(new FlowLayout(FlowLayout.LEFT, 1, 0));
        // The top inset is 4 pixels when the UI manager supports actions and 2 otherwise, which
        // shifts the buttons down to match.
        if (controller.getApplicationUIManager2().isActionSupported()) {
            setBorder(new EmptyBorder(4, 0, 0, 1));
        } else {
            setBorder(new EmptyBorder(2, 0, 0, 1));
        }
        restoreIcon = new ImageIcon(getClass().getResource("images/win_min.png"));
        iconifyIcon = new ImageIcon(getClass().getResource("images/win_iconify.png"));
        closeIcon = new ImageIcon(getClass().getResource("images/win_close.png"));
        preferredSize = new Dimension();
        buttonSize = new Dimension(16, 15);
        // Buttons are added in the order iconify, restore, close, which is their left-to-right
        // order in the row.
        iconifyButton = createButton(new IconifyAction(this, null, iconifyIcon, controller));
        add(iconifyButton);
        restoreButton = createButton(new RestoreAction(this, null, restoreIcon, controller));
        add(restoreButton);
        buttonSize = new Dimension(16, 15);
        closeButton = createButton(new CloseAction(this, null, closeIcon, controller));
        add(closeButton);
        // The panel sits in a layered pane and is placed only by setLocation, so it is given an
        // explicit size from getPreferredSize.
        setSize(getPreferredSize());
    }

    public void updateForFrame(JInternalFrame frame) {
        // A button is shown only if the frame allows that operation, so the panel's width changes
        // with the frame and must be re-sized right after.
        restoreButton.setVisible(frame.isMaximizable());
        iconifyButton.setVisible(frame.isIconifiable());
        closeButton.setVisible(frame.isClosable());
        setSize(getPreferredSize());
        validate();
        invalidate();
        repaint();
    }


    public JButton createButton(Action action) {
        JideButton button = new JideButton(action);
        button.setFocusable(false);
        button.setPreferredSize(buttonSize);
        button.putClientProperty("hideActionText", Boolean.FALSE);
        button.setButtonStyle(2);
        button.setBorder(BorderFactory.createLineBorder(Color.LIGHT_GRAY, 1));
        return button;
    }

    @Override
    public Dimension getPreferredSize() {
        // The height is fixed at 19. Each child adds 3 pixels, plus 15 more if it is visible, so
        // three visible buttons give 3 × 18 = 54 and close alone gives 3 + 3 + 18 = 24. The same
        // Dimension object is reused on every call.
        preferredSize.height = 19;
        preferredSize.width = 0;
        for (int i = 0; i < getComponentCount(); i++) {
            preferredSize.width += 3 + (getComponent(i).isVisible() ? 15 : 0);
        }
        return preferredSize;
    }
}
