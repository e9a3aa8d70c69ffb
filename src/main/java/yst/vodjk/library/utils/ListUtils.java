/*
 * Null-safe emptiness checks for collections: a null collection counts as empty.
 */
package yst.vodjk.library.utils;

import java.util.Collection;

public class ListUtils
{
    public static boolean isEmpty(Collection<?> list)
    {
        return list == null || list.isEmpty();
    }

    public static boolean isNotEmpty(Collection<?> list)
    {
        return !isEmpty(list);
    }
}
