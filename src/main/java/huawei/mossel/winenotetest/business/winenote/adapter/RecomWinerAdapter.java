/*
 * Binds a list of recommended-user records into list rows. Each row shows an avatar, a nickname,
 * an optional city, a recommendation reason and up to six thumbnails from the user's posts. The
 * activity supplies the data list and the layout inflater, and Glide loads every remote image with
 * the activity as its context. getView inflates a row once and caches its child views in a
 * ViewHolder stored as the row's tag. On every later bind it rewrites each field, visibility and
 * listener, so a recycled row keeps nothing from the record it showed before. Tapping the row
 * opens the user's home page, and tapping a thumbnail opens the post it came from.
 */
package huawei.mossel.winenotetest.business.winenote.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import huawei.mossel.winenotetest.R;
import huawei.mossel.winenotetest.bean.queryrecommendwinerslist.RecommendWinersInfo;
import huawei.mossel.winenotetest.business.winenote.RecommandWinerActivity;
import huawei.mossel.winenotetest.common.utils.RawProvinceUtils;
import huawei.mossel.winenotetest.common.utils.Tools;
import huawei.mossel.winenotetest.common.view.MyOnClickListener;

import java.util.List;

/**
 * 推荐酒友适配器
 */
public class RecomWinerAdapter extends BaseAdapter {
    /**
     * Backing list held by reference, not copied. getCount, getItem and getView all read it
     * directly, so changes the activity makes to this same list show once the adapter is told to
     * refresh.
     */
    List<RecommendWinersInfo> recomWinerInfos = null;
    /**
     * The activity serves as the inflater source, the Glide context and the context handed to the
     * Tools navigation helpers.
     */
    RecommandWinerActivity activity = null;
    
    public RecomWinerAdapter(List<RecommendWinersInfo> wrecomWinerInfos,RecommandWinerActivity activity){
        this.recomWinerInfos = wrecomWinerInfos;
        this.activity = activity;
        
    }
    
    /**
     * Row count is the list size, so the constructor must receive a non-null list or this call
     * throws.
     */
    @Override
    public int getCount() {
        return recomWinerInfos.size();
    }
    
    @Override
    public Object getItem(int position) {
        return recomWinerInfos.get(position);
    }
    
    /**
     * The position doubles as the id, so an id names a slot rather than a particular user once the
     * list changes.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }
    
    /**
     * Called for each row the list shows. Because views are recycled, every branch below sets the
     * visibility of every view it touches instead of relying on the state left by the previous
     * record.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        
        ViewHolder viewHolder;
        // The record is fetched before the inflate-or-reuse branch because every binding below and
        // the click listeners capture it.
        RecommendWinersInfo recommendWinersInfo = recomWinerInfos.get(position);
        // Only a fresh view needs inflating and view lookups; a recycled view already carries its
        // holder in the tag.
        if (convertView == null) {

            viewHolder = new ViewHolder();
            convertView = activity.getLayoutInflater().inflate(R.layout.mossel_winer_item, null);
            viewHolder.faceIM = (ImageView) convertView.findViewById(R.id.faceIM);
            viewHolder.nickTV = (TextView) convertView.findViewById(R.id.nickTV);
            viewHolder.locationTV = (TextView) convertView.findViewById(R.id.locationTV);
            viewHolder.recomTV = (TextView) convertView.findViewById(R.id.recomTV);
            viewHolder.dyIV1 = (ImageView) convertView.findViewById(R.id.dyIV1);
            viewHolder.dyIV2 = (ImageView) convertView.findViewById(R.id.dyIV2);
            viewHolder.dyIV3 = (ImageView) convertView.findViewById(R.id.dyIV3);
            viewHolder.dyIV4 = (ImageView) convertView.findViewById(R.id.dyIV4);
            viewHolder.dyIV5 = (ImageView) convertView.findViewById(R.id.dyIV5);
            viewHolder.dyIV6 = (ImageView) convertView.findViewById(R.id.dyIV6);
            viewHolder.dyLL2 = (LinearLayout) convertView.findViewById(R.id.dyLL2);
            viewHolder.locationLL = (LinearLayout)convertView.findViewById(R.id.locationLL);
            
            // Storing the holder as the tag is what lets the else branch below skip every
            // findViewById call.
            convertView.setTag(viewHolder);
            
        } else {
                viewHolder = (ViewHolder) convertView.getTag();
        }
        
        // Comparing from the literal means a null gender falls to the else branch. Only "1" picks
        // the male default avatar and any other value picks the female one, used both while
        // loading and if the load fails.
        if ("1".equals(recommendWinersInfo.getGender())) {
            Glide.with(activity).load(recommendWinersInfo.getFace()).asBitmap().placeholder(R.drawable.mossel_man).
                    error(R.drawable.mossel_man).into(viewHolder.faceIM);
        } else {
            Glide.with(activity).load(recommendWinersInfo.getFace()).asBitmap().placeholder(R.drawable.mossel_woman).
                    error(R.drawable.mossel_woman).into(viewHolder.faceIM);
        }
        viewHolder.nickTV.setText(recommendWinersInfo.getNickName());
        // Location visibility is set in both branches because a recycled row may still be hidden
        // or shown from an earlier record.
        if (Tools.isEmpty(recommendWinersInfo.getLocation())) {
            viewHolder.locationLL.setVisibility(View.GONE);
        } else {
            viewHolder.locationLL.setVisibility(View.VISIBLE);
            // The stored location value goes through RawProvinceUtils.getCityByCityCode rather
            // than being shown as is.
            viewHolder.locationTV.setText(RawProvinceUtils.getCityByCityCode(activity,
                    recommendWinersInfo.getLocation()));
        }
        
        viewHolder.recomTV.setText(recommendWinersInfo.getRecommendReason());
        // The listener is replaced on every bind so a recycled row opens the page of the record it
        // now shows. It passes the nickname, avatar URL, gender and member id to
        // Tools.gotoUserHome.
        convertView.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                Tools.gotoUserHome(activity, recommendWinersInfo.getNickName(), recommendWinersInfo.getFace(), recommendWinersInfo.getGender(),
                        recommendWinersInfo.getMemberid());
            }});
        // With no images, all six thumbnails and the dyLL2 container are hidden.
        if (Tools.isEmpty(recommendWinersInfo.getImageList())) {
            viewHolder.dyIV1.setVisibility(View.GONE);
            viewHolder.dyIV2.setVisibility(View.GONE);
            viewHolder.dyIV3.setVisibility(View.GONE);
            viewHolder.dyIV4.setVisibility(View.GONE);
            viewHolder.dyIV5.setVisibility(View.GONE);
            viewHolder.dyIV6.setVisibility(View.GONE);
            viewHolder.dyLL2.setVisibility(View.GONE);
            
        } else {
            // The image count picks one of three layouts. With 1 to 3 images only the first is
            // shown, large. With 4 or 5, the first four are shown. With 6 or more, the first six
            // are shown. For example, 5 images give picNum 5, which fails picNum < 4 and passes
            // picNum < 6, so the fifth image is not displayed.
            int picNum = recommendWinersInfo.getImageList().size();
            
           if (picNum < 4){
               viewHolder.dyIV1.setVisibility(View.VISIBLE);
               viewHolder.dyIV2.setVisibility(View.GONE);
               viewHolder.dyIV3.setVisibility(View.GONE);
               viewHolder.dyIV4.setVisibility(View.GONE);
               viewHolder.dyIV5.setVisibility(View.GONE);
               viewHolder.dyIV6.setVisibility(View.GONE);
               viewHolder.dyLL2.setVisibility(View.GONE);
               // In the single-image case, dyIV1 gets the large image, resized to 360 by 240 dp
               // (converted to pixels by Tools.dip2px) and center-cropped.
               Glide.with(activity).load(recommendWinersInfo.getImageList().get(0).getImageLarge()).asBitmap()
               .override(Tools.dip2px(activity, 360), Tools.dip2px(activity, 240)).centerCrop().
               into(viewHolder.dyIV1);
               
               // Each thumbnail listener looks up its image's dynamic id from the captured record
               // at tap time and hands it to Tools.gotoDynamicDetail. MyOnClickListener delivers
               // the tap to onMyClick.
               viewHolder.dyIV1.setOnClickListener(new MyOnClickListener(){
                   
                    @Override
                    protected void onMyClick(View v) {
                        Tools.gotoDynamicDetail(activity, recommendWinersInfo.getImageList().get(0).getDynamicid());                    
                    }});
               
            } else if (picNum < 6) {
                // In the four-image case, list indices 0 to 3 go, in that order, to dyIV1, dyIV2,
                // dyIV4 and dyIV5, all with the small image. dyIV3 and dyIV6 stay hidden while
                // dyLL2 is shown.
                viewHolder.dyIV1.setVisibility(View.VISIBLE);
                viewHolder.dyIV2.setVisibility(View.VISIBLE);
                viewHolder.dyIV3.setVisibility(View.GONE);
                viewHolder.dyIV4.setVisibility(View.VISIBLE);
                viewHolder.dyIV5.setVisibility(View.VISIBLE);
                viewHolder.dyIV6.setVisibility(View.GONE);
                viewHolder.dyLL2.setVisibility(View.VISIBLE);
                Glide.with(activity).load(recommendWinersInfo.getImageList().get(0).getImageLittle()).asBitmap().into(viewHolder.dyIV1);
                Glide.with(activity).load(recommendWinersInfo.getImageList().get(1).getImageLittle()).asBitmap().into(viewHolder.dyIV2);
                Glide.with(activity).load(recommendWinersInfo.getImageList().get(2).getImageLittle()).asBitmap().into(viewHolder.dyIV4);
                Glide.with(activity).load(recommendWinersInfo.getImageList().get(3).getImageLittle()).asBitmap().into(viewHolder.dyIV5);
                viewHolder.dyIV1.setOnClickListener(new MyOnClickListener(){
                    
                     @Override
                     protected void onMyClick(View v) {
                         Tools.gotoDynamicDetail(activity, recommendWinersInfo.getImageList().get(0).getDynamicid());                    
                     }});
                viewHolder.dyIV2.setOnClickListener(new MyOnClickListener(){
                    
                     @Override
                     protected void onMyClick(View v) {
                         Tools.gotoDynamicDetail(activity, recommendWinersInfo.getImageList().get(1).getDynamicid());                    
                     }});
                viewHolder.dyIV4.setOnClickListener(new MyOnClickListener(){
                    
                     @Override
                     protected void onMyClick(View v) {
                         Tools.gotoDynamicDetail(activity, recommendWinersInfo.getImageList().get(2).getDynamicid());                    
                     }});
                viewHolder.dyIV5.setOnClickListener(new MyOnClickListener(){
                    
                     @Override
                     protected void onMyClick(View v) {
                         Tools.gotoDynamicDetail(activity, recommendWinersInfo.getImageList().get(3).getDynamicid());                    
                     }});
                
            } else {
                // With six or more images, every thumbnail view and dyLL2 are shown, and index i
                // of the list goes to view dyIV(i+1). Indices past 5 are never read.
                viewHolder.dyIV1.setVisibility(View.VISIBLE);
                viewHolder.dyIV2.setVisibility(View.VISIBLE);
                viewHolder.dyIV3.setVisibility(View.VISIBLE);
                viewHolder.dyIV4.setVisibility(View.VISIBLE);
                viewHolder.dyIV5.setVisibility(View.VISIBLE);
                viewHolder.dyIV6.setVisibility(View.VISIBLE);
                viewHolder.dyLL2.setVisibility(View.VISIBLE);
                Glide.with(activity).load(recommendWinersInfo.getImageList().get(0).getImageLittle()).asBitmap().into(viewHolder.dyIV1);
                Glide.with(activity).load(recommendWinersInfo.getImageList().get(1).getImageLittle()).asBitmap().into(viewHolder.dyIV2);
                Glide.with(activity).load(recommendWinersInfo.getImageList().get(2).getImageLittle()).asBitmap().into(viewHolder.dyIV3);
                Glide.with(activity).load(recommendWinersInfo.getImageList().get(3).getImageLittle()).asBitmap().into(viewHolder.dyIV4);
                Glide.with(activity).load(recommendWinersInfo.getImageList().get(4).getImageLittle()).asBitmap().into(viewHolder.dyIV5);
                Glide.with(activity).load(recommendWinersInfo.getImageList().get(5).getImageLittle()).asBitmap().into(viewHolder.dyIV6);
                viewHolder.dyIV1.setOnClickListener(new MyOnClickListener(){
                    
                     @Override
                     protected void onMyClick(View v) {
                         Tools.gotoDynamicDetail(activity, recommendWinersInfo.getImageList().get(0).getDynamicid());                    
                     }});
                viewHolder.dyIV2.setOnClickListener(new MyOnClickListener(){
                    
                     @Override
                     protected void onMyClick(View v) {
                         Tools.gotoDynamicDetail(activity, recommendWinersInfo.getImageList().get(1).getDynamicid());                    
                     }});
                viewHolder.dyIV3.setOnClickListener(new MyOnClickListener(){
                    
                     @Override
                     protected void onMyClick(View v) {
                         Tools.gotoDynamicDetail(activity, recommendWinersInfo.getImageList().get(2).getDynamicid());                    
                     }});
                viewHolder.dyIV4.setOnClickListener(new MyOnClickListener(){
                    
                     @Override
                     protected void onMyClick(View v) {
                         Tools.gotoDynamicDetail(activity, recommendWinersInfo.getImageList().get(3).getDynamicid());                    
                     }});
                viewHolder.dyIV5.setOnClickListener(new MyOnClickListener(){
                    
                     @Override
                     protected void onMyClick(View v) {
                         Tools.gotoDynamicDetail(activity, recommendWinersInfo.getImageList().get(4).getDynamicid());                    
                     }});
                viewHolder.dyIV6.setOnClickListener(new MyOnClickListener(){
                    
                     @Override
                     protected void onMyClick(View v) {
                         Tools.gotoDynamicDetail(activity, recommendWinersInfo.getImageList().get(5).getDynamicid());                    
                     }});
            }
        } 
                
        // The returned view is either the fresh inflation or the recycled one, now fully rebound
        // for this position.
        return convertView;
    }

    /**
     * Holds the row's child views, found once at inflation, so rebinding a recycled row needs no
     * view lookups. Each instance lives as its row's tag.
     */
    public class ViewHolder {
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
