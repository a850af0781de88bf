// Stand-in for the GoFullScreen Vaadin add-on (not served by any registry): a Button that asks the browser to show
// its target component in full screen.
package org.vaadin.alump.gofullscreen;

import com.vaadin.ui.Button;
import com.vaadin.ui.Component;
import com.vaadin.ui.JavaScript;

public class FullScreenButton extends Button {
    private Component target;

    public FullScreenButton() {
        addClickListener(new ClickListener() {
            public void buttonClick(ClickEvent event) {
                Component shown = target != null ? target : getUI();
                if (shown.getId() == null) {
                    shown.setId("fullscreen-" + shown.hashCode());
                }
                JavaScript.getCurrent().execute("var e=document.getElementById('" + shown.getId() + "');"
                        + "if(document.fullscreenElement){document.exitFullscreen();}else if(e){e.requestFullscreen();}");
            }
        });
    }

    public void setFullScreenTarget(Component target) {
        this.target = target;
    }
}
