/*
 * Builds the salesperson's profile tab: it shows the operator name, phone and app version, then
 * routes taps on its rows to dialing, feedback, the about screen, a password change, logout or an
 * update check. Logout and the update check both post to the server, parse the JSON reply with
 * Gson, and treat only a reply code of 1101 as success. An update runs as a chain: a prompt
 * dialog, a download to external storage with a progress dialog, a package name and signature
 * check, and then the system installer. The inherited mContext, mKey, mTrueName and mVersionName
 * fields feed the labels and requests.
 */
package cn.renvebex.salesman.fragment;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.renvebex.salesman.R;
import cn.renvebex.salesman.activity.home.AboutSHBActivity;
import cn.renvebex.salesman.activity.home.FeedBackActivity;
import cn.renvebex.salesman.activity.login.LoginActivity;
import cn.renvebex.salesman.activity.login.UpDatePasswordActivity;
import cn.renvebex.salesman.bean.login.LoginData;
import cn.renvebex.salesman.bean.version.UpdateVersion;
import cn.renvebex.salesman.inteface.MyCallBack;
import cn.renvebex.salesman.inteface.MyProgressCallBack;
import cn.renvebex.salesman.utils.HttpUtils;
import cn.renvebex.salesman.utils.PrefUtils;
import cn.renvebex.salesman.utils.ToastUtil;

import com.google.gson.Gson;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 我的
 */
public class MineFragment extends BaseFragment implements View.OnClickListener {
    @ViewInject(R.id.store_head)
    private ImageView store_head;
    @ViewInject(R.id.operator)
    private TextView operator;
    @ViewInject(R.id.operator_tel)
    private TextView operator_tel;
    @ViewInject(R.id.service_hotline)
    private RelativeLayout service_hotline;
    @ViewInject(R.id.report)
    private LinearLayout report;
    @ViewInject(R.id.message_to)
    private LinearLayout message_to;
    @ViewInject(R.id.back_about)
    private RelativeLayout back_about;
    @ViewInject(R.id.update_about)
    private RelativeLayout update_about;
    @ViewInject(R.id.shb_about)
    private RelativeLayout shb_about;
    @ViewInject(R.id.tv_update_version)
    private TextView tv_update_version;
    @ViewInject(R.id.btn_out)
    private RelativeLayout btn_out;
    @ViewInject(R.id.update_password)
    private RelativeLayout update_password;
    /**
     * Read once from preferences in initView and shown in initData. It is null when nothing was
     * saved under "username".
     */
    private String username;
    /**
     * A new dialog is created for each download in downLoadApk. That download's callbacks share it
     * to show, update and dismiss the progress.
     */
    private ProgressDialog pd;

    @Override
    protected View initView() {
        View view = View.inflate(mContext, R.layout.fragment_mine, null);
        // Fills every @ViewInject field from this layout. The fields are null until this runs, so
        // initData must only be called after initView.
        x.view().inject(this, view);
        //获取用户名
        username = PrefUtils.getString(mContext, "username", null);
        return view;
    }

    @Override
    protected void initData() {
        // mTrueName and mVersionName are not declared here, so they come from BaseFragment and
        // must already be set when initData runs.
        operator.setText("操作员：" + mTrueName);
        operator_tel.setText(username);
        tv_update_version.setText("版本v" + mVersionName);

        report.setOnClickListener(this);
        service_hotline.setOnClickListener(this);
        message_to.setOnClickListener(this);
        back_about.setOnClickListener(this);
        update_about.setOnClickListener(this);
        shb_about.setOnClickListener(this);
        update_password.setOnClickListener(this);
        btn_out.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the ids listed below have an action. Other views that share this listener leave the
        // switch without doing anything.
        switch (v.getId()) {
            case R.id.service_hotline:
                //调用拨号界面
                Intent intentPhone = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:400-0000-000"));
                // This flag lets the dial screen start even when mContext is not an Activity.
                intentPhone.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intentPhone);
                break;
            case R.id.back_about:
                //调用反馈界面
                Intent backIntent = new Intent(mContext, FeedBackActivity.class);
                mContext.startActivity(backIntent);
                break;
            case R.id.update_about:
                //检测版本更新
                updateVersion();
                break;
            case R.id.shb_about:
                //调用简介界面
                Intent aboutIntent = new Intent(mContext, AboutSHBActivity.class);
                mContext.startActivity(aboutIntent);
                break;
            case R.id.update_password:
                //修改密码
                Intent intent = new Intent(mContext, UpDatePasswordActivity.class);
                // The password screen receives the session key as the "key" extra. It presumably
                // needs it to send its own request.
                intent.putExtra("key",mKey);
                mContext.startActivity(intent);
                break;
            case R.id.btn_out:
                //注销
                logout();
                break;
        }
    }


    //注销
    private void logout() {
        //注销确认框
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("确认退出？");
        // The logout request is only sent after the user confirms. The "取消" button below just
        // closes the dialog.
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Map<String, Object> logoutMap = new HashMap<>();
                logoutMap.put("key", mKey);
                HttpUtils.Post("https://pt.salesapp.example/marketmobile/index.php?act=logout",
                        logoutMap, new MyCallBack<String>() {
                            @Override
                            public void onSuccess(String result) {
                                super.onSuccess(result);
                                Log.e("TAG", "*****" + result);
                                // A null reply is ignored, so no toast is shown and the user stays
                                // logged in.
                                if (result != null) {

                                    Gson gson = new Gson();
                                    LoginData loginData = gson.fromJson(result, LoginData.class);
                                    initLogoutData(loginData);
                                }
                            }

                            @Override
                            public void onError(Throwable ex, boolean isOnCallback) {
                                super.onError(ex, isOnCallback);
                            }
                        });
            }
        });
        builder.setNegativeButton("取消", null);
        builder.show();
    }

    //注销事件
    private void initLogoutData(LoginData loginData) {
        //检查返回结果
        if (1101 == loginData.code) {
            ToastUtil.showToast(getActivity(), loginData.message);
            //清空保存的数据
            PrefUtils.putString(getActivity(), "username", null);
            PrefUtils.putString(getActivity(), "password", null);
            Intent intent = new Intent(getActivity(), LoginActivity.class);
            getActivity().startActivity(intent);
            // Finishing the host activity removes it from the back stack, so Back from the login
            // screen cannot return to the logged-in UI.
            getActivity().finish();
        } else {
            ToastUtil.showToast(getActivity(), "退出失败");
        }
    }

    //检测版本更新
    private void updateVersion() {
        // No parameters are posted. The server replies with its latest version string and a
        // description.
        HttpUtils.Post("https://pt.salesapp.example/marketmobile/index.php?act=check_app&op=check_app_version",
                null, new MyCallBack<String>() {
                    @Override
                    public void onSuccess(String result) {
                        super.onSuccess(result);
                        if (result != null) {
                            Gson gson = new Gson();
                            UpdateVersion updateVersion = gson.fromJson(result, UpdateVersion.class);
                            if (1101 == updateVersion.code) {
                                //获取到当前最新的版本号
                                String version = updateVersion.version;
                                //更新描述
                                String description = updateVersion.description;
                                // The versions are compared as plain strings for inequality, not
                                // by order. For example, a local "1.2" against a server "1.3" or
                                // "1.1" both open the update dialog, and only an exact match shows
                                // the up-to-date prompt.
                                if (!mVersionName.equals(version)) {//检测到有新版本
                                    showUpdateDialog(description, version);
                                } else {//当前为最新版本
                                    showPromptDialog();
                                }
                            } else {
                                ToastUtil.showToast(mContext, "请求数据出错，请联系管理员！");
                            }
                        }
                    }
                });
    }

    //更新弹框
    private void showUpdateDialog(String description, final String version) {
        //弹框提醒
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("检测到有新版本");
        // The server's description text becomes the dialog body.
        builder.setMessage(description);
        builder.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                //下载apk
                downLoadApk(version);
            }
        });
        // The negative button, labelled "确认", only closes the dialog, and nothing is downloaded.
        builder.setNegativeButton("确认", null);
        builder.show();
    }

    private void downLoadApk(String version) {
        // Downloading needs mounted external storage. Otherwise only the sd-card toast is shown.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            pd = new ProgressDialog(getActivity());
            // The local file name is fixed, so it does not depend on the version being fetched.
            String filePath = Environment.getExternalStorageDirectory() + "/yewuyuanban.apk";
            // The version string is appended to the fixed download prefix just before ".apk". For
            // example, version "2.0" gives a name ending in "salesman2.0.apk".
            HttpUtils.DownLoadFile("https://pt.salesapp.example/marketmobile/apk/cn.renvebex.salesman" + version + ".apk", filePath,
                    new MyProgressCallBack<File>() {
                        @Override
                        public void onLoading(long total, long current, boolean isDownloading) {
                            super.onLoading(total, current, isDownloading);
                            //显示进度
                            pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                            pd.setTitle("正在下载...");
                            pd.show();
                            // Byte counts are cast from long to int. Sizes above Integer.MAX_VALUE
                            // would wrap around.
                            pd.setMax((int) total);
                            pd.setProgress((int) current);

                        }

                        @Override
                        public void onSuccess(File file) {
                            super.onSuccess(file);
                            ToastUtil.showToast(mContext, "下载成功");
                            // If no progress callback came first, the dialog was never shown.
                            // Dismissing it then simply does nothing.
                            pd.dismiss();
                            //安装apk
                            installApk(file);
                        }

                        @Override
                        public void onError(Throwable ex, boolean isOnCallback) {
                            super.onError(ex, isOnCallback);
                            pd.dismiss();
                            ToastUtil.showToast(mContext, "下载失败");
                        }
                    });

        } else {
            ToastUtil.showToast(mContext, "请检查sd卡是否已挂载！");
        }
    }

    private void installApk(File file) {
        // A package that fails the check is not installed. The user sees the same "下载失败" toast as
        // for a failed download.
        if (!hasSameSignature(file)) {
            ToastUtil.showToast(mContext, "下载失败");
            return;
        }
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        // The MIME type for Android packages makes the system package installer handle this view
        // intent.
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        startActivity(intent);
    }

    //校验安装包与当前应用的包名和签名一致
    private boolean hasSameSignature(File file) {
        try {
            PackageManager pm = mContext.getPackageManager();
            // getPackageArchiveInfo returns null for a file it cannot parse as a package. The
            // check below then returns false.
            PackageInfo archive = pm.getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_SIGNATURES);
            PackageInfo installed = pm.getPackageInfo(mContext.getPackageName(), PackageManager.GET_SIGNATURES);
            // The check passes only when all of these hold: the archive has at least one
            // signature, the installed app's signatures are present, the package names match, and
            // both signature arrays are equal element by element in the same order.
            return archive != null && archive.signatures != null && archive.signatures.length > 0
                    && installed.signatures != null
                    && installed.packageName.equals(archive.packageName)
                    && Arrays.equals(archive.signatures, installed.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            // Thrown by getPackageInfo if this app's own package cannot be found. The download is
            // then treated as not matching.
            return false;
        }
    }

    //当前为最新版本
    private void showPromptDialog() {
        //弹框提醒
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("当前为最新版本");
        // Shows the inherited mVersionName so the user can see which version is current.
        builder.setMessage("版本号v" + mVersionName);
        builder.setPositiveButton("确认", null);
        builder.show();
    }
}
