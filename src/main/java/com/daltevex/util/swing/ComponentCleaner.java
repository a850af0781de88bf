/*
 * Recursively tears down a Swing or AWT component tree, depth first, releasing its children,
 * listeners and Swing attachments. Windows that hold a root pane have each content-pane child
 * cleaned and removed, and their content-pane layout cleared. Any other container has its children
 * cleaned before it is stripped itself, and frames also lose their window listeners. A null
 * component, or a leaf that is not a container, is left untouched.
 */
package com.daltevex.util.swing;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.event.ComponentListener;
import java.awt.event.FocusListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.WindowFocusListener;
import java.awt.event.WindowListener;
import java.awt.event.WindowStateListener;
import java.beans.PropertyChangeListener;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.RootPaneContainer;

import org.jdesktop.swingx.JXCollapsiblePane;
import org.jdesktop.swingx.JXTaskPane;

public class ComponentCleaner {
	@SuppressWarnings({"UnusedDeclaration"})
	public static void cleanComponent(Component component) {
		if (component == null)
			return;
		if (component instanceof Container) {

				// Window-like containers are emptied through their content pane rather than
				// through their own child list.
				if (component instanceof RootPaneContainer) {
					Container root = (Container) component;
					int componentCount = ((RootPaneContainer) root).getContentPane().getComponentCount();
					final Component[] components = ((RootPaneContainer) root).getContentPane().getComponents();
					// The loop runs over the array taken before removal, so removing each child
					// does not shift the remaining ones.
					for (int i = 0; i < componentCount; i++) {
						// Each child is cleaned before it is detached, so its own subtree is
						// released too.
						cleanComponent(components[i]);
						((RootPaneContainer) root).getContentPane().remove(components[i]);
					}
					((RootPaneContainer) root).getContentPane().setLayout(null);
				}
				else {
					Container root = (Container) component;
					int componentCount = root.getComponentCount();
					Component[] components = root.getComponents();
					// Children are cleaned first, so each subtree is stripped before its parent
					// loses its listeners and contents.
					for (int i = 0; i < componentCount; i++) {
						Component child = components[i];
						if (child != null) {
							cleanComponent(child);
						}
					}

					// Components that implement Disposable get their own dispose call once their
					// children are done.
					if (root instanceof Disposable) {
						((Disposable)root).dispose();
					}

					// Clears the Swing attachments that hold references to other objects: border,
					// action map, popup menu and transfer handler.
					if (root instanceof JComponent) {
						JComponent jc = (JComponent)root;
						jc.setBorder(null);
						jc.setActionMap(null);
						try {
							jc.setComponentPopupMenu(null);
						} catch (NoSuchMethodError e) {
							// Method may be absent on older runtimes
						}
						jc.setTransferHandler(null);
                        jc.setBorder(null);
					}

					// Each listener getter returns an array, so removing listeners while looping
					// over it is allowed.
					for (PropertyChangeListener propertyChangeListener : root.getPropertyChangeListeners()) {
					    root.removePropertyChangeListener(propertyChangeListener);
				    }

					for (ComponentListener componentListener : root.getComponentListeners()) {
					    root.removeComponentListener(componentListener);
				    }

					for (FocusListener focusListener : root.getFocusListeners()) {
					    root.removeFocusListener(focusListener);
				    }

					for (KeyListener keyListener : root.getKeyListeners()) {
					    root.removeKeyListener(keyListener);
				    }

					for (MouseListener mouseListener : root.getMouseListeners()) {
					    root.removeMouseListener(mouseListener);
				    }

					for (MouseMotionListener listener : root.getMouseMotionListeners()) {
					    root.removeMouseMotionListener(listener);
				    }

					// Collapsible panes and task panes keep their children; every other container
					// is emptied.
					if (!(root instanceof JXCollapsiblePane) && !(root instanceof JXTaskPane))
						root.removeAll();

					// AWT frames also lose their window, window-state and window-focus listeners.
					if (root instanceof Frame) {
						Frame frame = (Frame) root;

						for (WindowListener windowListener : frame.getWindowListeners()) {
						    frame.removeWindowListener(windowListener);
					    }

						for (WindowStateListener windowStateListener : frame.getWindowStateListeners()) {
						    frame.removeWindowStateListener(windowStateListener);
					    }

						for (WindowFocusListener windowFocusListener : frame.getWindowFocusListeners()) {
						    frame.removeWindowFocusListener(windowFocusListener);
					    }

						if (root instanceof JFrame) {
							JFrame jframe = (JFrame) frame;
							if (jframe.getRootPane() != null) {
								cleanComponent(jframe.getRootPane());
							}

							if (jframe.getContentPane() != null) {
								cleanComponent(jframe.getContentPane());
							}

							if (jframe.getLayeredPane() != null) {
								cleanComponent(jframe.getLayeredPane());
							}

							if (jframe.getJMenuBar() != null) {
								cleanComponent(jframe.getJMenuBar());
							}

							jframe.setJMenuBar(null);
							jframe.setMenuBar(null);
						}
					}
				}
		}
	}
}
