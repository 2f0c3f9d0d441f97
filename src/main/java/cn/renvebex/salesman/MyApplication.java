/*
 * Initializes xUtils with the application context at process start, before any activity injects
 * views or sends HTTP requests.
 */
package cn.renvebex.salesman;

import android.app.Application;

import org.xutils.x;

/**
 * 应用入口,初始化xUtils
 */
public class MyApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        x.Ext.init(this);
    }
}
