/*
 * Exit action that, when both frame and application are given, writes the current look and feel
 * and the frame's position and size into the properties model and saves preferences, then disposes
 * the frame and ends the JVM. Its label follows "action.exit.label" through an ExitActionListener,
 * registered only when a properties model is passed.
 */
package com.daltevex.util.swing.action;

import com.daltevex.properties2.Properties2;
import com.daltevex.resources.ResourcesProvider;
import com.daltevex.util.swing.lookandfeel.manager.LookAndFeelManager;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JFrame;

public class ExitAction extends AbstractAction {
    /**
     * The frame.
     */
    protected JFrame frame;
    private final ResourcesProvider application;
    private int exitCode;

    public ExitAction() {
        this(null);
    }

    public ExitAction(Properties2 propertiesModel) {
        this(null, null, propertiesModel);
    }

    /**
     * frame and application may be null; the shorter constructors pass null for both, which skips
     * the saving step in actionPerformed.
     */
    public ExitAction(JFrame frame, ResourcesProvider application, Properties2 propertiesModel) {
        this.frame = frame;
        this.application = application;
        // No other code in this class assigns exitCode, so actionPerformed reaches System.exit on
        // each call.
        exitCode = JFrame.EXIT_ON_CLOSE;

        if (propertiesModel != null) {
            updateName(propertiesModel);
            propertiesModel.addPropertiesListener(new ExitActionListener(this, propertiesModel));
        } else {
            putValue(NAME, "Exit");
        }
        putValue(MNEMONIC_KEY, new Integer(120));
    }

    public void actionPerformed(ActionEvent event) {
        if (application != null && frame != null) {
            final Properties2 propertiesModel = application.getPropertiesModel();

            propertiesModel.setValue("lookandfeel", LookAndFeelManager.getCurrentLookAndFeel());

            propertiesModel.setValue("mainFrame.x", frame.getX());
            propertiesModel.setValue("mainFrame.y", frame.getY());
            propertiesModel.setValue("mainFrame.width", frame.getWidth());
            propertiesModel.setValue("mainFrame.height", frame.getHeight());

            // Preferences are saved only in this branch, so an ExitAction built without frame or
            // application never persists anything.
            application.savePreferences();
        }

        if (frame != null) {
            // A failing dispose is printed and swallowed so that the exit below still happens.
            try {
                frame.dispose();
            } catch (RuntimeException re) {
                re.printStackTrace();
            }
        }

        if (exitCode == JFrame.EXIT_ON_CLOSE) {
            System.exit(0);
        }
    }

    /**
     * Falls back to "Exit" when the key is missing; the model must be non-null, which the
     * constructor checks before calling this.
     */
    final void updateName(final Properties2 propertiesModel) {
        String name = "Exit";
        if (propertiesModel.isAvailable("action.exit.label")) {
            name = (String) propertiesModel.getValue("action.exit.label");
        }

        putValue(NAME, name);
    }
}
