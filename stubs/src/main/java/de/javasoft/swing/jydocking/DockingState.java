// Stand-in for Synthetica's de.javasoft.swing.jydocking.DockingState (not served by any registry): where and how a dockable was last shown, kept per perspective.
package de.javasoft.swing.jydocking;

public class DockingState {

    private boolean floating;
    private boolean minimized;
    private boolean maximized;
    private DockingPath path;
    private float centerX = -1;
    private float centerY = -1;
    private String relativeParentID;
    private float splitRatio = -1;
    private String region = "CENTER";

    public boolean isFloating() {
        return floating;
    }

    public void setFloating(boolean floating) {
        this.floating = floating;
    }

    public boolean isMinimized() {
        return minimized;
    }

    public void setMinimized(boolean minimized) {
        this.minimized = minimized;
    }

    public boolean isMaximized() {
        return maximized;
    }

    public void setMaximized(boolean maximized) {
        this.maximized = maximized;
    }

    public DockingPath getPath() {
        return path;
    }

    public void setPath(DockingPath path) {
        this.path = path;
    }

    /** Whether a center point, in percent of the root content pane, is known. */
    public boolean hasCenterPoint() {
        return centerX >= 0 && centerY >= 0;
    }

    public float getCenterX() {
        return centerX;
    }

    public float getCenterY() {
        return centerY;
    }

    public void setCenter(float xPercent, float yPercent) {
        centerX = xPercent;
        centerY = yPercent;
    }

    public String getRelativeParentID() {
        return relativeParentID;
    }

    public void setRelativeParentID(String relativeParentID) {
        this.relativeParentID = relativeParentID;
    }

    public float getSplitRatio() {
        return splitRatio;
    }

    public void setSplitRatio(float splitRatio) {
        this.splitRatio = splitRatio;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }
}
