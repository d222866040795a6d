/*
 * A single-method callback for redisplay, called without arguments.
 */
package com.brabeza.spv;

/** A part of the window that can show its data anew. */
interface Refreshable {

    void onRefresh();
}
