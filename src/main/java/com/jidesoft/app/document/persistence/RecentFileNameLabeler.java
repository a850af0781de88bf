package com.jidesoft.app.document.persistence;

import javax.swing.Action;
import java.io.File;

public class RecentFileNameLabeler implements RecentFilesListener {

	/**
	 * The label is the file name only and the tooltip is the full path. No numbering or mnemonic
	 * is set, unlike RecentFilePathLabeler.
	 */
	public void recentChanged(OpenRecentFileAction[] recentFiles) {
		for (OpenRecentFileAction entry : recentFiles) {
			String value = entry.getPath().toString();
			entry.putValue(Action.NAME, new File(value).getName());
			entry.putValue(Action.SHORT_DESCRIPTION, value);
		}
	}
}
