/*
 * A ListView adapter for recommended tags. Each row shows the tag title, a background chosen by
 * position, share and dynamic counts, and up to three thumbnails that open their dynamic's detail.
 * The tag title icon and title layout open TagDetailActivity. Rows are recycled through a
 * ViewHolder kept in the view's tag, so getView must reset every image, listener and visibility a
 * previous row may have set.
 */
package huawei.mossel.winenotetest.business.home.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import huawei.mossel.winenotetest.R;
import huawei.mossel.winenotetest.bean.queryrecommendtaglist.RecommendInfo;
import huawei.mossel.winenotetest.business.home.MainTabActivity;
import huawei.mossel.winenotetest.business.winenote.TagDetailActivity;
import huawei.mossel.winenotetest.common.utils.Tools;

import java.util.List;

/**
 * 推荐标签适配器
 */
public class RecomTagAdapter extends BaseAdapter {
	private MainTabActivity activity;

	/**
	 * Backing list; getCount, getItem and getView index it directly.
	 */
	private List<RecommendInfo> recommendInfos;
	
	/**
	 * Four backgrounds cycled by row position, so rows 0 and 4 share the first entry.
	 */
	private int[] tagColor = {R.drawable.mossel_yellow_tags,R.drawable.mossel_pink_tags,R.drawable.mossel_green_tags,
			R.drawable.mossel_blue_tags};

	public RecomTagAdapter(MainTabActivity activity, List<RecommendInfo> recommendInfos) {
		super();
		this.activity = activity;
		this.recommendInfos = recommendInfos;
	}

	@Override
	public int getCount() {
		return recommendInfos.size();
	}

	@Override
	public Object getItem(int position) {
		return recommendInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id, so ids are not stable when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final RecommendInfo tagInfo = recommendInfos.get(position);
		ViewHolder holder;
		// Only a fresh row is inflated and given a holder; a recycled row reuses its cached holder
		// and keeps its old contents until overwritten below.
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.mossel_recom_tag, null);
			holder = new ViewHolder();

			holder.tagTitleTV = (TextView) convertView.findViewById(R.id.tagTitleTV);
			holder.tagTitleRL = (LinearLayout) convertView.findViewById(R.id.tagTitleRL);
			holder.tagTitleIM = (ImageView) convertView.findViewById(R.id.tagTitleIM);
			
			holder.tagNum = (TextView) convertView.findViewById(R.id.tagNum);
			holder.dyNum = (TextView) convertView.findViewById(R.id.dyNum);

			holder.tagPic1 = (ImageView) convertView.findViewById(R.id.tagPic1);
			holder.tagIM = (ImageView) convertView.findViewById(R.id.tagIM);
			holder.tagPic2 = (ImageView) convertView.findViewById(R.id.tagPic2);
			holder.tagPic3 = (ImageView) convertView.findViewById(R.id.tagPic3);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Position modulo 4 wraps the color index; e.g. position 6 uses index 2.
		holder.tagIM.setImageResource(tagColor[position%4]);
		holder.tagTitleTV.setText(tagInfo.getRecommendTag());
		// The label string is followed directly by the count, with nothing added between them.
		holder.tagNum.setText(activity.getString(R.string.mossel_tag)+tagInfo.getShareNum());
		holder.dyNum.setText(activity.getString(R.string.mossel_dyma)+tagInfo.getDynamicNum());
		// The number of images picks which thumbnails are shown. With 1, only tagPic1 is filled.
		// With 2, the first two are filled. With more than 2, only the first three are used. An
		// empty list clears tagPic1 and its listener and hides the other two pictures.
		// tagPic1's visibility is never changed here.
		if (1 == tagInfo.getTagImageList().size()) {
			Glide.with(activity).load(tagInfo.getTagImageList().get(0).getImageLittle()).asBitmap().into(holder.tagPic1);
			// Listeners are set again on every bind, so a recycled row does not open the previous
			// row's dynamic.
			holder.tagPic1.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The image list is read again at click time, using the tagInfo captured for
					// this row.
					Tools.gotoDynamicDetail(activity, tagInfo.getTagImageList().get(0).getDynamicid());
				}
			});
			holder.tagPic2.setVisibility(View.GONE);
			holder.tagPic3.setVisibility(View.GONE);
		} else if (2 == tagInfo.getTagImageList().size()) {
			Glide.with(activity).load(tagInfo.getTagImageList().get(0).getImageLittle()).asBitmap().into(holder.tagPic1);
			Glide.with(activity).load(tagInfo.getTagImageList().get(1).getImageLittle()).asBitmap().into(holder.tagPic2);
			holder.tagPic1.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Tools.gotoDynamicDetail(activity, tagInfo.getTagImageList().get(0).getDynamicid());
				}
			});
			holder.tagPic2.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Tools.gotoDynamicDetail(activity, tagInfo.getTagImageList().get(1).getDynamicid());
				}
			});
			// Set explicitly because a recycled row may have had tagPic2 hidden.
			holder.tagPic2.setVisibility(View.VISIBLE);
			holder.tagPic3.setVisibility(View.GONE);
		} else if (2 < tagInfo.getTagImageList().size()) {
			 Glide.with(activity).load(tagInfo.getTagImageList().get(0).getImageLittle()).asBitmap().into(holder.tagPic1);
			 Glide.with(activity).load(tagInfo.getTagImageList().get(1).getImageLittle()).asBitmap().into(holder.tagPic2);
			 Glide.with(activity).load(tagInfo.getTagImageList().get(2).getImageLittle()).asBitmap().into(holder.tagPic3);
			 holder.tagPic1.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Tools.gotoDynamicDetail(activity, tagInfo.getTagImageList().get(0).getDynamicid());
					}
				});
			 holder.tagPic2.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Tools.gotoDynamicDetail(activity, tagInfo.getTagImageList().get(1).getDynamicid());
					}
				});
			 holder.tagPic3.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Tools.gotoDynamicDetail(activity, tagInfo.getTagImageList().get(2).getDynamicid());
					}
				});
			// Both extra thumbnails are shown again, since an earlier row may have hidden them.
			holder.tagPic2.setVisibility(View.VISIBLE);
			holder.tagPic3.setVisibility(View.VISIBLE);
		} else {
			// Clearing cancels any pending Glide load on the recycled view, so an earlier row's
			// image cannot land here later.
			Glide.clear(holder.tagPic1);
			holder.tagPic1.setImageDrawable(null);
			holder.tagPic1.setOnClickListener(null);
			holder.tagPic2.setVisibility(View.GONE);
			holder.tagPic3.setVisibility(View.GONE);
		}
		// Both the title icon and the title layout open the same tag detail, passing the tag text
		// under "key_tag".
		holder.tagTitleIM.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(activity, TagDetailActivity.class);
				intent.putExtra("key_tag", tagInfo.getRecommendTag());
				activity.startActivity(intent);
				activity.overridePendingTransition(R.anim.mossel_start_activity_enter_anim, 
						R.anim.mossel_start_activity_exit_anim);
			}
		});
		holder.tagTitleRL.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(activity, TagDetailActivity.class);
				intent.putExtra("key_tag", tagInfo.getRecommendTag());
				activity.startActivity(intent);
				activity.overridePendingTransition(R.anim.mossel_start_activity_enter_anim, 
						R.anim.mossel_start_activity_exit_anim);
			}
		});

		return convertView;
	}

	/**
	 * Cached on each row with setTag so findViewById runs once per inflated row.
	 */
	public class ViewHolder {

		TextView tagTitleTV,tagNum,dyNum;
		public LinearLayout tagTitleRL;
		ImageView tagPic1,tagPic2,tagPic3;
		public ImageView tagTitleIM, tagIM;
	}
	
	
}
