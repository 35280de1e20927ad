/*
 * Hosts two child fragments, a moments page and the drunk-talk list, in a ViewPager, and slides a
 * title indicator under two tab headers as the pager scrolls. initView fixes the page order at
 * index 0 for moments and index 1 for drunk-talk, and both the header clicks and the scroll
 * listener depend on that order. currentIndex is updated when a page is selected, and it decides
 * how scroll offsets move the indicator.
 */
package huawei.mossel.winenote.business.home;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import huawei.mossel.winenote.R;
import huawei.mossel.winenote.business.home.adapter.FragmentAdapter;
import huawei.mossel.winenote.common.utils.Tools;

import java.util.ArrayList;
import java.util.List;

public class WineGroupFragement extends Fragment {
	private MainTabActivity mActivity;
	private FragmentAdapter mFragmentAdapter;
	private FragmentManager fm;
	private FragmentTransaction ft;
	private View mParent;
	private RelativeLayout noteRL;
	private RelativeLayout drunkTalkRL;
	private View titleView;
	private RelativeLayout mainShow;
	private ViewPager pageView;

	/** 记录当前页 */
	private int currentIndex;
	/** Fragment管辖的列表 */
	private List<Fragment> mFragmentList;
	private WineMomentsFragment momentsFragment;
	private WineDrunkTalkFragment drunkTalkFragment;
	private RelativeLayout.LayoutParams lp;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		mActivity = (MainTabActivity) getActivity();
		mParent = getView();
		initView();
		initData();
	}

	private void initData() {

	}

	private void initView() {
		pageView = (ViewPager) mParent.findViewById(R.id.pageView);
		titleView = mParent.findViewById(R.id.titleView);
		noteRL = (RelativeLayout) mParent.findViewById(R.id.noteRL);
		drunkTalkRL = (RelativeLayout) mParent.findViewById(R.id.drunkTalkRL);
		fm = this.getFragmentManager();

		drunkTalkFragment = new WineDrunkTalkFragment();
		momentsFragment = new WineMomentsFragment();

		mFragmentList = new ArrayList<Fragment>();
		mFragmentList.add(momentsFragment);
		mFragmentList.add(drunkTalkFragment);

		mFragmentAdapter = new FragmentAdapter(fm, mFragmentList);
		pageView.setAdapter(mFragmentAdapter);

		lp = (RelativeLayout.LayoutParams) titleView.getLayoutParams();
		pageView.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				// Offsets between pages 0 and 1 map linearly onto a 120dp slide: halfway
				// (positionOffset 0.5) moves the indicator 60dp, and offset 0 puts it back over
				// the first header.
				if (currentIndex == 0 && position == 0) {
					titleView.setTranslationX(Tools.dip2px(mActivity, 120.0F) * positionOffset);
				} else if (currentIndex == 1 && position == 0) {
					// While page 1 is current, an offset of exactly 0 is ignored, so the indicator
					// keeps its last translation until currentIndex changes.
					if (positionOffset != 0) {
						titleView.setTranslationX(Tools.dip2px(mActivity, 120.0F) * positionOffset);
					}
				}
			}

			@Override
			public void onPageSelected(int position) {
				// Records the page once a swipe settles or a header click picks it, and
				// onPageScrolled then reads it to choose its branch.
				currentIndex = position;
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});
		// Always opens on the moments page, whatever was shown before.
		pageView.setCurrentItem(0);
		noteRL.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// setCurrentItem scrolls the pager, so the indicator is moved by the same scroll
				// callbacks as a swipe.
				pageView.setCurrentItem(0);
			}
		});
		drunkTalkRL.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				pageView.setCurrentItem(1);
			}
		});

	}

	@SuppressWarnings("deprecation")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.mossel_winegroup_main, null);
	}

	private void hideFragments() {
		if (momentsFragment != null)
			ft.hide(momentsFragment);
		if (drunkTalkFragment != null)
			ft.hide(drunkTalkFragment);
	}

}
