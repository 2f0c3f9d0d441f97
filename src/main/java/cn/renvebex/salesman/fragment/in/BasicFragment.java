/*
 * Base for the paged list fragments in this package: onCreateView inflates one shared layout with
 * a pull-to-refresh list and a loading view, and fills indexMap with the first-page request
 * parameters. onStart calls the subclass's initData only when Options reports a usable network.
 * Subclasses add their own filter to indexMap and track paging in mNextPage, where zero means no
 * further page.
 */
package cn.renvebex.salesman.fragment.in;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cn.renvebex.salesman.R;
import cn.renvebex.salesman.bean.home.customer_no_deal.DataNoDeal;
import cn.renvebex.salesman.bean.home.home_all.DataHome;
import cn.renvebex.salesman.global.Options;
import cn.renvebex.salesman.utils.ToastUtil;
import cn.renvebex.salesman.widget.RefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public   abstract class BasicFragment extends Fragment {

    protected Map<String,Object> indexMap = new HashMap<String,Object>();
    public View mRootView;
    protected RefreshListView refresh_list_view;
    protected LinearLayout pb_loading_fragment;
    private boolean netIsOk;

    /**
     * Static, so every instance shares them; setState must run before onCreateView, which copies
     * the current values into indexMap.
     */
    public static String key, postroad_code;
    protected ArrayList<DataHome> mData;
    /**
     * Stays 0 until a response sets it, and 0 blocks load-more in the subclasses.
     */
    protected int mNextPage;
    protected Context mContext;
    protected ArrayList<DataNoDeal> mNoData;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContext = getActivity();
        mRootView = View.inflate(getActivity(), R.layout.fragment_basic, null);
        refresh_list_view = (RefreshListView) mRootView.findViewById(R.id.refresh_list_view);
        pb_loading_fragment = (LinearLayout) mRootView.findViewById(R.id.pb_loading_fragment);
        indexMap.put("nextpage","1");
        indexMap.put("key",key);
        indexMap.put("postroad_code",postroad_code);
        indexMap.put("order_state","-1");
        return mRootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Checked on every start, so initData runs again, and page 1 is fetched again, each time
        // the fragment restarts.
        netIsOk = Options.networkStatusOK(getActivity());
        if (netIsOk) {
            initData();
        } else {
            ToastUtil.showToast(getContext(), "网络不可用，请检查网络！");
        }
    }

    public static void setState(String searchKey, String searchPostroad_code, String state) {

        key = searchKey;
        postroad_code = searchPostroad_code;
    }

    protected abstract void initData();
}
