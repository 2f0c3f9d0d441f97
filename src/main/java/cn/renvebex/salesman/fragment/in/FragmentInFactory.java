/*
 * Builds a new page fragment for tab index 0 to 3 (today, yesterday, week, month); any other index
 * returns null.
 */
package cn.renvebex.salesman.fragment.in;

import android.support.v4.app.Fragment;

public class FragmentInFactory {

    public static Fragment create(int i) {
        Fragment fragment = null;
        // Each call creates a new instance, so callers that need one fragment per page must cache
        // it.
        switch (i) {
            case 0:
                fragment = new TodayFragment();
                break;
            case 1:
                fragment = new YesterFragment();
                break;
            case 2:
                fragment = new WeekFragment();
                break;
            case 3:
                fragment = new MohthFragment();
                break;
        }
        return fragment;
    }
}
