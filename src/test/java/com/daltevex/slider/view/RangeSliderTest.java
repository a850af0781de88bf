package com.daltevex.slider.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.JSlider;
import javax.swing.plaf.basic.BasicSliderUI;
import javax.swing.table.DefaultTableModel;

import org.junit.Test;

import com.daltevex.application.treemap.v3.GuardedWindow;
import com.daltevex.application.treemap.v3.configuration.LayoutPanel;
import com.daltevex.interval.SimpleBoundedInterval;
import com.daltevex.slider.IntervalSliderModel;
import com.daltevex.slider.SliderEvent;
import com.daltevex.slider.SliderListener;
import com.daltevex.treemap.v3.model.DefaultMTreeMapModel;

/**
 * The range slider of the filters tab, joined as its range filter panel joins it: dragging either
 * thumb or the band between them moves the interval, a double click resets it to the full range.
 * The Layout tab's sliders: a click on a thumb leaves its value.
 */
public class RangeSliderTest {

    private static void mouse(DefaultRangeSlider slider, int id, int x, int clicks) {
        slider.dispatchEvent(new MouseEvent(slider, id, 0, MouseEvent.BUTTON1_DOWN_MASK, x, 8, clicks, false, MouseEvent.BUTTON1));
    }

    private static void drag(DefaultRangeSlider slider, int from, int to) {
        slider.paint(new BufferedImage(216, 16, BufferedImage.TYPE_INT_ARGB).createGraphics());
        mouse(slider, MouseEvent.MOUSE_PRESSED, from, 1);
        mouse(slider, MouseEvent.MOUSE_DRAGGED, to, 1);
        mouse(slider, MouseEvent.MOUSE_RELEASED, to, 1);
    }

    @Test
    public void dragsMoveTheIntervalAndDoubleClickResets() {
        SimpleBoundedInterval interval = new SimpleBoundedInterval(0, 100, 0, 100);
        interval.setMinimumExtent(-100);
        IntervalSliderModel model = new IntervalSliderModel(interval);
        final AtomicInteger changes = new AtomicInteger();
        model.addSliderListener(new SliderListener() {
            public void sliderChanged(SliderEvent e) {
                changes.incrementAndGet();
            }

            public void sliderScaleChanged(SliderEvent e) {
            }
        });
        DefaultRangeSlider slider = new DefaultRangeSlider(model, 0);
        new RangeSliderInteraction(slider);
        // 216 x 16: two 16 px thumbs and a 184 px track, so 46 px are a quarter of the range
        slider.setSize(216, 16);

        drag(slider, 8, 54);
        assertEquals(25, interval.getStart(), 0.01);
        assertEquals(100, interval.getEnd(), 0.01);
        drag(slider, 200 + 8, 200 + 8 - 46);
        assertEquals(25, interval.getStart(), 0.01);
        assertEquals(75, interval.getEnd(), 0.01);
        drag(slider, 108, 131);
        assertEquals(37.5, interval.getStart(), 0.01);
        assertEquals(87.5, interval.getEnd(), 0.01);
        assertTrue(changes.get() >= 3);

        mouse(slider, MouseEvent.MOUSE_CLICKED, 108, 2);
        assertEquals(0, interval.getStart(), 0.01);
        assertEquals(100, interval.getEnd(), 0.01);
    }

    /**
     * On an inverted scale (minimum 10 on the left, maximum 0 on the right) a press beside the
     * thumbs pages the interval toward the press within the range, and the lower thumb dragged
     * toward the upper one moves and then stops at it.
     */
    @Test
    public void anInvertedSliderPagesTowardThePressAndItsLowerThumbStopsAtTheUpperOne() {
        SimpleBoundedInterval interval = new SimpleBoundedInterval(8, -5, 10, 0);
        DefaultRangeSlider slider = new DefaultRangeSlider(new IntervalSliderModel(interval), 0);
        new RangeSliderInteraction(slider);
        slider.setSize(216, 16);

        drag(slider, 2, 2); // a click left of the lower thumb
        assertEquals(10, interval.getStart(), 0.01);
        assertEquals(5, interval.getEnd(), 0.01);
        drag(slider, 214, 214); // a click right of the upper thumb
        assertEquals(5, interval.getStart(), 0.01);
        assertEquals(0, interval.getEnd(), 0.01);

        interval.setValue(8, -5);
        // the lower thumb lies at 37 to 53, the upper one at 145 to 161; 46 px are 2.5
        drag(slider, 45, 45 + 46);
        assertEquals(5.5, interval.getStart(), 0.01);
        assertEquals(3, interval.getEnd(), 0.01);
        drag(slider, 91, 91 + 150);
        assertEquals(3, interval.getStart(), 0.01);
        assertEquals(3, interval.getEnd(), 0.01);
    }

    /** Pressed on the thumb, the pointer back where it was pressed, released: the value stays (the thickness too). */
    @Test
    public void clickOnALayoutSliderThumbKeepsItsValue() throws Exception {
        DefaultMTreeMapModel model = new DefaultMTreeMapModel(null, new DefaultTableModel(new Object[][]{{"A", 1.0}}, new Object[]{"Name", "Sales"}), null);
        List<JSlider> sliders = GuardedWindow.call(() -> {
            LayoutPanel layout = new LayoutPanel();
            layout.setModel(model);
            List<JSlider> all = GuardedWindow.all(layout.getMainPanel(), JSlider.class);
            for (JSlider slider : all) {
                slider.setSize(300, slider.getPreferredSize().height);
            }
            return all;
        });
        String[] values = GuardedWindow.call(() -> { // once the sliders have taken their size
            String before = "", after = "";
            for (JSlider slider : sliders) {
                before += slider.getValue() + " ";
                int x = 0;
                while (x < slider.getWidth() && ((BasicSliderUI) slider.getUI()).valueForXPosition(x) < slider.getValue()) {
                    x++;
                }
                for (int id : new int[]{MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_DRAGGED, MouseEvent.MOUSE_RELEASED}) {
                    slider.dispatchEvent(new MouseEvent(slider, id, 0, MouseEvent.BUTTON1_DOWN_MASK, x, slider.getHeight() / 2, 1, false, MouseEvent.BUTTON1));
                }
                after += slider.getValue() + " ";
            }
            return new String[]{before, after};
        });
        assertEquals(values[0], values[1]);
        assertEquals(1.0, model.getSettings().getDefaultFieldSettings().getBorderThickness(), 0);
    }
}
