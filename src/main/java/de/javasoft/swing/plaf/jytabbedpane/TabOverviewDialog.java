/*
 * Shows a non-resizable dialog laid exactly over a tab pane's screen bounds, holding a
 * TabOverviewPanel with one thumbnail per tab. Building that panel also starts the PreviewThread
 * that fills in the thumbnails. The dialog disposes itself on Escape, when it stops being the
 * active window, or when the tab pane's window closes. On close it interrupts the preview thread
 * and removes the listeners it added to that window, to the keyboard focus manager and to the
 * UIManager. A look-and-feel switch refreshes its component tree.
 */
package de.javasoft.swing.plaf.jytabbedpane;

import de.javasoft.plaf.synthetica.SyntheticaRootPaneUI;
import de.javasoft.swing.JYTabbedPane;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.KeyboardFocusManager;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JTabbedPane;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

public class TabOverviewDialog extends JDialog
{
	/**
	 * The JTabbedPane to overview
	 */
	JYTabbedPane tabPane;
	
	/**
	 * A factory passed to the preview panels
	 */
	IButtonFactory buttonFactory;

    /**
     * Replaced by installOverviewPanel; the preview thread reads its sizes and insets through this
     * field.
     */
    TabOverviewPanel overviewPanel;

    /**
     * Assigned by the TabOverviewPanel constructor, not by this class; it is interrupted when the
     * dialog closes.
     */
    PreviewThread previewThread;

    /**
     * Kept in a field so the close handler can remove the same instance from the UIManager.
     */
    PropertyChangeListener lafSwitchListener;

    /**
     * TabOverviewDialog ctor
     */
    public TabOverviewDialog(JYTabbedPane tabPane, IButtonFactory buttonFactory)
    {
        // The owner is the tab pane's window when it is a Dialog, else the nearest Frame among that
        // window and its owners (a dialog takes only a Frame or Dialog owner).
        super(SwingUtilities.getWindowAncestor(tabPane) instanceof Dialog ? SwingUtilities.getWindowAncestor(tabPane) : (Window)SwingUtilities.getAncestorOfClass(Frame.class, tabPane));

        this.tabPane = tabPane;
        this.buttonFactory = buttonFactory;
        setLayout(new BorderLayout());
        // Covers the tab pane: the screen position of its top-left corner plus its width and
        // height.
        Rectangle previewDialogScreenBounds = getPreviewDialogScreenBounds(tabPane);
        // The panel is installed before the orientation is applied, so applyComponentOrientation
        // reaches the new panel too.
        installOverviewPanel(previewDialogScreenBounds);
        applyComponentOrientation(tabPane.getComponentOrientation());
        setTitle(UIManager.getString("JYTabbedPane.tabOverviewDialog.title"));
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        setLocation(previewDialogScreenBounds.x, previewDialogScreenBounds.y);
        setSize(previewDialogScreenBounds.width, previewDialogScreenBounds.height);
        setResizable(false);

        installListener();
        // WHEN_IN_FOCUSED_WINDOW lets Escape close the dialog whichever child has the focus.
        getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "CloseTabOverview");
        getRootPane().getActionMap().put("CloseTabOverview", new AbstractAction()
        {
            public void actionPerformed(ActionEvent e)
            {
                dispose();
            }
        });
    }

    private void installListener()
    {
        // Captured once so the close handler removes the listener from the same window it was
        // added to.
        final Window windowAncestor = SwingUtilities.getWindowAncestor(tabPane);
        final WindowAdapter ownerWindowListener = new WindowAdapter()
        {
            @Override
            public void windowClosed(WindowEvent e)
            {
                dispose();
            }
        };
        windowAncestor.addWindowListener(ownerWindowListener);

        final PropertyChangeListener activeWindowListener = new PropertyChangeListener()
        {
            public void propertyChange(PropertyChangeEvent e)
            {
                // Matches when activation moves away from this dialog, so activating any other
                // window dismisses the overview.
                if("activeWindow".equals(e.getPropertyName()))
                    if(TabOverviewDialog.this == e.getOldValue())
                        dispose();
            }
        };
        KeyboardFocusManager.getCurrentKeyboardFocusManager().addPropertyChangeListener(activeWindowListener);

        lafSwitchListener = new PropertyChangeListener()
        {
            public void propertyChange(PropertyChangeEvent evt)
            {
                if("lookAndFeel".equals(evt.getPropertyName()))
                    SwingUtilities.invokeLater(new Runnable()
                    {
                        public void run()
                        {
                            SwingUtilities.updateComponentTreeUI(TabOverviewDialog.this);
                        }
                    });
            }
        };
        UIManager.addPropertyChangeListener(lafSwitchListener);

        addWindowListener(new WindowAdapter()
        {
            @Override
            public void windowClosed(WindowEvent e)
            {
                // Cleanup runs on windowClosed, after dispose; the focus manager and UIManager
                // listeners are global and would keep this dialog reachable if left registered.
                if(previewThread != null)
                    previewThread.interrupt();
                windowAncestor.removeWindowListener(ownerWindowListener);
                KeyboardFocusManager.getCurrentKeyboardFocusManager().removePropertyChangeListener(activeWindowListener);
                UIManager.removePropertyChangeListener(lafSwitchListener);
            }
        });
    }

    /**
     * Calculate where to show the preview dialog on screen. We use the tabPane
     * bounds, and set them to be in screen coordinates.
     */
    Rectangle getPreviewDialogScreenBounds(JTabbedPane tabPane)
    {
        // getLocationOnScreen requires the tab pane to be showing on screen and throws
        // IllegalComponentStateException otherwise.
        Rectangle bounds = tabPane.getBounds();
        Point locationOnScreen = tabPane.getLocationOnScreen();

        return new Rectangle(locationOnScreen.x, locationOnScreen.y, bounds.width, bounds.height);
    }

    /**
     * Initializes the preview panels. This a two stage process:
     * <p>
     * Firstly the preview panels are created and added to the dialog, but are
     * empty (just the background and a border painted). And then a separate
     * thread is started to update the images.
     */
    void installOverviewPanel(Rectangle rectangle)
    {
        // Allows reinstalling: a previous panel is removed before the new one is added.
        if(overviewPanel != null)
            remove(overviewPanel);
        // Fallback title-bar height when the root pane UI is not SyntheticaRootPaneUI; otherwise
        // the title pane's preferred height is used.
        int decorationBorderSize = 24;
        if(getRootPane().getUI() instanceof SyntheticaRootPaneUI)
            decorationBorderSize = ((SyntheticaRootPaneUI)getRootPane().getUI()).getTitlePane().getPreferredSize().height;
        Insets insets = getRootPane().getInsets();
        // Example: bounds of 800x600, root pane insets of 4 on each side and a 24-pixel title give
        // a panel of 792x568.
        overviewPanel = new TabOverviewPanel(this, rectangle.width - insets.left - insets.right, rectangle.height - insets.top - insets.bottom - decorationBorderSize);
        add(overviewPanel, BorderLayout.CENTER);
    }
}
