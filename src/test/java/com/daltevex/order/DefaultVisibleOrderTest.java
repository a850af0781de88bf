package com.daltevex.order;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

/** The class's test main: moving down and hiding an item, then showing it at its old place. */
public class DefaultVisibleOrderTest {

    @Test
    public void mainMovesHidesAndShowsItems() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        PrintStream old = System.out;
        System.setOut(new PrintStream(out, true, "UTF-8"));
        try {
            DefaultVisibleOrder.main(new String[0]);
        } finally {
            System.setOut(old);
        }
        assertEquals("DefaultVisibleOrder{visible=A,B,C,D,all=A,B,C,D}\n"
                + "DefaultVisibleOrder{visible=A,C,B,D,all=A,C,B,D}: Moving down B\n"
                + "DefaultVisibleOrder{visible=C,A,B,D,all=C,A,B,D}: Moving down A\n"
                + "DefaultVisibleOrder{visible=C,B,D,all=C,A,B,D}: Hiding A\n"
                + "DefaultVisibleOrder{visible=C,A,B,D,all=C,A,B,D}: Making A visible\n",
                out.toString("UTF-8").replace("\r", ""));
    }
}
