/*
 * Shows a modal prompt for a key and a name, with a heading that depends on why it is asked, and
 * checks what was entered.
 */
package com.brabeza.spv;

import javax.swing.JOptionPane;
import javax.swing.JTextField;

/** The modal prompt for a licence key and the name it is issued to. */
class LicenseDialog {

    /**
     * @param code why the key is asked for: 1 no licence file, 2 invalid key, 3 expired,
     *             4 asked for by the user, 7 revoked
     * @return true when a key was entered and passed the check
     */
    static boolean showPrompt(int code) {
        JTextField key = new JTextField(24);
        JTextField name = new JTextField(24);
        // The heading key is built from the code, so code 2 reads license.prompt.2.
        Object[] message = {Labels.get("license.prompt." + code),
                Labels.get("license.key"), key, Labels.get("license.name"), name};
        int answer = JOptionPane.showConfirmDialog(SPVFrame.instance, message, Labels.get("license.title"),
                JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE);
        // Cancel or closing returns false at once; otherwise both inputs are trimmed before the
        // check.
        return answer == JOptionPane.OK_OPTION
                && AppUtils.validateWithFallback(key.getText().trim(), name.getText().trim());
    }
}
