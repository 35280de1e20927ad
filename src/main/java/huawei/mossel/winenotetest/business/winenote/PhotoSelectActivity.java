/*
 * Shows the device's photos in a grid headed by a camera tile, lets the user pick images or take a
 * new photo, and sends the result back to the caller or on to NewNoteActivity. The KEY_FROM and
 * KEY_LIMIT extras, read in initData, choose the mode: one pick for a wine card, a square crop for
 * a face, or several picks up to the limit. Picks build up in tempSelectBitmap and travel under
 * "key_select_images", while a face crop returns a file path under "key_face". Camera capture runs
 * through takePhoto and onActivityResult, and the capture URI survives recreation through saved
 * state. initData reads rightText and gridView, so it needs initView to have run first.
 */
package huawei.mossel.winenotetest.business.winenote;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.soundcloud.android.crop.Crop;
import com.umeng.analytics.MobclickAgent;

import huawei.mossel.winenotetest.R;
import huawei.mossel.winenotetest.business.winenote.adapter.PhotoSelectAdapter;
import huawei.mossel.winenotetest.business.winenote.bean.AlbumHelper;
import huawei.mossel.winenotetest.business.winenote.bean.ImageBucket;
import huawei.mossel.winenotetest.business.winenote.bean.ImageItem;
import huawei.mossel.winenotetest.common.activity.BaseActivity;
import huawei.mossel.winenotetest.common.utils.DialogUtil;
import huawei.mossel.winenotetest.common.utils.PictureUtil;
import huawei.mossel.winenotetest.common.utils.Tools;
import huawei.mossel.winenotetest.common.view.MyOnClickListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 选择图片
 */
public class PhotoSelectActivity extends BaseActivity {

    // 选择来源标识，取值见 FROM
    public static final String KEY_FROM = "key_from";

    /**
     * Shared static grid source, rebuilt in each initData call; index 0 is the camera stub, so
     * adapter positions map straight onto it.
     */
    public static ArrayList<ImageItem> dataList = new ArrayList<ImageItem>();
    // 选取的图片
    public ArrayList<ImageItem> tempSelectBitmap = new ArrayList<ImageItem>();
    public static final String KEY_LIMIT = "key_limit";
    /**
     * Maximum number of pictures that may be checked in multi-select mode; it defaults to 0, which
     * rejects every check.
     */
    private int limit;
    private int from;
    /**
     * Content URI that the camera writes into; it is kept in saved state because the activity may
     * be recreated while the camera is open.
     */
    private Uri mPhotoUri;
    private GridView gridView;

    private AlbumHelper helper;
    private List<ImageBucket> contentList;
    private PhotoSelectAdapter gridImageAdapter;

    private TextView rightText;
    // 完成按钮文字显示
    private String rightStr;

    /**
     * Set only for FROM.NEW_NOTE; it makes the done button open NewNoteActivity instead of
     * returning a result.
     */
    private boolean isNewNote = false;

    /**
     * Values of the KEY_FROM extra; an absent extra reads as 0, which is NOTE.
     */
    public interface FROM {
        int NOTE = 0;
        int WINECARD = 1;
        // 头像
        int FACE = 2;
        // 进入新建笔记页面
        int NEW_NOTE = 6;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            mPhotoUri = savedInstanceState.getParcelable("key_photo_uri");
        }
        setContentView(R.layout.mossel_show_photo);
        // The title's right text is the done button: a new note starts NewNoteActivity, and every
        // other mode returns the calling intent with RESULT_OK (-1).
        setTitle2(getString(R.string.mossel_photo), rightStr, new MyOnClickListener() {

            @Override
            protected void onMyClick(View v) {
                if (isNewNote) {
                    Intent mIntent = new Intent(getActivity(), NewNoteActivity.class);
                    mIntent.putExtra("key_select_images", tempSelectBitmap);
                    startActivity(mIntent);
                    getActivity().overridePendingTransition(R.anim.mossel_start_activity_enter_anim,
                            R.anim.mossel_start_activity_exit_anim);
                    finish();
                }
                else {
                    Intent mIntent = getIntent();
                    mIntent.putExtra("key_select_images", tempSelectBitmap);
                    setResult(-1, mIntent);
                    getActivity().overridePendingTransition(R.anim.mossel_start_activity_enter_anim,
                            R.anim.mossel_start_activity_exit_anim);
                    finish();
                }
            }
        });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Pairs with the restore in onCreate so onActivityResult can still query the photo after
        // the activity is recreated.
        outState.putParcelable("key_photo_uri", mPhotoUri);
    }

    @Override
    protected void initView() {
        gridView = (GridView)findViewById(R.id.showallphotoGrid);
        rightText = getTitleRightText();
    }

    @Override
    protected void initData() {
        limit = getIntent().getIntExtra(KEY_LIMIT, 0);
        from = getIntent().getIntExtra(KEY_FROM, 0);
        // A new note always allows 6 pictures, whatever limit was passed.
        if (FROM.NEW_NOTE == from) {
            isNewNote = true;
            limit = 6;
        }
        else if (from == FROM.NOTE) {
            // The counter shows 6 - limit + picks, so with limit 4 and one pick it reads "(3/6)";
            // with limit 6 and nothing picked there is nothing to show, so the button is disabled
            // and blank.
            if (limit == 6) {
                rightText.setEnabled(false);
                getTitleRightText().setText("");
            }
            else {
                rightText.setEnabled(true);
                getTitleRightText().setTextColor(getActivity().getResources().getColor(R.color.mossel_default));
                rightStr = getString(R.string.mossel_complete) + "(" + (6 - limit + tempSelectBitmap.size()) + "/6)";
            }
        }
        helper = AlbumHelper.getHelper();
        helper.init(getApplicationContext());
        contentList = helper.getImagesBucketList(false);
        dataList = new ArrayList<ImageItem>();
        ImageItem stubItem = new ImageItem();
        // The stub holds the camera drawable's resource id in place of a media id and carries no
        // path.
        stubItem.setImageId(String.valueOf(R.drawable.mossel_camera_bac));
        dataList.add(stubItem);// 增加放照相按钮
        // Images from all buckets are concatenated in bucket order after the stub.
        for (int i = 0; i < contentList.size(); i++) {
            dataList.addAll(contentList.get(i).imageList);
        }

        gridImageAdapter = new PhotoSelectAdapter(this, dataList, tempSelectBitmap);
        gridView.setAdapter(gridImageAdapter);

        initListener();
    }

    @Override
    protected boolean onBack() {
        return true;
    }

    private void initListener() {
        gridImageAdapter.setOnItemClickListener(new PhotoSelectAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(ToggleButton toggleButton, int position, boolean isChecked, Button chooseBtn) {
                // Wine card mode ignores limit: the tapped image replaces any earlier pick and is
                // returned at once.
                if (FROM.WINECARD == from) {
                    Intent mIntent = getIntent();
                    tempSelectBitmap.clear();
                    tempSelectBitmap.add(dataList.get(position));
                    mIntent.putExtra("key_select_images", tempSelectBitmap);
                    setResult(-1, mIntent);
                    getActivity().overridePendingTransition(R.anim.mossel_start_activity_enter_anim,
                            R.anim.mossel_start_activity_exit_anim);
                    finish();
                }
                else if (FROM.FACE == from) {
                    tempSelectBitmap.clear();
                    tempSelectBitmap.add(dataList.get(position));
                    File mfile = new File(tempSelectBitmap.get(0).getImagePath());
                    Uri source = Uri.fromFile(mfile);// 原uri
                    File newFile = new File(PictureUtil.getAlbumDir(), "face_" + Tools.getTimeStr()
                            + mfile.getName());
                    Uri output = Uri.fromFile(newFile);
                    Crop.of(source, output).asSquare().start(getActivity());
                }
                else {
                    // Checking is refused once picks reach limit: the toggle is reverted and a
                    // toast is shown, while unchecking is always allowed.
                    if (tempSelectBitmap.size() >= limit && isChecked) {
                        chooseBtn.setVisibility(View.GONE);
                        toggleButton.setChecked(false);
                        DialogUtil.showToast(PhotoSelectActivity.this, R.string.mossel_pic_full);
                    }
                    else {
                        if (isChecked) {
                            chooseBtn.setVisibility(View.VISIBLE);
                            tempSelectBitmap.add(dataList.get(position));
                            getTitleRightText().setEnabled(true);
                            getTitleRightText().setTextColor(
                                    getActivity().getResources().getColor(R.color.mossel_default));
                            getTitleRightText().setText(
                                    getString(R.string.mossel_complete) + "(" + (6 - limit + tempSelectBitmap.size())
                                            + "/6)");
                        }
                        else {
                            chooseBtn.setVisibility(View.GONE);
                            // Removes the same dataList element that was added on check, so the
                            // counter drops by one.
                            tempSelectBitmap.remove(dataList.get(position));
                            // With no picks left the done button is disabled and cleared;
                            // otherwise the counter is redrawn.
                            if (tempSelectBitmap.size() == 0) {
                                getTitleRightText().setEnabled(false);
                                getTitleRightText().setText("");
                            }
                            else {
                                getTitleRightText().setEnabled(true);
                                getTitleRightText().setTextColor(
                                        getActivity().getResources().getColor(R.color.mossel_default));
                                getTitleRightText().setText(
                                        getString(R.string.mossel_complete) + "("
                                                + (6 - limit + tempSelectBitmap.size()) + "/6)");
                            }

                        }
                    }
                }

            }
        });
    }

    /**
     * FUNC:拍照
     * 
     * @return void
     */
    public void takePhoto() {
        // Logs an analytics event before launching the camera.
        MobclickAgent.onEvent(this, "NoteEditTakePhoto");
        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
        ContentValues values = new ContentValues(2);
        // The display name is the current millisecond count followed by ".jpg".
        values.put(MediaStore.Images.Media.DISPLAY_NAME, String.valueOf(System.currentTimeMillis() + ".jpg"));
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        // Inserts an empty MediaStore row first so the camera writes into a known URI that can be
        // queried afterwards.
        mPhotoUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        // 指定照片存储路径
        intent.putExtra(MediaStore.EXTRA_OUTPUT, mPhotoUri);
        // The grid's view id serves as the request code and is matched in onActivityResult.
        startActivityForResult(intent, R.id.showallphotoGrid);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
        case R.id.showallphotoGrid:
            // A photo is taken only on RESULT_OK (-1) and while fewer than 9 pictures are
            // selected; otherwise nothing happens.
            if (tempSelectBitmap.size() < 9 && resultCode == -1) {
                ImageItem item = new ImageItem();
                String[] proj = {
                        MediaStore.Images.Media._ID, MediaStore.Images.Media.ORIENTATION, MediaStore.Images.Media.DATA
                };
                // Reads the file path and orientation of the row that takePhoto inserted, using
                // mPhotoUri, which may have come from saved state.
                Cursor cursor = getContentResolver().query(mPhotoUri, proj, null, null, null);
                cursor.moveToFirst();
                String acceptFile = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
                item.setImagePath(acceptFile);
                item.setOrientation(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.ORIENTATION)));
                // The new photo replaces any earlier selection, so exactly one item goes forward.
                tempSelectBitmap.clear();
                tempSelectBitmap.add(item);
                //拍照 完成 进入不同的页面
                if (FROM.NEW_NOTE == from) {
                    Intent mIntent = new Intent(getActivity(), NewNoteActivity.class);
                    mIntent.putExtra("key_select_images", tempSelectBitmap);
                    startActivity(mIntent);
                    getActivity().overridePendingTransition(R.anim.mossel_start_activity_enter_anim,
                            R.anim.mossel_start_activity_exit_anim);
                    finish();
                }
                else if (FROM.FACE == from) {
                    File mfile = new File(tempSelectBitmap.get(0).getImagePath());
                    Uri source = Uri.fromFile(mfile);// 原uri
                    File newFile = new File(PictureUtil.getAlbumDir(), "face_" + Tools.getTimeStr()
                            + mfile.getName());
                    Uri output = Uri.fromFile(newFile);
                    Crop.of(source, output).asSquare().start(getActivity());
                }
                else {
                    Intent mIntent = getIntent();
                    mIntent.putExtra("key_select_images", tempSelectBitmap);
                    setResult(-1, mIntent);
                    getActivity().overridePendingTransition(R.anim.mossel_start_activity_enter_anim,
                            R.anim.mossel_start_activity_exit_anim);
                    finish();
                }
            }
            break;
        // 头像选取返回
        case Crop.REQUEST_CROP:
            Intent mIntent = getIntent();
            // A cancelled or failed crop has no output, and the activity then stays open.
            if (data != null && Crop.getOutput(data) != null) {
                // Returns the cropped file's filesystem path, not the URI.
                mIntent.putExtra("key_face", Crop.getOutput(data).getPath());
                setResult(-1, mIntent);
                getActivity().overridePendingTransition(R.anim.mossel_start_activity_enter_anim,
                        R.anim.mossel_start_activity_exit_anim);
                finish();
            }
            break;
        }

    }
}
