/*
 * Drives the answer editor end to end: words and a picture are written through the screens, the
 * stored answer is checked with serverAnswers and serverAnswer, and the result is handed back to
 * the activity that opened the editor. Each screen hop is rebuilt by hand. The started intent is
 * taken from the shadow and passed through delivered, and the finishing activity's result is fed
 * back with receiveResult, so extras travel as parcelled copies. The second test edits an answer
 * seeded with answer and checks that the server still holds one answer, now with the new words.
 */
package huawei.mossel.winenotetest.drunktalk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import huawei.mossel.winenotetest.R;
import huawei.mossel.winenotetest.bean.answerdetailquery.AnswerDetailQueryRequest;
import huawei.mossel.winenotetest.bean.answerdetailquery.AnswerDetailQueryResponse;
import huawei.mossel.winenotetest.bean.answerlistquery.answer;
import huawei.mossel.winenotetest.bean.common.answerInfo;
import huawei.mossel.winenotetest.business.drunktalk.AnswerDetailActivity;
import huawei.mossel.winenotetest.business.drunktalk.DrunkTalkDetailActivity;
import huawei.mossel.winenotetest.business.drunktalk.EditAnswerActivity;
import huawei.mossel.winenotetest.business.winenote.bean.ImageItem;

/** Job 4: write an answer (text and a picture) or edit one in the rich text editor. */
public class EditAnswerTest extends DrunkTalkTestBase {

    /**
     * The rich editor's first child is the column of blocks: text blocks are EditTexts and
     * pictures are ImageViews, in the order they appear.
     */
    static LinearLayout blocks(Activity edit) {
        return (LinearLayout) ((ViewGroup) edit.findViewById(R.id.richEditor)).getChildAt(0);
    }

    AnswerDetailQueryResponse serverAnswer(String answerid) {
        AnswerDetailQueryRequest req = new AnswerDetailQueryRequest();
        req.setAnswerid(answerid);
        // Sent with a null token; the tests only read the stored blocks from the response.
        return post("/answerdetailquery", null, req, AnswerDetailQueryResponse.class);
    }

    @Test
    public void writesFirstAnswerWithTextAndPicture() throws Exception {
        String me = register("13900000001", "secret1", "醉翁");
        signIn("13900000001", "secret1");
        DrunkTalkDetailActivity detail = DrunkTalkDetailTest.open("2002");
        ListView list = detail.findViewById(R.id.answerList);
        View all = detail.findViewById(R.id.allAnswerLL);
        // The all-answers bar stays gone while talk 2002 has no answers. Waiting for it ensures
        // the detail has loaded before editBT is tapped.
        waitUntil(() -> all.getVisibility() == View.GONE);

        tap(detail.findViewById(R.id.editBT));
        Intent write = shadowOf(detail).getNextStartedActivity();
        EditAnswerActivity edit = Robolectric.buildActivity(EditAnswerActivity.class, delivered(write)).setup().get();
        assertEquals("夏天最适合喝什么酒？", DrunkTalkDetailTest.text(edit, R.id.questionTV));

        // Nothing written: refused before any request.
        tap(edit.findViewById(R.id.titleRightText));
        assertEquals("回答内容不能为空", ShadowToast.getTextOfLatestToast());

        EditText first = (EditText) blocks(edit).getChildAt(0);
        first.setText("起泡酒加冰");
        // The cursor sits at the end of the words, so the picture lands after them and the editor
        // becomes text, picture, empty text: the three blocks waited for below.
        first.setSelection(first.length());
        tap(edit.findViewById(R.id.insertImage));
        Intent pick = shadowOf(edit).getNextStartedActivity();
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "glass.png");
        ImageIO.write(new BufferedImage(60, 40, BufferedImage.TYPE_INT_RGB), "png", photo);
        ImageItem item = new ImageItem();
        item.setImagePath(photo.getPath());
        // Returns the picker result the editor reads: an ArrayList holding one ImageItem under
        // "key_select_images", pointing at a 60×40 PNG written to the cache dir.
        shadowOf(edit).receiveResult(pick, Activity.RESULT_OK,
                new Intent().putExtra("key_select_images", new ArrayList<>(List.of(item))));
        waitUntil(() -> blocks(edit).getChildCount() == 3);
        assertTrue(blocks(edit).getChildAt(1) instanceof ImageView);
        ((EditText) blocks(edit).getChildAt(2)).setText("配海鲜");
        tap(edit.findViewById(R.id.titleRightText));
        waitUntil(edit::isFinishing);

        answer mine = serverAnswers(me, "2002").getAnswerList().get(0);
        // The list summary joins the text blocks with "[图片]" standing where the picture was.
        assertEquals("起泡酒加冰[图片]配海鲜", mine.getContent());
        List<answerInfo> infos = serverAnswer(mine.getAnswerid()).getAnswerInfos();
        assertEquals("2", infos.get(1).getType());
        // Block 1 is the picture, of type "2". Its rate "1.500" matches width 60 divided by height
        // 40 of the PNG written above.
        assertEquals("1.500", infos.get(1).getImageRate());

        // Back on the unanswered question the answer shows, and takes the like it gets in its
        // own detail when that comes back.
        shadowOf(detail).receiveResult(write, shadowOf(edit).getResultCode(), delivered(shadowOf(edit).getResultIntent()));
        assertEquals(View.VISIBLE, all.getVisibility());
        assertEquals("1", DrunkTalkDetailTest.text(detail, R.id.allAnswerNumTV));
        View row = rows(list).get(0);
        assertEquals("起泡酒加冰[图片]配海鲜", ((TextView) row.findViewById(R.id.answerContentTV)).getText().toString());
        // Tapping the row starts AnswerDetailActivity, which is built from a parcelled copy of
        // that intent like every other hop.
        row.performClick();
        Intent open = shadowOf(detail).getNextStartedActivity();
        AnswerDetailActivity own = Robolectric.buildActivity(AnswerDetailActivity.class, delivered(open)).setup().get();
        // The nickname appears only once the detail has loaded, so the like is not tapped on an
        // empty screen.
        waitUntil(() -> "醉翁".equals(DrunkTalkDetailTest.text(own, R.id.answerNickNameTV)));
        own.findViewById(R.id.zanTB).performClick();
        // Back sets the result that carries the like. Feeding that result to the detail is what
        // moves the row's zanNumTV to "1".
        own.onBackPressed();
        shadowOf(detail).receiveResult(open, shadowOf(own).getResultCode(), delivered(shadowOf(own).getResultIntent()));
        assertEquals("1", ((TextView) rows(list).get(0).findViewById(R.id.zanNumTV)).getText().toString());
    }

    @Test
    public void editsOwnAnswerFromItsDetail() {
        String me = register("13900000001", "secret1", "醉翁");
        // The answer is seeded on the server before sign-in, so the detail has to fetch it.
        String id = answer(me, "2001", "大学毕业那天的一瓶干红");
        signIn("13900000001", "secret1");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AnswerDetailActivity.class)
                .putExtra(AnswerDetailActivity.KEY_ANSWERID, id);
        AnswerDetailActivity detail = Robolectric.buildActivity(AnswerDetailActivity.class, intent).setup().get();
        LinearLayout content = detail.findViewById(R.id.contentLL);
        // One child means the seeded answer's single text block has been laid out.
        waitUntil(() -> content.getChildCount() == 1);

        tap(detail.findViewById(R.id.conductIV));
        // The options dialog opened from conductIV offers modify, which starts the editor with the
        // answer's id.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.modifyLL));
        Intent modify = shadowOf(detail).getNextStartedActivity();
        EditAnswerActivity edit = Robolectric.buildActivity(EditAnswerActivity.class, delivered(modify)).setup().get();
        // Runs 250 ms of main-looper time so the editor has filled its first block before it is
        // read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        EditText words = (EditText) blocks(edit).getChildAt(0);
        assertEquals("大学毕业那天的一瓶干红", words.getText().toString());
        words.setText("大学毕业那天的一瓶干红，和室友分着喝");
        tap(edit.findViewById(R.id.titleRightText));
        waitUntil(edit::isFinishing);
        // The edited words replace the old first block on the server.
        assertEquals("大学毕业那天的一瓶干红，和室友分着喝", serverAnswer(id).getAnswerInfos().get(0).getWord());

        shadowOf(detail).receiveResult(modify, shadowOf(edit).getResultCode(), delivered(shadowOf(edit).getResultIntent()));
        waitUntil(() -> "大学毕业那天的一瓶干红，和室友分着喝".equals(((TextView) content.getChildAt(0)).getText().toString()));
        // Total stays at 1: saving an edit changes the existing answer instead of adding a second
        // one.
        assertEquals(1, serverAnswers(me, "2001").getTotal().intValue());
    }
}
