package com.jidesoft.mdi.maximize;

import com.jidesoft.application2.aD;
import com.jidesoft.application2.bP;
import com.jidesoft.swing.JideTabbedPane;

import java.awt.Component;

public class TabbedDesktopPane extends bP {

    public TabbedDesktopPane(aD app) {
        super(app);
    }

    @Override
    protected Component c() {
        // f(1) is applied only when f.a() is 0 or 1 and r.a() is true, and only if the component
        // is a JideTabbedPane.
        if ((com.jidesoft.plaf.f.a() == 1 || com.jidesoft.plaf.f.a() == 0) && com.jidesoft.plaf.r.a()) {
            Component c = super.c();
            if (c instanceof JideTabbedPane) {
                ((JideTabbedPane) c).f(1);
            }
            return c;
        } else {
            return super.c();
        }
    }
}
