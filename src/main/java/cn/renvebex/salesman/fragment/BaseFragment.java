/*
 * Base class for the app's fragments. onCreateView stores the host activity as mContext and
 * returns whatever the subclass's initView builds, and every onStart calls the subclass's
 * initData, so data loading repeats each time the fragment starts again. The request key, user
 * name and version name live in static fields that getKey and getVersionName set once for all
 * subclasses.
 */
package cn.renvebex.salesman.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 1 作用:标识抽象基类,为子类提供统一的api
 * 2 子类初始化要加载的View和数据
 */
public abstract class BaseFragment extends Fragment {
    public View mRootView;          // 布局入口
    protected Context mContext;     // 上下文
    /**
     * Static, so the value set through getKey is shared by every fragment instance, and subclasses
     * send it with each request.
     */
    protected static String mKey;               // 网络请求码
    protected static String mTrueName;          // 用户名
    protected static String mVersionName;       // 版本名

    /***************
     * 1 创建View时,的回调方法
     *
     * @param inflater           转换器
     * @param container          容器
     * @param savedInstanceState 保存的数据
     *****************/
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Set before initView runs, because subclasses inflate their layout with mContext.
        mContext = getActivity();
        mRootView = initView();             // 获取布局
        return mRootView;
    }

    /********************
     * 子类初始化View的方法,由子类实现
     *******************/
    protected abstract View initView();

    /************************
     * Fragment显示时,回调
     ***********************/
    @Override
    public void onStart() {
        super.onStart();
        initData();
    }

    /***********************
     * 由子类实现
     * <p>
     * 初始化Fragment数据
     **********************/
    protected abstract void initData();

    /************************
     * 获取网络请求码
     **********************/
    public static void getKey(String key, String trueName) {
        mKey = key;
        mTrueName = trueName;
    }

    /************************
     * 获取版本号
     **********************/
    public static void getVersionName(String versionName) {
        mVersionName = versionName;
    }
}
