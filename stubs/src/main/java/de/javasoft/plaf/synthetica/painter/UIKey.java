// Stand-in for Synthetica's de.javasoft.plaf.synthetica.painter.UIKey (not served by any registry): builds a UIManager key from a base key, a state and a suffix.
package de.javasoft.plaf.synthetica.painter;

import de.javasoft.plaf.synthetica.SyntheticaState;

public class UIKey {

    private final String key;

    /**
     * The key is the base key, followed by ".disabled", ".pressed", ".hover", ".selected" as the
     * state holds them, then the suffix. Example: ("a.icon", HOVER, "") gives "a.icon.hover".
     */
    public UIKey(String base, SyntheticaState state, String suffix) {
        StringBuilder sb = new StringBuilder(base);
        if (state != null) {
            if (state.isSet(SyntheticaState.State.DISABLED)) {
                sb.append(".disabled");
            } else if (state.isSet(SyntheticaState.State.PRESSED)) {
                sb.append(".pressed");
            } else if (state.isSet(SyntheticaState.State.HOVER)) {
                sb.append(".hover");
            }
            if (state.isSet(SyntheticaState.State.SELECTED)) {
                sb.append(".selected");
            }
        }
        if (suffix != null && suffix.length() > 0) {
            sb.append('.').append(suffix);
        }
        key = sb.toString();
    }

    public String get() {
        return key;
    }
}
