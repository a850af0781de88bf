/*
 * Panel that shows a spinning progress overlay until a lazily built component is ready, then swaps
 * that component in. The first paint starts the work: init runs on a background SwingWorker
 * thread. Then create runs on the event dispatch thread, and its result replaces the progress
 * panel.
 */
package com.daltevex.util.swing;

import com.daltevex.util.swing.waitwithstyle.PerformanceInfiniteProgressPanel;

import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.OverlayLayout;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;

public class LazyPanel extends JPanel {

	public interface LayzyComponent {
		public void init();
		public JComponent create();
	}

	private final LayzyComponent lazyComponent;

	private JComponent component = null;
	private PerformanceInfiniteProgressPanel progressPanel;

	private boolean started = false;

	public LazyPanel(LayzyComponent lazyComponent) {
		this.lazyComponent = lazyComponent;
		setLayout(new OverlayLayout(this));
		progressPanel = new PerformanceInfiniteProgressPanel(false);
		add(progressPanel);
		validate();
	}

	@Override
	public void paint(Graphics g) {
		super.paint(g);

		// The started flag keeps later paints from launching a second build while init is still
		// running.
		if (!started && component == null) {
			started = true;

			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					progressPanel.start();
				}
			});

			new SwingWorker() {
				@Override protected Object doInBackground() throws Exception {
					lazyComponent.init();
					return null;
				}

				@Override protected void done() {
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							// create runs on the event dispatch thread, so it may build Swing
							// components; init above runs off that thread and must not.
							component = lazyComponent.create();
							progressPanel.stop();
							LazyPanel.this.remove(progressPanel);
							LazyPanel.this.add(component);
							LazyPanel.this.revalidate();
						}
					});
				}
			}.execute();
		}
	}
}
