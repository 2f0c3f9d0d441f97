/*
 * Shows a paged visit list inside a pull-to-refresh list. A refresh, like each onStart, empties
 * the current list and posts the key with pager 0, while load-more posts the stored next page
 * number and appends the returned rows. mNextPager is taken from each reply and holds the page to
 * ask for next, with -1 meaning the server has no more pages, in which case load-more only shows a
 * toast. Both requests share one parameter map and finish by calling onRefreshComplete on the
 * list.
 */
package cn.renvebex.salesman.fragment;

import android.view.View;
import android.widget.LinearLayout;

import cn.renvebex.salesman.R;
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

public class DynamicReturnFragment extends BaseFragment {

    @ViewInject(R.id.rlv_detail)
    private RefreshListView rlv_detail;

    @ViewInject(R.id.pb_loading_fragment)
    private LinearLayout pb_loading_fragment;

    private HomeVisitAdapter mAdapter;                    // 拜访列表的适配器
    /**
     * Page number for the next load-more, or -1 once a reply reports no further page; it is 0
     * before any reply arrives.
     */
    private int mNextPager;                                 // 下一页
    /**
     * Null until the first reply. It is set together with mAdapter in initVisitData, so whenever
     * mDatas is non-null, mAdapter is too.
     */
    private ArrayList<VisitList> mDatas;                    // 拜访详情数据
    /**
     * Reused by both requests: key and pager are overwritten before each post, so only the latest
     * pager value is sent.
     */
    private Map<String, Object> visitDetailMap = new HashMap<String, Object>();

    @Override
    protected View initView() {
        View view = View.inflate(mContext, R.layout.fragment_dynamic_return, null);
        //初始化控件
        x.view().inject(this, view);
        return view;
    }

    @Override
    protected void initData() {
        // Loads page 0 now; the refresh listener below is set again on each call, because initData
        // runs on every onStart.
        getDataFromServer();
        // 设置刷新监听的方法
        rlv_detail.setOnRefreshListener(new RefreshListView.OnRefreshListener() {

            /*******************
             * 刷新回调
             *****************/
            @Override
            public void onRefresh() {
                getDataFromServer();    // 刷新数据
            }

            /*******************
             * 加载更多
             *****************/
            @Override
            public void onLoadMore() {
                // -1 marks the last page, so no request is made and the list is told right away
                // that loading is complete.
                if (mNextPager != -1) {
                    getMoreDaraFromServer();
                } else {
                    ToastUtil.showToast(mContext, "暂无更多");
                    rlv_detail.onRefreshComplete(true); // 刷新完成
                }

            }
        });
    }

    /********************
     * 获取网络拜访数据
     *******************/
    private void getDataFromServer() {
        // 清空数据
        if (mDatas != null) {
            // Emptying the list and notifying the adapter before the request removes the old rows
            // at once, even if the request later fails.
            mDatas.clear();
            mAdapter.notifyDataSetChanged();
        }

        visitDetailMap.put("key", mKey);
        // A refresh always starts again from the first page.
        visitDetailMap.put("pager", 0);
        HttpUtils.Post("https://db.dataservice.example/DataService.asmx/getVisitList", visitDetailMap, new MyCallBack<String>() {

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);

                if (result != null) {
                    pb_loading_fragment.setVisibility(View.GONE);

                    Gson gson = new Gson();
                    final Visit visit = gson.fromJson(result, Visit.class);
                    initVisitData(visit, false);
                    rlv_detail.onRefreshComplete(false); // 刷新完成
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                pb_loading_fragment.setVisibility(View.GONE);
                rlv_detail.onRefreshComplete(false);
                ToastUtil.showToast(mContext, "请求数据出错！");
            }
        });
    }

    /*******************
     * 加载更多数据
     *****************/
    private void getMoreDaraFromServer() {
        visitDetailMap.put("pager", mNextPager);
        HttpUtils.Post("https://db.dataservice.example/DataService.asmx/getVisitList", visitDetailMap, new MyCallBack<String>() {

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);

                if (result != null) {
                    Gson gson = new Gson();
                    final Visit visit = gson.fromJson(result, Visit.class);
                    initVisitData(visit, true);
                    rlv_detail.onRefreshComplete(false); // 刷新完成
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                rlv_detail.onRefreshComplete(false);
                ToastUtil.showToast(mContext, "请求数据出错！");
            }
        });
    }

    /*****************
     * 展示拜访数据
     ****************/
    private void initVisitData(Visit visit, boolean isMore) {
        int nextPage = visit.datas.nextPager;
        // mNextPager ends up equal to the reply's nextPager, including -1 as the no-more-pages
        // marker.
        if (nextPage != -1) {
            mNextPager = nextPage;
        } else {
            mNextPager = -1;
        }

        // A first-page load, or any load before mDatas exists, takes the reply's list as mDatas
        // and sets a new adapter. A later page is appended to the existing list and the adapter is
        // notified, so rows build up across load-more calls.
        if (!isMore || mDatas == null) {
            mDatas = visit.datas.visitList;
            mAdapter = new HomeVisitAdapter(mDatas, mContext);
            rlv_detail.setAdapter(mAdapter);
        } else {
            ArrayList<VisitList> moreData = visit.datas.visitList;
            mDatas.addAll(moreData);
            mAdapter.notifyDataSetChanged();        // 刷新适配器
        }
    }
}
