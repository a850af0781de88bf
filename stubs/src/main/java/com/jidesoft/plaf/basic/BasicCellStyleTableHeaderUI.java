// Stand-in for the JIDE header UI com.jidesoft.plaf.basic.BasicCellStyleTableHeaderUI: a table header UI that hands painting,
// sizing and mouse handling to a TableHeaderDelegate made by createUIDelegate().
package com.jidesoft.plaf.basic;

import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.event.MouseInputListener;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicTableHeaderUI;
import javax.swing.table.JTableHeader;

import com.jidesoft.plaf.DelegatingTableHeaderUI;
import com.jidesoft.plaf.TableHeaderUIDelegate;

public class BasicCellStyleTableHeaderUI extends BasicTableHeaderUI implements DelegatingTableHeaderUI {
    /** The delegate in use while the UI is installed; every delegate the project makes is a TableHeaderDelegate. */
    protected TableHeaderDelegate delegate;
    /** The installed header, the same object as BasicTableHeaderUI's; declared here so the classes of this package can read it. */
    protected JTableHeader header;
    private int rolloverColumn = -1;

    public static ComponentUI createUI(JComponent c) {
        return new BasicCellStyleTableHeaderUI();
    }

    /** Makes the delegate for the installed header; subclasses return their own kinds. */
    protected TableHeaderUIDelegate createUIDelegate() {
        return new TableHeaderDelegate(header, rendererPane);
    }

    @Override
    public void installUI(JComponent c) {
        header = (JTableHeader) c;
        super.installUI(c);
        delegate = (TableHeaderDelegate) createUIDelegate();
    }

    @Override
    public void uninstallUI(JComponent c) {
        if (delegate != null) {
            delegate.uninstall();
            delegate = null;
        }
        super.uninstallUI(c);
        header = null;
    }

    @Override
    protected MouseInputListener createMouseInputListener() {
        return new CellStyleHeaderMouseHandler(this);
    }

    public TableHeaderUIDelegate getDelegate() {
        return delegate;
    }

    public void setRolloverColumn(int column) {
        int old = rolloverColumn;
        rolloverColumn = column;
        if (old != column) {
            rolloverColumnUpdated(old, column);
            if (header != null) {
                header.repaint();
            }
        }
    }

    @Override
    protected int getRolloverColumn() {
        return rolloverColumn;
    }

    @Override
    public void paint(Graphics g, JComponent c) {
        if (delegate != null) {
            delegate.paintHeader(g, c);
        }
        else {
            super.paint(g, c);
        }
    }

    @Override
    public Dimension getPreferredSize(JComponent c) {
        return delegate != null ? delegate.getHeaderPreferredSize(c) : super.getPreferredSize(c);
    }
}
