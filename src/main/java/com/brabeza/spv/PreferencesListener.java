/*
 * A callback that receives the loaded Preferences through loadState.
 */
package com.brabeza.spv;

import com.brabeza.Preferences;

/** Takes the preferences once they are loaded. */
public interface PreferencesListener {

    void loadState(Preferences prefs);
}
