/*
 * Shows saved wine cards as a read-only list, using the same mossel_winecard_item layout as the
 * editable card list. Every card is drawn in the filled style, with image, name, origin and year
 * shown and the edit icon and add panel hidden. No click or long-click listeners are set here.
 * Rows are recycled through a ViewHolder stored as the view's tag, and all content is rebound on
 * each getView call.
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
import huawei.mossel.winenote.business.winenote.WineCardsActivity;
import huawei.mossel.winenote.common.utils.Tools;

import java.util.List;

/**
 * 酒标列表适配器：WineCardShowAdapter
 */
public class WineCardShowAdapter extends BaseAdapter {

    /**
     * The caller's list, held by reference and read on each getCount and getView call.
     */
    List<WineCard> winecards = null;
    WineCardsActivity activity = null;

    public WineCardShowAdapter(List<WineCard> winecards, WineCardsActivity activity) {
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
    public View getView(int position, View convertView, ViewGroup parent) {

        WineCard wineCard = winecards.get(position);
        ViewHolder holder;
        // Only a new row is inflated and looked up; a recycled row takes its holder from the tag.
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
        {
            // There is no empty-name check here, unlike the editable adapter, so every card gets
            // the filled layout and its name text is set exactly as given.
            convertView.setBackgroundColor(activity.getResources().getColor(R.color.mossel_default));
            // The front image is used first and the back is the fallback, with the gray bottle as
            // placeholder and error image.
            if (!Tools.isEmpty(wineCard.getFront())) {
                Glide.with(activity).load(wineCard.getFront()).asBitmap().error(R.drawable.mossel_gray_bottle).placeholder(R.drawable.mossel_gray_bottle).into(holder.wineCardImage);
            } else {
                Glide.with(activity).load(wineCard.getBack()).asBitmap().error(R.drawable.mossel_gray_bottle).placeholder(R.drawable.mossel_gray_bottle).into(holder.wineCardImage);
            }

            holder.wineName.setText(wineCard.getName());
            // When both country and area are non-empty the text is "Country/Area"; otherwise the
            // two strings are concatenated directly.
            if (!Tools.isEmpty(wineCard.getCountry()) && !Tools.isEmpty(wineCard.getArea())) {
                holder.area.setText(wineCard.getCountry() + "/" + wineCard.getArea());
            } else {
                holder.area.setText(wineCard.getCountry() + wineCard.getArea());
            }
            holder.year.setText(wineCard.getYear());
            holder.wineInfoLL.setVisibility(View.VISIBLE);
            // Hiding the edit icon and the add panel on every bind keeps a recycled row in the
            // display-only state.
            holder.wineCardWriteIm.setVisibility(View.GONE);
            holder.addWineInfoLL.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Mirrors the editable adapter's holder field for field, so every id in the shared layout maps
     * to a field of the same name.
     */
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
