/*
 * Binds wine cards for the note editor. A card with an empty name is drawn as an empty add slot,
 * and a named card shows its bottle image, name, origin and year. Taps and long presses call back
 * into the activity: editWineCard to add or edit, deleteWineCard to remove by position. Row views
 * are inflated once and cached in a ViewHolder kept as the view tag. Each bind then resets
 * visibility and listeners for the card now at that position, so recycled rows switch cleanly
 * between the two looks.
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
import huawei.mossel.winenotetest.business.winenote.NewNoteActivity;
import huawei.mossel.winenotetest.common.utils.Tools;
import huawei.mossel.winenotetest.common.view.MyOnClickListener;

import java.util.List;

public class WineCardAdapter extends BaseAdapter {

    /**
     * List kept by reference. The positions handed to the activity index into this same list.
     */
    List<WineCard> winecards = null;
    NewNoteActivity activity = null;
    
    public WineCardAdapter(List<WineCard> winecards,NewNoteActivity activity){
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
        // Declared final so the click listener below can capture the card it edits.
        final WineCard wineCard = winecards.get(position);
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
        // An empty name selects the add-slot look: a dashed border, the gray bottle image, the
        // info panel and edit icon hidden, and the add panel shown.
        if (Tools.isEmpty(wineCard.getName())) {
            viewHolder.wineCardRL.setBackgroundResource(R.drawable.mossel_dash_border);
            viewHolder.wineCardImage.setBackgroundResource(R.drawable.mossel_gray_bottle);
            viewHolder.wineInfoLL.setVisibility(View.GONE);
            viewHolder.wineCardWriteIm.setVisibility((View.GONE));
            viewHolder.addWineInfoLL.setVisibility(View.VISIBLE);
            viewHolder.wineCardRL.setOnClickListener(new MyOnClickListener(){
                
                @Override
                protected void onMyClick(View v) {
                    // Passes no card and position 0 to editWineCard.
                    activity.editWineCard(null,0);
                    
                }});
            // The long-press listener is cleared so a recycled view that once held a real card
            // cannot trigger a delete from this slot.
            viewHolder.wineCardRL.setOnLongClickListener(null);
        } else {
            convertView.setBackgroundColor(activity.getResources().getColor(R.color.mossel_default));
         
            // The front photo is preferred and the back photo is the fallback. The gray bottle
            // shows while loading and again if the load fails.
            if (!Tools.isEmpty(wineCard.getFront())) {
                Glide.with(activity).load(wineCard.getFront()).asBitmap().error(R.drawable.mossel_gray_bottle).
                placeholder(R.drawable.mossel_gray_bottle).into(viewHolder.wineCardImage);
                
            } else {
                Glide.with(activity).load(wineCard.getBack()).asBitmap().error(R.drawable.mossel_gray_bottle).
                placeholder(R.drawable.mossel_gray_bottle).into(viewHolder.wineCardImage);
            }
            
            viewHolder.wineName.setText(wineCard.getName());
            // Both parts present gives "country/area"; for example, "France" and "Bordeaux" become
            // "France/Bordeaux". Otherwise the two values are joined with no separator.
            if (!Tools.isEmpty(wineCard.getCountry()) && !Tools.isEmpty(wineCard.getArea())) {
                viewHolder.area.setText(wineCard.getCountry() + "/" + wineCard.getArea());
            } else {
                viewHolder.area.setText(wineCard.getCountry() + wineCard.getArea());
            }
            viewHolder.year.setText(wineCard.getYear());
            viewHolder.wineInfoLL.setVisibility(View.VISIBLE);
            viewHolder.wineCardWriteIm.setVisibility((View.VISIBLE));
            viewHolder.addWineInfoLL.setVisibility(View.GONE);
            viewHolder.wineCardRL.setOnClickListener(new MyOnClickListener(){
                
                @Override
                protected void onMyClick(View v) {
                    // Passes the card together with its position so the activity knows which entry
                    // the edit applies to.
                    activity.editWineCard(wineCard,position);
                    
                }});
            viewHolder.wineCardRL.setOnLongClickListener(new View.OnLongClickListener(){

                @Override
                public boolean onLongClick(View v) {
                    // Returning true consumes the long press, so no ordinary click fires after it.
                    activity.deleteWineCard(position);
                    return true;
                }});
        }
        
        return convertView;
    }
    
    /**
     * Caches the card layout's views once per inflated row; the instance is kept as the row's tag.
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
