/*
 * Shows one answer to a question, with its author, its mixed text and image content and a paged
 * list of replies, inside a pull-to-refresh scroll view. A refresh fetches the answer detail by
 * the id from the launching intent, fills the header and like toggle, rebuilds the content and
 * then reloads reply page 1; load-more fetches further reply pages. The author can edit or delete
 * the answer from a bottom menu, and a signed-in user can like it or post a reply through a bottom
 * comment dialog. When opened with an answer object, that object is updated locally with like and
 * reply counts and handed back as the result when leaving.
 */
package huawei.mossel.winenote.business.drunktalk;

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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.bumptech.glide.Glide;

import huawei.mossel.winenote.R;
import huawei.mossel.winenote.bean.answerdetailquery.AnswerDetailQueryRequest;
import huawei.mossel.winenote.bean.answerdetailquery.AnswerDetailQueryResponse;
import huawei.mossel.winenote.bean.answerlistquery.answer;
import huawei.mossel.winenote.bean.common.answerInfo;
import huawei.mossel.winenote.bean.deleteanswer.DeleteAnswerRequest;
import huawei.mossel.winenote.bean.deleteanswer.DeleteAnswerResponse;
import huawei.mossel.winenote.bean.deletereply.DeleteReplyRequest;
import huawei.mossel.winenote.bean.deletereply.DeleteReplyResponse;
import huawei.mossel.winenote.bean.likeanswer.LikeAnswerRequest;
import huawei.mossel.winenote.bean.likeanswer.LikeAnswerResponse;
import huawei.mossel.winenote.bean.replyanswer.ReplyAnswerRequest;
import huawei.mossel.winenote.bean.replyanswer.ReplyAnswerResponse;
import huawei.mossel.winenote.bean.replylistquery.ReplyListQueryRequest;
import huawei.mossel.winenote.bean.replylistquery.ReplyListQueryResponse;
import huawei.mossel.winenote.bean.replylistquery.reply;
import huawei.mossel.winenote.business.drunktalk.adapter.ReplyAdapter;
import huawei.mossel.winenote.common.activity.BaseActivity;
import huawei.mossel.winenote.common.http.ApiClient;
import huawei.mossel.winenote.common.utils.DialogUtil;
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
 * Implements the scroll view listener so pull-down calls onRefresh and pull-up or auto-load calls
 * onLoadMore.
 */
public class AnswerDetailActivity extends BaseActivity implements
		XScrollView.IXScrollViewListener {

	/**
	 * Intent extra holding the answer object from a list; it comes back in the result with updated
	 * counts, or together with KEY_DELETE after deletion.
	 */
	public static final String KEY_ANSWER = "key_answer";
	public static final String KEY_ANSWERID = "key_answerid";
	/**
	 * Result flag set to true when the answer was deleted from a screen opened with KEY_ANSWER.
	 */
	public static final String KEY_DELETE = "key_delete";
	/**
	 * When true in the launching intent, the comment dialog opens as soon as data loading starts.
	 */
	public static final String KEY_IS_SHOW_COMMENT = "key_is_show_comment";
	private ToggleButton zanTB;
	private XScrollView scrollView;
	private Button editBT;
	private LinearLayout contentLL, allReplyLL;
	private ImageView answerFaceIM, conductIV;
	private TextView answerNickTimeTV, answerNickNameTV, titleText;
	private MyListView answerList;
	/**
	 * Reply rows shown in answerList; replaced on page 1, appended on later pages and after a
	 * posted reply.
	 */
	private List<reply> replys = new ArrayList<reply>();
	private String answerId;
	private ReplyAdapter replyAdapter;
	/**
	 * Last reply page that loaded successfully; onLoadMore asks for the one after it.
	 */
	private int currentpage;
	private Dialog commentDialog;
	/**
	 * True only when the intent carried KEY_ANSWER; it gates every local update of answer and the
	 * result handed back.
	 */
	private boolean isFromList = false;
	private EditText commentText;

	private answer answer;
	/**
	 * Content pieces of the answer from the latest detail response, rendered by initAnswer and
	 * sent to the editor.
	 */
	private ArrayList<answerInfo> datas;
	private Dialog conductDialog;

	private View allView;
	private RelativeLayout backLayout;
	/**
	 * Latest detail response, read later by the avatar click and the edit menu.
	 */
	private AnswerDetailQueryResponse resp;
	private boolean isShowComment;

	/**
	 * Author id of the answer, refreshed on every successful detail query.
	 */
	public String answerMemberid = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The base class title bar is hidden before the layout is set; this layout has its own
		// back button and title text.
		getTitleLayout().setVisibility(View.GONE);
		setContentView(R.layout.mossel_answer_detail);
	}

	@Override
	protected void initView() {

		scrollView = (XScrollView) findViewById(R.id.scrollView);
		editBT = (Button) findViewById(R.id.editBT);
		zanTB = (ToggleButton) findViewById(R.id.zanTB);
		titleText = (TextView) findViewById(R.id.answertitleText);
		backLayout = (RelativeLayout) findViewById(R.id.backLayout);
		// Pull-to-refresh, pull-to-load and auto-load all route back to this activity through the
		// listener set below.
		scrollView.setPullRefreshEnable(true);
		scrollView.setPullLoadEnable(true);
		scrollView.setAutoLoadEnable(true);
		scrollView.setIXScrollViewListener(this);

		scrollView.setmEnableOverUpPull(true);
		scrollView.setmEnableOverDownPull(true);

		// The answer header, body and reply list live in a separate layout that the scroll view
		// hosts through setView.
		View content = getLayoutInflater().inflate(
				R.layout.mossel_answer_detail_content, null);

		answerNickTimeTV = (TextView) content
				.findViewById(R.id.answerNickTimeTV);
		answerNickNameTV = (TextView) content
				.findViewById(R.id.answerNickNameTV);
		contentLL = (LinearLayout) content.findViewById(R.id.contentLL);
		answerFaceIM = (ImageView) content.findViewById(R.id.answerFaceIM);
		conductIV = (ImageView) content.findViewById(R.id.conductIV);
		answerList = (MyListView) content.findViewById(R.id.answerList);
		allReplyLL = (LinearLayout) content.findViewById(R.id.allReplyLL);
		allView = content.findViewById(R.id.allView);

		answerList.setFocusable(false);

		scrollView.setView(content);

		backLayout.setOnClickListener(new MyOnClickListener() {

			@Override
			protected void onMyClick(View v) {
				onBackPressed();
			}
		});

		editBT.setOnClickListener(new MyOnClickListener() {

			@Override
			protected void onMyClick(View v) {
				// The comment dialog opens only when goToGuestLogin returns false; the empty
				// strings mean a reply to the answer itself, with the default hint.
				if (!Tools.goToGuestLogin(getActivity())) {
					initCommentView("", "");
				}
			}
		});
	}

	@Override
	protected void initData() {
		// answerId must be set before onRefresh, since every request in this class sends it.
		answerId = getIntent().getStringExtra(KEY_ANSWERID);

		// A passed answer object marks the screen as opened from a list.
		answer = (answer) getIntent().getSerializableExtra(KEY_ANSWER);
		if (answer != null) {
			isFromList = true;
		}
		
		Tools.expandViewTouchDelegate(getActivity(), zanTB, 0, 0, 0, 0);
		
		conductIV.setOnClickListener(new MyOnClickListener() {
			
			@Override
			protected void onMyClick(View v) {
				showConductDialog();
				
			}
		});
		// The comment dialog below opens right away, without waiting for the detail request to
		// finish.
		onRefresh();
		isShowComment = getIntent().getBooleanExtra(KEY_IS_SHOW_COMMENT, false);
		if (isShowComment) {
			initCommentView("", "");
		}		
	}

	/**
	 * Rebuilds the body from datas and reloads reply page 1, so each successful refresh also
	 * resets the replies. Pieces of type "1" become text views and type "2" become images; pieces
	 * of any other type are skipped.
	 */
	private void initAnswer() {
		if (datas != null) {

			queryReply(1);

			// Old pieces are removed first so a second refresh does not append duplicates.
			contentLL.removeAllViews();

			for (int i = 0; i < datas.size(); i++) {
				answerInfo answer = datas.get(i);

				if ("1".equals(answer.getType())) {

					TextView tv = (TextView) getLayoutInflater().inflate(
							R.layout.mossel_answer_tv_item, null);
					tv.setText(answer.getWord());

					contentLL.addView(tv);

				} else if ("2".equals(answer.getType())) {

					View v = getLayoutInflater().inflate(
							R.layout.mossel_answer_iv_item, null);

					ImageView iv = (ImageView) v.findViewById(R.id.answerIV);

					// Image height keeps the piece's width-to-height ratio against the container's
					// current width: a width of 1080 with imageRate "1.5" gives 1080 / 1.5 = 720
					// pixels. The -1 below is MATCH_PARENT for the width.
					int imageHeight = (int) (contentLL.getWidth() / Double
							.valueOf(answer.getImageRate()));

					RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
							-1, imageHeight);

					iv.setLayoutParams(lp);
					
					Glide.with(getActivity()).load(answer.getPicUrl()).into(iv);

					contentLL.addView(v);
				}
			}
		}
	}

	/**
	 * From a list, the possibly modified answer object goes back as RESULT_OK before finishing;
	 * otherwise nothing is done here, and true is returned in both cases.
	 */
	@Override
	protected boolean onBack() {
		if (isFromList) {
			Intent intent = getIntent();
			intent.putExtra(KEY_ANSWER, answer);
			setResult(RESULT_OK, intent);
			finish();
		}
		return true;
	}

	@Override
	public void onRefresh() {
		AnswerDetailQueryRequest req = new AnswerDetailQueryRequest();
		
		req.setMemberid("");
		req.setAnswerid(answerId);
		req.init(getActivity());
		ApiClient.getTwitchTvApiClient().getStreams(req,
				new Callback<AnswerDetailQueryResponse>() {

					@Override
					public void success(AnswerDetailQueryResponse result,
							Response response) {
						if (!getIsDestroyed()) {
							resp = result;
							answerMemberid = result.getMemberid();
							if ("0".equals(resp.getResultCode())) {

								titleText.setText(resp.getQuestion());

								// Gender "1" uses the male placeholder; any other value, including
								// null, uses the female one.
								if ("1".equals(resp.getGender())) {
									Glide.with(getActivity()).load(resp.getFace())
									.asBitmap()
									.placeholder(R.drawable.mossel_man)
									.error(R.drawable.mossel_man).into(answerFaceIM);
								} else {
									Glide.with(getActivity()).load(resp.getFace())
									.asBitmap()
									.placeholder(R.drawable.mossel_woman)
									.error(R.drawable.mossel_woman)
									.into(answerFaceIM);
								}

								// The avatar opens the author's home page with the values held in
								// resp at click time.
								answerFaceIM
										.setOnClickListener(new View.OnClickListener() {

											@Override
											public void onClick(View v) {
												Tools.gotoUserHome(getActivity(),
														resp.getNickname(),
														resp.getFace(),
														resp.getGender(),
														resp.getMemberid());
											}
										});

								// Checked state follows isLiked: "0" is unchecked and any other
								// value is checked.
								if ("0".equals(resp.getIsLiked())) {
									zanTB.setChecked(false);
								} else {
									zanTB.setChecked(true);

								}

								// Each toggle sends a like ("1") or unlike ("0") request whose
								// response is ignored, and on a list-opened screen adjusts the
								// list copy's flag and count, e.g. likeNum 4 becomes 5 on check.
								zanTB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

									@Override
									public void onCheckedChanged(
											CompoundButton buttonView,
											boolean isChecked) {
										if (!Tools.goToGuestLogin(getActivity())) {
											LikeAnswerRequest req = new LikeAnswerRequest();

											req.setAnswerid(answerId);
											req.setMemberid("");
											req.setLikeType(isChecked ? "1" : "0");
											req.init(getActivity());
											ApiClient
													.getTwitchTvApiClient()
													.getStreams(
															req,
															new Callback<LikeAnswerResponse>() {

																@Override
																public void success(
																		LikeAnswerResponse result,
																		Response response) {
																}

																@Override
																public void failure(
																		RetrofitError error) {
																}
															});
											// The local count changes immediately, whether or not
											// the request succeeds.
											if (isFromList) {
												if (isChecked) {
													answer.setIsLiked("1");
													answer.setLikeNum(answer
															.getLikeNum() + 1);
												} else {
													answer.setIsLiked("0");
													answer.setLikeNum(answer
															.getLikeNum() - 1);
												}
											}
										}

									}
								});

								answerNickNameTV.setText(resp.getNickname());

								answerNickTimeTV.setText(Tools
										.handleTime(resp.getAnswerTime()));

								// The menu icon shows only when the stored member id equals the
								// answer's author id, so only the author reaches edit and delete.
								if (SharedPreferencesUtil.getString(
										getActivity(), "key_memberid").equals(
										resp.getMemberid())) {
									conductIV.setVisibility(View.VISIBLE);

									Tools.expandViewTouchDelegate(getActivity(),
											conductIV, 0, 0, 0, 0);
								} else {
									conductIV.setVisibility(View.GONE);
								}

								// initAnswer runs last, after the header is filled, and in turn
								// starts the reply query.
								datas = result.getAnswerInfos();
								initAnswer();

							} else {
								// Both indicators stop before leaving, since a non-zero result
								// code ends this screen.
								scrollView.stopRefresh();
								scrollView.stopLoadMore();
								DialogUtil.showToast(getActivity(),
										result.getDescrips());
								onBackPressed();
							}

						}

					}

					@Override
					public void failure(RetrofitError error) {
						scrollView.stopRefresh();
						scrollView.stopLoadMore();
						DialogUtil.showToast(getActivity(),
								R.string.mossel_network_tip);
						onBackPressed();
					}
				});
	}

	@Override
	public void onLoadMore() {
		queryReply(currentpage + 1);
	}

	/**
	 * Loads one page of ten replies for answerId; page 1 replaces the list and toggles the section
	 * header, later pages append, and each time a fresh adapter is set and the list height
	 * recomputed.
	 */
	private void queryReply(final int page) {
		// currentpage advances when a page arrives, so onLoadMore asks for a failed page again.
		ReplyListQueryRequest req = new ReplyListQueryRequest();
		req.setMemberid("");
		req.setPage(page);
		req.setSize(10);
		req.init(getActivity());
		req.setAnswerid(answerId);
		ApiClient.getTwitchTvApiClient().getStreams(req,
				new Callback<ReplyListQueryResponse>() {

					@Override
					public void success(ReplyListQueryResponse result,
							Response response) {
						// A null reply list is ignored, the same as a response after the activity
						// is destroyed.
						if (!getIsDestroyed() && result.getReplyList() != null) {
							if ("0".equals(result.getResultCode())) {
								currentpage = page;
								if (page == 1) {

									replys = result.getReplyList();
									// With no replies, the section header and divider views are
									// hidden.
									if (Tools.isEmpty(replys)) {
										allView.setVisibility(View.GONE);
										allReplyLL.setVisibility(View.GONE);
									} else {
										allView.setVisibility(View.VISIBLE);
										allReplyLL.setVisibility(View.VISIBLE);
									}
									replyAdapter = new ReplyAdapter(replys,
											AnswerDetailActivity.this);
									answerList.setAdapter(replyAdapter);
									measureHeight();

									scrollView.stopRefresh();
									scrollView.stopLoadMore();

								} else {
									replys.addAll(result.getReplyList());
									replyAdapter = new ReplyAdapter(replys,
											AnswerDetailActivity.this);
									answerList.setAdapter(replyAdapter);
									measureHeight();

									scrollView.stopRefresh();
									scrollView.stopLoadMore();
								}

								// Loading more stops once the list holds the server total: with
								// total 23, page 3 brings the size to 23 and pull-load turns off.
								if (result.getTotal() <= replys.size()) {
									scrollView.setPullLoadEnable(false);
								}

							} else {
								scrollView.stopRefresh();
								scrollView.stopLoadMore();
								DialogUtil.showToast(getActivity(),
										result.getDescrips());
							}
						}
					}

					@Override
					public void failure(RetrofitError error) {
						scrollView.stopRefresh();
						scrollView.stopLoadMore();
						DialogUtil.showToast(getActivity(),
								R.string.mossel_network_tip);
					}
				});
	}

	/**
	 * Sets answerList's height to the sum of its rows' measured heights plus the dividers between
	 * them, so the whole list lays out inside the scroll view. Three rows of 100 pixels with a
	 * 2-pixel divider give 300 + 2 × 2 = 304; the new height is also returned.
	 */
	private int measureHeight() {
		int height = 0;
		ListAdapter adapter = answerList.getAdapter();
		if (adapter == null) {
			return height;
		}
		int totalHeight = 0;
		int len = adapter.getCount();
		for (int index = 0; index < len; index++) {
			// Each row is built anew and measured with measure(0, 0), which is UNSPECIFIED mode on
			// both axes.
			View item = adapter.getView(index, null, answerList);
			if (item != null) {
				item.measure(0, 0);
				totalHeight += item.getMeasuredHeight();
			}

		}
		ViewGroup.LayoutParams params = answerList.getLayoutParams();
		// Default FILL_PARENT by WRAP_CONTENT params are used when the list has none yet.
		if (params == null) {
			params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		params.height = totalHeight
				+ (answerList.getDividerHeight() * (adapter.getCount() - 1));
		answerList.setLayoutParams(params);
		height = params.height;
		return height;
	}

	/**
	 * @param nickName 专门用于回复的
	 * @param memberid 专门用于回复的
	 */
	public void initCommentView(final String nickName, String memberid) {
		// Builds a new bottom dialog on each call; a non-empty nickName only changes the hint to
		// address that person.
		View popupView = getLayoutInflater().inflate(
				R.layout.mossel_edit_comment, null);
		commentText = (EditText) popupView.findViewById(R.id.commentText);
		if (!Tools.isEmpty(nickName)) {
			commentText.setHint("回复" + nickName + ":");
		}
		popupView.findViewById(R.id.sendTV).setOnClickListener(
				new MyOnClickListener() {

					@Override
					public void onMyClick(View v) {
						// Empty text shows a toast and leaves the dialog open; otherwise the
						// dialog closes before the request is sent.
						if (Tools.isEmpty(commentText.getText().toString())) {
							DialogUtil.showToast(getActivity(), "内容不能为空");
						} else {

							dismiss();

							final ReplyAnswerRequest req = new ReplyAnswerRequest();

							req.setAnswerid(answerId);
							req.setContent(commentText.getText().toString());
							req.setMemberid("");
							req.init(getActivity());
							ApiClient.getTwitchTvApiClient().getStreams(req,
									new Callback<ReplyAnswerResponse>() {

										@Override
										public void success(
												ReplyAnswerResponse result,
												Response response) {
											if (!getIsDestroyed()) {

												if ("0".equals(result
														.getResultCode())) {

													// On success the new reply is built locally from the
													// stored profile and the server's replyid, stamped
													// with the device clock as yyyyMMddHHmmss, and
													// appended at the end rather than refetched.
													reply newReply = new reply();

													newReply.setContent(req
															.getContent());
													newReply.setNickname(SharedPreferencesUtil
															.getString(
																	getActivity(),
																	"key_nickname"));

													newReply.setFace(SharedPreferencesUtil
															.getString(
																	getActivity(),
																	"key_face"));

													newReply.setGender(SharedPreferencesUtil
															.getString(
																	getActivity(),
																	"key_gender"));
													newReply.setMemberid(SharedPreferencesUtil
															.getString(
																	getActivity(),
																	"key_memberid"));
													newReply.setReplyid(result
															.getReplyid());
													newReply.setReplyTime(Tools
															.dateFormat(
																	"yyyyMMddHHmmss",
																	new Date()));

													replys.add(newReply);

													allReplyLL
															.setVisibility(View.VISIBLE);

													allView.setVisibility(View.VISIBLE);

													replyAdapter = new ReplyAdapter(
															replys,
															AnswerDetailActivity.this);
													answerList
															.setAdapter(replyAdapter);

													// The list copy's reply count goes up by one to
													// match the appended reply.
													if (isFromList) {
														answer.setRepliesNum(answer
																.getRepliesNum() + 1);
													}
													measureHeight();
													scrollView.stopRefresh();
													scrollView.stopLoadMore();
													DialogUtil.showToast(
															getActivity(),
															"回复成功");

												} else {
													scrollView.stopRefresh();
													scrollView.stopLoadMore();
													DialogUtil.showToast(
															getActivity(),
															result.getDescrips());
												}
											}
										}

										@Override
										public void failure(RetrofitError error) {
											scrollView.stopRefresh();
											scrollView.stopLoadMore();
											DialogUtil
													.showToast(
															getActivity(),
															R.string.mossel_network_tip);
										}
									});
						}
					}
				});

		// The dismiss listener hides the keyboard; the show listener raises it 200 ms later on the
		// comment field with flag 1, which is InputMethodManager.SHOW_IMPLICIT.
		commentDialog = Tools.createBottomDialog(this, popupView, false);
		commentDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				Tools.hiddenKeyboard(getActivity());
			}
		});

		commentDialog.setOnShowListener(new DialogInterface.OnShowListener() {

			@Override
			public void onShow(DialogInterface dialog) {
				editBT.postDelayed(new Runnable() {

					@Override
					public void run() {
						InputMethodManager inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
						inputManager.showSoftInput(commentText, 1);
					}
				}, 200);
			}
		});
		commentDialog.show();

	}

	/**
	 * Closes whichever of the comment and menu dialogs is showing, so shared callbacks can call it
	 * without knowing which one is open.
	 */
	private void dismiss() {
		if (commentDialog != null && commentDialog.isShowing()) {
			commentDialog.dismiss();
		}
		if (conductDialog != null && conductDialog.isShowing()) {
			conductDialog.dismiss();
		}
	}

	/**
	 * Bottom menu for the answer's author with cancel, modify and delete rows; each row closes the
	 * menu first.
	 */
	private void showConductDialog() {
		View popupView = LayoutInflater.from(this).inflate(
				R.layout.mossel_drunktalk_conduct, null);
		// 初始化菜单按钮
		LinearLayout cancelLL = (LinearLayout) popupView
				.findViewById(R.id.cancelLL);

		LinearLayout modifyLL = (LinearLayout) popupView
				.findViewById(R.id.modifyLL);

		LinearLayout deleteLL = (LinearLayout) popupView
				.findViewById(R.id.deleteLL);

		cancelLL.setOnClickListener(new MyOnClickListener() {

			@Override
			protected void onMyClick(View v) {
				dismiss();
			}
		});

		modifyLL.setOnClickListener(new MyOnClickListener() {

			@Override
			protected void onMyClick(View v) {
				dismiss();
				// The editor gets the content pieces, talk id and question from resp, plus either
				// the list's answer or a new one carrying only answerId; R.id.modifyLL serves as
				// the request code matched in onActivityResult.
				Intent intent = new Intent(getActivity(),
						EditAnswerActivity.class);

				intent.putExtra("key_contents", datas);
				intent.putExtra("key_talkid", resp.getTalkid());

				intent.putExtra("key_question", resp.getQuestion());

				if (isFromList) {
					intent.putExtra("key_edit", answer);
				} else {
					answer tem = new answer();
					tem.setAnswerid(answerId);
					intent.putExtra("key_edit", tem);
				}

				startActivityForResult(intent, R.id.modifyLL);

			}
		});

		deleteLL.setOnClickListener(new MyOnClickListener() {

			@Override
			protected void onMyClick(View v) {
				dismiss();
				// Deletion needs a second confirmation before the request is sent with the stored
				// member id.
				DialogUtil.showDeleteSelectDialog(getActivity(),
						getString(R.string.mossel_answer_delete_warn),
						new MyOnClickListener() {

							@Override
							protected void onMyClick(View v) {
								DeleteAnswerRequest delReq = new DeleteAnswerRequest();
								delReq.setAnswerid(answerId);
								delReq.setMemberid(SharedPreferencesUtil
										.getString(getActivity(), "key_memberid"));
								delReq.init(getActivity());
								ApiClient.getTwitchTvApiClient().getStreams(
										delReq,
										new Callback<DeleteAnswerResponse>() {

											@Override
											public void success(
													DeleteAnswerResponse result,
													Response response) {
												if (!getIsDestroyed()) {
													if ("0".equals(result
															.getResultCode())) {
														DialogUtil.showToast(
																getActivity(),
																"删除成功");
														// A list-opened screen returns KEY_DELETE plus the
														// answer so the caller can act on it; either way the
														// screen finishes.
														if (isFromList) {
															Intent intent = getIntent();

															intent.putExtra(
																	KEY_DELETE,
																	true);

															intent.putExtra(
																	KEY_ANSWER,
																	answer);

															setResult(
																	RESULT_OK,
																	intent);

															finish();
														} else {
															finish();
														}
													} else {
														scrollView.stopRefresh();
														scrollView
																.stopLoadMore();
														DialogUtil.showToast(
																getActivity(),
																result.getDescrips());
													}
												}
											}

											@Override
											public void failure(
													RetrofitError error) {
												scrollView.stopRefresh();
												scrollView.stopLoadMore();
												DialogUtil
														.showToast(
																getActivity(),
																R.string.mossel_network_tip);
											}
										});
							}
						});
			}
		});

		conductDialog = Tools.createBottomDialog(this, popupView, false, true);

		conductDialog.show();

	}

	/**
	 * Only RESULT_OK for the edit request is handled: from a list, the edited answer in key_edit
	 * replaces the local copy, then the detail is refetched in both cases.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (resultCode) {
		case RESULT_OK:
			switch (requestCode) {

			case R.id.modifyLL:
				if (isFromList) {
					answer = (answer) data
							.getSerializableExtra("key_edit");
					onRefresh();
				} else {

					onRefresh();

				}
				break;
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Lets the stored member delete their own reply after confirmation; for a reply by anyone else
	 * nothing happens. On success the reply is removed from replys, the adapter is notified, the
	 * list copy's reply count drops by one and the height is recomputed.
	 */
	public void deletReplyView(final reply selectedReply) {
		if (SharedPreferencesUtil.getString(getActivity(), "key_memberid")
				.equals(selectedReply.getMemberid())) {

			DialogUtil.showDeleteSelectDialog(getActivity(),
					getString(R.string.mossel_reply_delete_warn),
					new MyOnClickListener() {

						@Override
						protected void onMyClick(View v) {
							DeleteReplyRequest delReq = new DeleteReplyRequest();
							delReq.setReplyid(selectedReply.getReplyid());
							delReq.setMemberid(SharedPreferencesUtil
									.getString(getActivity(), "key_memberid"));
							delReq.init(getActivity());
							ApiClient.getTwitchTvApiClient().getStreams(delReq,
									new Callback<DeleteReplyResponse>() {

										@Override
										public void success(
												DeleteReplyResponse result,
												Response response) {
											if (!getIsDestroyed()) {
												if ("0".equals(result
														.getResultCode())) {

													replys.remove(selectedReply);
													replyAdapter
															.notifyDataSetChanged();

													if (isFromList) {
														answer.setRepliesNum(answer
																.getRepliesNum() - 1);
													}

													measureHeight();
													scrollView.stopRefresh();
													scrollView.stopLoadMore();
													DialogUtil.showToast(
															getActivity(),
															"删除成功");

												} else {
													scrollView.stopRefresh();
													scrollView.stopLoadMore();
													DialogUtil.showToast(
															getActivity(),
															result.getDescrips());
												}
											}
										}

										@Override
										public void failure(RetrofitError error) {
											scrollView.stopRefresh();
											scrollView.stopLoadMore();
											DialogUtil
													.showToast(
															getActivity(),
															R.string.mossel_network_tip);
										}
									});
						}
					});
		}
	}

}
