package com.jidesoft.b.a.d.b;
import com.jidesoft.app.document.persistence.OpenFileAction2;
import com.jidesoft.app.document.persistence.RecentFilesListener;

import javax.swing.Action;
import java.io.File;

public class d implements RecentFilesListener {

	/**
	 * The label is the file name only and the tooltip is the full path. No numbering or mnemonic
	 * is set, unlike T.
	 */
	public void recentChanged(OpenFileAction2[] recentFiles) {
		for (OpenFileAction2 entry : recentFiles) {
			String value = entry.getPath().toString();
			entry.putValue(Action.NAME, new File(value).getName());
			entry.putValue(Action.SHORT_DESCRIPTION, value);
		}
	}
}
