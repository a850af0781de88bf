/*
 * Renders the tree map's legend (a colour bar for the colouring field and a textual legend below
 * it) and serves it as a PNG stream resource. getStream asks getLegendImage for an image and
 * encodes it in memory. getLegendImage assembles a Swing panel in three ordered steps on the event
 * thread, adds the colour map, then the text, then fixes the sizes and lays it out. It then prints
 * the panel into an ARGB image, or returns null when the panel ended up with no area.
 */
package com.daltevex.application.treemap.server.vaadin;

import com.daltevex.application.treemap.v3.configuration.TextualLegend;
import com.daltevex.treemap.TreeMap;
import com.daltevex.treemap.TreeMapField;
import com.daltevex.treemap.v3.model.MTreeMapModel;
import com.daltevex.util.swing.colormap.ColormapView;
import com.objectplanet.image.PngEncoder;
import com.vaadin.server.StreamResource;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class TreeMapLegendStreamSource implements StreamResource.StreamSource
{
    private final TreeMap treeMap;

    public TreeMapLegendStreamSource(TreeMap treeMap)
    {
        this.treeMap = treeMap;
    }

    @Override
    public InputStream getStream()
    {
        // A null image, or any encoding failure, makes the stream null.
        BufferedImage legendImage = getLegendImage();

        if (legendImage != null)
        {
            try {
                ByteArrayOutputStream byteStream = new ByteArrayOutputStream();

                long t = System.currentTimeMillis();

                PngEncoder encoder = new PngEncoder();
                // PNG colour type 6 is truecolour with alpha, which matches the ARGB image and
                // keeps transparent areas transparent.
                encoder.setColorType(6);

                encoder.encode(legendImage, byteStream);

                // The whole PNG is held in memory and handed out as a byte-array stream.
                InputStream
                is = new ByteArrayInputStream(
                        byteStream.toByteArray());

                return is;

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * synchronized, so concurrent requests on one source build their panels one at a time.
     */
    public synchronized BufferedImage getLegendImage() {

        final JPanel panel = new JPanel();

        try {
            SwingUtilities.invokeAndWait(new Runnable() {
                @Override
                public void run() {
                    panel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
                    panel.setLayout(new BorderLayout());

                    ColormapView legend = new ColormapView(false);
                    panel.add(legend, BorderLayout.NORTH);

                    // The cast requires the model to be an MTreeMapModel. Otherwise it throws
                    // inside the task, and invokeAndWait reports this as the
                    // InvocationTargetException printed below.
                    MTreeMapModel model = (MTreeMapModel) treeMap.getModel();
                    TreeMapField treeMapField = model.getSettings().getColorTreeMapField();
                    // The colour bar spans the numeric minimum and maximum of the field chosen for
                    // colouring and uses that field's display format.
                    legend.setColorMap(model.getColorMap(treeMapField),
                            model.getNumericMin(treeMapField),
                            model.getNumericMax(treeMapField),
                            model.getSettings().getFieldSettings(treeMapField).getFormat());
                }
            });
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }



        final TextualLegend text = new TextualLegend(false);
        text.setBorder(BorderFactory.createEmptyBorder(5, 0, 0, 0));

        try {
            SwingUtilities.invokeAndWait(new Runnable() {
                @Override
                public void run() {
                    // Component 0 is the ColormapView added in the first step, which is why this
                    // must run after it.
                    panel.getComponent(0).setSize(new Dimension(300, 50));
                    panel.add(text, BorderLayout.SOUTH);
                    text.updateTextualLegend(treeMap.getModel());
                }
            });
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }


        try {
            SwingUtilities.invokeAndWait(new Runnable() {
                @Override
                public void run() {
                    // The width is fixed at 300; the height comes from the panel's preferred size
                    // once both legends are present.
                    text.setSize(new Dimension(300, 100));
                    Dimension preferredSize = panel.getPreferredSize();
                    panel.setSize(new Dimension(300, preferredSize.height));
                    text.doLayout();
                    panel.doLayout();
                }
            });
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }

        // If the panel has no area, a BufferedImage cannot be created, so null is returned and
        // getStream yields no stream.
        if (panel.getWidth() > 0 && panel.getHeight() > 0) {
            final BufferedImage bufferedImage = new BufferedImage(
                    panel.getWidth(), panel.getHeight(),
                    BufferedImage.TYPE_INT_ARGB);

            final Graphics2D graphics = bufferedImage.createGraphics();
            graphics.setColor(Color.black);

            graphics.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
            // Antialiasing is turned on for both text and shapes before the panel is printed.
            graphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

            try {

                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        panel.print(graphics);
                    }
                };

                // Printing runs on the event thread; it runs directly when already there, since
                // invokeAndWait would fail on that thread.
                if (!SwingUtilities.isEventDispatchThread()) {
                    SwingUtilities.invokeAndWait(runnable);
                } else {
                    runnable.run();
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }

            graphics.dispose();

            return bufferedImage;
        } else {
            return null;
        }
    }

}
