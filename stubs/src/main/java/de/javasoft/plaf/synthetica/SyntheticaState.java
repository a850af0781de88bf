// Stand-in for Synthetica's de.javasoft.plaf.synthetica.SyntheticaState (not served by any registry): a set of component state flags, with the values of javax.swing.plaf.synth.SynthConstants.
package de.javasoft.plaf.synthetica;

import javax.swing.plaf.synth.SynthConstants;

public class SyntheticaState {

    public enum State {
        UNDEFINED(0),
        HOVER(SynthConstants.MOUSE_OVER),
        PRESSED(SynthConstants.PRESSED),
        DISABLED(SynthConstants.DISABLED),
        FOCUSED(SynthConstants.FOCUSED),
        SELECTED(SynthConstants.SELECTED),
        ACTIVE(2048);

        private final int value;

        State(int value) {
            this.value = value;
        }

        public int toInt() {
            return value;
        }
    }

    private int state;

    public SyntheticaState() {
        this(0);
    }

    public SyntheticaState(int state) {
        this.state = state;
    }

    public SyntheticaState(State state) {
        this(state.toInt());
    }

    public int getState() {
        return state;
    }

    /** Adds the flag; flags set before stay set. */
    public void setState(State s) {
        state |= s.toInt();
    }

    /** Clears the flag. */
    public void resetState(State s) {
        state &= ~s.toInt();
    }

    public boolean isSet(State s) {
        return s.toInt() != 0 && (state & s.toInt()) == s.toInt();
    }
}
