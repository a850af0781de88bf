package com.daltevex.application.treemap.v3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JPanel;

import org.junit.After;
import org.junit.Assume;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class TreeMapAppletTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private JFrame frame;

    @After
    public void closeFrame() {
        if (frame != null) {
            frame.dispose();
        }
    }

    @Test
    public void loadsTheFileAndOverlaysInvalidLicence() throws Exception {
        // An applet cannot be created headless (java.applet.Applet throws HeadlessException).
        Assume.assumeFalse(GraphicsEnvironment.isHeadless());
        File csv = folder.newFile("sales.csv");
        Files.write(csv.toPath(), Arrays.asList("Region,Country,Sales", "Europe,France,120", "Europe,Germany,200", "Asia,Japan,150"), StandardCharsets.UTF_8);

        AppletHost.main(new String[]{csv.getPath(), "format=CommaDelimited", "username=Someone", "key=NOT-A-VALID-KEY", "groupBy=Region", "size=Sales"});

        for (Frame f : Frame.getFrames()) {
            if (f.isShowing() && f instanceof JFrame && "TreeMapApplet".equals(f.getTitle())) {
                frame = (JFrame) f;
            }
        }
        assertNotNull(frame);
        TreeMapApplet applet = (TreeMapApplet) frame.getContentPane().getComponent(0);

        // the data reached the treemap view
        assertEquals("Germany", applet.getValueAt(1, 1));

        // the key does not verify: the start-up goes on, with "Invalid license" over the applet
        JLabel message = null;
        for (Component c : applet.getLayeredPane().getComponentsInLayer(JLayeredPane.POPUP_LAYER)) {
            if (c instanceof JPanel && ((Container) c).getComponent(0) instanceof JLabel) {
                message = (JLabel) ((Container) c).getComponent(0);
            }
        }
        assertNotNull(message);
        assertEquals("<html><center>Invalid<br>license</center><html>", message.getText());
        assertTrue(message.isShowing());
    }
}
