/*
 * Shows a list of DynamicImage items full screen, one page each, inside a PhotoActivity.
 * instantiateItem builds each page: it shows the small image through Glide at once and loads the
 * large image into a second ImageView. When the large bitmap arrives, the page hides the small one
 * and stores the bitmap's size in the shared fields photpWidth and photpHeight. initTag and addTag
 * then read those fields to place tag labels over the photo. A tap with almost no sideways
 * movement finishes the activity, and tapping a tag label opens TagDetailActivity with that tag.
 */
package huawei.mossel.winenote.business.home.adapter;

import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import huawei.mossel.winenote.R;
import huawei.mossel.winenote.bean.common.DynamicImage;
import huawei.mossel.winenote.bean.common.ImageTagInfo;
import huawei.mossel.winenote.business.home.PhotoActivity;
import huawei.mossel.winenote.business.winenote.TagDetailActivity;
import huawei.mossel.winenote.common.utils.Tools;
import huawei.mossel.winenote.common.view.MyOnClickListener;

import java.util.ArrayList;
import java.util.List;

public class PictureAdapter extends PagerAdapter {
    /**
     * Held by reference as passed in; getCount reads its size on every call, so a null list throws
     * there.
     */
    private ArrayList<DynamicImage> hotelPicVOList = null;

    private PhotoActivity activity = null;

    /**
     * Pixel size of the most recently decoded large bitmap, shared by all pages. Each page's
     * onResourceReady writes both fields just before initTag reads them, so tag positions use that
     * page's photo size.
     */
    private int photpWidth;

    private int photpHeight;

    public PictureAdapter(PhotoActivity hotelPictureListActivity,
            ArrayList<DynamicImage> hotelPicVOList) {
        this.activity = hotelPictureListActivity;
        this.hotelPicVOList = hotelPicVOList;
    }

    @Override
    public int getCount() {
        return hotelPicVOList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page's root view as its key, so a plain identity comparison
        // matches a page to its view.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // position must be within the list's bounds; the adapter does no range check.
        final DynamicImage vo = hotelPicVOList.get(position);
        LayoutInflater inflater = activity.getLayoutInflater();
        View v =
                inflater.inflate(R.layout.mossel_pic_show_item, null);
        final ImageView image = (ImageView) v.findViewById(R.id.photoIV);
        final ImageView photoLittleIV =
                (ImageView) v.findViewById(R.id.photoLittleIV);
        final List<ImageTagInfo> imageTagInfos = vo.getImageTagList();
        final RelativeLayout photoRL =
                (RelativeLayout) v.findViewById(R.id.photoRL);
        new GestureDetector(activity,
                new GISGestureListener());
        final OnTouchListener otl = new OnTouchListener() {
            private int upX;
            private int downX;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // a tap without horizontal movement closes the viewer
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    downX = (int) event.getX();
                    return false;
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    upX = (int) event.getX();
                    // The window is strict on both sides, so a move of exactly the 10dp pixel
                    // value counts as a drag. Larger horizontal moves return false and are not
                    // treated as taps.
                    if (upX - downX < Tools.dip2px(activity, 10.0F)
                            && upX - downX > -Tools.dip2px(activity, 10.0F)) {
                        activity.overridePendingTransition(R.anim.mossel_start_activity_enter_anim,
                                R.anim.mossel_start_activity_exit_anim);
                        activity.finish();
                        return true;
                    }
                }
                return false;
            }
        };
        photoRL.setOnTouchListener(otl);
        // The thumbnail stays visible as a placeholder until the large image is ready.
        photoLittleIV.setVisibility(View.VISIBLE);
        Glide.with(activity).load(vo.getImageLittle()).asBitmap().into(photoLittleIV);
        Glide.with(activity).load(vo.getImageLarge()).asBitmap().listener(new RequestListener<String, Bitmap>() {
            @Override
            public boolean onException(Exception e, String model, Target<Bitmap> target, boolean isFirstResource) {
                // Returning false leaves error handling to Glide; the thumbnail is never hidden on
                // failure, so it stays on screen.
                return false;
            }
            @Override
            public boolean onResourceReady(Bitmap resource, String model,
                    Target<Bitmap> target, boolean isFromMemoryCache,
                    boolean isFirstResource) {
                image.setVisibility(View.VISIBLE);
                photoLittleIV.setVisibility(View.GONE);
                photpWidth = resource.getWidth();
                photpHeight = resource.getHeight();
                // Tags are placed only here, after the bitmap size is known, because addTag
                // computes its margins from photpWidth and photpHeight.
                if (!Tools.isEmpty(imageTagInfos)) {
                    initTag(imageTagInfos, photoRL);
                }
                // Returning false lets Glide go on and set the bitmap into image itself.
                return false;
            }
        }).into(image);
        // The page must be attached to the container before it is returned as the key.
        container.addView(v);
        return v;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        // Reporting POSITION_NONE makes the pager rebuild every page after a data change, which
        // also starts the image loads again.
        return POSITION_NONE;
    }

    /**
     * Tags are added in list order; a later tag is added to photoRL later and so draws on top of
     * earlier ones.
     */
    private void initTag(List<ImageTagInfo> imageTagInfos, RelativeLayout photoRL) {
        for (int i = 0; i < imageTagInfos.size(); i ++) {
            addTag(imageTagInfos.get(i), photoRL);
        }
    }

    private void addTag(final ImageTagInfo imageTagInfo, RelativeLayout photoRL) {
        LinearLayout v = (LinearLayout) activity.getLayoutInflater().inflate(R.layout.mossel_pic_tag, null);
        TextView tagText = (TextView) v.findViewById(R.id.tagText);
        tagText.setText(imageTagInfo.getImageTag());
        RelativeLayout.LayoutParams layoutParams =
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Margins offset the tag from photoRL's top-left corner by rate times bitmap pixel size.
        // For example, heightRate 0.25 with an 800 px tall bitmap gives 200 before Tools.rounding
        // with 0 is applied.
        layoutParams.topMargin = Integer.valueOf(Tools.rounding(0, Float.valueOf(imageTagInfo.getHeightRate().floatValue() * photpHeight)));
        layoutParams.leftMargin = Integer.valueOf(Tools.rounding(0, Float.valueOf(imageTagInfo.getWidthRate().floatValue() * photpWidth)));
        tagText.setOnClickListener(new MyOnClickListener(){
            @Override
            public void onMyClick(View v) {
                Intent intent = new Intent(activity, TagDetailActivity.class);
                // TagDetailActivity receives the tag text under the extra key "key_tag".
                intent.putExtra("key_tag", imageTagInfo.getImageTag());
                activity.startActivity(intent);
                activity.overridePendingTransition(R.anim.mossel_start_activity_enter_anim,
                        R.anim.mossel_start_activity_exit_anim);
            }
        });
        photoRL.addView(v, layoutParams);
    }

    private class GISGestureListener extends
            GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onSingleTapUp(MotionEvent e) { // 点击
            activity.overridePendingTransition(R.anim.mossel_start_activity_enter_anim,
                    R.anim.mossel_start_activity_exit_anim);
            activity.finish();
            return true;
        }
    }

}
