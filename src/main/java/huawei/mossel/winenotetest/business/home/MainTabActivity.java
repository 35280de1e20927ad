/*
 * Hosts the app's three bottom tabs and swaps a fragment into the mainShow container each time a
 * tab is tapped. It also sets up push registration, the WeChat and Weibo share handles, and
 * analytics callbacks. onCreate registers the push alias and tag and creates the share APIs. It
 * may then send the user to the login or welcome screen, and finally builds the views and selects
 * the first tab through onClick. The note and self tabs get a new fragment on every switch, while
 * the group fragment is kept and only hidden or shown. Fragments call back into showPhoto,
 * showWineCards, showDynamicDetail and initUnread, and the detail screen's result is written into
 * dynamicInfos at the saved index.
 */
package huawei.mossel.winenotetest.business.home;

import android.app.Dialog;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;

import huawei.mossel.winenotetest.R;
import huawei.mossel.winenotetest.bean.common.DynamicImage;
import huawei.mossel.winenotetest.bean.common.DynamicInfo;
import huawei.mossel.winenotetest.bean.common.WineCard;
import huawei.mossel.winenotetest.business.login.LoginActivity;
import huawei.mossel.winenotetest.business.login.WelcomeActivity;
import huawei.mossel.winenotetest.business.winenote.DynamicDetailActivity;
import huawei.mossel.winenotetest.business.winenote.WineCardsActivity;
import huawei.mossel.winenotetest.common.activity.PreActivity;
import huawei.mossel.winenotetest.common.exception.UncaughtException;
import huawei.mossel.winenotetest.common.utils.DialogUtil;
import huawei.mossel.winenotetest.common.utils.ShareUtils;
import huawei.mossel.winenotetest.common.utils.SharedPreferencesUtil;
import huawei.mossel.winenotetest.common.utils.Tools;
import huawei.mossel.winenotetest.common.view.MyOnClickListener;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class MainTabActivity extends PreActivity implements View.OnClickListener,IWeiboHandler.Response {

	/**
	 * Feed entries shared with the tab fragments; onActivityResult replaces or removes the entry
	 * at index after the detail screen returns.
	 */
	public List<DynamicInfo> dynamicInfos = new ArrayList<DynamicInfo>();
	private LinearLayout wineNoteLayout, wineMomentsLayout;
	private RelativeLayout selfLayout;
	private ImageView wineNoteImage, wineMomentsImage, selfImage;
	private WineNoteFragment wineNoteFragment;
	private WineGroupFragement wgFragment;
	private MySelfFragment mySelfFragment;
	private FragmentManager fm;
	/**
	 * Holds the transaction being built in onClick; a new one is begun for each tab switch and
	 * committed before the switch case ends.
	 */
	private FragmentTransaction ft;
	private TextView unreadPeopleTV;
	public static final String KEY_IS_GO_LOGIN = "key_is_go_login";
	public static final String KEY_IS_FROME_NEW = "key_is_frome_new";
	private static final String TAG_WINE_NOTE = "tag_wine_note";
	private static final String TAG_WINE_GROUP = "tag_wine_group";
	private static final String TAG_MY_SELF = "tag_my_self";
	/**
	 * Position in dynamicInfos of the entry last opened by showDynamicDetail, read back in
	 * onActivityResult to know which entry to update.
	 */
	private int index;
	public IWeiboShareAPI mWeiboShareAPI;
	public IWXAPI api;
	/**
	 * Set in onDestroy so asynchronous callbacks, such as the profile request in MySelfFragment,
	 * can skip touching views of a finished activity.
	 */
	protected boolean isDestroyed = false;
	/**
	 * The dialog last built by showShareDialog; the share helpers receive it, and dismiss() closes
	 * it.
	 */
	private Dialog shareDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to run before setContentView below, because the framework
		// rejects window features requested after content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		JPushInterface.setDebugMode(false);
		JPushInterface.init(this);
		// Binds push delivery to the member id stored at login; the callback ignores the result.
		JPushInterface.setAlias(this, SharedPreferencesUtil.getString(this,"key_memberid"),
				new TagAliasCallback() {

					@Override
					public void gotResult(int arg0, String arg1, Set<String> arg2) {
					}
				});
		// Registers one fixed tag with the push service; as with the alias, the result callback
		// does nothing.
		Set<String> tag=new HashSet<String>();
		tag.add("1.0.2");
		JPushInterface.setTags(this, tag, new TagAliasCallback() {

			@Override
			public void gotResult(int code, String arg1, Set<String> arg2) {

			}
		});
		// The WeChat handle is created and registered here because the share dialog's buttons pass
		// api to ShareUtils.
		api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
		api.registerApp("YOUR_WECHAT_APP_ID");
		mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(this, "YOUR_WEIBO_APP_KEY");
		mWeiboShareAPI.registerApp();
		// When the activity is recreated from saved state, a Weibo share result carried by the
		// launching intent is handled here; results arriving while the activity runs come through
		// onNewIntent instead.
		if (savedInstanceState != null) {
			mWeiboShareAPI.handleWeiboResponse(getIntent(), this);
		}
		setContentView(R.layout.mossel_main);
		// With KEY_IS_GO_LOGIN set, the login screen is started and this activity finished, but
		// the rest of onCreate still runs and builds the views.
		boolean isGoLogin=getIntent().getBooleanExtra(KEY_IS_GO_LOGIN, false);
		if (isGoLogin) {
			gotoActivity();
		}
		// A stack trace extra means the app was relaunched after a crash; initUncaughtException
		// hands control to the welcome screen and finishes this activity.
		String throwableStacktrace = getIntent().getStringExtra(UncaughtException.KEY_THROWABLE_STACKTRACE);
		if (!Tools.isEmpty(throwableStacktrace)) {
			initUncaughtException(throwableStacktrace);
		}
		initView();
		initFragmentManager();
	}

	/**
	 * 初始化 Views
	 */
	private void initView() {
		wineNoteLayout = (LinearLayout) findViewById(R.id.wineNoteLayout);
		wineNoteImage = (ImageView) findViewById(R.id.wineNoteImage);
		selfLayout = (RelativeLayout) findViewById(R.id.selfLayout);
		selfImage = (ImageView) findViewById(R.id.selfImage);
		unreadPeopleTV = (TextView) findViewById(R.id.unreadPeopleTV);
		wineMomentsLayout = (LinearLayout) findViewById(R.id.wineMomentsLayout);
		wineMomentsImage = (ImageView) findViewById(R.id.wineMomentsImage);
		wineNoteLayout.setOnClickListener(this);
		wineMomentsLayout.setOnClickListener(this);
		selfLayout.setOnClickListener(this);
		initUnread();
	}

	/**
	 * 初始化Fragment
	 */
	private void initFragmentManager() {
		fm = getFragmentManager();
		// Fragments restored with saved state are found again by tag, so the tab switch below
		// removes or hides them instead of stacking new ones on top.
		wineNoteFragment = (WineNoteFragment) fm.findFragmentByTag(TAG_WINE_NOTE);
		wgFragment = (WineGroupFragement) fm.findFragmentByTag(TAG_WINE_GROUP);
		mySelfFragment = (MySelfFragment) fm.findFragmentByTag(TAG_MY_SELF);
		// KEY_IS_FROME_NEW opens the group tab first. wgFragment is reset to null so the switch
		// builds a fresh group fragment with replace, discarding any restored one. If the intent
		// also carries a dynamic id, the share dialog opens for that entry at once.
		boolean isFromNew=getIntent().getBooleanExtra(KEY_IS_FROME_NEW,
				false);
		if (isFromNew) {
			wgFragment = null;
			onClick(wineMomentsLayout);
			String shareDynamicId=getIntent().getStringExtra("key_share_dynamic_id");
			if(!Tools.isEmpty(shareDynamicId)){
				String words=getIntent().getStringExtra("key_share_words");
				String picUrl=getIntent().getStringExtra("key_pic_url");
				showShareDialog(shareDynamicId, words, picUrl);
			}
		} else {
			// Without the flag the note tab is shown; since lastChoose is still 0, this first call
			// always runs the switch.
			onClick(wineNoteLayout);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onBackPressed() {
		// Back only asks for confirmation; quit, which performs the normal back behaviour, runs
		// only from the dialog's confirm click.
		DialogUtil.showDefaultSelectDialog(this, getResources().getString(R.string.mossel_quit_warn),
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						quit();
					}
				});
	}

	/**
	 * 初始化未捕获到的异常
	 * 
	 * @param throwableStacktrace
	 */
	private void initUncaughtException(String throwableStacktrace) {
		// Clearing the extra keeps a later read of this intent from treating the crash again.
		getIntent().putExtra("key_throwable_stacktrace", "");
		Intent intent = new Intent(this, WelcomeActivity.class);
		startActivity(intent);
		finish();
	}
	
	private void quit() {
		super.onBackPressed();
		overridePendingTransition(R.anim.mossel_finish_enter_anim,
				R.anim.mossel_finish_exit_anim);
		// Removes the process-wide default uncaught exception handler as the user leaves the app.
		Thread.setDefaultUncaughtExceptionHandler(null);
	}

	/**
	 * Id of the tab view now shown; it is 0 before the first switch, so the first onClick always
	 * proceeds.
	 */
	private int lastChoose = 0;

	/**
	 * Fragments选择
	 */
	@Override
	public void onClick(View v) {
		// Tapping the current tab again does nothing, which keeps its fragment from being rebuilt.
		if (lastChoose == v.getId()) {
			return;
		}
		switch (v.getId()) {
		case R.id.wineNoteLayout:
			if (lastChoose != v.getId()) {
				wineNoteImage.setImageResource(R.drawable.mossel_wine_notes_cur);
			}
			wineMomentsImage.setImageResource(R.drawable.mossel_friends);
			selfImage.setImageResource(R.drawable.mossel_self);
			// Note tab: the old note and self fragments are removed and a new note fragment is
			// added. The group fragment is only hidden, so it keeps its state.
			ft = fm.beginTransaction();
			if (wineNoteFragment != null) {
				ft.remove(wineNoteFragment);
			}
			if (mySelfFragment != null) {
				ft.remove(mySelfFragment);
			}
			if (wgFragment != null) {
				ft.hide(wgFragment);
			}
			wineNoteFragment = new WineNoteFragment();
			ft.add(R.id.mainShow, wineNoteFragment, TAG_WINE_NOTE);
			ft.commit();
			lastChoose = R.id.wineNoteLayout;
			break;

		case R.id.wineMomentsLayout:
			wineNoteImage.setImageResource(R.drawable.mossel_wine_notes);
			wineMomentsImage.setImageResource(R.drawable.mossel_friends_cur);
			selfImage.setImageResource(R.drawable.mossel_self);
			ft = fm.beginTransaction();
			// Group tab: when no group fragment exists, replace clears everything else from
			// mainShow and adds a new one. Otherwise the note and self fragments are removed and
			// the kept group fragment is shown again.
			if (wgFragment == null) {
				wgFragment = new WineGroupFragement();
				ft.replace(R.id.mainShow, wgFragment, TAG_WINE_GROUP);
			} else {
				if (wineNoteFragment != null) {
					ft.remove(wineNoteFragment);
				}
				if (mySelfFragment != null) {
					ft.remove(mySelfFragment);
				}
				ft.show(wgFragment);
			}
			ft.commit();
			lastChoose = R.id.wineMomentsLayout;
			break;

		case R.id.selfLayout:
			wineNoteImage.setImageResource(R.drawable.mossel_wine_notes);
			wineMomentsImage.setImageResource(R.drawable.mossel_friends);
			selfImage.setImageResource(R.drawable.mossel_self_cur);
			// Self tab follows the note tab's pattern: it removes the old self and note fragments,
			// hides the group fragment and adds a new self fragment.
			ft = fm.beginTransaction();
			if (mySelfFragment != null) {
				ft.remove(mySelfFragment);
			}
			if (wineNoteFragment != null) {
				ft.remove(wineNoteFragment);
			}
			if (wgFragment != null) {
				ft.hide(wgFragment);
			}
			mySelfFragment = new MySelfFragment();
			ft.add(R.id.mainShow, mySelfFragment, TAG_MY_SELF);
			ft.commit();
			lastChoose = R.id.selfLayout;
			break;
		}

	}

	/**
	 * 显示图片
	 * 
	 * @param photo
	 * @param photos
	 */
	public void showPhoto(int photo, ArrayList<DynamicImage> photos) {
		// photo is the page the pager opens on; PhotoActivity reads both extras under these keys.
		Intent intent = new Intent(this, PhotoActivity.class);
		intent.putExtra(PhotoActivity.KEY_PHOTO, photo);
		intent.putExtra(PhotoActivity.KEY_PHOTOS, photos);
		startActivity(intent);
		overridePendingTransition(R.anim.mossel_start_activity_enter_anim,
				R.anim.mossel_start_activity_exit_anim);
	}

	/**
	 * 显示喝过的卡
	 * 
	 * @param tastedList
	 */
	public void showWineCards(ArrayList<WineCard> tastedList) {
		Intent intent = new Intent(this, WineCardsActivity.class);
		intent.putExtra("key_card", tastedList);
		startActivity(intent);
		overridePendingTransition(R.anim.mossel_start_activity_enter_anim,
				R.anim.mossel_start_activity_exit_anim);
	}
	
	/**
	 * 显示动态详情
	 * 
	 * @param dynamicInfo
	 */
	public void showDynamicDetail(DynamicInfo dynamicInfo,boolean isShowComment,int position){
		// The R.id.noHistoryLL id doubles as the request code matched in onActivityResult.
		// position is saved so the returned item updates the right list entry.
		Intent intent=new Intent(this,DynamicDetailActivity.class);
		intent.putExtra("key_dynamic", dynamicInfo);
		if(isShowComment){
			intent.putExtra("key_is_show_comment", true);
		}
		this.index=position;
		startActivityForResult(intent, R.id.noHistoryLL);
		overridePendingTransition(R.anim.mossel_start_activity_enter_anim,
				R.anim.mossel_start_activity_exit_anim);
	}

	/**
	 * Reads the count stored under key_unreadnum; a value of 0 or less hides the badge.
	 * MySelfFragment writes that value and calls this method, and onRestart refreshes the badge on
	 * return.
	 */
	protected void initUnread() {
		int unreadNum = SharedPreferencesUtil.getInt(this,
				"key_unreadnum");
		if (unreadNum > 0) {
			unreadPeopleTV.setText("" + unreadNum);
			unreadPeopleTV.setVisibility(View.VISIBLE);
		} else {
			unreadPeopleTV.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		initUnread();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		isDestroyed = true;
		super.onDestroy();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK for the detail request changes the list. A null key_dynamic extra removes
		// the entry at index (the item is gone), otherwise the returned item replaces it. Any
		// other result leaves dynamicInfos as it was.
		switch(resultCode){
		case RESULT_OK:
			switch (requestCode) {
			case R.id.noHistoryLL:
				DynamicInfo dynamicInfo=(DynamicInfo) data.getSerializableExtra("key_dynamic");
				if(dynamicInfo==null){
					dynamicInfos.remove(index);
				}else{
					dynamicInfos.set(index,dynamicInfo);
				}
				break;
			default:
				break;
				}
			break;
		}
	}
	
	private void gotoActivity() {
		Intent intent = new Intent(MainTabActivity.this,
				LoginActivity.class);
		startActivity(intent);
		finish();
	}
	
	@Override
	public void onResponse(BaseResponse baseResp) {
		// A null response, or a code other than the three handled below, shows no toast.
		if (baseResp != null) {
			// 微博分享结果码：0 成功，1 取消，2 失败
			switch (baseResp.errCode) {
			case 0:
				DialogUtil.showCenterToast(this, R.string.mossel_share_success);
				break;
			case 1:
				DialogUtil.showCenterToast(this, R.string.mossel_share_cancel);
				break;
			case 2:
				DialogUtil.showCenterToast(this, R.string.mossel_share_fail);
				break;
			}
		}
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Hands Weibo's callback intent to the SDK, which reports through onResponse; setIntent
		// keeps getIntent pointing at the newest intent.
		mWeiboShareAPI.handleWeiboResponse(intent, this);
		setIntent(intent);
	}
	
	/**
	 * Builds a bottom dialog from the share layout; each share button passes api or
	 * mWeiboShareAPI, plus the dialog, to ShareUtils. The listeners read shareDialog only when
	 * tapped, so they see the dialog assigned after them.
	 */
	public void showShareDialog(final String dynamicId,final String words,final String picUrl){
		View popupView= getLayoutInflater().inflate(R.layout.mossel_drunktalk_share, null);
		ImageView shareCloseIV=(ImageView) popupView.findViewById(R.id.shareCloseIV);
		ImageView weixinIV=(ImageView) popupView.findViewById(R.id.weixinIV);
		ImageView pengyouquanIV=(ImageView) popupView.findViewById(R.id.pengyouquanIV);
		ImageView weiboIV=(ImageView) popupView.findViewById(R.id.weiboIV);
		shareCloseIV.setOnClickListener(new MyOnClickListener() {

			@Override
			protected void onMyClick(View v) {
				dismiss();
			}
		});
		weixinIV.setOnClickListener(new MyOnClickListener() {
			
			@Override
			protected void onMyClick(View v) {
				ShareUtils.weixinShare(api, MainTabActivity.this, shareDialog,dynamicId,words,picUrl);
			}
		});
		pengyouquanIV.setOnClickListener(new MyOnClickListener() {
			
			@Override
			protected void onMyClick(View v) {
				ShareUtils.pengyouquanShare(api, MainTabActivity.this, shareDialog,dynamicId,words,picUrl);
			}
		});
		weiboIV.setOnClickListener(new MyOnClickListener() {
			
			@Override
			protected void onMyClick(View v) {
				ShareUtils.weiboShare(mWeiboShareAPI, MainTabActivity.this, shareDialog,dynamicId,words,picUrl);
			}
		});
		shareDialog = Tools.createBottomDialog(this, popupView, true, true);
		shareDialog.show();
	}

	/**
	 * Closes the share dialog only when one exists and is showing, so a repeated close tap does
	 * nothing.
	 */
	private void dismiss() {
		if (shareDialog != null && shareDialog.isShowing()) {
			shareDialog.dismiss();
		}
	}
	
}
