/*
 * Action that asks the update service for this application's update descriptor and hands the same
 * ActionEvent to one of two delegate actions. The update-available action runs when the descriptor
 * has a possible update entry; otherwise the no-update action runs. Either delegate may be unset,
 * and then that outcome does nothing. The label comes from Properties2, and a settings listener is
 * attached to the same properties.
 */
package com.daltevex.util.update;

import com.install4j.api.context.UserCanceledException;
import com.install4j.api.update.ApplicationDisplayMode;
import com.install4j.api.update.UpdateChecker;
import com.install4j.api.update.UpdateDescriptor;
import com.install4j.api.update.UpdateScheduleRegistry;
import com.daltevex.application.VersionModel;
import com.daltevex.properties2.Properties2;

import java.awt.event.ActionEvent;
import java.io.IOException;

import javax.swing.AbstractAction;
import javax.swing.Action;

public class UpdateAction extends AbstractAction {
    private final String applicationId;
    private VersionModel model;
    private ApplicationDisplayMode displayMode = ApplicationDisplayMode.GUI;
    private Action noUpdateAction;
    private Action updateAvailableAction;
    /**
     * When true, a check runs only if the schedule registry reports one as due.
     */
    private final boolean scheduledCheckOnly;

    public UpdateAction(String applicationId, VersionModel model, boolean scheduledCheckOnly,
                        Properties2 properties) {
        // Runs before the fields are assigned, since configureName only sets the action's NAME
        // value.
        configureName(properties);

        if (properties != null) {
            properties.addPropertiesListener(new UpdateSettingsListener(this, properties));
        }
        this.applicationId = applicationId;
        this.model = model;
        this.scheduledCheckOnly = scheduledCheckOnly;
    }

    public void setNoUpdateAction(Action noUpdateAction) {
        this.noUpdateAction = noUpdateAction;
    }

    public void setUpdateAction(Action updateAction) {
        this.updateAvailableAction = updateAction;
    }

    public void actionPerformed(ActionEvent actionEvent) {
        // Missing native or class support for the update API, a user cancel and an I/O failure all
        // end the action silently; only a NullPointerException is printed.
        try {
            // Called before the flag is tested, so the schedule is also reset on manual checks.
            boolean checkDue = UpdateScheduleRegistry.checkAndReset();
            if (!scheduledCheckOnly || checkDue) {
                UpdateDescriptor updateDescriptor = UpdateChecker.getUpdateDescriptor(applicationId, displayMode);
                if (updateDescriptor != null) {
                    if (updateDescriptor.getPossibleUpdateEntry() != null) {
                        if (updateAvailableAction != null) {
                            updateAvailableAction.actionPerformed(actionEvent);
                        }
                    } else {
                        if (noUpdateAction != null) {
                            noUpdateAction.actionPerformed(actionEvent);
                        }
                    }
                } else {
                    System.out.println("UpdateDescriptor is null!");
                }
            }
        } catch (UnsatisfiedLinkError ule) {
            // no install4j support
        } catch (NoClassDefFoundError ncdfe) {
            // no install4j support
        } catch (UserCanceledException uce) {
        }
        catch (IOException ioe) {
            // no connection
        }
        catch (NullPointerException npe) {
            npe.printStackTrace();
        }
    }


    void configureName(final Properties2 properties) {
        String title = "Check for Update";
        if (properties != null && properties.isAvailable("action.update.label")) {
            title = (String) properties.getValue("action.update.label");
        }

        // E.g. the label "Update" becomes "Update..."; without properties or without the key it is
        // "Check for Update...".
        putValue(Action.NAME, title + "...");
    }
}
