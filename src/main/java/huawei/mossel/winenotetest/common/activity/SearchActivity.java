/*
 * Lets the user pick or type a tag value of one type, chosen by an index into the tag-type string
 * array passed in the start intent. With an empty box, the list shows local defaults for that
 * type, and some of these need a country. Typing sends each new text to the server and replaces
 * the list with the returned tags. The user finishes by tapping a list entry or the row that adds
 * the typed text, and both return the chosen text under KEY_RESULT with RESULT_OK. A KEY_RESULT
 * already in the intent is placed in the box, which starts a search at once.
 */
package huawei.mossel.winenotetest.common.activity;

import android.app.Activity;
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

import huawei.mossel.winenotetest.R;
import huawei.mossel.winenotetest.bean.searchtaginfos.SearchTagInfosRequest;
import huawei.mossel.winenotetest.bean.searchtaginfos.SearchTagInfosResponse;
import huawei.mossel.winenotetest.common.http.ApiClient;
import huawei.mossel.winenotetest.common.utils.RawWineUtil;
import huawei.mossel.winenotetest.common.utils.SharedPreferencesUtil;
import huawei.mossel.winenotetest.common.utils.Tools;
import huawei.mossel.winenotetest.common.view.ClearEditText;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class SearchActivity extends BaseActivity {

    /**
     * Index into the tag-type array; it is also sent as the search's tag type and picks the
     * default list in initDefault.
     */
    public static final String KEY_SEARCH_TYPE = "key_search_type";

    /**
     * Country that the default lists for types 3 and 4 depend on.
     */
    public static final String KEY_COUNTRY = "key_country";

    /**
     * Read as the starting text on entry and written back with the chosen text on exit.
     */
    public static final String KEY_RESULT = "key_result";

    private RelativeLayout searchLayout;

    private ClearEditText searchText;

    private ListView searchListView;

    private TextView searchCancelTV;

    private TextView addContentTypeTV;

    private TextView addContentTV;

    private LinearLayout addContentLL;

    private ArrayAdapter<String> adapter;

    /**
     * The list shown now; whenever a new list arrives it is replaced rather than edited, together
     * with the adapter, so item clicks read the list on screen.
     */
    private List<String> result;

    private String type;

    private int typeValue;

    private String country;

    private String addTip;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The base title bar is hidden for this screen.
        getTitleLayout().setVisibility(View.GONE);
        setContentView(R.layout.mossel_search);

    }

    @Override
    protected void initView() {
        String[] tagTypes = getResources().getStringArray(R.array.mossel_tag_type);
        // A missing extra gives index 0; an index past the end of the array throws.
        typeValue = getIntent().getIntExtra(KEY_SEARCH_TYPE, 0);
        type = tagTypes[typeValue];
        setTitle(type, null, null);

        this.searchLayout = (RelativeLayout) findViewById(R.id.searchLayout);
        this.searchText = (ClearEditText) findViewById(R.id.searchText);
        this.searchListView = (ListView) findViewById(R.id.searchListView);
        this.searchCancelTV = (TextView) findViewById(R.id.searchCancelTV);
        this.addContentTypeTV = (TextView) findViewById(R.id.addContentTypeTV);
        this.addContentTV = (TextView) findViewById(R.id.addContentTV);
        this.addContentLL = (LinearLayout) findViewById(R.id.addContentLL);

        result = new ArrayList<String>();
        // Starts empty; the text watcher or initDefault replaces it.
        adapter = new ArrayAdapter<String>(this, R.layout.mossel_color_item, result);
        searchListView.setAdapter(adapter);

        searchListView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Any change of scroll state hides the keyboard.
                Tools.hiddenKeyboard(getActivity());
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }

        });
    }

    @Override
    protected void initData() {
        country = getIntent().getStringExtra(KEY_COUNTRY);

        String tmp = getString(R.string.mossel_add_content);
        // Each # in the template becomes the type name; for example, a template "Add #" with type
        // Color gives "Add Color".
        addTip = tmp.replaceAll("#", type);

        searchText.setHint(getString(R.string.mossel_search) + type);
        searchCancelTV.setVisibility(View.VISIBLE);
        searchText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Non-empty text shows the add row with the typed text and sends a search; empty
                // text hides the row and brings back the defaults.
                if (s.length() > 0) {
                    addContentTypeTV.setText(addTip);
                    addContentLL.setVisibility(View.VISIBLE);
                    addContentTV.setText(s);
                    // Kept so the reply can be compared with the box text when it arrives.
                    final String query = s.toString();
                    SearchTagInfosRequest req = new SearchTagInfosRequest();
                    req.setMemberid(SharedPreferencesUtil.getString(SearchActivity.this.getActivity(), "key_memberid"));
                    // Asks for at most 20 tags, with the member id read from shared preferences
                    // under key_memberid.
                    req.setLimitNum(20);
                    req.setSearchTag(s.toString());
                    req.setTagType(typeValue + "");
                    req.init(SearchActivity.this.getActivity());
                    ApiClient.getTwitchTvApiClient().getStreams(req, new Callback<SearchTagInfosResponse>() {

                        // A failed request leaves the list and the add row as they were.
                        @Override
                        public void failure(RetrofitError error) {

                        }

                        @Override
                        public void success(SearchTagInfosResponse searchResponse, Response response) {
                            // A reply that arrives after the screen is destroyed is dropped.
                            if (SearchActivity.this.getIsDestroyed()) {
                                return;
                            }
                            // A reply for text that is no longer in the box is dropped.
                            if (!query.equals(searchText.getText().toString())) {
                                return;
                            }
                            // Only result code 0 updates the screen, and any other code leaves it
                            // unchanged; a null tag list counts as empty.
                            if ("0".equals(searchResponse.getResultCode())) {
                                List<String> tags = searchResponse.getTagInfoList();
                                result = tags != null ? tags : new ArrayList<String>();
                                if (Tools.isEmpty(result)) {
                                    addContentLL.setVisibility(View.VISIBLE);
                                } else {
                                    // The add row is hidden only when the typed text exactly
                                    // matches a result, for example typing Red when Red is
                                    // returned; an empty result always shows it.
                                    if (result.indexOf(addContentTV.getText().toString()) > -1) {
                                        addContentLL.setVisibility(View.GONE);
                                    } else {
                                        addContentLL.setVisibility(View.VISIBLE);
                                    }
                                }
                                // A new adapter is built around the new list, so the list and the
                                // result field stay in step.
                                adapter = new ArrayAdapter<String>(SearchActivity.this.getActivity(), R.layout.mossel_color_item, result);
                                searchListView.setAdapter(adapter);
                            }
                        }
                    });
                } else {
                    addContentLL.setVisibility(View.GONE);
                    initDefault();
                }
            }
        });

        // Cancel finishes without setting a result.
        searchCancelTV.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                overridePendingTransition(R.anim.mossel_start_activity_enter_anim, R.anim.mossel_start_activity_exit_anim);
                finish();
            }
        });

        addContentLL.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The starting intent is reused as the result, so its other extras are returned
                // with it.
                Intent data = getIntent();
                data.putExtra(KEY_RESULT, searchText.getText().toString());
                setResult(Activity.RESULT_OK, data);
                overridePendingTransition(R.anim.mossel_start_activity_enter_anim, R.anim.mossel_start_activity_exit_anim);
                finish();
            }
        });

        searchListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent data = getIntent();
                // Reads the current result field, which matches the adapter set last.
                data.putExtra(KEY_RESULT, result.get(position));
                setResult(Activity.RESULT_OK, data);
                overridePendingTransition(R.anim.mossel_start_activity_enter_anim, R.anim.mossel_start_activity_exit_anim);
                finish();
            }
        });

        // This local shadows the field; when it is non-empty, setText fires afterTextChanged and
        // so starts a search, otherwise the defaults are loaded.
        String result = getIntent().getStringExtra(KEY_RESULT);
        if (!Tools.isEmpty(result)) {
            searchText.setText(result);
        } else {
            initDefault();
        }

    }

    @Override
    protected boolean onBack() {
        // Finishes directly and returns true, so BaseActivity's doBack still runs after this.
        overridePendingTransition(R.anim.mossel_start_activity_enter_anim, R.anim.mossel_start_activity_exit_anim);
        finish();
        return true;
    }

    /**
     * Fills the list with the default entries for the current tag type.
     */
    private void initDefault() {
        // Types 3 and 4 need a country and leave the list untouched without one, type 2 has no
        // defaults, and type 1 also limits typed text to 20 characters; any other index keeps the
        // current list and rebuilds the adapter around it.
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

            // The length limit is set here, so it applies only once initDefault has run for type
            // 1.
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
        // Rebuilds the adapter, so the list and the result field match.
        adapter = new ArrayAdapter<String>(getActivity(), R.layout.mossel_color_item, result);
        searchListView.setAdapter(adapter);
    }

}
