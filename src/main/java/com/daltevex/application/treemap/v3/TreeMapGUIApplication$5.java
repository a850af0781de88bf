/*
 * Task that runs an update check by firing its action with a fresh event whose id is 0 and whose
 * command is null, so the check can be handed to anything that runs a Runnable.
 */
package com.daltevex.application.treemap.v3;

import com.daltevex.util.update.CheckForUpdateAction;

import java.awt.event.ActionEvent;

class TreeMapGUIApplication$5 implements Runnable {
    final CheckForUpdateAction action;
    final TreeMapGUIApplication application;

    TreeMapGUIApplication$5(TreeMapGUIApplication application, CheckForUpdateAction action) {
        this.application = application;
        this.action = action;
    }

    public void run() {
        try {
            // A null action makes run do nothing.
            if(this.action != null) {
                this.action.actionPerformed(new ActionEvent(this, 0, null));
            }
        } catch (NoClassDefFoundError e) {
            ;
        } catch (RuntimeException e) {
            ;
        } catch (Exception e) {
            ;
        } catch (Error e) {
            ;
        } catch (Throwable e) {
            ;
        }

    }
}
