/*
 * Helpers shared by the user-screen tests, in two groups. One group reads what adapter-backed
 * lists and text views show. The other sets up server-side state (member ids, notes, wants and
 * comments) by posting requests through the inherited `post` helper instead of the UI. Every
 * server helper except `memberid` needs the token of the member acting.
 */
package huawei.mossel.winenotetest.user;

import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import huawei.mossel.winenotetest.AppTestBase;
import huawei.mossel.winenotetest.bean.common.WineCard;
import huawei.mossel.winenotetest.bean.drinkwanted.DrinkWantedRequest;
import huawei.mossel.winenotetest.bean.drinkwanted.DrinkWantedResponse;
import huawei.mossel.winenotetest.bean.submitcomment.SubmitCommentRequest;
import huawei.mossel.winenotetest.bean.submitcomment.SubmitCommentResponse;
import huawei.mossel.winenotetest.bean.submitdynamicinfo.NotesImageInfo;
import huawei.mossel.winenotetest.bean.submitdynamicinfo.SubmitDynamicInfoRequest;
import huawei.mossel.winenotetest.bean.submitdynamicinfo.SubmitDynamicInfoResponse;
import huawei.mossel.winenotetest.bean.userlogin.UserLoginRequest;
import huawei.mossel.winenotetest.bean.userlogin.UserLoginResponse;

/** Helpers for the me, user home, profile and message screens. */
public abstract class UserTestBase extends AppTestBase {

    /** The rows a list shows (an XListView wraps the adapter with its header and footer). */
    protected static List<View> rows(ListView list) {
        ListAdapter adapter = list.getAdapter();
        // An adapter wrapped for header and footer views is unwrapped, so position 0 is the first
        // real row and the count excludes the header and footer.
        if (adapter instanceof HeaderViewListAdapter) {
            adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Each row is built anew with a null convertView. The views are fresh instances from
            // the adapter, not the ones laid out on screen.
            rows.add(adapter.getView(i, null, list));
        }
        return rows;
    }

    /** The screen the app started last from that context, checked to be the one given. */
    protected static String text(View view, int id) {
        // Finds the view with that id under `view` and returns its text as a String. The id must
        // name a `TextView` or subclass, otherwise the cast fails.
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The member id of an account, from a login on the server. */
    protected String memberid(String mobile, String password) {
        UserLoginRequest login = new UserLoginRequest();
        login.setMobile(mobile);
        login.setPassword(password);
        // The login is posted with a null token, and only the member id is kept from the response.
        return post("/userlogin", null, login, UserLoginResponse.class).getMemberid();
    }

    /** A note with one picture and a wine card for each area given; answers its id. */
    protected String note(String token, String words, String... areas) {
        SubmitDynamicInfoRequest request = new SubmitDynamicInfoRequest();
        NotesImageInfo picture = new NotesImageInfo();
        // The picture points at the test server's /pictures path, so every note carries one
        // picture without any upload.
        picture.setImageLittle(server.endpoint() + "/pictures/none.jpg");
        request.setNotesImageList(List.of(picture));
        request.setNotes(words);
        List<WineCard> cards = new ArrayList<>();
        // Each area given becomes a card with only its area set. For example, `note(bob, "第二瓶",
        // "罗讷河谷", "波尔多")` sends two cards, and with no areas the card list is empty.
        for (String area : areas) {
            WineCard card = new WineCard();
            card.setArea(area);
            cards.add(card);
        }
        request.setWineCardList(cards);
        return post("/submitdynamicinfo", token, request, SubmitDynamicInfoResponse.class).getDynamicid();
    }

    /**
     * Marks a note as wanted for the token's member, directly on the server. The response is not
     * read.
     */
    protected void want(String token, String dynamicid) {
        DrinkWantedRequest request = new DrinkWantedRequest();
        request.setDynamicid(dynamicid);
        request.setWantType("1");
        post("/drinkwanted", token, request, DrinkWantedResponse.class);
    }

    /**
     * Posts a comment on a note as the token's member. The response is not read.
     */
    protected void comment(String token, String dynamicid, String text) {
        SubmitCommentRequest request = new SubmitCommentRequest();
        request.setDynamicid(dynamicid);
        request.setComment(text);
        post("/submitcomment", token, request, SubmitCommentResponse.class);
    }
}
