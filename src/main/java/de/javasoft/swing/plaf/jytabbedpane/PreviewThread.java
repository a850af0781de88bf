/*
 * Renders thumbnail images of all tabs, or of one chosen tab, and hands them to a
 * PreviewImageProvider. Each cycle calls provider.init, then queues one event-thread task per tab;
 * each task draws that tab's component into an image and passes it to provider.provide. The
 * processing flag stays set until the task for the last tab has run, so a new cycle starts no new
 * work while the previous one is still queued. Cycles repeat at the look-and-feel refresh
 * interval, or run once when none is set.
 */
package de.javasoft.swing.plaf.jytabbedpane;

import de.javasoft.plaf.synthetica.SyntheticaLookAndFeel;
import de.javasoft.swing.JYTabbedPane;
import de.javasoft.swing.WidgetUtils;

import java.awt.image.BufferedImage;

import javax.swing.SwingUtilities;

class PreviewThread extends Thread
{
	/**
	 * index of the tab to preview
	 */
	private int tabPreviewIndex;
	
    /**
     * Receives init on every cycle that starts new work, and then each finished image; provide is
     * called from the event thread.
     */
    PreviewImageProvider provider;

    /**
     * Set at the start of a cycle and cleared by the last tab's queued task; volatile because it
     * is written on the event thread and read by this thread.
     */
    volatile boolean processing;

    final TabOverviewDialog dialog;

    /**
     * PreviewThread ctor
     * 
     * @param tabPreviewIndex
     *            index of the tab to preview
     * @param provider
     *            receives the created images
     */
    public PreviewThread(TabOverviewDialog dialog, int tabPreviewIndex, PreviewImageProvider provider)
    {
        this.dialog = dialog;
        this.tabPreviewIndex = tabPreviewIndex;
        this.provider = provider;
        setName("JYTabbedPane-TabPreview");
        setDaemon(true); // don't keep the VM from exiting.
    }

    public void run()
    {
        while(!isInterrupted())
        {
            try
            {
                if(!processing)
                {
                    processing = true;
                    provider.init(dialog.tabPane);

                    if(tabPreviewIndex < 0)
                    {
                        int c = dialog.tabPane.getTabCount();
                        // With zero tabs no task is queued to clear the flag, so it is cleared
                        // here and the next cycle tries again.
                        processing = c > 0;
                        for(int i = 0; i < c; i++)
                            setPreviewImage(dialog.tabPane, i, getPreviewImageWidth(), getPreviewImageHeight(), c - 1 == i);
                    }
                    else
                    {
                        setPreviewImage(dialog.tabPane, tabPreviewIndex, getPreviewImageWidth(), getPreviewImageHeight(), true);
                    }
                }

                // The default of -1 means one pass, after which the loop exits; a positive value
                // is raised to at least 100 ms, so 30 sleeps 100.
                int refreshTime = SyntheticaLookAndFeel.getInt("JYTabbedPane.tabOverview.refreshTime", dialog.tabPane, -1);
                if(refreshTime > 0)
                    Thread.sleep(Math.max(100, refreshTime));
                else // once only
                    break;
            }
            catch(InterruptedException ex)
            {
                // sleep clears the interrupt flag when it throws; setting the flag again makes the
                // loop condition end the thread.
                interrupt();
            }
        }
    }

    private int getPreviewImageWidth()
    {
        // Space left for the image inside one cell: for example, a width of 200 minus panel insets
        // 5+5 and grid insets 1+1 gives 188, and the result is never below 0.
        return Math.max(0, dialog.overviewPanel.previewWidth - dialog.overviewPanel.previewPanelInsets.left - dialog.overviewPanel.previewPanelInsets.right - dialog.overviewPanel.tabOverviewGridInsets.left - dialog.overviewPanel.tabOverviewGridInsets.right);
    }

    private int getPreviewImageHeight()
    {
        return Math.max(0, dialog.overviewPanel.previewHeight - dialog.overviewPanel.previewPanelInsets.top - dialog.overviewPanel.previewPanelInsets.bottom - dialog.overviewPanel.tabOverviewGridInsets.top - dialog.overviewPanel.tabOverviewGridInsets.bottom);
    }

    private void setPreviewImage(final JYTabbedPane pane, final int tabIndex, final int previewWidth, final int previewHeight, final boolean isLastTab)
    {
        SwingUtilities.invokeLater(new Runnable()
        {
            public void run()
            {
                // Tabs may have been removed between queuing and running, so the index is checked
                // against the current count; the flag is still cleared for the last tab either
                // way.
                if(tabIndex < pane.getTabCount())
                {
                    boolean centerThumbnails = SyntheticaLookAndFeel.getBoolean("JYTabbedPane.tabOverview.centerThumbnails", pane, true);
                    BufferedImage image = WidgetUtils.createPreviewImage(pane.getComponentAt(tabIndex), 0, 0, previewWidth, previewHeight, centerThumbnails);
                    provider.provide(pane, tabIndex, image, previewWidth, previewHeight);
                }

                // When last tab count was reached, stop processing
                if(isLastTab)
                    processing = false;
            }
        });
    }
}
