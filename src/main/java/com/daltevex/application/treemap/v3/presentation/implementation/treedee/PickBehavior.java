/*
 * Java 3D behavior that, on mouse moves, picks the closest geometry under the pointer and makes
 * the node stored as user data on its enclosing TransformGroup the probing selection. It wakes on
 * moves and presses, handles the first event of the last AWT wakeup, and re-arms itself after each
 * stimulus.
 */
package com.daltevex.application.treemap.v3.presentation.implementation.treedee;

import com.sun.j3d.utils.picking.PickCanvas;
import com.sun.j3d.utils.picking.PickResult;
import com.sun.j3d.utils.picking.PickTool;

import java.awt.AWTEvent;
import java.awt.event.MouseEvent;
import java.util.Enumeration;

import javax.media.j3d.Behavior;
import javax.media.j3d.BranchGroup;
import javax.media.j3d.Canvas3D;
import javax.media.j3d.TransformGroup;
import javax.media.j3d.WakeupCriterion;
import javax.media.j3d.WakeupOnAWTEvent;
import javax.media.j3d.WakeupOr;

/**
 * Picks up objects on mouse events.
 */
public class PickBehavior extends Behavior {
    private WakeupOr wakeup;
    private PickCanvas pickCanvas;
    private TreeDeeModel model;

    public PickBehavior(Canvas3D canvas, BranchGroup root, TreeDeeModel model) {
        this.model = model;
        pickCanvas = new PickCanvas(canvas, root);
        // Zero tolerance makes the pick test a ray through the pointer rather than a cone.
        pickCanvas.setTolerance(0f);
    }

    /**
     * Wakeup on mouse events and mouse motion events
     */
    @SuppressWarnings("unchecked")
    public void initialize() {
        WakeupCriterion[] criterions = new WakeupCriterion[2];
        criterions[0] = new WakeupOnAWTEvent(MouseEvent.MOUSE_MOVED);
        criterions[1] = new WakeupOnAWTEvent(MouseEvent.MOUSE_PRESSED);
        wakeup = new WakeupOr(criterions);
        wakeupOn(wakeup);
    }

    /**
     * Handles the mouse event that woke this behavior up
     */
    @SuppressWarnings("unchecked")
    public void processStimulus(Enumeration enumeration) {
        WakeupCriterion criterion;
        AWTEvent[] events = null;
        // If several AWT criteria fired, only the events of the last one are kept.
        while (enumeration.hasMoreElements()) {
            criterion = (WakeupCriterion) enumeration.nextElement();
            if (criterion instanceof WakeupOnAWTEvent) {
                events = ((WakeupOnAWTEvent) criterion).getAWTEvent();
            }
        }

        if (events[0] instanceof MouseEvent) {
            handleMouse((MouseEvent) events[0]);
        }

        // Java 3D wakeup conditions fire once, so re-registering is needed to keep receiving
        // events.
        wakeupOn(wakeup);
    }

    private void handleMouse(MouseEvent me) {
        // Presses wake the behavior, but only moves lead to a pick.
        if (me.getID() == MouseEvent.MOUSE_MOVED) {
            pickCanvas.setShapeLocation(me.getX(), me.getY());
            pickCanvas.setMode(PickTool.GEOMETRY);
            PickResult pickResults = pickCanvas.pickClosest();
            if (pickResults != null) {
                // Hits without a TransformGroup or without user data change nothing.
                TransformGroup shape = (TransformGroup) pickResults.getNode(PickResult.TRANSFORM_GROUP);
                if (shape != null) {
                    Object node = shape.getUserData();
                    if (node != null) {
                        model.getTreeMapModel().getProbingSelection().setSelected(node);
                    }
                }
            }
        }
    }
}
