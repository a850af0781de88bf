package de.javasoft.swing.plaf.basic;

import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

class BasicJYTabbedPaneUI$TabPreviewHandler$1 implements PopupMenuListener {
	final BasicJYTabbedPaneUI$TabPreviewHandler handler;
	
	BasicJYTabbedPaneUI$TabPreviewHandler$1(BasicJYTabbedPaneUI$TabPreviewHandler handler) {
		this.handler = handler;
	}

	/**
	 * Only a canceled popup cancels the preview. Closing the popup normally leaves it alone.
	 */
	public void popupMenuCanceled(PopupMenuEvent e) {
		handler.cancelPreview();
	}

	public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
	}

	public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
	}

	

  };
