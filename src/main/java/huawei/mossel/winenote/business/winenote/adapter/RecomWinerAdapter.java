/*
 * Binds a list of recommended users to list rows, one row per RecommendWinersInfo: avatar,
 * nickname, optional city, recommendation reason and up to six dynamic thumbnails. getView
 * inflates mossel_winer_item only for a new row and caches its child views in a ViewHolder stored
 * as the row's tag. On every call, including for a recycled row, it rebinds all content,
 * visibility and click listeners from the item at that position. Tapping the row opens the user's
 * home through Tools.gotoUserHome, and tapping a thumbnail opens that image's dynamic through
 * Tools.gotoDynamicDetail. None of the methods modify the list.
 */
package huawei.mossel.winenote.business.winenote.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import huawei.mossel.winenote.R;
import huawei.mossel.winenote.bean.queryrecommendwinerslist.RecommendWinersInfo;
import huawei.mossel.winenote.business.winenote.RecommandWinerActivity;
import huawei.mossel.winenote.common.utils.RawProvinceUtils;
import huawei.mossel.winenote.common.utils.Tools;
import huawei.mossel.winenote.common.view.MyOnClickListener;

import java.util.List;

/**
 * 推荐酒友列表适配器：RecomWinerAdapter
 */
public class RecomWinerAdapter extends BaseAdapter {

    /**
     * The caller's list, held by reference and read on every getCount and getView call, so changes
     * the caller makes appear once the list view is refreshed.
     */
    List<RecommendWinersInfo> recomWinerInfos = null;
    /**
     * Used as the inflater source, as the Glide context and as the starting context for the
     * navigation calls.
     */
    RecommandWinerActivity activity = null;

    public RecomWinerAdapter(List<RecommendWinersInfo> recomWinerInfos, RecommandWinerActivity activity){
        this.recomWinerInfos = recomWinerInfos;
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return recomWinerInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return recomWinerInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids do not stay with an item when items are inserted
        // or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Declared final so the click listeners created below can capture the item for this
        // position.
        final RecommendWinersInfo recommendWinersInfo = recomWinerInfos.get(position);
        ViewHolder holder ;
        // Only a fresh row pays for inflation and the findViewById lookups; a recycled row reuses
        // the holder saved in its tag.
        if(convertView == null){
            convertView  = activity.getLayoutInflater().inflate(R.layout.mossel_winer_item,null);
            holder = new ViewHolder();
            holder.faceIM = (ImageView)convertView.findViewById(R.id.faceIM);
            holder.nickTV = (TextView)convertView.findViewById(R.id.nickTV);
            holder.locationTV = (TextView)convertView.findViewById(R.id.locationTV);
            holder.recomTV = (TextView)convertView.findViewById(R.id.recomTV);
            holder.dyIV1 = (ImageView)convertView.findViewById(R.id.dyIV1);
            holder.dyIV2 = (ImageView)convertView.findViewById(R.id.dyIV2);
            holder.dyIV3 = (ImageView)convertView.findViewById(R.id.dyIV3);
            holder.dyIV4 = (ImageView)convertView.findViewById(R.id.dyIV4);
            holder.dyIV5 = (ImageView)convertView.findViewById(R.id.dyIV5);
            holder.dyIV6 = (ImageView)convertView.findViewById(R.id.dyIV6);
            holder.dyLL2 = (LinearLayout)convertView.findViewById(R.id.dyLL2);
            holder.locationLL = (LinearLayout)convertView.findViewById(R.id.locationLL);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder)convertView.getTag();
        }

        // Gender "1" picks the man drawable as placeholder and error image, and any other value,
        // null included, picks the woman drawable; calling equals on the literal means a null
        // gender does not throw.
        if("1".equals(recommendWinersInfo.getGender())){
            Glide.with(activity).load(recommendWinersInfo.getFace()).asBitmap().placeholder(R.drawable.mossel_man).error(R.drawable.mossel_man).into(holder.faceIM);
        } else {
            Glide.with(activity).load(recommendWinersInfo.getFace()).asBitmap().placeholder(R.drawable.mossel_woman).error(R.drawable.mossel_woman).into(holder.faceIM);
        }
        holder.nickTV.setText(recommendWinersInfo.getNickName());
        // The location holds a city code. The row hides the location block when it is empty and
        // otherwise shows the city name that RawProvinceUtils resolves from the code; both
        // branches set visibility because a recycled row may arrive in the other state.
        if(Tools.isEmpty(recommendWinersInfo.getLocation())){
            holder.locationLL.setVisibility(View.GONE);
        } else {
            holder.locationLL.setVisibility(View.VISIBLE);
            holder.locationTV.setText(RawProvinceUtils.getCityByCityCode(activity,recommendWinersInfo.getLocation()));
        }
        holder.recomTV.setText(recommendWinersInfo.getRecommendReason());

        // A new listener is set on each bind so that a recycled row opens the profile of its
        // current user rather than the user it last showed.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tools.gotoUserHome(activity,recommendWinersInfo.getNickName(),recommendWinersInfo.getFace(),recommendWinersInfo.getGender(),recommendWinersInfo.getMemberid());
            }
        });

        // The thumbnail area has three layouts chosen by image count, and every branch sets the
        // visibility of all seven views because a recycled row may come from a different branch.
        if(Tools.isEmpty(recommendWinersInfo.getImageList())){
            holder.dyIV1.setVisibility(View.GONE);
            holder.dyIV2.setVisibility(View.GONE);
            holder.dyIV3.setVisibility(View.GONE);
            holder.dyIV4.setVisibility(View.GONE);
            holder.dyIV5.setVisibility(View.GONE);
            holder.dyIV6.setVisibility(View.GONE);
            holder.dyLL2.setVisibility(View.GONE);
        } else {
            int size = recommendWinersInfo.getImageList().size();
            // With one to three images only the first is shown, as a single large image; for
            // example, a list of 3 shows only image 0.
            if(size < 4){
                holder.dyIV1.setVisibility(View.VISIBLE);
                holder.dyIV2.setVisibility(View.GONE);
                holder.dyIV3.setVisibility(View.GONE);
                holder.dyIV4.setVisibility(View.GONE);
                holder.dyIV5.setVisibility(View.GONE);
                holder.dyIV6.setVisibility(View.GONE);
                holder.dyLL2.setVisibility(View.GONE);

                // override sets the decode size to the 360 by 240 values passed through
                // Tools.dip2px, and centerCrop fills that box by cropping the excess.
                Glide.with(activity).load(recommendWinersInfo.getImageList().get(0).getImageLarge()).asBitmap().override(Tools.dip2px(activity,360f),Tools.dip2px(activity,240f)).centerCrop().into(holder.dyIV1);

                holder.dyIV1.setOnClickListener(new MyOnClickListener(){
                    @Override
                    protected void onMyClick(View v) {
                        Tools.gotoDynamicDetail(activity,recommendWinersInfo.getImageList().get(0).getDynamicid());
                    }
                });
            } else if(size < 6){
                // With four or five images, images 0 to 3 go to slots 1, 2, 4 and 5 while slots 3
                // and 6 stay hidden, so a list of 5 leaves its fifth image unshown.
                holder.dyIV1.setVisibility(View.VISIBLE);
                holder.dyIV2.setVisibility(View.VISIBLE);
                holder.dyIV3.setVisibility(View.GONE);
                holder.dyIV4.setVisibility(View.VISIBLE);
                holder.dyIV5.setVisibility(View.VISIBLE);
                holder.dyIV6.setVisibility(View.GONE);
                holder.dyLL2.setVisibility(View.VISIBLE);

                // These slots load the small image variant, unlike the large variant used when
                // only one image is shown.
                Glide.with(activity).load(recommendWinersInfo.getImageList().get(0).getImageLittle()).asBitmap().into(holder.dyIV1);
                Glide.with(activity).load(recommendWinersInfo.getImageList().get(1).getImageLittle()).asBitmap().into(holder.dyIV2);
                Glide.with(activity).load(recommendWinersInfo.getImageList().get(2).getImageLittle()).asBitmap().into(holder.dyIV4);
                Glide.with(activity).load(recommendWinersInfo.getImageList().get(3).getImageLittle()).asBitmap().into(holder.dyIV5);

                // Each listener reads its image by index at click time, using the same index that
                // was loaded into that slot.
                holder.dyIV1.setOnClickListener(new MyOnClickListener(){
                    @Override
                    protected void onMyClick(View v) {
                        Tools.gotoDynamicDetail(activity,recommendWinersInfo.getImageList().get(0).getDynamicid());
                    }
                });

                holder.dyIV2.setOnClickListener(new MyOnClickListener(){
                    @Override
                    protected void onMyClick(View v) {
                        Tools.gotoDynamicDetail(activity,recommendWinersInfo.getImageList().get(1).getDynamicid());
                    }
                });

                holder.dyIV4.setOnClickListener(new MyOnClickListener(){
                    @Override
                    protected void onMyClick(View v) {
                        Tools.gotoDynamicDetail(activity,recommendWinersInfo.getImageList().get(2).getDynamicid());
                    }
                });

                holder.dyIV5.setOnClickListener(new MyOnClickListener(){
                    @Override
                    protected void onMyClick(View v) {
                        Tools.gotoDynamicDetail(activity,recommendWinersInfo.getImageList().get(3).getDynamicid());
                    }
                });
            } else {
                // With six or more images, images 0 to 5 fill the six slots in order and any
                // beyond the sixth are not shown; for example, 8 images show indices 0 to 5.
                holder.dyIV1.setVisibility(View.VISIBLE);
                holder.dyIV2.setVisibility(View.VISIBLE);
                holder.dyIV3.setVisibility(View.VISIBLE);
                holder.dyIV4.setVisibility(View.VISIBLE);
                holder.dyIV5.setVisibility(View.VISIBLE);
                holder.dyIV6.setVisibility(View.VISIBLE);
                holder.dyLL2.setVisibility(View.VISIBLE);

                Glide.with(activity).load(recommendWinersInfo.getImageList().get(0).getImageLittle()).asBitmap().into(holder.dyIV1);
                Glide.with(activity).load(recommendWinersInfo.getImageList().get(1).getImageLittle()).asBitmap().into(holder.dyIV2);
                Glide.with(activity).load(recommendWinersInfo.getImageList().get(2).getImageLittle()).asBitmap().into(holder.dyIV3);
                Glide.with(activity).load(recommendWinersInfo.getImageList().get(3).getImageLittle()).asBitmap().into(holder.dyIV4);
                Glide.with(activity).load(recommendWinersInfo.getImageList().get(4).getImageLittle()).asBitmap().into(holder.dyIV5);
                Glide.with(activity).load(recommendWinersInfo.getImageList().get(5).getImageLittle()).asBitmap().into(holder.dyIV6);

                // Slot n opens the dynamic of image n-1, the same index that was loaded into it
                // above.
                holder.dyIV1.setOnClickListener(new MyOnClickListener(){
                    @Override
                    protected void onMyClick(View v) {
                        Tools.gotoDynamicDetail(activity,recommendWinersInfo.getImageList().get(0).getDynamicid());
                    }
                });

                holder.dyIV2.setOnClickListener(new MyOnClickListener(){
                    @Override
                    protected void onMyClick(View v) {
                        Tools.gotoDynamicDetail(activity,recommendWinersInfo.getImageList().get(1).getDynamicid());
                    }
                });

                holder.dyIV3.setOnClickListener(new MyOnClickListener(){
                    @Override
                    protected void onMyClick(View v) {
                        Tools.gotoDynamicDetail(activity,recommendWinersInfo.getImageList().get(2).getDynamicid());
                    }
                });

                holder.dyIV4.setOnClickListener(new MyOnClickListener(){
                    @Override
                    protected void onMyClick(View v) {
                        Tools.gotoDynamicDetail(activity,recommendWinersInfo.getImageList().get(3).getDynamicid());
                    }
                });

                holder.dyIV5.setOnClickListener(new MyOnClickListener(){
                    @Override
                    protected void onMyClick(View v) {
                        Tools.gotoDynamicDetail(activity,recommendWinersInfo.getImageList().get(4).getDynamicid());
                    }
                });

                holder.dyIV6.setOnClickListener(new MyOnClickListener(){
                    @Override
                    protected void onMyClick(View v) {
                        Tools.gotoDynamicDetail(activity,recommendWinersInfo.getImageList().get(5).getDynamicid());
                    }
                });
            }
        }

        return convertView;
    }

    /**
     * Caches a row's child views so getView can skip findViewById on recycled rows; it is kept as
     * the row view's tag.
     */
    public class ViewHolder{

        public ImageView faceIM;
        public TextView nickTV;
        public TextView locationTV;
        public TextView recomTV;
        public ImageView dyIV1;
        public ImageView dyIV2;
        public ImageView dyIV3;
        public ImageView dyIV4;
        public ImageView dyIV5;
        public ImageView dyIV6;
        public LinearLayout dyLL2;
        public LinearLayout locationLL;
    }

}
