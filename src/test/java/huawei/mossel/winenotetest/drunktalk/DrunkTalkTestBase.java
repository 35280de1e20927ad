/*
 * Seeds drunk-talk answers and replies by posting straight to the server, and reads them back with
 * serverAnswers. It also offers the UI-side helpers these tests share: binding a list's rows,
 * passing an intent through a parcel, and confirming a dialog. The server helpers assert a result
 * code of "0", so a rejected setup fails at the step that caused it rather than at a later screen
 * check. Subclasses seed with answer and reply, drive the activities, then compare what the
 * screens show against what the server holds.
 */
package huawei.mossel.winenotetest.drunktalk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.shadows.ShadowDialog;

import huawei.mossel.winenotetest.AppTestBase;
import huawei.mossel.winenotetest.R;
import huawei.mossel.winenotetest.bean.answerlistquery.AnswerListQueryRequest;
import huawei.mossel.winenotetest.bean.answerlistquery.AnswerListQueryResponse;
import huawei.mossel.winenotetest.bean.common.answerInfo;
import huawei.mossel.winenotetest.bean.editanswer.EditAnswerRequest;
import huawei.mossel.winenotetest.bean.editanswer.EditAnswerResponse;
import huawei.mossel.winenotetest.bean.replyanswer.ReplyAnswerRequest;
import huawei.mossel.winenotetest.bean.replyanswer.ReplyAnswerResponse;

/** Answers and replies prepared straight on the server, and the taps a user makes. */
abstract class DrunkTalkTestBase extends AppTestBase {

    static final String TALK = "2003";

    /** Answers the talk as the token's member with one text block; answers the answer id. */
    String answer(String token, String talkid, String words) {
        // The single block is of type "1" and carries only words; no picture fields are set on it.
        answerInfo text = new answerInfo();
        text.setType("1");
        text.setWord(words);
        EditAnswerRequest req = new EditAnswerRequest();
        req.setTalkid(talkid);
        req.setAnswerInfos(new ArrayList<>(List.of(text)));
        EditAnswerResponse res = post("/editanswer", token, req, EditAnswerResponse.class);
        assertEquals("0", res.getResultCode());
        return res.getAnswerid();
    }

    /**
     * Replies to the answer as the token's member and fails the test unless the result code is
     * "0"; nothing from the response is returned.
     */
    void reply(String token, String answerid, String content) {
        ReplyAnswerRequest req = new ReplyAnswerRequest();
        req.setAnswerid(answerid);
        req.setContent(content);
        assertEquals("0", post("/replyanswer", token, req, ReplyAnswerResponse.class).getResultCode());
    }

    /** The talk's answers as the server now holds them, seen by the token's member. */
    AnswerListQueryResponse serverAnswers(String token, String talkid) {
        AnswerListQueryRequest req = new AnswerListQueryRequest();
        req.setTalkid(talkid);
        // Only page 1 with up to 20 answers is read, so a talk with more answers shows just its
        // first 20 here.
        req.setPage(1);
        req.setSize(20);
        return post("/answerlistquery", token, req, AnswerListQueryResponse.class);
    }

    /** The rows a list now shows, each as its adapter binds it (header and footer left out). */
    static List<View> rows(ListView list) {
        // Runs pending main-looper work first, so the adapter reflects data that was posted back
        // before this call.
        shadowOf(Looper.getMainLooper()).idle();
        ListAdapter adapter = list.getAdapter();
        List<View> rows = new ArrayList<>();
        // Adapter positions include headers, so the loop starts past them and stops before the
        // footers. With 1 header, 3 answers and 1 footer the count is 5 and positions 1 to 3 are
        // bound. No convertView is passed, so every row is a freshly bound view.
        for (int i = list.getHeaderViewsCount(); i < adapter.getCount() - list.getFooterViewsCount(); i++) {
            rows.add(adapter.getView(i, null, list));
        }
        return rows;
    }

    /** The intent as another activity gets it: through a parcel, so its extras are copies. */
    static Intent delivered(Intent intent) {
        Parcel parcel = Parcel.obtain();
        try {
            intent.writeToParcel(parcel, 0);
            // Rewinds to the start so the reader sees exactly what writeToParcel just wrote.
            parcel.setDataPosition(0);
            return Intent.CREATOR.createFromParcel(parcel);
        } finally {
            // Recycling in finally returns the parcel even when unparcelling throws.
            parcel.recycle();
        }
    }

    /** Confirms the app's latest delete dialog. */
    static void confirmDelete() {
        // The button is looked up on the latest dialog shown, so call this right after the tap
        // that opens the delete dialog.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton));
    }
}
