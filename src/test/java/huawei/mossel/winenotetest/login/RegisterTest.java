/*
 * Walks registration from the login screens into CreatInfoActivity, where the profile is completed
 * and the account is created. The verify code is read back from the test server with
 * sentVerifyCode. A wrong code passes the form and is refused only when the profile is sent.
 * Results are checked against a fresh server login and the shared preferences. The profile
 * screen's result is then fed back to the login screen to show that it opens the tabs.
 */
package huawei.mossel.winenotetest.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import huawei.mossel.winenotetest.R;
import huawei.mossel.winenotetest.bean.userlogin.UserLoginResponse;
import huawei.mossel.winenotetest.business.home.MainTabActivity;
import huawei.mossel.winenotetest.business.login.CreatInfoActivity;
import huawei.mossel.winenotetest.business.login.LoginActivity;
import huawei.mossel.winenotetest.business.login.LoginInActivity;

/** Register: the verify code, the form, then the profile (nickname, gender, location, avatar). */
public class RegisterTest extends AccountTestBase {

    /**
     * Looks the increment button up inside the given picker, because both pickers carry a button
     * with the same id; each press moves one entry forward from the first.
     */
    private static void step(Dialog picker, int pickerId, int times) {
        View view = picker.findViewById(pickerId);
        for (int i = 0; i < times; i++) {
            view.findViewById(R.id.np__increment).performClick();
        }
    }

    @Test
    public void registersFromTheLoginScreenAndLandsInTheTabsLoggedIn() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The guide pager starts with three pages.
        assertEquals(3, ((android.support.v4.view.ViewPager) login.findViewById(R.id.guideViewPager)).getAdapter().getCount());
        tap(login, R.id.registerTV); // the first tap only shows the form
        assertEquals(View.GONE, login.findViewById(R.id.guideRL).getVisibility());
        assertEquals(View.VISIBLE, login.findViewById(R.id.registerLL).getVisibility());
        type(login, R.id.phoneRET, "13800000001");
        login.findViewById(R.id.getTV).performClick();
        waitUntil(() -> server.sentVerifyCode("13800000001") != null);
        type(login, R.id.yzmRET, server.sentVerifyCode("13800000001"));
        type(login, R.id.passRET, "secret1");
        tap(login, R.id.registerTV);
        // The profile screen is started for a result, so its intent is kept to deliver that result
        // back later.
        ShadowActivity.IntentForResult create = shadowOf(login).getNextStartedActivityForResult();
        CreatInfoActivity info = Robolectric.buildActivity(CreatInfoActivity.class, create.intent).setup().get();

        type(info, R.id.nickNameET, "品酒小白");
        info.findViewById(R.id.femaleIV).performClick();
        // Location: the third province, its second city.
        info.findViewById(R.id.locationRL).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        step(picker, R.id.provincePicker, 2);
        step(picker, R.id.cityPicker, 1);
        picker.findViewById(R.id.locationOk).performClick();
        // Confirming the picker closes it, and the chosen city shows on the form.
        assertEquals("唐山", text(info, R.id.locationTV));
        assertFalse(picker.isShowing());
        // Avatar: the photo picker and android-crop's screen hand back a file, compressed and uploaded.
        info.findViewById(R.id.faceRL).performClick();
        pickAvatar(info);
        // "Complete" while the upload is still out: the profile goes, with the picture, once it is in.
        tap(info, R.id.titleRightText);
        waitUntil(info::isFinishing);

        // A fresh server login shows what was saved: the nickname, gender 2 for the female choice,
        // the picked location, and an avatar URL under the server's pictures path.
        UserLoginResponse account = login("13800000001", "secret1");
        assertEquals("品酒小白", account.getNickName());
        assertEquals("2", account.getGender());
        assertEquals("130200", account.getLocation());
        assertTrue(account.getFace().startsWith(server.endpoint() + "/pictures/"));
        assertEquals(account.getMemberid(), prefs().getString("key_memberid", ""));
        assertEquals(account.getFace(), prefs().getString("key_face", ""));
        assertEquals("品酒小白", prefs().getString("key_nickname", ""));
        assertEquals("secret1", prefs().getString("key_pass_word", ""));
        assertFalse(prefs().getString("key_token", "").isEmpty());

        // Feeding back the profile screen's result code makes the login screen open the tabs and
        // finish; no data intent is needed.
        shadowOf(login).receiveResult(create.intent, shadowOf(info).getResultCode(), null);
        assertEquals(MainTabActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertTrue(login.isFinishing());
    }

    @Test
    public void theFormRefusesMissingOrMalformedFields() {
        register("13800000001", "secret1", "品酒人");
        LoginInActivity screen = Robolectric.buildActivity(LoginInActivity.class).setup().get();
        // Each row leaves one field empty or malformed: the phone has ten digits in the fourth
        // row, and the password is five or sixteen characters in the last two.
        String[][] cases = { // phone, password, code, message
            {"", "secret2", "123456", "手机号不能为空"},
            {"13800000002", "", "123456", "密码不能为空"},
            {"13800000002", "secret2", "", "验证码不能为空"},
            {"1380000000", "secret2", "123456", "请输入正确格式的手机号码"},
            {"13800000002", "short", "123456", "请输入6~15位的密码"},
            {"13800000002", "sixteen-letters!", "123456", "请输入6~15位的密码"},
        };
        for (String[] c : cases) {
            type(screen, R.id.phoneRET, c[0]);
            type(screen, R.id.passRET, c[1]);
            type(screen, R.id.yzmRET, c[2]);
            tap(screen, R.id.registerTV);
            assertEquals(c[3], ShadowToast.getTextOfLatestToast());
            // No refused case starts a screen.
            assertNull(shadowOf(screen).getNextStartedActivity());
        }

        // Requesting a code checks the phone format with its own wording; the server then refuses
        // a registered number, and the button turns to its resend label.
        type(screen, R.id.phoneRET, "1380000000");
        screen.findViewById(R.id.getTV).performClick();
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        type(screen, R.id.phoneRET, "13800000001");
        screen.findViewById(R.id.getTV).performClick();
        waitForToast("该手机号已注册");
        assertEquals("重发", text(screen, R.id.getTV));
    }

    @Test
    public void theProfileRefusesBadNicknamesAndAWrongCode() {
        register("13800000001", "secret1", "品酒人");
        LoginInActivity screen = Robolectric.buildActivity(LoginInActivity.class).setup().get();
        type(screen, R.id.phoneRET, "13800000002");
        screen.findViewById(R.id.getTV).performClick();
        waitUntil(() -> server.sentVerifyCode("13800000002") != null);
        String code = server.sentVerifyCode("13800000002");
        type(screen, R.id.passRET, "secret2");
        // A code that differs from the one sent still opens the profile screen; the server refuses
        // it only when the profile is sent, as a dialog message.
        type(screen, R.id.yzmRET, code.equals("000000") ? "111111" : "000000");
        tap(screen, R.id.registerTV);
        CreatInfoActivity info = Robolectric.buildActivity(CreatInfoActivity.class,
                shadowOf(screen).getNextStartedActivity()).setup().get();

        // The profile is checked on the device first: an empty nickname, then one with a space and
        // a symbol.
        tap(info, R.id.titleRightText);
        assertEquals(info.getString(R.string.mossel_nickname_empty_tip), ShadowToast.getTextOfLatestToast());
        type(info, R.id.nickNameET, "品酒 小白!");
        tap(info, R.id.titleRightText);
        assertEquals(info.getString(R.string.mossel_nickname_format_tip), ShadowToast.getTextOfLatestToast());
        type(info, R.id.nickNameET, "品酒小白");
        tap(info, R.id.titleRightText);
        waitUntil(() -> "验证码错误或已失效".equals(dialogMessage()));
        assertFalse(info.isFinishing());

        // Back with the right code: the taken nickname is refused, another one registers.
        type(screen, R.id.yzmRET, code);
        tap(screen, R.id.registerTV);
        info = Robolectric.buildActivity(CreatInfoActivity.class, shadowOf(screen).getNextStartedActivity()).setup().get();
        type(info, R.id.nickNameET, "品酒人");
        tap(info, R.id.titleRightText);
        // The server refuses a nickname already taken in a dialog, which is closed before another
        // nickname is tried.
        waitUntil(() -> "该昵称已被使用".equals(dialogMessage()));
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
        type(info, R.id.nickNameET, "品酒小白");
        tap(info, R.id.titleRightText);
        // info was reassigned above, so it is copied to a variable the lambda may capture.
        CreatInfoActivity done = info;
        waitUntil(done::isFinishing);
        assertEquals("品酒小白", login("13800000002", "secret2").getNickName());
    }
}
