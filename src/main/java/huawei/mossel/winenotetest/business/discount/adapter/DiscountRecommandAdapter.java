/*
 * Shows the frequently bought recommended wines on a discount detail screen, with each row holding
 * the wine image, price text and wine name. Tapping a row opens a web view titled with the
 * recommending platform's name at the wine's buy URL. Rows are recycled through a view holder
 * cached in the view tag.
 */
package huawei.mossel.winenotetest.business.discount.adapter;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import huawei.mossel.winenotetest.R;
import huawei.mossel.winenotetest.bean.querytodaydiscountdetail.RecommendWineInfo;
import huawei.mossel.winenotetest.business.discount.DiscountDetailActivityActivity;
import huawei.mossel.winenotetest.business.discount.WebViewActivity;

import java.util.List;

/**
 * 今日折扣常买推荐
 */
public class DiscountRecommandAdapter extends BaseAdapter{
	List<RecommendWineInfo> recommendWineInfos = null;
	DiscountDetailActivityActivity activity = null;

	public DiscountRecommandAdapter(List<RecommendWineInfo> recommendWineInfos, DiscountDetailActivityActivity activity) {
		super();
		this.recommendWineInfos = recommendWineInfos;
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return recommendWineInfos.size();
	}

	@Override
	public Object getItem(int position) {
		return recommendWineInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the item id, so ids are not stable across changes to the list.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final RecommendWineInfo wineInfo = recommendWineInfos.get(position);
		ViewHolder holder;
		// Child views are looked up once per inflated row and kept in the tag; later binds read
		// them back instead of calling findViewById again.
		if (convertView == null){
			convertView = activity.getLayoutInflater().inflate(R.layout.mossel_discount_recomwine_item, null);
			holder = new ViewHolder();
			holder.wineIV = (ImageView) convertView.findViewById(R.id.wineIV);
			holder.contentTV = (TextView) convertView.findViewById(R.id.contentTV);
			holder.descTV = (TextView) convertView.findViewById(R.id.descTV);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// Wine image loaded as a center-cropped bitmap, falling back to the default picture if
		// loading fails.
		Glide.with(activity).load(wineInfo.getRecommendImageURL())
		.asBitmap().error(R.drawable.mossel_default_pic).centerCrop().into(holder.wineIV);
		
		holder.contentTV.setText(wineInfo.getPriceInfo());
		
		holder.descTV.setText(wineInfo.getRecommendWineName());
		
		// The listener captures this row's wine, so it is replaced on each bind to follow the
		// recycled view's current entry.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(activity, WebViewActivity.class);
				// Same "key_title" and "key_url" extras as the comparison adapter uses to open a
				// web view.
				intent.putExtra("key_title", wineInfo.getRecommendPlatformName());
				intent.putExtra("key_url", wineInfo.getWineBuyURL());
				activity.startActivity(intent);
			}
		});
		
		return convertView;
	}
	
	public class ViewHolder {
		public ImageView wineIV;
		public TextView contentTV;
		public TextView descTV;
	}

}
