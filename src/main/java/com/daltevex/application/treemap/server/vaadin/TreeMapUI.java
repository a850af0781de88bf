/*
 * Serves one browser session of the tree map server. init decides from the request path what to
 * show: a single data file gets a Navigator with a main view and an applet view, and a folder URL
 * ending in a slash gets a file list with an optional task bar. A folder without the slash is
 * redirected to add it, and anything else fails. A request handler, added to the session in init
 * and removed in detach, serves downloads, the applet jar and a painted splash image outside the
 * normal UI. Settings come from system properties, and the static block makes AWT headless and
 * registers a font before any image is painted.
 */
package com.daltevex.application.treemap.server.vaadin;

import com.daltevex.application.ApplicationModel;
import com.daltevex.application.ApplicationModelFactory;
import com.daltevex.license.LicenseModel;
import com.daltevex.resources.ResourceManager;
import com.daltevex.util.fileformat.TreeMapFilter;
import com.daltevex.util.registration.RegisterAction;
import com.daltevex.util.swing.about.ShortAboutPanel;
import com.objectplanet.image.PngEncoder;
import com.vaadin.annotations.Theme;
import com.vaadin.navigator.Navigator;
import com.vaadin.server.DefaultErrorHandler;
import com.vaadin.server.ErrorEvent;
import com.vaadin.server.Page;
import com.vaadin.server.RequestHandler;
import com.vaadin.server.VaadinRequest;
import com.vaadin.server.VaadinResponse;
import com.vaadin.server.VaadinSession;
import com.vaadin.shared.Position;
import com.vaadin.ui.Notification;
import com.vaadin.ui.Panel;
import com.vaadin.ui.UI;
import com.vaadin.ui.VerticalLayout;

import java.awt.Font;
import java.awt.FontFormatException;
import java.awt.GraphicsEnvironment;
import java.awt.image.BufferedImage;
import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.URI;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.Locale;

import org.apache.commons.vfs2.FileFilter;
import org.apache.commons.vfs2.FileFilterSelector;
import org.apache.commons.vfs2.FileObject;
import org.apache.commons.vfs2.FileSelectInfo;
import org.apache.commons.vfs2.FileSystemException;
import org.apache.commons.vfs2.FileType;
import org.apache.commons.vfs2.NameScope;
import org.apache.commons.vfs2.VFS;
import org.apache.log4j.BasicConfigurator;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * The Application's "main" class
 */
@SuppressWarnings("serial")
@Theme("treemap")
public class TreeMapUI extends UI {
    public static final ApplicationModel applicationModel = ApplicationModelFactory.TREEMAP_SERVER_V3;
    private boolean showTaskBar = true;

    public TreeMapUI() {
        setPrimaryStyleName("v-treemapui");

        try {
            BasicConfigurator.configure();
            Logger.getRootLogger().setLevel(Level.INFO);
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Returns true only when it wrote the response itself; false lets Vaadin handle the request as
     * usual, including a download path that leaves the datasets folder.
     */
    private final RequestHandler requestHandler = new RequestHandler() {
        @Override
        public boolean handleRequest(VaadinSession session, VaadinRequest request, VaadinResponse response) throws IOException {
            try {
                if (request != null && request.getPathInfo() != null) {
                    // Tooltip image requests are not logged.
                    if (!request.getPathInfo().endsWith("tooltip.png")) {
                        log("Request received from " + request.getRemoteHost() + " for " + request.getPathInfo());
                    }

                    if (request.getPathInfo().endsWith("/treemap-applet.jar")) {
                        File applet = new File(session.getService().getBaseDirectory(), "treemap-applet.jar");
                        streamFile(response, applet, "application/x-java-applet");
                        return true;
                    } else if (request.getPathInfo().startsWith("/download/")) {
                        // The rest of the path names a file below the datasets folder; for example
                        // /download/sales/q1 gives sales/q1.
                        String fileName = request.getPathInfo().substring("/download/".length());
                        File root = new File(getDatasetsLocation());
                        File file = new File(root, fileName);
                        if (!isInsideFolder(root, file)) {
                            return false;
                        }
                        streamFile(response, file, "application/x-treemap");
                        return true;
                    } else if (request.getPathInfo().endsWith("splash.png")) {
                        ShortAboutPanel c = new ShortAboutPanel(new ResourceManager(TreeMapUI.class, TreeMapServerResource.class, Locale.getDefault(), TreeMapServerResource.getPreferences()),
                                "splash.jpg",
                                applicationModel,
                                true);

                        // The about panel is painted into a BufferedImage, which is written
                        // straight to the response as PNG.
                        BufferedImage bufferedImage = ComponentPainter.paintComponent(c);

                        // write png
                        response.setContentType("image/png");
                        PngEncoder encoder = new PngEncoder();
                        try {
                            encoder.encode(bufferedImage, response.getOutputStream());
                            return true;
                        } catch (IOException e) {
                            e.printStackTrace();
                            return false;
                        }
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            return false;
        }
    };

    static {
        // Runs once per class load, before any UI is built, so painting images works without a
        // display and the font is registered only once, not once per UI.
        System.setProperty("java.awt.headless", "true");
        registerFonts();
    }

    protected void init(VaadinRequest request) {
        try {
            log("Session initiated from " + request.getRemoteHost() + " for " + request.getPathInfo());


            UI.getCurrent().setErrorHandler(new DefaultErrorHandler() {
                @Override
                public void error(com.vaadin.server.ErrorEvent event) {
                    if (event.getThrowable() instanceof IOException) {
                        event.getThrowable().printStackTrace();
                    } else {
                        // do the default error handling
                        super.error(event);
                    }
                }
            });

            // Added by every UI of the session and removed again in detach, so handlers do not
            // pile up as UIs close.
            getSession().addRequestHandler(requestHandler);

            // Paths that the request handler serves get no view; the license check below still
            // runs for them.
            if (!request.getPathInfo().endsWith(".jar") && !request.getPathInfo().startsWith("/download/") && !request.getPathInfo().endsWith("splash.png")) {
                getPage().setTitle("TreeMap Server");

                FileObject root = getDatasetsFolder();
                FileObject folder = resolveRequestFile(request, root);
                // A regular file, not a folder, opens the tree map views; the applet view gets the
                // path relative to the datasets root with spaces as %20, so my sales/q1 becomes
                // my%20sales/q1.
                if (isValidFile(folder)) {
                    // registration
                    try {
                        RegisterAction registerAction = new RegisterAction(applicationModel);

                        Navigator navigator = new Navigator(this, this);
                        navigator.addView("", new MainView(this, folder.getURL(), navigator));

                        String pathInfo = root.getName().getRelativeName(folder.getName());
                        pathInfo = pathInfo.replaceAll(" ", "%20");
                        navigator.addView("applet", new AppletView(this, pathInfo, navigator));

                    } catch (Exception ex) {
                        ex.printStackTrace();
                        Notification.show("Error", ex.toString(), Notification.Type.ERROR_MESSAGE);
                    }


                } else if (folder != null && folder.exists() && Page.getCurrent().getLocation().getPath().endsWith("/")) {

                    String taskBar = getPage().getUriFragment();
                    // The bar is hidden only when the fragment ends with !/taskBar=false; no
                    // fragment keeps it shown.
                    showTaskBar = taskBar == null || !taskBar.endsWith("!/taskBar=false");

                    final FileListComponent fileListComponent = new FileListComponent(folder, showTaskBar);
                    final Panel panel = new Panel(fileListComponent);
                    VerticalLayout layout = new VerticalLayout();

                    panel.setSizeFull();
                    ListTaskBar taskBarComponent =  new ListTaskBar(fileListComponent);
                    layout.addComponent(panel);
                    if (showTaskBar) {
                        layout.addComponent(taskBarComponent);
                    }
                    layout.setSizeFull();
                    // The panel takes all the height the task bar leaves.
                    layout.setExpandRatio(panel, 1f);
                    setContent(layout);
                } else if (folder != null && folder.exists()) {
                    final URI uri = Page.getCurrent().getLocation();
                    // Redirects /sales to /sales/, so the next request reaches the file list
                    // branch above.
                    Page.getCurrent().setLocation(uri.resolve(uri.getPath() + "/"));
                } else {
                    // A path that does not exist ends here; the catch below wraps this exception
                    // in a RuntimeException.
                    throw new IllegalArgumentException(request.getPathInfo() + " not found");
                }
            }




            // The license is loaded from the username and licensekey system properties at each
            // session start; any state other than Valid shows a ten-second warning with the verify
            // result.
            LicenseModel licenseModel = new RegisterAction(applicationModel).loadLicenseData(getUsername(), getLicenseKey());
            if (licenseModel.verify() != LicenseModel.State.Valid) {
                Notification warning = new Notification("Warning", "<br/>" + licenseModel.verify(), Notification.Type.WARNING_MESSAGE, true);
                warning.setDelayMsec(10000);
                warning.setPosition(Position.MIDDLE_CENTER);
                warning.show(Page.getCurrent());
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * True for any existing entry whose type is not FOLDER.
     */
    private boolean isValidFile(FileObject folder) throws FileSystemException {
        return folder != null && folder.exists() && folder.getType() != FileType.FOLDER;
    }

    private FileObject resolveRequestFile(VaadinRequest request, FileObject root) throws FileSystemException {
        final FileObject folder;
        String path = request.getPathInfo();
        // Drops everything up to and including the first slash, so /sales/q1 becomes sales/q1; a
        // null path or just / resolves to the root itself. NameScope.DESCENDENT makes commons-vfs
        // refuse names outside root by throwing FileSystemException.
        if (path != null && path.length() > 1) {
            path = path.substring(Math.max(0, path.indexOf("/") + 1));
            getPage().setTitle("TreeMap Server - " + path);
            folder = root.resolveFile(path, NameScope.DESCENDENT);
        } else {
            folder = root;
        }
        return folder;
    }

    private FileObject getDatasetsFolder() throws FileSystemException {
        return VFS.getManager().resolveFile(getDatasetsLocation());
    }

    /**
     * Returns the files whose names TreeMapFilter accepts, sorted by base name with
     * String.compareTo, which is case-sensitive: Beta sorts before alpha.
     */
    public static FileObject[] getFiles(FileObject datasetFolder) throws FileSystemException {
        final TreeMapFilter mfTreeMapFileFilter = new TreeMapFilter();
        FileObject[] files = datasetFolder.findFiles(new FileFilterSelector(new FileFilter() {
            public boolean accept(FileSelectInfo fileSelectInfo) {
                return mfTreeMapFileFilter.accept(fileSelectInfo.getFile().toString());
            }
        }));

        if (files != null) {
            Arrays.sort(files, new Comparator() {
                public int compareByName(FileObject file, FileObject otherFile) {
                    return file.getName().getBaseName().compareTo(otherFile.getName().getBaseName());
                }

                public int compare(Object file, Object otherFile) {
                    return compareByName((FileObject) file, (FileObject) otherFile);
                }

            });
        }
        return files;
    }

    @Override
    public void attach() {
        super.attach();
    }

    @Override
    public void detach() {
        super.detach();
        // Every init adds the handler to the shared session, so it is removed here when this UI
        // goes away.
        getSession().removeRequestHandler(requestHandler);
    }

    /**
     * Read from the system property "data", an absolute path: commons-vfs2 resolves no relative
     * name, so the default "data" finds no folder.
     */
    public static String getDatasetsLocation() {
        return System.getProperty("data", "data");
    }

    public static boolean isUploadEnabled() {
        // Upload is enabled exactly when the admin system property is set, whatever its value.
        return getAdmin() != null;
    }

    public static String getAdmin() {
        return System.getProperty("admin");
    }

    public static String getPassword() {
        return System.getProperty("password");
    }

    static String getUsername() {
        return System.getProperty("username");
    }

    public boolean isShowTaskBar() {
        return showTaskBar;
    }

    public void setShowTaskBar(boolean showTaskBar) {
        this.showTaskBar = showTaskBar;
    }

    // registration
    private static String getLicenseKey() {
        return System.getProperty("licensekey");
    }

    /**
     * Sends the file unchanged, with its length and last-modified headers. A missing file throws
     * before any header is set, and the request handler's catch logs it and returns false. Reads 8
     * KiB at a time until read returns -1; closing the buffered stream also closes the file
     * stream.
     */
    private static void streamFile(VaadinResponse response, File file, String contentType) throws IOException {
        FileInputStream fileIn = new FileInputStream(file);
        BufferedInputStream bufferedIn = new BufferedInputStream(fileIn);
        byte[] buffer = new byte[8192];
        int bytesRead;

        try {
            response.setContentType(contentType);
            response.setDateHeader("Last-Modified", file.lastModified());
            response.setHeader("Content-Length", Long.toString(file.length()));

            while ((bytesRead = bufferedIn.read(buffer)) > 0) {
                response.getOutputStream().write(buffer, 0, bytesRead);
            }
        } finally {
            bufferedIn.close();
        }
    }

    /**
     * Compares canonical paths, so .. and symbolic links are resolved first. The separator is
     * appended so that a sibling sharing the prefix fails: with root /srv/data, /srv/data/../etc/x
     * becomes /srv/etc/x, and /srv/database/x stays as it is, and neither starts with /srv/data/.
     */
    private static boolean isInsideFolder(File folder, File file) throws IOException {
        String folderPath = folder.getCanonicalPath();
        String filePath = file.getCanonicalPath();
        String prefix = folderPath.endsWith(File.separator) ? folderPath : folderPath + File.separator;
        return filePath.startsWith(prefix);
    }

    private static void registerFonts() {
        try {
            GraphicsEnvironment.getLocalGraphicsEnvironment().registerFont(Font.createFont(Font.TRUETYPE_FONT, TreeMapUI.class.getResourceAsStream("Tahoma.ttf")));
        } catch (IOException e) {
            e.printStackTrace();
        } catch (FontFormatException e) {
            e.printStackTrace();
        }
    }

    /**
     * SimpleDateFormat is not thread-safe, so log serializes every use of this shared instance.
     */
    private static DateFormat dateFormat = new SimpleDateFormat("dd/MMM/yyyy:HH:mm:ss ZZZ");

    public static void log(String text) {
        String time;
        synchronized (dateFormat) {
            time = dateFormat.format(new Date());
        }
        System.out.println(time + ": " + text);
    }
}
