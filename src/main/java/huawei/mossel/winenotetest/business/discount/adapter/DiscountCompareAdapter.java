/*
 * Feeds the horizontal price-comparison list on the low-price discount detail screen, one row per
 * platform showing its logo and price text. Tapping the logo opens a web view titled with the
 * platform name at that platform's buy URL. Tapping the compare control asks the owning activity
 * for that entry's history. Rows alternate between two backgrounds based on their position within
 * groups of three.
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
import huawei.mossel.winenotetest.bean.querytodaydiscountdetail.ProductPriceCompareInfo;
import huawei.mossel.winenotetest.business.discount.DiscountDetailLowPriceActivity;
import huawei.mossel.winenotetest.business.discount.WebViewActivity;
import huawei.mossel.winenotetest.common.view.MyOnClickListener;

import java.util.List;

/**
 * 今日折扣详情横向对比适配器
 */
public class DiscountCompareAdapter extends BaseAdapter {
	/**
	 * Package-private so the row callbacks below can reach the data and the owning activity.
	 */
	List<ProductPriceCompareInfo> compareInfos = null;
	DiscountDetailLowPriceActivity activity = null;
	
	public DiscountCompareAdapter(List<ProductPriceCompareInfo> compareInfos, 
			DiscountDetailLowPriceActivity activity) {
		super();
		this.compareInfos = compareInfos;
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return compareInfos.size();
	}

	@Override
	public Object getItem(int position) {
		return compareInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ProductPriceCompareInfo compareInfo = compareInfos.get(position);
		ViewHolder holder;
		// Inflates a row and caches its child views in a ViewHolder tag the first time; recycled
		// rows reuse that holder.
		if (convertView == null){
			convertView = activity.getLayoutInflater().inflate(R.layout.mossel_discount_compare_item, null);
			holder = new ViewHolder();
			holder.platformIV = (ImageView) convertView.findViewById(R.id.platformIV);
			holder.contentTV = (TextView) convertView.findViewById(R.id.contentTV);
			holder.compareTV = (TextView) convertView.findViewById(R.id.compareTV);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		Glide.with(activity).load(compareInfo.getPlatformLogoURL())
		.asBitmap().error(R.drawable.mossel_default_pic).centerCrop().into(holder.platformIV);
		// The title and URL are passed as the "key_title" and "key_url" extras; both values are
		// read from the entry when the click happens, not when the row is bound.
		holder.platformIV.setOnClickListener(new MyOnClickListener() {
			
			@Override
			protected void onMyClick(View v) {
				Intent intent = new Intent(activity, WebViewActivity.class);
				intent.putExtra("key_title", compareInfo.getPlatformName());
				intent.putExtra("key_url", compareInfo.getWineBuyURL());
				activity.startActivity(intent);
			}
			
		});
		
		holder.contentTV.setText(compareInfo.getPriceInfo());
		
		// Rebound on every getView so a recycled row requests the history of its current entry.
		holder.compareTV.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				activity.getHistory(compareInfo);
			}
		});
		
		// Every third row (positions 2, 5, 8, ...) gets the right-edge background; for example,
		// position 5 gives 5 % 3 = 2. Both branches set a background so a recycled view never
		// keeps the wrong one.
		if (position % 3 == 2){
			convertView.setBackgroundResource(R.drawable.mossel_compare_item_right_bg);
		}else{
			convertView.setBackgroundResource(R.drawable.mossel_compare_item_bg);
		}
		
		return convertView;
	}
	
	
	public class ViewHolder {
		public ImageView platformIV;
		public TextView contentTV;
		public TextView compareTV;
	}

}
