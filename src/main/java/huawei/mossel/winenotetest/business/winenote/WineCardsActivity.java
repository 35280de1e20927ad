/*
 * Shows the wine cards passed in through the starting intent as a list, and opens WineCardActivity
 * for a card. It opens the card directly when the list holds exactly one card, and otherwise when
 * its row is tapped. initView must have bound wineCardList before initData fills it. Every card
 * travels between screens as a Serializable extra under KEY_CARD.
 */
package huawei.mossel.winenotetest.business.winenote;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import huawei.mossel.winenotetest.R;
import huawei.mossel.winenotetest.bean.common.WineCard;
import huawei.mossel.winenotetest.business.winenote.adapter.WineCardShowAdapter;
import huawei.mossel.winenotetest.common.activity.BaseActivity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 酒卡列表
 */
public class WineCardsActivity extends BaseActivity {

    /** 
     * 传递酒卡，序列化
     */
    public static final String KEY_CARD = "key_card";

    /**
     * 酒卡列表对象
     */
    private ListView wineCardList;

    /** 
     * 酒卡列表自定义的适配器
     */
    private WineCardShowAdapter adapter;

    /**
     * Cards read from the intent in initData; row positions index this list, and it is the same
     * list handed to the adapter.
     */
    private ArrayList<WineCard> cards;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setTitle(R.string.mossel_winecard);
        setContentView(R.layout.mossel_windcards);
    }

    /**
     * 初始化布局控件对象
     */
    @Override
    protected void initView() {
        wineCardList = (ListView) this.findViewById(R.id.wineCardList);
    }

    /**
     * 初始化数据
     */
    @Override
    protected void initData() {
        // The intent must carry an ArrayList under KEY_CARD; if the extra is absent, cards is null
        // and the size check below throws NullPointerException.
        cards = (ArrayList<WineCard>) this.getIntent()
                .getSerializableExtra(WineCardsActivity.KEY_CARD);

        // 只有一张酒卡时直接打开详情
        if (1 == cards.size()) {
            Intent intent = new Intent(this.getActivity(), WineCardActivity.class);
            intent.putExtra(WineCardsActivity.KEY_CARD, cards.get(0));
            this.startActivity(intent);
            this.overridePendingTransition(R.anim.mossel_start_activity_enter_anim,
                    R.anim.mossel_start_activity_exit_anim);
            // finish() only schedules closing this screen; the method keeps running, so the
            // adapter and click listener below are still set.
            this.finish();
        }

        this.adapter = new WineCardShowAdapter(cards, this);
        this.wineCardList.setAdapter(adapter);
        this.wineCardList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(WineCardsActivity.this.getActivity(), WineCardActivity.class);
                // position comes straight from the list view and indexes cards, e.g. tapping the
                // third row sends cards.get(2).
                intent.putExtra(WineCardsActivity.KEY_CARD, (Serializable) cards.get(position));
                startActivity(intent);
                WineCardsActivity.this.overridePendingTransition(R.anim.mossel_start_activity_enter_anim,
                        R.anim.mossel_start_activity_exit_anim);
            }
        });
    }

    @Override
    protected boolean onBack() {
        return true;
    }

}
