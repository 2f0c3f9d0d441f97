/*
 * Lets a signed-in user change the password using the old password, a new one typed twice and a
 * verification code. onCreate reads the session key saved by LoginActivity. The code button asks
 * SendAvalidateCode for a code with that key. The submit button runs isAvailable, which copies the
 * four inputs into fields, before submitDatas posts those same fields. On success the new password
 * replaces the saved one and the screen closes.
 */
package cn.renvebex.salesman.activity.login;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.renvebex.salesman.R;
import cn.renvebex.salesman.bean.updatepwd.UpDate;
import cn.renvebex.salesman.inteface.MyCallBack;
import cn.renvebex.salesman.utils.HttpUtils;
import cn.renvebex.salesman.utils.PrefUtils;
import cn.renvebex.salesman.utils.SendAvalidateCode;
import cn.renvebex.salesman.utils.ToastUtil;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class UpDatePasswordActivity extends Activity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_password);
        x.view().inject(this);
        tv_title.setText("修改密码");
        // Null when no login has stored a key; it is sent as is with both requests.
        key = PrefUtils.getString(this, "key", null);
        initData();
    }

    private void initData() {
        // 返回
        iv_back.setOnClickListener(this);
        // 发送验证码
        send_verification_code.setOnClickListener(this);
        // 提交数据
        btn_update.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.send_verification_code:
                // The code view itself is passed first, then the code is requested with the
                // session key.
                SendAvalidateCode.changeGetCode(UpDatePasswordActivity.this, send_verification_code);
                // 获取验证码
                SendAvalidateCode.getValidateCode(this, key);
                break;
            case R.id.btn_update:
                // isAvailable must run first: it fills oldPwd, newPwd, confirmPwd and
                // verificationCode, which submitDatas sends.
                if (isAvailable()) {
                    submitDatas();
                }
                break;
            case R.id.iv_back:
                finish();
                break;
        }
    }

    @ViewInject(R.id.iv_back)
    private ImageView iv_back;
    @ViewInject(R.id.tv_title)
    private TextView tv_title;
    @ViewInject(R.id.et_old_pwd)
    private EditText et_old_pwd;
    @ViewInject(R.id.et_new_pwd)
    private EditText et_new_pwd;
    @ViewInject(R.id.et_confirm_pwd)
    private EditText et_confirm_pwd;
    @ViewInject(R.id.send_verification_code)
    private TextView send_verification_code;
    @ViewInject(R.id.et_verification_code)
    private EditText et_verification_code;
    @ViewInject(R.id.btn_update)
    private Button btn_update;
    private String key;
    private String oldPwd;
    private String newPwd;
    private String confirmPwd;
    private String verificationCode;

    /**
     * Checks run in order and stop at the first failure, which is shown as a toast; e.g. a new
     * password "abc12" is 5 characters, fails the 6 to 20 range, and false is returned without
     * looking at the confirmation or the code.
     */
    private boolean isAvailable() {
        boolean isValid = false;
        oldPwd = et_old_pwd.getText().toString();
        newPwd = et_new_pwd.getText().toString();
        confirmPwd = et_confirm_pwd.getText().toString();
        verificationCode = et_verification_code.getText().toString();
        if (TextUtils.isEmpty(oldPwd)) {
            ToastUtil.showToast(UpDatePasswordActivity.this, "旧密码不能为空！");
        } else if (TextUtils.isEmpty(newPwd)) {
            ToastUtil.showToast(UpDatePasswordActivity.this, "新密码不能为空！");
        } else if (!(newPwd.length() >= 6 && newPwd.length() <= 20)) {
            ToastUtil.showToast(UpDatePasswordActivity.this, "请输入6-20个字符！");
        } else if (TextUtils.isEmpty(confirmPwd)) {
            ToastUtil.showToast(UpDatePasswordActivity.this, "输入的密码不能为空！");
        } else if (!(newPwd.length() >= 6 && newPwd.length() <= 20)) {
            ToastUtil.showToast(UpDatePasswordActivity.this, "请输入6-20个字符！");
        } else if (!TextUtils.equals(newPwd, confirmPwd)) {
            ToastUtil.showToast(UpDatePasswordActivity.this, "确认密码和新密码不一致！");
        } else if (TextUtils.isEmpty(verificationCode)) {
            ToastUtil.showToast(UpDatePasswordActivity.this, "验证码不能为空！");
        } else {
            isValid = true;
        }

        return isValid;
    }

    private void submitDatas() {
        // Built fresh on each submit; both the new password and its confirmation are sent, as
        // password and password2.
        Map<String, Object> updateMap = new HashMap<>();
        updateMap.put("key", key);
        updateMap.put("auth_code", verificationCode);
        updateMap.put("type", "modify_pwd");
        updateMap.put("old_password", oldPwd);
        updateMap.put("password", newPwd);
        updateMap.put("password2", confirmPwd);
        HttpUtils.Post("https://api.example/marketmobile/index.php?act=member_security&op=modify_pwd", updateMap, new MyCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                if (result != null) {
                    Gson gson = new Gson();
                    UpDate upDate = gson.fromJson(result, UpDate.class);
                    // On 1101 the saved password is replaced so the next auto login in
                    // LoginActivity uses the new one; 1202 and 1203 show the server's message and
                    // keep the screen open, and other codes are ignored.
                    if (upDate.code == 1101) {
                        PrefUtils.putString(UpDatePasswordActivity.this, "password", newPwd);
                        ToastUtil.showToast(UpDatePasswordActivity.this, upDate.message);
                        finish();
                    } else if (upDate.code == 1202) {
                        ToastUtil.showToast(UpDatePasswordActivity.this, upDate.message);
                    } else if (upDate.code == 1203) {
                        ToastUtil.showToast(UpDatePasswordActivity.this, upDate.message);
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Failures go only to the base callback; the screen stays open.
                super.onError(ex, isOnCallback);
            }
        });
    }
}
