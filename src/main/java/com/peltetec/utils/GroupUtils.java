package com.peltetec.utils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class GroupUtils {

    public interface GroupBy<K> {
        /**
         * Takes Object, so implementations cast the item themselves.
         */
        K groupBy(Object obj);
    }

    /**
     * Splits the items by the key groupBy gives each one; groups keep the order in which their
     * first item appears, items keep their order within a group.
     */
    public static <K, V> Map<K, List<V>> group(Collection<V> items, GroupBy<K> groupBy) {
        Map<K, List<V>> map = new LinkedHashMap<>();
        // Null input gives an empty map, never null.
        if (items == null) {
            return map;
        }
        for (V item : items) {
            // A null key is allowed and collects its items like any other.
            K key = groupBy.groupBy(item);
            List<V> list = map.get(key);
            if (list == null) {
                list = new ArrayList<>();
                map.put(key, list);
            }
            list.add(item);
        }
        return map;
    }
}
