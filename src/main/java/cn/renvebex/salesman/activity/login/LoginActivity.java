/*
 * Signs a salesman in against the login endpoint, either automatically with a username and
 * password saved in preferences or from the form when the login button is tapped. onCreate injects
 * the views and reads the device id and model. If both saved values exist it starts autoLogin,
 * then wires the click handlers. Both paths post the same fields and parse the reply into
 * LoginData. On code 1101 they store the returned key, hand the key and real name to BaseFragment,
 * open MainActivity and close this screen.
 */
package cn.renvebex.salesman.activity.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import cn.renvebex.salesman.MainActivity;
import cn.renvebex.salesman.R;
import cn.renvebex.salesman.bean.login.LoginData;
import cn.renvebex.salesman.fragment.BaseFragment;
import cn.renvebex.salesman.inteface.MyCallBack;
import cn.renvebex.salesman.utils.HttpUtils;
import cn.renvebex.salesman.utils.PrefUtils;
import cn.renvebex.salesman.utils.ToastUtil;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * ***************************************************************************
 * Description 登录
 * ***************************************************************************
 */
public class LoginActivity extends Activity implements View.OnClickListener {

    /**
     * Credentials read from preferences in onCreate; both must be non-null for autoLogin to run.
     */
    private String savedUserName;
    private String savedPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Fills the @ViewInject fields; it must run before autoLogin or initData touch any view,
        // which would otherwise still be null.
        x.view().inject(this);

        //手机唯一标识ID
        TelephonyManager tm = (TelephonyManager) this
                .getSystemService(Context.TELEPHONY_SERVICE);
        // Read once here and sent as uuid with every login request from this screen.
        uuid = tm.getDeviceId();
        //手机型号
        manufacturer = Build.MODEL;

        //获取保存的用户名和密码
        savedUserName = PrefUtils.getString(this, "username", null);
        // The "password" entry is written by a successful manual login and also by
        // UpDatePasswordActivity after a password change.
        savedPassword = PrefUtils.getString(this, "password", null);

        //若找到保存的用户名和密码 则自动实现登录
        if (savedUserName != null && savedPassword != null) {
            // The request is asynchronous, so initData still runs and the form stays usable while
            // the reply is pending.
            autoLogin();
        }
        initData();
    }

    /**
     * Puts the saved values into the form so the user sees them, then posts them; unlike login()
     * it does not rewrite username and password on success, only the key.
     */
    private void autoLogin() {
        username.setText(savedUserName);
        password.setText(savedPassword);
        ToastUtil.showToast(LoginActivity.this, "正在自动登录中...");
        autoLoginMap.put("username", savedUserName);
        autoLoginMap.put("password", savedPassword);
        autoLoginMap.put("client", "android");
        autoLoginMap.put("manufacturer", manufacturer);
        autoLoginMap.put("uuid", uuid);
        autoLoginMap.put("registrationId", "1111");
        HttpUtils.Post("https://api.example/marketmobile/index.php?act=login", autoLoginMap, new MyCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                if (result != null) {
                    Gson gson = new Gson();
                    LoginData loginData = gson.fromJson(result, LoginData.class);
                    // 1101 is handled as success; 1201, 1202 and 1203 show the server's message,
                    // and any other code is ignored.
                    if (1101 == loginData.code) {
                        ToastUtil.showToast(LoginActivity.this, "登录成功");
                        // The key stored here is what UpDatePasswordActivity later reads and sends
                        // with its requests.
                        PrefUtils.putString(LoginActivity.this, "key", loginData.key);
                        initLoginData(loginData);


                        Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                        startActivity(intent);
                        // Finishing removes the login screen from the back stack, so Back from
                        // MainActivity does not return here.
                        finish();
                    } else if (1201 == loginData.code) {
                        ToastUtil.showToast(LoginActivity.this, loginData.message);
                    } else if (1202 == loginData.code) {
                        ToastUtil.showToast(LoginActivity.this, loginData.message);
                    } else if (1203 == loginData.code) {
                        ToastUtil.showToast(LoginActivity.this, loginData.message);
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Errors only go to the base callback; no toast is shown here.
                super.onError(ex, isOnCallback);
            }
        });
    }

    private void initData() {
        // 关闭按钮
        iv_login_close.setOnClickListener(this);
        // 显示密码
        iv_eyes.setOnClickListener(this);
        // 登录
        btn_login.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_login_close:
                // Only the username is cleared; the password field keeps its text.
                username.getText().clear();
                break;
            case R.id.iv_eyes:
                // isShowPwd starts false, matching the hidden password input; each tap flips the
                // input type, the eye icon and the flag together so they stay in step.
                if (isShowPwd) {
                    password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    iv_eyes.setImageResource(R.drawable.login_eyes_closed);
                    isShowPwd = false;
                } else {
                    password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    iv_eyes.setImageResource(R.drawable.login_eye);
                    isShowPwd = true;
                }
                break;
            case R.id.btn_login:
                login();
                break;
        }
    }

    @ViewInject(R.id.iv_login_close)
    private ImageView iv_login_close;
    @ViewInject(R.id.username)
    private EditText username;
    @ViewInject(R.id.iv_eyes)
    private ImageView iv_eyes;
    @ViewInject(R.id.password)
    private EditText password;
    @ViewInject(R.id.btn_login)
    private Button btn_login;
    /**
     * True while the password is shown as plain text.
     */
    private boolean isShowPwd = false;
    private String mUserName;
    private String mPassWord;
    private String uuid;
    private String manufacturer;
    /**
     * Each map is reused across requests; put replaces the previous values under the same keys, so
     * a retry sends the current input.
     */
    private Map<String, Object> loginMap = new HashMap<>();
    private Map<String, Object> autoLoginMap = new HashMap<>();

    //登录
    private void login() {
        // Trimmed values are sent and, on success, the same trimmed values are saved for the next
        // auto login.
        mUserName = username.getText().toString().trim();
        mPassWord = password.getText().toString().trim();
        loginMap.put("username", mUserName);
        loginMap.put("password", mPassWord);
        loginMap.put("client", "android");
        loginMap.put("manufacturer", manufacturer);
        loginMap.put("uuid", uuid);
        loginMap.put("registrationId", "1111");
        HttpUtils.Post("https://api.example/marketmobile/index.php?act=login", loginMap, new MyCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                if (result != null) {
                    Gson gson = new Gson();
                    LoginData loginData = gson.fromJson(result, LoginData.class);
                    if (1101 == loginData.code) {
                        ToastUtil.showToast(LoginActivity.this, "登录成功");
                        // Saving both here is what makes the next onCreate take the autoLogin
                        // path.
                        PrefUtils.putString(LoginActivity.this, "username", mUserName);
                        PrefUtils.putString(LoginActivity.this, "password", mPassWord);
                        PrefUtils.putString(LoginActivity.this, "key", loginData.key);
                        initLoginData(loginData);

                        Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                        startActivity(intent);
                        finish();
                    } else if (1201 == loginData.code) {
                        ToastUtil.showToast(LoginActivity.this, loginData.message);
                    } else if (1202 == loginData.code) {
                        ToastUtil.showToast(LoginActivity.this, loginData.message);
                    } else if (1203 == loginData.code) {
                        ToastUtil.showToast(LoginActivity.this, loginData.message);
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
            }
        });
    }

    /**
     * Passes the session key and the member's real name from the reply to BaseFragment.
     */
    private void initLoginData(LoginData loginData) {
        BaseFragment.getKey(loginData.key, loginData.member_truename);
    }

}
