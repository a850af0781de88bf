package com.jidesoft.application2;

import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.awt.print.Printable;

/**
 * <code>ComponentPrintable</code> can be used to print a
 * component.<p>
 */
public class ComponentPrintable implements Pageable, Printable
{

    /**
     * Constructor for a new <code>ComponentPrintable</code> object.
     *
     * @param c The component to be printed.
     */
    public ComponentPrintable( Component c )
    {
        component = c;
        // There is one page when a component is given and none for null.
        pageCount = (c != null)?1:0;
    }

    /**
     * Returns the number of pages in the {@link Pageable}; 1 if a component
     * is set, otherwise 0.
     *
     * @return the number of pages
     */
    public int getNumberOfPages()
    {
        if (component == null) return 0;
        return pageCount;
    }

    /**
     * Returns the {@link PageFormat} of the page specified by
     * <code>pageIndex</code>; always returns <code>null</code>.
     *
     * @param pageIndex The zero based index of the page whose
     * <code>PageFormat</code> is being requested.
     * @return null
     */
    public PageFormat getPageFormat( int pageIndex )
    {
        return null;
    }

    /**
     * Returns this as a {@link Printable} and completely ignoring the
     * page range, since this is known to only have a single page.
     *
     * @param pageIndex The zero based index of the page to be printed.
     * @return this
     * @see #print(java.awt.Graphics,java.awt.print.PageFormat,int)
     */
    public Printable getPrintable( int pageIndex )
    {
        // Returns this for every index, because print itself rejects any index above 0.
        return this;
    }

    /**
     * Renders the {@link Component} onto the supplied {@link Graphics}.
     *
     * @param g The {@link Graphics} object to draw into.
     * @param pageFormat The format of the page to draw the component over.
     * @param pageIndex The page index.
     * @return Printable.NO_SUCH_PAGE if the index is greater than 0, Printable.PAGE_EXISTS
     * otherwise.
     */
    public int print( Graphics g, PageFormat pageFormat, int pageIndex )
    {
        // Only page 0 exists. Any index from 1 upward returns NO_SUCH_PAGE before anything is
        // drawn.
        if ( pageIndex > 0 ) {
            return NO_SUCH_PAGE;
        }
        // With imageable Y 72 and imageable height 648, page 0 gives 72. Index 1 would give 720
        // but is rejected above.
        int imageableY = (int) (pageFormat.getImageableY() + pageIndex * pageFormat.getImageableHeight() );
        Graphics2D g2 = (Graphics2D)g;
        // First page starts at the imageable origin
        if ( pageIndex == 0 ) {
            // Moves the origin to the printable area so the component is not clipped by the page
            // margins.
            g2.translate( pageFormat.getImageableX(), pageFormat.getImageableY() );
        }
        // Otherwise start from the accumulative imageable y
        else {
            g2.translate( 0, imageableY );
        }

        // printAll on a Container also prints its subcomponents. Other components get a plain
        // print.
        if ( component instanceof Container) {
            component.printAll( g2 );
        }
        else {
            // Needs a non-null component. getNumberOfPages reports 0 pages for null, so a print
            // job should not ask for one.
            component.print( g2 );
        }
        return Printable.PAGE_EXISTS;
    }

    private int pageCount;
    private Component component;
}
