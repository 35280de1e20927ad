/*
 * Shows a three-page swipeable guide with a row of dot markers and, on the last page only, a
 * button that logs in with stored credentials and moves on to MainTabActivity. onCreate builds the
 * layout, then initView wires the pager, the dots and the button. Page changes go through
 * setCurrentDot, which shares currentIndex with initDots, and toggle the button. autoLogin sends
 * the saved mobile and password through ApiClient and, whatever the outcome, opens MainTabActivity
 * and finishes this screen. Profile data and the token are stored only when the result code is
 * "0".
 */
package huawei.mossel.winenotetest.business.login;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

import huawei.mossel.winenotetest.R;
import huawei.mossel.winenotetest.bean.userlogin.UserLoginRequest;
import huawei.mossel.winenotetest.bean.userlogin.UserLoginResponse;
import huawei.mossel.winenotetest.business.home.MainTabActivity;
import huawei.mossel.winenotetest.business.login.adapter.GuidePagerAdapter;
import huawei.mossel.winenotetest.common.activity.PreActivity;
import huawei.mossel.winenotetest.common.http.ApiClient;
import huawei.mossel.winenotetest.common.utils.DialogUtil;
import huawei.mossel.winenotetest.common.utils.SharedPreferencesUtil;
import huawei.mossel.winenotetest.common.view.MyOnClickListener;

import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class GuideActivity extends PreActivity{

	private List<View> views;
	private GuidePagerAdapter vpAdapter;
	private LinearLayout dotMarks;
	private TextView goTV;
	private RelativeLayout guideRL;

	/**
	 * One marker per guide page, filled by initDots; an array index matches the ViewPager page
	 * position.
	 */
	private ImageView[] dots;
	/**
	 * Page whose dot is currently red; setCurrentDot reads it to know which dot to turn gray.
	 */
	private int currentIndex = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because Android refuses window features once content
		// has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.mossel_guide);
		initView();
	}

	private void initView() {
		guideRL = (RelativeLayout) findViewById(R.id.guideRL);
		ViewPager guideViewPager = (ViewPager) findViewById(R.id.guideViewPager);
		dotMarks = (LinearLayout) findViewById(R.id.dotMarks);
		goTV = (TextView) findViewById(R.id.goTV);

		LayoutInflater inflater = LayoutInflater.from(this);

		// Runs after dotMarks is looked up, since initDots adds its dot views to it.
		initDots();

		goTV.setOnClickListener(new MyOnClickListener() {
			@Override
			protected void onMyClick(View arg0) {
				autoLogin();
			}
		});

		// Three images, which is why the dot count and the last-page index 2 elsewhere are fixed
		// at three.
		vpAdapter = new GuidePagerAdapter(new int[] { R.drawable.mossel_guide_1,
				R.drawable.mossel_guide_2, R.drawable.mossel_guide_3 }, this);

		guideViewPager.setAdapter(vpAdapter);

		guideViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int arg0) {
				setCurrentDot(arg0);
				// Index 2 is the last of the three pages, so the go button shows only there and
				// hides again on a swipe back.
				if (arg0 == 2) {
					setGoTVVisiable(true);
				}else {
					setGoTVVisiable(false);
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
				
			}
		});
	}

	private void setCurrentDot(int position) {
		// Ignores indexes outside the three dots and reselection of the current page; without the
		// equality check, the dot just painted red would be painted gray again.
		if (position < 0 || position > 2 || currentIndex == position) {
			return;
		}
		// Example: on a swipe from page 0 to page 2, dot 2 turns red, dot 0 turns gray, and
		// currentIndex becomes 2.
		dots[position].setImageResource(R.drawable.mossel_red_round);
		dots[currentIndex].setImageResource(R.drawable.mossel_gray_round);

		currentIndex = position;
	}

	private void initDots() {
		LayoutInflater inflater = LayoutInflater.from(this);

		dots = new ImageView[3];

		for (int i = 0; i < 3; i++) {
			View view = inflater.inflate(R.layout.smartcom_itravel_picture_slide_item, null);
			ImageView dot = (ImageView) view.findViewById(R.id.slideView);
			dot.setImageResource(R.drawable.mossel_gray_round);
			// Weight 1 on every dot makes the three dots share dotMarks' spare space equally.
			dotMarks.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
			dots[i] = dot;
		}
		currentIndex = 0;
		// The first page starts highlighted, matching the reset of currentIndex to 0.
		dots[currentIndex].setImageResource(R.drawable.mossel_red_round);
	}

	@Override
	public void onBackPressed() {
		// Back asks for confirmation first; the activity leaves only when the dialog's confirm
		// click calls quit.
		DialogUtil.showDefaultSelectDialog(this, getResources().getString(R.string.mossel_quit_warn),
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						quit();
					}
				});
	}

	private void quit() {
		// Calls the inherited back handling directly, skipping this class's dialog override, and
		// then sets the exit animation.
		super.onBackPressed();
		overridePendingTransition(R.anim.mossel_finish_enter_anim,
				R.anim.mossel_finish_exit_anim);
		// Clears the process-wide default uncaught-exception handler on the way out.
		Thread.setDefaultUncaughtExceptionHandler(null);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Umeng session tracking; this call is paired with MobclickAgent.onPause in onPause.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	private void autoLogin() {
		UserLoginRequest userLoginRequest = new UserLoginRequest();
		userLoginRequest.setMobile(SharedPreferencesUtil.getString(GuideActivity.this,
				"key_login_name"));
		userLoginRequest.setPassword(SharedPreferencesUtil.getString(GuideActivity.this,
				"key_pass_word"));
		userLoginRequest.init(GuideActivity.this);

		ApiClient.getTwitchTvApiClient().getStreams(userLoginRequest,
				new Callback<UserLoginResponse>() {
					@Override
					public void success(UserLoginResponse response, Response arg1) {
						// Both branches open MainTabActivity; only result code "0" stores the
						// response first.
						if ("0".equals(response.getResultCode())) {
							saveUserInfo(response);
							Intent intent = new Intent(GuideActivity.this, MainTabActivity.class);
							startActivity(intent);
							finish();
							overridePendingTransition(R.anim.mossel_start_activity_enter_anim,
									R.anim.mossel_start_activity_exit_anim);
						} else {
							Intent intent = new Intent(GuideActivity.this, MainTabActivity.class);
							startActivity(intent);
							finish();
							overridePendingTransition(R.anim.mossel_start_activity_enter_anim,
									R.anim.mossel_start_activity_exit_anim);
						}
					}

					@Override
					public void failure(RetrofitError arg0) {
						// On a network failure the user sees a toast and is still taken to
						// MainTabActivity.
						DialogUtil.showToast(GuideActivity.this, R.string.mossel_network_tip);
						Intent intent = new Intent(GuideActivity.this, MainTabActivity.class);
						startActivity(intent);
						finish();
						overridePendingTransition(R.anim.mossel_start_activity_enter_anim,
								R.anim.mossel_start_activity_exit_anim);
					}
				});
	}
	
	private void saveUserInfo(UserLoginResponse result) {
		SharedPreferencesUtil.putString(GuideActivity.this,
				"key_nickname", result.getNickName());
		SharedPreferencesUtil.putString(GuideActivity.this,
				"key_location", result.getLocation());
		SharedPreferencesUtil.putString(GuideActivity.this,
				"key_face", result.getFace());
		SharedPreferencesUtil.putString(GuideActivity.this,
				"key_gender", result.getGender());
		// 用户id
		SharedPreferencesUtil.putString(GuideActivity.this,
				"key_memberid", result.getMemberid());
		SharedPreferencesUtil.putInt(GuideActivity.this,
				"key_unreadnum", result.getUnreadPeople());
		SharedPreferencesUtil.putBoolean(GuideActivity.this, "key_need_refresh",
				true);
		// The token is set in ApiClient and also persisted under key_token.
		ApiClient.setToken(result.getToken());
		SharedPreferencesUtil.putString(GuideActivity.this,
				"key_token", result.getToken());
	}
	
	public void setGoTVVisiable(boolean isVisiable){
		if (isVisiable) {
			goTV.setVisibility(View.VISIBLE);
		} else {
			// GONE also removes the button from layout, so it takes no space while hidden.
			goTV.setVisibility(View.GONE);
		}
	}
}
