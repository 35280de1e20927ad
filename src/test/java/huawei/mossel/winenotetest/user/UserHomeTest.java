/*
 * Drives the user home screen under Robolectric against the test server and checks its header, its
 * area grid and its note list. Accounts and notes are created through server posts from the base
 * classes before the screen opens. `open` builds the screen from the nickname and member id
 * extras. `rows` reads the note list through the shared adapter helper. `notesOf` asks the server
 * directly for a member's notes, so the effect of a tap can be checked apart from the screen.
 */
package huawei.mossel.winenotetest.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ToggleButton;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import huawei.mossel.winenotetest.R;
import huawei.mossel.winenotetest.bean.querydynamiclist.QueryDynamicListRequest;
import huawei.mossel.winenotetest.bean.querydynamiclist.QueryDynamicListResponse;
import huawei.mossel.winenotetest.business.user.UserHomeActivity;
import huawei.mossel.winenotetest.business.winenote.AreaHistoryActivity;
import huawei.mossel.winenotetest.business.winenote.DynamicListActivity;

/** A user's home: their info and areas, their notes, "want to drink" on one, deleting one's own. */
public class UserHomeTest extends UserTestBase {

    private UserHomeActivity open(String nickName, String memberid) {
        // Gender is always sent as "1". `setup()` takes the activity through create, start, resume
        // and visible before it is returned, so the tests can wait on what it loads.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserHomeActivity.class)
                .putExtra("key_nickname", nickName).putExtra("key_member", memberid).putExtra("key_gender", "1");
        return Robolectric.buildActivity(UserHomeActivity.class, intent).setup().get();
    }

    private static List<View> rows(UserHomeActivity home) {
        // The note list is an adapter-backed `ListView`, so rows are read through the shared
        // helper, which skips any header or footer the list adds.
        return rows((ListView) home.findViewById(R.id.dynamicList));
    }

    private QueryDynamicListResponse notesOf(String token, String memberid) {
        QueryDynamicListRequest request = new QueryDynamicListRequest();
        // Search type "3" with a queried member id is how these tests list one member's notes on
        // the server, independent of what the screen shows.
        request.setSearchType("3");
        request.setQueryMemberid(memberid);
        return post("/querydynamiclist", token, request, QueryDynamicListResponse.class);
    }

    @Test
    public void showsAnotherUsersInfoAreasAndNotesAndTakesAWant() {
        String me = register("13800000001", "secret1", "品酒人");
        String bob = register("13800000002", "secret2", "波波");
        // Bob's notes name 波尔多 twice and 罗讷河谷 once, which makes these the two tasted areas that
        // must head the area grid.
        note(bob, "第一瓶", "波尔多");
        note(bob, "第二瓶", "罗讷河谷", "波尔多");
        // `memberid` logs in as Bob only to read his id. `signIn` then makes the other account the
        // signed-in one, so the screen shows Bob's home to a different member.
        String bobId = memberid("13800000002", "secret2");
        signIn("13800000001", "secret1");

        UserHomeActivity home = open("波波", bobId);
        // The list fills in after the screen opens, so the test waits for both notes before it
        // reads anything.
        waitUntil(() -> rows(home).size() == 2);
        assertEquals("波波", text(home.getWindow().getDecorView(), R.id.nickName));
        assertEquals("波波", text(home.getWindow().getDecorView(), R.id.titleText));
        // No wants yet gives "想喝 • 0". Bob's two notes give "酒动态 • 2".
        assertEquals("想喝 • 0", text(home.getWindow().getDecorView(), R.id.wantNum));
        assertEquals("酒动态 • 2", text(home.getWindow().getDecorView(), R.id.dyNum));
        // Tasted areas first (red, open that area's notes), padded with untasted ones (grey), then "•••".
        View user = home.findViewById(R.id.userLL);
        LinearLayout first = user.findViewById(R.id.firstLine);
        LinearLayout second = user.findViewById(R.id.secondLine);
        List<String> areas = new ArrayList<>();
        for (LinearLayout line : List.of(first, second)) {
            for (int i = 0; i < line.getChildCount(); i++) {
                areas.add(text(line.getChildAt(i), R.id.areaTV));
            }
        }
        // The grid has eight entries, four per line: the 2 tasted areas, 5 untasted ones, then
        // "•••".
        assertEquals(List.of("波尔多", "罗讷河谷", "勃艮第", "香槟", "托斯卡纳", "纳帕谷", "里奥哈", "•••"), areas);
        // Index 2 is the first untasted area. `performClick` returns false because no click
        // listener is set on it.
        assertFalse(first.getChildAt(2).performClick());
        assertTrue(first.getChildAt(1).performClick());
        QueryDynamicListRequest request = (QueryDynamicListRequest) opened(home, DynamicListActivity.class)
                .getSerializableExtra("key_dynamic_list_req");
        // Tapping a tasted area opens the dynamic list with a search type "4" request that carries
        // both the area and Bob's id.
        assertEquals("4", request.getSearchType());
        assertEquals("罗讷河谷", request.getArea());
        assertEquals(bobId, request.getQueryMemberid());
        // Child 3 of the second line is the eighth entry, "•••", which opens the area history for
        // Bob.
        second.getChildAt(3).performClick();
        assertEquals(bobId, opened(home, AreaHistoryActivity.class).getStringExtra("key_member"));

        View newest = rows(home).get(0);
        assertEquals("第二瓶", text(newest, R.id.contentTV));
        // The newest note is "第二瓶", written with two areas, so it shows a card count of 2.
        assertEquals("2", text(newest, R.id.cardNum));
        // The conduct icon stays hidden because the note belongs to another member.
        assertEquals(View.GONE, newest.findViewById(R.id.conductIV).getVisibility());
        ((ToggleButton) newest.findViewById(R.id.wantIV)).performClick();
        // The want is confirmed on the server first. The main looper is then idled so the screen's
        // own response handling runs before the faces are counted.
        waitUntil(() -> "1".equals(notesOf(me, bobId).getDynamicList().get(0).getMyWantedMark()));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ((LinearLayout) newest.findViewById(R.id.wantedFaceLL)).getChildCount());
    }

    @Test
    public void deletesOwnNote() {
        String me = register("13800000001", "secret1", "品酒人");
        note(me, "第一瓶");
        note(me, "第二瓶");
        String myId = memberid("13800000001", "secret1");
        signIn("13800000001", "secret1");

        UserHomeActivity home = open("品酒人", myId);
        waitUntil(() -> rows(home).size() == 2);
        View newest = rows(home).get(0);
        // On one's own home the conduct icon is visible. It is the entry point for deleting a
        // note.
        assertEquals(View.VISIBLE, newest.findViewById(R.id.conductIV).getVisibility());
        tap(newest.findViewById(R.id.conductIV));
        // Deleting takes three taps in order: the conduct icon, the delete entry in the dialog it
        // opens, then the confirm button of the next dialog.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.deleteLL));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton));
        waitUntil(() -> rows(home).size() == 1);
        assertEquals("第一瓶", text(rows(home).get(0), R.id.contentTV));
        // The server agrees with the screen: only one note is left.
        assertEquals(1, (int) notesOf(me, myId).getTotal());
        // After a deletion the `key_need_refresh` flag is left true in preferences.
        assertTrue(prefs().getBoolean("key_need_refresh", false));
    }

    @Test
    public void anUnknownUserShowsTheServersWord() {
        // The member id "404" is one the server does not know. No sign-in happens first, and the
        // screen shows the server's message as a toast.
        open("无名氏", "404");
        waitUntil(() -> "该用户不存在".equals(ShadowToast.getTextOfLatestToast()));
    }
}
