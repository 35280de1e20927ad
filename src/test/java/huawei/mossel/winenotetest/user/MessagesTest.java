/*
 * Tests the message list and its detail screen against the test server and the local greenDAO
 * store. Messages are fetched, stored, grouped into one row per sender, and marked read both on
 * the server and locally. A per-sender unread count in the preferences drops as rows are opened.
 * Later visits read from the store and fetch only newer messages, and logging out clears the
 * store. The push receivers are driven with JPush broadcasts: a received notification refreshes
 * the unread count, and an opened one routes to a talk or to the message list.
 */
package huawei.mossel.winenotetest.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import cn.jpush.android.api.JPushInterface;
import huawei.mossel.winenotetest.R;
import huawei.mossel.winenotetest.bean.common.answerInfo;
import huawei.mossel.winenotetest.bean.editanswer.EditAnswerRequest;
import huawei.mossel.winenotetest.bean.editanswer.EditAnswerResponse;
import huawei.mossel.winenotetest.bean.likeanswer.LikeAnswerRequest;
import huawei.mossel.winenotetest.bean.likeanswer.LikeAnswerResponse;
import huawei.mossel.winenotetest.bean.queryuserinfo.QueryUserInfoRequest;
import huawei.mossel.winenotetest.bean.queryuserinfo.QueryUserInfoResponse;
import huawei.mossel.winenotetest.bean.replyanswer.ReplyAnswerRequest;
import huawei.mossel.winenotetest.bean.replyanswer.ReplyAnswerResponse;
import huawei.mossel.winenotetest.business.drunktalk.DrunkTalkDetailActivity;
import huawei.mossel.winenotetest.business.user.MessageDetailActivity;
import huawei.mossel.winenotetest.business.user.MessageListActivity;
import huawei.mossel.winenotetest.business.user.SettingActivity;
import huawei.mossel.winenotetest.common.dao.DbService;
import huawei.mossel.winenotetest.common.dao.Message;

/** Messages (fetched, kept in the local greenDAO store, grouped by sender, marked read, cleared) and push. */
public class MessagesTest extends UserTestBase {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * The store is opened by name on each call, so the test reads the same data the screens write.
     */
    private DbService db() {
        return DbService.getInstance(app, "messagedb");
    }

    /**
     * Reads the unread count from the server through queryuserinfo, independent of what the app
     * stores.
     */
    private int unread(String token) {
        return post("/queryuserinfo", token, new QueryUserInfoRequest(), QueryUserInfoResponse.class).getUnreadMessages();
    }

    /**
     * Idling the main looper runs the receivers the broadcast reaches before the caller checks
     * their effects.
     */
    private void broadcast(String action, String extra) {
        app.sendBroadcast(new Intent(action).addCategory(app.getPackageName()).putExtra(JPushInterface.EXTRA_EXTRA, extra));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void listsBySenderOpensOneAndMarksRead() {
        String me = register("13800000001", "secret1", "品酒人");
        String bob = register("13800000002", "secret2", "波波");
        String cat = register("13800000003", "secret3", "猫猫");
        String dynamic = note(me, "今晚的波尔多");
        want(bob, dynamic);
        comment(bob, dynamic, "看起来不错");
        want(cat, dynamic);
        String bobId = memberid("13800000002", "secret2");
        signIn("13800000001", "secret1");
        // The local count starts at 2, one per sender, so it can be traced: opening Bob drops it
        // to 1, leaving the list drops it to 0.
        prefs().edit().putInt("key_unreadnum", 2).commit();

        MessageListActivity list = Robolectric.buildActivity(MessageListActivity.class).setup().get();
        ListView listView = list.findViewById(R.id.scrollView);
        // Three messages, Bob's want and comment and Cat's want, collapse into two rows because
        // rows group by sender.
        waitUntil(() -> rows(listView).size() == 2);
        assertEquals(3, db().loadAllNote().size());
        Map<String, View> bySender = new HashMap<>();
        for (View row : rows(listView)) {
            bySender.put(text(row, R.id.nickNameTV), row);
            assertEquals(View.VISIBLE, row.findViewById(R.id.isReadIM).getVisibility());
        }
        assertEquals(Set.of("波波", "猫猫"), bySender.keySet());
        // Cat's single want shows as the standard want text rather than any comment.
        assertEquals("“想喝”你的分享", text(bySender.get("猫猫"), R.id.contentTV));

        bySender.get("波波").performClick();
        assertEquals(1, prefs().getInt("key_unreadnum", -1));
        Intent open = opened(list, MessageDetailActivity.class);
        assertEquals("波波", open.getStringExtra("key_nick_name"));
        assertEquals(bobId, open.getStringExtra("key_member"));

        MessageDetailActivity detail = Robolectric.buildActivity(MessageDetailActivity.class, open).setup().get();
        assertEquals("波波", detail.getTitleText().getText().toString());
        Set<String> titles = new HashSet<>();
        for (View row : rows(detail.findViewById(R.id.scrollView))) {
            titles.add(text(row, R.id.titleTV));
            assertEquals("今晚的波尔多", text(row, R.id.contentTV));
        }
        assertEquals(Set.of("“想喝”你的分享", "看起来不错"), titles);
        // Bob's messages are read on the server and in the local store; Cat's still count.
        waitUntil(() -> db().queryMessagesByNickName("波波/" + bobId).stream().allMatch(m -> "1".equals(m.getIsRead())));
        // Cat's message is still unread on the server, so exactly one remains.
        assertEquals(1, unread(me));

        list.onBackPressed();
        assertTrue(list.isFinishing());
        assertEquals(0, prefs().getInt("key_unreadnum", -1));
        waitUntil(() -> unread(me) == 0);

        // Read back from the store: the next visit asks only for what came after the last query.
        comment(cat, dynamic, "下次带上我");
        MessageListActivity again = Robolectric.buildActivity(MessageListActivity.class).setup().get();
        waitUntil(() -> db().loadAllNote().size() == 4);
        assertEquals(2, rows(again.findViewById(R.id.scrollView)).size());

        // Logging out in the settings clears the store.
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        tap(settings.findViewById(R.id.logoutLL));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton));
        // Logout empties the store only after the confirmation dialog's positive button.
        assertEquals(0, db().loadAllNote().size());
    }

    @Test
    public void eachKindOfMessageOpensItsOwnScreen() {
        String me = register("13800000001", "secret1", "品酒人");
        String bob = register("13800000002", "secret2", "波波");
        String dynamic = note(me, "今晚的波尔多");
        comment(bob, dynamic, "看起来不错");
        EditAnswerRequest answer = new EditAnswerRequest();
        answerInfo words = new answerInfo();
        words.setType("1");
        words.setWord("先醒酒一小时");
        answer.setTalkid("2001");
        answer.setAnswerInfos(new ArrayList<>(List.of(words)));
        // An answer posted on talk "2001"; its id lets Bob like it and Bob and Cat reply to it,
        // giving Bob three messages of three kinds.
        String answerid = post("/editanswer", me, answer, EditAnswerResponse.class).getAnswerid();
        LikeAnswerRequest like = new LikeAnswerRequest();
        like.setAnswerid(answerid);
        like.setLikeType("1");
        post("/likeanswer", bob, like, LikeAnswerResponse.class);
        ReplyAnswerRequest reply = new ReplyAnswerRequest();
        reply.setAnswerid(answerid);
        reply.setContent("学到了");
        post("/replyanswer", bob, reply, ReplyAnswerResponse.class);
        post("/replyanswer", register("13800000003", "secret3", "猫猫"), reply, ReplyAnswerResponse.class);
        signIn("13800000001", "secret1");

        ListView listView = Robolectric.buildActivity(MessageListActivity.class).setup().get().findViewById(R.id.scrollView);
        // Bob's comment, like and reply and Cat's reply still make only two senders.
        waitUntil(() -> rows(listView).size() == 2);
        View catRow = rows(listView).stream().filter(r -> "猫猫".equals(text(r, R.id.nickNameTV))).findFirst().get();
        assertEquals("回复了你的回答", text(catRow, R.id.contentTV));
        // The detail screen is opened directly with Bob's name and member id, the extras the list
        // would pass.
        Intent open = new Intent(app, MessageDetailActivity.class)
                .putExtra("key_nick_name", "波波").putExtra("key_member", memberid("13800000002", "secret2"));
        MessageDetailActivity detail = Robolectric.buildActivity(MessageDetailActivity.class, open).setup().get();
        // Keyed by row title: the target screen's simple class name, the extra naming the item,
        // its value, and the row's content line.
        Map<String, List<String>> expected = Map.of(
                "看起来不错", List.of("DynamicDetailActivity", "key_dynamic_id", dynamic, "今晚的波尔多"),
                "‘赞’你的回答", List.of("DrunkTalkDetailActivity", "key_talk_id", "2001", "还记得你喝的第一瓶葡萄酒吗？"),
                "回复了你的回答", List.of("AnswerDetailActivity", "key_answerid", answerid, "先醒酒一小时"));
        List<View> rows = rows(detail.findViewById(R.id.scrollView));
        assertEquals(3, rows.size());
        for (View row : rows) {
            List<String> target = expected.get(text(row, R.id.titleTV));
            assertEquals(target.get(3), text(row, R.id.contentTV));
            row.performClick();
            Intent next = shadowOf(detail).getNextStartedActivity();
            // Matches on the simple class name, as the dynamic and answer screens are not imported
            // here.
            assertTrue(next.getComponent().getClassName().endsWith("." + target.get(0)));
            assertEquals(target.get(2), next.getStringExtra(target.get(1)));
        }
    }

    @Test
    public void signedOutDropsTheStoredMessagesAndShowsTheRefusal() {
        Message old = new Message();
        old.setNickName("波波/10001");
        db().saveNote(old);
        // A stale message and last-query time, with no one signed in.
        prefs().edit().putString("kye_lastquerytime", "10005").commit();

        MessageListActivity list = Robolectric.buildActivity(MessageListActivity.class).setup().get();
        // Both are dropped already during setup, before the refused query's toast arrives.
        assertEquals(0, db().loadAllNote().size());
        assertEquals("", prefs().getString("kye_lastquerytime", null));
        assertEquals(View.VISIBLE, list.findViewById(R.id.noMessageLL).getVisibility());
        assertEquals(View.GONE, list.findViewById(R.id.scrollView).getVisibility());
        waitUntil(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aReceivedPushRefreshesTheUnreadCount() {
        String me = register("13800000001", "secret1", "品酒人");
        String dynamic = note(me, "今晚的波尔多");
        signIn("13800000001", "secret1");
        assertEquals(0, prefs().getInt("key_unreadnum", 0));
        want(register("13800000002", "secret2", "波波"), dynamic);

        // A received notification carries no extra here, yet still makes the app re-read the
        // count, which becomes 1 from Bob's want.
        broadcast(JPushInterface.ACTION_NOTIFICATION_RECEIVED, null);
        waitUntil(() -> prefs().getInt("key_unreadnum", 0) == 1);
    }

    @Test
    public void anOpenedPushGoesToTheTalkItNamesElseToTheMessages() {
        // An opened notification whose extra names a talk id opens that talk as a new task.
        broadcast(JPushInterface.ACTION_NOTIFICATION_OPENED, "{\"talkid\":\"2001\"}");
        Intent talk = opened(app, DrunkTalkDetailActivity.class);
        assertEquals("2001", talk.getStringExtra("key_talk_id"));
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, talk.getFlags());
        // An empty extra, one without a talk id, and one that is not JSON all fall back to the
        // message list.
        for (String extra : new String[] {"", "{\"answerid\":\"7\"}", "not json"}) {
            broadcast(JPushInterface.ACTION_NOTIFICATION_OPENED, extra);
            assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, opened(app, MessageListActivity.class).getFlags());
        }
    }

    @Test
    public void weChatsRefreshRegistersTheApp() {
        app.sendBroadcast(new Intent("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"));
        shadowOf(Looper.getMainLooper()).idle();
        // The WeChat refresh broadcast must lead to the registration line in the WXAPI log.
        assertTrue(ShadowLog.getLogsForTag("WXAPI").stream().anyMatch(l -> l.msg.equals("register YOUR_WECHAT_APP_ID")));
    }
}
