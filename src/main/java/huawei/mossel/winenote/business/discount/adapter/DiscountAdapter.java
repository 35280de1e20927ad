/*
 * Feeds a list view with one row per today-discount entry, reusing inflated rows through a view
 * holder kept in each row's tag. A row shows the platform logo loaded by Glide, the product name,
 * the discount text, the recommendation text and a type label taken from a string-array resource.
 * Tapping a row passes its entry to the owning list activity's showDiscountDetail. The list is
 * held by reference, so getCount and getView read whatever it contains when the list view asks.
 */
package huawei.mossel.winenote.business.discount.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import huawei.mossel.winenote.R;
import huawei.mossel.winenote.bean.querytodaydiscountlist.TodayDiscountInfo;
import huawei.mossel.winenote.business.discount.DiscountListActivity;

import java.util.List;

public class DiscountAdapter extends BaseAdapter
{
    /**
     * Assigned directly from the constructor argument, so the caller's list and this adapter share
     * the same entries.
     */
    private List<TodayDiscountInfo> discountInfos = null;
    private DiscountListActivity activity = null;
    /**
     * Type labels loaded once in the constructor and indexed by each entry's numeric discount
     * type.
     */
    private String[] types = null;
    
    public DiscountAdapter(List<TodayDiscountInfo> discountInfos, DiscountListActivity activity)
    {
        this.discountInfos = discountInfos;
        this.activity = activity;
        types = activity.getResources().getStringArray(R.array.mossel_discount_type);
    }
    
    @Override
    public int getCount()
    {
        return discountInfos.size();
    }

    @Override
    public Object getItem(int position)
    {
        return discountInfos.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        // The position doubles as the id, so ids follow list order rather than the entries
        // themselves.
        return position;
    }

    /**
     * Caches one row's child views so that binding a recycled row needs no findViewById lookups.
     */
    public class ViewHolder {
        public ImageView platformIV;
        public TextView typeTV;
        public TextView titleTV;
        public TextView descTV;
        public TextView contentTV;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        final TodayDiscountInfo discountInfo = discountInfos.get(position);
        ViewHolder holder = null;
        // A null convertView means no row is available for reuse, so one is inflated and its
        // holder stored as the tag; otherwise the holder stored at inflation time is read back.
        if(convertView == null)
        {
            // Inflated with a null parent, so the row is not attached here and the list view adds
            // it itself.
            convertView = activity.getLayoutInflater().inflate(R.layout.mossel_today_discount_item, null);
            holder = new ViewHolder();
            holder.platformIV = (ImageView) convertView.findViewById(R.id.platformIV);
            holder.titleTV = (TextView) convertView.findViewById(R.id.titleTV);
            holder.contentTV = (TextView) convertView.findViewById(R.id.contentTV);
            holder.typeTV = (TextView) convertView.findViewById(R.id.typeTV);
            holder.descTV = (TextView) convertView.findViewById(R.id.descTV);
            convertView.setTag(holder);
        }
        else
        {
            holder = (ViewHolder) convertView.getTag();
        }
        
        // Loads the logo as a center-cropped bitmap into the holder's image view, falling back to
        // the default picture when the load fails.
        Glide.with(activity)
        .load(discountInfo.getRecommendPlatformLogoURL()).asBitmap()
        .error(R.drawable.mossel_default_pic).centerCrop()
        .into(holder.platformIV);
        
        holder.titleTV.setText(discountInfo.getProductName());
        holder.descTV.setText(discountInfo.getPriceDiscountInfo());
        holder.contentTV.setText(discountInfo.getRecommendDescription());
        // The discount type arrives as a string and is used as an array index, e.g. "1" selects
        // types[1]. A null, non-numeric or out-of-range value throws, and the catch blanks the
        // label instead of breaking the whole list.
        try
        {
            holder.typeTV.setText(types[Integer.valueOf(discountInfo.getDiscountType())]);
        }
        catch(Exception e)
        {
            holder.typeTV.setText("");
        }
        // A new listener is set on every bind, so a recycled row opens the entry it now shows
        // rather than the one it showed before.
        convertView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                activity.showDiscountDetail(discountInfo);
            }
        });
        return convertView;
    }
}
