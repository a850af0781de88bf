package com.jidesoft.app.windowmenu;

import com.jidesoft.app.core.desktop.GUIApplication;
import com.jidesoft.jdaf.application.dialog.MessageDialogRequest;
import com.jidesoft.application2.DialogRequest;
import com.jidesoft.b.a.d.c.linux.LinuxRenderer;

/**
 * Adds the application name to dialog titles.
 */
public class ApplicationTitleProvider extends LinuxRenderer {

    /**
     * Constructed with the GUIApplication whose name getDialogTitle adds to titles.
     */
    public ApplicationTitleProvider(GUIApplication application2) {
        super(application2);
    }

    /**
     * Appends the application name to a title that does not contain it yet.
     * Untitled confirmation dialogs get the default title of their message type.
     */
    @Override
    public String resolveTitle(DialogRequest request) {
        String title = request.getTitle();
        boolean useTitle = false;
        if (title != null) {
            // A title that already contains the application name goes to the superclass unchanged,
            // so the name is never added twice.
            if (title.indexOf(this.getApplication().getName()) == -1) {
                return request.getTitle() + " - " + this.getApplication().getName();
            }
            useTitle = true;
        }
        // Only confirmation dialogs with no title get here; they get their message type's default
        // title followed by " - " and the name.
        if (request instanceof MessageDialogRequest && !useTitle)
        {
            return MessageDialogRequest.getDefaultTitle(((MessageDialogRequest)request).getMessageType())
                + " - " + this.getApplication().getName();
        }
        return super.resolveTitle(request);
    }
}
