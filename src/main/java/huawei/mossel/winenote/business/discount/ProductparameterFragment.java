/*
 * Shows a product's parameter table and an image pager with dot indicators, both built from lists
 * passed in the arguments under KEY_PARAMETER and KEY_IMAGE. onActivityCreated reads the
 * arguments, and initView finds the three containers. initData then adds one title/value row per
 * parameter. When there are images, it also sets the pager adapter and listens for page changes.
 * handlePot keeps the dots in step with the selected page, so it needs imageInfos and potLL set
 * first.
 */
package huawei.mossel.winenote.business.discount;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import huawei.mossel.winenote.R;
import huawei.mossel.winenote.bean.querytodaydiscountdetail.ImageInfo;
import huawei.mossel.winenote.bean.querytodaydiscountdetail.ProductParameterInfo;
import huawei.mossel.winenote.business.discount.adapter.ImagePagerAdapter;
import huawei.mossel.winenote.common.utils.Tools;

import java.util.ArrayList;
import java.util.List;

/**
 * 产品参数
 *
 */
public class ProductparameterFragment extends Fragment {

	public static final String KEY_PARAMETER = "key_parameter";
	public static final String KEY_IMAGE = "key_image";
	
	private Activity mActivity;
	private View mParent;
	
	private LinearLayout productparameterLL;
	private ViewPager pictureView;
	private LinearLayout potLL;
	
	private List<ProductParameterInfo> parameterInfos;
	private List<ImageInfo> imageInfos;
	

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		mActivity = getActivity();
		mParent = getView();
		Bundle bundle = getArguments();
		parameterInfos = (ArrayList)bundle.getSerializable(KEY_PARAMETER);
		imageInfos = (ArrayList)bundle.getSerializable(KEY_IMAGE);
		
		initView();
		initData();
	}
	
	/**
	 * 数据初始化
	 */
	private void initData(){
		// Adds one inflated row per parameter in list order, with the name in titleTV and the
		// value in valueTV.
		for(int i=0;i< parameterInfos.size();i++){
			View view = mActivity.getLayoutInflater().inflate(R.layout.mossel_discount_productparameter_list_item, null);
			TextView valueTV = (TextView)view.findViewById(R.id.valueTV);
			TextView titleTV = (TextView)view.findViewById(R.id.titleTV);
			titleTV.setText(parameterInfos.get(i).getParameterName());
			valueTV.setText(parameterInfos.get(i).getParameterValue());
			productparameterLL.addView(view);
		}
		
		// The pager and dots are set up only when Tools.isEmpty reports images; otherwise the
		// pager gets no adapter.
		if(!Tools.isEmpty(imageInfos)){
			pictureView.setAdapter(new ImagePagerAdapter(imageInfos, mActivity));
			// Draws the dots for the first page here, since the listener reports only later
			// selections.
			handlePot(0);
			pictureView.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
				
				@Override
				public void onPageSelected(int position) {
					handlePot(position);
				}
				
				@Override
				public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				}
				
				@Override
				public void onPageScrollStateChanged(int state) {
					
				}
			});
		}
	}

	/**
	 * 初始化view
	 */
	private void initView() {
		productparameterLL =(LinearLayout) mParent.findViewById(R.id.productparameterLL);
		pictureView = (ViewPager)mParent.findViewById(R.id.pictureView);
		potLL = (LinearLayout)mParent.findViewById(R.id.potLL);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.mossel_discount_productparameter, null);
	}

	

	/**
	 * Rebuilds every dot on each call, one per image, with the one at index drawn in the current
	 * style; e.g. 3 images and index 1 give normal, current, normal. An index outside the range
	 * leaves all dots normal.
	 */
	public void handlePot(int index){
		potLL.removeAllViews();
		for(int i=0;i<imageInfos.size();i++){
			if(i==index){
				View potViewCur = mActivity.getLayoutInflater().inflate(R.layout.mossel_discount_bannerpoint_cur_item, null);						
				potLL.addView(potViewCur);
			}else{
				View potView = mActivity.getLayoutInflater().inflate(R.layout.mossel_discount_bannerpoint_item, null);						
				potLL.addView(potView);
			}
		}
	}

}
