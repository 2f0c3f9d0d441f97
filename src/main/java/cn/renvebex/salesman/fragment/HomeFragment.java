/*
 * Home screen with a statistics panel for a selectable day, week or month period, a preview of the
 * two latest visits, and shortcuts to other screens. Statistics are requested once when the view
 * is built, and again whenever the period radio buttons or the previous/next arrows change the
 * period. Each successful reply overwrites mDateType, mDateFlag, mStartTime and mEndTime, and the
 * arrows send these back with a before or after flag. Visits are requested on every onStart, along
 * with registering the click listeners again. The route and log shortcuts rely on the static pager
 * and radio group that setWidget stores beforehand.
 */
package cn.renvebex.salesman.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.renvebex.salesman.R;
import cn.renvebex.salesman.activity.home.CustomerInputActivity;
import cn.renvebex.salesman.activity.home.HomeVisitMoreActivity;
import cn.renvebex.salesman.activity.home.SearchInputActivity;
import cn.renvebex.salesman.activity.storedetils.StoreDetilsActivity;
import cn.renvebex.salesman.adapter.home.StatisticalAdapter;
import cn.renvebex.salesman.bean.home.statistical.Data;
import cn.renvebex.salesman.bean.home.statistical.Statistical;
import cn.renvebex.salesman.bean.home.visit.Visit;
import cn.renvebex.salesman.bean.home.visit.VisitList;
import cn.renvebex.salesman.inteface.MyCallBack;
import cn.renvebex.salesman.utils.HttpUtils;
import cn.renvebex.salesman.utils.ListHeightUtils;
import cn.renvebex.salesman.utils.ToastUtil;
import cn.renvebex.salesman.widget.NoScrollViewPager;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class HomeFragment extends BaseFragment implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {

    /**
     * Static and set only through setWidget, so it is shared by all HomeFragment instances; the
     * route and log shortcuts use it to switch tabs.
     */
    private static NoScrollViewPager mViewPager;
    private static RadioGroup mRadioGroup;

    @ViewInject(R.id.iv_left_bar)
    private ImageView iv_left_bar;                      // 左侧周期前移
    @ViewInject(R.id.iv_right_bar)
    private ImageView iv_right_bar;                     // 右侧周期后移
    @ViewInject(R.id.search_input)
    private TextView search_input;                      // 输入框
    @ViewInject(R.id.tv_customer_input)
    private TextView tv_customer_input;                 // 客户录入
    @ViewInject(R.id.tv_my_way)
    private TextView tv_my_way;                         // 我的路线
    @ViewInject(R.id.tv_write)
    private TextView tv_write;                          // 填写日志
    @ViewInject(R.id.tv_place_order)
    private TextView tv_place_order;                    // 查看电子订单
    @ViewInject(R.id.tv_home_date1)
    private TextView tv_home_date1;                     // 日期范围
    @ViewInject(R.id.lv_way_info)
    private ListView lv_way_info;                       // 路线统计信息
    @ViewInject(R.id.pb_loading_fragment)
    private LinearLayout pb_loading_fragment;           // 加载进度
    @ViewInject(R.id.radio_group_date)
    private RadioGroup radio_group_date;                // 日周月单选
    @ViewInject(R.id.tv_visit_store1)
    private TextView tv_visit_store1;
    @ViewInject(R.id.tv_visit_content1)
    private TextView tv_visit_content1;
    @ViewInject(R.id.tv_visit_time1)
    private TextView tv_visit_time1;
    @ViewInject(R.id.tv_visit_store2)
    private TextView tv_visit_store2;
    @ViewInject(R.id.tv_visit_content2)
    private TextView tv_visit_content2;
    @ViewInject(R.id.tv_visit_time2)
    private TextView tv_visit_time2;
    @ViewInject(R.id.rl_visit1)
    private RelativeLayout rl_visit1;                   // 拜访1有值显示
    @ViewInject(R.id.ll_visit2)
    private LinearLayout ll_visit2;                     // 拜访2有值显示
    @ViewInject(R.id.rl_more)
    private RelativeLayout rl_more;                     // 更多拜访

    @ViewInject(R.id.ll_search)
    private LinearLayout ll_search;

    /**
     * The period of the last statistics reply. initStatistical overwrites these four fields from
     * each reply that has a date block, and the arrow clicks send them back so the server can move
     * one period earlier or later.
     */
    private String mDateType = "day";                   // 日期类型
    private String mDateFlag = "current";               // 日期标记
    private String mStartTime = "";                     // 开始时间
    private String mEndTime = "";                       // 结束时间
    private int month;
    private int day;

    @ViewInject(R.id.iv_search)
    private ImageView iv_search;                        // 搜索栏图片

    @Override
    protected View initView() {
        View view = View.inflate(mContext, R.layout.fragment_home, null);
        //初始化控件
        x.view().inject(this, view);

        // Called here rather than in initData, so statistics load once per created view, with the
        // day type, current flag and empty range, instead of on every onStart.
        initStatisticalDatas("day", "current", mStartTime, mEndTime);
        return view;
    }

    /*******************
     * 添加监听
     ******************/
    @Override
    protected void initData() {
        // 添加点击监听
        search_input.setOnClickListener(this);
        tv_customer_input.setOnClickListener(this);
        tv_my_way.setOnClickListener(this);
        tv_write.setOnClickListener(this);
        tv_place_order.setOnClickListener(this);
        // The arrows get this listener here, but initStatistical removes it again once a reply
        // says no earlier or later period exists.
        iv_left_bar.setOnClickListener(this);
        iv_right_bar.setOnClickListener(this);

        // 添加日周月点击监听
        radio_group_date.setOnCheckedChangeListener(this);
        // 更多访问
        rl_more.setOnClickListener(this);

        // Visits reload on every onStart, unlike the statistics.
        initVisitDatas();
    }

    /*********************
     * 从网络,获取统计信息
     ********************/
    private void initStatisticalDatas(String dateType, String dateFlag, String startDate, String endDate) {
        Map<String, Object> statisticalMap = new HashMap<>();
        statisticalMap.put("key", mKey);                        // 请求码
        statisticalMap.put("date_type", dateType);
        statisticalMap.put("date_flag", dateFlag);
        statisticalMap.put("start_date", startDate);
        statisticalMap.put("end_date", endDate);

        HttpUtils.Post("https://pt.platform.example/marketmobile/index.php?act=member_order&op=promotion_goods_statistics",
                statisticalMap, new MyCallBack<String>() {

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                if (result != null) {

                    Gson gson = new Gson();
                    Statistical statistical = gson.fromJson(result, Statistical.class);
                    // Only a reply with code 1101 updates the panel; any other code, or an error,
                    // leaves the previous statistics on screen.
                    if (1101 == statistical.code) {
                        initStatistical(statistical);
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Errors only go to the base callback, with no toast and no change to the view.
                super.onError(ex, isOnCallback);
            }
        });
    }

    /**
     * 加载统计数据
     *
     * @param statistical
     */
    private void initStatistical(Statistical statistical) {
        // 数据类型
        Data date = statistical.datas.date;
        // Without a date block, the label, the arrows and the four period fields keep their
        // previous values.
        if (date != null) {
            // Dates are read as text, with the month at characters 5–6 and the day at 8–9, so a
            // value shaped yyyy-MM-dd gives MM and dd, shown as MM.dd.
            mStartTime = date.start_date;
            mEndTime = date.end_date;
            String subMonth1 = mStartTime.substring(5, 7);
            String subDay1 = mStartTime.substring(8, 10);
            mDateType = date.date_type;
            mDateFlag = date.date_flag;
            boolean isAfter = date.isAfter;
            boolean isBefore = date.isBefore;
            // 单日且为当前日期时,显示“今天”
            if (mEndTime == null && mDateType.equals("day") && (mDateFlag.equals("current") || !isAfter)) {
                // Reached for a single day with no end date when the flag is current or no later
                // day exists. The else-if shows a single earlier or later day without "今天", and
                // any other case shows the start and end as MM.dd - MM.dd.
                tv_home_date1.setText("今天" + subMonth1 + "." + subDay1);
            } else if (mEndTime == null && mDateType.equals("day") && (mDateFlag.equals("before") || mDateFlag.equals("after"))) {
                tv_home_date1.setText(subMonth1 + "." + subDay1);
            } else {
                String subMonth2 = mEndTime.substring(5, 7);
                String subDay2 = mEndTime.substring(8, 10);
                tv_home_date1.setText(subMonth1 + "." + subDay1 + " - " + subMonth2 + "." + subDay2);
            }

            // 判断是否上一周期
            if (isBefore) {
                // Each arrow is recolored and its listener attached or removed from isBefore and
                // isAfter, so a gray arrow ignores taps instead of sending a request.
                iv_left_bar.setImageResource(R.drawable.home_leftbar_left_black);
                iv_left_bar.setOnClickListener(this);
            } else {
                iv_left_bar.setImageResource(R.drawable.home_leftbar_left_gray1);
                iv_left_bar.setOnClickListener(null);
            }

            // 判断是否下一周期
            if (isAfter) {
                iv_right_bar.setImageResource(R.drawable.home_leftbar_right_black);
                iv_right_bar.setOnClickListener(this);
            } else {
                iv_right_bar.setImageResource(R.drawable.home_leftbar_right_gray);
                iv_right_bar.setOnClickListener(null);
            }
        }
        // 统计信息适配器
        StatisticalAdapter adapter = new StatisticalAdapter(getActivity(), statistical.datas.list);
        // The list is rebuilt even when the reply has no date block. The height reset that follows
        // runs after the new adapter is set, so it sees the new rows.
        lv_way_info.setAdapter(adapter);

        // 重置ListView高度
        ListHeightUtils.setListViewHeightBasedOnChildren(lv_way_info);
    }

    /********************
     * 获取拜访数据
     *******************/
    private void initVisitDatas() {
        Map<String, Object> visitMap = new HashMap<String, Object>();
        visitMap.put("key", mKey);
        // Same endpoint and first page as the visit list fragment, but only the first two entries
        // are used here.
        visitMap.put("pager", 0);
        HttpUtils.Post("https://db.dataservice.example/DataService.asmx/getVisitList", visitMap, new MyCallBack<String>() {

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);

                if (result != null) {
                    // The loading panel hides on any non-null reply, before the code check.
                    pb_loading_fragment.setVisibility(View.GONE);
                    Gson gson = new Gson();
                    final Visit visit = gson.fromJson(result, Visit.class);
                    if (1101 == visit.code) {
                        // The list size picks the layout: 0 hides both visit rows, 1 shows only
                        // the first, and 2 or more show both and ignore the rest. A reply with a
                        // code other than 1101 leaves the rows as they were.
                        if (visit.datas.visitList.size() < 1) {
                            rl_visit1.setVisibility(View.GONE);
                            ll_visit2.setVisibility(View.GONE);
                        } else if (visit.datas.visitList.size() < 2) {
                            rl_visit1.setVisibility(View.VISIBLE);
                            ll_visit2.setVisibility(View.GONE);
                            initVisit1(visit);
                        } else {
                            rl_visit1.setVisibility(View.VISIBLE);
                            ll_visit2.setVisibility(View.VISIBLE);
                            initVisit12(visit);
                        }
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                pb_loading_fragment.setVisibility(View.GONE);
                ToastUtil.showToast(mContext, "请求数据出错！");
            }
        });
    }

    /*******************
     * 填充拜访1的数据
     ******************/
    private void initVisit1(Visit visit) {
        // The tap handler reads Business_Id from this captured entry, so it opens the store of the
        // visit shown in row 1.
        final VisitList visitList = visit.datas.visitList.get(0);
        String store1 = visitList.Visit_Business.Business_Name;
        String visitWay1 = visitList.Visit_Way;
        String visitContent1 = visitList.Visit_Content;
        String time1 = visitList.Visit_InputTime;

        tv_visit_store1.setText(store1);
        // Visit way and content share one line, joined by a space.
        tv_visit_content1.setText(visitWay1 + " " + visitContent1);
        tv_visit_time1.setText(time1);

        // 点击监听
        rl_visit1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The store screen receives the request key and the business id as extras.
                int businessId = visitList.Visit_Business.Business_Id;
                Intent intent = new Intent(mContext, StoreDetilsActivity.class);
                intent.putExtra("key", mKey);
                intent.putExtra("businessId", businessId);
                mContext.startActivity(intent);
            }
        });
    }

    /******************
     * 填充拜访1和拜访2的数据
     ****************/
    private void initVisit12(Visit visit) {
        // Fills row 1 the same way initVisit1 does, and row 2 from the second entry; each row
        // opens its own visit's store.
        final VisitList visitList1 = visit.datas.visitList.get(0);
        final VisitList visitList2 = visit.datas.visitList.get(1);
        String store1 = visitList1.Visit_Business.Business_Name;
        String visitWay1 = visitList1.Visit_Way;
        String visitContent1 = visitList1.Visit_Content;
        String time1 = visitList1.Visit_InputTime;
        String store2 = visitList2.Visit_Business.Business_Name;
        String visitWay2 = visitList2.Visit_Way;
        String visitContent2 = visitList2.Visit_Content;
        String time2 = visitList2.Visit_InputTime;

        tv_visit_store1.setText(store1);
        tv_visit_content1.setText(visitWay1 + " " + visitContent1);
        tv_visit_time1.setText(time1);
        tv_visit_store2.setText(store2);
        tv_visit_content2.setText(visitWay2 + " " + visitContent2);
        tv_visit_time2.setText(time2);

        // 点击监听
        rl_visit1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                int businessId = visitList1.Visit_Business.Business_Id;
                Intent intent = new Intent(mContext, StoreDetilsActivity.class);
                intent.putExtra("key", mKey);
                intent.putExtra("businessId", businessId);
                mContext.startActivity(intent);
            }
        });
        ll_visit2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                int businessId = visitList2.Visit_Business.Business_Id;
                Intent intent = new Intent(mContext, StoreDetilsActivity.class);
                intent.putExtra("key", mKey);
                intent.putExtra("businessId", businessId);
                mContext.startActivity(intent);
            }
        });
    }

    /*******************
     * 点击事件处理方法
     ******************/
    @Override
    public void onClick(View v) {
        // Search and customer entry open activities. Route and log switch the shared pager to
        // pages 3 and 2 and check the matching tab. The arrows request the previous or next period
        // of the current type, and more opens the full visit list with the key.
        switch (v.getId()) {
            case R.id.search_input:
                Intent inputIntent = new Intent(mContext, SearchInputActivity.class);
                startActivity(inputIntent);
                break;
            case R.id.tv_customer_input:
                Intent intent = new Intent(getActivity(), CustomerInputActivity.class);
                intent.putExtra("TAG", "home");
                startActivity(intent);
                break;
            case R.id.tv_my_way:
                // 跳转到行程规划界面
                mViewPager.setCurrentItem(3, false);
                mRadioGroup.check(R.id.rb_way);
                break;
            case R.id.tv_write:
                // 跳转到拜访界面
                mViewPager.setCurrentItem(2, false);
                mRadioGroup.check(R.id.rb_visit);
                break;
            case R.id.iv_left_bar:
                // Sends the range of the last reply with the flag before; the reply then resets
                // all four period fields.
                initStatisticalDatas(mDateType, "before", mStartTime, mEndTime);
                break;
            case R.id.iv_right_bar:
                initStatisticalDatas(mDateType, "after", mStartTime, mEndTime);
                break;
            case R.id.rl_more:
                Intent intent1 = new Intent(mContext, HomeVisitMoreActivity.class);
                intent1.putExtra("key", mKey);
                mContext.startActivity(intent1);
                break;
        }
    }

    /*******************
     * 获取下方加载的视图，组件
     *
     * @param vp_content
     * @param radio_group
     ******************/
    public static void setWidget(NoScrollViewPager vp_content, RadioGroup radio_group) {
        // Must run before the route or log shortcut is tapped, since both use these static fields.
        HomeFragment.mViewPager = vp_content;
        HomeFragment.mRadioGroup = radio_group;
    }

    /******************
     * 周期选择单选监听方法
     ******************/
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.rb_day:
                // Each button asks for the current period of its type with an empty range, and the
                // reply then supplies the actual dates.
                initStatisticalDatas("day", "current", "", "");
                break;
            case R.id.rb_weeks:
                initStatisticalDatas("week", "current", "", "");
                break;
            case R.id.rb_month:
                initStatisticalDatas("month", "current", "", "");
                break;
        }
    }
}
