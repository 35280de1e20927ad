/*
 * Shows the wine cards handed over in the launching Intent and opens one card's detail screen.
 * initData reads an ArrayList of WineCard from the KEY_CARD extra and binds it to the ListView
 * through WineCardShowAdapter. Tapping a row sends that card to WineCardActivity. When exactly one
 * card arrives, the list is skipped: the detail screen opens directly and this activity finishes.
 */
package huawei.mossel.winenote.business.winenote;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import huawei.mossel.winenote.R;
import huawei.mossel.winenote.bean.common.WineCard;
import huawei.mossel.winenote.business.winenote.adapter.WineCardShowAdapter;
import huawei.mossel.winenote.common.activity.BaseActivity;

import java.io.Serializable;
import java.util.ArrayList;

public class WineCardsActivity extends BaseActivity {
    private ListView wineCardList;
    private WineCardShowAdapter adapter;
    private ArrayList<WineCard> cards;

    /**
     * This one key is used both to receive the whole card list and to pass a single card on to
     * WineCardActivity.
     */
    public static final String KEY_CARD="key_card";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.mossel_winecard);
        setContentView(R.layout.mossel_windcards);
    }

    @Override
    protected void initView() {
        wineCardList = (ListView) findViewById(R.id.wineCardList);

    }

    @Override
    protected void initData() {
        // wineCardList must already be set by initView, because it gets its adapter below.
        cards= (ArrayList<WineCard>) getIntent().getSerializableExtra(KEY_CARD);
        // With exactly one card there is nothing to choose from, so the detail screen opens at
        // once and this screen finishes instead of staying in the back stack.
        if (1== cards.size()){
            Intent intent = new Intent(getActivity(), WineCardActivity.class);
            intent.putExtra(KEY_CARD,cards.get(0));
            startActivity(intent);
            overridePendingTransition(R.anim.mossel_start_activity_enter_anim, R.anim.mossel_start_activity_exit_anim);
            finish();
        }
        adapter=new WineCardShowAdapter(cards, this);
        wineCardList.setAdapter(adapter);
        wineCardList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), WineCardActivity.class);
                // The adapter was given this same cards list, so a row's position indexes straight
                // into it.
                intent.putExtra(KEY_CARD,(Serializable) cards.get(position));
                startActivity(intent);
                overridePendingTransition(R.anim.mossel_start_activity_enter_anim, R.anim.mossel_start_activity_exit_anim);
            }
        });
    }

    @Override
    protected boolean onBack() {
        return true;
    }
}
