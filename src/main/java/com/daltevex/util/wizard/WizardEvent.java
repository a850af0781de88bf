package com.daltevex.util.wizard;

/**
 * Tells that a {@link WizardModel} has changed; listeners read the new state from the model.
 */
public class WizardEvent {

    private final WizardModel model;

    public WizardEvent(WizardModel model) {
        this.model = model;
    }

    public WizardModel getModel() {
        return model;
    }
}
