// Stand-in for Synthetica's de.javasoft.swing.IRotatableComponent (not served by any registry): a component drawn turned by a quarter.
package de.javasoft.swing;

public interface IRotatableComponent {

    enum Rotation {
        NONE, CLOCKWISE, COUNTER_CLOCKWISE
    }

    Rotation getRotation();

    void setRotation(Rotation rotation);
}
