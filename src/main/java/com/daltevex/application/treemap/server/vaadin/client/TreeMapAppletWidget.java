/*
 * Builds the HTML for an embedded applet that fills its container and swaps it into the widget on
 * each setDataUrl call.
 */
package com.daltevex.application.treemap.server.vaadin.client;

import com.google.gwt.safehtml.shared.SafeHtmlUtils;
import com.google.gwt.user.client.ui.HTML;

public class TreeMapAppletWidget extends HTML {

    public TreeMapAppletWidget() {
    }

    /**
     * Each call replaces the whole content, so the applet element is recreated rather than
     * updated. The URL is prefixed with /download/ and only HTML-escaped, not URL-encoded; for
     * example, "a b" gives the value "/download/a b".
     */
    public void setDataUrl(String dataUrl) {
        StringBuilder sb = new StringBuilder();
        sb.append("<applet name=\"TreeMapApplet\" code=\"com.daltevex.application.treemap.v3.TreeMapApplet.class\"\n");
        sb.append("        archive=\"treemap-applet.jar\"\n        width=\"100%\"\n        height=\"100%\" mayscript=\"true\" scriptable=\"true\">\n");
        // The file parameter is left out while dataUrl is null. Escaping keeps quotes in the value from
        // ending the attribute early.
        if (dataUrl != null) {
            sb.append("    <param name=\"fileURL\" value=\"/download/").append(SafeHtmlUtils.htmlEscape(String.valueOf(dataUrl))).append("\"/>\n");
        }
        sb.append("    <param name=\"username\" value=\"Example Company\"/>\n");
        sb.append("    <param name=\"key\" value=\"YOUR-LICENSE-KEY\"/>\n");
        sb.append("    <param name=\"codebase_lookup\" value=\"false\"/>\n");
        sb.append("</applet>");
        setHTML(sb.toString());
    }
}
