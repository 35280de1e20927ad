/*
 * Full-screen pager that shows a list of images, opened at the index passed by
 * MainTabActivity.showPhoto. onCreate removes the title and status bar, sets the layout, records
 * the screen size, then loads the intent extras into a PictureAdapter. The tag helpers place label
 * views in photoRL by multiplying each tag's width and height rates by the container size.
 * onWindowFocusChanged records that size once the layout has been measured.
 */
package huawei.mossel.winenotetest.business.home;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

import huawei.mossel.winenotetest.R;
import huawei.mossel.winenotetest.bean.common.DynamicImage;
import huawei.mossel.winenotetest.bean.common.ImageTagInfo;
import huawei.mossel.winenotetest.business.home.adapter.PictureAdapter;
import huawei.mossel.winenotetest.common.activity.PreActivity;
import huawei.mossel.winenotetest.common.utils.Tools;

import java.util.ArrayList;
import java.util.List;

/**
 * 查看图片
 * 
 */
public class PhotoActivity extends PreActivity {

	private ViewPager pictureView;
	private RelativeLayout photoRL;
	/**
	 * Every label view added by addTag, in the order they were added.
	 */
	private List<View> tags = new ArrayList<View>();

	protected int lastY;
	protected int lastX;
	protected ImageTagInfo pretag;
	protected View preDelView;

	/**
	 * Container size in pixels, recorded in onWindowFocusChanged; both are 0 before then, so tags
	 * placed earlier would get zero margins.
	 */
	protected int photpWidth;
	protected int photpHeight;

	public static final String KEY_PHOTO = "key_photo";
	public static final String KEY_PHOTOS = "key_photos";
	public static final String KEY_RESULT = "key_result";

	private int photo;
	private ArrayList<DynamicImage> photos;
	private int screenHeight, screenWidth;
	protected int topTitleHeight;

	private List<ImageTagInfo> imageTagInfos = new ArrayList<ImageTagInfo>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.mossel_photo_show);
		DisplayMetrics dm = getResources().getDisplayMetrics();
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels - 50;
		initView();
		initData();
	}

	/**
	 * 初始化View
	 */
	protected void initView() {
		pictureView = (ViewPager) findViewById(R.id.pictureView);
		photoRL = (RelativeLayout) findViewById(R.id.photoRL);
	}

	protected void initData() {
		// photo defaults to 0 when the extra is absent, so the pager opens on the first image.
		photo = getIntent().getIntExtra(KEY_PHOTO, 0);
		photos = (ArrayList<DynamicImage>) getIntent().getSerializableExtra(
				KEY_PHOTOS);
		pictureView.setAdapter(new PictureAdapter(this, photos));
		pictureView.setCurrentItem(photo);
	}

	/**
	 * 初始化标签
	 */
	private void initTag() {
		// Adds one label for each entry in imageTagInfos; an empty list adds none.
		for (int i = 0; i < imageTagInfos.size(); i++) {
			addTag(imageTagInfos.get(i));
		}
	}

	/**
	 * 添加标签
	 * 
	 * @param imageTagInfo
	 */
	private void addTag(ImageTagInfo imageTagInfo) {
		LinearLayout tagView = (LinearLayout) getLayoutInflater().inflate(
				R.layout.mossel_pic_tag, null);
		TextView tagText = (TextView) tagView.findViewById(R.id.tagText);
		tagText.setText(imageTagInfo.getImageTag());
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		// Each margin is the tag's rate times the container size, passed through Tools.rounding
		// with 0 as the first argument. For example, a height rate of 0.25 on a 1200-pixel-tall
		// container gives a top margin of about 300.
		layoutParams.topMargin = Integer.valueOf(Tools.rounding(
				0,
				Float.valueOf(imageTagInfo.getHeightRate()
						* photpHeight)));
		layoutParams.leftMargin = Integer.valueOf(Tools.rounding(
				0,
				Float.valueOf(imageTagInfo.getWidthRate()
						* photpWidth)));
		photoRL.addView(tagView, layoutParams);
		tags.add(tagView);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Sizes are read here because the layout has been measured by the time the window gains
		// focus; they are re-read on every focus change.
		photpWidth = photoRL.getWidth();
		photpHeight = photoRL.getHeight();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
