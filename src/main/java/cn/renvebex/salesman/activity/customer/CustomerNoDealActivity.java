/*
 * Lists a route's shops with no deal in the last 15 or 30 days, on two tabs inside a non-swipeable
 * pager. The intent extras are stored in BasicFragment first. Then the tab picked by "flag" is
 * checked, and the listener moves the pager to the matching page.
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
import cn.renvebex.salesman.adapter.in.InNoDealFragmentAdapter;
import cn.renvebex.salesman.fragment.in.BasicFragment;
import cn.renvebex.salesman.widget.NoScrollViewPager;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 路线上15天、30天未成交的小店
 */
public class CustomerNoDealActivity extends FragmentActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {

    @ViewInject(R.id.iv_back)
    private ImageView iv_back;
    @ViewInject(R.id.tv_title)
    private TextView tv_title;
    @ViewInject(R.id.radio_group_no_deal)
    private RadioGroup radio_group_no_deal;
    @ViewInject(R.id.vp_no_deal)
    private NoScrollViewPager vp_no_deal;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_no_deal);
        x.view().inject(this);
        Intent intent = getIntent();
        String flag = intent.getStringExtra("flag");
        BasicFragment.setState(intent.getStringExtra("key"), intent.getStringExtra("postroad_code"), flag);
        tv_title.setText("未成交客户");
        iv_back.setOnClickListener(this);
        vp_no_deal.setAdapter(new InNoDealFragmentAdapter(getSupportFragmentManager()));
        // The listener must be set before check() below, or the initial page would not follow the
        // flag.
        radio_group_no_deal.setOnCheckedChangeListener(this);
        // Only the exact string "30" selects the thirty-day tab; null or any other value falls
        // back to fifteen days.
        radio_group_no_deal.check("30".equals(flag) ? R.id.rb_thirty : R.id.rb_fifteen);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // This gives page 1 for rb_thirty and page 0 for every other id.
        vp_no_deal.setCurrentItem(checkedId == R.id.rb_thirty ? 1 : 0, false);
    }

    @Override
    public void onClick(View v) {
        finish();
    }
}
