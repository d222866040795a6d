package com.brabeza.spv;

/** The date picking of a filter toolbar; DateRangeHelper and SingleDateHelper show its prompts. */
class DateSelector {

    final FilterToolBar toolBar;

    DateSelector(FilterToolBar toolBar) {
        this.toolBar = toolBar;
    }
}
