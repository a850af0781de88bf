// Stand-in for JIDE's closed PivotEvent (not served by any registry): an event a pivot data model fires, with its type and value.
package com.jidesoft.pivot;

import java.util.EventObject;

public class PivotEvent extends EventObject {
    private final int type;
    private final Object value;
    private final Object data;
    private final Object detail;

    public PivotEvent(Object source, int type, Object value, Object data, Object detail) {
        super(source);
        this.type = type;
        this.value = value;
        this.data = data;
        this.detail = detail;
    }

    public int getType() {
        return type;
    }

    public Object getValue() {
        return value;
    }

    public Object getData() {
        return data;
    }

    public Object getDetail() {
        return detail;
    }
}
