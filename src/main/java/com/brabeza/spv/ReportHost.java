package com.brabeza.spv;

/** The window that a filter toolbar reports its changes to. */
interface ReportHost {

    /**
     * @param local true for a change made here, false once a report request for it was submitted
     */
    void refresh(boolean local, FilterToolBar bar);
}
