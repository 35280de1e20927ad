/*
 * Provides the rows of a photo-slot list for the note editor from a list of ImageItem shared with
 * NewNoteActivity, and reuses rows through a ViewHolder stored as each row's tag. An item with an
 * empty image path is drawn as an add-photo cell, and a click on it asks the activity to select a
 * photo. Any other item loads its path with Glide and shows one of two badges, depending on
 * whether it already has tags. Clicks on the badge or the image call NewNoteActivity.tagPhoto with
 * the item and its position. The list is held by reference, so changes the activity makes to it
 * appear once the adapter is notified.
 */
package huawei.mossel.winenote.business.winenote.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.umeng.analytics.MobclickAgent;

import huawei.mossel.winenote.R;
import huawei.mossel.winenote.business.winenote.NewNoteActivity;
import huawei.mossel.winenote.business.winenote.bean.ImageItem;
import huawei.mossel.winenote.common.utils.Tools;
import huawei.mossel.winenote.common.view.MyOnClickListener;

import java.util.List;

public class WinenotePicAdapter extends BaseAdapter {

    /**
     * Held by reference, not copied; getCount and getView read it live, so its current size is the
     * row count.
     */
    private List<ImageItem> images;

    private NewNoteActivity activity;

    public WinenotePicAdapter(NewNoteActivity activity, List<ImageItem> images) {
        this.activity = activity;
        this.images = images;
    }

    @Override
    public long getItemId(int position) {
        // Ids are simply positions, so they do not stay with an item when items are inserted or
        // removed.
        return position;
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public Object getItem(int position) {
        return images.get(position);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ImageItem image = images.get(position);
        ViewHolder holder = null;
        // Inflate and look up the child views only for a fresh row; a recycled row brings its
        // holder back through getTag, which avoids repeated findViewById calls.
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(
                    R.layout.mossel_winenote_pic_item, null);
            holder = new ViewHolder();
            holder.image = (ImageView) convertView.findViewById(R.id.itemImage);
            holder.itemImageTag = (ImageView) convertView
                    .findViewById(R.id.itemImageTag);
            holder.itemImageNoTag = (ImageView) convertView
                    .findViewById(R.id.itemImageNoTag);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Tools.isEmpty on the path decides which kind of cell this row becomes.
        if (Tools.isEmpty(image.getImagePath())) {
            // Empty slot: shows the "add photo" button
            holder.image.setBackgroundColor(activity.getResources().getColor(
                    R.color.mossel_default));
            holder.image.setImageResource(R.drawable.mossel_add_wine_selector);
            holder.itemImageTag.setVisibility(View.GONE);
            holder.itemImageNoTag.setVisibility(View.GONE);
            // A recycled row may still carry a photo listener from another position, and a view
            // with a listener takes the tap; clearing it and setting not clickable lets the tap
            // reach the row listener that calls selectPhoto.
            holder.image.setOnClickListener(null);
            holder.image.setClickable(false);
            convertView.setOnClickListener(new MyOnClickListener() {
                @Override
                protected void onMyClick(View v) {
                    activity.selectPhoto();
                }
            });
        } else {
            // asBitmap loads the path as a still bitmap into the reused ImageView; a new Glide
            // load into the same view replaces any earlier pending one.
            Glide.with(activity)
                    .load(image.getImagePath()).asBitmap()
                    .into(holder.image);
            // Exactly one badge is visible: the tag badge when the item has tags, the no-tag badge
            // otherwise; both open tagPhoto with true.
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
            // Tapping the photo itself logs an analytics event and opens tagPhoto with false,
            // unlike the badges, which pass true.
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
     * Caches the three child views of one row; it is kept as the row view's tag.
     */
    public class ViewHolder {
        public ImageView image;
        public ImageView itemImageTag;
        public ImageView itemImageNoTag;
    }
}
