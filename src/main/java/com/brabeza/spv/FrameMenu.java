/*
 * Builds one action item per frame name, in the order of the array.
 */
package com.brabeza.spv;

import javax.swing.JMenu;

/** The Window menu: one item for each frame of the window. */
class FrameMenu extends JMenu {

    FrameMenu(String title, String[] frames) {
        super(title);
        for (String frame : frames) {
            add(new FrameCommandAction(this, frame, null, frame));
        }
    }
}
