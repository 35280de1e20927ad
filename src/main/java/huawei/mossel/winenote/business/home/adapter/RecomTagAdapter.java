/*
 * Feeds a list of recommended tags to a list view in MainTabActivity, one row per RecommendInfo.
 * Each row shows the tag title, a tag icon that cycles through four drawables by position, the
 * share and dynamic counts, and up to three thumbnails from the tag's image list. Tapping a
 * thumbnail calls Tools.gotoDynamicDetail with that image's dynamic id. Tapping the title icon or
 * the title row opens TagDetailActivity with the tag under "key_tag". Rows are recycled through a
 * ViewHolder stored in the view's tag, so each bind resets the visibility of the second and third
 * thumbnails.
 */
package huawei.mossel.winenote.business.home.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import huawei.mossel.winenote.R;
import huawei.mossel.winenote.bean.queryrecommendtaglist.RecommendInfo;
import huawei.mossel.winenote.bean.queryrecommendtaglist.TagDynamicInfo;
import huawei.mossel.winenote.business.home.MainTabActivity;
import huawei.mossel.winenote.business.winenote.TagDetailActivity;
import huawei.mossel.winenote.common.utils.Tools;

import java.util.List;

public class RecomTagAdapter extends BaseAdapter {
    private MainTabActivity activity;
    /**
     * Held by reference as passed in; getCount and getItem read it live, so it must not be null.
     */
    private List<RecommendInfo> recommendInfos = null;

    public RecomTagAdapter(MainTabActivity activity, List<RecommendInfo> recommendInfos) {
        this.activity = activity;
        this.recommendInfos = recommendInfos;
    }

    @Override
    public int getCount() {
        return recommendInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return recommendInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids do not follow an item when the list changes order.
        return position;
    }

    /**
     * Indexed by position % 4, so positions 0 to 3 use the four drawables in order and position 5
     * reuses index 1.
     */
    private int[] tagColor = new int[] {
        R.drawable.mossel_yellow_tags,
        R.drawable.mossel_pink_tags,
        R.drawable.mossel_green_tags,
        R.drawable.mossel_blue_tags,
    };

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        final RecommendInfo tagInfo = recommendInfos.get(position);

        // A new row inflates the layout once and caches every child lookup in the holder; a
        // recycled row reads the holder back from its tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.mossel_recom_tag, null);
            holder = new ViewHolder();
            holder.tagTitleTV = (TextView) convertView.findViewById(R.id.tagTitleTV);
            holder.tagTitleRL = (LinearLayout) convertView.findViewById(R.id.tagTitleRL);
            holder.tagTitleIM = (ImageView) convertView.findViewById(R.id.tagTitleIM);
            holder.tagNum = (TextView) convertView.findViewById(R.id.tagNum);
            holder.dyNum = (TextView) convertView.findViewById(R.id.dyNum);
            holder.tagPic1 = (ImageView) convertView.findViewById(R.id.tagPic1);
            holder.tagPic2 = (ImageView) convertView.findViewById(R.id.tagPic2);
            holder.tagIM = (ImageView) convertView.findViewById(R.id.tagIM);
            holder.tagPic3 = (ImageView) convertView.findViewById(R.id.tagPic3);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.tagIM.setImageResource(tagColor[position % 4]);
        holder.tagTitleTV.setText(tagInfo.getRecommendTag());
        // The count is appended straight after the string resource, with no separator added by the
        // code.
        holder.tagNum.setText(activity.getString(R.string.mossel_tag) + tagInfo.getShareNum());
        holder.dyNum.setText(activity.getString(R.string.mossel_dyma) + tagInfo.getDynamicNum());

        // Branches on the size of the tag image list, which must not be null. Each element is cast
        // to TagDynamicInfo, and each listener reads the list again when the click happens.
        if (1 == tagInfo.getTagImageList().size()) {
            Glide.with(activity).load(((TagDynamicInfo) tagInfo.getTagImageList().get(0)).getImageLittle()).asBitmap()
                    .into(holder.tagPic1);
            holder.tagPic1.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Tools.gotoDynamicDetail(activity, ((TagDynamicInfo) tagInfo.getTagImageList().get(0)).getDynamicid());
                }
            });
            // A recycled row may have shown more images, so the unused thumbnails are hidden
            // again.
            holder.tagPic2.setVisibility(View.GONE);
            holder.tagPic3.setVisibility(View.GONE);
        } else if (2 == tagInfo.getTagImageList().size()) {
            Glide.with(activity).load(((TagDynamicInfo) tagInfo.getTagImageList().get(0)).getImageLittle()).asBitmap()
                    .into(holder.tagPic1);
            Glide.with(activity).load(((TagDynamicInfo) tagInfo.getTagImageList().get(1)).getImageLittle()).asBitmap()
                    .into(holder.tagPic2);
            holder.tagPic1.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Tools.gotoDynamicDetail(activity, ((TagDynamicInfo) tagInfo.getTagImageList().get(0)).getDynamicid());
                }
            });
            holder.tagPic2.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Tools.gotoDynamicDetail(activity, ((TagDynamicInfo) tagInfo.getTagImageList().get(1)).getDynamicid());
                }
            });
            // Needed because a row reused from a one-image tag would still have tagPic2 hidden.
            holder.tagPic2.setVisibility(View.VISIBLE);
            holder.tagPic3.setVisibility(View.GONE);
        } else if (tagInfo.getTagImageList().size() > 2) {
            Glide.with(activity).load(((TagDynamicInfo) tagInfo.getTagImageList().get(0)).getImageLittle()).asBitmap()
                    .into(holder.tagPic1);
            Glide.with(activity).load(((TagDynamicInfo) tagInfo.getTagImageList().get(1)).getImageLittle()).asBitmap()
                    .into(holder.tagPic2);
            Glide.with(activity).load(((TagDynamicInfo) tagInfo.getTagImageList().get(2)).getImageLittle()).asBitmap()
                    .into(holder.tagPic3);
            holder.tagPic1.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Tools.gotoDynamicDetail(activity, ((TagDynamicInfo) tagInfo.getTagImageList().get(0)).getDynamicid());
                }
            });
            holder.tagPic2.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Tools.gotoDynamicDetail(activity, ((TagDynamicInfo) tagInfo.getTagImageList().get(1)).getDynamicid());
                }
            });
            holder.tagPic3.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Tools.gotoDynamicDetail(activity, ((TagDynamicInfo) tagInfo.getTagImageList().get(2)).getDynamicid());
                }
            });
            holder.tagPic2.setVisibility(View.VISIBLE);
            holder.tagPic3.setVisibility(View.VISIBLE);
        } else {
            // With no images, any pending Glide load into tagPic1 is cancelled. Otherwise a
            // recycled row could later show the old tag's picture, and the cleared click listener
            // stops a tap from opening the previous row's dynamic. tagPic1 stays visible but
            // empty.
            Glide.clear(holder.tagPic1);
            holder.tagPic1.setImageDrawable(null);
            holder.tagPic1.setOnClickListener(null);
            holder.tagPic2.setVisibility(View.GONE);
            holder.tagPic3.setVisibility(View.GONE);
        }

        // Listeners are rebuilt on every bind so they capture this row's tagInfo rather than the
        // data of a row that used this view before.
        holder.tagTitleIM.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, TagDetailActivity.class);
                intent.putExtra("key_tag", tagInfo.getRecommendTag());
                activity.startActivity(intent);
                activity.overridePendingTransition(R.anim.mossel_start_activity_enter_anim,
                        R.anim.mossel_start_activity_exit_anim);
            }
        });

        // Same action as the title icon, so a tap anywhere on the title row opens the tag detail.
        holder.tagTitleRL.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, TagDetailActivity.class);
                intent.putExtra("key_tag", tagInfo.getRecommendTag());
                activity.startActivity(intent);
                activity.overridePendingTransition(R.anim.mossel_start_activity_enter_anim,
                        R.anim.mossel_start_activity_exit_anim);
            }
        });
        return convertView;
    }

    /**
     * Cached child views of one row, filled once in getView when the row is first inflated.
     */
    public class ViewHolder {
         TextView tagTitleTV;
         public LinearLayout tagTitleRL;
         public ImageView tagIM;
         public ImageView tagTitleIM;
         TextView tagNum;
         TextView dyNum;
         ImageView tagPic1;
         ImageView tagPic2;
         ImageView tagPic3;
    }
}
