/*
 * Menu action that, when triggered, selects the frame named at construction through SPVFrame, then
 * selects the same name in the navigator and refreshes it.
 */
package com.brabeza.spv;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;

class FrameCommandAction extends AbstractAction
{
    final String frameName;

    final FrameMenu owner;

    FrameCommandAction(FrameMenu owner, String name, Icon icon, String frameName)
    {
        super(name, icon);
        this.owner = owner;
        this.frameName = frameName;
    }

    public void actionPerformed(ActionEvent e)
    {
        SPVFrame.selectFrame(frameName);

        SPVFrame.navigator.select(frameName);
        SPVFrame.navigator.update();
    }
}
