/*
 * Shows the salesperson's route list. initData posts only the key and parses the reply with Gson
 * into MyRoad. When the reply code is 1101, its datas go to MyWayAdapter to fill the list. A bad
 * code, a null reply and a network failure all end in the same toast.
 */
package cn.renvebex.salesman.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import cn.renvebex.salesman.R;
import cn.renvebex.salesman.adapter.way.MyWayAdapter;
import cn.renvebex.salesman.bean.myroad.Datas;
import cn.renvebex.salesman.bean.myroad.MyRoad;
import cn.renvebex.salesman.inteface.MyCallBack;
import cn.renvebex.salesman.utils.HttpUtils;
import cn.renvebex.salesman.utils.ToastUtil;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 我的路线
 */
public class WayFragment extends BaseFragment {
    @ViewInject(R.id.lv_way)
    private ListView lv_way;
    @ViewInject(R.id.pb_loading_fragment)
    private LinearLayout pb_loading_fragment;

    @Override
    protected View initView() {
        View view = View.inflate(mContext, R.layout.fragment_way, null);
        x.view().inject(this, view);
        return view;
    }

    @Override
    protected void initData() {
        Map<String, Object> wayMap = new HashMap<String, Object>();
        wayMap.put("key", mKey);
        // The request is sent once per initData call. There is no refresh here.
        HttpUtils.Post("https://db.salesdata.example/DataService.asmx/getPostRoadList", wayMap, new MyCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // The loading view is hidden only for a non-null reply or in onError. A null reply
                // shows the toast but leaves the loader on screen.
                if (result != null) {
                    //隐藏进度框
                    pb_loading_fragment.setVisibility(View.GONE);

                    Gson gson = new Gson();
                    MyRoad myRoad = gson.fromJson(result, MyRoad.class);
                    // Only code 1101 counts as success. Any other code shows the generic error
                    // toast and leaves the list empty.
                    if (1101 == myRoad.code) {
                        //初始化数据
                        initWayDatas(myRoad.datas);
                    } else {
                        ToastUtil.showToast(mContext, "请求数据出错！");
                    }
                } else {
                    ToastUtil.showToast(mContext, "请求数据出错！");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                // On a network failure the loader is hidden first, so the user sees the toast over
                // an empty list.
                pb_loading_fragment.setVisibility(View.GONE);
                ToastUtil.showToast(mContext, "请求数据出错！");
            }
        });
    }

    private void initWayDatas(ArrayList<Datas> datas) {
        // A new adapter is created for each result. Setting it replaces whatever the list showed
        // before.
        MyWayAdapter adapter = new MyWayAdapter(mContext, datas);
        lv_way.setAdapter(adapter);
    }


}
