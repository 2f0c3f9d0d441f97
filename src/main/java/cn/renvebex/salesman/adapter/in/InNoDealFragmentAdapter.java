/*
 * Backs a two-page pager whose page Fragments come from FramentNoDealFactory.create, chosen by the
 * page index passed to getItem.
 */
package cn.renvebex.salesman.adapter.in;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import cn.renvebex.salesman.fragment.in.FramentNoDealFactory;

public class InNoDealFragmentAdapter extends FragmentPagerAdapter {
    public InNoDealFragmentAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        return FramentNoDealFactory.create(position);
    }

    @Override
    public int getCount() {
        // Raising this count requires the factory to return a page for every added index.
        return 2;
    }
}
