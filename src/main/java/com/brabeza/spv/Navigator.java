/*
 * Lists the window's frame names. A settled, non-empty choice switches the shown card through
 * SPVFrame.selectFrame and then announces the document root as selected again.
 */
package com.brabeza.spv;

import javax.swing.JList;
import javax.swing.ListSelectionModel;

/**
 * The list of the window's frames beside them: choosing one shows that frame and selects the
 * open document's outline root for the parts that follow the selection.
 */
class Navigator extends JList<String> {

    Navigator(String[] frames) {
        super(frames);
        setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        addListSelectionListener(e -> {
            // Skips the events fired while the selection is still moving and the one fired when it
            // is cleared, so each choice acts once.
            if (!e.getValueIsAdjusting() && getSelectedValue() != null) {
                SPVFrame.selectFrame(getSelectedValue());
                SPVFrame.fireSelection();
            }
        });
    }

    void select(String frame) {
        setSelectedValue(frame, true);
    }

    void update() {
        repaint();
    }
}
