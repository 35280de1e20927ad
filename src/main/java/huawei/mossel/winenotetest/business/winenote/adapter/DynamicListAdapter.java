/*
 * Binds each DynamicInfo post in the shared list to a recycled row showing author, text, location,
 * time, counts, attached images and a strip of faces of people who want to drink it. Toggling the
 * want button goes through MyCheckLinster to handleWant, which edits the post's wanted list and
 * mark in place, queues a Message so the handler adds or removes a face view in that row's holder,
 * and sends a DrinkWantedRequest whose callbacks do nothing. Taps on faces, images, wine cards,
 * comments, the edit button and the row call back into DynamicListActivity or Tools.
 */
package huawei.mossel.winenotetest.business.winenote.adapter;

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
import huawei.mossel.winenotetest.business.winenote.DynamicListActivity;
import huawei.mossel.winenotetest.common.http.ApiClient;
import huawei.mossel.winenotetest.common.utils.RawProvinceUtils;
import huawei.mossel.winenotetest.common.utils.SharedPreferencesUtil;
import huawei.mossel.winenotetest.common.utils.Tools;
import huawei.mossel.winenotetest.common.view.MyOnClickListener;

import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class DynamicListAdapter extends BaseAdapter {
    /**
     * Used both as the Context for inflating, Glide and preferences, and as the target of the
     * detail, photo, wine card and edit callbacks.
     */
    private DynamicListActivity activity;
    /**
     * Stored by reference, not copied, so changes the activity makes to its list show up here
     * after notifyDataSetChanged.
     */
    private List<DynamicInfo> dynamicInfos;

    public DynamicListAdapter(DynamicListActivity activity,
                              List<DynamicInfo> dynamicInfos) {
        super();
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
        // The position doubles as the id, so ids are not stable when items are inserted or
        // removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Row views are recycled, so every branch below must reset the state of each child it
        // touches; otherwise the previous post's visibility, listeners or child views would leak
        // into this row.
        final DynamicInfo dynamicInfo = dynamicInfos.get(position);
        ViewHolder holder = null;
        // Children are looked up only when a new row is inflated and the holder is kept in the
        // view's tag for later binds.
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

        holder.faceIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tools.gotoUserHome(activity, dynamicInfo.getNickName(), dynamicInfo.getFace(), dynamicInfo.getGender(), dynamicInfo.getMemberid());
            }
        });

        // The listener is cleared before setChecked so that restoring a recycled toggle's state
        // does not fire the previous post's listener and send a want or unwant request for the
        // wrong post.
        if ("1".equals(dynamicInfo.getMyWantedMark())) {
            holder.wantIV.setOnCheckedChangeListener(null);
            holder.wantIV.setChecked(true);
            holder.wantIV.setClickable(true);
        } else {
            holder.wantIV.setOnCheckedChangeListener(null);
            holder.wantIV.setChecked(false);
            holder.wantIV.setClickable(true);
        }

        // A fresh listener is attached only after the checked state is set, so only user changes
        // reach handleWant, and it always targets this post and holder.
        holder.wantIV.setOnCheckedChangeListener(new MyCheckLinster(holder, dynamicInfo));
        Tools.expandViewTouchDelegate(activity, holder.wantIV, 0, 0, 0, 0);

        // An empty wanted list hides the strip; the faces are still removed so a recycled row does
        // not keep old face views.
        if (Tools.isEmpty(dynamicInfo.getDrinkWantedList())) {
            holder.wantedFaceLL.removeAllViews();
            holder.wantedLL.setVisibility(View.GONE);
        } else {
            holder.wantedLL.setVisibility(View.VISIBLE);
            // The counter appears only from 7 people up: a count of 9 shows "...9人", while 6 or
            // fewer hides it.
            if (dynamicInfo.getWantDrinkNum() < 7) {
                holder.wantNumTV.setVisibility(View.GONE);
            } else {
                holder.wantNumTV.setText("..." + dynamicInfo.getWantDrinkNum() + "人");
                holder.wantNumTV.setVisibility(View.VISIBLE);
            }
            // Cleared before re-adding so faces from a previous bind do not pile up in a recycled
            // row.
            holder.wantedFaceLL.removeAllViews();
            // Faces are added in list order, so the face at child index i belongs to the list
            // entry at index i; handleWant and the handler rely on this matching.
            for (final WantedPeople wp : dynamicInfo.getDrinkWantedList()) {
                View v = LayoutInflater.from(activity).inflate(R.layout.mossel_face_item, null);
                ImageView faceIM = (ImageView) v.findViewById(R.id.faceIM);
                // Gender "1" picks the man placeholder; any other value, including null, picks the
                // woman placeholder.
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

        // The edit button appears only when the stored nickname equals the post's nickname; the
        // check is by nickname, not member id.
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
            // The location is stored as a city code and turned into a city name for display.
            holder.locationTV.setText(RawProvinceUtils.getCityByCityCode(activity, dynamicInfo.getLocation()));
        }

        if (Tools.isEmpty(dynamicInfo.getTastedList())) {
            holder.cardIV.setVisibility(View.GONE);
            holder.cardNum.setVisibility(View.GONE);
        } else {
            holder.cardIV.setVisibility(View.VISIBLE);
            holder.cardNum.setVisibility(View.VISIBLE);
            // The badge shows the size of the tasted list; an empty list hides both the button and
            // the badge.
            holder.cardNum.setText(dynamicInfo.getTastedList().size() + "");
            Tools.expandViewTouchDelegate(activity, holder.cardIV, 0, 0, 0, 0);
        }

        // A count of zero or less shows empty text instead of "0".
        holder.commentNum.setText(dynamicInfo.getCommentNum() > 0 ? dynamicInfo.getCommentNum() + "" : "");
        holder.contentTV.setText(dynamicInfo.getShareWords());

        String timeStr = Tools.handleTime(dynamicInfo.getUpdateTime());
        holder.timeTV.setText(timeStr);

        holder.commentIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The comment event is logged and the detail opened with the true flag only when
                // Tools.goToGuestLogin returns false; otherwise the tap does nothing more here.
                if (!Tools.goToGuestLogin(activity)) {
                    MobclickAgent.onEvent(activity, "Comment");
                    activity.showDynamicDetail(dynamicInfo, true, position);
                }
            }
        });
        Tools.expandViewTouchDelegate(activity, holder.commentIV, 0, 0, 0, 0);

        holder.cardIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.showWineCards(dynamicInfo.getTastedList());
            }
        });
        // Both image rows are emptied on every bind because image views are created anew each
        // time.
        holder.firstLine.removeAllViews();
        holder.secondLine.removeAllViews();
        // A single image goes into firstLine, sized by its ratio; with several images, indices 0
        // to 2 go into firstLine and every later index goes into secondLine, each a 108dp square.
        for (int i = 0; i < dynamicInfo.getImageList().size(); i++) {
            final DynamicImage dynamicImage = dynamicInfo.getImageList().get(i);
            final int index = i;
            if (1 == dynamicInfo.getImageList().size()) {
                // A single image is sized by its aspect ratio
                ImageView v = new ImageView(activity);
                holder.firstLine.addView(v);
                LinearLayout.LayoutParams lp;
                // A missing ratio falls back to a 144dp square.
                if (Tools.isEmpty(dynamicImage.getImageRate())) {
                    lp = new LinearLayout.LayoutParams(Tools.dip2px(activity, 144), Tools.dip2px(activity, 144));
                } else {
                    // The rate is the width-to-height ratio; a value that is not a number makes
                    // Double.valueOf throw NumberFormatException.
                    double rate = Double.valueOf(dynamicImage.getImageRate());
                    // Ratios strictly between 0.90 and 1.10 count as square and get 144x144dp.
                    if (rate < 1.10 && rate > 0.90) {
                        lp = new LinearLayout.LayoutParams(Tools.dip2px(activity, 144), Tools.dip2px(activity, 144));
                    } else if (rate > 1.00) {
                        lp = new LinearLayout.LayoutParams(Tools.dip2px(activity, (float) (96 * rate)), Tools.dip2px(activity, 96));
                    } else {
                        // Tall images keep a 96dp width and grow in height: rate 0.5 gives 96/0.5
                        // = 192dp high.
                        lp = new LinearLayout.LayoutParams(Tools.dip2px(activity, 96), Tools.dip2px(activity, (float) (96 / rate)));
                    }
                }
                v.setLayoutParams(lp);
                v.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // The background color shows until Glide has loaded the small image into the view.
                v.setBackgroundColor(activity.getResources().getColor(R.color.mossel_default_pic));
                Glide.with(activity).load(dynamicImage.getImageLittle()).asBitmap().into(v);
                v.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The captured index makes the photo viewer open at the tapped image
                        // within the whole image list.
                        activity.showPhoto(index, dynamicInfo.getImageList());
                    }
                });
                break;
            } else {
                if (i < 3) {
                    ImageView v = new ImageView(activity);
                    holder.firstLine.addView(v);
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(Tools.dip2px(activity, 108), Tools.dip2px(activity, 108));
                    // Only the middle image of the first line gets 3dp side margins, which spaces
                    // the three squares apart.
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
                            activity.showPhoto(index, dynamicInfo.getImageList());
                        }
                    });
                } else {
                    ImageView v = new ImageView(activity);
                    holder.secondLine.addView(v);
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(Tools.dip2px(activity, 108), Tools.dip2px(activity, 108));
                    // Index 4 is the middle of the second line, so it gets the same 3dp spacing as
                    // index 1.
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
        }

        if ("1".equals(dynamicInfo.getGender())) {
            Glide.with(activity).load(dynamicInfo.getFace()).asBitmap().placeholder(R.drawable.mossel_man).error(R.drawable.mossel_man).into(holder.faceIV);
        } else {
            Glide.with(activity).load(dynamicInfo.getFace()).asBitmap().placeholder(R.drawable.mossel_woman).error(R.drawable.mossel_woman).into(holder.faceIV);
        }

        // Tapping anywhere else on the row opens the detail with the false flag, while the comment
        // button passes true.
        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                activity.showDynamicDetail(dynamicInfo, false, position);

            }
        });

        return convertView;
    }

    // what == 1 adds the current user's face in front; otherwise removes the face at arg1
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Handler() binds to the looper of the thread that builds the adapter, so these view
            // changes run later as queued messages, after handleWant has finished editing the
            // model.
            if (msg.what == 1) {
                // The holder is the one captured when the toggle changed.
                ViewHolder vh = (ViewHolder) msg.obj;
                View v = LayoutInflater.from(activity).inflate(R.layout.mossel_face_item, null);
                ImageView faceIM = (ImageView) v.findViewById(R.id.faceIM);

                if ("1".equals(SharedPreferencesUtil.getString(activity, "key_gender"))) {
                    Glide.with(activity).load(SharedPreferencesUtil.getString(activity, "key_face")).asBitmap().placeholder(R.drawable.mossel_man).error(R.drawable.mossel_man).into(faceIM);
                } else {
                    Glide.with(activity).load(SharedPreferencesUtil.getString(activity, "key_face"))
                            .asBitmap().placeholder(R.drawable.mossel_woman).error(R.drawable.mossel_woman).into(faceIM);
                }
                v.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Tools.gotoUserHome(activity, SharedPreferencesUtil.getString(activity, "key_nickname"), SharedPreferencesUtil.getString(activity, "key_face"), SharedPreferencesUtil.getString(activity, "key_gender"), SharedPreferencesUtil.getString(activity, "key_memberid"));
                    }
                });
                // Made visible because the strip was hidden if the list was empty when the row was
                // bound.
                vh.wantedLL.setVisibility(View.VISIBLE);
                // Inserted at index 0 to match handleWant putting the user's entry at the head of
                // the wanted list.
                vh.wantedFaceLL.addView(v, 0);
            } else if (msg.arg1 >= 0) {
                ViewHolder vh = (ViewHolder) msg.obj;
                // arg1 is the list index the entry had before removal, which equals the child
                // index of its face because faces are kept in list order.
                vh.wantedFaceLL.removeViewAt(msg.arg1);
            }
        }
    };

    /**
     * Caches one row's child views in the row's tag so getView can rebind a recycled row without
     * calling findViewById.
     */
    public class ViewHolder {
        public TextView nickNameTV;
        public TextView locationTV;
        public TextView contentTV;
        public LinearLayout locationLL;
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
        public TextView wantNumTV;
        public LinearLayout wantedLL;
    }

    /**
     * Runs only when Tools.goToGuestLogin returns false; the local model and the face strip are
     * updated at once, before the server call.
     */
    private void handleWant(final DynamicInfo dynamicInfo, final ViewHolder holder, boolean isChecked) {
        if (!Tools.goToGuestLogin(activity)) {
            MobclickAgent.onEvent(activity, "WantDrink");
            if (!isChecked) {
                Message message = Message.obtain();
                message.obj = holder;
                message.what = 2;
                message.arg1 = -1; // no face is removed unless the user's own entry is found
                // Sent before arg1 is set, but the handler reads arg1 only when it processes the
                // queued message after this method returns on the same thread, so it sees the
                // index the loop finds.
                handler.sendMessage(message);
                for (int i = 0; i < dynamicInfo.getDrinkWantedList().size(); i++) {
                    // Matches the current user by nickname and removes only the first match.
                    if (dynamicInfo.getDrinkWantedList().get(i).getNickName().equals(SharedPreferencesUtil.getString(activity, "key_nickname"))) {
                        dynamicInfo.getDrinkWantedList().remove(i);
                        message.arg1 = i;
                        break;
                    }
                }
                // The mark is updated so that a later rebind restores the toggle in its new state.
                dynamicInfo.setMyWantedMark("0");
                DrinkWantedRequest req = new DrinkWantedRequest();
                req.setDynamicid(dynamicInfo.getDynamicid());
                req.setMemberid(SharedPreferencesUtil.getString(activity, "key_memberid"));
                // "0" is sent when the toggle is unchecked and "1" when it is checked.
                req.setWantType("0");
                req.init(activity);
                // Both callbacks are empty, so a failed request leaves the local change in place
                // and nothing is rolled back.
                ApiClient.getTwitchTvApiClient().getStreams(req, new retrofit.Callback<DrinkWantedResponse>() {

                    @Override
                    public void success(DrinkWantedResponse arg0, Response arg1) {

                    }

                    @Override
                    public void failure(RetrofitError arg0) {

                    }
                });
            } else {
                Message message = Message.obtain();
                message.obj = holder;
                message.what = 1;
                handler.sendMessage(message);

                // The user's own entry, built by Tools.getMySelf, goes to the head of the list so
                // it lines up with the face the handler inserts at index 0.
                WantedPeople wp = Tools.getMySelf(activity);
                dynamicInfo.getDrinkWantedList().add(0, wp);
                dynamicInfo.setMyWantedMark("1");

                DrinkWantedRequest req = new DrinkWantedRequest();
                req.setDynamicid(dynamicInfo.getDynamicid());
                req.setMemberid(SharedPreferencesUtil.getString(activity, "key_memberid"));
                req.setWantType("1");
                req.init(activity);
                ApiClient.getTwitchTvApiClient().getStreams(req, new retrofit.Callback<DrinkWantedResponse>() {

                    @Override
                    public void success(DrinkWantedResponse arg0, Response arg1) {

                    }

                    @Override
                    public void failure(RetrofitError arg0) {

                    }
                });

            }

        }
    }

    /**
     * A new instance is made on every bind, so each toggle change is handled with the post and
     * holder of the current bind.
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
}
