package com.daltevex.plaf.basic;

import com.daltevex.treemap.TreeMapView;

import java.util.TimerTask;

/**
 * Timer task that only requests a repaint. It runs on the Timer's thread, and Swing allows repaint
 * to be called from any thread.
 */
class BasicTreeMapUI$2 extends TimerTask {
                                final TreeMapView view;
                                final BasicTreeMapUI owner;

                                BasicTreeMapUI$2(BasicTreeMapUI ui, TreeMapView view) {
                                    super();
                                    this.owner = ui;
                                    this.view = view;
                                }

                                @Override
                                public void run() {
                                    view.repaint();
                                }
            }
