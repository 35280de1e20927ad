/*
 * Hosts two pages in a ViewPager, WineMomentsFragment at index 0 and WineDrunkTalkFragment at
 * index 1, under a title strip that slides with the swipe. initView builds both fragments and
 * hands them to FragmentAdapter in that order. It also links the two header areas so that tapping
 * one selects its page. currentIndex is set by onPageSelected, and onPageScrolled reads it to
 * decide whether the title strip follows the swipe offset.
 */
package huawei.mossel.winenotetest.business.home;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import huawei.mossel.winenotetest.R;
import huawei.mossel.winenotetest.business.home.adapter.FragmentAdapter;
import huawei.mossel.winenotetest.common.utils.Tools;

import java.util.ArrayList;
import java.util.List;

public class WineGroupFragement extends Fragment {

	private View mParent;
	private MainTabActivity mActivity;

	private WineMomentsFragment momentsFragment;
	private WineDrunkTalkFragment drunkTalkFragment;
	
	private FragmentManager fm;
    private FragmentTransaction ft;
    
	private ViewPager pageView;
	private FragmentAdapter mFragmentAdapter;
	private List<Fragment> mFragmentList;
	/**
	 * Index of the page last selected, read by onPageScrolled.
	 */
	private int currentIndex;
	
	private View titleView;
	private RelativeLayout noteRL;
	private RelativeLayout drunkTalkRL;
	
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
		titleView=mParent.findViewById(R.id.titleView);
        noteRL=(RelativeLayout) mParent.findViewById(R.id.noteRL);
        drunkTalkRL=(RelativeLayout) mParent.findViewById(R.id.drunkTalkRL);
        
        fm = getFragmentManager();
		
		drunkTalkFragment=new WineDrunkTalkFragment();
		momentsFragment=new WineMomentsFragment();
        
		mFragmentList = new ArrayList<Fragment>();
		// The order matters: the click handlers and the scroll listener assume the moments page is
		// at position 0 and the talk page is at position 1.
		mFragmentList.add(momentsFragment);
		mFragmentList.add(drunkTalkFragment);
		mFragmentAdapter=new FragmentAdapter(fm,mFragmentList);	
		pageView.setAdapter(mFragmentAdapter);
		
		lp=(RelativeLayout.LayoutParams)titleView.getLayoutParams();
		
		//viewPage滑动变更
		pageView.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int arg0) {
				currentIndex=arg0;

			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				// While on page 0 and dragging toward page 1, the strip moves by 120dp times the
				// offset. For example, an offset of 0.5 moves it 60dp, converted to pixels.
				if(currentIndex==0&&arg0==0){
					titleView.setTranslationX(Tools.dip2px(mActivity, 120)*arg1);	
				}else if(currentIndex==1&&arg0==0&&arg1!=0){
					titleView.setTranslationX(Tools.dip2px(mActivity, 120)*arg1);
				}
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
	
		
		// Opens on the moments page.
		pageView.setCurrentItem(0);

		//点击切换noteRL
		noteRL.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				// The header tap selects the page through the pager, so the same scroll callbacks
				// move the title strip.
				pageView.setCurrentItem(0);
			}
		});	
		
		//点击切换drunkTalkRL
		drunkTalkRL.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				pageView.setCurrentItem(1);
			}
		});	

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.mossel_winegroup_main, null);
	}

	/**
     * hide all fragments
     */
    private void hideFragments() {
        if (momentsFragment != null) {
            ft.hide(momentsFragment);
        }
        if (drunkTalkFragment != null) {
        	ft.hide(drunkTalkFragment);
        }

    }

}
