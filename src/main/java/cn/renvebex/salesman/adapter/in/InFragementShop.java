/*
 * Backs a two-page pager, building each page through FragementShop.create with the page index it
 * is asked for.
 */
package cn.renvebex.salesman.adapter.in;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import cn.renvebex.salesman.fragment.shopdetils.FragementShop;

public class InFragementShop extends FragmentPagerAdapter {
    public InFragementShop(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        return FragementShop.create(position);
    }

    @Override
    public int getCount() {
        // The pager only requests positions 0 and 1, so create must return a page for both.
        return 2;
    }
}
