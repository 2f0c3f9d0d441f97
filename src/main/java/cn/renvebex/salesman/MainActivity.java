/*
 * Hosts the five main tabs in a pager that cannot be swiped, so the radio group at the bottom is
 * the only way to change page. Views are injected first. The installed version name is then handed
 * to BaseFragment. After that the pager gets its adapter, and HomeFragment receives the pager and
 * the radio group.
 */
package cn.renvebex.salesman;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.widget.RadioGroup;

import cn.renvebex.salesman.fragment.BaseFragment;
import cn.renvebex.salesman.fragment.CustomerFragment;
import cn.renvebex.salesman.fragment.HomeFragment;
import cn.renvebex.salesman.fragment.MineFragment;
import cn.renvebex.salesman.fragment.VisitFragment;
import cn.renvebex.salesman.fragment.WayFragment;
import cn.renvebex.salesman.widget.NoScrollViewPager;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 主界面: 首页、客户、拜访、路线、我的
 */
public class MainActivity extends FragmentActivity implements RadioGroup.OnCheckedChangeListener {

    @ViewInject(R.id.vp_content)
    private NoScrollViewPager vp_content;
    @ViewInject(R.id.radio_group)
    private RadioGroup radio_group;

    /**
     * The order of this array is the page index used in onCheckedChanged: 0 home, 1 customer, 2
     * visit, 3 way, 4 mine.
     */
    private final Fragment[] mFragments = {new HomeFragment(), new CustomerFragment(),
            new VisitFragment(), new WayFragment(), new MineFragment()};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        x.view().inject(this);
        try {
            // If the package lookup fails, the stack trace is printed and BaseFragment is never
            // given a version name.
            BaseFragment.getVersionName(getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // The adapter hands out the same fragment instances from mFragments on every call instead
        // of creating new ones.
        vp_content.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return mFragments[position];
            }

            @Override
            public int getCount() {
                return mFragments.length;
            }
        });
        // This call must follow setAdapter and injection, so that HomeFragment receives non-null,
        // ready views.
        HomeFragment.setWidget(vp_content, radio_group);
        radio_group.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // The second argument false switches page without a scroll animation; any id not listed
        // leaves the page unchanged.
        switch (checkedId) {
            case R.id.rb_home:
                vp_content.setCurrentItem(0, false);
                break;
            case R.id.rb_customer:
                vp_content.setCurrentItem(1, false);
                break;
            case R.id.rb_visit:
                vp_content.setCurrentItem(2, false);
                break;
            case R.id.rb_way:
                vp_content.setCurrentItem(3, false);
                break;
            case R.id.rb_mine:
                vp_content.setCurrentItem(4, false);
                break;
        }
    }
}
