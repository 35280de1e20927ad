/*
 * Shows the areas a member has drunk in, using the nickname, member id, face URL and gender passed
 * as extras. onCreate reads the extras, initView binds the views to an empty pager adapter, and
 * initData loads the avatar and sends the area-list request. A successful answer with areas swaps
 * in a filled adapter and plays an entry animation. An error, a failure or an empty list shows the
 * no-history layout and starts a three-second countdown back to the main tab. The note button and
 * onDestroy both cancel that shared countdown.
 */
package huawei.mossel.winenote.business.winenote;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.umeng.analytics.MobclickAgent;

import huawei.mossel.winenote.R;
import huawei.mossel.winenote.bean.querydrinkedarealist.AreaHistoryInfo;
import huawei.mossel.winenote.bean.querydrinkedarealist.QueryDrinkedAreaListRequest;
import huawei.mossel.winenote.bean.querydrinkedarealist.QueryDrinkedAreaListResponse;
import huawei.mossel.winenote.business.home.MainTabActivity;
import huawei.mossel.winenote.business.winenote.adapter.AreaHistoryAdapter;
import huawei.mossel.winenote.common.activity.PreActivity;
import huawei.mossel.winenote.common.http.ApiClient;
import huawei.mossel.winenote.common.utils.SharedPreferencesUtil;
import huawei.mossel.winenote.common.utils.Tools;
import huawei.mossel.winenote.common.view.MyOnClickListener;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 饮酒地区历史页面
 */
public class AreaHistoryActivity extends PreActivity {
	public static final String KEY_NICKNAME = "key_nickname";
	private RelativeLayout titleLeftLayout;
	private TextView titleText;
	private RelativeLayout faceRL;
	private TextView goHomeTV;
	private TextView goWineNoteTV;
	private ImageView faceIM;
	public String nickName;
	public String queryMemberid;
	private String face;
	private String gender;

	private LinearLayout noHistoryLL;
	public static final String KEY_MEMBER = "key_member";
	public static final String KEY_FACE = "key_face";
	public static final String KEY_GENDER = "key_gender";
	private TextView noHistoryTV;

	private List<AreaHistoryInfo> areaHistoryList;
	/**
	 * Set in onDestroy and checked by initNoHistory, which the network callback may call after the
	 * screen is gone.
	 */
	private boolean destroyed;
	private AreaHistoryAdapter adapter;

	private ViewPager areaGrid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.mossel_area_history);
		// Extras are read before initView and initData because both use them: the title and tip
		// choice need nickName, and the request needs nickName and queryMemberid.
		nickName = getIntent().getStringExtra(KEY_NICKNAME);
		queryMemberid = getIntent().getStringExtra(KEY_MEMBER);
		face = getIntent().getStringExtra(KEY_FACE);
		gender = getIntent().getStringExtra(KEY_GENDER);
		initView();
		initData();
	}

	private void initView() {
		faceIM = (ImageView) findViewById(R.id.faceIM);
		goWineNoteTV = (TextView) findViewById(R.id.goWineNoteTV);
		titleText = (TextView) findViewById(R.id.titleText);
		goHomeTV = (TextView) findViewById(R.id.goHomeTV);
		noHistoryTV = (TextView) findViewById(R.id.noHistoryTV);
		noHistoryLL = (LinearLayout) findViewById(R.id.noHistoryLL);
		titleLeftLayout = (RelativeLayout) findViewById(R.id.titleLeftLayout);
		faceRL = (RelativeLayout) findViewById(R.id.faceRL);
		areaGrid = (ViewPager) findViewById(R.id.areaViewPager);
		// The pager gets an adapter over an empty list before the request returns; initData later
		// replaces both the list and the adapter.
		areaHistoryList = new ArrayList<AreaHistoryInfo>();
		adapter = new AreaHistoryAdapter(areaHistoryList, this);
		areaGrid.setAdapter(adapter);
		titleText.setText(nickName);
		// Comparing the signed-in nickname with the shown one picks the own-history tip and shows
		// the write-note button, or picks the other-member tip and hides the button.
		if (SharedPreferencesUtil.getString(this, "key_nickname")
				.equals(nickName)) {
			noHistoryTV.setText(R.string.mossel_no_history_tip);
			goWineNoteTV.setVisibility(View.VISIBLE);
		} else {
			noHistoryTV.setText(R.string.mossel_other_no_history_tip);
			goWineNoteTV.setVisibility(View.GONE);
		}

		titleLeftLayout.setOnClickListener(new MyOnClickListener() {
			@Override
			public void onMyClick(View v) {
				onBackPressed();
			}
		});

		goWineNoteTV.setOnClickListener(new MyOnClickListener() {
			@Override
			protected void onMyClick(View v) {
				// Stops a running countdown so its onFinish cannot open the main tab after the
				// user has moved on to writing a note.
				cd.cancel();
				MobclickAgent.onEvent(AreaHistoryActivity.this, "NoteEdit");
				String tem = SharedPreferencesUtil.getString(
						AreaHistoryActivity.this,
						"key_tem_note");
				// A saved draft under key_tem_note goes straight to the note editor; without one
				// the flow starts at photo selection, with key_from 6 marking where it came from.
				if (Tools.isEmpty(tem)) {
					Intent intent = new Intent(AreaHistoryActivity.this,
							PhotoSelectActivity.class);
					intent.putExtra("key_from", 6);
					startActivity(intent);
				} else {
					Intent intent = new Intent(AreaHistoryActivity.this,
							NewNoteActivity.class);
					startActivity(intent);
				}
				overridePendingTransition(R.anim.mossel_start_activity_enter_anim,R.anim.mossel_start_activity_exit_anim);
				finish();
			}
		});
	}

	private void initData() {
		// Gender "1" uses the man placeholder; any other value, including a missing extra, uses
		// the woman one, both while loading and on error.
		if ("1".equals(gender)) {
			Glide.with(this).load(face).asBitmap()
					.placeholder(R.drawable.mossel_man)
					.error(R.drawable.mossel_man).into(faceIM);
		} else {
			Glide.with(this).load(face).asBitmap()
					.placeholder(R.drawable.mossel_woman)
					.error(R.drawable.mossel_woman).into(faceIM);
		}
		QueryDrinkedAreaListRequest req = new QueryDrinkedAreaListRequest();
		req.setNickName(nickName);
		req.setQueryMemberid(queryMemberid);
		req.setMemberid(SharedPreferencesUtil.getString(this,
				"key_memberid"));
		req.init(this);
		ApiClient.getTwitchTvApiClient().getStreams(req,
				new Callback<QueryDrinkedAreaListResponse>() {

					@Override
					public void success(QueryDrinkedAreaListResponse response,
							Response arg1) {
						// Only result code "0" with a non-empty list shows the pager; any other
						// code, an empty list or a network failure ends in initNoHistory.
						if ("0".equals(response.getResultCode())) {
							if (Tools.isEmpty(response.getAreaHistoryList())) {
								initNoHistory();
							} else {
								areaHistoryList = response.getAreaHistoryList();
								adapter = new AreaHistoryAdapter(
										areaHistoryList, AreaHistoryActivity.this);
								areaGrid.setAdapter(adapter);
								areaGrid.setPageMargin(Tools.dip2px(
										AreaHistoryActivity.this, 16));

								// Slides the avatar block up by 87 dp over 500 ms; the pager is
								// revealed only when this slide ends.
								ObjectAnimator anim3 = ObjectAnimator
										.ofFloat(faceRL, "translationY",
												new float[] {
														0,
														-Tools.dip2px(
																AreaHistoryActivity.this,
																87) });
								anim3.setDuration(500);

								// Drives the pager's currentItem from the last page back to the
								// first. For example, with four areas it runs 3, 2, 1, 0.
								final ObjectAnimator anim4 = ObjectAnimator
										.ofInt(areaGrid, "currentItem",
												new int[] {
														areaHistoryList.size() - 1,
														0 });
								anim4.setCurrentPlayTime(100);

								anim3.addListener(new Animator.AnimatorListener() {

									@Override
									public void onAnimationStart(Animator arg0) {

									}

									@Override
									public void onAnimationRepeat(Animator arg0) {

									}

									@Override
									public void onAnimationEnd(Animator arg0) {
										// The pager is moved up 30 dp, shown and set to its last
										// page before anim4 starts, so the sweep begins from the
										// page anim4 expects.
										areaGrid.setTranslationY(-Tools.dip2px(
												AreaHistoryActivity.this, 30));
										areaGrid.setVisibility(View.VISIBLE);
										areaGrid.setCurrentItem(areaHistoryList.size() - 1);
										anim4.start();
									}

									@Override
									public void onAnimationCancel(Animator arg0) {

									}
								});
								anim3.start();
								noHistoryLL.setVisibility(View.GONE);
							}
						} else {
							initNoHistory();
						}
					}

					@Override
					public void failure(RetrofitError arg0) {
						initNoHistory();
					}
				});

	}

	/**
	 * Shows the no-history layout and hides the pager, then starts the countdown home unless
	 * onDestroy has already run.
	 */
	protected void initNoHistory() {
		noHistoryLL.setVisibility(View.VISIBLE);
		areaGrid.setVisibility(View.GONE);
		if (!destroyed) {
			cd.start();
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Paired with onPause so the analytics library counts the time this screen is in front.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * Runs for three seconds with one-second ticks. It is a single field, so the note button,
	 * initNoHistory and onDestroy all act on the same timer.
	 */
	private CountDownTimer cd = new CountDownTimer(3000, 1000) {
		@Override
		public void onTick(long millisUntilFinished) {
			// Integer division shows whole seconds left. For example, 2,400 ms remaining displays
			// 2 in front of the tip text.
			goHomeTV.setText(millisUntilFinished / 1000
					+ getString(R.string.mossel_go_home_tip));

		}

		@Override
		public void onFinish() {
			Intent intent = new Intent(AreaHistoryActivity.this,
					MainTabActivity.class);
			// CLEAR_TOP clears the activities above an existing main tab instance in the task, so
			// this screen does not stay underneath it.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
		}
	};

	@Override
	protected void onDestroy() {
		// Cancel first so a pending onFinish cannot start the main tab after this activity is
		// destroyed; a request answering later no longer starts it.
		destroyed = true;
		cd.cancel();
		super.onDestroy();
	}

}
