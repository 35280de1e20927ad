/*
 * Lets the user place, drag and delete up to three text tags on a photo, then returns the photo
 * with its tag list. The ImageItem arrives under KEY_PHOTO. Glide loads its bitmap, and that
 * bitmap's pixel size is the reference for every tag position, stored as width and height rates. A
 * tap on the photo toggles a pulsing marker, and tapping the marker opens SearchActivity, whose
 * returned text becomes a new tag view. Tag views are moved by touch and deleted after a
 * one-second press. Back or the left title area hands the updated ImageItem back under KEY_RESULT.
 */
package huawei.mossel.winenotetest.business.winenote;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.umeng.analytics.MobclickAgent;

import huawei.mossel.winenotetest.R;
import huawei.mossel.winenotetest.bean.common.ImageTagInfo;
import huawei.mossel.winenotetest.business.winenote.bean.ImageItem;
import huawei.mossel.winenotetest.common.activity.PreActivity;
import huawei.mossel.winenotetest.common.activity.SearchActivity;
import huawei.mossel.winenotetest.common.utils.DialogUtil;
import huawei.mossel.winenotetest.common.utils.Tools;
import huawei.mossel.winenotetest.common.view.MyOnClickListener;

import java.util.ArrayList;
import java.util.List;

public class PhotoTagActivity extends PreActivity {

    /**
     * Intent extra keys: KEY_PHOTO carries the ImageItem in, KEY_IS_FROM_TAG asks for a centred
     * marker at start, and KEY_RESULT carries tag text back from SearchActivity and the updated
     * ImageItem back to the caller.
     */
    public static final String KEY_PHOTO = "key_photo";
    public static final String KEY_IS_FROM_TAG = "key_is_from_tag";
    public static final String KEY_RESULT = "key_result";
    private RelativeLayout titleLayout;
    private RelativeLayout titleLeftLayout;
    private RelativeLayout titleRightLayout;
    private RelativeLayout photoRL;
    private ImageView photoIV;
    private ImageView tagGifIV;
    private ImageItem photo;
    private AnimationDrawable loadingAnimation;
    /**
     * Tag views on screen, in the same order as imageTagInfos, so tags.indexOf(view) is the index
     * of that view's ImageTagInfo; every add and delete must change both lists at the same
     * position.
     */
    private List<View> tags = new ArrayList<>();
    private List<ImageTagInfo> imageTagInfos = new ArrayList<>();
    private boolean isFromTag;
    /**
     * Tag being created: its position rates are set when the marker is shown or tapped, its text
     * only when SearchActivity returns.
     */
    protected ImageTagInfo pretag;

    /**
     * Drag bounds in pixels, set once in onCreate.
     */
    private int screenWidth;
    private int screenHeight;
    /**
     * Pixel size of the loaded bitmap; zero until Glide delivers it, and every rate is a position
     * divided by these.
     */
    protected int photpWidth;
    protected int photpHeight;

    private Vibrator mVibrator;
    /**
     * Raw screen coordinates of the previous touch event, used to turn each move into a delta.
     */
    protected int lastX;
    protected int lastY;
    /**
     * Raw coordinates where the current press began; movement from here decides whether the long
     * press is cancelled.
     */
    private int downX;
    private int downY;
    /**
     * Tag view under the latest press, read by mLongClickRunnable to know which tag to delete.
     */
    protected View preDelView;
    private boolean isFirst = true;
    protected int topTitleHeight;
    /**
     * Delay before a held press on a tag counts as a long press.
     */
    private long dragResponseMS = 1000;
    private Handler mHandler = new Handler();

    /**
     * Marker position in pixels, from the last single tap or from the bitmap centre.
     */
    public float tagx;
    public float tagy;
    private GestureDetector mGestureDetector;
    private GestureDetector tagGestureDetector;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.mossel_photo_tag);
        mVibrator = (Vibrator) getSystemService(Service.VIBRATOR_SERVICE);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        // Fifty pixels are taken off the display height before it serves as the lower drag bound;
        // metrics are read before initView and initData because the drag code relies on them.
        screenHeight = dm.heightPixels - 50;
        initView();
        initData();
    }

    protected void initView() {
        photoIV = (ImageView) findViewById(R.id.photoIV);
        tagGifIV = (ImageView) findViewById(R.id.tagGifIV);
        photoRL = (RelativeLayout) findViewById(R.id.photoRL);
        titleLayout = (RelativeLayout) findViewById(R.id.titleLayout);
        titleRightLayout = (RelativeLayout) findViewById(R.id.titleRightLayout);
        titleLeftLayout = (RelativeLayout) findViewById(R.id.titleLeftLayout);
        // The marker's background must be an AnimationDrawable for this cast to succeed; it is
        // started and stopped as the marker shows and hides.
        loadingAnimation = (AnimationDrawable) tagGifIV.getBackground();

        photoIV.setOnClickListener(null);

        // Touches on the photo go only to this gesture detector, whose single-tap handler shows or
        // hides the marker.
        mGestureDetector = new GestureDetector(this, new GISGestureListener(this));

        View.OnTouchListener touchListener = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return mGestureDetector.onTouchEvent(event);
            }
        };

        photoIV.setOnTouchListener(touchListener);
        tagGifIV.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(PhotoTagActivity.this, "AddTagInPic");
                tagGifIV.setVisibility(View.GONE);
                loadingAnimation.stop();
                pretag = new ImageTagInfo();
                // Rates are the marker position divided by the bitmap size, run through
                // Tools.rounding(2, …); a tap at x = 300 on a 600 px wide bitmap gives a width
                // rate of 0.5.
                pretag.setWidthRate(Float.valueOf(Tools.rounding(2, Float.valueOf(tagx / photpWidth))));
                pretag.setHeightRate(Float.valueOf(Tools.rounding(2, Float.valueOf(tagy / photpHeight))));
                Intent intent = new Intent(PhotoTagActivity.this, SearchActivity.class);
                intent.putExtra("key_search_type", 1);
                // The request code is the marker's view id, matched in onActivityResult to attach
                // the chosen text to pretag.
                startActivityForResult(intent, R.id.tagGifIV);
                overridePendingTransition(R.anim.mossel_start_activity_enter_anim, R.anim.mossel_start_activity_exit_anim);
            }
        });

        titleLeftLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = getIntent();
                // Same as onBackPressed: the current tag list is written into the photo, which
                // goes back under KEY_RESULT in the launching intent.
                photo.setImageTagList(imageTagInfos);
                intent.putExtra(KEY_RESULT, photo);
                setResult(RESULT_OK, intent);
                overridePendingTransition(R.anim.mossel_start_activity_enter_anim, R.anim.mossel_start_activity_exit_anim);
                finish();
            }
        });

        titleRightLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                DialogUtil.showDeleteSelectDialog(PhotoTagActivity.this,
                        getString(R.string.mossel_pic_delete_warn), new MyOnClickListener() {

                            @Override
                            protected void onMyClick(View v) {
                                // After the delete is confirmed, the result is RESULT_OK without a
                                // KEY_RESULT extra being added.
                                Intent intent = getIntent();
                                setResult(RESULT_OK, intent);
                                overridePendingTransition(R.anim.mossel_start_activity_enter_anim, R.anim.mossel_start_activity_exit_anim);
                                finish();
                            }
                        });
            }
        });

    }

    protected void initData() {
        isFromTag = getIntent().getBooleanExtra(KEY_IS_FROM_TAG, false);
        photo = (ImageItem) getIntent().getSerializableExtra(KEY_PHOTO);
        // An empty list from the photo is not adopted, so imageTagInfos stays the ArrayList
        // created with the field and new tags can be added to it.
        if (!Tools.isEmpty(photo.getImageTagList())) {
            imageTagInfos = photo.getImageTagList();
        }
        Glide.with(this).load(photo.getImagePath()).asBitmap().listener(new RequestListener<String, Bitmap>() {

            @Override
            public boolean onException(Exception e, String model, Target<Bitmap> target, boolean isFirstResource) {
                return false;
            }

            @Override
            public boolean onResourceReady(Bitmap resource, String model, Target<Bitmap> target,
                    boolean isFromMemoryCache, boolean isFirstResource) {
                // The bitmap size is only known here, so existing tags are laid out and the
                // starting marker is placed only after loading succeeds.
                photpWidth = resource.getWidth();
                photpHeight = resource.getHeight();
                if (!Tools.isEmpty(imageTagInfos)) {
                    initTag();
                }
                if (isFromTag) {
                    // When opened from a tag action, the marker starts at the bitmap centre: an
                    // 800 × 600 bitmap gives tagx 400 and tagy 300, so both rates are 0.5.
                    tagx = (float) (photpWidth * 0.5);
                    tagy = (float) (photpHeight * 0.5);
                    // At three or more tags no marker is shown, only a toast.
                    if (imageTagInfos.size() >= 3) {
                        fullTip();
                    } else {
                        pretag = new ImageTagInfo();
                        pretag.setWidthRate(Float.valueOf(Tools.rounding(2, Float.valueOf(tagx / photpWidth))));
                        pretag.setHeightRate(Float.valueOf(Tools.rounding(2, Float.valueOf(tagy / photpHeight))));
                        tagGifIV.setVisibility(View.VISIBLE);
                        loadingAnimation.start();
                    }
                }
                // Returning false lets Glide still set the bitmap into photoIV.
                return false;
            }
        }).into(photoIV);
    }

    /**
     * Creates one view per stored tag in list order, which keeps tags aligned with imageTagInfos.
     */
    private void initTag() {
        for (int i = 0; i < imageTagInfos.size(); i++) {
            addTag(imageTagInfos.get(i));
        }
    }

    /**
     * Inflates a tag label, wires drag and long-press handling, positions it at rate × bitmap size
     * and appends it to tags; the caller must already hold imageTagInfo at the same index in
     * imageTagInfos.
     */
    private void addTag(ImageTagInfo imageTagInfo) {
        LinearLayout v = (LinearLayout) getLayoutInflater().inflate(R.layout.mossel_pic_tag, null);
        TextView tagText = (TextView) v.findViewById(R.id.tagText);
        tagText.setText(imageTagInfo.getImageTag());

        v.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                switch (action) {
                case MotionEvent.ACTION_DOWN:
                    // Schedules the delete dialog; ACTION_UP, ACTION_CANCEL or a move beyond 4 px
                    // removes it before it runs.
                    mHandler.postDelayed(mLongClickRunnable, dragResponseMS);
                    preDelView = v;
                    lastX = (int) event.getRawX();
                    lastY = (int) event.getRawY();
                    downX = lastX;
                    downY = lastY;
                    break;
                case MotionEvent.ACTION_MOVE:
                    int dx = (int) event.getRawX() - lastX;
                    int dy = (int) event.getRawY() - lastY;
                    // Each axis is tested against the down point, so any move of more than 4 px
                    // cancels the pending long press.
                    if (Math.abs((int) event.getRawX() - downX) > 4 || Math.abs((int) event.getRawY() - downY) > 4) {
                        mHandler.removeCallbacks(mLongClickRunnable);
                    }

                    // The new bounds shift the view by the delta from the previous event, then
                    // each edge is clamped into the drag area; with width 120 and screenWidth
                    // 1080, a left of 1000 gives right 1120, so right becomes 1080 and left 960.
                    int left = v.getLeft() + dx;
                    int top = v.getTop() + dy;
                    int right = v.getRight() + dx;
                    int bottom = v.getBottom() + dy;
                    if (left < 0) {
                        left = 0;
                        right = left + v.getWidth();
                    }
                    if (right > screenWidth) {
                        right = screenWidth;
                        left = right - v.getWidth();
                    }
                    if (top < 0) {
                        top = 0;
                        bottom = top + v.getHeight();
                    }

                    if (bottom > screenHeight) {
                        bottom = screenHeight;
                        top = bottom - v.getHeight();
                    }
                    // The position is applied as margins in fresh wrap-content params, the same
                    // form addTag uses.
                    RelativeLayout.LayoutParams lap = new RelativeLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    lap.topMargin = top;
                    lap.leftMargin = left;
                    v.setLayoutParams(lap);
                    lastX = (int) event.getRawX();
                    lastY = (int) event.getRawY();
                    // The tag's rates follow its clamped top-left corner divided by the bitmap
                    // size, so the returned list records where the tag was dropped.
                    imageTagInfos.get(tags.indexOf(v)).setHeightRate(
                            Float.valueOf(Tools.rounding(2, Float.valueOf((float) top / (float) photpHeight))));
                    imageTagInfos.get(tags.indexOf(v)).setWidthRate(
                            Float.valueOf(Tools.rounding(2, Float.valueOf((float) left / (float) photpWidth))));
                    break;
                case MotionEvent.ACTION_UP:
                    mHandler.removeCallbacks(mLongClickRunnable);
                    break;
                case MotionEvent.ACTION_CANCEL:
                    mHandler.removeCallbacks(mLongClickRunnable);
                    break;
                }
                // Consuming every event keeps the move and up events coming to this view.
                return true;
            }

        });
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Rates turn back into pixel margins: a width rate of 0.5 on a 600 px bitmap gives a left
        // margin of 300.
        lp.topMargin = Integer.valueOf(Tools.rounding(0, Float.valueOf(imageTagInfo.getHeightRate()
                .floatValue() * photpHeight)));
        lp.leftMargin = Integer.valueOf(Tools.rounding(0, Float.valueOf(imageTagInfo.getWidthRate().floatValue()
                * photpWidth)));
        photoRL.addView(v, lp);
        tags.add(v);
    }

    /**
     * Runs after a press held for dragResponseMS. It vibrates for 50 ms and asks for confirmation
     * before removing preDelView's entry from imageTagInfos, tags and the layout. That order
     * matters because the list index comes from tags.
     */
    private Runnable mLongClickRunnable = new Runnable() {
        @Override
        public void run() {
            mVibrator.vibrate(50);
            DialogUtil.showDeleteSelectDialog(PhotoTagActivity.this,
                    getString(R.string.mossel_tag_delete_warn), new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            if (!Tools.isEmpty(imageTagInfos)) {
                                imageTagInfos.remove(tags.indexOf(preDelView));
                                tags.remove(preDelView);
                                photoRL.removeView(preDelView);
                            }
                        }
                    });
        }
    };

    // 实现GestureDetector的实例化类
    private class GISGestureListener extends GestureDetector.SimpleOnGestureListener {
        private Context mContext;

        GISGestureListener(Context context) {
            this.mContext = context;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            // Tap coordinates are relative to photoIV and are kept for the rates computed when the
            // marker is tapped.
            tagx = e.getX();
            tagy = e.getY();
            if (imageTagInfos.size() >= 3) {
                fullTip();
            } else {
                // Below three tags, each tap toggles the marker between shown and hidden.
                if (tagGifIV.getVisibility() == View.VISIBLE) {
                    tagGifIV.setVisibility(View.GONE);
                } else {
                    tagGifIV.setVisibility(View.VISIBLE);
                    loadingAnimation.start();
                }
            }
            return true; // 表示事件有响应
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a RESULT_OK answer to the marker's search request creates a tag; pretag is added to
        // imageTagInfos before addTag appends its view, which keeps the two lists aligned.
        switch (resultCode) {
        case Activity.RESULT_OK:
            switch (requestCode) {
            case R.id.tagGifIV:
                pretag.setImageTag(data.getStringExtra(KEY_RESULT));
                imageTagInfos.add(pretag);
                addTag(pretag);
                break;
            default:
                break;
            }
            break;
        default:
            break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back returns RESULT_OK with the edited tag list, so leaving this way keeps the changes.
        Intent intent = getIntent();
        photo.setImageTagList(imageTagInfos);
        intent.putExtra(KEY_RESULT, photo);
        setResult(RESULT_OK, intent);
        overridePendingTransition(R.anim.mossel_start_activity_enter_anim, R.anim.mossel_start_activity_exit_anim);
        finish();
    }

    private void fullTip() {
        DialogUtil.showToast(this, R.string.mossel_tag_full);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Analytics session calls are paired with the one in onPause.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
