/*
 * Shows customers without a deal over a 15-day window as a paged list. initData adds days=15 to
 * the inherited parameters, fetches page 1 and installs a listener: pull-to-refresh fetches page 1
 * again, and load-more fetches mNextPage only while it is non-zero. Both requests post to the same
 * endpoint and hand the parsed NoDeal to noDealData. noDealData stores the next page number and
 * either replaces the list with a new adapter or appends rows to it.
 */
package cn.renvebex.salesman.fragment.in;

import android.view.View;

import cn.renvebex.salesman.adapter.customer_no_deal.CustomerNoDealAdapter;
import cn.renvebex.salesman.bean.home.customer_no_deal.DataNoDeal;
import cn.renvebex.salesman.bean.home.customer_no_deal.NoDeal;
import cn.renvebex.salesman.global.Options;
import cn.renvebex.salesman.inteface.MyCallBack;
import cn.renvebex.salesman.utils.HttpUtils;
import cn.renvebex.salesman.utils.ToastUtil;
import cn.renvebex.salesman.widget.RefreshListView;

import com.google.gson.Gson;

import java.util.ArrayList;

/**
 * 未成交客户的半个月
 */
public class FifteenFramgent extends BasicFragment {

    private CustomerNoDealAdapter adapter;

    protected void initData() {
        indexMap.put("days", "15");
        getDataFromSerVer();
        refresh_list_view.setOnRefreshListener(new RefreshListView.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // 下拉刷新
                boolean netIsOk = Options.networkStatusOK(getActivity());
                if (netIsOk) {
                    getDataFromSerVer();
                } else {
                    ToastUtil.showToast(getContext(), "网络不可用，请检查网络！");
                }
            }

            @Override
            public void onLoadMore() {
                //加载更多
                // 判断是否有下一页
                if (mNextPage != 0) {
                    boolean netIsOk = Options.networkStatusOK(getActivity());
                    if (netIsOk) {
                        getMoreDataFromServer();
                    } else {
                        ToastUtil.showToast(getContext(), "网络不可用，请检查网络！");
                    }
                } else {
                    // When the last response reported nextpage 0, no request is made; only this
                    // branch passes true to onRefreshComplete.
                    ToastUtil.showToast(mContext, "暂无更多");
                    refresh_list_view.onRefreshComplete(true);
                }
            }
        });

    }

    private void getDataFromSerVer() {
        // Every refresh restarts at page 1 as a String; load-more later overwrites this key with
        // the int mNextPage.
        indexMap.put("nextpage", "1");
        HttpUtils.Post("https://pt.salesapp.example/marketmobile/index.php?act=member_order&op=member_list_fifteen_thirty",
                indexMap, new MyCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // Hidden on the first response whether it succeeds or fails.
                pb_loading_fragment.setVisibility(View.GONE);
                if (result != null) {
                    Gson gson = new Gson();
                    NoDeal noDeal = gson.fromJson(result, NoDeal.class);
                    if (noDeal != null) {
                        // A refresh response replaces the list rather than appending, so rows from
                        // earlier pages are dropped.
                        noDealData(noDeal, false);
                        refresh_list_view.onRefreshComplete(false);
                    } else {
                        ToastUtil.showToast(mContext, "没有数据！");
                        refresh_list_view.onRefreshComplete(false);
                    }

                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                pb_loading_fragment.setVisibility(View.GONE);
                refresh_list_view.onRefreshComplete(false);
                ToastUtil.showToast(mContext, "请求数据出错！");
            }
        });
    }

    private void noDealData(NoDeal noDeal, boolean isMore) {
        // Both branches leave mNextPage equal to nextPage; for example, nextpage 3 makes the next
        // load-more post nextpage=3, while 0 makes onLoadMore show the no-more toast instead of
        // posting.
        int nextPage = noDeal.nextpage;
        if (nextPage != 0) {
            mNextPage = nextPage;
        } else {
            mNextPage = 0;
        }
        if (!isMore) {
            //下拉刷新
            mNoData = noDeal.datas;
            // A new adapter on every refresh; key is the static search key stored by setState.
            adapter = new CustomerNoDealAdapter(mNoData, mContext, key);
            refresh_list_view.setAdapter(adapter);
        } else {
            //加载更多
            ArrayList<DataNoDeal> list = noDeal.datas;
            // Appends to the list handed to the adapter at the last refresh, so
            // notifyDataSetChanged shows the new rows below the old ones.
            mNoData.addAll(list);
            adapter.notifyDataSetChanged();
        }
    }

    private void getMoreDataFromServer() {
        // Sends the page number the previous response reported, boxed to an Integer in the map.
        indexMap.put("nextpage", mNextPage);
        HttpUtils.Post("https://pt.salesapp.example/marketmobile/index.php?act=member_order&op=member_list_fifteen_thirty",
                indexMap, new MyCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                pb_loading_fragment.setVisibility(View.GONE);
                if (result != null) {
                    Gson gson = new Gson();
                    NoDeal noDeal = gson.fromJson(result, NoDeal.class);
                    if (noDeal != null) {
                        noDealData(noDeal, true);
                        refresh_list_view.onRefreshComplete(false);
                    } else {
                        ToastUtil.showToast(mContext, "没有数据！");
                        refresh_list_view.onRefreshComplete(false);
                    }


                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                refresh_list_view.onRefreshComplete(false);
                ToastUtil.showToast(mContext, "请求数据出错！");
            }
        });
    }

}
