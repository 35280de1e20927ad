/*
 * Fills each row of a list of DynamicInfo posts with the author's face and name, location, text,
 * time, comment and card counts, an image grid and the faces of users who want the drink. Row
 * views are inflated once and reused through ViewHolder tags, so getView resets on every bind the
 * views whose content differs between posts. Toggling the want button calls handleWant, which
 * edits the post's drink-wanted list and want mark in place, queues a message so the handler adds
 * or removes the current user's face in that row, and sends a DrinkWantedRequest. Other taps are
 * passed on to the owning DynamicListActivity.
 */
package huawei.mossel.winenote.business.winenote.adapter;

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
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.bumptech.glide.Glide;
import com.umeng.analytics.MobclickAgent;

import huawei.mossel.winenote.R;
import huawei.mossel.winenote.bean.common.DynamicImage;
import huawei.mossel.winenote.bean.common.DynamicInfo;
import huawei.mossel.winenote.bean.common.WantedPeople;
import huawei.mossel.winenote.bean.drinkwanted.DrinkWantedRequest;
import huawei.mossel.winenote.bean.drinkwanted.DrinkWantedResponse;
import huawei.mossel.winenote.business.winenote.DynamicListActivity;
import huawei.mossel.winenote.common.http.ApiClient;
import huawei.mossel.winenote.common.utils.RawProvinceUtils;
import huawei.mossel.winenote.common.utils.SharedPreferencesUtil;
import huawei.mossel.winenote.common.utils.Tools;
import huawei.mossel.winenote.common.view.MyOnClickListener;

import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class DynamicListAdapter extends BaseAdapter {
    /**
     * The list instance passed in by the activity. handleWant changes its items in place, so when
     * a row is bound again after a toggle it shows the updated want state.
     */
    private List<DynamicInfo> dynamicInfos;
    private DynamicListActivity activity;

    public DynamicListAdapter(DynamicListActivity activity, List<DynamicInfo> dynamicInfos) {
        this.activity = activity;
        this.dynamicInfos = dynamicInfos;
    }

    @Override
    public int getCount() {
        return dynamicInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return dynamicInfos.get(position);

    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final DynamicInfo dynamicInfo = dynamicInfos.get(position);
        ViewHolder holder;

        // Child views are looked up only when a new row is inflated; a recycled row gets them back
        // from the holder stored as its tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.mossel_dynamic_item, null);
            holder = new ViewHolder();

            holder.nickNameTV = (TextView) convertView.findViewById(R.id.nickNameTV);
            holder.locationTV = (TextView) convertView.findViewById(R.id.locationTV);
            holder.locationLL = (LinearLayout) convertView.findViewById(R.id.locationLL);
            holder.contentTV = (TextView) convertView.findViewById(R.id.contentTV);
            holder.timeTV = (TextView) convertView.findViewById(R.id.TimeTV);
            holder.faceIV = (ImageView) convertView.findViewById(R.id.faceIV);
            holder.conductIV = (ImageView) convertView.findViewById(R.id.conductIV);
            holder.commentIV = (Button) convertView.findViewById(R.id.commentIV);
            holder.commentNum = (TextView) convertView.findViewById(R.id.commentNum);
            holder.wantIV = (ToggleButton) convertView.findViewById(R.id.wantIV);
            holder.cardIV = (Button) convertView.findViewById(R.id.cardIV);
            holder.cardNum = (TextView) convertView.findViewById(R.id.cardNum);
            holder.firstLine = (LinearLayout) convertView.findViewById(R.id.firstLine);
            holder.secondLine = (LinearLayout) convertView.findViewById(R.id.secondLine);
            holder.wantedFaceLL = (LinearLayout) convertView.findViewById(R.id.wantedFaceLL);
            holder.wantedLL = (LinearLayout) convertView.findViewById(R.id.wantedLL);
            holder.wantNumTV = (TextView) convertView.findViewById(R.id.wantNumTV);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // This listener is set again on every bind, so a recycled row opens the profile of its
        // current post's author and not that of the post it showed before.
        holder.faceIV.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Tools.gotoUserHome(activity, dynamicInfo.getNickName(), dynamicInfo.getFace(), dynamicInfo.getGender(),dynamicInfo.getMemberid());
			}
		});

		/* 设置是否想喝的标记 */
        if ("1".equals(dynamicInfos.get(position).getMyWantedMark())) {
            //想喝
            holder.wantIV.setOnCheckedChangeListener(null);
            // The old listener was removed just above, so restoring the checked state of a
            // recycled row does not fire handleWant and send a request.
            holder.wantIV.setChecked(true);
            holder.wantIV.setClickable(true);
        } else {
            //不想喝
            holder.wantIV.setOnCheckedChangeListener(null);
            holder.wantIV.setChecked(false);
            holder.wantIV.setClickable(true);
        }
        // The new listener is bound to this row's holder and this post, so a later toggle updates
        // the post now shown in the row.
        holder.wantIV.setOnCheckedChangeListener(new MyCheckLinster(holder, dynamicInfo));

        Tools.expandViewTouchDelegate(activity, holder.wantIV, 0, 0, 0, 0);

        if (Tools.isEmpty(dynamicInfo.getDrinkWantedList())) {
            // The face row is emptied even while hidden, so a reused row keeps no faces from an
            // earlier post.
            holder.wantedFaceLL.removeAllViews();
            holder.wantedLL.setVisibility(View.GONE);
        } else {
            holder.wantedLL.setVisibility(View.VISIBLE);
            // Counts below 7 hide the text; a count of 7 shows "...7人", and 12 shows "...12人".
            if(dynamicInfo.getWantDrinkNum()<7){
                holder.wantNumTV.setVisibility(View.GONE);
            }else{
                holder.wantNumTV.setText("..."+dynamicInfo.getWantDrinkNum()+"人");
                holder.wantNumTV.setVisibility(View.VISIBLE);
            }

            // One face view is added per drinkWantedList entry, in list order. handleWant and the
            // handler depend on child index i matching list index i when they remove or prepend
            // the user's own face.
            holder.wantedFaceLL.removeAllViews();
            for (final WantedPeople wp : dynamicInfo.getDrinkWantedList()) {
                View v = LayoutInflater.from(activity).inflate(R.layout.mossel_face_item, null);
                ImageView faceIM = (ImageView) v.findViewById(R.id.faceIM);
                // Gender "1" uses the man placeholder; any other value, null included, uses the
                // woman placeholder.
                if ("1".equals(wp.getGender())) {
                    Glide.with(activity).load(wp.getFace()).asBitmap().placeholder(R.drawable.mossel_man)
                            .error(R.drawable.mossel_man).into(faceIM);
                } else {
                    Glide.with(activity).load(wp.getFace()).asBitmap().placeholder(R.drawable.mossel_woman)
                            .error(R.drawable.mossel_woman).into(faceIM);
                }
                v.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						MobclickAgent.onEvent(activity, "HeadTap");
						Tools.gotoUserHome(activity, wp.getNickName(), wp.getFace(), wp.getGender(),wp.getMemberid());
					}
				});
                holder.wantedFaceLL.addView(v);
            }
        }

        holder.nickNameTV.setText(dynamicInfo.getNickName());

        // The edit control is shown only when the nickname stored in preferences equals the post's
        // nickname. Otherwise it is hidden, and its old listener is left in place but cannot be
        // reached.
        if (SharedPreferencesUtil.getString(activity, "key_nickname").equals(dynamicInfo.getNickName())) {
            holder.conductIV.setVisibility(View.VISIBLE);
            holder.conductIV.setOnClickListener(new MyOnClickListener() {
                @Override
                protected void onMyClick(View v) {
                    activity.conductDynamic(dynamicInfo);
                }
            });

            Tools.expandViewTouchDelegate(activity, holder.conductIV, 0, 0, 0, 0);
        } else {
            holder.conductIV.setVisibility(View.GONE);
        }
        if (Tools.isEmpty(dynamicInfo.getLocation())) {
            holder.locationLL.setVisibility(View.GONE);
        } else {
            holder.locationLL.setVisibility(View.VISIBLE);
            // The location is stored as a city code and is turned into a city name for display.
            holder.locationTV.setText(RawProvinceUtils.getCityByCityCode(activity, dynamicInfo.getLocation()));
        }
        // The card count is the size of the tasted list; a post with 3 tasted entries shows "3".
        // With an empty list both the button and the count are hidden.
        if (Tools.isEmpty(dynamicInfo.getTastedList())) {
            holder.cardIV.setVisibility(View.GONE);
            holder.cardNum.setVisibility(View.GONE);

        } else {
            holder.cardIV.setVisibility(View.VISIBLE);
            holder.cardNum.setVisibility(View.VISIBLE);
            holder.cardNum.setText(dynamicInfo.getTastedList().size() + "");

            Tools.expandViewTouchDelegate(activity, holder.cardIV, 0, 0, 0, 0);
        }

        // A count of zero shows an empty string instead of "0"; a count of 4 shows "4".
        holder.commentNum.setText(dynamicInfo.getCommentNum() > 0 ? dynamicInfo.getCommentNum() + "" : "");
        holder.contentTV.setText(dynamicInfo.getShareWords());
        String timeStr = Tools.handleTime(dynamicInfo.getUpdateTime());
        holder.timeTV.setText(timeStr);

        holder.commentIV.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The comment view opens only when Tools.goToGuestLogin returns false. The true
                // flag tells showDynamicDetail that the comment button was used, not the row.
                if (!Tools.goToGuestLogin(activity)) {
                    MobclickAgent.onEvent(activity, "Comment");
                    activity.showDynamicDetail(dynamicInfo, true, position);
                }
            }
        });

        Tools.expandViewTouchDelegate(activity, holder.commentIV, 0, 0, 0, 0);

        holder.cardIV.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                activity.showWineCards(dynamicInfo.getTastedList());
            }
        });

        // Both image rows are cleared first, because a recycled row still holds the image views of
        // its previous post.
        holder.firstLine.removeAllViews();
        holder.secondLine.removeAllViews();
        for(int i=0;i<dynamicInfo.getImageList().size();i++)
        {
            final DynamicImage dynamicImage = dynamicInfo.getImageList().get(i);
            // The loop index is copied into a final variable so each click handler opens the photo
            // viewer at its own image.
            final int index = i;
            // A lone image is sized from its width-to-height rate and not from the fixed grid. The
            // break below ends the loop after this image.
            if(1==dynamicInfo.getImageList().size())
            {
                ImageView v = new ImageView(activity);
                holder.firstLine.addView(v);
                LayoutParams lp;
                if(Tools.isEmpty(dynamicImage.getImageRate())){
                    lp = new LayoutParams(Tools.dip2px(activity, 144), Tools.dip2px(activity, 144));
                }else{
                    // Rates between 0.9 and 1.1 get a 144dp square. A rate of 1.5 gives 144dp wide
                    // by 96dp high, and a rate of 0.5 gives 96dp wide by 192dp high. A missing
                    // rate also gets the 144dp square.
                    double rate   =   Double.valueOf(dynamicImage.getImageRate());

                    if(rate < 1.1 && rate> 0.9 ){
                        lp = new LayoutParams(Tools.dip2px(activity, 144), Tools.dip2px(activity, 144));
                    }else if(rate > 1) {
                        lp = new LayoutParams(Tools.dip2px(activity, (float)(96.0*rate)), Tools.dip2px(activity, 96));
                    }else{
                        lp = new LayoutParams(Tools.dip2px(activity, 96), Tools.dip2px(activity, (float)(96.0/rate)));
                    }
                }
                v.setLayoutParams(lp);
                v.setScaleType(ScaleType.CENTER_CROP);
                v.setBackgroundColor(activity.getResources().getColor(R.color.mossel_default_pic));
                Glide.with(activity).load(dynamicImage.getImageLittle()).asBitmap().into(v);
                v.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        activity.showPhoto(index,dynamicInfo.getImageList());
                    }
                });
                break;
            }
            // With two or more images, indexes 0 to 2 go on the first row as 108dp squares, and
            // every later index goes on the second row.
            if(i<3){
                ImageView v = new ImageView(activity);
                holder.firstLine.addView(v);
                LayoutParams lp = new LayoutParams(Tools.dip2px(activity, 108), Tools.dip2px(activity, 108));
                // Only the middle image of the three gets 3dp side margins, which puts a gap on
                // each side of it.
                if(i==1)
                {
                    lp.setMargins(Tools.dip2px(activity, 3), 0, Tools.dip2px(activity, 3), 0);
                }
                v.setLayoutParams(lp);
                v.setScaleType(ScaleType.CENTER_CROP);
                v.setBackgroundColor(activity.getResources().getColor(R.color.mossel_default_pic));
                Glide.with(activity).load(dynamicImage.getImageLittle()).asBitmap().into(v);
                v.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        activity.showPhoto(index,dynamicInfo.getImageList());
                    }
                });
            }else{
                ImageView v = new ImageView(activity);
                holder.secondLine.addView(v);
                LayoutParams lp = new LayoutParams(Tools.dip2px(activity, 108), Tools.dip2px(activity, 108));
                // Index 4 is the middle of the second row, so it gets the same 3dp side margins as
                // index 1 on the first row.
                if(i==4)
                {
                    lp.setMargins(Tools.dip2px(activity, 3), 0, Tools.dip2px(activity, 3), 0);
                }
                v.setLayoutParams(lp);
                v.setScaleType(ScaleType.CENTER_CROP);
                v.setBackgroundColor(activity.getResources().getColor(R.color.mossel_default_pic));
                Glide.with(activity).load(dynamicImage.getImageLittle()).asBitmap().into(v);
                v.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        activity.showPhoto(index,dynamicInfo.getImageList());
                    }
                });
            }
        }
        //最后单独设置头像
		if ("1".equals(dynamicInfo.getGender())) {
			// Gender "1" picks the man placeholder; any other value picks the woman placeholder.
			Glide.with(activity).load(dynamicInfo.getFace()).asBitmap().placeholder(R.drawable.mossel_man)
					.error(R.drawable.mossel_man).into(holder.faceIV);
		} else {
			Glide.with(activity).load(dynamicInfo.getFace()).asBitmap().placeholder(R.drawable.mossel_woman)
					.error(R.drawable.mossel_woman).into(holder.faceIV);
		}
        // A tap on the row itself opens the detail with false, while the comment button passes
        // true. Neither call changes the position it passes.
        convertView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                activity.showDynamicDetail(dynamicInfo, false, position);
            }
        });
        return convertView;

    }

    /**
     * Holds the child views found once per inflated row. It is stored as the row's tag and passed
     * to the handler so face changes reach the right row.
     */
    public class ViewHolder {

        public TextView nickNameTV;
        public TextView locationTV;
        public LinearLayout locationLL;
        public TextView contentTV;
        public TextView timeTV;
        public ImageView faceIV;
        public ImageView conductIV;
        public Button commentIV;
        public TextView commentNum;

        public ToggleButton wantIV;
        public Button cardIV;
        public TextView cardNum;

        public LinearLayout firstLine;
        public LinearLayout secondLine;
        public LinearLayout wantedFaceLL;
        public LinearLayout wantedLL;
        public TextView wantNumTV;

    }

	/**
	 * Carries the holder and post that were bound when the listener was attached, and hands every
	 * checked change to handleWant.
	 */
	private class MyCheckLinster implements OnCheckedChangeListener {
		private ViewHolder vh;
		private DynamicInfo dynamicInfo;

		public MyCheckLinster(ViewHolder vh, DynamicInfo dynamicInfo) {
			this.vh = vh;
			this.dynamicInfo = dynamicInfo;
		}

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			handleWant(dynamicInfo, vh, isChecked);
		}
	}

	/**
	 * Does nothing when Tools.goToGuestLogin returns true. Otherwise it updates the post's want
	 * list and want mark, queues a what=1 message (add face) or what=2 message (remove face) for
	 * the handler, and sends a DrinkWantedRequest with wantType "1" or "0".
	 */
	private void handleWant(final DynamicInfo dynamicInfo, ViewHolder holder, boolean isChecked) {
		if (!Tools.goToGuestLogin(activity)) {
			MobclickAgent.onEvent(activity, "WantDrink");
			if (!isChecked) {
				Message message = Message.obtain();
				message.obj = holder;
				message.what = 2;
				message.arg1 = -1; // no face is removed unless the user's own entry is found
				handler.sendMessage(message);
				// The user's entry is found by comparing nicknames with the stored key_nickname.
				// Only the first match is removed, and its index is recorded in arg1 so the
				// handler removes the face view at the same position.
				for (int i = 0; i < dynamicInfo.getDrinkWantedList().size(); i++) {
					if (dynamicInfo.getDrinkWantedList().get(i).getNickName()
							.equals(SharedPreferencesUtil.getString(activity, "key_nickname"))) {
						dynamicInfo.getDrinkWantedList().remove(i);
						message.arg1 = i;
						break;
					}
				}

				dynamicInfo.setMyWantedMark("0");// 不想喝
				DrinkWantedRequest req = new DrinkWantedRequest();
				req.setDynamicid(dynamicInfo.getDynamicid());
				req.setMemberid(SharedPreferencesUtil.getString(activity, "key_memberid"));
				req.setWantType("0");
				req.init(activity);
				// Both callbacks are empty, so the local list and want mark keep their new values
				// whatever the server answers.
				ApiClient.getTwitchTvApiClient().getStreams(req, new Callback<DrinkWantedResponse>() {

					@Override
					public void success(DrinkWantedResponse arg0, Response arg1) {
					}

					@Override
					public void failure(RetrofitError arg0) {
					}
				});
				return;
			}
			Message message = Message.obtain();
			message.obj = holder;
			message.what = 1;

			handler.sendMessage(message);

			WantedPeople wp = Tools.getMySelf(activity);
			// The user's own entry goes first in the list, matching the handler, which inserts the
			// new face view at child index 0.
			dynamicInfo.getDrinkWantedList().add(0, wp);
			dynamicInfo.setMyWantedMark("1");
			DrinkWantedRequest req = new DrinkWantedRequest();
			req.setDynamicid(dynamicInfo.getDynamicid());
			req.setMemberid(SharedPreferencesUtil.getString(activity, "key_memberid"));
			req.setWantType("1");
			req.init(activity);
			ApiClient.getTwitchTvApiClient().getStreams(req, new Callback<DrinkWantedResponse>() {

				@Override
				public void success(DrinkWantedResponse arg0, Response arg1) {

				}

				@Override
				public void failure(RetrofitError arg0) {
				}
			});
		}

	}

    /**
     * Runs the face-row changes queued by handleWant. For what=1 it builds the current user's face
     * from stored preferences, puts it first and makes the wanted row visible. For any other what,
     * it removes the child at arg1 when arg1 is 0 or more.
     */
    private Handler handler = new Handler() {
        @SuppressWarnings("deprecation")
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                ViewHolder vh = (ViewHolder) msg.obj;
                View v = LayoutInflater.from(activity).inflate(R.layout.mossel_face_item, null);
                ImageView faceIM = (ImageView) v.findViewById(R.id.faceIM);
				if ("1".equals(SharedPreferencesUtil.getString(activity, "key_gender"))) {
					Glide.with(activity)
							.load(SharedPreferencesUtil.getString(activity, "key_face"))
							.asBitmap()
							.placeholder(R.drawable.mossel_man)
							.error(R.drawable.mossel_man)
							.into(faceIM);
				} else {
					Glide.with(activity)
							.load(SharedPreferencesUtil.getString(activity, "key_face"))
							.asBitmap()
							.placeholder(R.drawable.mossel_woman)
							.error(R.drawable.mossel_woman)
							.into(faceIM);
				}
                v.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Tools.gotoUserHome(activity,
                                SharedPreferencesUtil.getString(activity, "key_nickname"),
                                SharedPreferencesUtil.getString(activity, "key_face"),
                                SharedPreferencesUtil.getString(activity, "key_gender"),
                                SharedPreferencesUtil.getString(activity, "key_memberid"));
                    }
                });
                vh.wantedLL.setVisibility(View.VISIBLE);
                vh.wantedFaceLL.addView(v, 0);
            } else if (msg.arg1 >= 0) {
                ViewHolder vh = (ViewHolder) msg.obj;
                vh.wantedFaceLL.removeViewAt(msg.arg1);

            }
        }
    };
}
