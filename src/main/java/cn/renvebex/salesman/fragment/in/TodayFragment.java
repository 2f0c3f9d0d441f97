/*
 * Shows orders in a paged list filtered with flag=today. initData adds the flag, fetches page 1,
 * and installs a listener: refresh fetches page 1 again and load-more fetches mNextPage while it
 * is non-zero. Both requests post to the same endpoint, parse HomeAll with Gson and hand it to
 * initHomeAllData. initHomeAllData stores the next page and either installs a new adapter or
 * appends rows.
 */
package cn.renvebex.salesman.fragment.in;

import android.view.View;

import cn.renvebex.salesman.adapter.home.HomeAllAdapter;
import cn.renvebex.salesman.bean.home.home_all.DataHome;
import cn.renvebex.salesman.bean.home.home_all.HomeAll;
import cn.renvebex.salesman.global.Options;
import cn.renvebex.salesman.inteface.MyCallBack;
import cn.renvebex.salesman.utils.HttpUtils;
import cn.renvebex.salesman.utils.ToastUtil;
import cn.renvebex.salesman.widget.RefreshListView;

import com.google.gson.Gson;

import java.util.ArrayList;

/**
 * 今日成交的fragment
 */
public class TodayFragment extends BasicFragment {
    private HomeAllAdapter adapter;

    protected void initData() {

        // The flag is the only parameter that sets this list apart from the month list, which
        // posts to the same endpoint.
        indexMap.put("flag", "today");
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
                    ToastUtil.showToast(mContext, "暂无更多");
                    // True is passed only here, when no next page remains.
                    refresh_list_view.onRefreshComplete(true);
                }
            }
        });
    }

    private void getDataFromSerVer() {
        indexMap.put("nextpage", "1");
        // Clears the visible rows before fetching page 1 again; on the very first load mData and
        // adapter are still null, so the guard skips this.
        if (mData != null) {
            mData.clear();
            adapter.notifyDataSetChanged();
        }
        HttpUtils.Post("https://pt.salesapp.example/marketmobile/index.php?act=member_order&op=order_list", indexMap,
                new MyCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // Hidden on the first response, whether it succeeds or fails; nothing in this
                // class makes it visible again.
                pb_loading_fragment.setVisibility(View.GONE);
                if (result != null) {
                    Gson gson = new Gson();
                    HomeAll homeAll = gson.fromJson(result, HomeAll.class);

                    if (homeAll != null) {
                        initHomeAllData(homeAll, false);
                        refresh_list_view.onRefreshComplete(false);
                    } else {
                        // Shown only when the body parses to null.
                        ToastUtil.showToast(mContext, "今日暂无成交数据！继续努力加油吧！");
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

    private void getMoreDataFromServer() {
        // For example, after a page-1 response with nextpage 2, this posts nextpage=2.
        indexMap.put("nextpage", mNextPage);
        HttpUtils.Post("https://pt.salesapp.example/marketmobile/index.php?act=member_order&op=order_list", indexMap,
                new MyCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // Only a non-null parse updates the list or ends the load state here.
                if (result != null) {
                    Gson gson = new Gson();
                    HomeAll homeAll = gson.fromJson(result, HomeAll.class);
                    if (homeAll != null) {
                        initHomeAllData(homeAll, true);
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

    private void initHomeAllData(HomeAll homeAll, boolean isMore) {
        // mNextPage ends equal to nextPage in both branches; 0 makes onLoadMore show the no-more
        // toast instead of posting.
        int nextPage = homeAll.nextpage;
        if (nextPage != 0) {
            mNextPage = nextPage;
        } else {
            mNextPage = 0;
        }
            if (!isMore) {
                //下拉刷新
                mData = homeAll.datas;
                // A new adapter over the parsed list replaces the rows shown.
                adapter = new HomeAllAdapter(mData, getActivity());
                refresh_list_view.setAdapter(adapter);
            } else {
                //加载更多
                ArrayList<DataHome> list = homeAll.datas;
                // Grows the list the adapter was built with, then asks it to redraw.
                mData.addAll(list);
                adapter.notifyDataSetChanged();
            }

    }
}
