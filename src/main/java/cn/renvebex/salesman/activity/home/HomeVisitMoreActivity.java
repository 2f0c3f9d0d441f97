/*
 * Shows a paged list of recent visits for the key passed in the intent, and opens a store's
 * details when a row is tapped. getDataFromServer loads page 0 and replaces the list, and
 * pull-to-refresh repeats it. Load-more goes through getMoreDaraFromServer, which sends the page
 * number from the last reply and appends the rows. Both loaders share visitMap and pass their
 * replies to initVisitData, which records the next page and either rebuilds the adapter or extends
 * mDatas. An mNextPager of -1 stops further load-more requests.
 */
package cn.renvebex.salesman.activity.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.renvebex.salesman.R;
import cn.renvebex.salesman.activity.storedetils.StoreDetilsActivity;
import cn.renvebex.salesman.adapter.home.HomeVisitAdapter;
import cn.renvebex.salesman.bean.home.visit.Visit;
import cn.renvebex.salesman.bean.home.visit.VisitList;
import cn.renvebex.salesman.inteface.MyCallBack;
import cn.renvebex.salesman.utils.HttpUtils;
import cn.renvebex.salesman.utils.ToastUtil;
import cn.renvebex.salesman.widget.RefreshListView;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class HomeVisitMoreActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {

    @ViewInject(R.id.iv_back)
    private ImageView iv_back;
    @ViewInject(R.id.tv_title)
    private TextView tv_title;
    @ViewInject(R.id.refresh_home_visit)
    private RefreshListView mListView;
    @ViewInject(R.id.pb_loading_fragment)
    private LinearLayout pb_loading_fragment;
    private String key;
    /**
     * Request parameters reused by both loaders; "key" is set on each full load, and "pager" is
     * overwritten before every post.
     */
    private Map<String, Object> visitMap = new HashMap<>();
    /**
     * Rows backing mAdapter; null until the first successful reply, after which taps and refreshes
     * index into it.
     */
    private ArrayList<VisitList> mDatas;
    private HomeVisitAdapter mAdapter;
    /**
     * Page to request on load-more, taken from the last reply's nextPager; -1 means the server
     * reported no further page, and it is 0 before any reply.
     */
    private int mNextPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_visit_more);
        x.view().inject(this);
        tv_title.setText("最近拜访");
        iv_back.setOnClickListener(this);
        key = getIntent().getStringExtra("key");
        mListView.setOnItemClickListener(this);
        initData();
    }

    private void initData() {

        getDataFromServer();

        mListView.setOnRefreshListener(new RefreshListView.OnRefreshListener() {

            @Override
            public void onRefresh() {
                getDataFromServer();
            }

            @Override
            public void onLoadMore() {
                // Stops at the last page: with -1 only a "no more" toast is shown, and the footer
                // is completed with true instead of false.
                if (mNextPager != -1) {
                    getMoreDaraFromServer();
                } else {
                    ToastUtil.showToast(HomeVisitMoreActivity.this, "暂无更多");
                    mListView.onRefreshComplete(true);
                }
            }
        });

    }

    private void getDataFromServer() {
        // Empties the current rows first so a refresh does not show stale entries while the
        // request is pending; this is skipped on the first load, when nothing has been built yet.
        if (mDatas != null) {
            mDatas.clear();
            mAdapter.notifyDataSetChanged();
        }
        visitMap.put("key", key);
        // A full load always restarts from page 0, however far load-more had gone.
        visitMap.put("pager", 0);
        HttpUtils.Post("https://db.salesapp.example/DataService.asmx/getVisitList", visitMap, new MyCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                if (result != null) {
                    // The loading panel is hidden only on a non-null reply or on error; a null
                    // reply leaves both it and the refresh header as they were.
                    pb_loading_fragment.setVisibility(View.GONE);
                    Gson gson = new Gson();
                    Visit visit = gson.fromJson(result, Visit.class);
                    initVisitData(visit, false);
                    mListView.onRefreshComplete(false);

                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                pb_loading_fragment.setVisibility(View.GONE);
                mListView.onRefreshComplete(false);
                ToastUtil.showToast(HomeVisitMoreActivity.this, "请求数据出错！");
            }
        });
    }

    private void getMoreDaraFromServer() {
        // Reuses the key already stored in visitMap by the first load and changes only the page.
        visitMap.put("pager", mNextPager);
        HttpUtils.Post("https://db.salesapp.example/DataService.asmx/getVisitList", visitMap, new MyCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                if (result != null) {
                    Gson gson = new Gson();
                    Visit visit = gson.fromJson(result, Visit.class);
                    initVisitData(visit, true);
                    mListView.onRefreshComplete(false);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                mListView.onRefreshComplete(false);
                ToastUtil.showToast(HomeVisitMoreActivity.this, "请求数据出错！");
            }
        });
    }

    private void initVisitData(Visit visit, boolean isMore) {
        int nextPage = visit.datas.nextPager;
        if (nextPage != -1) {
            mNextPager = nextPage;
        } else {
            mNextPager = -1;
        }
        // Rebuilds the adapter on a full load or when no list exists yet, and otherwise appends
        // the new page. For example, a first reply with 10 rows and nextPager 1 sets mNextPager to
        // 1; load-more then asks for page 1 and adds its rows after the first 10.
        if (!isMore || mDatas == null) {
            mDatas = visit.datas.visitList;
            mAdapter = new HomeVisitAdapter(mDatas, this);
            mListView.setAdapter(mAdapter);
        } else {
            ArrayList<VisitList> list = visit.datas.visitList;
            mDatas.addAll(list);
            mAdapter.notifyDataSetChanged();
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // List positions are one ahead of mDatas, so the row at position 1 opens mDatas[0]; its
        // business id and the key go to the details screen.
        int dataIndex = position - 1;
        int business_id = mDatas.get(dataIndex).Visit_Business.Business_Id;
        Intent intent = new Intent(HomeVisitMoreActivity.this, StoreDetilsActivity.class);
        intent.putExtra("key", key);
        intent.putExtra("businessId", business_id);
        startActivity(intent);
    }
}
