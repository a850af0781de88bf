// Stand-in for JSObject.getWindow(Applet) of the browser's Java plug-in, which JDK 17's jdk.jsobject no longer has: the page window comes from the applet's host.
package netscape.javascript.host;

import java.applet.Applet;
import java.applet.AppletContext;

import netscape.javascript.JSException;
import netscape.javascript.JSObject;

/**
 * Hands out the script window of the page that holds an applet. Only a host can know that window,
 * so it is asked through the applet's context; a host without page script (anything but a browser
 * that offers one) gives a JSException, as the plug-in did when no window was there.
 */
public final class JSWindow {

    /**
     * Implemented by an AppletContext whose host has a page script window.
     */
    public interface Host {
        JSObject getWindow(Applet applet) throws JSException;
    }

    private JSWindow() {
    }

    public static JSObject getWindow(Applet applet) throws JSException {
        AppletContext context = applet != null ? applet.getAppletContext() : null;
        if (context instanceof Host) {
            JSObject window = ((Host) context).getWindow(applet);
            if (window != null) {
                return window;
            }
        }
        throw new JSException("No page script window: the applet's host offers none");
    }
}
