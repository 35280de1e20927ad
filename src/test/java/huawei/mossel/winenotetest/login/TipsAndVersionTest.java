/*
 * Follows two screens opened from forms, checking what they show. The register form's tips link
 * opens the user tips, whose content must arrive as plain text with its markup gone. The settings'
 * version row opens the version screen, whose update check must report that no newer version
 * exists.
 */
package huawei.mossel.winenotetest.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.Robolectric;

import huawei.mossel.winenotetest.R;
import huawei.mossel.winenotetest.business.login.LoginActivity;
import huawei.mossel.winenotetest.business.login.UserTipsActivity;
import huawei.mossel.winenotetest.business.user.SettingActivity;
import huawei.mossel.winenotetest.business.user.VersionInfoActivity;

/** The user tips from the register form, and the version screen's update check from the settings. */
public class TipsAndVersionTest extends AccountTestBase {

    @Test
    public void theRegisterFormShowsTheUserTipsAsText() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The tips link lives on the register form, so that form is switched to before the link is
        // tapped.
        tap(login, R.id.registerTV);
        tap(login, R.id.tipLL);
        UserTipsActivity tips = Robolectric.buildActivity(UserTipsActivity.class,
                shadowOf(login).getNextStartedActivity()).setup().get();

        assertEquals("用户须知", text(tips, R.id.titleText));
        String content = text(tips, R.id.tipsContent);
        assertTrue(content, content.startsWith("用户须知"));
        assertTrue(content, content.contains("验证码以短信发送"));
        assertTrue(content, content.contains("酒后请勿驾车"));
        // Markup such as paragraph tags must have been rendered away, not shown literally.
        assertTrue(content, !content.contains("<p>"));
    }

    @Test
    public void theVersionScreenSaysThereIsNoUpdate() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        tap(settings, R.id.versionRL);
        VersionInfoActivity version = Robolectric.buildActivity(VersionInfoActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup().get();

        // The update check answers with a toast rather than a screen, so the test waits for its
        // text.
        version.findViewById(R.id.updateTV).performClick();
        waitForToast("当前已经是最新版本");
    }
}
