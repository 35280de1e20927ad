package huawei.mossel.winenote.business.home.adapter;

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

import huawei.mossel.winenote.R;
import huawei.mossel.winenote.bean.common.DynamicImage;
import huawei.mossel.winenote.bean.common.DynamicInfo;
import huawei.mossel.winenote.bean.common.WantedPeople;
import huawei.mossel.winenote.bean.drinkwanted.DrinkWantedRequest;
import huawei.mossel.winenote.bean.drinkwanted.DrinkWantedResponse;
import huawei.mossel.winenote.business.home.MainTabActivity;
import huawei.mossel.winenote.business.home.WineMomentsFragment;
import huawei.mossel.winenote.common.http.ApiClient;
import huawei.mossel.winenote.common.utils.DialogUtil;
import huawei.mossel.winenote.common.utils.RawProvinceUtils;
import huawei.mossel.winenote.common.utils.SharedPreferencesUtil;
import huawei.mossel.winenote.common.utils.Tools;
import huawei.mossel.winenote.common.view.MyOnClickListener;

import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 微酒时刻画布item
 */
public class DynamicAdapter extends BaseAdapter {
    private MainTabActivity activity;
    private WineMomentsFragment wineMomentsFragment; // 微酒时刻画布主页面
    /**
     * Shared by reference with the caller. handleWant mutates the wanted list and mark of these
     * items, so a later rebind shows the toggled state.
     */
    private List<DynamicInfo> dynamicInfos;
    // what == 1: 在想喝头像列表最前面加入自己的头像；否则移除 arg1 位置的头像
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Builds one face view from the stored profile of the current user. A gender value of
            // "1" picks the man drawable as placeholder and error image; any other value picks the
            // woman drawable.
            if (msg.what == 1) {
                ViewHolder vh = (ViewHolder) msg.obj;
                View v = LayoutInflater.from(activity).inflate(R.layout.mossel_face_item, null);
                ImageView faceIM = (ImageView) v.findViewById(R.id.faceIM);
                if("1".equals(SharedPreferencesUtil.getString(activity, "key_gender"))){
                    Glide.with(activity)
                            .load(SharedPreferencesUtil.getString(activity, "key_face"))
                            .asBitmap()
                            .placeholder(R.drawable.mossel_man)
                            .error(R.drawable.mossel_man)
                            .into(faceIM);
                }else{
                    Glide.with(activity)
                            .load(SharedPreferencesUtil.getString(activity, "key_face"))
                            .asBitmap()
                            .placeholder(R.drawable.mossel_woman)
                            .error(R.drawable.mossel_woman)
                            .into(faceIM);
                }

                v.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Tools.gotoUserHome(activity,SharedPreferencesUtil.getString(activity, "key_nickname"),
                                SharedPreferencesUtil.getString(activity, "key_face"),
                                SharedPreferencesUtil.getString(activity, "key_gender"),
                                SharedPreferencesUtil.getString(activity, "key_memberid"));
                    }
                });
                // Made visible here because the container is GONE when the post had no wanted
                // users before this toggle.
                vh.wantedLL.setVisibility(View.VISIBLE);
                // Inserted at index 0 to match handleWant, which puts the user's own entry at the
                // front of the wanted list.
                vh.wantedFaceLL.addView(v,0);
            } else if (msg.arg1 >= 0) {
                ViewHolder vh = (ViewHolder) msg.obj;
                vh.wantedFaceLL.removeViewAt(msg.arg1);
            }
        }
    };

    public DynamicAdapter(MainTabActivity activity, List<DynamicInfo> dynamicInfos,
                          WineMomentsFragment wineMomentsFragment) {
        this.activity = activity;
        this.dynamicInfos = dynamicInfos;
        this.wineMomentsFragment = wineMomentsFragment;
    }

    @Override
    public int getCount() {
        return this.dynamicInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return this.dynamicInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Final so the anonymous listeners below capture this row's item rather than whatever the
        // row shows later.
        final DynamicInfo dynamicInfo = dynamicInfos.get(position);

        ViewHolder holder = null;
        if (null == convertView) {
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
                Tools.gotoUserHome(activity, dynamicInfo.getNickName(), dynamicInfo.getFace(),
                        dynamicInfo.getGender(), dynamicInfo.getMemberid());
            }
        });
        // The listener is cleared before setChecked so that restoring the stored state on a
        // recycled row does not fire handleWant and send a request. The two branches differ only
        // in the checked value.
        if ("1".equals(dynamicInfo.getMyWantedMark())) {
            holder.wantIV.setOnCheckedChangeListener(null);
            holder.wantIV.setChecked(true);
            holder.wantIV.setClickable(true);
        } else {
            holder.wantIV.setOnCheckedChangeListener(null);
            holder.wantIV.setChecked(false);
            holder.wantIV.setClickable(true);
        }
        // A fresh listener is bound to this bind's holder and item, so a recycled toggle acts on
        // the post it now shows.
        holder.wantIV.setOnCheckedChangeListener(new MyCheckLinster(holder, dynamicInfo));
        Tools.expandViewTouchDelegate(activity,holder.wantIV,0,0,0,0);

        // With no wanted users, old faces are cleared and the whole area is hidden.
        if (Tools.isEmpty(dynamicInfo.getDrinkWantedList())) {
            holder.wantedFaceLL.removeAllViews();
            holder.wantedLL.setVisibility(View.GONE);
        } else {
            holder.wantedLL.setVisibility(View.VISIBLE);
            // Cleared before rebuilding because a recycled row still holds the faces of its
            // previous post.
            holder.wantedFaceLL.removeAllViews();
            // The count label appears only when getWantDrinkNum is 7 or more. For example, 9 shows
            // "...9人" while 6 hides it. Faces are still drawn for every entry in the list either
            // way.
            if(dynamicInfo.getWantDrinkNum() < 7){
                holder.wantNumTV.setVisibility(View.GONE);
            }else{
                holder.wantNumTV.setText("..." + dynamicInfo.getWantDrinkNum() + "人");
                holder.wantNumTV.setVisibility(View.VISIBLE);
            }
            // Each wanted user gets an inflated face view. Tapping it logs the "HeadTap" event and
            // opens that user's home page.
            for (final WantedPeople wp : dynamicInfo.getDrinkWantedList()) {
                View v = LayoutInflater.from(activity).inflate(R.layout.mossel_face_item, null);
                ImageView faceIM = (ImageView) v.findViewById(R.id.faceIM);
                if("1".equals(wp.getGender())){
                    Glide.with(activity)
                            .load(wp.getFace())
                            .asBitmap()
                            .placeholder(R.drawable.mossel_man)
                            .error(R.drawable.mossel_man)
                            .into(faceIM);
                }else{
                    Glide.with(activity)
                            .load(wp.getFace())
                            .asBitmap()
                            .placeholder(R.drawable.mossel_woman)
                            .error(R.drawable.mossel_woman)
                            .into(faceIM);
                }

                v.setOnClickListener(new View.OnClickListener() {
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
        // The author's nickname is compared with the stored nickname. On a match, the conduct
        // button is shown and hands the post to wineMomentsFragment.conductDynamic.
        if (SharedPreferencesUtil.getString(activity, "key_nickname")
                .equals(dynamicInfo.getNickName())) {
            holder.conductIV.setVisibility(View.VISIBLE);
            holder.conductIV.setOnClickListener(new MyOnClickListener() {
                @Override
                protected void onMyClick(View v) {
                    wineMomentsFragment.conductDynamic(dynamicInfo);
                }
            });
            Tools.expandViewTouchDelegate(activity, holder.conductIV, 0, 0, 0, 0);
        } else {
            holder.conductIV.setVisibility(View.GONE);
        }
        // The location value is a city code, turned into a name by RawProvinceUtils.
        if (Tools.isEmpty(dynamicInfo.getLocation())) {
            holder.locationLL.setVisibility(View.GONE);
        } else {
            holder.locationLL.setVisibility(View.VISIBLE);
            holder.locationTV.setText(RawProvinceUtils.getCityByCityCode(activity,
                    dynamicInfo.getLocation()));
        }
        // The card button and its count appear only when the tasted list has entries. The count is
        // the list size, so three cards show "3".
        if (Tools.isEmpty(dynamicInfo.getTastedList())) {
            holder.cardIV.setVisibility(View.GONE);
            holder.cardNum.setVisibility(View.GONE);
        } else {
            holder.cardIV.setVisibility(View.VISIBLE);
            holder.cardNum.setVisibility(View.VISIBLE);
            Tools.expandViewTouchDelegate(activity, holder.cardIV, 0, 0, 0, 0);
            holder.cardNum.setText("" + dynamicInfo.getTastedList().size());
        }
        // A count of zero or less shows empty text instead of "0".
        holder.commentNum.setText(dynamicInfo.getCommentNum() > 0 ? ""
                + dynamicInfo.getCommentNum() : "");
        holder.contentTV.setText(dynamicInfo.getShareWords());
        String timeStr = Tools.handleTime(dynamicInfo.getUpdateTime());
        holder.timeTV.setText(timeStr);

        holder.commentIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Proceeds only when Tools.goToGuestLogin returns false. It passes true to
                // showDynamicDetail, while a plain row tap passes false.
                if(!Tools.goToGuestLogin(activity)){
                    MobclickAgent.onEvent(activity, "Comment");
                    activity.showDynamicDetail(dynamicInfo, true, position);
                }
            }
        });
        Tools.expandViewTouchDelegate(activity, holder.commentIV, 0, 0, 0, 0);

        holder.cardIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                activity.showWineCards(dynamicInfo.getTastedList());
            }
        });

        // Both image rows are emptied first because a recycled row still holds the previous post's
        // thumbnails.
        holder.firstLine.removeAllViews();
        holder.secondLine.removeAllViews();
        for (int i = 0; i < dynamicInfo.getImageList().size(); i++) {
            final DynamicImage dynamicImage = dynamicInfo.getImageList().get(i);
            // The index is captured so showPhoto opens the tapped image within the full list.
            final int index = i;
            // With more than one image, indexes 0 to 2 fill the first row and every later index
            // goes to the second row, each as a 108dp square. The middle thumbnail of each row
            // (index 1 and index 4) gets 3dp side margins to separate three thumbnails.
            if (1 != dynamicInfo.getImageList().size()) {
                if (i < 3) {
                    ImageView v = new ImageView(activity);
                    holder.firstLine.addView(v);
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(Tools.dip2px(activity, 108),
                            Tools.dip2px(activity, 108));
                    if (i == 1) {
                        lp.setMargins(Tools.dip2px(activity, 3), 0, Tools.dip2px(activity, 3), 0);
                    }
                    v.setLayoutParams(lp);
                    v.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    // The default colour fills the thumbnail while Glide loads.
                    v.setBackgroundColor(activity.getResources().getColor(R.color.mossel_default_pic));
                    Glide.with(activity)
                            .load(dynamicImage.getImageLittle())
                            .asBitmap()
                            .into(v);
                    v.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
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
                    Glide.with(activity)
                            .load(dynamicImage.getImageLittle())
                            .asBitmap()
                            .into(v);
                    v.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            activity.showPhoto(index, dynamicInfo.getImageList());
                        }
                    });
                }
            } else {
                // A lone image is sized from its rate. An empty rate, or one strictly between 0.9
                // and 1.1, gives a 144dp square. A rate above 1 scales the width against a 96dp
                // height, so 1.5 gives 144x96dp. A lower rate keeps a 96dp width, so 0.5 gives
                // 96x192dp.
                ImageView v = new ImageView(activity);
                holder.firstLine.addView(v);
                LinearLayout.LayoutParams lp;
                if (Tools.isEmpty(dynamicImage.getImageRate())) {
                    lp = new LinearLayout.LayoutParams(Tools.dip2px(activity, 144), Tools.dip2px(activity, 144));
                } else {
                    // The rate text must parse as a double; Double.valueOf throws
                    // NumberFormatException otherwise.
                    double rate = Double.valueOf(dynamicImage.getImageRate());
                    if (rate < 1.1 && rate > 0.9) {
                        lp = new LinearLayout.LayoutParams(Tools.dip2px(activity, 144), Tools.dip2px(activity,
                                144));
                    } else {
                        if (rate > 1) {
                            lp = new LinearLayout.LayoutParams(Tools.dip2px(activity, (float) (96 * rate)),
                                    Tools.dip2px(activity, 96));
                        } else {
                            lp = new LinearLayout.LayoutParams(Tools.dip2px(activity, 96),
                                    Tools.dip2px(activity, (float) (96 / rate)));
                        }
                    }
                }
                v.setLayoutParams(lp);
                v.setScaleType(ImageView.ScaleType.CENTER_CROP);
                v.setBackgroundColor(activity.getResources().getColor(R.color.mossel_default_pic));
                Glide.with(activity)
                        .load(dynamicImage.getImageLittle())
                        .asBitmap()
                        .into(v);
                v.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        activity.showPhoto(index, dynamicInfo.getImageList());// 浏览大图
                    }
                });
                // Ends the loop after the single image has been placed.
                break;
            }
        }
        // The author's face uses the same gender rule as the wanted faces: "1" selects the man
        // drawable, anything else the woman drawable.
        if("1".equals(dynamicInfo.getGender())){
            Glide.with(activity)
                    .load(dynamicInfo.getFace())
                    .asBitmap()
                    .placeholder(R.drawable.mossel_man)
                    .error(R.drawable.mossel_man)
                    .into(holder.faceIV);
        }else{
            Glide.with(activity)
                    .load(dynamicInfo.getFace())
                    .asBitmap()
                    .placeholder(R.drawable.mossel_woman)
                    .error(R.drawable.mossel_woman)
                    .into(holder.faceIV);
        }

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                activity.showDynamicDetail(dynamicInfo, false, position);
            }
        });
        return convertView;
    }

    public class ViewHolder {
        /** 微酒时刻画布标题昵称 */
        public TextView nickNameTV;
        /** 微酒时刻画布内容图片 */
        public LinearLayout firstLine;
        /**
         * Receives the fourth and later thumbnails when a post has more than one image.
         */
        public LinearLayout secondLine;
        /** 微酒时刻画布附加的地址 */
        public LinearLayout locationLL;
        /** 微酒时刻画布附加的地址 */
        public TextView locationTV;
        /** 微酒时刻画布内容 */
        public TextView contentTV;
        /** 微酒时刻画布头像 */
        public ImageView faceIV;
        /** 发布时间 */
        public TextView timeTV;
        /** 操作自己发布的动态 */
        public ImageView conductIV;
        /** 评论按钮数量 */
        public TextView commentNum;
        /** 评论按钮 */
        public Button commentIV;
        /** 想喝 */
        public ToggleButton wantIV;
        /** 想喝的人 */
        public LinearLayout wantedFaceLL;
        /** 评酒名片数量 */
        public TextView cardNum;
        /** 评酒名片按钮 */
        public Button cardIV;
        /** 想喝的人头像LL的父容器 */
        public LinearLayout wantedLL;
        /** 想喝的人不少于7个的时候，显示的数字 */
        public TextView wantNumTV;
    }

    /**
     * Does nothing when Tools.goToGuestLogin returns true; otherwise it logs the "WantDrink"
     * event. The local list and mark are changed immediately, without waiting for the server
     * reply.
     */
    private void handleWant(DynamicInfo dynamicInfo, ViewHolder holder, boolean isChecked) {
        if (!Tools.goToGuestLogin(activity)) {
            MobclickAgent.onEvent(activity, "WantDrink");
            if (!isChecked) {
                Message message = Message.obtain();
                message.obj = holder;
                message.what = 2;
                message.arg1 = -1; // no face is removed unless the user's own entry is found
                handler.sendMessage(message);
                // Removes only the first entry whose nickname equals the stored nickname. Its list
                // index is also the index of its face view.
                for (int i = 0; i < dynamicInfo.getDrinkWantedList().size(); i++) {
                    if (dynamicInfo.getDrinkWantedList().get(i).getNickName()
                            .equals(SharedPreferencesUtil.getString(activity, "key_nickname"))) {
                        dynamicInfo.getDrinkWantedList().remove(i);
                        message.arg1 = i;
                        break;
                    }
                }
                dynamicInfo.setMyWantedMark("0");
                DrinkWantedRequest req = new DrinkWantedRequest();
                req.setDynamicid(dynamicInfo.getDynamicid());
                req.setMemberid(SharedPreferencesUtil.getString(activity, "key_memberid"));
                // A want type of "0" withdraws the want. Both callbacks are empty, so the result
                // of this request is ignored.
                req.setWantType("0");
                req.init(activity);
                ApiClient.getTwitchTvApiClient().getStreams(req,
                        new retrofit.Callback<DrinkWantedResponse>() {
                            @Override
                            public void success(DrinkWantedResponse arg0, Response arg1) {
                            }

                            @Override
                            public void failure(RetrofitError arg0) {
                            }
                        });
            } else {
                // Adds the user's face through the handler, puts Tools.getMySelf at the front of
                // the list, and sends want type "1". Only this path shows a network toast when the
                // request fails.
                Message message = Message.obtain();
                message.obj = holder;
                message.what = 1;
                handler.sendMessage(message);
                WantedPeople wp = Tools.getMySelf(activity);
                dynamicInfo.getDrinkWantedList().add(0, wp);
                dynamicInfo.setMyWantedMark("1");
                DrinkWantedRequest req = new DrinkWantedRequest();
                req.setDynamicid(dynamicInfo.getDynamicid());
                req.setMemberid(SharedPreferencesUtil.getString(activity, "key_memberid"));
                req.setWantType("1");
                req.init(activity);
                ApiClient.getTwitchTvApiClient().getStreams(req,
                        new retrofit.Callback<DrinkWantedResponse>() {
                            @Override
                            public void success(DrinkWantedResponse arg0, Response arg1) {
                            }

                            @Override
                            public void failure(RetrofitError arg0) {
                                DialogUtil.showToast(activity, R.string.mossel_network_tip);
                            }
                        });
            }
        }
    }

    /**
     * Holds the holder and item of the bind that created it. getView attaches a new instance each
     * time, so its fields always match the row's current post.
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
