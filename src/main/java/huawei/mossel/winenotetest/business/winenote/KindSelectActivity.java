/*
 * Lets the user build a list of wine kinds and hands it back to the calling screen. The list comes
 * from the launching intent under KEY_KIND and is returned the same way when save is tapped. Kinds
 * can be added from three places: the hot-kind checkbox grid, the search results list, and free
 * text typed into the search box. The kinds list backs the main adapter, so every add or remove is
 * followed by notifyDataSetChanged. initGrid is rebuilt after each change so the checkboxes stay
 * in step with the list. Search mode swaps the scroll view for listLL and hides the title bar;
 * every way out of search mode restores both.
 */
package huawei.mossel.winenotetest.business.winenote;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import huawei.mossel.winenotetest.R;
import huawei.mossel.winenotetest.bean.searchtaginfos.SearchTagInfosRequest;
import huawei.mossel.winenotetest.bean.searchtaginfos.SearchTagInfosResponse;
import huawei.mossel.winenotetest.common.activity.BaseActivity;
import huawei.mossel.winenotetest.common.http.ApiClient;
import huawei.mossel.winenotetest.common.utils.DialogUtil;
import huawei.mossel.winenotetest.common.utils.RawWineUtil;
import huawei.mossel.winenotetest.common.utils.SharedPreferencesUtil;
import huawei.mossel.winenotetest.common.utils.Tools;
import huawei.mossel.winenotetest.common.view.ClearEditText;
import huawei.mossel.winenotetest.common.view.MyListView;
import huawei.mossel.winenotetest.common.view.MyOnClickListener;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

// 品种选择入口
public class KindSelectActivity extends BaseActivity {

	private MyListView kindList;
	/**
	 * Selected kinds. Mutations show up directly in kindList because ArrayAdapter keeps a
	 * reference to this list rather than a copy.
	 */
	private ArrayList<String> kinds;
	private ArrayAdapter<String> adapter;
	public static final String KEY_KIND = "key_kind";
	private GridLayout hotGrid;
	/**
	 * Full kind list and the hot-kind subset, both loaded from RawWineUtil. initGrid labels each
	 * box from hotKinds but checks and stores the allKinds entry at the same index.
	 */
	private List<String> hotKinds, allKinds;
	private RelativeLayout searchLayout;
	private ClearEditText searchText;
	private TextView searchCancelTV;
	private ScrollView scrollView;
	private ListView searchListView;
	private ArrayAdapter<String> searchAdapter;
	private LinearLayout listLL;
	private LinearLayout addContentLL;
	private TextView addContentTV, addContentTypeTV;
	/**
	 * Backing list of the search list view. Item clicks index into it, so it is always reassigned
	 * together with a new searchAdapter.
	 */
	private List<String> result;
	private String addTip;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mossel_kind_select);
		// Save hands the current kinds back to the caller as RESULT_OK under KEY_KIND and closes
		// the screen.
		setTitle(R.string.mossel_kind, R.string.mossel_save,
				new MyOnClickListener() {
					@Override
					protected void onMyClick(View v) {
						Intent intent = getIntent();
						intent.putExtra(KEY_KIND, kinds);
						setResult(RESULT_OK, intent);
						overridePendingTransition(
								R.anim.mossel_start_activity_enter_anim,
								R.anim.mossel_start_activity_exit_anim);
						finish();
					}
				});

	}

	@Override
	protected void initView() {
		kindList = (MyListView) findViewById(R.id.kindList);
		hotGrid = (GridLayout) findViewById(R.id.hotGrid);
		searchLayout = (RelativeLayout) findViewById(R.id.searchLayout);
		searchText = (ClearEditText) findViewById(R.id.searchText);
		searchCancelTV = (TextView) findViewById(R.id.searchCancelTV);
		scrollView = (ScrollView) findViewById(R.id.scrollView);
		searchListView = (ListView) findViewById(R.id.searchListView);
		listLL = (LinearLayout) findViewById(R.id.listLL);
		// Tapping the search box enters search mode: the title slides away and is hidden, the
		// cancel button appears, and the result panel replaces the scroll view.
		searchText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				TranslateAnimation translateAnimation = new TranslateAnimation(
						Animation.RELATIVE_TO_SELF, 1.0f,
						Animation.RELATIVE_TO_SELF, 1.0f,
						Animation.RELATIVE_TO_SELF, 1.0f,
						Animation.RELATIVE_TO_SELF, -1.0f);
				translateAnimation.setDuration(500);
				translateAnimation.setFillAfter(true);

				TranslateAnimation cancelAnimation = new TranslateAnimation(
						-1.0f, 0.0f, 0.0f, 0.0f);
				cancelAnimation.setDuration(500);
				cancelAnimation.setFillAfter(true);

				getTitleLayout().startAnimation(translateAnimation);
				searchCancelTV.startAnimation(cancelAnimation);

				getTitleLayout().setVisibility(View.GONE);
				searchCancelTV.setVisibility(View.VISIBLE);
				scrollView.setVisibility(View.GONE);
				listLL.setVisibility(View.VISIBLE);
			}
		});

		// Cancel leaves search mode by reversing each visibility change made on entry, then
		// dismisses the keyboard.
		searchCancelTV.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				TranslateAnimation translateAnimation = new TranslateAnimation(
						0.0f, 0.0f, -1.0f, 0.0f);
				translateAnimation.setDuration(500);
				translateAnimation.setFillAfter(true);

				getTitleLayout().startAnimation(translateAnimation);

				getTitleLayout().setVisibility(View.VISIBLE);
				searchCancelTV.setVisibility(View.GONE);
				scrollView.setVisibility(View.VISIBLE);
				listLL.setVisibility(View.GONE);
				Tools.hiddenKeyboard(getActivity());
			}
		});

	}

	@Override
	protected void initData() {
		allKinds = RawWineUtil.getKind(getActivity());
		hotKinds = RawWineUtil.getHotKind(getActivity());
		// Uses the caller's list if one was passed; otherwise it starts a new list so later add
		// and remove calls have something to work on.
		kinds = getIntent().getStringArrayListExtra(KEY_KIND);
		if (Tools.isEmpty(kinds)) {
			kinds = new ArrayList<String>();
		}
		adapter = new ArrayAdapter<String>(this, R.layout.mossel_color_item,
				kinds);
		kindList.setAdapter(adapter);
		kindList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View v,
					final int position, long id) {
				DialogUtil.showDeleteSelectDialog(getActivity(),
						getString(R.string.mossel_kind_delete_warn),
						new MyOnClickListener() {
							@Override
							protected void onMyClick(View v) {
								// Runs only after the user confirms the dialog. The grid is
								// rebuilt so a hot kind deleted here also becomes unchecked.
								kinds.remove(position);
								initGrid();
								adapter.notifyDataSetChanged();
							}
						});
				return true;
			}
		});
		initGrid();
		initSearchLL();
		initDefault();
	}

	/**
	 * Sets up the search panel. Results start as an empty list until initDefault replaces them
	 * with the full kind list.
	 */
	public void initSearchLL() {
		addContentTypeTV = (TextView) findViewById(R.id.addContentTypeTV);
		addContentTV = (TextView) findViewById(R.id.addContentTV);
		addContentLL = (LinearLayout) findViewById(R.id.addContentLL);
		result = new ArrayList<String>();
		searchAdapter = new ArrayAdapter<String>(this,
				R.layout.mossel_color_item, result);
		searchListView.setAdapter(searchAdapter);
		searchListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				Tools.hiddenKeyboard(getActivity());
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

			}
		});
		// The add prompt's text comes from a string resource, with each "#" replaced by the kind
		// label.
		addTip = getString(R.string.mossel_add_content).replaceAll("#", "品种");

		searchText.setHint(getString(R.string.mossel_search) + "品种");
		searchText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Non-empty text shows an "add this text" row at once, then asks the server for up
				// to 20 matching tags.
				if (s.length() > 0) {
					addContentTypeTV.setText(addTip);
					addContentLL.setVisibility(View.VISIBLE);
					addContentTV.setText(s);
					SearchTagInfosRequest req = new SearchTagInfosRequest();
					req.setMemberid(SharedPreferencesUtil.getString(
							getActivity(), "key_memberid"));
					req.setLimitNum(20);
					final String tag = s.toString();
					req.setSearchTag(tag);
					req.setTagType("6");
					req.init(getActivity());
					ApiClient.getTwitchTvApiClient().getStreams(req,
							new Callback<SearchTagInfosResponse>() {
								@Override
								public void success(
										SearchTagInfosResponse response,
										Response arg1) {
									// Responses can arrive out of order, so a reply is used only
									// if its query still equals the box text. For example, a late
									// reply for "Mer" is dropped once the text is "Merl". The
									// destroyed check stops view updates after the screen is gone.
									if (!getIsDestroyed()
											&& tag.equals(searchText.getText().toString()))
									{
										String resultCode = response
												.getResultCode();

										if ("0".equals(resultCode)) {
											// A successful reply with no list is treated as an
											// empty result.
											result = response.getTagInfoList();
											if (result == null) {
												result = new ArrayList<String>();
											}
											if (!Tools.isEmpty(result)) {
												// The add row is hidden only when the typed text
												// exactly matches one of the returned tags;
												// otherwise it stays visible as an option.
												if (result.indexOf(addContentTV
														.getText().toString()) > -1) {
													addContentLL
															.setVisibility(View.GONE);
												} else {
													addContentLL
															.setVisibility(View.VISIBLE);
												}
											} else {
												addContentLL
														.setVisibility(View.VISIBLE);
											}
											// A new adapter is needed because result now refers to
											// a different list from the one the old adapter wraps.
											searchAdapter = new ArrayAdapter<String>(
													getActivity(),
													R.layout.mossel_color_item,
													result);
											searchListView
													.setAdapter(searchAdapter);
										}
									}
								}

								// Failed requests are ignored, leaving the previous results and
								// add-row state as they were.
								@Override
								public void failure(RetrofitError arg0) {
								}
							});
				} else {
					// Clearing the text goes back to showing every kind.
					addContentLL.setVisibility(View.GONE);
					initDefault();
				}
			}
		});
		addContentLL.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Adds the raw typed text as a kind, then leaves search mode the same way cancel
				// does.
				handleSearch(searchText.getText().toString());

				TranslateAnimation translateAnimation = new TranslateAnimation(
						0.0f, 0.0f, -1.0f, 0.0f);
				translateAnimation.setDuration(500);
				translateAnimation.setFillAfter(true);

				getTitleLayout().startAnimation(translateAnimation);
				getTitleLayout().setVisibility(View.VISIBLE);
				searchCancelTV.setVisibility(View.GONE);
				scrollView.setVisibility(View.VISIBLE);
				listLL.setVisibility(View.GONE);
				Tools.hiddenKeyboard(getActivity());
			}
		});

		searchListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// position is valid here because result is always the list bound to the current
				// searchAdapter.
				handleSearch(result.get(position));
				TranslateAnimation translateAnimation = new TranslateAnimation(
						0.0f, 0.0f, -1.0f, 0.0f);
				translateAnimation.setDuration(500);
				translateAnimation.setFillAfter(true);

				getTitleLayout().startAnimation(translateAnimation);

				getTitleLayout().setVisibility(View.VISIBLE);
				searchCancelTV.setVisibility(View.GONE);
				scrollView.setVisibility(View.VISIBLE);
				listLL.setVisibility(View.GONE);
				Tools.hiddenKeyboard(getActivity());
			}
		});
	}

	/**
	 * Restores the full kind list as the search results, using a new adapter over a new list.
	 */
	private void initDefault() {
		result = RawWineUtil.getKind(getActivity());
		searchAdapter = new ArrayAdapter<String>(getActivity(),
				R.layout.mossel_color_item, result);
		searchListView.setAdapter(searchAdapter);
	}

	/**
	 * Rebuilds every hot-kind checkbox from scratch, so the grid reflects the current kinds after
	 * any outside change.
	 */
	private void initGrid() {
		hotGrid.removeAllViews();
		for (int i = 0; i < hotKinds.size(); i++) {
			View v = getLayoutInflater().inflate(R.layout.mossel_hotkind_item,
					null);
			CheckBox hotkindRB = (CheckBox) v.findViewById(R.id.hotkindRB);
			hotkindRB.setText(hotKinds.get(i));
			// 何时出选中
			if (kinds.indexOf(allKinds.get(i)) > -1) {
				// The checked state is restored before the listener is attached, so restoring it
				// does not add the kind a second time.
				hotkindRB.setChecked(true);
			}
			final String finalI = allKinds.get(i);
			hotkindRB
					.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
						@Override
						public void onCheckedChanged(
								CompoundButton buttonView, boolean isChecked) {
							if (isChecked) {
								kinds.add(finalI);
							} else {
								// List.remove(Object) removes only the first equal entry. Adds
								// elsewhere do not check for an existing copy.
								kinds.remove(finalI);
							}
							adapter.notifyDataSetChanged();
						}
					});
			hotGrid.addView(v);
		}
	}

	@Override
	protected boolean onBack() {
		return true;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Acts only on RESULT_OK for the request code R.id.kindList; it appends the returned
		// "key_result" string and refreshes the grid and the list.
		switch (resultCode) {
		case RESULT_OK:
			switch (requestCode) {
			case R.id.kindList:
				kinds.add(data.getStringExtra("key_result"));
				initGrid();
				adapter.notifyDataSetChanged();
				break;
			}
			break;

		default:
			break;
		}
	}

	private void handleSearch(String result) {
		// Clearing the box first fires afterTextChanged with empty text, which hides the add row
		// and resets the results to every kind.
		searchText.setText("");
		kinds.add(result);
		initGrid();
		adapter.notifyDataSetChanged();
	}
}
