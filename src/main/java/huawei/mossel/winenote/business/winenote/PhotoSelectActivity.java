/*
 * Shows the device's photos in a grid, lets the user pick some or take a new one with the camera,
 * and hands the result back in a way that depends on the caller mode passed in key_from. initData
 * reads the limit and mode, builds dataList with a camera tile first and then every album bucket's
 * images, and attaches the adapter's click callback. Picks collect in tempSelectBitmap, which the
 * adapter also receives and which is sent back under "key_select_images". Face mode goes through a
 * square crop and returns the cropped file path under "key_face" instead.
 */
package huawei.mossel.winenote.business.winenote;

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

import huawei.mossel.winenote.R;
import huawei.mossel.winenote.business.winenote.adapter.PhotoSelectAdapter;
import huawei.mossel.winenote.business.winenote.bean.AlbumHelper;
import huawei.mossel.winenote.business.winenote.bean.ImageBucket;
import huawei.mossel.winenote.business.winenote.bean.ImageItem;
import huawei.mossel.winenote.common.activity.BaseActivity;
import huawei.mossel.winenote.common.utils.DialogUtil;
import huawei.mossel.winenote.common.utils.PictureUtil;
import huawei.mossel.winenote.common.utils.Tools;
import huawei.mossel.winenote.common.view.MyOnClickListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 图库
 */
public class PhotoSelectActivity extends BaseActivity {


	/**
	 * Request code used to match the camera result in onActivityResult.
	 */
	private static final int TAKE_IMAGE = R.id.showallphotoGrid;
	private GridView gridView;
	private List<ImageBucket> contentList;
	private PhotoSelectAdapter gridImageAdapter;
	private AlbumHelper helper;

	/**
	 * Restored in onCreate and saved in onSaveInstanceState, so a camera result can still be read
	 * if the activity was recreated while the camera was open.
	 */
	private Uri mPhotoUri;// 相机获取图片

	private TextView rightText;
	private String rightStr;

	public ArrayList<ImageItem> tempSelectBitmap = new ArrayList<>(); // 已经选择的图片  
	public static final String KEY_LIMIT = "key_limit";// 剩余的照片选择个数
	public static final String KEY_FROM = "key_from";// Activity是从哪里启动的 
	public interface FROM{
		int NOTE = 0;
		int WINECARD = 1;
		int FACE = 2;
		int NEW_NOTE = 6;
	}
	/**
	 * Number of photos the caller still has room for; 6 minus this is the count already used,
	 * which feeds the "(n/6)" title counter.
	 */
	private int limit;
	private int from;
	private boolean isNewNote = false;
	/**
	 * Grid positions from the adapter index straight into this list, so index 0 is always the
	 * camera tile and real images start at 1.
	 */
	public static ArrayList<ImageItem> dataList = new ArrayList<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			mPhotoUri = savedInstanceState.getParcelable("key_photo_uri");
		}

		setContentView(R.layout.mossel_show_photo);

		setTitle2(getString(R.string.mossel_photo), rightStr, new MyOnClickListener() {

			@Override
			protected void onMyClick(View v) {
				// A new note is opened directly with the picks, while other callers get them back
				// as the activity result.
				if (isNewNote) {
					Intent i = new Intent(getActivity(), NewNoteActivity.class);
					i.putExtra("key_select_images", tempSelectBitmap);
	                startActivity(i);
	                getActivity().overridePendingTransition(R.anim.mossel_start_activity_enter_anim, R.anim.mossel_start_activity_exit_anim);
                    finish(); 
				} else {
					Intent intent = getIntent();
					intent.putExtra("key_select_images", tempSelectBitmap);
					setResult(RESULT_OK, intent);
					getActivity().overridePendingTransition(R.anim.mossel_start_activity_enter_anim, R.anim.mossel_start_activity_exit_anim);
                    finish(); 
				}
			}
		});
	}

	@Override
	protected void initView() {

		gridView = (GridView) findViewById(R.id.showallphotoGrid);
		rightText = getTitleRightText();
	}

	@Override
	protected void initData() {

		limit = getIntent().getIntExtra(KEY_LIMIT, 0);
		from = getIntent().getIntExtra(KEY_FROM, 0);
		// A new note starts empty, so all six slots are open; an existing note with limit 6 has
		// nothing picked yet, so the done button stays disabled and blank.
		if (FROM.NEW_NOTE == from) {
			isNewNote = true;
			limit = 6;
		} else if (FROM.NOTE == from) {
			if (limit == 6) {
				rightText.setEnabled(false);
				getTitleRightText().setText("");
			} else {
				rightText.setEnabled(true);
				getTitleRightText().setTextColor(getActivity().getResources().getColor(R.color.mossel_default));
				// Example: limit 4 with nothing picked yet gives 6 - 4 + 0 = 2, shown as "(2/6)".
				rightStr = getString(R.string.mossel_complete) + "(" + (6 - limit + tempSelectBitmap.size()) + "/6)";
			}
		}

		helper = AlbumHelper.getHelper();
		helper.init(getApplicationContext());

		contentList = helper.getImagesBucketList(false);
		// A fresh list is built on each call, so photos added since the last call appear and old
		// entries are not repeated.
		dataList = new ArrayList<ImageItem>();
		ImageItem camera = new ImageItem();
		// The camera tile stores a drawable resource id as its image id, not a media id.
		camera.setImageId(String.valueOf(R.drawable.mossel_camera_bac));
		dataList.add(camera);
		for (int i = 0; i < contentList.size(); i++) {
			dataList.addAll(contentList.get(i).imageList);
		}

		gridImageAdapter = new PhotoSelectAdapter(this, dataList, tempSelectBitmap);
		gridView.setAdapter(gridImageAdapter);

		initListener();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {

		super.onSaveInstanceState(outState);
		outState.putParcelable("key_photo_uri", mPhotoUri);
	}

	@Override
	protected boolean onBack() {

		return true;
	}

	private void initListener() {

		gridImageAdapter.setOnItemClickListener(new PhotoSelectAdapter.OnItemClickListener() {

			@Override
			public void onItemClick(final ToggleButton toggleButton, int position, boolean isChecked, Button chooseBt) {

				// 处理响应逻辑
				if(FROM.WINECARD == from) {
					Intent intent = getIntent();
					tempSelectBitmap.clear();
					tempSelectBitmap.add(dataList.get(position));
					intent.putExtra("key_select_images", tempSelectBitmap);
					setResult(RESULT_OK, intent);
					getActivity().overridePendingTransition(R.anim.mossel_start_activity_enter_anim, R.anim.mossel_start_activity_exit_anim);
                    finish(); 				
				} else if(FROM.FACE == from) {
					tempSelectBitmap.clear();
					tempSelectBitmap.add(dataList.get(position));
					File file = new File(tempSelectBitmap.get(0).getImagePath());
					Uri source = Uri.fromFile(file);
					// The crop output goes to the album folder, named "face_" plus a time string
					// plus the source file name; the result comes back under Crop.REQUEST_CROP.
					file = new File(PictureUtil.getAlbumDir(), "face_" + Tools.getTimeStr() + file.getName());
					Uri out = Uri.fromFile(file);
					Crop.of(source, out).asSquare().start(getActivity());
				} else if (tempSelectBitmap.size() >= limit && isChecked) {

					chooseBt.setVisibility(View.GONE);
					toggleButton.setChecked(false);
					DialogUtil.showToast(PhotoSelectActivity.this, R.string.mossel_pic_full);
					return;
				} else if (isChecked) {
					chooseBt.setVisibility(View.VISIBLE);

					tempSelectBitmap.add(dataList.get(position));
					getTitleRightText().setEnabled(true);
					getTitleRightText().setTextColor(getActivity().getResources().getColor(R.color.mossel_default));
					// Example: limit 3 and a second pick give 6 - 3 + 2 = 5, shown as "(5/6)".
					getTitleRightText().setText(getString(R.string.mossel_complete) + "(" + (6 - limit + tempSelectBitmap.size()) + "/6)");// 更新右上角文字
				} else {
					chooseBt.setVisibility(View.GONE);
					// ArrayList.remove(Object) drops the first equal item, so this depends on
					// ImageItem equality matching the instance added on check.
					tempSelectBitmap.remove(dataList.get(position));
					if (tempSelectBitmap.size() == 0) {
						getTitleRightText().setEnabled(false);
						getTitleRightText().setText("");
					} else {
						getTitleRightText().setEnabled(true);
						getTitleRightText().setTextColor(getActivity().getResources().getColor(R.color.mossel_default));
						getTitleRightText().setText(getString(R.string.mossel_complete) + "(" + (6 - limit + tempSelectBitmap.size()) + "/6)");// 更新右上角文字
					}
				}
			}
		});
	}

	/**
	 * 拍照
	 */
	public void takePhoto() {

		MobclickAgent.onEvent(this, "NoteEditTakePhoto");
		Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

		// 插入相机拍照结果提供程序
		// 建立照片存储路径和名称
		ContentValues values = new ContentValues(2);
		values.put(MediaStore.Images.Media.DISPLAY_NAME, String.valueOf(System.currentTimeMillis() + ".jpg"));
		values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
		mPhotoUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, mPhotoUri);
		startActivityForResult(openCameraIntent, TAKE_IMAGE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		Intent intent;
		switch (requestCode) {
		case TAKE_IMAGE:// 拍照返回
			// A value of -1 is Activity.RESULT_OK; a cancelled capture, or nine or more picks,
			// leaves the screen as it is.
			if (tempSelectBitmap.size() < 9 && resultCode == -1) {

				ImageItem item = new ImageItem();

				String[] proj = { MediaStore.Images.Media._ID, MediaStore.Images.ImageColumns.ORIENTATION, MediaStore.Images.Media.DATA };
				// Reads the file path and orientation of the row the camera filled, using the uri
				// saved in takePhoto.
				Cursor mCursor = getContentResolver().query(mPhotoUri, proj, null, null, null);
				mCursor.moveToFirst();
				String photo_file_name = mCursor.getString(mCursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATA));
				item.setImagePath(photo_file_name);
				item.setOrientation(mCursor.getString(mCursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.ORIENTATION)));
				// A photo taken with the camera replaces any earlier picks, so the caller gets
				// just the one new item.
				tempSelectBitmap.clear();
				tempSelectBitmap.add(item);
				if(FROM.NEW_NOTE == from) {
					intent = new Intent(getActivity(), NewNoteActivity.class);
					intent.putExtra("key_select_images", tempSelectBitmap);
					startActivity(intent);
					getActivity().overridePendingTransition(R.anim.mossel_start_activity_enter_anim, R.anim.mossel_start_activity_exit_anim);
                    finish(); 				
				} else if(FROM.FACE == from) {
					File file = new File(tempSelectBitmap.get(0).getImagePath());
					Uri source = Uri.fromFile(file);
					file = new File(PictureUtil.getAlbumDir(), "face_" + Tools.getTimeStr() + file.getName());
					Uri out = Uri.fromFile(file);
					Crop.of(source, out).asSquare().start(getActivity());
				} else {
					intent = getIntent();
					intent.putExtra("key_select_images", tempSelectBitmap);
					setResult(RESULT_OK, intent);
					getActivity().overridePendingTransition(R.anim.mossel_start_activity_enter_anim, R.anim.mossel_start_activity_exit_anim);
                    finish(); 				
				}

			}
			break;
		case Crop.REQUEST_CROP:
			intent = getIntent();
			// The screen only closes when the crop returned an output uri; if not, the picker
			// stays open.
			if(data != null && Crop.getOutput(data) != null) {
				intent.putExtra("key_face", Crop.getOutput(data).getPath());
				setResult(RESULT_OK, intent);
				getActivity().overridePendingTransition(R.anim.mossel_start_activity_enter_anim, R.anim.mossel_start_activity_exit_anim);
                finish(); 							
			}
			break;
		default:
			break;
		}
	}
}
