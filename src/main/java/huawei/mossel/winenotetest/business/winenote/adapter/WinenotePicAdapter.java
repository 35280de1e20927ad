/*
 * Shows the note editor's photos as cells, one per ImageItem in a list shared with the caller, and
 * draws an item with an empty image path as an add button instead of a photo. Each cell's clicks
 * go back to the NewNoteActivity the adapter holds, which it also uses for inflation and
 * resources: the add cell calls selectPhoto, and a photo cell calls tagPhoto with the item and its
 * position. The list is kept by reference, so count and items follow changes the caller makes to
 * it once the view is redrawn.
 */
package huawei.mossel.winenotetest.business.winenote.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.umeng.analytics.MobclickAgent;

import huawei.mossel.winenotetest.R;
import huawei.mossel.winenotetest.business.winenote.NewNoteActivity;
import huawei.mossel.winenotetest.business.winenote.bean.ImageItem;
import huawei.mossel.winenotetest.common.utils.Tools;
import huawei.mossel.winenotetest.common.view.MyOnClickListener;

import java.util.List;

public class WinenotePicAdapter extends BaseAdapter {

    /**
     * Caches the three image views of one inflated cell, so a recycled cell skips findViewById; it
     * is stored on the cell with setTag.
     */
    public class ViewHolder {

        public ImageView image;

        public ImageView itemImageTag;

        public ImageView itemImageNoTag;
    }

    private NewNoteActivity activity;

    private List<ImageItem> images = null;

    public WinenotePicAdapter(NewNoteActivity activity, List<ImageItem> images) {
        this.activity = activity;
        this.images = images;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Position must be below getCount, or List.get throws.
        final ImageItem image = this.images.get(position);
        ViewHolder holder;
        // A null convertView means there is no cell to recycle, so one is inflated and gets a new
        // holder; otherwise the holder saved by setTag is reused.
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(R.layout.mossel_winenote_pic_item, null);
            holder = new ViewHolder();
            holder.image = (ImageView) convertView.findViewById(R.id.itemImage);
            holder.itemImageTag = (ImageView) convertView.findViewById(R.id.itemImageTag);
            holder.itemImageNoTag = (ImageView) convertView.findViewById(R.id.itemImageNoTag);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // An empty path marks the add cell: it shows a placeholder on the default color, hides
        // both tag icons and opens the photo picker from the whole cell.
        if (Tools.isEmpty(image.getImagePath())) {
            holder.image.setBackgroundColor(activity.getResources().getColor(R.color.mossel_default));
            holder.image.setImageResource(R.drawable.mossel_add_wine_selector);
            // Cleared because a recycled cell may still carry the photo click listener from
            // another position.
            holder.image.setOnClickListener(null);
            holder.image.setClickable(false);
            holder.itemImageTag.setVisibility(View.GONE);
            holder.itemImageNoTag.setVisibility(View.GONE);
            convertView.setOnClickListener(new MyOnClickListener() {
                @Override
                protected void onMyClick(View v) {
                    activity.selectPhoto();
                }
            });
        } else {
            // Glide loads the path as a bitmap into the cell image.
            Glide.with(activity).load(image.getImagePath()).asBitmap().into(holder.image);
            // A non-empty tag list shows the tagged icon and an empty one shows the untagged icon;
            // either icon calls tagPhoto with true.
            if (!Tools.isEmpty(image.getImageTagList())) {
                holder.itemImageTag.setVisibility(View.VISIBLE);
                holder.itemImageNoTag.setVisibility(View.GONE);
                holder.itemImageTag.setOnClickListener(new MyOnClickListener() {
                    @Override
                    protected void onMyClick(View v) {
                        activity.tagPhoto(image, position, true);
                    }
                });
            } else {
                holder.itemImageTag.setVisibility(View.GONE);
                holder.itemImageNoTag.setVisibility(View.VISIBLE);
                holder.itemImageNoTag.setOnClickListener(new MyOnClickListener() {
                    @Override
                    protected void onMyClick(View v) {
                        activity.tagPhoto(image, position, true);
                    }
                });
            }

            // Tapping the photo itself records the AddTagInEdit analytics event and calls tagPhoto
            // with false.
            holder.image.setOnClickListener(new MyOnClickListener() {
                @Override
                protected void onMyClick(View v) {
                    MobclickAgent.onEvent(activity, "AddTagInEdit");
                    activity.tagPhoto(image, position, false);
                }
            });
        }
        return convertView;
    }

    /**
     * The id is just the position.
     */
    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public int getCount() {
        return this.images.size();
    }

    @Override
    public Object getItem(int i) {
        return this.images.get(i);
    }

}
