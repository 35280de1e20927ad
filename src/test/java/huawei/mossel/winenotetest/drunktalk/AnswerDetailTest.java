/*
 * Seeds an answer with two replies through the stub server, signs in as a third member, and opens
 * that answer's detail screen. It checks the title, the content, and the author's marked reply. It
 * checks that a like reaches the server, that an empty reply is refused, that a sent reply is
 * counted, and that only one's own reply offers delete. serverReplies reads the reply total
 * straight from the server, so each UI step is checked against stored state and not only against
 * the screen.
 */
package huawei.mossel.winenotetest.drunktalk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import huawei.mossel.winenotetest.R;
import huawei.mossel.winenotetest.bean.replylistquery.ReplyListQueryRequest;
import huawei.mossel.winenotetest.bean.replylistquery.ReplyListQueryResponse;
import huawei.mossel.winenotetest.business.drunktalk.AnswerDetailActivity;

/** Job 3: an answer's detail with its replies: like it, send a reply and delete one's own. */
public class AnswerDetailTest extends DrunkTalkTestBase {

    /**
     * Asks the server directly for the answer's reply total; page 1 of size 20 is enough because
     * getTotal counts all replies, not just the returned page.
     */
    int serverReplies(String answerid) {
        ReplyListQueryRequest req = new ReplyListQueryRequest();
        req.setAnswerid(answerid);
        req.setPage(1);
        req.setSize(20);
        return post("/replylistquery", null, req, ReplyListQueryResponse.class).getTotal();
    }

    static String nick(View row) {
        return ((TextView) row.findViewById(R.id.comNick)).getText().toString();
    }

    @Test
    public void listsRepliesLikesAndSendsAndDeletesOwnReply() {
        String author = register("13900000002", "secret2", "酒仙");
        String id = answer(author, TALK, "先看菜单再选酒");
        reply(author, id, "补充：海鲜配白葡萄酒");
        reply(register("13900000003", "secret3", "品酒师"), id, "同意");
        // The signed-in member is neither the answer's author nor a replier, which drives the
        // hidden modify button and the missing delete.
        String me = register("13900000001", "secret1", "醉翁");
        signIn("13900000001", "secret1");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AnswerDetailActivity.class)
                .putExtra(AnswerDetailActivity.KEY_ANSWERID, id);
        AnswerDetailActivity detail = Robolectric.buildActivity(AnswerDetailActivity.class, intent).setup().get();
        ListView list = detail.findViewById(R.id.answerList);
        // Two adapter items means both seeded replies have loaded.
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        assertEquals("聚餐时怎样挑一瓶不出错的葡萄酒？", DrunkTalkDetailTest.text(detail, R.id.answertitleText));
        assertEquals("先看菜单再选酒", ((TextView) ((ViewGroup) detail.findViewById(R.id.contentLL)).getChildAt(0)).getText().toString());
        // Only the author may modify or delete the answer; the author's reply is marked.
        assertEquals(View.GONE, detail.findViewById(R.id.conductIV).getVisibility());
        List<View> rows = rows(list);
        // The answer author's own reply has "(答主)" appended to the nickname; the other replier's
        // nickname is shown plain.
        assertEquals("酒仙(答主)", nick(rows.get(0)));
        assertEquals("品酒师", nick(rows.get(1)));

        detail.findViewById(R.id.zanTB).performClick();
        // The like is checked on the server, where this answer is the first in the question's
        // list.
        waitUntil(() -> serverAnswers(me, TALK).getAnswerList().get(0).getLikeNum() == 1);

        // An empty reply is refused and the box stays open.
        tap(detail.findViewById(R.id.editBT));
        Dialog box = ShadowDialog.getLatestDialog();
        tap(box.findViewById(R.id.sendTV));
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
        // An empty send leaves the box showing, so the same dialog can be filled in and sent
        // again.
        assertTrue(box.isShowing());
        ((EditText) box.findViewById(R.id.commentText)).setText("学到了");
        tap(box.findViewById(R.id.sendTV));
        waitUntil(() -> "回复成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(3, serverReplies(id));
        // Row views are read again from the adapter after the send, since the list now has a third
        // reply, the signed-in member's own.
        rows = rows(list);
        assertEquals("醉翁", nick(rows.get(2)));

        // Another member's reply offers no delete; one's own does.
        rows.get(1).performClick();
        // Clicking another member's reply opens no dialog, so the latest dialog is still the reply
        // box.
        assertSame(box, ShadowDialog.getLatestDialog());
        rows.get(2).performClick();
        confirmDelete();
        waitUntil(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(2, serverReplies(id));
        // After the delete both the server total and the list are back to the two seeded replies.
        assertEquals(2, list.getAdapter().getCount());
    }
}
