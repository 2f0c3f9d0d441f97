/*
 * Lists shops near the device's current position. initView starts an AMap location client set to
 * report every 160 seconds. Each successful fix stores the latitude and longitude and posts them
 * with the key to the server, and the parsed list is shown through VisitAboutAdapter. Tapping a
 * row opens that shop's details by its Business_Id, and the search icon opens a separate search
 * screen. The location client runs from initView until onDestroyView.
 */
package cn.renvebex.salesman.fragment;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.renvebex.salesman.R;
import cn.renvebex.salesman.activity.storedetils.StoreDetilsActivity;
import cn.renvebex.salesman.activity.visit.VisitSearchActivity;
import cn.renvebex.salesman.adapter.visit_about.VisitAboutAdapter;
import cn.renvebex.salesman.bean.home.visit_about.Visit_About;
import cn.renvebex.salesman.bean.home.visit_about.Visit_About_Data;
import cn.renvebex.salesman.inteface.MyCallBack;
import cn.renvebex.salesman.utils.HttpUtils;
import cn.renvebex.salesman.utils.ToastUtil;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 探访
 */
public class VisitFragment extends BaseFragment implements View.OnClickListener, AMapLocationListener, AdapterView.OnItemClickListener {
    @ViewInject(R.id.visit_search_img)
    private ImageView visit_search_img;
    @ViewInject(R.id.coordinate)
    private TextView coordinate;
    @ViewInject(R.id.visit_img)
    private ImageView visit_img;
    @ViewInject(R.id.lv_visit_about)
    private ListView lv_visit_about;
    @ViewInject(R.id.pb_loading_fragment)
    private LinearLayout pb_loading_fragment;
    /**
     * Latitude of the last successful fix (wdu here, jdu for longitude below). Both stay 0.0 until
     * the first fix arrives.
     */
    public double wdu;
    public double jdu;
    /**
     * Reused for every request, so each fix overwrites the same three entries.
     */
    private Map<String, Object> map = new HashMap();
    private AMapLocationClient mLocationClient;
    public AMapLocationClientOption mLocationOption = null;
    /**
     * Set in intdata and read in onItemClick. It stays null until the first list reply is parsed.
     */
    ArrayList<Visit_About_Data> data;

    @Override
    protected View initView() {
        View view = View.inflate(mContext, R.layout.fragment_visit, null);
        x.view().inject(this, view);
        //定位
        mLocationClient = new AMapLocationClient(mContext);
        //初始化定位参数
        mLocationOption = new AMapLocationClientOption();
        //设置定位监听
        mLocationClient.setLocationListener(this);
        //设置定位模式为高精度模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置定位间隔,单位毫秒
        mLocationOption.setInterval(160000);
        //设置定位参数
        mLocationClient.setLocationOption(mLocationOption);
        //启动定位，每隔固定时间发起一次定位请求
        mLocationClient.startLocation();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops and releases the client started in initView, so no more fixes reach a fragment
        // whose views are gone.
        mLocationClient.onDestroy();
    }

    @Override
    protected void initData() {

        visit_search_img.setOnClickListener(this);
        lv_visit_about.setOnItemClickListener(this);
    }

    private void getVisitAboutServer() {
        map.put("key", mKey);
        // lx carries the longitude and ly the latitude. Swapping them would send the wrong
        // position.
        map.put("lx", jdu);
        map.put("ly", wdu);
        HttpUtils.Post("https://db.salesdata.example/DataService.asmx/getBusinessListByRange", map, new MyCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);

                if (result != null) {
                    //隐藏进度框
                    pb_loading_fragment.setVisibility(View.GONE);

                    Gson gson = new Gson();
                    Visit_About visit_about = gson.fromJson(result, Visit_About.class);
                    //根据解析数据展示
                    intdata(visit_about);
                } else {
                    ToastUtil.showToast(getContext(), "根据您现在的位置，没有匹配到小店~");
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

    //根据解析数据展示
    private void intdata(Visit_About visit_about) {
        //解析数据
        data = visit_about.datas;
        // The count shown in the header is the size of the parsed list. For example, 5 entries
        // gives "…匹配了以下5个小店:".
        int storenums = data.size();
        //获取到adapter
        VisitAboutAdapter visitAboutAdapter = new VisitAboutAdapter(mContext, data, mKey);
        lv_visit_about.setAdapter(visitAboutAdapter);
        //个数
        coordinate.setText("根据您的位置，为您匹配了以下" + storenums + "个小店:");
    }


    @Override//事件监听
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.visit_search_img:
                //搜索小店
                Intent intent = new Intent(mContext, VisitSearchActivity.class);
                startActivity(intent);
                break;
        }
    }

    //定位事件
    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        double latitude = aMapLocation == null ? 0 : aMapLocation.getLatitude();//获取纬度
        double altitude = aMapLocation == null ? 0 : aMapLocation.getAltitude();//获取海拔
        // A null location also yields 0 for both values, so it triggers the permission toast as
        // well.
        if (latitude == 0 && altitude == 0) {
            ToastUtil.showToast(mContext, "请在设置里面打开此应用的定位权限，否则会影响定位功能！");
        }
        if (aMapLocation != null) {
            // Only error code 0 counts as a valid fix. Other codes are just logged and do not
            // trigger a request.
            if (aMapLocation.getErrorCode() == 0) {
                //可在其中解析amapLocation获取相应内容。
                //纬度、经度
                wdu = aMapLocation.getLatitude();
                jdu = aMapLocation.getLongitude();
                // Each successful fix sends a new request and replaces the adapter with the new
                // results.
                getVisitAboutServer();//获取服务器的信息
            } else {
                //显示错误信息ErrCode是错误码，errInfo是错误信息
                Log.e("AmapError", "location Error, ErrCode:"
                        + aMapLocation.getErrorCode() + ", errInfo:"
                        + aMapLocation.getErrorInfo());
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Uses the row position to look up the shop and pass its Business_Id to the details screen
        // together with the key.
        int business_id = data.get(position).Business_Id;
        Intent intent = new Intent(mContext, StoreDetilsActivity.class);
        intent.putExtra("key", mKey);
        intent.putExtra("businessId", business_id);
        mContext.startActivity(intent);
    }

}
