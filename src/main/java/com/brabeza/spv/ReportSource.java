/*
 * SPVFrame implements it and answers 0 while no document is open.
 */
package com.brabeza.spv;

/** What a filter toolbar filters: it tells the number of outline levels. */
interface ReportSource {

    int getLevelCount();
}
