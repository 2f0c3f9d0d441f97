/*
 * Robolectric tests of login. A good login keeps the key and user name in PrefUtils and opens the
 * five-page main screen. A refused one shows the server's message, keeps the login screen open and
 * stores no key. Saved credentials sign in as soon as the login screen starts. The last test
 * checks that the top-choice screen closes on either of its two choices.
 */
package cn.renvebex.salesman.activity.login;

import android.support.v4.view.ViewPager;
import android.widget.RadioGroup;

import cn.renvebex.salesman.AppTest;
import cn.renvebex.salesman.MainActivity;
import cn.renvebex.salesman.R;
import cn.renvebex.salesman.activity.home.TopChoiceActivity;
import cn.renvebex.salesman.utils.PrefUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginTest extends AppTest {

    @Test
    public void goodLoginOpensMainWithFiveTabsAndKeepsKey() {
        MainActivity main = login();
        assertNotNull(PrefUtils.getString(app, "key", null));
        assertEquals("13800138000", PrefUtils.getString(app, "username", null));
        ViewPager pager = main.findViewById(R.id.vp_content);
        assertEquals(5, pager.getAdapter().getCount());
        ((RadioGroup) main.findViewById(R.id.radio_group)).check(R.id.rb_mine);
        // The mine tab is the last of the five pages, index 4.
        assertEquals(4, pager.getCurrentItem());
    }

    @Test
    public void wrongPasswordShowsServerMessageAndStays() {
        LoginActivity login = start(LoginActivity.class, null);
        type(login, R.id.username, "13800138000");
        type(login, R.id.password, "wrong");
        click(login.getWindow().getDecorView(), R.id.btn_login);
        waitForToast("密码错误");
        assertFalse(login.isFinishing());
        // No activity was started, so a refused login never reaches the main screen.
        assertNull(shadowOf(login).getNextStartedActivity());
        assertNull(PrefUtils.getString(app, "key", null));
    }

    @Test
    public void emptyPasswordIsCaughtByServerCode() {
        LoginActivity login = start(LoginActivity.class, null);
        type(login, R.id.username, "13800138000");
        click(login.getWindow().getDecorView(), R.id.btn_login);
        // The empty password is still sent, and the toast shows the message from the server's
        // reply.
        waitForToast("用户名和密码不能为空");
        assertFalse(login.isFinishing());
    }

    @Test
    public void savedNameAndPasswordSignInAgainAtStart() {
        PrefUtils.putString(app, "username", "13800138000");
        PrefUtils.putString(app, "password", "abc123");
        LoginActivity login = start(LoginActivity.class, null);
        // The saved user name is put back into the field before the automatic login goes through.
        assertEquals("13800138000", ((android.widget.EditText) login.findViewById(R.id.username)).getText().toString());
        next(login, MainActivity.class);
        assertTrue(login.isFinishing());
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void topChoiceClosesOnEitherChoice() {
        // Each choice is tried on its own freshly started screen.
        for (int id : new int[]{R.id.pop_customer, R.id.pop_way}) {
            TopChoiceActivity choice = start(TopChoiceActivity.class, null);
            click(choice.getWindow().getDecorView(), id);
            assertTrue(choice.isFinishing());
        }
    }
}
