/*
 * Hosts a treemap data model in a docking panel with a status bar, and turns changes to the
 * model's settings into undoable edits. initializeComponents builds the docking panel, the
 * actions, the status bar and the main panel. updateView then swaps in a model: it moves the
 * settings listener from the old model's settings to the new one and hands the model to the main
 * panel. updateModel writes the docking divider size back into the model. SettingsListener marks
 * the data model dirty and posts a SettingsEdit for each real change, while undo and redo raise
 * the shared undoing flag so the values they write back are not recorded again.
 */
package com.daltevex.application.treemap.v3.view;

import com.jidesoft.application2.DataViewPane;
import com.jidesoft.application.DefaultDataModel;
import com.jidesoft.application.DataModel;
import com.daltevex.application.treemap.v3.TreeMap;
import com.daltevex.application.treemap.v3.TreeMapGUIApplication;
import com.daltevex.application.treemap.v3.TreeMapMainPanel;
import com.daltevex.application.treemap.v3.TreeMapStatusBar;
import com.daltevex.application.treemap.v3.action.TreeMapActionsModel;
import com.daltevex.application.treemap.v3.model.CalculatedMTreeMapModel;
import com.daltevex.colormap.MutableColorMap;
import com.daltevex.docking.DockingPanel;
import com.daltevex.docking.swing.SwingDockingPanel;
import com.daltevex.resources.ResourcesProvider;
import com.daltevex.properties2.Properties2;
import com.daltevex.treemap.TreeMapView;
import com.daltevex.treemap.v3.model.MTreeMapModel;
import com.daltevex.treemap.v3.settings.DefaultMTreeMapFieldSettings;
import com.daltevex.treemap.v3.settings.MTreeMapSettings;
import com.daltevex.treemap.v3.settings.OverridingMTreeMapFieldSettings;
import com.daltevex.util.rendering.RenderingHintsTarget;
import com.daltevex.util.license.RegisterAction;
import com.daltevex.util.swing.print.PrintableComponent;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.awt.print.Printable;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.MessageFormat;

import javax.swing.JTable;
import javax.swing.border.Border;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;
import javax.swing.undo.UndoableEdit;

public class TreeMapDataView extends DataViewPane {

    /**
     * Created in initializeComponents and exposed through getDockingManager; its divider size is
     * copied into the model by updateModel and restored from the model by updateView.
     */
    private SwingDockingPanel dockingPanel;

    /**
     * Package-visible so the nested pageables can reach the component they print; it is null until
     * initializeComponents has run, so updateView, getCurrentView and getPageable need that call
     * first.
     */
    TreeMapMainPanel mainPanel;

    /**
     * Set by updateView and marked dirty by SettingsListener, so updateView must run before any
     * settings change reaches the listener.
     */
    DataModel dataModel;

    /**
     * A reference to the current model.
     */
    private CalculatedMTreeMapModel treeMapModel;

    /**
     * Not opaque, so whatever is painted behind the pane shows through.
     */
    public TreeMapDataView() {
        setOpaque(false);
    }

    @Override
    protected void initializeComponents() {
        // Flipping and collapsing are switched off on both sides of the docking panel before it is
        // added below.
        dockingPanel = new SwingDockingPanel();
        dockingPanel.setFlipped(false);
        dockingPanel.setInnerCollapsible(false);
        dockingPanel.setOuterCollapsible(false);

        setPreferredSize(new Dimension(1000, 720));

        // Both casts require the running application to be a TreeMapGUIApplication; any other type
        // raises ClassCastException here.
        final ResourcesProvider resourcesModel = ((TreeMapGUIApplication) getApplication()).getApp().getResourcesModel();
        final RenderingHintsTarget renderingHintsModel = ((TreeMapGUIApplication)getApplication()).getApp().getRenderingHintsModel();
        final Properties2 propertiesModel = resourcesModel.getPropertiesModel();
        // The license is read from the properties before the actions model is built, because the
        // same RegisterAction is passed into it.
        final RegisterAction registerAction = new RegisterAction(TreeMap.applicationModel);
        registerAction.getLicense(propertiesModel);

        final TreeMapActionsModel actionsModel = new TreeMapActionsModel(null, this, null, getRootPane(), TreeMap.applicationModel, null, registerAction, resourcesModel, renderingHintsModel, TreeMap.expertMode);

        // Actions are stored in the pane's action map under these string keys so they can be
        // looked up by key; the first two keys are label names.
        getActionMap().put("action.exportgraphics.label", actionsModel.getExportGraphicsAction());
        getActionMap().put("action.exportdata.label", actionsModel.getExportDataAction());

        getActionMap().put("importSettings", actionsModel.getImportSettingsAction());
        getActionMap().put("exportSettings", actionsModel.getExportSettingsAction());
        getActionMap().put("exportToClipboard", actionsModel.getCopyAction());
        getActionMap().put("reload", actionsModel.getReloadAction());

        // Built before the main panel, which receives this status bar and the actions model.
        TreeMapStatusBar statusBar = new TreeMapStatusBar(actionsModel.getAboutAction(), resourcesModel, renderingHintsModel);

        mainPanel = new TreeMapMainPanel((TreeMapGUIApplication) getApplication(), getDockingManager(), actionsModel, null, statusBar, resourcesModel, renderingHintsModel);

        // The docking panel fills the centre and the status bar sits at the page end.
        add(dockingPanel, BorderLayout.CENTER);
        add(statusBar, BorderLayout.PAGE_END);

        // The status bar is also published on the root pane under this client property key.
        getRootPane().putClientProperty("Synthetica.statusBar", statusBar);
    }

    /**
     * Any border passed in is discarded, so this method never gives the pane a border.
     */
    @Override
    public void setBorder(Border border) {
        // do nothing
    }

    /**
     * Expects a DefaultDataModel whose data is a CalculatedMTreeMapModel. The divider size is cast
     * to int, so a fractional size such as 5.7 is stored as 5.
     */
    @Override
    public void updateModel(DataModel model) {
        CalculatedMTreeMapModel m = (CalculatedMTreeMapModel)((DefaultDataModel)model).getData();
        m.setDividerSize((int) getDockingManager().getDividerSize());
    }

    /**
     * Raised by SettingsEdit while it replays a value, so SettingsListener ignores the change
     * event that replay fires rather than marking the model dirty and posting another edit.
     */
    boolean undoing = false;

    @Override
    public void updateView(DataModel dataModel) {
        // The old settings are detached first, so changes to a replaced model no longer post edits
        // into this view.
        if (this.treeMapModel != null)
            this.treeMapModel.getSettings().removePropertyChangeListener(settingsListener);

        this.dataModel = dataModel;

        this.treeMapModel = (CalculatedMTreeMapModel)((DefaultDataModel)dataModel).getData();
        // When the data is null, no listener is attached, but null is still passed on to the main
        // panel below.
        if (this.treeMapModel != null) {
            // The divider size is applied only when the model has one stored; otherwise the
            // docking panel keeps its current size.
            if (this.treeMapModel.getDividerSize() != null)
                getDockingManager().setDividerSize(this.treeMapModel.getDividerSize());

            this.treeMapModel.getSettings().addPropertyChangeListener(settingsListener);
        }

        this.mainPanel.setModel(treeMapModel);
    }

    /**
     * The active name is compared exactly. Any other value, null included, falls through to the
     * flat treemap view.
     */
    public Component getCurrentView() {
        String active = mainPanel.getActive();
        if ("TreeTable".equals(active)) {
            return mainPanel.getTreeTablePanel().getTreeTable();
        } else if ("TreePlot".equals(active)) {
            return mainPanel.getTreePlotPanel().getSnapshotPanel();
        } else if ("3D TreeMap".equals(active)) {
            return mainPanel.get3DTreeMap().getComponent();
        } else {
            return mainPanel.getTreeMapPanel().getTreeMapView();
        }
    }

    /**
     * Uses the same choice of view as getCurrentView, so the printed view is the one on screen.
     */
    @Override
    public Pageable getPageable() {
        String active = mainPanel.getActive();
        if ("TreeTable".equals(active)) {
            return getTreeTablePageable();
        } else if ("TreePlot".equals(active)) {
            return getTreePlotPageable();
        } else if ("3D TreeMap".equals(active)) {
            return get3DTreeMapPageable();
        } else {
            return getTreeMapPageable();
        }
    }

    private Pageable getTreeMapPageable() {
        return new TreeMapPageable(this);
    }

    private Pageable get3DTreeMapPageable() {
        return new TreeMap3DPageable(this);
    }

    private Pageable getTreePlotPageable() {
        return new TreePlotPageable(this);
    }

    public Pageable getTreeTablePageable() {
        // The table prints scaled to the page width with no header, and a footer reading "Page - "
        // followed by the page number.
        final Printable printable = mainPanel.getTreeTablePanel().getTreeTable().getPrintable(JTable.PrintMode.FIT_WIDTH, null, new MessageFormat("Page - {0}"));
        return new TreeTablePageable(this, printable);
    }

    /**
     * Reported as printable whichever of the four views is active.
     */
    @Override
    public boolean isPrintable() {
        return true;
    }

    public DockingPanel getDockingManager() {
        return dockingPanel;
    }

    public TreeMapMainPanel getMainPanel() {
        return mainPanel;
    }

    public DataModel getDataModel() {
        return dataModel;
    }

    public MTreeMapModel getTreeMapModel() {
        return treeMapModel;
    }

    public TreeMapView getTreeMapView() {
        return mainPanel.getTreeMapPanel().getTreeMapView();
    }

    @Override
    public String toString() {
        return "TreeMapDataView{" +
                "model=" + treeMapModel +
                '}';
    }

    /**
     * A single listener instance, so the object updateView removes is the same one it added
     * earlier.
     */
    final PropertyChangeListener settingsListener = new SettingsListener(this);

    static class SettingsListener implements PropertyChangeListener {
        final TreeMapDataView view;

        SettingsListener(final TreeMapDataView view) {
            this.view = view;
        }

        /**
         * Changes are filtered in order: the dimension property, unchanged values, and changes
         * fired during undo or redo are all dropped before any edit is recorded.
         */
        public void propertyChange(final PropertyChangeEvent event) {
            if ("dimension".equals(event.getPropertyName()))
                return;

            // This is a reference comparison, so two distinct but equal objects, such as two
            // Integer 3 instances, still count as a change.
            if (event.getOldValue() == event.getNewValue())
                return;

            if (view.undoing) {
                return;
            }

            // The dirty flag is set before the edit is posted, so every recorded edit also marks
            // the document as changed.
            view.dataModel.setDirty(true);

            view.postUndoableEdit(new SettingsEdit(this, event));
        }
    }

    /**
     * Reverses or reapplies one recorded property change by writing the event's old or new value
     * back to the event's source.
     */
    static class SettingsEdit implements UndoableEdit {
        final PropertyChangeEvent event;
        final SettingsListener listener;

        SettingsEdit(final SettingsListener listener, final PropertyChangeEvent event) {
            this.listener = listener;
            this.event = event;
        }

        /**
         * Only four source types are handled. Any other source prints a message and throws
         * CannotUndoException without writing a value.
         */
        public void undo() {
            listener.view.undoing = true;
            if (event.getSource() instanceof MTreeMapSettings) {
                ((MTreeMapSettings) event.getSource()).setProperty(event.getPropertyName(), event.getOldValue());
            } else if (event.getSource() instanceof DefaultMTreeMapFieldSettings) {
                ((DefaultMTreeMapFieldSettings)event.getSource()).setProperty(event.getPropertyName(), event.getOldValue());
            } else if (event.getSource() instanceof OverridingMTreeMapFieldSettings) {
                ((OverridingMTreeMapFieldSettings)event.getSource()).setProperty(event.getPropertyName(), event.getOldValue());
            } else if (event.getSource() instanceof MutableColorMap) {
                ((MutableColorMap)event.getSource()).setProperty(event.getPropertyName(), event.getOldValue());
            } else {
                System.err.println("Unknown source " + event.getSource());
                throw new CannotUndoException();
            }
            listener.view.undoing = false;
        }

        /**
         * No undone or redone state is tracked, so repeated undos write the same old value again.
         */
        public boolean canUndo() {
            return true;
        }

        /**
         * Handles the same four source types as undo, but writes the new value; any other source
         * throws CannotRedoException.
         */
        public void redo() {
            listener.view.undoing = true;
            if (event.getSource() instanceof MTreeMapSettings) {
                ((MTreeMapSettings) event.getSource()).setProperty(event.getPropertyName(), event.getNewValue());
            } else if (event.getSource() instanceof DefaultMTreeMapFieldSettings) {
                ((DefaultMTreeMapFieldSettings)event.getSource()).setProperty(event.getPropertyName(), event.getNewValue());
            } else if (event.getSource() instanceof OverridingMTreeMapFieldSettings) {
                ((OverridingMTreeMapFieldSettings)event.getSource()).setProperty(event.getPropertyName(), event.getNewValue());
            } else if (event.getSource() instanceof MutableColorMap) {
                ((MutableColorMap)event.getSource()).setProperty(event.getPropertyName(), event.getNewValue());
            } else {
                System.err.println("Unknown source " + event.getSource());
                throw new CannotRedoException();
            }
            listener.view.undoing = false;
        }

        public boolean canRedo() {
            return true;
        }

        public void die() {

        }

        /**
         * Returns false, so each settings change stays a separate edit and is never merged with
         * the next one.
         */
        public boolean addEdit(UndoableEdit anEdit) {
            return false;
        }

        public boolean replaceEdit(UndoableEdit anEdit) {
            return false;
        }

        public boolean isSignificant() {
            return true;
        }

        /**
         * These names are fixed and do not mention the property that changed.
         */
        public String getPresentationName() {
            return "Undo";
        }

        public String getUndoPresentationName() {
            return "Undo";
        }

        public String getRedoPresentationName() {
            return "Redo";
        }
    }

    /**
     * Prints the flat treemap view. It reports zero pages and no page format, and getPrintable
     * ignores the index and wraps the view current at call time.
     */
    static class TreeMapPageable implements Pageable {
        final TreeMapDataView view;

        TreeMapPageable(final TreeMapDataView view) {
            this.view = view;
        }

        public int getNumberOfPages() {
            return 0;
        }

        public PageFormat getPageFormat(int pageIndex) {
            return null;
        }

        public Printable getPrintable(int pageIndex) {
            return new PrintableComponent(view.mainPanel.getTreeMapPanel().getTreeMapView(), true);
        }
    }

    /**
     * Like TreeMapPageable, but wraps the component of the 3D treemap.
     */
    static class TreeMap3DPageable implements Pageable {
        final TreeMapDataView view;

        TreeMap3DPageable(final TreeMapDataView view) {
            this.view = view;
        }

        public int getNumberOfPages() {
            return 0;
        }

        public PageFormat getPageFormat(int pageIndex) {
            return null;
        }

        public Printable getPrintable(int pageIndex) {
            return new PrintableComponent(view.mainPanel.get3DTreeMap().getComponent(), true);
        }
    }

    /**
     * Like TreeMapPageable, but wraps the tree plot's snapshot panel.
     */
    static class TreePlotPageable implements Pageable {
        final TreeMapDataView view;

        TreePlotPageable(final TreeMapDataView view) {
            this.view = view;
        }

        public int getNumberOfPages() {
            return 0;
        }

        public PageFormat getPageFormat(int pageIndex) {
            return null;
        }

        public Printable getPrintable(int pageIndex) {
            return new PrintableComponent(view.mainPanel.getTreePlotPanel().getSnapshotPanel(), true);
        }
    }

    static class TreeTablePageable implements Pageable {
        /**
         * Built once in getTreeTablePageable with fit-to-width scaling, then shared by all page
         * indexes.
         */
        final Printable printable;
        final TreeMapDataView view;

        TreeTablePageable(final TreeMapDataView view, final Printable printable) {
            this.view = view;
            this.printable = printable;
        }

        /**
         * Every index returns the same table printable, which reads the page index itself.
         */
        public int getNumberOfPages() {
            return Pageable.UNKNOWN_NUMBER_OF_PAGES;
        }

        public PageFormat getPageFormat(int pageIndex) {
            return null;
        }

        public Printable getPrintable(int pageIndex) {
            return printable;
        }

    }
}
