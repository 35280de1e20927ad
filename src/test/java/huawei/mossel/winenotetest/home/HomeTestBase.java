/*
 * Seeds home-page data by posting straight to the server as a given member, asserting result code
 * "0" after each post. It also opens the signed-in main tabs. note builds a full note request from
 * plain strings, so tests only state words, tags and areas. home and next build activities from
 * the intents returned by AppTestBase's signIn and opened, so each screen starts as it would after
 * those steps.
 */
package huawei.mossel.winenotetest.home;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;

import huawei.mossel.winenotetest.AppTestBase;
import huawei.mossel.winenotetest.bean.common.ImageTagInfo;
import huawei.mossel.winenotetest.bean.common.WineCard;
import huawei.mossel.winenotetest.bean.drinkwanted.DrinkWantedRequest;
import huawei.mossel.winenotetest.bean.drinkwanted.DrinkWantedResponse;
import huawei.mossel.winenotetest.bean.submitcomment.SubmitCommentRequest;
import huawei.mossel.winenotetest.bean.submitcomment.SubmitCommentResponse;
import huawei.mossel.winenotetest.bean.submitdynamicinfo.NotesImageInfo;
import huawei.mossel.winenotetest.bean.submitdynamicinfo.SubmitDynamicInfoRequest;
import huawei.mossel.winenotetest.bean.submitdynamicinfo.SubmitDynamicInfoResponse;
import huawei.mossel.winenotetest.business.home.MainTabActivity;

/** Notes, wants and comments prepared straight on the server, and the signed-in main tabs. */
public abstract class HomeTestBase extends AppTestBase {

    /** Posts a note as that member: one photo per tag (a photo without tags when none), a wine card per area. */
    protected String note(String token, String words, List<String> tags, String... areas) {
        SubmitDynamicInfoRequest req = new SubmitDynamicInfoRequest();
        req.setNotes(words);
        List<NotesImageInfo> images = new ArrayList<>();
        // Math.max(1, …) keeps at least one image. With no tags, one untagged photo is sent; with
        // three tags, three photos each carry one tag.
        for (int i = 0; i < Math.max(1, tags.size()); i++) {
            NotesImageInfo image = new NotesImageInfo();
            if (!tags.isEmpty()) {
                ImageTagInfo tag = new ImageTagInfo();
                tag.setImageTag(tags.get(i));
                // Each tag sits at the centre of its photo, half its width and half its height in.
                tag.setWidthRate(0.5f);
                tag.setHeightRate(0.5f);
                List<ImageTagInfo> list = new ArrayList<>();
                list.add(tag);
                image.setImageTagList(list);
            }
            images.add(image);
        }
        req.setNotesImageList(images);
        List<WineCard> cards = new ArrayList<>();
        for (String area : areas) {
            WineCard card = new WineCard();
            // Each area gives one card named from the area plus "干红". For example, "纳帕谷" and "香槟"
            // put two cards on the note.
            card.setName(area + "干红");
            card.setArea(area);
            cards.add(card);
        }
        req.setWineCardList(cards);
        SubmitDynamicInfoResponse res = post("/submitdynamicinfo", token, req, SubmitDynamicInfoResponse.class);
        assertEquals("0", res.getResultCode());
        // The returned id is what want, comment and the tests' assertions refer to.
        return res.getDynamicid();
    }

    protected void want(String token, String dynamicid) {
        DrinkWantedRequest req = new DrinkWantedRequest();
        req.setDynamicid(dynamicid);
        // Sends want type "1". DiscoveryTest shows a note wanted this way counting one want until
        // the detail toggle takes it back.
        req.setWantType("1");
        assertEquals("0", post("/drinkwanted", token, req, DrinkWantedResponse.class).getResultCode());
    }

    protected void comment(String token, String dynamicid, String text) {
        SubmitCommentRequest req = new SubmitCommentRequest();
        req.setDynamicid(dynamicid);
        req.setComment(text);
        assertEquals("0", post("/submitcomment", token, req, SubmitCommentResponse.class).getResultCode());
    }

    /** Signs in through the app's own start and opens the main tabs it leads to. */
    protected MainTabActivity home(String mobile, String password) {
        // The intent returned by signIn becomes the tabs' starting intent.
        return Robolectric.buildActivity(MainTabActivity.class, signIn(mobile, password)).setup().get();
    }

    /** Opens the screen that activity started last, checking that it is of that type. */
    protected static <T extends Activity> T next(Activity from, Class<T> type) {
        return Robolectric.buildActivity(type, opened(from, type)).setup().get();
    }
}
