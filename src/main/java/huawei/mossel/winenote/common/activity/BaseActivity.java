/*
 * Provides a screen shell for subclasses: onCreate installs a fixed layout with a title bar and an
 * empty body area. The overridden setContentView inflates a subclass layout into that body and
 * then calls initView and initData. Subclasses therefore call setContentView with a layout id
 * after super.onCreate, and do their setup in those two hooks. The back key goes through onBack,
 * so a subclass decides whether doBack runs; doBack and the startActivity overrides add custom
 * transition animations. Analytics sessions follow onResume and onPause, and isDestroyed records
 * that onDestroy has begun.
 */
package huawei.mossel.winenote.common.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

import huawei.mossel.winenote.R;
import huawei.mossel.winenote.common.utils.Tools;
import huawei.mossel.winenote.common.view.MyOnClickListener;

public abstract class BaseActivity extends Activity {

    public static final String KEY_TITLE = "key_title";

    public static interface LEFT_BUTTON_TYPE {
        public static final String BACK = "1";
    }

    public static interface RIGHT_BUTTON_TYPE {
        public static final String TEXT = "1";
        public static final String CALL = "1";
    }

    /**
     * Holds the parent activity when this one is embedded in another, else this activity. It is
     * used as the context for the touch-delegate call and returned by getActivity.
     */
    private Activity activity = null;

    private RelativeLayout titleLayout, titleLeftLayout;

    private ImageView titleLeftButton, titleRightButton, titleRightButton2;

    private TextView titleText, titleRightText;

    private RelativeLayout baseLayout, bodyContent;

    /**
     * Set in onDestroy so asynchronous callbacks can check whether the screen is gone before
     * touching its views.
     */
    private boolean isDestroyed = false;

    public boolean getIsDestroyed() {
        return isDestroyed;
    }

    public RelativeLayout getTitleLayout() {
        return titleLayout;
    }

    public void setTitleLayout(RelativeLayout titleLayout) {
        this.titleLayout = titleLayout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // getParent is non-null only for an activity embedded in a parent activity.
        activity = getParent();
        if (activity == null) {
            activity = BaseActivity.this;
        }
        super.onCreate(savedInstanceState);

        // requestWindowFeature must run before any content is added, which is why it comes before
        // setContentView; called later, Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // super.setContentView is needed here: the overridden version adds into bodyContent, which
        // does not exist yet, and would also call initView and initData too early.
        super.setContentView(R.layout.mossel_base);

        titleLayout = (RelativeLayout) findViewById(R.id.titleLayout);
        titleLeftLayout = (RelativeLayout) findViewById(R.id.titleLeftLayout);
        titleLeftButton = (ImageView) findViewById(R.id.titleLeftButton);
        titleText = (TextView) findViewById(R.id.titleText);
        titleRightButton = (ImageView) findViewById(R.id.titleRightButton);
        titleRightText = (TextView) findViewById(R.id.titleRightText);
        titleRightButton2 = (ImageView) findViewById(R.id.titleRightButton2);
        baseLayout = (RelativeLayout) findViewById(R.id.baseLayout);

        bodyContent = (RelativeLayout) findViewById(R.id.bodyContent);

        titleText.setVisibility(View.VISIBLE);

        // Every screen starts with a back arrow wired to onBackPressed; a subclass can call
        // setLeftButton again to change it.
        setLeftButton(LEFT_BUTTON_TYPE.BACK, null);
    }

    @Override
    public void setContentView(int layoutResID) {
        // This local holds bodyContent, not the baseLayout field it shares a name with; the
        // subclass layout is added into it.
        RelativeLayout baseLayout = (RelativeLayout) findViewById(R.id.bodyContent);
        // Inflating with a null parent drops the root's XML layout params, so match-parent params
        // are set explicitly before adding.
        View view = LayoutInflater.from(BaseActivity.this).inflate(layoutResID, null);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        view.setLayoutParams(params);
        baseLayout.addView(view, params);
        // 初始化页面
        initView();
        // initView runs before initData, so initData can rely on the views existing; a second
        // setContentView call would add another layout and run both hooks again.
        initData();
    }

    protected abstract void initView();

    protected abstract void initData();

    public ImageView getTitleLeftButton() {
        return titleLeftButton;
    }

    public void setTitleLeftButton(ImageView titleLeftButton) {
        this.titleLeftButton = titleLeftButton;
    }

    public TextView getTitleText() {
        return titleText;
    }

    public void setTitleText(TextView titleText) {
        this.titleText = titleText;
    }

    public ImageView getTitleRightButton() {
        return titleRightButton;
    }

    public void setTitleRightButton(ImageView titleRightButton) {
        this.titleRightButton = titleRightButton;
    }

    public TextView getTitleRightText() {
        return titleRightText;
    }

    public void setTitleRightText(TextView titleRightText) {
        this.titleRightText = titleRightText;
    }

    @Override
    public void onBackPressed() {
        // If onBack returns true, doBack runs the default back action with the finish animation;
        // if it returns false, nothing more happens.
        if (onBack()) {
            doBack();
        }
    }

    protected abstract boolean onBack();

    /**
     * doBack:(执行回退动作). <br/>
     */
    protected void doBack() {
        super.onBackPressed();
        overridePendingTransition(R.anim.mossel_finish_enter_anim, R.anim.mossel_finish_exit_anim);
    }

    /**
     * 
     * setLeftButton:(自定义左边按钮). <br/>
     * 
     * @param leftButtonType 类型
     * @param leftListener 按钮的点击事件
     */
    protected void setLeftButton(String leftButtonType, MyOnClickListener leftListener) {
        // Only BACK shows the arrow, and with no listener it falls back to onBackPressed, so the
        // click still passes through onBack. Any other type blanks the icon, makes it not
        // clickable and removes both listeners.
        if (LEFT_BUTTON_TYPE.BACK.equals(leftButtonType)) {
            titleLeftButton.setImageResource(R.drawable.mossel_return_arraw_white_selector);
            if (null == leftListener) {
                leftListener = new MyOnClickListener() {

                    @Override
                    protected void onMyClick(View v) {
                        onBackPressed();
                    }
                };
            }
        } else {
            titleLeftButton.setImageResource(0);
            titleLeftButton.setClickable(false);
            leftListener = null;
        }
        // The same listener goes on the button and its surrounding layout, so the whole left area
        // responds to a tap.
        titleLeftButton.setOnClickListener(leftListener);
        titleLeftLayout.setOnClickListener(leftListener);
    }

    /**
     * 
     * setTitle:(自定义标题). <br/>
     * 
     * @param text titleText的文字
     * @param rightButtonType 类型
     * @param rightButtonOnClickListener rightButton的点击事件
     */
    protected void setTitle(String text, String rightButtonType,
            MyOnClickListener rightButtonOnClickListener) {
        titleText.setText(text);
        // With CALL the right icon only gets the listener, and its image is left as it is. Any
        // other type, null included, clears the icon, clickability and listener.
        if (RIGHT_BUTTON_TYPE.CALL.equals(rightButtonType)) {
            titleRightButton.setOnClickListener(rightButtonOnClickListener);
        } else {
            titleRightButton.setImageResource(0);
            titleRightButton.setClickable(false);
            titleRightButton.setOnClickListener(null);
        }
    }

    /**
     * 
     * setTitle:(自定义标题). <br/>
     * 
     * @param resId titleText的文字资源
     */
    @Override
    public void setTitle(int resId) {
        // Passing a null type takes the clearing branch, so this overload also resets the right
        // button.
        setTitle(getString(resId), null, null);
    }

    /**
     * Unlike setTitle(int), this changes only the text and leaves the right button alone.
     */
    public void setTitle(String title) {
        titleText.setText(title);
    }

    /**
     * 
     * setTitle2:(自定义标题). <br/>
     * 
     * @param text titleText的文字
     * @param rightButtonText 右边文字
     * @param rightButtonOnClickListener 右边文字的点击事件
     */
    protected void setTitle2(String text, String rightButtonText,
            MyOnClickListener rightButtonOnClickListener) {
        // Only the right text label is set up and made clickable; the right icon is not changed.
        titleText.setText(text);
        titleRightText.setText(rightButtonText);
        titleRightText.setClickable(true);
        titleRightText.setOnClickListener(rightButtonOnClickListener);
    }

    /**
     * 
     * setTitle:(自定义标题). <br/>
     * 
     * @param text titleText的文字
     * @param rightButtonText 右边文字
     * @param rightButtonOnClickListener 右边文字的点击事件
     */
    protected void setTitle(int text, int rightButtonText,
            MyOnClickListener rightButtonOnClickListener) {
        titleText.setText(text);
        titleRightText.setText(rightButtonText);
        titleRightText.setClickable(true);
        titleRightText.setOnClickListener(rightButtonOnClickListener);
        // Also hands the label to Tools.expandViewTouchDelegate with zero for each of the four
        // amounts, which setTitle2 does not do.
        Tools.expandViewTouchDelegate(activity, titleRightText, 0, 0, 0, 0);
    }

    @Override
    public void startActivity(Intent intent) {
        // overridePendingTransition takes effect only when called right after the start call, so
        // every launch from a subclass gets the same entry animation.
        super.startActivity(intent);
        overridePendingTransition(R.anim.mossel_start_activity_enter_anim,
                R.anim.mossel_start_activity_exit_anim);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        overridePendingTransition(R.anim.mossel_start_activity_enter_anim,
                R.anim.mossel_start_activity_exit_anim);
    }

    public Activity getActivity() {
        return activity;
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        // The flag is set before super.onDestroy, so it is already true while teardown runs.
        isDestroyed = true;
        super.onDestroy();
    }

}
