/*
 * Lays out one TabOverviewPreviewPanel per tab in a square-ish grid and fills the panels with
 * thumbnails from a PreviewThread. The constructor builds a PreviewImageProvider with two jobs.
 * Its init recomputes the column count and cell size from the tab count, then queues a rebuild of
 * the grid on the event thread. Its provide hands each image to the matching cell. The constructor
 * calls init once and then starts the thread, which calls init again before queuing its image
 * tasks, so each cycle's rebuild is queued ahead of the images that use it.
 */
package de.javasoft.swing.plaf.jytabbedpane;

import de.javasoft.plaf.synthetica.SyntheticaLookAndFeel;
import de.javasoft.swing.JYTabbedPane;

import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.image.BufferedImage;

import javax.swing.Box;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

@SuppressWarnings("serial")
class TabOverviewPanel extends JPanel
{
	/**
	 * panels for every tab
	 */
	TabOverviewPreviewPanel[] previewPanels;

	/**
	 * insets of this panel
	 */
    private Insets overviewPanelInsets;
    
	/**
	 * insets of a single tab overview panel
	 */
    Insets previewPanelInsets;

	/**
	 * insets of the whole tab overview panels
	 */
    Insets tabOverviewGridInsets;

	/**
	 * the preview image width
	 */
    int previewWidth;
    
	/**
	 * the preview image height
	 */
	int previewHeight;
	
	/**
	 * the parent
	 */
	final TabOverviewDialog dialog;
	
    /**
     * TabOverviewPanel ctor
     */
    public TabOverviewPanel(final TabOverviewDialog dialog, final int width, final int height)
    {
        this.dialog = dialog;
        setName("JYTabbedPane.TabOverviewPanel");
        overviewPanelInsets = SyntheticaLookAndFeel.getInsets("JYTabbedPane.tabOverviewPanel.insets", dialog.tabPane, new Insets(1, 1, 1, 1));
        setBorder(new EmptyBorder(overviewPanelInsets));
        previewPanelInsets = TabOverviewPreviewPanel.getPreviewPanelInsets(dialog.tabPane);
        // Space around each cell in the grid; the preview thread subtracts it from the cell size
        // to get the image size.
        tabOverviewGridInsets = SyntheticaLookAndFeel.getInsets("JYTabbedPane.tabOverview.gridInsets", dialog.tabPane, new Insets(1, 1, 1, 1));

        PreviewImageProvider provider = new PreviewImageProvider()
        {
            public void init(final JYTabbedPane tabPane)
            {
                // Runs here in the constructor and again on the preview thread for each cycle that
                // starts new work; sizes are recomputed each time, but panels are rebuilt only
                // when the count changes.
                final int c = tabPane.getTabCount();
                final int columns = calcColumns(c);
                initPreviewSize(width, height, columns);

                Runnable r = new Runnable()
                {
                    public void run()
                    {
                        GridBagConstraints gbc = new GridBagConstraints();

                        // no space distribution between the preview panels
                        gbc.weightx = 0.0;
                        gbc.weighty = 0.0;
                        gbc.insets = tabOverviewGridInsets;
                        // keep alignment top-left
                        gbc.anchor = GridBagConstraints.FIRST_LINE_START;

                        // initially add all tab preview panels, but without
                        // images
                        if(previewPanels == null || previewPanels.length != c)
                        {
                            // On a count change all old cells and the filler are dropped and
                            // recreated; otherwise the existing panels and their images stay.
                            removeAll();

                            previewPanels = new TabOverviewPreviewPanel[c];
                            for(int i = 0; i < c; i++)
                            {
                                TabOverviewPreviewPanel previewPanel = new TabOverviewPreviewPanel(tabPane, i, dialog.buttonFactory);
                                // Preferred and minimum sizes fix each cell at the computed size,
                                // because zero weights give cells no extra space.
                                previewPanel.setPreferredSize(new Dimension(previewWidth, previewHeight));
                                previewPanel.setMinimumSize(new Dimension(previewWidth, previewHeight));
                                previewPanels[i] = previewPanel;

                                // Placement is row by row: with 3 columns, tab 4 goes to column 1
                                // of row 1.
                                gbc.gridx = i % columns;
                                gbc.gridy = i / columns;
                                add(previewPanel, gbc);
                            }
                            // add a component that takes all the rest space -->
                            // align panels to top/left.
                            gbc.gridy++;
                            gbc.fill = GridBagConstraints.VERTICAL;
                            gbc.weighty = 1.0;
                            Box verticalBox = Box.createVerticalBox();
                            add(verticalBox, gbc);

                            repaint();
                        }
                    }
                };

                EventQueue.invokeLater(r);
            }

            public void provide(JYTabbedPane tabPane, int index, BufferedImage image, int previewWidth, int previewHeight)
            {
                // Runs on the event thread; the index refers to the array built by the rebuild
                // task queued earlier in the same cycle.
                previewPanels[index].setPreviewImage(image, previewWidth, previewHeight);
            }
        };
        // The GridBagLayout must be in place before the queued rebuild adds cells with
        // GridBagConstraints.
        setLayout(new GridBagLayout());

        provider.init(dialog.tabPane);
        // Index -1 makes the thread render every tab rather than a single one.
        dialog.previewThread = new PreviewThread(dialog, -1, provider);
        dialog.previewThread.start();
    }

    /**
     * Calculates the number of columns for the grid, according to the number of
     * images given by <code>count</code>
     */
    final int calcColumns(int count)
    {
        // Ceiling of the square root: 5 tabs give 2, and since 2*2 < 5 the count rises to 3; 4
        // tabs give 2, and 0 tabs give 0.
        int columns = (int)Math.sqrt(count);
        if(columns * columns < count)
        columns++;

        return columns;
    }

    final void initPreviewSize(int width, int height, int columns)
    {
        // Zero columns, meaning no tabs, yield size 0 instead of a division by zero. Height is
        // also divided by columns because rows never exceed columns. For example, a width of 792
        // minus insets 1+1 over 3 columns gives 263.
        previewWidth = columns == 0 ? 0 : (width - overviewPanelInsets.left - overviewPanelInsets.right) / columns;
        previewHeight = columns == 0 ? 0 : (height - overviewPanelInsets.top - overviewPanelInsets.bottom) / columns;
    }
}
