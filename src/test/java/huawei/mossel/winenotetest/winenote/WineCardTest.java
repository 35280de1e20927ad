/*
 * Covers the wine-card screens: filling a card from the note editor and checking the card the
 * server stores, the new-card screen's name check and leave prompts, the card list and the
 * single-card view, the colour list and the grape-kind search. Card fields are set in child
 * screens opened with `next` and returned with `back`. Colour, degree and year are set in dialogs
 * driven by taps and raw touches. `card` builds a complete sample card that is used here and by
 * `NewNoteTest`'s draft test.
 */
package huawei.mossel.winenotetest.winenote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import huawei.mossel.winenotetest.R;
import huawei.mossel.winenotetest.bean.common.WineCard;
import huawei.mossel.winenotetest.bean.common.radarInfo;
import huawei.mossel.winenotetest.bean.querydynamiclist.QueryDynamicListRequest;
import huawei.mossel.winenotetest.bean.querydynamiclist.QueryDynamicListResponse;
import huawei.mossel.winenotetest.bean.submitdynamicinfo.NotesImageInfo;
import huawei.mossel.winenotetest.bean.submitdynamicinfo.SubmitDynamicInfoRequest;
import huawei.mossel.winenotetest.bean.submitdynamicinfo.SubmitDynamicInfoResponse;
import huawei.mossel.winenotetest.business.winenote.ColorSelectActivity;
import huawei.mossel.winenotetest.business.winenote.EditActivity;
import huawei.mossel.winenotetest.business.winenote.KindSelectActivity;
import huawei.mossel.winenotetest.business.winenote.NewNoteActivity;
import huawei.mossel.winenotetest.business.winenote.NewWineCardActivity;
import huawei.mossel.winenotetest.business.winenote.PhotoSelectActivity;
import huawei.mossel.winenotetest.business.winenote.WineCardActivity;
import huawei.mossel.winenotetest.business.winenote.WineCardsActivity;
import huawei.mossel.winenotetest.common.activity.SearchActivity;
import huawei.mossel.winenotetest.common.view.RadarView;

/** Job 2 and 3: wine cards written with a note and shown, and the colour list. */
public class WineCardTest extends NoteTestBase {

    static String text(Activity screen, int id) {
        // Reads the text of a `TextView` found on the screen by id.
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    static void touch(View view, float x, float y) {
        // A down and an up at the same time and point make a tap at (x, y) in the view's own
        // coordinates. It is used where a view reacts to where it is touched rather than to a
        // plain click.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Opens the search a card row starts. */
    static SearchActivity search(NewWineCardActivity card, int row) {
        // Taps the card row, then opens the search screen that the tap started for a result.
        tap(card.findViewById(row));
        return next(card, SearchActivity.class);
    }

    static WineCard card(String name, String star) {
        WineCard card = new WineCard();
        card.setName(name);
        // The sample card has fixed country, area, chateau, year, colour, two kinds, 13.5 degrees
        // and radar values 4/3/2/1/5. Only the name and the star come from the caller.
        card.setCountry("法国");
        card.setArea("波尔多(Bordeaux)");
        card.setChateau("拉图古堡(Château Latour)");
        card.setYear("2010");
        card.setColor("石榴红色");
        card.setWine(new ArrayList<>(List.of("梅洛(Merlot)", "西拉(Syrah)")));
        card.setDegree("13.5");
        card.setStar(star);
        // The text fields are set to empty strings rather than left null.
        card.setSmell("");
        card.setTaste("");
        card.setEvaluation("");
        card.setSweetness("");
        card.setType("");
        radarInfo radar = new radarInfo();
        radar.setBody("4");
        radar.setAcidity("3");
        radar.setTannin("2");
        radar.setSweetness("1");
        radar.setAftertaste("5");
        card.setRadar(radar);
        return card;
    }

    @Test
    public void aFilledCardIsPublishedWithTheNote() {
        String token = member("13800000011", "酒卡人");
        gallery(photo("front", 300, 400));
        NewNoteActivity note = NewNoteTest.editor(NewNoteTest.photos(1));
        ListView cards = note.findViewById(R.id.wineCardList);
        // The editor's only card row is the add row, which opens a new card.
        tap(item(cards, 0).findViewById(R.id.wineCardRL));
        NewWineCardActivity card = next(note, NewWineCardActivity.class);

        tap(card.findViewById(R.id.mosselFrontIV));
        PhotoSelectActivity select = next(card, PhotoSelectActivity.class);
        // Cell 1 is the first gallery photo, because cell 0 is the extra cell.
        tap(item(select.findViewById(R.id.showallphotoGrid), 1).findViewById(R.id.toggle_button));
        back(card, select);

        SearchActivity s = search(card, R.id.mosselNameRL);
        ((EditText) s.findViewById(R.id.searchText)).setText("拉图正牌");
        tap(s.findViewById(R.id.addContentLL));
        back(card, s);
        s = search(card, R.id.mosselCountryRL);
        // Country and area take the first search result; the chateau takes the second.
        pick(s.findViewById(R.id.searchListView), 0);
        back(card, s);
        s = search(card, R.id.mosselAreaRL);
        pick(s.findViewById(R.id.searchListView), 0);
        back(card, s);
        s = search(card, R.id.mosselChateauRL);
        pick(s.findViewById(R.id.searchListView), 1);
        back(card, s);
        // The area is shown with its bracketed name moved onto a second line.
        assertEquals("波尔多\n(Bordeaux)", text(card, R.id.mosselAreaTV));

        tap(card.findViewById(R.id.mosselKindRL));
        KindSelectActivity kind = next(card, KindSelectActivity.class);
        tap(((GridLayout) kind.findViewById(R.id.hotGrid)).getChildAt(0).findViewById(R.id.hotkindRB));
        ((EditText) kind.findViewById(R.id.searchText)).setText("小维多");
        tap(kind.findViewById(R.id.addContentLL));
        tap(kind.getTitleRightText());
        back(card, kind);
        // The first hot kind and the typed "小维多" are both kept and shown one per line.
        assertEquals("赤霞珠(Cabernet Sauvignon)\n小维多", text(card, R.id.mosselKindTV));

        tap(card.findViewById(R.id.mosselLookRL));
        // A touch at (1, 1) in the colour bar picks "宝石红色".
        touch(ShadowDialog.getLatestDialog().findViewById(R.id.colorBSH), 1, 1);
        assertEquals("宝石红色", text(card, R.id.mosselLookTV));
        tap(card.findViewById(R.id.mosselDegreeRL));
        Dialog degree = ShadowDialog.getLatestDialog();
        tap(degree.findViewById(R.id.pointPicker).findViewById(R.id.np__increment));
        tap(degree.findViewById(R.id.degreeOk));
        // One press of the decimal picker's increment shows 13.1%, which is sent as "13.1".
        assertEquals("13.1%", text(card, R.id.mosselDegreeTV));
        tap(card.findViewById(R.id.mosselYearRL));
        Dialog year = ShadowDialog.getLatestDialog();
        // One press of the year picker's decrement gives the year that the server check below
        // expects: the current year minus 1.
        tap(year.findViewById(R.id.yearPicker).findViewById(R.id.np__decrement));
        tap(year.findViewById(R.id.yearOk));
        tap(card.findViewById(R.id.star4));
        RadarView radar = card.findViewById(R.id.radarView);
        // A touch at the top centre of the radar sets the body to 5, and acidity keeps 3, as the
        // server check below shows.
        touch(radar, radar.getWidth() / 2f, 0);

        tap(card.findViewById(R.id.mosselGoodSmellRL));
        EditActivity smell = next(card, EditActivity.class);
        ((EditText) smell.findViewById(R.id.editContent)).setText("黑醋栗");
        tap(smell.getTitleRightText());
        back(card, smell);

        tap(card.getTitleRightText());
        back(note, card);
        // The new card plus the add row.
        assertEquals(2, cards.getAdapter().getCount());
        assertEquals("法国/波尔多(Bordeaux)", ((TextView) item(cards, 0).findViewById(R.id.area)).getText().toString());
        WineCard added = (WineCard) cards.getAdapter().getItem(0);
        // The front picture is uploaded asynchronously. Publishing waits until the card's front
        // holds a server address.
        waitUntil(() -> added.getFront().startsWith(server.endpoint()));

        tap(note.getTitleRightText());
        waitUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.shareTV) != null);
        QueryDynamicListRequest req = new QueryDynamicListRequest();
        // Search type "2" is used to read the published card through the note's tasted list.
        req.setSearchType("2");
        WineCard sent = post("/querydynamiclist", token, req, QueryDynamicListResponse.class)
                .getDynamicList().get(0).getTastedList().get(0);
        assertEquals("拉图正牌", sent.getName());
        assertEquals("法国", sent.getCountry());
        assertEquals("波尔多(Bordeaux)", sent.getArea());
        assertEquals("拉图古堡(Château Latour)", sent.getChateau());
        assertEquals(List.of("赤霞珠(Cabernet Sauvignon)", "小维多"), sent.getWine());
        assertEquals("宝石红色", sent.getColor());
        assertEquals("13.1", sent.getDegree());
        assertEquals(String.valueOf(Calendar.getInstance().get(Calendar.YEAR) - 1), sent.getYear());
        assertEquals("4", sent.getStar());
        assertEquals("黑醋栗", sent.getSmell());
        assertEquals("5", sent.getRadar().getBody());
        assertEquals("3", sent.getRadar().getAcidity());
        // The stored small front picture lives under the server's /pictures path.
        assertTrue(sent.getFrontLittle().startsWith(server.endpoint() + "/pictures/"));
    }

    @Test
    public void aCardNeedsANameAndLeavingAsksWhenSomethingChanged() {
        NewWineCardActivity fresh = open(NewWineCardActivity.class, new Intent(app(), NewWineCardActivity.class));
        tap(fresh.getTitleRightText());
        // A card with no name is refused with a message and the screen stays open.
        assertEquals("请填写酒名", text(ShadowDialog.getLatestDialog(), R.id.messageView));
        assertFalse(fresh.isFinishing());
        fresh.onBackPressed();
        // Leaving a new card asks for confirmation, and confirming finishes the screen.
        assertEquals("确定放弃这张酒卡吗？", text(ShadowDialog.getLatestDialog(), R.id.messageView));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton));
        assertTrue(fresh.isFinishing());

        Intent edit = new Intent(app(), NewWineCardActivity.class).putExtra("key_card", card("拉图", "5"))
                .putExtra("key_card_index", 0);
        NewWineCardActivity same = open(NewWineCardActivity.class, edit);
        // A card passed with an index opens in edit mode, with its degree shown as 13.5%.
        assertEquals("13.5%", text(same, R.id.mosselDegreeTV));
        same.onBackPressed();
        // Leaving an unchanged card finishes at once, without a prompt.
        assertTrue(same.isFinishing());

        // The intent gets a fresh card so this screen starts from the same values as before.
        NewWineCardActivity changed = open(NewWineCardActivity.class, edit.putExtra("key_card", card("拉图", "5")));
        tap(changed.findViewById(R.id.star2));
        // Stars act as a single choice, so picking star 2 unchecks star 3.
        assertFalse(((RadioButton) changed.findViewById(R.id.star3)).isChecked());
        changed.onBackPressed();
        assertEquals("确定放弃本次编辑吗？", text(ShadowDialog.getLatestDialog(), R.id.messageView));
        assertFalse(changed.isFinishing());
    }

    static String text(Dialog dialog, int id) {
        // Reads the text of a `TextView` in a dialog, used for dialog messages.
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void theCardsOfANoteListAndEachShowsInFull() {
        ArrayList<WineCard> two = new ArrayList<>(List.of(card("拉图", "3"), card("玛歌", "")));
        // The second card has no star but has evaluation "2".
        two.get(1).setEvaluation("2");
        WineCardsActivity list = open(WineCardsActivity.class,
                new Intent(app(), WineCardsActivity.class).putExtra("key_card", two));
        ListView rows = list.findViewById(R.id.wineCardList);
        assertEquals(2, rows.getAdapter().getCount());
        assertEquals("玛歌", ((TextView) item(rows, 1).findViewById(R.id.wineName)).getText().toString());
        // This list is view-only, so the row's write icon is hidden.
        assertEquals(View.GONE, item(rows, 1).findViewById(R.id.wineCardWriteIm).getVisibility());

        pick(rows, 0);
        WineCardActivity shown = open(WineCardActivity.class, shadowOf(list).getNextStartedActivity());
        assertEquals("拉图", text(shown, R.id.mosselNameTV));
        assertEquals("拉图古堡\n(Château Latour)", text(shown, R.id.mosselChateauTV));
        assertEquals("梅洛(Merlot)\n西拉(Syrah)", text(shown, R.id.mosselKindTV));
        assertEquals("13.5%", text(shown, R.id.mosselDegreeTV));
        assertTrue(((RadioButton) shown.findViewById(R.id.star3)).isChecked());
        assertEquals(View.GONE, shown.findViewById(R.id.star4).getVisibility());
        assertEquals(View.VISIBLE, shown.findViewById(R.id.colorView).getVisibility());
        // A card whose body is "4" gives the radar view a first value of 8.
        assertEquals(8f, ((RadarView) shown.findViewById(R.id.radarView)).getValues()[0], 0f);

        // A judgement without stars shows one star more than its value.
        pick(rows, 1);
        WineCardActivity judged = open(WineCardActivity.class, shadowOf(list).getNextStartedActivity());
        // Evaluation "2" with no star checks star 3.
        assertTrue(((RadioButton) judged.findViewById(R.id.star3)).isChecked());
        assertEquals(View.GONE, judged.findViewById(R.id.star4).getVisibility());

        // A note with one card opens it at once.
        WineCardsActivity single = open(WineCardsActivity.class, new Intent(app(), WineCardsActivity.class)
                .putExtra("key_card", new ArrayList<>(List.of(card("单张", "1")))));
        // With a single card, the list starts `WineCardActivity` and finishes itself straight
        // away.
        assertTrue(single.isFinishing());
        assertEquals(WineCardActivity.class.getName(),
                shadowOf(single).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theColourListReturnsThePickToItsCaller() {
        ColorSelectActivity colours = open(ColorSelectActivity.class,
                new Intent(app(), ColorSelectActivity.class).putExtra("caller", "card"));
        ListView list = colours.findViewById(R.id.colorList);
        // The colour list has 10 entries. Position 6 is "琥珀色", returned as `RESULT_OK`, and the
        // caller extra is echoed back.
        assertEquals(10, list.getAdapter().getCount());
        pick(list, 6);
        assertEquals(Activity.RESULT_OK, shadowOf(colours).getResultCode());
        assertEquals("琥珀色", shadowOf(colours).getResultIntent().getStringExtra("key_color"));
        assertEquals("card", shadowOf(colours).getResultIntent().getStringExtra("caller"));
        assertTrue(colours.isFinishing());
    }

    @Test
    public void theKindSearchOffersKindsOnTheServerAndAddsOnlyNewText() {
        String token = member("13800000012", "品种人");
        NotesImageInfo image = new NotesImageInfo();
        image.setImageLarge("p.jpg");
        WineCard other = card("别人的酒", "3");
        other.setWine(new ArrayList<>(List.of("小维多")));
        SubmitDynamicInfoRequest note = new SubmitDynamicInfoRequest();
        note.setNotesImageList(List.of(image));
        note.setWineCardList(List.of(other));
        // Another member's note with kind "小维多" is published first, so the kind search has a
        // server entry to find. Result code "0" means the post was accepted.
        assertEquals("0", post("/submitdynamicinfo", token, note, SubmitDynamicInfoResponse.class).getResultCode());

        KindSelectActivity kind = open(KindSelectActivity.class, new Intent(app(), KindSelectActivity.class)
                .putStringArrayListExtra("key_kind", new ArrayList<>(List.of("梅洛(Merlot)"))));
        GridLayout hot = kind.findViewById(R.id.hotGrid);
        // The preselected "梅洛(Merlot)" shows as checked in hot entry 1.
        assertTrue(((CheckBox) hot.getChildAt(1).findViewById(R.id.hotkindRB)).isChecked());
        ListView results = kind.findViewById(R.id.searchListView);
        View addRow = kind.findViewById(R.id.addContentLL);
        EditText search = kind.findViewById(R.id.searchText);
        search.setText("小");
        // Typing "小" finds one server kind. The add row stays visible while the typed text is not
        // an exact result.
        waitUntil(() -> results.getAdapter().getCount() == 1);
        assertEquals("小维多", results.getAdapter().getItem(0));
        assertEquals(View.VISIBLE, addRow.getVisibility());
        search.setText("小维多");
        // Once the text matches a result exactly, the add row hides and the result is picked from
        // the list instead.
        waitUntil(() -> addRow.getVisibility() == View.GONE);
        pick(results, 0);

        ListView kinds = kind.findViewById(R.id.kindList);
        // A long click on selected kind 0, "梅洛(Merlot)", is confirmed, which removes it and
        // unchecks its hot entry.
        kinds.getOnItemLongClickListener().onItemLongClick(kinds, null, 0, 0);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton));
        assertFalse(((CheckBox) hot.getChildAt(1).findViewById(R.id.hotkindRB)).isChecked());
        tap(kind.getTitleRightText());
        // Only "小维多" is returned under `key_kind`.
        assertEquals(List.of("小维多"), shadowOf(kind).getResultIntent().getStringArrayListExtra("key_kind"));
    }
}
