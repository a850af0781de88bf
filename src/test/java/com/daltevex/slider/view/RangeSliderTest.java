package com.daltevex.slider.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;

import com.daltevex.interval.SimpleBoundedInterval;
import com.daltevex.slider.IntervalSliderModel;
import com.daltevex.slider.SliderEvent;
import com.daltevex.slider.SliderListener;

/**
 * The range slider of the filters tab, joined as its range filter panel joins it: dragging either
 * thumb or the band between them moves the interval, a double click resets it to the full range.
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
}
