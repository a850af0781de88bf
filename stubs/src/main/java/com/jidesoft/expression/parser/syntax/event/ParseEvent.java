// Stand-in for the JIDE expression parser event com.jidesoft.expression.parser.syntax.event.ParseEvent.
package com.jidesoft.expression.parser.syntax.event;

import java.util.EventObject;

public class ParseEvent extends EventObject {
    public ParseEvent(Object source) {
        super(source);
    }
}
