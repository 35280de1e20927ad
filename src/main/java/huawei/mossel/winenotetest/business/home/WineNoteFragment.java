/*
 * Builds and drives the wine-note home tab. The layout is inflated in onCreateView, and
 * onActivityCreated then binds the views in initView and fills the sections in initData from
 * cached preferences and four server queries. Each query goes through ApiClient with a Retrofit
 * callback that writes into the fragment's fields and views on success and shows a toast on
 * failure. The recommended-tag ListView sits inside an XScrollView, so measureHeight recomputes
 * its height after every adapter change. Load-more paging reaches queryRecomTag through
 * currentpage and the stored search start, and onResume redraws the area history and can reload
 * the first tag page.
 */
package huawei.mossel.winenotetest.business.home;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.umeng.analytics.MobclickAgent;

import huawei.mossel.winenotetest.R;
import huawei.mossel.winenotetest.bean.common.AreaHistoryInfo;
import huawei.mossel.winenotetest.bean.queryareahistorylist.QueryAreaHistoryListRequest;
import huawei.mossel.winenotetest.bean.queryareahistorylist.QueryAreaHistoryListResponse;
import huawei.mossel.winenotetest.bean.querydynamiclist.QueryDynamicListRequest;
import huawei.mossel.winenotetest.bean.queryrecommendtaglist.QueryRecomTagListRequest;
import huawei.mossel.winenotetest.bean.queryrecommendtaglist.QueryRecomTagListResponse;
import huawei.mossel.winenotetest.bean.queryrecommendtaglist.RecommendInfo;
import huawei.mossel.winenotetest.bean.queryrecommendwinenoteslist.QueryRecommendWineNotesListRequest;
import huawei.mossel.winenotetest.bean.queryrecommendwinenoteslist.QueryRecommendWineNotesListResponse;
import huawei.mossel.winenotetest.bean.queryrecommendwinenoteslist.RecommendWineNoteInfo;
import huawei.mossel.winenotetest.bean.queryrecommendwinerslist.QueryRecommendWinersListRequest;
import huawei.mossel.winenotetest.bean.queryrecommendwinerslist.QueryRecommendWinersListResponse;
import huawei.mossel.winenotetest.bean.queryrecommendwinerslist.RecommendWinersInfo;
import huawei.mossel.winenotetest.bean.querytodaydiscountlist.QueryTodayDiscountListRequest;
import huawei.mossel.winenotetest.bean.querytodaydiscountlist.QueryTodayDiscountListResponse;
import huawei.mossel.winenotetest.bean.querytodaydiscountlist.TodayDiscountInfo;
import huawei.mossel.winenotetest.business.discount.DiscountListActivity;
import huawei.mossel.winenotetest.business.home.adapter.RecomTagAdapter;
import huawei.mossel.winenotetest.business.winenote.AreaHistoryActivity;
import huawei.mossel.winenotetest.business.winenote.DynamicListActivity;
import huawei.mossel.winenotetest.business.winenote.NewNoteActivity;
import huawei.mossel.winenotetest.business.winenote.PhotoSelectActivity;
import huawei.mossel.winenotetest.business.winenote.RecommandDynamicActivity;
import huawei.mossel.winenotetest.business.winenote.RecommandWinerActivity;
import huawei.mossel.winenotetest.business.winenote.WineNoteHuanglActivity;
import huawei.mossel.winenotetest.common.http.ApiClient;
import huawei.mossel.winenotetest.common.utils.Constant;
import huawei.mossel.winenotetest.common.utils.DialogUtil;
import huawei.mossel.winenotetest.common.utils.PlistUtils;
import huawei.mossel.winenotetest.common.utils.SharedPreferencesUtil;
import huawei.mossel.winenotetest.common.utils.Tools;
import huawei.mossel.winenotetest.common.utils.bean.HourValue;
import huawei.mossel.winenotetest.common.utils.bean.HuangliDay;
import huawei.mossel.winenotetest.common.view.MyOnClickListener;
import huawei.mossel.winenotetest.common.view.xlistview.XScrollView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Registers itself with the scroll view as its IXScrollViewListener, so the scroll view's
 * load-more signal arrives in onLoadMore and its refresh signal in onRefresh.
 */
public class WineNoteFragment extends Fragment implements XScrollView.IXScrollViewListener{
    /**
     * Host activity cast from getActivity(). The callbacks read its isDestroyed flag, so the
     * fragment must be hosted by MainTabActivity or the cast in onActivityCreated throws.
     */
    private MainTabActivity mActivity;
    private View mParent;
    private XScrollView scrollView;

    private Button titleRightButton;

    private TextView tastedNum;
    private ImageView tastedNumImg;
    private LinearLayout firstLine;
    private LinearLayout secondLine;
    /**
     * Area tiles to draw. initAreaHistory reads indices 0 to 6, so it replaces any list shorter
     * than seven with the defaults before drawing.
     */
    private List<AreaHistoryInfo> areaHistoryList;
    private ListView tagList;
    private RecomTagAdapter recomTagAdapter;
    /**
     * Backing list for the tag adapter. queryRecomTag appends later pages to this same list in
     * place, so it has to be a mutable list.
     */
    private List<RecommendInfo> recommendInfos;

    private TextView huangliTV;
    private ImageView huangliIV;
    private LinearLayout huangliLL;

    private ImageView platformIV;
    private TextView discountTV;
    private LinearLayout discountLL;
    private LinearLayout discountListLL;

    private LinearLayout recomdyListLL;
    private LinearLayout recomdyLL;
    private ImageView wineIV1;
    private TextView descTV1;
    private TextView zanNumTV1;
    private TextView comNumTV1;
    private ImageView wineIV2;
    private TextView descTV2;
    private TextView zanNumTV2;
    private TextView comNumTV2;
    private LinearLayout recomdy1LL;
    private LinearLayout recomdy2LL;
    /**
     * Dynamic ids for the two recommended-note cards. They are written when a card is filled and
     * read by the card click listeners at click time.
     */
    private String recomdyID1;
    private String recomdyID2;

    private LinearLayout recomwinerListLL;
    private LinearLayout recomwinerLL;

    /**
     * Last successful area history answer. While it is null, initAreaHistory falls back to the
     * default areas and leaves the tasted count alone.
     */
    private QueryAreaHistoryListResponse queryAreaHistoryListResponse = null;
    /**
     * Last tag answer with a list. It is seeded from the cached JSON at start and replaced by
     * every successful query that carries a list.
     */
    private QueryRecomTagListResponse queryRecomTagListResponse = null;

    /**
     * Last tag page requested. It starts at 0, so the first load-more asks for page 1.
     */
    private int currentpage=0;

    private Handler handler = new Handler();

    /**
     * Discount shown in the discount card, set from the first item of the today-discount answer.
     */
    private TodayDiscountInfo discountInfo;
    

    /**
     * handleTime indexes this in step with Constant.HUANGLI_VALUE.wineValues and StringValues, so
     * its order must match those arrays. Any index outside its five entries throws.
     */
    private static final int[] wineImages = { R.drawable.mossel_nav_none, R.drawable.mossel_nav_rootday, R.drawable.mossel_nav_leafday, R.drawable.mossel_nav_flowerday, R.drawable.mossel_nav_fruitday };

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mActivity = (MainTabActivity) this.getActivity();
        mParent = this.getView();
        // initView must run before initData, because initData writes into the views that initView
        // binds. getView() is non-null here because onCreateView has already returned the inflated
        // layout.
        initView();
        initData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the container is not used to resolve the root view's
        // layout attributes.
        return inflater.inflate(R.layout.mossel_winenote_main, null);
    }

    private void initView() {
        // Only the scroll view and the title bar views live in the fragment layout. The section
        // views are looked up in a separately inflated content layout further down.
        scrollView = (XScrollView) mParent.findViewById(R.id.scrollView);

        titleRightButton = (Button) mParent.findViewById(R.id.titleRightButton);

        huangliTV = (TextView) mParent.findViewById(R.id.huangliTV);
        huangliIV = (ImageView) mParent.findViewById(R.id.huangliIV);
        huangliLL = (LinearLayout) mParent.findViewById(R.id.huangliLL);
        // Tapping the huangli entry opens WineNoteHuanglActivity with the shared enter and exit
        // animation used by every screen this fragment opens.
        huangliLL.setOnClickListener(new MyOnClickListener() {
            @Override
            protected void onMyClick(View v) {
                Intent intent = new Intent(mActivity, WineNoteHuanglActivity.class);
                startActivity(intent);
                mActivity.overridePendingTransition(R.anim.mossel_start_activity_enter_anim,R.anim.mossel_start_activity_exit_anim);
            }
        });

        // Runs right after the huangli views are bound, because it writes into huangliTV and
        // huangliIV.
        handleTime();

        Tools.expandViewTouchDelegate(mActivity, titleRightButton, 00, 00, 00, 00);

        // Pull refresh is off and loading more is on. The scroll view reports the load request
        // through onLoadMore, which asks for the next tag page.
        scrollView.setPullRefreshEnable(false);
        scrollView.setPullLoadEnable(true);
        scrollView.setAutoLoadEnable(true);
        scrollView.setIXScrollViewListener(this);
        scrollView.setmEnableOverUpPull(true);
        scrollView.setmEnableOverDownPull(false);

        // The scrolling body is inflated on its own and handed to the scroll view with setView.
        // Every section view must therefore be looked up on content, not on mParent.
        View content = mActivity.getLayoutInflater().inflate(R.layout.mossel_winenote_main_content, null);

        tastedNum = (TextView) content.findViewById(R.id.tastedNum);
        // Shows the count cached by the last area history answer, so a number is visible before
        // the network replies. Concatenating with an empty string turns the int into text.
        tastedNum.setText(""+SharedPreferencesUtil.getInt(mActivity, "key_taste_num"));
        tastedNumImg = (ImageView) content.findViewById(R.id.tastedNumImg);
        // The two rows hold the area tiles. initAreaHistory clears and refills them.
        firstLine = (LinearLayout) content.findViewById(R.id.firstLine);
        secondLine = (LinearLayout) content.findViewById(R.id.secondLine);
        tagList = (ListView) content.findViewById(R.id.tagList);
        // The tag list is nested in the scroll view. Turning off its focus keeps it from taking
        // focus from the scroll view, and measureHeight sizes it to its full content instead of
        // letting it scroll itself.
        tagList.setFocusable(false);

        platformIV = (ImageView) content.findViewById(R.id.platformIV);
        discountLL = (LinearLayout) content.findViewById(R.id.discountLL);
        discountTV = (TextView) content.findViewById(R.id.discountTV);

        recomdyLL = (LinearLayout) content.findViewById(R.id.recomdyLL);
        wineIV1 = (ImageView) content.findViewById(R.id.wineIV1);
        comNumTV1 = (TextView) content.findViewById(R.id.comNumTV1);
        descTV1 = (TextView) content.findViewById(R.id.descTV1);
        zanNumTV1 = (TextView) content.findViewById(R.id.zanNumTV1);
        wineIV2 = (ImageView) content.findViewById(R.id.wineIV2);
        comNumTV2 = (TextView) content.findViewById(R.id.comNumTV2);
        descTV2 = (TextView) content.findViewById(R.id.descTV2);
        zanNumTV2 = (TextView) content.findViewById(R.id.zanNumTV2);

        discountListLL = (LinearLayout) content.findViewById(R.id.discountListLL);
        recomdyListLL = (LinearLayout) content.findViewById(R.id.recomdyListLL);

        recomdy2LL = (LinearLayout) content.findViewById(R.id.recomdy2LL);
        recomdy1LL = (LinearLayout) content.findViewById(R.id.recomdy1LL);

        recomwinerLL = (LinearLayout) content.findViewById(R.id.recomwinerLL);
        recomwinerListLL = (LinearLayout) content.findViewById(R.id.recomwinerListLL);

        scrollView.setView(content);

        titleRightButton.setOnClickListener(new MyOnClickListener() {
            @Override
            protected void onMyClick(View v) {
                // The editor opens only when goToGuestLogin returns false.
                if(!Tools.goToGuestLogin(getActivity())){
                    MobclickAgent.onEvent(mActivity, "NoteEdit");
                    // A saved draft under key_tem_note sends the user straight to NewNoteActivity.
                    // Without one, note creation starts at photo selection with key_from set to 6.
                    String tem = SharedPreferencesUtil.getString(getActivity(), "key_tem_note");
                    if (Tools.isEmpty(tem)) {
                        Intent intent = new Intent(mActivity, PhotoSelectActivity.class);
                        intent.putExtra("key_from", 6);
                        startActivity(intent);
                    }else{
                        Intent intent = new Intent(mActivity, NewNoteActivity.class);
                        startActivity(intent);
                    }

                    mActivity.overridePendingTransition(R.anim.mossel_start_activity_enter_anim,R.anim.mossel_start_activity_exit_anim);
                }
            }
        });

        tastedNumImg.setOnClickListener(new MyOnClickListener() {
            @Override
            protected void onMyClick(View v) {
                if(!Tools.goToGuestLogin(getActivity())){
                    // Builds the request for the member's dynamics list: the stored member id, a
                    // size of 10 and search type 2. DynamicListActivity receives it through the
                    // key_dynamic_list_req extra.
                    QueryDynamicListRequest req = new QueryDynamicListRequest();
                    req.setMemberid(SharedPreferencesUtil.getString(mActivity, "key_memberid"));
                    req.setSize(10);
                    req.setSearchType("2");
                    Intent intent = new Intent(mActivity, DynamicListActivity.class);
                    intent.putExtra("key_dynamic_list_req", req);
                    startActivity(intent);
                    mActivity.overridePendingTransition(R.anim.mossel_start_activity_enter_anim,R.anim.mossel_start_activity_exit_anim);
                }
            }
        });

        // The discount, recommended-note and recommended-member headers each open their full list
        // screen. These headers are the views that the query callbacks hide when a section comes
        // back empty.
        discountListLL.setOnClickListener(new MyOnClickListener() {
            @Override
            protected void onMyClick(View v) {
                Intent intent = new Intent(mActivity, DiscountListActivity.class);
                startActivity(intent);
                mActivity.overridePendingTransition(R.anim.mossel_start_activity_enter_anim,R.anim.mossel_start_activity_exit_anim);
            }
        });
        recomdyListLL.setOnClickListener(new MyOnClickListener() {
            @Override
            protected void onMyClick(View v) {
                Intent intent = new Intent(mActivity, RecommandDynamicActivity.class);
                startActivity(intent);
                mActivity.overridePendingTransition(R.anim.mossel_start_activity_enter_anim,R.anim.mossel_start_activity_exit_anim);
            }
        });
        // The card listeners read recomdyID1 and recomdyID2 when clicked, so they follow whatever
        // queryRecomdynamic or initnew last wrote.
        recomdy1LL.setOnClickListener(new MyOnClickListener() {
            @Override
            protected void onMyClick(View v) {
                Tools.gotoDynamicDetail(mActivity, recomdyID1);
            }
        });
        recomdy2LL.setOnClickListener(new MyOnClickListener() {
            @Override
            protected void onMyClick(View v) {
                Tools.gotoDynamicDetail(mActivity, recomdyID2);
            }
        });
        recomwinerListLL.setOnClickListener(new MyOnClickListener() {
            @Override
            protected void onMyClick(View v) {
                Intent intent = new Intent(mActivity, RecommandWinerActivity.class);
                startActivity(intent);
                mActivity.overridePendingTransition(R.anim.mossel_start_activity_enter_anim,R.anim.mossel_start_activity_exit_anim);
            }
        });
    }

    private void initData() {
        // At this point queryAreaHistoryListResponse is still null on a first start, so the tiles
        // first show the default areas. queryAreaHistory, called from onResume, redraws them from
        // the server.
        initAreaHistory();
        initRecommendTagList();
        // The adapter starts from the cached or empty tag list. measureHeight must come after
        // setAdapter, because it reads the adapter back from the list.
        recomTagAdapter = new RecomTagAdapter(mActivity, recommendInfos);
        tagList.setAdapter(recomTagAdapter);
        measureHeight();

        // The three section queries are independent, and each callback only touches its own
        // section's views.
        queryDiscount();
        queryRecomdynamic();
        queryRecomwiner();

        // The flag is consumed here, before onResume runs, so onResume does not send a second
        // page-1 request during the same start.
        if(SharedPreferencesUtil.getBoolean(mActivity, "key_need_refresh")){
            SharedPreferencesUtil.putBoolean(mActivity, "key_need_refresh", false);
            queryRecomTag(1);
        }
    }

    private void initRecommendTagList() {
        // key_tem_recommand_tag holds the JSON of the last first page saved by queryRecomTag, so
        // tags from the previous session show before the network answers.
        String tem = SharedPreferencesUtil.getString(mActivity, "key_tem_recommand_tag");
        if(!Tools.isEmpty(tem)){
            Gson gson = new Gson();
            queryRecomTagListResponse = gson.fromJson(tem, QueryRecomTagListResponse.class);
        }
        // If there is no cache, an answer kept from earlier in the fragment's life is still used
        // before the empty fallback.
        if(queryRecomTagListResponse!=null){
            recommendInfos = queryRecomTagListResponse.getRecommendList();
        }else{
            // With neither cache nor an earlier answer, the adapter gets an empty mutable list
            // that later pages can still append to.
            recommendInfos = initRecommend();
        }
    }

    /**
     * Returns a new, empty ArrayList on each call.
     */
    private List<RecommendInfo> initRecommend() {
        List<RecommendInfo> result = new ArrayList<RecommendInfo>();
        return result;
    }

    private void initAreaHistory(){
        if(queryAreaHistoryListResponse!=null){
            areaHistoryList = queryAreaHistoryListResponse.getAreaHistoryList();
            // Writes the server's tasted count to the view and caches it under key_taste_num, so
            // the next start can show it at once.
            tastedNum.setText(""+queryAreaHistoryListResponse.getTastedNum());
            SharedPreferencesUtil.putInt(mActivity, "key_taste_num", queryAreaHistoryListResponse.getTastedNum());
            // The tiles read fixed indices 0 to 6, so a missing list or one shorter than seven
            // falls back to the defaults. For example, an answer with five areas is drawn as the
            // seven default areas, all grey, while the tasted count from the same answer is still
            // shown.
            if(areaHistoryList == null || areaHistoryList.size()<7){
                areaHistoryList = initAreaHistoryList();
            }
        }else{
            areaHistoryList = initAreaHistoryList();
        }

        // Both rows are cleared first, so this can run after every area answer without stacking
        // duplicate tiles.
        firstLine.removeAllViews();
        secondLine.removeAllViews();

        // Four tiles go on the first row and three on the second. Entries from index 7 on are not
        // drawn.
        for(int i=0; i<4; i++){
            firstLine.addView(areahistoryViewFactory(areaHistoryList.get(i)));
        }
        for(int i=4; i<7; i++){
            secondLine.addView(areahistoryViewFactory(areaHistoryList.get(i)));
        }


        // The last tile on the second row is a red ellipsis button. It opens the full area history
        // and passes the stored nickname, member id, face and gender.
        View viewForThree =mActivity.getLayoutInflater().inflate(R.layout.mossel_area_1, null);
        TextView areaTV = (TextView) viewForThree.findViewById(R.id.areaTV);
        areaTV.setBackgroundResource(R.drawable.mossel_corner_view_red);
        areaTV.setTextColor(mActivity.getResources().getColor(R.color.mossel_default));
        areaTV.setText("•••");
        viewForThree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mActivity, AreaHistoryActivity.class);
                intent.putExtra("key_nickname", SharedPreferencesUtil.getString(mActivity, "key_nickname"));
                intent.putExtra("key_member", SharedPreferencesUtil.getString(mActivity, "key_memberid"));
                intent.putExtra("key_face", SharedPreferencesUtil.getString(mActivity, "key_face"));
                intent.putExtra("key_gender", SharedPreferencesUtil.getString(mActivity, "key_gender"));
                startActivity(intent);
                mActivity.overridePendingTransition(R.anim.mossel_start_activity_enter_anim,R.anim.mossel_start_activity_exit_anim);
            }
        });
        secondLine.addView(viewForThree);
    }

    /**
     * Picks one of two tile layouts by the length of the area text: exactly three characters uses
     * mossel_area_1, any other length uses mossel_area_2. hasUsed "1" gives a red, clickable tile,
     * and any other value gives a grey tile with no click action. Both layouts are inflated on
     * every call, and the one not chosen is dropped. getArea() must be non-null, since its length
     * is read.
     */
    private View areahistoryViewFactory(final AreaHistoryInfo areaHistoryInfo){
        View viewForThree =mActivity.getLayoutInflater().inflate(R.layout.mossel_area_1, null);
        View viewForFour =mActivity.getLayoutInflater().inflate(R.layout.mossel_area_2, null);
        boolean isTree = false;
        if(3 == areaHistoryInfo.getArea().length()){
            isTree = true;
        }
        boolean isUsed = false;
        // Comparing with the literal on the left treats a null hasUsed as unused instead of
        // throwing.
        isUsed = "1".equals(areaHistoryInfo.getHasUsed());
        if(isTree && isUsed){
            TextView areaTV = (TextView) viewForThree.findViewById(R.id.areaTV);
            areaTV.setBackgroundResource(R.drawable.mossel_corner_view_red);
            areaTV.setTextColor(mActivity.getResources().getColor(R.color.mossel_default));
            areaTV.setText(areaHistoryInfo.getArea());
            viewForThree.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Area search: search type 4 with this tile's area, the stored nickname, and
                    // the stored member id as the member being queried. This three-character
                    // branch sends an empty memberid.
                    QueryDynamicListRequest req = new QueryDynamicListRequest();
                    req.setMemberid("");
                    req.setSize(10);
                    req.setSearchType("4");
                    req.setNickName(SharedPreferencesUtil.getString(mActivity, "key_nickname"));
                    req.setQueryMemberid(SharedPreferencesUtil.getString(mActivity, "key_memberid"));
                    req.setArea(areaHistoryInfo.getArea());
                    Intent intent = new Intent(mActivity, DynamicListActivity.class);
                    intent.putExtra("key_dynamic_list_req", req);
                    startActivity(intent);
                    mActivity.overridePendingTransition(R.anim.mossel_start_activity_enter_anim,R.anim.mossel_start_activity_exit_anim);
                }
            });
            return viewForThree;
        }else if(!isTree && isUsed){
            TextView areaTV = (TextView) viewForFour.findViewById(R.id.areaTV);
            areaTV.setBackgroundResource(R.drawable.mossel_corner_view_red);
            areaTV.setTextColor(mActivity.getResources().getColor(R.color.mossel_default));
            areaTV.setText(areaHistoryInfo.getArea());
            viewForFour.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same area search as the three-character tile, except that memberid carries
                    // the stored member id.
                    QueryDynamicListRequest req = new QueryDynamicListRequest();
                    req.setMemberid(SharedPreferencesUtil.getString(mActivity, "key_memberid"));
                    req.setSize(10);
                    req.setNickName(SharedPreferencesUtil.getString(mActivity, "key_nickname"));
                    req.setQueryMemberid(SharedPreferencesUtil.getString(mActivity, "key_memberid"));
                    req.setSearchType("4");
                    req.setArea(areaHistoryInfo.getArea());
                    Intent intent = new Intent(mActivity, DynamicListActivity.class);
                    intent.putExtra("key_dynamic_list_req", req);
                    startActivity(intent);
                    mActivity.overridePendingTransition(R.anim.mossel_start_activity_enter_anim,R.anim.mossel_start_activity_exit_anim);
                }
            });
            return viewForFour;
        }else if(isTree && !isUsed){
            TextView areaTV = (TextView) viewForThree.findViewById(R.id.areaTV);
            areaTV.setBackgroundResource(R.drawable.mossel_corner_view_grey);
            areaTV.setTextColor(mActivity.getResources().getColor(R.color.mossel_text_grey));
            areaTV.setText(areaHistoryInfo.getArea());
            return viewForThree;
        }else{
            TextView areaTV = (TextView) viewForFour.findViewById(R.id.areaTV);
            areaTV.setBackgroundResource(R.drawable.mossel_corner_view_grey);
            areaTV.setTextColor(mActivity.getResources().getColor(R.color.mossel_text_grey));
            areaTV.setText(areaHistoryInfo.getArea());
            return viewForFour;

        }
    }

    /**
     * Builds seven entries marked "0" from the first seven strings of R.array.mossel_default_area.
     * That array needs at least seven items, or the loop throws.
     */
    private List<AreaHistoryInfo> initAreaHistoryList(){
        String[] defaultAreaStr = mActivity.getResources().getStringArray(R.array.mossel_default_area);
        List<AreaHistoryInfo> defaultAreas = new ArrayList<AreaHistoryInfo>();
        for(int i = 0;i<7;i++){
            AreaHistoryInfo areaHistoryInfo = new AreaHistoryInfo();
            areaHistoryInfo.setArea(defaultAreaStr[i]);
            areaHistoryInfo.setHasUsed("0");
            defaultAreas.add(areaHistoryInfo);
        }
        return defaultAreas;
    }

    /**
     * currentpage is set before the request is sent, so it moves forward even when the request
     * fails or returns an error code. The page number itself is never put into the request: page 1
     * searches from the start, later pages from the searchNum of the last answer (key_searchstart).
     * It also decides whether the result replaces the list (page 1) or is appended to it.
     */
    private void queryRecomTag(final int page) {
        currentpage = page;
        QueryRecomTagListRequest req = new QueryRecomTagListRequest();
        req.setMemberid("");
        // Page 1 starts from 0. Later pages start from the searchNum saved by the previous answer.
        req.setSearchStart(page == 1 ? 0 : SharedPreferencesUtil.getInt(mActivity, "key_searchstart"));
        req.setSize(10);
        req.init(mActivity);

        ApiClient.getTwitchTvApiClient().getStreams(req, new Callback<QueryRecomTagListResponse>() {
            @Override
            public void success(QueryRecomTagListResponse response, Response httpResponse) {
                // Only result code "0" counts as success. Any other code stops the loading
                // indicators and shows the server's description as a toast.
                if ("0".equals(response.getResultCode())) {
                    // Once the host activity is flagged destroyed, the answer is dropped before
                    // any field or view is touched.
                    if(mActivity.isDestroyed){
                        return;
                    }
                    // An answer without a list leaves the fields, the stored search start and the
                    // indicators as they were.
                    if(response.getRecommendList()!= null){
                        queryRecomTagListResponse = response;
                        // Saved for every page, so the next load-more continues where this answer
                        // ended.
                        SharedPreferencesUtil.putInt(mActivity, "key_searchstart", response.getSearchNum());
                        //如是第一页则保存到本地
                        if(page==1){
                            // Only the first page is cached as JSON. initRecommendTagList reads it
                            // on the next start.
                            GsonBuilder gsonBuilder = new GsonBuilder();
                            Gson gson = gsonBuilder.create();
                            String tmp = gson.toJson(queryRecomTagListResponse);
                            SharedPreferencesUtil.putString(mActivity, "key_tem_recommand_tag", tmp);

                            // Page 1 replaces the list outright, rebuilds the adapter and resizes
                            // the list.
                            recommendInfos = queryRecomTagListResponse.getRecommendList();
                            recomTagAdapter = new RecomTagAdapter(mActivity, recommendInfos);
                            tagList.setAdapter(recomTagAdapter);
                            measureHeight();
                            scrollView.stopRefresh();
                            scrollView.stopLoadMore();
                        }else{
                            // Later pages are merged by recommendTag. Tags already present are
                            // skipped, and new ones are appended in answer order. For example, a
                            // list holding A and B merged with an answer of A and C becomes A, B,
                            // C.
                            List<String> dynamicIds = new ArrayList<String>();
                            for(int i=0; i<recommendInfos.size();i++){
                                dynamicIds.add(recommendInfos.get(i).getRecommendTag());
                            }
                            for(int i=0; i<queryRecomTagListResponse.getRecommendList().size();i++){
                                if(!dynamicIds.contains(queryRecomTagListResponse.getRecommendList().get(i).getRecommendTag())){
                                    recommendInfos.add(queryRecomTagListResponse.getRecommendList().get(i));
                                }
                            }
                            // A new adapter is set over the grown list instead of notifying the
                            // old one, and measureHeight then resizes the list for the extra rows.
                            recomTagAdapter = new RecomTagAdapter(mActivity, recommendInfos);
                            tagList.setAdapter(recomTagAdapter);
                            measureHeight();
                            scrollView.stopRefresh();
                            scrollView.stopLoadMore();
                        }
                        // A negative searchNum ends paging, so load-more is switched off.
                        if(response.getSearchNum()<0){
                            scrollView.setPullLoadEnable(false);
                        }
                    }
                } else {
                    scrollView.stopRefresh();
                    scrollView.stopLoadMore();
                    DialogUtil.showToast(mActivity, response.getDescrips());
                }

            }
            @Override
            public void failure(RetrofitError error) {
                // Network failures stop both indicators and show the generic network tip.
                scrollView.stopRefresh();
                scrollView.stopLoadMore();
                DialogUtil.showToast(mActivity, R.string.mossel_network_tip);
            }
        });


    }

    /**
     * Fetches the member's area history. The request's memberid is left empty, and init(mActivity)
     * is called on the request before it is sent.
     */
    private void queryAreaHistory() {
        QueryAreaHistoryListRequest req = new QueryAreaHistoryListRequest();
        req.setMemberid("");
        req.init(mActivity);

        ApiClient.getTwitchTvApiClient().getStreams(req, new Callback<QueryAreaHistoryListResponse>() {
            @Override
            public void success(QueryAreaHistoryListResponse response, Response httpResponse) {
                // This destroyed check comes before the result code, so neither branch touches the
                // activity after it is gone.
                if(mActivity.isDestroyed){
                    return;
                }
                if ("0".equals(response.getResultCode())) {
                    // The answer must be stored before initAreaHistory is called, because that
                    // method reads the field rather than taking a parameter.
                    queryAreaHistoryListResponse = response;
                    initAreaHistory();
                } else {
                    DialogUtil.showToast(mActivity, response.getDescrips());
                }

            }
            @Override
            public void failure(RetrofitError error) {
                DialogUtil.showToast(mActivity,R.string.mossel_network_tip);
            }
        });
    }

    public void initnew() {
        // Fills the discount, recommended-note and recommended-member sections from objects built
        // in place with literal values, without calling the server API. It sets discountLL,
        // recomdyLL and recomwinerListLL visible but leaves the individual cards' visibility
        // unchanged.
        TodayDiscountInfo  discountInfo = new TodayDiscountInfo();
        discountInfo.setProductName("京东大优惠");
        discountInfo.setRecommendPlatformLogoURL("http://203.0.113.1:7777/itravel/M00/08/B2/wKgWaFdWY4SAHel0AADYeIJMs7Q543_300X300.jpg");
        discountInfo.setDiscountType("1");
        discountLL.setVisibility(View.VISIBLE);
        Glide.with(mActivity).load(discountInfo.getRecommendPlatformLogoURL())
                .asBitmap()
                .error(R.drawable.mossel_default_pic)	//load失败显示error图
                .centerCrop().into(platformIV);
        discountTV.setText(discountInfo.getProductName());
        // Stores the built object in the field, replacing the local variable that shadows it.
        this.discountInfo = discountInfo;

        recomdyLL.setVisibility(View.VISIBLE);
        RecommendWineNoteInfo recomNoteInfo = new RecommendWineNoteInfo();
        recomNoteInfo.setCommentNum("11");
        recomNoteInfo.setWantDrinkNum("12");
        recomNoteInfo.setRecommendedReason("哈哈");
        recomNoteInfo.setImageLittle("http://203.0.113.1:7777/itravel/M00/08/B2/wKgWaFdWY4SAHel0AADYeIJMs7Q543_300X300.jpg");
        Glide.with(mActivity).load(recomNoteInfo.getImageLittle())
                .asBitmap().into(wineIV1);
        descTV1.setText(recomNoteInfo.getRecommendedReason());
        zanNumTV1.setText(recomNoteInfo.getWantDrinkNum());
        comNumTV1.setText(recomNoteInfo.getCommentNum());
        recomdyID1 = recomNoteInfo.getDynamicid();

        RecommendWineNoteInfo recomNoteInfo2 = new RecommendWineNoteInfo();
        recomNoteInfo2.setCommentNum("11");
        recomNoteInfo2.setWantDrinkNum("12");
        recomNoteInfo2.setRecommendedReason("哈哈");
        recomNoteInfo2.setImageLittle("http://203.0.113.1:7777/itravel/M00/08/B2/wKgWaFdWY4SAHel0AADYeIJMs7Q543_300X300.jpg");
        Glide.with(mActivity).load(recomNoteInfo2.getImageLittle())
                .asBitmap().into(wineIV2);
        descTV2.setText(recomNoteInfo2.getRecommendedReason());
        zanNumTV2.setText(recomNoteInfo2.getWantDrinkNum());
        comNumTV2.setText(recomNoteInfo2.getCommentNum());
        recomdyID2 = recomNoteInfo2.getDynamicid();

        recomwinerListLL.setVisibility(View.VISIBLE);
        List<RecommendWinersInfo> list = new ArrayList<RecommendWinersInfo>();
        for (int i = 0; i<5;i++) {
            RecommendWinersInfo winerInfo  = new RecommendWinersInfo();
            winerInfo.setRecommendReason("赞赞"+i);
            winerInfo.setFace("http://203.0.113.1:7777/itravel/M00/08/B2/wKgWaFdWY4SAHel0AADYeIJMs7Q543_300X300.jpg");
            winerInfo.setGender("M");
            winerInfo.setNickName("hahh");
            list.add(winerInfo );
        }
        // initRecomWiner appends to recomwinerLL, so these five entries are added after any
        // members already shown.
        initRecomWiner(list);
    }

    private void queryDiscount() {
        QueryTodayDiscountListRequest req = new QueryTodayDiscountListRequest();
        req.setMemberid(SharedPreferencesUtil.getString(mActivity, "key_memberid"));
        // Only one discount is requested, and only the first item of the list is shown.
        req.setSize(1);
        req.setPage(1);
        req.init(mActivity);

        ApiClient.getTwitchTvApiClient().getStreams(req, new Callback<QueryTodayDiscountListResponse>() {
            @Override
            public void success(QueryTodayDiscountListResponse response, Response httpResponse) {
                if(mActivity.isDestroyed){
                    return;
                }
                if ("0".equals(response.getResultCode())) {
                    // When Tools.isEmpty reports the list empty, the whole discount section is
                    // hidden.
                    if(Tools.isEmpty(response.getTodayDiscountList())){
                        discountListLL.setVisibility(View.GONE);
                    }else{
                        discountInfo = response.getTodayDiscountList().get(0);
                        discountListLL.setVisibility(View.VISIBLE);
                        Glide.with(mActivity).load(discountInfo.getRecommendPlatformLogoURL())
                                .asBitmap()
                                .centerCrop().into(platformIV);
                        // The card shows the recommendation description as text and the platform
                        // logo as its image, center-cropped.
                        discountTV.setText(discountInfo.getRecommendDescription());
                    }
                } else {
                    DialogUtil.showToast(mActivity, response.getDescrips());
                }

            }
            @Override
            public void failure(RetrofitError error) {
                DialogUtil.showToast(mActivity,R.string.mossel_network_tip);
            }
        });
    }

    private void queryRecomdynamic() {
        QueryRecommendWineNotesListRequest req = new QueryRecommendWineNotesListRequest();
        req.setMemberid(SharedPreferencesUtil.getString(mActivity, "key_memberid"));
        // Two notes are requested, one for each card.
        req.setSize(2);
        req.setPage(1);
        req.init(mActivity);

        ApiClient.getTwitchTvApiClient().getStreams(req, new Callback<QueryRecommendWineNotesListResponse>() {
            @Override
            public void success(QueryRecommendWineNotesListResponse response, Response httpResponse) {
                if(mActivity.isDestroyed){
                    return;
                }
                if ("0".equals(response.getResultCode())) {
                    // The list size decides the card layout. An empty list hides the section. One
                    // note shows the first card and makes the second INVISIBLE, so it keeps its
                    // space. Two or more notes fill both cards, and any further items are ignored.
                    if(Tools.isEmpty(response.getRecommendWineNotesList())){
                        recomdyListLL.setVisibility(View.GONE);
                        recomdyLL.setVisibility(View.GONE);
                    }else if(1 == response.getRecommendWineNotesList().size()){
                        recomdyListLL.setVisibility(View.VISIBLE);
                        recomdyLL.setVisibility(View.VISIBLE);
                        recomdy1LL.setVisibility(View.VISIBLE);
                        recomdy2LL.setVisibility(View.INVISIBLE);

                        RecommendWineNoteInfo recomNoteInfo = response.getRecommendWineNotesList().get(0);
                        Glide.with(mActivity).load(recomNoteInfo.getImageLittle())
                                .asBitmap().into(wineIV1);
                        descTV1.setText(recomNoteInfo.getRecommendedReason());
                        zanNumTV1.setText(recomNoteInfo.getWantDrinkNum());
                        comNumTV1.setText(recomNoteInfo.getCommentNum());
                        // Only recomdyID1 is updated here, so recomdyID2 keeps its earlier value
                        // behind the invisible card.
                        recomdyID1 = recomNoteInfo.getDynamicid();
                    }
                    else{
                        recomdyListLL.setVisibility(View.VISIBLE);
                        recomdyLL.setVisibility(View.VISIBLE);
                        recomdy1LL.setVisibility(View.VISIBLE);
                        recomdy2LL.setVisibility(View.VISIBLE);

                        RecommendWineNoteInfo recomNoteInfo = response.getRecommendWineNotesList().get(0);
                        Glide.with(mActivity).load(recomNoteInfo.getImageLittle())
                                .asBitmap().into(wineIV1);
                        descTV1.setText(recomNoteInfo.getRecommendedReason());
                        zanNumTV1.setText(recomNoteInfo.getWantDrinkNum());
                        comNumTV1.setText(recomNoteInfo.getCommentNum());
                        recomdyID1 = recomNoteInfo.getDynamicid();

                        RecommendWineNoteInfo recomNoteInfo2 = response.getRecommendWineNotesList().get(1);
                        Glide.with(mActivity).load(recomNoteInfo2.getImageLittle())
                                .asBitmap().into(wineIV2);
                        descTV2.setText(recomNoteInfo2.getRecommendedReason());
                        zanNumTV2.setText(recomNoteInfo2.getWantDrinkNum());
                        comNumTV2.setText(recomNoteInfo2.getCommentNum());
                        recomdyID2 = recomNoteInfo2.getDynamicid();
                    }
                } else {
                    DialogUtil.showToast(mActivity, response.getDescrips());
                }

            }
            @Override
            public void failure(RetrofitError error) {
                DialogUtil.showToast(mActivity,R.string.mossel_network_tip);
            }
        });
    }

    private void queryRecomwiner() {
        QueryRecommendWinersListRequest req = new QueryRecommendWinersListRequest();
        req.setMemberid(SharedPreferencesUtil.getString(mActivity, "key_memberid"));
        // Up to five members are requested, page 1.
        req.setSize(5);
        req.setPage(1);
        req.init(mActivity);

        ApiClient.getTwitchTvApiClient().getStreams(req, new Callback<QueryRecommendWinersListResponse>() {
            @Override
            public void success(QueryRecommendWinersListResponse response, Response httpResponse) {
                if(mActivity.isDestroyed){
                    return;
                }
                if ("0".equals(response.getResultCode())) {
                    // An empty member list hides the section. Otherwise the members are added to
                    // the row.
                    if(Tools.isEmpty(response.getRecommendWinersList())){
                        recomwinerListLL.setVisibility(View.GONE);
                    }else{
                        recomwinerListLL.setVisibility(View.VISIBLE);
                        initRecomWiner(response.getRecommendWinersList());
                    }
                } else {
                    DialogUtil.showToast(mActivity, response.getDescrips());
                }

            }
            @Override
            public void failure(RetrofitError error) {
                DialogUtil.showToast(mActivity,R.string.mossel_network_tip);
            }
        });
    }

    /**
     * Inflates one item per member and appends it to recomwinerLL without removing existing
     * children, so each call adds to the row. Gender "1" uses the man drawable as placeholder and
     * error image, and any other value uses the woman drawable.
     */
    private void initRecomWiner(List<RecommendWinersInfo> recommendWinersList) {
        for(int i=0; i<recommendWinersList.size(); i++){
            View v = mActivity.getLayoutInflater().inflate(R.layout.mossel_main_recomwiner_item, null);
            ImageView recomWinerItemIV = (ImageView) v.findViewById(R.id.recomWinerItemIV);
            TextView recomWinerItemTV = (TextView) v.findViewById(R.id.recomWinerItemTV);
            RecommendWinersInfo recomWinerInfo = recommendWinersList.get(i);
            if("1".equals(recomWinerInfo.getGender())){
                Glide.with(mActivity).load(recomWinerInfo.getFace())
                        .asBitmap()
                        .placeholder(R.drawable.mossel_man)//load中显示
                        .error(R.drawable.mossel_man)	//load失败显示error图
                        .into(recomWinerItemIV);
            }else{
                Glide.with(mActivity).load(recomWinerInfo.getFace())
                        .asBitmap()
                        .placeholder(R.drawable.mossel_woman)//load中显示
                        .error(R.drawable.mossel_woman)	//load失败显示error图
                        .into(recomWinerItemIV);

            }
            recomWinerItemTV.setText(recomWinerInfo.getNickName());
            recomwinerLL.addView(v);
        }
    }

    /**
     * Left empty. initView turns pull refresh off.
     */
    @Override
    public void onRefresh() {
    }

    @Override
    public void onLoadMore() {
        // currentpage holds the last page requested, so this asks for the next one. Starting from
        // 0, the first call requests page 1, which replaces the list rather than appending. The
        // call after that requests page 2 from the stored search start.
        queryRecomTag(currentpage+1);
    }

    /**
     * 计算高度（listview在scrollview中）
     * @return 返回listview计算后的高度
     */
    private int measureHeight(){
        // Returns 0 and leaves the layout untouched when no adapter is set yet.
        ListAdapter adapter = tagList.getAdapter();
        if (adapter == null) {
            return 0;
        }

        int totalHeight = 0;
        int len = adapter.getCount();
        for (int i = 0; i < len; i++) { // listAdapter.getCount()返回数据项的数目
            // Each row is built through the adapter with no recycled view and measured with
            // unspecified width and height specs, so the sum is the rows' natural height.
            View item = adapter.getView(i, null, tagList);
            if (item != null) {
                item.measure(0, 0); // 计算子项View 的宽高
                totalHeight += item.getMeasuredHeight(); // 统计所有子项的总高度
            }
        }

        ViewGroup.LayoutParams params = tagList.getLayoutParams();


        // The list may have no layout params yet. A fresh set is created so that the height can
        // still be applied.
        if (params == null) {
            params = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        // Adds one divider per row. For example, three rows of 100 px with a 2 px divider give 300
        // + 3 × 2 = 306 px, which lets the whole list show inside the scroll view without
        // scrolling on its own.
        params.height = totalHeight + (tagList.getDividerHeight() * (adapter.getCount()));// listView.getDividerHeight()获取子项间分隔符占用的高度
        // params.height最后得到整个ListView完整显示需要的高度
        tagList.setLayoutParams(params);
        // The same height is also returned to the caller.
        return params.height;
    }

    @Override
    public void onResume() {
        // Another screen sets key_need_refresh to ask for a fresh first tag page. The flag is
        // cleared before the request, so each request to refresh is answered once.
        if(SharedPreferencesUtil.getBoolean(mActivity, "key_need_refresh")){
            SharedPreferencesUtil.putBoolean(mActivity, "key_need_refresh", false);
            queryRecomTag(1);
        }
        // The area history is fetched on every resume, so returning from another screen redraws
        // the tiles and the tasted count.
        queryAreaHistory();
        super.onResume();
    }

    /**
     * Labels the huangli entry with today's value from PlistUtils. When the day has hour values,
     * the first slot with start <= hour < end wins; at 14:00, for example, a slot from 13 to 15
     * matches. If no slot matches, the views keep what the layout gave them. Without hour values,
     * the whole-day value is used.
     */
    private void handleTime(){
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        HuangliDay huangliDay = PlistUtils.gethuangliDayForToday(mActivity);
        if(huangliDay.getHourValues()!=null){
            ArrayList<HourValue> hourValues = huangliDay.getHourValues();
            for(int i=0; i<hourValues.size(); i++){
                if(hour>=hourValues.get(i).getStart() && hour<hourValues.get(i).getEnd()){
                    // The value's position in wineValues picks both the text in StringValues and
                    // the image in wineImages. A value missing from wineValues gives index -1, and
                    // the array access then throws.
                    int index = Arrays.asList(Constant.HUANGLI_VALUE.wineValues).indexOf(hourValues.get(i).getValue());
                    huangliTV.setText(Constant.HUANGLI_VALUE.StringValues[index]);
                    huangliIV.setImageResource(wineImages[index]);
                    break;
                }
            }
        }else{
            int index = Arrays.asList(Constant.HUANGLI_VALUE.wineValues).indexOf(huangliDay.getDayValue());
            huangliTV.setText(Constant.HUANGLI_VALUE.StringValues[index]);
            huangliIV.setImageResource(wineImages[index]);
        }
    }
}
