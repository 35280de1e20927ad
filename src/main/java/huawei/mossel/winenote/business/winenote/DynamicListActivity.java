/*
 * Shows a paged, pull-to-refresh list of dynamics (posts) fetched with the QueryDynamicListRequest
 * passed in the launching intent. XListView callbacks call queryDynamicList, which replaces the
 * list on page 1 and appends new items on later pages. The search type sets the title, and an
 * empty history result shows a panel that counts down back to the main tab. List items call back
 * into showPhoto, showWineCards, showDynamicDetail and conductDynamic. The detail screen's result
 * edits or removes the item at the stored index, and the action dialog leads to delete requests or
 * to WeChat, Moments and Weibo sharing, whose Weibo result arrives through onNewIntent and
 * onResponse.
 */
package huawei.mossel.winenote.business.winenote;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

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
import huawei.mossel.winenote.bean.deletedynamic.DeleteDynamicRequest;
import huawei.mossel.winenote.bean.deletedynamic.DeleteDynamicResponse;
import huawei.mossel.winenote.bean.querydynamiclist.QueryDynamicListRequest;
import huawei.mossel.winenote.bean.querydynamiclist.QueryDynamicListResponse;
import huawei.mossel.winenote.business.home.MainTabActivity;
import huawei.mossel.winenote.business.home.PhotoActivity;
import huawei.mossel.winenote.business.winenote.adapter.DynamicListAdapter;
import huawei.mossel.winenote.common.activity.BaseActivity;
import huawei.mossel.winenote.common.http.ApiClient;
import huawei.mossel.winenote.common.utils.DialogUtil;
import huawei.mossel.winenote.common.utils.ShareUtils;
import huawei.mossel.winenote.common.utils.SharedPreferencesUtil;
import huawei.mossel.winenote.common.utils.Tools;
import huawei.mossel.winenote.common.view.MyOnClickListener;
import huawei.mossel.winenote.common.view.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 列表activity
 * 
 */
public class DynamicListActivity extends BaseActivity implements XListView.IXListViewListener, IWeiboHandler.Response {

    /**
     * 列表请求的key
     */
    public static final String KEY_DYNAMIC_LIST_REQ = "key_dynamic_list_req";

    /**
     * Request taken from the intent and reused for every page: its page is overwritten on each
     * query, and its search type drives the title and the empty-history handling.
     */
    private QueryDynamicListRequest req;

    private XListView scrollView;

	/**
	 * Last page that loaded with result code "0"; a failed load leaves it unchanged, so the next
	 * load-more asks for the same page again.
	 */
	private int currentpage;

	/**
	 * Data behind the adapter: replaced as a whole by page 1, appended to by later pages, and
	 * edited by deletes and detail results.
	 */
	private List<DynamicInfo> dynamicInfos;

	private DynamicListAdapter dynamicAdapter;

	private Dialog conductDialog;

    /**
	 * 分享dialog
	 */
	private Dialog shareDialog;

	    /**
     * 微信、朋友圈、微博分享分享图片地址
     */
    public static final String KEY_PIC_URL = "key_pic_url";
    /**
     * 微信、朋友圈、微博分享要展示的文字
     */
    public static final String KEY_SHARE_WORDS = "key_share_words";
    /**
     * 微信、朋友圈、微博分享DynamicId
     */
    public static final String KEY_SHARE_DYNAMIC_ID = "key_share_dynamic_id";
    /**
     * 微信
     */
    private IWXAPI api;
    /**
     * 微博
     */
    private IWeiboShareAPI mWeiboShareAPI;

	private TextView goWineNoteTV;
	private TextView goHomeTV;
	private LinearLayout noHistoryLL;
	private TextView noHistoryTV;
	/**
	 * Position of the item last opened in detail, used by onActivityResult to replace or remove
	 * that entry.
	 */
	private int index;

    /**
     * Counts 3000 ms in 1000 ms ticks; integer division shows whole seconds left (for example 2500
     * ms shows 2), and on finish the main tab is opened and this screen closes.
     */
    private CountDownTimer countDownTimer = new CountDownTimer(3000, 1000) {  

		@Override
		public void onTick(long millisUntilFinished) {
			goHomeTV.setText((millisUntilFinished/1000) + getString(R.string.mossel_go_home_tip));
		}

		@Override
		public void onFinish() {
            Intent intent = new Intent(getActivity(), MainTabActivity.class);
			// CLEAR_TOP removes activities above an existing MainTabActivity in the task so it
			// comes to the front instead of stacking a copy.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
			finish();
		} 
    };
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 微信
		api = WXAPIFactory.createWXAPI(this, "YOUR_WEIXIN_APP_ID", true);
		api.registerApp("YOUR_WEIXIN_APP_ID");
		mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(this, "YOUR_WEIBO_APP_KEY");
		mWeiboShareAPI.registerApp();
		// A recreated activity hands the intent it was started with to the Weibo SDK so a pending
		// share result still reaches onResponse.
		if (savedInstanceState != null) {
			mWeiboShareAPI.handleWeiboResponse(getIntent(), this);
		}
		
		setContentView(R.layout.mossel_dynamic_list);
	}
	
	/*
     * (non-Javadoc)
     * @see huawei.mossel.winenote.common.activity.BaseActivity#initView()
     */
	@Override
	protected void initView() {
		scrollView = (XListView) findViewById(R.id.scrollView);
		goWineNoteTV = (TextView) findViewById(R.id.goWineNoteTV);
		goHomeTV = (TextView) findViewById(R.id.goHomeTV);
		noHistoryTV = (TextView) findViewById(R.id.noHistoryTV);
		noHistoryLL = (LinearLayout) findViewById(R.id.noHistoryLL);
	
		scrollView.setPullRefreshEnable(true);//设置可以刷新
		scrollView.setPullLoadEnable(true);//设置可以加载
		scrollView.setAutoLoadEnable(true);//设置自动加载   
		// This activity receives onRefresh and onLoadMore from the list.
		scrollView.setXListViewListener(this);
		
		dynamicInfos = new ArrayList<DynamicInfo>();
		dynamicAdapter = new DynamicListAdapter(this, dynamicInfos);
		scrollView.setAdapter(dynamicAdapter);
		scrollView.setFocusable(false);
		
		// Cancels the countdown first so its onFinish cannot also navigate home. With no saved
		// "key_tem_note" draft it opens photo selection with key_from 6; otherwise it opens the
		// note editor. Either way this screen finishes.
		goWineNoteTV.setOnClickListener(new MyOnClickListener() {
			
			@Override
			protected void onMyClick(View v) {
				countDownTimer.cancel();
				MobclickAgent.onEvent(getActivity(), "NoteEdit");
				String tem = SharedPreferencesUtil.getString(getActivity(), "key_tem_note");
				if(Tools.isEmpty(tem)) {
					Intent intent = new Intent(getActivity(), PhotoSelectActivity.class);
					intent.putExtra("key_from", 6);
					startActivity(intent);
				}else {
					Intent intent = new Intent(getActivity(), NewNoteActivity.class);
					startActivity(intent);
				}
				overridePendingTransition(R.anim.mossel_start_activity_enter_anim, R.anim.mossel_start_activity_exit_anim);
				finish();
			}
		});
	}
	
	/**
     * 初始化数据
     */
	@Override
	protected void initData() {
        // The request extra must be present. Search type "2" is history, "4" uses the area and "6"
        // uses the tag name as title; any other type keeps the default title.
        req = (QueryDynamicListRequest) getIntent().getSerializableExtra(KEY_DYNAMIC_LIST_REQ);
        if ("2".equals(req.getSearchType())) {
            //历史
            setTitle(R.string.mossel_history);
        } else if ("4".equals(req.getSearchType())) {
            //地点
            setTitle(req.getArea());
        }else if ("6".equals(req.getSearchType())) {
            //品种
            setTitle(req.getTagName());
        }
        // Loads the first page as soon as data is initialised.
        queryDynamicList(1);

        //分享出来的情况
		String shareId = getIntent().getStringExtra(KEY_SHARE_DYNAMIC_ID);
        if(!Tools.isEmpty(shareId)) {
            showShareDialog(shareId, getIntent().getStringExtra(KEY_SHARE_WORDS), getIntent().getStringExtra(KEY_PIC_URL));
        }
	}

	/* （非 Javadoc）
     * <p>Title: onBack</p>
     * <p>Description: </p>
     * @return 
     * @see huawei.mossel.winenote.common.activity.BaseActivity#onBack()
     */
	@Override
	protected boolean onBack() {
        return true;
	}

	/**
	 * 下拉刷新
	 */
	@Override
	public void onRefresh() {
		// Refresh always reloads page 1, which replaces the whole list.
		queryDynamicList(1);
	}

	@Override
	public void onLoadMore() {
		// Loads the page after the last successful one.
		queryDynamicList(currentpage + 1);
		
	}

	/**
	 * Opens the photo viewer at the tapped image, with the whole image list for paging.
	 */
	public void showPhoto(int position, ArrayList<DynamicImage> dynamicImages) {
		Intent intent=new Intent(this, PhotoActivity.class);
		intent.putExtra("key_photo", position);
		intent.putExtra("key_photos", dynamicImages);
		startActivity(intent);
		overridePendingTransition(R.anim.mossel_start_activity_enter_anim, R.anim.mossel_start_activity_exit_anim);
		
	}

	public void showWineCards(ArrayList<WineCard> tastedList) {
		Intent intent=new Intent(this, WineCardsActivity.class);
		intent.putExtra("key_card", tastedList);
		startActivity(intent);
		overridePendingTransition(R.anim.mossel_start_activity_enter_anim, R.anim.mossel_start_activity_exit_anim);
	}
	/**
	 * Remembers the position and starts the detail screen with the noHistoryLL id as request code,
	 * which is the only code onActivityResult handles.
	 */
	public void showDynamicDetail(DynamicInfo dynamicInfo, boolean isShowComment, int position) {
		Intent intent = new Intent(this, DynamicDetailActivity.class);
		intent.putExtra("key_dynamic", dynamicInfo);
		index = position;
		if(isShowComment){
			intent.putExtra("key_is_show_comment", true);
		}
		startActivityForResult(intent, R.id.noHistoryLL);
	}

	private void queryDynamicList(int page) {
		// currentpage is set when the request succeeds, not when it is sent, and onLoadMore asks
		// for currentpage + 1.
		req.setPage(page);
		req.init(this);
		// The same client call serves both the list query and the delete request, typed by the
		// request and callback classes.
		ApiClient.getTwitchTvApiClient().getStreams(req, new Callback<QueryDynamicListResponse>() {

			@Override
			public void success(QueryDynamicListResponse response, Response arg1) {
				// Results that arrive after the activity is destroyed are ignored, so views are
				// not touched.
				if(!getIsDestroyed()){
					if("0".equals(response.getResultCode())) {
						currentpage = page;
						// A null list only stops the spinners; for history, page 1 shows the empty
						// panel.
						if(response.getDynamicList() == null) {
							scrollView.stopRefresh();
							scrollView.stopLoadMore();
							if("2".equals(req.getSearchType()) && page == 1) {
								initNoHistory();
							}
						}else{
							if(page == 1){
								// Page 1 swaps in the response list itself, so a new adapter is
								// built over it.
								dynamicInfos = response.getDynamicList();
								// For an empty history, the list view is hidden and the countdown
								// started, and the method returns before the spinners are stopped.
								if("2".equals(req.getSearchType()) && Tools.isEmpty(dynamicInfos)) {
									//没有历史
									initNoHistory();
									return;
								}
								dynamicAdapter = new DynamicListAdapter(DynamicListActivity.this, dynamicInfos);
								scrollView.setAdapter(dynamicAdapter);
								// Fixes the list's height to the measured height of all rows.
								measureHeight();
								scrollView.stopRefresh();
								scrollView.stopLoadMore();
							}else{
								// Appends only items whose dynamic id is not already listed: with
								// ids {a, b} loaded and a page of {b, c}, only c is added.
								List<String> ids = new ArrayList<String>();
								for (int i = 0; i < dynamicInfos.size(); i++) {
									ids.add(dynamicInfos.get(i).getDynamicid());
								}
								for (int i = 0; i < response.getDynamicList().size(); i++) {
									if(!ids.contains(response.getDynamicList().get(i).getDynamicid())) {
										dynamicInfos.add(response.getDynamicList().get(i));
									}
								}
								dynamicAdapter.notifyDataSetChanged();
								scrollView.stopRefresh();
								scrollView.stopLoadMore();
							}
							// Load-more stays enabled while the server total exceeds what is held:
							// with a total of 25, 20 items keep it on and 25 turn it off.
							scrollView.setPullLoadEnable(response.getTotal() > dynamicInfos.size());
						}
					}else{
						scrollView.stopRefresh();
						scrollView.stopLoadMore();
						// A non-"0" result code shows the server's description text.
						DialogUtil.showToast(getActivity(), response.getDescrips());
					}
				}
			}

			@Override
			public void failure(RetrofitError arg0) {
				scrollView.stopRefresh();
				scrollView.stopLoadMore();
				DialogUtil.showToast(getActivity(), R.string.mossel_network_tip);
			}
		});
	}
	
	/**
	 * Builds each row from the adapter, measures it unconstrained (measure(0, 0)) and sums the
	 * heights plus one divider between each pair of rows. For example, 3 rows of 200 px with 2 px
	 * dividers give 600 + 2*2 = 604. That value becomes the list's layout height and is returned.
	 */
	private int measureHeight() {
        int faHeight = 0;
        ListAdapter adapter = scrollView.getAdapter();
        if (adapter != null) {
            int totalHeight = 0;
            int len = adapter.getCount();
            for (int i = 0; i < len; i++) {
                View item = adapter.getView(i, null, scrollView);
                if (item != null){
                    item.measure(0, 0);
                    totalHeight += item.getMeasuredHeight();
                }
            }
            ViewGroup.LayoutParams params =  scrollView.getLayoutParams();
            // With no layout params yet, MATCH_PARENT/WRAP_CONTENT params are created before their
            // height is replaced.
            if(params == null){
                params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            params.height = totalHeight + (scrollView.getDividerHeight()*(adapter.getCount()-1));
            scrollView.setLayoutParams(params);
            faHeight = params.height;
        }
        return faHeight;
    }

	/**
	 * 选择操作
	 */
	public void conductDynamic(final DynamicInfo dynamicInfo) {
		// Bottom action sheet for one dynamic; each option closes the sheet before acting.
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
				// The share picture is the small version of the first image in the dynamic's image
				// list.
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
		conductDialog = Tools.createBottomDialog(this, popupView, false, true);
		conductDialog.show();
	}
	
    /**
     * 销毁dialog
     */
	private void dismiss() {
		// Either dialog may never have been created, so each is null-checked and closed only if
		// showing.
		if(shareDialog != null && shareDialog.isShowing()){
            shareDialog.dismiss();
        }
		if(conductDialog != null && conductDialog.isShowing()){
			conductDialog.dismiss();
		}
	}
	
	public void deletDynamic(final DynamicInfo dynamicInfo) {
		// A confirmation dialog comes first; the delete request is built only when the user
		// confirms.
		DialogUtil.showDeleteSelectDialog(getActivity(), getString(R.string.mossel_dynamic_delete_warn), new MyOnClickListener() {
			
			@Override
			protected void onMyClick(View v) {
				DeleteDynamicRequest delReq = new DeleteDynamicRequest();
				delReq.setDynamicid(dynamicInfo.getDynamicid());
				// The member id comes from the "key_memberid" preference.
				delReq.setMemberid(SharedPreferencesUtil.getString(getActivity(), "key_memberid"));
				delReq.init(getActivity());
				ApiClient.getTwitchTvApiClient().getStreams(delReq, new Callback<DeleteDynamicResponse>() {

					@Override
					public void success(DeleteDynamicResponse response, Response arg1) {
						if(!getIsDestroyed()){
							if("0".equals(response.getResultCode())) {
								// On success the same entry object is removed locally and the list
								// height re-measured. "key_need_refresh" is then stored as true in
								// preferences.
								dynamicInfos.remove(dynamicInfo);
								dynamicAdapter.notifyDataSetChanged();
								measureHeight();
								scrollView.stopRefresh();
								scrollView.stopLoadMore();
								SharedPreferencesUtil.putBoolean(getActivity(), "key_need_refresh", true);
							}else{
								DialogUtil.showToast(getActivity(), response.getDescrips());
							}
						}
					}

					@Override
					public void failure(RetrofitError arg0) {
						DialogUtil.showToast(getActivity(), R.string.mossel_network_tip);
					}
				});
			}
		});
	}
	
	 @Override
		protected void onRestart() {
			// Redraws rows on return from another screen so any changes to shared item objects
			// show.
			dynamicAdapter.notifyDataSetChanged();
			super.onRestart();
		}
	 
		/**
		 * Hides the list, shows the empty-history panel and starts the countdown home, which the
		 * write-a-note button can cancel.
		 */
		protected void initNoHistory() {
			noHistoryLL.setVisibility(View.VISIBLE);
			scrollView.setVisibility(View.GONE);
			countDownTimer.start();
		}
		
		@Override
		protected void onDestroy() {
			// Cancelling stops a running countdown from opening the main tab after this activity
			// is gone.
			countDownTimer.cancel();
			super.onDestroy();
		}
		
		@Override
		protected void onActivityResult(int requestCode, int resultCode, Intent data) {
			// Only RESULT_OK for the detail request code is handled. A missing "key_dynamic" extra
			// removes the entry at the stored index, using the int overload (by position);
			// otherwise the returned item replaces it.
			switch (resultCode) {
			case RESULT_OK:
				switch (requestCode) {
				case R.id.noHistoryLL:
					DynamicInfo dynamicInfo = (DynamicInfo) data.getSerializableExtra("key_dynamic");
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
         * 初始化分享Dialog
         * @param dynamicId
         * @param words
         */
        private void showShareDialog(final String dynamicId, final String words, final String picUrl) {
            // Each channel button passes the same id, words and picture URL, plus the current
            // shareDialog, to the matching ShareUtils method.
            View popupView = this.getLayoutInflater().inflate(R.layout.mossel_drunktalk_share, null);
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
                    ShareUtils.weixinShare(api, getActivity(), shareDialog, dynamicId, words, picUrl);
                }
            });
            pengyouquanIV.setOnClickListener(new MyOnClickListener() {

                @Override
                protected void onMyClick(View v) {
                    ShareUtils.pengyouquanShare(api, getActivity(), shareDialog, dynamicId, words, picUrl);
                }
            });
            weiboIV.setOnClickListener(new MyOnClickListener() {

                @Override
                protected void onMyClick(View v) {
                    ShareUtils.weiboShare(mWeiboShareAPI, getActivity(), shareDialog, dynamicId, words, picUrl);
                }
            });
            // The field is set before any click can happen, and the listeners read it at click
            // time, so they get this dialog.
            shareDialog = Tools.createBottomDialog(this, popupView, true, true);
            shareDialog.show();
        }

        /**
         * 微博分享时的返回信息
         */
        @Override
        public void onResponse(BaseResponse baseResp) {
            // Codes 0, 1 and 2 show success, cancel and failure toasts; any other code or a null
            // response shows nothing.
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

        /**
         * @see {@link android.app.Activity#onNewIntent}
         */
        @Override
        protected void onNewIntent(Intent intent) {
            super.onNewIntent(intent);
            // 从当前应用唤起微博并进行分享后，返回到当前应用时，需要在此处调用该函数
            // 来接收微博客户端返回的数据；执行成功，返回 true，并调用
            // {@link IWeiboHandler.Response#onResponse}；失败返回 false，不调用上述回调
            mWeiboShareAPI.handleWeiboResponse(intent, this);
            // Stores the new intent so later getIntent calls see it rather than the original
            // launch intent.
            setIntent(intent);
        }
    }
