/*
 * An AWT event whose source and id go straight to AWTEvent.
 */
package com.jidesoft.grid;

import java.awt.AWTEvent;

public class GridEvent extends AWTEvent {
	public GridEvent(Object source, int id) {
		super(source, id);
	}
}
