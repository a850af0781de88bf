package com.jidesoft.application;

/**
 * The help system of an application: opens the help for a topic (null for the help index).
 */
public interface HelpSource {

    void openHelp(Object topic);
}
