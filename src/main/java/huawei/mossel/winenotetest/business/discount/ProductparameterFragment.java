/*
 * Shows a product's parameters as name/value rows, plus a swipeable image pager with a row of
 * position dots. Both lists come from the fragment arguments under KEY_PARAMETER and KEY_IMAGE.
 * onActivityCreated reads them, then looks up the views, then builds the content. The page-change
 * listener redraws the dots each time a new image is selected.
 */
package huawei.mossel.winenotetest.business.discount;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import huawei.mossel.winenotetest.R;
import huawei.mossel.winenotetest.bean.querytodaydiscountdetail.ImageInfo;
import huawei.mossel.winenotetest.bean.querytodaydiscountdetail.ProductParameterInfo;
import huawei.mossel.winenotetest.business.discount.adapter.ImagePagerAdapter;
import huawei.mossel.winenotetest.common.utils.Tools;

import java.util.ArrayList;
import java.util.List;

public class ProductparameterFragment extends Fragment {
	public static final String KEY_PARAMETER = "key_parameter";

	public static final String KEY_IMAGE = "key_image";

	private Activity mActivity;

	private View mParent;

	/**
	 * 产品参数信息
	 */
	private List<ProductParameterInfo> parameterInfos;

	/**
	 * 图片列表
	 */
	private List<ImageInfo> imageInfos;

	/**
	 * 产品参数列表控件
	 */
	private LinearLayout productparameterLL;

	/**
	 * 图片查看器
	 */
	private ViewPager pictureView;

	/**
	 * 图片位置指示点容器
	 */
	private LinearLayout potLL;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		mActivity = getActivity();
		mParent = getView();
		Bundle bundle = getArguments();
		// Both lists are read from the arguments; the parameter list must be non-null, since
		// initData iterates it without a check.
		parameterInfos = (ArrayList<ProductParameterInfo>) bundle
				.getSerializable(KEY_PARAMETER);
		imageInfos = (ArrayList<ImageInfo>) bundle.getSerializable(KEY_IMAGE);
		// initView must come first, because initData writes into productparameterLL, pictureView
		// and potLL.
		initView();
		initData();
	}

	private void initData() {
		for (int i = 0; i < parameterInfos.size(); i++) {
			View view = mActivity.getLayoutInflater().inflate(
					R.layout.mossel_discount_productparameter_list_item, null);
			TextView valueTV = (TextView) view.findViewById(R.id.valueTV);
			TextView titleTV = (TextView) view.findViewById(R.id.titleTV);
			titleTV.setText(parameterInfos.get(i).getParameterName());
			valueTV.setText(parameterInfos.get(i).getParameterValue());
			// Rows are added in list order, each showing one parameter's name and value.
			productparameterLL.addView(view);

		}
		// When Tools.isEmpty reports no images, the pager gets no adapter and no dots are drawn.
		if (!Tools.isEmpty(imageInfos)) {
			PagerAdapter pagerAdapter = new ImagePagerAdapter(imageInfos,
					mActivity);
			pictureView.setAdapter(pagerAdapter);
			// Dot 0 is marked by hand, because the listener is attached afterwards and does not
			// report the starting page.
			handlePot(0);
			pictureView.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
				@Override
				public void onPageSelected(int position) {
					handlePot(position);
				}

				@Override
				public void onPageScrolled(int arg0, float arg1, int arg2) {
				}

				@Override
				public void onPageScrollStateChanged(int arg0) {
				}
			});
		}
	}

	private void initView() {
		productparameterLL = (LinearLayout) mParent.findViewById(R.id.productparameterLL);
		pictureView = (ViewPager) mParent.findViewById(R.id.pictureView);
		potLL = (LinearLayout) mParent.findViewById(R.id.potLL);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater
				.inflate(R.layout.mossel_discount_productparameter, null);
	}

	/**
	 * 
	 * 描述: 处理指示点
	 * 
	 * @param pos
	 */
	public void handlePot(int pos) {
		// Rebuilds every dot on each call instead of updating two; with 3 images and pos 1 it adds
		// normal, current, normal.
		potLL.removeAllViews();
		// Dots follow imageInfos, so their count matches the pages given to the ImagePagerAdapter.
		for (int i = 0; i < imageInfos.size(); i++) {
			if (i == pos) {
				View potViewCur = mActivity.getLayoutInflater().inflate(
						R.layout.mossel_discount_bannerpoint_cur_item, null);
				potLL.addView(potViewCur);
			} else {
				View potView = mActivity.getLayoutInflater().inflate(
						R.layout.mossel_discount_bannerpoint_item, null);
				potLL.addView(potView);
			}
		}
	}
}
