// Stand-in for Synthetica's de.javasoft.swing.plaf.jytabbedpane.IButtonFactory (not served by any registry): creates the buttons of a JYTabbedPane.
package de.javasoft.swing.plaf.jytabbedpane;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JButton;

import de.javasoft.swing.JYTabbedPane;
import de.javasoft.swing.SimpleDropDownButton;

public interface IButtonFactory {

    JButton createCloseTabButton(JYTabbedPane tabbedPane, Tab tab, Action a);

    SimpleDropDownButton createPopupButton(JYTabbedPane tabbedPane);

    JButton createScrollForwardButton(JYTabbedPane tabbedPane, Action a);

    JButton createScrollBackwardButton(JYTabbedPane tabbedPane, Action a);

    JButton createPlusButton(JYTabbedPane tabbedPane, Action a);

    JButton createTabOverviewButton(JYTabbedPane tabbedPane, Action a);

    AbstractButton createTabOverviewPreviewCloseButton(JYTabbedPane tabbedPane, int tabIndex, Action a);
}
