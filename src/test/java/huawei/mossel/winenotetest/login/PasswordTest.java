/*
 * Covers resetting a forgotten password with a verify code and changing the password from the
 * settings. Each screen is started from the intent the previous screen recorded. Server answers
 * are awaited with waitForToast, while local checks are read at once. Each test ends by logging
 * in, through the screen or the server directly, to show that only the new password works.
 */
package huawei.mossel.winenotetest.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import huawei.mossel.winenotetest.R;
import huawei.mossel.winenotetest.business.login.ForgetPasswordActivity;
import huawei.mossel.winenotetest.business.login.LoginInActivity;
import huawei.mossel.winenotetest.business.user.ModifyPasswordActivity;
import huawei.mossel.winenotetest.business.user.SettingActivity;

/** Reset a forgotten password with a verify code, and change the password. */
public class PasswordTest extends AccountTestBase {

    @Test
    public void resetsAForgottenPasswordThenLogsInWithIt() {
        register("13800000001", "secret1", "品酒人");
        LoginInActivity login = Robolectric.buildActivity(LoginInActivity.class).setup().get();
        tap(login, R.id.forgetPasswordTV);
        ForgetPasswordActivity reset = Robolectric.buildActivity(ForgetPasswordActivity.class,
                shadowOf(login).getNextStartedActivity()).setup().get();

        // The server refuses an unregistered number when a code is requested.
        type(reset, R.id.phoneRET, "13800000009");
        reset.findViewById(R.id.getTV).performClick();
        waitForToast("该手机号尚未注册");
        type(reset, R.id.phoneRET, "13800000001");
        reset.findViewById(R.id.getTV).performClick();
        // sentVerifyCode stays null until the code has gone out, so it is polled before use.
        waitUntil(() -> server.sentVerifyCode("13800000001") != null);
        String code = server.sentVerifyCode("13800000001");
        // The password is checked before the code.
        tap(reset, R.id.titleRightText);
        assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
        type(reset, R.id.passRET, "secret2");
        tap(reset, R.id.titleRightText);
        assertEquals("验证码不能为空", ShadowToast.getTextOfLatestToast());
        // Types a code that differs from the one sent: 111111 if the sent code is 000000,
        // otherwise 000000.
        type(reset, R.id.yzmRET, code.equals("000000") ? "111111" : "000000");
        tap(reset, R.id.titleRightText);
        waitForToast("验证码错误或已失效");
        type(reset, R.id.yzmRET, code);
        tap(reset, R.id.titleRightText);
        waitForToast("重置成功");
        assertTrue(reset.isFinishing());

        // The login screen is still alive behind the reset screen, so the test types into it
        // again.
        type(login, R.id.phoneET, "13800000001");
        type(login, R.id.passET, "secret1");
        tap(login, R.id.loginTV);
        waitForToast("手机号或密码错误");
        type(login, R.id.passET, "secret2");
        tap(login, R.id.loginTV);
        waitUntil(login::isFinishing);
        assertFalse(prefs().getString("key_token", "").isEmpty());
        assertEquals("secret2", prefs().getString("key_pass_word", ""));
    }

    @Test
    public void changesThePasswordOnceTheOldOneIsRight() {
        register("13800000001", "secret1", "品酒人");
        signIn("13800000001", "secret1");
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        tap(settings, R.id.modifyPassRL);
        ModifyPasswordActivity modify = Robolectric.buildActivity(ModifyPasswordActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup().get();

        // Each row is refused on the device and read at once. The last row must not leave the
        // wrong-old-password text, or the wait below would pass on that stale toast.
        String[][] cases = { // old, new, message
            {"secret1", "", "新密码不可为空"},
            {"secret1", "short", "请输入6~15位的密码"},
            {"short", "secret2", "原始密码错误"},
            {"", "secret2", "旧密码不可为空"},
        };
        for (String[] c : cases) {
            type(modify, R.id.oldPassET, c[0]);
            type(modify, R.id.newPassET, c[1]);
            tap(modify, R.id.titleRightText);
            assertEquals(c[2], ShadowToast.getTextOfLatestToast());
        }
        // The new password field still holds secret2 from the last row, so only the old password
        // changes here.
        type(modify, R.id.oldPassET, "secret9");
        tap(modify, R.id.titleRightText);
        waitForToast("原始密码错误"); // the server's answer
        assertFalse(modify.isFinishing());

        type(modify, R.id.oldPassET, "secret1");
        tap(modify, R.id.titleRightText);
        waitForToast("修改成功");
        assertTrue(modify.isFinishing());
        assertEquals("secret2", prefs().getString("key_pass_word", ""));
        // The server answers 1 for the old password and 0 for the new one.
        assertEquals("1", login("13800000001", "secret1").getResultCode());
        assertEquals("0", login("13800000001", "secret2").getResultCode());
    }
}
