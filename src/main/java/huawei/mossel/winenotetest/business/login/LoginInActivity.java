/*
 * Drives a combined sign-in and sign-up screen. Two side-by-side panels, one for
 * phone-and-password login and one for registration with an SMS code, are swapped by horizontal
 * slide animations started from fastLoginTV and fastRegisterTV. Login posts a UserLoginRequest
 * through ApiClient; on a "0" result code it stores the credentials, profile fields and token in
 * shared preferences, then closes. Registration only validates its fields and hands them to
 * CreatInfoActivity, whose RESULT_OK also closes this screen. Requesting a code starts the shared
 * cd countdown, which locks getTV for a minute unless the request fails, and a global layout
 * listener lifts moveRL while the soft keyboard is open.
 */
package huawei.mossel.winenotetest.business.login;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.InputType;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.umeng.analytics.MobclickAgent;

import huawei.mossel.winenotetest.R;
import huawei.mossel.winenotetest.bean.sendverifycode.SendVerifyCodeRequest;
import huawei.mossel.winenotetest.bean.sendverifycode.SendVerifyCodeResponse;
import huawei.mossel.winenotetest.bean.userlogin.UserLoginRequest;
import huawei.mossel.winenotetest.bean.userlogin.UserLoginResponse;
import huawei.mossel.winenotetest.bean.userregister.UserRegisterRequest;
import huawei.mossel.winenotetest.business.login.adapter.GuideViewPagerAdapter;
import huawei.mossel.winenotetest.common.activity.PreActivity;
import huawei.mossel.winenotetest.common.http.ApiClient;
import huawei.mossel.winenotetest.common.utils.DialogUtil;
import huawei.mossel.winenotetest.common.utils.SharedPreferencesUtil;
import huawei.mossel.winenotetest.common.utils.Tools;
import huawei.mossel.winenotetest.common.view.CustomProgressDialog;
import huawei.mossel.winenotetest.common.view.MyOnClickListener;

import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class LoginInActivity extends PreActivity {


    private EditText phoneET;
    private EditText passET;
    private TextView forgetPasswordTV;
    private TextView getTV;
    private ToggleButton showTB;
    private TextView loginTV;
    private LinearLayout loginLL;

    private LinearLayout loginMoveLL;
    private TextView fastLoginTV;
    private TextView fastRegisterTV;
    private LinearLayout registerLL;
    private TextView registerTV;
    private LinearLayout registerMoveLL;
    private EditText phoneRET;
    private EditText passRET;
    private EditText yzmRET;
    private RelativeLayout moveRL;
    protected boolean firstClick = true;
    /**
     * Shown while a login call is in flight. Any failure dismisses it, while the success path
     * finishes the activity instead.
     */
    protected CustomProgressDialog progress;
    private List<View> views;
    private GuideViewPagerAdapter vpAdapter;

    private RelativeLayout loginRoot;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.mossel_guest_login);
        initView();
    }


    private void initView() {
        loginRoot = (RelativeLayout) findViewById(R.id.loginRoot);
        // Shift the form up when the soft keyboard appears, and back when it hides
        loginRoot.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            // Height hidden by the keyboard at the previous layout pass. It starts at 0, so the
            // first positive difference counts as the keyboard opening, and only changes between
            // zero and non-zero move the form.
            private int lastHeightDifference;

            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                loginRoot.getWindowVisibleDisplayFrame(r);
                int screenHeight = loginRoot.getHeight();
                // Root height minus visible frame height, i.e. the pixels covered by the keyboard;
                // it is zero while the keyboard is hidden.
                int heightDifference = screenHeight - (r.bottom - r.top);

                // screenHeight * 0 is zero, so this branch fires on the first layout with any
                // covered height after one with none. Example: visible bottom 1000, loginTV bottom
                // 1200 and a 150 px offset from Tools.dip2px give a target of -50, lifting the
                // form by 50 px.
                if (lastHeightDifference == 0 && heightDifference > screenHeight * 0) {
                    ObjectAnimator animKey = ObjectAnimator.ofFloat(moveRL, "translationY", 0, r.bottom - loginTV.getBottom() + Tools.dip2px(LoginInActivity.this, 70));
                    animKey.setDuration(100);
                    animKey.start();
                } else if (lastHeightDifference > screenHeight * 0 && heightDifference == 0) {
                    // Keyboard closed: jump straight back to the resting position without
                    // animating.
                    moveRL.setTranslationY(0);
                }
                lastHeightDifference = heightDifference;
            }
        });

        progress = new CustomProgressDialog(this);
        loginTV = (TextView) findViewById(R.id.loginTV);
        registerTV = (TextView) findViewById(R.id.registerTV);
        getTV = (TextView) findViewById(R.id.getTV);
        tipLL = (LinearLayout) findViewById(R.id.tipLL);
        loginTV.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {

            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
            }
        });
        registerLL = (LinearLayout) findViewById(R.id.registerLL);
        registerMoveLL = (LinearLayout) findViewById(R.id.registerMoveLL);
        passRET = (EditText) findViewById(R.id.passRET);
        phoneRET = (EditText) findViewById(R.id.phoneRET);
        yzmRET = (EditText) findViewById(R.id.yzmRET);
        showTB = (ToggleButton) findViewById(R.id.showTB);
        showTB.setClickable(true);
        showTB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Unchecked restores the masked password input type on the registration password;
                // checked switches it to plain text so the characters are visible.
                if (!isChecked) {
                    passRET.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);

                } else {
                    passRET.setInputType(InputType.TYPE_CLASS_TEXT);
                }
            }
        });
        moveRL = (RelativeLayout) findViewById(R.id.moveRL);
        loginLL = (LinearLayout) findViewById(R.id.loginLL);
        loginMoveLL = (LinearLayout) findViewById(R.id.loginMoveLL);
        passET = (EditText) findViewById(R.id.passET);
        phoneET = (EditText) findViewById(R.id.phoneET);
        forgetPasswordTV = (TextView) findViewById(R.id.forgetPasswordTV);
        fastLoginTV = (TextView) findViewById(R.id.fastLoginTV);
        fastRegisterTV = (TextView) findViewById(R.id.fastRegisterTV);

        // Pre-fills from the values the login success path stores, so a returning user sees the
        // last phone and password that signed in.
        phoneET.setText(SharedPreferencesUtil.getString(this, "key_login_name"));
        passET.setText(SharedPreferencesUtil.getString(this, "key_pass_word"));

        tipLL.setOnClickListener(new MyOnClickListener() {

            @Override
            protected void onMyClick(View v) {
                Intent intent = new Intent(LoginInActivity.this, UserTipsActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.mossel_start_activity_enter_anim,
                        R.anim.mossel_start_activity_exit_anim);
            }
        });

        forgetPasswordTV.setOnClickListener(new MyOnClickListener() {

            @Override
            protected void onMyClick(View v) {
                Intent intent = new Intent(LoginInActivity.this, ForgetPasswordActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.mossel_start_activity_enter_anim,
                        R.anim.mossel_start_activity_exit_anim);
            }
        });


        getTV.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Only the length is checked, exactly 11 characters with no digit check, before
                // any request is sent.
                if (phoneRET.getText().toString().length() != 11) {
                    DialogUtil.showToast(LoginInActivity.this, "请输入正确的手机号码");
                    return;
                }
                // The countdown starts before the request, so getTV is disabled from its first
                // tick while the send is pending.
                cd.start();
                SendVerifyCodeRequest req = new SendVerifyCodeRequest();
                req.setMobile(phoneRET.getText().toString());
                req.init(LoginInActivity.this);
                ApiClient.getTwitchTvApiClient().getStreams(req, new Callback<SendVerifyCodeResponse>() {

                    @Override
                    public void success(SendVerifyCodeResponse response,
                                        Response retrofitResponse) {
                        // Any result code other than "0" is a refusal. Calling onFinish directly
                        // cancels the countdown and restores getTV, so the user can retry without
                        // waiting out the minute; on "0" the countdown keeps running.
                        if (!"0".equals(response.getResultCode())) {
                            cd.onFinish();
                            DialogUtil.showToast(LoginInActivity.this, response.getDescrips());
                        }
                    }


                    @Override
                    public void failure(RetrofitError error) {
                        // Network failures reset the button the same way as a refused request.
                        cd.onFinish();
                        DialogUtil.showToast(LoginInActivity.this, R.string.mossel_network_tip);
                    }
                });

            }
        });

        fastLoginTV.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Distance used to push panels fully off-screen and bring them back; the same
                // value drives all six animators.
                int trans = Tools.dip2px(LoginInActivity.this, 360);
                ObjectAnimator anim1 = ObjectAnimator.ofFloat(registerMoveLL, "translationX", 0,
                        -trans);

                ObjectAnimator anim3 = ObjectAnimator.ofFloat(loginMoveLL, "translationX", trans, 0);

                ObjectAnimator anim4 = ObjectAnimator.ofFloat(registerTV, "translationX", 0,
                        -trans);

                ObjectAnimator anim5 = ObjectAnimator.ofFloat(loginTV, "translationX",
                        trans, 0);
                ObjectAnimator anim6 = ObjectAnimator.ofFloat(fastLoginTV, "translationX", 0, -trans);
                ObjectAnimator anim7 = ObjectAnimator.ofFloat(fastRegisterTV, "translationX", trans, 0);

                // Phase two's listener makes the login panel and button visible and opaque as they
                // begin sliding in, and reveals fastRegisterTV once they land.
                anim3.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                        loginLL.setVisibility(View.VISIBLE);
                        loginTV.setVisibility(View.VISIBLE);
                        loginLL.setAlpha(1f);
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {

                        fastRegisterTV.setVisibility(View.VISIBLE);
                        fastRegisterTV.setAlpha(1f);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                });

                AnimatorSet animSet = new AnimatorSet();

                // Phase one: the register panel, register button and fastLoginTV slide left out of
                // view together.
                animSet.play(anim1).with(anim4).with(anim6);

                // Phase two starts only after anim1 ends: the login panel, login button and
                // fastRegisterTV slide in from the right to their resting offset of 0.
                animSet.play(anim3).with(anim5).with(anim7).after(anim1);

                // Applies 500 ms to every child animator, so the two sequential phases take about
                // one second together.
                animSet.setDuration(500);

                animSet.start();
            }
        });

        fastRegisterTV.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Mirror of the fastLoginTV handler with the roles swapped: login views slide out
                // to the left, then register views slide in from the right.
                int trans = Tools.dip2px(LoginInActivity.this, 360);
                ObjectAnimator anim1 = ObjectAnimator.ofFloat(loginMoveLL, "translationX", 0,
                        -trans);
                ObjectAnimator anim3 = ObjectAnimator.ofFloat(registerMoveLL, "translationX", trans, 0);

                ObjectAnimator anim4 = ObjectAnimator.ofFloat(loginTV, "translationX", 0,
                        -trans);

                ObjectAnimator anim5 = ObjectAnimator.ofFloat(registerTV, "translationX",
                        trans, 0);
                ObjectAnimator anim6 = ObjectAnimator.ofFloat(fastRegisterTV, "translationX", 0, -trans);
                ObjectAnimator anim7 = ObjectAnimator.ofFloat(fastLoginTV, "translationX", trans, 0);
                // Shows the register panel and button as they start sliding in, and reveals
                // fastLoginTV when phase two ends.
                anim3.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                        registerLL.setVisibility(View.VISIBLE);
                        registerTV.setVisibility(View.VISIBLE);
                        registerLL.setAlpha(1f);
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {

                        fastLoginTV.setVisibility(View.VISIBLE);
                        fastLoginTV.setAlpha(1f);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                });

                AnimatorSet animSet = new AnimatorSet();

                animSet.play(anim1).with(anim4).with(anim6);

                animSet.play(anim3).with(anim5).with(anim7).after(anim1);

                animSet.setDuration(500);

                animSet.start();
            }
        });
        registerTV.setOnClickListener(new MyOnClickListener() {

            @Override
            protected void onMyClick(View v) {
                // Checks run in order and stop at the first failure: empty phone, empty password,
                // empty code, phone length other than 11, then password length outside 6 to 15. A
                // 5-character password is refused, while 15 characters are accepted.
                if (Tools.isEmpty(phoneRET.getText().toString())) {
                    DialogUtil.showToast(LoginInActivity.this, "手机号不能为空");
                } else if (Tools.isEmpty(passRET.getText().toString())) {
                    DialogUtil.showToast(LoginInActivity.this, "密码不能为空");
                } else if (Tools.isEmpty(yzmRET.getText().toString())) {
                    DialogUtil.showToast(LoginInActivity.this, "验证码不能为空");
                } else if (phoneRET.getText().toString().length() != 11) {
                    DialogUtil.showToast(LoginInActivity.this, "请输入正确格式的手机号码");
                } else if (passRET.getText().toString().length() > 15
                        || passRET.getText().toString().length() < 6) {
                    DialogUtil.showToast(LoginInActivity.this, "请输入6~15位的密码");
                } else {
                    // No network call happens here; the request bean and its three fields are
                    // handed to CreatInfoActivity, which continues the registration.
                    UserRegisterRequest req = new UserRegisterRequest();
                    req.setMobile(phoneRET.getText().toString());
                    req.setVerifyCode(yzmRET.getText().toString());
                    req.setPassword(passRET.getText().toString());
                    Intent intent = new Intent(LoginInActivity.this, CreatInfoActivity.class);
                    intent.putExtra("key_req", req);
                    intent.putExtra("key_mobile", req.getMobile());
                    intent.putExtra("key_yzm", req.getVerifyCode());
                    intent.putExtra("key_pass", req.getPassword());
                    // R.id.guideRL serves as the request code, and onActivityResult matches the
                    // same id to close this screen when CreatInfoActivity reports RESULT_OK.
                    startActivityForResult(intent, R.id.guideRL);
                    overridePendingTransition(R.anim.mossel_start_activity_enter_anim,
                            R.anim.mossel_start_activity_exit_anim);
                }
            }
        });

        loginTV.setOnClickListener(new MyOnClickListener() {

            @Override
            protected void onMyClick(View v) {
                // Only emptiness is checked here; the length rules of the register form do not
                // apply to login.
                if (Tools.isEmpty(phoneET.getText().toString())) {
                    DialogUtil.showToast(LoginInActivity.this, "手机号不能为空");
                } else if (Tools.isEmpty(passET.getText().toString())) {
                    DialogUtil.showToast(LoginInActivity.this, "密码不能为空");
                } else {

                    // The dialog stays up until a failure dismisses it or a successful login
                    // finishes the activity.
                    Tools.showProgress(progress);
                    UserLoginRequest req = new UserLoginRequest();
                    req.setMobile(phoneET.getText().toString());
                    req.setPassword(passET.getText().toString());
                    req.init(LoginInActivity.this);
                    ApiClient.getTwitchTvApiClient().getStreams(req, new Callback<UserLoginResponse>() {

                        @Override
                        public void success(UserLoginResponse response,
                                            Response retrofitResponse) {

                            // Result code "0" is success. Any other code is reported as a wrong
                            // phone or password without inspecting it further.
                            if ("0".equals(response.getResultCode())) {
                                // 将登录名等持久化
                                SharedPreferencesUtil.putString(LoginInActivity.this,
                                        "key_login_name", phoneET.getText().toString());
                                // These stored values feed the pre-fill in initView on the next
                                // visit.
                                SharedPreferencesUtil.putString(LoginInActivity.this,
                                        "key_pass_word", passET.getText().toString());

                                SharedPreferencesUtil.putString(LoginInActivity.this,
                                        "key_nickname", response.getNickName());
                                SharedPreferencesUtil.putString(LoginInActivity.this,
                                        "key_location", response.getLocation());
                                SharedPreferencesUtil.putString(LoginInActivity.this,
                                        "key_face", response.getFace());
                                SharedPreferencesUtil.putString(LoginInActivity.this,
                                        "key_gender", response.getGender());

                                SharedPreferencesUtil.putString(LoginInActivity.this,
                                        "key_memberid", response.getMemberid());

                                SharedPreferencesUtil.putInt(LoginInActivity.this,
                                        "key_unreadnum", response.getUnreadPeople());
                                SharedPreferencesUtil.putBoolean(LoginInActivity.this,
                                        "key_need_refresh", true);
                                // 更新token
                                ApiClient.setToken(response.getToken());
                                SharedPreferencesUtil.putString(LoginInActivity.this,
                                        "key_token", response.getToken());

                                finish();
                                overridePendingTransition(R.anim.mossel_start_activity_enter_anim,
                                        R.anim.mossel_start_activity_exit_anim);


                            } else {
                                // Records an analytics event, then hides the dialog and tells the
                                // user before leaving the form as it is for another try.
                                MobclickAgent.onEvent(LoginInActivity.this, "RegisterFailed");
                                Tools.dismissProgress(progress);
                                DialogUtil.showToast(LoginInActivity.this, "手机号或密码错误");
                            }
                        }

                        @Override
                        public void failure(RetrofitError error) {
                            // Any RetrofitError lands here, whether from transport, HTTP status or
                            // response conversion, and gets the same generic network message.
                            Tools.dismissProgress(progress);
                            DialogUtil.showToast(LoginInActivity.this, R.string.mossel_network_tip);
                        }
                    });
                }
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Pairs the MobclickAgent session calls with the activity lifecycle, so analytics timing
        // for this screen opens here and closes in onPause.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a RESULT_OK for the guideRL request closes this screen; cancelled results and other
        // request codes leave it open.
        switch (resultCode) {
            case RESULT_OK:
                switch (requestCode) {
                    case R.id.guideRL:
                        finish();
                        overridePendingTransition(R.anim.mossel_start_activity_enter_anim,
                                R.anim.mossel_start_activity_exit_anim);
                        break;

                    default:
                        break;
                }
                break;

            default:
                break;
        }
    }

    /**
     * A 60-second countdown with one-second ticks, shared by the code request handler and its
     * callbacks. Each tick shows the whole seconds left (59500 ms shows 59) and keeps getTV
     * disabled.
     */
    private CountDownTimer cd = new CountDownTimer(60000, 1000) {

        @Override
        public void onTick(long millisUntilFinished) {
            getTV.setText(millisUntilFinished / 1000 + "");
            getTV.setEnabled(false);
        }

        @Override
        public void onFinish() {
            // cancel() here lets the direct onFinish calls from the request callbacks stop the
            // running timer; when the timer ends by itself there is nothing left to stop.
            cd.cancel();
            // Back to the resend label, with the button enabled for another request.
            getTV.setText("重发");
            getTV.setEnabled(true);
        }
    };

    private LinearLayout tipLL;

    /**
     * Exposes a view's layout-param width as a getter and setter pair, so a property animator
     * targeting "width" can resize the view.
     */
    private class ViewWrapper {
        private View mTarget;

        public ViewWrapper(View target) {
            mTarget = target;
        }

        public int getWidth() {
            // Returns the layout-param width, which can be MATCH_PARENT or WRAP_CONTENT rather
            // than a pixel size.
            return mTarget.getLayoutParams().width;
        }

        public void setWidth(int width) {
            mTarget.getLayoutParams().width = width;
            // Without requestLayout the changed width would not be measured and drawn.
            mTarget.requestLayout();
        }
    }


}
