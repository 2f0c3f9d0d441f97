/*
 * Wraps xUtils HTTP calls: one form POST built from a map, and one GET that saves a file to a
 * fixed path. Both return the Cancelable so callers can abort the request.
 */
package cn.renvebex.salesman.utils;

import cn.renvebex.salesman.inteface.MyProgressCallBack;

import java.io.File;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 网络请求工具(xUtils)
 */
public class HttpUtils {

    /**
     * POST请求,参数以表单提交,回调在主线程
     */
    public static <T> Callback.Cancelable Post(String url, Map<String, Object> map, Callback.CommonCallback<T> callback) {
        RequestParams params = new RequestParams(url);
        if (map != null) {
            for (Map.Entry<String, Object> entry : map.entrySet()) {
                // Entries with null values are skipped; a null map sends a POST with no body
                // parameters.
                if (entry.getValue() != null) {
                    // Each value is sent as its String.valueOf text, so for example the Integer 5
                    // becomes "5".
                    params.addBodyParameter(entry.getKey(), String.valueOf(entry.getValue()));
                }
            }
        }
        return x.http().post(params, callback);
    }

    /**
     * 下载文件到path
     */
    public static Callback.Cancelable DownLoadFile(String url, String path, MyProgressCallBack<File> callback) {
        RequestParams params = new RequestParams(url);
        params.setSaveFilePath(path);
        // With auto-rename off, the file is written to exactly the given path.
        params.setAutoRename(false);
        return x.http().get(params, callback);
    }
}
