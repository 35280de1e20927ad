/*
 * Builds a vertical run of text and image blocks from the IntroduceInfo list passed in the
 * arguments under KEY_INTRODUCE. onActivityCreated runs after onCreateView has inflated the
 * layout, so getView is available. It reads the screen width, then calls initView to find the
 * container and initData to fill it. That order matters because initData writes into contentLL.
 */
package huawei.mossel.winenote.business.discount;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import huawei.mossel.winenote.R;
import huawei.mossel.winenote.bean.querytodaydiscountdetail.IntroduceInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 折扣介绍
 *
 */
public class IntroduceFragment extends Fragment {

	public static final String KEY_INTRODUCE = "key_introduce";
	
	private Activity mActivity;
	
	private View mParent;
	
	private LinearLayout contentLL;
	
	private List<IntroduceInfo> introduceInfos;
	
	
	private int screenWidth;
	
	

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		mActivity = getActivity();
		mParent = getView();
		
		
		introduceInfos = (ArrayList)getArguments().getSerializable(KEY_INTRODUCE);
		
		/**
		 * 获取分辨率
		 */
		DisplayMetrics dm = new DisplayMetrics();
		mActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		// The width in pixels sizes each image to the full screen width.
		screenWidth = dm.widthPixels;
		
		initView();
		initData();
	}
	
	/**
	 * 数据初始化
	 */
	private void initData(){
		for(int i=0;i<introduceInfos.size();i++){
			IntroduceInfo introduceInfo = introduceInfos.get(i);
			
			// Type "1" adds a text row and type "2" an image row; other types add nothing.
			if("1".equals(introduceInfo.getType())){
				TextView tv = (TextView)mActivity.getLayoutInflater().inflate(R.layout.mossel_answer_tv_item, null);
				tv.setText(introduceInfo.getIntroduceDescription());
				contentLL.addView(tv);
			}else if("2".equals(introduceInfo.getType())){
				View v = mActivity.getLayoutInflater().inflate(R.layout.mossel_answer_iv_item, null);
				ImageView iv = (ImageView)v.findViewById(R.id.answerIV);
				// If the rate cannot be parsed, sizing and image loading are skipped, but the
				// image row is still added below.
				try {
					// The height is the width divided by the image rate; e.g. width 1080 and rate
					// "1.5" give 720.
					int imageHeight = (int)(screenWidth/Double.valueOf(introduceInfo.getImageRate()));
					RelativeLayout.LayoutParams lp=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, imageHeight);
			        iv.setLayoutParams(lp);
					Glide.with(getActivity()).load(introduceInfo.getImageLargeURL()).into(iv);
				} catch (Exception e) {
				}
				contentLL.addView(v);
			}
		}
	}

	/**
	 * 初始化view
	 */
	private void initView() {
		contentLL = (LinearLayout)mParent.findViewById(R.id.contentLL);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.mossel_discount_introduce, null);
	}

}
