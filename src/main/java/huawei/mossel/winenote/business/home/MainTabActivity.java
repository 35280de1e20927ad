/*
 * Hosts the app's three bottom tabs and the services they share. onCreate sets up the JPush alias
 * and tags, registers the WeChat and Weibo share clients, may redirect to login, then binds the
 * tab bar and picks the opening tab. onClick swaps fragments in R.id.mainShow: the group fragment
 * is kept and only hidden or shown, while the note and self fragments are rebuilt on every switch.
 * Public helpers open the photo, wine card and detail screens or the share dialog. A detail
 * screen's result is written back into dynamicInfos at the index saved when that screen was
 * opened.
 */
package huawei.mossel.winenote.business.home;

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

import huawei.mossel.winenote.R;
import huawei.mossel.winenote.bean.common.DynamicImage;
import huawei.mossel.winenote.bean.common.DynamicInfo;
import huawei.mossel.winenote.bean.common.WineCard;
import huawei.mossel.winenote.business.login.LoginActivity;
import huawei.mossel.winenote.business.login.WelcomeActivity;
import huawei.mossel.winenote.business.winenote.DynamicDetailActivity;
import huawei.mossel.winenote.business.winenote.WineCardsActivity;
import huawei.mossel.winenote.common.activity.PreActivity;
import huawei.mossel.winenote.common.utils.DialogUtil;
import huawei.mossel.winenote.common.utils.ShareUtils;
import huawei.mossel.winenote.common.utils.SharedPreferencesUtil;
import huawei.mossel.winenote.common.utils.Tools;
import huawei.mossel.winenote.common.view.MyOnClickListener;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Implements View.OnClickListener for the three tab layouts, and IWeiboHandler.Response so that
 * Weibo share results dispatched from onCreate and onNewIntent arrive in onResponse.
 */
@SuppressWarnings("deprecation")
public class MainTabActivity extends PreActivity implements android.view.View.OnClickListener, IWeiboHandler.Response {
    /**
     * Set at the start of onDestroy; asynchronous callbacks such as MySelfFragment's user-info
     * request check it and skip view updates once the activity is being torn down.
     */
    protected boolean isDestroyed = false;

    private LinearLayout wineNoteLayout;
    private ImageView wineNoteImage;
    private RelativeLayout selfLayout;
    private ImageView selfImage;
    private LinearLayout wineMomentsLayout;
    private ImageView wineMomentsImage;
    /**
     * Unlike the other two tab fragments, this one survives tab switches through hide and show, so
     * its state is kept; onClick creates a fresh one only when this reference is null.
     */
    private WineGroupFragement wgFragment;
    private WineNoteFragment wineNoteFragment;
    private MySelfFragment mySelfFragment;
    private FragmentManager fm;
    /**
     * Reassigned on each tab click, and each transaction is committed within that same onClick.
     */
    private FragmentTransaction ft;

    /**
     * View id of the current tab. It starts at 0, meaning none, so the first onClick from
     * initFragmentManager always proceeds.
     */
    private int lastChoose = 0;
    /**
     * Boolean intent extra: when true, onCreate opens LoginActivity and finishes this activity.
     */
    public static final String KEY_IS_GO_LOGIN = "key_is_go_login";
    /**
     * Boolean intent extra: when true, the group tab opens first with a fresh fragment. If
     * key_share_dynamic_id is non-empty, the share dialog also pops up.
     */
    public static final String KEY_IS_FROME_NEW = "key_is_frome_new";
    /**
     * These tags let initFragmentManager find the fragments that the FragmentManager restored
     * after recreation.
     */
    private static final String TAG_WINE_NOTE = "tag_wine_note";
    private static final String TAG_WINE_GROUP = "tag_wine_group";
    private static final String TAG_MY_SELF = "tag_my_self";
    private TextView unreadPeopleTV;
    /**
     * Positions in this list match the index passed to showDynamicDetail; onActivityResult
     * replaces or removes the entry at that index.
     */
    public List<DynamicInfo> dynamicInfos = new ArrayList<DynamicInfo>();
    /**
     * Position in dynamicInfos of the entry whose detail screen is open. showDynamicDetail saves
     * it for onActivityResult.
     */
    private int index;
    /** 微信分享自用 */
    public IWXAPI api;
    /** 微博分享自用 */
    public IWeiboShareAPI mWeiboShareAPI;

    /**
     * Replaced on each showShareDialog call; dismiss and the share buttons act on the latest one.
     */
    private Dialog shareDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView below, because Android rejects window features requested
        // after the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        //关闭调试输出
        JPushInterface.setDebugMode(false);
        //设置JPUSH
        JPushInterface.init(this);
        // Registers the stored member id as this device's JPush alias; the callback does nothing
        // with the result.
        JPushInterface.setAlias(this, SharedPreferencesUtil.getString(MainTabActivity.this, "key_memberid"), new TagAliasCallback() {
            @Override
            public void gotResult(int i, String s, Set<String> set) {
            }
        });
        // Sends a one-element tag set to JPush; as with the alias, the result callback is empty.
        Set<String> tag = new HashSet<String>();
        tag.add("1.1.1");
        JPushInterface.setTags(this, tag, new TagAliasCallback() {

            @Override
            public void gotResult(int i, String s, Set<String> set) {

            }
        });

        // Both share clients are created and registered here because the share buttons in
        // showShareDialog pass api and mWeiboShareAPI on to ShareUtils.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WEIXIN_APP_ID", true);
        api.registerApp("YOUR_WEIXIN_APP_ID");
        mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(this, "YOUR_WEIBO_APP_KEY");
        mWeiboShareAPI.registerApp();
        // When the activity is recreated, a Weibo share result carried by the launching intent is
        // dispatched to onResponse.
        if(savedInstanceState!= null) {
            mWeiboShareAPI.handleWeiboResponse(getIntent(), this);
        }
        setContentView(R.layout.mossel_main);
        // gotoActivity finishes the activity, but execution continues, so the views and tabs below
        // are still set up.
        if(getIntent().getBooleanExtra(KEY_IS_GO_LOGIN, false)) {
            gotoActivity();
        }

        // initView must come first, because the onClick calls made by initFragmentManager set
        // images on the tab views that initView finds.
        initView();
        initFragmentManager();
    }

    /**
     * 初始化控件
     */
    private void initView() {
        wineNoteLayout = (LinearLayout)findViewById(R.id.wineNoteLayout);
        wineNoteImage = (ImageView)findViewById(R.id.wineNoteImage);
        selfLayout = (RelativeLayout)findViewById(R.id.selfLayout);
        selfImage = (ImageView)findViewById(R.id.selfImage);
        unreadPeopleTV = (TextView)findViewById(R.id.unreadPeopleTV);
        wineMomentsLayout = (LinearLayout)findViewById(R.id.wineMomentsLayout);
        wineMomentsImage = (ImageView)findViewById(R.id.wineMomentsImage);

        // All three tab layouts route to this activity's onClick, which tells them apart by view
        // id.
        wineNoteLayout.setOnClickListener(this);
        wineMomentsLayout.setOnClickListener(this);
        selfLayout.setOnClickListener(this);
        // Shows the stored unread count on the self tab's badge from the start.
        initUnread();
    }

    /**
     * 初始化FragmentManager
     */
    private void initFragmentManager(){
        fm = getFragmentManager();
        // Fragments restored with saved state are found again by tag, so the tab switch below
        // removes or hides them instead of stacking new ones on top.
        wineNoteFragment = (WineNoteFragment) fm.findFragmentByTag(TAG_WINE_NOTE);
        wgFragment = (WineGroupFragement) fm.findFragmentByTag(TAG_WINE_GROUP);
        mySelfFragment = (MySelfFragment) fm.findFragmentByTag(TAG_MY_SELF);
        // Dropping any restored group fragment makes onClick build a new one with replace, which
        // clears the container first.
        if(getIntent().getBooleanExtra(KEY_IS_FROME_NEW, false)) {
            wgFragment = null;
            onClick(wineMomentsLayout);
            // The share dialog appears only when the intent carries a non-empty dynamic id; the
            // words and picture URL are passed through as they are, possibly null.
            String drunkId = getIntent().getStringExtra("key_share_dynamic_id");
            if(!Tools.isEmpty(drunkId)) {
                String content = getIntent().getStringExtra("key_share_words");
                String picurl = getIntent().getStringExtra("key_pic_url");
                showShareDialog(drunkId, content, picurl);
            }
        } else {
            onClick(wineNoteLayout);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Paired with MobclickAgent.onPause in onPause so that Umeng can time this screen.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onBackPressed() {
        // Back does not close at once: the shared select dialog calls quit only when the user
        // confirms.
        String msg = getResources().getString(R.string.mossel_quit_warn);

        DialogUtil.showDefaultSelectDialog(this, msg, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                quit();
            }
        });
    }

    private void initUncaughtException(String throwableStacktrace) {
        // Clears the stacktrace extra, then restarts from WelcomeActivity and closes this screen.
        getIntent().putExtra("key_throwable_stacktrace", "");
        Intent intent = new Intent(this, WelcomeActivity.class);
        this.startActivity(intent);

        finish();


    }

    private void quit() {
        // Calls the superclass back handling directly, which skips this class's confirm-dialog
        // override. It then plays the closing animation and clears the process-wide default
        // uncaught exception handler.
        super.onBackPressed();
        this.overridePendingTransition(R.anim.mossel_finish_enter_anim, R.anim.mossel_finish_exit_anim);
        Thread.setDefaultUncaughtExceptionHandler(null);
    }

    @Override
    public void onClick(View v) {
        // Tapping the current tab again does nothing, so the same fragment is not rebuilt.
        if(lastChoose == v.getId())
            return;
        switch (v.getId()){
            case R.id.wineNoteLayout:
                if(lastChoose!=v.getId())
                    wineNoteImage.setImageResource(R.drawable.mossel_wine_notes_cur);
                wineMomentsImage.setImageResource(R.drawable.mossel_friends);
                selfImage.setImageResource(R.drawable.mossel_self);
                // The note and self fragments are both removed and a new note fragment is added,
                // so this tab always reloads; the group fragment is only hidden, which keeps its
                // state.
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
                // On the first visit, or after initFragmentManager has cleared the reference,
                // replace removes every fragment in R.id.mainShow and adds the new one. On later
                // visits the other two are removed and the kept instance is shown.
                if(wgFragment == null) {
                    wgFragment = new WineGroupFragement();
                    ft.replace(R.id.mainShow, wgFragment, TAG_WINE_GROUP);
                } else {
                    if(wineNoteFragment != null) {
                        ft.remove(wineNoteFragment);
                    }
                    if(mySelfFragment != null) {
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
                // Same pattern as the note tab: the self fragment is rebuilt on each visit, which
                // reruns its onActivityCreated data load.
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
     * @param photo
     */
    public void showPhoto(int photo, ArrayList<DynamicImage> photos) {
        // photo is the position within photos of the image to open first; PhotoActivity reads both
        // extras in initData.
        Intent intent = new Intent(this, PhotoActivity.class);
        intent.putExtra(PhotoActivity.KEY_PHOTO, photo);
        intent.putExtra(PhotoActivity.KEY_PHOTOS, photos);
        this.startActivity(intent);
        this.overridePendingTransition(R.anim.mossel_start_activity_enter_anim, R.anim.mossel_start_activity_exit_anim);
    }

    /**显示酒卡
     *
     */
    public void showWineCards(ArrayList<WineCard> tastedList) {
        Intent intent = new Intent(this, WineCardsActivity.class);
        intent.putExtra("key_card", tastedList);
        this.startActivity(intent);
        this.overridePendingTransition(R.anim.mossel_start_activity_enter_anim, R.anim.mossel_start_activity_exit_anim);
    }

    /**显示动态详情
     * @param dynamicInfo
     */
    public void showDynamicDetail(DynamicInfo dynamicInfo, boolean isShowComment, int index) {
        Intent intent = new Intent(this, DynamicDetailActivity.class);
        intent.putExtra("key_dynamic", dynamicInfo);
        if(isShowComment)
            intent.putExtra("key_is_show_comment", true);
        // Saved so that onActivityResult knows which dynamicInfos entry the returned dynamic
        // belongs to. Only one open detail screen can be tracked at a time.
        this.index = index;
        // R.id.noHistoryLL serves as the request code that onActivityResult matches.
        this.startActivityForResult(intent, R.id.noHistoryLL);
        this.overridePendingTransition(R.anim.mossel_start_activity_enter_anim, R.anim.mossel_start_activity_exit_anim);
    }

    /**
     * 初始化未读
     */
    protected void initUnread() {
        // A count of zero or less hides the badge; for example, 3 shows "3".
        int unread = SharedPreferencesUtil.getInt(this, "key_unreadnum");
        if(unread > 0) {
            unreadPeopleTV.setText(unread + "");
            unreadPeopleTV.setVisibility(View.VISIBLE);
        } else {
            unreadPeopleTV.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Refreshes the badge when returning from another screen, since the stored count may have
        // changed in the meantime.
        initUnread();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        // Set before super.onDestroy so that any callback checking it during teardown already sees
        // true.
        isDestroyed = true;
        super.onDestroy();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a RESULT_OK reply to the detail request is handled; any other return leaves
        // dynamicInfos untouched.
        switch (resultCode) {
            case RESULT_OK:
                switch (requestCode) {
                    case R.id.noHistoryLL:
                        DynamicInfo dynamicInfo = (DynamicInfo)data.getSerializableExtra("key_dynamic");
                        // If the reply has no dynamic, the entry is removed and later entries
                        // shift down. For example, removing index 2 from a list of 5 leaves 4
                        // entries, with the old entry 3 now at 2. Otherwise the entry is replaced
                        // in place. index must still fall within the list.
                        if(dynamicInfo == null) {
                            dynamicInfos.remove(index);
                        } else {
                            dynamicInfos.set(index, dynamicInfo);
                        }
                        break;
                }
                break;
        }
    }
    private void gotoActivity() {
        // Starts login and finishes, so Back from the login screen does not return here.
        Intent intent = new Intent(this, LoginActivity.class);
        this.startActivity(intent);
        this.finish();
    }

    @Override
    public void onResponse(BaseResponse baseResp) {

        // A null response is ignored, and error codes other than the three below show no toast.
        if(baseResp!= null){
            // 微博分享结果：0 成功，1 取消，2 失败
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

        // Dispatches any Weibo share result delivered to the running instance, then stores the
        // intent so that later getIntent calls see it.
        mWeiboShareAPI.handleWeiboResponse(intent, this);
        setIntent(intent);
    }

    /**
     * 显示分享
     */
    public void showShareDialog(final String dynamicId, final String words, final String picUrl) {
        // One inflated view holds the close button and the three share targets.
        View shareView = getLayoutInflater().inflate(R.layout.mossel_drunktalk_share, null);
        ImageView shareCloseIV = (ImageView) shareView.findViewById(R.id.shareCloseIV);
        ImageView weixinIV = (ImageView) shareView.findViewById(R.id.weixinIV);
        ImageView pengyouquanIV = (ImageView) shareView.findViewById(R.id.pengyouquanIV);
        ImageView weiboIV = (ImageView) shareView.findViewById(R.id.weiboIV);


        shareCloseIV.setOnClickListener(new MyOnClickListener() {

            @Override
            protected void onMyClick(View v) {
                dismiss();
            }
        });
        // Each share listener reads shareDialog only when clicked, by which time it has been
        // assigned below. The listener hands the dialog to ShareUtils together with the dynamic
        // id, words and picture URL.
        weixinIV.setOnClickListener(new MyOnClickListener() {

            @Override
            protected void onMyClick(View v) {
                ShareUtils.weixinShare(api, MainTabActivity.this, shareDialog, dynamicId, words, picUrl);
            }
        });
        pengyouquanIV.setOnClickListener(new MyOnClickListener() {

            @Override
            protected void onMyClick(View v) {
                ShareUtils.pengyouquanShare(api, MainTabActivity.this, shareDialog, dynamicId, words, picUrl);
            }
        });
        weiboIV.setOnClickListener(new MyOnClickListener() {

            @Override
            protected void onMyClick(View v) {
                ShareUtils.weiboShare(mWeiboShareAPI, MainTabActivity.this, shareDialog, dynamicId, words, picUrl);
            }
        });

        shareDialog = Tools.createBottomDialog(this, shareView, true, true);
        shareDialog.show();
    }

    private void dismiss() {
        // Does nothing when no dialog was ever created or it is already closed.
        if(shareDialog != null && shareDialog.isShowing()){
            shareDialog.dismiss();
        }
    }
}
