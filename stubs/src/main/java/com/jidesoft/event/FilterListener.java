// Stand-in for the JIDE listener that a FilterAware component reports filter changes to (com.jidesoft.event.FilterListener), which no registry serves; no caller in the project calls a member of it yet.
package com.jidesoft.event;

import java.util.EventListener;

public interface FilterListener extends EventListener {
}
