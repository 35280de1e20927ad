/*
 * Lets the user place, drag and delete up to three text tags on one photo, then hands the edited
 * tag list back to the caller. initData reads the ImageItem from the intent and loads its bitmap
 * with Glide. The bitmap's width and height are only known once it arrives, so saved tags and an
 * optional centred pending marker are laid out from that callback. A tap on the photo records a
 * pending position, then a click on the marker opens SearchActivity for the tag text, and
 * onActivityResult appends the new tag. imageTagInfos and tags are parallel lists kept in the same
 * order, so a tag view's index in tags finds its ImageTagInfo for moves and deletes.
 */
package huawei.mossel.winenote.business.winenote;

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

import huawei.mossel.winenote.R;
import huawei.mossel.winenote.bean.common.ImageTagInfo;
import huawei.mossel.winenote.business.winenote.bean.ImageItem;
import huawei.mossel.winenote.common.activity.PreActivity;
import huawei.mossel.winenote.common.activity.SearchActivity;
import huawei.mossel.winenote.common.utils.DialogUtil;
import huawei.mossel.winenote.common.utils.Tools;
import huawei.mossel.winenote.common.view.MyOnClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 编辑图片标签
 */
public class PhotoTagActivity extends PreActivity {

    /**
     * Extra holding the ImageItem to edit; it must be present, because initData dereferences it
     * without a check.
     */
    public static final String KEY_PHOTO = "key_photo";
    /**
     * When true, a pending tag marker is shown at the photo's centre as soon as the bitmap loads,
     * unless three tags already exist.
     */
    public static final String KEY_IS_FROM_TAG = "key_is_from_tag";
    /**
     * Extra key used both for the edited ImageItem returned to the caller and for the tag text
     * returned by SearchActivity.
     */
    public static final String KEY_RESULT = "key_result";

    private RelativeLayout photoRL;
    private ImageView photoIV;
    private ImageView tagGifIV;
    private GestureDetector mGestureDetector;
    private GestureDetector tagGestureDetector;
    /**
     * Tag views in the order they were added; index i here matches index i in imageTagInfos.
     */
    private List<View> tags = new ArrayList<>();
    private List<ImageTagInfo> imageTagInfos = new ArrayList<>();
    /**
     * Pending tag position in photoIV touch coordinates, set by a tap or to the bitmap centre. It
     * is divided by the bitmap size to get the stored rates.
     */
    public float tagx;
    public float tagy;
    private ImageItem photo;
    private AnimationDrawable loadingAnimation;
    private int screenWidth;
    private int screenHeight;
    private RelativeLayout titleRightLayout;
    private RelativeLayout titleLeftLayout;
    private RelativeLayout titleLayout;
    private boolean isFromTag;
    private boolean isFirst = true;
    protected int topTitleHeight;
    protected int photpWidth;
    protected int photpHeight;
    /**
     * Raw screen position of the previous touch event, so each ACTION_MOVE shifts the tag by only
     * the distance since the last event.
     */
    protected int lastX;
    protected int lastY;
    /**
     * Raw position at ACTION_DOWN, kept fixed so the long-press cancel threshold is measured from
     * where the press began.
     */
    private int downX;
    private int downY;
    /**
     * Delay in milliseconds that a finger must stay on a tag before the delete dialog appears.
     */
    private long dragResponseMS = 1000;
    private Handler mHandler = new Handler();
    private Vibrator mVibrator;
    /**
     * Tag view pressed most recently; the long-press runnable deletes this view and its matching
     * ImageTagInfo.
     */
    protected View preDelView;
    /**
     * Tag waiting for its text from SearchActivity; its rates are set before the launch, and
     * onActivityResult fills in the text.
     */
    protected ImageTagInfo pretag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, since Android rejects window features requested after
        // content is set.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.mossel_photo_tag);
        mVibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        // Bottom limit for dragging; ACTION_MOVE clamps a tag's bottom edge to this value.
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

        // The marker's background is an AnimationDrawable; it is started when the marker is shown
        // and stopped when the marker is clicked.
        loadingAnimation = (AnimationDrawable) tagGifIV.getBackground();

        photoIV.setOnClickListener(null);

        // Every touch on the photo goes through this detector, and GISGestureListener reacts only
        // to single taps.
        mGestureDetector = new GestureDetector(this, new GISGestureListener(this));
        View.OnTouchListener listener = new View.OnTouchListener() {

            @Override
            public boolean onTouch(View arg0, MotionEvent arg1) {
                return mGestureDetector.onTouchEvent(arg1);
            }
        };
        photoIV.setOnTouchListener(listener);
        tagGifIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(PhotoTagActivity.this, "AddTagInPic");
                tagGifIV.setVisibility(View.GONE);
                loadingAnimation.stop();
                // Rates are fractions of the bitmap size: a tap at tagx 300 on a 600-wide bitmap
                // gives 0.5, which is passed through Tools.rounding with 2 and parsed back into a
                // Float.
                pretag = new ImageTagInfo();
                pretag.setWidthRate(Float.valueOf(Tools.rounding(2, tagx / photpWidth)));
                pretag.setHeightRate(Float.valueOf(Tools.rounding(2, tagy / photpHeight)));
                Intent intent = new Intent(PhotoTagActivity.this, SearchActivity.class);
                intent.putExtra("key_search_type", 1);
                // The marker's id doubles as the request code, so onActivityResult can recognise
                // the tag text coming back.
                startActivityForResult(intent, R.id.tagGifIV);
                overridePendingTransition(R.anim.mossel_start_activity_enter_anim,
                        R.anim.mossel_start_activity_exit_anim);
            }
        });

        titleLeftLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = getIntent();
                // Writes the edited list into the photo before returning it, the same as
                // onBackPressed.
                photo.setImageTagList(imageTagInfos);
                intent.putExtra(KEY_RESULT, photo);
                setResult(RESULT_OK, intent);
                overridePendingTransition(R.anim.mossel_start_activity_enter_anim,
                        R.anim.mossel_start_activity_exit_anim);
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
                                // Returns RESULT_OK with the launching intent but without
                                // KEY_RESULT, unlike the back paths, which attach the edited
                                // photo.
                                Intent intent = getIntent();
                                setResult(RESULT_OK, intent);
                                overridePendingTransition(R.anim.mossel_start_activity_enter_anim,
                                        R.anim.mossel_start_activity_exit_anim);
                                finish();
                            }
                        });

            }
        });

    }

    @SuppressWarnings("unchecked")
    protected void initData() {
        isFromTag = getIntent().getBooleanExtra(KEY_IS_FROM_TAG, false);
        photo = (ImageItem) getIntent().getSerializableExtra(KEY_PHOTO);
        // Keeps the initial empty list when the photo has no tags, so the tag list is never null.
        if (!Tools.isEmpty(photo.getImageTagList())) {
            imageTagInfos = photo.getImageTagList();
        }

        Glide.with(this).load(photo.getImagePath()).asBitmap().listener(new RequestListener<String, Bitmap>() {
            @Override
            public boolean onException(Exception e, String model, Target<Bitmap> target, boolean isFirstResource) {
                // Returning false leaves the failure to Glide; no tags are laid out, because the
                // bitmap size stays unknown.
                return false;
            }

            @Override
            public boolean onResourceReady(Bitmap resource, String model, Target<Bitmap> target,
                                           boolean isFromMemoryCache, boolean isFirstResource) {
                // Tag rates are relative to the bitmap's pixel size, so tags cannot be positioned
                // before this callback.
                photpWidth = resource.getWidth();
                photpHeight = resource.getHeight();
                if (!Tools.isEmpty(imageTagInfos)) {
                    initTag();
                }
                if (isFromTag) {
                    tagx = (float) (photpWidth * 0.5);
                    tagy = (float) (photpHeight * 0.5);
                    // Three tags is the limit; at or above it a toast is shown instead of the
                    // marker.
                    if(imageTagInfos.size() >= 3){
                        fullTip();
                    }else{
                        pretag = new ImageTagInfo();
                        pretag.setWidthRate(Float.valueOf(Tools.rounding(2, tagx / photpWidth)));
                        pretag.setHeightRate(Float.valueOf(Tools.rounding(2, tagy / photpHeight)));
                        tagGifIV.setVisibility(View.VISIBLE);
                        loadingAnimation.start();
                    }
                }
                // Returning false lets Glide still put the bitmap into photoIV.
                return false;
            }
        }).into(photoIV);

    }

    /**
     * Appends views in list order, which keeps tags index-aligned with imageTagInfos.
     */
    private void initTag() {
        for (int i = 0; i < imageTagInfos.size(); i++) {
            addTag(imageTagInfos.get(i));
        }
    }

    /**
     * Inflates a tag view, positions it by turning its rates back into pixels, and wires its touch
     * handling for dragging and long-press delete.
     */
    private void addTag(ImageTagInfo imageTagInfo) {
        LinearLayout tagLayout;
        tagLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.mossel_pic_tag, null);
        TextView tagText = (TextView) tagLayout.findViewById(R.id.tagText);
        tagText.setText(imageTagInfo.getImageTag());
        tagLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        // Starts the long-press timer; an UP, a CANCEL or a move past the
                        // threshold removes it before it fires.
                        mHandler.postDelayed(mLongClickRunnable, dragResponseMS);
                        preDelView = v;
                        lastX = (int) event.getRawX();
                        lastY = (int) event.getRawY();
                        downX = lastX;
                        downY = lastY;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // 获取手指移动的距离
                        int dx = (int) event.getRawX() - lastX;
                        int dy = (int) event.getRawY() - lastY;
                        // The threshold applies to the distance on either axis from the DOWN point, at 4 px.
                        if (Math.abs((int) event.getRawX() - downX) > 4
                                || Math.abs((int) event.getRawY() - downY) > 4) {
                            mHandler.removeCallbacks(mLongClickRunnable);
                        }
                        // 计算标签移动后各边的坐标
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
                        // Fresh params replace the old ones, so the tag's position comes only from
                        // these two margins.
                        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        layoutParams.topMargin = top;
                        layoutParams.leftMargin = left;
                        v.setLayoutParams(layoutParams);
                        // 记录坐标
                        lastX = (int) event.getRawX();
                        lastY = (int) event.getRawY();
                        // Stores the new position back as rates of the bitmap size, so it is kept
                        // when the photo is returned.
                        imageTagInfos.get(tags.indexOf(v)).setHeightRate(
                                Float.valueOf(Tools.rounding(2, (float) top / photpHeight)));
                        imageTagInfos.get(tags.indexOf(v)).setWidthRate(
                                Float.valueOf(Tools.rounding(2, (float) left / photpWidth)));
                        break;
                    case MotionEvent.ACTION_UP:
                        mHandler.removeCallbacks(mLongClickRunnable);
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        mHandler.removeCallbacks(mLongClickRunnable);
                        break;
                }
                // Consuming every event keeps MOVE and UP arriving at this tag for the whole
                // gesture.
                return true;
            }
        });
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Example: a height rate of 0.25 on an 800-high bitmap gives a top margin of 200 px.
        layoutParams.topMargin = Integer.valueOf(Tools.rounding(0, imageTagInfo.getHeightRate() * photpHeight));
        layoutParams.leftMargin = Integer.valueOf(Tools.rounding(0, imageTagInfo.getWidthRate() * photpWidth));
        photoRL.addView(tagLayout, layoutParams);
        tags.add(tagLayout);
    }

    /**
     * Turns a single tap on the photo into a pending tag position and toggles the marker.
     */
    private class GISGestureListener extends GestureDetector.SimpleOnGestureListener {
        private Context mContext;

        GISGestureListener(Context context) {
            mContext = context;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            tagx = e.getX();
            tagy = e.getY();
            // Past the tag limit a tap only shows the toast; otherwise it hides a visible marker,
            // or shows and animates a hidden one.
            if(imageTagInfos.size() >= 3){
                fullTip();
            }else
                if (tagGifIV.getVisibility() == View.VISIBLE) {
                    tagGifIV.setVisibility(View.GONE);
                } else {
                    tagGifIV.setVisibility(View.VISIBLE);
                    loadingAnimation.start();
                }
            return true;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a RESULT_OK answer to the marker's request adds a tag; cancelling the search leaves
        // both lists unchanged.
        switch (resultCode) {
            case RESULT_OK:
                switch (requestCode) {
                    case R.id.tagGifIV:
                        pretag.setImageTag(data.getStringExtra(KEY_RESULT));

                        // Adding to imageTagInfos before addTag appends the view keeps both lists
                        // in the same order.
                        imageTagInfos.add(pretag);
                        addTag(pretag);
                        break;
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Returns the edited photo with its tag list as RESULT_OK, the same as the left title
        // button.
        Intent intent = getIntent();
        photo.setImageTagList(imageTagInfos);
        intent.putExtra(KEY_RESULT, photo);
        setResult(RESULT_OK, intent);
        overridePendingTransition(R.anim.mossel_start_activity_enter_anim, R.anim.mossel_start_activity_exit_anim);
        finish();
    }

    private void fullTip(){
        DialogUtil.showToast(this, R.string.mossel_tag_full);
    }

    /**
     * Runs on the handler after the press delay: vibrates for 50 ms and asks whether to delete
     * preDelView.
     */
    private Runnable mLongClickRunnable = new Runnable() {
        @Override
        public void run() {
            mVibrator.vibrate(50);
            DialogUtil.showDeleteSelectDialog(PhotoTagActivity.this, getString(R.string.mossel_tag_delete_warn),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!Tools.isEmpty(imageTagInfos)) {
                                // The index is read from tags before preDelView is removed from
                                // it; otherwise the matching ImageTagInfo could not be found.
                                imageTagInfos.remove(tags.indexOf(preDelView));
                                tags.remove(preDelView);
                                photoRL.removeView(preDelView);
                            }
                        }
                    });
        }
    };

    @Override
    protected void onResume() {
        // Paired with onPause to report this screen's sessions to the Umeng analytics SDK.
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

}
