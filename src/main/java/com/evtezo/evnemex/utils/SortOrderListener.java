/*
 * Receives the sort order the user picked, as display text.
 */
package com.evtezo.evnemex.utils;

public interface SortOrderListener {
    void onSortOrderSelected(String order);
}
