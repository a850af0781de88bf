package de.javasoft.swing.plaf.basic;

import de.javasoft.plaf.synthetica.SyntheticaLookAndFeel;
import de.javasoft.swing.plaf.jytabbedpane.Tab;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.SwingConstants;
import javax.swing.Timer;

/**
 * Handles preview images of JYTabbedPanes tabs. Shows preview after mouse hovers over a tab
 * after a default time of 1500ms.
 */
class BasicJYTabbedPaneUI$TabPreviewHandler implements ActionListener, MouseListener, MouseMotionListener, MouseWheelListener, PropertyChangeListener{
    /**
     * -1 means no preview is pending or shown; cancelPreview always resets it to -1.
     */
    private int oldIndex = -1;
    private Timer timer;
    private BasicJYTabbedPaneUI$TabPreviewPopup tabPreviewPopup;
    final BasicJYTabbedPaneUI ui;

    /**
     * Initializes the TabPreviewHandler.
     */
    BasicJYTabbedPaneUI$TabPreviewHandler(BasicJYTabbedPaneUI ui) {
        this.ui = ui;
    }

    /**
     * Installs this handler to the UI. The handler is added as a mouse, mouse motion,
     * mouse wheel and property change listener to the tab pane.
     */
    public void install() {
        ui.tabPane.addMouseListener(this);
        ui.tabPane.addMouseMotionListener(this);
        ui.tabPane.addMouseWheelListener(this);
        ui.tabPane.addPropertyChangeListener(this);
    }

    /**
     * Uninstalls this handler from the UI. The handler is removed from the mouse, mouse motion,
     * mouse wheel and property change listeners.
     */
    public void uninstall() {
        ui.tabPane.removeMouseListener(this);
        ui.tabPane.removeMouseMotionListener(this);
        ui.tabPane.removeMouseWheelListener(this);
        ui.tabPane.removePropertyChangeListener(this);
    }

    public void mouseClicked(MouseEvent e) {}
    public void mousePressed(MouseEvent e) {}
    public void mouseReleased(MouseEvent e) {}
    public void mouseEntered(MouseEvent e) {}

    public void mouseExited(MouseEvent e) {
        cancelPreview();
    }

    public void mouseMoved(MouseEvent e) {
        update(ui.getRolloverTab());
    }

    public void mouseDragged(MouseEvent e) {}

    /**
     * Scrolling the wheel can move a different tab under the cursor, so any pending preview is
     * dropped before the rollover tab is checked again.
     */
    public void mouseWheelMoved(MouseWheelEvent e) {
        if (oldIndex >= 0) {
            cancelPreview();
        }
        update(ui.getRolloverTab());
    }

    public void propertyChange(PropertyChangeEvent evt) {
        // The new value is unboxed to int, so this property must carry a non-null Integer. A
        // rollover index of -1 is ignored by update.
        if ("Synthetica.MOUSE_OVER".equals(evt.getPropertyName())) {
            update((Integer)evt.getNewValue());
        }
    }

    public void actionPerformed(ActionEvent e) {
        // The timer does not repeat, so this runs at most once per startPreview. After
        // cancelPreview has cleared the popup, nothing is shown.
        if (tabPreviewPopup == null) { return; }

        tabPreviewPopup.preparePreview();
        Tab tab = ui.tabsPanel.getTab(tabPreviewPopup.getTabIndex());
        boolean tabRotationEnabled = ui.getTabbedPane().getTabRotationEnabled();
        boolean leftToRight = ui.tabPane.getComponentOrientation().isLeftToRight();
        int tabPlacement = ui.tabPane.getTabPlacement();
        // With rotated tabs on the leading side, the popup is placed to the right of the tab. On
        // the trailing side it is shifted left by its own width. Otherwise it starts at the tab's
        // x.
        int offsetX = tabPlacement == (leftToRight ? SwingConstants.LEFT : SwingConstants.RIGHT) && tabRotationEnabled ? tab.getWidth() : tabPlacement == (leftToRight ? SwingConstants.RIGHT : SwingConstants.LEFT) && tabRotationEnabled ? -tabPreviewPopup.getPreferredSize().width : 0;
        // Rotated vertical tabs align the popup with the tab's top. Bottom placement puts it above
        // the tab, by its height. All other placements put it below the tab.
        int offsetY = ui.isVerticalTabPlacement() && tabRotationEnabled ? 0 : tabPlacement == SwingConstants.BOTTOM ? -tabPreviewPopup.getPreferredSize().height : tab.getHeight();
        tabPreviewPopup.show(tab, offsetX, offsetY);
    }

    /** Update tab preview state. */
    private void update(int index) {
        // Out-of-range indices and disabled tabs return without touching state, so a preview
        // already pending keeps running.
        if (index < 0 || index >= ui.tabPane.getTabCount() || !ui.tabPane.isEnabledAt(index)) { return; }

        // Hovering the selected tab never shows a preview.
        if (index == ui.tabPane.getSelectedIndex()){
            cancelPreview();
        } else if (index != oldIndex) {
            if (oldIndex >= 0){
                cancelPreview();
            }
            startPreview(index);
            oldIndex = index;
        }
    }

    /** Creates the preview popup and starts the delay timer which shows it. */
    private void startPreview(int index) {
        if (timer != null) {
            cancelPreview();
        }

        tabPreviewPopup = new BasicJYTabbedPaneUI$TabPreviewPopup(ui.getTabbedPane(), index);
        tabPreviewPopup.addPopupMenuListener(new BasicJYTabbedPaneUI$TabPreviewHandler$1(this));
        // The delay is read from the look and feel, with 1500 ms as the default. It fires once.
        timer = new Timer(SyntheticaLookAndFeel.getInt("JYTabbedPane.tabPreviewOnHover.delay", ui.tabPane, 1500), this);
        timer.setRepeats(false);
        timer.start();
    }

    /** Cancels the preview and hides the preview popup. */
    final void cancelPreview() {
        // Only a running timer is stopped and cleared. A timer that has already fired stays
        // referenced until the next startPreview.
        if (timer != null && timer.isRunning()) {
            timer.stop();
            timer = null;
        }
        if (tabPreviewPopup != null) {
            tabPreviewPopup.setVisible(false);
        }
        tabPreviewPopup = null;
        oldIndex = -1;
    }
    
}
