/*
 * Status bar label showing overwrite or insert editing mode; each setOvrMode call stores the flag
 * and swaps in a localized text.
 */
package com.jidesoft.status;

/**
 * This class is to show the current editing mode.
 */
public class OvrInsStatusBarItem extends LabelStatusBarItem {

    private boolean _ovrMode;

    public OvrInsStatusBarItem() {
        super("OvrIns");
        setOvrMode(false);
    }

    public boolean isOvrMode() {
        return _ovrMode;
    }

    public void setOvrMode(boolean ovrMode) {
        _ovrMode = ovrMode;
        // The text is looked up for the current locale only here, so a later locale change shows
        // after the next setOvrMode call.
        setText(_ovrMode ? StatusResourceBundle.getResourceBundle(getLocale()).getString("OvrIns.overwrite")
                : StatusResourceBundle.getResourceBundle(getLocale()).getString("OvrIns.insert"));
    }
}
