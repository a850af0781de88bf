// Stand-in for the hosted online spreadsheet service, which cannot be reached here: serves the sheets it is given, as CSV, on this machine.
package com.google.spreadsheets;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Serves GET {@code /spreadsheets/d/NAME/export?format=csv} on the loopback address, answering
 * with the CSV text published under NAME: 404 for an unknown sheet, and 401 when an account is set
 * and the request's basic authentication does not match it. {@link #install()} points the
 * program's spreadsheet source at this service (system property "google.spreadsheets.url").
 */
public class LocalSpreadsheetService {
    public static final String SERVICE_PROPERTY = "google.spreadsheets.url";

    private final Map<String, String> sheets = new ConcurrentHashMap<String, String>();
    private final HttpServer server;
    private volatile String expectedAuthorization;

    public LocalSpreadsheetService() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/spreadsheets/d/", new HttpHandler() {
            public void handle(HttpExchange exchange) throws IOException {
                serve(exchange);
            }
        });
    }

    /**
     * Requires this account on every request; null accepts any request.
     */
    public void setAccount(String username, String password) {
        expectedAuthorization = username == null ? null
                : "Basic " + Base64.getEncoder().encodeToString((username + ":" + password).getBytes(StandardCharsets.UTF_8));
    }

    public void publish(String name, String csv) {
        sheets.put(name, csv);
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public String getServiceUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/spreadsheets/d";
    }

    /**
     * Sets the system property that the spreadsheet source reads its service address from.
     */
    public void install() {
        System.setProperty(SERVICE_PROPERTY, getServiceUrl());
    }

    private void serve(HttpExchange exchange) throws IOException {
        try {
            final String path = exchange.getRequestURI().getRawPath();
            final String prefix = "/spreadsheets/d/";
            final String suffix = "/export";
            int status;
            byte[] body;
            if (!"GET".equals(exchange.getRequestMethod()) || !path.startsWith(prefix) || !path.endsWith(suffix)) {
                status = 400;
                body = "Bad request".getBytes(StandardCharsets.UTF_8);
            } else if (expectedAuthorization != null && !expectedAuthorization.equals(exchange.getRequestHeaders().getFirst("Authorization"))) {
                status = 401;
                body = "Unauthorized".getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().add("WWW-Authenticate", "Basic realm=\"spreadsheets\"");
            } else {
                final String name = URLDecoder.decode(path.substring(prefix.length(), path.length() - suffix.length()), "UTF-8");
                final String csv = sheets.get(name);
                if (csv == null) {
                    status = 404;
                    body = ("No spreadsheet " + name).getBytes(StandardCharsets.UTF_8);
                } else {
                    status = 200;
                    body = csv.getBytes(StandardCharsets.UTF_8);
                    exchange.getResponseHeaders().add("Content-Type", "text/csv; charset=utf-8");
                }
            }
            exchange.sendResponseHeaders(status, body.length);
            final OutputStream out = exchange.getResponseBody();
            out.write(body);
            out.close();
        } finally {
            exchange.close();
        }
    }
}
