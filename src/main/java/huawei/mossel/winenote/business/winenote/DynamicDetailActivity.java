/*
 * Shows one note in detail: its author, text, location, image grid, tasted wine cards, the people
 * who want to drink it and a comment list loaded page by page. The signed-in user can toggle
 * "want", comment or reply, delete their own comments, and share or delete their own note. The
 * note comes either as a serialized DynamicInfo extra or, when only an id is given, is fetched by
 * onRefresh, and initDataView then renders it. dynamicInfo is the state that every handler reads
 * and edits in place, and comments holds the loaded comments that each CommentAdapter is rebuilt
 * from, with measureHeight resizing the list after each change. When the screen was opened from a
 * list, leaving it hands the edited note back as the activity result.
 */
package huawei.mossel.winenote.business.winenote;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.bumptech.glide.Glide;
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
import huawei.mossel.winenote.bean.common.WantedPeople;
import huawei.mossel.winenote.bean.common.WineCard;
import huawei.mossel.winenote.bean.deletecomment.DeleteCommentRequest;
import huawei.mossel.winenote.bean.deletecomment.DeleteCommentResponse;
import huawei.mossel.winenote.bean.deletedynamic.DeleteDynamicRequest;
import huawei.mossel.winenote.bean.deletedynamic.DeleteDynamicResponse;
import huawei.mossel.winenote.bean.drinkwanted.DrinkWantedRequest;
import huawei.mossel.winenote.bean.drinkwanted.DrinkWantedResponse;
import huawei.mossel.winenote.bean.querycommentlist.CommentInfo;
import huawei.mossel.winenote.bean.querycommentlist.QueryCommentListRequest;
import huawei.mossel.winenote.bean.querycommentlist.QueryCommentListResponse;
import huawei.mossel.winenote.bean.querydynamiclist.QueryDynamicListRequest;
import huawei.mossel.winenote.bean.querydynamiclist.QueryDynamicListResponse;
import huawei.mossel.winenote.bean.submitcomment.SubmitCommentRequest;
import huawei.mossel.winenote.bean.submitcomment.SubmitCommentResponse;
import huawei.mossel.winenote.business.home.PhotoActivity;
import huawei.mossel.winenote.business.winenote.adapter.CommentAdapter;
import huawei.mossel.winenote.common.activity.BaseActivity;
import huawei.mossel.winenote.common.http.ApiClient;
import huawei.mossel.winenote.common.utils.DialogUtil;
import huawei.mossel.winenote.common.utils.RawProvinceUtils;
import huawei.mossel.winenote.common.utils.ShareUtils;
import huawei.mossel.winenote.common.utils.SharedPreferencesUtil;
import huawei.mossel.winenote.common.utils.Tools;
import huawei.mossel.winenote.common.view.MyListView;
import huawei.mossel.winenote.common.view.MyOnClickListener;
import huawei.mossel.winenote.common.view.xlistview.XScrollView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Acts as the pull-to-refresh and load-more listener of the XScrollView, where onRefresh reloads
 * the note itself and onLoadMore fetches the next comment page. It also acts as the Weibo share
 * response handler, and onResponse turns the share result into a toast.
 */
public class DynamicDetailActivity extends BaseActivity implements XScrollView.IXScrollViewListener,
    IWeiboHandler.Response
{
    /**
     * Intent extra holding the note id, read only when no DynamicInfo object is passed in.
     */
    public static final String KEY_DYNAMIC_ID = "key_dynamic_id";
    
    /**
     * Intent extra that, when true, makes initData open the comment input dialog as soon as the
     * data view is set up.
     */
    public static final String KEY_IS_SHOW_COMMENT = "key_is_show_comment";
    
    /**
     * Intent extra setting isFromList when the note is fetched by id. When a note object is
     * passed, isFromList is forced to true instead.
     */
    public static final String KEY_FROM_LIST = "key_from_list";
    
    /**
     * Intent extra carrying the DynamicInfo both ways. It is read at start, and it is written back
     * onto the intent for the result by onBack and, as null, after a successful delete.
     */
    public static final String KEY_DYNAMIC = "key_dynamic";
    
    private TextView nickNameTV;
    
    private TextView locationTV;
    
    private TextView contentTV;
    
    private TextView timeTV;
    
    private ImageView faceIV;
    
    /**
     * Comments shown in the list, in display order. It stays null until the first page arrives,
     * page 1 replaces it, later pages and newly sent comments are appended to it, and deleted
     * comments are removed from it.
     */
    protected List<CommentInfo> comments;
    
    private LinearLayout locationLL;
    
    private LinearLayout firstLine;
    
    private LinearLayout secondLine;
    
    private EditText commentText;
    
    /**
     * Id of the note, taken from the extra or from the passed note, and used by queryComment and
     * onRefresh to build their requests.
     */
    private String dynamicId;
    
    /**
     * Last comment page that loaded successfully. It starts at 0, so a load-more before any page
     * has arrived asks for page 1.
     */
    private int currentpage;
    
    private TextView commentNum;
    
    private TextView cardNum;
    
    protected CommentAdapter commentAdapter;
    
    /**
     * The note being shown. The want toggle, comment send and comment delete update its counters
     * and lists locally, and onBack returns it to the caller.
     */
    private DynamicInfo dynamicInfo;
    
    private ToggleButton wantIV;
    
    private LinearLayout wantedFaceLL;
    
    private TextView wantNumTV;
    
    private LinearLayout wantedLL;
    
    /**
     * Bottom dialogs for commenting, the owner's actions and sharing, each recreated when opened.
     * dismiss() closes whichever of them are showing.
     */
    private Dialog commentDialog;
    
    private MyListView commentList;
    
    private Button cardIV;
    
    private Button commentIV;
    
    private ImageView conductIV;
    
    private XScrollView scrollView;
    
    /**
     * Decides whether leaving the screen sets an activity result carrying the note.
     */
    private boolean isFromList = false;
    
    private boolean isShowComment;
    
    private Dialog conductDialog;
    
    private Dialog shareDialog;
    
    /**
     * Share clients registered in onCreate and handed to ShareUtils by the share dialog's buttons.
     */
    private IWXAPI api;
    
    private IWeiboShareAPI mWeiboShareAPI;
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Both share clients are created and registered before any share button can be pressed,
        // since those buttons only pass the clients on to ShareUtils.
        api = WXAPIFactory.createWXAPI(DynamicDetailActivity.this, "YOUR_WEIXIN_APP_ID", true);
        api.registerApp("YOUR_WEIXIN_APP_ID");
        mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(DynamicDetailActivity.this, "YOUR_WEIBO_APP_KEY");
        mWeiboShareAPI.registerApp();
        // When the activity is being recreated, the current intent is passed to the Weibo API,
        // which reports any share result back through onResponse.
        if (savedInstanceState != null)
        {
            mWeiboShareAPI.handleWeiboResponse(getIntent(), this);
        }
        setTitle("笔记详情");
        setContentView(R.layout.mossel_dy_detail_main);
    }
    
    @Override
    protected void initView()
    {
        scrollView = (XScrollView)findViewById(R.id.scrollView);
        scrollView.setPullRefreshEnable(true);
        scrollView.setPullLoadEnable(true);
        scrollView.setAutoLoadEnable(true);
        scrollView.setIXScrollViewListener(this);
        scrollView.setmEnableOverUpPull(true);
        scrollView.setmEnableOverDownPull(true);
        // The detail layout is inflated on its own and placed inside the XScrollView, so header,
        // images and comments scroll together under the pull-refresh and load-more controls.
        View content = getLayoutInflater().inflate(R.layout.mossel_dynamic_detail, null);
        nickNameTV = (TextView)content.findViewById(R.id.nickNameTV);
        locationTV = (TextView)content.findViewById(R.id.locationTV);
        locationLL = (LinearLayout)content.findViewById(R.id.locationLL);
        contentTV = (TextView)content.findViewById(R.id.contentTV);
        timeTV = (TextView)content.findViewById(R.id.TimeTV);
        faceIV = (ImageView)content.findViewById(R.id.faceIV);
        conductIV = (ImageView)content.findViewById(R.id.conductIV);
        commentIV = (Button)content.findViewById(R.id.commentIV);
        wantIV = (ToggleButton)content.findViewById(R.id.wantIV);
        cardIV = (Button)content.findViewById(R.id.cardIV);
        cardNum = (TextView)content.findViewById(R.id.cardNum);
        firstLine = (LinearLayout)content.findViewById(R.id.firstLine);
        secondLine = (LinearLayout)content.findViewById(R.id.secondLine);
        wantedFaceLL = (LinearLayout)content.findViewById(R.id.wantedFaceLL);
        wantedLL = (LinearLayout)content.findViewById(R.id.wantedLL);
        commentList = (MyListView)content.findViewById(R.id.commentList);
        wantNumTV = (TextView)content.findViewById(R.id.wantNumTV);
        commentNum = (TextView)content.findViewById(R.id.commentNum);
        // The nested comment list is made non-focusable so it does not take focus inside the
        // scroll view.
        commentList.setFocusable(false);
        scrollView.setView(content);
        Tools.expandViewTouchDelegate(getActivity(), conductIV, 0, 0, 0, 0);
        Tools.expandViewTouchDelegate(getActivity(), commentIV, 0, 0, 0, 0);
        Tools.expandViewTouchDelegate(getActivity(), wantIV, 0, 0, 0, 0);
        Tools.expandViewTouchDelegate(getActivity(), cardIV, 0, 0, 0, 0);
        // Two ways in. With a note object the screen can render at once. Without one, only an id
        // is known and onRefresh must fetch the note before anything is shown.
        dynamicInfo = (DynamicInfo)getIntent().getSerializableExtra(KEY_DYNAMIC);
        isShowComment = getIntent().getBooleanExtra(KEY_IS_SHOW_COMMENT, false);
        if (dynamicInfo == null)
        {
            // Only in the fetch-by-id case does the caller decide through KEY_FROM_LIST whether a
            // result is returned.
            isFromList = getIntent().getBooleanExtra(KEY_FROM_LIST, false);
            dynamicId = getIntent().getStringExtra(KEY_DYNAMIC_ID);
            onRefresh();
        }
        else
        {
            // A passed-in note always came from a list, so a result is always returned in this
            // case.
            isFromList = true;
            dynamicId = dynamicInfo.getDynamicid();
        }
    }
    
    @Override
    protected void initData()
    {
        // initDataView does nothing while dynamicInfo is still null. In the fetch-by-id case the
        // note is rendered later, from the onRefresh callback.
        initDataView();
        if (isShowComment)
        {
            // Empty name and member id open a plain comment rather than a reply.
            initCommentView("", "");
        }
    }
    
    private void initDataView()
    {
        // Renders every part of the note from dynamicInfo. It is called again after each
        // successful onRefresh, so every view group it fills is cleared first to avoid duplicated
        // faces or images.
        if (dynamicInfo != null)
        {
            // Each render restarts the comments at page 1, which replaces the list rather than
            // appending to it.
            queryComment(1);
            // The listener is removed before setChecked so that setting the initial state from
            // myWantedMark does not fire the handler and send a want request.
            if ("1".equals(dynamicInfo.getMyWantedMark()))
            {
                wantIV.setOnCheckedChangeListener(null);
                wantIV.setChecked(true);
                wantIV.setClickable(true);
            }
            else
            {
                wantIV.setOnCheckedChangeListener(null);
                wantIV.setChecked(false);
                wantIV.setClickable(true);
            }
            // Toggle handler. It only acts when Tools.goToGuestLogin returns false. The screen is
            // updated locally first and the request is sent afterwards, and its success and
            // failure callbacks are empty, so the server's answer never changes what is shown.
            wantIV.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
            {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
                {
                    if (!Tools.goToGuestLogin(getActivity()))
                    {
                        MobclickAgent.onEvent(getActivity(), "WantDrink");
                        if (isChecked)
                        {
                            // The user's own face comes from the profile saved in shared
                            // preferences. A gender of "1" selects the man placeholder and any
                            // other value selects the woman placeholder.
                            View v =
                                LayoutInflater.from(getActivity())
                                    .inflate(R.layout.mossel_face_item_detail, null);
                            ImageView faceIM = (ImageView)v.findViewById(R.id.faceIM);
                            if ("1"
                                .equals(SharedPreferencesUtil.getString(getActivity(),
                                    "key_gender")))
                            {
                                Glide.with(getActivity())
                                    .load(SharedPreferencesUtil.getString(getActivity(),
                                        "key_face"))
                                    .asBitmap()
                                    .placeholder(R.drawable.mossel_man)
                                    .error(R.drawable.mossel_man)
                                    .into(faceIM);
                            }
                            else
                            {
                                Glide.with(getActivity())
                                    .load(SharedPreferencesUtil.getString(getActivity(),
                                        "key_face"))
                                    .asBitmap()
                                    .placeholder(R.drawable.mossel_woman)
                                    .error(R.drawable.mossel_woman)
                                    .into(faceIM);
                            }
                            v.setOnClickListener(new View.OnClickListener()
                            {
                                @Override
                                public void onClick(View v)
                                {
                                    Tools.gotoUserHome(
                                        getActivity(),
                                        SharedPreferencesUtil.getString(getActivity(),
                                            "key_nickname"),
                                        SharedPreferencesUtil.getString(getActivity(),
                                            "key_face"),
                                        SharedPreferencesUtil.getString(getActivity(),
                                            "key_gender"),
                                        SharedPreferencesUtil.getString(getActivity(),
                                            "key_memberid"));
                                }
                            });
                            // The face goes in at position 0 and the WantedPeople entry is also
                            // inserted at index 0, so face views and list entries keep the same
                            // order. The removal branch depends on this.
                            wantedLL.setVisibility(View.VISIBLE);
                            wantedFaceLL.addView(v, 0);
                            WantedPeople wp = Tools.getMySelf(getActivity());
                            dynamicInfo.getDrinkWantedList().add(0, wp);
                            dynamicInfo.setMyWantedMark("1");
                            dynamicInfo.setWantDrinkNum(dynamicInfo.getWantDrinkNum() + 1);
                            DrinkWantedRequest req = new DrinkWantedRequest();
                            req.setDynamicid(dynamicInfo.getDynamicid());
                            // Want type "1" adds the user to the note's wanters.
                            req.setMemberid(SharedPreferencesUtil.getString(getActivity(),
                                "key_memberid"));
                            req.setWantType("1");
                            req.init(getActivity());
                            // 请求接口
                            ApiClient.getTwitchTvApiClient()
                                .getStreams(req, new Callback<DrinkWantedResponse>()
                                {
                                    @Override
                                    public void success(DrinkWantedResponse arg0, Response arg1)
                                    {
                                    }
                                    
                                    @Override
                                    public void failure(RetrofitError arg0)
                                    {
                                    }
                                });
                            
                        }
                        else
                        {
                            // Finds the first wanter whose nickname matches the saved nickname and
                            // removes the list entry and the face view at the same index. For
                            // example, with wanters [A, me, B] the match is at i = 1, so entry 1
                            // and face 1 are removed and the count drops by one.
                            for (int i = 0; i < dynamicInfo.getDrinkWantedList().size(); i++)
                            {
                                if (dynamicInfo.getDrinkWantedList()
                                    .get(i)
                                    .getNickName()
                                    .equals(SharedPreferencesUtil.getString(getActivity(),
                                        "key_nickname")))
                                {
                                    dynamicInfo.getDrinkWantedList().remove(i);
                                    wantedFaceLL.removeViewAt(i);
                                    dynamicInfo.setWantDrinkNum(dynamicInfo.getWantDrinkNum() - 1);
                                    break;
                                }
                            }
                            // The mark is cleared and a type "0" request is sent even when no
                            // matching entry was found.
                            dynamicInfo.setMyWantedMark("0");
                            DrinkWantedRequest req = new DrinkWantedRequest();
                            req.setDynamicid(dynamicInfo.getDynamicid());
                            req.setMemberid(SharedPreferencesUtil.getString(getActivity(),
                                "key_memberid"));
                            req.setWantType("0");
                            req.init(getActivity());
                            // 请求接口
                            ApiClient.getTwitchTvApiClient()
                                .getStreams(req, new Callback<DrinkWantedResponse>()
                                {
                                    @Override
                                    public void success(DrinkWantedResponse arg0, Response arg1)
                                    {
                                    }
                                    
                                    @Override
                                    public void failure(RetrofitError arg0)
                                    {
                                    }
                                });
                            
                        }
                    }
                }
            });
            
            // The wanted row is hidden when the list is empty. Otherwise its faces are rebuilt
            // from scratch, one per WantedPeople entry in list order.
            if (Tools.isEmpty(dynamicInfo.getDrinkWantedList()))
            {
                wantedLL.setVisibility(View.GONE);
            }
            else
            {
                wantedLL.setVisibility(View.VISIBLE);
                wantedFaceLL.removeAllViews();
                // The count label only appears once wantDrinkNum reaches 7. For example, 6 hides
                // it and 7 shows "...7人".
                if (dynamicInfo.getWantDrinkNum() < 7)
                {
                    wantNumTV.setVisibility(View.GONE);
                }
                else
                {
                    wantNumTV.setText(("..." + dynamicInfo.getWantDrinkNum() + "人"));
                    wantNumTV.setVisibility(View.VISIBLE);
                }
                // wp is final so that each face's click listener opens the home page of its own
                // person.
                for (final WantedPeople wp : dynamicInfo.getDrinkWantedList())
                {
                    View v =
                        LayoutInflater.from(getActivity()).inflate(R.layout.mossel_face_item_detail,
                            null);
                    ImageView faceIM = (ImageView)v.findViewById(R.id.faceIM);
                    if ("1".equals(wp.getGender()))
                    {
                        Glide.with(getActivity())
                            .load(wp.getFace())
                            .asBitmap()
                            .placeholder(R.drawable.mossel_man)
                            .error(R.drawable.mossel_man)
                            .into(faceIM);
                    }
                    else
                    {
                        Glide.with(getActivity())
                            .load(wp.getFace())
                            .asBitmap()
                            .placeholder(R.drawable.mossel_woman)
                            .error(R.drawable.mossel_woman)
                            .into(faceIM);
                    }
                    v.setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            MobclickAgent.onEvent(getActivity(), "HeadTap");
                            Tools.gotoUserHome(getActivity(), wp.getNickName(), wp.getFace(),
                                wp.getGender(), wp.getMemberid());
                        }
                    });
                    wantedFaceLL.addView(v);
                }
            }
            nickNameTV.setText(dynamicInfo.getNickName());
            // The action menu (share or delete) only appears when the saved nickname equals the
            // note author's nickname.
            if (SharedPreferencesUtil.getString(getActivity(), "key_nickname")
                .equals(dynamicInfo.getNickName()))
            {
                conductIV.setVisibility(View.VISIBLE);
                conductIV.setOnClickListener(new MyOnClickListener()
                {
                    @Override
                    protected void onMyClick(View v)
                    {
                        conductDynamic(dynamicInfo);
                    }
                });
            }
            else
            {
                conductIV.setVisibility(View.GONE);
            }
            if (Tools.isEmpty(dynamicInfo.getLocation()))
            {
                locationLL.setVisibility(View.GONE);
            }
            else
            {
                locationLL.setVisibility(View.VISIBLE);
                // The stored location is a city code, turned into a city name through
                // RawProvinceUtils.
                locationTV.setText(RawProvinceUtils.getCityByCityCode(getActivity(),
                    dynamicInfo.getLocation()));
            }
            // The wine-card button and its badge appear only when the note has tasted cards, and
            // the badge shows how many there are.
            if (Tools.isEmpty(dynamicInfo.getTastedList()))
            {
                cardIV.setVisibility(View.GONE);
                cardNum.setVisibility(View.GONE);
            }
            else
            {
                cardIV.setVisibility(View.VISIBLE);
                cardNum.setVisibility(View.VISIBLE);
                cardNum.setText(dynamicInfo.getTastedList().size() + "");
            }
            contentTV.setText(dynamicInfo.getShareWords());
            String timeStr = Tools.handleTime(dynamicInfo.getUpdateTime());
            timeTV.setText(timeStr);
            // A comment count of zero is shown as blank text rather than "0".
            commentNum.setText(dynamicInfo.getCommentNum() > 0 ? dynamicInfo.getCommentNum() + ""
                : "");
            // Like the want toggle, commenting first goes through the guest-login check.
            commentIV.setOnClickListener(new View.OnClickListener()
            {
                
                @Override
                public void onClick(View v)
                {
                    if (!Tools.goToGuestLogin(getActivity()))
                    {
                        MobclickAgent.onEvent(getActivity(), "Comment");
                        initCommentView("", "");
                    }
                }
            });
            
            cardIV.setOnClickListener(new View.OnClickListener()
            {
                
                @Override
                public void onClick(View v)
                {
                    showWineCards(dynamicInfo.getTastedList());
                }
            });
            // Both image rows are emptied before being filled, because this method can run more
            // than once.
            firstLine.removeAllViews();
            secondLine.removeAllViews();
            // A single image gets its own size from its aspect rate. With several images, indexes
            // 0 to 2 go in the first row and every later index in the second, each as a 108dp
            // square.
            for (
                int i = 0;
                i < dynamicInfo.getImageList().size();
                i++)
            {
                // index and dynamicImage are final copies so each click listener opens the photo
                // viewer at its own image.
                final int index = i;
                final DynamicImage dynamicImage = dynamicInfo.getImageList().get(i);
                // With exactly one image it is sized by its rate and the loop stops with break
                // after it.
                if (1 == dynamicInfo.getImageList().size())
                {
                    ImageView v = new ImageView(getActivity());
                    firstLine.addView(v);
                    LinearLayout.LayoutParams lp;
                    // When no rate is stored, the single image is shown as a 144dp square.
                    if (Tools.isEmpty(dynamicImage.getImageRate()))
                    {
                        lp =
                            new LinearLayout.LayoutParams(Tools.dip2px(getActivity(),
                                144.0F), Tools.dip2px(getActivity(),
                                144.0F));
                    }
                    else
                    {
                        double rate = Double.valueOf(dynamicImage.getImageRate());
                        // A rate between 0.9 and 1.1, both exclusive, counts as square and is
                        // shown at 144dp. Wider images keep a 96dp height with width 96 times the
                        // rate, so 1.5 gives 144dp by 96dp. Taller images keep a 96dp width with
                        // height 96 divided by the rate, so 0.5 gives 96dp by 192dp.
                        if (rate < 1.1 && rate > 0.9)
                        {
                            lp =
                                new LinearLayout.LayoutParams(Tools.dip2px(getActivity(),
                                    144.0F), Tools.dip2px(getActivity(),
                                    144.0F));
                        }
                        else if (rate > 1)
                        {
                            lp =
                                new LinearLayout.LayoutParams(
                                    Tools.dip2px(getActivity(), (float)(96.0 * rate)),
                                    Tools.dip2px(getActivity(), 96.0F));
                        }
                        else
                        {
                            lp =
                                new LinearLayout.LayoutParams(Tools.dip2px(getActivity(),
                                    96.0F), Tools.dip2px(getActivity(), (float)(96.0
                                    / rate)));
                        }
                      
                    }
                    v.setLayoutParams(lp); 
                    v.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    // The grey default colour stays visible behind the image until Glide finishes
                    // loading the thumbnail.
                    v.setBackgroundColor(getActivity().getResources().getColor(
                        R.color.mossel_default_pic));
                    Glide.with(getActivity()).load(dynamicImage.getImageLittle()).asBitmap().into(v);
                    v.setOnClickListener(new View.OnClickListener()
                    {
                        
                        @Override
                        public void onClick(View v)
                        {
                            showPhoto(index, dynamicInfo.getImageList());
                        }
                    });
                    break;
                }
                else if (i < 3)
                {
                    ImageView v = new ImageView(getActivity());
                    firstLine.addView(v);
                    LinearLayout.LayoutParams lp =
                        new LinearLayout.LayoutParams(Tools.dip2px(getActivity(),
                            108.0F), Tools.dip2px(getActivity(), 108.0F));
                    // Only the middle tile (i == 1) gets 3dp side margins, which spaces the three
                    // tiles of the first row evenly.
                    if (i == 1)
                    {
                        lp.setMargins(Tools.dip2px(getActivity(), 3.0F), 0, Tools.dip2px(getActivity(),
                            3.0F), 0);
                    }
                    v.setLayoutParams(lp);
                    v.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    v.setBackgroundColor(getActivity().getResources().getColor(
                        R.color.mossel_default_pic));
                    Glide.with(getActivity()).load(dynamicImage.getImageLittle()).asBitmap().into(v);
                    v.setOnClickListener(new View.OnClickListener()
                    {
                        
                        @Override
                        public void onClick(View v)
                        {
                            showPhoto(index, dynamicInfo.getImageList());
                        }
                    });
                }
                else
                {
                    ImageView v = new ImageView(getActivity());
                    secondLine.addView(v);
                    LinearLayout.LayoutParams lp =
                        new LinearLayout.LayoutParams(Tools.dip2px(getActivity(),
                            108.0F), Tools.dip2px(getActivity(), 108.0F));
                    // i == 4 is the middle tile of the second row and gets the same 3dp side
                    // margins.
                    if (i == 4)
                    {
                        lp.setMargins(Tools.dip2px(getActivity(), 3.0F), 0, Tools.dip2px(getActivity(),
                            3.0F), 0);
                    }
                    v.setLayoutParams(lp);
                    v.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    v.setBackgroundColor(getActivity().getResources().getColor(
                        R.color.mossel_default_pic));
                    Glide.with(getActivity()).load(dynamicImage.getImageLittle()).asBitmap().into(v);
                    v.setOnClickListener(new View.OnClickListener()
                    {
                        
                        @Override
                        public void onClick(View v)
                        {
                            showPhoto(index, dynamicInfo.getImageList());
                        }
                    });
                }
            }
            // The author's avatar uses the same rule: gender "1" selects the man placeholder and
            // any other value the woman placeholder.
            if ("1".equals(dynamicInfo.getGender()))
            {
                Glide.with(getActivity())
                    .load(dynamicInfo.getFace())
                    .asBitmap()
                    .placeholder(R.drawable.mossel_man)
                    .error(R.drawable.mossel_man)
                    .into(faceIV);
            }
            else
            {
                Glide.with(getActivity())
                    .load(dynamicInfo.getFace())
                    .asBitmap()
                    .placeholder(R.drawable.mossel_woman)
                    .error(R.drawable.mossel_woman)
                    .into(faceIV);
            }
            // Tapping the avatar opens the author's home page with the author's nickname, face,
            // gender and member id.
            faceIV.setOnClickListener(new View.OnClickListener()
            {
                
                @Override
                public void onClick(View v)
                {
                    Tools.gotoUserHome(getActivity(), dynamicInfo.getNickName(),
                        dynamicInfo.getFace(), dynamicInfo.getGender(), dynamicInfo.getMemberid());
                }
            });
        }
        
    }
    
    /**
     * Opens the bottom comment box after the guest-login check. An empty nickName and memberid
     * send a top-level comment. When they are filled, the hint reads "回复" plus the name and the
     * request names that person as the one replied to.
     */
    public void initCommentView(final String nickName, final String memberid)
    {
        if (!Tools.goToGuestLogin(getActivity()))
        {
            View popupView = getLayoutInflater().inflate(R.layout.mossel_edit_comment, null);
            // commentText is a field that is replaced each time, and the send handler reads it, so
            // it always refers to the box currently open.
            commentText = (EditText)popupView.findViewById(R.id.commentText);
            if (!Tools.isEmpty(nickName))
            {
                commentText.setHint("回复" + nickName + ":");
            }
            popupView.findViewById(R.id.sendTV).setOnClickListener(new MyOnClickListener()
            {
                
                @Override
                protected void onMyClick(View v)
                {
                    // Sending empty text only shows a toast, and the dialog stays open.
                    if (Tools.isEmpty(commentText.getText().toString()))
                    {
                        DialogUtil.showToast(getActivity(),
                            "内容不能为空");
                    }
                    else
                    {
                        // All dialogs are closed before the request is sent, so the typed text is
                        // read from commentText after the dismissal.
                        dismiss();
                        final SubmitCommentRequest req = new SubmitCommentRequest();
                        req.setDynamicid(dynamicInfo.getDynamicid());
                        req.setComment(commentText.getText().toString());
                        req.setCmtedNickName(nickName);
                        req.setCmtedMemberid(memberid);
                        req.setMemberid(SharedPreferencesUtil.getString(getActivity(),
                            "key_memberid"));
                        req.init(getActivity());
                        // 请求接口
                        ApiClient.getTwitchTvApiClient().getStreams(
                            req,
                            new Callback<SubmitCommentResponse>()
                            {
                                @Override
                                public void success(SubmitCommentResponse arg0, Response arg1)
                                {
                                    if (!getIsDestroyed())
                                    {
                                        // On success the new comment is built locally rather than
                                        // reloaded. It uses the request's text and reply target,
                                        // the saved profile for author, face and gender, the
                                        // current time formatted as yyyyMMddHHmmss, and the id the
                                        // server returned. It is then appended to the end of
                                        // comments.
                                        if ("0".equals(arg0.getResultCode()))
                                        {
                                            CommentInfo cm = new CommentInfo();
                                            cm.setCmtedNickName(req.getCmtedNickName());
                                            cm.setCmtFace(SharedPreferencesUtil.getString(
                                                getActivity(), "key_face"));
                                            cm.setCmtTime(Tools.dateFormat("yyyyMMddHHmmss",
                                                new Date()));
                                            cm.setCmtNickName(SharedPreferencesUtil.getString(
                                                getActivity(), "key_nickname"));
                                            cm.setComment(req.getComment());
                                            cm.setCommentid(arg0.getCommentid());
                                            cm.setCmtGender(SharedPreferencesUtil.getString(
                                                getActivity(), "key_gender"));
                                            comments.add(cm);
                                            dynamicInfo.setCommentNum(dynamicInfo.getCommentNum()
                                                + 1);
                                            commentNum.setText(dynamicInfo.getCommentNum() + "");
                                            // A new adapter is created over the same list, and
                                            // measureHeight then resizes the list to fit the added
                                            // row.
                                            commentAdapter = new CommentAdapter(comments, DynamicDetailActivity.this);
                                            commentList.setAdapter(commentAdapter);
                                            measureHeight();
                                            scrollView.stopRefresh();
                                            scrollView.stopLoadMore();
                                        }
                                        else
                                        {
                                            
                                                scrollView.stopRefresh();
                                                scrollView.stopLoadMore();
                                            DialogUtil.showToast(getActivity(), arg0.getDescrips());
                                        }
                                    }
                                }
                                
                                @Override
                                public void failure(RetrofitError arg0)
                                {
                               // The refresh and load-more indicators are stopped on every
                               // outcome, so a pull that is still showing is always ended.
                               scrollView.stopRefresh();
                               scrollView.stopLoadMore();
                                    DialogUtil.showToast(getActivity(),
                                        R.string.mossel_network_tip);
                                }
                            });
                    }
                }
            });
            commentDialog = Tools.createBottomDialog(DynamicDetailActivity.this, popupView, false);
            commentDialog.setOnDismissListener(new DialogInterface.OnDismissListener()
            {
                @Override
                public void onDismiss(DialogInterface dialog)
                {
                    // Hiding the keyboard when the box closes keeps it from staying open over the
                    // detail screen.
                    Tools.hiddenKeyboard(getActivity());
                }
            });
            commentDialog.setOnShowListener(new DialogInterface.OnShowListener()
            {
                @Override
                public void onShow(DialogInterface arg0)
                {
                    // The keyboard is requested 200 ms after the dialog shows, posted through
                    // nickNameTV only to reach the UI thread. The flag 1 is
                    // InputMethodManager.SHOW_IMPLICIT.
                    nickNameTV.postDelayed(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            InputMethodManager imm =
                                (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
                            imm.showSoftInput(commentText, 1);
                        }
                    }, 200);
                }
            });
            commentDialog.show();
        }
    }
    
    private void queryComment(final int page)
    {
        // currentpage is stored when the page arrives. onLoadMore asks for currentpage + 1.
        final QueryCommentListRequest req = new QueryCommentListRequest();
        req.setMemberid(SharedPreferencesUtil.getString(getActivity(), "key_memberid"));
        req.setPage(page);
        // Comments are fetched ten per page.
        req.setSize(10);
        req.init(getActivity());
        req.setDynamicid(dynamicId);
        // 请求接口
        ApiClient.getTwitchTvApiClient().getStreams(
            req,
            new Callback<QueryCommentListResponse>()
            {
                @Override
                public void success(QueryCommentListResponse arg0, Response arg1)
                {
                    if (!getIsDestroyed())
                    {
                        // The response is only used when it contains a comment list and the result
                        // code is "0".
                        if (arg0.getCommentList() != null)
                        {
                            if ("0".equals(arg0.getResultCode()))
                            {
                                // currentpage only advances on success, so after a failed
                                // load-more the next pull asks for the same page again.
                                currentpage = page;
                                // Page 1 replaces the whole list, for a first load or a refresh,
                                // and any later page is appended.
                                if (page == 1)
                                {
                                    comments = arg0.getCommentList();
                                    commentAdapter = new CommentAdapter(comments, DynamicDetailActivity.this);
                                    commentList.setAdapter(commentAdapter);
                                    measureHeight();
                              scrollView.stopRefresh();
                              scrollView.stopLoadMore();
                                }
                                else
                                {
                                    comments.addAll(arg0.getCommentList());
                                    commentAdapter = new CommentAdapter(comments, DynamicDetailActivity.this);
                                    commentList.setAdapter(commentAdapter);
                                    measureHeight();
                              scrollView.stopRefresh();
                              scrollView.stopLoadMore();
                                }
                                // Load-more is turned off once the number of loaded comments
                                // reaches the server's total. For example, with a total of 23,
                                // pages of 10, 10 and 3 bring the size to 23 and turn it off.
                                if (arg0.getTotal() <= comments.size())
                                {
                                    scrollView.setPullLoadEnable(false);
                                }
                            }
                            else
                            {
                                scrollView.stopRefresh();
                                scrollView.stopLoadMore();
                                DialogUtil.showToast(getActivity(), arg0.getDescrips());
                            }
                        }
                    }
                }
                
                @Override
                public void failure(RetrofitError arg0)
                {
                 scrollView.stopRefresh();
                 scrollView.stopLoadMore();
                    DialogUtil.showToast(getActivity(), R.string.mossel_network_tip);
                }
            });
    }
    
    @Override
    protected boolean onBack()
    {
        // When opened from a list, the possibly edited note goes back as the result. The method
        // returns true in both cases.
        if (isFromList)
        {
            getIntent().putExtra(KEY_DYNAMIC, dynamicInfo);
            setResult(RESULT_OK, getIntent());
            finish();
        }
        return true;
    }
    
    @Override
    public void onRefresh()
    {
        // Fetches only this note, as page 1 of a size-10 list request with search type "5" and the
        // note id, and takes the first entry of the returned list as the note.
        QueryDynamicListRequest req = new QueryDynamicListRequest();
        req.setMemberid(SharedPreferencesUtil.getString(getActivity(), "key_memberid"));
        req.setPage(1);
        req.setSize(10);
        req.setSearchType("5");
        req.setDynamicid(dynamicId);
        req.init(getActivity());
        // 请求接口
        ApiClient.getTwitchTvApiClient().getStreams(
            req,
            new Callback<QueryDynamicListResponse>()
            {
                @Override
                public void success(QueryDynamicListResponse arg0, Response arg1)
                {
                    if (!getIsDestroyed())
                    {
                        // On a good result the whole view is rendered again, including comment
                        // page 1. On an error code the message is shown and the screen closes,
                        // because there is no note to show.
                        if ("0".equals(arg0.getResultCode()))
                        {
                            dynamicInfo = arg0.getDynamicList().get(0);
                            initDataView();
                        }
                        else
                        {
                         scrollView.stopRefresh();
                         scrollView.stopLoadMore();
                            DialogUtil.showToast(getActivity(), arg0.getDescrips());
                            finish();
                        }
                    }
                }
                
                @Override
                public void failure(RetrofitError arg0)
                {
                scrollView.stopRefresh();
                scrollView.stopLoadMore();
                    DialogUtil.showToast(getActivity(), R.string.mossel_network_tip);
                }
            });
        
    }
    
    @Override
    public void onLoadMore()
    {
        // Requests the page after the last one that loaded. For example, with currentpage at 2
        // this asks for page 3.
        queryComment(currentpage + 1);
    }
    
    /**
     * Opens the full-screen photo viewer with the whole image list and the index of the tapped
     * image as its starting position.
     */
    public void showPhoto(int index, ArrayList<DynamicImage> list)
    {
        Intent intent = new Intent(this, PhotoActivity.class);
        intent.putExtra("key_photo", index);
        intent.putExtra("key_photos", list);
        startActivity(intent);
        overridePendingTransition(R.anim.mossel_start_activity_enter_anim,
            R.anim.mossel_start_activity_exit_anim);
    }
    
    /**
     * Opens the wine-card screen with all the cards tasted in this note.
     */
    public void showWineCards(ArrayList<WineCard> tastedList)
    {
        Intent intent = new Intent(this, WineCardsActivity.class);
        intent.putExtra("key_card", tastedList);
        startActivity(intent);
        overridePendingTransition(R.anim.mossel_start_activity_enter_anim,
            R.anim.mossel_start_activity_exit_anim);
    }
    
    /**
     * Sets the comment list's height to fit all its rows, which matters because the list sits
     * inside a scroll view. Each row from the adapter is measured unconstrained, the heights are
     * summed, and a divider is added between each pair of rows. For example, 3 rows of 100px with
     * a 2px divider give 300 + 2 × 2 = 304px.
     */
    private int measureHeight()
    {
        ListAdapter adapter = commentList.getAdapter();
        if (adapter != null)
        {
            View item;
            int totalHeight = 0;
            int len = adapter.getCount();
            for (int pos = 0; pos < len; pos++)
            {
                item = adapter.getView(pos, null, commentList);
                if (item != null)
                {
                    item.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
                    totalHeight += item.getMeasuredHeight();
                }
            }
            
            ViewGroup.LayoutParams params = commentList.getLayoutParams();
            if (params == null)
            {
                // Builds layout params when the list has none, so a height can still be set.
                params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            params.height =
                totalHeight + (commentList.getDividerHeight() * (adapter.getCount() - 1));
            commentList.setLayoutParams(params);
            return params.height;
        }
        return 0;
    }
    
    /**
     * Only the author of a comment can delete it, matched by the saved nickname. The deletion runs
     * only after confirmation in a dialog.
     */
    public void deletCommentView(final CommentInfo commentInfo)
    {
        if (SharedPreferencesUtil.getString(getActivity(), "key_nickname").equals(
            commentInfo.getCmtNickName()))
        {
            DialogUtil.showDeleteSelectDialog(getActivity(),
                getString(R.string.mossel_comment_delete_warn), new MyOnClickListener()
                {
                    
                    @Override
                    protected void onMyClick(View v)
                    {
                        DeleteCommentRequest delReq = new DeleteCommentRequest();
                        delReq.setCommentid(commentInfo.getCommentid());
                        delReq.setMemberid(SharedPreferencesUtil.getString(getActivity(),
                            "key_memberid"));
                        delReq.init(getActivity());
                        
                        // 请求接口
                        ApiClient.getTwitchTvApiClient().getStreams(
                            delReq,
                            new Callback<DeleteCommentResponse>()
                            {
                                @Override
                                public void success(DeleteCommentResponse arg0, Response arg1)
                                {
                                    if (!getIsDestroyed())
                                    {
                                        if ("0".equals(arg0.getResultCode()))
                                        {
                                            // On success the comment is removed from the list by
                                            // equality, the note's count goes down by one, and the
                                            // count label goes blank once no comments are left.
                                            comments.remove(commentInfo);
                                            dynamicInfo.setCommentNum(dynamicInfo.getCommentNum()
                                                - 1);
                                            commentNum.setText(comments.size() > 0 ? (dynamicInfo
                                                .getCommentNum() + "") : "");
                                            commentAdapter = new CommentAdapter(comments, DynamicDetailActivity.this);
                                            commentList.setAdapter(commentAdapter);
                                            measureHeight();
                                        scrollView.stopRefresh();
                                        scrollView.stopLoadMore();
                                        }
                                        else
                                        {
                                            scrollView.stopRefresh();
                                            scrollView.stopLoadMore();
                                            DialogUtil.showToast(getActivity(), arg0.getDescrips());
                                        }
                                    }
                                }
                                
                                @Override
                                public void failure(RetrofitError arg0)
                                {
                                    scrollView.stopRefresh();
                                    scrollView.stopLoadMore();
                                    DialogUtil.showToast(getActivity(),
                                        R.string.mossel_network_tip);
                                }
                            });
                    }
                });
        }
    }
    
    /**
     * Shows the owner's menu with cancel, share and delete. The parameter shadows the field, so
     * the share action uses the note passed in, while deletDynamic reads the field.
     */
    public void conductDynamic(final DynamicInfo dynamicInfo)
    {
        View popupView =
            LayoutInflater.from(this).inflate(R.layout.mossel_dynamic_conduct, null);
        LinearLayout cancelLL = (LinearLayout)popupView.findViewById(R.id.cancelLL);
        LinearLayout shareLL = (LinearLayout)popupView.findViewById(R.id.shareLL);
        LinearLayout deleteLL = (LinearLayout)popupView.findViewById(R.id.deleteLL);
        cancelLL.setOnClickListener(new MyOnClickListener()
        {
            
            @Override
            protected void onMyClick(View v)
            {
                dismiss();
                
            }
        });
        shareLL.setOnClickListener(new MyOnClickListener()
        {
            
            @Override
            protected void onMyClick(View v)
            {
                dismiss();
                // Sharing uses the first image's thumbnail. With no images the picture address is
                // null, its load fails and nothing is shared.
                showShareDialog(
                    dynamicInfo.getDynamicid(),
                    dynamicInfo.getShareWords(),
                    Tools.isEmpty(dynamicInfo.getImageList()) ? null : dynamicInfo.getImageList().get(0)
                        .getImageLittle());
            }
        });
        // The dialog is closed first, and deletDynamic then asks for its own confirmation.
        deleteLL.setOnClickListener(new MyOnClickListener()
        {
            
            @Override
            protected void onMyClick(View v)
            {
                dismiss();
                deletDynamic();
            }
        });
        conductDialog = Tools.createBottomDialog(DynamicDetailActivity.this, popupView, false, true);
        conductDialog.show();
    }
    
    /**
     * Deletes this note after a confirmation dialog. On success it sets the key_need_refresh
     * preference to true and closes the screen.
     */
    private void deletDynamic()
    {
        DialogUtil.showDeleteSelectDialog(getActivity(),
            getString(R.string.mossel_dynamic_delete_warn), new MyOnClickListener()
            {
                
                @Override
                protected void onMyClick(View v)
                {
                    DeleteDynamicRequest delReq = new DeleteDynamicRequest();
                    delReq.setDynamicid(dynamicInfo.getDynamicid());
                    delReq.setMemberid(SharedPreferencesUtil.getString(getActivity(),
                        "key_memberid"));
                    delReq.init(getActivity());
                    
                    // 请求接口
                    ApiClient.getTwitchTvApiClient().getStreams(
                        delReq,
                        new Callback<DeleteDynamicResponse>()
                        {
                            @Override
                            public void success(DeleteDynamicResponse arg0, Response arg1)
                            {
                                if (!getIsDestroyed())
                                {
                                    if ("0".equals(arg0.getResultCode()))
                                    {
                                        SharedPreferencesUtil.putBoolean(getActivity(), "key_need_refresh", true);
                                        // When opened from a list, the result carries a null note
                                        // in KEY_DYNAMIC instead of the note object.
                                        if (isFromList)
                                        {
                                            dynamicInfo = null;
                                            getIntent().putExtra(KEY_DYNAMIC, dynamicInfo);
                                            setResult(RESULT_OK, getIntent());
                                        }
                                        finish();
                                    }
                                    else
                                    {
                                        // On an error code or a network failure the screen stays
                                        // open and only a toast is shown.
                                        scrollView.stopRefresh();
                                        scrollView.stopLoadMore();
                                        DialogUtil.showToast(getActivity(), arg0.getDescrips());
                                    }
                                }
                            }
                            
                            @Override
                            public void failure(RetrofitError arg0)
                            {
                                scrollView.stopRefresh();
                                scrollView.stopLoadMore();
                                DialogUtil.showToast(getActivity(), R.string.mossel_network_tip);
                            }
                        });
                }
            });
    }
    
    /**
     * Closes whichever of the three bottom dialogs are showing. Null checks cover dialogs that
     * were never created, so it is safe to call from any button.
     */
    private void dismiss()
    {
        if (commentDialog != null && commentDialog.isShowing())
        {
            commentDialog.dismiss();
        }
        if (shareDialog != null && shareDialog.isShowing())
        {
            shareDialog.dismiss();
        }
        if (conductDialog != null && conductDialog.isShowing())
        {
            conductDialog.dismiss();
        }
    }
    
    // 显示分享对话框
    private void showShareDialog(final String dynamicId, final String words, final String picUrl)
    {
        // Each button gives ShareUtils its client, the note's id, text and picture address, and
        // shareDialog itself, leaving the share and the dialog to ShareUtils.
        View popupView = getLayoutInflater().inflate(R.layout.mossel_drunktalk_share, null);
        ImageView shareCloseIV = (ImageView)popupView.findViewById(R.id.shareCloseIV);
        ImageView weixinIV = (ImageView)popupView.findViewById(R.id.weixinIV);
        ImageView pengyouquanIV = (ImageView)popupView.findViewById(R.id.pengyouquanIV);
        ImageView weiboIV = (ImageView)popupView.findViewById(R.id.weiboIV);
        
        shareCloseIV.setOnClickListener(new MyOnClickListener()
        {
            @Override
            protected void onMyClick(View v)
            {
                dismiss();
            }
        });
        
        weixinIV.setOnClickListener(new MyOnClickListener()
        {
            @Override
            protected void onMyClick(View v)
            {
                // 微信-好友
                ShareUtils.weixinShare(api, getActivity(), shareDialog, dynamicId, words, picUrl);
            }
        });
        pengyouquanIV.setOnClickListener(new MyOnClickListener()
        {
            @Override
            protected void onMyClick(View v)
            {
                // 微信-朋友圈
                ShareUtils.pengyouquanShare(api, getActivity(), shareDialog, dynamicId, words,
                    picUrl);
            }
        });
        weiboIV.setOnClickListener(new MyOnClickListener()
        {
            @Override
            protected void onMyClick(View v)
            {
                // 微博
                ShareUtils.weiboShare(mWeiboShareAPI, getActivity(), shareDialog, dynamicId, words,
                    picUrl);
            }
        });
        
        // The share dialog is built with true as its third flag, while the comment and action
        // dialogs pass false.
        shareDialog = Tools.createBottomDialog(DynamicDetailActivity.this, popupView, true, true);
        shareDialog.show();
    }
    
    @Override
    public void onResponse(BaseResponse baseResp)
    {
        // Maps the Weibo result code to a centred toast: 0 for success, 1 for cancel, 2 for
        // failure. Any other code, or a null response, shows nothing.
        if (baseResp != null)
        {
            switch (baseResp.errCode)
            {
                case 0:
                    DialogUtil.showCenterToast(this, R.string.mossel_share_success);
                    break;
                case 1:
                    DialogUtil.showCenterToast(this, R.string.mossel_share_cancel);
                    break;
                case 2:
                    DialogUtil.showCenterToast(this, R.string.mossel_share_fail);
                    break;
                default:
                    break;
            }
        }
    }
    
    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        // A share result can arrive as a new intent to this running activity, so it is passed to
        // the Weibo API, which calls onResponse.
        mWeiboShareAPI.handleWeiboResponse(intent, this);
        // The new intent replaces the old one because onBack and the delete callback put their
        // result extras on getIntent().
        setIntent(intent);
    }

}
