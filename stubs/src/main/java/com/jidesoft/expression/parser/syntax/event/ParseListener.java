// Stand-in for the JIDE expression parser listener com.jidesoft.expression.parser.syntax.event.ParseListener.
package com.jidesoft.expression.parser.syntax.event;

import java.util.EventListener;

public interface ParseListener extends EventListener {
    void onEvent(ParseEvent event);

    /** Called before the parser starts. */
    default void onStart() {
    }

    /** Called after the parser ends. */
    default void onEnd() {
    }
}
