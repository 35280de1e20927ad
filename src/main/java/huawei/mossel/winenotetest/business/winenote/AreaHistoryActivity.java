/*
 * Shows one member's drinking-area history as pages in a ViewPager. onCreate reads the nickname,
 * member id, face URL and gender from the launching intent, then initView wires the widgets to an
 * empty adapter and initData loads the avatar and requests the area list from the server. A
 * non-empty list replaces the adapter, slides the avatar up, then reveals the pager and scrolls it
 * from the last page back to the first. An empty list, a result code other than "0" or a network
 * failure shows the no-history panel and starts a three-second countdown back to MainTabActivity,
 * which onDestroy and the destroyed flag keep from running after teardown.
 */
package huawei.mossel.winenotetest.business.winenote;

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

import huawei.mossel.winenotetest.R;
import huawei.mossel.winenotetest.bean.querydrinkedarealist.AreaHistoryInfo;
import huawei.mossel.winenotetest.bean.querydrinkedarealist.QueryDrinkedAreaListRequest;
import huawei.mossel.winenotetest.bean.querydrinkedarealist.QueryDrinkedAreaListResponse;
import huawei.mossel.winenotetest.business.home.MainTabActivity;
import huawei.mossel.winenotetest.business.winenote.adapter.AreaHistoryAdapter;
import huawei.mossel.winenotetest.common.activity.PreActivity;
import huawei.mossel.winenotetest.common.http.ApiClient;
import huawei.mossel.winenotetest.common.utils.SharedPreferencesUtil;
import huawei.mossel.winenotetest.common.utils.Tools;
import huawei.mossel.winenotetest.common.view.MyOnClickListener;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 喝酒区域历史
 * 
 */
public class AreaHistoryActivity extends PreActivity
{
    public static final String KEY_FACE = "key_face";
    
    public static final String KEY_GENDER = "key_gender";
    
    public static final String KEY_NICKNAME = "key_nickname";
    
    public static final String KEY_MEMBER = "key_member";
    
    public String nickName;
    
    public String queryMemberid;
    
    private String face;
    
    private String gender;
    
    private ImageView faceIM;
    
    private TextView titleText;
    
    private RelativeLayout titleLeftLayout;
    
    private ViewPager areaGrid;
    
    private List<AreaHistoryInfo> areaHistoryList;
    
    private AreaHistoryAdapter adapter;
    
    private RelativeLayout faceRL;
    
    private LinearLayout noHistoryLL;
    
    private TextView noHistoryTV;
    
    private TextView goWineNoteTV;
    
    private TextView goHomeTV;
    
    /**
     * Set only in onDestroy; initNoHistory checks it because the network callback can arrive after
     * the activity is gone.
     */
    private boolean destroyed;
    
    /**
     * Counts down 3000 ms in 1000 ms steps; each tick puts the whole seconds left before the tip
     * text, so 1999 ms left shows "1" by integer division.
     */
    private CountDownTimer cd = new CountDownTimer(3000, 1000)
    {
        
        @Override
        public void onTick(long millisUntilFinished)
        {
            goHomeTV.setText((millisUntilFinished / 1000) + getString(R.string.mossel_go_home_tip));
        }
        
        @Override
        public void onFinish()
        {
            Intent intent = new Intent(AreaHistoryActivity.this, MainTabActivity.class);
            // With CLEAR_TOP, an existing MainTabActivity in the task is brought forward and the
            // activities above it are finished, instead of stacking a new copy.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        }
    };
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, which the platform requires for window features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.mossel_area_history);
        // Extras are read before initView because it uses nickName for the title and for the
        // own-or-other check.
        nickName = getIntent().getStringExtra(KEY_NICKNAME);
        queryMemberid = getIntent().getStringExtra(KEY_MEMBER);
        face = getIntent().getStringExtra(KEY_FACE);
        gender = getIntent().getStringExtra(KEY_GENDER);
        initView();
        initData();
    }
    
    private void initView()
    {
        faceIM = (ImageView)findViewById(R.id.faceIM);
        goWineNoteTV = (TextView)findViewById(R.id.goWineNoteTV);
        titleText = (TextView)findViewById(R.id.titleText);
        goHomeTV = (TextView)findViewById(R.id.goHomeTV);
        noHistoryTV = (TextView)findViewById(R.id.noHistoryTV);
        noHistoryLL = (LinearLayout)findViewById(R.id.noHistoryLL);
        titleLeftLayout = (RelativeLayout)findViewById(R.id.titleLeftLayout);
        faceRL = (RelativeLayout)findViewById(R.id.faceRL);
        areaGrid = (ViewPager)findViewById(R.id.areaViewPager);
        // The pager gets an empty adapter up front so it has one before the request returns; a
        // successful response swaps in a new adapter.
        areaHistoryList = new ArrayList<AreaHistoryInfo>();
        adapter = new AreaHistoryAdapter(areaHistoryList, AreaHistoryActivity.this);
        areaGrid.setAdapter(adapter);
        titleText.setText(nickName);
        // Matching the stored nickname means the user is viewing their own history, so the
        // own-history tip and the write-a-note shortcut are shown. Because the stored value is the
        // receiver of equals, a null nickName counts as someone else.
        if (SharedPreferencesUtil.getString(this, "key_nickname").equals(nickName))
        {
            noHistoryTV.setText(R.string.mossel_no_history_tip);
            goWineNoteTV.setVisibility(View.VISIBLE);
        }
        else
        {
            noHistoryTV.setText(R.string.mossel_other_no_history_tip);
            goWineNoteTV.setVisibility(View.GONE);
        }
        
        titleLeftLayout.setOnClickListener(new MyOnClickListener()
        {
            
            @Override
            public void onMyClick(View v)
            {
                onBackPressed();
            }
        });
        
        goWineNoteTV.setOnClickListener(new MyOnClickListener()
        {
            @Override
            protected void onMyClick(View v)
            {
                // Cancelled first so the countdown cannot open MainTabActivity after the user has
                // chosen to write a note.
                cd.cancel();
                MobclickAgent.onEvent(AreaHistoryActivity.this, "NoteEdit");
                // A saved draft under "key_tem_note" goes straight to NewNoteActivity; otherwise
                // the flow starts at photo selection. Either way this screen finishes.
                String tem = SharedPreferencesUtil.getString(AreaHistoryActivity.this, "key_tem_note");
                if (Tools.isEmpty(tem))
                {
                    Intent temIntent = new Intent(AreaHistoryActivity.this, PhotoSelectActivity.class);
                    temIntent.putExtra("key_from", 6);
                    startActivity(temIntent);
                }
                else
                {
                    Intent temIntent = new Intent(AreaHistoryActivity.this, NewNoteActivity.class);
                    startActivity(temIntent);
                }
                overridePendingTransition(R.anim.mossel_start_activity_enter_anim, R.anim.mossel_start_activity_exit_anim);
                finish();
            }
        });
        
    }

    private void initData()
    {
        // Gender "1" uses the man drawable as both placeholder and error image; any other value,
        // null included, gets the woman drawable.
        if ("1".equals(gender))
        {
            Glide.with(AreaHistoryActivity.this).load(face).asBitmap().placeholder(R.drawable.mossel_man).error(R.drawable.mossel_man).into(faceIM);
        }
        else
        {
            Glide.with(AreaHistoryActivity.this).load(face).asBitmap().placeholder(R.drawable.mossel_woman).error(R.drawable.mossel_woman).into(faceIM);
        }
        
        QueryDrinkedAreaListRequest temRequest = new QueryDrinkedAreaListRequest();
        temRequest.setNickName(nickName);
        temRequest.setQueryMemberid(queryMemberid);
        // The request carries both the viewed member id and the signed-in user's stored id, with
        // init called after the setters.
        temRequest.setMemberid(SharedPreferencesUtil.getString(AreaHistoryActivity.this, "key_memberid"));
        temRequest.init(AreaHistoryActivity.this);
        ApiClient.getTwitchTvApiClient().getStreams(temRequest, new Callback<QueryDrinkedAreaListResponse>()
        {
            
            @Override
            public void success(QueryDrinkedAreaListResponse arg0, Response arg1)
            {
                // Only result code "0" counts as success; any other code is handled like an empty
                // list.
                if ("0".equals(arg0.getResultCode()))
                {
                    if (Tools.isEmpty(arg0.getAreaHistoryList()))
                    {
                        initNoHistory();
                    }
                    else
                    {
                        // The field now points at the response's list, so a new adapter is built
                        // on it rather than reusing the one made on the empty list.
                        areaHistoryList = arg0.getAreaHistoryList();
                        adapter = new AreaHistoryAdapter(areaHistoryList, AreaHistoryActivity.this);
                        areaGrid.setAdapter(adapter);
                        areaGrid.setPageMargin(Tools.dip2px(AreaHistoryActivity.this, 16));
                        // Slide the avatar up, then scroll the pager from the last item back to the first
                        ObjectAnimator temAnim = ObjectAnimator.ofFloat(faceRL, "translationY", 0, -Tools.dip2px(AreaHistoryActivity.this, 87));
                        // The avatar block moves up 87 dp over 500 ms before the pager appears.
                        temAnim.setDuration(500);
                        // Animates the pager's currentItem from the last index down to 0, so with
                        // 5 areas it passes pages 4, 3, 2, 1, 0. It runs only once the avatar
                        // animation ends.
                        final ObjectAnimator di = ObjectAnimator.ofInt(areaGrid, "currentItem", areaHistoryList.size() - 1, 0);
                        di.setCurrentPlayTime(100);
                        temAnim.addListener(new Animator.AnimatorListener()
                        {
                            
                            @Override
                            public void onAnimationStart(Animator animation)
                            {
                            }
                            
                            @Override
                            public void onAnimationRepeat(Animator animation)
                            {
                                
                            }
                            
                            @Override
                            public void onAnimationEnd(Animator animation)
                            {
                                // Order matters: the pager is lifted 30 dp, shown, and jumped to
                                // the last page so it already sits on di's start value when di
                                // begins the visible scroll back to the first page.
                                areaGrid.setTranslationY(-Tools.dip2px(AreaHistoryActivity.this, 30));
                                areaGrid.setVisibility(View.VISIBLE);
                                areaGrid.setCurrentItem(areaHistoryList.size() - 1);
                                di.start();
                            }
                            
                            @Override
                            public void onAnimationCancel(Animator animation)
                            {
                            }
                        });
                        temAnim.start();
                        
                        // The panel is hidden as soon as the avatar animation starts, not when it
                        // ends.
                        noHistoryLL.setVisibility(View.GONE);
                    }
                }
                else
                {
                    initNoHistory();
                }
            }
            
            @Override
            public void failure(RetrofitError arg0)
            {
                // Network errors fall back to the same no-history state as an empty list.
                initNoHistory();
            }
        });
    }
    
    /**
     * Shows the no-history panel, hides the pager and starts the countdown home. The timer is
     * skipped once destroyed is set, so a late response cannot restart it after onDestroy
     * cancelled it.
     */
    protected void initNoHistory()
    {
        noHistoryLL.setVisibility(View.VISIBLE);
        areaGrid.setVisibility(View.GONE);
        if (!destroyed)
        {
            cd.start();
        }
    }
    
    @Override
    protected void onResume()
    {
        super.onResume();
        // Umeng session tracking is paired here and in onPause.
        MobclickAgent.onResume(this);
    }
    
    @Override
    protected void onPause()
    {
        super.onPause();
        MobclickAgent.onPause(this);
    }
    
    @Override
    protected void onDestroy()
    {
        // The flag is set before cancelling, so a response that arrives afterwards sees it and
        // does not restart the timer.
        destroyed = true;
        cd.cancel();
        super.onDestroy();
    }
}
