package com.daltevex.order;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import com.daltevex.application.treemap.v3.GuardedWindow;

/** The class's test main: moving down and hiding an item, then showing it at its old place. */
public class DefaultVisibleOrderTest {

    @Test
    public void mainMovesHidesAndShowsItems() throws Exception {
        String printed = GuardedWindow.printed(() -> DefaultVisibleOrder.main(new String[0]));
        assertEquals("DefaultVisibleOrder{visible=A,B,C,D,all=A,B,C,D}\n"
                + "DefaultVisibleOrder{visible=A,C,B,D,all=A,C,B,D}: Moving down B\n"
                + "DefaultVisibleOrder{visible=C,A,B,D,all=C,A,B,D}: Moving down A\n"
                + "DefaultVisibleOrder{visible=C,B,D,all=C,A,B,D}: Hiding A\n"
                + "DefaultVisibleOrder{visible=C,A,B,D,all=C,A,B,D}: Making A visible\n",
                printed.replace("\r", ""));
    }

    /** Moving an item up past a hidden one keeps the full order in step, so showing it again puts it back between. */
    @Test
    public void moveUpPastAHiddenItemKeepsBothOrdersInStep() {
        DefaultVisibleOrder<String> order = new DefaultVisibleOrder<String>("A", "B", "C");
        order.setVisible("B", false);
        order.moveToPrevious("C", false);
        order.setVisible("B", true);
        assertEquals("DefaultVisibleOrder{visible=C,B,A,all=C,B,A}", order.toString());
    }
}
