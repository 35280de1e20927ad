/*
 * Shows another member's home page. initData fetches that member's profile counts and area
 * history. Only when that reply has result code "0" does it start paging the member's posts into a
 * list embedded in a pull-to-load scroll view. queryDynamicList, the delete handler and
 * onActivityResult all edit the shared dynamicInfos list and then notify the adapter, and
 * measureHeight resizes the list after list-request and delete changes. The public show, delete
 * and conduct methods let code holding this activity open detail screens and sheets. The share
 * sheet uses the WeChat and Weibo APIs registered in onCreate.
 */
package huawei.mossel.winenotetest.business.user;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import huawei.mossel.winenotetest.R;
import huawei.mossel.winenotetest.bean.common.AreaHistoryInfo;
import huawei.mossel.winenotetest.bean.common.DynamicImage;
import huawei.mossel.winenotetest.bean.common.DynamicInfo;
import huawei.mossel.winenotetest.bean.common.WineCard;
import huawei.mossel.winenotetest.bean.deletedynamic.DeleteDynamicRequest;
import huawei.mossel.winenotetest.bean.deletedynamic.DeleteDynamicResponse;
import huawei.mossel.winenotetest.bean.querydynamiclist.QueryDynamicListRequest;
import huawei.mossel.winenotetest.bean.querydynamiclist.QueryDynamicListResponse;
import huawei.mossel.winenotetest.bean.queryforuserhome.QueryForUserHomeRequest;
import huawei.mossel.winenotetest.bean.queryforuserhome.QueryForUserHomeResponse;
import huawei.mossel.winenotetest.business.home.PhotoActivity;
import huawei.mossel.winenotetest.business.user.adapter.UserDynamicAdapter;
import huawei.mossel.winenotetest.business.winenote.AreaHistoryActivity;
import huawei.mossel.winenotetest.business.winenote.DynamicDetailActivity;
import huawei.mossel.winenotetest.business.winenote.DynamicListActivity;
import huawei.mossel.winenotetest.business.winenote.WineCardsActivity;
import huawei.mossel.winenotetest.common.activity.PreActivity;
import huawei.mossel.winenotetest.common.http.ApiClient;
import huawei.mossel.winenotetest.common.utils.DialogUtil;
import huawei.mossel.winenotetest.common.utils.ShareUtils;
import huawei.mossel.winenotetest.common.utils.SharedPreferencesUtil;
import huawei.mossel.winenotetest.common.utils.Tools;
import huawei.mossel.winenotetest.common.view.CustomProgressDialog;
import huawei.mossel.winenotetest.common.view.MyListView;
import huawei.mossel.winenotetest.common.view.MyOnClickListener;
import huawei.mossel.winenotetest.common.view.xlistview.XScrollView;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 
 * 用户主页
 *           
 */	 
public class UserHomeActivity extends PreActivity implements XScrollView.IXScrollViewListener,IWeiboHandler.Response{

	/**
	 * Intent extra keys read once in initView. The nickname and member id go into every query,
	 * face is the avatar URL loaded by Glide, and gender "1" picks the male placeholder.
	 */
	public static final String KEY_FACE="key_face";
	public static final String KEY_GENDER="key_gender";
	public static final String KEY_MEMBER="key_member";
	public static final String KEY_NICKNAME="key_nickname";

	private TextView titleText,wantNum,dyNum,nickName;
	private ImageView faceIM,genderIM;
	private MyListView dynamicList;
	/**
	 * firstLine and secondLine hold the area tags built by initAreaHistory; userLL is the profile
	 * header whose alpha and z-order follow the scroll position.
	 */
	private LinearLayout firstLine,secondLine,userLL;
	private XScrollView scrollView;
	private RelativeLayout titleLeftLayout;

	protected CustomProgressDialog progress;
	
	/**
	 * Page last requested for the post list, starting at 1; queryDynamicList explains how it moves
	 * and when it is rolled back.
	 */
	private int currentpage=1;
	
	private Dialog shareDialog,conductDialog;
	
	private IWXAPI api;
	private IWeiboShareAPI mWeiboShareAPI;
	
	/**
	 * Copied from the launching intent and sent as the shown member in every request, while the
	 * viewer's own id is read from shared preferences.
	 */
	private String nickNameStr,memberidStr,faceStr,genderStr;
	
	/**
	 * Set in onDestroy; success callbacks check it before touching views, so late replies do not
	 * update a finished activity.
	 */
	private boolean isDestroyed=false;
	/**
	 * Backing list shared with the adapter; it is replaced only by a non-empty first page and is
	 * otherwise edited in place.
	 */
	private List<DynamicInfo> dynamicInfos;
	private UserDynamicAdapter dynamicAdapter;
	/**
	 * Position of the post opened by showDynamicDetail, used by onActivityResult to replace or
	 * drop that entry.
	 */
	private int index;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// requestWindowFeature has to come before setContentView, which follows below, because the
		// platform rejects feature requests once content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		//注册声明
		api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
		api.registerApp("YOUR_WECHAT_APP_ID");
		//微博注册声明
		mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(this, "YOUR_WEIBO_APP_KEY");
		mWeiboShareAPI.registerApp();
		// A non-null saved state means the activity is being recreated, so any Weibo reply carried
		// by the current intent is handled here as well as in onNewIntent.
		if (savedInstanceState != null) {
			mWeiboShareAPI.handleWeiboResponse(getIntent(), this);
		}
		
		setContentView(R.layout.mossel_user_home);
		progress=new CustomProgressDialog(this);
		// The progress dialog stays up until initData's callback dismisses it on either success or
		// failure.
		Tools.showProgress(progress);
		
		// initView must run first, because it reads the intent extras that initData puts in its
		// request.
		initView();
		initData();
	} 
	
	private void initView(){	
		faceIM=(ImageView) findViewById(R.id.faceIM);
		wantNum=(TextView) findViewById(R.id.wantNum);
		dyNum=(TextView) findViewById(R.id.dyNum);
		nickName=(TextView) findViewById(R.id.nickName);
		titleText=(TextView) findViewById(R.id.titleText);
		firstLine=(LinearLayout) findViewById(R.id.firstLine);
		secondLine=(LinearLayout) findViewById(R.id.secondLine);
		userLL=(LinearLayout) findViewById(R.id.userLL);
		genderIM=(ImageView) findViewById(R.id.genderIM);
	
		firstLine.setClickable(true);
		// Starts the header above the scroll view so it takes touches while the page is at the
		// top; onScroll changes the order later.
		userLL.bringToFront();
		
		titleLeftLayout=(RelativeLayout) findViewById(R.id.titleLeftLayout);
		titleLeftLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		scrollView=(XScrollView) findViewById(R.id.scrollView);
		// Only load-more is used: pull-to-refresh stays off, which is why onRefresh is empty.
		scrollView.setPullRefreshEnable(false);
		scrollView.setPullLoadEnable(true);
		scrollView.setAutoLoadEnable(true);
		scrollView.setIXScrollViewListener(this);
		scrollView.setmEnableOverUpPull(true);
		scrollView.setOnScrollChangeListener(new XScrollView.OnScrollChangeListener() {
			@Override
			public void onScroll(int scrollY) {
				// The fade spans 330dp of scrolling. If that is 990px, scrollY 495 gives both the
				// title and the header alpha 0.5. At 990px the title is fully opaque and the
				// header reaches 0, and further scrolling keeps the header at 0 through the clamp
				// below.
				titleText.setAlpha(scrollY/(float)Tools.dip2px(UserHomeActivity.this, 330));
				float alpha=1-(scrollY/(float)Tools.dip2px(UserHomeActivity.this, 330));
				userLL.setAlpha(alpha > 0 ? alpha:0);
				//设置用户信息条透明，处于顶部，只有titleText可以点击
				if(alpha >= 1){
					userLL.bringToFront();
				}else{
					scrollView.bringToFront();
				}
			}
		});

		// The list is placed inside content handed to the scroll view, which does the scrolling;
		// measureHeight is then used to size the list to all of its rows.
		View contentView=getLayoutInflater().inflate(R.layout.mossel_user_home_content, null);

		dynamicList=(MyListView) contentView.findViewById(R.id.dynamicList);
		dynamicInfos=new ArrayList<DynamicInfo>();
		dynamicAdapter=new UserDynamicAdapter(this, dynamicInfos);
		dynamicList.setAdapter(dynamicAdapter);
		dynamicList.setFocusable(false);
		scrollView.setView(contentView);
		
		nickNameStr=getIntent().getStringExtra(KEY_NICKNAME);
		memberidStr=getIntent().getStringExtra(KEY_MEMBER);
		faceStr=getIntent().getStringExtra(KEY_FACE);
		genderStr=getIntent().getStringExtra(KEY_GENDER);

		// Any gender other than "1", including a missing extra, takes the female placeholder and
		// badge; for "1" genderIM keeps its layout image.
		if("1".equals(genderStr)){
			Glide.with(this).load(faceStr)
			.asBitmap().placeholder(R.drawable.mossel_male_large).error(R.drawable.mossel_male_large).into(faceIM);
		}else{
			Glide.with(this).load(faceStr)
			.asBitmap().placeholder(R.drawable.mossel_female_large).error(R.drawable.mossel_female_large).into(faceIM);
			genderIM.setImageResource(R.drawable.mossel_female);
		}
		
		nickName.setText(nickNameStr);	
		titleText.setText(nickNameStr);	
	}
	
	/**
	 * Loads the header data. The post list is requested only after this reply succeeds with code
	 * "0", so a failed profile load leaves the list empty.
	 */
	private void initData() {
		QueryForUserHomeRequest req=new QueryForUserHomeRequest();
		req.setMemberid("");
		req.setNickName(nickNameStr);
		req.setQueryMemberid(memberidStr);
		req.init(this);
		ApiClient.getTwitchTvApiClient().getStreams(req, new Callback<QueryForUserHomeResponse>() {
			@Override
			public void success(final QueryForUserHomeResponse response, Response arg1) {
				if(!isDestroyed){
					Tools.dismissProgress(progress);
					if("0".equals(response.getResultCode())){
						// Asking for page 1 resets currentpage, so that reply replaces the list
						// instead of appending to it.
						queryDynamicList(1);
						wantNum.setText("想喝"+" • "+response.getWantDrinkAmount());
						dyNum.setText("酒动态"+" • "+response.getDynamicAmount());  
						initAreaHistory(response);
					}else{
						// Ends any pending pull state of the scroll view so it does not stay in
						// loading after an error.
						scrollView.stopRefresh();
						scrollView.stopLoadMore();
						DialogUtil.showToast(UserHomeActivity.this, response.getDescrips());
					}
				}
			}
			@Override
			public void failure(RetrofitError arg0) {
				Tools.dismissProgress(progress);
				scrollView.stopRefresh();
				scrollView.stopLoadMore();
				DialogUtil.showToast(UserHomeActivity.this, R.string.mossel_network_tip);
			}
		});
	}
	
	/**
	 * Left empty because pull-to-refresh is disabled in initView.
	 */
	@Override
	public void onRefresh() {
		
	}

	@Override
	public void onLoadMore() {
		// With currentpage 2 this asks for page 3, and queryDynamicList sets currentpage to 3
		// before the reply arrives.
		queryDynamicList(currentpage+1);
	}
	
	private void queryDynamicList(final int page) {
		// currentpage is updated when the request is sent and put back when it fails. onLoadMore
		// asks for the page after it, and the callback compares against it to tell a first load
		// from an append.
		currentpage=page;
		QueryDynamicListRequest req=new QueryDynamicListRequest();
		req.setMemberid(SharedPreferencesUtil.getString(this, "key_memberid"));
		req.setPage(page);
		// Ten posts per page with search type "3"; the area tags build the same request type with
		// "4" and an area instead.
		req.setSize(10);
		req.setSearchType("3");
		req.setNickName(nickNameStr);
		req.setQueryMemberid(memberidStr);
		req.init(this);
		ApiClient.getTwitchTvApiClient().getStreams(req, new Callback<QueryDynamicListResponse>() {
			@Override
			public void success(QueryDynamicListResponse response, Response arg1) {
				if(!isDestroyed){
					if("0".equals(response.getResultCode())){
						if(response.getDynamicList() != null){
							//刷新
							if(1 == currentpage){							
								if(!Tools.isEmpty(response.getDynamicList())){		
									// An empty first page keeps the current list rather than
									// clearing it.
									dynamicInfos=response.getDynamicList();
								}
								// A new adapter over the same list makes the list rebuild from
								// scratch; the field is updated too, so later notifyDataSetChanged
								// calls reach this adapter.
								dynamicAdapter =new UserDynamicAdapter(UserHomeActivity.this, dynamicInfos);
								dynamicList.setAdapter(dynamicAdapter);
								
								measureHeight();
								scrollView.stopRefresh();
								scrollView.stopLoadMore();
								
							//加载更多
							}else{
								//判断是否已经存在
								List<String> ids=new ArrayList<String>();
								for(int i=0;i<dynamicInfos.size();i++){
									ids.add(dynamicInfos.get(i).getDynamicid());
								}
								for(int i=0;i<response.getDynamicList().size();i++){
									if(!ids.contains(response.getDynamicList().get(i).getDynamicid())){
										dynamicInfos.add(response.getDynamicList().get(i));
									}
								}
								
								dynamicAdapter.notifyDataSetChanged();
								// Recomputes the list height from its rows after the change.
								measureHeight();
								scrollView.stopRefresh();
								scrollView.stopLoadMore();
								
								// Stops load-more once the server total is reached: a total of 25
								// with 25 posts held disables it. The first-page branch never
								// makes this check.
								if(response.getTotal() <= dynamicInfos.size()){
									scrollView.setPullLoadEnable(false);
								}
							}
						}
					}else{
						DialogUtil.showToast(UserHomeActivity.this, response.getDescrips());
					}
				}
			}
			@Override
			public void failure(RetrofitError arg0) {
				// Rolls back only if no newer request has changed currentpage. A failed page 3
				// returns it to 2, so the next load-more retries page 3.
				if(currentpage == page){
					currentpage=page-1;
				}
				scrollView.stopRefresh();
				scrollView.stopLoadMore();
				DialogUtil.showToast(UserHomeActivity.this, R.string.mossel_network_tip);
			}
		});
	}
	
	/**
	 * Sums the measured heights of every row built through the adapter, plus the dividers between
	 * them, and sets that as the list height so the whole list shows inside the scroll view. For
	 * example, three rows of 200px with a 2px divider give 600 + 2*2 = 604.
	 */
	private int measureHeight(){
		int height=0;
		ListAdapter listAdapter = dynamicList.getAdapter();  
        if (listAdapter == null) {  
            return height;  
        }  
        int totalHeight = 0;  
        int len = listAdapter.getCount();
        for (int i = 0; i < len; i++) {
			View listItem = null;
            // Each row is built fresh with no recycled view, so every call costs work across the
            // whole list.
            listItem = listAdapter.getView(i, null, dynamicList); 
            if(listItem != null){  
                // measure(0, 0) passes UNSPECIFIED specs, so each row reports its natural height.
                listItem.measure(0, 0); 
                totalHeight += listItem.getMeasuredHeight();  
            }  
        }  
  
        ViewGroup.LayoutParams params = dynamicList.getLayoutParams();  
        // A list with no layout params gets a width-matching set here so the computed height can
        // be stored.
        if (params == null) {  
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);  
        }  
        params.height = totalHeight+ dynamicList.getDividerHeight() * (listAdapter.getCount() - 1);  
        dynamicList.setLayoutParams(params);
        height=params.height;
		return height;
	}
		
	/**
	 * Opens the photo viewer at the given position. The list goes as a Serializable extra because
	 * ArrayList selects that putExtra overload.
	 */
	public void showPhoto(int position,ArrayList<DynamicImage> list){
		Intent intent=new Intent(this,PhotoActivity.class);
		intent.putExtra("key_photo", position);
		intent.putExtra("key_photos", list);
		startActivity(intent);
		overridePendingTransition(R.anim.mossel_start_activity_enter_anim,R.anim.mossel_start_activity_exit_anim);
	}
	
	public void showWineCards(ArrayList<WineCard> tastedList){
		Intent intent=new Intent(this,WineCardsActivity.class);
		intent.putExtra("key_card", tastedList);
		startActivity(intent);
		overridePendingTransition(R.anim.mossel_start_activity_enter_anim,R.anim.mossel_start_activity_exit_anim);
	}
	//需要传递是否需要显示commentFrame以及emmentAdapter位置
	public void showDynamicDetail(DynamicInfo dynamicInfo,boolean isShowComment,int position){
		Intent intent=new Intent(this,DynamicDetailActivity.class);
		intent.putExtra("key_dynamic", dynamicInfo);
		// Saved so onActivityResult knows which entry the detail screen has returned.
		index=position;
		if(isShowComment){
			intent.putExtra("key_is_show_comment", true);
		}
		// The view id R.id.genderIM serves only as a request code, and onActivityResult matches
		// the same constant.
		startActivityForResult(intent,R.id.genderIM);
		overridePendingTransition(R.anim.mossel_start_activity_enter_anim,R.anim.mossel_start_activity_exit_anim);
	}
	
	/**
	 * Fills the first row from area history entries 0 to 3 and the second from entries 4 to 6,
	 * then appends a "•••" tag that opens the full history, giving two rows of four. The history
	 * list must have at least seven entries.
	 */
	private void initAreaHistory(final QueryForUserHomeResponse response){
		firstLine.removeAllViews();//避免多次加载，清空
		secondLine.removeAllViews();//避免多次加载
		
		for(int i=0;i<4;i++){
			firstLine.addView(areahistoryViewFactory(response.getAreaHistoryList().get(i)));
		}
		for(int i=4;i<7;i++){
			secondLine.addView(areahistoryViewFactory(response.getAreaHistoryList().get(i)));
		}
		View viewForThree=getLayoutInflater().inflate(R.layout.mossel_area_1, null);
		TextView areaTV=(TextView) viewForThree.findViewById(R.id.areaTV);
		areaTV.setBackgroundResource(R.drawable.mossel_corner_view_red);
		areaTV.setTextColor(getResources().getColor(R.color.mossel_default));
		areaTV.setText("•••");
		viewForThree.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(UserHomeActivity.this,AreaHistoryActivity.class);
				// Passes the member details from the reply under the same key strings this
				// activity reads in initView.
				intent.putExtra("key_nickname", response.getNickName());
				intent.putExtra("key_member", response.getMemberid());
				intent.putExtra("key_face", response.getFaceLittle());
				intent.putExtra("key_gender", response.getGender());
				startActivity(intent);
				overridePendingTransition(R.anim.mossel_start_activity_enter_anim,R.anim.mossel_start_activity_exit_anim);
			}
		});
		secondLine.addView(viewForThree);
	}
	
	/**
	 * Chooses the tag layout by area name length and the style by the hasUsed flag. A
	 * three-character name uses mossel_area_1 and any other length uses mossel_area_2. "1" makes
	 * the tag red and clickable, and anything else makes it grey with no click handler. For
	 * example, a used four-character name gets the second layout in red.
	 */
	private View areahistoryViewFactory(final AreaHistoryInfo areaHistoryInfo){
		// Both layouts are inflated on every call and the one not returned is dropped.
		View viewForThree=getLayoutInflater().inflate(R.layout.mossel_area_1, null);
		View viewForFour=getLayoutInflater().inflate(R.layout.mossel_area_2, null);
		
		boolean isTree=false;
		if(3 == areaHistoryInfo.getArea().length()){
			isTree=true;
		}
		boolean isUsed=false;
		if("1".equals(areaHistoryInfo.getHasUsed())){
			isUsed=true;
		}
		
		if(isTree && isUsed){
			TextView areaTV=(TextView) viewForThree.findViewById(R.id.areaTV);
			areaTV.setBackgroundResource(R.drawable.mossel_corner_view_red);
			areaTV.setTextColor(getResources().getColor(R.color.mossel_default));
			areaTV.setText(areaHistoryInfo.getArea());
			viewForThree.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Clicking opens DynamicListActivity with a prepared search of type "4" for
					// this area; no page is set in this request.
					QueryDynamicListRequest req=new QueryDynamicListRequest();
					req.setMemberid(SharedPreferencesUtil.getString(UserHomeActivity.this, "key_memberid"));
					req.setSize(10);
					req.setNickName(nickNameStr);
					req.setQueryMemberid(memberidStr);
					req.setSearchType("4");
					req.setArea(areaHistoryInfo.getArea());
					Intent intent=new Intent(UserHomeActivity.this, DynamicListActivity.class);
					intent.putExtra("key_dynamic_list_req",req);
					startActivity(intent);
					overridePendingTransition(R.anim.mossel_start_activity_enter_anim,R.anim.mossel_start_activity_exit_anim);
				}
			});	
		}else if(!isTree && isUsed){
			TextView areaTV=(TextView) viewForFour.findViewById(R.id.areaTV);
			areaTV.setBackgroundResource(R.drawable.mossel_corner_view_red);
			areaTV.setTextColor(getResources().getColor(R.color.mossel_default));
			areaTV.setText(areaHistoryInfo.getArea());
			viewForFour.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					QueryDynamicListRequest req=new QueryDynamicListRequest();
					req.setMemberid(SharedPreferencesUtil.getString(UserHomeActivity.this, "key_memberid"));
					req.setSize(10);
					req.setNickName(nickNameStr);
					req.setQueryMemberid(memberidStr);
					req.setSearchType("4");
					req.setArea(areaHistoryInfo.getArea());
					Intent intent=new Intent(UserHomeActivity.this, DynamicListActivity.class);
					intent.putExtra("key_dynamic_list_req",req);
					startActivity(intent);
					overridePendingTransition(R.anim.mossel_start_activity_enter_anim,R.anim.mossel_start_activity_exit_anim);
				}
			});	
			return viewForFour;
		}else if(isTree && !isUsed){
			TextView areaTV=(TextView) viewForThree.findViewById(R.id.areaTV);
			areaTV.setBackgroundResource(R.drawable.mossel_corner_view_grey);
			areaTV.setTextColor(getResources().getColor(R.color.mossel_text_grey));
			areaTV.setText(areaHistoryInfo.getArea());
		}else{
			TextView areaTV=(TextView) viewForFour.findViewById(R.id.areaTV);
			areaTV.setBackgroundResource(R.drawable.mossel_corner_view_grey);
			areaTV.setTextColor(getResources().getColor(R.color.mossel_text_grey));
			areaTV.setText(areaHistoryInfo.getArea());
			return viewForFour;
		}
		// Reached by both three-character branches, which fall through to here.
		return viewForThree;
	} 
	/**
	 * 删除
	 */
	public void deletDynamic(final DynamicInfo dynamicInfo){
		// The delete request is sent only from the listener passed to the confirmation dialog, not
		// when this method is called.
		DialogUtil.showDeleteSelectDialog(this, getString(R.string.mossel_dynamic_delete_warn), new MyOnClickListener() {
			@Override
			protected void onMyClick(View v) {
				DeleteDynamicRequest delReq=new DeleteDynamicRequest();
				delReq.setDynamicid(dynamicInfo.getDynamicid());
				delReq.setMemberid(SharedPreferencesUtil.getString(UserHomeActivity.this, "key_memberid"));
				delReq.init(UserHomeActivity.this);
				ApiClient.getTwitchTvApiClient().getStreams(delReq, new Callback<DeleteDynamicResponse>() {
					@Override
					public void success(DeleteDynamicResponse response, Response arg1) {
						if(!isDestroyed){
							if("0".equals(response.getResultCode())){
								// Removes by equals against the instance passed in, then
								// remeasures the list and sets key_need_refresh in shared
								// preferences for whichever code reads that flag.
								dynamicInfos.remove(dynamicInfo);
								dynamicAdapter.notifyDataSetChanged();
								measureHeight();
								scrollView.stopRefresh();
								scrollView.stopLoadMore();
								SharedPreferencesUtil.putBoolean(UserHomeActivity.this, "key_need_refresh", true);
							}else{
								DialogUtil.showToast(UserHomeActivity.this, response.getDescrips());
							}
						}
					}
					@Override
					public void failure(RetrofitError arg0) {
						DialogUtil.showToast(UserHomeActivity.this, R.string.mossel_network_tip);
					}
				});
			}
		});
	}
	
	@Override
	protected void onDestroy() {
		// Marks the activity as finished for the network callbacks that check this flag.
		isDestroyed=true;
		super.onDestroy();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK replies with the detail request code are handled. A null key_dynamic
		// extra removes the opened post at index; otherwise the returned post replaces it, so
		// index 2 with a returned post overwrites the third row.
		switch (resultCode){
			case Activity.RESULT_OK:
				switch (requestCode) {
				case R.id.genderIM:
					DynamicInfo dynamicInfo=(DynamicInfo) data.getSerializableExtra("key_dynamic");
					if(dynamicInfo == null){
						dynamicInfos.remove(index);
					}else{
						dynamicInfos.set(index, dynamicInfo);
					}
					dynamicAdapter.notifyDataSetChanged();
					break;
				default:
					break;
				}
			break;
			default:
			break;
		}
	}
	
	/**
	 * Shows a bottom sheet with cancel, share and delete. Each action first closes the sheet
	 * through dismiss(). Share then opens the share sheet for this post, using the small URL of
	 * its first image.
	 */
	public void conductDynamic(final DynamicInfo dynamicInfo){
		View popupView = LayoutInflater.from(this).inflate(R.layout.mossel_dynamic_conduct, null);
		LinearLayout cancelLL = (LinearLayout) popupView.findViewById(R.id.cancelLL);
		LinearLayout shareLL = (LinearLayout) popupView.findViewById(R.id.shareLL);
		LinearLayout deleteLL = (LinearLayout) popupView.findViewById(R.id.deleteLL);
		
		cancelLL.setOnClickListener(new MyOnClickListener() {
			@Override
			protected void onMyClick(View v) {
				dismiss();
			}
		});
		
		shareLL.setOnClickListener(new MyOnClickListener() {
			@Override
			protected void onMyClick(View v) {
				dismiss();
				showShareDialog(dynamicInfo.getDynamicid(), dynamicInfo.getShareWords(), dynamicInfo.getImageList().get(0).getImageLittle());
			}
		});
		
		deleteLL.setOnClickListener(new MyOnClickListener() {
			@Override
			protected void onMyClick(View v) {
				dismiss();
				deletDynamic(dynamicInfo);
			}
		});
		
		// Stored in a field so dismiss() can close it from the click handlers.
		conductDialog = Tools.createBottomDialog(this, popupView, false, true);
		conductDialog.show();
	}
	
	/**
	 * Closes whichever of the two sheets is showing and does nothing when neither exists or is
	 * showing.
	 */
	private void dismiss(){
		if (shareDialog != null && shareDialog.isShowing()) {
			shareDialog.dismiss();
		}
		
		if (conductDialog != null && conductDialog.isShowing()) {
			conductDialog.dismiss();
		}
	}
	
	/**
	 * 分享到第三方
	 */
	private void showShareDialog(final String dynamicId,final String words, final String picUrl) {
		// Builds the share sheet. Each target hands the post id, text and picture URL, plus
		// shareDialog, to ShareUtils along with the API registered in onCreate.
		View popupView = getLayoutInflater().inflate(R.layout.mossel_drunktalk_share, null);
		ImageView shareCloseIV = (ImageView) popupView.findViewById(R.id.shareCloseIV);
		ImageView weixinIV = (ImageView) popupView.findViewById(R.id.weixinIV);
		ImageView pengyouquanIV = (ImageView) popupView.findViewById(R.id.pengyouquanIV);
		ImageView weiboIV = (ImageView) popupView.findViewById(R.id.weiboIV);

		shareCloseIV.setOnClickListener(new MyOnClickListener() {
			@Override
			protected void onMyClick(View v) {
				dismiss();
			}
		});

		weixinIV.setOnClickListener(new MyOnClickListener() {
			@Override
			protected void onMyClick(View v) {
				ShareUtils.weixinShare(api, UserHomeActivity.this, shareDialog, dynamicId, words, picUrl);
			}
		});

		pengyouquanIV.setOnClickListener(new MyOnClickListener() {
			@Override
			protected void onMyClick(View v) {
				ShareUtils.pengyouquanShare(api,UserHomeActivity.this, shareDialog, dynamicId, words, picUrl);
			}
		});

		weiboIV.setOnClickListener(new MyOnClickListener() {
			@Override
			protected void onMyClick(View v) {
				ShareUtils.weiboShare(mWeiboShareAPI, UserHomeActivity.this, shareDialog, dynamicId, words, picUrl);
			}
		});

		// shareDialog is assigned only here, after the listeners are set. The listeners read the
		// field when clicked, so they get this dialog.
		shareDialog = Tools.createBottomDialog(this, popupView, true, true);
		shareDialog.show();
	}
	
	@Override
	public void onResponse(BaseResponse baseResp) {
		// Weibo reports the share result as errCode: 0 shows success, 1 cancel and 2 failure, each
		// as a centered toast, and any other code shows nothing.
		if (baseResp != null) {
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
		//接收微博客户端请求的数据。
		//当微博客户端唤起当前应用并进行分享时，该方法被调用。
		mWeiboShareAPI.handleWeiboResponse(intent, this);
		// setIntent keeps getIntent current, and onCreate reads it when the activity is recreated
		// with saved state.
		setIntent(intent);
	}
	
}
