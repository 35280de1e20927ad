/*
 * Runs the login and registration screen: a three-page image guide with dot markers, plus two
 * forms (login and register) that stay hidden until the first tap on the login or register button.
 * That first tap hides the guide and animates the tapped button into place above its form. Every
 * later tap submits that form instead. The fast-switch links slide one form group out to the left
 * and the other in from the right. Login posts credentials through ApiClient, saves the returned
 * profile and token in SharedPreferencesUtil, then opens MainTabActivity. Registration collects
 * its fields and hands them to CreatInfoActivity, whose RESULT_OK return also leads to
 * MainTabActivity.
 */
package huawei.mossel.winenotetest.business.login;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.view.ViewPager;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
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
import huawei.mossel.winenotetest.business.home.MainTabActivity;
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

public class LoginActivity extends PreActivity
{
    /**
     * Shown while the login request runs and dismissed on either failure path; on success the
     * activity finishes without dismissing it here.
     */
    protected CustomProgressDialog progress;
    private LinearLayout dotMarks;
    private GuideViewPagerAdapter vpAdapter;
    /**
     * One ImageView per guide page, filled by initDots; exactly one of them shows the red drawable
     * at a time.
     */
    private ImageView[] dots;
    private RelativeLayout guideRL;
    private TextView loginTV;
    private TextView registerTV;
    private TextView getTV;
    private ToggleButton showTB;
    private LinearLayout registerLL;
    private EditText phoneET;
    private EditText passET;
    private LinearLayout loginLL;
    private TextView forgetPasswordTV;
    private TextView fastLoginTV;
    private TextView fastRegisterTV;
    /**
     * Shared by the loginTV and registerTV handlers: whichever is tapped first clears it, and from
     * then on both buttons submit their forms instead of revealing them.
     */
    protected boolean firstClick = true;
    /**
     * Container that the keyboard listener shifts vertically so the form stays visible above the
     * soft keyboard.
     */
    private RelativeLayout moveRL;
    private RelativeLayout loginRoot;
    private List<View> views;
    private LinearLayout tipLL;
    /**
     * Index of the dot currently drawn red; setCurrentDot keeps it within 0..2.
     */
    private int currentIndex = 0;
    private EditText phoneRET;
    private EditText passRET;
    private EditText yzmRET;
    private LinearLayout registerMoveLL;
    private LinearLayout loginMoveLL;
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView, or the platform throws when the
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.mossel_login);
        // initView must run after setContentView, because every findViewById in it depends on the
        // inflated layout.
        initView();
    }
    
    private void initView()
    {
        loginRoot = (RelativeLayout) findViewById(R.id.loginRoot);
        // A global layout listener fires on every layout pass, including the one caused by the
        // soft keyboard resizing the visible frame; this is how keyboard show and hide are
        // detected.
        loginRoot.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
        {
            // Difference seen on the previous layout pass; it starts at 0, so the first nonzero
            // difference counts as the keyboard appearing.
            private int lastHeightDifference;
            
            @Override
            public void onGlobalLayout()
            {
                Rect r = new Rect();
                loginRoot.getWindowVisibleDisplayFrame(r);
                int screenHeight = loginRoot.getHeight();
                
                // Root height minus visible-frame height; it rises above zero when something such
                // as the keyboard covers the bottom of the window.
                int heightDifference = screenHeight - (r.bottom - r.top);
                
                // keyboard shown: move the form up; keyboard hidden: move it back
                if (lastHeightDifference == 0 && heightDifference > screenHeight * 0)
                {
                    // Slides moveRL from 0 to r.bottom - loginTV.getBottom() plus the dip2px value
                    // for 70 over 100 ms. For example, with r.bottom 1000, loginTV bottom 1300 and
                    // a 70 conversion of 210, the offset is -90, moving the form up 90 px.
                    ObjectAnimator animKey = ObjectAnimator.ofFloat(moveRL,
                            "translationY",
                            0,
                            r.bottom - loginTV.getBottom() + Tools.dip2px(LoginActivity.this, 70));
                    animKey.setDuration(100);
                    animKey.start();
                }
                else if (lastHeightDifference > screenHeight * 0 && heightDifference == 0)
                {
                    // On hide, the offset is reset at once without animation.
                    moveRL.setTranslationY(0);
                }
                // Because the branches compare the previous and current values, each one fires
                // once per transition; a change between two nonzero differences triggers neither.
                lastHeightDifference = heightDifference;
            }
        });
        progress = new CustomProgressDialog(this);
        guideRL = (RelativeLayout) findViewById(R.id.guideRL);
        loginTV = (TextView) findViewById(R.id.loginTV);
        registerTV = (TextView) findViewById(R.id.registerTV);
        getTV = (TextView) findViewById(R.id.getTV);
        tipLL = (LinearLayout) findViewById(R.id.tipLL);
        loginTV.addOnLayoutChangeListener(new View.OnLayoutChangeListener()
        {
            
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom)
            {
                
            }
        });
        registerLL = (LinearLayout) findViewById(R.id.registerLL);
        registerMoveLL = (LinearLayout) findViewById(R.id.registerMoveLL);
        
        passRET = (EditText) findViewById(R.id.passRET);
        phoneRET = (EditText) findViewById(R.id.phoneRET);
        yzmRET = (EditText) findViewById(R.id.yzmRET);
        showTB = (ToggleButton) findViewById(R.id.showTB);
        // The toggle only affects passRET in the register form; passET in the login form always
        // keeps its layout-defined input type.
        showTB.setClickable(true);
        showTB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                if (isChecked)
                {
                    // Checked shows the password as plain text; unchecked restores the password
                    // variation, which masks the characters.
                    passRET.setInputType(InputType.TYPE_CLASS_TEXT);
                }
                else
                {
                    passRET.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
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
        ViewPager guideViewPager = (ViewPager) findViewById(R.id.guideViewPager);
        dotMarks = (LinearLayout) findViewById(R.id.dotMarks);
        LayoutInflater.from(this);
        // Dots are created before the adapter is attached, so onPageSelected always has a filled
        // dots array to work with.
        initDots();
        // Three guide images, matching the three dots and the 0..2 range that setCurrentDot
        // accepts.
        vpAdapter = new GuideViewPagerAdapter(new int[]{R.drawable.mossel_guide_1,R.drawable.mossel_guide_2,R.drawable.mossel_guide_3}, this);
        guideViewPager.setAdapter(vpAdapter);
        guideViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener()
        {
            
            @Override
            public void onPageSelected(int position)
            {
                // Only page selection updates the dots; scroll progress and state changes are
                // ignored.
                setCurrentDot(position);
            }
            
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
            {
                
            }
            
            @Override
            public void onPageScrollStateChanged(int state)
            {
                
            }
        });
        tipLL.setOnClickListener(new MyOnClickListener()
        {
            
            @Override
            protected void onMyClick(View v)
            {
                // Opens UserTipsActivity with the same enter/exit animation pair used for the
                // other forward navigations in this screen.
                Intent intent = new Intent(LoginActivity.this, UserTipsActivity.class);
                startActivity(intent);
                LoginActivity.this.overridePendingTransition(R.anim.mossel_start_activity_enter_anim, R.anim.mossel_start_activity_exit_anim);
            }
        });
        forgetPasswordTV.setOnClickListener(new MyOnClickListener()
        {
            
            @Override
            protected void onMyClick(View v)
            {
                // Opens ForgetPasswordActivity with the shared forward transition.
                Intent intent = new Intent(LoginActivity.this, ForgetPasswordActivity.class);
                startActivity(intent);
                LoginActivity.this.overridePendingTransition(R.anim.mossel_start_activity_enter_anim, R.anim.mossel_start_activity_exit_anim);
            }
        });
        getTV.setOnClickListener(new View.OnClickListener()
        {
            
            @Override
            public void onClick(View v)
            {
                // Only an entry of exactly 11 characters is sent; a 10-character entry gets the
                // error toast and neither the timer nor the request starts.
                if(phoneRET.getText().toString().length() == 11)
                {
                    // The countdown starts before the request is sent, so getTV is disabled from
                    // its first tick and repeat taps cannot queue more requests.
                    cd.start();
                    SendVerifyCodeRequest req = new SendVerifyCodeRequest();
                    req.setMobile(phoneRET.getText().toString());
                    req.init(LoginActivity.this);
                    // Sends the verify-code request asynchronously with the mobile number, after
                    // req.init has been given this activity.
                    ApiClient.getTwitchTvApiClient().getStreams(req, new Callback<SendVerifyCodeResponse>()
                    {
                        
                        @Override
                        public void success(SendVerifyCodeResponse response, Response rawResponse)
                        {
                            // A result code of "0" means the code was sent; the countdown is left
                            // running.
                            if("0".equals(response.getResultCode()))
                            {
                                
                            }
                            else
                            {
                                // Calling onFinish directly cancels the timer and re-enables getTV
                                // with the resend label, so the user can retry at once after a
                                // rejected request.
                                cd.onFinish();
                                DialogUtil.showToast(LoginActivity.this, response.getDescrips());
                            }
                        }
                        
                        @Override
                        public void failure(RetrofitError error)
                        {
                            // Network failure gets the same reset as a rejected request, plus the
                            // shared network-error string.
                            cd.onFinish();
                            DialogUtil.showToast(LoginActivity.this, R.string.mossel_network_tip);
                        }
                    });
                }
                else
                {
                    DialogUtil.showToast(LoginActivity.this, "请输入正确的手机号码");
                }
                
            }
        });
        fastLoginTV.setOnClickListener(new View.OnClickListener()
        {
            
            @Override
            public void onClick(View v)
            {
              //add all the ObjectAnimator into AnimSet and finally start it.
                int trans = Tools.dip2px(LoginActivity.this, 360);
                // Phase one moves the register widgets (form group, button, fast-register link's
                // counterpart) 360 converted units to the left, off the form area.
                ObjectAnimator anim1 = ObjectAnimator.ofFloat(registerMoveLL, "translationX", 0, -trans);
                // Phase two brings the login group in from the right to its resting offset 0.
                ObjectAnimator anim3 = ObjectAnimator.ofFloat(loginMoveLL, "translationX", trans, 0);
                ObjectAnimator anim4 = ObjectAnimator.ofFloat(registerTV, "translationX", 0, -trans);
                ObjectAnimator anim5 = ObjectAnimator.ofFloat(loginTV, "translationX", trans, 0);
                ObjectAnimator anim6 = ObjectAnimator.ofFloat(fastLoginTV, "translationX", 0, -trans);
                ObjectAnimator anim7 = ObjectAnimator.ofFloat(fastRegisterTV, "translationX", trans, 0);
                
                // The login form and button are made visible at the start of phase two, because
                // either may still be GONE from the first-click reveal of the register form.
                anim3.addListener(new Animator.AnimatorListener()
                {
                    
                    @Override
                    public void onAnimationStart(Animator animation)
                    {
                        loginLL.setVisibility(View.VISIBLE);
                        loginTV.setVisibility(View.VISIBLE);
                        loginLL.setAlpha(1);
                    }
                    
                    @Override
                    public void onAnimationRepeat(Animator animation)
                    {
                        
                    }
                    
                    @Override
                    public void onAnimationEnd(Animator animation)
                    {
                        // fastRegisterTV is made fully visible only after it has slid into place,
                        // so the way back to registration appears once the switch is complete.
                        fastRegisterTV.setVisibility(View.VISIBLE);
                        fastRegisterTV.setAlpha(1);
                    }
                    
                    @Override
                    public void onAnimationCancel(Animator animation)
                    {
                        
                    }
                });
                AnimatorSet animSet = new AnimatorSet();
                // Groups the three outgoing animations so they run together.
                animSet.play(anim1).with(anim4).with(anim6);
                // The incoming group waits for anim1 to end.
                animSet.play(anim3).with(anim5).with(anim7).after(anim1);
                // setDuration on the set applies 500 ms to each child, so the whole switch takes
                // about 1000 ms.
                animSet.setDuration(500);
                animSet.start();
            }
        });
        fastRegisterTV.setOnClickListener(new View.OnClickListener()
        {
            
            @Override
            public void onClick(View v)
            {
                // Mirror of the fast-login switch: the login widgets leave to the left, then the
                // register widgets enter from the right.
                int trans = Tools.dip2px(LoginActivity.this, 360);
                ObjectAnimator anim1 = ObjectAnimator.ofFloat(loginMoveLL, "translationX", 0, -trans);
                ObjectAnimator anim3 = ObjectAnimator.ofFloat(registerMoveLL, "translationX", trans, 0);
                ObjectAnimator anim4 = ObjectAnimator.ofFloat(loginTV, "translationX", 0, -trans);
                ObjectAnimator anim5 = ObjectAnimator.ofFloat(registerTV, "translationX", trans, 0);
                ObjectAnimator anim6 = ObjectAnimator.ofFloat(fastRegisterTV, "translationX", 0, -trans);
                ObjectAnimator anim7 = ObjectAnimator.ofFloat(fastLoginTV, "translationX", trans, 0);
                
                anim3.addListener(new Animator.AnimatorListener()
                {
                    
                    @Override
                    public void onAnimationStart(Animator animation)
                    {
                        // Makes the register form and button visible and opaque as they start
                        // sliding in, since the first-click login reveal may have hidden them.
                        registerLL.setVisibility(View.VISIBLE);
                        registerTV.setVisibility(View.VISIBLE);
                        registerLL.setAlpha(1);
                    }
                    
                    @Override
                    public void onAnimationRepeat(Animator animation)
                    {
                        
                    }
                    
                    @Override
                    public void onAnimationEnd(Animator animation)
                    {
                        // fastLoginTV is shown only once the register group has finished arriving.
                        fastLoginTV.setVisibility(View.VISIBLE);
                        fastLoginTV.setAlpha(1);
                    }
                    
                    @Override
                    public void onAnimationCancel(Animator animation)
                    {
                        
                    }
                });
                AnimatorSet animSet = new AnimatorSet();
                animSet.play(anim1).with(anim4).with(anim6);
                animSet.play(anim3).with(anim5).with(anim7).after(anim1);
                animSet.setDuration(500);
                animSet.start();
            }
        });
        registerTV.setOnClickListener(new MyOnClickListener()
        {
            
            @Override
            protected void onMyClick(View v)
            {
              //the first click only reveals the register form with an animation.
                if (firstClick)
                {

                    // Prefills the login phone field from the stored login name, even though the
                    // register form is the one revealed here.
                    phoneET.setText(SharedPreferencesUtil.getString(LoginActivity.this, "key_login_name"));
                    guideRL.setVisibility(View.GONE);
                    firstClick = false;
                    loginLL.setVisibility(View.GONE);
                    registerLL.setVisibility(View.VISIBLE);
                    // loginTV is hidden but pre-placed at the register button's final offset and
                    // width, so a later fast switch slides it into the same slot.
                    loginTV.setVisibility(View.GONE);
                    fastLoginTV.setVisibility(View.VISIBLE);
                    loginTV.setBackgroundResource(R.drawable.mossel_red_btn90_selector);
                    loginTV.setTextColor(getResources().getColor(R.color.mossel_default));
                    loginTV.setTranslationY(-Tools.dip2px(LoginActivity.this, 100+29));
                    loginTV.getLayoutParams().width = Tools.dip2px(LoginActivity.this, 312);
                    loginTV.requestLayout();
                    registerTV.setBackgroundResource(R.drawable.mossel_red_btn90_selector);
                    registerTV.setTextColor(getResources().getColor(R.color.mossel_default));
                    final ViewWrapper wrap = new ViewWrapper(registerTV);
                    // Start width for the widening animation is the button's measured pixel width
                    // at tap time.
                    int x = registerTV.getWidth();
                    int tx = Tools.dip2px(LoginActivity.this, 84);
                    // ObjectAnimator drives the "width" property through ViewWrapper.setWidth,
                    // because the width has to be changed in the layout params.
                    ObjectAnimator anim1 = ObjectAnimator.ofInt(wrap, "width", x, Tools.dip2px(LoginActivity.this, 312));
                    // Phase one lifts registerTV and nudges it right by 84 converted units
                    // together.
                    ObjectAnimator anim3 = ObjectAnimator.ofFloat(registerTV, "translationY", 0, -Tools.dip2px(LoginActivity.this, 100+2));
                    ObjectAnimator anim4 = ObjectAnimator.ofFloat(registerTV, "translationX", 0, tx);
                    ObjectAnimator anim5 = ObjectAnimator.ofFloat(registerTV, "translationX", tx, 0);
                    // anim5 returns the horizontal nudge to 0 while the button widens to 312 and
                    // the form and fastLoginTV fade in.
                    ObjectAnimator anim6 = ObjectAnimator.ofFloat(registerLL, "alpha", 0, 1);
                    ObjectAnimator anim7 = ObjectAnimator.ofFloat(fastLoginTV, "alpha", 0, 1);
                    AnimatorSet animSet = new AnimatorSet();
                    animSet.play(anim3).with(anim4);
                    // Phase two waits for anim3, so the lift completes before the widening starts.
                    animSet.play(anim1).with(anim5).with(anim6).with(anim7).after(anim3);
                    animSet.setDuration(500);
                    animSet.addListener(new Animator.AnimatorListener()
                    {
                        
                        @Override
                        public void onAnimationStart(Animator animation)
                        {
                            // Both form containers are disabled for the length of the reveal and
                            // re-enabled on end or cancel.
                            loginLL.setEnabled(false);
                            registerLL.setEnabled(false);
                        }
                        
                        @Override
                        public void onAnimationRepeat(Animator animation)
                        {
                            
                        }
                        
                        @Override
                        public void onAnimationEnd(Animator animation)
                        {
                            loginLL.setEnabled(true);
                            registerLL.setEnabled(true);
                            // Sets the final width again after the last frame, so the layout
                            // params end at exactly 312 converted units.
                            wrap.setWidth(Tools.dip2px(LoginActivity.this, 312));
                        }
                        
                        @Override
                        public void onAnimationCancel(Animator animation)
                        {
                            loginLL.setEnabled(true);
                            registerLL.setEnabled(true);
                        }
                    });
                    animSet.start();
                }
                else
                {
                    // Checks run in a fixed order and only the first failure is reported: empty
                    // phone, empty password, empty code, phone length not 11, then password length
                    // outside 6..15.
                    if(Tools.isEmpty(phoneRET.getText().toString()))
                    {
                        DialogUtil.showToast(LoginActivity.this, "手机号不能为空");
                    }
                    else if(Tools.isEmpty(passRET.getText().toString()))
                    {
                        DialogUtil.showToast(LoginActivity.this, "密码不能为空");
                    }
                    else if(Tools.isEmpty(yzmRET.getText().toString()))
                    {
                        DialogUtil.showToast(LoginActivity.this, "验证码不能为空");
                    }
                    else if(phoneRET.getText().toString().length()!=11)
                    {
                        DialogUtil.showToast(LoginActivity.this, "请输入正确格式的手机号码");
                    }
                    else if(passRET.getText().toString().length()>15 || passRET.getText().toString().length()<6)
                    {
                        DialogUtil.showToast(LoginActivity.this, "请输入6~15位的密码");
                    }
                    else
                    {
                        // The request object is not sent from here; it is passed to
                        // CreatInfoActivity along with its three fields as separate extras.
                        final UserRegisterRequest req = new UserRegisterRequest();
                        req.setMobile(phoneRET.getText().toString());
                        req.setVerifyCode(yzmRET.getText().toString());
                        req.setPassword(passRET.getText().toString());
                        Intent intent = new Intent(LoginActivity.this, CreatInfoActivity.class);
                        intent.putExtra("key_req", req);
                        intent.putExtra("key_mobile", req.getMobile());
                        intent.putExtra("key_yzm", req.getVerifyCode());
                        intent.putExtra("key_pass", req.getPassword());
                        // R.id.guideRL serves only as the request code, and onActivityResult
                        // matches the same value.
                        startActivityForResult(intent, R.id.guideRL);
                        LoginActivity.this.overridePendingTransition(R.anim.mossel_start_activity_enter_anim, R.anim.mossel_start_activity_exit_anim);
                    }
                    
                }
            }
        });
        loginTV.setOnClickListener(new MyOnClickListener()
        {
            
            @Override
            protected void onMyClick(View v)
            {
              //the first click only reveals the login form with an animation.
                if (firstClick)
                {
                    // The login reveal mirrors the register reveal: it prefills both login fields
                    // from the values saved by a previous successful login and pre-places
                    // registerTV for a later fast switch.
                    guideRL.setVisibility(View.GONE);
                    firstClick = false;
                    phoneET.setText(SharedPreferencesUtil.getString(LoginActivity.this, "key_login_name"));
                    passET.setText(SharedPreferencesUtil.getString(LoginActivity.this, "key_pass_word"));
                    registerLL.setVisibility(View.GONE);
                    loginLL.setVisibility(View.VISIBLE);
                    loginTV.setBackgroundResource(R.drawable.mossel_red_btn90_selector);
                    loginTV.setTextColor(getResources().getColor(R.color.mossel_default));
                    registerTV.setVisibility(View.GONE);
                    fastRegisterTV.setVisibility(View.VISIBLE);
                    registerTV.setBackgroundResource(R.drawable.mossel_red_btn90_selector);
                    registerTV.setTextColor(getResources().getColor(R.color.mossel_default));
                    // registerTV is set to the lifted offset and 312 width the register reveal
                    // would produce, so the fast switch lands it correctly.
                    registerTV.setTranslationY(-Tools.dip2px(LoginActivity.this, 100+2));
                    registerTV.getLayoutParams().width = Tools.dip2px(LoginActivity.this, 312);
                    registerTV.requestLayout();
                    final ViewWrapper wrap = new ViewWrapper(loginTV);
                    int x = loginTV.getWidth();
                    int tx = Tools.dip2px(LoginActivity.this, 84);
                    ObjectAnimator anim1 = ObjectAnimator.ofInt(wrap, "width", x, Tools.dip2px(LoginActivity.this, 312));
                    ObjectAnimator anim3 = ObjectAnimator.ofFloat(loginTV, "translationY", 0, -Tools.dip2px(LoginActivity.this, 100+29));
                    // The horizontal nudge goes left here, mirroring the rightward nudge in the
                    // register reveal.
                    ObjectAnimator anim4 = ObjectAnimator.ofFloat(loginTV, "translationX", 0, -tx);
                    ObjectAnimator anim5 = ObjectAnimator.ofFloat(loginTV, "translationX", -tx, 0);
                    ObjectAnimator anim6 = ObjectAnimator.ofFloat(loginLL, "alpha", 0, 1);
                    ObjectAnimator anim7 = ObjectAnimator.ofFloat(fastRegisterTV, "alpha", 0, 1);
                    AnimatorSet animSet = new AnimatorSet();
                    animSet.play(anim3).with(anim4);
                    animSet.play(anim1).with(anim5).with(anim6).with(anim7).after(anim3);
                    animSet.setDuration(500);
                    animSet.addListener(new Animator.AnimatorListener()
                    {
                        
                        @Override
                        public void onAnimationStart(Animator animation)
                        {
                            loginLL.setEnabled(false);
                            registerLL.setEnabled(false);
                        }
                        
                        @Override
                        public void onAnimationRepeat(Animator animation)
                        {
                            
                        }
                        
                        @Override
                        public void onAnimationEnd(Animator animation)
                        {
                            loginLL.setEnabled(true);
                            registerLL.setEnabled(true);
                            wrap.setWidth(Tools.dip2px(LoginActivity.this, 312));
                        }
                        
                        @Override
                        public void onAnimationCancel(Animator animation)
                        {
                            loginLL.setEnabled(true);
                            registerLL.setEnabled(true);
                        }
                    });
                    animSet.start();
                }
                else
                {
                    // Only emptiness is checked for login; length rules apply only to
                    // registration.
                    if(Tools.isEmpty(phoneET.getText().toString()))
                    {
                        DialogUtil.showToast(LoginActivity.this, "手机号不能为空");
                    }
                    else if(Tools.isEmpty(passET.getText().toString()))
                    {
                        DialogUtil.showToast(LoginActivity.this, "密码不能为空");
                    }
                    else
                    {
                        // The progress dialog stays up until a failure path dismisses it or the
                        // activity finishes.
                        Tools.showProgress(progress);
                        UserLoginRequest req = new UserLoginRequest();
                        req.setMobile(phoneET.getText().toString());
                        req.setPassword(passET.getText().toString());
                        req.init(LoginActivity.this);
                        ApiClient.getTwitchTvApiClient().getStreams(req, new Callback<UserLoginResponse>()
                        {
                            
                            @Override
                            public void success(UserLoginResponse response, Response rawResponse)
                            {
                                // Result code "0" is success; every other code is treated as wrong
                                // phone or password.
                                if("0".equals(response.getResultCode()))
                                {
                                    SharedPreferencesUtil.putString(LoginActivity.this, "key_login_name",
                                            phoneET.getText().toString());
                                    SharedPreferencesUtil.putString(LoginActivity.this, "key_pass_word",
                                            passET.getText().toString());
                                    SharedPreferencesUtil.putString(LoginActivity.this, "key_nickname",
                                            response.getNickName());
                                    SharedPreferencesUtil.putString(LoginActivity.this, "key_location",
                                            response.getLocation());
                                    SharedPreferencesUtil.putString(LoginActivity.this, "key_face", response.getFace());
                                    SharedPreferencesUtil.putString(LoginActivity.this, "key_gender",
                                            response.getGender());
                                    SharedPreferencesUtil.putString(LoginActivity.this, "key_memberid",
                                            response.getMemberid());
                                    SharedPreferencesUtil.putInt(LoginActivity.this, "key_unreadnum",
                                            response.getUnreadPeople());
                                    SharedPreferencesUtil.putBoolean(LoginActivity.this, "key_need_refresh", true);
                                    // The token is handed to ApiClient for later requests and also
                                    // persisted under key_token.
                                    ApiClient.setToken(response.getToken());
                                    SharedPreferencesUtil.putString(LoginActivity.this, "key_token",
                                            response.getToken());
                                    Intent intent = new Intent(LoginActivity.this, MainTabActivity.class);
                                    startActivity(intent);
                                    // Finishing removes the login screen, so back from
                                    // MainTabActivity does not return here.
                                    LoginActivity.this.finish();
                                    LoginActivity.this.overridePendingTransition(R.anim.mossel_start_activity_enter_anim, R.anim.mossel_start_activity_exit_anim);
                                }
                                else
                                {
                                    // Records an analytics event under this name before dismissing
                                    // progress and showing the error toast.
                                    MobclickAgent.onEvent(LoginActivity.this, "RegisterFailed");
                                    Tools.dismissProgress(progress);
                                    DialogUtil.showToast(LoginActivity.this, "手机号或密码错误");
                                }
                            }
                            
                            @Override
                            public void failure(RetrofitError error)
                            {
                                // Network errors only dismiss progress and toast; the form keeps
                                // its input for a retry.
                                Tools.dismissProgress(progress);
                                DialogUtil.showToast(LoginActivity.this, R.string.mossel_network_tip);
                            }
                        });
                    }
                }
            }
        });
    }
    // 60 second countdown on the "get verify code" button before it can be pressed again.
    private CountDownTimer cd = new CountDownTimer(60000, 1000)
    {
        
        @Override
        public void onTick(long time)
        {
            // Shows whole seconds remaining, for example 42300 ms becomes "42", and keeps getTV
            // disabled on every tick.
            getTV.setText(time / 1000 + "");
            getTV.setEnabled(false);
        }
        
        @Override
        public void onFinish()
        {
            // cancel makes the direct onFinish calls from the request callbacks stop the running
            // countdown; a natural finish is unaffected.
            cd.cancel();
            getTV.setText("重发");
            getTV.setEnabled(true);
        }
    };
    /**
     * set the current dot on position index
     * 
     * @param position
     */
    private void setCurrentDot(int position)
    {
        // Ignores positions outside the three dots and repeated selection of the current page,
        // which would otherwise turn the only red dot gray.
        if (position < 0 || position > 2 || currentIndex == position)
        {
            return;
        }
        // Going from page 0 to page 2 turns dots[2] red, dots[0] gray and sets currentIndex to 2.
        dots[position].setImageResource(R.drawable.mossel_red_round);
        dots[currentIndex].setImageResource(R.drawable.mossel_gray_round);
        currentIndex = position;
    }

    /**
     * init all the dots
     */
    private void initDots()
    {
        // Builds three dot views into dotMarks and marks the first as current; it must run once,
        // before any page change, because it resets currentIndex.
        LayoutInflater inflater = LayoutInflater.from(this);
        dots = new ImageView[3];
        // load the dots one by one
        for (int i = 0; i < 3; i++) {
            View view = inflater.inflate(R.layout.smartcom_itravel_picture_slide_item, null);
            ImageView imageView = (ImageView) view.findViewById(R.id.slideView);
            imageView.setImageResource(R.drawable.mossel_gray_round);
            // A weight of 1 splits dotMarks evenly among the three dots.
            dotMarks.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            dots[i] = imageView;
        }

        currentIndex = 0;
        // Page 0 starts selected, matching the pager's initial page.
        dots[currentIndex].setImageResource(R.drawable.mossel_red_round);
    }
    
    /**
     * Exposes the wrapped view's layout-params width as a getter/setter pair, so ObjectAnimator
     * can animate it by the property name "width".
     */
    private class ViewWrapper 
    {
    	 private View mTarget;
    	 public ViewWrapper(View target)
    	 {
    	   mTarget = target;
    	 }
    	 public int getWidth()
    	 {
    	   // Returns the layout-params width, not the measured width; the animators here pass
    	   // explicit start values, so they do not need it.
    	   return mTarget.getLayoutParams().width;
    	 }
    	 public void setWidth(int width)
    	 {
    	   // requestLayout is needed, since changing the params alone does not trigger a new
    	   // measure pass.
    	   mTarget.getLayoutParams().width = width;
    	   mTarget.requestLayout();
    	 }
    }
    
    @Override
    public void onBackPressed()
    {
        // Back shows a confirmation dialog instead of leaving; only the dialog's confirm action
        // calls quit.
        DialogUtil.showDefaultSelectDialog(this, getResources().getString(R.string.mossel_quit_warn), new View.OnClickListener()
        {
            
            @Override
            public void onClick(View v)
            {
                quit();
            }
        });
    }
    
    private void quit()
    {
        // Calling super directly runs the default back handling and skips this class's dialog
        // override, so confirming does not reopen the dialog.
        super.onBackPressed();
        overridePendingTransition(R.anim.mossel_finish_enter_anim, R.anim.mossel_finish_exit_anim);
        // Clears the process-wide default uncaught exception handler while leaving.
        Thread.setDefaultUncaughtExceptionHandler(null);
    }
    
    @Override
    protected void onResume()
    {
        super.onResume();
        MobclickAgent.onResume(this); // 统计时长
    }
    
    @Override
    protected void onPause()
    {
        super.onPause();
        // Pairs with MobclickAgent.onResume, so each visible period is reported as one session
        // span.
        MobclickAgent.onPause(this);
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Only RESULT_OK is handled; cancellations or other results leave the login screen as it
        // is.
        switch (resultCode)
        {
            case RESULT_OK:
                switch (requestCode)
                {
                    // A successful return from CreatInfoActivity, started with this request code,
                    // goes straight to MainTabActivity and finishes this screen, as a login does.
                    case R.id.guideRL:
                        Intent intent = new Intent(LoginActivity.this, MainTabActivity.class);
                        startActivity(intent);
                        LoginActivity.this.finish();
                        LoginActivity.this.overridePendingTransition(R.anim.mossel_start_activity_enter_anim, R.anim.mossel_start_activity_exit_anim);
                        break;
                }
                break;
        }
    }
}
