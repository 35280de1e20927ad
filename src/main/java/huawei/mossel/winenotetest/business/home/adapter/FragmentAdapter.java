/*
 * Shows one Fragment per ViewPager page. The instantiateItem and destroyItem calls made during one
 * pager update add their changes to a single shared pending transaction. finishUpdate then commits
 * that transaction and runs it at once. It works through ViewPager's cycle of create and destroy
 * calls followed by finishUpdate, and it relies on each page's fragment keeping the same tag
 * across calls.
 */
package huawei.mossel.winenotetest.business.home.adapter;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * ViewPager适配器：每页一个(android.app)Fragment。页面离开时只detach，回来时再attach，
 * 所以每个Fragment只添加一次。
 */
public class FragmentAdapter extends PagerAdapter {
	private FragmentManager fm;
	private List<Fragment> fragmentList;
	/**
	 * Null when no batch is open. It is shared by instantiateItem and destroyItem, so every change
	 * in one update ends up in a single commit.
	 */
	private FragmentTransaction curTransaction = null;

	public FragmentAdapter(FragmentManager fm, List<Fragment> fragmentList) {
		this.fm = fm;
		this.fragmentList = fragmentList;
	}

	@Override
	public int getCount() {
		return fragmentList.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// Opened lazily, so an update with no page changes commits nothing.
		if (curTransaction == null) {
			curTransaction = fm.beginTransaction();
		}
		// A fragment already added under this page's tag (also one restored by the manager) is
		// attached again instead of adding a second copy.
		String name = "android:switcher:" + container.getId() + ":" + position;
		// The tag is built from the container id and the position. For example, container id 5 and
		// position 2 give "android:switcher:5:2".
		Fragment fragment = fm.findFragmentByTag(name);
		if (fragment != null) {
			curTransaction.attach(fragment);
		} else {
			// The instance from fragmentList is used only the first time a page appears. After
			// that, the manager's tagged instance is reattached, even if the list entry has since
			// been replaced.
			fragment = fragmentList.get(position);
			curTransaction.add(container.getId(), fragment, name);
		}
		return fragment;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		if (curTransaction == null) {
			curTransaction = fm.beginTransaction();
		}
		// Detaching keeps the fragment in the manager under its tag, so instantiateItem can find
		// it again. Its view is torn down, which means getView is null until it is attached again.
		curTransaction.detach((Fragment) object);
	}

	@Override
	public void finishUpdate(ViewGroup container) {
		if (curTransaction != null) {
			// commitAllowingStateLoss does not throw when the activity's state has already been
			// saved, but this batch may then be lost across a restore.
			curTransaction.commitAllowingStateLoss();
			// Cleared before executing, so the next update opens a new transaction instead of
			// reusing a committed one.
			curTransaction = null;
			// Running the commit right away creates the attached fragments' views before the pager
			// calls isViewFromObject.
			fm.executePendingTransactions();
		}
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Matches a page by comparing its fragment's current view. A detached or not yet created
		// fragment has a null view, so it never matches.
		return ((Fragment) object).getView() == view;
	}
}
