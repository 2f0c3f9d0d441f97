/*
 * Gives no-op implementations of all four xUtils callbacks, so a subclass overrides only the ones
 * it needs.
 */
package cn.renvebex.salesman.inteface;

import org.xutils.common.Callback;

/**
 * 网络请求回调,子类按需覆盖
 */
public class MyCallBack<T> implements Callback.CommonCallback<T> {

    @Override
    public void onSuccess(T result) {
    }

    @Override
    public void onError(Throwable ex, boolean isOnCallback) {
    }

    @Override
    public void onCancelled(CancelledException cex) {
    }

    @Override
    public void onFinished() {
    }
}
