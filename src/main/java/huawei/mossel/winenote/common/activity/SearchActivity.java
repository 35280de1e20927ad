/*
 * Lets the user choose or type a tag value of one type, and returns it as a RESULT_OK extra under
 * KEY_RESULT. The type index from the launching intent selects the title, the hint and a local
 * default list. Typing sends a search to the server, shows the returned matches, and offers an
 * entry that submits the typed text itself. The result field changes when defaults load or a
 * response is accepted, and the adapter is rebuilt around the new list. A clicked row is read from
 * the list last shown. BaseActivity's setContentView runs initView, then initData.
 */
package huawei.mossel.winenote.common.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import huawei.mossel.winenote.R;
import huawei.mossel.winenote.bean.searchtaginfos.SearchTagInfosRequest;
import huawei.mossel.winenote.bean.searchtaginfos.SearchTagInfosResponse;
import huawei.mossel.winenote.common.http.ApiClient;
import huawei.mossel.winenote.common.utils.RawWineUtil;
import huawei.mossel.winenote.common.utils.SharedPreferencesUtil;
import huawei.mossel.winenote.common.utils.Tools;
import huawei.mossel.winenote.common.view.ClearEditText;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class SearchActivity extends BaseActivity {

    public static final String KEY_RESULT = "key_result";

    public static final String KEY_SEARCH_TYPE = "key_search_type";

    public static final String KEY_COUNTRY = "key_country";

    private RelativeLayout searchLayout;

    private ClearEditText searchText;

    private ListView searchListView;

    private TextView searchCancelTV;

    private ArrayAdapter<String> adapter;

    private TextView addContentTypeTV, addContentTV;

    private LinearLayout addContentLL;

    /**
     * Backs the visible list. It is replaced rather than changed in place, so each replacement
     * needs a new adapter.
     */
    private List<String> result;

    private String addTip;

    private String country;

    private String type;

    /**
     * Index into the mossel_tag_type array. It is also sent as the tag type, and initDefault uses
     * it to pick the defaults.
     */
    private int typeValue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
       
        // The shared title bar is hidden because this screen has its own search layout;
        // setContentView then runs initView and initData.
        getTitleLayout().setVisibility(View.GONE);
        setContentView(R.layout.mossel_search);
    }

    @Override
    protected void initView() {

        String[] tagTypes = getResources().getStringArray(
                R.array.mossel_tag_type);
        // Defaults to 0 when the extra is absent; the value must be a valid index into the
        // tag-type array read just above.
        typeValue = getIntent().getIntExtra(KEY_SEARCH_TYPE, 0);

        type = tagTypes[typeValue];
        // The title text is set although the bar is hidden; the null type also clears the right
        // button.
        setTitle(type, null, null);
        searchLayout = (RelativeLayout) findViewById(R.id.searchLayout);

        searchText = (ClearEditText) findViewById(R.id.searchText);
        searchListView = (ListView) findViewById(R.id.searchListView);

        searchCancelTV = (TextView) findViewById(R.id.searchCancelTV);
        addContentTypeTV = (TextView) findViewById(R.id.addContentTypeTV);
        addContentTV = (TextView) findViewById(R.id.addContentTV);
        addContentLL = (LinearLayout) findViewById(R.id.addContentLL);

        result = new ArrayList<String>();
        adapter = new ArrayAdapter<String>(SearchActivity.this,
                R.layout.mossel_color_item, result);

        searchListView.setAdapter(adapter);
        // Any change of scroll state hides the soft keyboard so it does not cover the list.
        searchListView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                Tools.hiddenKeyboard(SearchActivity.this.getActivity());
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                    int visibleItemCount, int totalItemCount) {
            }
        });

    }

    @Override
    protected void initData() {
        // Only types 3 and 4 use the country to narrow their defaults; without it those types show
        // no defaults.
        country = getIntent().getStringExtra(KEY_COUNTRY);
        String tmp = getString(R.string.mossel_add_content);
        // Every # in the tip template is replaced with the type name.
        addTip = tmp.replaceAll("#", type);
        searchText.setHint(getString(R.string.mossel_search) + type);
        searchCancelTV.setVisibility(View.VISIBLE);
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

                // Non-empty text shows the add entry at once and fires a search; empty text hides
                // the entry and returns to the defaults.
                if (s.length() > 0) {
                    addContentTypeTV.setText(addTip);
                    addContentLL.setVisibility(View.VISIBLE);
                    addContentTV.setText(s);

                    SearchTagInfosRequest req = new SearchTagInfosRequest();
                    req.setMemberid(SharedPreferencesUtil.getString(SearchActivity.this.getActivity(),
                            "key_memberid"));
                    // Asks for at most 20 matches of the typed text within this tag type, for the
                    // member id kept in shared preferences.
                    req.setLimitNum(20);
                    final String query = s.toString();
                    req.setSearchTag(query);
                    req.setTagType(typeValue + "");
                    req.init(SearchActivity.this.getActivity());

                    // Requests are not cancelled, so several can be in flight while the user
                    // types; the check in success drops stale ones.
                    ApiClient.getTwitchTvApiClient().getStreams(req,
                            new Callback<SearchTagInfosResponse>() {

                                @Override
                                public void success(
                                        SearchTagInfosResponse arg0,
                                        Response arg1) {
                                    // A response can arrive after the screen has closed or the
                                    // text has changed, and is then ignored.
                                    if (getIsDestroyed()
                                            || !query.equals(searchText.getText().toString())) {
                                        return;
                                    }
                                    // Only result code "0" updates the list; other codes and
                                    // failures leave the previous list on screen.
                                    if ("0".equals(arg0
                                            .getResultCode())) {
                                        result = arg0.getTagInfoList();
                                        // Hide the "add" entry when the typed text is already a result
                                        if (!Tools.isEmpty(result)) {
                                            // indexOf compares whole strings, so typing a value
                                            // that appears in the response hides the add entry,
                                            // since picking that row gives the same result; a mere
                                            // prefix of a returned value keeps the entry visible.
                                            if (result
                                                    .indexOf(addContentTV
                                                            .getText()
                                                            .toString()) > -1) {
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
                                        // A new adapter is needed because result now points to a
                                        // different list object than the one the old adapter
                                        // holds.
                                        adapter = new ArrayAdapter<String>(
                                                getActivity(),
                                                R.layout.mossel_color_item,
                                                result);

                                        searchListView.setAdapter(adapter);
                                    }
                                }

                                @Override
                                public void failure(RetrofitError arg0) {
                                }
                            });
                } else {
                    addContentLL.setVisibility(View.GONE);
                    initDefault();
                }
            }
        });

        // Cancel finishes without setting a result, so the caller receives RESULT_CANCELED.
        searchCancelTV.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                overridePendingTransition(
                        R.anim.mossel_start_activity_enter_anim,
                        R.anim.mossel_start_activity_exit_anim);
                SearchActivity.this.finish();
            }
        });
        addContentLL.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The launching intent is reused as the result, so its other extras go back as
                // well, with KEY_RESULT overwritten by the typed text.
                Intent data = SearchActivity.this.getIntent();
                data.putExtra(KEY_RESULT, searchText.getText().toString());
                setResult(RESULT_OK, data);
                overridePendingTransition(
                        R.anim.mossel_start_activity_enter_anim,
                        R.anim.mossel_start_activity_exit_anim);
                SearchActivity.this.finish();
            }
        });
        searchListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
                Intent data = SearchActivity.this.getIntent();
                // Position indexes the result field, which is the list the current adapter was
                // built on.
                data.putExtra(KEY_RESULT, result.get(position));
                setResult(RESULT_OK, data);
                overridePendingTransition(
                        R.anim.mossel_start_activity_enter_anim,
                        R.anim.mossel_start_activity_exit_anim);
                SearchActivity.this.finish();
            }
        });

        // A preset KEY_RESULT is placed in the search box, which fires the text watcher and starts
        // a search; otherwise the defaults load.
        String result = getIntent().getStringExtra(KEY_RESULT);
        if (!Tools.isEmpty(result)) {
            searchText.setText(result);
        } else {
            initDefault();
        }

    }

    @Override
    protected boolean onBack() {
        overridePendingTransition(R.anim.mossel_start_activity_enter_anim,
                R.anim.mossel_start_activity_exit_anim);
        SearchActivity.this.finish();
        return true;
    }

    // Fills the list with the local default entries for the current tag type
    private void initDefault() {

        // Types 3 and 4 need a country and leave the list unchanged without one, and type 2 has no
        // defaults. Types 5 and 6 load the country and kind lists, and type 1 also limits input.
        // Any other value matches no branch and rebuilds the adapter on the current result.
        if (3 == typeValue) {
            if (Tools.isEmpty(country)) {
                return;
            }
            result = RawWineUtil.getAreaByCountry(getActivity(), country);
        } else if (5 == typeValue) {
            result = RawWineUtil.getCountry(getActivity());
        } else if (6 == typeValue) {
            result = RawWineUtil.getKind(getActivity());
        } else if (1 == typeValue) {
            result = RawWineUtil.getPicDefault(getActivity());
            // Caps input at 20 characters for type 1; setFilters replaces any filters already set
            // on the search box.
            InputFilter[] filters = {new InputFilter.LengthFilter(20)};
            searchText.setFilters(filters);
        } else if (2 == typeValue) {
            return;
        } else if (4 == typeValue) {
            if (Tools.isEmpty(country)) {
                return;
            }
            result = RawWineUtil.getChateauByCountry(getActivity(), country);
        }

        adapter = new ArrayAdapter<String>(getActivity(),
                R.layout.mossel_color_item, result);

        searchListView.setAdapter(adapter);
    }

}
