package com.jidesoft.grid;

import java.awt.event.MouseEvent;

import javax.swing.event.MouseInputAdapter;

/**
 * The mouse adapter for <code>TreeTable</code>.
 * <p/>
 * We only override pressed, released and dragged. It simply delegates
 * these events to the table.
 */
public class TreeTableMouseAdapter extends MouseInputAdapter {

    /**
     * Only press, release and drag reach the table. Click, move, enter and exit keep
     * MouseInputAdapter's empty bodies.
     */
    final TreeTable table;
    protected TreeTableMouseAdapter(TreeTable table) {
        this.table = table;
    }

    @Override
    public void mousePressed(MouseEvent e) {
        table.handleMouseEvent(e);
    }

    @Override
    public void mouseReleased(MouseEvent e) {
        table.handleMouseEvent(e);
    }

    @Override
    public void mouseDragged(MouseEvent e) {
        table.handleMouseEvent(e);
    }
}
