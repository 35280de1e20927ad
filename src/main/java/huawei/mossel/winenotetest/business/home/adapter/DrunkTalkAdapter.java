/*
 * Binds a list of drunkTalkInfo items to list rows, one mossel_drunktalk_item view per item, and
 * reuses recycled rows through a ViewHolder kept in each view's tag. Each bind fills in the
 * question and an on-look count, shows the new badge only on the first two rows, loads the topic
 * picture with Glide and makes a tap open that talk's detail by its id.
 */
package huawei.mossel.winenotetest.business.home.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import huawei.mossel.winenotetest.R;
import huawei.mossel.winenotetest.bean.drunktalklistquery.drunkTalkInfo;
import huawei.mossel.winenotetest.business.home.MainTabActivity;
import huawei.mossel.winenotetest.business.home.WineDrunkTalkFragment;
import huawei.mossel.winenotetest.common.utils.Tools;
import huawei.mossel.winenotetest.common.view.MyOnClickListener;

import java.util.List;

public class DrunkTalkAdapter extends BaseAdapter {
	private MainTabActivity activity;
	private List<drunkTalkInfo> drunkTalkInfos;
	private WineDrunkTalkFragment wineDrunkTalkFragment;
	public DrunkTalkAdapter(MainTabActivity activity ,List<drunkTalkInfo> drunkTalkInfos,WineDrunkTalkFragment wineDrunkTalkFragment) {
		super();
		this.activity = activity;
		this.drunkTalkInfos = drunkTalkInfos;
		this.wineDrunkTalkFragment=wineDrunkTalkFragment;
	}

	public int getCount() {
		return drunkTalkInfos.size();
	}

	public Object getItem(int position) {

		return drunkTalkInfos.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		final drunkTalkInfo drunkTalkInfo = drunkTalkInfos.get(position);
		ViewHolder holder = null;
		// Only a freshly inflated row looks up its child views; a recycled row gets them back from
		// its tag, so the tag must always hold this ViewHolder.
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.mossel_drunktalk_item, null);
			holder = new ViewHolder();
			holder.drunkQuestionTV=(TextView)convertView.findViewById(R.id.drunkQuestionTV);
			holder.drunkLookNumTV=(TextView)convertView.findViewById(R.id.drunkLookNumTV);
			holder.isNewIV=(ImageView)convertView.findViewById(R.id.isNewIV);
			holder.topicIV=(ImageView)convertView.findViewById(R.id.topicIV);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
	

		// Visibility 8 is GONE and 0 is VISIBLE, so positions 0 and 1 show the badge and positions
		// from 2 on hide it. Both branches are needed because a recycled row keeps its last state.
		if(position>1){
			holder.isNewIV.setVisibility(8);
		}else{
			holder.isNewIV.setVisibility(0);
		}
		String onlook=activity.getString(R.string.mossel_onlook);
		// String.replace swaps every '#' in the mossel_onlook text for the item's count.
		onlook=onlook.replace("#",drunkTalkInfo.getOnLookNum());
		holder.drunkQuestionTV.setText(drunkTalkInfo.getQuestion());
		holder.drunkLookNumTV.setText(onlook);
		// The listener is replaced on every bind, so a recycled row opens the talk of the item it
		// now shows.
		convertView.setOnClickListener(new MyOnClickListener() {
			
			@Override
			protected void onMyClick(View v) {
			    Tools.gotoDrunkDetail(activity,drunkTalkInfo.getTalkid());
			}
		});
		Glide.with(activity).load(drunkTalkInfo.getPicUrl()).asBitmap().placeholder(R.drawable.mossel_drunk_def_pic).into(holder.topicIV);
		return convertView;
	}


	public class ViewHolder {
		public TextView drunkQuestionTV;
		public TextView drunkLookNumTV;
		public ImageView isNewIV;
		public ImageView topicIV;

	}

}
