/*
 * Shows one page per drawable resource id in images. Each page is a new inflated view with that
 * drawable set. Pages are added on create and removed on destroy, and each page view doubles as
 * its own key.
 */
package huawei.mossel.winenotetest.business.login.adapter;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import huawei.mossel.winenotetest.R;

/**
 * 引导页适配器：每张引导图一页
 */
public class GuidePagerAdapter extends PagerAdapter {
	/**
	 * Resource ids, one per page. The array is held by reference and must be non-null, because
	 * getCount reads its length.
	 */
	private int[] images;
	private Activity activity;

	public GuidePagerAdapter(int[] images, Activity activity) {
		this.images = images;
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return images.length;
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		// Identity is enough because instantiateItem returns the view it added.
		return arg0 == arg1;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// Inflating with a null parent drops the root's layout_ attributes, and the view is then
		// added to the container.
		View v = activity.getLayoutInflater().inflate(R.layout.mossel_guide_view, null);
		ImageView guideIM = (ImageView) v.findViewById(R.id.guideIM);
		guideIM.setImageResource(images[position]);
		container.addView(v);
		return v;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
