/*
 * Lets the user search businesses by name, keeps a short search history in preferences, and opens
 * a business's details when a row is tapped. On start only the history panel shows, and tapping a
 * history entry fills the input box. The search button stores any new text in history and requests
 * page 0 from the server. Replies switch between the results list and a "nothing found" panel.
 * Paging works like the visit list: initList records nextPager and either rebuilds the adapter or
 * appends rows. searchContent, searchMap and mNextPager are shared state, so refresh and load-more
 * reuse the last submitted query.
 */
package cn.renvebex.salesman.activity.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.renvebex.salesman.R;
import cn.renvebex.salesman.activity.storedetils.StoreDetilsActivity;
import cn.renvebex.salesman.adapter.home.SearchHistoryAdapter;
import cn.renvebex.salesman.adapter.home.SearchHomeAdapter;
import cn.renvebex.salesman.bean.visitsearch.Datas;
import cn.renvebex.salesman.bean.visitsearch.VisitSearch;
import cn.renvebex.salesman.bean.visitsearch.VisitSearchBusiness;
import cn.renvebex.salesman.inteface.MyCallBack;
import cn.renvebex.salesman.utils.HttpUtils;
import cn.renvebex.salesman.utils.PrefUtils;
import cn.renvebex.salesman.utils.ToastUtil;
import cn.renvebex.salesman.widget.RefreshListView;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class SearchInputActivity extends Activity implements View.OnClickListener {

    @ViewInject(R.id.search_delete)
    private ImageView search_delete;
    @ViewInject(R.id.search_history)
    private TextView search_history;
    @ViewInject(R.id.gv_search_history)
    private GridView gv_search_history;
    @ViewInject(R.id.search_input)
    private EditText search_input;
    @ViewInject(R.id.home_search_all)
    private ImageView home_search_all;
    @ViewInject(R.id.cancel_input)
    private TextView cancel_input;
    @ViewInject(R.id.lv_search)
    private RefreshListView lv_search;
    @ViewInject(R.id.ll_history_search)
    private LinearLayout ll_history_search;
    @ViewInject(R.id.rl_ll)
    private RelativeLayout rl_ll;
    @ViewInject(R.id.ll_search_nothing)
    private LinearLayout ll_search_nothing;
    @ViewInject(R.id.pb_loading_fragment)
    private LinearLayout pb_loading_fragment;
    /**
     * Backing list of historyAdapter, filled from preferences; new terms are appended at the end,
     * so index 0 holds the oldest.
     */
    private List<String> historyList = new ArrayList<>();
    private SearchHistoryAdapter historyAdapter;
    /**
     * Text of the last submitted search; refresh resends this value rather than reading the input
     * box again.
     */
    private String searchContent;
    private Map<String, Object> searchMap = new HashMap<>();
    private String key;
    private SearchHomeAdapter homeAdapter;
    private ArrayList<VisitSearchBusiness> mDatas;
    /**
     * Next page from the last reply; -1 ends paging, and it is 0 before any reply.
     */
    private int mNextPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_input);
        x.view().inject(this);
        key = PrefUtils.getString(SearchInputActivity.this, "key", null);
        initData();
    }

    private void initData() {
        // 隐藏其他两个视图,显示原始搜索
        ll_history_search.setVisibility(View.VISIBLE);
        rl_ll.setVisibility(View.GONE);
        ll_search_nothing.setVisibility(View.GONE);


        // Loads the saved terms into historyList in place, and the adapter created next wraps that
        // same list object.
        PrefUtils.getList(this, historyList);
        cancel_input.setOnClickListener(this);
        historyAdapter = new SearchHistoryAdapter(SearchInputActivity.this, historyList);
        gv_search_history.setAdapter(historyAdapter);
        gv_search_history.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 历史记录点击
                String historyItem = historyList.get(position);
                // Only fills the input box; the search itself waits for the search button.
                search_input.setText(historyItem);
            }
        });

        lv_search.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows in lv_search sit one position after their mDatas index, so position 1 opens
                // mDatas[0].
                int dataIndex = position - 1;
                int business_id = mDatas.get(dataIndex).Business_Id;
                Intent intent = new Intent(SearchInputActivity.this, StoreDetilsActivity.class);
                intent.putExtra("key", key);
                intent.putExtra("businessId", business_id);
                startActivity(intent);
            }
        });

        search_delete.setOnClickListener(this);
        home_search_all.setOnClickListener(this);
        // Runs after the adapter is set, so any trimming changes the list the grid shows.
        judgeList();


        lv_search.setOnRefreshListener(new RefreshListView.OnRefreshListener() {

            @Override
            public void onRefresh() {
                getDataFromServer();

            }
            @Override
            public void onLoadMore() {
                if (mNextPager !=-1){
                    getMoreDaraFromServer();
                }else{
                    ToastUtil.showToast(SearchInputActivity.this,"暂无更多");
                    lv_search.onRefreshComplete(true);
                }
            }
        });
    }

    private void judgeList() {
        // An empty history gets a placeholder label and hides the clear button. More than 6
        // entries are cut back to the newest 6 by dropping from the front, so 8 saved terms lose
        // their first 2.
        if (historyList.size() == 0) {
            search_history.setText("没有历史记录");
            search_delete.setVisibility(View.GONE);
        } else if (historyList.size() > 6) {
            while (historyList.size() > 6) {
                historyList.remove(0);
            }
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.home_search_all:
                searchContent = search_input.getText().toString();
                // Empty text and terms already in history are not added, but the request is still
                // sent with whatever the box holds.
                if (!TextUtils.isEmpty(searchContent)) {
                    if (!historyList.contains(searchContent)) {
                        historyList.add(searchContent);
                        PrefUtils.saveList(this, historyList);
                    }
                }
                // 显示listview
                rl_ll.setVisibility(View.VISIBLE);
                ll_search_nothing.setVisibility(View.GONE);
                getDataFromServer();
                break;
            case R.id.cancel_input:
                finish();
                break;
            case R.id.search_delete:
                // Clearing empties both the in-memory list and the saved copy, then refreshes the
                // grid that shares the list.
                search_history.setText("没有历史记录");
                historyList.clear();
                PrefUtils.saveList(this, historyList);
                historyAdapter.notifyDataSetChanged();
                search_delete.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }


    private void getDataFromServer() {
        if (mDatas !=null){
            mDatas.clear();
            homeAdapter.notifyDataSetChanged();
        }
        // A full search always resets to page 0 with the current searchContent.
        searchMap.put("key", key);
        searchMap.put("namekey", searchContent);
        searchMap.put("pager",0);
        HttpUtils.Post("https://db.salesapp.example/DataService.asmx/getBusinessListByNameKey", searchMap, new MyCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                if (result != null) {
                      Gson gson =new Gson();
                    VisitSearch visitSearch = gson.fromJson(result, VisitSearch.class);
                    // Only code 1101 changes the panels: a non-empty list shows the results, and
                    // an empty one shows the nothing-found panel. Other codes leave the panels
                    // unchanged but still stop the spinner and the refresh header.
                    if (visitSearch.code ==1101){
                        ArrayList<VisitSearchBusiness> businessList = visitSearch.datas.businessList;
                        if (businessList.size()>0){
                            ll_history_search.setVisibility(View.GONE);
                            rl_ll.setVisibility(View.VISIBLE);
                            ll_search_nothing.setVisibility(View.GONE);
                            initList(visitSearch.datas,false);
                        }else{
                            ll_history_search.setVisibility(View.GONE);
                            rl_ll.setVisibility(View.GONE);
                            ll_search_nothing.setVisibility(View.VISIBLE);
                        }
                    }
                    pb_loading_fragment.setVisibility(View.GONE);
                    lv_search.onRefreshComplete(false);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                pb_loading_fragment.setVisibility(View.GONE);
                lv_search.onRefreshComplete(false);
                ToastUtil.showToast(SearchInputActivity.this, "请求数据出错！");
            }
        });
    }
    private void getMoreDaraFromServer() {
        // Keeps the key and namekey from the last full search; only the page moves forward.
        searchMap.put("pager", mNextPager);
        HttpUtils.Post("https://db.salesapp.example/DataService.asmx/getBusinessListByNameKey", searchMap, new MyCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                if (result != null) {
                    Gson gson =new Gson();
                    VisitSearch visitSearch = gson.fromJson(result, VisitSearch.class);
                    if (visitSearch.code == 1101) {
                        initList(visitSearch.datas,true);
                    }
                    lv_search.onRefreshComplete(false);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                lv_search.onRefreshComplete(false);
                ToastUtil.showToast(SearchInputActivity.this, "请求数据出错！");
            }
        });
    }

    private void initList(Datas datas, boolean isMore) {
        int nextPage = datas.nextPager;
        if (nextPage != -1) {
            mNextPager = nextPage;
        } else {
            mNextPager = -1;
        }
        // Same paging rule as the visit list: replace on a full load or when nothing is built yet,
        // and append otherwise. For example, nextPager 2 in a reply makes the next load-more ask
        // for page 2.
        if (!isMore || mDatas == null) {
            mDatas = datas.businessList;
            homeAdapter = new SearchHomeAdapter(mDatas, this);
            lv_search.setAdapter(homeAdapter);
        } else {
            ArrayList<VisitSearchBusiness> list = datas.businessList;
            mDatas.addAll(list);
            homeAdapter.notifyDataSetChanged();
        }
    }

}
