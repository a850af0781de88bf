/*
 * Manual test that applies a named look and feel, shows a Swing frame with one button, and opens a
 * JavaFX save dialog when the button is clicked, printing the chosen file to standard output. The
 * click arrives on the Swing event thread, but the FileChooser must be built and shown on the
 * JavaFX application thread, so the work is handed over with Platform.runLater.
 */
package com.daltevex.application.treemap.v3;

import com.daltevex.combo.JideLicenseSetup;
import com.daltevex.util.swing.plaf.action.NamedLookAndFeelAction;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javafx.application.Platform;
import javafx.embed.swing.JFXPanel;
import javafx.stage.FileChooser;
import javafx.stage.Stage;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;

public class TestFileChooser {
  public static void main(String[] args) {

    final Action action = new NamedLookAndFeelAction("synthetica-bluemoon");
    JideLicenseSetup.initLookAndFeel();
    // The action is fired directly with a placeholder event, so the look and feel is in place
    // before any component below is created.
    action.actionPerformed(new ActionEvent(new Object(), 0, null));

    JButton button = new JButton("Open");
    button.addActionListener(new ActionListener() {

      public void actionPerformed(ActionEvent e) {
        // This has the side-effect of initializing the FX toolkit
        new JFXPanel();

        // Platform.runLater throws IllegalStateException when the FX toolkit is not running, so
        // the JFXPanel above must be created first.
        Platform.runLater(new Runnable() {

          public void run() {
            FileChooser fileChooser = new FileChooser();
            FileChooser.ExtensionFilter filter = new FileChooser.ExtensionFilter("Text files (*.txt)", "*.txt");
            fileChooser.getExtensionFilters().add(filter);
            fileChooser.getExtensionFilters().add(new FileChooser.ExtensionFilter("TreeMap (*.mtm)", "*.mtm"));
            // The call blocks until the dialog closes and returns null when the user cancels, so
            // null may be printed.
            File selectedFile = fileChooser.showSaveDialog(new Stage());

            System.out.println(selectedFile);
          } // end run
        });
      }
    });

    JPanel panel = new JPanel(new BorderLayout());
    panel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
    panel.add(button, BorderLayout.CENTER);

    JFrame frame = new JFrame();
    // Exiting the JVM on close also stops the FX thread started by the click.
    frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
    frame.getContentPane().add(panel);
    frame.setSize(new Dimension(800, 600));
    frame.setVisible(true);
  }
}
