/*
 * A stateless singleton; getCurrent returns SPVFrame's open document, or null when none is open.
 */
package com.brabeza.spv;

/** The viewing session: its current document is the one open in the window. */
class Session {

    private static final Session instance = new Session();

    static Session getInstance() {
        return instance;
    }

    LogDocument getCurrent() {
        return SPVFrame.getDocument();
    }
}
