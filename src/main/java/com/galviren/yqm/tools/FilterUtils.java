/*
 * Filters of the list screens: the search history that matches what is typed, and the option a
 * filter group starts with.
 */
package com.galviren.yqm.tools;

import android.content.SharedPreferences;

import com.telvalia.filtertab.base.BaseFilterBean;

import java.util.ArrayList;
import java.util.List;

public final class FilterUtils {
    private FilterUtils() {
    }

    /** The words kept under key that hold query, newest first (all of them for an empty query). */
    public static List<String> filterHistory(SharedPreferences source, String key, String query) {
        List<String> found = new ArrayList<>();
        for (String word : SearchHistoryUtil.getHistory(source, key)) {
            if (query == null || query.isEmpty() || word.contains(query)) {
                found.add(word);
            }
        }
        return found;
    }

    /**
     * The id of the option chosen by default in the filter group whose sort key is sortKey ("" when
     * the group has none chosen or there is no such group).
     */
    public static String defaultSelection(List<BaseFilterBean> groups, String sortKey) {
        if (groups != null) {
            for (BaseFilterBean group : groups) {
                if (sortKey.equals(group.getFilterSortKey())) {
                    for (BaseFilterBean option : group.getFilterChildList()) {
                        if (option.isFilterItemDefaultSelect()) {
                            return option.getFilterId();
                        }
                    }
                }
            }
        }
        return "";
    }
}
