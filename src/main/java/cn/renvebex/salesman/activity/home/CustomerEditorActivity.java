/*
 * Shows an existing customer record received as a serialized "editor" extra, lets the salesman
 * change its contact details, category choices, photos and map position, and posts the result to a
 * modifyBusiness web service. One map, submitMap, carries every value that is sent. setDatas seeds
 * it from the record, the selection dialogs and the relocation callback overwrite single keys, and
 * isAvailable adds the typed text fields just before the post. The AMap view and the location
 * client follow the activity lifecycle, and a fresh location reaches the form only after the
 * address icon is tapped. Photos come back through static fields set by getImage1 and getImage2.
 */
package cn.renvebex.salesman.activity.home;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.renvebex.salesman.R;
import cn.renvebex.salesman.bean.customerinput.CustomerInput;
import cn.renvebex.salesman.bean.home.visit_about.Visis_Abuout_BCIndustry;
import cn.renvebex.salesman.bean.home.visit_about.Visit_About_Data;
import cn.renvebex.salesman.dialog.GYSLevelChoiceDialog;
import cn.renvebex.salesman.dialog.SalesTypeDialogGYS;
import cn.renvebex.salesman.dialog.SalesTypeDialogZDD;
import cn.renvebex.salesman.dialog.StoreTypeDialog;
import cn.renvebex.salesman.dialog.WayChoiceDialog;
import cn.renvebex.salesman.dialog.ZHCSLevelChoiceDialog;
import cn.renvebex.salesman.inteface.MyCallBack;
import cn.renvebex.salesman.utils.CommonUtil;
import cn.renvebex.salesman.utils.HttpUtils;
import cn.renvebex.salesman.utils.PrefUtils;
import cn.renvebex.salesman.utils.ToastUtil;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.MyLocationStyle;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 实现介绍：
 * 客户编辑
 */
public class CustomerEditorActivity extends Activity implements View.OnClickListener {
    @ViewInject(R.id.iv_back)
    private ImageView iv_back;
    @ViewInject(R.id.tv_title)
    private TextView tv_title;
    @ViewInject(R.id.et_phone_num)
    private EditText et_phone_num;
    @ViewInject(R.id.et_contact_name)
    private EditText et_contact_name;
    @ViewInject(R.id.et_store_name)
    private EditText et_store_name;
    @ViewInject(R.id.et_platform_id)
    private EditText et_platform_id;
    @ViewInject(R.id.iv_road)
    private RelativeLayout iv_road;
    @ViewInject(R.id.tv_road)
    private TextView tv_road;
    @ViewInject(R.id.iv_store_type)
    private RelativeLayout iv_store_type;
    @ViewInject(R.id.tv_store_type)
    private TextView tv_store_type;
    @ViewInject(R.id.iv_sales_type)
    private RelativeLayout iv_sales_type;
    @ViewInject(R.id.tv_sales_type)
    private TextView tv_sales_type;
    @ViewInject(R.id.xslx)
    private TextView xslx;
    @ViewInject(R.id.iv_store_level)
    private RelativeLayout iv_store_level;
    @ViewInject(R.id.tv_store_level)
    private TextView tv_store_level;
    @ViewInject(R.id.iv_customer_input_address)
    private ImageView iv_customer_input_address;
    @ViewInject(R.id.tv_customer_input_address)
    private TextView tv_customer_input_address;
    /**
     * Address parts of the latest successful fix, which the location listener joins in this order
     * with no separators: province, city, district, street and number.
     */
    private String pro = "";
    private String city = "";
    private String area = "";
    private String street = "";
    private String number = "";
    /**
     * Coordinates of the latest successful fix. Latitude is sent as addressY and longitude as
     * addressX.
     */
    private double lat;
    private double lon;
    private String addres;
    @ViewInject(R.id.map_customer_input)
    private MapView map_customer_input;
    @ViewInject(R.id.iv_upload_picture1)
    private ImageView iv_upload_picture1;
    @ViewInject(R.id.iv_upload_picture2)
    private ImageView iv_upload_picture2;
    @ViewInject(R.id.submit_customer_input)
    private Button submit_customer_input;
    private AMap aMap;
    public static final int TAKE_PHOTO = 1;
    public static final int CROP_PHOTO = 2;
    public static final int CHOOSE_PHOTO = 3;
    /**
     * Record passed in under the "editor" extra. setDatas reads it and its nested objects without
     * a null check, so the activity must be started with a complete record.
     */
    private Visit_About_Data visitAboutData;
    /**
     * Login key read from preferences in onCreate and sent with every submission under "key". It
     * is null if nothing was stored.
     */
    private String key;
    //上传提交用的数据
    private Map<String, Object> submitMap = new HashMap<String, Object>();
    /**
     * These photo strings and flags are static, so getImage1 and getImage2 can set them without a
     * reference to an instance. They outlive each instance, which is why onCreate clears the
     * flags.
     */
    public static String image1;
    public static String image2;
    public static boolean mIsCheck1 = false;
    public static boolean mIsCheck2 = false;
    /**
     * Set when the address icon is tapped. While it is true, the next successful fix writes the
     * address, accuracy, provider and coordinates into the form and submitMap. The fix that
     * arrives at startup leaves the record's address alone because the flag is still false then.
     */
    private boolean mIsRelocate = false;

    /**
     * 声明AMapLocationClient类对象
     */
    public AMapLocationClient mLocationClient = null;
    /**
     * 声明定位回调监听器
     */
    public AMapLocationListener mLocationListener = new AMapLocationListener() {

        // Runs for each location result. On success it stores the address parts and coordinates
        // and draws the position on the map. On an error code it only logs the code and info,
        // keeping the values from before. A null result skips both branches.
        @Override
        public void onLocationChanged(AMapLocation amapLocation) {
            if (amapLocation != null) {
                if (amapLocation.getErrorCode() == 0) {
                    // Kept in a field so the relocation block below can send it along with the
                    // coordinates.
                    accuracy = amapLocation.getAccuracy();
                    //定位成功回调信息，设置相关消息
                    Date date = new Date(amapLocation.getTime());
                    SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");//定位时间
                    df.format(date);
                    amapLocation.getAddress();//地址，如果option中设置isNeedAddress为false，则没有此结果，网络定位结果中会有地址信息，GPS定位不返回地址信息。
                    amapLocation.getCountry();//国家信息
                    pro = amapLocation.getProvince();//省信息
                    city = amapLocation.getCity();//城市信息
                    area = amapLocation.getDistrict();//城区信息
                    street = amapLocation.getStreet();//街道信息
                    number = amapLocation.getStreetNum();//街道门牌号信息
                    amapLocation.getCityCode();//城市编码
                    amapLocation.getAdCode();//地区编码
                    amapLocation.getAoiName();//获取当前定位点的AOI信息
                    lat = amapLocation.getLatitude();
                    lon = amapLocation.getLongitude();
                    //定位位置
                    aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(
                            new LatLng(lat, lon), 50));
                    // Each successful result adds a new marker titled 当前位置 at the fix.
                    MarkerOptions markerOptions = new MarkerOptions();
                    markerOptions.position(new LatLng(lat, lon));
                    markerOptions.title("当前位置");
                    markerOptions.visible(true);
                    // Styles the map's own location dot with the app's marker icon and a
                    // translucent blue circle, then turns on the location layer and its button.
                    MyLocationStyle myLocationStyle = new MyLocationStyle();
                    myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.location_marker));
                    myLocationStyle.strokeColor(Color.BLACK);// 设置圆形的边框颜色
                    myLocationStyle.radiusFillColor(Color.argb(100, 0, 0, 180));// 设置圆形的填充颜色
                    myLocationStyle.strokeWidth(1.0f);// 设置圆形的边框粗细
                    aMap.setMyLocationStyle(myLocationStyle);
                    aMap.getUiSettings().setMyLocationButtonEnabled(true);
                    aMap.setMyLocationEnabled(true);
                    aMap.addMarker(markerOptions);
                } else {
                    //显示错误信息ErrCode是错误码，errInfo是错误信息，详见错误码表。
                    Log.e("AmapError", "location Error, ErrCode:"
                            + amapLocation.getErrorCode() + ", errInfo:"
                            + amapLocation.getErrorInfo());
                }
            }
            // Recomputed on every call, even after an error or a null result, from whatever parts
            // were stored last. Only a successful result can be published below, so a failed
            // relocation keeps the flag set until a later success.
            addres = pro + city + area + street + number;
            //重新定位的结果到达后再显示和提交
            if (mIsRelocate && amapLocation != null && amapLocation.getErrorCode() == 0) {
                // The flag is cleared first, so further results cannot overwrite the form until
                // the icon is tapped again.
                mIsRelocate = false;
                tv_customer_input_address.setText(addres);
                // Replaces the address, accuracy, provider and coordinates seeded by setDatas.
                // Provider is always sent as GPS here, and accuracy and coordinates are sent as
                // text.
                submitMap.put("address", addres);
                submitMap.put("accuracy", accuracy + "");
                submitMap.put("provider", "GPS");
                submitMap.put("addressX",lon+"");
                submitMap.put("addressY",lat+"");
            }
        }
    };
    /**
     * Snapshots of the form taken by submitDatas right before validation. isAvailable reads these
     * fields, not the views.
     */
    private String tel;
    private String contacts;
    private String name;
    private String platformId;
    private String road;
    private String storeType;
    private String salesType;
    private String storeLevel;
    private String nowtime;
    /**
     * Accuracy of the latest successful fix, written by the listener.
     */
    private float accuracy;

    /**
     * Injects the views first, because every later step uses them. It then seeds the form and
     * submitMap from the record, wires the click listeners, and starts the map and a one-shot
     * location request.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_editor);
        x.view().inject(this);
        // The static photo flags keep their values from earlier screens, so they are reset here.
        // Otherwise a photo flagged for another record would replace this record's image on
        // submit.
        mIsCheck1 = false;
        mIsCheck2 = false;
        tv_title.setText("编辑");
        iv_back.setOnClickListener(this);
        key = PrefUtils.getString(this, "key", null);
        submitMap.put("key", key);//key
        visitAboutData = (Visit_About_Data) getIntent().getSerializableExtra("editor");
        //检查读取本地存储器的权限
        checkPermission();
        setDatas();
        iv_road.setOnClickListener(this);
        iv_store_type.setOnClickListener(this);
        iv_sales_type.setOnClickListener(this);
        iv_store_level.setOnClickListener(this);
        iv_upload_picture1.setOnClickListener(this);
        iv_upload_picture2.setOnClickListener(this);
        submit_customer_input.setOnClickListener(this);
        iv_customer_input_address.setOnClickListener(this);
        // initMap passes the saved state to the MapView before initLocation reads the map from it
        // through getMap.
        initMap(savedInstanceState);
        initLocation();

    }

    //检查sd读取权限
    private void checkPermission() {
        // Asks for storage read access only when it is missing. If the system says a rationale
        // should be shown, the method returns without asking, so no prompt appears on that visit.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.READ_EXTERNAL_STORAGE)) {
                return;
            }
            // Request code 100 is the value that onRequestPermissionsResult checks for.
            ActivityCompat
                    .requestPermissions(this,
                            new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                            100);
        }
    }

    //申请权限回调方法
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        if (requestCode == 100) {
            // A toast appears only when the first permission comes back explicitly denied. An
            // empty result array shows nothing.
            if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(this, "请在设置里面打开此应用的读取sd卡权限，否则会影响功能！",
                        Toast.LENGTH_SHORT).show();
            }
        } else {
            // Any other request code goes to the default handling.
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }


    /**
     * Copies the record into the views and seeds submitMap with the ids the server expects, so an
     * untouched field is resubmitted with its original value.
     */
    private void setDatas() {
        Log.e("JD", "&&" + visitAboutData.Business_Name);
        et_phone_num.setText(visitAboutData.Business_TelA);
        et_contact_name.setText(visitAboutData.Business_Contacts);
        et_store_name.setText(visitAboutData.Business_Name);
        et_platform_id.setText(visitAboutData.Business_PlatformId);
        tv_road.setText(visitAboutData.Business_PostRoad.PostRoad_Name);
        tv_store_type.setText(visitAboutData.Business_PIndustry.Industry_Name);
        // Builds comma-joined child industry names for display and ids for cIndustryId. For
        // industries 餐饮 and 果蔬 with ids 4 and 6, the loop yields "餐饮,果蔬," and "4,6,". The
        // substrings below drop the last character to give "餐饮,果蔬" and "4,6", which assumes at
        // least one industry.
        String industryNames = "";
        String industryIds = "";
        ArrayList<Visis_Abuout_BCIndustry> business_cIndustry = visitAboutData.Business_CIndustry;
        for (Visis_Abuout_BCIndustry industry : business_cIndustry) {
            industryNames += industry.Industry_Name + ",";
            industryIds+=industry.Industry_Id+",";
        }
        industryNames = industryNames.substring(0, industryNames.length() - 1);
        industryIds = industryIds.substring(0, industryIds.length() - 1);
        tv_sales_type.setText(industryNames);
        tv_store_level.setText(visitAboutData.Business_Level.Level_Name);
        tv_customer_input_address.setText(visitAboutData.Business_Address);
        // xUtils binds the stored image addresses straight into the two picture views for display.
        x.image().bind(iv_upload_picture1,visitAboutData.Business_ImageA);
        x.image().bind(iv_upload_picture2,visitAboutData.Business_ImageB);
        // Fetching and Base64 encoding run on a worker thread rather than the UI thread. imageA
        // and imageB reach submitMap only when the thread finishes. A photo flagged through
        // getImage1 or getImage2 overrides them at submit time.
        new Thread(new Runnable() {
            @Override
            public void run() {
               //图片转bitmap
                Bitmap bm1 = CommonUtil.GetLocalOrNetBitmap(visitAboutData.Business_ImageA);
                Bitmap bm2 = CommonUtil.GetLocalOrNetBitmap(visitAboutData.Business_ImageB);
                //bitmap 转Base64字符串
                String m1 = CommonUtil.Bitmap2StrByBase64(bm1);
                String m2 = CommonUtil.Bitmap2StrByBase64(bm2);
                submitMap.put("imageA",m1);
                submitMap.put("imageB", m2);

            }
        }).start();
        // Ids are seeded from the record, not from the shown text, so each dialog below updates
        // the text and its matching key together.
        submitMap.put("postRoadId", visitAboutData.Business_PostRoad.PostRoad_Id);
        submitMap.put("businessId",visitAboutData.Business_Id);
        submitMap.put("address",visitAboutData.Business_Address);
        submitMap.put("addressX",visitAboutData.Business_AddressX);
        submitMap.put("addressY",visitAboutData.Business_AddressY);
        submitMap.put("pIndustryId",visitAboutData.Business_PIndustry.Industry_Id);
        submitMap.put("cIndustryId", industryIds);
        submitMap.put("levelId", visitAboutData.Business_Level.Level_Id);
        // Accuracy and provider keep the record's values unless a relocation result replaces them.
        submitMap.put("accuracy",visitAboutData.Business_Accuracy);
        submitMap.put("provider",visitAboutData.Business_Provider);


    }


    /**
     * 初始化
     */
    private void initMap(Bundle bundle) {
        //显示地图
        map_customer_input.onCreate(bundle);
    }

    /**
     * Creates a new location client bound to the shared listener each time it runs. The map setup
     * and setUpMap, which starts locating, run only while aMap is null. A caller that wants a new
     * fix must therefore clear aMap first, as the address icon handler does.
     */
    private void initLocation() {
        //初始化定位
        mLocationClient = new AMapLocationClient(getApplicationContext());
        //设置定位回调监听
        mLocationClient.setLocationListener(mLocationListener);
        if (aMap == null) {
            aMap = map_customer_input.getMap();
            aMap.setTrafficEnabled(true);
            aMap.getUiSettings().setScaleControlsEnabled(true);
            aMap.getUiSettings().setMyLocationButtonEnabled(true);
            aMap.setMyLocationEnabled(true);
            setUpMap();
        }
    }


    /**
     * 设置一些amap的属性
     */
    private void setUpMap() {
        //初始化定位参数
        mLocationOption = new AMapLocationClientOption();
        //设置定位模式为高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置是否返回地址信息（默认返回地址信息）
        mLocationOption.setNeedAddress(true);
        //设置是否只定位一次,默认为false
        mLocationOption.setOnceLocation(true);
        //设置是否强制刷新WIFI，默认为强制刷新
        mLocationOption.setWifiActiveScan(true);
        //设置是否允许模拟位置,默认为false，不允许模拟位置
        mLocationOption.setMockEnable(false);
        //设置定位间隔,单位毫秒,默认为2000ms
        mLocationOption.setInterval(2000);
        //给定位客户端对象设置定位参数
        mLocationClient.setLocationOption(mLocationOption);
        //启动定位
        mLocationClient.startLocation();
    }

    /**
     * 声明mLocationOption对象
     */
    public AMapLocationClientOption mLocationOption = null;


    /**
     * Dispatches on the tapped view id. Each selection dialog's callback updates the shown text
     * and the matching submitMap key. The sales type and level dialogs are chosen by the store
     * type text already shown.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_road:
                //点击选择邮路
                WayChoiceDialog wayChoiceDialog = new WayChoiceDialog(this, R.style.NewDialog);
                // The callback returns the road id with its name, and the id is stored as an int
                // under postRoadId.
                wayChoiceDialog.setOnWayChoiceListener(new WayChoiceDialog.WayChoiceListener() {
                    @Override
                    public void refreshWayText(int i,String string) {
                        tv_road.setText(string);
                        submitMap.put("postRoadId", i);
                    }
                });
                wayChoiceDialog.show();
                break;
            case R.id.iv_store_type:
                //点击选择商户类型
                StoreTypeDialog storeTypeDialog = new StoreTypeDialog(this, R.style.NewDialog);
                storeTypeDialog.setOnStoreChoiceListener(new StoreTypeDialog.OnStoreChoiceListener() {
                    @Override
                    public void refreshStoreText(String string) {
                        tv_store_type.setText(string);
                        // Only two labels map to an id: 供应商 to 2 and 终端店 to 1. Any other label
                        // changes the text but keeps the previous pIndustryId.
                        if ("供应商".equals(string)) {
                            submitMap.put("pIndustryId", 2);
                        } else if ("终端店".equals(string)) {
                            submitMap.put("pIndustryId", 1);
                        }
                    }
                });
                storeTypeDialog.show();
                break;
            case R.id.iv_sales_type:
                //点击选择销售类型，先判断商户类型！
                String trim = tv_store_type.getText().toString().trim();
                if (TextUtils.isEmpty(trim)) {
                    ToastUtil.showToast(this, "请先选择商户类型！");
                } else {
                    // For suppliers, the field caption is set to 销售类型.
                    if ("供应商".equals(trim)) {
                        xslx.setText("销售类型");
                        SalesTypeDialogGYS salesTypeDialog = new SalesTypeDialogGYS(this, R.style.NewDialog);
                        salesTypeDialog.setOnSalesTypeListener(new SalesTypeDialogGYS.OnSalesTypeListener() {
                            @Override
                            public void refreshSalesTypeText(String string, String string2) {
                                // Both strings arrive with one trailing separator character, which
                                // is cut off. A names string such as "A,B," becomes "A,B", and an
                                // id string "3,4," becomes "3,4".
                                String ss = string.substring(0, string.length() - 1);
                                String s = string2.substring(0, string2.length() - 1);
                                tv_sales_type.setText(ss);
                                submitMap.put("cIndustryId", s);
                            }
                        });
                        salesTypeDialog.show();
                    } else if ("终端店".equals(trim)) {
                        // For terminal stores, the caption is set to 店铺类型. Each known type maps to
                        // a fixed id string, from 3 for 综合超市 to 8 for 农资类, and an unlisted name
                        // changes only the text.
                        xslx.setText("店铺类型");
                        SalesTypeDialogZDD salesTypeDialog = new SalesTypeDialogZDD(this, R.style.NewDialog);
                        salesTypeDialog.setOnWayChoiceListener(new SalesTypeDialogZDD.SalesTypeZDDListener() {
                            @Override
                            public void refreshWayText(String string) {
                                tv_sales_type.setText(string);
                                if ("综合超市".equals(string)) {
                                    submitMap.put("cIndustryId", "3");
                                } else if ("餐饮".equals(string)) {
                                    submitMap.put("cIndustryId", "4");
                                } else if ("粮油".equals(string)) {
                                    submitMap.put("cIndustryId", "5");
                                } else if ("果蔬".equals(string)) {
                                    submitMap.put("cIndustryId", "6");
                                } else if ("其他".equals(string)) {
                                    submitMap.put("cIndustryId", "7");
                                } else if ("农资类".equals(string)) {
                                    submitMap.put("cIndustryId", "8");
                                }
                            }
                        });
                        salesTypeDialog.show();
                    }
                }
                break;
            case R.id.iv_store_level:
                //点击选择商户级别
                String trim2 = tv_store_type.getText().toString().trim();
                if (TextUtils.isEmpty(trim2)) {
                    ToastUtil.showToast(this, "请先选择商户类型！");
                } else {
                    if ("供应商".equals(trim2)) {
                        //点击选择商户级别
                        GYSLevelChoiceDialog gysLevelChoiceDialog = new GYSLevelChoiceDialog(this, R.style.NewDialog);
                        gysLevelChoiceDialog.setOnWayChoiceListener(new GYSLevelChoiceDialog.GYSLevelChoiceListener() {
                            @Override
                            public void refreshWayText(String string) {
                                tv_store_level.setText(string);
                                // Supplier levels map 一批 to 5 and 二批 to 6.
                                if ("一批".equals(string)) {
                                    submitMap.put("levelId", 5);
                                } else if ("二批".equals(string)) {
                                    submitMap.put("levelId", 6);
                                }
                            }
                        });
                        gysLevelChoiceDialog.show();
                    } else if ("终端店".equals(trim2)) {
                        //点击选择商户级别
                        ZHCSLevelChoiceDialog zhcsLevelChoiceDialog = new ZHCSLevelChoiceDialog(this, R.style.NewDialog);
                        zhcsLevelChoiceDialog.setOnWayChoiceListener(new ZHCSLevelChoiceDialog.ZHCSLevelChoiceListener() {
                            @Override
                            public void refreshWayText(String string) {
                                tv_store_level.setText(string);
                                // Terminal store levels map KA, A, B and C to 1 through 4, so the
                                // two level sets use ids 1 to 6 without overlap.
                                if ("KA".equals(string)) {
                                    submitMap.put("levelId", 1);
                                } else if ("A".equals(string)) {
                                    submitMap.put("levelId", 2);
                                } else if ("B".equals(string)) {
                                    submitMap.put("levelId", 3);
                                } else if ("C".equals(string)) {
                                    submitMap.put("levelId",4);
                                }
                            }
                        });
                        zhcsLevelChoiceDialog.show();
                    }
                }
                break;
            case R.id.iv_customer_input_address:
                // Clearing aMap makes initLocation run the map setup and setUpMap again, which
                // starts a new one-shot request. The old client is destroyed before it is
                // replaced.
                aMap = null;
                mLocationClient.onDestroy();
                initLocation();
                // Set after the new request is started. The listener checks it to decide whether
                // to publish the next successful result.
                mIsRelocate = true;
                break;
            case R.id.iv_upload_picture1://拍照1
                // The tag first or second marks which picture slot the screen was opened for.
                // startActivity is used, so nothing returns through onActivityResult; photos reach
                // this class only through getImage1 and getImage2.
                Intent intent = new Intent(this, UploadPictureActivity.class);
                intent.putExtra("tag","first");
                startActivity(intent);
                UploadPictureActivity.getImage(iv_upload_picture1);//拍照
                break;
            case R.id.iv_upload_picture2://拍照2
                Intent intent2 = new Intent(this, UploadPictureActivity.class);
                intent2.putExtra("tag","second");
                startActivity(intent2);
                UploadPictureActivity.getImage(iv_upload_picture2);//拍照
                break;
            case R.id.submit_customer_input://提交
                // A new photo replaces the seeded image only when its flag is set. Otherwise the
                // Base64 of the record's image prepared in setDatas is sent.
                if (mIsCheck1) {
                    submitMap.put("imageA", image1);
                }
                if (mIsCheck2) {
                    submitMap.put("imageB", image2);
                }
                submitDatas();
                break;
            case R.id.iv_back:
                finish();
                break;
        }
    }

    /**
     * Captures the current form text into fields, validates it, and posts submitMap only when
     * every check passes.
     */
    private void submitDatas() {
        tel = et_phone_num.getText().toString();
        contacts = et_contact_name.getText().toString();
        name = et_store_name.getText().toString();
        platformId = et_platform_id.getText().toString();
        road = tv_road.getText().toString();
        storeType = tv_store_type.getText().toString();
        salesType = tv_sales_type.getText().toString();
        storeLevel = tv_store_level.getText().toString();
        if (isAvailable()) {
            //提交数据
            HttpUtils.Post("https://api.example/DataService.asmx/modifyBusiness", submitMap, new MyCallBack<String>() {
                @Override
                public void onSuccess(String result) {
                    super.onSuccess(result);
                    // Code 1101 counts as success and shows the server's message. Any other code
                    // shows a generic failure toast, and a null body shows nothing.
                    if (result != null) {
                        Gson gson = new Gson();
                        CustomerInput input = gson.fromJson(result, CustomerInput.class);
                        if (1101 == input.code) {
                            ToastUtil.showToast(CustomerEditorActivity.this, input.msg);
                        } else {
                            ToastUtil.showToast(CustomerEditorActivity.this, "数据提交失败，请重新提交！");
                        }
                    }
                }

                // Errors go to the base callback only, and nothing is shown to the user here.
                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    super.onError(ex, isOnCallback);
                }
            });
        }
    }

    //按顺序校验输入，遇到第一个未填项即提示并返回
    private boolean isAvailable() {
        // Typed fields are put into submitMap one by one as each check passes, so a failed check
        // leaves earlier values put and later ones not. Road, store type, sales type and level are
        // only checked for non-empty text, because setDatas or the dialogs have already put their
        // ids.
        if (TextUtils.isEmpty(tel)) {
            ToastUtil.showToast(this, "请输入手机号！");
            return false;
        }
        submitMap.put("tel",tel);
        if (TextUtils.isEmpty(contacts)) {
            ToastUtil.showToast(this, "请输入联系人！");
            return false;
        }
        submitMap.put("contacts",contacts);
        if (TextUtils.isEmpty(name)) {
            ToastUtil.showToast(this, "请输入商户名称！");
            return false;
        }
        submitMap.put("name",name);
        if (TextUtils.isEmpty(platformId)) {
            ToastUtil.showToast(this, "请输入平台ID！");
            return false;
        }
        submitMap.put("platformId",platformId);
        if (TextUtils.isEmpty(road)) {
            ToastUtil.showToast(this, "请选择邮路！");
            return false;
        }
        if (TextUtils.isEmpty(storeType)) {
            ToastUtil.showToast(this, "请选择商户类型！");
            return false;
        }
        if (TextUtils.isEmpty(salesType)) {
            ToastUtil.showToast(this, "请选择销售类型！");
            return false;
        }
        if (TextUtils.isEmpty(storeLevel)) {
            ToastUtil.showToast(this, "请选择商户级别！");
            return false;
        }
        return true;
    }

    /**
     * Releases the map view and the current location client. After a relocation, only the newest
     * client is destroyed here, since the earlier one was destroyed at the tap.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        map_customer_input.onDestroy();
        mLocationClient.onDestroy();
    }

    /**
     * The MapView is driven through resume, pause and save-state along with the activity.
     */
    @Override
    protected void onResume() {
        super.onResume();
        map_customer_input.onResume();
    }

    /**
     * Locating stops once the activity is no longer visible. Nothing restarts it on resume, so a
     * new fix needs the address icon.
     */
    @Override
    protected void onStop() {
        super.onStop();
        mLocationClient.stopLocation();
    }

    @Override
    protected void onPause() {
        super.onPause();
        map_customer_input.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        map_customer_input.onSaveInstanceState(bundle);
    }


    /**
     * 拍照接收数据
     */
    public static void getImage1(String string, boolean isCheck) {
        // Stores the photo string for the first slot and whether it should be sent. The submit
        // handler reads both.
        image1 = string;
        mIsCheck1 = isCheck;
    }

    /**
     * 拍照接收数据2
     */
    public static void getImage2(String string, boolean isCheck) {
        // Same as getImage1, for the second slot, which is sent as imageB.
        image2 = string;
        mIsCheck2 = isCheck;
    }
}
