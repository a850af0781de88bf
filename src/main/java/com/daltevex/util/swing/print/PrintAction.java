/*
 * Prints a component on one page through a PrinterJob, scaled to fit by PrintableComponent. The
 * user first sees a page dialog preset to landscape, then the print dialog, and printing runs only
 * if that dialog is confirmed. Swing double buffering is switched off around the job and back on
 * afterwards. The label comes from a Properties2 model with "..." appended and is refreshed by
 * PrintActionListener.
 */
package com.daltevex.util.swing.print;

import com.daltevex.properties2.Properties2;
import com.daltevex.resources.ResourcesProvider;
import com.daltevex.util.error.ExceptionHandler;

import java.awt.Component;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.print.PageFormat;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.net.URL;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.KeyStroke;
import javax.swing.RepaintManager;

public class PrintAction extends AbstractAction {

  private Component component;

  private String propertyKey;

  public PrintAction(String name, Component component) {
    super(name);
    this.component = component;
    // Only this constructor runs the security check; the resource-based one leaves the enabled
    // flag as AbstractAction sets it, with component null until setComponent.
    updateEnabled();
  }

  public PrintAction(ResourcesProvider resourcesProvider, String propertyKey) {
    this.propertyKey = propertyKey;

    // The icon is optional; a missing resource just leaves SMALL_ICON unset.
    URL imgURL = resourcesProvider.getUrl("Print16.gif");
    if (imgURL != null) {
      ImageIcon icon = new ImageIcon(imgURL);
      putValue(SMALL_ICON, icon);
    }

    Properties2 pm = resourcesProvider.getPropertiesModel();
    updateName(pm);
    if (pm != null) {
      pm.addPropertiesListener(new PrintActionListener(this, pm));
    }
    putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_P, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()));
    putValue(MNEMONIC_KEY, new Integer(KeyEvent.VK_P));
  }

  public void actionPerformed(ActionEvent actionEvent) {
    if (component != null) {
      try {
        PrinterJob job = PrinterJob.getPrinterJob();
        // Turned off before any dialog is shown; the finally block turns it back on whether
        // printing succeeds, is cancelled or throws.
        disableDoubleBuffering(component);
        PageFormat pageFormat = job.defaultPage();
        pageFormat.setOrientation(PageFormat.LANDSCAPE);
        PageFormat newFormat = job.pageDialog(pageFormat);
        // A cancelled page dialog returns the original object. Printing then keeps the landscape
        // page it showed.
        if (newFormat.equals(pageFormat)) {
          job.setPrintable(createPrintable(), pageFormat);
        } else {
          job.setPrintable(createPrintable(), newFormat);
        }
        // printDialog returns false when the user cancels, and then nothing is sent to the
        // printer.
        if (job.printDialog()) {
          job.print();
        }
      } catch (PrinterException pe) {
        ExceptionHandler.getInstance().handle(pe);
      } finally {
        enableDoubleBuffering(component);
      }
    }
  }

  /**
   * Creates the printable for the component, scaled to fit the page.
   *
   * @return printable to use
   */
  private PrintableComponent createPrintable() {
    return new PrintableComponent(component, true);
  }


  public void setComponent(Component component) {
    this.component = component;
    setEnabled(component != null);
  }

  /**
   * With a security manager present, a denied print-job check, or any other exception, disables
   * the action even when a component is set.
   */
  private void updateEnabled() {
    boolean enabled = component != null;
    try {
      SecurityManager sm = System.getSecurityManager();
      if (sm != null)
        sm.checkPrintJobAccess();
      setEnabled(enabled);
    } catch (Exception e) {
      // ignore on purpose
      setEnabled(false);
    }
  }


  void updateName(Properties2 pm) {
    String name = "Print...";
    if (pm != null && pm.isAvailable(propertyKey)) {
      // For example, a value of "Print" becomes "Print..."; without a model or an available key
      // the default "Print..." is used.
      name = (String) pm.getValue(propertyKey) + "...";
    }
    putValue(NAME, name);
  }


  /**
   * Disable double buffering to print the content of the renderer to paper.
   *
   * @param component component to modify
   */
  public static void disableDoubleBuffering(Component component) {
    RepaintManager currentManager = RepaintManager.currentManager(component);
    // The flag belongs to the RepaintManager, so it applies to every component that manager
    // serves, not just this one.
    currentManager.setDoubleBufferingEnabled(false);
  }


  /**
   * Re-enables double buffering after printing.
   *
   * @param component component to modify
   */
  public static void enableDoubleBuffering(Component component) {
    RepaintManager currentManager = RepaintManager.currentManager(component);
    currentManager.setDoubleBufferingEnabled(true);
  }

}
