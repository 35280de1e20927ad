/*
 * Walks the note editor through photo picking, phrase insertion, photo tags, wine-card rows,
 * drafts kept in preferences, and publishing to the test server. Screens are built with `open`. A
 * screen started for a result is opened with `next`, and its result is handed back with `back`, so
 * each child is finished before `back` is called for it. What is finally published is read back
 * through querydynamiclist posts, so the test checks the server and not the screen alone.
 * `photos`, `editor` and `latestDialogMessage` are package-visible and are also used by
 * `WineCardTest`.
 */
package huawei.mossel.winenotetest.winenote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import huawei.mossel.winenotetest.R;
import huawei.mossel.winenotetest.bean.common.DynamicImage;
import huawei.mossel.winenotetest.bean.common.DynamicInfo;
import huawei.mossel.winenotetest.bean.common.ImageTagInfo;
import huawei.mossel.winenotetest.bean.common.WineCard;
import huawei.mossel.winenotetest.bean.querydynamiclist.QueryDynamicListRequest;
import huawei.mossel.winenotetest.bean.querydynamiclist.QueryDynamicListResponse;
import huawei.mossel.winenotetest.bean.submitdynamicinfo.NotesImageInfo;
import huawei.mossel.winenotetest.bean.submitdynamicinfo.SubmitDynamicInfoRequest;
import huawei.mossel.winenotetest.business.home.MainTabActivity;
import huawei.mossel.winenotetest.business.winenote.NewNoteActivity;
import huawei.mossel.winenotetest.business.winenote.NewWineCardActivity;
import huawei.mossel.winenotetest.business.winenote.PhotoSelectActivity;
import huawei.mossel.winenotetest.business.winenote.PhotoTagActivity;
import huawei.mossel.winenotetest.business.winenote.bean.ImageItem;
import huawei.mossel.winenotetest.common.activity.SearchActivity;

/** Job 1: writing a note with words and tagged photos, and publishing it. */
public class NewNoteTest extends NoteTestBase {

    /** The feed the server returns to the member. */
    DynamicInfo newestInFeed(String token) {
        // Search type "1" is asked for page 1 with 10 entries, and entry 0 is returned. An empty
        // list throws instead of returning null.
        QueryDynamicListRequest req = new QueryDynamicListRequest();
        req.setSearchType("1");
        req.setPage(1);
        req.setSize(10);
        QueryDynamicListResponse res = post("/querydynamiclist", token, req, QueryDynamicListResponse.class);
        return res.getDynamicList().get(0);
    }

    @Test
    public void aNoteWithWordsAndTaggedPhotosIsPublishedToTheFeed() {
        String token = member("13800000001", "品酒人");
        gallery(photo("a", 400, 300), photo("b", 200, 200));
        // The home tab's write entry with no draft: photo selection for a new note.
        PhotoSelectActivity select = open(PhotoSelectActivity.class,
                new Intent(app(), PhotoSelectActivity.class).putExtra("key_from", 6));
        GridView grid = select.findViewById(R.id.showallphotoGrid);
        // Two gallery photos give three cells. Position 0 is an extra cell, so the photos sit at
        // positions 1 and 2.
        assertEquals(3, grid.getAdapter().getCount());
        tap(item(grid, 1).findViewById(R.id.toggle_button));
        tap(item(grid, 2).findViewById(R.id.toggle_button));
        // The picker's done label counts the picks against the cap of 6.
        assertEquals("完成(2/6)", select.getTitleRightText().getText().toString());
        tap(select.getTitleRightText());
        NewNoteActivity note = open(NewNoteActivity.class, shadowOf(select).getNextStartedActivity());
        GridView pics = note.findViewById(R.id.picGrid);
        // The editor shows the two picked photos plus one add tile.
        assertEquals(3, pics.getAdapter().getCount());

        EditText text = note.findViewById(R.id.noteText);
        text.setText("好酒，");
        // The cursor is moved to the end so the inserted phrase lands after "好酒，".
        text.setSelection(text.length());
        tap(note.findViewById(R.id.addWord));
        Dialog words = ShadowDialog.getLatestDialog();
        // Tapping the second phrase row appends its text at the cursor, giving "好酒，酒体饱满，".
        tap(((ViewGroup) words.findViewById(R.id.addWordBodyLL)).getChildAt(1).findViewById(R.id.addWordTV));
        assertEquals("好酒，酒体饱满，", text.getText().toString());

        tap(item(pics, 0).findViewById(R.id.itemImageNoTag));
        PhotoTagActivity tag = next(note, PhotoTagActivity.class);
        View marker = tag.findViewById(R.id.tagGifIV);
        // The tag marker only becomes visible after the photo screen is ready, so the test waits
        // before tapping it.
        waitUntil(() -> marker.getVisibility() == View.VISIBLE);
        tap(marker);
        SearchActivity search = next(tag, SearchActivity.class);
        ((EditText) search.findViewById(R.id.searchText)).setText("生日");
        // The add-content row turns the typed text "生日" into a tag. `back` then returns it to the
        // tag screen, whose left title closes it, and the editor receives the result in turn.
        tap(search.findViewById(R.id.addContentLL));
        back(tag, search);
        tap(tag.findViewById(R.id.titleLeftLayout));
        back(note, tag);
        // A tagged photo shows the tag badge in its cell.
        assertEquals(View.VISIBLE, item(pics, 0).findViewById(R.id.itemImageTag).getVisibility());

        tap(note.getTitleRightText());
        // Publishing is asynchronous. The success dialog with a cancel entry shows that the post
        // went through, and cancelling it starts `MainTabActivity` and finishes the editor.
        waitUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.cancelTV) != null);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.cancelTV));
        assertEquals(MainTabActivity.class.getName(),
                shadowOf(note).getNextStartedActivity().getComponent().getClassName());
        assertTrue(note.isFinishing());

        DynamicInfo feed = newestInFeed(token);
        assertEquals("好酒，酒体饱满，", feed.getShareWords());
        // Only the two photos are sent; the add tile is not.
        assertEquals(2, feed.getImageList().size());
        DynamicImage first = feed.getImageList().get(0);
        assertEquals("生日", first.getImageTagList().get(0).getImageTag());
        // The tag's horizontal place is stored as a fraction of the photo width, here 0.5.
        assertEquals(0.5f, first.getImageTagList().get(0).getWidthRate(), 0.001f);
    }

    static ArrayList<ImageItem> photos(int count) {
        // Each item gets its own generated 120×90 file, named n0, n1 and so on, with orientation
        // "0".
        ArrayList<ImageItem> list = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            ImageItem item = new ImageItem();
            item.setImagePath(photo("n" + i, 120, 90).getPath());
            item.setOrientation("0");
            list.add(item);
        }
        return list;
    }

    static NewNoteActivity editor(ArrayList<ImageItem> photos) {
        // Opens the editor with the given photos already selected. An empty list leaves only the
        // add tile.
        return open(NewNoteActivity.class, new Intent(app(), NewNoteActivity.class)
                .putExtra(NewNoteActivity.KEY_SELECT_IMAGES, photos));
    }

    static String latestDialogMessage() {
        // Reads the message of the newest dialog. It fails if no dialog was shown or the dialog
        // has no message view.
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.messageView)).getText().toString();
    }

    @Test
    public void aNoteNeedsAPhotoEvenWithWords() {
        String token = member("13800000002", "品酒人");
        NewNoteActivity note = editor(new ArrayList<>());
        tap(note.getTitleRightText());
        // With neither words nor photos, publishing is refused with this message.
        assertEquals("请写下文字或添加照片", latestDialogMessage());

        // The first dialog is dismissed before the second attempt.
        ShadowDialog.getLatestDialog().dismiss();
        ((EditText) note.findViewById(R.id.noteText)).setText("只有文字");
        tap(note.getTitleRightText());
        // Words without a photo are refused with the same message, and the server's feed for this
        // member stays at 0 entries.
        assertEquals("请写下文字或添加照片", latestDialogMessage());
        QueryDynamicListRequest req = new QueryDynamicListRequest();
        req.setSearchType("1");
        assertEquals(0, post("/querydynamiclist", token, req, QueryDynamicListResponse.class).getDynamicList().size());
    }

    @Test
    public void theAddTileOpensThePickerForTheFreeSlotsOnly() {
        File first = photo("a", 100, 100);
        gallery(first, photo("b", 100, 100));
        NewNoteActivity note = editor(photos(5));
        GridView pics = note.findViewById(R.id.picGrid);
        // Five photos plus the add tile make six cells, so the add tile sits at position 5.
        assertEquals(6, pics.getAdapter().getCount());
        tap(item(pics, 5));
        PhotoSelectActivity select = next(note, PhotoSelectActivity.class);
        // The picker opens knowing that 5 of the 6 slots are used.
        assertEquals("完成(5/6)", select.getTitleRightText().getText().toString());
        GridView grid = select.findViewById(R.id.showallphotoGrid);
        tap(item(grid, 1).findViewById(R.id.toggle_button));
        ToggleButton second = item(grid, 2).findViewById(R.id.toggle_button);
        tap(second);
        // The first pick reaches 6 of 6. The second is refused with a toast and its toggle is left
        // unchecked.
        assertEquals("最多只能选择6张照片", ShadowToast.getTextOfLatestToast());
        assertFalse(second.isChecked());
        assertEquals("完成(6/6)", select.getTitleRightText().getText().toString());

        tap(select.getTitleRightText());
        back(note, select);
        assertEquals(6, pics.getAdapter().getCount());
        // The picked gallery photo, the file at grid position 1, fills slot 5. Six photos leave no
        // room for the add tile, so the count stays 6.
        assertEquals(first.getPath(), ((ImageItem) pics.getAdapter().getItem(5)).getImagePath());
    }

    @Test
    public void aNoteLeftInTheBackgroundComesBackOnTheNextAdd() {
        member("13800000003", "品酒人");
        ArrayList<ImageItem> two = photos(2);
        // An editor with two photos and half-written text is taken to resumed and then paused and
        // stopped. The next editor opened from the home tab must bring that text and those photos
        // back.
        ActivityController<NewNoteActivity> left = Robolectric.buildActivity(NewNoteActivity.class,
                new Intent(app(), NewNoteActivity.class).putExtra(NewNoteActivity.KEY_SELECT_IMAGES, two)).setup();
        ((EditText) left.get().findViewById(R.id.noteText)).setText("写了一半");
        left.pause().stop();
        // Two photos plus the add tile.
        assertEquals(3, ((GridView) left.get().findViewById(R.id.picGrid)).getAdapter().getCount());

        // The home tab's 添加 opens the editor on the draft.
        MainTabActivity tabs = open(MainTabActivity.class, null);
        // The home tab's title-right button is the entry that opens the editor.
        tap(tabs.findViewById(R.id.titleRightButton));
        NewNoteActivity note = open(NewNoteActivity.class, opened(tabs, NewNoteActivity.class));
        assertEquals("写了一半", ((EditText) note.findViewById(R.id.noteText)).getText().toString());
        GridView pics = note.findViewById(R.id.picGrid);
        assertEquals(3, pics.getAdapter().getCount());
        assertEquals(two.get(1).getImagePath(), ((ImageItem) pics.getAdapter().getItem(1)).getImagePath());
        // The draft had no cards, so the card list shows only its single add row.
        assertEquals(1, ((ListView) note.findViewById(R.id.wineCardList)).getAdapter().getCount());
    }

    @Test
    public void aDraftIsRestoredWithItsCardsAndGivingUpDropsIt() {
        NotesImageInfo image = new NotesImageInfo();
        image.setImageLarge(photo("d", 100, 100).getPath());
        WineCard card = WineCardTest.card("草稿里的酒", "3");
        SubmitDynamicInfoRequest draft = new SubmitDynamicInfoRequest();
        draft.setNotes("还没写完");
        draft.setNotesImageList(new ArrayList<>(List.of(image)));
        draft.setWineCardList(new ArrayList<>(List.of(card)));
        // The draft is stored as the JSON of a submit request under `key_tem_note`. `commit`
        // writes it synchronously, before the editor is built.
        prefs().edit()
                .putString("key_tem_note", new Gson().toJson(draft)).commit();

        NewNoteActivity note = open(NewNoteActivity.class, new Intent(app(), NewNoteActivity.class));
        assertEquals("还没写完", ((EditText) note.findViewById(R.id.noteText)).getText().toString());
        // One restored image plus the add tile.
        assertEquals(2, ((GridView) note.findViewById(R.id.picGrid)).getAdapter().getCount());
        ListView cards = note.findViewById(R.id.wineCardList);
        assertEquals("草稿里的酒", ((TextView) item(cards, 0).findViewById(R.id.wineName)).getText().toString());
        // One restored card plus the add row.
        assertEquals(2, cards.getAdapter().getCount());

        tap(item(cards, 0).findViewById(R.id.wineCardRL));
        NewWineCardActivity edit = next(note, NewWineCardActivity.class);
        tap(edit.findViewById(R.id.star2));
        tap(edit.getTitleRightText());
        back(note, edit);
        // Editing a card replaces it in place: its star becomes "2" and the row count stays 2.
        assertEquals("2", ((WineCard) cards.getAdapter().getItem(0)).getStar());
        assertEquals(2, cards.getAdapter().getCount());
        // A long click on a card row asks for confirmation before removing it, which leaves only
        // the add row.
        item(cards, 0).findViewById(R.id.wineCardRL).performLongClick();
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton));
        assertEquals(1, cards.getAdapter().getCount());

        note.onBackPressed();
        assertEquals("确定放弃这篇酒记吗？", latestDialogMessage());
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton));
        assertTrue(note.isFinishing());
        // Giving up leaves `key_tem_note` as an empty string rather than removing the key.
        assertEquals("", prefs().getString("key_tem_note", null));
    }

    @Test
    public void aPhotoTakesThreeTagsAndCanBeDroppedFromTheNote() {
        ArrayList<ImageItem> list = photos(2);
        List<ImageTagInfo> tags = new ArrayList<>();
        // Three tags are added, each at width rate 0.1 and height rate 0.2, to fill the per-photo
        // limit.
        for (String name : new String[] {"生日", "聚会", "波尔多"}) {
            ImageTagInfo tag = new ImageTagInfo();
            tag.setImageTag(name);
            tag.setWidthRate(0.1f);
            tag.setHeightRate(0.2f);
            tags.add(tag);
        }
        list.get(0).setImageTagList(tags);
        String kept = list.get(1).getImagePath();
        NewNoteActivity note = editor(list);
        GridView pics = note.findViewById(R.id.picGrid);
        tap(item(pics, 0).findViewById(R.id.itemImageTag));
        PhotoTagActivity tag = next(note, PhotoTagActivity.class);
        // Opening a photo that already has three tags shows the limit as a toast.
        waitUntil(() -> "每张照片最多添加3个标签".equals(ShadowToast.getTextOfLatestToast()));
        ViewGroup photo = tag.findViewById(R.id.photoRL);
        // The photo layout holds five children. The three tags follow two other children, so "聚会",
        // the second tag, is child 3.
        assertEquals(5, photo.getChildCount());
        assertEquals("聚会", ((TextView) photo.getChildAt(3).findViewById(R.id.tagText)).getText().toString());
        // The add-tag marker stays hidden once the limit is reached.
        assertEquals(View.GONE, tag.findViewById(R.id.tagGifIV).getVisibility());

        // The right title removes the photo after confirmation. Back in the editor, one photo plus
        // the add tile remain, with the other photo now first.
        tap(tag.findViewById(R.id.titleRightLayout));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton));
        back(note, tag);
        assertEquals(2, pics.getAdapter().getCount());
        assertEquals(kept, ((ImageItem) pics.getAdapter().getItem(0)).getImagePath());
    }

    @Test
    public void aRefusedNoteStaysOpenWithTheServersReason() {
        // No member has been stored yet, so the server refuses the note with "请先登录" and the editor
        // stays open.
        NewNoteActivity note = editor(photos(1));
        tap(note.getTitleRightText());
        waitUntil(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(note.isFinishing());
        // Signed in now, the same one-photo note goes out on the next tap.
        member("13800000009", "品酒人");
        tap(note.getTitleRightText());
        waitUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.cancelTV) != null);
    }
}
