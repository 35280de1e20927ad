/*
 * Builds one ViewPager page per area record, showing its tasted count, area name and up to four
 * note thumbnails. instantiateItem calls getView with a null convertView, so every page inflates
 * its own layout. That page is inserted into the pager and is itself the key object that
 * isViewFromObject matches and destroyItem removes. Both the right-hand button and its surrounding
 * layout open the area's dynamic list with the same request, and each thumbnail opens its own
 * dynamic's detail. The activity passed in supplies the inflater, the nickname and queried member
 * id, and the context for launches and image loads.
 */
package huawei.mossel.winenotetest.business.winenote.adapter;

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

import huawei.mossel.winenotetest.R;
import huawei.mossel.winenotetest.bean.querydrinkedarealist.AreaDynamicInfo;
import huawei.mossel.winenotetest.bean.querydrinkedarealist.AreaHistoryInfo;
import huawei.mossel.winenotetest.bean.querydynamiclist.QueryDynamicListRequest;
import huawei.mossel.winenotetest.business.winenote.AreaHistoryActivity;
import huawei.mossel.winenotetest.business.winenote.DynamicListActivity;
import huawei.mossel.winenotetest.common.utils.Tools;
import huawei.mossel.winenotetest.common.view.MyOnClickListener;

import java.util.List;

/**
 * 微酒档案adapter
 */
public class AreaHistoryAdapter extends PagerAdapter {

    private List<View> views = null;
    /**
     * Backs both the page count and each page's content; it may be null, which gives zero pages.
     */
    List<AreaHistoryInfo> areaHistoryList = null;

    AreaHistoryActivity activity = null;

    public AreaHistoryAdapter(List<AreaHistoryInfo> areaHistoryList, AreaHistoryActivity activity) {
        this.areaHistoryList = areaHistoryList;
        this.activity = activity;
    }

    /**
     * Holds the looked-up child views and is stored as the root view's tag, so a passed-in view
     * can be rebound without repeating findViewById.
     */
    public class ViewHolder{
        public TextView numTV; // 个数
        public TextView tagNameTV; // 标签
        public GridLayout imageGL;
        public LinearLayout rightLL; // 右侧，跳转区
        public Button rightBt;  // 右侧，跳转按钮
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        // Final because the click listeners below capture it and read the area when tapped.
        final AreaHistoryInfo areaHistoryInfo = areaHistoryList.get(position);
        final ViewHolder holder;
        if (convertView == null) { // 检测缓存
            convertView = activity.getLayoutInflater().inflate(R.layout.mossel_areahistory_item, null);
            holder = new ViewHolder();

            holder.numTV = (TextView) convertView.findViewById(R.id.numTV);
            holder.tagNameTV = (TextView) convertView.findViewById(R.id.tagNameTV);
            holder.imageGL = (GridLayout) convertView.findViewById(R.id.imageGL);
            holder.rightLL = (LinearLayout) convertView.findViewById(R.id.rightLL);
            holder.rightBt = (Button) convertView.findViewById(R.id.rightBt);

            convertView.setTag(holder);
        }else {
            holder = (ViewHolder)convertView.getTag();
        }

        // Concatenation hands setText a String, so a numeric count is shown as text rather than
        // read as a resource id.
        holder.numTV.setText("" + areaHistoryInfo.getTastedNum());
        holder.tagNameTV.setText(areaHistoryInfo.getArea());

        // 图片控件，最多显示4张
        holder.imageGL.removeAllViews();
        // Cells from any earlier binding were just cleared, so a reused holder does not pile up
        // thumbnails before new ones are added.
        holder.imageGL.setRowCount(3);

        // Only the area differs from page to page; page size 10, the search type and the two user
        // fields come from constants and the activity.
        holder.rightBt.setOnClickListener(new MyOnClickListener() {
            @Override
            protected void onMyClick(View v) {
                QueryDynamicListRequest queryDynamicListRequest = new QueryDynamicListRequest();
                queryDynamicListRequest.setMemberid("");
                queryDynamicListRequest.setSize(10);
                queryDynamicListRequest.setSearchType("4");
                queryDynamicListRequest.setNickName(activity.nickName); // 登陆用户的
                queryDynamicListRequest.setQueryMemberid(activity.queryMemberid); // 查询人的
                queryDynamicListRequest.setArea(areaHistoryInfo.getArea());

                // The request travels as an extra under key_dynamic_list_req, and the custom
                // animation is applied right after startActivity so it governs this transition.
                Intent intent = new Intent(activity, DynamicListActivity.class);
                intent.putExtra("key_dynamic_list_req",queryDynamicListRequest);
                activity.startActivity(intent);
                activity.overridePendingTransition(R.anim.mossel_start_activity_enter_anim, R.anim.mossel_start_activity_exit_anim);
            }
        });

        // Same request and launch as the button, so the whole right-hand area responds alike.
        holder.rightLL.setOnClickListener(new MyOnClickListener() {
            @Override
            protected void onMyClick(View v) {
                QueryDynamicListRequest queryDynamicListRequest = new QueryDynamicListRequest();
                queryDynamicListRequest.setMemberid("");
                queryDynamicListRequest.setSize(10);
                queryDynamicListRequest.setSearchType("4");
                queryDynamicListRequest.setNickName(activity.nickName); // 登陆用户的
                queryDynamicListRequest.setQueryMemberid(activity.queryMemberid); // 查询人的
                queryDynamicListRequest.setArea(areaHistoryInfo.getArea());

                Intent intent = new Intent(activity, DynamicListActivity.class);
                intent.putExtra("key_dynamic_list_req",queryDynamicListRequest);
                activity.startActivity(intent);
                activity.overridePendingTransition(R.anim.mossel_start_activity_enter_anim, R.anim.mossel_start_activity_exit_anim);
            }
        });


        // Caps thumbnails at four: 7 images give 4 cells, 2 images give 2, an empty list gives
        // none.
        int tempInt = areaHistoryInfo.getNoteImage().size() > 4?4:areaHistoryInfo.getNoteImage().size();
        for(int i = 0; i < tempInt;i++){
            final AreaDynamicInfo imageInfo = areaHistoryInfo.getNoteImage().get(i);

            // Each thumbnail gets its own inflated cell, loaded as a bitmap from the small image
            // URL; tapping it opens that dynamic's detail by its id.
            View v = activity.getLayoutInflater().inflate(R.layout.mossel_area_grid_item, null);

            ImageView areaIM = (ImageView) v.findViewById(R.id.areaIM);
            Glide.with(activity)
                    .load(imageInfo.getImageLittle())
                    .asBitmap()
                    .into(areaIM);
            areaIM.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Tools.gotoDynamicDetail(activity,imageInfo.getDynamicid());
                }
            });

            holder.imageGL.addView(v);

        }

        return convertView;
    }


    @Override
    public Object instantiateItem(View container, int position) {
        // No view is recycled here, so getView always takes its inflate branch; index 0 places the
        // page ahead of the pager's existing children.
        View view = getView(position,null,null);
        ((ViewPager)container).addView(view, 0);
        return view;
    }


    @Override
    public int getCount() {
        return areaHistoryList != null ? areaHistoryList.size() : 0;
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager)container).removeView((View)object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity comparison works because instantiateItem returns the page view itself as the
        // key.
        return view == object;
    }
}
