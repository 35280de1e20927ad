/*
 * Binds recommended-wine entries to rows on the discount detail screen. Each row shows the wine
 * image loaded by Glide, its price text and its name. A tap anywhere on the row opens
 * WebViewActivity with the recommending platform's name as title and the wine's buy URL. Rows are
 * recycled through a holder stored in the view tag, and the list is read live on each call.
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
import huawei.mossel.winenote.bean.querytodaydiscountdetail.RecommendWineInfo;
import huawei.mossel.winenote.business.discount.DiscountDetailActivityActivity;
import huawei.mossel.winenote.business.discount.WebViewActivity;

import java.util.List;

public class DiscountRecommandAdapter extends BaseAdapter
{
    /**
     * Shared with the caller by reference; getCount returns its current size.
     */
    List<RecommendWineInfo> recommendWineInfos = null;
    DiscountDetailActivityActivity activity = null;
    
    public DiscountRecommandAdapter(List<RecommendWineInfo> recommendWineInfos, DiscountDetailActivityActivity activity)
    {
        this.recommendWineInfos = recommendWineInfos;
        this.activity = activity;
    }
    
    @Override
    public int getCount()
    {
        return recommendWineInfos.size();
    }

    @Override
    public Object getItem(int position)
    {
        return recommendWineInfos.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    /**
     * Holds the image and two text views of one row so recycled rows skip view lookups.
     */
    public class ViewHolder {
        public ImageView wineIV;
        public TextView contentTV;
        public TextView descTV;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        final RecommendWineInfo wineInfo = recommendWineInfos.get(position);
        ViewHolder holder = null;
        // A new row is inflated and tagged only when none is supplied for reuse; otherwise the
        // tagged holder is read back.
        if(convertView == null)
        {
            convertView = activity.getLayoutInflater().inflate(R.layout.mossel_discount_recomwine_item, null);
            holder = new ViewHolder();
            holder.wineIV = (ImageView) convertView.findViewById(R.id.wineIV);
            holder.contentTV = (TextView) convertView.findViewById(R.id.contentTV);
            holder.descTV = (TextView) convertView.findViewById(R.id.descTV);
            convertView.setTag(holder);
        }
        else
        {
            holder = (ViewHolder) convertView.getTag();
        }
        
        // Loads the recommendation image as a center-cropped bitmap, falling back to the default
        // picture on error.
        Glide.with(activity)
        .load(wineInfo.getRecommendImageURL()).asBitmap()
        .error(R.drawable.mossel_default_pic).centerCrop()
        .into(holder.wineIV);
        
        holder.contentTV.setText(wineInfo.getPriceInfo());
        holder.descTV.setText(wineInfo.getRecommendWineName());
        // The listener is replaced on each bind so a recycled row opens the buy page of the wine
        // it currently shows.
        convertView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent i = new Intent(activity, WebViewActivity.class);
                i.putExtra("key_title", wineInfo.getRecommendPlatformName());
                i.putExtra("key_url", wineInfo.getWineBuyURL());
                activity.startActivity(i);
            }
        });
        return convertView;
    }
}
