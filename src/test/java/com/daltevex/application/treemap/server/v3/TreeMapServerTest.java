/*
 * Starts a real TreeMapServer in this JVM on a free port, serving a temporary data folder that
 * holds one treemap file and one plain text file, and drives it over HTTP the way the desktop
 * client and a browser would. The REST tests go through request to rest/ paths. The Vaadin tests
 * repeat the browser handshake: session gets a cookie, init posts the bootstrap form and returns
 * the UI id and security key, and call posts numbered UIDL requests built by rpc against connector
 * ids that connector scrapes from earlier answers. Every test shares one server and one data
 * folder.
 */
package com.daltevex.application.treemap.server.v3;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import javax.imageio.ImageIO;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runners.MethodSorters;

import com.daltevex.application.treemap.v3.TreeMap;
import com.daltevex.application.treemap.v3.file.ImportFileFormat;
import com.daltevex.application.treemap.v3.file.TreeMapFileFormat;
import com.daltevex.application.treemap.v3.model.CalculatedMTreeMapModel;
import com.daltevex.application.treemap.v3.model.DefaultCalculatedMTreeMapModel;
import com.daltevex.data.source.DataSource;
import com.daltevex.data.source.DataSourceFactory;
import com.daltevex.treemap.TreeMapField;
import com.daltevex.util.fileformat.TreeMapFilter;

/**
 * Name order runs listsAndServesTheDataFolder before storesUploadsOnlyForTheAdmin and the upload
 * window tests, which add new.mtm and upload.mtm to the data folder and would lengthen the list.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING) // the list comes before the uploads
public class TreeMapServerTest {

    /**
     * Created once before startServer runs and deleted after the last test, so files written by
     * one test stay visible to later ones.
     */
    @ClassRule
    public static TemporaryFolder folder = new TemporaryFolder();

    /**
     * root is the server's address and base the prefix of its REST paths; both are set only after
     * the server has started.
     */
    private static String root, base;
    private static File data;

    @BeforeClass
    public static void startServer() throws Exception {
        // Holds the files the server serves; tests read from and check it directly on disk.
        data = folder.newFolder("data");
        File csv = folder.newFile("sales.csv");
        // Three data rows under a Region column, so the loaded model must report three rows.
        Files.write(csv.toPath(), "Region,Country,Sales\nEurope,France,120\nEurope,Germany,200\nAsia,Japan,150\n".getBytes(StandardCharsets.UTF_8));
        DataSource source = DataSourceFactory.getDataSource(csv);
        CalculatedMTreeMapModel model = ImportFileFormat.createTreeMapModel(csv, source, source.load(null), null);
        // Grouping by Region is saved into the file, and listsAndServesTheDataFolder checks that
        // it comes back after the file is loaded from the server.
        model.getSettings().setGroupByByNames("Region");
        model.getSettings().setToolTipTreeMapFields(new TreeMapField[] {model.getSettings().getSizeTreeMapField()});
        new TreeMapFileFormat(DataSourceFactory.getTreeMapDataFormat(), TreeMap.getApplicationModel()).writeData(new File(data, "sales.mtm"), model);
        // A file that is not a treemap; the list test expects it to be left out of rest/list.
        Files.write(new File(data, "notes.txt").toPath(), "not a treemap".getBytes(StandardCharsets.UTF_8));
        int port;
        // Binding port 0 makes the system pick a free port; the socket is closed at once so the
        // server can bind that port.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        // The server reads its host, port, data folder and admin credentials from these
        // properties, so they must be set before main is called.
        System.setProperty("host", "localhost");
        System.setProperty("port", Integer.toString(port));
        System.setProperty("data", data.getAbsolutePath());
        System.setProperty("admin", "admin");
        System.setProperty("password", "5f933566e6a228758725650790720349");
        // The tests below start sending requests as soon as this returns.
        TreeMapServer.main(new String[0]);
        root = "http://localhost:" + port + "/";
        base = root + "rest/";
    }

    /**
     * A REST call with no cookie; when there is a body it is sent as application/octet-stream.
     */
    private static HttpURLConnection request(String method, String path, byte[] body) throws Exception {
        return http(method, base + path, null, "application/octet-stream", body);
    }

    /**
     * With a null body no Content-Type is set and the request is sent only when the caller reads
     * the response code or the stream. The 60 second read timeout stops a test from hanging on a
     * server that never answers.
     */
    private static HttpURLConnection http(String method, String url, String cookie, String type, byte[] body) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestMethod(method);
        connection.setReadTimeout(60000);
        if (cookie != null) {
            connection.setRequestProperty("Cookie", cookie);
        }
        if (body != null) {
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", type);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body);
            }
        }
        return connection;
    }

    /**
     * getInputStream throws for HTTP error statuses, so read is used only where success is
     * expected; the 404 checks call getResponseCode instead.
     */
    private static String read(HttpURLConnection connection) throws Exception {
        try (InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void listsAndServesTheDataFolder() throws Exception {
        // trim allows a trailing line break after the JSON array.
        assertEquals("[\"sales.mtm\"]", read(request("GET", "list", null)).trim()); // <server>rest/list, as the desktop's online menu asks
        assertEquals(new String(Files.readAllBytes(new File(data, "sales.mtm").toPath()), StandardCharsets.UTF_8), read(request("GET", "get/sales.mtm", null)));
        // the desktop's File > Online > <server> > sales entry: URLOpenAction reads <server>rest/get/sales.mtm so
        DataSource source = DataSourceFactory.getDataSource(new URL(base + "get/sales.mtm"), new TreeMapFilter());
        // Loads the served bytes through the same URL data source and filter as the desktop
        // client, so the row count and grouping show that the file came through intact.
        CalculatedMTreeMapModel model = new DefaultCalculatedMTreeMapModel(source, source.load(null), null);
        assertEquals(3, model.getOriginalTableModel().getRowCount());
        assertEquals("Region", model.getSettings().getGroupByTreeMapFields()[0].getName());
    }

    @Test
    public void answersNotFoundForAFileNotInTheDataFolder() throws Exception {
        assertEquals(404, request("GET", "get/missing.mtm", null).getResponseCode());
    }

    /** The session cookie of a first visit to the page at url. */
    private static String session(String url) throws Exception {
        // A plain GET; the name=value pair before the first semicolon of Set-Cookie is the session
        // cookie that later requests send back.
        HttpURLConnection page = http("GET", url, null, null, null);
        read(page);
        return page.getHeaderField("Set-Cookie").split(";")[0];
    }

    /** Vaadin 7's init request, as vaadinBootstrap.js posts it for the page at location; returns the JSON answer. */
    private static JSONObject init(String url, String location, String cookie) throws Exception {
        // v-loc is the page location the server sees; going by the checks below, the root gives
        // the folder view, sales.mtm the file view and sales.mtm#!applet the applet view.
        String details = "v-browserDetails=1&theme=treemap&v-appId=app&v-sh=800&v-sw=1200&v-cw=1200&v-ch=800&v-curdate=0&v-tzo=0"
                + "&v-dstd=0&v-rtzo=0&v-dston=false&v-vw=1200&v-vh=800&v-wn=w&v-loc=" + URLEncoder.encode(location, "UTF-8");
        return new JSONObject(read(http("POST", url, cookie, "application/x-www-form-urlencoded", details.getBytes(StandardCharsets.UTF_8))));
    }

    /** The Vaadin UI as a browser drives it: page, widgetset and theme; folder list, file and applet views; the treemap's RPCs and images. */
    @Test
    public void vaadinUiShowsTheTreeMapOfAFile() throws Exception {
        // The bootstrap page of the file view; its Set-Cookie starts the session used by every
        // later request in this test.
        HttpURLConnection bootstrap = http("GET", root + "sales.mtm", null, null, null);
        String page = read(bootstrap);
        String cookie = bootstrap.getHeaderField("Set-Cookie").split(";")[0];
        assertTrue(page, page.contains("TreeMapComponentWidgetset") && page.contains("\"theme\": \"treemap\""));
        String widgetset = "com.daltevex.application.treemap.server.vaadin.TreeMapComponentWidgetset";
        // The widgetset script and theme files that the bootstrap page loads must all be served
        // with status 200.
        for (String file : new String[] {"VAADIN/widgetsets/" + widgetset + "/" + widgetset + ".nocache.js", "VAADIN/themes/treemap/styles.css", "VAADIN/themes/treemap/treemap32.png"}) {
            assertEquals(file, 200, http("GET", root + file, null, null, null).getResponseCode());
        }
        // the page's root shows no scroll bar: one, shown while Vaadin lays the view out, would narrow the treemap, which then asks for pictures without end
        assertTrue(read(http("GET", root + "VAADIN/themes/treemap/styles.css", null, null, null)).matches("(?s).*\\.v-treemapui \\{[^}]*overflow: hidden;.*"));

        assertTrue(init(root, root, cookie).getString("uidl").contains("{\"uRL\":\"sales.mtm\"}"));
        assertTrue(init(root + "sales.mtm", root + "sales.mtm#!applet", cookie).getString("uidl").contains("\"dataUrl\":\"sales.mtm\""));
        JSONObject init = init(root + "sales.mtm", root + "sales.mtm", cookie);
        String uidl = init.getString("uidl");
        assertTrue(uidl, uidl.contains("\"caption\":\"Warning\"")); // no licence key
        // The download link in the UI must give back the same bytes as the REST get path.
        assertEquals(read(request("GET", "get/sales.mtm", null)), read(http("GET", root + "download/sales.mtm", cookie, null, null)));

        assertTrue(ImageIO.read(http("GET", root + "splash.png", cookie, null, null).getInputStream()).getWidth() > 0);

        // Each row of calls holds the key that finds the connector, the RPC interface, the method,
        // its arguments, a text the reply must contain, and the picture to fetch afterwards or
        // null.
        String treeMap = "\"id\":\"treeMap\"", server = TREEMAP_RPC;
        // a click or RPC on the connector whose state holds the key: what the server answers, and the picture the client then fetches
        String[][] calls = {{treeMap, server, "resized", "640,400", "\"treeMapwidth\":640", "treemap.png"},
                {treeMap, server, "mouseMoved", "20,20,0", "\"showPopup\"", "tooltip.png"},
                {treeMap, server, "doubleClicked", MOUSE, "\"refresh\"", null},
                {"\"description\":\"Legend\"", BUTTON, "click", MOUSE, "\"caption\":\"Legend\"", "legend.png"},
                {"\"description\":\"Share\"", BUTTON, "click", MOUSE, "iframe", null},
                {"\"description\":\"Full screen\"", BUTTON, "click", MOUSE, "requestFullscreen", null}};
        for (int i = 0; i < calls.length; i++) {
            // i is the syncId, so the six requests follow init as 0 to 5; each reply is added to
            // uidl so later connector and resource lookups see every connector created so far.
            String reply = call(root, cookie, init, i, rpc(connector(uidl, calls[i][0]), calls[i][1], calls[i][2], calls[i][3]));
            assertTrue(reply, reply.contains(calls[i][4]));
            uidl += reply;
            if (calls[i][5] != null) {
                // The greedy leading .* makes this pick the last APP/ path ending in the picture's
                // name, that is, the one from the newest reply.
                String resource = uidl.replaceAll("(?s).*(APP/[\\w/]*" + calls[i][5] + ").*", "$1");
                BufferedImage image = ImageIO.read(http("GET", root + resource, cookie, null, null).getInputStream());
                // Only the first row resizes to 640 by 400, so only its picture must have exactly
                // that size; the others just have to decode with some width.
                assertTrue(resource, i > 0 ? image.getWidth() > 0 : image.getWidth() == 640 && image.getHeight() == 400);
            }
        }
    }

    /** A click on the treemap: the picture the client then fetches draws the clicked node in the selection colour. */
    @Test
    public void clickedNodeIsDrawnInTheSelectionColour() throws Exception {
        String cookie = session(root + "sales.mtm");
        JSONObject init = init(root + "sales.mtm", root + "sales.mtm", cookie);
        String uidl = init.getString("uidl"), treeMap = connector(uidl, "\"id\":\"treeMap\""), server = TREEMAP_RPC;
        // syncId 0 resizes the view so that pixel positions in the picture match the click
        // coordinates in MOUSE.
        uidl += call(root, cookie, init, 0, rpc(treeMap, server, "resized", "640,400"));
        String png = root + uidl.replaceAll("(?s).*(APP/[\\w/]*treemap.png).*", "$1");
        DataSource source = DataSourceFactory.getDataSource(new File(data, "sales.mtm"));
        // The selection colour is read from the saved file's settings, the same settings the
        // server draws with.
        int selection = new DefaultCalculatedMTreeMapModel(source, source.load(null), null).getSettings().getSelectionColor().getRGB();
        BufferedImage before = ImageIO.read(http("GET", png, cookie, null, null).getInputStream());
        // Clicks at (20, 20) with syncId 1; the refresh in the reply tells the client to fetch the
        // picture again from the same URL.
        assertTrue(call(root, cookie, init, 1, rpc(treeMap, server, "clicked", MOUSE)).contains("\"refresh\""));
        BufferedImage after = ImageIO.read(http("GET", png, cookie, null, null).getInputStream());
        int[] drawn = new int[2];
        // Counts selection colour pixels in the 40 by 40 square at the top left; none may be there
        // before the click and some must be there after.
        for (int x = 0; x < 40; x++) { // around the click at (20, 20), in the clicked node
            for (int y = 0; y < 40; y++) {
                drawn[0] += before.getRGB(x, y) == selection ? 1 : 0;
                drawn[1] += after.getRGB(x, y) == selection ? 1 : 0;
            }
        }
        assertTrue(drawn[0] + " before, " + drawn[1] + " after", drawn[0] == 0 && drawn[1] > 0);
    }

    /** The context menu as a browser drives it: each item's click comes after the menu window's blur, in one request; Drill Down zooms into the group under the pointer, Drill Up goes back; the menu closes on an item or a click elsewhere. */
    @Test
    public void contextMenuDrillsDownAndUp() throws Exception {
        String cookie = session(root + "sales.mtm");
        JSONObject init = init(root + "sales.mtm", root + "sales.mtm", cookie);
        String uidl = init.getString("uidl"), treeMap = connector(uidl, "\"id\":\"treeMap\""), server = TREEMAP_RPC;
        // Resize and pointer move go in one request, so the server knows both the view size and
        // the pointer position before the first menu opens.
        uidl += call(root, cookie, init, 0, rpc(treeMap, server, "resized", "640,400"), rpc(treeMap, server, "mouseMoved", "20,20,0"));
        String png = root + uidl.replaceAll("(?s).*(APP/[\\w/]*treemap.png).*", "$1");
        // The picture of the whole tree, compared after each menu item.
        int[] top = pixels(png, cookie);
        String[] items = {"Drill Down", "Drill Up"};
        String context = rpc(treeMap, "com.vaadin.shared.ContextClickRpc", "contextClick", MOUSE), closed = "\"hierarchy\":{\"0\":[\"1\"]"; // the UI holds its content alone, no menu window
        for (int i = 0; i < 2; i++) { // the pointer is over Europe: Drill Down draws Europe alone, Drill Up the whole tree again
            // Menu opens use syncIds 1 and 3, and the blur plus item click that follows each uses
            // 2 and 4.
            String menu = call(root, cookie, init, 2 * i + 1, context);
            // The blur is sent as a variable change to the connector whose state holds positionX,
            // the menu window; the click goes to the button whose caption is the menu item.
            String blur = rpc(connector(menu, "\"positionX\""), "v", "v", "\"blur\",[\"s\",\"\"]"), click = rpc(connector(menu, "\"caption\":\"" + items[i] + "\""), BUTTON, "click", MOUSE);
            String reply = call(root, cookie, init, 2 * i + 2, blur, click);
            assertTrue(reply, reply.contains("\"refresh\"") && reply.contains(closed));
            // After Drill Down (i is 0) the picture must differ from the whole tree; after Drill
            // Up (i is 1) it must match it pixel for pixel.
            assertEquals(items[i], i == 1, Arrays.equals(top, pixels(png, cookie)));
        }
        // syncIds 5 and 6 open the menu once more and then click connector 0, the UI itself, which
        // must close it.
        call(root, cookie, init, 5, context);
        assertTrue(call(root, cookie, init, 6, rpc("0", "com.vaadin.shared.ui.ui.UIServerRpc", "click", MOUSE)).contains(closed)); // a click elsewhere in the UI
    }

    /** The pixels of the picture at url. */
    private static int[] pixels(String url, String cookie) throws Exception {
        BufferedImage image = ImageIO.read(http("GET", url, cookie, null, null).getInputStream());
        // getRGB fills a row-major array of width times height ints, so Arrays.equals compares two
        // pictures pixel by pixel, sizes included.
        return image.getRGB(0, 0, image.getWidth(), image.getHeight(), null, 0, image.getWidth());
    }

    /** The folder view's upload window: the admin's file is stored; a second upload of the same name asks to overwrite. */
    @Test
    public void uploadWindowStoresTheAdminsFile() throws Exception {
        String cookie = session(root);
        JSONObject init = init(root, root, cookie);
        String text = init.getString("uidl");
        byte[] upload = Files.readAllBytes(new File(data, "sales.mtm").toPath());
        for (int i = 0; i < 2; i++) {
            // Each round uses two UIDL requests, so round 0 uses syncIds 0 and 1 and round 1 uses
            // 2 and 3: the first clicks Upload, the second types into the Password field through a
            // text variable change.
            text += call(root, cookie, init, 2 * i, rpc(connector(text, "\"description\":\"Upload\""), BUTTON, "click", MOUSE));
            text += call(root, cookie, init, 2 * i + 1, rpc(connector(text, "\"caption\":\"Password: \""), "v", "v", "\"text\",[\"s\",\"password\"]"));
            // ISO-8859-1 maps each byte to one char and back, so the file's bytes pass through the
            // String unchanged into the multipart body with boundary b.
            byte[] body = ("--b\r\nContent-Disposition: form-data; name=\"f\"; filename=\"upload.mtm\"\r\nContent-Type: application/octet-stream\r\n\r\n"
                    + new String(upload, StandardCharsets.ISO_8859_1) + "\r\n--b--\r\n").getBytes(StandardCharsets.ISO_8859_1);
            String action = text.replaceAll("(?s).*app://(APP/UPLOAD/[\\w/-]*).*", "$1");
            assertEquals(200, http("POST", root + action, cookie, "multipart/form-data; boundary=b", body).getResponseCode());
            // Holds in the second round as well, because the bytes uploaded over the existing file
            // are the same.
            assertArrayEquals(upload, Files.readAllBytes(new File(data, "upload.mtm").toPath()));
        }
        // A request with no invocations, syncId 4, collects what the server queued after the
        // second upload.
        String reply = call(root, cookie, init, 4);
        assertTrue(reply, reply.contains("File already exists"));
    }

    /** An upload over an existing file waits for the user's answer: No keeps the file, Yes writes the upload. */
    @Test
    public void uploadWindowOverwritesOnlyWhenConfirmed() throws Exception {
        String cookie = session(root);
        JSONObject init = init(root, root, cookie);
        String text = init.getString("uidl");
        File notes = new File(data, "notes.txt");
        byte[] old = Files.readAllBytes(notes.toPath());
        // n counts UIDL requests across both rounds, four per round, so syncIds run from 0 to 7
        // without a gap.
        int n = 0;
        for (String answer : new String[] {"No", "Yes"}) {
            text += call(root, cookie, init, n++, rpc(connector(text, "\"description\":\"Upload\""), BUTTON, "click", MOUSE));
            text += call(root, cookie, init, n++, rpc(connector(text, "\"caption\":\"Password: \""), "v", "v", "\"text\",[\"s\",\"password\"]"));
            byte[] body = "--b\r\nContent-Disposition: form-data; name=\"f\"; filename=\"notes.txt\"\r\nContent-Type: text/plain\r\n\r\nnew notes\r\n--b--\r\n"
                    .getBytes(StandardCharsets.ISO_8859_1);
            String action = text.replaceAll("(?s).*app://(APP/UPLOAD/[\\w/-]*).*", "$1");
            assertEquals(200, http("POST", root + action, cookie, "multipart/form-data; boundary=b", body).getResponseCode());
            // An empty request picks up the overwrite question; until it is answered the file must
            // still hold its old text, checked before No and again before Yes.
            text += call(root, cookie, init, n++);
            assertArrayEquals(answer, old, Files.readAllBytes(notes.toPath()));
            text += call(root, cookie, init, n++, rpc(connector(text, "\"caption\":\"" + answer + "\""), BUTTON, "click", MOUSE));
        }
        // Only after Yes does the file hold the upload's text.
        assertEquals("new notes", new String(Files.readAllBytes(notes.toPath()), StandardCharsets.UTF_8));
    }

    private static final String BUTTON = "com.vaadin.shared.ui.button.ButtonServerRpc";
    private static final String TREEMAP_RPC = "com.daltevex.application.treemap.server.vaadin.client.TreeMapComponentServerRpc";
    /**
     * A left click at (20, 20), both relative to the page and to the widget, with no modifier
     * keys.
     */
    private static final String MOUSE = "{\"button\":\"LEFT\",\"clientX\":20,\"clientY\":20,\"relativeX\":20,\"relativeY\":20,\"type\":2,"
            + "\"altKey\":false,\"ctrlKey\":false,\"metaKey\":false,\"shiftKey\":false}";

    /** The id of the (last) connector whose state holds the key before any nested object. */
    private static String connector(String uidl, String key) {
        // The greedy .* makes the last matching connector win, and [^{}]* keeps the key inside
        // that connector's own flat object; for example, in "7":{"caption":"Legend"} the key
        // "caption":"Legend" gives 7. The key is placed into the regex as it is.
        return uidl.replaceAll("(?s).*\"(\\d+)\":\\{[^{}]*" + key + ".*", "$1");
    }

    /** One invocation of a UIDL request: method of the connector's RPC type, with args. */
    private static String rpc(String connector, String type, String method, String args) {
        // For example, rpc("7", BUTTON, "click", MOUSE) gives
        // ["7","com.vaadin.shared.ui.button.ButtonServerRpc","click",[{...}]].
        return "[\"" + connector + "\",\"" + type + "\",\"" + method + "\",[" + args + "]]";
    }

    /** The n-th UIDL request of the UI that init answered, carrying the invocations in order; the answer, slashes unescaped. */
    private static String call(String root, String cookie, JSONObject init, int n, String... rpcs) throws Exception {
        // The security key lies in the uidl string inside init's answer, so that string is parsed
        // as JSON a second time; syncId and clientId both take n, which must follow the previous
        // request's number within the session.
        String message = "{\"csrfToken\":\"" + new JSONObject(init.getString("uidl")).getString("Vaadin-Security-Key") + "\",\"syncId\":" + n
                + ",\"clientId\":" + n + ",\"rpc\":[" + String.join(",", rpcs) + "]}";
        return read(http("POST", root + "UIDL/?v-uiId=" + init.getInt("v-uiId"), cookie, "application/json", message.getBytes(StandardCharsets.UTF_8)))
                .replace("\\/", "/");
    }

    @Test
    public void storesUploadsOnlyForTheAdmin() throws Exception {
        byte[] upload = "Name,Sales\nB,20\n".getBytes(StandardCharsets.UTF_8);
        // A wrong password and a wrong user both give 404 and must leave no file behind.
        assertEquals(404, request("PUT", "put/new.mtm/admin/wrong", upload).getResponseCode());
        assertEquals(404, request("PUT", "put/new.mtm/guest/5f933566e6a228758725650790720349", upload).getResponseCode());
        assertFalse(new File(data, "new.mtm").exists());

        // Either success code counts, and the stored file must hold exactly the uploaded bytes.
        int code = request("PUT", "put/new.mtm/admin/5f933566e6a228758725650790720349", upload).getResponseCode();
        assertTrue(code == 200 || code == 204);
        assertArrayEquals(upload, Files.readAllBytes(new File(data, "new.mtm").toPath()));
    }

    /** The applet view's archive, which the UI serves from the web-app folder: the program's classes, TreeMapApplet among them. */
    @Test
    public void servesTheAppletJar() throws Exception {
        String cookie = session(root);
        // The init request opens a UI in this session before the archive is fetched with the same
        // cookie.
        init(root, root, cookie);
        File jar = new File(folder.getRoot(), "treemap-applet.jar");
        // Files.copy fails if the target exists; the temporary folder's root holds no file of that
        // name before this test.
        Files.copy(http("GET", root + "treemap-applet.jar", cookie, null, null).getInputStream(), jar.toPath());
        try (java.util.jar.JarFile applet = new java.util.jar.JarFile(jar)) {
            assertTrue(applet.getEntry("com/daltevex/application/treemap/v3/TreeMapApplet.class") != null);
        }
    }
}
