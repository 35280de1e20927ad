/*
 * Fills a vertical container with the product's introduction, one view per entry, from the list
 * passed in the arguments under KEY_INTRODUCE. Type "1" entries become text rows. Type "2" entries
 * become images as wide as the screen, with a height worked out from their width-to-height rate
 * and loaded with Glide. Entries of any other type are skipped. onActivityCreated reads the
 * arguments and the screen width first, then finds the container, then builds the rows.
 */
package huawei.mossel.winenotetest.business.discount;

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

import huawei.mossel.winenotetest.R;
import huawei.mossel.winenotetest.bean.querytodaydiscountdetail.IntroduceInfo;

import java.util.ArrayList;
import java.util.List;

public class IntroduceFragment extends Fragment {
	public static final String KEY_INTRODUCE = "key_introduce";

	private Activity mActivity;

	private View mParent;

	/**
	 * 产品简介信息
	 */
	private List<IntroduceInfo> introduceInfos;

	/**
	 * 产品简介列表控件
	 */
	private LinearLayout contentLL;

	/**
	 * 屏幕宽度
	 */
	private int screenWidth;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		mActivity = getActivity();
		mParent = getView();
		// The arguments must hold a non-null list under KEY_INTRODUCE, since initData iterates it
		// without a check.
		introduceInfos = (ArrayList<IntroduceInfo>) getArguments()
				.getSerializable(KEY_INTRODUCE);
		DisplayMetrics dm = new DisplayMetrics();
		mActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		// initView must run first, because initData adds every row to contentLL.
		initView();
		initData();
	}

	private void initData() {
		for (int i = 0; i < introduceInfos.size(); i++) {
			IntroduceInfo introduceInfo = introduceInfos.get(i);
			if ("1".equals(introduceInfo.getType())) {
				TextView tv = (TextView) mActivity.getLayoutInflater().inflate(
						R.layout.mossel_answer_tv_item, null);
				tv.setText(introduceInfo.getIntroduceDescription());
				contentLL.addView(tv);
			} else if ("2".equals(introduceInfo.getType())) {
				View v = mActivity.getLayoutInflater().inflate(
						R.layout.mossel_answer_iv_item, null);
				ImageView iv = (ImageView) v.findViewById(R.id.answerIV);
				try {
					// The height is the screen width divided by the rate; for example, 1080 pixels
					// at a rate of "1.5" gives 720.
					int imageHeight = (int) (screenWidth / Double
							.valueOf(introduceInfo.getImageRate()));
					RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.MATCH_PARENT,
							imageHeight);
					iv.setLayoutParams(lp);
					Glide.with(getActivity())
							.load(introduceInfo.getImageLargeURL()).into(iv);
				} catch (Exception e) {
				}

				contentLL.addView(v);
			}
		}
	}

	private void initView() {
		contentLL = (LinearLayout) mParent.findViewById(R.id.contentLL);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater
				.inflate(R.layout.mossel_discount_introduce, null);
	}
}
