// Stand-in for the JIDE document group of com.jidesoft.dnd (closed JIDE code): a named group a document is docked or floated in.
package com.jidesoft.dnd;

public class DockingGroup {
}
