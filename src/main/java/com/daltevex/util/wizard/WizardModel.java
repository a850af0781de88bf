package com.daltevex.util.wizard;

import java.awt.Component;

/**
 * The tasks of a wizard, which one is current, and whether the user may go back or on.
 */
public interface WizardModel {

    int getTaskCount();

    String getTitle(int index);

    Component getTask(int index);

    Component getCurrentTask();

    boolean isPreviousEnabled();

    boolean isNextEnabled();

    void addWizardListener(WizardListener listener);
}
