/*
 * Searches businesses by name keyword within a chosen post road, shows saved search history until
 * results arrive, and pages through the results. onCreate reads the session key, requests the road
 * list that fills the spinner, restores history and runs a first search. The spinner, the search
 * button and the refresh list all write into or read the shared visitsearchmap, so each request
 * carries the current key, keyword, road id and page. mNextPager and mDatas hold paging state
 * between first-page and load-more responses, and tapping a result opens the store details screen
 * for that business.
 */
package cn.renvebex.salesman.activity.visit;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import cn.renvebex.salesman.R;
import cn.renvebex.salesman.activity.storedetils.StoreDetilsActivity;
import cn.renvebex.salesman.adapter.home.SearchHistoryAdapter;
import cn.renvebex.salesman.adapter.home.SearchHomeAdapter;
import cn.renvebex.salesman.bean.myroad.MyRoad;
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

public class VisitSearchActivity extends Activity implements View.OnClickListener {

    /**
     * Session key read from preferences in onCreate; it is sent as "key" with the road-list and
     * search requests and passed on to the store details screen.
     */
    private String key;
    @ViewInject(R.id.visit_search_input)
    private EditText visit_search_input;
    @ViewInject(R.id.visit_search_all)
    private ImageView visit_search_all;
    @ViewInject(R.id.lv_visit_search)
    private RefreshListView lv_visit_search;

    /**
     * Businesses shown in the result list; null until the first non-empty page arrives, then
     * replaced by each first-page response and extended by load-more responses. List clicks index
     * into it.
     */
    private ArrayList<VisitSearchBusiness> mDatas;
    /**
     * Request parameters shared by first-page and load-more searches: key, namekey and pager are
     * set in getServerFromVisitSearch, postroadid by the spinner, and load-more only overwrites
     * pager.
     */
    private Map<String, Object> visitsearchmap = new HashMap<>();

    private Spinner mySpinner;
    private int postroadid;
    private TextView myTextView;
    private ArrayAdapter<String> adapter;
    private List<String> list = new ArrayList<>();
    /**
     * Ids and names of the first two roads in the road-list response; spinner selection matches
     * the chosen label against the names to pick the id.
     */
    private int PostRoad_Id1;
    private int PostRoad_Id2;
    private String PostRoad_Name1;
    private String PostRoad_Name2;
    private SearchHomeAdapter mAdapter;
    /**
     * Page to request next, copied from the last response's nextPager; -1 means no further pages
     * and stops load-more.
     */
    private int mNextPager;
    @ViewInject(R.id.search_history)
    private TextView search_history;
    @ViewInject(R.id.search_delete)
    private ImageView search_delete;
    @ViewInject(R.id.gv_search_history)
    private GridView gv_search_history;
    private String searchContent;
    /**
     * Search history loaded from preferences and shown in the grid; judgeList cuts it to six
     * entries.
     */
    private List<String> historyList = new ArrayList<>();
    private SearchHistoryAdapter historyAdapter;
    @ViewInject(R.id.ll_history_search)
    private LinearLayout ll_history_search;
    @ViewInject(R.id.ll_search_nothing)
    private LinearLayout ll_search_nothing;
    @ViewInject(R.id.rel_refresh)
    private RelativeLayout rel_refresh;
    @ViewInject(R.id.pb_loading_fragment)
    private LinearLayout pb_loading_fragment;
    private String inputval;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.visit_search_input);
        x.view().inject(this);
        // The key is read before any request is sent, since both the road-list request and the
        // first search put it in their parameters.
        key = PrefUtils.getString(this, "key", null);
        getServerFromMyRoad();
        initView();
        initData();

        mySpinner = (Spinner) findViewById(R.id.spinner_road);
        mySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // The selected item view is restyled as white 12sp text.
                TextView tv = (TextView) view;
                tv.setTextColor(getResources().getColor(R.color.bg_white));
                tv.setTextSize(12.0f);
                parent.setVisibility(View.VISIBLE);
                String data = (String) parent.getItemAtPosition(position);
                // Only a label equal to one of the two stored names sets postroadid; the next
                // search request then sends that road id.
                if (data == PostRoad_Name1) {
                    visitsearchmap.put("postroadid", PostRoad_Id1);
                }
                if (data == PostRoad_Name2) {
                    visitsearchmap.put("postroadid", PostRoad_Id2);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                myTextView.setText("NONE");
                parent.setVisibility(View.VISIBLE);
            }
        });

        mySpinner.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                return false;
            }
        });

        mySpinner.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
            }
        });

    }

    private void initData() {
        getServerFromVisitSearch();
        // Pull-to-refresh reruns the first-page search with the current input; load-more fetches
        // mNextPager only while it is not -1, otherwise it shows a toast and ends the footer with
        // true.
        lv_visit_search.setOnRefreshListener(new RefreshListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getServerFromVisitSearch();
            }

            @Override
            public void onLoadMore() {
                if (mNextPager != -1) {
                    getMoreDaraFromServer();
                } else {
                    ToastUtil.showToast(VisitSearchActivity.this, "暂无更多");
                    lv_visit_search.onRefreshComplete(true);
                }
            }
        });
    }


    private void getMoreDaraFromServer() {
        // Only pager changes here; keyword, key and road stay as the last first-page search left
        // them, so the next page matches the same query.
        visitsearchmap.put("pager", mNextPager);
        HttpUtils.Post("https://db.sample-host.example/DataService.asmx/getBusinessListByNameKeyAndPostRoad", visitsearchmap, new MyCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                if (result != null) {
                    Gson gson = new Gson();
                    VisitSearch visitSearch = gson.fromJson(result, VisitSearch.class);
                    // isMore true makes initVisitData append to mDatas and reuse the adapter
                    // instead of replacing the list.
                    initVisitData(visitSearch, true);
                    lv_visit_search.onRefreshComplete(false);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                lv_visit_search.onRefreshComplete(false);
                ToastUtil.showToast(VisitSearchActivity.this, "请求数据出错！");
            }
        });
    }

    private void initView() {
        ll_history_search.setVisibility(View.VISIBLE);
        rel_refresh.setVisibility(View.GONE);
        ll_search_nothing.setVisibility(View.GONE);

        // History is filled from preferences before the adapter is built, so the grid starts with
        // the stored entries.
        PrefUtils.getVisitList(this, historyList);
        historyAdapter = new SearchHistoryAdapter(this, historyList);
        gv_search_history.setAdapter(historyAdapter);
        gv_search_history.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Tapping a history entry only fills the input; the search itself runs on the
                // search button.
                String s = historyList.get(position);
                visit_search_input.setText(s);
            }
        });

        lv_visit_search.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The click position is shifted by one to index mDatas, e.g. position 1 opens
                // mDatas.get(0).
                int businessPosition = position -1;
                int business_id = mDatas.get(businessPosition).Business_Id;
                Intent intent = new Intent(VisitSearchActivity.this, StoreDetilsActivity.class);
                intent.putExtra("key", key);
                intent.putExtra("businessId", business_id);
                startActivity(intent);

            }
        });

        search_delete.setOnClickListener(this);
        visit_search_all.setOnClickListener(this);

        judgeList();
    }

    /**
     * With no history a placeholder text shows and the delete button is hidden. With more than six
     * entries the oldest are removed from the front, since new searches are appended at the end;
     * e.g. nine entries lose the first three. Only the in-memory list is trimmed here.
     */
    private void judgeList() {
        if (historyList.size() == 0) {
            search_history.setText("没有历史记录");
            search_delete.setVisibility(View.GONE);
        } else {
            if (historyList.size() > 6) {
                while (historyList.size() > 6) {
                    historyList.remove(0);
                }
            }
        }
    }

    private void getServerFromMyRoad() {
        Map<String, Object> roadMap = new HashMap<>();
        roadMap.put("key", key);
        HttpUtils.Post("https://db.sample-host.example/DataService.asmx/getPostRoadList", roadMap, new MyCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                if (result != null) {
                    Gson gson = new Gson();
                    MyRoad myRoad = gson.fromJson(result, MyRoad.class);
                    // Only response code 1101 fills the spinner; other codes and errors leave it
                    // empty.
                    if (1101 == myRoad.code) {
                        initMyRoadDatas(myRoad);
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
            }
        });
    }

    /**
     * Expects at least two entries in datas and uses only the first two as spinner items, then
     * selects the first road.
     */
    private void initMyRoadDatas(MyRoad myRoad) {

        PostRoad_Id1 = myRoad.datas.get(0).PostRoad.PostRoad_Id;
        PostRoad_Id2 = myRoad.datas.get(1).PostRoad.PostRoad_Id;
        PostRoad_Name1 = myRoad.datas.get(0).PostRoad.PostRoad_Name;
        PostRoad_Name2 = myRoad.datas.get(1).PostRoad.PostRoad_Name;
        list.add(PostRoad_Name1);
        list.add(PostRoad_Name2);

        adapter = new ArrayAdapter<String>(VisitSearchActivity.this, android.R.layout.simple_spinner_item, list);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mySpinner.setAdapter(adapter);
        mySpinner.setSelection(0, true);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_delete:
                // Clearing saves the empty list to preferences, refreshes the grid and hides the
                // delete button.
                search_history.setText("没有历史记录");
                historyList.clear();
                PrefUtils.saveSearchList(this, historyList);
                historyAdapter.notifyDataSetChanged();
                search_delete.setVisibility(View.GONE);
                break;
            case R.id.visit_search_all:
                searchContent = visit_search_input.getText().toString();
                // Non-empty input not already in history is appended and saved; a repeated term
                // keeps its old place. The search runs even for empty input, which sends an empty
                // namekey.
                if (!TextUtils.isEmpty(searchContent)) {
                    if (!historyList.contains(searchContent)) {
                        historyList.add(searchContent);
                        PrefUtils.saveSearchList(this, historyList);
                    }
                }
                rel_refresh.setVisibility(View.VISIBLE);
                ll_search_nothing.setVisibility(View.GONE);
                getServerFromVisitSearch();
                break;
        }
    }

    private void getServerFromVisitSearch() {
        // Old results are cleared before the request; mAdapter exists whenever mDatas is non-null
        // because initVisitData sets both together.
        if (mDatas != null) {
            mDatas.clear();
            mAdapter.notifyDataSetChanged();
        }
        visitsearchmap.put("key", key);
        inputval = visit_search_input.getText().toString();
        if (inputval.equals("")) {
            visitsearchmap.put("namekey", "");
        } else {
            visitsearchmap.put("namekey", inputval);
        }
        // Every new search restarts at page 0, so load-more continues from whatever nextPager this
        // response returns.
        visitsearchmap.put("pager", 0);

        HttpUtils.Post("https://db.sample-host.example/DataService.asmx/getBusinessListByNameKeyAndPostRoad", visitsearchmap, new MyCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                if (result != null) {
                    Gson gson = new Gson();
                    VisitSearch visitSearch = gson.fromJson(result, VisitSearch.class);
                    // Only code 1101 changes the views; a non-empty list hides history and shows
                    // the results, an empty list shows the nothing-found panel instead.
                    if (visitSearch.code == 1101) {
                        ArrayList<VisitSearchBusiness> businessList = visitSearch.datas.businessList;
                        if (businessList.size() > 0) {
                            pb_loading_fragment.setVisibility(View.GONE);
                            ll_history_search.setVisibility(View.GONE);
                            rel_refresh.setVisibility(View.VISIBLE);
                            ll_search_nothing.setVisibility(View.GONE);
                            initVisitData(visitSearch, false);
                            lv_visit_search.onRefreshComplete(false);
                        } else {
                            ll_history_search.setVisibility(View.GONE);
                            rel_refresh.setVisibility(View.GONE);
                            ll_search_nothing.setVisibility(View.VISIBLE);
                            lv_visit_search.onRefreshComplete(false);
                        }

                    }

                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                // On failure the loading panel is hidden and the refresh indicator stopped before
                // the error toast.
                pb_loading_fragment.setVisibility(View.GONE);
                lv_visit_search.onRefreshComplete(false);
                ToastUtil.showToast(VisitSearchActivity.this, "请求数据出错！");
            }
        });
    }

    private void initVisitData(VisitSearch visitSearch, boolean isMore) {
        // nextPager is copied as is; both branches store the response value, including -1.
        int nextPage = visitSearch.datas.nextPager;
        if (nextPage != -1) {
            mNextPager = nextPage;
        } else {
            mNextPager = -1;
        }
        // A first page, or any page when no list exists yet, replaces mDatas and binds a new
        // adapter; a later page is appended and the adapter notified, e.g. ten rows then ten more
        // give twenty.
        if (!isMore || mDatas == null) {
            mDatas = visitSearch.datas.businessList;
            mAdapter = new SearchHomeAdapter(mDatas, this);
            lv_visit_search.setAdapter(mAdapter);
        } else {
            ArrayList<VisitSearchBusiness> list = visitSearch.datas.businessList;
            mDatas.addAll(list);
            mAdapter.notifyDataSetChanged();
        }
    }
}
