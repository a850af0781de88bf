package com.jidesoft.desktop.app;

import java.util.EventListener;

import com.jidesoft.application.Flags;

/**
 * Receives the progress of a task: its start, each step and its end. The event carries the
 * current value (getX) and the maximum (getY).
 */
public interface ProgressListener extends EventListener {

    void progressStart(Flags event);

    void progressProgressing(Flags event);

    void progressEnd(Flags event);
}
