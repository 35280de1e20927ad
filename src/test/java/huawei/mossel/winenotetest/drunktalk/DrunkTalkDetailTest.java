/*
 * Opens a question's detail screen by its talk id and checks three things. It lists the answers
 * with the question, prize text and answer count. Liking another member's answer updates both the
 * row and the server. Deleting one's own answer through its detail screen removes it from the list
 * once the result is handed back. A second test shares the question to chat, moments and Weibo,
 * and checks the share for each client from the log line its SDK wrapper writes. It also checks
 * that sharing is refused while the chat client is not installed, and that Weibo's result,
 * delivered as a new intent, is reported as a toast.
 */
package huawei.mossel.winenotetest.drunktalk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import com.sina.weibo.sdk.api.share.WeiboShareSDK;

import huawei.mossel.winenotetest.R;
import huawei.mossel.winenotetest.bean.answerlistquery.AnswerListQueryResponse;
import huawei.mossel.winenotetest.business.drunktalk.AnswerDetailActivity;
import huawei.mossel.winenotetest.business.drunktalk.DrunkTalkDetailActivity;

/** Job 2: a question's detail with its answers: like one, delete one's own, share it. */
public class DrunkTalkDetailTest extends DrunkTalkTestBase {

    static DrunkTalkDetailActivity open(String talkid) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DrunkTalkDetailActivity.class)
                .putExtra(DrunkTalkDetailActivity.KEY_TALK_ID, talkid);
        // The talk id travels in the intent extra under KEY_TALK_ID, which is how the screen knows
        // what to load.
        return Robolectric.buildActivity(DrunkTalkDetailActivity.class, intent).setup().get();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsAnswersLikesOneAndDeletesOwnThroughItsDetail() {
        String other = register("13900000002", "secret2", "酒仙");
        answer(other, TALK, "选波尔多左岸，稳妥");
        String me = register("13900000001", "secret1", "醉翁");
        // The signed-in member's answer is posted last and is listed first.
        answer(me, TALK, "勃艮第黑皮诺配什么都好");
        signIn("13900000001", "secret1");

        DrunkTalkDetailActivity detail = open(TALK);
        ListView list = detail.findViewById(R.id.answerList);
        // The detail loads its answers asynchronously; two adapter items means both are in.
        waitUntil(() -> list.getAdapter().getCount() == 2);
        assertEquals("聚餐时怎样挑一瓶不出错的葡萄酒？", text(detail, R.id.drunkQuestionTV));
        assertEquals("获赞最多的三位酒友各得酒笔记定制醒酒器一只", text(detail, R.id.awardTV));
        assertEquals("2", text(detail, R.id.allAnswerNumTV));
        List<View> rows = rows(list);
        assertEquals("勃艮第黑皮诺配什么都好", ((TextView) rows.get(0).findViewById(R.id.answerContentTV)).getText().toString());
        assertEquals("酒仙", ((TextView) rows.get(1).findViewById(R.id.answerNickTV)).getText().toString());

        // Like the other member's answer: the row counts it and the server holds it.
        rows.get(1).findViewById(R.id.zanTB).performClick();
        // The row's count is asserted right after the click with no wait, so the row updates
        // before the server answers.
        assertEquals("1", ((TextView) rows.get(1).findViewById(R.id.zanNumTV)).getText().toString());
        // On the server the other member's answer is at index 1, matching its row.
        waitUntil(() -> serverAnswers(me, TALK).getAnswerList().get(1).getLikeNum() == 1);

        // Delete one's own answer from its detail; the list drops it when the detail returns.
        rows.get(0).performClick();
        // Clicking the row only records the intent; the answer screen is then built from it by
        // hand.
        Intent started = shadowOf(detail).getNextStartedActivity();
        AnswerDetailActivity answer = Robolectric.buildActivity(AnswerDetailActivity.class, delivered(started)).setup().get();
        View conduct = answer.findViewById(R.id.conductIV);
        waitUntil(() -> conduct.getVisibility() == View.VISIBLE);
        tap(conduct);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.deleteLL));
        confirmDelete();
        waitUntil(answer::isFinishing);
        // Separately built activities do not pass results to each other, so the answer screen's
        // result code and intent are handed to the list screen here, which is what makes the list
        // drop the row.
        shadowOf(detail).receiveResult(started, shadowOf(answer).getResultCode(), delivered(shadowOf(answer).getResultIntent()));
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("1", text(detail, R.id.allAnswerNumTV));
        // The server keeps only the other member's answer.
        AnswerListQueryResponse left = serverAnswers(me, TALK);
        assertEquals(1, left.getAnswerList().size());
        assertEquals("酒仙", left.getAnswerList().get(0).getNickname());
    }

    /**
     * The newest message logged under the tag, or an empty string when nothing was logged.
     */
    static String lastLog(String tag) {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag(tag);
        return logs.isEmpty() ? "" : logs.get(logs.size() - 1).msg;
    }

    /**
     * Opens the share dialog and taps one target in it; the dialog is found as the latest one
     * shown.
     */
    static void share(Activity detail, int target) {
        tap(detail.findViewById(R.id.shareBT));
        tap(ShadowDialog.getLatestDialog().findViewById(target));
    }

    @Test
    public void sharesTheQuestionThroughInstalledClientsOnly() {
        register("13900000001", "secret1", "醉翁");
        signIn("13900000001", "secret1");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DrunkTalkDetailActivity.class)
                .putExtra(DrunkTalkDetailActivity.KEY_TALK_ID, TALK);
        ActivityController<DrunkTalkDetailActivity> controller =
                Robolectric.buildActivity(DrunkTalkDetailActivity.class, intent).setup();
        DrunkTalkDetailActivity detail = controller.get();
        waitUntil(() -> !text(detail, R.id.drunkQuestionTV).isEmpty());

        share(detail, R.id.weixinIV);
        assertEquals("未安装微信，无法进行分享", ShadowToast.getTextOfLatestToast());
        // Besides the toast, no send was logged, so nothing reached the chat SDK.
        assertTrue(ShadowLog.getLogsForTag("WXAPI").stream().noneMatch(log -> log.msg.startsWith("send")));

        // Installing package records for the two clients makes the screen treat them as present.
        ShadowPackageManager packages = shadowOf(detail.getPackageManager());
        for (String client : new String[] {"com.tencent.mm", "com.sina.weibo"}) {
            PackageInfo info = new PackageInfo();
            info.packageName = client;
            packages.installPackage(info);
        }
        String url = "http://203.0.113.1:7777/drunktalk/detail/" + TALK;
        share(detail, R.id.weixinIV);
        // The digits after "webpage" vary between runs and are matched by \d+. Scene 0 is a chat
        // share with the invitation title, and the URL is the question's detail link built from
        // TALK.
        assertTrue(lastLog("WXAPI").matches("send webpage\\d+ scene 0 title 一起参与‘酒笔记’醉话有奖讨论吧 url " + url));
        share(detail, R.id.pengyouquanIV);
        // Scene 1 is a moments share, whose title is the question itself with a tag in front.
        assertTrue(lastLog("WXAPI").matches("send webpage\\d+ scene 1 title #Drunk Talk#聚餐时怎样挑一瓶不出错的葡萄酒？ url " + url));
        // The Weibo text carries the question and its onlooker count, 0 here.
        share(detail, R.id.weiboIV);
        assertTrue(lastLog("WeiboShareAPI").matches("send \\d+ url " + url + " text #Drunk Talk#聚餐时怎样挑一瓶不出错的葡萄酒？——0人围观"));

        // The Weibo client's answer comes back to the sharing screen.
        controller.newIntent(new Intent().putExtra(WeiboShareSDK.RESULT_EXTRA, 1));
        assertEquals("分享已取消", ShadowToast.getTextOfLatestToast());
        controller.newIntent(new Intent().putExtra(WeiboShareSDK.RESULT_EXTRA, 0));
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
    }
}
