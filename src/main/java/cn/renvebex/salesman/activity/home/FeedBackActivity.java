/*
 * Collects a free-text feedback message and posts it to the server along with the stored login
 * key. onCreate reads the key and the network state, opens the soft keyboard shortly after start,
 * and wires the two buttons. The send button rechecks the network, then postserver sends the text
 * and parses the JSON reply. A reply code of 1101 shows the server's message and closes the
 * screen, and any other code shows a failure toast.
 */
package cn.renvebex.salesman.activity.home;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import cn.renvebex.salesman.R;
import cn.renvebex.salesman.bean.updatepwd.UpDate;
import cn.renvebex.salesman.global.Options;
import cn.renvebex.salesman.inteface.MyCallBack;
import cn.renvebex.salesman.utils.HttpUtils;
import cn.renvebex.salesman.utils.PrefUtils;
import cn.renvebex.salesman.utils.ToastUtil;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class FeedBackActivity extends Activity implements View.OnClickListener {
    @ViewInject(R.id.feedback_calcel)
    private TextView feedback_calcel;
    @ViewInject(R.id.feedback_btn)
    private TextView feedback_btn;
    @ViewInject(R.id.edit_con)
    private EditText edit_con;
    /**
     * Login key read once from preferences in onCreate; it is null when none is stored and is sent
     * as is.
     */
    private String key;
    private String feedback;
    private boolean netIsOk;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_back);
        x.view().inject(this);
        key = PrefUtils.getString(FeedBackActivity.this, "key", null);
        netIsOk = Options.networkStatusOK(FeedBackActivity.this);
        // The one-shot Timer fires once after 100 ms and cancels itself inside run, so its thread
        // does not linger. toggleSoftInput flips the keyboard state, so a hidden keyboard is
        // shown.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            public void run() {
                timer.cancel();
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }, 100);
        initView();
    }

    private void initView() {
        feedback_calcel.setOnClickListener(this);
        feedback_btn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.feedback_calcel:
                finish();
                break;
            case R.id.feedback_btn:
                feedback = edit_con.getText().toString();
                // Rechecked on each tap because the value read in onCreate may be stale. Without a
                // connection no request is sent, and a toast asks the user to check the network.
                netIsOk = Options.networkStatusOK(FeedBackActivity.this);
                if (netIsOk) {
                    postserver();
                } else {
                    ToastUtil.showToast(FeedBackActivity.this, "网络不可用，请检查网络！");
                }
                break;

        }
    }

    private void postserver() {
        Map<String, Object> map = new HashMap<>();
        map.put("key", key);
        map.put("feedback", feedback);
        HttpUtils.Post("https://pt.salesapp.example/marketmobile/index.php?act=member_feedback&op=feedback_add", map, new MyCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                Log.e("CODE", "##" + result);
                // A null body is ignored, which leaves the screen open with no toast.
                if (result != null) {
                    Gson gson = new Gson();
                    UpDate feed = gson.fromJson(result, UpDate.class);
                    String msg = feed.message;

                    // Only code 1101 counts as success, and the server's own message is shown
                    // before finishing.
                    if (feed.code == 1101) {
                        ToastUtil.showToast(FeedBackActivity.this, msg);
                        finish();
                    } else {
                        ToastUtil.showToast(FeedBackActivity.this, "反馈失败！");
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
