/*
 * Full-screen image browser. It reads a start position and a list of DynamicImage from the intent
 * and pages through them with a ViewPager and PictureAdapter. Tag helpers overlay text labels on
 * photoRL at positions given as fractions of its size. That size is recorded in
 * onWindowFocusChanged, once the layout has been measured.
 */
package huawei.mossel.winenote.business.home;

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

import huawei.mossel.winenote.R;
import huawei.mossel.winenote.bean.common.DynamicImage;
import huawei.mossel.winenote.bean.common.ImageTagInfo;
import huawei.mossel.winenote.business.home.adapter.PictureAdapter;
import huawei.mossel.winenote.common.activity.PreActivity;
import huawei.mossel.winenote.common.utils.Tools;

import java.util.ArrayList;
import java.util.List;

/** 图片浏览
 */
public class PhotoActivity extends PreActivity {

	public static final String KEY_PHOTO = "key_photo";
	public static final String KEY_PHOTOS = "key_photos";
	public static final String KEY_RESULT = "key_result";
	private ViewPager pictureView;
	private RelativeLayout photoRL;
	private int photo;
	private ArrayList<DynamicImage> photos;
	private List<View> tags = new ArrayList<View>();
	private List<ImageTagInfo> imageTagInfos = new ArrayList<ImageTagInfo>();
	protected int lastX, lastY;
	//  记录屏幕的宽度和高度
	private int screenWidth, screenHeight;
	protected int topTitleHeight;
	protected View preDelView;
	protected ImageTagInfo pretag;
	protected int photpWidth;
	protected int photpHeight;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The title and fullscreen flags are set before setContentView, which Android requires for
		// window features.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.mossel_photo_show);
		DisplayMetrics dm = getResources().getDisplayMetrics();
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels - 50;
		initView();
		initData();
	}

	protected void initView() {
		pictureView = (ViewPager) findViewById(R.id.pictureView);
		photoRL = (RelativeLayout) findViewById(R.id.photoRL);

	}

	protected void initData() {
		// Without the extra the pager opens at the first image; the position should lie within
		// photos.
		photo = getIntent().getIntExtra(KEY_PHOTO, 0);
		photos = (ArrayList<DynamicImage>) getIntent().getSerializableExtra(KEY_PHOTOS);
		pictureView.setAdapter(new PictureAdapter(this, photos));
		pictureView.setCurrentItem(photo);
	}

	private void initTag() {
		for(int i = 0; i < imageTagInfos.size(); i++) {
			addTag(imageTagInfos.get(i));
		}
	}


	private void addTag(ImageTagInfo imageTagInfo) {
		LinearLayout v = (LinearLayout)getLayoutInflater().inflate(R.layout.mossel_pic_tag, null);
		TextView tagText = (TextView)v.findViewById(R.id.tagText);
		tagText.setText(imageTagInfo.getImageTag());
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		// The margins scale the tag's fractional position by photoRL's size. For example,
		// heightRate 0.25 with photpHeight 800 gives 200.0 before Tools.rounding. Until
		// onWindowFocusChanged has run both sizes are 0, so every tag lands at the top-left.
		layoutParams.topMargin = Integer.valueOf(Tools.rounding(0, imageTagInfo.getHeightRate().floatValue() * photpHeight));
		layoutParams.leftMargin = Integer.valueOf(Tools.rounding(0, imageTagInfo.getWidthRate().floatValue() * photpWidth));
		photoRL.addView(v, layoutParams);
		tags.add(v);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// The sizes are 0 before layout, so they are read here once the window has focus; they are
		// read again on every focus change.
		photpWidth = photoRL.getWidth();
		photpHeight = photoRL.getHeight();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Starts the Umeng session for this screen, paired with MobclickAgent.onPause in onPause.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

}
