/*
 * Navigator view that shows the tree map applet for a data URL, filling all spare height, with a
 * task bar beneath it whose visibility follows the view parameters.
 */
package com.daltevex.application.treemap.server.vaadin;

import com.vaadin.navigator.Navigator;
import com.vaadin.navigator.View;
import com.vaadin.navigator.ViewChangeListener;
import com.vaadin.ui.VerticalLayout;

public class AppletView extends VerticalLayout implements View {

  public static final String NAME = "applet";

  private final TreeMapTaskBar taskBar;

  public AppletView(TreeMapUI treeMapUI, String dataUrl, Navigator navigator) {
    setId("mainLayout");
    setSizeFull();
    setSpacing(false); 
    setMargin(false);

    TreeMapApplet treeMapApplet = new TreeMapApplet(dataUrl);
    treeMapApplet.setId("treeMap");
    treeMapApplet.setSizeFull();
    addComponent(treeMapApplet);
    // Ratio 1 gives the applet all the height that the task bar leaves over.
    setExpandRatio(treeMapApplet, 1.0f);

    taskBar = new TreeMapTaskBar(treeMapUI, this, navigator, null, "");
    addComponent(taskBar);
  }

  @Override
  public void enter(ViewChangeListener.ViewChangeEvent event) {
    // Only a parameter string containing taskBar=false hides the bar. Null, empty or any other
    // parameters show it again, so revisiting the view resets it.
    if ((event.getParameters() == null) || (event.getParameters().isEmpty())) {
      taskBar.setVisible(true);
    } else {
      if (event.getParameters().contains("taskBar=false")) {
        taskBar.setVisible(false);
      } else {
        taskBar.setVisible(true);
      }
    }

  }
}
