// Stand-in for JIDE's LocalizedStringProvider (closed JIDE code): a component that looks up its own localized strings by key.
package com.jidesoft.grid;

public interface LocalizedStringProvider {
    String getLocalizedString(String key);
}
