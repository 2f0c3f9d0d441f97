/*
 * Maps a tab index to its fragment: 0 gives the 15-day list, 1 the 30-day list, and any other
 * value null.
 */
package cn.renvebex.salesman.fragment.in;

import android.support.v4.app.Fragment;

public class FramentNoDealFactory {

    public static Fragment create(int i) {
        Fragment fragment = null;
        switch (i) {
            case 0:
                fragment = new FifteenFramgent();
                break;
            case 1:
                fragment = new ThirtyFragment();
                break;
        }
        return fragment;
    }
}
