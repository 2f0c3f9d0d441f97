/*
 * Records a salesman's return visit to a business by combining the device's live location with a
 * short form, then posting it to the server. onCreate reads the business coordinates and ids from
 * the launching intent and starts repeated location fixes. Each fix updates the map, the visit
 * address and the distance to the business, which GetDistance stores in deviation. The result
 * dialogs, isChecked and getServerForWriteVisit all write into the shared request map. The request
 * is only sent after isChecked has passed on commit.
 */
package cn.renvebex.salesman.activity.return_visit_edit;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.renvebex.salesman.R;
import cn.renvebex.salesman.api.GlobalConstants;
import cn.renvebex.salesman.dialog.FirstDepositDialog;
import cn.renvebex.salesman.dialog.NoSetShopDialog;
import cn.renvebex.salesman.dialog.SetShopDialog;
import cn.renvebex.salesman.dialog.StorageTypeDialog;
import cn.renvebex.salesman.dialog.VisitTypeDialog;
import cn.renvebex.salesman.inteface.MyCallBack;
import cn.renvebex.salesman.utils.HttpUtils;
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

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * The activity is the click listener for all six controls wired in initView, and onClick switches
 * on the view id.
 */
public class ReturnVisitEditActivity extends Activity implements View.OnClickListener{
    private MapView mMapView = null;
    @ViewInject(R.id.iv_back)
    private ImageView iv_back;
    @ViewInject(R.id.tv_title)
    private TextView tv_title;
    @ViewInject(R.id.storage_btn_a)
    private ImageView storage_btn_a;
    @ViewInject(R.id.visit_btn)
    private ImageView visit_btn;
    @ViewInject(R.id.Rel_visit_btn)
    private LinearLayout Rel_visit_btn;
    @ViewInject(R.id.Rel_storage_btn_a)
    private LinearLayout Rel_storage_btn_a;
    @ViewInject(R.id.btn_commit)
    private Button btn_commit;
    @ViewInject(R.id.visit_type)
    private TextView visit_type; //回访类型
    @ViewInject(R.id.storage_type)
    private TextView storage_type; //回访结果
    @ViewInject(R.id.edit_content)
    private EditText edit_content; //回访内容
    @ViewInject(R.id.map_address)
    private TextView map_address; //拜访客户地点
    @ViewInject(R.id.visit_pc_time)
    private TextView visit_pc_time; //拜访时间
    @ViewInject(R.id.adress_pc)
    private TextView adress_pc; //距离
    @ViewInject(R.id.need_money)
    private EditText need_money;//所需存储金额

    /**
     * The map comes from mMapView, so it exists only after mMapView.onCreate has run.
     */
    private AMap aMap;
    /**
     * lat and lon feed only the camera and marker; latitude and longitude take the same fix values
     * but are used for the distance and sent as addressX and addressY.
     */
    private double lat;//纬度
    private double lon;//经度
    private double latitude;//纬度
    private double longitude;//经度
    private double accuracy;//定位精度
    private String pro = "";//省份
    private String city = "";//城市
    private String area = "";//地区
    private String street = "";//街道
    private String number = "";//门牌号
    /**
     * jdu and wdu hold the business coordinates parsed from the intent, and are the first point
     * given to GetDistance.
     */
    private double jdu;//商家经度
    private double wdu;//商家纬度
    private String addres;
    private String key;
    /**
     * Holds the day only (yyyy-MM-dd) and is shown as the visit time.
     */
    private String nowtime;//当前时间
    private int businessId;
    /**
     * Together with Industry_Id this picks which result dialog opens; pairs other than industry 1
     * or 2 with conversion 0 or 1 open none.
     */
    private int isConversion;
    private int Industry_Id;//行业id

    private String address_x;
    private String address_y;
    private String srmoney;
    /**
     * 地球半径
     */
    private static final double EARTH_RADIUS = 6378137;
    /**
     * Set by GetDistance and shown in adress_pc, then parsed back from that text on commit.
     */
    private double deviation;//偏差
    /**
     * Shared request body that persists across clicks. Result callbacks and isChecked put resultId
     * and price, and getServerForWriteVisit adds the rest; a later selection overwrites the same
     * keys.
     */
    private Map<String,Object> map=new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_return_visit_input);
        // Injection must run before initView and any other use of the @ViewInject fields, which
        // are null until then.
        x.view().inject(this);
        tv_title.setText("回访");
        SimpleDateFormat formatter = new SimpleDateFormat ("yyyy-MM-dd");
        Date curDate = new Date(System.currentTimeMillis());//获取当前时间
        nowtime = formatter.format(curDate);
        //  获取地图控件引用
        mMapView = (MapView) findViewById(R.id.map);
        //在activity执行onCreate时执行mMapView.onCreate(savedInstanceState)，实现地图生命周期管理
        mMapView.onCreate(savedInstanceState);
        // mLocationListener is a field initialiser, so it is already built when the constructor
        // finishes and is non-null here.
        mLocationClient = new AMapLocationClient(getApplicationContext());
        mLocationClient.setLocationListener(mLocationListener);
        initView();
        // On a new instance aMap is always null, so this branch runs and starts location through
        // setUpMap.
        if (aMap == null) {
            aMap = mMapView.getMap();
            aMap.setTrafficEnabled(true);//实时路况图层
            aMap.getUiSettings().setScaleControlsEnabled(true);//控制比例尺控件是否显示
            aMap.getUiSettings().setMyLocationButtonEnabled(true);
            //设置显示定位按钮 并且可以点击
            //gps open
            aMap.setMyLocationEnabled(true);
            // setUpMap needs mLocationClient, created above, because it sets the options on it and
            // starts location.
            setUpMap();
        }
        Intent intent = getIntent();
        key = intent.getStringExtra("key");
        // A missing extra gives 0 for each id; with Industry_Id 0 the result control opens no
        // dialog.
        businessId = intent.getIntExtra("businessId",0);//商家id
        isConversion = intent.getIntExtra("isConversion",0);//是否已经转换
        Industry_Id = intent.getIntExtra("Industry_Id",0);//行业类型
        address_x = intent.getStringExtra("Business_AddressX");
        address_y = intent.getStringExtra("Business_AddressY");
        //经度（x值）
        jdu = Double.parseDouble(address_x);
        //纬度（y值）
        wdu = Double.parseDouble(address_y);
    }

    /**
     * 定位类
     */
    //声明AMapLocationClient类对象
    public AMapLocationClient mLocationClient = null;
    //声明定位回调监听器
    public AMapLocationListener mLocationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation amapLocation) {
            // A null fix or a non-zero error code leaves the stored coordinates and address parts
            // unchanged.
            if (amapLocation != null) {
                if (amapLocation.getErrorCode() == 0) {
                    amapLocation.getLocationType();//获取当前定位结果来源，如网络定位结果，详见定位类型表
                    amapLocation.getLatitude();//获取纬度
                    latitude = amapLocation.getLatitude();
                    amapLocation.getLongitude();//获取经度
                    longitude = amapLocation.getLongitude();
                    amapLocation.getAccuracy();//获取精度信息
                    accuracy = amapLocation.getAccuracy();
                    SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    Date date = new Date(amapLocation.getTime());
                    df.format(date);//定位时间
                    amapLocation.getAddress();//地址，如果option中设置isNeedAddress为false，则没有此结果，网络定位结果中会有地址信息，GPS定位不返回地址信息。
                    amapLocation.getCountry();//国家信息
                    amapLocation.getProvince();//省信息
                    pro = amapLocation.getProvince();
                    amapLocation.getCity();//城市信息
                    city = amapLocation.getCity();
                    amapLocation.getDistrict();//城区信息
                    area = amapLocation.getDistrict();
                    amapLocation.getStreet();//街道信息
                    street = amapLocation.getStreet();
                    amapLocation.getStreetNum();//街道门牌号信息
                    number = amapLocation.getStreetNum();
                    amapLocation.getCityCode();//城市编码
                    amapLocation.getAdCode();//地区编码
                    amapLocation.getAoiName();//获取当前定位点的AOI信息
                    lat = amapLocation.getLatitude();
                    lon = amapLocation.getLongitude();
                    // The camera centres on the current fix each time a fix arrives.
                    aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(lat, lon), 50));
                    //定位图标
                    MarkerOptions markerOption = new MarkerOptions();
                    markerOption.position(new LatLng(lat, lon));
                    markerOption.title("当前位置");
                    markerOption.visible(true);
                    MyLocationStyle myLocationStyle = new MyLocationStyle();
                    myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.location_marker));
                    myLocationStyle.strokeColor(Color.BLACK);
                    myLocationStyle.radiusFillColor(Color.argb(100, 0, 0, 180));
                    myLocationStyle.strokeWidth(1.0f);
                    aMap.setMyLocationStyle(myLocationStyle);
                    aMap.getUiSettings().setMyLocationButtonEnabled(true);//设置默认定位按钮是否显示
                    aMap.setMyLocationEnabled(true);
                    aMap.addMarker(markerOption);
                } else {
                    Log.e("AmapError", "location Error, ErrCode:" + amapLocation.getErrorCode() + ", errInfo:" + amapLocation.getErrorInfo());
                }
            }
            //定位完成
            //经度,纬度,当前经度,当前纬度；
            GetDistance(jdu,wdu,longitude,latitude);
            // Joins the parts with no separators. Before the first successful fix each part is the
            // empty string.
            addres  = pro + city + area + street + number;//拜访地址
            map_address.setText(addres);//拜访地址
            visit_pc_time.setText("回访时间:"+nowtime);//时间
            // Shows the rounded metre value as the double's text, for example "120.0", which
            // getServerForWriteVisit later parses back.
            adress_pc.setText(String.valueOf(deviation));//距离
        }
    };
    //声明AMapLocationClientOption对象
    public AMapLocationClientOption mLocationOption = null;
    //地图设置，方位
    private void setUpMap() {
        //初始化定位参数
        mLocationOption = new AMapLocationClientOption();
        //设置定位模式为高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置是否返回地址信息
        mLocationOption.setNeedAddress(true);
        //设置是否只定位一次
        mLocationOption.setOnceLocation(false);
        //设置是否强制刷新WIFI
        mLocationOption.setWifiActiveScan(true);
        //设置是否允许模拟位置
        mLocationOption.setMockEnable(false);
        //设置定位间隔,单位毫秒
        mLocationOption.setInterval(2000);
        //给定位客户端对象设置定位参数
        mLocationClient.setLocationOption(mLocationOption);
        //启动定位
        mLocationClient.startLocation();
    }
    /**
     * Listens on both the icon and its surrounding row for the visit and storage controls, but
     * onClick only handles the two row ids, iv_back and btn_commit.
     */
    private void initView() {
        iv_back.setOnClickListener(this);
        storage_btn_a.setOnClickListener(this);
        visit_btn.setOnClickListener(this);
        Rel_visit_btn.setOnClickListener(this);
        Rel_storage_btn_a.setOnClickListener(this);
        btn_commit.setOnClickListener(this);
    }


    /**
     * 方法必须重写
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The map view and then the location client are released after the activity's own
        // teardown.
        mMapView.onDestroy();
        mLocationClient.onDestroy();
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops fixes when the activity is hidden. startLocation is only called from setUpMap
        // during onCreate.
        mLocationClient.stopLocation();
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.Rel_visit_btn://拜访类型
                VisitTypeDialog visitTypeDialog = new VisitTypeDialog(this, R.style.NewDialog);
                visitTypeDialog.setOnPriorityListener_visit(new VisitTypeDialog.PriorityListener_visit() {
                    @Override
                    public void refreshPriorityUI_visit(String visit) {
                       visit_type.setText(visit);
                    }
                });
                visitTypeDialog.show();
                break;
            case R.id.Rel_storage_btn_a://回访结果
                //未转换，行业1
                if(Industry_Id==1&&isConversion==0){//回访结果（传递）
                    final StorageTypeDialog storageTypeDialog = new StorageTypeDialog(this, R.style.NewDialog);
                    storageTypeDialog.setOnPriorityListener(new StorageTypeDialog.PriorityListener() {
                        @Override
                        public void refreshPriorityUI(String result) {
                            storage_type.setText(result);//设置回访结果
                            // 首存 shows an empty amount field to fill in; any other result hides
                            // it, and isChecked maps 首存 to resultId 2 on commit.
                            if (result!=null&&result.equals("首存")) {
                                need_money.setVisibility(View.VISIBLE);//需要输入金额
                                need_money.setText("");//填入空
                            } else {
                                need_money.setVisibility(View.GONE);//需要隐藏
                            }
                            // For 拜访 the amount is set to "-1" so that isChecked's empty-amount
                            // check passes, and resultId 1 with price "-1" are stored immediately.
                            if(result.equals("拜访")){
                                //拜访的时候resuleId为1；金额为-1
                                map.put("resultId",1);
                                need_money.setText("-1");
                                map.put("price",need_money.getText().toString());
                            }
                        }
                    });
                    storageTypeDialog.show();
                }else if(Industry_Id==1&&isConversion==1){//已转换，行业1
                    final FirstDepositDialog firstDepositDialog = new FirstDepositDialog(this, R.style.NewDialog);
                    firstDepositDialog.setOnPriorityListener_frist(new FirstDepositDialog.PriorityListener() {
                        @Override
                        public void refreshPriorityUI_frist(String result) {
                            storage_type.setText(result);//回访结果
                            // 充值 or 月存 show the amount field; isChecked later maps them to
                            // resultId 3 or 4 with the typed amount.
                            if (result!=null&&result.equals("充值")||result.equals("月存")) {
                                need_money.setVisibility(View.VISIBLE);
                                need_money.setText("");//没有填入空。
                            } else {
                                need_money.setVisibility(View.GONE);//需要隐藏
                            }
                            if(result.equals("拜访")){
                                //拜访的时候resuleId为1；金额为-1
                                map.put("resultId",1);
                                need_money.setText("-1");
                                map.put("price",need_money.getText().toString());
                            }

                        }
                    });
                    firstDepositDialog.show();
                }else  if(Industry_Id==2 && isConversion == 0){//未转换
                    final NoSetShopDialog noSetShopDialog = new NoSetShopDialog(this, R.style.NewDialog);
                    noSetShopDialog.setOnPriorityListener_shop(new NoSetShopDialog.PriorityListener() {
                       @Override
                         public void refreshPriorityUI_shop(String result_shop) {
                           storage_type.setText(result_shop);
                           // Industry 2 results never show the amount field; they set the price to
                           // "-1" directly along with their resultId.
                           if(result_shop.equals("拜访")){
                               //拜访的时候resuleId为1；金额为-1
                               map.put("resultId",1);
                               need_money.setText("-1");
                               map.put("price",need_money.getText().toString());
                           }
                           // 开店 is stored as resultId 6 with price "-1".
                           if(result_shop.equals("开店")){
                               //开店的resuleId为6；金额为-1
                               map.put("resultId",6);//回访结果 ,拜访1,首存2,充值3,月存4
                               need_money.setText("-1");
                               map.put("price",need_money.getText().toString());
                           }
                       }
                     });
                    noSetShopDialog.show();
                }else if(Industry_Id==2&&isConversion==1){
                    final SetShopDialog setShopDialog=new SetShopDialog(this,R.style.NewDialog);
                    setShopDialog.setOnPriorityListener_set_shop(new SetShopDialog.PriorityListener() {
                        @Override
                        public void refreshPriorityUI_set_shop(String result_set) {
                            storage_type.setText(result_set);
                            if(result_set.equals("拜访")){
                                //拜访的时候resuleId为1；金额为-1
                                map.put("resultId",1);
                                need_money.setText("-1");
                                map.put("price",need_money.getText().toString());
                            }
                            // 维护 is stored as resultId 7 with price "-1".
                            if(result_set.equals("维护")){
                                //维护的resuleId为7；
                                map.put("resultId",7);//回访结果 ,拜访1,首存2,充值3,月存4
                                need_money.setText("-1");
                                map.put("price",need_money.getText().toString());
                            }
                        }
                    });
                    setShopDialog.show();
                }
               break;
            case R.id.iv_back://返回
                finish();
                break;
            case R.id.btn_commit://提交
                // The request is sent only when isChecked returns true, and by then isChecked has
                // already shown the success toast and called finish.
                if(isChecked()){
                    getServerForWriteVisit();
                }
                break;
            default:
                break;
        }
    }
    //回访设置服务器
    private void getServerForWriteVisit() {
            // These keys are added on top of resultId and price, which were already set by a
            // dialog callback or by isChecked.
            map.put("key", key);//saleman_Key	string	登录当前用户的key
            map.put("businessId", businessId);
            map.put("isConversion", isConversion);
            map.put("way", visit_type.getText().toString());//回访类型
            map.put("content", edit_content.getText().toString());//回访内容；
            map.put("address", map_address.getText().toString());//拜访的地址；
            // The device coordinates sent here come from the last successful fix, or 0.0 if none
            // has arrived yet.
            map.put("addressX", longitude);
            map.put("addressY", latitude);
            // Re-reads the distance from its displayed text rather than from the field, so the
            // label must hold a parseable number.
            deviation = Double.parseDouble(adress_pc.getText().toString());//偏差
            map.put("deviation", deviation);
            /**
             * 发起网络请求
             */
            HttpUtils.Post(GlobalConstants.SERVER_WRITEVISIT, map, new MyCallBack<String>() {
                @Override
                public void onSuccess(String result) {
                    super.onSuccess(result);
                }
                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    super.onError(ex, isOnCallback);
                }
            });
    }

    /**
     * 判断页面输入值是否合法
     */
    private boolean isChecked(){
        // Returns true only when visit type, result, content and amount are all non-empty. It
        // shows one toast for the first empty field, checked in that order.
        boolean isValid = false;
        String bftype=visit_type.getText().toString();
        String cctype=storage_type.getText().toString();
        String hfnr=edit_content.getText().toString();
        srmoney=need_money.getText().toString();
            // Deposit-type results take their resultId and price here, at commit time, because
            // their amounts are typed in after the dialog closes.
            if(cctype.equals("首存")){
                map.put("resultId",2);
                map.put("price",srmoney);
            }
            if(cctype.equals("充值")){
                map.put("resultId",3);
                map.put("price",srmoney);
            }
            if(cctype.equals("月存")){
                map.put("resultId",4);
                map.put("price",srmoney);
            }
        //拜访类型,拜访结果，跟进内容都不要没有选择。
        if(bftype.isEmpty()){
            ToastUtil.showToast(ReturnVisitEditActivity.this,"请选择拜访类型！");
        }else if(cctype.isEmpty()){
            ToastUtil.showToast(ReturnVisitEditActivity.this,"请选择存储类型！");
        }else if (hfnr.isEmpty()){
            ToastUtil.showToast(ReturnVisitEditActivity.this,"请输入回访内容！");
        }else{
            // Visit, shop and maintenance results write "-1" into need_money, so this check passes
            // for them even while the field is hidden.
            if (srmoney.isEmpty()){
                ToastUtil.showToast(ReturnVisitEditActivity.this,"请输入存储的金额！");
            }else{
                ToastUtil.showToast(ReturnVisitEditActivity.this,"回访提交成功！");
                // finish is called before returning true, so the caller sends the request while
                // the activity is already finishing.
                finish();
                isValid=true;
            }
        }
        return isValid;
    }

    /**
     * 角度转换为弧度
     */
    private static double rad(double d){
        // Example: 180 degrees gives 180 × π / 180 = π radians.
        return d * Math.PI / 180.0;
    }

    /**
     * 根据两点间经纬度坐标（double值），计算两点间距离，单位为米
     */
    public double GetDistance(double lng1, double lat1, double lng2, double lat2){
        // Uses the haversine formula on a sphere of radius EARTH_RADIUS metres. Example: two
        // points on one meridian, one degree of latitude apart, give a = 0.0174533 and b = 0, so s
        // = 2·asin(sin(0.0087266)) = 0.0174533, and × 6378137 that is about 111319.49 m.
        double radLat1 = rad(lat1);
        double radLat2 = rad(lat2);
        double a = radLat1 - radLat2;
        double b = rad(lng1) - rad(lng2);
        double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a/2),2) + Math.cos(radLat1)*Math.cos(radLat2)*Math.pow(Math.sin(b/2),2)));
        s = s * EARTH_RADIUS;
        // Math.round returns a long and 10000 is an int, so the division is integer division and
        // the result is whole metres. In the example, 111319.49 becomes 111319.0.
        s = Math.round(s * 10000) / 10000;
        // The result is also stored in deviation, which is what the location callback relies on
        // since it ignores the return value.
        deviation=s;
        return s;
    }

}
