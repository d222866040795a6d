package com.brabeza.spv;

/** The saved state of a filter toolbar's choices; a reset of the toolbar drops it. */
class FilterState {
}
