package de.javasoft.swing.plaf.basic;

import de.javasoft.swing.JYTabbedPane;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class BasicJYTabbedPaneUI$6 implements ChangeListener {
	final BasicJYTabbedPaneUI ui;
	
	BasicJYTabbedPaneUI$6(BasicJYTabbedPaneUI ui) {
		this.ui = ui;
	};

	public void stateChanged(ChangeEvent e) {
		// Any selection change ends a running title edit and updates the borders of all tabs.
		ui.cancelTabEdit();
		ui.updateAllTabBorders();
		final JYTabbedPane extTabbedPane = (JYTabbedPane)e.getSource();
		final int index = extTabbedPane.getSelectedIndex();
		// Focus moves to the new tab only if the pane already had focus. An index of -1 means no
		// tab is selected.
		if(extTabbedPane.hasFocus() && index >= 0) {
			if(extTabbedPane.isEnabledAt(index) 
					&& ui.tabsPanel.getTab(index) != null) {
				ui.tabsPanel.getTab(index).requestFocus();
			}
		}
	}

  }
