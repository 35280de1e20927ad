/*
 * Binds a list of drunkTalkInfo records to list rows that show the question, an onlooker label, a
 * topic picture and a "new" marker. Rows are recycled through convertView, and a ViewHolder kept
 * in the view tag means child lookups happen only when a row is first inflated. Tapping a row
 * passes the item's talk id to Tools.gotoDrunkDetail.
 */
package huawei.mossel.winenote.business.home.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import huawei.mossel.winenote.R;
import huawei.mossel.winenote.bean.drunktalklistquery.drunkTalkInfo;
import huawei.mossel.winenote.business.home.MainTabActivity;
import huawei.mossel.winenote.business.home.WineDrunkTalkFragment;
import huawei.mossel.winenote.common.utils.Tools;
import huawei.mossel.winenote.common.view.MyOnClickListener;

import java.util.List;

/**
 * 背后故事
 */
public class DrunkTalkAdapter extends BaseAdapter {
    private MainTabActivity activity;
    private WineDrunkTalkFragment wineDrunkTalkFragment; // 微酒坊主页面

    /**
     * Held by reference, not copied, so getCount and getItem always read the caller's current
     * list.
     */
    private List<drunkTalkInfo> drunkTalkInfos;

    public DrunkTalkAdapter(MainTabActivity activity, List<drunkTalkInfo> drunkTalkInfos,
                            WineDrunkTalkFragment wineDrunkTalkFragment) {
        this.activity = activity;
        this.drunkTalkInfos = drunkTalkInfos;
        this.wineDrunkTalkFragment = wineDrunkTalkFragment;
    }

    @Override
    public int getCount() {
        return this.drunkTalkInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return this.drunkTalkInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids shift whenever items are inserted or removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final drunkTalkInfo drunkTalkInfo1 = drunkTalkInfos.get(position);

        ViewHolder holder = null;
        if (null == convertView) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.mossel_drunktalk_item, null);
            holder = new ViewHolder();
            holder.drunkQuestionTV = (TextView) convertView.findViewById(R.id.drunkQuestionTV);
            holder.drunkLookNumTV = (TextView) convertView.findViewById(R.id.drunkLookNumTV);
            holder.isNewIV = (ImageView) convertView.findViewById(R.id.isNewIV);
            holder.topicIV = (ImageView) convertView.findViewById(R.id.topicIV);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Only positions 0 and 1 show the new marker. Both branches set visibility because a
        // recycled row keeps the state from its earlier position. For example, a row first bound
        // at 0 and reused at 5 would otherwise still show the marker.
        if (position > 1) {
            holder.isNewIV.setVisibility(View.GONE);
        } else {
            holder.isNewIV.setVisibility(View.VISIBLE);
        }

        // "#" 替换为查看人数
        String onlook = activity.getString(R.string.mossel_onlook);
        // Every "#" in the resource text is replaced by the onlooker count from the item.
        onlook = onlook.replace("#", drunkTalkInfo1.getOnLookNum());
        holder.drunkQuestionTV.setText(drunkTalkInfo1.getQuestion());
        holder.drunkLookNumTV.setText(onlook);
        // The listener is rebound on every call so a recycled row opens the item it currently
        // shows, not the one it was built for.
        convertView.setOnClickListener(new MyOnClickListener() {
            @Override
            protected void onMyClick(View arg0) {
                Tools.gotoDrunkDetail(activity,drunkTalkInfo1.getTalkid());
            }
        });

        // The placeholder shows until the topic picture loads.
        Glide.with(activity)
                .load(drunkTalkInfo1.getPicUrl())
                .asBitmap()
                .placeholder(R.drawable.mossel_drunk_def_pic)
                .into(holder.topicIV);
        return convertView;
    }

    public class ViewHolder {
        /** 背后故事话题 */
        public TextView drunkQuestionTV;
        /** 有多少人查看此话题 */
        public TextView drunkLookNumTV;
        /** 背后故事话题图片 */
        public ImageView topicIV;
        /** 是否是新更新的背后故事话题 */
        public ImageView isNewIV;
    }
}
