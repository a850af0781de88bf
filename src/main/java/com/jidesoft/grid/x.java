package com.jidesoft.grid;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class x extends AbstractAction {
    final p a;

    x(p owner, String name) {
        super(name);
        this.a = owner;
    }

    /**
     * Triggering this action only calls the owner's p().
     */
    public void actionPerformed(ActionEvent event) {
        this.a.p();
    }
}
