// Stand-in for Synthetica's de.javasoft.swing.jydocking.PerspectiveManager (not served by any registry): holds the perspective in use.
package de.javasoft.swing.jydocking;

public class PerspectiveManager {

    private final Perspective current = new Perspective();

    public Perspective getCurrentPerspective() {
        return current;
    }
}
