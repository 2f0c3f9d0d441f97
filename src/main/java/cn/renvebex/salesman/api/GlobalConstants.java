/*
 * Holds the request URLs the app calls, each built by appending an endpoint to one of two base
 * addresses. Endpoints on the first base pick the action through act and op query parameters,
 * while endpoints on the second base append a service method name as a path segment. Both bases
 * are compile-time constants, so every URL here is folded into a single literal when compiled.
 */
package cn.renvebex.salesman.api;

/**
 * 全局常量
 *
 * @类描述 定义一些全局变量<br/>
 */
public class GlobalConstants {

    //公用部分
    public static final String VERSION_UPDATE = GlobalConstants.SERVER_ORIGIN_URL + "index.php?act=check_app&op=check_app_version";//检测版本

    /**
     * These fields use the bases before they are declared; naming them through the class is what
     * the forward-reference rule permits, and their constant values, not null, are used.
     */
    public static final String SERVER_STATISTICAL = GlobalConstants.SERVER_ORIGIN_URL + "index.php?act=member_order&op=promotion_goods_statistics";//统计接口

    /**
     * Logout passes act alone, with no op parameter.
     */
    public static final String SERVER_LOGOUT = GlobalConstants.SERVER_ORIGIN_URL + "index.php?act=logout";

    public static final String SERVER_CUSTOMER = GlobalConstants.SERVER_ORIGIN_URL + "index.php?act=member_order&op=postroad_sales_statistics";

    public static final String SERVER_CUSTOMER_NODEAL = GlobalConstants.SERVER_ORIGIN_URL + "index.php?act=member_order&op=member_list_fifteen_thirty";

    public static final String SERVER_CUSTOMER_ORDER = GlobalConstants.SERVER_ORIGIN_URL + "index.php?act=member_order&op=order_list";

    public static final String SERVER_GET_CUSTOMER_INFO = GlobalConstants.SERVER_ORIGIN_URL + "index.php?act=member_account&op=member_info_by_mobile";

    /**
     * Endpoints on the second base append a bare method name, with no act or op query.
     */
    public static final String SERVER_CUSTOMER_INPUT = GlobalConstants.SERVER_ORIGIN_OTHER + "writeBusiness";

    public static final String SERVER_CUSTOMER_EDITOR = GlobalConstants.SERVER_ORIGIN_OTHER + "modifyBusiness";

    public static final String SERVER_SEARCH_HOME = GlobalConstants.SERVER_ORIGIN_OTHER + "getBusinessListByNameKey";

    public static final String SERVER_FEED_BACK = GlobalConstants.SERVER_ORIGIN_URL + "index.php?act=member_feedback&op=feedback_add";//意见反馈

    public static final String SERVER_UPDATE_PWD = GlobalConstants.SERVER_ORIGIN_URL + "index.php?act=member_security&op=modify_pwd";//修改密码

    public static final String SERVER_ABOUT_VISIT = GlobalConstants.SERVER_ORIGIN_OTHER + "getBusinessListByRange";//关于我的拜访

    public static final String SERVER_VISIT = GlobalConstants.SERVER_ORIGIN_OTHER + "getVisitList";//拜访列表

    public static final String SERVER_STORE_LOOKDETILS = GlobalConstants.SERVER_ORIGIN_OTHER + "getBusinessByBusinessId";//查看小店详情

    public static final String SERVER_STORE_VISITDETILS = GlobalConstants.SERVER_ORIGIN_OTHER + "getVisitListByBusinessId";//查看小店的拜访详情

    public static final String SERVER_WRITEVISIT = GlobalConstants.SERVER_ORIGIN_OTHER + "writeVisit";

    public static final String SERVER_MY_ROAD = GlobalConstants.SERVER_ORIGIN_OTHER + "getPostRoadList";

    public static final String SERVER_ROAD_SMALL_STORE = GlobalConstants.SERVER_ORIGIN_OTHER + "getBusinessListByNameKeyAndPostRoad";

    /**
     * Login, like logout, selects only act.
     */
    public static final String SERVER_LOGIN = GlobalConstants.SERVER_ORIGIN_URL + "index.php?act=login";

    /**
     * Sending an auth code shares the member_security act with the password change and differs
     * only in op.
     */
    public static final String SERVER_SEND_CODE = GlobalConstants.SERVER_ORIGIN_URL + "index.php?act=member_security&op=send_auth_code";

    //服务器地址相关部分
    public static final String SERVER_ORIGIN_URL = "https://mobile-api.example/marketmobile/";//手机版

    //其他服务器
    public static final String SERVER_ORIGIN_OTHER = "https://data-service.example/DataService.asmx/";//其他服务器

}
