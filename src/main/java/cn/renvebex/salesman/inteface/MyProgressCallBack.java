/*
 * Adds no-op progress callbacks on top of MyCallBack, for use with xUtils requests that report
 * progress, such as downloads.
 */
package cn.renvebex.salesman.inteface;

import org.xutils.common.Callback;

/**
 * 带进度的网络请求回调(下载)
 */
public class MyProgressCallBack<T> extends MyCallBack<T> implements Callback.ProgressCallback<T> {

    @Override
    public void onWaiting() {
    }

    @Override
    public void onStarted() {
    }

    @Override
    public void onLoading(long total, long current, boolean isDownloading) {
    }
}
