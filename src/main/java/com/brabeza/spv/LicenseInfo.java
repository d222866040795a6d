/*
 * Reports the edition of this build, which is always STANDARD.
 */
package com.brabeza.spv;

/** The licence data of this build: its edition chooses how a product key is checked. */
class LicenseInfo {

    enum Edition { STANDARD, PRO, LITE, FREE, DEMO }

    Edition getEdition() {
        return Edition.STANDARD;
    }
}
