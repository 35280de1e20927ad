/*
 * Adds nothing to GuidePagerAdapter and only passes both arguments to its constructor, so it
 * behaves the same way.
 */
package huawei.mossel.winenotetest.business.login.adapter;

import android.app.Activity;

/**
 * 登录页内的引导图适配器，与引导页相同：每张引导图一页
 */
public class GuideViewPagerAdapter extends GuidePagerAdapter {

	public GuideViewPagerAdapter(int[] images, Activity activity) {
		super(images, activity);
	}
}
