/*
 * Draws a tree map in 3D with JOGL, turning each leaf rectangle of an MTreeMapModel into a box
 * whose height comes from the selected height field, and labelling large inner nodes. JOGL calls
 * setup on reshape to build the projection and render on display to draw the frame. render also
 * saves the viewport and matrices, which getMousePosition later uses to map a mouse point back to
 * a node. Arrow keys change the rotation angles and mouse moves set the model's probed node, each
 * followed by a repaint, and a listener on the TreeDeeModel repaints when it changes.
 */
package com.daltevex.application.treemap.v3.presentation.implementation.treedee;

import com.jogamp.opengl.util.awt.TextRenderer;
import com.daltevex.treemap.NoTreeMapField;
import com.daltevex.treemap.TreeMapField;
import com.daltevex.treemap.v3.model.MTreeMapModel;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.awt.geom.Rectangle2D;
import java.nio.FloatBuffer;

import javax.media.opengl.GL;
import javax.media.opengl.GL2;
import javax.media.opengl.GLAutoDrawable;
import javax.media.opengl.GLCapabilities;
import javax.media.opengl.GLContext;
import javax.media.opengl.GLEventListener;
import javax.media.opengl.awt.GLCanvas;
import javax.media.opengl.glu.GLU;

/**
 * OpenGL based 3D renderer.
 */
public class OpenGLPanel extends GLCanvas implements TreeDeeView {

    /**
     * When true, paint overlays the repaint duration in red at the lower left and prints it to
     * standard output.
     */
    private boolean showTiming = true;

    /**
     * Height given to leaves when no height field is selected or a leaf's value is null; at 0.0
     * those leaves are flat boxes lying in the z=0 plane.
     */
    private static double defaultHeight = 0.0;


    /**
     * Rotation angles in degrees about the x and y axes, applied around the component's center in
     * render; each arrow key press moves one of them by 1.
     */
    public float xrot = 0;
    public float yrot = 0;

    /**
     * Assigned at the start of each render, so getMousePosition returns null until the first frame
     * has been drawn.
     */
    private GL2 gl; // Only used to call OpenGL -> no initialization required.
    /**
     * Viewport and matrices captured at the end of each render, after the rotation, so that
     * gluUnProject in getMousePosition inverts the transform of the last frame.
     */
    private int[] viewport = new int[4];
    private double[] modelViewMatrix = new double[16];
    private double[] projectionMatrix = new double[16];

    private final GLU glu = new GLU();

    /**
     * Font size of the label renderer; also the offset of a label below its node's top edge and,
     * times 5, the minimum node height for drawing a label (16 needs a height of at least 80).
     */
    final private int defaultSize = 16;


    /**
     * Projection modes handled by setup; the Cavalier variants multiply the plain projection by an
     * oblique shear that moves points up and left as z grows.
     */
    enum Projection {
        Perspective,
        Orthographic,
        PerspectiveCavalier,
        OrthographicCavalier,
    }

    private Projection projection = Projection.OrthographicCavalier;

    public OpenGLPanel(final GLCapabilities capabilities) {
        super(capabilities);
        addGLEventListener(new GLEventListener() {

            // JOGL calls this when the surface size changes, so the projection is rebuilt for the
            // new width and height.
            public void reshape(GLAutoDrawable glAutoDrawable, int x, int y, int width, int height) {
                setup(glAutoDrawable.getGL().getGL2(), width, height);
            }

            // Runs once the GL context exists; the TextRenderer is created here because render
            // draws labels with it.
            public void init(GLAutoDrawable glAutoDrawable) {

                GL gl = glAutoDrawable.getGL();


                textRenderer = new TextRenderer(new Font("SansSerif", Font.PLAIN, defaultSize));

                gl.glEnable(GL.GL_DEPTH_TEST);
                gl.glEnable(GL2.GL_POLYGON_SMOOTH);
                gl.glHint(GL2.GL_PERSPECTIVE_CORRECTION_HINT, GL2.GL_NICEST);
                gl.glHint(GL2.GL_POLYGON_SMOOTH_HINT, GL2.GL_NICEST);
                gl.glEnable(GL2.GL_DEPTH);
                gl.glEnable(GL.GL_MULTISAMPLE);
                gl.getGL2().glShadeModel(GL2.GL_SMOOTH);
                gl.glHint(GL2.GL_POINT_SMOOTH_HINT, GL2.GL_NICEST);
                gl.glHint(GL.GL_LINE_SMOOTH_HINT, GL2.GL_NICEST);
                gl.glHint(GL2.GL_POLYGON_SMOOTH_HINT, GL2.GL_NICEST);
                gl.glHint(GL2.GL_PERSPECTIVE_CORRECTION_HINT, GL2.GL_NICEST);

                gl.glClearColor(0, 0, 0, 0);
            }

            public void dispose(GLAutoDrawable glAutoDrawable) {

            }

            public void display(GLAutoDrawable glAutoDrawable) {
                render(glAutoDrawable.getGL().getGL2(), glAutoDrawable.getSurfaceWidth(), glAutoDrawable.getSurfaceHeight());
            }
        });

        addKeyListener(new KeyListener() {
            public void keyTyped(KeyEvent e) {

            }

            // Arrow keys rotate the scene by one degree per press; any other key leaves the angles
            // alone but still triggers a repaint.
            public void keyPressed(KeyEvent e) {
                switch (e.getKeyCode()) {
                    case KeyEvent.VK_UP:
                        xrot += 1.0f;
                        break;
                    case KeyEvent.VK_DOWN:
                        xrot -= 1.0f;
                        break;
                    case KeyEvent.VK_LEFT:
                        yrot -= 1.0f;
                        break;
                    case KeyEvent.VK_RIGHT:
                        yrot += 1.0f;
                        break;
                }
                repaint();
            }

            public void keyReleased(KeyEvent e) {
            }
        });


        addMouseMotionListener(new MouseMotionListener() {
            public void mouseDragged(MouseEvent e) {

            }

            public void mouseMoved(MouseEvent e) {
                // Probing is recomputed on every move; getMousePosition takes AWT coordinates and
                // flips y itself.
                model.getTreeMapModel().setProbing(getMousePosition(e.getX(), e.getY()));
                repaint();
            }
        });

        model = new TreeDeeModel();
    }

    public Component getComponent() {
        return this;
    }

    /**
     * Reads the depth buffer under the point, unprojects it with the viewport and matrices saved
     * by the last render, and asks the model for the node at the resulting x and y; returns null
     * before the first render or when the GL context can't be made current.
     */
    public Object getMousePosition(int x, int y) {
        final double[] pos = new double[4];

        if (gl == null) {
            return null;
        }
        final GLContext context = getContext();
        // GL calls need a current context and this method runs outside JOGL's display callback;
        // the finally block releases the context even if the read fails.
        if (context == null || context.makeCurrent() == GLContext.CONTEXT_NOT_CURRENT) {
            return null;
        }

        final float fx = x;
        // GL window y grows upward from the bottom, so y is mirrored with the saved viewport
        // height; with a 600-pixel viewport, AWT y=100 becomes 500.
        final float fy = viewport[3] - y;
        final FloatBuffer depth = FloatBuffer.allocate(1); //an empty float buffer for reading z values
        try {
            context.getGL().glReadPixels((int) fx, (int) fy, 1 ,1, GL2.GL_DEPTH_COMPONENT, GL2.GL_FLOAT, depth);
        } finally {
            context.release();
        }
        final float zdepth = depth.get(0);

        // Combining the pixel's depth with its window position recovers the object-space point,
        // inverting the projection and modelview used by render.
        boolean result = glu.gluUnProject(fx, fy, zdepth, modelViewMatrix, 0, projectionMatrix, 0, viewport, 0, pos, 0);

        final Object node = model.getTreeMapModel().getNode(new Point((int) pos[0], (int) pos[1]));

        System.out.println("x: " + pos[0] + ", y: " + pos[1] + ", z: " + pos[2] + " worked? " + result);


        return node;
    }

    /**
     * Measures how long the canvas paint takes in milliseconds and, if showTiming is set, draws
     * that figure 5 pixels from the bottom-left corner.
     */
    @Override
    public void paint(Graphics g) {
        long t0 = System.currentTimeMillis();

        super.paint(g);

        if (showTiming) {
            g.setColor(Color.red);
            String toDraw = (System.currentTimeMillis() - t0) + " milliseconds";
            g.drawString(toDraw, 5, getSize().height - 5);

            System.out.println(toDraw);
        }
    }

    TextRenderer textRenderer;


    TreeDeeModel model;

    private ThreeDeeListener repaintListener;

    /**
     * The repaint listener is added only on the first call, so later calls swap the tree map model
     * without registering duplicates.
     */
    public void setModel(MTreeMapModel model) {
        this.model.setTreeMapModel(model);

        if (repaintListener == null) {
            repaintListener = new ThreeDeeListener() {
                public void modelChanged() {
                    repaint();
                }
            };
            this.model.addListener(repaintListener);
        }
    }

    /**
     * The orthographic modes map one unit to one pixel with y up from the bottom, matching the
     * coordinates render uses; the modelview is reset and the viewport covers the whole surface
     * afterwards.
     */
    protected void setup(GL2 gl2, int width, int height) {


        gl2.glMatrixMode(GL2.GL_PROJECTION);
        gl2.glLoadIdentity();

        float h = (float) getWidth()/getHeight();

        double alpha = 45;
        // Row-major shear for glMultTransposeMatrixd: x' = x - cos(45°)·z and y' = y + sin(45°)·z,
        // so a box top at z=100 is drawn about 70.7 units left of and 70.7 units above its base.
        double[] m = {
                1, 0, -1* Math.cos(Math.toRadians(alpha)), 0,
                0, 1, Math.sin(Math.toRadians(alpha)), 0,
                0, 0, 1, 0,
                0, 0, 0, 1
        };

        switch(projection) {
            case Perspective:
                // 90° field of view with the eye 400 units in front of the component's center,
                // looking straight down the z axis.
                glu.gluPerspective(90.0f, h, 1.0f, 100000.0f);
                glu.gluLookAt(getWidth()/2, getHeight()/2,  400,
                        getWidth()/2, getHeight()/2, 0.0f,
                        0.0f, 1.0f, 0.0f);
                break;
            case Orthographic:
                // The wide near/far range keeps tall boxes, including sheared ones, inside the
                // depth range.
                gl2.glOrthof(0.0f, width, 0.0f, height, -10000000.0f, 100000000.0f);
                break;
            case PerspectiveCavalier:
                glu.gluPerspective(90.0f, h, 1.0f, 100000.0f);
                glu.gluLookAt(getWidth()/2, getHeight()/2,  400,
                        getWidth()/2, getHeight()/2, 0.0f,
                        0.0f, 1.0f, 0.0f);
                gl2.glMultTransposeMatrixd(m, 0);
                break;
            case OrthographicCavalier:
                gl2.glOrthof(0.0f, width, 0.0f, height, -10000000.0f, 100000000.0f);
                gl2.glMultTransposeMatrixd(m, 0);
                break;
        }

        gl2.glMatrixMode(GL2.GL_MODELVIEW);
        gl2.glLoadIdentity();
        gl2.glViewport(0, 0, width, height);

        gl2.glEnable(GL.GL_DEPTH_TEST);


    }

    /**
     * Draws one frame: clears, applies the rotation, draws every leaf as a box and labels inner
     * nodes, then saves the viewport and matrices for picking.
     */
    protected void render(GL2 gl2, int surfaceWidth, int surfaceHeight) {
        gl = gl2;

        gl2.glClear(GL2.GL_COLOR_BUFFER_BIT | GL2.GL_DEPTH_BUFFER_BIT);
        gl2.glLoadIdentity();


        // Translating to the center, rotating and translating back turns the scene about the
        // component's midpoint instead of the lower-left origin.
        gl2.glTranslatef(getWidth()/2, getHeight()/2, 0);
        gl2.glRotatef(xrot,1.0f,0.0f,0.0f);  // X
        gl2.glRotatef(yrot,0.0f,1.0f,0.0f);  // Y
        gl2.glTranslatef(-getWidth()/2, -getHeight()/2, 0);

        final MTreeMapModel tmModel = model.getTreeMapModel();

        // Nothing is drawn without a model, a root or root bounds, but the matrices are still
        // captured at the end.
        if (tmModel != null && tmModel.getRoot() != null) {

            final Rectangle2D bounds = tmModel.getBounds(tmModel.getRoot());

            if (bounds != null) {

                final float boxWidth = (float) bounds.getWidth();
                final float boxHeight = (float) bounds.getHeight();

                // max is the largest value of the selected field and serves as the divisor that
                // scales every leaf's height.
                TreeMapField heightField = tmModel.getSettings().getHeightVariableSelection().getSelected();

                double max;

                if (heightField instanceof NoTreeMapField) {
                    max = defaultHeight;
                } else {
                    max = tmModel.getNumericMax(heightField);
                }

                for (Object node : tmModel.preorderEnumeration(tmModel.getRoot())) {
                    Rectangle2D nodeBounds = tmModel.getBounds(node);

                    float width = (float) nodeBounds.getWidth();
                    float height = (float) nodeBounds.getHeight();
                    float x = (float) nodeBounds.getX();
                    float y = (float) nodeBounds.getY();

                    if (tmModel.isLeaf(node)) {
                        float h = (float) defaultHeight;

                        // What is the height field for that object?
                        if (!(heightField instanceof NoTreeMapField)) {
                            Object value = heightField.getValue(node);
                            if (value != null) {
                                // Height is the value's share of the maximum, times the
                                // maximum-height setting, times twice the smaller side of the
                                // configured dimension; value 5 of max 10, setting 0.5 and an
                                // 800×600 dimension give 0.5 · 0.5 · 2 · 600 = 300.
                                h = (float) (((Number) value).floatValue() / (float) max * tmModel.getSettings().getMaximumHeight() * 2 * Math.min(tmModel.getSettings().getDimension().getWidth(), tmModel.getSettings().getDimension().getHeight()));
                            }
                        }

                        Color c;

                        // The probed node, set from mouse movement, is compared by identity and
                        // drawn yellow.
                        if (tmModel.getProbing() == node) {
                            c = Color.yellow;
                        } else {
                            c = tmModel.getColor(node);
                        }


                        // start relative to the left upper corner
                        float _x = x;
                        // Tree map bounds grow downward while GL y grows upward, so y is mirrored
                        // within the root height; with boxHeight 600, y 100 and height 50 the top
                        // edge lands at 500 and the bottom edge at 450.
                        float _y = boxHeight - y;

                        // walk around the rectangle
                        float _x2 = x + width;
                        float _y2 = boxHeight - y;
                        float _x3 = x + width;
                        float _y3 = boxHeight - (y + height);
                        float _x4 = x;
                        float _y4 = boxHeight - (y + height);


                        // draw the overall quad
                        gl2.glBegin(GL2.GL_QUADS);
                        // The top face at height h uses the node's color, with RGB scaled from
                        // 0–255 to 0–1.
                        gl2.glColor3f(c.getRed() / 255f, c.getGreen() / 255f, c.getBlue() / 255f);
                        gl2.glVertex3f(_x, _y, h);   // vertex
                        gl2.glVertex3f(_x2, _y2, h);   // vertex
                        gl2.glVertex3f(_x3, _y3, h);   // vertex
                        gl2.glVertex3f(_x4, _y4, h);   // vertex
                        gl2.glEnd();    // End using the vertices

                        // add sides to have the other perspective as well
                        Color side = Color.gray;

                        // Each gray quad joins one edge of the top face at h to the same edge at
                        // z=0; the final quad is the base itself.
                        gl2.glBegin(GL2.GL_QUADS);
                        gl2.glColor4f(side.getRed() / 255f, side.getGreen() / 255f, side.getBlue() / 255f, 0.5f);
                        gl2.glVertex3f(_x, _y, h);
                        gl2.glVertex3f(_x, _y, 0);
                        gl2.glVertex3f(_x4, _y4, 0);
                        gl2.glVertex3f(_x4, _y4, h);
                        gl2.glEnd();

                        side = Color.gray;
                        gl2.glBegin(GL2.GL_QUADS);
                        gl2.glColor4f(side.getRed() / 255f, side.getGreen() / 255f, side.getBlue() / 255f, 0.5f);
                        gl2.glVertex3f(_x2, _y2, h);
                        gl2.glVertex3f(_x2, _y2, 0);
                        gl2.glVertex3f(_x3, _y3, 0);
                        gl2.glVertex3f(_x3, _y3, h);
                        gl2.glEnd();

                        side = Color.gray;
                        gl2.glBegin(GL2.GL_QUADS);
                        gl2.glColor4f(side.getRed() / 255f, side.getGreen() / 255f, side.getBlue() / 255f, 0.5f);
                        gl2.glVertex3f(_x, _y, h);
                        gl2.glVertex3f(_x, _y, 0);
                        gl2.glVertex3f(_x2, _y2, 0);
                        gl2.glVertex3f(_x2, _y2, h);
                        gl2.glEnd();


                        side = Color.gray;
                        gl2.glBegin(GL2.GL_QUADS);
                        gl2.glColor4f(side.getRed() / 255f, side.getGreen() / 255f, side.getBlue() / 255f, 0.5f);
                        gl2.glVertex3f(_x4, _y4, h);   // vertex
                        gl2.glVertex3f(_x4, _y4, 0);   // vertex
                        gl2.glVertex3f(_x3, _y3, 0);   // vertex
                        gl2.glVertex3f(_x3, _y3, h);   // vertex
                        gl2.glEnd();    // End using the vertices

                        gl2.glBegin(GL2.GL_QUADS);
                        gl2.glColor4f(side.getRed() / 255f, side.getGreen() / 255f, side.getBlue() / 255f, 0.5f);
                        gl2.glVertex3f(_x, _y, 0);   // vertex
                        gl2.glVertex3f(_x2, _y2, 0);   // vertex
                        gl2.glVertex3f(_x3, _y3, 0);   // vertex
                        gl2.glVertex3f(_x4, _y4, 0);   // vertex
                        gl2.glEnd();    // End using the vertices

                    } else {
                        // The root is never labelled; other inner nodes show their toString text
                        // when it is non-empty and the node is at least five times the font size
                        // tall.
                        if (!tmModel.isRoot(node)) {
                            String text = node.toString();
                            if (text != null && text.length() > 0) {
                                if (defaultSize <= (0.2) * height) {
                                    textRenderer.begin3DRendering();
                                    textRenderer.setColor(Color.lightGray);
                                    // The label starts at the node's left edge, one font size
                                    // below its mirrored top edge, at z=0 and unscaled.
                                    textRenderer.draw3D(text, (int) x, (int) (boxHeight - y - defaultSize), 0, 1);
                                    textRenderer.end3DRendering();

                                }
                            }
                        }
                    }
                }
            }
        }

        // The viewport and both matrices are read after drawing, so they include the rotation
        // applied at the top of render and match the frame on screen.
        viewport = new int[4];
        projectionMatrix = new double[16];
        gl2.glGetDoublev(GL2.GL_PROJECTION_MATRIX, projectionMatrix, 0);
        gl2.glGetIntegerv(GL.GL_VIEWPORT, viewport, 0);
        modelViewMatrix = new double[16];
        gl2.glGetDoublev(GL2.GL_MODELVIEW_MATRIX, modelViewMatrix, 0);

    }
}
