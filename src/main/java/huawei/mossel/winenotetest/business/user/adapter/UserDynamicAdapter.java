/*
 * Binds each post in a list of DynamicInfo to a recycled row of a list widget, filling in the
 * author line, text, location, time, counters, image thumbnails and a row of faces of people who
 * want a drink. getView reuses a ViewHolder kept in the row's tag and clears every container it
 * refills. It wires clicks back to the owning UserHomeActivity to show details, photos, wine cards
 * and the author's home page. Toggling the want button goes through MyCheckLinster into
 * handleWant, which updates the post's model at once, posts a message to the handler that adds or
 * removes a face view, and sends a DrinkWantedRequest whose reply is ignored.
 */
package huawei.mossel.winenotetest.business.user.adapter;

import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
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
import huawei.mossel.winenotetest.business.user.UserHomeActivity;
import huawei.mossel.winenotetest.common.http.ApiClient;
import huawei.mossel.winenotetest.common.utils.RawProvinceUtils;
import huawei.mossel.winenotetest.common.utils.SharedPreferencesUtil;
import huawei.mossel.winenotetest.common.utils.Tools;
import huawei.mossel.winenotetest.common.view.MyOnClickListener;

import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class UserDynamicAdapter extends BaseAdapter {

    /**
     * Kept by reference, not copied, so changes the caller makes to this list show up on the next
     * bind.
     */
    private List<DynamicInfo> dynamicInfos;
    private UserHomeActivity activity;

    public UserDynamicAdapter(UserHomeActivity activity, List<DynamicInfo> dynamicInfos) {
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
        // The position doubles as the id, so ids shift when items are inserted or removed ahead of
        // a row.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Final so that every click listener created below acts on the post bound at this call,
        // not on whatever the row shows later.
        final DynamicInfo dynamicInfo = dynamicInfos.get(position);
        ViewHolder holder = null;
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
            // The holder is stored in the tag so a recycled row takes the else branch and skips
            // all the findViewById lookups.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Listeners are set on every bind, not only when the row is inflated, because a recycled
        // row must act on its current post rather than the one it was built for.
        holder.faceIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tools.gotoUserHome(activity, dynamicInfo.getNickName(), dynamicInfo.getFace(), dynamicInfo.getGender(), dynamicInfo.getMemberid());
            }
        });
        // The old listener is detached before setChecked so that restoring the saved state on a
        // recycled row does not fire handleWant and send a request; both branches differ only in
        // the checked value.
        if ("1".equals(dynamicInfo.getMyWantedMark())) {
            holder.wantIV.setOnCheckedChangeListener(null);
            holder.wantIV.setChecked(true);
            holder.wantIV.setClickable(true);
        } else {
            holder.wantIV.setOnCheckedChangeListener(null);
            holder.wantIV.setChecked(false);
            holder.wantIV.setClickable(true);
        }
        // A fresh listener is attached after the state is set, tied to this holder and this post,
        // so a later toggle updates the right model entry.
        holder.wantIV.setOnCheckedChangeListener(new MyCheckLinster(holder, dynamicInfo));
        Tools.expandViewTouchDelegate(activity,holder.wantIV,0,0,0,0);
        // The face row is cleared in both branches because a recycled row may still hold the faces
        // of another post.
        if (Tools.isEmpty(dynamicInfo.getDrinkWantedList())) {
            holder.wantedFaceLL.removeAllViews();
            holder.wantedLL.setVisibility(View.GONE);

        } else {
            holder.wantedLL.setVisibility(View.VISIBLE);
            holder.wantedFaceLL.removeAllViews();
            // Counts below 7 show no counter; for example, a count of 9 shows "...9人" after the
            // faces.
            if (dynamicInfo.getWantDrinkNum() < 7) {
                holder.wantNumTV.setVisibility(View.GONE);
            } else {
                holder.wantNumTV.setText("..." + dynamicInfo.getWantDrinkNum() + "人");
                holder.wantNumTV.setVisibility(View.VISIBLE);
            }
            // One face view is added per list entry, in list order; handleWant relies on view
            // index i matching list index i when it removes a face.
            for (final WantedPeople wp : dynamicInfo.getDrinkWantedList()) {
                View v = LayoutInflater.from(activity).inflate(R.layout.mossel_face_item, null);
                ImageView faceIM = (ImageView) v.findViewById(R.id.faceIM);
                if ("1".equals(wp.getGender())) {
                    Glide.with(activity).load(wp.getFace()).asBitmap().placeholder(R.drawable.mossel_man).error(R.drawable.mossel_man).into(faceIM);
                } else {
                    Glide.with(activity).load(wp.getFace()).asBitmap().placeholder(R.drawable.mossel_woman).error(R.drawable.mossel_woman).into(faceIM);
                }
                v.setOnClickListener(new View.OnClickListener() {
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
        // The edit control appears only when the stored nickname equals the author's nickname, so
        // the comparison is by nickname, not by member id.
        if (SharedPreferencesUtil.getString(activity, "key_nickname").equals(dynamicInfo.getNickName())) {
            holder.conductIV.setVisibility(View.VISIBLE);
            holder.conductIV.setOnClickListener(new MyOnClickListener() {
                @Override
                protected void onMyClick(View v) {
                    activity.conductDynamic(dynamicInfo);
                }
            });
            Tools.expandViewTouchDelegate(activity,holder.conductIV,0,0,0,0);
        } else {
            holder.conductIV.setVisibility(View.GONE);
        }
        if (Tools.isEmpty(dynamicInfo.getLocation())) {
            holder.locationLL.setVisibility(View.GONE);


        } else {
            holder.locationLL.setVisibility(View.VISIBLE);
            // The location is stored as a city code and converted to a city name for display.
            holder.locationTV.setText(RawProvinceUtils.getCityByCityCode(activity, dynamicInfo.getLocation()));
        }
        // The card button and its count appear only when the post has a tasted list, and the count
        // is that list's size.
        if (Tools.isEmpty(dynamicInfo.getTastedList())) {
            holder.cardIV.setVisibility(View.GONE);
            holder.cardNum.setVisibility(View.GONE);
        } else {
            holder.cardIV.setVisibility(View.VISIBLE);
            Tools.expandViewTouchDelegate(activity,holder.cardIV,0,0,0,0);
            holder.cardNum.setVisibility(View.VISIBLE);
            holder.cardNum.setText(dynamicInfo.getTastedList().size() + "");
        }
        // A comment count of zero or less leaves the counter empty instead of showing "0".
        holder.commentNum.setText(dynamicInfo.getCommentNum() > 0 ? dynamicInfo.getCommentNum() + "" : "");
        holder.contentTV.setText(dynamicInfo.getShareWords());
        String timeStr = Tools.handleTime(dynamicInfo.getUpdateTime());
        holder.timeTV.setText(timeStr);

        holder.commentIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When goToGuestLogin returns true, the guest is sent to log in and the comment
                // view is not opened.
                if (!Tools.goToGuestLogin(activity)) {
                    MobclickAgent.onEvent(activity, "Comment");
                    activity.showDynamicDetail(dynamicInfo, true, position);
                }
            }
        });
        Tools.expandViewTouchDelegate(activity,holder.commentIV,0,0,0,0);
        holder.cardIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.showWineCards(dynamicInfo.getTastedList());
            }
        });

        // Both image rows are emptied first, since a recycled row may still hold another post's
        // thumbnails.
        holder.firstLine.removeAllViews();
        holder.secondLine.removeAllViews();
        for (int i = 0; i < dynamicInfo.getImageList().size(); i++) {
            final int index = i;
            final DynamicImage dynamicImage = dynamicInfo.getImageList().get(i);
            // A single image is sized by its aspect ratio; several go into a grid of two rows
            if (1 == dynamicInfo.getImageList().size()) {
                ImageView v = new ImageView(activity);
                holder.firstLine.addView(v);
                LinearLayout.LayoutParams lp;
                // With no rate stored, or a rate strictly between 0.9 and 1.1, the image is a
                // 144dp square. A rate of 1.5 gives 144dp wide by 96dp high, and a rate of 0.5
                // gives 96dp wide by 192dp high, so the short side is always 96dp.
                if(Tools.isEmpty(dynamicImage.getImageRate())){
                     lp = new LinearLayout.LayoutParams(Tools.dip2px(activity, 144),
                            Tools.dip2px(activity, 144));
                }else{
                    double rate = Double.valueOf(dynamicImage.getImageRate());
                    if (rate < 1.1 && rate > 0.9) {
                        lp = new LinearLayout.LayoutParams(Tools.dip2px(activity, 144),
                                Tools.dip2px(activity, 144));
                    } else if (rate > 1) {
                        lp = new LinearLayout.LayoutParams(Tools.dip2px(activity, (float) (96 * rate)),
                                Tools.dip2px(activity, 96));
                    } else {
                        lp = new LinearLayout.LayoutParams(Tools.dip2px(activity, 96),
                                Tools.dip2px(activity, (float) (96 / rate)));
                    }
                }

                v.setLayoutParams(lp);
                v.setScaleType(ImageView.ScaleType.CENTER_CROP);
                v.setBackgroundColor(activity.getResources().getColor(R.color.mossel_default_pic));
                Glide.with(activity).load(dynamicImage.getImageLittle()).asBitmap().into(v);
                v.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        activity.showPhoto(index, dynamicInfo.getImageList());
                    }
                });
                // The loop ends here, though with a one-item list it would end anyway after this
                // pass.
                break;
            }
            // Indices 0 to 2 fill the first row and every later index goes to the second row, each
            // as a 108dp square; the middle items, indices 1 and 4, get 3dp side margins to space
            // the three columns.
            if (i<3) {
                ImageView v = new ImageView(activity);
                holder.firstLine.addView(v);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(Tools.dip2px(activity, 108),
                        Tools.dip2px(activity, 108));
                if (i == 1) {
                    lp.setMargins(Tools.dip2px(activity, 3), 0, Tools.dip2px(activity, 3), 0);
                }
                v.setLayoutParams(lp);
                v.setScaleType(ImageView.ScaleType.CENTER_CROP);
                v.setBackgroundColor(activity.getResources().getColor(R.color.mossel_default_pic));
                Glide.with(activity).load(dynamicImage.getImageLittle()).asBitmap().into(v);
                v.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Passes the tapped index with the whole list so the photo viewer can open
                        // at that image and page through the rest.
                        activity.showPhoto(index, dynamicInfo.getImageList());
                    }
                });
            } else {
                ImageView v = new ImageView(activity);
                holder.secondLine.addView(v);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(Tools.dip2px(activity, 108),
                        Tools.dip2px(activity, 108));
                if (i == 4) {
                    lp.setMargins(Tools.dip2px(activity, 3), 0, Tools.dip2px(activity, 3), 0);
                }
                v.setLayoutParams(lp);
                v.setScaleType(ImageView.ScaleType.CENTER_CROP);
                v.setBackgroundColor(activity.getResources().getColor(R.color.mossel_default_pic));
                Glide.with(activity).load(dynamicImage.getImageLittle()).asBitmap().into(v);
                v.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        activity.showPhoto(index, dynamicInfo.getImageList());
                    }
                });
            }

        }
        // A gender of "1" uses the man drawable as placeholder and error image; any other value,
        // including null, uses the woman drawable.
        if ("1".equals(dynamicInfo.getGender())) {
            Glide.with(activity).load(dynamicInfo.getFace()).asBitmap().placeholder(R.drawable.mossel_man).error(R.drawable.mossel_man).into(holder.faceIV);
        } else {
            Glide.with(activity).load(dynamicInfo.getFace()).asBitmap().placeholder(R.drawable.mossel_woman).error(R.drawable.mossel_woman).into(holder.faceIV);
        }
        // A tap elsewhere on the row opens the detail with false, while the comment button passes
        // true.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.showDynamicDetail(dynamicInfo, false, position);
            }
        });
        return convertView;
    }

    /**
     * Listener created anew on each bind that forwards a toggle, with the holder and post captured
     * at that bind, to handleWant.
     */
    private class MyCheckLinster implements CompoundButton.OnCheckedChangeListener {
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


    // what == 1 puts the current user's face first; otherwise the face at arg1 is removed
    private Handler handler = new Handler() {
        // The handler uses the looper of the thread that creates the adapter, so these view
        // changes are queued there instead of running inside the toggle callback.
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                ViewHolder vh = (ViewHolder) msg.obj;
                View v = LayoutInflater.from(activity).inflate(R.layout.mossel_face_item, null);
                ImageView faceIM = (ImageView) v.findViewById(R.id.faceIM);
                // The face comes from the stored profile values, not from the post, because this
                // entry always stands for the current user.
                if ("1".equals(SharedPreferencesUtil.getString(activity, "key_gender"))) {
                    Glide.with(activity).load(SharedPreferencesUtil.getString(activity, "key_face")).asBitmap().placeholder(R.drawable.mossel_man).error(R.drawable.mossel_man).into(faceIM);
                } else {
                    Glide.with(activity).load(SharedPreferencesUtil.getString(activity, "key_face")).asBitmap().placeholder(R.drawable.mossel_woman).error(R.drawable.mossel_man).into(faceIM);
                }
                v.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Tools.gotoUserHome(activity, SharedPreferencesUtil.getString(activity, "key_nickname"), SharedPreferencesUtil.getString(activity, "key_face"),
                                SharedPreferencesUtil.getString(activity, "key_gender"), SharedPreferencesUtil.getString(activity, "key_memberid"));
                    }
                });
                // The face row is made visible because it was hidden at bind time if the post had
                // no one in its list yet.
                vh.wantedLL.setVisibility(View.VISIBLE);
                // Inserting at index 0 matches handleWant putting the user's entry at the head of
                // the list, which keeps view order and list order aligned.
                vh.wantedFaceLL.addView(v, 0);
            } else if (msg.arg1 >= 0) {
                ViewHolder vh = (ViewHolder) msg.obj;
                // Removes the face at the same index as the list entry removed in handleWant.
                vh.wantedFaceLL.removeViewAt(msg.arg1);
            }
        }
    };

    /**
     * Applies a want toggle to the local model first, then queues the matching view change, then
     * reports the change to the server. Nothing happens when goToGuestLogin returns true, though
     * the toggle has already flipped on screen. Unchecking sends wantType "0" and checking sends
     * "1", both with the post id and the stored member id.
     */
    private void handleWant(final DynamicInfo dynamicInfo, final ViewHolder holder, boolean isChecked) {
        if (!Tools.goToGuestLogin(activity)) {
            MobclickAgent.onEvent(activity, "WantDrink");
            if (!isChecked) {
                Message message = Message.obtain();
                message.obj = holder;
                message.what = 2;
                message.arg1 = -1; // no face is removed unless the user's own entry is found
                handler.sendMessage(message);
                // Finds the first list entry whose nickname equals the stored nickname; its index
                // becomes arg1, and the handler reads arg1 only when the message is dispatched.
                for (int i = 0; i < dynamicInfo.getDrinkWantedList().size(); i++) {
                    if (dynamicInfo.getDrinkWantedList().get(i).getNickName().equals(SharedPreferencesUtil.getString(activity, "key_nickname"))) {
                        dynamicInfo.getDrinkWantedList().remove(i);
                        message.arg1 = i;
                        break;
                    }
                }
                // Setting the mark to "0" makes the next getView bind this post with the button
                // unchecked.
                dynamicInfo.setMyWantedMark("0");
                DrinkWantedRequest req = new DrinkWantedRequest();
                req.setDynamicid(dynamicInfo.getDynamicid());
                req.setMemberid(SharedPreferencesUtil.getString(activity, "key_memberid"));
                req.setWantType("0");
                req.init(activity);
                // Both callbacks are empty, so the local list and mark, already changed above,
                // stay as they are whether the request succeeds or fails.
                ApiClient.getTwitchTvApiClient().getStreams(req, new Callback<DrinkWantedResponse>() {
                    @Override
                    public void success(DrinkWantedResponse result, Response response) {

                    }

                    @Override
                    public void failure(RetrofitError error) {

                    }
                });
            } else {
                Message message = Message.obtain();
                message.obj = holder;
                // A what of 1 tells the handler to insert the current user's face at the front of
                // the row.
                message.what = 1;
                handler.sendMessage(message);
                // The user's own entry goes to index 0 of the list, the same position the handler
                // gives its face view.
                WantedPeople wp = Tools.getMySelf(activity);
                dynamicInfo.getDrinkWantedList().add(0, wp);
                // Setting the mark to "1" makes later binds show this post with the button
                // checked.
                dynamicInfo.setMyWantedMark("1");
                DrinkWantedRequest req = new DrinkWantedRequest();
                req.setDynamicid(dynamicInfo.getDynamicid());
                req.setMemberid(SharedPreferencesUtil.getString(activity, "key_memberid"));
                req.setWantType("1");
                req.init(activity);
                ApiClient.getTwitchTvApiClient().getStreams(req, new Callback<DrinkWantedResponse>() {
                    @Override
                    public void success(DrinkWantedResponse result, Response response) {

                    }

                    @Override
                    public void failure(RetrofitError error) {

                    }
                });
            }
        }
    }
    /**
     * Caches the views of one row so getView can rebind a recycled row without looking them up
     * again; the handler also receives it inside messages to change that row's face list.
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
        public LinearLayout wantedLL;
        public LinearLayout wantedFaceLL;
        public TextView wantNumTV;
    }
}
