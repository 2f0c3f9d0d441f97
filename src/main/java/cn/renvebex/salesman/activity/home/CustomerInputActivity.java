/*
 * Runs a customer-entry screen on which a salesperson records a merchant together with the current
 * map position, and sends the record to a server. A one-shot location fix fills the address fields
 * and the location keys of the shared submitMap. Typing an 11-digit phone number triggers a member
 * lookup that pre-fills the contact, store name and platform ID fields. Choice dialogs fill text
 * views, and the sales-type, level and visit-type dialogs depend on the merchant type chosen
 * first. On submit, the field texts are copied into member strings, and isAvailable validates them
 * in a fixed order and maps them into submitMap before the POST.
 */
package cn.renvebex.salesman.activity.home;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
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
import cn.renvebex.salesman.bean.home.customerinput.BeforeCustomer;
import cn.renvebex.salesman.bean.home.customerinput.DatasBefore;
import cn.renvebex.salesman.dialog.GYSLevelChoiceDialog;
import cn.renvebex.salesman.dialog.GYSVisitTypeDialog;
import cn.renvebex.salesman.dialog.SalesTypeDialogGYS;
import cn.renvebex.salesman.dialog.SalesTypeDialogZDD;
import cn.renvebex.salesman.dialog.StoreTypeDialog;
import cn.renvebex.salesman.dialog.WayChoiceDialog;
import cn.renvebex.salesman.dialog.ZHCSLevelChoiceDialog;
import cn.renvebex.salesman.dialog.ZHCSVisitTypeDialog;
import cn.renvebex.salesman.inteface.MyCallBack;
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
import com.amap.api.maps2d.model.BitmapDescriptor;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.MyLocationStyle;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class CustomerInputActivity extends Activity implements View.OnClickListener {

    /**
     * These view fields are filled by x.view().inject(this) in onCreate, so they are null before
     * that call and must not be used earlier.
     */
    @ViewInject(R.id.tv_title)
    private TextView tv_title;
    @ViewInject(R.id.iv_back)
    private ImageView iv_back;
    @ViewInject(R.id.iv_customer_input_address)
    private ImageView iv_customer_input_address;
    @ViewInject(R.id.tv_customer_input_address)
    private TextView tv_customer_input_address;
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
    /**
     * Caption above the sales-type row; the sales-type click sets it to one of two captions
     * depending on whether the merchant type is 供应商 (supplier) or 终端店 (terminal store).
     */
    @ViewInject(R.id.xslx)
    private TextView xslx;
    @ViewInject(R.id.iv_sales_type)
    private RelativeLayout iv_sales_type;
    @ViewInject(R.id.tv_sales_type)
    private TextView tv_sales_type;
    @ViewInject(R.id.iv_store_level)
    private RelativeLayout iv_store_level;
    @ViewInject(R.id.tv_store_level)
    private TextView tv_store_level;
    @ViewInject(R.id.iv_upload_picture1)
    private ImageView iv_upload_picture1;
    @ViewInject(R.id.iv_upload_picture2)
    private ImageView iv_upload_picture2;
    @ViewInject(R.id.iv_inspect_type)
    private RelativeLayout iv_inspect_type;
    @ViewInject(R.id.tv_inspect_type)
    private TextView tv_inspect_type;
    @ViewInject(R.id.submit_customer_input)
    private Button submit_customer_input;
    @ViewInject(R.id.map_customer_input)
    private MapView map_customer_input;
    /**
     * First-deposit amount input. It is made visible only when the terminal-store visit type 首存 is
     * chosen, and isAvailable requires it only in that case.
     */
    @ViewInject(R.id.et_money_first)
    private EditText et_money_first;

    /**
     * 选择图片
     */
    public static final int TAKE_PHOTO = 1;
    public static final int CROP_PHOTO = 2;
    public static final int CHOOSE_PHOTO = 3;

    /**
     * 地图定位参数
     */
    private AMap aMap;
    /**
     * Replaced by a new client on every initLocation call; the relocate click destroys the
     * previous client before creating the next one.
     */
    public AMapLocationClient mLocationClient = null;
    public AMapLocationClientOption mLocationOption = null;
    /**
     * These start at 0 and keep the values of the last successful fix, because failed fixes do not
     * overwrite them.
     */
    private float accuracy;
    private double lon;
    private double lat;
    private String addres;
    private String nowtime;

    /**
     * Empty defaults make the address concatenation in the listener give "" rather than "null"
     * pieces before any successful fix.
     */
    private String pro = "";
    private String city = "";
    private String area = "";
    private String street = "";
    private String number = "";

    /**
     * 手机号码
     */
    private String tel;
    /**
     * 联系人：
     */
    private String contacts;
    /**
     * 商户名称
     */
    private String name;
    /**
     * 平台id
     */
    private String platformId;
    /**
     * 商户类型
     */
    private String storeType;
    /**
     * 商户级别
     */
    private String storeLevel;
    /**
     * 销售类型
     */
    private String salesType;
    /**
     * 考察类型
     */
    private String inspectType;
    //key
    private String key;
    /**
     * road and moneyFirst, like the other form strings, are copied from the views in submitDatas
     * and are read only by isAvailable.
     */
    private String road;
    private String moneyFirst;

    //上传图片1
    public static String image1;
    //上传图片2
    public static String image2;

    /**
     * 提交数据
     */
    private Map<String, Object> submitMap = new HashMap<>();
    /**
     * 高德地图
     */
    public AMapLocationListener mLocationListener = new AMapLocationListener() {
        // Called by the location client with each fix. A successful fix (error code 0) updates the
        // address parts and coordinates and redraws the map. The address text and the location
        // keys of submitMap are then written in every case, including a null or failed fix, using
        // whatever values are current.
        @Override
        public void onLocationChanged(AMapLocation amapLocation) {

            if (amapLocation != null) {
                if (amapLocation.getErrorCode() == 0) {
                    accuracy = amapLocation.getAccuracy();
                    //可在其中解析amapLocation获取相应内容。
                    //定位完成的时间
                    SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    // The fix time is turned into a Date and formatted here, but the formatted
                    // string is not stored anywhere.
                    Date date = new Date(amapLocation.getTime());
                    df.format(date);
                    //省
                    pro = amapLocation.getProvince();
                    //城市
                    city = amapLocation.getCity();
                    //区划
                    area = amapLocation.getDistrict();
                    //街道
                    street = amapLocation.getStreet();
                    //门牌号
                    number = amapLocation.getStreetNum();
                    // Latitude and longitude are stored before the camera move and the marker,
                    // because both of those read these fields.
                    lat = amapLocation.getLatitude();//获取纬度
                    lon = amapLocation.getLongitude();//获取经度
                    // Centres the camera on the fix at a zoom of 50; the map view applies its own
                    // zoom limits to this value.
                    aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(lat, lon), 50));//移动中心点，并设置放大比例。
                    //自定义Markers
                    MarkerOptions markerOptions = new MarkerOptions();
                    markerOptions.position(new LatLng(lat, lon));
                    markerOptions.title("当前位置");
                    markerOptions.visible(true);
                    // The custom drawable becomes the location icon, with a black outline and a
                    // translucent blue accuracy circle (alpha 100 out of 255).
                    BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromResource(R.drawable.location_marker);
                    MyLocationStyle myLocationStyle = new MyLocationStyle();//初始化定位蓝点样式类
                    myLocationStyle.myLocationIcon(bitmapDescriptor);//设置连续定位模式下的定位标志，只在连续定位模式下生效，单次定位模式下不会显示。
                    myLocationStyle.strokeColor(Color.BLACK);//外圈
                    myLocationStyle.radiusFillColor(Color.argb(100, 0, 0, 180));//内圈
                    myLocationStyle.strokeWidth(1.0f);// 设置圆形的边框粗细

                    aMap.setMyLocationStyle(myLocationStyle);
                    aMap.getUiSettings().setMyLocationButtonEnabled(true);//设置默认定位按钮是否显示
                    aMap.setMyLocationEnabled(true);// 设置为true表示启动显示定位蓝点，false表示隐藏定位蓝点并不进行定位，默认是false。

                    // Each successful fix adds one more marker titled 当前位置 (current position) at
                    // the fix point.
                    aMap.addMarker(markerOptions);
                } else {
                    //显示错误信息ErrCode是错误码，errInfo是错误信息，详见错误码表。
                    Log.e("AmapError", "location Error, ErrCode:"
                            + amapLocation.getErrorCode() + ", errInfo:"
                            + amapLocation.getErrorInfo());
                }
            }
            // Builds the address by plain concatenation with no separators. For example, province
            // 广东省, city 广州市 and an empty district, street and number give "广东省广州市".
            addres = pro + city + area + street + number;
            tv_customer_input_address.setText(addres);
            // Both coordinates are still 0 only when no fix has ever succeeded, so the user is
            // asked to enable location permission in settings.
            if (lon == 0 && lat == 0) {
                //第一次进入这个页面，没有打开定位权限时，
                //提示用户打开此应用的定位权限
                ToastUtil.showToast(CustomerInputActivity.this, "请在设置里面打开此应用的定位权限，否则会影响定位功能！");
            }
            // These keys are overwritten on each fix, so submitMap always holds the latest
            // position. The numbers are sent as strings; for example, lon 113.25 becomes "113.25".
            submitMap.put("address", addres);
            submitMap.put("accuracy", accuracy + "");
            submitMap.put("provider", "GPS");
            submitMap.put("addressX", lon + "");
            submitMap.put("addressY", lat + "");
        }
    };

    /**
     * Injects the views, registers this activity as click listener for all clickable rows, then
     * starts the map and location. The phone-lookup watcher is attached last.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_input);
        x.view().inject(this);
        // image1 and image2 are static and outlive a single activity instance, so they are cleared
        // here to keep photos from an earlier entry from passing the submit check.
        image1 = null;
        image2 = null;
        tv_title.setText("客户录入");
        iv_back.setOnClickListener(this);
        // The stored key defaults to null if none is saved. It goes into submitMap and into every
        // phone lookup.
        key = PrefUtils.getString(this, "key", null);
        submitMap.put("key", key);
        iv_road.setOnClickListener(this);
        iv_store_type.setOnClickListener(this);
        iv_sales_type.setOnClickListener(this);
        iv_store_level.setOnClickListener(this);
        iv_inspect_type.setOnClickListener(this);
        iv_upload_picture1.setOnClickListener(this);
        iv_upload_picture2.setOnClickListener(this);
        submit_customer_input.setOnClickListener(this);
        iv_customer_input_address.setOnClickListener(this);
        // initMap must run before initLocation, because initLocation fetches the map from a
        // MapView that has already received onCreate.
        checkPermission();
        initMap(savedInstanceState);
        initLocation();
        initBefore();
    }
    /**
     * 运行时权限申请，读取sd卡
     */
    private void checkPermission() {
        // Asks for read-storage permission only when it is not granted and the system does not
        // recommend showing a rationale first; otherwise nothing is requested. The result comes
        // back to onRequestPermissionsResult under request code 100.
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            // 检查权限，
            if (!ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission
                            .READ_EXTERNAL_STORAGE)) {
                //申请读取sd卡权限
                ActivityCompat
                        .requestPermissions(
                                this,
                                new String[]{Manifest.permission
                                        .READ_EXTERNAL_STORAGE},
                                100);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        // Code 100 matches the request made in checkPermission; other codes go to the default
        // handling.
        if (requestCode == 100) {
            // PERMISSION_GRANTED is 0, so any non-zero first result means the storage permission
            // was denied, and the user gets a reminder toast.
            if (grantResults.length > 0 && grantResults[0] != 0) {
                Toast.makeText(this, "请在设置里面打开此应用的读取sd卡权限，否则会影响功能！", Toast.LENGTH_SHORT).show();
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
    /**
     * 根据电话号码查询信息
     */
    private void initBefore() {
        // Looks up an existing member each time the phone field changes to a length of exactly 11
        // characters. Editing a digit while the length stays at 11 sends another request, and
        // shorter or longer input sends nothing.
        et_phone_num.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Map<String, Object> phoneMap = new HashMap<>();
                phoneMap.put("key", key);
                if (et_phone_num.getText().toString().length() == 11) {
                    phoneMap.put("member_mobile", et_phone_num.getText());
                    HttpUtils.Post("https://pt.market.example/marketmobile/index.php?act=member_account&op=member_info_by_mobile", phoneMap, new MyCallBack<String>() {
                        @Override
                        public void onSuccess(String result) {
                            super.onSuccess(result);
                            // A null response is ignored. Otherwise the JSON is parsed with Gson
                            // and passed to initBeforeCustomer on the callback.
                            if (result != null) {
                                Gson gson = new Gson();
                                BeforeCustomer beforeCustomer = gson.fromJson(result, BeforeCustomer.class);
                                initBeforeCustomer(beforeCustomer);
                            }
                        }

                        @Override
                        public void onError(Throwable ex, boolean isOnCallback) {
                            super.onError(ex, isOnCallback);
                        }
                    });
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    /**
     * Code 1101 copies the member's real name, member name and member ID into the three text
     * fields. Code 1103 shows 会员信息不存在 (member not found) and clears them. Any other code leaves
     * the fields unchanged.
     */
    private void initBeforeCustomer(BeforeCustomer beforeCustomer) {
        int code = beforeCustomer.code;
        if (code == 1101) {
            DatasBefore datas = beforeCustomer.datas;
            et_contact_name.setText(datas.member_truename);
            et_store_name.setText(datas.member_name);
            et_platform_id.setText(datas.member_id);
        }else if(code == 1103){
            ToastUtil.showToast(this, "会员信息不存在");
            et_contact_name.setText("");
            et_store_name.setText("");
            et_platform_id.setText("");
        }
    }

    /**
     * Forwards the saved state to the MapView, as its lifecycle requires, before the map is used.
     */
    private void initMap(Bundle savedInstanceState) {
        map_customer_input.onCreate(savedInstanceState);
    }

    /**
     * Creates a fresh location client and attaches the shared listener. The map setup and the
     * start of location run only while aMap is null, which holds on the first call and after the
     * relocate click resets it.
     */
    private void initLocation() {
        mLocationClient = new AMapLocationClient(getApplicationContext());
        mLocationClient.setLocationListener(mLocationListener);
        //地图
        if (aMap == null) {
            aMap = map_customer_input.getMap();
            //实时路况
            aMap.setTrafficEnabled(true);
            //比例的显示
            aMap.getUiSettings().setScaleControlsEnabled(true);
            //定位显示（显示默认的蓝色圈）
            //设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false。
            aMap.getUiSettings().setMyLocationButtonEnabled(true);//设置默认定位按钮是否显示
            aMap.setMyLocationEnabled(true);// 设置为true表示启动显示定位蓝点，false表示隐藏定位蓝点并不进行定位，默认是false。

            // setUpMap uses mLocationClient, so it must run after the client is created above.
            setUpMap();
        }
    }

    /**
     * Configures a high-accuracy, one-shot fix with address data and no mock locations, then
     * starts it. The result arrives in mLocationListener.
     */
    private void setUpMap() {
        //初始化定位参数
        mLocationOption = new AMapLocationClientOption();
        //设置定位模式为Hight_Accuracy高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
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
     * Routes clicks by view ID. The sales-type, level and visit-type dialogs depend on the
     * merchant-type text. If that text is empty a toast asks for it first; if it is neither 供应商
     * nor 终端店, nothing happens.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //返回
            case R.id.iv_back:
                finish();
                break;
            //商户地址选择，重新定位
            case R.id.iv_customer_input_address:
                // Relocating clears aMap so initLocation reconfigures the map and starts a new
                // fix, and it destroys the old client before a new one replaces it.
                aMap = null;
                mLocationClient.onDestroy();
                initLocation();
                break;
            //选择邮路
            case R.id.iv_road:
                // The dialog returns a numeric index and a label. The index is stored directly as
                // postRoadId, while the label shown in tv_road is only checked for emptiness in
                // isAvailable.
                WayChoiceDialog wayChoiceDialog = new WayChoiceDialog(this, R.style.NewDialog);
                wayChoiceDialog.setOnWayChoiceListener(new WayChoiceDialog.WayChoiceListener() {
                    @Override
                    public void refreshWayText(int i, String string) {
                        tv_road.setText(string);
                        submitMap.put("postRoadId",i);
                    }
                });
                wayChoiceDialog.show();
                break;
            //店铺类型
            case R.id.iv_store_type:
                // Only the text view is set here. isAvailable later derives pIndustryId from this
                // text, and the dependent dialogs branch on it.
                StoreTypeDialog storeTypeDialog = new StoreTypeDialog(this, R.style.NewDialog);
                storeTypeDialog.setOnStoreChoiceListener(new StoreTypeDialog.OnStoreChoiceListener() {
                    @Override
                    public void refreshStoreText(String s) {
                        tv_store_type.setText(s);
                    }
                });
                storeTypeDialog.show();
                break;

            //销售类型
            case R.id.iv_sales_type:
                // For a supplier, the supplier dialog stores cIndustryId immediately. For a
                // terminal store, only the text is set, and isAvailable maps it to cIndustryId
                // later.
                String storeType = tv_store_type.getText().toString().trim();
                if (TextUtils.isEmpty(storeType)) {
                    ToastUtil.showToast(this, "请先选择商户类型！");
                } else {
                    if ("供应商".equals(storeType)) {
                        xslx.setText("销售类型");
                        SalesTypeDialogGYS salesTypeDialog = new SalesTypeDialogGYS(this, R.style.NewDialog);
                        salesTypeDialog.setOnSalesTypeListener(new SalesTypeDialogGYS.OnSalesTypeListener() {
                            @Override
                            public void refreshSalesTypeText(String s1, String s2) {
                                // Both strings lose their last character before use; for example
                                // "abc;" becomes "abc". Each must therefore have at least one
                                // character, or substring(0, -1) throws.
                                String sub1 = s1.substring(0, s1.length() - 1);
                                String sub2 = s2.substring(0, s2.length() - 1);
                                tv_sales_type.setText(sub1);
                                submitMap.put("cIndustryId", sub2);
                            }
                        });
                        salesTypeDialog.show();
                    } else if ("终端店".equals(storeType)) {
                        // The caption switches to 店铺类型 (store type) because for terminal stores
                        // this row holds the store category.
                        xslx.setText("店铺类型");
                        SalesTypeDialogZDD salesTypeDialogZDD = new SalesTypeDialogZDD(this, R.style.NewDialog);
                        salesTypeDialogZDD.setOnWayChoiceListener(new SalesTypeDialogZDD.SalesTypeZDDListener() {
                            @Override
                            public void refreshWayText(String string) {
                                tv_sales_type.setText(string);
                            }
                        });
                        salesTypeDialogZDD.show();
                    }
                }
                break;
            /**
             * 商户级别
             */
            case R.id.iv_store_level:
                // Level choices come from a different dialog for each merchant type. isAvailable
                // maps the chosen text to levelId.
                String storeType1 = tv_store_type.getText().toString().trim();
                if (TextUtils.isEmpty(storeType1)) {
                    ToastUtil.showToast(this, "请先选择商户类型！");
                } else {
                    if ("供应商".equals(storeType1)) {
                        GYSLevelChoiceDialog gysLevelChoiceDialog = new GYSLevelChoiceDialog(this, R.style.NewDialog);
                        gysLevelChoiceDialog.setOnWayChoiceListener(new GYSLevelChoiceDialog.GYSLevelChoiceListener() {
                            @Override
                            public void refreshWayText(String string) {
                                tv_store_level.setText(string);
                            }
                        });
                        gysLevelChoiceDialog.show();
                    } else if ("终端店".equals(storeType1)) {
                        ZHCSLevelChoiceDialog zhcsLevelChoiceDialog = new ZHCSLevelChoiceDialog(this, R.style.NewDialog);
                        zhcsLevelChoiceDialog.setOnWayChoiceListener(new ZHCSLevelChoiceDialog.ZHCSLevelChoiceListener() {
                            @Override
                            public void refreshWayText(String string) {
                                tv_store_level.setText(string);
                            }
                        });
                        zhcsLevelChoiceDialog.show();
                    }
                }
                break;
            /**
             * 图片上传
             */
            case R.id.iv_upload_picture1:
              //新建Intent，getImage方法
                Intent intent1 = new Intent(this, UploadPictureActivity.class);
                // The picture screen is started with a tag that says which photo it is, and the
                // target ImageView is handed over through a static method. The photo string comes
                // back only through the static getImage1 or getImage2.
                intent1.putExtra("tag", "first");
                startActivity(intent1);
                //把图片对应的控制当做参数传入
                UploadPictureActivity.getImage(iv_upload_picture1);
                break;
            case R.id.iv_upload_picture2:
                Intent intent2 = new Intent(this, UploadPictureActivity.class);
                intent2.putExtra("tag", "second");
                startActivity(intent2);
                UploadPictureActivity.getImage(iv_upload_picture2);
                break;
            /*
             提交数据，判断图片是否为空
             */
            case R.id.submit_customer_input:
                // Both photos must be non-empty strings. They are put into submitMap before the
                // other fields are validated.
                if (!TextUtils.isEmpty(image1) && !TextUtils.isEmpty(image2)) {
                    submitMap.put("imageA", image1);
                    submitMap.put("imageB", image2);
                } else {
                    ToastUtil.showToast(this, "请上传照片！");
                    // This break leaves the switch, so submitDatas is not reached without both
                    // photos.
                    break;
                }
                //添加数据
                submitDatas();
                break;
            /*
             商户考察选择
             */
            case R.id.iv_inspect_type:
                // The visit type also depends on the merchant type. Only the terminal-store dialog
                // controls whether the first-deposit field is shown.
                String
                        storeType2 = tv_store_type.getText().toString().trim();
                if (TextUtils.isEmpty(storeType2)) {
                    ToastUtil.showToast(this, "请先选择商户类型！");
                } else {
                    if ("供应商".equals(storeType2)) {
                        GYSVisitTypeDialog gysVisitTypeDialog = new GYSVisitTypeDialog(this, R.style.NewDialog);
                        gysVisitTypeDialog.setOnPriorityListener_visit(new GYSVisitTypeDialog.PriorityListener_visit() {
                            @Override
                            public void refreshPriorityUI_visit(String string) {
                                tv_inspect_type.setText(string);
                            }
                        });
                        gysVisitTypeDialog.show();
                    } else if ("终端店".equals(storeType2)) {
                        ZHCSVisitTypeDialog visitTypeDialog = new ZHCSVisitTypeDialog(this, R.style.NewDialog);
                        visitTypeDialog.setOnPriorityListener_visit(new ZHCSVisitTypeDialog.PriorityListener_visit() {
                            @Override
                            public void refreshPriorityUI_visit(String string) {
                                tv_inspect_type.setText(string);
                                // Choosing 首存 (first deposit) shows the amount field, and any
                                // other choice hides it. isAvailable requires the amount only for
                                // 首存.
                                if ("首存".equals(string)) {
                                    et_money_first.setVisibility(View.VISIBLE);
                                } else {
                                    et_money_first.setVisibility(View.GONE);
                                }
                            }
                        });
                        visitTypeDialog.show();
                    }
                }
                break;
        }
    }

    /**
     * 提交数据
     */
    private void submitDatas() {
        // Copies the current view texts into member strings, which isAvailable reads. A value not
        // yet chosen gives an empty string.
        tel = et_phone_num.getText().toString();
        contacts = et_contact_name.getText().toString();
        name = et_store_name.getText().toString();
        platformId = et_platform_id.getText().toString();
        road = tv_road.getText().toString();
        storeType = tv_store_type.getText().toString();
        salesType = tv_sales_type.getText().toString();
        storeLevel = tv_store_level.getText().toString();
        inspectType = tv_inspect_type.getText().toString();
        moneyFirst = et_money_first.getText().toString();
        // isAvailable writes the remaining fields into submitMap, so the POST happens only after
        // it returns true. Entries added during an earlier failed attempt stay in the map.
        if (isAvailable()) {
            HttpUtils.Post("https://db.records.example/DataService.asmx/writeBusiness", submitMap, new MyCallBack<String>() {
                @Override
                public void onSuccess(String result) {
                    super.onSuccess(result);
                    if (result != null) {
                        Gson gson = new Gson();
                        CustomerInput customerInput = gson.fromJson(result, CustomerInput.class);
                        int code = customerInput.code;
                        // Only code 1101 counts as saved. Any other code shows a retry toast and
                        // keeps the form open for another submit.
                        if(1101==code){
                            AlertDialog.Builder builder = new AlertDialog.Builder(CustomerInputActivity.this);
                            builder.setTitle("提示");
                            builder.setMessage("数据保存成功");
                            builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Confirming the success dialog closes the screen.
                                    finish();
                                }
                            });
                            builder.show();
                        }else{
                            ToastUtil.showToast(CustomerInputActivity.this,"数据提交失败，请重新提交！");
                        }

                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    super.onError(ex, isOnCallback);
                }
            });
        }
    }

    /**
     * Checks the fields in a fixed order and returns false at the first empty one after showing a
     * toast for it. Each value that passes is written into submitMap, and the chosen labels are
     * translated into numeric IDs.
     */
    private boolean isAvailable() {
        if (TextUtils.isEmpty(tel)) {
            ToastUtil.showToast(this, "请输入手机号！");
            return false;
        }
        // Each value is put only after its own check passes, so a failure later on still leaves
        // the earlier entries in submitMap.
        submitMap.put("tel", tel);
        if (TextUtils.isEmpty(contacts)) {
            ToastUtil.showToast(this, "请输入联系人！");
            return false;
        }
        submitMap.put("contacts", contacts);
        if (TextUtils.isEmpty(name)) {
            ToastUtil.showToast(this, "请输入商户名称！");
            return false;
        }
        submitMap.put("name", name);
        if (TextUtils.isEmpty(platformId)) {
            ToastUtil.showToast(this, "请输入平台ID！");
            return false;
        }
        submitMap.put("platformId", platformId);
        if (TextUtils.isEmpty(road)) {
            ToastUtil.showToast(this, "请选择邮路！");
            return false;
        }
        if (TextUtils.isEmpty(storeType)) {
            ToastUtil.showToast(this, "请选择商户类型！");
            return false;
        }
        // Terminal stores get pIndustryId 1, and the store-category text selects cIndustryId; for
        // example 餐饮 gives "4" and 农资类 gives "8". Text outside the list adds no cIndustryId.
        if ("终端店".equals(storeType)) {
            submitMap.put("pIndustryId", 1);
            if ("综合超市".equals(salesType)) {
                submitMap.put("cIndustryId", "3");
            } else if ("餐饮".equals(salesType)) {
                submitMap.put("cIndustryId", "4");
            } else if ("粮油".equals(salesType)) {
                submitMap.put("cIndustryId", "5");
            } else if ("果蔬".equals(salesType)) {
                submitMap.put("cIndustryId", "6");
            } else if ("其他".equals(salesType)) {
                submitMap.put("cIndustryId", "7");
            } else if ("农资类".equals(salesType)) {
                submitMap.put("cIndustryId", "8");
            }
        } else if ("供应商".equals(storeType)) {
            // Suppliers get pIndustryId 2. Their cIndustryId was already put by the supplier
            // sales-type dialog callback.
            submitMap.put("pIndustryId", 2);
        }
        // This emptiness check follows the mapping above, where an empty salesType matches no
        // branch, so returning false here leaves no cIndustryId from this call.
        if (TextUtils.isEmpty(salesType)) {
            ToastUtil.showToast(this, "请选择店铺/销售类型！");
            return false;
        }
        if (TextUtils.isEmpty(storeLevel)) {
            ToastUtil.showToast(this, "请选择商户级别！");
            return false;
        }
        // Maps level text to levelId: KA to 1, A to 2, B to 3, C to 4, 一批 to 5 and 二批 to 6. For
        // example, choosing "B" puts levelId 3. Any other text puts no levelId.
        if ("KA".equals(storeLevel)) {
            submitMap.put("levelId", 1);
        } else if ("A".equals(storeLevel)) {
            submitMap.put("levelId", 2);
        } else if ("B".equals(storeLevel)) {
            submitMap.put("levelId", 3);
        } else if ("C".equals(storeLevel)) {
            submitMap.put("levelId", 4);

        } else if ("一批".equals(storeLevel)) {
            submitMap.put("levelId", 5);
        } else if ("二批".equals(storeLevel)) {
            submitMap.put("levelId", 6);
        }
        if (TextUtils.isEmpty(inspectType)) {
            ToastUtil.showToast(this, "请选择考察类型！");
            return false;
        }
        // The visit type sets isConversion, visitPrice and visitResultId together. A 拜访 (visit)
        // gives result 1 for a terminal store and 5 for a supplier, both with price "-1". 首存 gives
        // 1 and 2 plus the entered amount, and 开店 (store opening) gives 1, "-1" and 6.
        if ("拜访".equals(inspectType) && "终端店".equals(storeType)) {
            submitMap.put("isConversion", 0);
            submitMap.put("visitPrice", "-1");
            submitMap.put("visitResultId", 1);
        } else if ("拜访".equals(inspectType) && "供应商".equals(storeType)) {
            submitMap.put("isConversion", 0);
            submitMap.put("visitPrice", "-1");
            submitMap.put("visitResultId", 5);
        } else if ("首存".equals(inspectType)) {
            submitMap.put("isConversion", 1);
            submitMap.put("visitResultId", 2);
            // 首存 is the only visit type that needs the amount field. An empty amount stops
            // submission after isConversion and visitResultId have already been put.
            if(TextUtils.isEmpty(moneyFirst)){
                ToastUtil.showToast(this, "请输入首存金额！");
                return false;
            }else{
                submitMap.put("visitPrice", moneyFirst);
            }
        } else if ("开店".equals(inspectType)) {
            submitMap.put("isConversion", 1);
            submitMap.put("visitPrice", "-1");
            submitMap.put("visitResultId", 6);
        }
        return true;
    }

    /**
     * 获取上传照片
     * @param i
     */
    public static void getImage1(String i) {
        // Static setters that store a photo string for the submit check. They write class-level
        // fields, so they work without a reference to the running activity.
        image1 = i;
    }
    public static void getImage2(String i) {
        image2 = i;
    }

    /*
    生命周期方法
     */
    @Override
    protected void onDestroy() {
        // Releases the map view and the current location client when the screen is destroyed.
        super.onDestroy();
        map_customer_input.onDestroy();
        mLocationClient.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // MapView requires its onResume, onPause, onSaveInstanceState and onDestroy to be
        // forwarded from the activity.
        map_customer_input.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops the current location client when the screen is no longer visible. It is not
        // restarted in onResume, so a new fix comes only from the relocate click.
        mLocationClient.stopLocation();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Forwards the pause to the map view, which must follow the activity lifecycle.
        map_customer_input.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the map view's state into the same bundle that initMap passes back to it on
        // recreation.
        map_customer_input.onSaveInstanceState(outState);
    }
}
