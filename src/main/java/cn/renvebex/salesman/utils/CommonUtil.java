/*
 * Loads a Bitmap from a URL and encodes a Bitmap as Base64 JPEG text for upload.
 */
package cn.renvebex.salesman.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class CommonUtil {

    /**
     * 从地址加载图片,失败返回null(需在子线程调用)
     */
    public static Bitmap GetLocalOrNetBitmap(String url) {
        // openStream blocks on I/O, so this must not run on the main thread; the stream is closed
        // by try-with-resources.
        try (InputStream in = new URL(url).openStream()) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * 压缩图片并转为Base64字符串
     */
    public static String Bitmap2StrByBase64(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // JPEG quality 40 out of 100 trades image detail for a much smaller payload.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 40, out);
        // Base64.DEFAULT inserts line breaks into long output.
        return Base64.encodeToString(out.toByteArray(), Base64.DEFAULT);
    }
}
