package de.javasoft.swing.plaf.jytabbedpane;

import de.javasoft.plaf.synthetica.SyntheticaLookAndFeel;
import de.javasoft.plaf.synthetica.SyntheticaState;
import de.javasoft.plaf.synthetica.painter.JYTabbedPanePainter;
import de.javasoft.swing.JYTabbedPane;
import de.javasoft.swing.plaf.basic.BasicJYTabbedPaneUI;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.plaf.synth.ColorType;
import javax.swing.plaf.synth.Region;
import javax.swing.plaf.synth.SynthContext;
import javax.swing.plaf.synth.SynthStyle;

/**
 * This panel is managed by the preview dialog, see {@link TabOverviewDialog}.
 * One panel is created for each tab.
 *
 */
public class TabOverviewPreviewPanel extends JPanel {

	/**
	 * The fields are package-visible; hover is set by the mouse listener below and read by
	 * getState().
	 */
	JYTabbedPane tabPane;
	int tabIndex;
	private JLabel titleLabel;
	BufferedImage previewImage;
	int preferredImageWidth, preferredImageHeight;
	boolean hover;

	/**
	 * 
	 * @param tabPane the {@code JYTabbedPane}
	 * @param tabIndex the index of the tab the preview panel should represent
	 * @param factory the factory creating the close button of the preview
	 */
	public TabOverviewPreviewPanel(final JYTabbedPane tabPane, final int tabIndex, IButtonFactory factory) {
		this.tabPane = tabPane;
		this.tabIndex = tabIndex;
		setName("JYTabbedPane.TabOverviewPreviewPanel");
		setLayout(new BorderLayout());
		// Outer insets come from "JYTabbedPane.tabOverview.previewPanel.insets", defaulting to 2
		// on every side.
		setBorder(new EmptyBorder(getPreviewPanelInsets(tabPane)));

		titleLabel = new JLabel(tabPane.getTitleAt(tabIndex));
		titleLabel.setName("JYTabbedPane.TabOverviewPreviewTitle");
		titleLabel.setIcon(tabPane.getIconAt(tabIndex));
		// Must run after tabPane and tabIndex are assigned, because getState() reads both to pick
		// the title colour and font.
		updateTitleDefaults();

		final JPanel titlePanel = new JPanel(new BorderLayout());
		titlePanel.setName("JYTabbedPane.TabOverviewPreviewTitlePanel");
		titlePanel.setOpaque(false);
		titlePanel.add(titleLabel);
		// A zero minimum size keeps a long title from raising the panel's minimum width.
		titlePanel.setMinimumSize(new Dimension());
		
		titlePanel.setBorder(new EmptyBorder(SyntheticaLookAndFeel.getInsets("JYTabbedPane.tabOverview.previewTitlePane.insets", tabPane, new Insets(0, 2, 1, 2))));
		
		// The factory gets the Action of the tab's own close button, so closing from the preview
		// acts on the real tab.
		final AbstractButton closeButton = factory.createTabOverviewPreviewCloseButton(tabPane, tabIndex, ((BasicJYTabbedPaneUI) tabPane.getUI()).getTabsPanel().getTab(tabIndex).getCloseButton().getAction());
		
		closeButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// With a single tab, or when "JYTabbedPane.tabOverview.closeDialogOnPreviewClose"
				// is true, the dialog is closed instead of rebuilt.
				if (tabPane.getTabCount() == 1 || SyntheticaLookAndFeel.getBoolean("JYTabbedPane.tabOverview.closeDialogOnPreviewClose", tabPane, false)) {
					closeDialog();
				} else {
					// rebuild the overview for the remaining tabs
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							TabOverviewDialog dialog = (TabOverviewDialog) SwingUtilities.getWindowAncestor(TabOverviewPreviewPanel.this);
							dialog.installOverviewPanel(dialog.getPreviewDialogScreenBounds(tabPane));
						}
					});
				}
			}
		});
		titlePanel.add(closeButton, "After");

		// The image is stretched to the panel's size. Minimum size equals preferred size, so
		// layout never shrinks the preview below the scaled image size.
		JPanel imagePanel = new JPanel(null) {
			/* (non-Javadoc)
			 * @see javax.swing.JComponent#paintComponent(java.awt.Graphics)
			 */
			@Override
			public void paintComponent(Graphics g) {
				super.paintComponent(g);
				if (previewImage != null) {
					g.drawImage(previewImage, 0, 0, getWidth(), getHeight(), null);
				}
			}

			/* (non-Javadoc)
			 * @see javax.swing.JComponent#getPreferredSize()
			 */
			@Override
			public Dimension getPreferredSize() {
				return new Dimension(preferredImageWidth, preferredImageHeight);
			}

			/* (non-Javadoc)
			 * @see javax.swing.JComponent#getMinimumSize()
			 */
			@Override
			public Dimension getMinimumSize() {
				return getPreferredSize();
			}
		};

		imagePanel.setName("JYTabbedPane.TabOverviewPreviewImagePanel");
		// Only enabled tabs get click and hover handling, so a disabled preview never shows HOVER
		// and cannot select its tab.
		if (tabPane.isEnabledAt(tabIndex)) {
			addMouseListener(new MouseAdapter() {
				@Override
				public void mouseClicked(MouseEvent e) {
					// The dialog is disposed before the tab is selected.
					closeDialog();
					tabPane.setSelectedIndex(tabIndex, true);
				}

				@Override
				public void mouseEntered(MouseEvent e) {
					hover = true;
					updateTitleDefaults();
					repaint();
				}

				@Override
				public void mouseExited(MouseEvent e) {
					hover = false;
					updateTitleDefaults();
					repaint();
				}
			});
		}

		add(titlePanel, BorderLayout.NORTH);
		add(imagePanel);
		applyComponentOrientation(tabPane.getComponentOrientation());
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see javax.swing.JComponent#paintComponent(java.awt.Graphics)
	 */
	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		JYTabbedPanePainter.getInstance().paintTabOverviewPreviewPanel(
									tabPane, this, getState(), tabIndex, g, 0, 0,
									getWidth(), getHeight());
	}

	/**
	 * @return the index of the tab the preview panel represents.
	 */
	public int getTabIndex() {
		return tabIndex;
	}

	/**
	 * @return the {@code JYTabbedPane} this preview panel represents.
	 */
	public JYTabbedPane getTabbedPane() {
		return tabPane;
	}

	/**
	 * Returns the insets around the preview panel.
	 * {@code JYTabbedPane.tabOverview.previewPanel.insets} defines the insets
	 * and is by default 2, 2, 2, 2 (top, left, bottom, right)
	 * 
	 * @param tabPane the components the default might depend on
	 * @return the preview panel insets
	 */
	static Insets getPreviewPanelInsets(JTabbedPane tabPane) {
		return SyntheticaLookAndFeel.getInsets("JYTabbedPane.tabOverview.previewPanel.insets", tabPane, new Insets(2, 2, 2, 2));
	}

	/**
	 * Installs the preview image
	 * 
	 * @param image the preview image
	 * @param scaledImageWidth the width of the scaled image 
	 * @param scaledImageHeight the height of the scaled image
	 */
	public void setPreviewImage(BufferedImage image, int scaledImageWidth, int scaledImageHeight) {
		this.previewImage = image;
		this.preferredImageWidth = scaledImageWidth;
		this.preferredImageHeight = scaledImageHeight;
		// revalidate() is needed because the image panel's preferred size changes with the scaled
		// dimensions.
		revalidate();
		repaint();
	}

	/**
	 * @return the installed preview image
	 */
	public BufferedImage getPreviewImage() {
		return previewImage;
	}

	/**
	 * Closes the dialog the preview panel is attached to.
	 */
	public void closeDialog() {
		// Requires the panel to be inside a TabOverviewDialog; the lookup returns null otherwise.
		TabOverviewDialog dialog = (TabOverviewDialog) SwingUtilities.getAncestorOfClass(TabOverviewDialog.class, this);
		dialog.dispose();
	}

	/**
	 * @return the state the preview panel is in
	 */
	public SyntheticaState getState() {
		// States are applied in order: selected, then disabled, then hover. The bounds check keeps
		// isEnabledAt from seeing an index that no longer exists.
		SyntheticaState s = new SyntheticaState(tabIndex == tabPane.getSelectedIndex() ? SyntheticaState.State.SELECTED : SyntheticaState.State.UNDEFINED);
		if (tabIndex >= 0 && tabIndex < tabPane.getTabCount()) {
			if (!tabPane.isEnabledAt(tabIndex))
				s.setState(SyntheticaState.State.DISABLED);
		}
		if (hover)
			s.setState(SyntheticaState.State.HOVER);
		return s;
	}
    
    /**
     * Updates the title defaults (foreground and font) using the current state
     * of the previewpanel.
     */
    final void updateTitleDefaults() {
    	if (UIManager.getLookAndFeel() instanceof SyntheticaLookAndFeel) {
    		SyntheticaState s = getState();
    		SynthStyle style = SyntheticaLookAndFeel.getStyle(titleLabel, Region.LABEL);
	        SynthContext context = new SynthContext(titleLabel, Region.LABEL, style, s.getState());
	        // Rebuilding from getRGB() yields a plain opaque Color. The one-argument constructor
	        // ignores alpha, and the result is no UIResource.
	        titleLabel.setForeground(new Color(style.getColor(context, ColorType.TEXT_FOREGROUND).getRGB()));
	        Font sysFont = SyntheticaLookAndFeel.getFont();
	        Font synthFont = style.getFont(context);
	        // When "Synthetica.font.enabled" is true (the default), family and size come from the
	        // look and feel's global font, and only the style (plain, bold, italic) comes from the
	        // Synth style.
	        boolean fontSize = SyntheticaLookAndFeel.getBoolean("Synthetica.font.enabled", titleLabel, true);
	        titleLabel.setFont(fontSize ? new Font(sysFont.getFamily(), synthFont.getStyle(), sysFont.getSize()) : synthFont);
    	}
    }
}
