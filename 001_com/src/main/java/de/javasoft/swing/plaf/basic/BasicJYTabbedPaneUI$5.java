package de.javasoft.swing.plaf.basic;

import de.javasoft.swing.plaf.jytabbedpane.TabOverviewDialog;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class BasicJYTabbedPaneUI$5 extends AbstractAction {
	private static final long serialVersionUID = -1692512757990693052L;
	
	final BasicJYTabbedPaneUI ui;
	
	BasicJYTabbedPaneUI$5(BasicJYTabbedPaneUI ui) {
		this.ui = ui;
	}

	public void actionPerformed(ActionEvent e) {
		TabOverviewDialog dlg = new TabOverviewDialog(ui.getTabbedPane(), ui.buttonFactory);
		dlg.setVisible(true);
	}
  }
