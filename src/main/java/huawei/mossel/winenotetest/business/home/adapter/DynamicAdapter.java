/*
 * Binds moment posts (DynamicInfo) to list rows, filling in the author, location, text, time,
 * counts, a grid of picture thumbnails and a strip of faces of users who want the drink. A toggle
 * on each row lets the signed-in user mark or unmark wanting it. MyCheckLinster forwards the
 * change to handleWant, which edits the item's wanted list and mark, posts a message to the
 * adapter's Handler to add or remove the user's face in that row, and sends a DrinkWantedRequest
 * through ApiClient. Taps on faces, comments, wine cards, pictures and the row itself hand off to
 * MainTabActivity or Tools. The current user's nickname, face, gender and member id are read from
 * SharedPreferencesUtil keys.
 */
package huawei.mossel.winenotetest.business.home.adapter;

import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.bumptech.glide.Glide;
import com.umeng.analytics.MobclickAgent;

import huawei.mossel.winenotetest.R;
import huawei.mossel.winenotetest.bean.common.DynamicImage;
import huawei.mossel.winenotetest.bean.common.DynamicInfo;
import huawei.mossel.winenotetest.bean.common.WantedPeople;
import huawei.mossel.winenotetest.bean.drinkwanted.DrinkWantedRequest;
import huawei.mossel.winenotetest.bean.drinkwanted.DrinkWantedResponse;
import huawei.mossel.winenotetest.business.home.MainTabActivity;
import huawei.mossel.winenotetest.business.home.WineMomentsFragment;
import huawei.mossel.winenotetest.common.http.ApiClient;
import huawei.mossel.winenotetest.common.utils.DialogUtil;
import huawei.mossel.winenotetest.common.utils.RawProvinceUtils;
import huawei.mossel.winenotetest.common.utils.SharedPreferencesUtil;
import huawei.mossel.winenotetest.common.utils.Tools;
import huawei.mossel.winenotetest.common.view.MyOnClickListener;

import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class DynamicAdapter extends BaseAdapter {
	private MainTabActivity activity;
	private List<DynamicInfo> dynamicInfos;
	private WineMomentsFragment wineMomentsFragment;
	public DynamicAdapter(MainTabActivity activity ,List<DynamicInfo> dynamicInfos,WineMomentsFragment wineMomentsFragment) {
		super();
		this.activity = activity;
		this.dynamicInfos = dynamicInfos;
		this.wineMomentsFragment=wineMomentsFragment;
	}

	/**
	 * The count follows the list passed to the constructor, which is held by reference, so changes
	 * to it show after notifyDataSetChanged.
	 */
	public int getCount() {
		return dynamicInfos.size();
	}

	public Object getItem(int position) {

		return dynamicInfos.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * Most view state here is either set in both branches or cleared first, because convertView
	 * may be a recycled row that still shows an earlier post.
	 */
	public View getView(final int position, View convertView, ViewGroup parent) {
		final DynamicInfo dynamicInfo = dynamicInfos.get(position);
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.mossel_dynamic_item, null);
			holder = new ViewHolder();
			holder.nickNameTV=(TextView)convertView.findViewById(R.id.nickNameTV);
			holder.locationTV=(TextView)convertView.findViewById(R.id.locationTV);
			holder.locationLL=(LinearLayout)convertView.findViewById(R.id.locationLL);
			holder.contentTV=(TextView)convertView.findViewById(R.id.contentTV);
			holder.timeTV=(TextView)convertView.findViewById(R.id.TimeTV);
			holder.faceIV=(ImageView)convertView.findViewById(R.id.faceIV);
			holder.conductIV=(ImageView)convertView.findViewById(R.id.conductIV);
			holder.commentIV=(Button)convertView.findViewById(R.id.commentIV);
			holder.commentNum=(TextView)convertView.findViewById(R.id.commentNum);
			holder.wantIV=(ToggleButton)convertView.findViewById(R.id.wantIV);
			holder.cardIV=(Button)convertView.findViewById(R.id.cardIV);
			holder.cardNum=(TextView)convertView.findViewById(R.id.cardNum);
			holder.firstLine=(LinearLayout)convertView.findViewById(R.id.firstLine);
			holder.secondLine=(LinearLayout)convertView.findViewById(R.id.secondLine);
			holder.wantedFaceLL=(LinearLayout)convertView.findViewById(R.id.wantedFaceLL);
			holder.wantedLL=(LinearLayout)convertView.findViewById(R.id.wantedLL);
			holder.wantNumTV=(TextView)convertView.findViewById(R.id.wantNumTV);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.faceIV.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Tools.gotoUserHome(activity, dynamicInfo.getNickName(), dynamicInfo.getFace(), dynamicInfo.getGender(), dynamicInfo.getMemberid());
			}
		});
		// The old listener is detached before setChecked, so restoring a recycled toggle to this
		// item's mark does not fire handleWant and send a request. The new listener is attached
		// only afterwards.
		if ("1".equals(dynamicInfo.getMyWantedMark())) {
			holder.wantIV.setOnCheckedChangeListener(null);
			holder.wantIV.setChecked(true);
			holder.wantIV.setClickable(true);
		} else {
			holder.wantIV.setOnCheckedChangeListener(null);
			holder.wantIV.setChecked(false);
			holder.wantIV.setClickable(true);
		}

		// A fresh listener is attached on every bind so that it carries this row's holder and this
		// item.
		holder.wantIV.setOnCheckedChangeListener(new MyCheckLinster(holder, dynamicInfo));

		Tools.expandViewTouchDelegate(activity, holder.wantIV, 0,
				0, 0, 0);

		// When the wanted list is empty, the strip is cleared and hidden. Otherwise it is rebuilt
		// from scratch on each bind.
		if (Tools.isEmpty(dynamicInfo.getDrinkWantedList())) {
			holder.wantedFaceLL.removeAllViews();
			holder.wantedLL.setVisibility(LinearLayout.GONE);
			
		} else {
			holder.wantedLL.setVisibility(LinearLayout.VISIBLE);
			holder.wantedFaceLL.removeAllViews();
			// The count label shows only from 7 wanters up: a count of 9 reads "...9人", and below
			// 7 the label is hidden.
			if(dynamicInfo.getWantDrinkNum()<7){
				holder.wantNumTV.setVisibility(8);
			}else{
				holder.wantNumTV.setText("..."+dynamicInfo.getWantDrinkNum()+"人");
				holder.wantNumTV.setVisibility(0);
			}
			// One face view is inflated per wanted person. Gender "1" uses the man drawable while
			// loading and on error; any other value uses the woman drawable.
			for (final WantedPeople wp:dynamicInfo.getDrinkWantedList()){
				View v = LayoutInflater.from(activity).inflate(R.layout.mossel_face_item, null);
				ImageView faceIM=(ImageView)v.findViewById(R.id.faceIM);
				if("1".equals(wp.getGender())){
					Glide.with(activity).load(wp.getFace()).asBitmap().placeholder(R.drawable.mossel_man).error(R.drawable.mossel_man).into(faceIM);
				}else{
					Glide.with(activity).load(wp.getFace()).asBitmap().placeholder(R.drawable.mossel_woman).error(R.drawable.mossel_woman).into(faceIM);
				}
				v.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						 MobclickAgent.onEvent(activity, "HeadTap");
						 Tools.gotoUserHome(activity, wp.getNickName(), wp.getFace(), wp.getGender(), wp.getMemberid());
					}
				});
				holder.wantedFaceLL.addView(v);
			}
			
		}
		
		holder.nickNameTV.setText(dynamicInfo.getNickName());
		// The control that calls conductDynamic shows only when the stored nickname equals the
		// post's nickname, so ownership is judged by nickname, not by member id.
		if (SharedPreferencesUtil.getString(activity,"key_nickname").equals(dynamicInfo.getNickName())){
			holder.conductIV.setVisibility(0);
			holder.conductIV.setOnClickListener(new MyOnClickListener() {
				@Override
				protected void onMyClick(View v) {
					wineMomentsFragment.conductDynamic(dynamicInfo);
				}
			});
			Tools.expandViewTouchDelegate(activity, holder.conductIV, 0,
				0, 0, 0);
		}else{
		    holder.conductIV.setVisibility(8);	
		}
		// The location holds a city code, which RawProvinceUtils turns into a city name for
		// display.
		if (Tools.isEmpty(dynamicInfo.getLocation())) {
			holder.locationLL.setVisibility(View.GONE);
		} else {
			holder.locationLL.setVisibility(View.VISIBLE);
			holder.locationTV.setText(
					RawProvinceUtils.getCityByCityCode(activity, dynamicInfo.getLocation()));
		}
		// The card button and its count show only when the tasted list has entries, and the count
		// shown is the list size.
		if(Tools.isEmpty(dynamicInfo.getTastedList())){
			holder.cardIV.setVisibility(View.GONE);
			holder.cardNum.setVisibility(View.GONE);		
		}else{
			holder.cardIV.setVisibility(View.VISIBLE);
			holder.cardNum.setVisibility(View.VISIBLE);
			Tools.expandViewTouchDelegate(activity, holder.cardIV, 0,0, 0, 0);
			holder.cardNum.setText(""+dynamicInfo.getTastedList().size());
		}
		// A count of zero or less shows an empty label instead of "0".
		holder.commentNum.setText(dynamicInfo.getCommentNum()>0?""+dynamicInfo.getCommentNum():"");
		holder.contentTV.setText(dynamicInfo.getShareWords());
		String timeStr = Tools.handleTime(dynamicInfo.getUpdateTime());
		holder.timeTV.setText(timeStr);
		holder.commentIV.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The comment path runs only when Tools.goToGuestLogin returns false. It passes
				// true to showDynamicDetail, where a plain row tap passes false.
				if(!Tools.goToGuestLogin(activity)){
					MobclickAgent.onEvent(activity, "Comment");
					activity.showDynamicDetail(dynamicInfo, true,position);
				}
			}
		});
		Tools.expandViewTouchDelegate(activity, holder.commentIV, 0,
				0, 0, 0);
		holder.cardIV.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				activity.showWineCards(dynamicInfo.getTastedList());
			}
		});
		// Both picture rows are emptied first, so a recycled row does not keep the previous post's
		// thumbnails.
		holder.firstLine.removeAllViews();
		holder.secondLine.removeAllViews();
		// Each thumbnail keeps its list index, so a tap opens the photo viewer at that picture.
		for(int i=0;i<dynamicInfo.getImageList().size();i++){
			final DynamicImage dynamicImage=dynamicInfo.getImageList().get(i);
			final int  index=i;
			// With more than one image, thumbnails are 108dp squares: indexes 0 to 2 go on the
			// first row and the rest on the second. With five images, for example, three fill the
			// first row and two go on the second.
			if(1!=dynamicInfo.getImageList().size()){
				if(i<3){
					ImageView v=new ImageView(activity);
					holder.firstLine.addView(v);
					LinearLayout.LayoutParams lp=new LinearLayout.LayoutParams(Tools.dip2px(activity, 108), Tools.dip2px(activity, 108));
					// Only the middle slot of a row gets 3dp margins on both sides, which spaces
					// it from its neighbours. That slot is index 1 here and index 4 in the second
					// row.
					if(i==1){
						lp.setMargins(Tools.dip2px(activity, 3), 0, Tools.dip2px(activity, 3), 0);
					}
					v.setLayoutParams(lp);
					v.setScaleType(ScaleType.CENTER_CROP);
					v.setBackgroundColor(activity.getResources().getColor(R.color.mossel_default_pic));
					Glide.with(activity).load(dynamicImage.getImageLittle()).asBitmap().into(v);
					v.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							activity.showPhoto(index, dynamicInfo.getImageList());
						}
					});
				}else{
					ImageView v=new ImageView(activity);
					holder.secondLine.addView(v);
					LinearLayout.LayoutParams lp=new LinearLayout.LayoutParams(Tools.dip2px(activity, 108), Tools.dip2px(activity, 108));
					if(i==4){
						lp.setMargins(Tools.dip2px(activity, 3), 0, Tools.dip2px(activity, 3), 0);
					}
					v.setLayoutParams(lp);
					v.setScaleType(ScaleType.CENTER_CROP);
					v.setBackgroundColor(activity.getResources().getColor(R.color.mossel_default_pic));
					Glide.with(activity).load(dynamicImage.getImageLittle()).asBitmap().into(v);
					v.setOnClickListener(new OnClickListener() {		 
						@Override
						public void onClick(View v) {
							activity.showPhoto(index, dynamicInfo.getImageList());
						}
					});
				}
			}else{
				// A lone image is sized from its ratio string instead of the fixed 108dp grid.
				ImageView v=new ImageView(activity);
				holder.firstLine.addView(v);
				LinearLayout.LayoutParams lp=null;
				// A missing ratio, or one between 0.9 and 1.1, gives a 144dp square.
				if(Tools.isEmpty(dynamicImage.getImageRate())){
					lp=new LinearLayout.LayoutParams(Tools.dip2px(activity, 144), Tools.dip2px(activity, 144));
				}else{
					// Double.valueOf throws NumberFormatException if the ratio string is not a
					// number.
					double rate=Double.valueOf(dynamicImage.getImageRate());
					if(rate<1.1&&rate>0.9){
						lp=new LinearLayout.LayoutParams(Tools.dip2px(activity, 144), Tools.dip2px(activity, 144));
					}else if(rate>1){
						lp=new LinearLayout.LayoutParams(Tools.dip2px(activity, (float)(96*rate)), Tools.dip2px(activity, 96));
					}else{
						lp=new LinearLayout.LayoutParams(Tools.dip2px(activity, 96), Tools.dip2px(activity, (float)(96/rate)));
					}
				}
			
				v.setLayoutParams(lp);
				v.setScaleType(ScaleType.CENTER_CROP);
				v.setBackgroundColor(activity.getResources().getColor(R.color.mossel_default_pic));
				Glide.with(activity).load(dynamicImage.getImageLittle()).asBitmap().into(v);
				v.setOnClickListener(new OnClickListener() {		 
					@Override
					public void onClick(View v) {
						activity.showPhoto(index, dynamicInfo.getImageList());
					}
				});
				break;
			}
		}
		// The author's face uses the same gender rule as the wanted strip: "1" falls back to the
		// man drawable and anything else to the woman drawable.
		if("1".equals(dynamicInfo.getGender())){
			Glide.with(activity).load(dynamicInfo.getFace()).asBitmap().placeholder(R.drawable.mossel_man).error(R.drawable.mossel_man).into(holder.faceIV);
		}else{
			Glide.with(activity).load(dynamicInfo.getFace()).asBitmap().placeholder(R.drawable.mossel_woman).error(R.drawable.mossel_woman).into(holder.faceIV);
		}	
		
		convertView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.showDynamicDetail(dynamicInfo,false,position);				
			}
		});
		
		
		
		return convertView;
	}

	/**
	 * Captures the holder and item from the bind that created it. A recycled row gets a new
	 * instance on each bind, so the toggle always acts on the post currently shown.
	 */
	private class MyCheckLinster implements OnCheckedChangeListener {
		private ViewHolder vh;
		private DynamicInfo dynamicInfo;

		public MyCheckLinster(ViewHolder vh,  DynamicInfo dynamicInfo) {
			super();
			this.vh = vh;
			this.dynamicInfo=dynamicInfo;
		}

		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			handleWant(dynamicInfo, vh, isChecked);
		}

	}
	
	/**
	 * Holds a row's child views. The handler and handleWant receive it so they can change the face
	 * strip of that row.
	 */
	public class ViewHolder {
		public LinearLayout wantedLL;
		public ImageView faceIV;
		public TextView contentTV;	
		public Button cardIV;
		public LinearLayout firstLine;
		public LinearLayout secondLine;		
		public LinearLayout wantedFaceLL;
		public TextView nickNameTV;
		public LinearLayout locationLL;
		public TextView locationTV;
		public TextView timeTV;
		public ImageView conductIV;
		public TextView cardNum;
		public Button commentIV;
		public TextView commentNum;
		public ToggleButton wantIV;
		public TextView wantNumTV;
	}
	/**
	 * Built with the no-argument Handler constructor, so it is tied to the looper of the thread
	 * that creates the adapter. Face strip edits run there after handleWant has queued them.
	 */
	private Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// A what of 1 inserts the current user's face at index 0 of the strip, matching
			// handleWant's add(0, wp). It also shows the strip in case it was hidden as empty.
			if(msg.what==1){
				ViewHolder vh=(ViewHolder)msg.obj;
				View v = LayoutInflater.from(activity).inflate(R.layout.mossel_face_item, null);
				ImageView faceIM=(ImageView)v.findViewById(R.id.faceIM);
				if("1".equals(SharedPreferencesUtil.getString(activity, "key_gender"))){
					Glide.with(activity).load(SharedPreferencesUtil.getString(activity, "key_face")).asBitmap().placeholder(R.drawable.mossel_man).error(R.drawable.mossel_man).into(faceIM);
				}else{
					Glide.with(activity).load(SharedPreferencesUtil.getString(activity, "key_face")).asBitmap().placeholder(R.drawable.mossel_woman).error(R.drawable.mossel_woman).into(faceIM);
				}
				
				v.setOnClickListener(new OnClickListener() {		
					@Override
					public void onClick(View v) {
						Tools.gotoUserHome(activity, SharedPreferencesUtil.getString(activity, "key_nickname"),SharedPreferencesUtil.getString(activity, "key_face"),
								SharedPreferencesUtil.getString(activity, "key_gender"),SharedPreferencesUtil.getString(activity,"key_memberid"));
					}
				});
				vh.wantedLL.setVisibility(LinearLayout.VISIBLE);
				vh.wantedFaceLL.addView(v, 0);
			}else if (msg.arg1 >= 0){
				ViewHolder vh=(ViewHolder)msg.obj;
				vh.wantedFaceLL.removeViewAt(msg.arg1);
			}
		}
		
	};
	/**
	 * The local list and mark are changed first and the server is told afterwards. Neither
	 * callback restores the local state.
	 */
	private void handleWant(final DynamicInfo dynamicInfo, final  ViewHolder holder, boolean isChecked) {
		// Nothing happens unless Tools.goToGuestLogin returns false.
		if(!Tools.goToGuestLogin(activity)){
			MobclickAgent.onEvent(activity, "WantDrink");
			if (!isChecked) {
				   Message message=Message.obtain();
				   message.obj=holder;
				   message.what=2;
				   message.arg1=-1; // no face is removed unless the user's own entry is found
				   handler.sendMessage(message);
				    // Finds the first wanted entry whose nickname equals the stored nickname,
				    // removes it from the list and stores its index in arg1, so the face view at
				    // the same index is the one removed.
				    for(int i=0;i<dynamicInfo.getDrinkWantedList().size();i++){
						if (dynamicInfo.getDrinkWantedList().get(i).getNickName().equals(SharedPreferencesUtil.getString(activity, "key_nickname"))){
							dynamicInfo.getDrinkWantedList().remove(i);
							message.arg1=i;
							break;
						}
					}

				   // A mark of "0" keeps the toggle unchecked the next time this post is bound.
				   dynamicInfo.setMyWantedMark("0");
				    //待想喝状态修改服务器请求
				   DrinkWantedRequest req=new DrinkWantedRequest();
				   req.setDynamicid(dynamicInfo.getDynamicid());
				   req.setMemberid(SharedPreferencesUtil.getString(activity, "key_memberid"));
				   // wantType "0" tells the server to drop the want, and "1" below adds it. On
				   // this path both callbacks do nothing.
				   req.setWantType("0");
				   req.init(activity);
				   ApiClient.getTwitchTvApiClient().getStreams(req, new Callback<DrinkWantedResponse>() {
						
						@Override
						public void success(DrinkWantedResponse arg0, Response arg1) {			
						}
						
						@Override
						public void failure(RetrofitError arg0) {
						}
					});	   
			} else {
				Message message=Message.obtain();
				   message.obj=holder;
				   message.what=1;
				   handler.sendMessage(message);
				// Tools.getMySelf builds the current user's entry. It goes to the front of the
				// list to line up with the face view the handler inserts at index 0.
				WantedPeople wp = Tools.getMySelf(activity);
				dynamicInfo.getDrinkWantedList().add(0, wp);
				dynamicInfo.setMyWantedMark("1");
				//待想喝状态修改服务器请求
				DrinkWantedRequest req=new DrinkWantedRequest();
				req.setDynamicid(dynamicInfo.getDynamicid());
				req.setMemberid(SharedPreferencesUtil.getString(activity, "key_memberid"));
				req.setWantType("1");
				req.init(activity);
				ApiClient.getTwitchTvApiClient().getStreams(req, new Callback<DrinkWantedResponse>() {
					@Override
					public void success(DrinkWantedResponse arg0,Response arg1) {					
					}
					@Override
					public void failure(RetrofitError arg0) {
						// Only the add path reports a network failure, with a toast.
						DialogUtil.showToast(activity, R.string.mossel_network_tip);
					}
				});	   
			}		
		}
		
	}


}
