/*
 * Pages a list of per-area tasting records in a ViewPager, one page per area. instantiateItem
 * builds each page through getView. getView fills in the area name and tasted count, shows up to
 * four thumbnails, and wires the taps. Tapping the area row or its button opens
 * DynamicListActivity filtered by that area, for the member held by the hosting
 * AreaHistoryActivity. Tapping a thumbnail opens that record's detail, and destroyItem takes the
 * page out of the ViewPager again.
 */
package huawei.mossel.winenote.business.winenote.adapter;

import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import huawei.mossel.winenote.R;
import huawei.mossel.winenote.bean.querydrinkedarealist.AreaDynamicInfo;
import huawei.mossel.winenote.bean.querydrinkedarealist.AreaHistoryInfo;
import huawei.mossel.winenote.bean.querydynamiclist.QueryDynamicListRequest;
import huawei.mossel.winenote.business.winenote.AreaHistoryActivity;
import huawei.mossel.winenote.business.winenote.DynamicListActivity;
import huawei.mossel.winenote.common.utils.Tools;
import huawei.mossel.winenote.common.view.MyOnClickListener;

import java.util.List;

/**
 * 地区品酒记录适配器
 * @ClassName: AreaHistoryAdapter
 */
public class AreaHistoryAdapter extends PagerAdapter{

    private List<View> views = null;
    /** 接口返回数据*/
    List<AreaHistoryInfo> areaHistoryList = null;
    /** 地区品酒记录Activity*/
    AreaHistoryActivity activity = null;
    
    /**
     * Keeps the caller's list as given, and a null list yields zero pages through getCount. The
     * activity supplies the inflater, the Glide context, and the nickName and queryMemberid read
     * when a tap builds its request.
     */
    public AreaHistoryAdapter(List<AreaHistoryInfo> areaHistoryList,AreaHistoryActivity activity){
        this.areaHistoryList = areaHistoryList;
        this.activity = activity;
    }
    
    /**
     * Fills one page for the area at position, which must lie within areaHistoryList. A null
     * convertView is inflated fresh and tagged with a new ViewHolder; otherwise the tag from an
     * earlier inflate is reused. parent is never read.
     */
    public View getView(int position,View convertView,ViewGroup parent){
        final AreaHistoryInfo areaHistoryInfo = areaHistoryList.get(position);
        ViewHolder holder = null;
        if(convertView == null){
            convertView= activity.getLayoutInflater().inflate(R.layout.mossel_areahistory_item, null);
            holder = new ViewHolder();
            holder.numTV = (TextView)convertView.findViewById(R.id.numTV);
            holder.tagNameTV = (TextView)convertView.findViewById(R.id.tagNameTV);
            holder.imageGL = (GridLayout)convertView.findViewById(R.id.imageGL);
            holder.rightLL = (LinearLayout)convertView.findViewById(R.id.rightLL);
            holder.rightBt = (Button) convertView.findViewById(R.id.rightBt);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder)convertView.getTag();
        }
        
        // Concatenating with an empty string passes text, because a bare int given to setText is
        // taken as a string resource id.
        holder.numTV.setText(""+areaHistoryInfo.getTastedNum());
        holder.tagNameTV.setText(areaHistoryInfo.getArea());
        // Clears thumbnails from an earlier fill so a reused view does not pile up images; the
        // grid then gets three rows.
        holder.imageGL.removeAllViews();
        holder.imageGL.setRowCount(3);
        // Builds the request for this area: empty memberid, page size 10 and search type "4". The
        // nick name and queried member are read from the activity at tap time, and the request
        // travels in the intent under key_dynamic_list_req.
        holder.rightBt.setOnClickListener(new MyOnClickListener() {
            
            @Override
            protected void onMyClick(View v) {
                QueryDynamicListRequest req = new QueryDynamicListRequest();
                req.setMemberid("");
                req.setSize(10);
                req.setSearchType("4");
                req.setNickName(activity.nickName);
                req.setQueryMemberid(activity.queryMemberid);
                req.setArea(areaHistoryInfo.getArea());
                
                Intent intent = new Intent(activity,DynamicListActivity.class);
                intent.putExtra("key_dynamic_list_req", req);
                activity.startActivity(intent);
                activity.overridePendingTransition(R.anim.mossel_start_activity_enter_anim, R.anim.mossel_start_activity_exit_anim);
                
            }
        });
        // Repeats the button's navigation exactly, so a tap anywhere on the row behaves the same.
        holder.rightLL.setOnClickListener(new MyOnClickListener() {
            
            @Override
            protected void onMyClick(View v) {
                QueryDynamicListRequest req = new QueryDynamicListRequest();
                req.setMemberid("");
                req.setSize(10);
                req.setSearchType("4");
                req.setNickName(activity.nickName);
                req.setQueryMemberid(activity.queryMemberid);
                req.setArea(areaHistoryInfo.getArea());
                
                Intent intent = new Intent(activity,DynamicListActivity.class);
                intent.putExtra("key_dynamic_list_req", req);
                activity.startActivity(intent);
                activity.overridePendingTransition(R.anim.mossel_start_activity_enter_anim, R.anim.mossel_start_activity_exit_anim);
            }
        });
        // Caps thumbnails at four: 7 images show the first 4, 2 show both, and an empty list adds
        // none. getNoteImage must not return null.
        int size = areaHistoryInfo.getNoteImage().size()>4?4:areaHistoryInfo.getNoteImage().size();
        for(int i=0;i<size;i++){
            final AreaDynamicInfo imageInfo = (AreaDynamicInfo) areaHistoryInfo.getNoteImage().get(i);
            View v = activity.getLayoutInflater().inflate(R.layout.mossel_area_grid_item, null);
            ImageView areaIM = (ImageView)v.findViewById(R.id.areaIM);
            // Loads the small image as a bitmap, with the load tied to the activity through
            // Glide.with.
            Glide.with(activity)
            .load(imageInfo.getImageLittle())
            .asBitmap()
            .into(areaIM);
            // Each listener captures its own final imageInfo, so a tap opens the detail for that
            // thumbnail's dynamic id.
            areaIM.setOnClickListener(new View.OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    Tools.gotoDynamicDetail(activity, imageInfo.getDynamicid());
                }
            });
            holder.imageGL.addView(v);
        }
        return convertView;
    }
    
    @Override
    public Object instantiateItem(View container, int position){
        // Passing null as convertView means every page is inflated anew, and the returned view
        // also serves as the page's key object.
        View view = getView(position, null, null);
        ((ViewPager)container).addView(view,0);
        return view;
    }

    @Override
    public int getCount() {
        // A missing list counts as zero pages rather than failing.
        return areaHistoryList!=null?areaHistoryList.size():0;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The key from instantiateItem is the page view itself, so an identity check is enough.
        return view == object;
    }
    
    /**
     * Removes exactly the view that instantiateItem returned for this position.
     */
    @Override
    public void destroyItem(View container, int position,Object object) {
        ((ViewPager)container).removeView((View)object);
    }
    
    /**
     * Caches child view lookups on the item view's tag, so a reused convertView skips
     * findViewById.
     */
    public class ViewHolder{
        /** 标签内品酒数量*/
        public TextView numTV;
        /** 标签名称*/
        public TextView tagNameTV;
        /** 标签内品酒记录图片 */
        public GridLayout imageGL;
        /**
         * Row container that opens the area's dynamic list when tapped, the same as rightBt.
         */
        public LinearLayout rightLL;
        /** 点击事件*/
        public Button rightBt;
    }

}
