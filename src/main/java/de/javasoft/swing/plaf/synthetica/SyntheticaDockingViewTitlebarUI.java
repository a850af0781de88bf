/*
 * Paints the docking view titlebar background through the shared DockingPainter, passing a
 * SELECTED state while the titlebar reports itself active and an empty state otherwise; everything
 * else comes from the basic titlebar UI.
 */
package de.javasoft.swing.plaf.synthetica;

import de.javasoft.plaf.synthetica.SyntheticaState;
import de.javasoft.plaf.synthetica.painter.DockingPainter;
import de.javasoft.swing.plaf.basic.BasicDockingViewTitlebarUI;
import de.javasoft.swing.plaf.jydocking.DockingViewTitlebar;

import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;

/**
 * Synthetica UI for {@link DockingViewTitlebar}
 * 
 */
public class SyntheticaDockingViewTitlebarUI extends BasicDockingViewTitlebarUI {

	/**
	 * Private, so instances come only from createUI, which builds a fresh UI for each call instead
	 * of sharing one.
	 */
	private SyntheticaDockingViewTitlebarUI() {
		super();
	}

	/**
	 * @param c the component
	 * @return new SyntheticaDockingViewTitlebarUI instance
	 */
	public static ComponentUI createUI(JComponent c) {
		return new SyntheticaDockingViewTitlebarUI();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void installUI(JComponent c) {
		super.installUI(c);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void paintBackground(JComponent c, Graphics g, int x, int y, int w, int h) {
		DockingPainter.getInstance().paintDockingTitleBarBackground(
			c,
			new SyntheticaState(((DockingViewTitlebar) c).isActive() ? SyntheticaState.State.SELECTED.toInt() : 0),
			g, x, y, w, h);
	}
}
