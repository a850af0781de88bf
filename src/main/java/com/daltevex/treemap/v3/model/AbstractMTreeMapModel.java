/*
 * Turns a Swing TableModel into a treemap model for the version 3 views, wrapping each column in a
 * TreeMapField that is cached per index. It offers list and combo models for picking the label,
 * tooltip, background, size, height and color columns, builds color maps lazily, and caches
 * numeric minimum and maximum values. A listener on the table clears those caches whenever the
 * table changes, then asks for either a regroup or only a relayout. Settings are read from XOM XML
 * by load (Variables, Configuration, Layout and TreePlot sections) and written back by save. The
 * constructor applies the given element first and then the data source's treemap document, so any
 * value set by both comes from the document.
 */
package com.daltevex.treemap.v3.model;

import com.vividsolutions.jts.geom.Geometry;
import com.jidesoft.swing.CheckBoxListSelectionModel;
import com.jidesoft.utils.TypeUtils;
import com.daltevex.application.ApplicationModelFactory;
import com.daltevex.application.SimpleVersionModel;
import com.daltevex.colormap.MutableColorMap;
import com.daltevex.colormap.swing.SwingColorMapFactory;
import com.daltevex.data.source.DataSource;
import com.daltevex.data.table.TableStatistics;
import com.daltevex.helper.ColorHelper;
import com.daltevex.helper.TableHelper;
import com.daltevex.hierarchy.Condition;
import com.daltevex.interval.MutableInterval;
import com.daltevex.palette.swing.SwingPaletteFactory;
import com.daltevex.treemap.AbstractTreeMapModel;
import com.daltevex.treemap.Aggregation;
import com.daltevex.treemap.AlgorithmFactory;
import com.daltevex.treemap.DefaultTreeMapFieldSettings;
import com.daltevex.treemap.DepthFactory;
import com.daltevex.treemap.LabelingFactory;
import com.daltevex.treemap.MutableTreeMapNode;
import com.daltevex.treemap.NestingFactory;
import com.daltevex.treemap.NoTreeMapField;
import com.daltevex.treemap.OrderingFactory;
import com.daltevex.treemap.RenderingFactory;
import com.daltevex.treemap.ScaleFactory;
import com.daltevex.treemap.TreeMapField;
import com.daltevex.treemap.VariablesComboBoxModel;
import com.daltevex.treemap.v3.settings.MTreeMapSettings;
import com.daltevex.treemap.v3.settings.aggregation.MAggregationFactory;
import com.daltevex.treemap.v3.swing.VariablesCheckBoxListSelectionModel;
import com.daltevex.treeplot.DefaultTreePlotModel;
import com.daltevex.treeplot.TreePlotModel;
import com.daltevex.util.SearchQuery;
import com.daltevex.util.font.FontUtil;
import com.daltevex.util.error.ExceptionHandler;

import java.awt.Component;
import java.awt.Font;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.sql.SQLException;
import java.text.Format;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.ComboBoxModel;
import javax.swing.Icon;
import javax.swing.ListModel;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

import nu.xom.Attribute;
import nu.xom.Element;
import nu.xom.Elements;

/**
 * TreeMap model for version 3.
 *
 */
@SuppressWarnings({"unchecked", "ForLoopReplaceableByForEach"})
public abstract class AbstractMTreeMapModel extends AbstractTreeMapModel implements MTreeMapModel {
    // Built from the table model in the constructor and rebuilt in reload after the table has been
    // replaced; it is not rebuilt by setTableModel alone.
    protected TableStatistics tableStatistics;
    // Maps each TreeMapField to the qualitative color map that getCategoricalColorMap created for
    // it. Each of the three color-map caches also serves as its own lock.
    private final Map categoricalColorMaps = new HashMap();
    private final Map predefinedColorMaps = new HashMap();

    private final Map customColorMaps = new HashMap();
    // Used only for its identity: it is passed as the key on every getSearch().setFiltered call
    // made by setSearch.
    private final Object searchKey = new Object();

    protected final DataSource dataSource;
    protected final TreeMapColor treeMapColor;
    protected final ComboBoxModel labelModel;
    protected final ListModel labelListModel;
    protected final CheckBoxListSelectionModel labelCheckBoxListSelectionModel;
    protected final ListModel toolTipListModel;
    protected final CheckBoxListSelectionModel toolTipCheckBoxListSelectionModel;
    protected final ComboBoxModel backgroundModel;
    protected final ComboBoxModel sizeModel;
    protected final ComboBoxModel heightModel;
    protected final ComboBoxModel colorModel;
    // Changed only through setTableModel, so tableListener is always registered on the current
    // table and removed from the one it replaces.
    protected TableModel _tableModel;

    // Maps an Integer column index to its TreeMapField and is filled by getTreeMapField(int). Each
    // non-negative index therefore always gives back the same instance, which the color-map and
    // min/max caches then use as their key.
    private final Map treeMapFields = new HashMap();
    // A null value means the statistics were computed and found no maximum; containsKey is what
    // tells that case apart from "not computed yet". Both caches are cleared together while
    // holding the numericMinCache lock.
    final Map numericMaxCache = new HashMap();
    final Map numericMinCache = new HashMap();
    private final Map variableCache = new HashMap();
    private final TreePlotModel treePlotModel;

    // Either argument after the table may be null: a null element is skipped, and a null
    // dataSource skips the document load. tableModel must not be null, because setTableModel
    // registers a listener on it.
    public AbstractMTreeMapModel(TableModel tableModel, DataSource dataSource, Element element) {
        // _tableModel is still null here, so no listener is removed and tableListener is only
        // added. Field initializers run before the constructor body, so tableListener already
        // exists at this point.
        setTableModel(tableModel);

        tableStatistics = new TableStatistics(tableModel);
        this.dataSource = dataSource;

        treeMapColor = new TreeMapColor();

        // The selection models below all read their selections from getSettings(), so they are
        // built only after this call.
        initDefaults();

        // Label and tooltip choices accept any column whose type TypeUtils does not count as
        // visual. labelModel, labelListModel and toolTipListModel all use this same rule.
        labelModel = new VariablesComboBoxModel(this, getSettings().getLabelVariablesSelection(), true, new Condition() {
            public boolean accept(TreeMapField e) {
                return !TypeUtils.isVisualType(e.getType());
            }

            public boolean accept(Object e) {
                return accept((TreeMapField) e);
            }
        });
        labelListModel = new VariablesComboBoxModel(this, getSettings().getLabelVariablesSelection(), false, new Condition() {
            public boolean accept(TreeMapField e) {
                return !TypeUtils.isVisualType(e.getType());
            }

            public boolean accept(Object e) {
                return accept((TreeMapField) e);
            }
        });
        // Receives the same label selection object as labelModel and labelListModel, so the check
        // box list and the combo box work on one shared selection.
        labelCheckBoxListSelectionModel = new VariablesCheckBoxListSelectionModel(labelListModel, getSettings().getLabelVariablesSelection());
        toolTipListModel = new VariablesComboBoxModel(this, getSettings().getTooltipVariablesSelection(), false, new Condition() {
            public boolean accept(TreeMapField e) {
                return !TypeUtils.isVisualType(e.getType());
            }

            public boolean accept(Object e) {
                return accept((TreeMapField) e);
            }
        });
        toolTipCheckBoxListSelectionModel = new VariablesCheckBoxListSelectionModel(toolTipListModel, getSettings().getTooltipVariablesSelection());
        // Only single image-like values pass. A column of ImageIcon passes through Icon, a
        // BufferedImage column passes, and a column typed Icon[] fails because arrays are excluded
        // first.
        backgroundModel = new VariablesComboBoxModel(this, getSettings().getBackgroundVariableSelection(), true, new Condition() {
            public boolean accept(TreeMapField treeMapField) {
                Class type = treeMapField.getType();
                return !type.isArray() && (BufferedImage.class.isAssignableFrom(type) || Icon.class.isAssignableFrom(type));
            }

            public boolean accept(Object e) {
                return accept((TreeMapField) e);
            }
        });
        // Size and height both accept numeric or temporal columns; a String column is not offered
        // for either.
        sizeModel = new VariablesComboBoxModel(this, getSettings().getSizeVariableSelection(), true, new Condition() {
            public boolean accept(TreeMapField e) {
                return TypeUtils.isNumericType(e.getType()) || TypeUtils.isTemporalType(e.getType());
            }

            public boolean accept(Object e) {
                return accept((TreeMapField) e);
            }
        });
        heightModel = new VariablesComboBoxModel(this, getSettings().getHeightVariableSelection(), true, new Condition() {
            public boolean accept(TreeMapField e) {
                return TypeUtils.isNumericType(e.getType()) || TypeUtils.isTemporalType(e.getType());
            }

            public boolean accept(Object e) {
                return accept((TreeMapField) e);
            }
        });
        // Color accepts any type except arrays, so text, numeric and date columns can all drive
        // color. createDefaultColorMap later picks a continuous or a qualitative map based on the
        // type.
        colorModel = new VariablesComboBoxModel(this, getSettings().getColorVariableSelection(), true, new Condition() {
            public boolean accept(TreeMapField e) {
                return !e.getType().isArray();
            }

            public boolean accept(Object e) {
                return accept((TreeMapField) e);
            }
        });

        // Built after the field models and before load runs, because load's TreePlot section
        // writes into this model.
        treePlotModel = new DefaultTreePlotModel(this);

        // The element is applied before the data source document, so when both set the same value
        // the document wins.
        if (element != null) {
            load(element);
        }

        if (dataSource != null && dataSource.getDocument(ApplicationModelFactory.TREEMAP_V3) != null) {
            load(dataSource.getDocument(ApplicationModelFactory.TREEMAP_V3).getRootElement());
        }
    }

    // Same-instance calls do nothing. Otherwise the listener moves from the old table to the new
    // one, the min/max and aggregation caches are emptied, listeners are notified, and a regroup
    // is scheduled. tableModel must not be null, because addTableModelListener is called on it.
    // The TreeMapField and color-map caches are left in place.
    public synchronized void setTableModel(TableModel tableModel) {
        if (_tableModel != tableModel) {
            if (_tableModel != null) {
                _tableModel.removeTableModelListener(tableListener);
            }
            _tableModel = tableModel;
            _tableModel.addTableModelListener(tableListener);
            // The max cache is cleared under the same lock as the min cache, so code that syncs on
            // numericMinCache never sees one of them cleared without the other.
            synchronized (numericMinCache) {
                numericMinCache.clear();
                numericMaxCache.clear();
            }
            clearAggregationCache();
            fireTableModelChanged();
            scheduleUpdateGroupBy();
        }
    }

    @Override
    protected MTreeMapSettings createSettings() {
        return new MTreeMapSettings(this);
    }

    @Override
    public MTreeMapSettings getSettings() {
        return (MTreeMapSettings) super.getSettings();
    }

    // For every leaf, a match in any column keeps the node visible. Only leaves are tested; inner
    // nodes are not passed to setFiltered here.
    public void setSearch(SearchQuery gridFlagHolder) {
        for (AbstractMTreeMapNode node : (Iterable<AbstractMTreeMapNode>) breadthFirstIterator(getRoot())) {
            if (isLeaf(node)) {
                // Starts as true so that a table with no columns leaves every leaf unfiltered.
                boolean filtered = true;
                for (int j = 0; j < getTableModel().getColumnCount(); j++) {
                    Object value = getValueAt(node, j);
                    // The value is overwritten for each column and the loop stops at the first
                    // column that matches. Example: for a leaf with values ("North", 12), a query
                    // matching "North" stops at column 0 with filtered = true.
                    filtered = gridFlagHolder.test(value);
                    if (filtered) {
                        break;
                    }
                }
                // The meaning is inverted here: a leaf that matched is passed false and is not
                // filtered, while a leaf where no column matched is passed true.
                getSearch().setFiltered(node, !filtered, searchKey);
            }
        }
    };

    public ListModel getLabelListModel() {
        return labelListModel;
    }

    public CheckBoxListSelectionModel getLabelCheckBoxListSelectionModel() {
        return labelCheckBoxListSelectionModel;
    }

    public ListModel getToolTipListModel() {
        return toolTipListModel;
    }

    public CheckBoxListSelectionModel getToolTipCheckBoxListSelectionModel() {
        return toolTipCheckBoxListSelectionModel;
    }

    @Override
    public ComboBoxModel getLabelModel() {
        return labelModel;
    }

    @Override
    public ComboBoxModel getBackgroundModel() {
        return backgroundModel;
    }

    @Override
    public ComboBoxModel getSizeModel() {
        return sizeModel;
    }

    @Override
    public ComboBoxModel getHeightModel() {
        return heightModel;
    }

    @Override
    public ComboBoxModel getColorModel() {
        return colorModel;
    }

    // Every table event first clears the min/max and aggregation caches and fires a model change.
    // The event type then decides how much work is scheduled.
    final TableModelListener tableListener = new TableModelListener() {
        public void tableChanged(TableModelEvent e) {
            // The group-by fields are read before anything is cleared, so the column test below
            // uses the grouping that was in force when the event arrived.
            final TreeMapField[] treeMapFields = _settings.getGroupByTreeMapFields();
            synchronized (numericMinCache) {
                numericMinCache.clear();
                numericMaxCache.clear();
            }
            clearAggregationCache();
            fireTableModelChanged();
            // A single-column UPDATE regroups only if that column is a valid group-by field;
            // otherwise it only relays out. Inserts, deletes and all-column updates always
            // regroup. Example: grouping by columns 0 and 2, an update to column 3 relays out,
            // while an update to column 2 regroups.
            if (e.getType() == TableModelEvent.UPDATE && e.getColumn() != TableModelEvent.ALL_COLUMNS) {
                for (int i = 0; i < treeMapFields.length; i++) {
                    TreeMapField treeMapField = treeMapFields[i];
                    if (treeMapField.isValid() && treeMapField.getIndex() == e.getColumn()) {
                        scheduleUpdateGroupBy();
                        return;
                    }
                }
                scheduleUpdateLayout();
            } else
                scheduleUpdateGroupBy();
        }
    };

    // The factory used by getTreeMapField(int) on the first request for an index; the field it
    // returns is the one cached for that index.
    protected TreeMapField createTreeMapField(int index) {
        return new MDefaultTreeMapVariable(this, index);
    }

    // Creates a qualitative map for the field on first use and returns the same map afterwards.
    // The whole check-and-put sequence runs under the map's lock, so concurrent callers cannot
    // create two maps for one field.
    public MutableColorMap getCategoricalColorMap(int index) {
        synchronized (categoricalColorMaps) {
            TreeMapField treeMapField = getTreeMapField(index);
            MutableColorMap colorMap = (MutableColorMap) categoricalColorMaps.get(treeMapField);
            if (colorMap == null) {
                // The map is built from the table model current at the first request and is kept
                // after that, including across later setTableModel calls.
                colorMap = SwingColorMapFactory.getInstance().createQualitativeColorMap(_tableModel, treeMapField.getIndex());
                categoricalColorMaps.put(treeMapField, colorMap);
            }
            return colorMap;
        }
    }

    // Gives the continuous map for a column. load changes this same instance through
    // colorMin/colorMax and through Colormap, save reads its interval back, and
    // createDefaultColorMap returns it for numeric and temporal fields.
    public MutableColorMap getPredefinedColorMap(int index) {
        synchronized (predefinedColorMaps) {
            TreeMapField treeMapField = getTreeMapField(index);
            MutableColorMap colorMap = (MutableColorMap) predefinedColorMaps.get(treeMapField);
            if (colorMap == null) {
                colorMap = SwingColorMapFactory.getInstance().createContinuousColorMap(_tableModel, treeMapField.getIndex());
                predefinedColorMaps.put(treeMapField, colorMap);
            }
            return colorMap;
        }
    }

    // Same lazy, locked pattern as the other two caches, but it builds a segmented map.
    public MutableColorMap getCustomColorMap(int index) {
        synchronized (customColorMaps) {
            TreeMapField treeMapField = getTreeMapField(index);
            MutableColorMap colorMap = (MutableColorMap) customColorMaps.get(treeMapField);
            if (colorMap == null) {
                colorMap = SwingColorMapFactory.getInstance().createSegmentedColorMap(_tableModel, treeMapField.getIndex());
                customColorMaps.put(treeMapField, colorMap);
            }
            return colorMap;
        }
    }

    public TreePlotModel getTreePlotModel() {
        return treePlotModel;
    }

    // Applies saved settings from a TreeMap XML element. Sections are applied in document order,
    // and each recognised child overwrites whatever the previous settings held. A regroup is
    // scheduled at the end unless a GroupBy element was seen.
    public void load(Element root) {
        boolean updateGroupBy = true;
        // A root with any other name is ignored entirely, although updateGroupBy is still true and
        // a regroup is scheduled.
        if (root.getLocalName().equals("TreeMap")) {
            Attribute attrValue = root.getAttribute("version");
            if (attrValue != null) {
                new SimpleVersionModel(attrValue.getValue());
            } else {
                new SimpleVersionModel(1, 0, 0, 0);
            }

            Elements elements = root.getChildElements();
            // One child is checked against every section name in turn, so exactly one section
            // block handles each recognised child and unknown children are skipped.
            for (int elementIndex = 0; elementIndex < elements.size(); elementIndex++) {
                Element element = elements.get(elementIndex);
                if (element.getLocalName().equals("Variables")) {
                    Elements children = element.getChildElements();
                    for (int childIndex = 0; childIndex < children.size(); childIndex++) {
                        Element child = children.get(childIndex);
                        if (child.getLocalName().equals("Variable")) {
                            String name = child.getAttributeValue("name");
                            // Index and name are matched through locateVariable, so a renamed or
                            // reordered column can still be found by name. Non-numeric index text
                            // throws NumberFormatException out of load.
                            final TreeMapField treeMapField = locateVariable(convertIndex(child.getAttributeValue("index")), name);
                            int i;
                            if (treeMapField.isValid()) {
                                i = treeMapField.getIndex();
                            } else {
                                i = -1;
                            }
                            // A variable that cannot be found is reported on stderr and its
                            // attributes are skipped; the loop carries on with the next variable.
                            if (i < 0) {
                                System.err.println("Could not find " + name);
                            } else {
                                final String value = child.getAttributeValue("pattern");
                                if (value != null) {
                                    // The pattern only takes effect if the column is numeric or
                                    // temporal; see setFormatPattern.
                                    setFormatPattern(i, value);
                                }

                                final String aggregationName = child.getAttributeValue("aggregation");
                                if (aggregationName != null) {
                                    // Sets the aggregation on this field's own settings, not on
                                    // the defaults that the Layout section changes.
                                    getSettings().getFieldSettings(getTreeMapField(i)).setAggregation(MAggregationFactory.getInstance().find(aggregationName));
                                }

                                final String showPopupAttrValue = child.getAttributeValue("showPopup");
                                if (showPopupAttrValue != null) {
                                    // Boolean.parseBoolean gives true only for "true" in any
                                    // letter case; "yes" or "1" turn the flag off.
                                    getSettings().setShowPopup(getTreeMapField(i), Boolean.parseBoolean(showPopupAttrValue));
                                }

                                final String showLabelAttrValue = child.getAttributeValue("showLabel");
                                if (showLabelAttrValue != null) {
                                    getSettings().getFieldSettings(getTreeMapField(i)).setShowLabel(Boolean.parseBoolean(showLabelAttrValue));
                                }

                                final String colorMinAttrValue = child.getAttributeValue("colorMin");
                                String colorMaxAttrValue = child.getAttributeValue("colorMax");
                                // Both bounds must be present. Example: colorMin "10" and colorMax
                                // "30" give range 20, so the interval is set to start 10 with
                                // width 20. Non-numeric text throws NumberFormatException out of
                                // load.
                                if (colorMinAttrValue != null && colorMaxAttrValue != null) {
                                    double colorMin = Double.parseDouble(colorMinAttrValue);
                                    double colorMax = Double.parseDouble(colorMaxAttrValue);
                                    double range = colorMax - colorMin;
                                    // Equal or reversed bounds, such as 30 then 10, are ignored
                                    // and the map keeps its current interval.
                                    if (range > 0) {
                                        getPredefinedColorMap(i).getInterval().setValue(colorMin, range);
                                    }
                                }
                            }
                        }
                    }
                }
                if (element.getLocalName().equals("Configuration")) {
                    Elements children = element.getChildElements();
                    for (int childIndex = 0; childIndex < children.size(); childIndex++) {
                        Element child = children.get(childIndex);
                        // The collected list replaces the entire group-by selection. Variables
                        // that cannot be found are left out, so an element whose variables all
                        // fail to match clears the grouping.
                        if (child.getLocalName().equals("GroupBy")) {
                            Elements children2 = child.getChildElements();
                            List<TreeMapField> groupByTreeMapFields = new ArrayList<TreeMapField>();
                            for (int child2Index = 0; child2Index < children2.size(); child2Index++) {
                                Element child2 = children2.get(child2Index);
                                if (child2.getLocalName().equals("Variable")) {
                                    final TreeMapField treeMapField = locateVariable(convertIndex(child2.getAttributeValue("index")), child2.getAttributeValue("name"));
                                    if (treeMapField.isValid()) {
                                        groupByTreeMapFields.add(treeMapField);
                                    }
                                }
                            }
                            getSettings().getGroupByVariablesSelection().setSelectedElements(groupByTreeMapFields);
                            updateGroupBy = false;
                        } else if (child.getLocalName().equals("Size")) {
                            // A missing variableIndex becomes -1, which makes locateVariable
                            // search by name. If nothing matches, a NoTreeMapField is selected
                            // rather than the old choice being kept.
                            final int variableIndex = convertIndex(child.getAttributeValue("variableIndex"));
                            String variableName = child.getAttributeValue("variableName");
                            getSettings().getSizeVariableSelection().setSelected(locateVariable(variableIndex, variableName));
                        } else if (child.getLocalName().equals("Height")) {
                            final int variableIndex = convertIndex(child.getAttributeValue("variableIndex"));
                            String variableName = child.getAttributeValue("variableName");
                            getSettings().getHeightVariableSelection().setSelected(locateVariable(variableIndex, variableName));
                        } else if (child.getLocalName().equals("Color")) {
                            final int variableIndex = convertIndex(child.getAttributeValue("variableIndex"));
                            String variableName = child.getAttributeValue("variableName");
                            getSettings().getColorVariableSelection().setSelected(locateVariable(variableIndex, variableName));
                        } else if (child.getLocalName().equals("Label")) {
                            // Works like GroupBy: the matched fields replace the whole label
                            // selection.
                            Elements children2 = child.getChildElements();
                            List labelTreeMapFields = new ArrayList();
                            for (int child2Index = 0; child2Index < children2.size(); child2Index++) {
                                Element child2 = children2.get(child2Index);
                                if (child2.getLocalName().equals("Variable")) {
                                    final TreeMapField treeMapField = locateVariable(convertIndex(child2.getAttributeValue("index")), child2.getAttributeValue("name"));
                                    if (treeMapField.isValid()) {
                                        labelTreeMapFields.add(treeMapField);
                                    }
                                }
                            }
                            getSettings().getLabelVariablesSelection().setSelectedElements(labelTreeMapFields);
                        } else if (child.getLocalName().equals("Background")) {
                            final int variableIndex = convertIndex(child.getAttributeValue("variableIndex"));
                            String variableName = child.getAttributeValue("variableName");
                            getSettings().getBackgroundVariableSelection().setSelected(locateVariable(variableIndex, variableName));
                        } else if (child.getLocalName().equals("Colormap")) {
                            String colormapName = child.getAttributeValue("name");
                            TreeMapField colorTreeMapField = getSettings().getColorTreeMapField();
                            if (colorTreeMapField.isValid()) {
                                getPredefinedColorMap(getSettings().getColorTreeMapField().getIndex()).setPalette(SwingPaletteFactory.getInstance().get(colormapName).getPalette());
                            }
                        }
                    }
                }
                if (element.getLocalName().equals("Layout")) {
                    Elements children = element.getChildElements();
                    for (int childIndex = 0; childIndex < children.size(); childIndex++) {
                        Element child = children.get(childIndex);
                        // Algorithm, Aggregation, Scale, Nesting, Ordering and the labeling
                        // attributes change the default field settings; Depth and Rendering are
                        // set on the settings object itself.
                        if (child.getLocalName().equals("Algorithm")) {
                            String algoName = child.getAttributeValue("name");
                            getSettings().getDefaultFieldSettings().setAlgorithm(AlgorithmFactory.getInstance().get(algoName));
                        } else if (child.getLocalName().equals("Aggregation")) {
                            String aggregationName = child.getAttributeValue("name");
                            getSettings().getDefaultFieldSettings().setAggregation(MAggregationFactory.getInstance().get(aggregationName));
                        } else if (child.getLocalName().equals("Scale")) {
                            String scaleName = child.getAttributeValue("name");
                            getSettings().getDefaultFieldSettings().setScale(ScaleFactory.getInstance().get(scaleName));
                        } else if (child.getLocalName().equals("Nesting")) {
                            String algoName = child.getAttributeValue("name");
                            getSettings().getDefaultFieldSettings().setNesting(NestingFactory.getInstance().get(algoName));
                        } else if (child.getLocalName().equals("Ordering")) {
                            String orderingName = child.getAttributeValue("name");
                            getSettings().getDefaultFieldSettings().setOrdering(OrderingFactory.getInstance().get(orderingName));
                        } else if (child.getLocalName().equals("Depth")) {
                            String depthName = child.getAttributeValue("name");
                            getSettings().setDepth(DepthFactory.getInstance().get(depthName));
                        } else if (child.getLocalName().equals("Labeling")) {
                            String labelingName = child.getAttributeValue("name");
                            getSettings().getDefaultFieldSettings().getLabelingSelection().setSelected(LabelingFactory.getInstance().get(labelingName));

                            // FontUtil falls back to the default labeling font passed here; the
                            // header font below does the same with the default header font.
                            String labelingFontAttrValue = child.getAttributeValue("labelingFont");
                            if (labelingFontAttrValue != null) {
                                Font font = FontUtil.fontFromString(labelingFontAttrValue, DefaultTreeMapFieldSettings.getDefaultLabelingFont());
                                getSettings().getDefaultFieldSettings().setLabelingFont(font);
                            }

                            // Colors are stored as HTML-style strings, the same kind of string
                            // that save writes through ColorHelper.getHTMLColor for the tree plot.
                            String labelingForeground = child.getAttributeValue("labelingForegroundColor");
                            if (labelingForeground != null) {
                                getSettings().getDefaultFieldSettings().setLabelingForeground(ColorHelper.parseHTMLColor(labelingForeground));
                            }

                            String labelingBackground = child.getAttributeValue("labelingBackgroundColor");
                            if (labelingBackground != null) {
                                getSettings().getDefaultFieldSettings().setLabelingEffectColor(ColorHelper.parseHTMLColor(labelingBackground));
                            }

                            String headerFontAttrValue = child.getAttributeValue("headerFont");
                            if (headerFontAttrValue != null) {
                                Font font = FontUtil.fontFromString(headerFontAttrValue, DefaultTreeMapFieldSettings.getDefaultHeaderFont());
                                getSettings().getDefaultFieldSettings().setHeaderFont(font);
                            }

                            String headerForeground = child.getAttributeValue("headerForegroundColor");
                            if (headerForeground != null) {
                                getSettings().getDefaultFieldSettings().setHeaderForeground(ColorHelper.parseHTMLColor(headerForeground));
                            }

                            String headerBackground = child.getAttributeValue("headerBackgroundColor");
                            if (headerBackground != null) {
                                getSettings().getDefaultFieldSettings().setHeaderBackground(ColorHelper.parseHTMLColor(headerBackground));
                            }
                        } else if (child.getLocalName().equals("Rendering")) {
                            String algoName = child.getAttributeValue("name");
                            getSettings().setRendering(RenderingFactory.getInstance().get(algoName));

                            // Only the start of the maximum-height interval is restored from this
                            // attribute.
                            String maximumHeight = child.getAttributeValue("maximumHeight");
                            if (maximumHeight != null) {
                                getSettings().getMaximumHeightInterval().setStart(Double.parseDouble(maximumHeight));
                            }

                            String lightSourceHeight = child.getAttributeValue("lightSourceHeight");
                            if (lightSourceHeight != null) {
                                getSettings().setLightSourceHeight(Double.parseDouble(lightSourceHeight));
                            }

                            String lightSourceAmbient = child.getAttributeValue("lightSourceAmbient");
                            if (lightSourceAmbient != null) {
                                getSettings().setLightSourceAmbient(Double.parseDouble(lightSourceAmbient));
                            }

                            String lightSourceX = child.getAttributeValue("lightSourceX");
                            if (lightSourceX != null) {
                                getSettings().setLightSourceX(Double.parseDouble(lightSourceX));
                            }

                            String lightSourceY = child.getAttributeValue("lightSourceY");
                            if (lightSourceY != null) {
                                getSettings().setLightSourceY(Double.parseDouble(lightSourceY));
                            }

                            String lightSourceZ = child.getAttributeValue("lightSourceZ");
                            if (lightSourceZ != null) {
                                getSettings().setLightSourceZ(Double.parseDouble(lightSourceZ));
                            }

                            String borderColorAttr = child.getAttributeValue("borderColor");
                            if (borderColorAttr != null) {
                                getSettings().getDefaultFieldSettings().setBorderColor(ColorHelper.parseHTMLColor(borderColorAttr));
                            }

                            String borderThicknessAttr = child.getAttributeValue("borderThickness");
                            if (borderThicknessAttr != null) {
                                getSettings().getDefaultFieldSettings().setBorderThickness(Double.parseDouble(borderThicknessAttr));
                            }
                        }
                    }
                }
                // A missing or non-numeric xIndex or yIndex throws NumberFormatException from
                // Integer.valueOf. That exception is caught here, so the axis and plot attributes
                // are skipped and the remaining sections still load.
                if (element.getLocalName().equals("TreePlot")) {
                    try {
                        TreeMapField xVariable;
                        TreeMapField yVariable;
                        int xIndex = Integer.valueOf(element.getAttributeValue("xIndex"));
                        int yIndex = Integer.valueOf(element.getAttributeValue("yIndex"));
                        String xName = element.getAttributeValue("xName");
                        String yName = element.getAttributeValue("yName");
                        // A negative index gives a NoTreeMapField, which is then what gets
                        // selected on that axis.
                        xVariable = getTreeMapField(xIndex);
                        yVariable = getTreeMapField(yIndex);
                        treePlotModel.getXVariable().setSelected(xVariable);
                        treePlotModel.getYVariable().setSelected(yVariable);

                        String background = element.getAttributeValue("background");
                        if (background != null) {
                            getTreePlotModel().getSettings().setBackground(ColorHelper.parseHTMLColor(background));
                        }
                        String gridColor = element.getAttributeValue("gridColor");
                        if (gridColor != null) {
                            getTreePlotModel().getSettings().setGridColor(com.daltevex.helper.ColorHelper.parseHTMLColor(gridColor));
                        }
                        String gridThickness = element.getAttributeValue("gridThickness");
                        if (gridThickness != null) {
                            getTreePlotModel().getSettings().setGridThickness(Double.parseDouble(gridThickness));
                        }
                        String groupBy = element.getAttributeValue("groupBy");
                        if (groupBy != null) {
                            getTreePlotModel().getSettings().setGroupBy(Boolean.parseBoolean(groupBy));
                        }
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        // A GroupBy element sets the grouping but never schedules the update itself, so the
        // regroup is skipped only when the file provided one.
        if (updateGroupBy)
            scheduleUpdateGroupBy();
    }

    // Writes this model's state under root. The original data source adds its own content to the
    // same root first, then the Variables element, the settings and the TreePlot element follow.
    public void save(File file, Element root) {
        if (dataSource != null) {
            dataSource.getOriginalDataSource().save(file, root);
        }

        Element variables = new Element("Variables");
        // One Variable element is written per table column in index order, whether or not the
        // column is used anywhere.
        for (int i = 0; i < getTableModel().getColumnCount(); i++) {
            Element var = new Element("Variable");
            // Both index and name are written so that locateVariable can still find the column by
            // name if columns move.
            var.addAttribute(new Attribute("index", Integer.toString(i)));
            var.addAttribute(new Attribute("name", getTableModel().getColumnName(i)));
            final String formatPattern = getFormatPattern(i);
            if (formatPattern != null) {
                var.addAttribute(new Attribute("pattern", formatPattern));
            }

            final TreeMapField treeMapField = getTreeMapField(i);
            final Aggregation aggregation = getSettings().getFieldSettings(getTreeMapField(i)).getAggregation();
            // The aggregation is compared to the default by reference and written only when they
            // differ. load then leaves fields without the attribute on the default.
            if (aggregation != null && aggregation != getSettings().getDefaultFieldSettings().getAggregation()) {
                var.addAttribute(new Attribute("aggregation", aggregation.toString()));
            }

            // showPopup and showLabel are written for every column, even when they hold their
            // default values.
            var.addAttribute(new Attribute("showPopup", Boolean.toString(getSettings().getShowPopup(treeMapField))));
            var.addAttribute(new Attribute("showLabel", Boolean.toString(getSettings().getFieldSettings(getTreeMapField(i)).getShowLabel())));

            // colorMin and colorMax are written only for fields passing TypeUtils.e, and load needs both
            // of them to restore the interval.
            if (TypeUtils.isNumericType(getTreeMapField(i).getType())) {
                // Calling getPredefinedColorMap here creates the continuous map if it does not
                // exist yet. Its start and end become colorMin and colorMax, which load turns back
                // into start plus width.
                final MutableColorMap colorMap = getPredefinedColorMap(getTreeMapField(i).getIndex());
                final MutableInterval interval = colorMap.getInterval();
                var.addAttribute(new Attribute("colorMin", Double.toString(interval.getStart())));
                var.addAttribute(new Attribute("colorMax", Double.toString(interval.getEnd())));
            }

            variables.appendChild(var);
        }

        root.appendChild(variables);
        // The settings add their own elements to root between Variables and TreePlot.
        getSettings().save(root);
        // Any failure here, such as an axis with no selected variable, is printed and the TreePlot
        // element is left out. appendChild is the last step, so a half-built element is never
        // added.
        try {
            Element treePlotElement = new Element("TreePlot");
            TreeMapField xVariable = getTreePlotModel().getXVariable().getSelected();
            TreeMapField yVariable = getTreePlotModel().getYVariable().getSelected();
            int xIndex = xVariable.getIndex();
            int yIndex = yVariable.getIndex();
            treePlotElement.addAttribute(new Attribute("xIndex", Integer.toString(xIndex)));
            treePlotElement.addAttribute(new Attribute("yIndex", Integer.toString(yIndex)));
            treePlotElement.addAttribute(new Attribute("xName", getTableModel().getColumnName(xIndex)));
            treePlotElement.addAttribute(new Attribute("yName", getTableModel().getColumnName(yIndex)));
            treePlotElement.addAttribute(new Attribute("background", com.daltevex.helper.ColorHelper.getHTMLColor(getTreePlotModel().getSettings().getBackground())));
            treePlotElement.addAttribute(new Attribute("gridColor", com.daltevex.helper.ColorHelper.getHTMLColor(getTreePlotModel().getSettings().getGridColor())));
            treePlotElement.addAttribute(new Attribute("gridThickness", Double.toString(getTreePlotModel().getSettings().getGridThickness())));
            treePlotElement.addAttribute(new Attribute("groupBy", Boolean.toString(getTreePlotModel().getSettings().getGroupBy())));
            root.appendChild(treePlotElement);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    // Each non-null name selects the first column whose TreeMapField name equals it exactly
    // (case-sensitive). A name with no match leaves that role's selection as it was. Group-by and
    // label get a single selection each.
    public void setVariables(String groupByName, String labelName, String backgroundName, String colorName, String sizeName, String heightName) {
        if (groupByName != null) {
            for (int i = 0; i < getTableModel().getColumnCount(); i++) {
                TreeMapField tf = getTreeMapField(i);
                if (tf.getName() != null && tf.getName().equals(groupByName)) {
                    getSettings().getGroupByVariablesSelection().setSelected(tf);
                    break;
                }
            }
        }

        if (labelName != null) {
            for (int i = 0; i < getTableModel().getColumnCount(); i++) {
                TreeMapField tf = getTreeMapField(i);
                if (tf.getName() != null && tf.getName().equals(labelName)) {
                    getSettings().getLabelVariablesSelection().setSelected(tf);
                    break;
                }
            }
        }

        if (backgroundName != null) {
            for (int i = 0; i < getTableModel().getColumnCount(); i++) {
                TreeMapField tf = getTreeMapField(i);
                if (tf.getName() != null && tf.getName().equals(backgroundName)) {
                    getSettings().getBackgroundVariableSelection().setSelected(tf);
                    break;
                }
            }
        }

        if (colorName != null) {
            for (int i = 0; i < getTableModel().getColumnCount(); i++) {
                TreeMapField tf = getTreeMapField(i);
                if (tf.getName() != null && tf.getName().equals(colorName)) {
                    getSettings().getColorVariableSelection().setSelected(tf);
                    break;
                }
            }
        }

        if (sizeName != null) {
            for (int i = 0; i < getTableModel().getColumnCount(); i++) {
                TreeMapField tf = getTreeMapField(i);
                if (tf.getName() != null && tf.getName().equals(sizeName)) {
                    getSettings().getSizeVariableSelection().setSelected(tf);
                    break;
                }
            }
        }

        if (sizeName != null) {
            for (int i = 0; i < getTableModel().getColumnCount(); i++) {
                TreeMapField tf = getTreeMapField(i);
                if (tf.getName() != null && tf.getName().equals(sizeName)) {
                    getSettings().getSizeVariableSelection().setSelected(tf);
                    break;
                }
            }
        }

        if (sizeName != null) {
            for (int i = 0; i < getTableModel().getColumnCount(); i++) {
                TreeMapField tf = getTreeMapField(i);
                if (tf.getName() != null && tf.getName().equals(sizeName)) {
                    getSettings().getSizeVariableSelection().setSelected(tf);
                    break;
                }
            }
        }

        if (sizeName != null) {
            for (int i = 0; i < getTableModel().getColumnCount(); i++) {
                TreeMapField tf = getTreeMapField(i);
                if (tf.getName() != null && tf.getName().equals(sizeName)) {
                    getSettings().getSizeVariableSelection().setSelected(tf);
                    break;
                }
            }
        }

        // Same lookup for the height role. Fields with a null name are skipped, because the check
        // calls getName() before equals.
        if (heightName != null) {
            for (int i = 0; i < getTableModel().getColumnCount(); i++) {
                TreeMapField tf = getTreeMapField(i);
                if (tf.getName() != null && tf.getName().equals(heightName)) {
                    getSettings().getHeightVariableSelection().setSelected(tf);
                    break;
                }
            }
        }
    }

    // Finds a column from a saved index and name. An index out of range, including -1 from
    // convertIndex, makes the search go by name only: exact match first, then ignoring case, and a
    // NoTreeMapField if neither finds it. When the index is in range, the name still takes
    // priority when it disagrees.
    protected TreeMapField locateVariable(int index, String name) {
        if (index < 0 || index >= getTableModel().getColumnCount()) {
            if (name != null) {
                for (int i = 0; i < getTableModel().getColumnCount(); i++) {
                    if (name.equals(getTableModel().getColumnName(i))) {
                        return getTreeMapField(i);
                    }
                }

                for (int i = 0; i < getTableModel().getColumnCount(); i++) {
                    if (name.equalsIgnoreCase(getTableModel().getColumnName(i))) {
                        return getTreeMapField(i);
                    }
                }
            }
            return new NoTreeMapField();
        } else {
            // Example: columns [Region, Sales], index 1 and name "region". Column 1's name
            // differs, the exact search finds nothing, and the case-insensitive search returns
            // column 0.
            if (name != null && name.equals(getTableModel().getColumnName(index))) {
                return getTreeMapField(index);
            } else {
                if (name != null) {
                    for (int i = 0; i < getTableModel().getColumnCount(); i++) {
                        if (name.equals(getTableModel().getColumnName(i)))
                            return getTreeMapField(i);
                    }
                    for (int i = 0; i < getTableModel().getColumnCount(); i++) {
                        if (name.equalsIgnoreCase(getTableModel().getColumnName(i)))
                            return getTreeMapField(i);
                    }
                }
                // The saved index is used only when the name is null or matches no column at all.
                return getTreeMapField(index);
            }
        }
    }

    // A missing attribute gives -1, which locateVariable treats as "out of range, search by name".
    // Text that is not a number throws NumberFormatException.
    protected int convertIndex(String val) {
        if (val != null) {
            return Integer.parseInt(val);
        } else {
            return -1;
        }
    }

    // Loads a fresh table from the original data source and re-applies the stored treemap
    // document. dataSource must not be null. I/O and SQL failures go to ExceptionHandler; if the
    // load throws, the current table stays in place.
    public void reload(Component component) {
        try {
            // setTableModel already fires a change and schedules a regroup; both happen again
            // below, once the statistics and document settings have been refreshed.
            setTableModel(dataSource.getOriginalDataSource().load(component));
            tableStatistics = new TableStatistics(_tableModel);
            if (dataSource.getDocument(ApplicationModelFactory.TREEMAP_V3) != null) {
                load(dataSource.getDocument(ApplicationModelFactory.TREEMAP_V3).getRootElement());
            }
            fireTableModelChanged();
            scheduleUpdateGroupBy();
        } catch (IOException ioe) {
            ExceptionHandler.getInstance().handle(ioe);
        } catch (SQLException sqlEx) {
            ExceptionHandler.getInstance().handle(sqlEx);
        }
    }

    // Fields are created lazily and cached, so repeated calls for one index return one instance.
    // Any negative index returns a new NoTreeMapField on every call, and that result is never
    // cached.
    public TreeMapField getTreeMapField(int i) {
        if (i >= 0) {
            if (treeMapFields.containsKey(i)) {
                return (TreeMapField) treeMapFields.get(i);
            } else {
                TreeMapField variable = createTreeMapField(i);
                treeMapFields.put(i, variable);
                return variable;
            }
        } else {
            return new NoTreeMapField();
        }
    }

    // Returns the first column whose name is exactly equal, or null when none matches, including
    // when name is null. This differs from the int overload, which returns a NoTreeMapField.
    public TreeMapField getTreeMapField(String name) {
        for (int i = 0; i < _tableModel.getColumnCount(); i++) {
            if (_tableModel.getColumnName(i).equals(name))
                return getTreeMapField(i);
        }
        return null;
    }

    public TableModel getTableModel() {
        return _tableModel;
    }

    public int getColumnCount() {
        return _tableModel.getColumnCount();
    }

    public String getColumnName(int i) {
        return _tableModel.getColumnName(i);
    }

    public Class getColumnClass(int i) {
        return _tableModel.getColumnClass(i);
    }

    // Returns null for a null or invalid field. Otherwise the column maximum is computed once
    // through TableHelper and cached until the next table change or setTableModel.
    public Double getNumericMax(TreeMapField treeMapField) {
        if (treeMapField != null && treeMapField.isValid()) {
            if (!numericMaxCache.containsKey(treeMapField)) {
                final Number max = TableHelper.getColumnStatistics(_tableModel, treeMapField.getIndex()).getMax();
                if (max != null) {
                    // The Number is stored as a Double. Example: an Integer column with a maximum
                    // of 42 caches 42.0, and a column with no numeric values caches null.
                    numericMaxCache.put(treeMapField, max.doubleValue());
                } else {
                    numericMaxCache.put(treeMapField, null);
                }
            }
            return (Double) numericMaxCache.get(treeMapField);
        } else {
            return null;
        }
    }

    public Double getNumericMin(TreeMapField treeMapField) {
        if (treeMapField != null && treeMapField.isValid()) {
            if (!numericMinCache.containsKey(treeMapField)) {
                final Number min = TableHelper.getColumnStatistics(_tableModel, treeMapField.getIndex()).getMin();
                if (min != null) {
                    numericMinCache.put(treeMapField, min.doubleValue());
                } else {
                    numericMinCache.put(treeMapField, null);
                }
            }
            return (Double) numericMinCache.get(treeMapField);
        } else return null;
    }

    // Replaces the cached maximum with a caller's value and schedules a relayout. The next table
    // event clears the cache, so the value is then computed from the data again.
    public void setNumericMax(TreeMapField treeMapField, double numericMax) {
        numericMaxCache.put(treeMapField, numericMax);
        scheduleUpdateLayout();
    }

    public void setNumericMin(TreeMapField treeMapField, double numericMin) {
        numericMinCache.put(treeMapField, numericMin);
        scheduleUpdateLayout();
    }

    // Fields passing TypeUtils.e or TypeUtils.f get the continuous predefined map, and all other fields get the
    // qualitative one.
    public MutableColorMap createDefaultColorMap(TreeMapField treeMapField) {
        // The map returned is the cached instance from getPredefinedColorMap or
        // getCategoricalColorMap, so any change made to it shows up in later calls for that
        // column.
        if (TypeUtils.isNumericType(treeMapField.getType()) || TypeUtils.isTemporalType(treeMapField.getType())) {
            return getPredefinedColorMap(treeMapField.getIndex());
        } else {
            return getCategoricalColorMap(treeMapField.getIndex());
        }
    }

    // Only MyDecimalFormat and MyDateFormat expose a pattern. Any other format, or no format at
    // all, gives null, and save then writes no pattern attribute.
    public String getFormatPattern(int i) {
        final Format format = getSettings().getFieldSettings(getTreeMapField(i)).getFormat();
        if (format != null) {
            if (format instanceof MyDecimalFormat) {
                return ((MyDecimalFormat) format).getPattern();
            } else if (format instanceof MyDateFormat) {
                return ((MyDateFormat) format).getPattern();
            } else {
                return null;
            }
        } else {
            return null;
        }
    }

    // For a field passing neither TypeUtils.e nor TypeUtils.f, the pattern is ignored.
    public void setFormatPattern(int i, String pattern) {
        // The numeric check runs first, so a type that passes both checks gets a MyDecimalFormat.
        final TreeMapField field = getTreeMapField(i);
        if (TypeUtils.isNumericType(field.getType())) {
            getSettings().getFieldSettings(field).setFormat(new MyDecimalFormat(pattern));
        } else if (TypeUtils.isTemporalType(field.getType())) {
            getSettings().getFieldSettings(field).setFormat(new MyDateFormat(pattern));
        }
    }

    // Each typed overload below casts to AbstractMTreeMapNode and lands here, so passing any other
    // node type throws ClassCastException.
    public double getSumSize(AbstractMTreeMapNode node) {
        return super.getSumSize(node);
    }

    @Override
    public double getSumSize(MutableTreeMapNode node) {
        return getSumSize((AbstractMTreeMapNode) node);
    }

    @Override
    public double getSumSize(Object node) {
        return getSumSize((AbstractMTreeMapNode) node);
    }

    // Returns the field of the first column whose class is a JTS Geometry or a subclass of it, or
    // null when no column qualifies.
    public TreeMapField getGeometry() {
        TreeMapField geometry = null;
        for (int i = 0; i < getColumnCount(); i++) {
            if (Geometry.class.isAssignableFrom(getColumnClass(i))) {
                geometry = getTreeMapField(i);
                break;
            }
        }
        return geometry;
    }
}
