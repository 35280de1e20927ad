/*
 * Tests the profile editor against the test server. One test changes nickname, gender, location
 * and avatar, saves, and checks the server, the preferences, a fresh editor and the resumed "me"
 * tab. Another checks the nickname rules: empty and malformed names are rejected locally with a
 * toast, and a taken name by the server in a dialog, without saving. The last shows that a failed
 * avatar upload still lets the save be tried.
 */
package huawei.mossel.winenotetest.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import huawei.mossel.winenotetest.R;
import huawei.mossel.winenotetest.bean.queryuserinfo.QueryUserInfoRequest;
import huawei.mossel.winenotetest.bean.queryuserinfo.QueryUserInfoResponse;
import huawei.mossel.winenotetest.business.home.MainTabActivity;
import huawei.mossel.winenotetest.business.user.ModifyUserInfoActivity;

/** Editing the profile: avatar (picked, cropped, compressed, uploaded), nickname, gender, location. */
public class ModifyUserInfoTest extends UserTestBase {

    @Test
    public void changesAvatarNicknameGenderAndLocationAndMeShowsIt() {
        String me = register("13800000001", "secret1", "品酒人");
        Intent start = signIn("13800000001", "secret1");
        ActivityController<MainTabActivity> main = Robolectric.buildActivity(MainTabActivity.class, start).setup();
        // The tab's nickname is loaded first, so the final wait can show it changing after the
        // edit.
        View tab = MeTest.meTab(main.get());
        waitUntil(() -> "品酒人".equals(text(tab, R.id.nickName)));
        // The main tabs are paused and stopped so that resuming them at the end refreshes the tab.
        main.pause().stop();

        ModifyUserInfoActivity modify = Robolectric.buildActivity(ModifyUserInfoActivity.class).setup().get();
        EditText nickName = modify.findViewById(R.id.nickNameET);
        assertEquals("品酒人", nickName.getText().toString());
        nickName.setText("品酒达人");
        // Female is stored on the server as gender "2".
        tap(modify.findViewById(R.id.femaleIV));

        // Location: the third province's second city, stepped to with the pickers.
        tap(modify.findViewById(R.id.locationRL));
        View picker = ShadowDialog.getLatestDialog().findViewById(R.id.provincePicker);
        picker.findViewById(R.id.np__increment).performClick();
        picker.findViewById(R.id.np__increment).performClick();
        View cities = ShadowDialog.getLatestDialog().findViewById(R.id.cityPicker);
        cities.findViewById(R.id.np__increment).performClick();
        // The city is read from the picker's own input field, whatever the city list holds at that
        // position.
        String city = ((TextView) cities.findViewById(R.id.np__numberpicker_input)).getText().toString();
        ShadowDialog.getLatestDialog().findViewById(R.id.locationOk).performClick();
        assertEquals(city, text(modify.getWindow().getDecorView(), R.id.locationTV));

        // Avatar: the photo picker, android-crop's screen, then back with the cropped file.
        tap(modify.findViewById(R.id.faceRL));
        pickAvatar(modify);

        // Saving uploads the cropped avatar and the edited fields, and the screen finishes once
        // done.
        tap(modify.findViewById(R.id.titleRightText));
        waitUntil(modify::isFinishing);
        QueryUserInfoResponse info = post("/queryuserinfo", me, new QueryUserInfoRequest(), QueryUserInfoResponse.class);
        assertEquals("品酒达人", info.getNickName());
        assertEquals("2", info.getGender());
        // The saved face is a picture URL served by the test server, and the same URL is stored
        // locally.
        assertTrue(info.getFace().startsWith(server.endpoint() + "/pictures/"));
        assertEquals(info.getFace(), prefs().getString("key_face", null));
        assertEquals("品酒达人", prefs().getString("key_nickname", null));
        // The stored city code reads back as the city picked.
        ModifyUserInfoActivity again = Robolectric.buildActivity(ModifyUserInfoActivity.class).setup().get();
        assertEquals(city, text(again.getWindow().getDecorView(), R.id.locationTV));

        main.restart().start().resume();
        // Resuming the main tabs must re-query and show the new nickname in the tab kept from
        // before.
        waitUntil(() -> "品酒达人".equals(text(tab, R.id.nickName)));
    }

    @Test
    public void checksTheNicknameBeforeAndOnSaving() {
        register("13800000002", "secret2", "波波");
        register("13800000001", "secret1", "品酒人");
        signIn("13800000001", "secret1");
        ModifyUserInfoActivity modify = Robolectric.buildActivity(ModifyUserInfoActivity.class).setup().get();
        EditText nickName = modify.findViewById(R.id.nickNameET);

        // Checks run in order: empty first, then the 2–12 character rule, then the server for
        // duplicates.
        nickName.setText("");
        tap(modify.findViewById(R.id.titleRightText));
        assertEquals("昵称不能为空", ShadowToast.getTextOfLatestToast());
        // A space and a "!" break the rule of Chinese characters, letters or digits.
        nickName.setText("品 酒!");
        tap(modify.findViewById(R.id.titleRightText));
        assertEquals("昵称为2-12位中文、字母或数字", ShadowToast.getTextOfLatestToast());
        // "波波" is registered by another account above, so only the server can reject it, and it
        // does so in a dialog.
        nickName.setText("波波");
        tap(modify.findViewById(R.id.titleRightText));
        waitUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton) != null);
        assertEquals("该昵称已被使用", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.messageView));
        assertFalse(modify.isFinishing());
        // A rejected save keeps the screen open and leaves the stored nickname as it was.
        assertEquals("品酒人", prefs().getString("key_nickname", null));
    }

    @Test
    public void savingIsNotBlockedByAFailedAvatarUpload() {
        // With the server stopped, both the avatar upload and the save fail on the network.
        server.stop();
        ModifyUserInfoActivity modify = Robolectric.buildActivity(ModifyUserInfoActivity.class).setup().get();
        ((EditText) modify.findViewById(R.id.nickNameET)).setText("品酒人");
        tap(modify.findViewById(R.id.faceRL));
        // Returns a photo path as the result of the picker the face row started, instead of going
        // through the pickers.
        shadowOf(modify).receiveResult(shadowOf(modify).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("key_face", photo("face", 300, 300).getPath()));
        waitUntil(() -> "图片上传失败，请重试".equals(ShadowToast.getTextOfLatestToast()));
        tap(modify.findViewById(R.id.titleRightText));
        // The save is still tried after the failed upload, and fails with the network toast.
        waitUntil(() -> "网络不给力，请检查网络设置".equals(ShadowToast.getTextOfLatestToast()));
    }
}
