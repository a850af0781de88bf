/*
 * Default navigator view, since its NAME is empty, that loads a data set from a URL into a tree
 * map model and shows it above a task bar. Loading and building happen once, in the constructor.
 * If any step throws, the view is left empty with both fields null, so enter and the callers of
 * getTreeMapComponent must cope with null.
 */
package com.daltevex.application.treemap.server.vaadin;

import com.daltevex.application.treemap.v3.model.DefaultCalculatedMTreeMapModel;
import com.daltevex.data.source.DataSource;
import com.daltevex.data.source.DataSourceFactory;
import com.daltevex.treemap.TreeMap;
import com.vaadin.navigator.Navigator;
import com.vaadin.navigator.View;
import com.vaadin.navigator.ViewChangeListener;
import com.vaadin.ui.VerticalLayout;

import java.net.URL;

import nu.xom.Element;

public class MainView extends VerticalLayout implements View {

  public static final String NAME = "";

  private TreeMapComponent treeMapComponent;
  private TreeMapTaskBar taskBar;

  public MainView(TreeMapUI treeMapUI, URL dataUrl, Navigator navigator) {
    setId("mainLayout");
    setSizeFull();
    setSpacing(false);
    setMargin(false);

    try  {
// Open the data source from the URL
      DataSource dataSource = DataSourceFactory.getDataSource(dataUrl, "TreeMap");

// Load the information from the data source
      DefaultCalculatedMTreeMapModel model = new DefaultCalculatedMTreeMapModel(dataSource, dataSource.load(null), (Element)null);

      TreeMap treeMap = new TreeMap(model);
      treeMapComponent = new TreeMapComponent(treeMap);
      treeMapComponent.setId("treeMap");
      treeMapComponent.setSizeFull();
      addComponent(treeMapComponent);
      setExpandRatio(treeMapComponent, 1.0f);

      taskBar = new TreeMapTaskBar(treeMapUI, this, navigator, treeMap, AppletView.NAME);
      addComponent(taskBar);

      treeMapComponent.init(getUI());
    } catch (Exception e) {
      e.printStackTrace();
      treeMapComponent = null;
      taskBar = null;
    }
  }

  /**
   * Returns null when the constructor failed to load or build the tree map.
   */
  public TreeMapComponent getTreeMapComponent() {
    return treeMapComponent;
  }

  @Override
  public void enter(ViewChangeListener.ViewChangeEvent event) {
    // Skipped when construction failed and there is no task bar.
    if (taskBar != null) {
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
}
