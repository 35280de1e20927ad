/*
 * Supplies a list view with one row per today-discount entry, binding the platform logo, product
 * name, price discount text, recommendation text and a type label into a recycled row layout. The
 * type label comes from parsing the entry's discount type as an index into a string array loaded
 * once in the constructor. Tapping a row hands that entry back to the owning list activity to show
 * its detail.
 */
package huawei.mossel.winenotetest.business.discount.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import huawei.mossel.winenotetest.R;
import huawei.mossel.winenotetest.bean.querytodaydiscountlist.TodayDiscountInfo;
import huawei.mossel.winenotetest.business.discount.DiscountListActivity;

import java.util.List;

/**
 * 今日折扣适配器
 */
public class DiscountAdapter extends BaseAdapter{
	private List<TodayDiscountInfo> discountInfos = null;
	private DiscountListActivity activity = null;
	/**
	 * Discount type labels from the string array resource, indexed by the numeric discount type of
	 * each entry.
	 */
	private String[] types;

	public DiscountAdapter(List<TodayDiscountInfo> discountInfos, DiscountListActivity activity) {
		super();
		this.discountInfos = discountInfos;
		this.activity = activity;
		types = activity.getResources().getStringArray(R.array.mossel_discount_type);
	}

	@Override
	public int getCount() {
		return discountInfos.size();
	}

	@Override
	public Object getItem(int position) {
		return discountInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is simply the position, so it does not follow an entry if the list contents
		// change.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final TodayDiscountInfo discountInfo = discountInfos.get(position);
		ViewHolder holder;
		// A new row is inflated and its child views are cached in a ViewHolder stored as the view
		// tag. A recycled row reads the holder back from the tag, so any convertView handed in
		// must come from this adapter's layout.
		if (convertView == null){
			convertView = activity.getLayoutInflater().inflate(R.layout.mossel_today_discount_item, null);
			holder = new ViewHolder();
			holder.platformIV = (ImageView) convertView.findViewById(R.id.platformIV);
			holder.titleTV = (TextView) convertView.findViewById(R.id.titleTV);
			holder.contentTV = (TextView) convertView.findViewById(R.id.contentTV);
			holder.typeTV = (TextView) convertView.findViewById(R.id.typeTV);
			holder.descTV = (TextView) convertView.findViewById(R.id.descTV);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// Loaded as a center-cropped bitmap with the default picture on error. Because the
		// ImageView is reused across rows, each bind points Glide at it again for the current
		// entry's logo.
		Glide.with(activity).load(discountInfo.getRecommendPlatformLogoURL())
		.asBitmap().error(R.drawable.mossel_default_pic).centerCrop().into(holder.platformIV);
		holder.titleTV.setText(discountInfo.getProductName());
		holder.descTV.setText(discountInfo.getPriceDiscountInfo());
		holder.contentTV.setText(discountInfo.getRecommendDescription());
		// The type string is parsed as an index, so "2" shows types[2]. A null, non-numeric or
		// out-of-range value throws, and the label is cleared so a recycled row never keeps the
		// previous entry's label.
		try{
			holder.typeTV.setText(types[Integer.valueOf(discountInfo.getDiscountType())]);
		}catch(Exception e){
			holder.typeTV.setText("");
		}

		// A fresh listener is attached on every bind so that it captures this position's entry and
		// not the one the recycled view showed before.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				activity.showDiscountDetail(discountInfo);
			}
		});
		
		return convertView;
	}
	
	public class ViewHolder {
		public ImageView platformIV;
		public TextView titleTV;
		public TextView typeTV;
		public TextView contentTV;
		public TextView descTV;
	}

}
