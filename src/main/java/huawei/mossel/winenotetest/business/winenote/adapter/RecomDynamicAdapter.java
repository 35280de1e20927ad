/*
 * Binds RecommendWineNoteInfo items to recycled rows showing an image, the recommendation reason,
 * a comment count and a want-to-drink count. Tapping a row hands the item and its position to
 * RecommandDynamicActivity.showDynamicDetail.
 */
package huawei.mossel.winenotetest.business.winenote.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import huawei.mossel.winenotetest.R;
import huawei.mossel.winenotetest.bean.queryrecommendwinenoteslist.RecommendWineNoteInfo;
import huawei.mossel.winenotetest.business.winenote.RecommandDynamicActivity;

import java.util.List;

public class RecomDynamicAdapter extends BaseAdapter {
    /**
     * Stored by reference, so the activity's changes to this list show up after
     * notifyDataSetChanged.
     */
    List<RecommendWineNoteInfo> recomWineNoteInfos = null;
    RecommandDynamicActivity activity = null;

    public RecomDynamicAdapter(List<RecommendWineNoteInfo> recomWineNoteInfos,
                               RecommandDynamicActivity activity) {
        super();
        this.recomWineNoteInfos = recomWineNoteInfos;
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return recomWineNoteInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return recomWineNoteInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids change when items are inserted or removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final RecommendWineNoteInfo recommendWineNoteInfo = recomWineNoteInfos.get(position);
        ViewHolder holder = null;
        // Children are looked up only for a newly inflated row; recycled rows reuse the holder
        // kept in the tag.
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(R.layout.mossel_recom_dynamic_item, null);

            holder = new ViewHolder();
            holder.wineIV = (ImageView) convertView.findViewById(R.id.wineIV);
            holder.descTV = (TextView) convertView.findViewById(R.id.descTV);
            holder.zanNumTV = (TextView) convertView.findViewById(R.id.zanNumTV);
            holder.comNumTV = (TextView) convertView.findViewById(R.id.comNumTV);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Glide replaces any earlier load targeting this recycled image view, so an old image does
        // not land in the new row.
        Glide.with(activity).load(recommendWineNoteInfo.getImageLittle()).into(holder.wineIV);
        holder.descTV.setText(recommendWineNoteInfo.getRecommendedReason());
        holder.comNumTV.setText(recommendWineNoteInfo.getCommentNum());
        holder.zanNumTV.setText(recommendWineNoteInfo.getWantDrinkNum());


        // The listener is set on every bind so a recycled row opens its current item rather than
        // the one it showed before.
        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                activity.showDynamicDetail(recommendWineNoteInfo, position);
            }
        });

        return convertView;
    }

    /**
     * Holds one row's child views so rebinding skips findViewById.
     */
    public class ViewHolder {
        public ImageView wineIV;
        public TextView descTV;
        public TextView zanNumTV;
        public TextView comNumTV;
    }

}
