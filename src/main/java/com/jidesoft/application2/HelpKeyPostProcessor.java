/*
 * Turns key events the owning binding accepts into help requests: when the application has help,
 * it opens the found topic, else runs the "help" action, else opens "TOC".
 */
package com.jidesoft.application2;

import java.awt.KeyEventPostProcessor;
import java.awt.event.KeyEvent;

class HelpKeyPostProcessor implements KeyEventPostProcessor {
    final HelpKeyBinding owner;

    HelpKeyPostProcessor(HelpKeyBinding owner) {
        super();
        this.owner = owner;
    }

    public boolean postProcessKeyEvent(KeyEvent e) {
        if (owner.acceptsEvent(e)) {
            if (owner.getContext().getHelp() != null) {
                Object helpTopic = HelpKeyBinding.getHelpTopic(owner.getContext());
                if (helpTopic == null) {
                    if (owner.getContext().getActionMap().get("help") != null) {
                        owner.getContext().executeAction("help");
                    }
                    else {
                        owner.getContext().getHelp().openHelp("TOC");
                    }
                }
                else {
                    owner.getContext().getHelp().openHelp(helpTopic);
                }
                // Returning true keeps later post-processors from seeing the event; unaccepted
                // events, or an application without help, fall through to false.
                return true;
            }
        }
        return false;
    }
}
