/*
 * Lets the user build a list of wine kinds and returns it to the screen that opened this one. The
 * selected list, kinds, arrives in the KEY_KIND extra and is shown in kindList. It can be changed
 * from four places: the hot-kind checkboxes built by initGrid, the search panel (a server
 * suggestion or the typed text), a long-press delete dialog, and onActivityResult. After each
 * change made outside the checkboxes, initGrid rebuilds the grid and the list adapter is notified,
 * so both views match kinds. Tapping the search box swaps the main scroll view for the search
 * panel, and cancelling, adding or picking an entry swaps back.
 */
package huawei.mossel.winenote.business.winenote;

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

import huawei.mossel.winenote.R;
import huawei.mossel.winenote.bean.searchtaginfos.SearchTagInfosRequest;
import huawei.mossel.winenote.bean.searchtaginfos.SearchTagInfosResponse;
import huawei.mossel.winenote.common.activity.BaseActivity;
import huawei.mossel.winenote.common.http.ApiClient;
import huawei.mossel.winenote.common.utils.DialogUtil;
import huawei.mossel.winenote.common.utils.RawWineUtil;
import huawei.mossel.winenote.common.utils.SharedPreferencesUtil;
import huawei.mossel.winenote.common.utils.Tools;
import huawei.mossel.winenote.common.view.ClearEditText;
import huawei.mossel.winenote.common.view.MyListView;
import huawei.mossel.winenote.common.view.MyOnClickListener;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 品种选择
 * 
 */
public class KindSelectActivity extends BaseActivity {

    /**
     * Intent extra key used both to read the starting selection and to return the final one, as a
     * string ArrayList.
     */
    public static final String KEY_KIND = "key_kind";

    // checkbox布局
    private GridLayout hotGrid;

    // 搜索布局
    private RelativeLayout searchLayout;

    // 搜索输入框
    private ClearEditText searchText;

    // 添加品种布局
    private LinearLayout addContentLL;

    // 取消搜索
    private TextView searchCancelTV;

    // 搜索列表
    private ListView searchListView;

    // 搜索适配器
    private ArrayAdapter<String> searchAdapter;

    // 搜索结果
    private List<String> result;

    private TextView addContentTypeTV;// 添加品种
    private TextView addContentTV;// 添加的具体品种
    /**
     * Filled in initSearchLL from a resource string with every '#' replaced by the kind word, and
     * shown in the add row whenever the search box has text.
     */
    private String addTip;// 添加tip

    // 展示已选品种列表
    private MyListView kindList;

    // 品种适配器
    private ArrayAdapter<String> adapter;

    // 主要布局
    private ScrollView scrollView;

    // 列表布局
    private LinearLayout listLL;

    // 所有品种
    private List<String> allKinds;

    // 常用品种
    private List<String> hotKinds;

    // 已选品种
    private ArrayList<String> kinds;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.mossel_kind_select);
        // The save action puts the same list object that kindList shows into the launching intent,
        // so the caller gets every addition and removal made on this screen.
        setTitle(R.string.mossel_kind, R.string.mossel_save, new MyOnClickListener() {
            @Override
            protected void onMyClick(View v) {
                Intent i = getIntent();
                i.putExtra(KEY_KIND, kinds);
                setResult(RESULT_OK, i);
                overridePendingTransition(R.anim.mossel_start_activity_enter_anim,
                        R.anim.mossel_start_activity_exit_anim);
                finish();
            }
        });

    }

    /**
     * 初始化控件
     */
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

        // 下拉展示
        searchText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening the search panel hides the title and the main scroll view and shows
                // listLL and the cancel text; the animations start just before those visibility
                // changes in the same click.
                TranslateAnimation moveToViewBottom = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 1f,
                        Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 1f,
                        Animation.RELATIVE_TO_SELF, -1f);
                moveToViewBottom.setDuration(500);
                moveToViewBottom.setFillAfter(true);

                TranslateAnimation cancelPullDown = new TranslateAnimation(-1, 0f, 0f, 0f);
                cancelPullDown.setDuration(500);
                cancelPullDown.setFillAfter(true);

                getTitleLayout().startAnimation(moveToViewBottom);
                searchCancelTV.startAnimation(cancelPullDown);

                // These four visibility changes are what actually switch panels; the cancel,
                // add-row and list-item handlers undo exactly these four, so they must be kept in
                // step with this block.
                getTitleLayout().setVisibility(View.GONE);
                searchCancelTV.setVisibility(View.VISIBLE);
                scrollView.setVisibility(View.GONE);
                listLL.setVisibility(View.VISIBLE);

            }
        });

        // 上拉隐藏
        searchCancelTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TranslateAnimation cancelPullDown = new TranslateAnimation(0f, 0f, -1f, 0f);
                cancelPullDown.setDuration(500);
                cancelPullDown.setFillAfter(true);

                getTitleLayout().startAnimation(cancelPullDown);

                getTitleLayout().setVisibility(View.VISIBLE);
                searchCancelTV.setVisibility(View.GONE);
                scrollView.setVisibility(View.VISIBLE);
                listLL.setVisibility(View.GONE);

                // The keyboard is hidden because the search box may still have focus when the
                // panel closes.
                Tools.hiddenKeyboard(getActivity());

            }
        });

    }

    /**
     * 初期化
     */
    @Override
    protected void initData() {

        // hotKinds gives both the checkbox labels and the number of boxes, while allKinds at the
        // same index gives the name that is checked against, added and removed, so allKinds must
        // hold at least as many entries as hotKinds.
        allKinds = RawWineUtil.getKind(getActivity());
        hotKinds = RawWineUtil.getHotKind(getActivity());

        // A missing or empty extra gives a fresh list; the adapter below wraps this same list
        // object, so later edits to kinds only need notifyDataSetChanged.
        kinds = getIntent().getStringArrayListExtra(KEY_KIND);
        if (Tools.isEmpty(kinds)) {
            kinds = new ArrayList<String>();
        }
        adapter = new ArrayAdapter<String>(this, R.layout.mossel_color_item, kinds);
        kindList.setAdapter(adapter);

        // 设置ListView的长按事件监听
        kindList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, final int position, long id) {
                DialogUtil.showDeleteSelectDialog(getActivity(), getString(R.string.mossel_kind_delete_warn),
                        new MyOnClickListener() {
                            @Override
                            protected void onMyClick(View v) {
                                // position indexes kinds directly because the adapter is backed by
                                // that list; the grid is rebuilt so a hot kind removed here also
                                // loses its check mark.
                                kinds.remove(position);
                                initGrid();
                                adapter.notifyDataSetChanged();
                            }
                        });
                return true;
            }
        });

        initGrid();

        // initDefault runs after initSearchLL so the empty search list set up there is replaced by
        // every kind from RawWineUtil.
        initSearchLL();

        initDefault();

    }

    /**
     * 初始化输入框布局
     */
    public void initSearchLL() {

        addContentTypeTV = (TextView) findViewById(R.id.addContentTypeTV);
        addContentTV = (TextView) findViewById(R.id.addContentTV);
        addContentLL = (LinearLayout) findViewById(R.id.addContentLL);

        result = new ArrayList<String>();
        searchAdapter = new ArrayAdapter<String>(this, R.layout.mossel_color_item, result);
        searchListView.setAdapter(searchAdapter);
        searchListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                // 滑动状态变化时，隐藏键盘
                Tools.hiddenKeyboard(getActivity());
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount,
                    int totalItemCount) {

            }
        });

        // 添加品种Tip
        addTip = getString(R.string.mossel_add_content).replaceAll("#", "品种");
        // The hint is the search resource string followed by the kind word.
        String searchTip = getString(R.string.mossel_search) + "品种";
        searchText.setHint(searchTip);

        // 监听输入框
        searchText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // 输入框内容不为空
                if (s.length() > 0) {
                    addContentTypeTV.setText(addTip);
                    addContentLL.setVisibility(View.VISIBLE);
                    addContentTV.setText(s);

                    // 请求服务
                    SearchTagInfosRequest req = new SearchTagInfosRequest();
                    req.setMemberid(SharedPreferencesUtil.getString(getActivity(), "key_memberid"));
                    // Asks the server for at most 20 tags that match the typed text; the tag type
                    // string is passed as is.
                    req.setLimitNum(20);
                    req.setSearchTag(s.toString());
                    req.setTagType("6");
                    req.init(getActivity());

                    // A request is sent on every change to non-empty text, and each successful
                    // reply replaces result and the adapter, so the list shows whichever reply
                    // arrived last.
                    ApiClient.getTwitchTvApiClient().getStreams(req, new Callback<SearchTagInfosResponse>() {

                        @Override
                        public void success(SearchTagInfosResponse searchTagInfosResponse, Response response) {
                            // 如果已销毁，不做任何处理
                            if (getIsDestroyed()) {
                                return;
                            }
                            // 品种模糊搜索
                            if ("0".equals(searchTagInfosResponse.getResultCode())) {
                                // result is reassigned here, so result.get(position) in the item
                                // click handler reads from the same list this adapter shows.
                                result = searchTagInfosResponse.getTagInfoList();
                                if (Tools.isEmpty(result)) {
                                    addContentLL.setVisibility(View.VISIBLE);
                                } else {
                                    // The add row stays visible only when the typed text is not an
                                    // exact entry in the reply; for example, typing Merlot with
                                    // Merlot returned hides it, while typing Merl keeps it so a
                                    // new kind can be added.
                                    if (result.indexOf(addContentTV.getText().toString()) > -1) {
                                        addContentLL.setVisibility(View.GONE);
                                    } else {
                                        addContentLL.setVisibility(View.VISIBLE);
                                    }
                                }
                                // A new adapter is built because result now refers to a different
                                // list than the one searchAdapter wraps.
                                searchAdapter = new ArrayAdapter<String>(getActivity(), R.layout.mossel_color_item, result);
                                searchListView.setAdapter(searchAdapter);
                            }
                        }

                        @Override
                        public void failure(RetrofitError error) {

                        }
                    });


                } else { // 输入框为空
                    // Clearing the box, including the setText("") in handleSearch, hides the add
                    // row and restores the full kind list.
                    addContentLL.setVisibility(View.GONE);
                    initDefault();
                }
            }
        });

        // 添加事件
        addContentLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The box text is read before handleSearch clears it; the rest repeats the cancel
                // handler to return to the main panel.
                handleSearch(searchText.getText().toString());
                TranslateAnimation cancelPullDown = new TranslateAnimation(0f, 0f, -1f, 0f);
                cancelPullDown.setDuration(500);
                cancelPullDown.setFillAfter(true);

                getTitleLayout().startAnimation(cancelPullDown);

                getTitleLayout().setVisibility(View.VISIBLE);
                searchCancelTV.setVisibility(View.GONE);
                scrollView.setVisibility(View.VISIBLE);
                listLL.setVisibility(View.GONE);

                Tools.hiddenKeyboard(getActivity());
            }
        });

        // 选择列表里的数据
        searchListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // result holds whatever the list currently shows, either the server reply or the
                // full kind list, so position indexes it directly.
                handleSearch(result.get(position));
                TranslateAnimation cancelPullDown = new TranslateAnimation(0f, 0f, -1f, 0f);
                cancelPullDown.setDuration(500);
                cancelPullDown.setFillAfter(true);

                getTitleLayout().startAnimation(cancelPullDown);

                getTitleLayout().setVisibility(View.VISIBLE);
                searchCancelTV.setVisibility(View.GONE);
                scrollView.setVisibility(View.VISIBLE);
                listLL.setVisibility(View.GONE);

                Tools.hiddenKeyboard(getActivity());
            }
        });

    }

    /**
     * 搜索条件为空的默认展示
     */
    private void initDefault() {
        // Re-reads the full kind list on each call and replaces result, so later item clicks pick
        // from these names.
        result = RawWineUtil.getKind(getActivity());
        searchAdapter = new ArrayAdapter<String>(getActivity(), R.layout.mossel_color_item, result);
        searchListView.setAdapter(searchAdapter);
    }

    /**
     * 初始化常用品种布局和checkbox
     */
    private void initGrid() {

        // Clearing first lets this run after every change to kinds without stacking duplicate
        // checkboxes.
        hotGrid.removeAllViews();

        for (int i = 0; i < hotKinds.size(); i++) {

            final String kindName = allKinds.get(i);
            View v = getLayoutInflater().inflate(R.layout.mossel_hotkind_item, null);
            CheckBox hotkindRB = (CheckBox) v.findViewById(R.id.hotkindRB);
            hotkindRB.setText(hotKinds.get(i));

            // The checked state is set before the listener is attached, so restoring it does not
            // add the name to kinds a second time.
            if (kinds.indexOf(allKinds.get(i)) > -1) {
                hotkindRB.setChecked(true);
            }

            hotkindRB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    if (isChecked) {
                        kinds.add(kindName);
                    } else {
                        // remove(Object) drops only the first matching entry in kinds.
                        kinds.remove(kindName);
                    }
                    // Only the list is refreshed here; the grid is not rebuilt because the
                    // checkbox already shows the new state.
                    adapter.notifyDataSetChanged();
                }
            });
            hotGrid.addView(v);
        }
    }

    /**
     * 是否重写Back事件
     * 
     * @return true-重写 false-默认
     */
    @Override
    protected boolean onBack() {
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only a RESULT_OK reply with request code R.id.kindList is handled: it appends the
        // key_result extra and refreshes the grid and the list, as handleSearch does.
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
        }
    }


    /**
     * 添加选中的品种
     */
    private void handleSearch(String result) {
        // Clearing the box triggers afterTextChanged with empty text, which hides the add row and
        // resets the search list through initDefault before the name is added.
        searchText.setText("");
        // The name is appended even when kinds already contains it.
        kinds.add(result);
        initGrid();
        adapter.notifyDataSetChanged();
    }

}
