/*
 * Adds the treemap application's own entries to the standard file, edit and help menus, and builds
 * the Layout and Options menus, many of whose entries appear only in expert mode. In the file menu
 * it adds open actions and an Online submenu. A background thread fills that submenu by requesting
 * a JSON list of file names from each configured server, and it hands every menu change to the
 * Swing event thread. Most radio and check items follow one pattern: they look up the focused view
 * and, if it is a TreeMapDataView with a loaded MTreeMapModel, bind to one selection in that
 * model's settings; otherwise they bind to nothing. Each menu step runs in its own try block, so
 * ExceptionHandler reports a failure without stopping the remaining steps.
 */
package com.daltevex.application.treemap.v3;

import com.jidesoft.application.DefaultDataModel;
import com.jidesoft.application.DataModelView;
import com.jidesoft.application2.ApplicationMenuBuilder;
import com.jidesoft.application2.MenuCustomizer;
import com.jidesoft.application2.MenuGroup;
import com.daltevex.application.treemap.v3.action.OpenDatabaseAction;
import com.daltevex.application.treemap.v3.action.OpenDirectoryAction;
import com.daltevex.application.treemap.v3.action.OpenGoogleSpreadsheetAction;
import com.daltevex.application.treemap.v3.action.OpenMailboxAction;
import com.daltevex.application.treemap.v3.action.URLOpenAction;
import com.daltevex.application.treemap.v3.view.TreeMapDataView;
import com.daltevex.jdaf.FocusTrackingCheckBoxMenuItem;
import com.daltevex.jdaf.FocusTrackingRadioButtonMenuItem;
import com.daltevex.resources.ResourcesProvider;
import com.daltevex.selection.MutableSingleSelection;
import com.daltevex.treemap.Aggregation;
import com.daltevex.treemap.Algorithm;
import com.daltevex.treemap.Depth;
import com.daltevex.treemap.DepthFactory;
import com.daltevex.treemap.Labeling;
import com.daltevex.treemap.LabelingFactory;
import com.daltevex.treemap.Nesting;
import com.daltevex.treemap.NestingFactory;
import com.daltevex.treemap.Ordering;
import com.daltevex.treemap.OrderingFactory;
import com.daltevex.treemap.Rendering;
import com.daltevex.treemap.RenderingFactory;
import com.daltevex.treemap.Scale;
import com.daltevex.treemap.ScaleFactory;
import com.daltevex.treemap.TreeMapView;
import com.daltevex.treemap.v3.model.MTreeMapModel;
import com.daltevex.treemap.v3.settings.aggregation.MAggregationFactory;
import com.daltevex.treemap.v3.settings.algorithm.CartogramAlgorithm;
import com.daltevex.treemap.v3.settings.algorithm.MAlgorithmFactory;
import com.daltevex.util.file.FileNameUtil;
import com.daltevex.util.rendering.AntialiasingAction;
import com.daltevex.util.rendering.RenderingHintsMenu;
import com.daltevex.util.error.ExceptionHandler;
import com.daltevex.util.swing.action.PropertyNameAction;
import com.daltevex.util.swing.menu.ToggleJCheckBoxMenuItem;
import com.daltevex.util.swing.plaf.LookandFeelMenu;
import com.daltevex.util.swing.plaf.action.LookAndFeelAction;

import java.awt.Component;
import java.awt.Container;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import javax.swing.JMenu;
import javax.swing.JSeparator;
import javax.swing.SwingUtilities;

import org.apache.commons.lang.text.StrTokenizer;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.HttpHostConnectException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * Keeps no menus between calls: every call builds new items from the application's action map, the
 * setting factories and the properties model.
 */
public class TreeMapMenuBarCustomizer implements MenuCustomizer {
  /**
   * Source of the actions, the focused view, each view's data model, the root window passed to
   * dialogs, and the expert-mode flag checked throughout.
   */
  private final TreeMapGUIApplication app;
  /**
   * Supplies the properties model used for every menu label key and for the treemap.servers list.
   */
  private final ResourcesProvider resourcesModel;
  private final boolean flag = false;

  /**
   * Only stores the two collaborators; no menu is built until one of the customizer methods is
   * called.
   */
  public TreeMapMenuBarCustomizer(final TreeMapGUIApplication app, final ResourcesProvider resourcesModel) {
    this.app = app;
    this.resourcesModel = resourcesModel;
  }

  /**
   * Adds the application's items to the standard menus.
   *
   * @param menuName maybe fileMenu, editMenu, etc.
   * @param menu     the menu object.
   * @param menuBars the application menu bars UI object which has the menuName's menu
   */
  public void customizeStandardMenu(String menuName, JMenu menu, ApplicationMenuBuilder menuBars) {
    // Outer guard: anything thrown while building the file groups is reported, and the edit and
    // help steps below still run.
    try {
      // The fileMenu.open group is requested for whichever menu is being customized; when it is
      // null, neither the file additions nor the user group are added.
      final MenuGroup fileMenu = menuBars.buildMenuGroup("fileMenu.open", menu);
      if (fileMenu != null) {
        // New open items go right after the open action. If indexOfAction yields -1 because open
        // is missing, index is 0 and they go to the top of the group.
        int index = fileMenu.indexOfAction(app.getActionMap().get("open")) + 1;
        // Every opener below is inserted at the same index. If insertion shifts existing items
        // down, later ones land above earlier ones, giving database, directory, spreadsheet,
        // mailbox (expert only), then Online after open.
        if (menuName.equals("fileMenu")) {
          try {
            // Reload is placed just above close when close is present in the group; otherwise it
            // is appended at the end.
            final int closeIndex = fileMenu.indexOfAction(app.getActionMap().get("close"));
            if (closeIndex >= 0) {
              fileMenu.getOrInsertItem(menuBars.getApplication().getActionMap().get("reload"), closeIndex);
            }
            else {
              fileMenu.getOrAddItem(menuBars.getApplication().getActionMap().get("reload"));
            }
          }
          catch (Throwable e) {
            ExceptionHandler.getInstance().handle(e);
          }

          try {
            // Created empty and inserted into the menu at once; the server submenus arrive later
            // from the thread below, so a slow or unreachable server does not hold up menu
            // creation.
            final JMenu onlineMenu = new JMenu(new PropertyNameAction("menu.online.label", resourcesModel.getPropertiesModel()));
            // Fetch the list of data sets from each configured server in the background
            new Thread(new Runnable() {
              public void run() {
                // treemap.servers is parsed as CSV, so a value with two comma-separated entries
                // gives two servers, queried one after another in this thread. Each entry is used
                // as a prefix, so it needs a trailing slash: an entry ending in tm/ is queried at
                // tm/rest/list.
                StrTokenizer tokenizer = StrTokenizer.getCSVInstance((String) resourcesModel.getPropertiesModel().getValue("treemap.servers"));
                for (String serverName : tokenizer.getTokenArray()) {
                  // A new client for each server; the finally block shuts its connection manager
                  // down whatever happens in between.
                  DefaultHttpClient httpClient = new DefaultHttpClient();
                  try {
                    URL url = new URL(serverName);
                    // The submenu is titled with the host part only, so two servers on the same
                    // host produce submenus with the same title.
                    final JMenu serverMenu = new JMenu(url.getHost());
                    HttpGet getRequest = new HttpGet(serverName + "rest/list");
                    getRequest.addHeader("accept", "application/json");

                    HttpResponse response = httpClient.execute(getRequest);

                    // Any status other than 200 becomes a RuntimeException, caught below, so that
                    // server gets no submenu and the loop moves on.
                    if (response.getStatusLine().getStatusCode() != 200) {
                      throw new RuntimeException("Failed : HTTP error code : " + response.getStatusLine().getStatusCode());
                    }

                    // readStream closes the content stream; the connection manager is shut down in
                    // the finally below, after the body is read or on any failure.
                    String output = readStream(response.getEntity().getContent());

                    // The body must be a JSON array of strings; anything else raises JSONException
                    // and the server is skipped. An empty array still produces a server submenu,
                    // with no items.
                    JSONArray fileNames = new JSONArray(output);
                    for (int j = 0; j < fileNames.length(); j++) {
                      final String file = fileNames.getString(j);
                      // The file name is escaped as a URL path. For example, "my data.csv" is
                      // fetched from base + "rest/get/my%20data.csv".
                      final URLOpenAction openAction = new URLOpenAction(app, FileNameUtil.displayName(file), new URL(serverName + new URI(null, null, "rest/get/" + file, null).toASCIIString()), app.getRootWindow());
                      // invokeLater runs tasks in posting order, so all items reach serverMenu
                      // before the task below attaches it. The submenu therefore appears already
                      // complete.
                      SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                          serverMenu.add(openAction);
                        }
                      });
                    }
                    // Server submenus join Online in the order of treemap.servers, because each is
                    // queued only after the previous server's request has finished.
                    SwingUtilities.invokeLater(new Runnable() {
                      public void run() {
                        onlineMenu.add(serverMenu);
                      }
                    });
                  } catch (HttpHostConnectException e1) {
                    // An unreachable host prints only its message; the other failures below print
                    // a stack trace. In every case no submenu is added for that server and the
                    // loop continues with the next one.
                    System.out.println(e1.getMessage());
                  } catch (MalformedURLException e1) {
                    e1.printStackTrace();
                  } catch (ClientProtocolException e1) {
                    e1.printStackTrace();
                  } catch (IOException e1) {
                    e1.printStackTrace();
                  } catch (JSONException e1) {
                    e1.printStackTrace();
                  } catch (URISyntaxException e1) {
                    e1.printStackTrace();
                  } catch (RuntimeException e1) {
                    e1.printStackTrace();
                  } finally {
                    // Runs after success and after every failure, including the non-200 case, so
                    // each per-server client is released before the next server is tried.
                    httpClient.getConnectionManager().shutdown();
                  }
                }
              }
            }).start();

            // Runs on the calling thread right after the thread starts, while onlineMenu may still
            // be empty.
            fileMenu.insertItem(onlineMenu, index);
          }
          catch (Throwable e) {
            ExceptionHandler.getInstance().handle(e);
          }

          // Each opener has its own guard, so a failure while creating one action still lets the
          // others be added.
          try {
            // The mailbox opener appears only in expert mode.
            if (app.getApp().isExpertMode()) {
              fileMenu.getOrInsertItem(new OpenMailboxAction(app, app.getRootWindow()), index);
            }
          }
          catch (Throwable e) {
            ExceptionHandler.getInstance().handle(e);
          }

          try {
            fileMenu.getOrInsertItem(new OpenGoogleSpreadsheetAction(app, null, app.getRootWindow(), resourcesModel), index);
          }
          catch (Throwable e) {
            ExceptionHandler.getInstance().handle(e);
          }

          try {
            fileMenu.getOrInsertItem(new OpenDirectoryAction(app, app.getRootWindow(), resourcesModel), index);
          }
          catch (Throwable e) {
            ExceptionHandler.getInstance().handle(e);
          }

          try {
            fileMenu.getOrInsertItem(new OpenDatabaseAction(app, null, app.getRootWindow(), resourcesModel), index);
          }
          catch (Throwable e) {
            ExceptionHandler.getInstance().handle(e);
          }
        }

        try {
          // Runs for any menu where the fileMenu.open group exists, not only when menuName is
          // fileMenu.
          final MenuGroup userGroup = menuBars.buildMenuGroup("fileMenu.user", menu);
          userGroup.getOrAddItem(menuBars.getApplication().getActionMap().get("action.exportgraphics.label"));
          userGroup.getOrAddItem(menuBars.getApplication().getActionMap().get("action.exportdata.label"));
          userGroup.getOrAddItem(menuBars.getApplication().getActionMap().get("importSettings"));
          userGroup.getOrAddItem(menuBars.getApplication().getActionMap().get("exportSettings"));
          // If the group started empty, the four items sit at positions 0 to 3, and a separator at
          // 2 splits the two export actions from the two settings actions.
          userGroup.insertSeparator(2);

        }
        catch (Throwable e) {
          ExceptionHandler.getInstance().handle(e);
        }
      }
    }
    catch (Throwable e) {
      ExceptionHandler.getInstance().handle(e);
    }

    try {
      if (menuName.equals("editMenu")) {
        final MenuGroup menuGroup = menuBars.buildMenuGroup("editMenu.edit", menu);
        // Index 0 puts export-to-clipboard first in the edit group.
        menuGroup.getOrInsertItem(menuBars.getApplication().getActionMap().get("exportToClipboard"), 0);
      }
    }
    catch (Throwable e) {
      ExceptionHandler.getInstance().handle(e);
    }

    try {
      if (menuName.equals("helpMenu")) {
        final MenuGroup menuGroup = menuBars.buildMenuGroup("helpMenu.user", menu);
        menuGroup.getOrAddItem(menuBars.getApplication().getActionMap().get("update"));
        menuGroup.getOrAddItem(menuBars.getApplication().getActionMap().get("register"));
        // With an empty group beforehand, the separator at 1 falls between update and register.
        menuGroup.insertSeparator(1);

      }
    }
    catch (Throwable e) {
      ExceptionHandler.getInstance().handle(e);
    }
  }

  /**
   * Creates the layout and options menus. The layout menu is only returned in expert mode.
   *
   * @param menuBars the application menu bars UI object
   * @return the created menus
   */
  public JMenu[] createApplicationMenus(ApplicationMenuBuilder menuBars) {
    // Filled only in expert mode; outside it the menu stays empty and is not returned.
    final JMenu viewMenu = new JMenu(new PropertyNameAction("menu.layout.label", resourcesModel.getPropertiesModel()));
    if (app.getApp().isExpertMode()) {
      final JMenu algorithmMenu = new JMenu(new PropertyNameAction("menu.algorithm.label", resourcesModel.getPropertiesModel()));

      // Called inside the expert block, so the first argument is always true here.
      final List algorithms = MAlgorithmFactory.getInstance(app.getApp().isExpertMode(), true).getAlgorithms();
      for (final Object algorithm1 : algorithms) {
        final Algorithm algorithm = (Algorithm) algorithm1;
        // Each radio item stands for one algorithm and binds to the algorithm selection of the
        // focused view's model.
        final FocusTrackingRadioButtonMenuItem menuItem = new FocusTrackingRadioButtonMenuItem<Algorithm>(algorithm, app) {
          protected MutableSingleSelection<Algorithm> getSelection(DataModelView dataView) {
            if (dataView instanceof TreeMapDataView) {
              TreeMapDataView treeMapDataView = (TreeMapDataView) dataView;
              // The casts assume every treemap view's data model is a DefaultDataModel whose data
              // is an MTreeMapModel; any other type throws ClassCastException here. A model whose
              // data is still null yields no selection.
              DefaultDataModel basicDataModel = (DefaultDataModel) app.getDataModel(treeMapDataView);
              MTreeMapModel treeMapModel = (MTreeMapModel) basicDataModel.getData();
              if (treeMapModel != null) {
                // Algorithm, aggregation, nesting, labeling, scale and ordering come from the
                // default field settings; depth, progressive and rendering are read from the
                // settings directly.
                return treeMapModel.getSettings().getDefaultFieldSettings().getAlgorithmSelection();
              }
              else {
                return null;
              }
            }
            else {
              return null;
            }
          }
        };
        algorithmMenu.add(menuItem);
      }
      // The submenus are added in the order algorithm, aggregation, nesting, labeling, scale,
      // ordering, depth.
      viewMenu.add(algorithmMenu);

      final JMenu aggregationMenu = new JMenu(new PropertyNameAction("menu.aggregation.label", resourcesModel.getPropertiesModel()));
      final List aggregations = MAggregationFactory.getInstance().getAggregations();
      for (final Object aggregation1 : aggregations) {
        final Aggregation aggregation = (Aggregation) aggregation1;
        final FocusTrackingRadioButtonMenuItem menuItem = new FocusTrackingRadioButtonMenuItem<Aggregation>(aggregation, app) {
          protected MutableSingleSelection<Aggregation> getSelection(DataModelView dataView) {
            if (dataView instanceof TreeMapDataView) {
              TreeMapDataView treeMapDataView = (TreeMapDataView) dataView;
              DefaultDataModel basicDataModel = (DefaultDataModel) app.getDataModel(treeMapDataView);
              MTreeMapModel treeMapModel = (MTreeMapModel) basicDataModel.getData();
              if (treeMapModel != null) {
                return treeMapModel.getSettings().getDefaultFieldSettings().getAggregationSelection();
              }
              else {
                return null;
              }
            }
            else {
              return null;
            }
          }
        };
        aggregationMenu.add(menuItem);
      }
      viewMenu.add(aggregationMenu);

      final JMenu nestingMenu = new JMenu(new PropertyNameAction("menu.nesting.label", resourcesModel.getPropertiesModel()));
      final List nestings = NestingFactory.getInstance().getNestings();
      for (final Object nesting1 : nestings) {
        final Nesting nesting = (Nesting) nesting1;
        final FocusTrackingRadioButtonMenuItem menuItem = new FocusTrackingRadioButtonMenuItem<Nesting>(nesting, app) {
          protected MutableSingleSelection<Nesting> getSelection(DataModelView dataView) {
            if (dataView instanceof TreeMapDataView) {
              TreeMapDataView treeMapDataView = (TreeMapDataView) dataView;
              DefaultDataModel basicDataModel = (DefaultDataModel) app.getDataModel(treeMapDataView);
              MTreeMapModel treeMapModel = (MTreeMapModel) basicDataModel.getData();
              if (treeMapModel != null) {
                return treeMapModel.getSettings().getDefaultFieldSettings().getNestingSelection();
              }
              else {
                return null;
              }
            }
            else {
              return null;
            }
          }
        };
        nestingMenu.add(menuItem);
      }
      viewMenu.add(nestingMenu);

      final JMenu labelingMenu = new JMenu(new PropertyNameAction("menu.labeling.label", resourcesModel.getPropertiesModel()));
      final List labelings = LabelingFactory.getInstance().getLabelings();
      for (final Object labeling1 : labelings) {
        final Labeling labeling = (Labeling) labeling1;
        final FocusTrackingRadioButtonMenuItem menuItem = new FocusTrackingRadioButtonMenuItem<Labeling>(labeling, app) {
          protected MutableSingleSelection<Labeling> getSelection(DataModelView dataView) {
            if (dataView instanceof TreeMapDataView) {
              TreeMapDataView treeMapDataView = (TreeMapDataView) dataView;
              DefaultDataModel basicDataModel = (DefaultDataModel) app.getDataModel(treeMapDataView);
              MTreeMapModel treeMapModel = (MTreeMapModel) basicDataModel.getData();
              if (treeMapModel != null) {
                return treeMapModel.getSettings().getDefaultFieldSettings().getLabelingSelection();
              }
              else {
                return null;
              }
            }
            else {
              return null;
            }
          }
        };
        labelingMenu.add(menuItem);
      }
      viewMenu.add(labelingMenu);

      final JMenu scaleMenu = new JMenu(new PropertyNameAction("menu.scale.label", resourcesModel.getPropertiesModel()));
      final List scales = ScaleFactory.getInstance().getScales();
      for (final Object scale1 : scales) {
        final Scale scale = (Scale) scale1;
        final FocusTrackingRadioButtonMenuItem menuItem = new FocusTrackingRadioButtonMenuItem<Scale>(scale, app) {
          protected MutableSingleSelection<Scale> getSelection(DataModelView dataView) {
            if (dataView instanceof TreeMapDataView) {
              TreeMapDataView treeMapDataView = (TreeMapDataView) dataView;
              DefaultDataModel basicDataModel = (DefaultDataModel) app.getDataModel(treeMapDataView);
              MTreeMapModel treeMapModel = (MTreeMapModel) basicDataModel.getData();
              if (treeMapModel != null) {
                return treeMapModel.getSettings().getDefaultFieldSettings().getScaleSelection();
              }
              else {
                return null;
              }
            }
            else {
              return null;
            }
          }
        };
        scaleMenu.add(menuItem);
      }
      viewMenu.add(scaleMenu);

      final JMenu orderingMenu = new JMenu(new PropertyNameAction("menu.ordering.label", resourcesModel.getPropertiesModel()));
      final List orderings = OrderingFactory.getInstance().getOrderings();
      for (final Object ordering : orderings) {
        // The factory lists are raw, so the cast to Ordering, like the other element casts, fails
        // only at runtime if a list holds another type.
        final FocusTrackingRadioButtonMenuItem menuItem = new FocusTrackingRadioButtonMenuItem<Ordering>((Ordering) ordering, app) {
          protected MutableSingleSelection<Ordering> getSelection(DataModelView dataView) {
            if (dataView instanceof TreeMapDataView) {
              TreeMapDataView treeMapDataView = (TreeMapDataView) dataView;
              DefaultDataModel basicDataModel = (DefaultDataModel) app.getDataModel(treeMapDataView);
              MTreeMapModel treeMapModel = (MTreeMapModel) basicDataModel.getData();
              if (treeMapModel != null) {
                return treeMapModel.getSettings().getDefaultFieldSettings().getOrderingSelection();
              }
              else {
                return null;
              }
            }
            else {
              return null;
            }
          }
        };
        orderingMenu.add(menuItem);
      }
      viewMenu.add(orderingMenu);

      final JMenu depthMenu = new JMenu(new PropertyNameAction("menu.depth.label", resourcesModel.getPropertiesModel()));
      final List depths = DepthFactory.getInstance().getDepths();
      for (final Object depth1 : depths) {
        final Depth depth = (Depth) depth1;
        final FocusTrackingRadioButtonMenuItem menuItem = new FocusTrackingRadioButtonMenuItem<Depth>(depth, app) {
          protected MutableSingleSelection<Depth> getSelection(DataModelView dataView) {
            if (dataView instanceof TreeMapDataView) {
              TreeMapDataView treeMapDataView = (TreeMapDataView) dataView;
              DefaultDataModel basicDataModel = (DefaultDataModel) app.getDataModel(treeMapDataView);
              MTreeMapModel treeMapModel = (MTreeMapModel) basicDataModel.getData();
              if (treeMapModel != null) {
                // Depth comes from the settings themselves rather than from the default field
                // settings.
                return treeMapModel.getSettings().getDepthSelection();
              }
              else {
                return null;
              }
            }
            else {
              return null;
            }
          }
        };
        depthMenu.add(menuItem);
      }
      viewMenu.add(depthMenu);
    }

    final JMenu optionsMenu = new JMenu(new PropertyNameAction("menu.options.label", resourcesModel.getPropertiesModel()));

    if (app.getApp().isExpertMode()) {
      // Same algorithm choices as the Layout menu, with the cartogram veto added below.
      final JMenu algorithmMenu = new JMenu(new PropertyNameAction("menu.algorithm.label", resourcesModel.getPropertiesModel()));
      final List algorithms = MAlgorithmFactory.getInstance(app.getApp().isExpertMode(), true).getAlgorithms();
      for (final Object algorithm1 : algorithms) {
        final Algorithm algorithm = (Algorithm) algorithm1;
        final FocusTrackingRadioButtonMenuItem menuItem = new FocusTrackingRadioButtonMenuItem<Algorithm>(algorithm, app) {
          protected MutableSingleSelection<Algorithm> getSelection(DataModelView dataView) {
            if (dataView instanceof TreeMapDataView) {
              TreeMapDataView treeMapDataView = (TreeMapDataView) dataView;
              DefaultDataModel basicDataModel = (DefaultDataModel) app.getDataModel(treeMapDataView);
              MTreeMapModel treeMapModel = (MTreeMapModel) basicDataModel.getData();
              if (treeMapModel != null) {
                return treeMapModel.getSettings().getDefaultFieldSettings().getAlgorithmSelection();
              }
              else {
                return null;
              }
            }
            else {
              return null;
            }
          }

          // The cartogram algorithm is only available when the model has a geometry
          protected boolean vetoEnable() {
            // Only cartogram items can be vetoed. With no application, a non-treemap focus or no
            // loaded model, the code falls through to the end, and the item stays visible and is
            // not vetoed.
            if (algorithm instanceof CartogramAlgorithm && getApplication() != null) {
              DataModelView dataView = getApplication().getFocusedView();
              if (dataView != null && dataView instanceof TreeMapDataView) {
                TreeMapDataView treeMapDataView = (TreeMapDataView) dataView;
                DefaultDataModel basicDataModel = (DefaultDataModel) app.getDataModel(treeMapDataView);
                MTreeMapModel treeMapModel = (MTreeMapModel) basicDataModel.getData();
                if (treeMapModel != null) {
                  // With no geometry the veto is true and the item is hidden; once the focused
                  // model has a geometry, it shows again the next time this runs.
                  final boolean veto = treeMapModel.getGeometry() == null;
                  this.setVisible(!veto);
                  return veto;
                }
              }
            }
            // Resets visibility, so an item hidden for an earlier model reappears when focus moves
            // to a view where the veto does not apply.
            this.setVisible(true);
            return false;
          }
        };
        algorithmMenu.add(menuItem);
      }
      optionsMenu.add(algorithmMenu);
    }

    if (app.getApp().isExpertMode()) {
      // Labeling options, built the same way as the Layout menu's labeling submenu.
      final JMenu algorithmMenu = new JMenu(new PropertyNameAction("menu.labeling.label", resourcesModel.getPropertiesModel()));
      final List labelings = LabelingFactory.getInstance().getLabelings();
      for (final Object labeling1 : labelings) {
        final Labeling labeling = (Labeling) labeling1;
        final FocusTrackingRadioButtonMenuItem menuItem = new FocusTrackingRadioButtonMenuItem<Labeling>(labeling, app) {
          protected MutableSingleSelection<Labeling> getSelection(DataModelView dataView) {
            if (dataView instanceof TreeMapDataView) {
              TreeMapDataView treeMapDataView = (TreeMapDataView) dataView;
              DefaultDataModel basicDataModel = (DefaultDataModel) app.getDataModel(treeMapDataView);
              MTreeMapModel treeMapModel = (MTreeMapModel) basicDataModel.getData();
              if (treeMapModel != null) {
                return treeMapModel.getSettings().getDefaultFieldSettings().getLabelingSelection();
              }
              else {
                return null;
              }
            }
            else {
              return null;
            }
          }
        };
        algorithmMenu.add(menuItem);
      }
      optionsMenu.add(algorithmMenu);
    }

    if (app.getApp().isExpertMode()) {
      final JMenu progressiveMenu = new JMenu(new PropertyNameAction("menu.progressive.label", resourcesModel.getPropertiesModel()));
      // One radio item for each value of the Progressive enum, in declaration order.
      final TreeMapView.Progressive[] progressives = TreeMapView.Progressive.values();
      for (final TreeMapView.Progressive algorithm : progressives) {
        final FocusTrackingRadioButtonMenuItem menuItem = new FocusTrackingRadioButtonMenuItem<TreeMapView.Progressive>(algorithm, app) {
          protected MutableSingleSelection<TreeMapView.Progressive> getSelection(DataModelView dataView) {
            if (dataView instanceof TreeMapDataView) {
              TreeMapDataView treeMapDataView = (TreeMapDataView) dataView;
              DefaultDataModel basicDataModel = (DefaultDataModel) app.getDataModel(treeMapDataView);
              MTreeMapModel treeMapModel = (MTreeMapModel) basicDataModel.getData();
              if (treeMapModel != null) {
                return treeMapModel.getSettings().getProgressiveSelection();
              }
              else {
                return null;
              }
            }
            else {
              return null;
            }
          }
        };
        progressiveMenu.add(menuItem);
      }
      optionsMenu.add(progressiveMenu);
    }

    // Antialiasing is offered in every mode and acts on the application-wide rendering hints
    // model, not on a single view.
    optionsMenu.add(new ToggleJCheckBoxMenuItem(new AntialiasingAction(app.getApp().getRenderingHintsModel(), resourcesModel.getPropertiesModel())));

    if (app.getApp().isExpertMode()) {
      // One check box that switches the focused model's rendering selection between CUSHION and
      // FLAT.
      optionsMenu.add(new FocusTrackingCheckBoxMenuItem<Rendering>(new PropertyNameAction("action.cushion.label", resourcesModel.getPropertiesModel()), RenderingFactory.CUSHION, RenderingFactory.FLAT, app) {
        protected MutableSingleSelection<Rendering> getSelection(DataModelView dataView) {
          if (dataView instanceof TreeMapDataView) {
            TreeMapDataView treeMapDataView = (TreeMapDataView) dataView;
            DefaultDataModel basicDataModel = (DefaultDataModel) app.getDataModel(treeMapDataView);
            MTreeMapModel treeMapModel = (MTreeMapModel) basicDataModel.getData();
            if (treeMapModel != null) {
              return treeMapModel.getSettings().getRenderingSelection();
            }
            else {
              return null;
            }
          }
          else {
            return null;
          }
        }
      });
    }

    optionsMenu.add(new JSeparator());
    // iterator() reads the host's containers again on every call, so windows opened after this
    // menu was built are included whenever the look-and-feel menu iterates.
    final Iterable<Component> topIterable = new Iterable<Component>() {
      public Iterator<Component> iterator() {
        final Container[] windows = app.getApplicationUIManager().getHost().getAllContainers();
        final ArrayList<Component> arrayList = new ArrayList<Component>(Arrays.asList(windows));
        return arrayList.iterator();
      }
    };
    // Placed after the separator, so look and feel, and in expert mode the rendering hints, form a
    // second section below the treemap options.
    optionsMenu.add(new LookandFeelMenu(topIterable, LookAndFeelAction.TREEMAP_LOOK_AND_FEEL_ACTIONS));

    if (app.getApp().isExpertMode()) {
      optionsMenu.add(new RenderingHintsMenu(app.getApp().getRenderingHintsModel()));
    }
    // In expert mode the Layout menu always holds its seven submenus, so both menus are returned;
    // otherwise only Options is returned.
    if (app.getApp().isExpertMode() && viewMenu.getMenuComponentCount() > 0) {
      return new JMenu[]{viewMenu, optionsMenu};
    }
    else {
      return new JMenu[]{optionsMenu};
    }
  }

  /**
   * Reads the whole stream as text with the platform's default charset and closes the stream in
   * every case.
   */
  private static String readStream(InputStream is) {
    BufferedReader reader = new BufferedReader(new InputStreamReader(is));
    StringBuilder sb = new StringBuilder();
    String line = null;
    try {
      while ((line = reader.readLine()) != null) {
        // Every line, the last included, gets a trailing newline, so CRLF endings become LF: the
        // lines a and b give "a\nb\n".
        sb.append(line + "\n");
      }
    } catch (IOException e) {
      // A read error is printed, and whatever was read so far is returned; the caller's JSON parse
      // then decides whether that partial text is usable.
      e.printStackTrace();
    } finally {
      try {
        is.close();
      } catch (IOException e) {
        e.printStackTrace();
      }
    }
    return sb.toString();
  }
}
