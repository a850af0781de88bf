/*
 * Renders a treemap model as a 3D scene of boxes in a JOGL panel, and lets the user rotate, zoom,
 * hover or click to select a node. A model listener rebuilds two maps between preorder positions
 * and nodes. Drawing and picking both depend on these maps, because each leaf box is tagged with
 * its position as a GL selection name. Input handlers only change camera fields, set flags and
 * call repaint. The GL callbacks then rebuild the projection when zoom has marked it dirty, run a
 * pending pick in select mode, and draw the scene.
 */
package com.daltevex.application.treemap.v3.presentation.implementation.treedee;

import com.jogamp.common.nio.Buffers;
import com.jogamp.opengl.util.awt.TextRenderer;
import com.daltevex.treemap.NoTreeMapField;
import com.daltevex.treemap.TreeMapField;
import com.daltevex.treemap.v3.model.MTreeMapModel;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.awt.geom.Rectangle2D;
import java.util.HashMap;
import java.util.Map;

import javax.media.opengl.GL;
import javax.media.opengl.GL2;
import javax.media.opengl.GLAutoDrawable;
import javax.media.opengl.GLCapabilities;
import javax.media.opengl.GLEventListener;
import javax.media.opengl.GLProfile;
import javax.media.opengl.awt.GLJPanel;
import javax.media.opengl.glu.GLU;

public class OpenGLJPanel extends GLJPanel implements TreeDeeView {
    /**
     * When true, paint draws the time super.paint took in red and also prints it.
     */
    private boolean showTiming = false;

    /**
     * Scene extent in GL units: the longer side of the root bounds is scaled to this value, and it
     * is also the nearest allowed camera distance.
     */
    static float size = 10;
    /**
     * Farthest camera distance as a multiple of size, so zoom stays between 10 and 20 units.
     */
    static float maxZoomFactor = 2f;
    private static float fieldOfView = 50f;
    private static float nearPlane = 1.0f;
    private static float farPlane = 100;
    private static float defaultHeight = 1;
    private static float defaultScale = .5f;
    /**
     * Starting pitch in degrees; dragging keeps pitch between -90 and 0.
     */
    private static float initialPitch = -60;

    /**
     * Degrees added per arrow-key press and per pixel of mouse drag.
     */
    static float yawStep = 1;
    static float pitchStep = 1;

    // Pitching moves the camera up and down
    float pitch = initialPitch;
    // Yawing moves the camera left and right
    float yaw = 0;
    /**
     * Starts at the far limit of 20 units; the wheel handler keeps it within [size, size *
     * maxZoomFactor].
     */
    float cameraDistance = size * maxZoomFactor;
    /**
     * Set by the wheel handler so that the next drawScene or pick rebuilds the projection with the
     * new cameraDistance.
     */
    boolean projectionDirty = false;

    /**
     * Mouse position at the last press or drag event; drag deltas are measured from it.
     */
    int lastMouseX;
    int lastMouseY;

    private GLU glu = new GLU();
    /**
     * Stored in initGL so that pick, which runs inside display while this context is current, can
     * use it.
     */
    private GL2 gl;

    TreeDeeModel model;

    /**
     * Raw maps from preorder position (Integer) to node and back, rebuilt on each model change.
     * They stay null until the first change, and display skips picking while they are null.
     */
    Map indexToNode;
    Map nodeToIndex;

    /**
     * Pick point in GL window coordinates, with y measured from the bottom; pickPending asks the
     * next display call to run the pick.
     */
    int pickX;
    int pickY;
    boolean pickPending = false;

    private TextRenderer textRenderer;
    private final int fontSize = 16;

    private Projection projection = Projection.Perspective;

    public OpenGLJPanel() {
        this(createCapabilities());
    }

    /**
     * Requests 8 alpha bits, 4-sample multisampling for the GL_MULTISAMPLE enabled in initGL, and
     * a 16-bit-per-channel accumulation buffer.
     */
    private static GLCapabilities createCapabilities() {
        final GLProfile profile = GLProfile.getDefault();
        final GLCapabilities capabilities = new GLCapabilities(profile);
        capabilities.setAlphaBits(8);
        capabilities.setSampleBuffers(true);
        capabilities.setNumSamples(4);
        capabilities.setAccumAlphaBits(16);
        capabilities.setAccumBlueBits(16);
        capabilities.setAccumGreenBits(16);
        capabilities.setAccumRedBits(16);
        return capabilities;
    }

    public OpenGLJPanel(GLCapabilities capabilities) {
        super(capabilities);
        // All GL work happens in these callbacks, where the context is current.
        this.addGLEventListener(new GLEventListener() {
            public void reshape(GLAutoDrawable drawable, int x, int y, int width, int height) {
                setProjection(drawable.getGL().getGL2());
            }

            public void init(GLAutoDrawable drawable) {
                initGL(drawable.getGL().getGL2());
            }

            public void dispose(GLAutoDrawable drawable) {
            }

            public void display(GLAutoDrawable drawable) {
                // Picking is deferred here from the mouse handlers because it needs the current GL
                // context. The pick runs before drawScene, and pick itself also calls drawScene in
                // select mode, so a picking frame draws the scene twice.
                if (pickPending && indexToNode != null && model.getTreeMapModel() != null) {
                    Object node = pick(pickX, pickY);
                    model.getTreeMapModel().getProbingSelection().setSelected(node);
                    pickPending = false;
                }
                drawScene(drawable.getGL().getGL2());
            }
        });

        addInputListeners();

        model = new TreeDeeModel();
        model.addListener(new ThreeDeeListener() {
            public void modelChanged() {
                // Fresh maps on every change. Indices follow preorderEnumeration from 0, the same
                // order drawTreeMap walks, so a leaf's GL name maps back to its node. For example,
                // the root is 0, its first child 1, and that child's first descendant 2.
                indexToNode = new HashMap();
                nodeToIndex = new HashMap();
                MTreeMapModel mTreeMapModel = model.getTreeMapModel();
                if (mTreeMapModel != null) {
                    Object root = mTreeMapModel.getRoot();
                    if (root != null) {
                        int index = 0;
                        for (Object node : mTreeMapModel.preorderEnumeration(root)) {
                            indexToNode.put(index, node);
                            nodeToIndex.put(node, index);
                            index++;
                        }
                    }
                }
                repaint();
            }
        });
    }

    public Component getComponent() {
        return this;
    }

    public void setModel(MTreeMapModel model) {
        this.model.setTreeMapModel(model);
    }

    /**
     * Rebuilds the projection matrix for the current mode and leaves GL in projection mode;
     * drawScene switches back to modelview.
     */
    final void setProjection(final GL2 gl) {
        double angle = 45;
        // Row-major matrix for glMultTransposeMatrixd. At 45 degrees, cos and sin are both about
        // 0.707, so a point at depth z maps to x - 0.707z and y + 0.707z, which draws depth as an
        // oblique offset.
        double[] shear = new double[] {
                1, 0                          , -1.0 * Math.cos(Math.toRadians(angle)), 0,
                0, 1                          , Math.sin(Math.toRadians(angle))       , 0,
                0, 0                          , 1                                     , 0,
                0, 0                          , 0                                     , 1,
        };

        gl.glMatrixMode(GL2.GL_PROJECTION);
        gl.glLoadIdentity();

        float aspectRatio = (float) getWidth() / (float) getHeight();
        // Example with size 10 on a 2:1 panel: ortho_width is 1.5 * 5 = 7.5 and ortho_height is
        // 1.5 * 3.75 = 5.625.
        float ortho_width = 1.5f * size/2f;
        float ortho_height = 1.5f * (ortho_width / aspectRatio);

        switch (projection) {
            case Perspective:
                glu.gluPerspective(fieldOfView, aspectRatio, nearPlane, farPlane);
                // Puts the camera on the +z axis at cameraDistance, looking at the origin with y
                // up. Because this view is multiplied into the projection matrix, zooming needs a
                // projection rebuild rather than a modelview change.
                glu.gluLookAt(0, 0, cameraDistance, 0, 0, 0, 0, 1, 0);
                break;
            case Orthographic:
                gl.glOrthof(-ortho_width, ortho_width, -ortho_height, ortho_height, -100, 100);
                break;
            case PerspectiveCavalier:
                glu.gluPerspective(90f, aspectRatio, 1.0f, 100000.0f);
                // Views from half the panel's pixel size at height 400, independent of
                // cameraDistance.
                glu.gluLookAt(getWidth()/2, getHeight()/2, 400, getWidth()/2, getHeight()/2, 0, 0, 1, 0);
                gl.glMultTransposeMatrixd(shear, 0);
                break;
            case OrthographicCavalier:
                gl.glOrthof(-ortho_width, ortho_width, -ortho_height, ortho_height, -100, 100);
                gl.glMultTransposeMatrixd(shear, 0);
                break;
        }
    }

    /**
     * Runs when the GL context is created. It builds the TextRenderer for this context and sets
     * fixed GL state for lighting, culling and quality.
     */
    final void initGL(GL2 gl) {
        this.gl = gl;
        textRenderer = new TextRenderer(new Font("SansSerif", Font.PLAIN, fontSize));

        // Configure OpenGL
        gl.glEnable(GL.GL_DEPTH_TEST);
        // Counter-clockwise faces are front faces and back faces are culled, so drawTreeMap must
        // wind every box face counter-clockwise as seen from outside.
        gl.glFrontFace(GL.GL_CCW);
        gl.glEnable(GL.GL_CULL_FACE);
        gl.glClearColor(0f,0f,0f,0f);

        // Lights
        // Left light
        float[] SPECULAR1 = new float[4];
        // A w of 0 makes this a directional light from (-1, 0, 1). The array can be reused because
        // glLightfv reads its values at the moment of the call.
        SPECULAR1[0] = -1.0f;
        SPECULAR1[1] =  0.0f;
        SPECULAR1[2] =  1.0f;
        SPECULAR1[3] =  0.0f;
        gl.glLightfv(GL2.GL_LIGHT0, GL2.GL_POSITION, SPECULAR1, 0);
        SPECULAR1[0] = 1;
        SPECULAR1[1] = 1;
        SPECULAR1[2] = 1;
        SPECULAR1[3] = 1;
        gl.glLightfv(GL2.GL_LIGHT0, GL2.GL_DIFFUSE, SPECULAR1, 0);
        gl.glLightfv(GL2.GL_LIGHT0, GL2.GL_SPECULAR, SPECULAR1, 0);
        gl.glEnable(GL2.GL_LIGHT0);

        // Right light
        float rightLightIntensity = 0.3f;
        // Second directional light, from (1, 0, 1) at 0.3 intensity, so it is dimmer than the left
        // light.
        SPECULAR1[0] =  1.0f;
        SPECULAR1[1] =  0.0f;
        SPECULAR1[2] =  1.0f;
        SPECULAR1[3] =  0.0f;
        gl.glLightfv(GL2.GL_LIGHT1, GL2.GL_POSITION, SPECULAR1, 0);
        SPECULAR1[0] = rightLightIntensity;
        SPECULAR1[1] = rightLightIntensity;
        SPECULAR1[2] = rightLightIntensity;
        SPECULAR1[3] = rightLightIntensity;
        gl.glLightfv(GL2.GL_LIGHT1, GL2.GL_DIFFUSE, SPECULAR1, 0);
        gl.glLightfv(GL2.GL_LIGHT1, GL2.GL_SPECULAR, SPECULAR1, 0);
        gl.glEnable(GL2.GL_LIGHT1);

        // Materials
        gl.glEnable(GL2.GL_LIGHTING);
        // With color material, each glColor3f sets the ambient and diffuse color, so node colors
        // are lit. GL_NORMALIZE keeps normals at unit length after the non-uniform glScalef in
        // drawScene.
        gl.glEnable(GL2.GL_COLOR_MATERIAL);
        gl.glColorMaterial(GL.GL_FRONT_AND_BACK, GL2.GL_AMBIENT_AND_DIFFUSE);
        gl.glEnable(GL2.GL_NORMALIZE);

        // Antialiasing
        gl.glEnable(GL.GL_MULTISAMPLE);

        // Smooth Shading
        gl.glShadeModel(GL2.GL_SMOOTH);

        // Configure subsystems
        gl.glHint(GL2.GL_POINT_SMOOTH_HINT, GL2.GL_NICEST);
        gl.glHint(GL2.GL_LINE_SMOOTH_HINT, GL2.GL_NICEST);
        gl.glHint(GL2.GL_POLYGON_SMOOTH_HINT, GL2.GL_NICEST);
        gl.glHint(GL2.GL_PERSPECTIVE_CORRECTION_HINT, GL2.GL_NICEST);
    }

    /**
     * Draws one frame; it is also called from pick in select mode. Nothing is cleared or drawn
     * when the model, root or root bounds are missing.
     */
    final void drawScene(GL2 gl) {
        if (projectionDirty) {
            setProjection(gl);
            projectionDirty = false;
        }

        // Always work on model view
        gl.glMatrixMode(GL2.GL_MODELVIEW);
        gl.glLoadIdentity();

        // Re-scale
        MTreeMapModel mTreeMapModel = model.getTreeMapModel();
        if (mTreeMapModel != null) {
            Object root = mTreeMapModel.getRoot();
            if (root != null) {
                Rectangle2D b = mTreeMapModel.getBounds(root);
                if (b != null) {

                    // OpenGL coordinates
                    gl.glClear(GL.GL_COLOR_BUFFER_BIT | GL.GL_DEPTH_BUFFER_BIT);
                    gl.glLoadIdentity();

                    // Set scale factor
                    float width = (float) b.getWidth();
                    float height = (float) b.getHeight();
                    // Example: root bounds of 400 by 200 give scaleFactor 10 / 400 = 0.025, so the
                    // longer side spans 10 units.
                    float scaleFactor = size / Math.max(width, height);

                    TreeMapField heightField = (TreeMapField) mTreeMapModel.getSettings().getHeightVariableSelection().getSelected();
                    float heightScaleFactor;
                    // With no height field, z is scaled by 0 and boxes are flat. Otherwise the
                    // largest value maps to size * 2 * maximumHeight. For example, a numeric max
                    // of 50 and maximum height 0.5 give 1 / 50 * 10 * 1 = 0.2, so a value of 50 is
                    // 10 units tall.
                    if (heightField instanceof NoTreeMapField) {
                        heightScaleFactor = 0;
                    } else {
                        heightScaleFactor = 1f / mTreeMapModel.getNumericMax(heightField).floatValue() * size * ((float) mTreeMapModel.getSettings().getMaximumHeight() * 2f);
                    }

                    // Move with current rotation angles
                    gl.glRotatef(yaw, 0, 1, 0);
                    gl.glRotatef(pitch, 1, 0, 0);
                    gl.glScalef(scaleFactor, scaleFactor, heightScaleFactor);

                    // Centered around origin
                    gl.glTranslatef(-width / 2f, -height / 2f, 0);

                    drawTreeMap(gl, mTreeMapModel);
                }
            }
        }
    }

    /**
     * Walks nodes in preorder. It draws a lit six-faced box for each leaf with bounds, and a gray
     * label for each other non-root node that is tall enough. The y axis is flipped against the
     * root bounds height.
     */
    private void drawTreeMap(GL2 gl, MTreeMapModel mTreeMapModel) {
        // Get root node
        Object root = mTreeMapModel.getRoot();
        Rectangle2D bounds = mTreeMapModel.getBounds(root);
        float width = (float) bounds.getWidth();
        float height = (float) bounds.getHeight();
        TreeMapField heightField = (TreeMapField) mTreeMapModel.getSettings().getHeightVariableSelection().getSelected();

        for (Object node : mTreeMapModel.preorderEnumeration(root)) {
            bounds = mTreeMapModel.getBounds(node);
            if (bounds != null) {
                float rWidth = (float) bounds.getWidth();
                float rHeight = (float) bounds.getHeight();
                float rX = (float) bounds.getX();
                float rY = (float) bounds.getY();

                if (mTreeMapModel.isLeaf(node)) {
                    // Selection
                    gl.glPushName((Integer) nodeToIndex.get(node));

                    // Box height in tree units before heightScaleFactor is applied; it is 1 when
                    // there is no height field or the value is null.
                    float height1 = defaultHeight;
                    if (!(heightField instanceof NoTreeMapField)) {
                        Object value = heightField.getValue(node);
                        if (value != null) {
                            height1 = ((Number) value).floatValue();
                        }
                    }

                    // Treemap y grows downward and GL y grows upward, so y is flipped against the
                    // root height. Example: root height 200, rY 50 and rHeight 30 give a top edge
                    // at y0 = y1 = 150 and y2 = y3 = 120.
                    float x0 = rX;
                    float y0 = height - rY;
                    float x1 = rX + rWidth;
                    float y1 = height - rY;
                    float x2 = rX + rWidth;
                    float y2 = height - (rY + rHeight);
                    float x3 = rX;
                    float y3 = height - (rY + rHeight);

                    Color top;
                    Color bottom;
                    // The probing node is yellow on every face; other nodes use the model color on
                    // top and gray on the sides and bottom.
                    if (mTreeMapModel.getProbing() == node) {
                        top = Color.yellow;
                        bottom = Color.yellow;
                    } else {
                        top = mTreeMapModel.getColor(node);
                        bottom = Color.gray;
                    }

                    // Top
                    gl.glNormal3f(0, 0, 1);
                    gl.glColor3f(top.getRed() / 255f, top.getGreen() / 255f, top.getBlue() / 255f);
                    // The order x3, x2, x1, x0 runs counter-clockwise as seen from +z, so the top
                    // face survives back-face culling.
                    gl.glBegin(GL2.GL_QUADS);
                    gl.glVertex3f(x3, y3, height1);
                    gl.glVertex3f(x2, y2, height1);
                    gl.glVertex3f(x1, y1, height1);
                    gl.glVertex3f(x0, y0, height1);
                    gl.glEnd();

                    // Left
                    gl.glColor3f(bottom.getRed() / 255f, bottom.getGreen() / 255f, bottom.getBlue() / 255f);
                    gl.glNormal3f(-1, 0, 0);
                    gl.glBegin(GL2.GL_QUADS);
                    gl.glVertex3f(x0, y0, 0);
                    gl.glVertex3f(x3, y3, 0);
                    gl.glVertex3f(x3, y3, height1);
                    gl.glVertex3f(x0, y0, height1);
                    gl.glEnd();

                    // Right
                    gl.glNormal3f(1, 0, 0);
                    gl.glBegin(GL2.GL_QUADS);
                    gl.glVertex3f(x2, y2, 0);
                    gl.glVertex3f(x1, y1, 0);
                    gl.glVertex3f(x1, y1, height1);
                    gl.glVertex3f(x2, y2, height1);
                    gl.glEnd();

                    // Back
                    gl.glNormal3f(0, 1, 0);
                    gl.glBegin(GL2.GL_QUADS);
                    gl.glVertex3f(x1, y1, 0);
                    gl.glVertex3f(x0, y0, 0);
                    gl.glVertex3f(x0, y0, height1);
                    gl.glVertex3f(x1, y1, height1);
                    gl.glEnd();

                    // Front
                    gl.glNormal3f(0, -1, 0);
                    gl.glBegin(GL2.GL_QUADS);
                    gl.glVertex3f(x3, y3, 0);
                    gl.glVertex3f(x2, y2, 0);
                    gl.glVertex3f(x2, y2, height1);
                    gl.glVertex3f(x3, y3, height1);
                    gl.glEnd();

                    // Bottom
                    gl.glNormal3f(0, 0, -1);
                    gl.glBegin(GL2.GL_QUADS);
                    gl.glVertex3f(x0, y0, 0);
                    gl.glVertex3f(x1, y1, 0);
                    gl.glVertex3f(x2, y2, 0);
                    gl.glVertex3f(x3, y3, 0);
                    gl.glEnd();

                    // Selection
                    gl.glPopName();
                } else if (!mTreeMapModel.isRoot(node)) {
                    // Label
                    String label = node.toString();
                    if (label != null && label.length() > 0) {
                        // A label is drawn only when the rectangle is at least 80 tree units tall
                        // (16 <= 0.2 * rHeight). It sits one font size below the flipped top edge,
                        // at z 0 and scale 1, under the current modelview, so it turns with the
                        // scene.
                        if (fontSize <= rHeight * .2) {
                            textRenderer.begin3DRendering();
                            textRenderer.setColor(Color.lightGray);
                            textRenderer.draw3D(label, (int) rX, (int) (height - rY - fontSize), 0, 1);
                            textRenderer.end3DRendering();
                        }
                    }
                }
            }
        }
    }

    private void addInputListeners() {
        addKeyListener(new KeyListener() {
            public void keyTyped(KeyEvent e) {
            }

            public void keyPressed(KeyEvent e) {
                // Each arrow key changes yaw or pitch by one step; any other key changes nothing
                // but still triggers a repaint.
                switch (e.getKeyCode()) {
                    case KeyEvent.VK_LEFT:
                        yaw -= yawStep;
                        break;
                    case KeyEvent.VK_RIGHT:
                        yaw += yawStep;
                        break;
                    case KeyEvent.VK_UP:
                        pitch -= pitchStep;
                        break;
                    case KeyEvent.VK_DOWN:
                        pitch += pitchStep;
                        break;
                }
                repaint();
            }

            public void keyReleased(KeyEvent e) {
            }
        });
        addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                lastMouseX = e.getX();
                lastMouseY = e.getY();
            }

            @Override
            public void mouseClicked(MouseEvent e) {
                pickX = e.getX();
                // AWT measures y from the top and GL window coordinates measure it from the
                // bottom. For example, a click at y 100 on a 600-pixel panel gives pickY 500.
                pickY = getHeight() - e.getY();
                pickPending = true;
                repaint();
            }
        });
        addMouseMotionListener(new MouseMotionListener() {
            public void mouseDragged(MouseEvent e) {
                // Compute deltas
                int deltaX = e.getX() - lastMouseX;
                int deltaY = e.getY() - lastMouseY;

                // Yawing and pitching
                float deltaYaw = deltaX * yawStep;
                float deltaPitch = deltaY * pitchStep;
                yaw += deltaYaw;
                pitch += deltaPitch;

                // Clamp pitch
                pitch = Math.max(pitch, -90);
                pitch = Math.min(pitch, 0);

                lastMouseX = e.getX();
                lastMouseY = e.getY();

                // Repaint scene
                repaint();
            }

            // Hovering also picks, so the probing selection follows the pointer; every move
            // triggers a select-mode pass.
            public void mouseMoved(MouseEvent e) {
                pickX = e.getX();
                pickY = getHeight() - e.getY();
                pickPending = true;
                repaint();
        }
        });
        addMouseWheelListener(new MouseWheelListener() {
            public void mouseWheelMoved(MouseWheelEvent e) {
                // Each wheel notch changes the distance by 1%. For example, a rotation of 3 gives
                // a factor of 1.03, taking 15 to 15.45, and the result is clamped to [10, 20].
                double delta = 1.0 + e.getWheelRotation() * .01;
                cameraDistance *= delta;
                cameraDistance = (float) Math.min(cameraDistance, size * maxZoomFactor);
                cameraDistance = (float) Math.max(cameraDistance, size);
                projectionDirty = true;
                repaint();
            }
        });
    }

    /**
     * Redraws the scene in GL select mode through a 1x1 pick region at (x, y) and returns the node
     * of the nearest hit leaf, or null when nothing is hit.
     */
    private Object pick(int x, int y) {
        // Each hit record is at most four ints: name count, min depth, max depth and its names,
        // since leaves push exactly one name onto a freshly initialised stack and labels push
        // none. There is at most one record per node.
        int[] buffer = new int[indexToNode.size() * 4];
        java.nio.IntBuffer selectBuffer = Buffers.newDirectIntBuffer(buffer.length);
        gl.glSelectBuffer(buffer.length, selectBuffer);

        int[] viewport = new int[4];
        gl.glGetIntegerv(GL.GL_VIEWPORT, viewport, 0);

        // A pending zoom is applied first, so drawScene leaves the pick matrix in place.
        if (projectionDirty) {
            setProjection(gl);
            projectionDirty = false;
        }

        // In select mode, primitives that fall inside the pick region produce hit records instead
        // of pixels. glInitNames empties the name stack, so each leaf push yields exactly one
        // name.
        gl.glRenderMode(GL2.GL_SELECT);
        gl.glInitNames();
        gl.glMatrixMode(GL2.GL_PROJECTION);
        gl.glPushMatrix();
        gl.glLoadIdentity();
        // Limits the view to one pixel around (x, y); it must come before the projection it
        // narrows.
        glu.gluPickMatrix(x, y, 1f, 1f, viewport, 0);

        // Almost the same as in setProjection(gl)
        float aspectRatio = (float) getWidth() / (float) getHeight();
        glu.gluPerspective(
                fieldOfView,
                aspectRatio,
                nearPlane,
                farPlane);
        glu.gluLookAt(0, 0, cameraDistance, 0, 0, 0, 0, 1, 0);

        gl.glMatrixMode(GL2.GL_MODELVIEW);
        // The glLoadIdentity calls in drawScene touch only the modelview, so the pick projection
        // set above stays in effect.
        drawScene(gl);

        gl.glMatrixMode(GL2.GL_PROJECTION);
        // Restores the saved projection so the normal draw that follows is unaffected.
        gl.glPopMatrix();
        gl.glMatrixMode(GL2.GL_MODELVIEW);
        gl.glFlush();

        // Leaving select mode returns the hit count and fills the select buffer, which is then
        // copied into the int array.
        int hits = gl.glRenderMode(GL2.GL_RENDER);
        selectBuffer.get(buffer);
        return processHits(hits, buffer);
    }

    /**
     * Each record holds a name count, a min depth, a max depth, then its names. The loop keeps the
     * first name of the record with the smallest min depth. When nothing is kept, nFound stays -1,
     * which has no map entry, so the result is null.
     */
    private Object processHits(int hits, int[] buffer) {
        long zMin = Long.MAX_VALUE;
        int nFound = -1;

        int offset = 0;
        for (int i = 0; i < hits; i++) {
            int nameCount = buffer[offset];
            // Depths are unsigned 32-bit values. Masking into a long keeps 0xFFFFFFFF as
            // 4294967295 instead of -1, so comparisons order correctly.
            long zMinBuffer = buffer[offset + 1] & 0xffffffffL;
            if (nameCount > 0 && zMinBuffer < zMin) {
                zMin = zMinBuffer;
                nFound = buffer[offset + 3];
            }
            // Skips the three header ints and the names to reach the next record.
            offset += 3 + nameCount;
        }
        return indexToNode.get(nFound);
    }

    @Override
    public void paint(Graphics graphics) {
        long t1 = System.currentTimeMillis();
        super.paint(graphics);
        if (showTiming) {
            graphics.setColor(Color.red);
            String text = String.valueOf(System.currentTimeMillis() - t1) + " milliseconds";
            graphics.drawString(text, 5, getSize().height - 5);
            System.out.println(text);
        }
    }

    enum Projection {
        Perspective, Orthographic, PerspectiveCavalier, OrthographicCavalier,
    }
}
