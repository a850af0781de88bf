package com.daltevex.util.wizard;

/**
 * Listener of a {@link WizardModel}.
 */
public interface WizardListener {

    /**
     * The current task has changed.
     */
    void wizardChanged(WizardEvent event);

    /**
     * Whether going back or on is allowed has changed.
     */
    void wizardStateChanged(WizardEvent event);
}
