package com.daltevex.util.swing.print;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.print.PageFormat;
import java.awt.print.Printable;

/**
 * {@link Printable} for a component on a single page.
 * If fit to page is selected the component is scaled such that the
 * component will fill the printable area of the page.
 *
 */
public class PrintableComponent implements Printable {

  private Component component;

  private boolean fitToPage;


  public PrintableComponent(Component component,
                            boolean fitToPage) {
    this.component = component;
    this.fitToPage = fitToPage;
  }

  public int print(Graphics graphics,
                   PageFormat format,
                   int pageIndex) {
    if (pageIndex>0) { // we have only one page, and 'page' is zero-based
      return NO_SUCH_PAGE;
    } else {
      Graphics2D g2d = (Graphics2D)graphics;
      // The translation comes first, so scaling is applied from the imageable origin and not from
      // the sheet corner.
      g2d.translate(format.getImageableX(),
                    format.getImageableY());
      // Example: with fitToPage, a 400x200 component on a 450x630 area gives 1.125 by 3.15, and
      // both scales become 1.125. Without fitToPage it prints unscaled.
      double widthScale = fitToPage ? format.getImageableWidth() / component.getWidth() : 1;
      double heightScale = fitToPage ? format.getImageableHeight() / component.getHeight() : 1;
      if (fitToPage) {
        double scale = Math.min(widthScale, heightScale);
        widthScale = scale;
        heightScale = scale;
      }
      g2d.scale(widthScale, heightScale);
      component.printAll(g2d);
      return PAGE_EXISTS;
    }
  }
}
