/*
 * A ViewPager adapter with one page per DynamicImage, each built from an inflated layout. Each
 * page loads its small image at once and its large image after, and when the large bitmap arrives
 * it swaps which image is shown and lays tag labels over the picture. The labels are placed at
 * rates scaled by that bitmap's pixel size. A tap on the page container with little sideways
 * movement finishes the activity, and tapping a tag label opens TagDetailActivity for that tag.
 */
package huawei.mossel.winenotetest.business.home.adapter;

import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import huawei.mossel.winenotetest.R;
import huawei.mossel.winenotetest.bean.common.DynamicImage;
import huawei.mossel.winenotetest.bean.common.ImageTagInfo;
import huawei.mossel.winenotetest.business.home.PhotoActivity;
import huawei.mossel.winenotetest.business.winenote.TagDetailActivity;
import huawei.mossel.winenotetest.common.utils.Tools;
import huawei.mossel.winenotetest.common.view.MyOnClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片适配器
 */
public class PictureAdapter extends PagerAdapter {
	/**
	 * Backing list: getCount and instantiateItem read it directly, so changes show only after
	 * notifyDataSetChanged.
	 */
	private ArrayList<DynamicImage> hotelPicVOList = null;
	private PhotoActivity activity = null;

	/**
	 * Pixel size of the most recently loaded large bitmap, shared by all pages; onResourceReady
	 * writes these just before initTag, and addTag reads them to turn rates into margins.
	 */
	private int photpWidth, photpHeight;

	public PictureAdapter(PhotoActivity hotelPictureListActivity, ArrayList<DynamicImage> hotelPicVOList) {
		this.activity = hotelPictureListActivity;
		this.hotelPicVOList = hotelPicVOList;
	}

	// 获得item数量
	@Override
	public int getCount() {
		return hotelPicVOList.size();
	}

	// 判断是否由对象生成界面
	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		return (arg0 == arg1);
	}

	// 实例化一个页面
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		DynamicImage vo = hotelPicVOList.get(position);
		// 实例化一个页面
		View v = activity.getLayoutInflater().inflate(R.layout.mossel_pic_show_item, null);

		// 找到页面控件
		final ImageView image = (ImageView) v.findViewById(R.id.photoIV);
		final ImageView photoLittleIV = (ImageView) v.findViewById(R.id.photoLittleIV);
		final List<ImageTagInfo> imageTagInfos = vo.getImageTagList();
		final RelativeLayout photoRL = (RelativeLayout) v.findViewById(R.id.photoRL);

		GestureDetector mGestureDetector = new GestureDetector(activity, new GISGestureListener());
		// 点击（水平位移不超过10dp）时关闭页面
		View.OnTouchListener onTouchListener = new View.OnTouchListener() {
			// X position at ACTION_DOWN, compared against the ACTION_UP position to tell a tap
			// from a swipe.
			private int downX;
			private int upX;

			@Override
			public boolean onTouch(View view, MotionEvent event) {
				int action = event.getAction();

				if (action == MotionEvent.ACTION_DOWN) {
					downX = (int) event.getX();
					// Returning true on ACTION_DOWN keeps this listener receiving the rest of the
					// gesture, including ACTION_UP.
					return true;
				} else if (action == MotionEvent.ACTION_UP) {
					upX = (int) event.getX();

					// A tap means horizontal travel strictly inside ±10dp; if 10dp were 30px, a
					// 29px move closes the page while a 30px move returns false and leaves it
					// open.
					if ((upX - downX < Tools.dip2px(activity, 10.0F)) && 
							(upX - downX > -Tools.dip2px(activity, 10.0F))) {
						activity.overridePendingTransition(R.anim.mossel_start_activity_enter_anim,
								R.anim.mossel_start_activity_exit_anim);
						activity.finish();
						return true;
					} else {
						return false;
					}

				}
				return false;
			}
		};
		photoRL.setOnTouchListener(onTouchListener);
		// 设置图片参数
		photoLittleIV.setVisibility(View.VISIBLE);

		// The small image fills the page until the large one is ready.
		Glide.with(activity).load(vo.getImageLittle()).asBitmap().into(photoLittleIV);
		Glide.with(activity).load(vo.getImageLarge()).asBitmap().listener(new RequestListener<String, Bitmap>() {

			@Override
			public boolean onException(Exception arg0, String arg1, Target<Bitmap> arg2, boolean arg3) {
				return false;
			}

			@Override
			public boolean onResourceReady(Bitmap arg0, String arg1, Target<Bitmap> arg2, boolean arg3, boolean arg4) {
				// On success the full image replaces the thumbnail; on failure onException leaves
				// the thumbnail showing.
				image.setVisibility(View.VISIBLE);
				photoLittleIV.setVisibility(View.GONE);
				// Must be set before initTag, because addTag scales tag positions by these sizes.
				photpWidth = arg0.getWidth();
				photpHeight = arg0.getHeight();
				if (!Tools.isEmpty(imageTagInfos)) {
					initTag(imageTagInfos, photoRL);
				}
				// Returning false lets Glide still put the bitmap into image.
				return false;
			}

		}).into(image);
		// 将当前的layout加入到ViewPager
		container.addView(v);
		// 返回当前的layout
		return v;
	}

	// 删除一个页面
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public int getItemPosition(Object object) {
		// POSITION_NONE makes the ViewPager drop and rebuild every page on notifyDataSetChanged.
		return POSITION_NONE;
	}

	/**
	 * 添加标签信息
	 */
	private void initTag(List<ImageTagInfo> imageTagInfos, RelativeLayout photoRL) {
		for (int i = 0; i < imageTagInfos.size(); i++) {
			addTag(imageTagInfos.get(i), photoRL);
		}
	}

	/**
	 * add Tag in photoRealtiveLayout
	 * 
	 * @param imageTagInfo
	 * @param photoRL
	 */
	private void addTag(final ImageTagInfo imageTagInfo, RelativeLayout photoRL) {
		LinearLayout v = (LinearLayout) activity.getLayoutInflater().inflate(R.layout.mossel_pic_tag, null);
		TextView tagText = (TextView) v.findViewById(R.id.tagText);
		tagText.setText(imageTagInfo.getImageTag());
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		// Margins come from rates times bitmap pixels; e.g. heightRate 0.25 and height 800 give
		// topMargin 200.
		Integer top = Integer.valueOf(Tools.rounding(0, Float.valueOf(imageTagInfo.getHeightRate().floatValue() * photpHeight)));
		layoutParams.topMargin = top;
		Integer leftMargin = Integer.valueOf(Tools.rounding(0, Float.valueOf(imageTagInfo.getWidthRate().floatValue() * photpWidth)));
		layoutParams.leftMargin = leftMargin;

		tagText.setOnClickListener(new MyOnClickListener() {

			@Override
			public void onMyClick(View v) {
				Intent intent = new Intent(activity, TagDetailActivity.class);
				// The tag text is passed under "key_tag" for TagDetailActivity to read.
				intent.putExtra("key_tag", imageTagInfo.getImageTag());
				activity.startActivity(intent);
				activity.overridePendingTransition(R.anim.mossel_start_activity_enter_anim, R.anim.mossel_start_activity_exit_anim);
			}
		});

		photoRL.addView(v, layoutParams);
	}

	/**
	 * Class description: we just need the {@link GestureDetector.SimpleOnGestureListener#onSingleTapUp(MotionEvent)} callback, which is
	 * triggered after a single tap up occur;
	 * When this callback is triggered, the activity is finished.
	 *
	 */
	private class GISGestureListener extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			// Closes the page with the same transition used by the touch listener; true marks the
			// tap consumed.
			activity.overridePendingTransition(R.anim.mossel_start_activity_enter_anim, R.anim.mossel_start_activity_exit_anim);
			activity.finish();
			return true;
		}
	}
}
