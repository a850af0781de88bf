/*
 * Runs TreeMapApplet outside a browser, with this one object serving as both its stub and its
 * context. start() turns the command line into the parameter map: the first argument becomes
 * fileURL, and each later name=value pair becomes a parameter. It then binds the stub, puts the
 * applet in a frame and shows it, and only after that calls init() and start(), which read their
 * settings through getParameter.
 */
package com.daltevex.application.treemap.v3;

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.Toolkit;
import java.io.File;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import javax.swing.JFrame;

/**
 * Does a browser's part for TreeMapApplet: a frame, the applet's parameters (the page's
 * &lt;param&gt;s) and its context, then init() and start().
 * Usage: AppletHost FILE [name=value ...], e.g. AppletHost data.csv format=CommaDelimited groupBy=Region
 */
public class AppletHost implements AppletStub, AppletContext {

    /**
     * Read by getParameter; a name given twice keeps its later value, and an unknown name yields
     * null.
     */
    final Map<String, String> parameters = new HashMap<String, String>();
    final Map<String, InputStream> streams = new HashMap<String, InputStream>();
    final TreeMapApplet applet = new TreeMapApplet();
    final JFrame frame = new JFrame("TreeMapApplet");
    /**
     * Null until start() sets it; both the document base and the code base return this same URL.
     */
    URL base;

    public static void main(String[] args) throws MalformedURLException {
        start(new AppletHost(), args);
    }

    /** Shows the host's frame with the applet given FILE and the parameters, then init() and start(). */
    static void start(AppletHost host, String[] args) throws MalformedURLException {
        // The absolute empty path is the working directory, so relative URLs the applet builds
        // from its bases resolve there.
        host.base = new File("").getAbsoluteFile().toURI().toURL();
        // Requires at least one argument; a relative path is made absolute against the working
        // directory before becoming a file: URL.
        host.parameters.put("fileURL", new File(args[0]).toURI().toURL().toString());
        for (int i = 1; i < args.length; i++) {
            // The limit of 2 keeps later '=' in the value, e.g. "query=a=b" gives name "query" and
            // value "a=b"; each argument must contain '='.
            String[] parameter = args[i].split("=", 2);
            host.parameters.put(parameter[0], parameter[1]);
        }
        // Must come before init(), since Applet.getParameter asks the stub and the applet reads
        // its parameters in init().
        host.applet.setStub(host);
        host.frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        host.frame.add(host.applet);
        host.frame.setSize(1000, 700);
        host.frame.setVisible(true);
        // init() and start() run on the calling thread, after the frame is already visible.
        host.applet.init();
        host.applet.start();
    }

    // AppletStub
    public boolean isActive() { return true; }
    public URL getDocumentBase() { return base; }
    public URL getCodeBase() { return base; }
    public String getParameter(String name) { return parameters.get(name); }
    public AppletContext getAppletContext() { return this; }
    /**
     * Resizing goes through the preferred size, and pack() then fits the frame around it.
     */
    public void appletResize(int width, int height) {
        applet.setPreferredSize(new Dimension(width, height));
        frame.pack();
    }

    // AppletContext: one applet, no page script (so no JSWindow.Host)
    public AudioClip getAudioClip(URL url) { return Applet.newAudioClip(url); }
    public Image getImage(URL url) { return Toolkit.getDefaultToolkit().getImage(url); }
    /**
     * Lookup by name never finds anything, while getApplets still yields the single hosted applet.
     */
    public Applet getApplet(String name) { return null; }
    public Enumeration<Applet> getApplets() { return Collections.enumeration(Collections.<Applet>singleton(applet)); }
    public void showDocument(URL url) { showDocument(url, "_self"); }
    /**
     * The target is ignored: every document opens in the system browser, and a failure is printed
     * rather than thrown.
     */
    public void showDocument(URL url, String target) {
        try {
            Desktop.getDesktop().browse(url.toURI());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public void showStatus(String status) { System.out.println(status); }
    public void setStream(String key, InputStream stream) { streams.put(key, stream); }
    public InputStream getStream(String key) { return streams.get(key); }
    public Iterator<String> getStreamKeys() { return streams.keySet().iterator(); }
}
