package com.jidesoft.application;

import javax.swing.Action;

/**
 * An ApplicationAction is an action that has a direct relationship with an
 * Application2.
 */
public interface ApplicationAction extends Action {
}
