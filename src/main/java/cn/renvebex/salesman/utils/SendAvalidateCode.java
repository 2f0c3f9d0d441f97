/*
 * Supports sending a verification code with three helpers. isValidate checks a phone number and
 * toasts on failure. changeGetCode runs a 60-second countdown on the send button on a background
 * thread. getValidateCode posts the key to the auth-code endpoint. The countdown state (tag, num,
 * thread) is static, so it is shared by all callers in the process. The worker thread decrements
 * num once per second and posts the label update to the UI thread. At the end it resets num to 60
 * and tag to true, then re-enables the button.
 */
package cn.renvebex.salesman.utils;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.widget.TextView;

import cn.renvebex.salesman.R;
import cn.renvebex.salesman.bean.updatepwd.UpDate;
import cn.renvebex.salesman.inteface.MyCallBack;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

/**
 * 发送验证码工具类：检验手机合法性、给定字符串手机号码、发送验证码
 */
public class SendAvalidateCode {
    /**
     * When false, a starting countdown skips the loop; every run sets it back to true at its end.
     */
    private static boolean tag = true;

    /**
     * Seconds remaining, read by the UI runnables when they run rather than when they are posted.
     */
    private static int num = 60;

    /**
     * Holds only the most recently started countdown thread.
     */
    private static Thread thread = null;

    // 检验手机合法性
    public static boolean isValidate(Context mContext, String phone) {
        boolean flag = false;

        // An empty or null phone number gives a toast and false, with no format check.
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.showToast(mContext, "手机号不能为空！");
        } else {
            if (!CheckInfoUtils.IsMobileNo(phone)) {
                ToastUtil.showToast(mContext, "手机号有误！");
            } else {
                flag = true;
            }
        }

        return flag;
    }

    // 改变获取验证码
    public static void changeGetCode(final Activity mContext, final TextView send_security_code) {
        // The button is disabled before the thread starts, so it cannot be tapped again during the
        // countdown.
        send_security_code.setClickable(false);
        thread = new Thread() {
            @Override
            public void run() {
                if (tag) {
                    // Starting from 60, the first tick shows 59 and the last shows 0, so the
                    // countdown runs about 60 seconds.
                    while (num > 0) {
                        // 这里需要同步显示，考虑到runOnUiThread()方法，可同步显示
                        num--;

                        // If the activity is finishing, the loop stops; the reset below still
                        // runs, and the return before the UI update avoids touching a closing
                        // activity.
                        if (mContext.isFinishing()) {
                            break;// 安全性：解决报错
                        }

                        mContext.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                send_security_code.setText("重新发送" + "(" + num + "s)");
                                send_security_code.setClickable(false);
                                send_security_code.setBackgroundResource(R.drawable.send_code_gray);
                            }
                        });

                        try {
                            sleep(1000);
                        } catch (InterruptedException e) {
                            // An interrupt ends the thread with an exception, which skips the
                            // reset of num and tag.
                            throw new RuntimeException(e);
                        }
                    }

                    tag = false;
                }

                // Resetting here makes the next call count down from 60 again.
                num = 60;
                tag = true;

                if (mContext.isFinishing()) {
                    return;
                }

                mContext.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        send_security_code.setText("重新发送");
                        send_security_code.setClickable(true);
                        send_security_code.setBackgroundResource(R.drawable.send_code_blue);
                    }
                });
            }
        };

        thread.start();
    }

    // 获取验证码
    public static void getValidateCode(final Activity mContext, String key) {
        Map<String, Object> map = new HashMap<>();
        map.put("key", key);

        HttpUtils.Post("https://pt.salesman.example/marketmobile/index.php?act=member_security&op=send_auth_code", map, new MyCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);

                Log.e("PWD", "##"+result);

                if (result != null) {
                    Gson gson = new Gson();
                    UpDate upDate = gson.fromJson(result, UpDate.class);

                    // Only codes 1101 and 1103 show the server's message; any other code gives no
                    // feedback.
                    if (upDate.code == 1101) {
                        ToastUtil.showToast(mContext, upDate.message);
                    } else if (upDate.code == 1103) {
                        ToastUtil.showToast(mContext, upDate.message);
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Errors are passed only to the base callback, so the user sees no message.
                super.onError(ex, isOnCallback);
            }
        });
    }

}
