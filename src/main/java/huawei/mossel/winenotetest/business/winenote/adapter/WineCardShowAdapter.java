/*
 * Read-only counterpart of the editor's card adapter. It inflates the same card layout but always
 * shows the info panel and hides both the edit icon and the add-wine panel. It attaches no click
 * or long-press handling. Each bind fills in the bottle image, name, origin and year, and rows are
 * recycled through a ViewHolder kept as the view tag.
 */
package huawei.mossel.winenotetest.business.winenote.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import huawei.mossel.winenotetest.R;
import huawei.mossel.winenotetest.bean.common.WineCard;
import huawei.mossel.winenotetest.business.winenote.WineCardsActivity;
import huawei.mossel.winenotetest.common.utils.Tools;

import java.util.List;

public class WineCardShowAdapter extends BaseAdapter {

    /**
     * List kept by reference and read directly by every adapter call.
     */
    List<WineCard> winecards = null;
    WineCardsActivity activity = null;
    
    public WineCardShowAdapter(List<WineCard> winecards,WineCardsActivity activity){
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
        
        ViewHolder viewHolder;
        WineCard wineCard = winecards.get(position);
        // A row is inflated, and all its views looked up, only when no recycled view is available.
        if (convertView == null) {

            viewHolder = new ViewHolder();
            convertView = activity.getLayoutInflater().inflate(R.layout.mossel_winecard_item, null);
            viewHolder.wineCardImage = (ImageView) convertView.findViewById(R.id.wineCardImage);
            viewHolder.wineCardWriteIm = (ImageView) convertView.findViewById(R.id.wineCardWriteIm);
            viewHolder.wineName = (TextView) convertView.findViewById(R.id.wineName);
            viewHolder.area = (TextView) convertView.findViewById(R.id.area);
            viewHolder.year = (TextView) convertView.findViewById(R.id.year);
            viewHolder.wineInfoLL = (LinearLayout) convertView.findViewById(R.id.wineInfoLL);
            viewHolder.addWineInfoLL = (LinearLayout) convertView.findViewById(R.id.addWineInfoLL);
            viewHolder.wineCardRL = (RelativeLayout) convertView.findViewById(R.id.wineCardRL);
            
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // The background color is set on every bind, whether the row is new or recycled.
        convertView.setBackgroundColor(activity.getResources().getColor(R.color.mossel_default));
        // The front photo is shown first, with the back photo as fallback. The gray bottle serves
        // as both placeholder and error image.
        if (!Tools.isEmpty(wineCard.getFront())) {
            Glide.with(activity).load(wineCard.getFront()).asBitmap().error(R.drawable.mossel_gray_bottle).
            placeholder(R.drawable.mossel_gray_bottle).into(viewHolder.wineCardImage);
            
        } else {
            Glide.with(activity).load(wineCard.getBack()).asBitmap().error(R.drawable.mossel_gray_bottle).
            placeholder(R.drawable.mossel_gray_bottle).into(viewHolder.wineCardImage);
        }
        
        viewHolder.wineName.setText(wineCard.getName());
        // Only when both country and area are present are they joined as "country/area", such as
        // "Italy/Tuscany". Otherwise the two values are joined with no separator.
        if (!Tools.isEmpty(wineCard.getCountry()) && !Tools.isEmpty(wineCard.getArea())) {
            viewHolder.area.setText(wineCard.getCountry() + "/" + wineCard.getArea());
        } else {
            viewHolder.area.setText(wineCard.getCountry() + wineCard.getArea());
        }
        viewHolder.year.setText(wineCard.getYear());
        // Applies the fixed read-only arrangement: the info panel is shown while the edit icon and
        // add panel stay hidden.
        viewHolder.wineInfoLL.setVisibility(View.VISIBLE);
        viewHolder.wineCardWriteIm.setVisibility((View.GONE));
        viewHolder.addWineInfoLL.setVisibility(View.GONE);
        
        return convertView;
    }
    
    /**
     * Holds the views found in the shared card layout; the instance is stored as the row's tag for
     * reuse.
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
