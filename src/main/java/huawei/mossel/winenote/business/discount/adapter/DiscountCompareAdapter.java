/*
 * Fills the low-price detail screen with one cell per platform price-comparison entry, reusing
 * cells through a view holder kept in the tag. Each cell shows the platform logo and price text.
 * Tapping the logo opens WebViewActivity with the platform name as title and the buy URL. Tapping
 * the compare view calls the activity's getHistory for that entry. Each cell's background depends
 * on its position modulo three.
 */
package huawei.mossel.winenote.business.discount.adapter;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import huawei.mossel.winenote.R;
import huawei.mossel.winenote.bean.querytodaydiscountdetail.ProductPriceCompareInfo;
import huawei.mossel.winenote.business.discount.DiscountDetailLowPriceActivity;
import huawei.mossel.winenote.business.discount.WebViewActivity;
import huawei.mossel.winenote.common.view.MyOnClickListener;

import java.util.List;

public class DiscountCompareAdapter extends BaseAdapter
{
    /**
     * Held by reference from the constructor, so getCount and getView see the caller's current
     * list.
     */
    List<ProductPriceCompareInfo> compareInfos = null;
    DiscountDetailLowPriceActivity activity = null;
    
    public DiscountCompareAdapter(List<ProductPriceCompareInfo> compareInfos, DiscountDetailLowPriceActivity activity)
    {
        this.compareInfos = compareInfos;
        this.activity = activity;
    }
    
    @Override
    public int getCount()
    {
        return compareInfos.size();
    }

    @Override
    public Object getItem(int position)
    {
        return compareInfos.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    /**
     * Caches the three child views of one inflated cell for reuse when the cell is recycled.
     */
    public class ViewHolder {
        public ImageView platformIV;
        public TextView contentTV;
        public TextView compareTV;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        final ProductPriceCompareInfo compareInfo = compareInfos.get(position);
        ViewHolder holder = null;
        // Inflate and tag a new cell only when none is offered for reuse; otherwise take the
        // holder stored earlier.
        if(convertView == null)
        {
            convertView = activity.getLayoutInflater().inflate(R.layout.mossel_discount_compare_item, null);
            holder = new ViewHolder();
            holder.platformIV = (ImageView) convertView.findViewById(R.id.platformIV);
            holder.contentTV = (TextView) convertView.findViewById(R.id.contentTV);
            holder.compareTV = (TextView) convertView.findViewById(R.id.compareTV);
            convertView.setTag(holder);
        }
        else
        {
            holder = (ViewHolder) convertView.getTag();
        }
        
        // Loads the platform logo as a center-cropped bitmap, showing the default picture when
        // loading fails.
        Glide.with(activity)
        .load(compareInfo.getPlatformLogoURL()).asBitmap()
        .error(R.drawable.mossel_default_pic).centerCrop()
        .into(holder.platformIV);
        
        // Bound again on every call, so the intent carries the name and URL of the entry now in
        // this cell.
        holder.platformIV.setOnClickListener(new MyOnClickListener()
        {
            @Override
            protected void onMyClick(View v)
            {
                Intent i = new Intent(activity, WebViewActivity.class);
                // The same key_title and key_url extras are used by the recommendation adapter
                // when it opens WebViewActivity.
                i.putExtra("key_title", compareInfo.getPlatformName());
                i.putExtra("key_url", compareInfo.getWineBuyURL());
                activity.startActivity(i);
            }
        });
        
        holder.contentTV.setText(compareInfo.getPriceInfo());

        // Only the compare view, not the whole cell, triggers the history load. The entry is
        // captured per bind, like the logo listener.
        holder.compareTV.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // 加载比价
                activity.getHistory(compareInfo);
            }
        });
        
        // Positions 2, 5, 8 and so on get the right-edge background; for example 5 % 3 = 2. Both
        // branches set a background, so a recycled cell never keeps the one from its previous
        // position.
        if(position % 3 == 2)
        {
            convertView.setBackgroundResource(R.drawable.mossel_compare_item_right_bg);
        }
        else
        {
            convertView.setBackgroundResource(R.drawable.mossel_compare_item_bg);
        }
        
        return convertView;
    }
}
