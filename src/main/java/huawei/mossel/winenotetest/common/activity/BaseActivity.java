/*
 * Gives each screen a shared frame: a title bar with a left button, title text and right controls,
 * above a body area that receives the subclass layout. onCreate inflates that frame and sets the
 * left button to back. A subclass then calls setContentView after super.onCreate, which puts its
 * layout in the body and runs initView and then initData. Back presses pass through the subclass
 * onBack, which decides whether the default back and its exit animation run. Starting an activity
 * adds an enter animation, resume and pause are reported to the analytics agent, and a destroyed
 * flag lets late callbacks see that the screen is gone.
 */
package huawei.mossel.winenotetest.common.activity;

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

import huawei.mossel.winenotetest.R;
import huawei.mossel.winenotetest.common.utils.Tools;
import huawei.mossel.winenotetest.common.view.MyOnClickListener;

public abstract class BaseActivity extends Activity {

    public static final String KEY_TITLE = "key_title";

    /**
     * Right button modes for the three-argument setTitle, which only tests against CALL.
     */
    public interface RIGHT_BUTTON_TYPE {
        /**
         * 只有文字
         */
        String TEXT = "1";

        /**
         * 电话按钮
         */
        String CALL = "1";

    }

    public interface LEFT_BUTTON_TYPE {
        /**
         * 返回按钮
         */
        String BACK = "1";
    }

    /**
     * Host activity: the parent when this screen is embedded in another, else this one; set in
     * onCreate and returned by getActivity.
     */
    private Activity activity = null;

    private RelativeLayout titleLayout;

    private RelativeLayout titleLeftLayout = null;

    private ImageView titleLeftButton = null;

    private TextView titleText = null;

    private ImageView titleRightButton = null;

    private ImageView titleRightButton2 = null;

    private TextView titleRightText = null;

    private RelativeLayout baseLayout = null;

    private RelativeLayout bodyContent;

    /**
     * Set in onDestroy and read through getIsDestroyed, so async callbacks can skip work once the
     * screen is torn down.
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
        this.activity = getParent();
        if (this.activity == null) {
            this.activity = this;
        }

        super.onCreate(savedInstanceState);

        // A window feature must be requested before any content is set, so this comes before the
        // base layout.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Calls the superclass version directly, because this class's own setContentView inserts
        // into bodyContent, which exists only after this frame is inflated.
        super.setContentView(R.layout.mossel_base);

        this.titleLayout = (RelativeLayout) findViewById(R.id.titleLayout);
        this.titleLeftLayout = (RelativeLayout) findViewById(R.id.titleLeftLayout);
        this.titleLeftButton = (ImageView) findViewById(R.id.titleLeftButton);
        this.titleText = (TextView) findViewById(R.id.titleText);
        this.titleRightButton = (ImageView) findViewById(R.id.titleRightButton);
        this.titleRightText = (TextView) findViewById(R.id.titleRightText);
        this.titleRightButton2 = (ImageView) findViewById(R.id.titleRightButton2);
        this.baseLayout = (RelativeLayout) findViewById(R.id.baseLayout);
        this.bodyContent = (RelativeLayout) findViewById(R.id.bodyContent);

        titleText.setVisibility(View.VISIBLE);
        // Each screen starts with a back arrow that calls onBackPressed; subclasses can replace it
        // through setLeftButton.
        setLeftButton(LEFT_BUTTON_TYPE.BACK, null);

    }

    @Override
    public void setContentView(int layoutResID) {
        // Looks up bodyContent in the frame built by onCreate, so this must run after
        // super.onCreate, or findViewById returns null and addView throws.
        RelativeLayout baseLayout = (RelativeLayout) findViewById(R.id.bodyContent);
        View view = LayoutInflater.from(this).inflate(layoutResID, null);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        view.setLayoutParams(params);
        baseLayout.addView(view, params);
        // The views exist only after inflation, so initView runs before initData, which may use
        // them.
        initView();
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
        // Lets the subclass veto: false keeps the screen open, and true goes on to the default
        // back.
        if (onBack()) {
            doBack();
        }
    }

    protected abstract boolean onBack();

    protected void doBack() {
        // The platform back handling finishes the activity, and the custom exit animation then
        // replaces the default one.
        super.onBackPressed();
        overridePendingTransition(R.anim.mossel_finish_enter_anim, R.anim.mossel_finish_exit_anim);
    }

    /**
     * Only BACK shows the arrow, and a null listener then gets a default one that calls
     * onBackPressed; any other type blanks the button and removes its listener.
     */
    protected void setLeftButton(String leftButtonType,
                                 final MyOnClickListener leftListener) {
        MyOnClickListener buttonListener = leftListener;
        if (LEFT_BUTTON_TYPE.BACK.equals(leftButtonType)) {
            titleLeftButton
                    .setImageResource(R.drawable.mossel_return_arraw_white_selector);
            if (buttonListener == null) {
                buttonListener = new MyOnClickListener() {

                    @Override
                    protected void onMyClick(View v) {
                        onBackPressed();
                    }

                };
            }

        } else {
            titleLeftButton.setImageResource(0);
            titleLeftButton.setClickable(false);
            buttonListener = null;
        }

        // The same listener also goes on the surrounding layout, so taps near the arrow count as
        // well.
        titleLeftButton.setOnClickListener(buttonListener);
        titleLeftLayout.setOnClickListener(buttonListener);
    }

    protected void setTitle(String text, String rightButtonType,
                            MyOnClickListener rightButtonOnClickListener) {
        titleText.setText(text);
        // For the CALL value the given listener, which may be null, is attached; any other value,
        // null included, blanks and disables the right button.
        if (RIGHT_BUTTON_TYPE.CALL.equals(rightButtonType)) {

            titleRightButton
                    .setOnClickListener(rightButtonOnClickListener);

        } else {
            titleRightButton.setImageResource(0);
            titleRightButton.setClickable(false);
            titleRightButton.setOnClickListener(null);
        }
    }

    @Override
    public void setTitle(int resId) {
        // Passing null as the type takes the clearing branch, so this overload also removes any
        // right button.
        setTitle(getString(resId), null, null);
    }
    public void setTitle(String title) {
        titleText.setText(title);
    }



    protected void setTitle2(String text, String rightButtonText,
                             MyOnClickListener rightButtonOnClickListener) {
        titleText.setText(text);
        titleRightText.setText(rightButtonText);
        titleRightText.setClickable(true);
        titleRightText
                .setOnClickListener(rightButtonOnClickListener);
    }

    /**
     * Sets the title and right text from string resources, makes the right text clickable and
     * passes it with the host activity to the touch delegate helper.
     */
    protected void setTitle(int text, int rightButtonText,
                             MyOnClickListener rightButtonOnClickListener) {
        titleText.setText(text);
        titleRightText.setText(rightButtonText);
        titleRightText.setClickable(true);
        titleRightText
                .setOnClickListener(rightButtonOnClickListener);
        Tools.expandViewTouchDelegate(activity, titleRightText, 0, 0, 0, 0);
    }

    /**
     * Each start, with or without a result, plays the same enter and exit animation.
     */
    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        overridePendingTransition(R.anim.mossel_start_activity_enter_anim, R.anim.mossel_start_activity_exit_anim);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        overridePendingTransition(R.anim.mossel_start_activity_enter_anim, R.anim.mossel_start_activity_exit_anim);
    }

    public Activity getActivity() {
        return activity;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resume and pause are both forwarded to the analytics agent, so it sees each screen
        // session begin and end.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        // Marked before super.onDestroy, so the flag is already true during teardown.
        this.isDestroyed = true;
        super.onDestroy();
    }

}
