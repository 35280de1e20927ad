/*
 * Shows one post thumbnail per row for a tag's posts, and tapping a thumbnail opens that post's
 * detail screen. getView reuses recycled rows through a one-field ViewHolder kept in the view tag.
 * On each bind it loads the small image with Glide and replaces the click listener, so a reused
 * row both shows and opens the record at its current position.
 */
package huawei.mossel.winenotetest.business.winenote.adapter;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import huawei.mossel.winenotetest.R;
import huawei.mossel.winenotetest.bean.queryrecommendtagpiclist.TagDynamicInfo;
import huawei.mossel.winenotetest.business.winenote.DynamicDetailActivity;
import huawei.mossel.winenotetest.business.winenote.TagDetailActivity;

import java.util.List;

/**
 * 标签详情适配器
 *
 */
public class TagDetailAdapter extends BaseAdapter {
    /**
     * List kept by reference. Count, item lookup and binding all read it on each call.
     */
    List<TagDynamicInfo> tagDynamics = null;
    TagDetailActivity activity = null;
    
    public TagDetailAdapter(List<TagDynamicInfo> tagDynamics,TagDetailActivity activity){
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        
        ViewHolder viewHolder;
        TagDynamicInfo tagDynamicInfo = tagDynamics.get(position);
        if (convertView == null) {

            viewHolder = new ViewHolder();
            // A row is inflated, and its image view looked up, only when there is no recycled view
            // to reuse.
            convertView = activity.getLayoutInflater().inflate(R.layout.mossel_tag_detail_item, null);
            viewHolder.tagIM = (ImageView) convertView.findViewById(R.id.tagIM);
            
            
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        
        
        // The image is loaded on every bind so a recycled row never keeps the previous record's
        // thumbnail.
        Glide.with(activity).load(tagDynamicInfo.getImageLittle()).into(viewHolder.tagIM);
        viewHolder.tagIM.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                // Starts DynamicDetailActivity with the post id under "key_dynamic_id".
                // overridePendingTransition is called right after startActivity so the app's own
                // enter and exit animations replace the default transition.
                Intent intent = new Intent(activity, DynamicDetailActivity.class);
                intent.putExtra("key_dynamic_id", tagDynamicInfo.getDynamicid());
                activity.startActivity(intent);
                activity.overridePendingTransition(R.anim.mossel_start_activity_enter_anim, R.anim.mossel_start_activity_exit_anim);
            }});
        
        return convertView;
    }
    
    public class ViewHolder {
        public ImageView tagIM;
    }

}
