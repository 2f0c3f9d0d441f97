/*
 * Exercises the mine tab: account details, the hotline and about screens, feedback, the password
 * change with its verification code, the update check with its download and signature check, and
 * logout. mine logs in, selects the tab and waits for the operator view. latestAlert waits until
 * the newest dialog is showing before returning it. Tests that publish version 1.1 withdraw it in
 * a finally block, so a failing assertion still leaves only the current version published. The
 * password test sets the password back once the new one has logged in.
 */
package cn.renvebex.salesman.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.renvebex.salesman.AppTest;
import cn.renvebex.salesman.MainActivity;
import cn.renvebex.salesman.R;
import cn.renvebex.salesman.activity.home.AboutSHBActivity;
import cn.renvebex.salesman.activity.home.FeedBackActivity;
import cn.renvebex.salesman.activity.login.LoginActivity;
import cn.renvebex.salesman.activity.login.UpDatePasswordActivity;
import cn.renvebex.salesman.utils.PrefUtils;
import cn.renvebex.salesman.utils.SendAvalidateCode;

import java.io.File;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MineTest extends AppTest {

    private MainActivity mine() {
        MainActivity main = login();
        ((RadioGroup) main.findViewById(R.id.radio_group)).check(R.id.rb_mine);
        // The wait returns only once the operator view can be found in the activity.
        waitFor(() -> main.findViewById(R.id.operator) != null);
        return main;
    }

    private static AlertDialog latestAlert() {
        // Both checks are needed: a dialog dismissed earlier would still be the latest one, but it
        // is not showing.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void accountVersionHotlineAndAbout() {
        MainActivity main = mine();
        View root = main.getWindow().getDecorView();
        assertEquals("操作员：王建国", text(root, R.id.operator));
        assertEquals("13800138000", text(root, R.id.operator_tel));
        assertEquals("版本v1.0", text(root, R.id.tv_update_version));
        click(root, R.id.service_hotline);
        Intent dial = next(main, null);
        // ACTION_DIAL only fills in the dialer; it does not place the call.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals(Uri.parse("tel:400-0000-000"), dial.getData());
        click(root, R.id.shb_about);
        AboutSHBActivity about = start(AboutSHBActivity.class, next(main, AboutSHBActivity.class));
        click(about.getWindow().getDecorView(), R.id.iv_back);
        // The back arrow finishes the about screen.
        assertTrue(about.isFinishing());
    }

    @Test
    public void feedbackIsSentCancelledOrStoppedWithoutNetwork() {
        MainActivity main = mine();
        click(main.getWindow().getDecorView(), R.id.back_about);
        Intent intent = next(main, FeedBackActivity.class);
        FeedBackActivity feedback = start(FeedBackActivity.class, intent);
        type(feedback, R.id.edit_con, "希望增加导航");
        // A non-empty message is sent: the success toast appears, the screen finishes, and the
        // server records the text.
        click(feedback.getWindow().getDecorView(), R.id.feedback_btn);
        waitForToast("反馈成功，感谢您的意见");
        assertTrue(feedback.isFinishing());
        assertTrue(server.feedbacks.contains("希望增加导航"));

        FeedBackActivity empty = start(FeedBackActivity.class, intent);
        // An empty message gets the failure toast, and cancel then finishes the screen.
        click(empty.getWindow().getDecorView(), R.id.feedback_btn);
        waitForToast("反馈失败！");
        click(empty.getWindow().getDecorView(), R.id.feedback_calcel);
        assertTrue(empty.isFinishing());

        // With no active network info the app sees no network. The toast is read at once, with no
        // wait, so it must be shown within the click itself.
        shadowOf((ConnectivityManager) app.getSystemService(android.content.Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        FeedBackActivity offline = start(FeedBackActivity.class, intent);
        type(offline, R.id.edit_con, "离线");
        click(offline.getWindow().getDecorView(), R.id.feedback_btn);
        assertEquals("网络不可用，请检查网络！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void passwordChangeNeedsTheCodeAndTheOldPasswordThenHoldsForTheNextLogin() throws Exception {
        MainActivity main = mine();
        click(main.getWindow().getDecorView(), R.id.update_password);
        UpDatePasswordActivity change = start(UpDatePasswordActivity.class, next(main, UpDatePasswordActivity.class));
        View root = change.getWindow().getDecorView();
        click(root, R.id.send_verification_code);
        waitForToast("验证码已发送");
        // Once the code is sent, the button text switches to a resend countdown.
        waitFor(() -> text(root, R.id.send_verification_code).startsWith("重新发送("));
        // The code the server issued is read back from it.
        String code = server.authCode;

        type(change, R.id.et_old_pwd, "wrong1");
        type(change, R.id.et_new_pwd, "newpass1");
        type(change, R.id.et_confirm_pwd, "newpass1");
        type(change, R.id.et_verification_code, code);
        click(root, R.id.btn_update);
        // Even with the right code, a wrong old password is rejected.
        waitForToast("原密码错误");
        type(change, R.id.et_old_pwd, "abc123");
        // Any code other than the issued one works here: using 111111 when the issued code is
        // 000000, and 000000 otherwise, keeps it wrong in every case.
        type(change, R.id.et_verification_code, "000000".equals(code) ? "111111" : "000000");
        click(root, R.id.btn_update);
        waitForToast("验证码错误");
        type(change, R.id.et_verification_code, code);
        // The change succeeds and the screen closes only when the old password and the issued code
        // are both right.
        click(root, R.id.btn_update);
        waitForToast("密码修改成功");
        assertTrue(change.isFinishing());

        // the next start logs in by itself with the new password
        LoginActivity login = start(LoginActivity.class, null);
        next(login, MainActivity.class);
        // Typed in by hand afterwards, the old password is refused and the new one logs in.
        type(login, R.id.username, "13800138000");
        type(login, R.id.password, "abc123");
        click(login.getWindow().getDecorView(), R.id.btn_login);
        waitForToast("密码错误");
        type(login, R.id.password, "newpass1");
        click(login.getWindow().getDecorView(), R.id.btn_login);
        next(login, MainActivity.class);
        // Puts the server's password back to abc123 for later tests.
        server.resetPassword("abc123");
        // the countdown stops within its second once its screen has closed
        java.lang.reflect.Field thread = SendAvalidateCode.class.getDeclaredField("thread");
        thread.setAccessible(true);
        ((Thread) thread.get(null)).join(5000);
        assertFalse(((Thread) thread.get(null)).isAlive());
        // Draining the main looper runs whatever the countdown left queued on it.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void eachPasswordCheckIsNamedBeforeSubmitting() {
        login();
        UpDatePasswordActivity change = start(UpDatePasswordActivity.class, null);
        View root = change.getWindow().getDecorView();
        // Each step clicks submit, expects the toast for the first check not yet met, then fills
        // just that field so the next click fails on the next check. The order shows the checks
        // run: old password, new password present, new password 6 to 20 characters, confirm
        // present, confirm equal, then code. For example, 12345 has 5 characters, so the length
        // check fires; 1234567 in confirm differs from 123456, so the match check fires.
        String[][] steps = {{"旧密码不能为空！", "et_old_pwd", "abc123"}, {"新密码不能为空！", "et_new_pwd", "12345"},
                {"请输入6-20个字符！", "et_new_pwd", "123456"}, {"输入的密码不能为空！", "et_confirm_pwd", "1234567"},
                {"确认密码和新密码不一致！", "et_confirm_pwd", "123456"}, {"验证码不能为空！", "et_verification_code", "1"}};
        for (String[] step : steps) {
            click(root, R.id.btn_update);
            assertEquals(step[0], ShadowToast.getTextOfLatestToast());
            // The field name is turned into its view id at run time with getIdentifier.
            type(change, change.getResources().getIdentifier(step[1], "id", change.getPackageName()), step[2]);
        }
    }

    @Test
    public void updateCheckSaysLatestOrOffersTheNewerVersion() {
        MainActivity main = mine();
        click(main.getWindow().getDecorView(), R.id.update_about);
        AlertDialog latest = latestAlert();
        // With no newer release on the server, the dialog only reports that the version is
        // current.
        assertEquals("当前为最新版本", shadowOf(latest).getTitle().toString());
        latest.dismiss();

        // Once 1.1 is published with notes, the check offers the update and shows the notes as the
        // message.
        server.release("1.1", "修复拜访定位");
        try {
            click(main.getWindow().getDecorView(), R.id.update_about);
            AlertDialog offer = latestAlert();
            assertEquals("检测到有新版本", shadowOf(offer).getTitle().toString());
            assertEquals("修复拜访定位", shadowOf(offer).getMessage().toString());
        } finally {
            server.withdraw("1.1");
        }
    }

    /** Downloads version 1.1 from the stand-in and returns the main screen after the download. */
    private MainActivity download(Signature archiveSignature) {
        MainActivity main = mine();
        server.release("1.1", "修复拜访定位");
        try {
            // Mounted storage lets the download write to the external storage root.
            ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
            File apk = new File(Environment.getExternalStorageDirectory(), "yewuyuanban.apk");
            // the phone knows what the archive holds and what the installed app is signed with
            PackageInfo archive = new PackageInfo();
            archive.packageName = app.getPackageName();
            archive.signatures = new Signature[]{archiveSignature};
            // The archive info is registered at the path the download writes to, so a signature
            // lookup on that file returns archiveSignature, which is then compared with the 0a0b0c
            // given to the installed app.
            shadowOf(app.getPackageManager()).setPackageArchiveInfo(apk.getAbsolutePath(), archive);
            shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                    new Signature[]{new Signature("0a0b0c")};
            click(main.getWindow().getDecorView(), R.id.update_about);
            // Confirming the offer starts the download. Any toast that starts with the download
            // prefix ends the wait, whether success or failure.
            latestAlert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            waitFor(() -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().startsWith("下载"));
            // In both signature cases the file must have been written.
            assertTrue(apk.length() > 0);
            return main;
        } finally {
            server.withdraw("1.1");
        }
    }

    @Test
    public void downloadedUpdateWithTheAppsSignatureIsInstalled() {
        MainActivity main = download(new Signature("0a0b0c"));
        // Matching signatures give the success toast and a view intent for the package archive
        // type.
        assertEquals("下载成功", ShadowToast.getTextOfLatestToast());
        Intent install = next(main, null);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    @Test
    public void downloadedUpdateWithAnotherSignatureIsRefused() {
        MainActivity main = download(new Signature("0d0e0f"));
        waitForToast("下载失败");
        // With a different signature, no activity is started.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void updateWithoutStorageAsksForTheCard() {
        MainActivity main = mine();
        server.release("1.1", "修复拜访定位");
        try {
            // With unmounted storage, confirming gets a toast asking for the card.
            ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
            click(main.getWindow().getDecorView(), R.id.update_about);
            latestAlert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            waitForToast("请检查sd卡是否已挂载！");
        } finally {
            server.withdraw("1.1");
        }
    }

    @Test
    public void logoutConfirmedClearsTheSavedLoginAndReturnsToLogin() {
        MainActivity main = mine();
        String key = PrefUtils.getString(app, "key", null);
        click(main.getWindow().getDecorView(), R.id.btn_out);
        AlertDialog confirm = latestAlert();
        assertEquals("确认退出？", shadowOf(confirm).getTitle().toString());
        // The positive button logs out. It clears the saved username and password, opens login and
        // finishes the main screen.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitForToast("退出成功");
        assertNull(PrefUtils.getString(app, "username", null));
        assertNull(PrefUtils.getString(app, "password", null));
        next(main, LoginActivity.class);
        assertTrue(main.isFinishing());
        // A key was saved before logout, so the logout started from a logged-in state.
        assertTrue(key != null);
    }
}
