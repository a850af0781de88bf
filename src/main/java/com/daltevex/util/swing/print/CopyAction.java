/*
 * Renders a component into an opaque RGB image and puts that image on the system clipboard, with
 * the menu shortcut plus C as accelerator. An optional ComponentHook may substitute the component
 * to render, and it receives that component again afterwards. The label comes from a Properties2
 * model when the key is available and falls back to "Copy"; a CopyActionListener refreshes it on
 * every model change.
 */
package com.daltevex.util.swing.print;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;

import javax.swing.AbstractAction;
import javax.swing.KeyStroke;

import com.daltevex.properties2.Properties2;

public class CopyAction extends AbstractAction {

  private Component component;

  private String propertyKey;

  private ComponentHook hook = null;

  public CopyAction(String name, Component component) {
    super(name);
    this.component = component;
  }

  /**
   * This constructor leaves component null, so actionPerformed does nothing until setComponent
   * supplies one. With a null pm the name stays "Copy" and no listener is registered.
   */
  public CopyAction(Properties2 pm, String propertyKey, ComponentHook hook) {
    this.propertyKey = propertyKey;
    this.hook = hook;
    updateName(pm);
    if (pm != null) {
      pm.addPropertiesListener(new CopyActionListener(this, pm));
    }
    putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_C, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()));
  }

  public void actionPerformed(ActionEvent actionEvent) {
    if (component != null) {
      copyToClipboard(component);
    }
  }

  private void copyToClipboard(Component component) {
    if (hook != null) {
      // The hook may return a different component; that one is measured, printed and later passed
      // to restore.
      component = hook.configure(component);
    }
    Dimension size = component.getSize();
    // TYPE_INT_RGB has no alpha, so the white fill below becomes the background wherever the
    // component paints nothing.
    BufferedImage bufferedImage = new BufferedImage(size.width, size.height, BufferedImage.TYPE_INT_RGB);
    Graphics2D graphics = bufferedImage.createGraphics();
    graphics.setColor(Color.WHITE);
    graphics.fillRect(0, 0, bufferedImage.getWidth(), bufferedImage.getHeight());

    component.print(graphics);
    FilterSource transferable = new FilterSource(bufferedImage);

    Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
    clipboard.setContents(transferable, null);
    if (hook != null) {
      hook.restore(component);
    }
  }

  public void setComponent(Component component) {
    this.component = component;
    setEnabled(component != null);
  }

  void updateName(Properties2 pm) {
    String name = "Copy";
    if (pm != null && pm.isAvailable(propertyKey)) {
      name = (String) pm.getValue(propertyKey);
    }
    putValue(NAME, name);
  }

}
