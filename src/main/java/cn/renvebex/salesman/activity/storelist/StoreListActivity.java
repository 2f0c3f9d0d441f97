/*
 * Lists the stores on one route, filtered by a name key and loaded page by page. getDataFromServer
 * reloads from page 0 on create, on pull-to-refresh and on search. getMoreDaraFromServer fetches
 * the page stored in mNextPager. Both requests feed initVisitData, which either replaces or
 * extends mDatas and records the next page number, with -1 meaning there are no more pages. Both
 * request methods share smallStoreMap, so a load-more reuses the route and name key of the last
 * reload. Tapping a row opens StoreDetilsActivity with that store's Business_Id.
 */
package cn.renvebex.salesman.activity.storelist;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.renvebex.salesman.R;
import cn.renvebex.salesman.activity.storedetils.StoreDetilsActivity;
import cn.renvebex.salesman.adapter.way.SmallStoreAdapter;
import cn.renvebex.salesman.bean.home.smallstore.SmallStore;
import cn.renvebex.salesman.bean.home.smallstore.SmallStoreBusiness;
import cn.renvebex.salesman.inteface.MyCallBack;
import cn.renvebex.salesman.utils.HttpUtils;
import cn.renvebex.salesman.utils.PrefUtils;
import cn.renvebex.salesman.utils.ToastUtil;
import cn.renvebex.salesman.widget.RefreshListView;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class StoreListActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {

    @ViewInject(R.id.tv_title)
    private TextView tv_title;
    @ViewInject(R.id.iv_back)
    private ImageView iv_back;
    @ViewInject(R.id.iv_store_search)
    private ImageView iv_store_search;
    @ViewInject(R.id.lv_small_store)
    private RefreshListView lv_small_store;
    private String key;
    @ViewInject(R.id.pb_loading_fragment)
    private LinearLayout pb_loading_fragment;
    @ViewInject(R.id.ll_search_nothing)
    private LinearLayout ll_search_nothing;
    /**
     * Shared by both request methods; getMoreDaraFromServer overwrites only "pager", so key,
     * namekey and postroadid stay as the last reload left them.
     */
    private Map<String, Object> smallStoreMap= new HashMap<>();
    @ViewInject(R.id.serach_store)
    private EditText serach_store;
    /**
     * Changes only when the search icon is tapped, so a pull-to-refresh repeats the last searched
     * text.
     */
    private String namekey = "";
    private int postroadid;//线路id
    /**
     * Null until the first successful load. Afterwards it is the same list object the adapter
     * displays, so every change to it is followed by notifyDataSetChanged.
     */
    private ArrayList<SmallStoreBusiness> mDatas;//集合数据为空
    private SmallStoreAdapter mAdapter;
    /**
     * Starts at 0, so a load-more before any reply requests page 0. initVisitData then treats that
     * reply as a fresh load because mDatas is still null.
     */
    private int mNextPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_list);
        x.view().inject(this);
        iv_back.setOnClickListener(this);
        iv_store_search.setOnClickListener(this);
        tv_title.setText("店铺列表");
        // Null when no key has been saved in preferences.
        key= PrefUtils.getString(this, "key",null);
        // Defaults to 0 when the intent carries no route id.
        postroadid = getIntent().getIntExtra("postroadid", 0);
        initData();
    }

    private void initData() {
        getDataFromServer();
        lv_small_store.setOnItemClickListener(this);
        lv_small_store.setOnRefreshListener(new RefreshListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getDataFromServer();
            }

            @Override
            public void onLoadMore() {
                // A value of -1 means the last reply reported no further page. In that case no
                // request is sent; a toast is shown and the footer is collapsed.
                if (mNextPager != -1) {
                    getMoreDaraFromServer();
                } else {
                    ToastUtil.showToast(StoreListActivity.this, "暂无更多");
                    lv_small_store.onRefreshComplete(true);
                }
            }
        });
    }

    private void getDataFromServer() {
        // mAdapter is always non-null here, because initVisitData sets it together with mDatas.
        // Clearing the list first empties the screen while the reload is in flight.
        if (mDatas != null) {                           //不为空z重新获取数据时情况集合
            mDatas.clear();
            mAdapter.notifyDataSetChanged();
        }
        smallStoreMap.put("key",key);
        smallStoreMap.put("namekey","");
        smallStoreMap.put("namekey",namekey);
        smallStoreMap.put("postroadid",postroadid);
        // A reload always starts at the first page.
        smallStoreMap.put("pager",0);
        HttpUtils.Post("https://db.store-service.example/DataService.asmx/getBusinessListByNameKeyAndPostRoad", smallStoreMap, new MyCallBack<String>(){
            public void onSuccess(String result) {
                super.onSuccess(result);
                if (result != null) {
                    pb_loading_fragment.setVisibility(View.GONE);
                    Gson gson = new Gson();
                    SmallStore smallStore  =  gson.fromJson(result, SmallStore.class);
                    // An empty result shows the nothing-found view instead of the list.
                    // initVisitData is skipped, so mDatas stays as it was cleared above.
                    if(smallStore.datas.businessList.size()==0){
                        ll_search_nothing.setVisibility(View.VISIBLE);
                        lv_small_store.setVisibility(View.GONE);
                    }else{
                        ll_search_nothing.setVisibility(View.GONE);
                        lv_small_store.setVisibility(View.VISIBLE);
                        initVisitData(smallStore, false);
                    }
                    lv_small_store.onRefreshComplete(false);//收起下拉刷新
                }
            }
            // On failure the loading view is hidden and the refresh header is collapsed, so the
            // list does not stay stuck in a loading state.
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                pb_loading_fragment.setVisibility(View.GONE);
                lv_small_store.onRefreshComplete(false);
                ToastUtil.showToast(StoreListActivity.this, "请求数据出错！");
            }
        });
    }

    private void getMoreDaraFromServer() {
        // Only the page number changes; the other parameters come from the last reload.
        smallStoreMap.put("pager",mNextPager);
        HttpUtils.Post("https://db.store-service.example/DataService.asmx/getBusinessListByNameKeyAndPostRoad", smallStoreMap, new MyCallBack<String>(){
            public void onSuccess(String result) {
                super.onSuccess(result);
                if (result != null) {
                    Gson gson = new Gson();
                    SmallStore smallStore =  gson.fromJson(result, SmallStore.class);
                    // Passing true makes initVisitData append to the shown list instead of
                    // replacing it.
                    initVisitData(smallStore, true);
                    lv_small_store.onRefreshComplete(false);//收起下拉刷新
                }
            }
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                lv_small_store.onRefreshComplete(false);
                ToastUtil.showToast(StoreListActivity.this, "请求数据出错！");
            }
        });
    }

    private void initVisitData(SmallStore smallStore, boolean isMore) {
        // For example, a reply with nextPager 2 makes the next load-more request page 2. A reply
        // with nextPager -1 makes onLoadMore show the no-more toast.
        int nextPage = smallStore.datas.nextPager;
        if (nextPage != -1) {
            mNextPager = nextPage;
        } else {
            mNextPager = -1;
        }
        // A reload, or the first reply of any kind, replaces the list and installs a new adapter.
        // Later pages are appended to the existing list.
        if (!isMore || mDatas == null) {
            mDatas =  smallStore.datas.businessList;
            mAdapter = new SmallStoreAdapter(mDatas, this);
            lv_small_store.setAdapter(mAdapter);
        } else {
            ArrayList<SmallStoreBusiness> list = smallStore.datas.businessList;
            mDatas.addAll(list);
            mAdapter.notifyDataSetChanged();
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_store_search:
                // Shows the loading view, which either callback of getDataFromServer hides again.
                pb_loading_fragment.setVisibility(View.VISIBLE);
                namekey = serach_store.getText().toString();
                serach_store.setFocusable(true);
                getDataFromServer();
                break;
            case R.id.iv_back:
                finish();
                       break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Row positions run one ahead of mDatas indices, so tapping position 1 opens the store at
        // mDatas index 0.
        int dataIndex = position-1;
        int business_id = mDatas.get(dataIndex).Business_Id;
        Intent intent = new Intent(this, StoreDetilsActivity.class);
        intent.putExtra("key",key);
        intent.putExtra("businessId", business_id);
        startActivity(intent);
    }
}
