/*
 * Gathers the strings left in an iterator into a new list and sorts that list in ascending
 * String.compareTo order. The only state is a static Context that each constructor call
 * overwrites.
 */
package com.oblatia.youzijie.user.controller.my;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class CountryCityController {

    public static final int MODE_ONE = 1;
    public static final int MODE_TWO = 2;
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Static, so each new instance replaces the Context that every other instance sees.
     */
    private static Context appContext = null;

    public CountryCityController(Context context) {
        appContext = context;
    }

    /**
     * 收集迭代器中剩余的城市名，并按自然顺序排序后返回
     */
    public List<String> collectSorted(Iterator<String> iterator) {
        // When a patch redirect is installed and supports this method, the call goes to the patch
        // and the body below is skipped.
        if (patchRedirect != null && PatchProxy.isSupport(new Object[]{iterator}, this, patchRedirect, false, 1122)) {
            return (List) PatchProxy.accessDispatch(new Object[]{iterator}, this, patchRedirect, false, 1122);
        }
        // The iterator is drained here, so the caller can't reuse it afterwards; an exhausted
        // iterator gives an empty list.
        List<String> citys = new ArrayList<>();
        while (iterator.hasNext()) {
            citys.add(iterator.next());
        }
        return sortStrings(citys);
    }


    /**
     * Sorts the given list in place and returns that same list, so the caller's list is also
     * reordered.
     */
    private static List<String> sortStrings(List<String> citys) {
        if (patchRedirect != null && PatchProxy.isSupport(new Object[]{citys}, null, patchRedirect, true, 1123)) {
            return (List) PatchProxy.accessDispatch(new Object[]{citys}, null, patchRedirect, true, 1123);
        }
        Collections.sort(citys, new Comparator() {

            public static ChangeQuickRedirect patchRedirect;

            @Override
            public int compare(Object o1, Object o2) {
                // Plain String.compareTo is case-sensitive, so for example "Zhuhai" sorts before
                // "anqing" because uppercase letters come first; a null element would throw
                // NullPointerException.
                return (patchRedirect != null && PatchProxy.isSupport(new Object[]{o1, o2}, this, patchRedirect, false, 1121)) ? ((Integer) PatchProxy.accessDispatch(new Object[]{o1, o2}, this, patchRedirect, false, 1121)).intValue() : ((String) o1).compareTo((String) o2);
            }
        });
        return citys;
    }
}
