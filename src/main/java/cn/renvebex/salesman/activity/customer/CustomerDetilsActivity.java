/*
 * Shows a route's closed orders on four tabs: today, yesterday, week and month. The extras "key",
 * "postroad_code" and "flag" are stored statically in BasicFragment before the pager's adapter is
 * set. The tab named by "flag" is then checked, and the check listener turns that pager to the
 * matching page.
 */
package cn.renvebex.salesman.activity.customer;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.renvebex.salesman.R;
import cn.renvebex.salesman.adapter.in.InFragmentAdapter;
import cn.renvebex.salesman.fragment.in.BasicFragment;
import cn.renvebex.salesman.widget.NoScrollViewPager;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 路线的成交订单: 今日、昨日、本周、本月
 */
public class CustomerDetilsActivity extends FragmentActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {

    @ViewInject(R.id.iv_back)
    private ImageView iv_back;
    @ViewInject(R.id.tv_title)
    private TextView tv_title;
    @ViewInject(R.id.radio_group_customer)
    private RadioGroup radio_group_customer;
    @ViewInject(R.id.vp_customer)
    private NoScrollViewPager vp_customer;

    /**
     * FLAGS and TABS are parallel arrays: the index of a flag in FLAGS is both the index of its
     * radio button in TABS and the pager page.
     */
    private static final String[] FLAGS = {"today", "yestoday", "week", "month"};
    private static final int[] TABS = {R.id.rb_today, R.id.rb_yestoday, R.id.rb_week, R.id.rb_month};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_detils);
        x.view().inject(this);
        Intent intent = getIntent();
        String flag = intent.getStringExtra("flag");
        BasicFragment.setState(intent.getStringExtra("key"), intent.getStringExtra("postroad_code"), flag);
        tv_title.setText("成交订单");
        iv_back.setOnClickListener(this);
        vp_customer.setAdapter(new InFragmentAdapter(getSupportFragmentManager()));
        // The listener is attached before check() is called, so the initial check already moves
        // the pager.
        radio_group_customer.setOnCheckedChangeListener(this);
        // Example: flag "week" matches at i = 2, so rb_week is checked and the pager goes to page
        // 2; a null or unknown flag checks nothing and the pager stays on page 0.
        for (int i = 0; i < FLAGS.length; i++) {
            if (FLAGS[i].equals(flag)) {
                radio_group_customer.check(TABS[i]);
            }
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // This maps the checked button id back to its index in TABS; an id not found in TABS
        // leaves the page unchanged.
        for (int i = 0; i < TABS.length; i++) {
            if (TABS[i] == checkedId) {
                vp_customer.setCurrentItem(i, false);
            }
        }
    }

    @Override
    public void onClick(View v) {
        finish();
    }
}
