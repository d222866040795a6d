/*
 * Uses the base apply, so LEVEL_ANY clears the field and any other text is parsed into conditions.
 */
package com.brabeza.spv;

/** The choice of the level combo. */
class LevelActionListener extends FilterComboAction {

    LevelActionListener(FilterToolBar toolBar) {
        super(toolBar, FilterField.LEVEL, FilterToolBar.LEVEL_ANY);
    }
}
