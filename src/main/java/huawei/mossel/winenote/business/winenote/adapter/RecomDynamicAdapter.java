/*
 * Binds a list of recommended wine notes into rows of mossel_recom_dynamic_item, showing the small
 * image, the recommendation reason, the comment count and the want count. Row views are looked up
 * once and reused through ViewHolder tags. Tapping a row passes the note and its position to the
 * owning RecommandDynamicActivity.
 */
package huawei.mossel.winenote.business.winenote.adapter;

import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import huawei.mossel.winenote.R;
import huawei.mossel.winenote.bean.queryrecommendwinenoteslist.RecommendWineNoteInfo;
import huawei.mossel.winenote.business.winenote.RecommandDynamicActivity;

import java.util.List;

/**
 * 推荐打卡适配器
 */
public class RecomDynamicAdapter extends BaseAdapter {
	List<RecommendWineNoteInfo> recomWineNoteInfos = null;
	RecommandDynamicActivity activity = null;
	public RecomDynamicAdapter(List<RecommendWineNoteInfo> recomWineNoteInfos,RecommandDynamicActivity activity) {
		this.recomWineNoteInfos= recomWineNoteInfos;
		this.activity = activity;
	}
	
	@Override
	public int getCount() {
		return recomWineNoteInfos.size();
	}

	@Override
	public Object getItem(int position) {
		return recomWineNoteInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final RecommendWineNoteInfo recommendWineNoteInfo= recomWineNoteInfos.get(position);
		ViewHolder holder;
        // Child views are looked up only for a newly inflated row; a recycled row gets them back
        // from the holder stored as its tag.
        if (convertView == null) {
        	convertView = activity.getLayoutInflater().inflate(R.layout.mossel_recom_dynamic_item, null);
            holder = new ViewHolder();
            holder.wineIV = (ImageView) convertView.findViewById(R.id.wineIV);
            holder.descTV = (TextView) convertView.findViewById(R.id.descTV);
            holder.zanNumTV = (TextView) convertView.findViewById(R.id.zanNumTV);
            holder.comNumTV = (TextView) convertView.findViewById(R.id.comNumTV);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Glide.with(activity).load(recommendWineNoteInfo.getImageLittle()).into(holder.wineIV) ;
        holder.descTV.setText(recommendWineNoteInfo.getRecommendedReason());
        holder.comNumTV.setText(recommendWineNoteInfo.getCommentNum());
        holder.zanNumTV.setText(recommendWineNoteInfo.getWantDrinkNum());
        // The listener is replaced on every bind, so a recycled row opens the note it now shows.
        convertView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
					activity.showDynamicDetail(recommendWineNoteInfo,position);										}
		});

		return convertView;
	}

	public class ViewHolder {


		public ImageView wineIV; 
		public TextView descTV;
		public TextView comNumTV;
		public TextView zanNumTV;
	}
	
}
