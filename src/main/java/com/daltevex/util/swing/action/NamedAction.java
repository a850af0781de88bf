package com.daltevex.util.swing.action;

import javax.swing.Action;

/**
 * A named action is a resource bound action.
 */
public interface NamedAction extends Action {

}
