/*
 * Feeds a list of posts to a ListView, filling one recycled row per item with the author's face
 * and name, location, text, time, up to two lines of image thumbnails, comment and card counts,
 * and a row of faces of people who want a drink. getView binds each row through a ViewHolder
 * cached in the row's tag and attaches fresh listeners every time, because a row view is reused
 * for other positions. Toggling the want button goes through MyCheckLinster to handleWant, which
 * updates the DynamicInfo in place, queues a message so the Handler adds or removes a face view,
 * and sends a DrinkWantedRequest whose callbacks do nothing.
 */
package huawei.mossel.winenote.business.user.adapter;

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

import huawei.mossel.winenote.R;
import huawei.mossel.winenote.bean.common.DynamicImage;
import huawei.mossel.winenote.bean.common.DynamicInfo;
import huawei.mossel.winenote.bean.common.WantedPeople;
import huawei.mossel.winenote.bean.drinkwanted.DrinkWantedRequest;
import huawei.mossel.winenote.bean.drinkwanted.DrinkWantedResponse;
import huawei.mossel.winenote.business.user.UserHomeActivity;
import huawei.mossel.winenote.common.http.ApiClient;
import huawei.mossel.winenote.common.utils.RawProvinceUtils;
import huawei.mossel.winenote.common.utils.SharedPreferencesUtil;
import huawei.mossel.winenote.common.utils.Tools;
import huawei.mossel.winenote.common.view.MyOnClickListener;

import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Adapter that keeps no copy of the data: counts, items and row contents are read from the list
 * passed in, so changes made to that list (as handleWant does) show on the next bind.
 */
public class UserDynamicAdapter extends BaseAdapter
{

    /**
     * Host screen used as context for inflating, image loading and preferences, and as the target
     * of navigation calls such as showDynamicDetail, showPhoto and conductDynamic.
     */
    private UserHomeActivity activity;

    /**
     * Backing data shared with the caller; getCount and getItem read it directly.
     */
    private List<DynamicInfo> dynamicInfos;

    public UserDynamicAdapter(UserHomeActivity activity, List<DynamicInfo> dynamicInfos)
    {
        this.activity = activity;
        this.dynamicInfos = dynamicInfos;
    }

    // what == 1 adds the current user's face at the front, otherwise removes the face at arg1
    private Handler handler = new Handler()
    {
        // Runs on the looper of the thread that built the adapter, so face views are changed only
        // after the current toggle callback has returned.
        @Override
        public void handleMessage(Message msg)
        {
            // what 1 comes from a check in handleWant; every other message is an uncheck carrying
            // the index of the removed entry in arg1.
            if (msg.what == 1)
            {
                // obj holds the ViewHolder of the row that was toggled, so the face is added to
                // that row's strip.
                ViewHolder vh = (ViewHolder)msg.obj;
                View v = LayoutInflater.from(activity).inflate(R.layout.mossel_face_item, null);
                ImageView faceIM = (ImageView)v.findViewById(R.id.faceIM);
                // The stored gender "1" picks the man placeholder and error image, any other value
                // the woman one, the same rule used for every face in this adapter.
                if ("1".equals(SharedPreferencesUtil.getString(activity, "key_gender")))
                {
                    Glide.with(activity).load(SharedPreferencesUtil.getString(activity, "key_face")).asBitmap().placeholder(R.drawable.mossel_man).error(R.drawable.mossel_man).into(faceIM);
                } else
                {
                    Glide.with(activity).load(SharedPreferencesUtil.getString(activity, "key_face")).asBitmap().placeholder(R.drawable.mossel_woman).error(R.drawable.mossel_woman).into(faceIM);
                }

                // Tapping the user's own new face opens their home page with the profile values
                // read from preferences.
                v.setOnClickListener(new OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        Tools.gotoUserHome(activity, SharedPreferencesUtil.getString(activity, "key_nickname"), SharedPreferencesUtil
                                .getString(activity, "key_face"), SharedPreferencesUtil.getString(activity, "key_gender"), SharedPreferencesUtil
                                .getString(activity, "key_memberid"));
                    }
                });

                // The strip may have been hidden because the list was empty, so it is shown before
                // the face is added.
                vh.wantedLL.setVisibility(View.VISIBLE);
                // Index 0 mirrors handleWant putting the user at the front of the wanted list,
                // keeping view order equal to list order.
                vh.wantedFaceLL.addView(v, 0);
            } else if (msg.arg1 >= 0)
            {
                // arg1 is the list index removed in handleWant; since faces were added in list
                // order, the same index points at the matching face view.
                ViewHolder vh = (ViewHolder)msg.obj;

                vh.wantedFaceLL.removeViewAt(msg.arg1);
            }
        }
    };

    @Override
    public int getCount()
    {
        // One row per post; an empty list gives an empty ListView.
        return dynamicInfos.size();
    }

    @Override
    public Object getItem(int position)
    {
        return dynamicInfos.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        // The position doubles as the id, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        // Captured as final so the click listeners below act on this row's post, not whatever the
        // recycled view showed before.
        final DynamicInfo dynamicInfo = dynamicInfos.get(position);
        ViewHolder holder = null;
        // A new row is inflated and its child views looked up once; the holder is stored in the
        // tag so later binds skip findViewById.
        if (convertView == null)
        {
            convertView = LayoutInflater.from(activity).inflate(R.layout.mossel_dynamic_item, null);
            holder = new ViewHolder();
            holder.nickNameTV = (TextView)convertView.findViewById(R.id.nickNameTV);
            holder.locationTV = (TextView)convertView.findViewById(R.id.locationTV);
            holder.locationLL = (LinearLayout)convertView.findViewById(R.id.locationLL);
            holder.contentTV = (TextView)convertView.findViewById(R.id.contentTV);
            holder.timeTV = (TextView)convertView.findViewById(R.id.TimeTV);
            holder.faceIV = (ImageView)convertView.findViewById(R.id.faceIV);
            holder.conductIV = (ImageView)convertView.findViewById(R.id.conductIV);
            holder.commentIV = (Button)convertView.findViewById(R.id.commentIV);
            holder.commentNum = (TextView)convertView.findViewById(R.id.commentNum);
            holder.wantIV = (ToggleButton)convertView.findViewById(R.id.wantIV);
            holder.cardIV = (Button)convertView.findViewById(R.id.cardIV);
            holder.cardNum = (TextView)convertView.findViewById(R.id.cardNum);

            holder.firstLine = (LinearLayout)convertView.findViewById(R.id.firstLine);
            holder.secondLine = (LinearLayout)convertView.findViewById(R.id.secondLine);
            holder.wantedFaceLL = (LinearLayout)convertView.findViewById(R.id.wantedFaceLL);
            holder.wantedLL = (LinearLayout)convertView.findViewById(R.id.wantedLL);
            holder.wantNumTV = (TextView)convertView.findViewById(R.id.wantNumTV);
            convertView.setTag(holder);
        } else
        {
            // Recycled row: the holder from the first inflate is reused and every field below is
            // overwritten.
            holder = (ViewHolder)convertView.getTag();
        }

        // Replaced on each bind; a listener from an earlier bind would open the wrong user's page.
        holder.faceIV.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Tools.gotoUserHome(activity, dynamicInfo.getNickName(), dynamicInfo.getFace(), dynamicInfo.getGender(), dynamicInfo.getMemberid());
            }
        });

        // Detach the listener while restoring the state so no request is fired
        if ("1".equals(dynamicInfo.getMyWantedMark()))
        {
            holder.wantIV.setOnCheckedChangeListener(null);
            holder.wantIV.setChecked(true);
            holder.wantIV.setClickable(true);
        } else
        {
            holder.wantIV.setOnCheckedChangeListener(null);
            holder.wantIV.setChecked(false);
            holder.wantIV.setClickable(true);
        }

        // Attached only after setChecked so restoring the stored state does not call handleWant;
        // the listener holds this row's holder and post.
        holder.wantIV.setOnCheckedChangeListener(new MyCheckLinster(holder, dynamicInfo));
        // The four zero arguments are passed through to Tools.expandViewTouchDelegate for the
        // button's touch area.
        Tools.expandViewTouchDelegate(activity, holder.wantIV, 0, 0, 0, 0);

        // Old faces are cleared in both branches because a recycled row still holds the faces of
        // its previous post.
        if (Tools.isEmpty(dynamicInfo.getDrinkWantedList()))
        {
            holder.wantedFaceLL.removeAllViews();
            holder.wantedLL.setVisibility(View.GONE);
        } else
        {
            holder.wantedLL.setVisibility(View.VISIBLE);
            holder.wantedFaceLL.removeAllViews();
            // The count label shows only from 7 upward: a count of 6 hides it, a count of 9 shows
            // "...9" followed by the people unit.
            if (dynamicInfo.getWantDrinkNum() < 7)
            {
                holder.wantNumTV.setVisibility(View.GONE);
            } else
            {
                holder.wantNumTV.setText("..." + dynamicInfo.getWantDrinkNum() + "人");
                holder.wantNumTV.setVisibility(View.VISIBLE);
            }

            // One inflated face per wanted entry, appended in list order so indices line up with
            // what the Handler removes later.
            for (final WantedPeople wp : dynamicInfo.getDrinkWantedList())
            {
                View v = LayoutInflater.from(activity).inflate(R.layout.mossel_face_item, null);
                ImageView faceIM = (ImageView)v.findViewById(R.id.faceIM);
                if ("1".equals(wp.getGender()))
                {
                    Glide.with(activity).load(wp.getFace()).asBitmap().placeholder(R.drawable.mossel_man).error(R.drawable.mossel_man).into(faceIM);
                } else
                {
                    Glide.with(activity).load(wp.getFace()).asBitmap().placeholder(R.drawable.mossel_woman).error(R.drawable.mossel_woman).into(faceIM);
                }

                v.setOnClickListener(new OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        MobclickAgent.onEvent(activity, "HeadTap");
                        Tools.gotoUserHome(activity, wp.getNickName(), wp.getFace(), wp.getGender(), wp.getMemberid());
                    }
                });
                // No cap is applied here; every entry in the list gets a face view.
                holder.wantedFaceLL.addView(v);
            }
        }
        holder.nickNameTV.setText(dynamicInfo.getNickName());
        // The manage icon shows only when the stored nickname equals the post's nickname; other
        // posts get it hidden so a recycled row does not keep it.
        if (SharedPreferencesUtil.getString(activity, "key_nickname").equals(dynamicInfo.getNickName()))
        {
            holder.conductIV.setVisibility(View.VISIBLE);
            holder.conductIV.setOnClickListener(new MyOnClickListener()
            {
                @Override
                protected void onMyClick(View v)
                {
                    activity.conductDynamic(dynamicInfo);
                }
            });
            Tools.expandViewTouchDelegate(activity, holder.conductIV, 0, 0, 0, 0);
        } else
        {
            holder.conductIV.setVisibility(View.GONE);
        }
        
        // A non-empty location is treated as a city code and turned into a city name via
        // RawProvinceUtils.
        if (Tools.isEmpty(dynamicInfo.getLocation()))
        {
            holder.locationLL.setVisibility(View.GONE);
        } else
        {
            holder.locationLL.setVisibility(View.VISIBLE);
            holder.locationTV.setText(RawProvinceUtils.getCityByCityCode(activity, dynamicInfo.getLocation()));
        }

        // Card button and count appear only when the post has a tasted list; the count is the list
        // size, e.g. three entries show "3".
        if (Tools.isEmpty(dynamicInfo.getTastedList()))
        {
            holder.cardIV.setVisibility(View.GONE);
            holder.cardNum.setVisibility(View.GONE);
        } else
        {
            holder.cardIV.setVisibility(View.VISIBLE);
            Tools.expandViewTouchDelegate(activity, holder.cardIV, 0, 0, 0, 0);
            holder.cardNum.setVisibility(View.VISIBLE);
            holder.cardNum.setText("" + dynamicInfo.getTastedList().size());
        }

        // Zero or a negative count shows an empty label instead of "0".
        holder.commentNum.setText(dynamicInfo.getCommentNum() > 0 ? "" + dynamicInfo.getCommentNum() : "");
        holder.contentTV.setText(dynamicInfo.getShareWords());
        // The raw update time is formatted by Tools.handleTime before display.
        String timeStr = Tools.handleTime(dynamicInfo.getUpdateTime());
        holder.timeTV.setText(timeStr);

        holder.commentIV.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The comment screen opens only when Tools.goToGuestLogin returns false; the true
                // flag passed to showDynamicDetail separates this from the plain row tap below.
                if (!Tools.goToGuestLogin(activity))
                {
                    MobclickAgent.onEvent(activity, "Comment");
                    activity.showDynamicDetail(dynamicInfo, true, position);
                }
            }
        });
        Tools.expandViewTouchDelegate(activity, holder.commentIV, 0, 0, 0, 0);
        holder.cardIV.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                activity.showWineCards(dynamicInfo.getTastedList());
            }
        });

        // Both image lines are emptied first, since ImageViews are created anew on every bind.
        holder.firstLine.removeAllViews();
        holder.secondLine.removeAllViews();
        ImageView v = null;
        LinearLayout.LayoutParams lp = null;
        // Every image gets a final copy of its index so a tap opens the photo viewer at that
        // image.
        for (int i = 0; i < dynamicInfo.getImageList().size(); i++)
        {
            final int index = i;
            DynamicImage dynamicImage = dynamicInfo.getImageList().get(i);
            // A lone image is laid out by its own ratio and the loop ends at the break below; two
            // or more use fixed 108dp squares.
            if (1 == dynamicInfo.getImageList().size())
            {
                // A single image is sized by its aspect ratio
                v = new ImageView(activity);
                holder.firstLine.addView(v);

                // With no stored ratio the image falls back to a 144dp square.
                if (Tools.isEmpty(dynamicImage.getImageRate()))
                {
                    lp = new LinearLayout.LayoutParams(Tools.dip2px(activity, 144), Tools.dip2px(activity, 144));
                } else
                {
                    // The ratio string is parsed with Double.valueOf, so a non-numeric value
                    // throws here.
                    double rate = Double.valueOf(dynamicImage.getImageRate());
                    // Ratios strictly between 0.9 and 1.1 count as square, e.g. 1.05 gives 144dp
                    // by 144dp.
                    if (rate < 1.1 && rate > 0.9)
                    {
                        lp = new LinearLayout.LayoutParams(Tools.dip2px(activity, 144), Tools.dip2px(activity, 144));
                    } else
                    {
                        // The short side is fixed at 96dp and the long side scaled: a ratio of 2.0
                        // gives 192dp wide by 96dp high.
                        if (rate > 1)
                        {
                            lp = new LinearLayout.LayoutParams(Tools.dip2px(activity, (float)(96 * rate)), Tools.dip2px(activity, 96));
                        } else
                        {
                            // Tall images keep 96dp width and divide for the height: a ratio of
                            // 0.5 gives 96dp by 192dp.
                            lp = new LinearLayout.LayoutParams(Tools.dip2px(activity, 96), Tools.dip2px(activity, (float)(96 / rate)));
                        }
                    }
                }
                v.setLayoutParams(lp);
                v.setScaleType(ScaleType.CENTER_CROP);
                v.setBackgroundColor(activity.getResources().getColor(R.color.mossel_default_pic));
                Glide.with(activity).load(dynamicImage.getImageLittle()).asBitmap().into(v);
                v.setOnClickListener(new OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        activity.showPhoto(index, dynamicInfo.getImageList());
                    }
                });
                // Leaves the loop after the single image.
                break;
            } else
            {
                // Several images go three to a line
                if (i < 3)
                {
                    v = new ImageView(activity);
                    holder.firstLine.addView(v);
                    lp = new LinearLayout.LayoutParams(Tools.dip2px(activity, 108), Tools.dip2px(activity, 108));
                    // Only the middle image of the first line gets 3dp side margins, spacing the
                    // three squares apart.
                    if (i == 1)
                    {
                        lp.setMargins(Tools.dip2px(activity, 3), 0, Tools.dip2px(activity, 3), 0);
                    }
                    v.setLayoutParams(lp);
                    v.setScaleType(ScaleType.CENTER_CROP);
                    v.setBackgroundColor(activity.getResources().getColor(R.color.mossel_default_pic));
                    Glide.with(activity).load(dynamicImage.getImageLittle()).asBitmap().into(v);
                    v.setOnClickListener(new OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            activity.showPhoto(index, dynamicInfo.getImageList());
                        }
                    });
                } else
                {
                    // Every index from 3 up lands on the second line; nothing here limits that
                    // line to three images.
                    v = new ImageView(activity);
                    holder.secondLine.addView(v);
                    lp = new LinearLayout.LayoutParams(Tools.dip2px(activity, 108), Tools.dip2px(activity, 108));
                    // Index 4 is the middle of the second line and gets the same 3dp side margins.
                    if (i == 4)
                    {
                        lp.setMargins(Tools.dip2px(activity, 3), 0, Tools.dip2px(activity, 3), 0);
                    }
                    v.setLayoutParams(lp);
                    v.setScaleType(ScaleType.CENTER_CROP);
                    v.setBackgroundColor(activity.getResources().getColor(R.color.mossel_default_pic));
                    Glide.with(activity).load(dynamicImage.getImageLittle()).asBitmap().into(v);
                    v.setOnClickListener(new OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            activity.showPhoto(index, dynamicInfo.getImageList());
                        }
                    });
                }
            }
        }

        // The author face is loaded last with the same gender rule for placeholder and error
        // image.
        if ("1".equals(dynamicInfo.getGender()))
        {
            Glide.with(activity).load(dynamicInfo.getFace()).asBitmap().placeholder(R.drawable.mossel_man).error(R.drawable.mossel_man).into(holder.faceIV);
        } else
        {
            Glide.with(activity).load(dynamicInfo.getFace()).asBitmap().placeholder(R.drawable.mossel_woman).error(R.drawable.mossel_woman).into(holder.faceIV);
        }

        // Tapping the row anywhere else opens the post detail with the false flag, unlike the
        // comment button.
        convertView.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                activity.showDynamicDetail(dynamicInfo, false, position);
            }
        });
        return convertView;
    }

    /**
     * Called from MyCheckLinster with the new check state; the list, the mark and the face strip
     * are changed at once and a request is sent, and nothing is undone by the empty callbacks.
     */
    private void handleWant(final DynamicInfo dynamicInfo, final ViewHolder holder, boolean isChecked)
    {
        // For a guest nothing happens beyond what goToGuestLogin does: no data change, no message,
        // no request.
        if (!Tools.goToGuestLogin(activity))
        {
            MobclickAgent.onEvent(activity, "WantDrink");
            if (!isChecked)
            {
                // The message is queued before the loop below sets arg1; the Handler reads arg1
                // only when it runs, after this method returns.
                Message message = Message.obtain();
                message.obj = holder;
                message.what = 2;
                message.arg1 = -1; // no face is removed unless the user's own entry is found
                handler.sendMessage(message);
                // Looks for the current user by stored nickname and removes only the first match,
                // recording its index for the view removal.
                for (int i = 0; i < dynamicInfo.getDrinkWantedList().size(); i++)
                {
                    if (dynamicInfo.getDrinkWantedList().get(i).getNickName().equals(SharedPreferencesUtil.getString(activity, "key_nickname")))
                    {
                        dynamicInfo.getDrinkWantedList().remove(i);
                        message.arg1 = i;
                        break;
                    }
                }
                // Marked as not wanted locally so the next bind restores the toggle as unchecked.
                dynamicInfo.setMyWantedMark("0");
                DrinkWantedRequest req = new DrinkWantedRequest();
                req.setDynamicid(dynamicInfo.getDynamicid());
                req.setMemberid(SharedPreferencesUtil.getString(activity, "key_memberid"));
                req.setWantType("0");
                // Request fields are set before init; wantType "0" is sent for an uncheck.
                req.init(activity);

                // Both callbacks are empty, so the server's answer has no effect on the local
                // state set above.
                ApiClient.getTwitchTvApiClient().getStreams(req, new Callback<DrinkWantedResponse>()
                {
                    @Override
                    public void success(DrinkWantedResponse drinkWantedResponse, Response response)
                    {
                    }

                    @Override
                    public void failure(RetrofitError error)
                    {
                    }
                });
            } else
            {
                // Queued first; the Handler builds the face from preferences, not from the
                // WantedPeople added below.
                Message message = Message.obtain();
                message.obj = holder;
                message.what = 1;
                handler.sendMessage(message);
                WantedPeople wp = Tools.getMySelf(activity);
                // Inserted at index 0 to match the face the Handler adds at position 0.
                dynamicInfo.getDrinkWantedList().add(0, wp);
                dynamicInfo.setMyWantedMark("1");
                DrinkWantedRequest req = new DrinkWantedRequest();
                req.setDynamicid(dynamicInfo.getDynamicid());
                req.setMemberid(SharedPreferencesUtil.getString(activity, "key_memberid"));
                // wantType "1" marks a check, the counterpart of "0" above.
                req.setWantType("1");
                req.init(activity);

                ApiClient.getTwitchTvApiClient().getStreams(req, new Callback<DrinkWantedResponse>()
                {
                    @Override
                    public void success(DrinkWantedResponse drinkWantedResponse, Response response)
                    {
                    }

                    @Override
                    public void failure(RetrofitError error)
                    {
                    }
                });
            }
        }
    }

    /**
     * Caches a row's child views; created once per inflated row and kept in the row's tag.
     */
    public class ViewHolder
    {
        public ImageView faceIV;
        public TextView nickNameTV;
        public ToggleButton wantIV;
        public Button commentIV;
        public Button cardIV;

        public LinearLayout locationLL;
        public TextView locationTV;
        public ImageView conductIV;
        public LinearLayout firstLine;
        public LinearLayout secondLine;
        public LinearLayout wantedFaceLL;
        public LinearLayout wantedLL;
        public TextView contentTV;
        public TextView commentNum;
        public TextView cardNum;
        public TextView timeTV;
        public TextView wantNumTV;
    }

    /**
     * Bridges the toggle to handleWant while holding the holder and post it was created for, so
     * each bind needs a new instance.
     */
    private class MyCheckLinster implements OnCheckedChangeListener
    {

        private ViewHolder vh;

        private DynamicInfo dynamicInfo;

        public MyCheckLinster(ViewHolder vh, DynamicInfo dynamicInfo)
        {
            this.vh = vh;
            this.dynamicInfo = dynamicInfo;
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
        {
            // buttonView is ignored; the stored holder and post decide which row and data change.
            handleWant(dynamicInfo, vh, isChecked);
        }
    }
}
