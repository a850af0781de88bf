package com.daltevex.application.treemap.server.v3;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class TreeMapServerTest {

    @ClassRule
    public static TemporaryFolder folder = new TemporaryFolder();

    private static String base;
    private static File data;

    @BeforeClass
    public static void startServer() throws Exception {
        data = folder.newFolder("data");
        Files.write(new File(data, "sales.mtm").toPath(), "Name,Sales\nA,10\n".getBytes(StandardCharsets.UTF_8));
        Files.write(new File(data, "notes.txt").toPath(), "not a treemap".getBytes(StandardCharsets.UTF_8));
        int port;
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        System.setProperty("host", "localhost");
        System.setProperty("port", Integer.toString(port));
        System.setProperty("data", data.getAbsolutePath());
        System.setProperty("admin", "admin");
        System.setProperty("password", "5f4dcc3b5aa765d61d8327deb882cf99");
        TreeMapServer.main(new String[0]);
        base = "http://localhost:" + port + "/rest/";
    }

    private static HttpURLConnection request(String method, String path, byte[] body) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(base + path).openConnection();
        connection.setRequestMethod(method);
        if (body != null) {
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/octet-stream");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body);
            }
        }
        return connection;
    }

    private static String read(HttpURLConnection connection) throws Exception {
        try (InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void listsAndServesTheDataFolder() throws Exception {
        assertEquals("[\"sales.mtm\"]", read(request("GET", "list/", null)).trim());
        assertEquals("Name,Sales\nA,10\n", read(request("GET", "get/sales.mtm", null)));
    }

    @Test
    public void storesUploadsOnlyForTheAdmin() throws Exception {
        byte[] upload = "Name,Sales\nB,20\n".getBytes(StandardCharsets.UTF_8);
        assertEquals(404, request("PUT", "put/new.mtm/admin/wrong", upload).getResponseCode());
        assertEquals(404, request("PUT", "put/new.mtm/guest/5f4dcc3b5aa765d61d8327deb882cf99", upload).getResponseCode());
        assertFalse(new File(data, "new.mtm").exists());

        int code = request("PUT", "put/new.mtm/admin/5f4dcc3b5aa765d61d8327deb882cf99", upload).getResponseCode();
        assertTrue(code == 200 || code == 204);
        assertArrayEquals(upload, Files.readAllBytes(new File(data, "new.mtm").toPath()));
    }
}
