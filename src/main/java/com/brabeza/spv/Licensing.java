/*
 * Holds one shared flag that starts restricted and changes only through update, which stores the
 * negation of the licence answer.
 */
package com.brabeza.spv;

/** Whether the program runs restricted: it does until the licence check has passed. */
class Licensing {

    private static boolean restricted = true;

    static boolean isRestricted() {
        return restricted;
    }

    /** Takes the answer of AppUtils.checkLicenseState. */
    static void update(boolean licensed) {
        restricted = !licensed;
    }
}
