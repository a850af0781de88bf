package com.daltevex.application.treemap.v3.presentation.implementation.treedee;

import com.sun.j3d.utils.behaviors.vp.OrbitBehavior;
import com.sun.j3d.utils.geometry.Box;
import com.sun.j3d.utils.geometry.Primitive;
import com.sun.j3d.utils.universe.SimpleUniverse;
import com.daltevex.selection.MutableSingleSelection;
import com.daltevex.selection.SingleSelectionListener;
import com.daltevex.selection.implementation.SingleSelectionEvent;
import com.daltevex.treemap.NoTreeMapField;
import com.daltevex.treemap.TreeMapField;
import com.daltevex.treemap.v3.model.MTreeMapModel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.geom.Rectangle2D;
import java.util.HashMap;
import java.util.Map;

import javax.media.j3d.AmbientLight;
import javax.media.j3d.Appearance;
import javax.media.j3d.BoundingSphere;
import javax.media.j3d.BranchGroup;
import javax.media.j3d.Canvas3D;
import javax.media.j3d.DirectionalLight;
import javax.media.j3d.Material;
import javax.media.j3d.Transform3D;
import javax.media.j3d.TransformGroup;
import javax.swing.JPanel;
import javax.vecmath.Color3f;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;
import javax.vecmath.Vector3f;

/**
 * Java 3D view of a tree map: each leaf is a box standing on its rectangle, as high as its value
 * of the height variable. The mouse turns and zooms the scene; the box under the pointer becomes
 * the probed node and is shown in yellow.
 */
public class Java3DTreeDeeView extends JPanel {

    /**
     * Height of a leaf when no height variable is chosen, as a share of the tree map's shorter
     * side.
     */
    private static final double DEFAULT_HEIGHT = 0.01;

    private final TreeDeeModel model;
    private final BranchGroup root;
    private BranchGroup scene;
    /**
     * The material of each leaf's box, so a probing change only recolors.
     */
    private final Map<Object, Material> materials = new HashMap<Object, Material>();
    private MutableSingleSelection probingSelection;

    private final SingleSelectionListener probingListener = new SingleSelectionListener() {
        /**
         * Every single-selection change makes the view rebuild from the selection.
         */
        public void selectionChanged(SingleSelectionEvent e) {
            updateFromSelection();
        }
    };

    public Java3DTreeDeeView(TreeDeeModel model) {
        this.model = model;

        final Canvas3D canvas = new Canvas3D(SimpleUniverse.getPreferredConfiguration());
        setLayout(new BorderLayout());
        add(canvas, BorderLayout.CENTER);

        final SimpleUniverse universe = new SimpleUniverse(canvas);
        universe.getViewingPlatform().setNominalViewingTransform();
        final BoundingSphere bounds = new BoundingSphere(new Point3d(), 100.0);
        final OrbitBehavior orbit = new OrbitBehavior(canvas, OrbitBehavior.REVERSE_ALL);
        orbit.setSchedulingBounds(bounds);
        universe.getViewingPlatform().setViewPlatformBehavior(orbit);

        root = new BranchGroup();
        root.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
        root.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
        root.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);

        final AmbientLight ambientLight = new AmbientLight(new Color3f(0.4f, 0.4f, 0.4f));
        ambientLight.setInfluencingBounds(bounds);
        root.addChild(ambientLight);
        final DirectionalLight light = new DirectionalLight(new Color3f(0.8f, 0.8f, 0.8f), new Vector3f(-0.5f, -0.5f, -1f));
        light.setInfluencingBounds(bounds);
        root.addChild(light);

        final PickBehavior pickBehavior = new PickBehavior(canvas, root, model);
        pickBehavior.setSchedulingBounds(bounds);
        root.addChild(pickBehavior);

        universe.addBranchGraph(root);

        model.addListener(new ThreeDeeListener() {
            /**
             * Model changes make the view rebuild from the model.
             */
            public void modelChanged() {
                updateFromModel();
            }
        });
        updateFromModel();
    }

    /**
     * Builds the scene again from the tree map model: one box per leaf, scaled so the tree map
     * spans two units, and follows the probing of the current tree map model.
     */
    final void updateFromModel() {
        final MTreeMapModel treeMapModel = model.getTreeMapModel();

        final MutableSingleSelection probing = treeMapModel != null ? treeMapModel.getProbingSelection() : null;
        if (probing != probingSelection) {
            if (probingSelection != null) {
                probingSelection.removeSingleSelectionListener(probingListener);
            }
            probingSelection = probing;
            if (probingSelection != null) {
                probingSelection.addSingleSelectionListener(probingListener);
            }
        }

        final BranchGroup newScene = new BranchGroup();
        newScene.setCapability(BranchGroup.ALLOW_DETACH);
        materials.clear();

        if (treeMapModel != null && treeMapModel.getRoot() != null && treeMapModel.getBounds(treeMapModel.getRoot()) != null) {
            final Rectangle2D bounds = treeMapModel.getBounds(treeMapModel.getRoot());
            final double size = Math.min(bounds.getWidth(), bounds.getHeight());
            final double scale = 2.0 / Math.max(1.0, Math.max(bounds.getWidth(), bounds.getHeight()));

            final TreeMapField heightField = treeMapModel.getSettings().getHeightVariableSelection().getSelected();
            final boolean useHeightField = heightField != null && !(heightField instanceof NoTreeMapField) && treeMapModel.getNumericMax(heightField) != null;
            final double heightScale = useHeightField ? size * treeMapModel.getSettings().getMaximumHeight() * 2 / treeMapModel.getNumericMax(heightField) : 0;

            // Scales tree map units to the scene and turns the y axis up, centred on the origin.
            final Transform3D sceneTransform = new Transform3D();
            sceneTransform.setScale(new Vector3d(scale, -scale, scale));
            sceneTransform.setTranslation(new Vector3d(-bounds.getCenterX() * scale, bounds.getCenterY() * scale, 0));
            final TransformGroup sceneGroup = new TransformGroup(sceneTransform);
            newScene.addChild(sceneGroup);

            for (Object node : treeMapModel.preorderEnumeration(treeMapModel.getRoot())) {
                if (!treeMapModel.isLeaf(node)) {
                    continue;
                }
                final Rectangle2D nodeBounds = treeMapModel.getBounds(node);
                if (nodeBounds == null || nodeBounds.isEmpty()) {
                    continue;
                }

                double height = DEFAULT_HEIGHT * size;
                if (useHeightField) {
                    final Object value = heightField.getValue(node);
                    height = value instanceof Number ? Math.max(0, ((Number) value).doubleValue() * heightScale) : 0;
                }
                height = Math.max(height, 0.001 * size);

                final Material material = new Material();
                material.setCapability(Material.ALLOW_COMPONENT_WRITE);
                setColor(material, node == probingSelectedNode() ? Color.yellow : treeMapModel.getColor(node));
                final Appearance appearance = new Appearance();
                appearance.setMaterial(material);
                materials.put(node, material);

                // The box is centred on its transform, so it is moved to stand on the plane.
                final Transform3D transform = new Transform3D();
                transform.setTranslation(new Vector3d(nodeBounds.getCenterX(), nodeBounds.getCenterY(), height / 2));
                final TransformGroup group = new TransformGroup(transform);
                group.setCapability(TransformGroup.ENABLE_PICK_REPORTING);
                // The picking behavior reads the node from here.
                group.setUserData(node);
                group.addChild(new Box((float) nodeBounds.getWidth() / 2, (float) nodeBounds.getHeight() / 2, (float) height / 2,
                        Primitive.GENERATE_NORMALS | Primitive.ENABLE_GEOMETRY_PICKING, appearance));
                sceneGroup.addChild(group);
            }
        }

        newScene.compile();
        if (scene != null) {
            scene.detach();
        }
        scene = newScene;
        root.addChild(scene);
    }

    /**
     * Colors the boxes again: the probed leaf yellow, every other leaf in its tree map color.
     */
    final void updateFromSelection() {
        final MTreeMapModel treeMapModel = model.getTreeMapModel();
        if (treeMapModel == null) {
            return;
        }
        final Object probed = probingSelectedNode();
        for (Map.Entry<Object, Material> entry : materials.entrySet()) {
            setColor(entry.getValue(), entry.getKey() == probed ? Color.yellow : treeMapModel.getColor(entry.getKey()));
        }
    }

    private Object probingSelectedNode() {
        return probingSelection != null ? probingSelection.getSelected() : null;
    }

    private static void setColor(Material material, Color color) {
        final Color3f c = new Color3f(color != null ? color : Color.gray);
        material.setAmbientColor(c);
        material.setDiffuseColor(c);
        material.setSpecularColor(new Color3f(0.1f, 0.1f, 0.1f));
        material.setEmissiveColor(new Color3f(0f, 0f, 0f));
    }
}
