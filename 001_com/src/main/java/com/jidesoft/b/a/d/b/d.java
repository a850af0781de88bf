package com.jidesoft.b.a.d.b;

import javax.swing.Action;
import java.io.File;

public class d implements M {

	/**
	 * The label is the file name only and the tooltip is the full path. No numbering or mnemonic
	 * is set, unlike T.
	 */
	public void a(I[] recentFiles) {
		for (I entry : recentFiles) {
			String value = entry.a().toString();
			entry.putValue(Action.NAME, new File(value).getName());
			entry.putValue(Action.SHORT_DESCRIPTION, value);
		}
	}
}
