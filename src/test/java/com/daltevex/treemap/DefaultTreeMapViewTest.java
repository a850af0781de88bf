package com.daltevex.treemap;

import static org.junit.Assert.assertArrayEquals;

import java.awt.Dimension;
import java.awt.image.BufferedImage;

import javax.swing.table.DefaultTableModel;

import org.junit.Test;

public class DefaultTreeMapViewTest {

    /** The first image after the model is set is the laid-out treemap, as the headless export gets it after waiting. */
    @Test
    public void firstImageIsTheLaidOutTreeMap() throws Exception {
        DefaultTableModel table = new DefaultTableModel(new Object[]{"Name", "Region", "Sales"}, 0) {
            @Override
            public Class<?> getColumnClass(int column) {
                return column == 2 ? Double.class : String.class;
            }
        };
        for (int i = 0; i < 2000; i++) {
            table.addRow(new Object[]{"N" + i, "R" + i % 20, (double) (1 + i % 7)});
        }
        DefaultTreeMapModel model = new DefaultTreeMapModel(table);
        model.getSettings().setGroupByByNames("Region");
        model.getSettings().setSizeByName("Sales");
        model.getSettings().setColorByName("Sales");
        model.getSettings().setDimension(new Dimension(400, 300));
        DefaultTreeMapView view = new DefaultTreeMapView();
        view.setSize(600, 450); // the model takes the view's size and lays out again
        view.setModel(model);
        BufferedImage first = view.getImage();
        view.waitUntilReady();
        BufferedImage laidOut = view.getImage();
        assertArrayEquals(laidOut.getRGB(0, 0, 600, 450, null, 0, 600), first.getRGB(0, 0, 600, 450, null, 0, 600));
    }
}
