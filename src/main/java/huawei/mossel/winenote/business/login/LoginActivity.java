/*
 * Drives the app's entry screen: a guide pager with dot indicators, then a login panel and a
 * register panel that share one sliding area. The first tap on either the login or the register
 * button hides the guide and animates that button into its form. From then on, the shared
 * firstClick flag makes the same buttons submit. Login calls the server through ApiClient, saves
 * the returned profile and token through SharedPreferencesUtil and opens MainTabActivity. Register
 * collects phone, code and password and hands them to CreatInfoActivity, whose RESULT_OK reply
 * also opens MainTabActivity. A 60-second timer throttles verification-code requests, and a layout
 * listener lifts the form above the soft keyboard.
 */
package huawei.mossel.winenote.business.login;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.view.ViewPager;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.umeng.analytics.MobclickAgent;

import huawei.mossel.winenote.R;
import huawei.mossel.winenote.bean.sendverifycode.SendVerifyCodeRequest;
import huawei.mossel.winenote.bean.sendverifycode.SendVerifyCodeResponse;
import huawei.mossel.winenote.bean.userlogin.UserLoginRequest;
import huawei.mossel.winenote.bean.userlogin.UserLoginResponse;
import huawei.mossel.winenote.bean.userregister.UserRegisterRequest;
import huawei.mossel.winenote.business.home.MainTabActivity;
import huawei.mossel.winenote.business.login.adapter.GuideViewPagerAdapter;
import huawei.mossel.winenote.common.activity.PreActivity;
import huawei.mossel.winenote.common.http.ApiClient;
import huawei.mossel.winenote.common.utils.DialogUtil;
import huawei.mossel.winenote.common.utils.SharedPreferencesUtil;
import huawei.mossel.winenote.common.utils.Tools;
import huawei.mossel.winenote.common.view.CustomProgressDialog;
import huawei.mossel.winenote.common.view.MyOnClickListener;

import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class LoginActivity extends PreActivity {
	private TextView loginTV, registerTV, getTV, forgetPasswordTV, fastLoginTV, fastRegisterTV;
	private EditText passRET, phoneRET, yzmRET, passET, phoneET;
	private RelativeLayout guideRL, moveRL, loginRoot;
	private LinearLayout tipLL, registerLL, loginLL, registerMoveLL, loginMoveLL, dotMarks;
	private ToggleButton showTB;
	private GuideViewPagerAdapter vpAdapter;
	private List<View> views;
	private ImageView[] dots;
	/**
	 * Shared by loginTV and registerTV. It stays true until either button is tapped once, so the
	 * first tap on either button only expands a form and every later tap on both buttons submits.
	 * Nothing sets it back to true.
	 */
	protected boolean firstClick = true;
	/**
	 * Index of the dot currently shown red. setCurrentDot compares against it to recolor the old
	 * dot, and initDots resets it to 0.
	 */
	private int currentIndex = 0;
	/**
	 * Locks the verify-code button for 60 s in 1 s steps and shows the whole seconds left, e.g.
	 * 45300 ms left shows 45. getTV stays disabled until onFinish re-enables it with a resend
	 * label.
	 */
	private CountDownTimer cd = new CountDownTimer(60000, 1000) {
		
		@Override
		public void onTick(long millisUntilFinished) {
			getTV.setText(millisUntilFinished / 1000 + "");
			getTV.setEnabled(false);
		}
		
		@Override
		public void onFinish() {
			// Cancelling here lets the request callbacks call onFinish directly, which stops a
			// countdown that is still running and restores the button at once.
			cd.cancel();
			getTV.setText("重发");
			getTV.setEnabled(true);
		}
	};
	/**
	 * Shown while a login request is in flight and dismissed in the failure branches.
	 */
	protected CustomProgressDialog progress;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because window features cannot be requested after
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.mossel_login);
		initView();
	}
	
	private void initView() {
		loginRoot = (RelativeLayout) findViewById(R.id.loginRoot);
		// Shift the form up while the soft keyboard is shown
		loginRoot.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			
			private int lastHeightDifference;
			@Override
			public void onGlobalLayout() {
				// Compares the visible frame with the root height. E.g. a root of 1920 px with a
				// frame from 0 to 1100 gives a difference of 820, read as keyboard open. A
				// difference of 0 is read as closed.
				Rect r = new Rect();
				loginRoot.getWindowVisibleDisplayFrame(r);
				int screenHeight = loginRoot.getHeight();
				int heightDifference = screenHeight - (r.bottom - r.top);
				// The comparison with screenHeight * 0 reduces to greater than zero. Animating
				// only on the change from 0 to a positive value, tracked by lastHeightDifference,
				// keeps repeated layout passes from restarting the slide.
				if (lastHeightDifference == 0 && heightDifference > screenHeight * 0) {
					// The target offset is r.bottom minus loginTV's bottom plus 70 passed through
					// Tools.dip2px. When the button sits below the visible bottom the result is
					// negative and moves the whole moveRL block up, e.g. 1100 - 1500 + 210 = -190.
					ObjectAnimator animKey = ObjectAnimator.ofFloat(moveRL, "translationY", 0, r.bottom - loginTV.getBottom() + Tools.dip2px(LoginActivity.this, 70));
					animKey.setDuration(100);
					animKey.start();
				} else if (lastHeightDifference > screenHeight * 0 && heightDifference == 0) {
					// When the keyboard closes, the block snaps back without animation.
					moveRL.setTranslationY(0);
				}
					// Stored on every pass so the next layout compares against the current state.
					lastHeightDifference = heightDifference;
			}
		});
		progress = new CustomProgressDialog(this);
		guideRL = (RelativeLayout) findViewById(R.id.guideRL);
		loginTV = (TextView) findViewById(R.id.loginTV);
		registerTV = (TextView) findViewById(R.id.registerTV);
		getTV = (TextView) findViewById(R.id.getTV);
		tipLL = (LinearLayout) findViewById(R.id.tipLL);
		loginTV.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
			
			@Override
			public void onLayoutChange(View v, int left, int top, int right,
					int bottom, int oldLeft, int oldTop, int oldRight,
					int oldBottom) {
				
			}
		});
		registerLL = (LinearLayout) findViewById(R.id.registerLL);
		registerMoveLL = (LinearLayout) findViewById(R.id.registerMoveLL);
		passRET = (EditText) findViewById(R.id.passRET);
		phoneRET = (EditText) findViewById(R.id.phoneRET);
		yzmRET = (EditText) findViewById(R.id.yzmRET);
		showTB = (ToggleButton) findViewById(R.id.showTB);
		showTB.setClickable(true);
		showTB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// Unchecked keeps the password masked and checked shows it as plain text. Each
				// call replaces the whole input type.
				if (!isChecked) {
					passRET.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);
				} else {
					passRET.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_NORMAL);
				}
			}
		});
		moveRL = (RelativeLayout) findViewById(R.id.moveRL);
		
		loginLL = (LinearLayout) findViewById(R.id.loginLL);
		loginMoveLL = (LinearLayout) findViewById(R.id.loginMoveLL);
		passET = (EditText) findViewById(R.id.passET);
		phoneET = (EditText) findViewById(R.id.phoneET);
		
		forgetPasswordTV = (TextView) findViewById(R.id.forgetPasswordTV);
		
		fastLoginTV = (TextView) findViewById(R.id.fastLoginTV);
		fastRegisterTV = (TextView) findViewById(R.id.fastRegisterTV);
		
		ViewPager guideViewPager = (ViewPager) findViewById(R.id.guideViewPager);
		dotMarks = (LinearLayout) findViewById(R.id.dotMarks);
		LayoutInflater.from(this);  
		// The dots must exist before the adapter and page listener are set, since onPageSelected
		// indexes dots through setCurrentDot.
		initDots(); 
		// Three guide images, matching the three dots built by initDots and the upper bound 2 in
		// setCurrentDot. Changing the count means changing all three places.
		vpAdapter = new GuideViewPagerAdapter(new int[]{R.drawable.mossel_guide_1,R.drawable.mossel_guide_2
				,R.drawable.mossel_guide_3}, this);
		guideViewPager.setAdapter(vpAdapter);
		guideViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				setCurrentDot(position);
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				
			}
			
			@Override
			public void onPageScrollStateChanged(int arg0) {
				
			}
		});
		tipLL.setOnClickListener(new MyOnClickListener() {
			
			@Override
			protected void onMyClick(View v) {
				Intent intent = new Intent(LoginActivity.this, UserTipsActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.mossel_start_activity_enter_anim, R.anim.mossel_start_activity_exit_anim);
			}
		});
		forgetPasswordTV.setOnClickListener(new MyOnClickListener() {
			
			@Override
			protected void onMyClick(View v) {
				Intent intent = new Intent(LoginActivity.this, ForgetPasswordActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.mossel_start_activity_enter_anim, R.anim.mossel_start_activity_exit_anim);
			}
		});
		getTV.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only the length is checked, so any 11 characters pass. Shorter or longer input
				// shows a toast and sends nothing.
				if (phoneRET.getText().toString().length() != 11) {
					DialogUtil.showToast(LoginActivity.this, "请输入正确的手机号码");
				} else {
					// The countdown starts before the request goes out, so the button is locked
					// while the call is pending.
					cd.start();
					SendVerifyCodeRequest req = new SendVerifyCodeRequest();
					req.setMobile(phoneRET.getText().toString());
					req.init(LoginActivity.this);
					ApiClient.getTwitchTvApiClient().getStreams(req, new Callback<SendVerifyCodeResponse>() {
						
						@Override
						public void success(SendVerifyCodeResponse arg0, Response arg1) {
							// A result code of "0" leaves the countdown running. Any other code,
							// or a transport failure below, calls onFinish, which cancels the
							// timer and re-enables the button at once. It then shows the server's
							// description or the network message.
							if (!"0".equals(arg0.getResultCode())) {
								cd.onFinish();
								DialogUtil.showToast(LoginActivity.this, arg0.getDescrips());
							}
						}
						
						@Override
						public void failure(RetrofitError arg0) {
							cd.onFinish();
							DialogUtil.showToast(LoginActivity.this, R.string.mossel_network_tip);
						}
					});
				}
			}
			
		});
		
		fastLoginTV.setOnClickListener(new View.OnClickListener() {
			@SuppressWarnings({ "deprecation", "static-access" })
			@Override
			public void onClick(View v) {
				// Each panel swap slides by 360 passed through Tools.dip2px. The register form,
				// register button and fast-login link leave to the left, and the login form, login
				// button and fast-register link come in from the right.
				int trans = Tools.dip2px(LoginActivity.this, 360);
				ObjectAnimator anim1 = ObjectAnimator.ofFloat(registerMoveLL, "translationX", 0, -trans);
				ObjectAnimator anim3 = ObjectAnimator.ofFloat(loginMoveLL, "translationX", trans, 0);
				ObjectAnimator anim4 = ObjectAnimator.ofFloat(registerTV, "translationX", 0, -trans);
				ObjectAnimator anim5 = ObjectAnimator.ofFloat(loginTV, "translationX", trans, 0);
				ObjectAnimator anim6 = ObjectAnimator.ofFloat(fastLoginTV, "translationX", 0, -trans);
				ObjectAnimator anim7 = ObjectAnimator.ofFloat(fastRegisterTV, "translationX", trans, 0);

				// Listener on the incoming form. At start it makes the login form and button
				// visible and fully opaque, since the first-tap setup may have left them hidden or
				// transparent. At end it reveals the fast-register link.
				anim3.addListener(new Animator.AnimatorListener() {
					
					@Override
					public void onAnimationStart(Animator arg0) {
						loginLL.setVisibility(loginLL.VISIBLE);
						loginTV.setVisibility(loginTV.VISIBLE);
						loginLL.setAlpha(1f);
					}
					
					@Override
					public void onAnimationRepeat(Animator arg0) {
						
					}
					
					@Override
					public void onAnimationEnd(Animator arg0) {
						fastRegisterTV.setVisibility(fastRegisterTV.VISIBLE);
						fastRegisterTV.setAlpha(1f);
					}
					
					@Override
					public void onAnimationCancel(Animator arg0) {
						
					}
				});
				
				AnimatorSet animSet = new AnimatorSet();
				animSet.play(anim1).with(anim4).with(anim6);
				// after(anim1) queues the incoming group behind the outgoing one. setDuration on
				// the set applies 500 ms to each child, so a full swap takes about one second.
				animSet.play(anim3).with(anim5).with(anim7).after(anim1);
				animSet.setDuration(500);
				animSet.start();
			}
		});
		
		fastRegisterTV.setOnClickListener(new View.OnClickListener() {
			@SuppressWarnings({ "deprecation", "static-access" })
			@Override
			public void onClick(View v) {
				// Mirror of the fast-login swap: the login side leaves to the left and the
				// register side enters from the right.
				int trans = Tools.dip2px(LoginActivity.this, 360);
				ObjectAnimator anim1 = ObjectAnimator.ofFloat(loginMoveLL, "translationX", 0, -trans);
				ObjectAnimator anim3 = ObjectAnimator.ofFloat(registerMoveLL, "translationX", trans, 0);
				ObjectAnimator anim4 = ObjectAnimator.ofFloat(loginTV, "translationX", 0, -trans);
				ObjectAnimator anim5 = ObjectAnimator.ofFloat(registerTV, "translationX", trans, 0);
				ObjectAnimator anim6 = ObjectAnimator.ofFloat(fastRegisterTV, "translationX", 0, -trans);
				ObjectAnimator anim7 = ObjectAnimator.ofFloat(fastLoginTV, "translationX", trans, 0);
				anim3.addListener(new Animator.AnimatorListener() {
					
					@Override
					public void onAnimationStart(Animator arg0) {
						registerLL.setVisibility(registerLL.VISIBLE);
						registerTV.setVisibility(registerTV.VISIBLE);
						registerLL.setAlpha(1f);
					}
					
					@Override
					public void onAnimationRepeat(Animator arg0) {
						
					}
					
					@Override
					public void onAnimationEnd(Animator arg0) {
						fastLoginTV.setVisibility(fastLoginTV.VISIBLE);
						fastLoginTV.setAlpha(1f);
					}
					
					@Override
					public void onAnimationCancel(Animator arg0) {
						
					}
				});
				
				AnimatorSet animSet = new AnimatorSet();
				animSet.play(anim1).with(anim4).with(anim6);
				animSet.play(anim3).with(anim5).with(anim7).after(anim1);
				animSet.setDuration(500);
				animSet.start();
			}
		});
		
		registerTV.setOnClickListener(new MyOnClickListener() {
			
			@SuppressWarnings("deprecation")
			@Override
			protected void onMyClick(View v) {
				// On the first tap this fills the phone field from the saved login name, hides the
				// guide and shows the register form. It also places the hidden login button at its
				// final offset and width, so a later fast-login swap slides it straight into
				// place.
				if (firstClick) {
					phoneET.setText(SharedPreferencesUtil.getString(LoginActivity.this, "key_login_name"));
					guideRL.setVisibility(View.GONE);
					firstClick = false;
					loginLL.setVisibility(View.GONE);
					registerLL.setVisibility(View.VISIBLE);
					
					loginTV.setVisibility(View.GONE);
					fastLoginTV.setVisibility(View.VISIBLE);
					loginTV.setBackgroundResource(R.drawable.mossel_red_btn90_selector);
					loginTV.setTextColor(getResources().getColor(R.color.mossel_default));
					loginTV.setTranslationY(-Tools.dip2px(LoginActivity.this, 129));
					loginTV.getLayoutParams().width = Tools.dip2px(LoginActivity.this, 312);
			    	loginTV.requestLayout();
					registerTV.setBackgroundResource(R.drawable.mossel_red_btn90_selector);
					registerTV.setTextColor(getResources().getColor(R.color.mossel_default));
			    	// ObjectAnimator.ofInt(wrap, "width", ...) drives ViewWrapper's getWidth and
			    	// setWidth, because a plain View exposes no settable width property.
			    	final ViewWrapper wrap = new ViewWrapper(registerTV);
					// The starting width is the button's measured width, so the button must
					// already be laid out. The end width is 312 passed through Tools.dip2px.
					int x = registerTV.getWidth();
					int tx = Tools.dip2px(LoginActivity.this, 84);
					ObjectAnimator anim1 = ObjectAnimator.ofInt(wrap, "width", x, Tools.dip2px(LoginActivity.this, 312));
					ObjectAnimator anim3 = ObjectAnimator.ofFloat(registerTV, "translationY", 0, -Tools.dip2px(LoginActivity.this, 102));
					ObjectAnimator anim4 = ObjectAnimator.ofFloat(registerTV, "translationX", 0, tx);
					ObjectAnimator anim5 = ObjectAnimator.ofFloat(registerTV, "translationX", tx, 0);
					ObjectAnimator anim6 = ObjectAnimator.ofFloat(registerLL, "alpha", 0f, 1.0f);
					ObjectAnimator anim7 = ObjectAnimator.ofFloat(fastLoginTV, "alpha", 0f, 1.0f);
					
					AnimatorSet animSet = new AnimatorSet();
					// The animation runs in two phases. First the button rises 102 and shifts
					// right by 84. Then it widens while sliding back to x 0, and the register form
					// and fast-login link fade in together.
					animSet.play(anim3).with(anim4);
					animSet.play(anim1).with(anim5).with(anim6).with(anim7).after(anim3);
					animSet.setDuration(500);
					animSet.addListener(new Animator.AnimatorListener() {
						
						@Override
						public void onAnimationStart(Animator arg0) {
							// Both forms are disabled while the set runs and are re-enabled on end
							// or cancel.
							loginLL.setEnabled(false);
							registerLL.setEnabled(false);
						}
						
						@Override
						public void onAnimationRepeat(Animator arg0) {
							
						}
						
						@Override
						public void onAnimationEnd(Animator arg0) {
							loginLL.setEnabled(true);
							registerLL.setEnabled(true);
							// Writes the end width again once the set ends, so the layout params
							// hold it whatever value the last animated frame applied.
							wrap.setWidth(Tools.dip2px(LoginActivity.this, 312));
						}
						
						@Override
						public void onAnimationCancel(Animator arg0) {
							loginLL.setEnabled(true);
							registerLL.setEnabled(true);
						}
					});
					animSet.start();
				} else {
					// Checks run in order and stop at the first failure: empty phone, empty
					// password, empty code, phone length not 11, then password length outside 6 to
					// 15. E.g. 5 or 16 characters are rejected, and 6 or 15 are accepted.
					if (Tools.isEmpty(phoneRET.getText().toString())) {
						DialogUtil.showToast(LoginActivity.this, "手机号不能为空");
						return;
					}
					if (Tools.isEmpty(passRET.getText().toString())) {
						DialogUtil.showToast(LoginActivity.this, "密码不能为空");
						return;
					}
					if (Tools.isEmpty(yzmRET.getText().toString())) {
						DialogUtil.showToast(LoginActivity.this, "验证码不能为空");
						return;
					}
					if (phoneRET.getText().toString().length() != 11) {
						DialogUtil.showToast(LoginActivity.this, "请输入正确格式的手机号码");
						return;
					}
					if(passRET.getText().toString().length() > 15 || passRET.getText().toString().length() < 6) {
						DialogUtil.showToast(LoginActivity.this, "请输入6~15位的密码");
						return;
					}
					
					// Nothing is sent to the server here. The request goes to CreatInfoActivity
					// both as one extra and as separate string extras.
					UserRegisterRequest req = new UserRegisterRequest();
					req.setMobile(phoneRET.getText().toString());
					req.setVerifyCode(yzmRET.getText().toString());
					req.setPassword(passRET.getText().toString());
					Intent intent = new Intent(LoginActivity.this, CreatInfoActivity.class);
					intent.putExtra("key_req", req);
					intent.putExtra("key_mobile", req.getMobile());
					intent.putExtra("key_yzm", req.getVerifyCode());
					intent.putExtra("key_pass", req.getPassword());
					// onActivityResult matches the request code R.id.guideRL to move on to
					// MainTabActivity.
					startActivityForResult(intent, R.id.guideRL);
					overridePendingTransition(R.anim.mossel_start_activity_enter_anim, R.anim.mossel_start_activity_exit_anim);
				}
			}
		});
		
		loginTV.setOnClickListener(new MyOnClickListener() {
			@SuppressWarnings("deprecation")
			@Override
			protected void onMyClick(View v) {
				// The first tap mirrors the register button. It refills phone and password from
				// the saved values and shows the login form. It also places the hidden register
				// button at its final offset and width for a later fast-register swap.
				if (firstClick) {
					guideRL.setVisibility(View.GONE);
					firstClick = false;
					phoneET.setText(SharedPreferencesUtil.getString(LoginActivity.this, "key_login_name"));
					passET.setText(SharedPreferencesUtil.getString(LoginActivity.this, "key_pass_word"));
					registerLL.setVisibility(View.GONE);
					loginLL.setVisibility(View.VISIBLE);
					loginTV.setBackgroundResource(R.drawable.mossel_red_btn90_selector);
					loginTV.setTextColor(getResources().getColor(R.color.mossel_default));
					registerTV.setVisibility(View.GONE);
					fastRegisterTV.setVisibility(View.VISIBLE);
					registerTV.setBackgroundResource(R.drawable.mossel_red_btn90_selector);
					registerTV.setTextColor(getResources().getColor(R.color.mossel_default));
					registerTV.setTranslationY(-Tools.dip2px(LoginActivity.this, 102));
					registerTV.getLayoutParams().width = Tools.dip2px(LoginActivity.this, 312);
					registerTV.requestLayout();
					final ViewWrapper wrap = new ViewWrapper(loginTV);
					int x = loginTV.getWidth();
					int tx = Tools.dip2px(LoginActivity.this, 84);
					ObjectAnimator anim1 = ObjectAnimator.ofInt(wrap, "width", x, Tools.dip2px(LoginActivity.this, 312));
					// Same two-phase motion as the register button, but rising 129 and shifting
					// left by 84 before widening back to x 0.
					ObjectAnimator anim3 = ObjectAnimator.ofFloat(loginTV, "translationY", 0, -Tools.dip2px(LoginActivity.this, 129));
					ObjectAnimator anim4 = ObjectAnimator.ofFloat(loginTV, "translationX", 0, -tx);
					ObjectAnimator anim5 = ObjectAnimator.ofFloat(loginTV, "translationX", -tx, 0);
					ObjectAnimator anim6 = ObjectAnimator.ofFloat(loginLL, "alpha", 0f, 1.0f);
					ObjectAnimator anim7 = ObjectAnimator.ofFloat(fastRegisterTV, "alpha", 0f, 1.0f);
					AnimatorSet animSet = new AnimatorSet();
					animSet.play(anim3).with(anim4);
					animSet.play(anim1).with(anim5).with(anim6).with(anim7).after(anim3);
					animSet.setDuration(500);
					animSet.addListener(new Animator.AnimatorListener() {
						
						@Override
						public void onAnimationStart(Animator arg0) {
							loginLL.setEnabled(false);
							registerLL.setEnabled(false);
						}
						
						@Override
						public void onAnimationRepeat(Animator arg0) {
							
						}
						
						@Override
						public void onAnimationEnd(Animator arg0) {
							loginLL.setEnabled(true);
							registerLL.setEnabled(true);
							wrap.setWidth(Tools.dip2px(LoginActivity.this, 312));
						}
						
						@Override
						public void onAnimationCancel(Animator arg0) {
							loginLL.setEnabled(true);
							registerLL.setEnabled(true);
						}
					});
					animSet.start();
				} else {
					// Only emptiness of phone and password is checked before login.
					if (Tools.isEmpty(phoneET.getText().toString())) {
						DialogUtil.showToast(LoginActivity.this, "手机号不能为空");
						return;
					}
					if (Tools.isEmpty(passET.getText().toString())) {
						DialogUtil.showToast(LoginActivity.this, "密码不能为空");
						return;
					}
					// The progress dialog is shown before the call. The success branch does not
					// dismiss it and finishes the activity instead.
					Tools.showProgress(progress);
					UserLoginRequest req = new UserLoginRequest();
					req.setMobile(phoneET.getText().toString());
					req.setPassword(passET.getText().toString());
					req.init(LoginActivity.this);
					ApiClient.getTwitchTvApiClient().getStreams(req, new Callback<UserLoginResponse>() {
						
						@Override
						public void success(UserLoginResponse arg0, Response arg1) {
							// On result code "0" this saves the typed credentials and the returned
							// profile fields, and sets key_need_refresh to true. It passes the
							// token both to ApiClient and to preferences before MainTabActivity
							// replaces this screen.
							if ("0".equals(arg0.getResultCode())) {
								SharedPreferencesUtil.putString(LoginActivity.this, "key_login_name", phoneET.getText().toString());
								SharedPreferencesUtil.putString(LoginActivity.this, "key_pass_word", passET.getText().toString());
								SharedPreferencesUtil.putString(LoginActivity.this, "key_nickname", arg0.getNickName());
								SharedPreferencesUtil.putString(LoginActivity.this, "key_location", arg0.getLocation());
								SharedPreferencesUtil.putString(LoginActivity.this, "key_face", arg0.getFace());
								SharedPreferencesUtil.putString(LoginActivity.this, "key_gender", arg0.getGender());
								SharedPreferencesUtil.putString(LoginActivity.this, "key_memberid", arg0.getMemberid());
								SharedPreferencesUtil.putInt(LoginActivity.this, "key_unreadnum", arg0.getUnreadPeople());
								SharedPreferencesUtil.putBoolean(LoginActivity.this, "key_need_refresh", true);
								ApiClient.setToken(arg0.getToken());
								SharedPreferencesUtil.putString(LoginActivity.this, "key_token", arg0.getToken());
								Intent intent = new Intent(LoginActivity.this, MainTabActivity.class);
								startActivity(intent);
								finish();
								overridePendingTransition(R.anim.mossel_start_activity_enter_anim, R.anim.mossel_start_activity_exit_anim);
							} else {
								// Any code other than "0" gets the wrong phone or password toast,
								// after an analytics event is logged.
								MobclickAgent.onEvent(LoginActivity.this, "RegisterFailed");
								Tools.dismissProgress(progress);
								DialogUtil.showToast(LoginActivity.this, "手机号或密码错误");
							}
						}
						
						@Override
						public void failure(RetrofitError arg0) {
							Tools.dismissProgress(progress);
							DialogUtil.showToast(LoginActivity.this, R.string.mossel_network_tip);
						}
					});
				}
			}
		});
	}
	
	/**
	 * Gives ObjectAnimator a width property by reading and writing the target's layout params.
	 * setWidth requests a layout so that each animated value takes effect.
	 */
	private class ViewWrapper {
	    private View mTarget;
	 
	    public ViewWrapper(View target) {
	        mTarget = target;
	    }
	    public int getWidth() {
	        // Returns the layout-param width, which can be a MATCH_PARENT or WRAP_CONTENT constant
	        // rather than pixels.
	        return mTarget.getLayoutParams().width;
	    }
	    public void setWidth(int width) {
	        mTarget.getLayoutParams().width = width;
	        mTarget.requestLayout();
	    }
	}
	
	private void setCurrentDot(int position) {  
		// Ignores pages outside 0..2 and the page already marked. E.g. moving from page 0 to page
		// 2 turns dot 2 red, turns dot 0 gray and sets currentIndex to 2.
		if (position < 0 || position > 2 || currentIndex == position) {  
		    return;  
		}  
		  
		dots[position].setImageResource(R.drawable.mossel_red_round);  
		dots[currentIndex].setImageResource(R.drawable.mossel_gray_round);
		  
		currentIndex = position;  		
	}
	
	private void initDots() {
		LayoutInflater inflater = LayoutInflater.from(this);  		
		dots = new ImageView[3];  
		  
		//循环取得小点图片  
		for (int i = 0; i < 3; i++) { 
		    // Each dot is its own inflated item added with weight 1, so the three dots share the
		    // width of dotMarks equally. All of them start gray, and dot 0 is turned red after the
		    // loop.
		    View view = inflater.inflate(R.layout.smartcom_itravel_picture_slide_item, null);  
		    ImageView dotView = (ImageView) view.findViewById(R.id.slideView);
		    dotView.setImageResource(R.drawable.mossel_gray_round);
		    dotMarks.addView(view, new LinearLayout.LayoutParams(  
		            LinearLayout.LayoutParams.WRAP_CONTENT,  
		            LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));  
		      
		    dots[i] = dotView;
		}  
		  
		currentIndex = 0;                	    		
		dots[currentIndex].setImageResource(R.drawable.mossel_red_round);
	}
	
	/**
	 * Back does not close the screen directly. Only the confirm button of the dialog calls quit.
	 */
	@Override
	public void onBackPressed() {
		DialogUtil.showDefaultSelectDialog(LoginActivity.this, getResources().getString(R.string.mossel_quit_warn), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				quit();
			}
		});
	}
	
	private void quit() {
		// Runs the default back handling that this class's override skips.
		super.onBackPressed();
		overridePendingTransition(R.anim.mossel_finish_enter_anim, R.anim.mossel_finish_exit_anim);
		// After leaving, the process-wide default uncaught exception handler is cleared.
		Thread.setDefaultUncaughtExceptionHandler(null);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Paired with onPause to report this screen's sessions to Umeng analytics.
		MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK for request code R.id.guideRL, the code sent with the registration data,
		// opens MainTabActivity and closes this screen. Every other combination is ignored.
		switch (resultCode) {
		case RESULT_OK:
			switch (requestCode) {
			case R.id.guideRL:
				Intent intent2 = new Intent(LoginActivity.this, MainTabActivity.class);
				startActivity(intent2);
				finish();
				overridePendingTransition(R.anim.mossel_start_activity_enter_anim, R.anim.mossel_start_activity_exit_anim);
				break;

			default:
				break;
			}
			break;

		default:
			break;
		}
	}
}
