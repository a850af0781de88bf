package com.daltevex.application.treemap.server.v3;

import com.vaadin.server.VaadinServlet;

import java.net.URL;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.ServletHolder;
import org.eclipse.jetty.webapp.WebAppContext;

/**
 * Utility, who handles Jetty server.
 *
 *
 */
public final class TreeMapServer {
    /**
     * Starts Jetty serving the web application found at this class's code location, bound by the
     * "host" and "port" system properties.
     */
    public static void main(String[] args) throws Exception {
        String username = System.getProperty("username");
        String licenseKey = System.getProperty("licensekey");
        String host = System.getProperty("host", null);
        // Defaults to 8080; a non-numeric value throws NumberFormatException before any server is
        // built.
        int port = Integer.parseInt(System.getProperty("port", "8080"));

        final Server server;
        // Only an explicit connector can be bound to one host; without one, Jetty listens on every
        // interface.
        if (host != null) {
            server = new Server();
            ServerConnector connector = new ServerConnector(server);
            connector.setHost(host);
            connector.setPort(port);
            server.addConnector(connector);
        } else {
            server = new Server(port);
        }

        URL location = TreeMapServer.class.getProtectionDomain().getCodeSource().getLocation();
        WebAppContext context = new WebAppContext();
        context.setContextPath("/");
        context.setDescriptor(location.toExternalForm() + "/WEB-INF/web.xml");
        context.setWar(location.toExternalForm());

        if (!location.getFile().endsWith(".war") && !location.getFile().endsWith(".jar")) {
            // Not running from a packaged archive
            context.setResourceBase(location.toExternalForm());
        }

        ServletHolder vaadinServlet = new ServletHolder(new VaadinServlet());
        vaadinServlet.setInitParameter("UI", "com.daltevex.application.treemap.server.vaadin.TreeMapUI");
        vaadinServlet.setInitParameter("widgetset", "com.daltevex.application.treemap.server.vaadin.TreeMapComponentWidgetset");
        context.addServlet(vaadinServlet, "/*");
        server.setHandler(context);
        // start() does not block, so main returns right after.
        server.start();
    }
}
