/*
 * Delegates to AppUtils, so the lock setting is read on every call.
 */
package com.brabeza.spv;

/** Tells whether a filter may be set from outside the toolbar: not while the filters are locked. */
class AccessGuard {

    static boolean isBlocked() {
        return AppUtils.areFiltersLocked();
    }
}
