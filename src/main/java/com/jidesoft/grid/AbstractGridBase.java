/*
 * Abstract base type joining BaseGridModel and GridComponent, adding no members of its own.
 */
package com.jidesoft.grid;

public abstract class AbstractGridBase extends BaseGridModel implements GridComponent {
}
