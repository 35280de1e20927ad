/*
 * Lists the wine cards being edited for a note, drawing each one either as an empty "add" card or
 * as a filled card taken from the WineCard at that position. A card counts as empty when its name
 * is empty, and tapping it calls the activity's editWineCard with null and 0. Tapping a filled
 * card calls editWineCard with that card and its position, and a long press calls deleteWineCard
 * with the position. getView reuses rows through a ViewHolder tag and resets visibility and
 * listeners in both branches, because a recycled row may have shown the other kind of card.
 */
package huawei.mossel.winenote.business.winenote.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import huawei.mossel.winenote.R;
import huawei.mossel.winenote.bean.common.WineCard;
import huawei.mossel.winenote.business.winenote.NewNoteActivity;
import huawei.mossel.winenote.common.utils.Tools;
import huawei.mossel.winenote.common.view.MyOnClickListener;

import java.util.List;

/**
 * 酒标（修改）列表适配器：WineCardAdapter
 */
public class WineCardAdapter extends BaseAdapter {

    /**
     * Held by reference and read on every getView call, so the positions handed to the activity
     * index into this same list.
     */
    List<WineCard> winecards = null;
    NewNoteActivity activity = null;

    public WineCardAdapter(List<WineCard> winecards, NewNoteActivity activity) {
        this.winecards = winecards;
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return winecards.size();
    }

    @Override
    public Object getItem(int position) {
        return winecards.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // position is final above so the click and long-click listeners can capture it.
        final WineCard wineCard = winecards.get(position);
        ViewHolder holder;
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(R.layout.mossel_winecard_item, null);
            holder = new ViewHolder();
            holder.wineCardImage = (ImageView) convertView.findViewById(R.id.wineCardImage);
            holder.wineCardWriteIm = (ImageView) convertView.findViewById(R.id.wineCardWriteIm);
            holder.wineName = (TextView) convertView.findViewById(R.id.wineName);
            holder.area = (TextView) convertView.findViewById(R.id.area);
            holder.year = (TextView) convertView.findViewById(R.id.year);
            holder.wineInfoLL = (LinearLayout) convertView.findViewById(R.id.wineInfoLL);
            holder.addWineInfoLL = (LinearLayout) convertView.findViewById(R.id.addWineInfoLL);
            holder.wineCardRL = (RelativeLayout) convertView.findViewById(R.id.wineCardRL);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // An empty name gives the placeholder card: a dashed border and gray bottle, with the info
        // block and edit icon hidden and the add panel shown.
        if (Tools.isEmpty(wineCard.getName())) {
            holder.wineCardRL.setBackgroundResource(R.drawable.mossel_dash_border);
            holder.wineCardImage.setBackgroundResource(R.drawable.mossel_gray_bottle);
            holder.wineInfoLL.setVisibility(View.GONE);
            holder.wineCardWriteIm.setVisibility(View.GONE);
            holder.addWineInfoLL.setVisibility(View.VISIBLE);
            holder.wineCardRL.setOnClickListener(new MyOnClickListener() {
                @Override
                protected void onMyClick(View v) {
                    activity.editWineCard(null, 0);
                }
            });
            // Clearing the long-click listener stops a recycled row from still deleting the card
            // it showed before.
            holder.wineCardRL.setOnLongClickListener(null);
        } else {
            convertView.setBackgroundColor(activity.getResources().getColor(R.color.mossel_default));
            // The front image is preferred, and the back is loaded only when the front is empty;
            // the gray bottle shows while loading and on error.
            if (!Tools.isEmpty(wineCard.getFront())) {
                Glide.with(activity).load(wineCard.getFront()).asBitmap().error(R.drawable.mossel_gray_bottle).placeholder(R.drawable.mossel_gray_bottle).into(holder.wineCardImage);
            } else {
                Glide.with(activity).load(wineCard.getBack()).asBitmap().error(R.drawable.mossel_gray_bottle).placeholder(R.drawable.mossel_gray_bottle).into(holder.wineCardImage);
            }

            holder.wineName.setText(wineCard.getName());
            // Country and area are joined with "/" only when both are non-empty, so France and
            // Bordeaux give France/Bordeaux; otherwise the two values are concatenated with no
            // separator.
            if (!Tools.isEmpty(wineCard.getCountry()) && !Tools.isEmpty(wineCard.getArea())) {
                holder.area.setText(wineCard.getCountry() + "/" + wineCard.getArea());
            } else {
                holder.area.setText(wineCard.getCountry() + wineCard.getArea());
            }
            holder.year.setText(wineCard.getYear());
            holder.wineInfoLL.setVisibility(View.VISIBLE);
            holder.wineCardWriteIm.setVisibility(View.VISIBLE);
            holder.addWineInfoLL.setVisibility(View.GONE);

            holder.wineCardRL.setOnClickListener(new MyOnClickListener() {
                @Override
                protected void onMyClick(View v) {
                    activity.editWineCard(wineCard, position);
                }
            });

            holder.wineCardRL.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    activity.deleteWineCard(position);
                    // Returning true consumes the long press, so the click listener does not also
                    // fire for it.
                    return true;
                }
            });
        }
        return convertView;
    }

    public class ViewHolder {

        public ImageView wineCardImage;
        public ImageView wineCardWriteIm;
        public TextView wineName;
        public TextView area;
        public TextView year;
        public LinearLayout wineInfoLL;
        public LinearLayout addWineInfoLL;
        public RelativeLayout wineCardRL;
    }
}
