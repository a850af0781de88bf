// Stand-in for the ConfirmDialog Vaadin add-on (not served by any registry), built from Vaadin's Window and Buttons.
package org.vaadin.dialogs;

import com.vaadin.ui.Button;
import com.vaadin.ui.HorizontalLayout;
import com.vaadin.ui.Label;
import com.vaadin.ui.UI;
import com.vaadin.ui.VerticalLayout;
import com.vaadin.ui.Window;

public class ConfirmDialog extends Window {

    public interface Listener {
        void onClose(ConfirmDialog dialog);
    }

    private boolean confirmed;

    public boolean isConfirmed() {
        return confirmed;
    }

    public static ConfirmDialog show(UI ui, String caption, String message, String okCaption, String cancelCaption,
                                     final Listener listener) {
        final ConfirmDialog dialog = new ConfirmDialog();
        dialog.setCaption(caption);
        dialog.setModal(true);
        VerticalLayout layout = new VerticalLayout(new Label(message));
        layout.setMargin(true);
        layout.setSpacing(true);
        HorizontalLayout buttons = new HorizontalLayout();
        buttons.setSpacing(true);
        for (final boolean ok : new boolean[]{true, false}) {
            buttons.addComponent(new Button(ok ? okCaption : cancelCaption, new Button.ClickListener() {
                public void buttonClick(Button.ClickEvent event) {
                    dialog.confirmed = ok;
                    dialog.close();
                    // Only these two buttons reach the listener here, so closing the window by its
                    // own close button leaves it uncalled, unlike the add-on, which reports that
                    // close to the listener as not confirmed.
                    listener.onClose(dialog);
                }
            }));
        }
        layout.addComponent(buttons);
        dialog.setContent(layout);
        ui.addWindow(dialog);
        return dialog;
    }
}
