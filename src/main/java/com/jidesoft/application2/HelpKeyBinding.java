package com.jidesoft.application2;
import com.jidesoft.app.core.desktop.GUIApplication;

import java.awt.Container;
import java.awt.KeyEventPostProcessor;
import java.awt.KeyboardFocusManager;
import java.awt.event.KeyEvent;

import javax.swing.JComponent;
import javax.swing.RootPaneContainer;

/**
 * After the key binding is installed by calling {@link #install()}, every key event accepted by {@link
 * #acceptsEvent(KeyEvent)} triggers the following behavior if the application has a help.
 * <ol>
 * <li>If a help topic is found by {@link #getHelpTopic(GUIApplication)}, that topic is opened.</li>
 * <li>Otherwise, the "help" action of the application action map is executed if it exists.</li>
 * <li>If there is no such "help" action, the "TOC" help is opened.</li>
 * </ol>
 */
public abstract class HelpKeyBinding {

    private GUIApplication _context;

    /**
     * Static, so only one binding is active across all instances: this holds the processor last
     * installed by any of them.
     */
    private static KeyEventPostProcessor _postProcessor;

    /**
     * Instantiate an instance of HelpKeyBinding.
     *
     * @param context the application.
     */
    public HelpKeyBinding(GUIApplication context) {
        _context = context;
    }

    /**
     * Installs the help key binding.
     */
    public void install() {
        // Installing replaces whatever processor is registered, even one installed by another
        // instance, so F1 never triggers two help actions.
        if (_postProcessor != null) {
            uninstall();
        }
        _postProcessor = new HelpKeyPostProcessor(this);
        KeyboardFocusManager.getCurrentKeyboardFocusManager().addKeyEventPostProcessor(_postProcessor);
    }

    /**
     * Uninstalls the help key binding.
     */
    public void uninstall() {
        if (_postProcessor != null) {
            KeyboardFocusManager.getCurrentKeyboardFocusManager().removeKeyEventPostProcessor(_postProcessor);
        }
    }

    /**
     * Gets the help topic associated with given application.
     *
     * @param application the application.
     * @return help topic.
     */
    public static Object getHelpTopic(GUIApplication application) {
        // the help topic is a client property of the root container or of the current container's root pane
        Object helpTopic = null;
        Container nav = application.getApplicationUIManager().getHost().getRootContainer();
        // When the root container is not a JComponent, only the current container's root pane
        // is consulted.
        if (nav instanceof JComponent) {
            Object property = ((JComponent) nav).getClientProperty("com.jidesoft.app.framework.helptopic");
            helpTopic = property;
        }

        // A topic on the root container takes precedence. The current container's root pane is
        // only consulted when it has none.
        if (helpTopic == null) {
            RootPaneContainer container = (RootPaneContainer) application.getApplicationUIManager().getHost().getCurrentContainer();
            if (container != null) {
                helpTopic = container.getRootPane().getClientProperty("com.jidesoft.app.framework.helptopic");
            }
        }

        return helpTopic;
    }

    /**
     * Gets the application.
     *
     * @return the application.
     */
    public GUIApplication getContext() {
        return _context;
    }

    /**
     * Checks if the key binding accepts the event.
     *
     * @param e the KeyEvent.
     * @return true if accepted.
     */
    abstract protected boolean acceptsEvent(KeyEvent e);

    /**
     * Checks if a event is key pressed for HELP key (F1).
     *
     * @param e the KeyEvent.
     * @return true if the KeyEvent is KEY_PRESSED and VK_F1.
     */
    protected boolean isHelpKey(KeyEvent e) {
        // Only KEY_PRESSED counts, so releasing F1 does not open help a second time.
        return e.getKeyCode() == KeyEvent.VK_F1 && e.getID() == KeyEvent.KEY_PRESSED;
    }

}
