/*
 * Loads and saves a treemap configuration as XOM elements, layered over a table model that can
 * gain expression-based calculated columns. The constructor and reload wrap the raw table in a
 * DefaultCalculatedTableModel, so load can append expression columns to it and
 * getCalculatedTableModel can cast back to it. load walks the known child sections of a TreeMap
 * root and pushes values into the inherited settings, color maps and tree-plot model;
 * applyFieldSettings and loadColormap do the per-variable work. save writes the same sections in
 * the form load reads back. For instance, a dimension is written as "800; 600" and parsed again by
 * splitting on ';' or ','.
 */
package com.daltevex.application.treemap.v3.model;

import com.jidesoft.grid.CalculatedColumn;
import com.jidesoft.grid.ExpressionCalculatedColumn;
import com.jidesoft.utils.TypeUtils;
import com.daltevex.application.ApplicationModelFactory;
import com.daltevex.application.SimpleVersionModel;
import com.daltevex.application.VersionModel;
import com.daltevex.colormap.ColorMap;
import com.daltevex.colormap.MutableColorMap;
import com.daltevex.data.source.DataSource;
import com.daltevex.data.table.TableStatistics;
import com.daltevex.interval.MutableInterval;
import com.daltevex.palette.FixedPalette;
import com.daltevex.palette.PaletteFactory;
import com.daltevex.palette.swing.SwingPaletteFactory;
import com.daltevex.treemap.Aggregation;
import com.daltevex.helper.ColorHelper;
import com.daltevex.treemap.DefaultTreeMapFieldSettings;
import com.daltevex.treemap.DepthFactory;
import com.daltevex.treemap.EnhancedJLabel;
import com.daltevex.treemap.LabelingFactory;
import com.daltevex.treemap.NestingFactory;
import com.daltevex.treemap.Ordering;
import com.daltevex.treemap.OrderingFactory;
import com.daltevex.treemap.RenderingFactory;
import com.daltevex.treemap.ScaleFactory;
import com.daltevex.treemap.TreeMapField;
import com.daltevex.treemap.TreeMapFieldSettings;
import com.daltevex.treemap.TreeMapSettings;
import com.daltevex.treemap.TreeMapView;
import com.daltevex.treemap.v3.model.DefaultMTreeMapModel;
import com.daltevex.treemap.v3.settings.aggregation.MAggregationFactory;
import com.daltevex.treemap.v3.settings.algorithm.MAlgorithmFactory;
import com.daltevex.util.font.FontUtil;
import com.daltevex.util.error.ExceptionHandler;
import com.daltevex.util.swing.colormap.ColorMapXml;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.io.File;
import java.io.IOException;
import java.sql.SQLException;
import java.text.Format;
import java.util.ArrayList;
import java.util.List;

import javax.swing.table.TableModel;

import nu.xom.Attribute;
import nu.xom.Element;
import nu.xom.Elements;

/**
 * Treemap model for 3.x versions of Treemap Application.
 *
 */
public class DefaultCalculatedMTreeMapModel extends DefaultMTreeMapModel implements CalculatedMTreeMapModel {
    
    /**
     * Raw table as delivered by the data source before calculated columns are layered on; reload
     * replaces it together with the wrapping calculated model.
     */
    private TableModel originalTableModel;

    /**
     * Boxed so the constructor can tell "never set" (null) from false. isLogoVisible and save
     * unbox it, so it must be non-null once construction finishes.
     */
    private Boolean logoVisible;
    /**
     * Null means no divider size was loaded or set, and save then omits the Divider element
     * entirely.
     */
    private Integer dividerSize;

    /**
     * Only a root named "TreeMap" is read; any other root leaves the settings untouched but still
     * schedules a group-by update. Child sections are handled in document order. A parse failure
     * that escapes a section's own handling goes to the ExceptionHandler and ends loading at that
     * point, keeping the values already applied. The group-by update runs afterwards unless a
     * GroupBy element was reached.
     */
    @Override
    public void load(Element element) {
        // Set to false once a GroupBy element has been applied, so loading an explicit grouping
        // suppresses the automatic update at the end of the method.
        boolean updateGroupBy = true;

        try {
            if (element.getLocalName().equals("TreeMap")) {
                VersionModel version;
                Attribute versionAttribute = element.getAttribute("version");
                if (versionAttribute != null) {
                    version = new SimpleVersionModel(versionAttribute.getValue());
                } else {
                    version = new SimpleVersionModel(1,0,0,0);
                }

                Elements childElements = element.getChildElements();
                for (int i = 0; i < childElements.size(); i++) {
                    Element node = childElements.get(i);

                    if (node.getLocalName().equals("Options")) {
                        Elements optionNodes = node.getChildElements();
                        for (int j = 0; j < optionNodes.size(); j++) {
                            Element optionNode = optionNodes.get(j);
                            if (optionNode.getLocalName().equals("Logo")) {
                                Attribute visibleAttribute = optionNode.getAttribute("visible");
                                if (visibleAttribute != null) {
                                    // Boolean.valueOf yields true only for "true" in any letter
                                    // case, so any other text hides the logo instead of failing.
                                    setLogoVisible(Boolean.valueOf(visibleAttribute.getValue()));
                                }
                            } else if (optionNode.getLocalName().equals("Divider")) {
                                Attribute sizeAttribute = optionNode.getAttribute("size");
                                if (sizeAttribute != null) {
                                    // A non-numeric size throws NumberFormatException here. The
                                    // outer catch handles it, so every later section of the file
                                    // is skipped as well.
                                    setDividerSize(Integer.valueOf(sizeAttribute.getValue()));
                                }
                            }
                        }
                    }

                    if (node.getLocalName().equals("Settings")) {
                        String value;

                        // Each Settings attribute is optional; a missing attribute leaves the
                        // current value as it is.
                        value = node.getAttributeValue("depth");
                        if (value != null) {
                            getSettings().setDepth(DepthFactory.getInstance().get(value));
                        }

                        value = node.getAttributeValue("rendering");
                        if (value != null) {
                            getSettings().setRendering(RenderingFactory.getInstance().get(value));
                        }

                        value = node.getAttributeValue("background");
                        if (value != null) {
                            getSettings().setBackground(ColorHelper.parseHTMLColor(value));
                        }

                        value = node.getAttributeValue("tooltipBackground");
                        if (value != null) {
                            getSettings().setTooltipBackground(ColorHelper.parseHTMLColor(value));
                        }

                        value = node.getAttributeValue("probingColor");
                        if (value != null) {
                            getSettings().setProbingColor(ColorHelper.parseHTMLColor(value));
                        }

                        value = node.getAttributeValue("selectionColor");
                        if (value != null) {
                            getSettings().setSelectionColor(ColorHelper.parseHTMLColor(value));
                        }

                        value = node.getAttributeValue("hideSearchResults");
                        if (value != null) {
                            getSettings().setHideSearchResults(Boolean.parseBoolean(value));
                        }

                        value = node.getAttributeValue("hideFilterResults");
                        if (value != null) {
                            getSettings().setHideFilterResults(Boolean.parseBoolean(value));
                        }

                        value = node.getAttributeValue("dimensionFixed");
                        if (value != null) {
                            getSettings().setDimensionFixed(Boolean.parseBoolean(value));
                        }

                        value = node.getAttributeValue("dimension");
                        // The dimension is applied only while dimensionFixed is true, so a stored
                        // dimension is ignored for a file that marks it as not fixed.
                        if (value != null && getSettings().getDimensionFixed()) {
                            // Accepts either separator. The saved form "800; 600" splits into
                            // "800" and " 600", and trimming gives width 800 and height 600. A
                            // value with only one number throws NoSuchElementException, which the
                            // outer catch handles.
                            java.util.StringTokenizer st = new java.util.StringTokenizer(value, ";,");
                            int width = Integer.parseInt(st.nextToken().trim());
                            int height = Integer.parseInt(st.nextToken().trim());
                            getSettings().setDimension(new Dimension(width, height));
                        }

                        value = node.getAttributeValue("progressive");
                        if (value != null) {
                            // valueOf needs the exact enum constant name; an unknown name throws
                            // IllegalArgumentException and ends the load through the outer catch.
                            getSettings().setProgressive(TreeMapView.Progressive.valueOf(value));
                        }

                        value = node.getAttributeValue("maximumHeight");
                        if (value != null) {
                            // This is the only Settings attribute with its own catch, so a bad
                            // maximumHeight is printed and skipped while loading continues.
                            try {
                                getSettings().setMaximumHeight(Double.parseDouble(value));
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    if (node.getLocalName().equals("Variables")) {
                        Elements childNodes = node.getChildElements();
                        for (int j = 0; j < childNodes.size(); j++) {
                            Element variableNode = childNodes.get(j);
                            if (variableNode.getLocalName().equals("Default")) {
                                // The Default element carries the defaults every field inherits.
                                // Index -1 tells applyFieldSettings that no column exists, which
                                // skips its colormap selection.
                                applyFieldSettings(version, -1, variableNode, getSettings().getDefaultFieldSettings());
                            } else if (variableNode.getLocalName().equals("Variable")) {
                                String value;
                                String name = variableNode.getAttributeValue("name");
                                // The column is looked up from the stored index and name together.
                                // convertIndex turns the attribute text into an int, and the
                                // result can be an invalid field when no column matches.
                                TreeMapField variable = locateVariable(convertIndex(variableNode.getAttributeValue("index")), name);
                                int index = variable.isValid() ? variable.getIndex() : -1;

                                // A variable with no matching column can only be rebuilt from an
                                // expression. Without one it is reported on stderr and skipped, so
                                // none of its attributes are applied.
                                if (index < 0 && variableNode.getAttributeValue("expression") == null) {
                                    System.err.println("Could not find variable " + name);
                                    continue;
                                }

                                value = variableNode.getAttributeValue("expression");
                                // An expression column is added only when no column already
                                // matches, so reloading into a model that already holds the
                                // calculated column does not add it twice.
                                if (value != null && !locateVariable(index, name).isValid()) {
                                    getCalculatedTableModel().addColumn(new MExpressionCalculatedColumn(getTableModel(), name, value));

                                    // The lookup is repeated because the new column has just
                                    // received its index in the calculated model. The index
                                    // computed before the add was -1.
                                    index = locateVariable(convertIndex(variableNode.getAttributeValue("index")), name).getIndex();
                                }

                                value = variableNode.getAttributeValue("pattern");
                                if (value != null) {
                                    setFormatPattern(index, value);
                                }

                                value = variableNode.getAttributeValue("aggregation");
                                if (value != null) {
                                    // Field settings are fetched by TreeMapField, so index must
                                    // point at a real column by now, either an existing one or the
                                    // column just added.
                                    getSettings().getFieldSettings(getTreeMapField(index)).setAggregation(MAggregationFactory.getInstance().find(value));
                                }

                                // Only files older than major version 3 carry showPopup here; for
                                // newer files this attribute is not read.
                                if (version.getMajor() < 3) {
                                    value = variableNode.getAttributeValue("showPopup");
                                    if (value != null) {
                                        getSettings().setShowPopup(getTreeMapField(index), Boolean.parseBoolean(value));
                                    }
                                }

                                value = variableNode.getAttributeValue("showLabel");
                                if (value != null) {
                                    getSettings().getFieldSettings(getTreeMapField(index)).setShowLabel(Boolean.parseBoolean(value));
                                }

                                String sColormin = variableNode.getAttributeValue("colorMin");
                                String sColormax = variableNode.getAttributeValue("colorMax");
                                // Both bounds are needed. The interval gets a start and a length
                                // rather than an end: colorMin=10 and colorMax=50 give
                                // setValue(10, 40). Equal or reversed bounds give a length of 0 or
                                // less and are ignored.
                                if (sColormin != null && sColormax != null) {
                                    double colormin = Double.parseDouble(sColormin);
                                    double colormax = Double.parseDouble(sColormax);
                                    double colormag = colormax - colormin;
                                    if (colormag > 0) {
                                        MutableColorMap colorMap = getPredefinedColorMap(index);
                                        if (colorMap != null) {
                                            final MutableInterval interval = colorMap.getInterval();
                                            if (interval != null) {
                                                interval.setValue(colormin, colormag);
                                            }
                                        }
                                    }
                                }

                                // Load all aspects of the field
                                applyFieldSettings(version, index, variableNode, getSettings().getFieldSettings(getTreeMapField(index)));
                            }
                        }
                    }

                    if (node.getLocalName().equals("Configuration")) {
                        Elements configurationNodes = node.getChildElements();
                        for (int j = 0; j < configurationNodes.size(); j++) {
                            Element configurationNode = configurationNodes.get(j);
                            if (configurationNode.getLocalName().equals("GroupBy")) {
                                Elements variableNodes = configurationNode.getChildElements();
                                // Only fields that resolve to valid columns are kept. An empty
                                // list still replaces the current grouping and still suppresses
                                // the automatic group-by update.
                                List<TreeMapField> selectedVariables =new ArrayList<>();
                                for (int k = 0; k < variableNodes.size(); k++) {
                                    Element variableNode = variableNodes.get(k);
                                    if (variableNode.getLocalName().equals("Variable")) {
                                        TreeMapField field = locateVariable(convertIndex(variableNode.getAttributeValue("index")), variableNode.getAttributeValue("name"));
                                        if (field.isValid()) {
                                            selectedVariables.add(field);
                                        }
                                    }
                                }
                                getSettings().getGroupByVariablesSelection().setSelectedElements(selectedVariables);
                                updateGroupBy = false;
                            } else if (configurationNode.getLocalName().equals("Size")) {
                                int index = convertIndex(configurationNode.getAttributeValue("variableIndex"));
                                String name = configurationNode.getAttributeValue("variableName");
                                // Size, Height and Color take the lookup result as is, so an
                                // unmatched variable sets an invalid field as the selection
                                // instead of keeping the previous one.
                                getSettings().getSizeVariableSelection().setSelected(locateVariable(index, name));
                            } else if (configurationNode.getLocalName().equals("Height")) {
                                int index = convertIndex(configurationNode.getAttributeValue("variableIndex"));
                                String name = configurationNode.getAttributeValue("variableName");
                                getSettings().getHeightVariableSelection().setSelected(locateVariable(index, name));
                            } else if (configurationNode.getLocalName().equals("Color")) {
                                int index = convertIndex(configurationNode.getAttributeValue("variableIndex"));
                                String name = configurationNode.getAttributeValue("variableName");
                                getSettings().getColorVariableSelection().setSelected(locateVariable(index, name));
                            } else if (configurationNode.getLocalName().equals("Label")) {
                                Elements variableNodes = configurationNode.getChildElements();
                                List<TreeMapField> selectedVariables = new ArrayList<>();
                                for (int k = 0; k < variableNodes.size(); k++) {
                                    Element variableNode = variableNodes.get(k);
                                    if (variableNode.getLocalName().equals("Variable")) {
                                        TreeMapField field = locateVariable(convertIndex(variableNode.getAttributeValue("index")), variableNode.getAttributeValue("name"));
                                        if (field.isValid()) {
                                            selectedVariables.add(field);
                                        }
                                    }
                                }
                                getSettings().getLabelVariablesSelection().setSelectedElements(selectedVariables);
                            } else if (configurationNode.getLocalName().equals("Tooltip")) {
                                Elements variableNodes = configurationNode.getChildElements();
                                List<TreeMapField> selectedVariables = new ArrayList<>();
                                for (int k = 0; k < variableNodes.size(); k++) {
                                    Element variableNode = variableNodes.get(k);
                                    if (variableNode.getLocalName().equals("Variable")) {
                                        TreeMapField field = locateVariable(convertIndex(variableNode.getAttributeValue("index")), variableNode.getAttributeValue("name"));
                                        if (field.isValid()) {
                                            selectedVariables.add(field);
                                        }
                                    }
                                }
                                getSettings().getTooltipVariablesSelection().setSelectedElements(selectedVariables);
                            } else if (configurationNode.getLocalName().equals("Background")) {
                                String name = configurationNode.getAttributeValue("variableName");
                                TreeMapField field = locateVariable(convertIndex(configurationNode.getAttributeValue("variableIndex")), name);
                                // In files before major version 3, a background variable becomes
                                // an extra label whose text is resized to fit the shape. Newer
                                // files keep it as a true background selection.
                                if (version.getMajor() < 3) {
                                    if (field != null && field.isValid()) {
                                        getSettings().getFieldSettings(field).setLabelingResizeTextToFitShape(true);
                                        getSettings().getLabelVariablesSelection().setSelected(field, true);
                                    }
                                } else {
                                    getSettings().getBackgroundVariableSelection().setSelected(field);
                                }
                            } else if (configurationNode.getLocalName().equals("Colormap")) {
                                String colormapName = configurationNode.getAttributeValue("name");
                                PaletteFactory.Entry entry = SwingPaletteFactory.getInstance().get(colormapName);
                                if (entry != null) {
                                    FixedPalette palette = entry.getPalette();
                                    // The palette goes to the predefined map of whichever color
                                    // field is selected at this moment. A Color element that comes
                                    // earlier in the same Configuration section therefore decides
                                    // which column it lands on.
                                    if (palette != null && getSettings().getColorTreeMapField().isValid()) {
                                        MutableColorMap colorMap = getPredefinedColorMap(getSettings().getColorTreeMapField().getIndex());
                                        if (colorMap != null) {
                                            colorMap.setPalette(palette);
                                        }
                                    }
                                } else {
                                    // An unknown palette name is reported on stderr and loading
                                    // goes on.
                                    System.err.println("Could not find palette " + colormapName);
                                }
                            }
                        }
                    }

                    if (node.getLocalName().equals("Layout")) {
                        Elements layoutNodes = node.getChildElements();
                        for (int j = 0; j < layoutNodes.size(); j++) {
                            Element layoutNode = layoutNodes.get(j);
                            String name;

                            // Layout elements write to the default field settings, or to the
                            // global depth and rendering, never to a single variable. A
                            // per-variable Variables section can still override these values.
                            if (layoutNode.getLocalName().equals("Algorithm")) {
                                name = layoutNode.getAttributeValue("name");
                                getSettings().getDefaultFieldSettings().setAlgorithm(MAlgorithmFactory.getInstance(true, true).get(name));
                            } else if (layoutNode.getLocalName().equals("Aggregation")) {
                                name = layoutNode.getAttributeValue("name");
                                getSettings().getDefaultFieldSettings().setAggregation(MAggregationFactory.getInstance().get(name));
                            } else if (layoutNode.getLocalName().equals("Scale")) {
                                name = layoutNode.getAttributeValue("name");
                                getSettings().getDefaultFieldSettings().setScale(ScaleFactory.getInstance().get(name));
                            } else if (layoutNode.getLocalName().equals("Nesting")) {
                                name = layoutNode.getAttributeValue("name");
                                getSettings().getDefaultFieldSettings().setNesting(NestingFactory.getInstance().get(name));
                            } else if (layoutNode.getLocalName().equals("Ordering")) {
                                name = layoutNode.getAttributeValue("name");
                                getSettings().getDefaultFieldSettings().setOrdering(OrderingFactory.getInstance().get(name));
                            } else if (layoutNode.getLocalName().equals("Depth")) {
                                name = layoutNode.getAttributeValue("name");
                                getSettings().setDepth(DepthFactory.getInstance().get(name));
                            } else if (layoutNode.getLocalName().equals("Labeling")) {
                                name = layoutNode.getAttributeValue("name");
                                getSettings().getDefaultFieldSettings().getLabelingSelection().setSelected(LabelingFactory.getInstance().get(name));

                                // For pre-3 files, surround labeling forces proportional nesting
                                // in the defaults. applyFieldSettings does the same for each
                                // variable and also sets the nesting amount.
                                if (version.getMajor() < 3 && getSettings().getDefaultFieldSettings().getLabeling() == LabelingFactory.SURROUND) {
                                    getSettings().getDefaultFieldSettings().getNestingSelection().setSelected(NestingFactory.PROPORTIONAL);
                                }

                                String value = layoutNode.getAttributeValue("labelingFont");
                                if (value != null) {
                                    // FontUtil falls back to the default labeling font passed in
                                    // when it cannot build a font from the text.
                                    Font font = FontUtil.fontFromString(value, DefaultTreeMapFieldSettings.getDefaultLabelingFont());
                                    getSettings().getDefaultFieldSettings().setLabelingFont(font);
                                }

                                String labelingForegroundColor = layoutNode.getAttributeValue("labelingForegroundColor");
                                if (labelingForegroundColor != null) {
                                    getSettings().getDefaultFieldSettings().setLabelingForeground(com.daltevex.helper.ColorHelper.parseHTMLColor(labelingForegroundColor));
                                }
                                String labelingBackgroundColor = layoutNode.getAttributeValue("labelingBackgroundColor");
                                if (labelingBackgroundColor != null) {
                                    getSettings().getDefaultFieldSettings().setLabelingEffectColor(com.daltevex.helper.ColorHelper.parseHTMLColor(labelingBackgroundColor));
                                }

                                value = layoutNode.getAttributeValue("headerFont");
                                if (value != null) {
                                    Font font = FontUtil.fontFromString(value, DefaultTreeMapFieldSettings.getDefaultHeaderFont());
                                    getSettings().getDefaultFieldSettings().setHeaderFont(font);
                                }

                                String headerForegroundColor = layoutNode.getAttributeValue("headerForegroundColor");
                                if (headerForegroundColor != null) {
                                    getSettings().getDefaultFieldSettings().setHeaderForeground(com.daltevex.helper.ColorHelper.parseHTMLColor(headerForegroundColor));
                                }
                                String headerBackgroundColor = layoutNode.getAttributeValue("headerBackgroundColor");
                                if (headerBackgroundColor != null) {
                                    getSettings().getDefaultFieldSettings().setHeaderBackground(com.daltevex.helper.ColorHelper.parseHTMLColor(headerBackgroundColor));
                                }
                            } else if (layoutNode.getLocalName().equals("Rendering")) {
                                name = layoutNode.getAttributeValue("name");
                                getSettings().setRendering(RenderingFactory.getInstance().get(name));

                                String value = layoutNode.getAttributeValue("maximumHeight");
                                if (value != null) {
                                    // Here maximumHeight moves only the start of the height
                                    // interval, unlike the Settings attribute of the same name,
                                    // which calls setMaximumHeight.
                                    getSettings().getMaximumHeightInterval().setStart(Double.parseDouble(value));
                                }
                                value = layoutNode.getAttributeValue("lightSourceHeight");
                                if (value != null) {
                                    getSettings().setLightSourceHeight(Double.parseDouble(value));
                                }
                                value = layoutNode.getAttributeValue("lightSourceAmbient");
                                if (value != null) {
                                    getSettings().setLightSourceAmbient(Double.parseDouble(value));
                                }
                                value = layoutNode.getAttributeValue("lightSourceX");
                                if (value != null) {
                                    getSettings().setLightSourceX(Double.parseDouble(value));
                                }
                                value = layoutNode.getAttributeValue("lightSourceY");
                                if (value != null) {
                                    getSettings().setLightSourceY(Double.parseDouble(value));
                                }
                                value = layoutNode.getAttributeValue("lightSourceZ");
                                if (value != null) {
                                    getSettings().setLightSourceZ(Double.parseDouble(value));
                                }

                                value = layoutNode.getAttributeValue("borderColor");
                                if (value != null) {
                                    // Only for pre-3 files, this exact border color value is
                                    // replaced with "#606060"; files of version 3 or later keep
                                    // whatever they store.
                                    if (version.getMajor() < 3 && value.equals("#606006")) {
                                        getSettings().getDefaultFieldSettings().setBorderColor(ColorHelper.parseHTMLColor("#606060"));
                                    } else {
                                        getSettings().getDefaultFieldSettings().setBorderColor(com.daltevex.helper.ColorHelper.parseHTMLColor(value));
                                    }
                                }
                                value = layoutNode.getAttributeValue("borderThickness");
                                if (value != null) {
                                    getSettings().getDefaultFieldSettings().setBorderThickness(Double.parseDouble(value));
                                }
                            }
                        }
                    }

                    if (node.getLocalName().equals("TreePlot")) {
                        // Tree-plot errors are caught locally, so a bad value here is printed and
                        // only the rest of the plot attributes are lost. The sections before it
                        // stay applied.
                        try {
                            int xIndex = 0;
                            int yIndex = 0;
                            String xName = null;
                            String yName = null;
                            String value;
                            String index;

                            index = node.getAttributeValue("xIndex");
                            value = node.getAttributeValue("yIndex");
                            // Both axes are set only when both indexes are present; one index on
                            // its own is ignored. A non-integer index throws and skips the plot's
                            // colors and grid settings too.
                            if (index != null && value != null) {
                                xIndex = Integer.valueOf(index);
                                yIndex = Integer.valueOf(value);

                                xName = node.getAttributeValue("xName");
                                yName = node.getAttributeValue("yName");

                                // Axes are chosen by index alone through getTreeMapField.
                                getTreePlotModel().getXVariable().setSelected(getTreeMapField(xIndex));
                                getTreePlotModel().getYVariable().setSelected(getTreeMapField(yIndex));
                            }

                            value = node.getAttributeValue("background");
                            if (value != null) {
                                getTreePlotModel().getSettings().setBackground(com.daltevex.helper.ColorHelper.parseHTMLColor(value));
                            }

                            value = node.getAttributeValue("gridColor");
                            if (value != null) {
                                getTreePlotModel().getSettings().setGridColor(ColorHelper.parseHTMLColor(value));
                            }

                            value = node.getAttributeValue("gridThickness");
                            if (value != null) {
                                getTreePlotModel().getSettings().setGridThickness(Double.parseDouble(value));
                            }

                            value = node.getAttributeValue("groupBy");
                            if (value != null) {
                                getTreePlotModel().getSettings().setGroupBy(Boolean.parseBoolean(value));
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        } catch (Exception e) {
            ExceptionHandler.getInstance().handle(e);
        }

        // Also reached after an exception, as long as no GroupBy element had been processed before
        // the failure.
        if (updateGroupBy) {
            scheduleUpdateGroupBy();
        }
    }

    /**
     * Copies optional per-variable attributes onto one TreeMapFieldSettings, for either the
     * Default element (index -1) or a real column. A missing attribute leaves the field's setting
     * as it is. Enum attributes use valueOf and numbers use parseInt or parseDouble, so an unknown
     * constant or a bad number throws. That exception reaches load's outer catch and ends the
     * load. Colormap child elements are loaded last, after the colormap selection.
     */
    private void applyFieldSettings(VersionModel version, int index, Element variableNode, TreeMapFieldSettings settings) {
        String value;

        value = variableNode.getAttributeValue("algorithm");
        if (value != null) {
            settings.setAlgorithm(MAlgorithmFactory.getInstance().get(value));
        }
        value = variableNode.getAttributeValue("aggregation");
        if (value != null) {
            // find is used for aggregation while the other factories use get, matching the lookup
            // in load's Variable branch.
            settings.setAggregation(MAggregationFactory.getInstance().find(value));
        }
        value = variableNode.getAttributeValue("scale");
        if (value != null) {
            settings.setScale(ScaleFactory.getInstance().get(value));
        }
        value = variableNode.getAttributeValue("nesting");
        if (value != null) {
            settings.setNesting(NestingFactory.getInstance().get(value));
        }
        value = variableNode.getAttributeValue("ordering");
        if (value != null) {
            settings.setOrdering(OrderingFactory.getInstance().get(value));
        }

        value = variableNode.getAttributeValue("orderingDirection");
        if (value != null) {
            settings.setOrderingDirection(Ordering.SortOrder.valueOf(value));
        }

        value = variableNode.getAttributeValue("orderingVerticalVanishingPoint");
        if (value != null) {
            settings.setOrderingVerticalVanishingPoint(Integer.parseInt(value));
        }

        value = variableNode.getAttributeValue("orderingHorizontalVanishingPoint");
        if (value != null) {
            settings.setOrderingHorizontalVanishingPoint(Integer.parseInt(value));
        }

        value = variableNode.getAttributeValue("labeling");
        if (value != null) {
            settings.setLabeling(LabelingFactory.getInstance().get(value));
            // Pre-3 surround labeling also needs proportional nesting with an amount of 2.5. It is
            // applied right after labeling, so a nestingAmount attribute read later in this method
            // still overrides the 2.5.
            if (version.getMajor() < 3 && settings.getLabeling() == LabelingFactory.SURROUND) {
                settings.setNesting(NestingFactory.PROPORTIONAL);
                settings.setNestingAmount(2.5);
            }
        }
        value = variableNode.getAttributeValue("labelingForeground");
        if (value != null) {
            settings.setLabelingForeground(ColorHelper.parseHTMLColor(value));
        }
        value = variableNode.getAttributeValue("labelingEffectColor");
        if (value != null) {
            settings.setLabelingEffectColor(ColorHelper.parseHTMLColor(value));
        }
        value = variableNode.getAttributeValue("labelingFont");
        if (value != null) {
            settings.setLabelingFont(FontUtil.fontFromString(value, DefaultTreeMapFieldSettings.getDefaultLabelingFont()));
        }
        value = variableNode.getAttributeValue("labelingEffect");
        if (value != null) {
            settings.setLabelingEffect(EnhancedJLabel.Effect.valueOf(value));
        }
        value = variableNode.getAttributeValue("labelingHorizontalAlignment");
        if (value != null) {
            settings.setLabelingHorizontalAlignment(Integer.parseInt(value));
        }
        value = variableNode.getAttributeValue("labelingVerticalAlignment");
        if (value != null) {
            settings.setLabelingVerticalAlignment(Integer.parseInt(value));
        }
        value = variableNode.getAttributeValue("labelingRendering");
        if (value != null) {
            settings.setLabelingRendering(EnhancedJLabel.Rendering.valueOf(value));
        }
        value = variableNode.getAttributeValue("labelingMinimumCharactersToDisplay");
        if (value != null) {
            settings.setLabelingMinimumCharactersToDisplay(Integer.parseInt(value));
        }
        value = variableNode.getAttributeValue("labelingEffectOpacity");
        if (value != null) {
            settings.setLabelingEffectOpacity(Float.parseFloat(value));
        }
        value = variableNode.getAttributeValue("labelingShrinkTextToFitShape");
        if (value != null) {
            settings.setLabelingShrinkTextToFitShape(Boolean.parseBoolean(value));
        }
        value = variableNode.getAttributeValue("labelingResizeTextToFitShape");
        if (value != null) {
            settings.setLabelingResizeTextToFitShape(Boolean.parseBoolean(value));
        }
        value = variableNode.getAttributeValue("labelingFloat");
        if (value != null) {
            settings.setLabelingFloat(Boolean.parseBoolean(value));
        }
        value = variableNode.getAttributeValue("labelingContrastEnhancement");
        if (value != null) {
            // Turns the text "Black&White" into the enum's constant name before valueOf, so files
            // that store that spelling still parse.
            value = value.replaceAll("Black&White", EnhancedJLabel.ContrastEnhancement.BlackWhite.name());
            settings.setLabelingContrastEnhancement(EnhancedJLabel.ContrastEnhancement.valueOf(value));
        }

        value = variableNode.getAttributeValue("nestingAmount");
        if (value != null) {
            settings.setNestingAmount(Double.parseDouble(value));
        }
        value = variableNode.getAttributeValue("nestingBackground");
        if (value != null) {
            settings.setNestingBackground(ColorHelper.parseHTMLColor(value));
        }

        value = variableNode.getAttributeValue("headerForeground");
        if (value != null) {
            settings.setHeaderForeground(ColorHelper.parseHTMLColor(value));
        }
        value = variableNode.getAttributeValue("headerEffectColor");
        if (value != null) {
            settings.setHeaderEffectColor(ColorHelper.parseHTMLColor(value));
        }
        value = variableNode.getAttributeValue("headerBackground");
        if (value != null) {
            settings.setHeaderBackground(ColorHelper.parseHTMLColor(value));
        }
        value = variableNode.getAttributeValue("headerFont");
        if (value != null) {
            settings.setHeaderFont(FontUtil.fontFromString(value, DefaultTreeMapFieldSettings.getDefaultHeaderFont()));
        }
        value = variableNode.getAttributeValue("headerEffect");
        if (value != null) {
            settings.setHeaderEffect(EnhancedJLabel.Effect.valueOf(value));
        }
        value = variableNode.getAttributeValue("headerHorizontalAlignment");
        if (value != null) {
            settings.setHeaderHorizontalAlignment(Integer.parseInt(value));
        }
        value = variableNode.getAttributeValue("headerVerticalAlignment");
        if (value != null) {
            settings.setHeaderVerticalAlignment(Integer.parseInt(value));
        }
        value = variableNode.getAttributeValue("headerRendering");
        if (value != null) {
            settings.setHeaderRendering(EnhancedJLabel.Rendering.valueOf(value));
        }
        value = variableNode.getAttributeValue("headerMinimumCharactersToDisplay");
        if (value != null) {
            settings.setHeaderMinimumCharactersToDisplay(Integer.parseInt(value));
        }
        value = variableNode.getAttributeValue("headerEffectOpacity");
        if (value != null) {
            settings.setHeaderEffectOpacity(Float.parseFloat(value));
        }

        value = variableNode.getAttributeValue("tooltipForeground");
        if (value != null) {
            settings.setTooltipForeground(ColorHelper.parseHTMLColor(value));
        }
        value = variableNode.getAttributeValue("tooltipFont");
        if (value != null) {
            settings.setTooltipFont(FontUtil.fontFromString(value, DefaultTreeMapFieldSettings.getDefaultTooltipFont()));
        }
        value = variableNode.getAttributeValue("tooltipRendering");
        if (value != null) {
            settings.setTooltipRendering(EnhancedJLabel.Rendering.valueOf(value));
        }

        value = variableNode.getAttributeValue("borderColor");
        if (value != null) {
            // Same compatibility mapping as in the Layout section: this one border color is
            // replaced with "#606060" only for files before major version 3.
            if (version.getMajor() < 3 && value.equals("#606006")) {
                settings.setBorderColor(ColorHelper.parseHTMLColor("#606060"));
            } else {
                settings.setBorderColor(ColorHelper.parseHTMLColor(value));
            }
        }
        value = variableNode.getAttributeValue("borderThickness");
        if (value != null) {
            settings.setBorderThickness(Double.parseDouble(value));
        }

        value = variableNode.getAttributeValue("format");
        if (value != null) {
        }

        value = variableNode.getAttributeValue("showLabel");
        if (value != null) {
            settings.setShowLabel(Boolean.parseBoolean(value));
        }

        value = variableNode.getAttributeValue("colormap");
        // The three color maps exist per column, so the Default element (index -1) cannot select
        // one. The attribute picks which of the column's maps is active; any other text selects
        // nothing.
        if (value != null && index >= 0) {
            if ("predefined".equals(value)) {
                settings.setColorMap(getPredefinedColorMap(index));
            } else if ("custom".equals(value)) {
                settings.setColorMap(getCustomColorMap(index));
            } else if ("categorical".equals(value)) {
                settings.setColorMap(getCategoricalColorMap(index));
            }
        }

        // Each child is passed on, and loadColormap ignores anything not named Colormap. Saving a
        // predefined or custom selection writes both of those maps as children, so both are
        // restored here.
        Elements childNodes = variableNode.getChildElements();
        for (int i = 0; i < childNodes.size(); i++) {
            loadColormap(index, childNodes.get(i));
        }
    }
     
    /**
     * Fills one of the column's existing color maps from a Colormap element, picked by its type
     * attribute. The custom map is loaded against the field's numeric min and max, and the
     * categorical map against the column class. Unknown types and other element names do nothing.
     */
    public void loadColormap(int index, Element variableNode) {
        if (variableNode.getLocalName().equals("Colormap")) {
            String type = variableNode.getAttributeValue("type");
            if ("predefined".equals(type)) {
                ColorMapXml.loadPredefinedColorMap(variableNode, getPredefinedColorMap(index));
            } else if ("custom".equals(type)) {
                ColorMapXml.loadCustomColorMap(getNumericMin(getTreeMapField(index)), getNumericMax(getTreeMapField(index)), variableNode, getCustomColorMap(index));
            } else if ("categorical".equals(type)) {
                MutableColorMap colorMap = getCategoricalColorMap(index);
                ColorMapXml.loadCategoricalColorMap(getColumnClass(index), variableNode, colorMap);
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void save(File file, Element document) {
        // The data source writes its own part first, and the treemap sections are then appended in
        // the order load reads them. Without a data source only the treemap sections are written.
        if (dataSource != null) {
            dataSource.getOriginalDataSource().save(file, document);
        }

        Element options = new Element("Options");
        Element logoNode = new Element("Logo");
        // Unboxes logoVisible, which relies on the constructor having filled in a default.
        logoNode.addAttribute(new Attribute("visible", Boolean.toString(logoVisible)));
        options.appendChild(logoNode);
        if (dividerSize != null) {
            Element dividerNode = new Element("Divider");
            dividerNode.addAttribute(new Attribute("size", Integer.toString(dividerSize)));
            options.appendChild(dividerNode);
        }
        document.appendChild(options);

        Element settingsNode = new Element("Settings");
        saveSettings(getSettings(), settingsNode);
        document.appendChild(settingsNode);

        Element variablesNode = new Element("Variables");
        Element defaultNode = new Element("Default");
        // Index -1 stops saveFieldSettings from writing colormap data for the defaults, matching
        // applyFieldSettings, which cannot select a map for index -1.
        saveFieldSettings(-1, getSettings().getDefaultFieldSettings(), defaultNode);
        variablesNode.appendChild(defaultNode);
        // Iterates over the calculated table model, so expression columns are written as Variable
        // elements too, with indexes that follow the original columns.
        for (int i = 0; i < getTableModel().getColumnCount(); i++) {
            Element variableNode = new Element("Variable");
            variableNode.addAttribute(new Attribute("index", Integer.toString(i)));
            variableNode.addAttribute(new Attribute("name", getTableModel().getColumnName(i)));

            CalculatedColumn calculatedColumn = getCalculatedTableModel().getCalculatedColumnAt(i);
            if (calculatedColumn instanceof ExpressionCalculatedColumn) {
                ExpressionCalculatedColumn expressionCalculatedColumn = (ExpressionCalculatedColumn) calculatedColumn;
                // Storing the expression text lets load rebuild the calculated column when the
                // reloaded data does not already contain it.
                variableNode.addAttribute(new Attribute("expression", expressionCalculatedColumn.getExpressionString()));
            }

            String value = getFormatPattern(i);
            if (value != null) {
                variableNode.addAttribute(new Attribute("pattern", value));
            }

            // Always written, although load reads it back only for files whose major version is
            // below 3.
            variableNode.addAttribute(new Attribute("showPopup", Boolean.toString(getSettings().getShowPopup(getTreeMapField(i)))));

            variableNode.addAttribute(new Attribute("showLabel", Boolean.toString(getSettings().getFieldSettings(getTreeMapField(i)).getShowLabel())));

            Aggregation aggregation = getSettings().getFieldSettings(getTreeMapField(i)).getAggregation();
            // Compared by reference with the default aggregation, so only a different object is
            // written here. saveFieldSettings later writes any aggregation override under the same
            // name, and XOM's addAttribute replaces an attribute of the same name.
            if (aggregation != null && aggregation != getSettings().getDefaultFieldSettings().getAggregation()) {
                variableNode.addAttribute(new Attribute("aggregation", aggregation.toString()));
            }

            // Color bounds are kept only for numeric columns. The end is written as colorMax, and
            // load turns the pair back into start and length: start 10, end 50 gives setValue(10,
            // 40).
            if (TypeUtils.isNumericType(getTreeMapField(i).getType())) {
                final TreeMapField treeMapField = getTreeMapField(i);
                if (treeMapField != null) {
                    final MutableColorMap predefinedColorMap = getPredefinedColorMap(treeMapField.getIndex());
                    if (predefinedColorMap != null) {
                        final MutableInterval interval = predefinedColorMap.getInterval();
                        if (interval != null) {
                            variableNode.addAttribute(new Attribute("colorMin", Double.toString(interval.getStart())));
                            variableNode.addAttribute(new Attribute("colorMax", Double.toString(interval.getEnd())));
                        }
                    }
                }
            }

            saveFieldSettings(i, getSettings().getFieldSettings(getTreeMapField(i)), variableNode);
            variablesNode.appendChild(variableNode);
        }
        document.appendChild(variablesNode);

        // The settings object appends its own elements to the document after the Variables
        // section.
        getSettings().save(document);

        try {
            Element plotNode = new Element("TreePlot");

            TreeMapField xVariable = getTreePlotModel().getXVariable().getSelected();
            TreeMapField yVariable = getTreePlotModel().getYVariable().getSelected();

            // Axes are written only when both are selected. Their names are stored next to the
            // indexes, but load selects the axes by index.
            if (xVariable != null && yVariable != null) {
                final int xIndex = xVariable.getIndex();
                final int yIndex = yVariable.getIndex();
                plotNode.addAttribute(new Attribute("xIndex", Integer.toString(xIndex)));
                plotNode.addAttribute(new Attribute("yIndex", Integer.toString(yIndex)));
                plotNode.addAttribute(new Attribute("xName", getTableModel().getColumnName(xIndex)));
                plotNode.addAttribute(new Attribute("yName", getTableModel().getColumnName(yIndex)));
            }

            plotNode.addAttribute(new Attribute("background", ColorHelper.getHTMLColor(getTreePlotModel().getSettings().getBackground())));
            plotNode.addAttribute(new Attribute("gridColor", ColorHelper.getHTMLColor(getTreePlotModel().getSettings().getGridColor())));
            plotNode.addAttribute(new Attribute("gridThickness", Double.toString(getTreePlotModel().getSettings().getGridThickness())));
            plotNode.addAttribute(new Attribute("groupBy", Boolean.toString(getTreePlotModel().getSettings().getGroupBy())));

            document.appendChild(plotNode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes a fixed list of global settings as attributes named exactly as load reads them,
     * skipping null values. Each value is turned into text by its runtime type: colors as HTML
     * text, fonts through FontUtil, and a Dimension as "width; height", such as "800; 600", which
     * load splits again. Any other type falls back to toString.
     */
    private void saveSettings(TreeMapSettings settings, Element variableNode) {
        for (String name : new String[]{"depth", "rendering", "background", "tooltipBackground", "probingColor", "selectionColor", "hideSearchResults", "hideFilterResults", "dimensionFixed", "dimension", "progressive", "maximumHeight"}) {
            Object value = settings.getValue(name);
            if (value == null) {
                continue;
            }

            String text = null;

            if (value instanceof String) {
                text = (String) value;
            } else if (value instanceof Boolean) {
                text = Boolean.toString((Boolean) value);
            } else if (value instanceof Integer) {
                text = Integer.toString((Integer) value);
            } else if (value instanceof Float) {
                text = Float.toString((Float) value);
            } else if (value instanceof Double) {
                text = Double.toString((Double) value);
            } else if (value instanceof Color) {
                text = ColorHelper.getHTMLColor((Color) value);
            } else if (value instanceof Font) {
                text = FontUtil.fontToString((Font) value);
            } else if (value instanceof Dimension) {
                Dimension dimension = (Dimension) value;
                text = Integer.toString(dimension.width) + "; " + Integer.toString(dimension.height);
            } else {
                text = value.toString();
            }
            if (text != null) {
                variableNode.addAttribute(new Attribute(name, text));
            }
        }
    }

    /**
     * Writes only the properties this field overrides (getPropertyOverride), so inherited defaults
     * stay out of the file and are inherited again on load. Enums are written by name(), matching
     * the valueOf calls in applyFieldSettings. Format values produce no attribute.
     */
    private void saveFieldSettings(int index, TreeMapFieldSettings settings, Element variableNode) {
        for (String name : new String[]{"algorithm", "aggregation", "scale", "nesting", "ordering", "orderingDirection", "orderingHorizontalVanishingPoint", "orderingVerticalVanishingPoint",
                "labeling", "labelingForeground", "labelingEffectColor", "labelingFont", "labelingEffect", "labelingHorizontalAlignment", "labelingVerticalAlignment", "labelingRendering", "labelingMinimumCharactersToDisplay", "labelingEffectOpacity", "labelingShrinkTextToFitShape", "labelingResizeTextToFitShape", "labelingFloat", "labelingContrastEnhancement",
                "nestingAmount", "nestingBackground",
                "headerForeground", "headerEffectColor", "headerBackground", "headerFont", "headerEffect", "headerHorizontalAlignment", "headerVerticalAlignment", "headerRendering", "headerMinimumCharactersToDisplay", "headerEffectOpacity",
                "tooltipForeground", "tooltipFont", "tooltipRendering",
                "borderColor", "borderThickness",
                "format", "showLabel", "colormap"}) {
            Object value = settings.getPropertyOverride(name);
            if (value == null) {
                continue;
            }

            String text = null;

            if (value instanceof String) {
                text = (String) value;
            } else if (value instanceof Boolean) {
                text = Boolean.toString((Boolean) value);
            } else if (value instanceof Integer) {
                text = Integer.toString((Integer) value);
            } else if (value instanceof Float) {
                text = Float.toString((Float) value);
            } else if (value instanceof Double) {
                text = Double.toString((Double) value);
            } else if (value instanceof Color) {
                text = ColorHelper.getHTMLColor((Color) value);
            } else if (value instanceof Font) {
                text = FontUtil.fontToString((Font) value);
            } else if (value instanceof Format) {
                // formats are not written out
            } else if (value instanceof ColorMap) {
                // Color maps are recognised by identity against the column's three maps. A map
                // that is none of them, or one on the Default element, writes no colormap
                // attribute.
                if (index >= 0) {
                    ColorMap colorMap = (ColorMap) value;
                    if (colorMap == getPredefinedColorMap(index)) {
                        text = "predefined";
                        // A predefined or custom selection writes both the predefined and the
                        // custom map, so the one not in use keeps its settings through a save and
                        // load. A categorical selection writes only its own map.
                        variableNode.appendChild(ColorMapXml.createPredefinedElement(getPredefinedColorMap(index)));
                        variableNode.appendChild(ColorMapXml.createCustomElement(getNumericMin(getTreeMapField(index)), getNumericMax(getTreeMapField(index)), getCustomColorMap(index)));
                    } else if (colorMap == getCustomColorMap(index)) {
                        text = "custom";
                        variableNode.appendChild(ColorMapXml.createPredefinedElement(getPredefinedColorMap(index)));
                        variableNode.appendChild(ColorMapXml.createCustomElement(getNumericMin(getTreeMapField(index)), getNumericMax(getTreeMapField(index)), getCustomColorMap(index)));
                    } else if (colorMap == getCategoricalColorMap(index)) {
                        text = "categorical";
                        variableNode.appendChild(ColorMapXml.createCategoricalElement(getCategoricalColorMap(index)));
                    }
                }
            } else if (value instanceof Enum) {
                text = ((Enum) value).name();
            } else {
                text = value.toString();
            }

            if (text != null) {
                variableNode.addAttribute(new Attribute(name, text));
            }
        }
    }

    /**
     * Constructor.
     */
    public DefaultCalculatedMTreeMapModel(final DataSource tableModelSource, final TableModel originalTableModel, final Element document) {
        // Wraps the raw table in a DefaultCalculatedTableModel before passing it to the
        // superclass. That wrapper is what getCalculatedTableModel later casts back and what load
        // adds expression columns to.
        super(tableModelSource, new DefaultCalculatedTableModel(originalTableModel), document);

        // Set only after the superclass constructor returns, so it is still null while that
        // constructor runs.
        this.originalTableModel = originalTableModel;

        // logoVisible has no initializer, so a value assigned during the superclass constructor
        // survives. Only a still-null field gets the default of true.
        if (logoVisible == null) {
            logoVisible = true;
        }
    }

    /**
     * The cast holds as long as the table model is the calculated wrapper installed by the
     * constructor or by reload.
     */
    public CalculatedTableModel getCalculatedTableModel() {
        return (CalculatedTableModel) getTableModel();
    }

    public TableModel getOriginalTableModel() {
        return originalTableModel;
    }

    /**
     * Unboxes the field, which the constructor guarantees is non-null.
     */
    public boolean isLogoVisible() {
        return logoVisible;
    }

    public void setLogoVisible(boolean logoVisible) {
        this.logoVisible = logoVisible;
    }

    public Integer getDividerSize() {
        return dividerSize;
    }

    public void setDividerSize(Integer dividerSize) {
        this.dividerSize = dividerSize;
    }

    /**
     * Re-reads the raw table from the data source and wraps it again. The wrapper and statistics
     * are replaced before the stored document is loaded, because load looks up variables and adds
     * expression columns on the current table model. A group-by update is always scheduled here,
     * even when load already scheduled one. I/O and SQL failures go to the ExceptionHandler, which
     * leaves the earlier steps in place.
     */
    @Override
    public void reload(Component parent) {
        try {
            originalTableModel = dataSource.getOriginalDataSource().load(parent);
            setTableModel(new DefaultCalculatedTableModel(originalTableModel));
            tableStatistics = new TableStatistics(_tableModel);
            if (dataSource.getDocument(ApplicationModelFactory.TREEMAP_V3) != null) {
                load(dataSource.getDocument(ApplicationModelFactory.TREEMAP_V3).getRootElement());
            }
            fireTableModelChanged();
            scheduleUpdateGroupBy();
        } catch (IOException e) {
            ExceptionHandler.getInstance().handle(e);
        } catch (SQLException e) {
            ExceptionHandler.getInstance().handle(e);
        }
    }
}
