/*
 * Backs a four-page pager, delegating construction of each page Fragment to
 * FragmentInFactory.create keyed by the page index.
 */
package cn.renvebex.salesman.adapter.in;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import cn.renvebex.salesman.fragment.in.FragmentInFactory;

public class InFragmentAdapter extends FragmentPagerAdapter {
    public InFragmentAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {

        return FragmentInFactory.create(position);
    }

    @Override
    public int getCount() {

        // The pager asks getItem only for indexes 0 to 3, so the factory must handle each of them.
        return 4;
    }
}
