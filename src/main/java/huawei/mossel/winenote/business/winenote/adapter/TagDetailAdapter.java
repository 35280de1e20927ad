/*
 * Feeds a list of tag dynamics into single-image cells, each showing the item's small image.
 * getView inflates mossel_tag_detail_item only for new cells and keeps the ImageView in a
 * ViewHolder tag. It rebinds the image and its click listener on every call, so a recycled cell
 * always points at its current item.
 */
package huawei.mossel.winenote.business.winenote.adapter;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import huawei.mossel.winenote.R;
import huawei.mossel.winenote.bean.queryrecommendtagpiclist.TagDynamicInfo;
import huawei.mossel.winenote.business.winenote.DynamicDetailActivity;
import huawei.mossel.winenote.business.winenote.TagDetailActivity;

import java.util.List;

/**
 * 话题标签案例列表适配器：TagDetailAdapter
 */
public class TagDetailAdapter extends BaseAdapter {

    List<TagDynamicInfo> tagDynamics = null;
    TagDetailActivity activity = null;

    public TagDetailAdapter(List<TagDynamicInfo> tagDynamics, TagDetailActivity activity){
        this.tagDynamics = tagDynamics;
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return tagDynamics.size();
    }

    @Override
    public Object getItem(int position) {
        return tagDynamics.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Final so the click listener below can capture this cell's item.
        final TagDynamicInfo tagDynamicInfo = tagDynamics.get(position);
        ViewHolder holder ;
        if(convertView == null){
            convertView  = activity.getLayoutInflater().inflate(R.layout.mossel_tag_detail_item,null);
            holder = new ViewHolder();
            holder.tagIM = (ImageView)convertView.findViewById(R.id.tagIM);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder)convertView.getTag();
        }
        Glide.with(activity).load(tagDynamicInfo.getImageLittle()).into(holder.tagIM);
        // A tap starts DynamicDetailActivity with the item's dynamic id under "key_dynamic_id".
        // overridePendingTransition follows startActivity because Android needs it called right
        // after the start to replace the default animation.
        holder.tagIM.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity,DynamicDetailActivity.class);
                intent.putExtra("key_dynamic_id",tagDynamicInfo.getDynamicid());
                activity.startActivity(intent);
                activity.overridePendingTransition(R.anim.mossel_start_activity_enter_anim,R.anim.mossel_start_activity_exit_anim);
            }
        });

        return convertView;
    }

    public class ViewHolder{

        public ImageView tagIM;

    }
}
