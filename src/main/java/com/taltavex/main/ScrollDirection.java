package com.taltavex.main;

/**
 * Which way a list is pulled: DOWN refreshes from the first page, UP loads the next page.
 */
public enum ScrollDirection {
    /**
     * Declaration order sets ordinal(), so reordering the values changes any ordinal stored or
     * compared.
     */
    UP, DOWN
}
