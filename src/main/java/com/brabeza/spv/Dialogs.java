/*
 * Routes every message through showMessage, which picks a dialog type from the code, or prints to
 * standard error when the window is missing or hidden.
 */
package com.brabeza.spv;

import javax.swing.JOptionPane;

/**
 * Messages to the user: a dialog over the main window once it shows, the console before.
 * A code below 20 is information, below 30 a warning, else an error.
 */
public class Dialogs {

    /** Information, shown in verbose mode only. */
    public static void info(String text) {
        // Outside verbose mode the text is dropped, not printed.
        if (AppUtils.isVerbose()) {
            showMessage(10, text);
        }
    }

    public static void warning(String text) {
        showMessage(20, text);
    }

    public static void showError(String text) {
        showMessage(30, text);
    }

    public static void alert(int code, String text) {
        showMessage(code, text);
    }

    public static void message(int code, String text) {
        showMessage(code, text);
    }

    public static void showMessage(int code, String text) {
        SPVFrame frame = SPVFrame.instance;
        // A window that exists but is not showing still sends messages to standard error.
        if (frame != null && frame.isShowing()) {
            // Codes map by range: 15 gives information, 25 a warning, and 30 or more an error.
            int type = code < 20 ? JOptionPane.INFORMATION_MESSAGE
                    : code < 30 ? JOptionPane.WARNING_MESSAGE : JOptionPane.ERROR_MESSAGE;
            JOptionPane.showMessageDialog(frame, text, frame.getTitle(), type);
        } else {
            System.err.println(text);
        }
    }

    /** Writes the main window's status line (the console before there is a window). */
    public static void status(String text) {
        // Unlike showMessage, this does not check isShowing; it only needs the window to exist.
        if (SPVFrame.instance != null) {
            SPVFrame.instance.statusLine.setText(text);
        } else {
            System.out.println(text);
        }
    }
}
