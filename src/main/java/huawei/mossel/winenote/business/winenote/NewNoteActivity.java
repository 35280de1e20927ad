/*
 * Runs the screen for composing and publishing a wine note: up to six photos in a grid, a list of
 * wine cards, a text note that tasting words can be inserted into, and an optional city. initData
 * loads a JSON draft saved under key_tem_note, or else the images passed in the launching intent.
 * The photo-pick, photo-tag and wine-card screens report back through onActivityResult, using view
 * ids as request codes. Each list ends with a placeholder entry (add, addCard) that is removed
 * before submitting and put back if submitting fails. uploadPic uploads the local photos one at a
 * time, then posts the request.
 */
package huawei.mossel.winenote.business.winenote;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import huawei.mossel.winenote.R;
import huawei.mossel.winenote.bean.common.WineCard;
import huawei.mossel.winenote.bean.pictureupload.PictureUploadResponse;
import huawei.mossel.winenote.bean.submitdynamicinfo.NotesImageInfo;
import huawei.mossel.winenote.bean.submitdynamicinfo.SubmitDynamicInfoRequest;
import huawei.mossel.winenote.bean.submitdynamicinfo.SubmitDynamicInfoResponse;
import huawei.mossel.winenote.business.home.MainTabActivity;
import huawei.mossel.winenote.business.winenote.adapter.WineCardAdapter;
import huawei.mossel.winenote.business.winenote.adapter.WinenotePicAdapter;
import huawei.mossel.winenote.business.winenote.bean.ImageItem;
import huawei.mossel.winenote.common.activity.BaseActivity;
import huawei.mossel.winenote.common.http.ApiClient;
import huawei.mossel.winenote.common.utils.DialogUtil;
import huawei.mossel.winenote.common.utils.PictureUtil;
import huawei.mossel.winenote.common.utils.RawProvinceUtils;
import huawei.mossel.winenote.common.utils.SharedPreferencesUtil;
import huawei.mossel.winenote.common.utils.Tools;
import huawei.mossel.winenote.common.view.CustomProgressDialog;
import huawei.mossel.winenote.common.view.MyOnClickListener;
import huawei.mossel.winenote.common.view.xlistview.XScrollView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedFile;

/** 
 * @ClassName: NewNoteActivity 
 * @Description: 发表笔记 
 */
public class NewNoteActivity extends BaseActivity {

    /**
     * Photos shown in the grid. While there are fewer than MAX_PHOTO_SIZE real images, the
     * placeholder add is kept as the last entry, so size() is then one more than the number of
     * photos.
     */
    private ArrayList<ImageItem> selectImages;
    private GridView picGrid;
    private ListView wineCardList;
    private EditText noteText;
    private ImageView addWord;
    /**
     * Upper bound on photos per note; updatePhotos derives limit from it, e.g. 2 photos leave
     * limit 4.
     */
    public static final int MAX_PHOTO_SIZE = 6;
    public static final String KEY_SELECT_IMAGES = "key_select_images";
    private Dialog addWordDialog;
    /**
     * Grid position of the photo sent to PhotoTagActivity, read back when that screen's result
     * arrives.
     */
    private int photoIndex;
    /**
     * How many more photos may still be picked; passed to PhotoSelectActivity as key_limit.
     */
    private int limit = 0;
    private XScrollView scrollView;
    /**
     * Wine cards of the note, with the placeholder addCard kept as the last entry while editing.
     */
    private List<WineCard> wineCards;
    private ImageItem add = new ImageItem();
    private WineCard addCard = new WineCard();
    /**
     * Request that is submitted; initData replaces it with the deserialized draft when one exists,
     * so the draft's other fields travel with the submit.
     */
    private SubmitDynamicInfoRequest req = new SubmitDynamicInfoRequest();
    private Dialog completeDialog;
    private WineCardAdapter wcAdapter;
    private Handler mHandler = new Handler();
    /**
     * Position of the next image uploadPic handles. It is never reset here, so a resubmit after a
     * failed upload resumes at the image that failed.
     */
    private int imageIndex = 0;
    /**
     * Photos in NotesImageInfo form, as stored in a draft and sent in the request; convertImages
     * translates between this list and selectImages.
     */
    private List<NotesImageInfo> noteImages;
    protected CustomProgressDialog progress;
    private LinearLayout locationLL;
    private TextView locationTV; 
    /**
     * City code read from key_location; only its display name is shown.
     */
    private String location;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.app_name, R.string.mossel_release, new MyOnClickListener() {

            @Override
            protected void onMyClick(View v) {
                // An empty list or fewer than two entries blocks submitting: with the placeholder
                // present, [add] alone means no photo, while [photo, add] passes; six photos carry
                // no placeholder and also pass.
                if (Tools.isEmpty(selectImages) || selectImages.size() < 2) {
                    DialogUtil.showDefaultTipDialog(getActivity(), getString(R.string.mossel_pic_empty));
                } else {
                    MobclickAgent.onEvent(getActivity(), "NoteSubmit");
                    if (completeDialog != null && completeDialog.isShowing()) {
                        completeDialog.dismiss();
                    }
                    // Dismissed by uploadPic once the submit has finished or any step has failed.
                    Tools.showProgress(progress);
                    // The placeholders are taken out so they are neither uploaded nor sent;
                    // restorePlaceholders puts them back if submitting fails.
                    wineCards.remove(addCard);
                    selectImages.remove(add);
                    // Starts the upload chain, which continues inside network callbacks after this
                    // method returns.
                    uploadPic();
                    req.setMemberid(SharedPreferencesUtil.getString(getActivity(), "key_memberid"));
                    req.setNotes(noteText.getText().toString());
                    req.setNotesType("1");
                    req.init(getActivity());
                    req.setWineCardList(wineCards);
                }
            }

        });
        setContentView(R.layout.mossel_newnote_main);
    }

    @Override
    protected void initView() {
        progress = new CustomProgressDialog(this);
        progress.setCancelable(false);
        scrollView = (XScrollView) findViewById(R.id.scrollView);
        // Pull-to-refresh and load-more are switched off; the scroll view only hosts the form.
        scrollView.setPullRefreshEnable(false);
        scrollView.setPullLoadEnable(false);
        // The form is inflated on its own and handed to the scroll view by setView at the end of
        // this method.
        View content = getLayoutInflater().inflate(R.layout.mossel_new_note, null);
        noteText = (EditText) content.findViewById(R.id.noteText);
        addWord = (ImageView) content.findViewById(R.id.addWord);
        picGrid = (GridView) content.findViewById(R.id.picGrid);
        wineCardList = (ListView) content.findViewById(R.id.wineCardList);
        locationTV = (TextView) content.findViewById(R.id.locationTV);
        locationLL = (LinearLayout) content.findViewById(R.id.locationLL);
        addWord.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                addWord();
            }
        });
        scrollView.setView(content);
    }

    @Override
    protected void initData() {
        String tem =
            SharedPreferencesUtil.getString(getActivity(), "key_tem_note");
        if (!Tools.isEmpty(tem)) {
            Gson gson = new Gson();
            // Replaces the field req, so any other fields saved in the draft are carried into the
            // submit.
            req = gson.fromJson(tem, SubmitDynamicInfoRequest.class);
            noteText.setText(req.getNotes());
            noteImages = req.getNotesImageList();
            // Rebuilds selectImages from the draft's image list; updatePhotos then appends the
            // placeholder.
            convertImages(false);
            updatePhotos();
            wineCards = req.getWineCardList();
            // Placeholder goes last so saved cards keep their positions and new cards can be
            // inserted before it.
            wineCards.add(addCard);
            wcAdapter = new WineCardAdapter(wineCards, this);
            wineCardList.setAdapter(wcAdapter);
            measureListHeight();
        } else {
            // Without a draft, the images chosen before this screen arrive as a serializable
            // extra.
            selectImages =
                (ArrayList<ImageItem>) getIntent().getSerializableExtra(KEY_SELECT_IMAGES);
            updatePhotos();
            wineCards = new ArrayList<WineCard>();
            wineCards.add(addCard);
            wcAdapter = new WineCardAdapter(wineCards, this);
            wineCardList.setAdapter(wcAdapter);
            measureListHeight();
        }
        // size()/4 + 1 is the row count used by measureHeight; more than one row (four or more
        // entries, e.g. 3 photos plus the placeholder) scrolls the form down by 135dp after a
        // 100ms delay.
        if (selectImages.size() / 4 + 1 > 1) {
            mHandler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    scrollView.scrollTo(0, Tools.dip2px(getActivity(), 135));
                }
            }, 100);
        }
        location = SharedPreferencesUtil.getString(getActivity(), "key_location");
        // An empty city code hides the whole location row.
        if (Tools.isEmpty(location)) {
            locationLL.setVisibility(View.GONE);
        } else {
            locationLL.setVisibility(View.VISIBLE);
            locationTV.setText(RawProvinceUtils.getCityByCityCode(getActivity(), location));
        }

    }

    /* (non-Javadoc)
     * @see huawei.mossel.winenote.common.activity.BaseActivity#onBack()
     */
    @Override
    protected boolean onBack() {
        // Keyboard is hidden first so it does not cover the confirmation dialog.
        Tools.hiddenKeyboard(getActivity());
        DialogUtil.showGiveUPSelectDialog(getActivity(),
            getString(R.string.mossel_give_up_winenote_warn), new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Discarding clears the saved draft, so the next visit starts from the
                    // intent's images instead.
                    SharedPreferencesUtil.putString(getActivity(),
                        "key_tem_note", "");
                    overridePendingTransition(R.anim.mossel_start_activity_enter_anim,
                        R.anim.mossel_start_activity_exit_anim);
                    finish();
                }
            });
        return false;
    }

    /** 
     * @Title: shareTip 
     * @Description: 分享提醒
     * @param @param dynamicId    参数 
     * @return void    返回类型 
     * @throws 
     */
    private void shareTip(final String dynamicId, final String words, final String picUrl) {
        // Completion dialog shown after a successful submit; both of its buttons lead to
        // MainTabActivity.
        View view = getLayoutInflater().inflate(R.layout.mossel_share_note, null);
        TextView shareTV = (TextView) view.findViewById(R.id.shareTV);
        TextView cancelTV = (TextView) view.findViewById(R.id.cancelTV);
        Tools.hiddenKeyboard(getActivity());
        shareTV.setOnClickListener(new MyOnClickListener() {

            @Override
            protected void onMyClick(View v) {
                // Both buttons dismiss this dialog, clear the stack above MainTabActivity and mark
                // the visit with key_is_frome_new; only this one also passes the dynamic id, share
                // words and picture url.
                if (completeDialog != null && completeDialog.isShowing()) {
                    completeDialog.dismiss();
                }
                // FLAG_ACTIVITY_CLEAR_TOP together with finish() closes this screen and any
                // screens above MainTabActivity.
                Intent intent = new Intent(getActivity(), MainTabActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("key_is_frome_new", true);
                intent.putExtra("key_share_dynamic_id", dynamicId);
                intent.putExtra("key_share_words", words);
                intent.putExtra("key_pic_url", picUrl);
                startActivity(intent);
                finish();
                getActivity().overridePendingTransition(R.anim.mossel_start_activity_enter_anim,
                    R.anim.mossel_start_activity_exit_anim);
            }
        });
        cancelTV.setOnClickListener(new MyOnClickListener() {

            @Override
            protected void onMyClick(View v) {
                // Same navigation as the share button but with no share extras.
                if (completeDialog != null && completeDialog.isShowing()) {
                    completeDialog.dismiss();
                }
                Intent intent = new Intent(getActivity(), MainTabActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("key_is_frome_new", true);
                startActivity(intent);
                finish();
                getActivity().overridePendingTransition(R.anim.mossel_start_activity_enter_anim,
                    R.anim.mossel_start_activity_exit_anim);
            }
        });
        completeDialog = Tools.createCenterDialog(this, view, false);
        if (completeDialog != null && !completeDialog.isShowing()) {
            completeDialog.show();
        }
    }

    /** 
     * @Title: convertImages 
     * @Description: 图片转换
     * @param @param isItemToNote    参数 
     * @return void    返回类型 
     * @throws 
     */
    protected void convertImages(boolean isItemToNote) {
        // true converts selectImages into noteImages for submitting; false rebuilds selectImages
        // from noteImages when a draft is restored.
        if (isItemToNote) {
            // The placeholder is dropped so it is not turned into an image entry of the request.
            selectImages.remove(add);
            noteImages = new ArrayList<NotesImageInfo>();
            if (selectImages != null) {
                for (ImageItem imageItem : selectImages) {
                    NotesImageInfo notesImage = new NotesImageInfo();
                    notesImage.setImageLarge(imageItem.getImagePath());
                    notesImage.setImageLittle(imageItem.getThumbnailPath());
                    // The image path maps to imageLarge and the thumbnail path to imageLittle; the
                    // mapping below is the exact reverse.
                    notesImage.setImageRate(imageItem.getImageRate());
                    notesImage.setImageTagList(imageItem.getImageTagList());
                    noteImages.add(notesImage);
                }
            }
        } else {
            // Always a new list; null noteImages gives an empty list, which updatePhotos then
            // fills with the placeholder only.
            selectImages = new ArrayList<ImageItem>();
            if (noteImages != null) {
                for (NotesImageInfo notesImage : noteImages) {
                    ImageItem imageItem = new ImageItem();
                    imageItem.setImagePath(notesImage.getImageLarge());
                    imageItem.setImageRate(notesImage.getImageRate());
                    imageItem.setImageTagList(notesImage.getImageTagList());
                    imageItem.setThumbnailPath(notesImage.getImageLittle());
                    selectImages.add(imageItem);
                }
            }
        }
    }

    /** 
     * @Title: addWord 
     * @Description: 添加词汇
     * @param     参数 
     * @return void    返回类型 
     * @throws 
     */
    private void addWord() {
        // Builds the tasting-word picker dialog; choosing a word inserts its text into the note at
        // the cursor.
        MobclickAgent.onEvent(this, "AddWords");
        Tools.hiddenKeyboard(getActivity());
        View view = getLayoutInflater().inflate(R.layout.mossel_winenote_add_word, null);
        LinearLayout addWordMBLL1 = (LinearLayout) view.findViewById(R.id.addWordMBLL1);
        LinearLayout addWordMBLL2 = (LinearLayout) view.findViewById(R.id.addWordMBLL2);
        LinearLayout addWordColorLL1 = (LinearLayout) view.findViewById(R.id.addWordColorLL1);
        LinearLayout addWordColorLL2 = (LinearLayout) view.findViewById(R.id.addWordColorLL2);
        LinearLayout addWordSmellLL1 = (LinearLayout) view.findViewById(R.id.addWordSmellLL1);
        LinearLayout addWordSmellLL2 = (LinearLayout) view.findViewById(R.id.addWordSmellLL2);
        LinearLayout addWordSmellLL3 = (LinearLayout) view.findViewById(R.id.addWordSmellLL3);
        LinearLayout addWordBodyLL = (LinearLayout) view.findViewById(R.id.addWordBodyLL);
        LinearLayout addWordDanninLL = (LinearLayout) view.findViewById(R.id.addWordDanninLL);
        LinearLayout addWordTasteLL = (LinearLayout) view.findViewById(R.id.addWordTasteLL);
        LinearLayout addWordTasteLL1 = (LinearLayout) view.findViewById(R.id.addWordTasteLL1);
        // words holds the labels shown and wordsContent holds the text inserted, matched by index;
        // both need at least 35 entries.
        String[] words = getResources().getStringArray(R.array.mossel_addword);
        String[] wordsContent = getResources().getStringArray(R.array.mossel_addword_content);
        // Index ranges pick the row: 0-3 and 4-7 colour, 8-11, 12-14 and 15-17 smell, 18-19 body,
        // 20-23 the Dannin row, 24-27 and 28 taste, 29-31 and 32-34 the MB rows.
        for (int i = 0; i < 35; i++) {
            View wordView = calWidth(words[i], wordsContent[i]);
            if (i < 4) {
                addWordColorLL1.addView(wordView);
            } else if (i < 8) {
                addWordColorLL2.addView(wordView);
            } else if (i < 12) {
                addWordSmellLL1.addView(wordView);
            } else if (i < 15) {
                addWordSmellLL2.addView(wordView);
            } else if (i < 18) {
                addWordSmellLL3.addView(wordView);
            } else if (i < 20) {
                addWordBodyLL.addView(wordView);
            } else if (i < 24) {
                addWordDanninLL.addView(wordView);
            } else if (i < 28) {
                addWordTasteLL.addView(wordView);
            } else if (i == 28) {
                addWordTasteLL1.addView(wordView);
            } else if (i < 32) {
                addWordMBLL1.addView(wordView);
            } else if (i < 35) {
                addWordMBLL2.addView(wordView);
            }
        }
        addWordDialog = Tools.createCenterDialog(this, view);
        // Any dismissal, including one caused by picking a word, reopens the keyboard 200ms later.
        addWordDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                addWord.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        Tools.showKeyboard(getActivity());
                    }
                }, 200);
            }
        });
        if (addWordDialog != null && !addWordDialog.isShowing()) {
            addWordDialog.show();
        }
    }

    /** 
     * @Title: calWidth 
     * @Description: 计算添加词汇宽度
     * @param @param word
     * @param @param wordsContent
     * @param @return    参数 
     * @return View    返回类型 
     * @throws 
     */
    private View calWidth(String word, final String wordsContent) {
        // Builds one word chip; its click closes the dialog and inserts the matching content text.
        View wordView = getLayoutInflater().inflate(R.layout.mossel_add_word_item, null);
        TextView addWordTV = (TextView) wordView.findViewById(R.id.addWordTV);
        ViewGroup.LayoutParams layoutParams = addWordTV.getLayoutParams();
        // Width follows label length: 2 characters give 54dp, 3 give 66dp, 4 give 75dp; other
        // lengths keep the width from the inflated layout.
        switch (word.length()) {
            case 2:
                layoutParams.width = Tools.dip2px(this, 54);
                break;
            case 3:
                layoutParams.width = Tools.dip2px(this, 66);
                break;
            case 4:
                layoutParams.width = Tools.dip2px(this, 75);
                break;
        }
        addWordTV.setLayoutParams(layoutParams);
        addWordTV.setText(word);
        addWordTV.setOnClickListener(new MyOnClickListener() {

            @Override
            protected void onMyClick(View v) {
                if (addWordDialog != null && addWordDialog.isShowing()) {
                    addWordDialog.dismiss();
                }
                addWordToNote(wordsContent);
            }
        });
        return wordView;
    }

    /** 
     * @Title: addWordToNote 
     * @Description: 词汇添加到笔记 
     * @param @param word    参数 
     * @return void    返回类型 
     * @throws 
     */
    protected void addWordToNote(String word) {
        // Inserts at the cursor's start position; text after it shifts right.
        noteText.getText().insert(noteText.getSelectionStart(), word);
    }

    /** 
     * @Title: measureHeight 
     * @Description: 根据添加图片个数计算图片区域总长度
     * @param @return    参数 
     * @return int    返回类型 
     * @throws 
     */
    private int measureHeight() {
        // Stays 0 and the grid is left unchanged when no adapter is set.
        int totalHeight = 0;
        ListAdapter adapter = picGrid.getAdapter();
        if (adapter != null) {
            // Only the first cell is measured, unconstrained; every cell is taken to have its
            // height.
            View item = adapter.getView(0, null, picGrid);
            item.measure(0, 0);
            // Rows are size()/4 + 1; e.g. 5 entries give 2 rows, so 2 cell heights plus one 24dp
            // gap below.
            totalHeight = item.getMeasuredHeight() * (selectImages.size() / 4 + 1);
            ViewGroup.LayoutParams params = picGrid.getLayoutParams();
            if (params == null) {
                params =
                    new android.view.ViewGroup.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                        android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            // One 24dp gap for each row after the first.
            totalHeight = totalHeight + Tools.dip2px(getActivity(), 24) * (selectImages.size() / 4);
            params.height = totalHeight;
            // A fixed height makes the grid show all its rows inside the enclosing scroll view.
            picGrid.setLayoutParams(params);
        }
        return totalHeight;
    }

    /** 
     * @Title: measureListHeight 
     * @Description: 根据添加WiNECARD个数计算区域总长度
     * @param @return    参数 
     * @return int    返回类型 
     * @throws 
     */
    private int measureListHeight() {
        int totalHeight = 0;
        ListAdapter adapter = wineCardList.getAdapter();
        if (adapter != null) {
            // Every row, including the placeholder card, is built and measured unconstrained, and
            // the heights are summed.
            int len = adapter.getCount();
            for (int i = 0; i < len; i++) {
                View item = adapter.getView(i, null, wineCardList);
                if (item != null) {
                    item.measure(0, 0);
                    totalHeight = totalHeight + item.getMeasuredHeight();
                }
            }
            ViewGroup.LayoutParams params = wineCardList.getLayoutParams();
            if (params == null) {
                params =
                    new android.view.ViewGroup.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                        android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            // Dividers sit between rows, so count - 1 of them; e.g. three 80px rows with a 2px
            // divider give 244px.
            totalHeight =
                totalHeight + (wineCardList.getDividerHeight() * (adapter.getCount() - 1));
            params.height = totalHeight;
            wineCardList.setLayoutParams(params);
        }
        return totalHeight;
    }

    /** 
     *   
     * @Title: selectPhoto 
     * @Description: 选择照片  
     * @param     参数 
     * @return void    返回类型 
     * @throws 
     */
    public void selectPhoto() {
        // The result comes back under request code R.id.picGrid with the picked photos in
        // KEY_SELECT_IMAGES.
        Intent intent = new Intent(this, PhotoSelectActivity.class);
        intent.putExtra("key_limit", limit);
        intent.putExtra("key_from", 0);
        startActivityForResult(intent, R.id.picGrid);
        overridePendingTransition(R.anim.mossel_start_activity_enter_anim,
            R.anim.mossel_start_activity_exit_anim);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results are handled; any other result leaves the photos and cards
        // unchanged.
        switch (resultCode) {
            case Activity.RESULT_OK:
                switch (requestCode) {
                    case R.id.picGrid:
                        // Removing the placeholder before appending puts the new photos ahead of
                        // it; updatePhotos adds it back if there is still room.
                        selectImages.remove(add);
                        ArrayList<ImageItem> selectPhotos =
                            (ArrayList<ImageItem>) data.getSerializableExtra(KEY_SELECT_IMAGES);
                        selectImages.addAll(selectPhotos);
                        updatePhotos();
                        break;
                    case R.id.noteText:// 标记照片
                        ImageItem selectPhoto =
                            (ImageItem) data.getSerializableExtra("key_result");
                        // The placeholder is always last, so removing it does not shift the real
                        // photo at photoIndex.
                        selectImages.remove(add);
                        if (selectPhoto == null) {
                            selectImages.remove(photoIndex);
                        } else {
                            selectImages.set(photoIndex, selectPhoto);
                        }
                        updatePhotos();
                        break;
                    case R.id.wineCardList:
                        final WineCard wineCard =
                            (WineCard) data.getSerializableExtra("key_card");
                        final int index =
                            data.getIntExtra("key_card_index", 100);
                        if (index < 100) {
                            wineCards.set(index, wineCard);
                            wcAdapter.notifyDataSetChanged();
                        } else {
                            // A new card is inserted before the placeholder, keeping addCard last.
                            wineCards.remove(addCard);
                            wineCards.add(wineCard);
                            wineCards.add(addCard);
                            wcAdapter.notifyDataSetChanged();
                            measureListHeight();
                        }
                        // A front photo with a local path but no thumbnail has not been uploaded
                        // yet; it is compressed, with "0" in the argument that uploadPic fills
                        // with the orientation, and sent.
                        if (!Tools.isEmpty(wineCard.getFront())
                                && Tools.isEmpty(wineCard.getFrontLittle())) {
                            File photo = new File(wineCard.getFront());
                            File zipPhoto = Tools.zipPic(photo, wineCard.getFront(), "0");
                            TypedFile typedFile = new TypedFile("image/*", zipPhoto);
                            ApiClient.getWineNotePICInterface().getStreams(typedFile,
                                new Callback<PictureUploadResponse>() {

                                    @Override
                                    public void success(PictureUploadResponse response,
                                            Response arg1) {
                                        if (!getIsDestroyed()) {
                                            if ("0".equals(response.getResultCode())) {
                                                if (index < 100) {
                                                    wineCards.get(index).setFront(
                                                        response.getImage());
                                                    wineCards.get(index).setFrontLittle(
                                                        response.getImageLittle());
                                                } else {
                                                    // A new card sits just before the placeholder: [A,
                                                    // B, add] has size 3, so size - 2 = 1 selects B.
                                                    wineCards.get(wineCards.size() - 2).setFront(
                                                        response.getImage());
                                                    wineCards.get(wineCards.size() - 2).setFrontLittle(
                                                        response.getImageLittle());
                                                }
                                            } else {
                                                DialogUtil.showToast(getActivity(),
                                                    response.getDescrips());
                                            }
                                        }
                                    }

                                    @Override
                                    public void failure(RetrofitError arg0) {
                                        DialogUtil.showToast(getActivity(),
                                            R.string.mossel_picupload_tip);
                                    }
                                });
                        }
                        // Same upload as for the front photo, storing the returned paths as the
                        // back image.
                        if (!Tools.isEmpty(wineCard.getBack())
                                && Tools.isEmpty(wineCard.getBackLittle())) {
                            File photo = new File(wineCard.getBack());
                            File zipPhoto = Tools.zipPic(photo, wineCard.getBack(), "0");
                            TypedFile typedFile = new TypedFile("image/*", zipPhoto);
                            ApiClient.getWineNotePICInterface().getStreams(typedFile,
                                new Callback<PictureUploadResponse>() {

                                    @Override
                                    public void success(PictureUploadResponse response,
                                            Response arg1) {
                                        if (!getIsDestroyed()) {
                                            if ("0".equals(response.getResultCode())) {
                                                if (index < 100) {
                                                    wineCards.get(index).setBack(
                                                        response.getImage());
                                                    wineCards.get(index).setBackLittle(
                                                        response.getImageLittle());
                                                } else {
                                                    wineCards.get(wineCards.size() - 2).setBack(
                                                        response.getImage());
                                                    wineCards.get(wineCards.size() - 2).setBackLittle(
                                                        response.getImageLittle());
                                                }
                                            } else {
                                                DialogUtil.showToast(getActivity(),
                                                    response.getDescrips());
                                            }
                                        }
                                    }

                                    @Override
                                    public void failure(RetrofitError arg0) {
                                        DialogUtil.showToast(getActivity(),
                                            R.string.mossel_picupload_tip);
                                    }
                                });
                        }
                        break;
                    default:
                        break;
                }
            default:
                break;
        }
    }

    /** 
     * @Title: updatePhotos 
     * @Description: 根据添加图片重新刷新图片控制区域
     * @param     参数 
     * @return void    返回类型 
     * @throws 
     */
    private void updatePhotos() {
        // Every caller removes add before calling, so exactly one placeholder is appended.
        if (selectImages != null) {
            if (selectImages.size() < MAX_PHOTO_SIZE) {
                // E.g. 2 photos give limit 4 and a list of 3 entries; 6 photos give limit 0 and no
                // placeholder.
                limit =
                    MAX_PHOTO_SIZE - selectImages.size();
                selectImages.add(add);
            } else {
                limit = 0;
            }
            // A new adapter on each call, so the grid rebuilds from the current list.
            WinenotePicAdapter adapter = new WinenotePicAdapter(this, selectImages);
            picGrid.setAdapter(adapter);
            measureHeight();
            picGrid.refreshDrawableState();
            // Same row test as in initData: four or more entries scroll the form down by 135dp.
            if ((selectImages.size() / 4 + 1) > 1) {
                scrollView.scrollTo(0, Tools.dip2px(getActivity(), 135));
            }
        }
    }

    /**
     * Opens PhotoTagActivity for one photo; position is kept in photoIndex so the result replaces
     * or deletes that same entry.
     */
    public void tagPhoto(ImageItem image, int position, boolean isFromTag) {
        Intent intent = new Intent(this, PhotoTagActivity.class);
        intent.putExtra("key_photo", image);
        intent.putExtra("key_is_from_tag", isFromTag);

        photoIndex = position;
        startActivityForResult(intent, R.id.noteText);
        getActivity().overridePendingTransition(R.anim.mossel_start_activity_enter_anim,
            R.anim.mossel_start_activity_exit_anim);
    }

    /**
     * A non-null card is edited with its position sent back as key_card_index; null starts a new
     * card, and the result then uses the fallback index 100.
     */
    public void editWineCard(WineCard card, int position) {
        Intent intent = new Intent(this, NewWineCardActivity.class);
        if (card != null) {
            intent.putExtra("key_card", card);
            intent.putExtra("key_card_index", position);
        } else {
            MobclickAgent.onEvent(getActivity(), "WineCardAdd");
        }
        startActivityForResult(intent, R.id.wineCardList);
        getActivity().overridePendingTransition(R.anim.mossel_start_activity_enter_anim,
            R.anim.mossel_start_activity_exit_anim);
    }

    /** 
     * @Title: deleteWineCard 
     * @Description: 删除WINECARD
     * @param @param position    参数 
     * @return void    返回类型 
     * @throws 
     */
    public void deleteWineCard(final int position) {
        // After confirmation the card at position is removed, the adapter is rebuilt and the list
        // height is measured again.
        DialogUtil.showDeleteSelectDialog(getActivity(),
            getString(R.string.mossel_winecard_delete_warn), new MyOnClickListener() {

            @Override
            protected void onMyClick(View v) {
                wineCards.remove(position);
                wcAdapter = new WineCardAdapter(wineCards, NewNoteActivity.this);
                wineCardList.setAdapter(wcAdapter);
                measureListHeight();
            }
        });
    }

    /**
     * Puts both placeholders back after a submit that did not complete, so the note can be
     * submitted again.
     */
    private void restorePlaceholders() {
        // Removing before adding leaves exactly one addCard, at the end of the list.
        wineCards.remove(addCard);
        wineCards.add(addCard);
        wcAdapter.notifyDataSetChanged();
        measureListHeight();
        // updatePhotos adds the placeholder back only while there are fewer than MAX_PHOTO_SIZE
        // photos.
        selectImages.remove(add);
        updatePhotos();
    }

    /** 
     * @Title: uploadPic 
     * @Description: 递归上传图片
     * @param     参数 
     * @return void    返回类型 
     * @throws 
     */
    private void uploadPic() {
        // When every image has been handled, the images are converted and the request is posted;
        // otherwise the image at imageIndex is handled.
        if (imageIndex == selectImages.size()) {
            convertImages(true);
            // convertImages(true) also drops the placeholder again before building the list.
            req.setNotesImageList(noteImages);
            ApiClient.getTwitchTvApiClient().getStreams(req,
                new Callback<SubmitDynamicInfoResponse>() {

                    @Override
                    public void success(SubmitDynamicInfoResponse response, Response httpResponse) {
                        // Results that arrive after the activity is destroyed are ignored.
                        if (!getIsDestroyed()) {
                            if ("0".equals(response.getResultCode())) {
                                MobclickAgent.onEvent(getActivity(), "SubmitNoteSuccess");
                                PictureUtil.clearPath();
                                Tools.dismissProgress(progress);
                                // Success clears the draft and sets key_need_refresh.
                                SharedPreferencesUtil.putString(getActivity(),
                                    "key_tem_note", "");
                                SharedPreferencesUtil.putBoolean(getActivity(),
                                    "key_need_refresh", true);
                                // The share picture is the thumbnail of the first image in the
                                // request.
                                shareTip(response.getDynamicid(), response.getShareWords(),
                                    req.getNotesImageList().get(0).getImageLittle());
                            } else {
                                MobclickAgent.onEvent(getActivity(), "SubmitNoteFailed");
                                Tools.dismissProgress(progress);
                                DialogUtil.showToast(getActivity(), response.getDescrips());
                                // Putting the placeholders back lets the user edit and submit
                                // again; the photos uploaded so far keep their server paths.
                                restorePlaceholders();
                            }
                        }
                    }

                    @Override
                    public void failure(RetrofitError arg0) {
                        MobclickAgent.onEvent(getActivity(), "SubmitNoteFailed");
                        Tools.dismissProgress(progress);
                        DialogUtil.showToast(getActivity(), R.string.mossel_network_tip);
                        restorePlaceholders();
                    }
                });
        } else if (!Tools.isEmpty(selectImages.get(imageIndex).getThumbnailPath())
                && !selectImages.get(imageIndex).getImagePath().equals(
                    selectImages.get(imageIndex).getThumbnailPath())) {
            imageIndex++;
            uploadPic();
        } else {
            File photo = new File(selectImages.get(imageIndex).getImagePath());
            File zipPhoto =
                Tools.zipPic(photo, selectImages.get(imageIndex).getImagePath(),
                    selectImages.get(imageIndex).getOrientation());
            TypedFile typedFile = new TypedFile("image/*", zipPhoto);

            ApiClient.getWineNotePICInterface().getStreams(typedFile,
                new Callback<PictureUploadResponse>() {

                    @Override
                    public void success(PictureUploadResponse response, Response arg1) {
                        if (!getIsDestroyed()) {
                            if ("0".equals(response.getResultCode())) {
                                // Server paths replace the local ones, which makes the skip test
                                // above true on a later retry.
                                selectImages.get(imageIndex).setImagePath(response.getImage());
                                selectImages.get(imageIndex).setThumbnailPath(
                                    response.getImageLittle());
                                selectImages.get(imageIndex).setImageRate(
                                    response.getImageRate());

                                // The next image is started only from this callback, so uploads
                                // run one after another in list order.
                                imageIndex++;
                                uploadPic();
                            } else {
                                // A failed upload stops the chain; imageIndex stays on this image
                                // for the next submit.
                                Tools.dismissProgress(progress);
                                DialogUtil.showToast(getActivity(),
                                    R.string.mossel_picupload_tip);
                                restorePlaceholders();
                            }
                        }
                    }

                    @Override
                    public void failure(RetrofitError arg0) {
                        Tools.dismissProgress(progress);
                        DialogUtil.showToast(getActivity(), R.string.mossel_picupload_tip);
                        restorePlaceholders();
                    }
                });
        }
    }
}
