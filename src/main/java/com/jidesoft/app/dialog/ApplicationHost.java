package com.jidesoft.app.dialog;

import com.jidesoft.app.core.desktop.Application2;
import com.jidesoft.b.a.d.bA;

/**
 * The frame windows UI of the Mac platform: every data view gets its own JFrame, managed as by
 * the standard platform.
 */
public class ApplicationHost extends bA {

    public ApplicationHost(Application2 application) {
        super(application);
    }
}
