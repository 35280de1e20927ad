/*
 * Shows one image page per ImageInfo. Each page is a freshly inflated view whose ImageView Glide
 * fills from the entry's large image URL. Pages are added to the container when created and
 * removed when destroyed, and no view is reused.
 */
package huawei.mossel.winenotetest.business.discount.adapter;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import huawei.mossel.winenotetest.R;
import huawei.mossel.winenotetest.bean.querytodaydiscountdetail.ImageInfo;

import java.util.List;

/**
 * 商品图片查看器适配器：每张图片一页
 */
public class ImagePagerAdapter extends PagerAdapter {
	/**
	 * Must be non-null before the ViewPager asks for the count, because getCount calls size() on
	 * it. The list is held by reference, so it should only change together with a
	 * notifyDataSetChanged call.
	 */
	private List<ImageInfo> imageInfos = null;
	private Activity activity = null;

	public ImagePagerAdapter(List<ImageInfo> imageInfos, Activity activity) {
		this.imageInfos = imageInfos;
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return imageInfos.size();
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		// Identity works here because instantiateItem returns the page view itself as the key
		// object.
		return arg0 == arg1;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// The view is inflated with a null parent, so the root's layout_ attributes in the XML are
		// not applied. The view is then added to the container.
		View v = activity.getLayoutInflater().inflate(R.layout.mossel_discount_pic_item, null);
		ImageView photoIV = (ImageView) v.findViewById(R.id.photoIV);
		// Glide loads the image asynchronously and shows mossel_default_pic if the load fails.
		Glide.with(activity).load(imageInfos.get(position).getImageLargeURL()).asBitmap()
				.error(R.drawable.mossel_default_pic).into(photoIV);
		container.addView(v);
		return v;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
