/*
 * Runnable posted by NoUpdateAction that asks the user, in a yes/no dialog over the owner's
 * parent, whether to update now, naming the application from the owner's model.
 */
package com.daltevex.util.update;

import java.awt.event.ActionEvent;

import javax.swing.JOptionPane;

class UpdateConfirmDialog implements Runnable {
        final ActionEvent event;
final NoUpdateAction owner;


UpdateConfirmDialog(final NoUpdateAction noUpdateAction, ActionEvent event1) {
                super();
                owner = noUpdateAction;
                event = event1;
            }

            public void run() {
                if (JOptionPane.showConfirmDialog(owner.parent, "A new version of " + owner.model.getName() + " is available! Do you want to update now?",
                        "New version available", JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
                    // Only YES runs the update action, with the original event; NO or closing the
                    // dialog does nothing.
                    owner.updateAction.actionPerformed(event);
                }
            }
        }
