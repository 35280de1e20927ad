/*
 * Static helpers for an Android app: a tap debounce, stack-trace text, dp/px/sp conversion, blank
 * checks, date formatting and relative-time text, dialogs sized to the screen width, keyboard
 * control, screen navigation with one shared transition animation, image shrinking and touch-area
 * expansion. The only shared state is the last-click timestamp, which isFastDoubleClick reads and
 * writes. Helpers build on each other: handleTime goes through dateParse and dateFormat, matches
 * and dateParse use isEmpty, dp2sp chains through dip2px, and gotoDrunkDetail fires count before
 * opening its screen. Most methods need a live Activity for window metrics, resources or starting
 * screens.
 */
package huawei.mossel.winenote.common.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import huawei.mossel.winenote.R;
import huawei.mossel.winenote.bean.common.WantedPeople;
import huawei.mossel.winenote.bean.count.CountRequest;
import huawei.mossel.winenote.bean.count.CountResponse;
import huawei.mossel.winenote.business.drunktalk.AnswerDetailActivity;
import huawei.mossel.winenote.business.drunktalk.DrunkTalkDetailActivity;
import huawei.mossel.winenote.business.login.LoginInActivity;
import huawei.mossel.winenote.business.user.UserHomeActivity;
import huawei.mossel.winenote.business.winenote.DynamicDetailActivity;
import huawei.mossel.winenote.common.activity.MyApplication;
import huawei.mossel.winenote.common.http.ApiClient;
import huawei.mossel.winenote.common.view.CustomProgressDialog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public final class Tools {
    /**
     * Time in milliseconds of the last tap that was let through; 0 until the first call, static
     * and unsynchronized, so all callers share one debounce window.
     */
    private static long lastClickTime = 0;

    /**
     * A blocked tap does not move the timestamp, so the window is measured from the last accepted
     * tap. Example: accepted at 1000, a call at 1300 returns true, a call at 1600 sees 600 ms,
     * returns false and stores 1600. A difference of 0 or below (same millisecond, clock moved
     * back) counts as not fast.
     */
    public static boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        if (0 < timeD && timeD < 500) {
            return true;
        }
        lastClickTime = time;
        return false;

    }

    /**
     * Builds printStackTrace-style text: the throwable, its frames each prefixed with a tab and
     * "at ", then each cause in the getCause chain with the frames it shares with the throwable
     * before it collapsed.
     */
    public static String getThrowableStackTrace(Throwable ex) {
        String line = System.getProperty("line.separator");
        StringBuilder builder = new StringBuilder().append(ex.toString()).append(line);
        StackTraceElement[] stack = ex.getStackTrace();

        for (StackTraceElement element : stack) {
            builder.append("\tat " + element);
        }
        // Holds the previous trace in the chain, so each cause is compared with the throwable that
        // wrapped it, not with the top one.
        StackTraceElement[] parentStack = stack;

        for (Throwable throwable = ex.getCause(); throwable != null; throwable = throwable.getCause()) {
            builder.append("\tCaused by: ");
            builder.append(throwable);
            StackTraceElement[] currentStack = throwable.getStackTrace();
            // Trailing frames equal to the wrapper's are dropped and summarized. Example: a cause
            // with 10 frames whose last 7 match the parent prints 3 frames and "... 7 more".
            int duplicates = countDuplicates(currentStack, parentStack);

            for (int i = 0; i < currentStack.length - duplicates; i++) {
                builder.append("\tat " + currentStack[i]);
            }

            if (duplicates > 0) {
                builder.append("\t... " + duplicates + " more");
            }

            parentStack = currentStack;
        }

        return builder.toString();
    }

    /**
     * Walks both arrays backward from their last element, stopping at the first unequal pair or
     * when either runs out; the short-circuit in the loop condition decrements parentIndex only
     * while i is still in range.
     */
    private static int countDuplicates(StackTraceElement[] currentStack, StackTraceElement[] parentStack) {
        int duplicates = 0;
        int parentIndex = parentStack.length;

        for (int i = currentStack.length; --i >= 0 && --parentIndex >= 0; ) {
            StackTraceElement parentFrame = parentStack[parentIndex];

            if (!parentFrame.equals(currentStack[i])) {
                break;
            }

            duplicates++;
        }

        return duplicates;
    }

    /**
     * Multiplies by screen density and adds 0.5 before truncating, which rounds to nearest for
     * non-negative input. Example: 10 dp at density 2.75 gives 27.5 + 0.5 = 28.0, so 28.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Inverse of dip2px with the same rounding: 28 px at density 2.75 gives 10.18 + 0.5, truncated
     * to 10.
     */
    public static int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    public static boolean isEmpty(Collection coll) {
        return coll == null || coll.isEmpty();
    }

    /**
     * Whitespace-only text counts as empty, the same rule as the String overload below.
     */
    public static boolean isEmpty(CharSequence text) {
        return (text == null) || "".equals(text.toString().trim());
    }

    public static boolean isEmpty(String s) {
        return (s == null) || "".equals(s.trim());
    }

    // 获取app版本
    public static String getAppVersionName(Context context) {
        // Returns "" rather than null both when the package lookup throws and when the manifest
        // has no version name.
        String versionName = "";
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            versionName = pi.versionName;
            if (versionName == null || versionName.length() <= 0) {
                return "";
            }
        } catch (Exception e) {
        }

        return versionName;
    }

    // 时间戳
    public static String getTimeStr() {
        Date date = new Date();
        // Fourteen digits of local time, year through second, the same pattern handleTime parses
        // back.
        return dateFormat("yyyyMMddHHmmss", date);
    }

    public static Dialog createCenterDialog(Activity activity, View view) {
        // Content fills the width with wrapped height, and the window width is forced to the full
        // screen width in pixels.
        Dialog dialog = new Dialog(activity, R.style.mossel_dialog_centerbar);
        dialog.setContentView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = Tools.getDisplayMetrics(activity).widthPixels;
        dialogWindow.setAttributes(lp);
        return dialog;
    }

    public static Dialog createCenterDialog(Activity activity, View view, boolean cancelable) {
        Dialog dialog = new Dialog(activity, R.style.mossel_dialog_centerbar);
        dialog.setContentView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // With false, the back key no longer dismisses the dialog.
        dialog.setCancelable(cancelable);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = Tools.getDisplayMetrics(activity).widthPixels;
        dialogWindow.setAttributes(lp);
        return dialog;
    }

    /**
     * Unlike the other dialog builders this one is already shown when returned, so the caller only
     * has to dismiss it.
     */
    public static Dialog createLoadingDialog(Activity activity) {
        Dialog dialog = new Dialog(activity, R.style.mossel_dialog_loadingbar);

        View view = activity.getLayoutInflater().inflate(R.layout.mossel_loading, null);
        ImageView load = (ImageView) view.findViewById(R.id.loadingIM);
        // Glide plays the loading drawable as an animated GIF inside the inflated layout.
        Glide.with(activity).load(R.drawable.mossel_loading).asGif().into(load);
        dialog.setContentView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = Tools.getDisplayMetrics(activity).widthPixels;

        dialogWindow.setAttributes(lp);
        dialog.show();
        return dialog;
    }

    public static DisplayMetrics getDisplayMetrics(Activity activity) {
        // A fresh DisplayMetrics is filled from the default display on every call, so results
        // follow the current display state.
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm;
    }

    /**
     * Does nothing when no view has focus, since the window token comes from the focused view.
     */
    public static void hiddenKeyboard(Activity activity) {
        View viewCurrentFocus = activity.getCurrentFocus();
        if (viewCurrentFocus != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(viewCurrentFocus.getWindowToken(), 0);
        }
    }

    public static void showKeyboard(Activity activity) {
        View viewCurrentFocus = activity.getCurrentFocus();
        if (viewCurrentFocus != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            // SHOW_FORCED asks the input method to stay up until it is explicitly hidden.
            imm.showSoftInput(viewCurrentFocus, InputMethodManager.SHOW_FORCED);
        }
    }

    // 四舍五入保存几位小数
    public static String rounding(int newScale, Float number) {
        // The Float is unboxed, so null throws, and widened to double before rounding half up.
        // Example: rounding(2, 0.125f) gives "0.13", because 0.125 is exact in binary.
        return new BigDecimal(number).setScale(newScale, BigDecimal.ROUND_HALF_UP)
                .toString();
    }

    public static String dateFormat(String template, Date date) {
        // A new formatter per call, in the default locale and time zone, since SimpleDateFormat is
        // not thread-safe to share.
        SimpleDateFormat dateFormat = new SimpleDateFormat(template);
        return dateFormat.format(date);
    }

    public static Date dateParse(String template, String string) throws ParseException {
        // Blank input returns null instead of throwing; non-blank text that does not parse still
        // throws ParseException.
        if (isEmpty(string)) {
            return null;
        }

        SimpleDateFormat dateFormat = new SimpleDateFormat(template);
        return dateFormat.parse(string);
    }

    /**
     * Splits the age into whole days plus leftover hours, minutes and seconds, then picks the
     * largest nonzero unit. Example: 2 h 5 min ago gives day 0, hour 2, so "2小时前". Only more than
     * 3 whole days switches to an absolute date. A future time gives a negative difference, every
     * unit is then 0 or below, and it lands in the seconds branch with a negative count. Blank or
     * unparseable input gives "".
     */
    public static String handleTime(String updateTime) {
        String str = "";

        try {
            Date dateNow = new Date();
            Date date = Tools.dateParse("yyyyMMddHHmmss", updateTime);
            if (date == null) {
                return str;
            }
            long diff = dateNow.getTime() - date.getTime();
            long day = diff / (24 * 60 * 60 * 1000);
            long hour = (diff / (60 * 60 * 1000) - day * 24);
            long min = ((diff / (60 * 1000)) - day * 24 * 60 - hour * 60);
            long s = (diff / 1000 - day * 24 * 60 * 60 - hour * 60 * 60 - min * 60);
            StringBuffer sb = new StringBuffer();
            sb.append("");
            if (day > 3) {
                // getYear returns the year minus 1900 for both dates, so comparing them still
                // tells whether the year differs; only then is the two-digit year shown.
                if (dateNow.getYear() != date.getYear()) {
                    sb.append(Tools.dateFormat("yy年M月d日", date));
                    str = sb.toString();
                } else {
                    sb.append(Tools.dateFormat("MM月dd日", date));
                    str = sb.toString();
                }
            } else if (day > 0) {
                sb.append(day + "天前");
                str = sb.toString();
            } else if (hour > 0) {
                sb.append(hour + "小时前");
                str = sb.toString();
            } else if (min > 0) {
                sb.append(min + "分钟前");
                str = sb.toString();
            } else {
                sb.append(s + "秒前");
                str = sb.toString();
            }
        } catch (ParseException e) {
        }

        return str;
    }

    /**
     * Only face, gender and nickname are filled, read from the same preference keys gotoUserHome
     * uses as extras.
     */
    public static WantedPeople getMySelf(Context activity) {
        WantedPeople wp = new WantedPeople();

        wp.setFace(SharedPreferencesUtil.getString(activity, "key_face"));
        wp.setGender(SharedPreferencesUtil.getString(activity, "key_gender"));
        wp.setNickName(SharedPreferencesUtil.getString(activity, "key_nickname"));

        return wp;
    }

    public static Dialog createBottomDialog(Activity activity, View view, boolean isFullScreen) {
        // Defaults to the opaque bottom style.
        return createBottomDialog(activity, view, isFullScreen, false);
    }

    public static Dialog createBottomDialog(Activity activity, View view, boolean isFullScreen, boolean isTranslucent) {
        Dialog dialog;
        if (isTranslucent) {
            dialog = new Dialog(activity, R.style.mossel_dialog_bottombar_translucent);
        } else {
            dialog = new Dialog(activity, R.style.mossel_dialog_bottombar);
        }
        Window dialogWindow;
        // Full screen sizes the window to the screen's pixel width and height with no gravity;
        // otherwise the window is anchored to the bottom, full width with wrapped height.
        if (isFullScreen) {
            dialog.setContentView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            dialogWindow = dialog.getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.width = Tools.getDisplayMetrics(activity).widthPixels;
            lp.height = Tools.getDisplayMetrics(activity).heightPixels;

            dialogWindow.setAttributes(lp);
        } else {
            dialog.setContentView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            dialogWindow = dialog.getWindow();
            dialogWindow.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.width = Tools.getDisplayMetrics(activity).widthPixels;

            dialogWindow.setAttributes(lp);
        }

        return dialog;
    }

    public static boolean checkNickName(String nickName) {
        // One or more characters, each a CJK ideograph in the range 4E00 to 9FA5, an ASCII letter,
        // a digit, underscore or hyphen; there is no length limit. Example: "酒_A1" passes, "a b"
        // fails on the space, and blank input fails in matches.
        String patternCN = "^[\u4e00-\u9fa5A-Za-z0-9_-]+$";
        return matches(patternCN, nickName);
    }

    public static boolean matches(String pattern, CharSequence input) {
        // Null or whitespace-only input is rejected before compiling, so a pattern that allows
        // empty strings still returns false.
        if (isEmpty(input)) {
            return false;
        }

        Pattern p = Pattern.compile(pattern);
        Matcher m = p.matcher(input);
        // matches() requires the whole input to fit the pattern, not just a substring; the pattern
        // is compiled anew on every call.
        return m.matches();
    }

    public static void gotoDynamicDetail(Activity activity, String dynamicId) {
        // The id is passed as the extra "key_dynamic_id", and the shared enter/exit animation
        // replaces the default transition.
        Intent intent = new Intent(activity, DynamicDetailActivity.class);
        intent.putExtra("key_dynamic_id", dynamicId);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.mossel_start_activity_enter_anim, R.anim.mossel_start_activity_exit_anim);
    }

    /* 跳转至醉聊详情 */
    public static void gotoDrunkDetail(Activity activity, String talkId) {
        // Reports a count of type "1" for this talk; the call is asynchronous, so opening the
        // screen does not wait for it.
        count(activity, talkId, "1");

        Intent intent = new Intent(activity, DrunkTalkDetailActivity.class);
        intent.putExtra("key_talk_id", talkId);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.mossel_start_activity_enter_anim, R.anim.mossel_start_activity_exit_anim);
    }

    /* 跳转至回答详情 */
    public static void gotoAnswerDetail(Activity activity, String answerId) {
        Intent intent = new Intent(activity, AnswerDetailActivity.class);
        // Extra key is "key_answerid", with no underscore before id, unlike the other navigation
        // helpers.
        intent.putExtra("key_answerid", answerId);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.mossel_start_activity_enter_anim, R.anim.mossel_start_activity_exit_anim);
    }

    /**
     * Zero and negative counts map to an empty string, so a counter shows blank instead of 0.
     */
    public static String handleNumToStr(int arg) {
        if (arg > 0) {
            return arg + "";
        } else {
            return "";
        }
    }

    /**
     * Sends the count request with an empty member id; both callbacks are empty, so the result and
     * any failure are discarded.
     */
    public static void count(Activity activity, String id, String type) {
        CountRequest req = new CountRequest();
        req.setMemberid("");
        req.setCountid(id);
        req.setCountType(type);
        // init runs after the id and type are set, before the request is sent.
        req.init(activity);

        ApiClient.getTwitchTvApiClient().getStreams(req, new Callback<CountResponse>() {
            @Override
            public void success(CountResponse countResponse, Response response) {
            }

            @Override
            public void failure(RetrofitError error) {
            }
        });
    }

    public static void gotoUserHome(Activity activity, String nickName, String face, String gender, String memberid) {
        // Passes the profile fields as string extras; memberid goes under "key_member".
        Intent intent = new Intent(activity, UserHomeActivity.class);
        intent.putExtra("key_nickname", nickName);
        intent.putExtra("key_member", memberid);
        intent.putExtra("key_face", face);
        intent.putExtra("key_gender", gender);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.mossel_start_activity_enter_anim, R.anim.mossel_start_activity_exit_anim);
    }

    /**
     * Loads a downscaled bitmap, rotates it by the degrees in orientation, and writes it as JPEG
     * at quality 40 to "small_" plus the photo's name in the album directory.
     */
    public static File zipPic(File photo, String imagePath, String orientation) {
        int degree = 0;
        try {
            // A null or non-numeric orientation leaves degree at 0, so no rotation is applied.
            degree = Integer.valueOf(orientation);
        } catch (Exception e) {
        }

        FileOutputStream fos=null;
        Bitmap bm = null;
        File file = null;
        try {
            bm = PictureUtil.getSmallBitmap(imagePath);
            file = new File(PictureUtil.getAlbumDir(),"small_"+ photo.getName());
            fos = new FileOutputStream(file);
            // Rotation builds a new bitmap with filtering; bm then points to it, so it is the
            // rotated one that is compressed and recycled.
            if(degree!=0){
                Matrix m = new Matrix();
                m.postRotate(degree);
                bm = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), m, true);//重新生成图片
            }
            bm.compress(Bitmap.CompressFormat.JPEG, 40, fos);

        }catch(FileNotFoundException e){
            // If the output file cannot be opened, the original photo is returned; the finally
            // block still recycles the bitmap.
            return photo;
        }
        finally{
            if(bm!=null){
                bm.recycle();
            }
            if(fos!=null){
                try {
                    fos.close();
                } catch (IOException e) {
                }
            }
        }

        return file;
    }

    public static void dismissProgress(CustomProgressDialog progressDialog){
        // Null-safe and idempotent: dismissing a hidden dialog or a null reference does nothing.
        if(null != progressDialog && progressDialog.isShowing()){
            progressDialog.dismiss();
        }
    }
    public static void showProgress(CustomProgressDialog progressDialog){
        // Only shows a dialog that is not already showing, so repeated calls do not stack.
        if(null != progressDialog && !progressDialog.isShowing()){
            progressDialog.show();
        }
    }

    /**
     * Grows the view's touch area by 20 dp on every side through its parent's TouchDelegate.
     */
    public static void expandViewTouchDelegate(Activity activity, final View view, final int top,
                                               final int bottom, final int left, final int right) {
        final int padd = dip2px(activity,20);
        ((View) view.getParent()).post( new Runnable() {
            @Override
            public void run() {
                Rect bounds = new Rect();
                view.setEnabled( true );
                view.getHitRect( bounds );

                bounds.top -= padd;
                bounds.bottom += padd;
                bounds.left -= padd;
                bounds.right += padd;

                // A View holds a single TouchDelegate, so a second call for another child of the
                // same parent replaces this one.
                TouchDelegate touchDelegate = new TouchDelegate( bounds , view );

                if ( View.class.isInstance( view.getParent() ) ) {
                    ((View) view.getParent()).setTouchDelegate( touchDelegate );
                }
            }
        } );
    }

    public static void setAppToken(Activity activity,String token){
        // The cast requires the application class to be MyApplication; anything else throws
        // ClassCastException.
        MyApplication myapp = (MyApplication)activity.getApplicationContext();
        myapp.setToken(token);
    }

    public static BitmapDrawable getBitmapDrawable(Activity activity, int resId){
        BitmapFactory.Options opt = new BitmapFactory.Options();
        // Full 32-bit color; the purgeable and input-shareable flags are ignored on newer Android
        // releases.
        opt.inPreferredConfig = Bitmap.Config.ARGB_8888;
        // 获取资源图片
        opt.inPurgeable = true;
        opt.inInputShareable = true;
        InputStream is = activity.getResources().openRawResource(resId);
        Bitmap bitmap = BitmapFactory.decodeStream(is, null, opt);
        try {
            // The stream is closed once decoding finishes; a close failure is ignored.
            is.close();
        } catch (IOException e) {
        }

        return new BitmapDrawable(activity.getResources(), bitmap);
    }

    /**
     * Calendar carries overflow into larger fields. Example: adding 1 to DAY_OF_MONTH on a month's
     * last day gives the first day of the next month; a negative amount subtracts.
     */
    public static Date getDate(Date date, int field , int amount){
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(field,amount);
        return calendar.getTime();
    }

    public static int getWeek(Date date){
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, the numbering getWeekDesc expects.
        return cal.get(Calendar.DAY_OF_WEEK);
    }

    public static String getWeekDesc(int week) throws ParseException {
        String res = "";

        // Any value outside 1 to 7 leaves the result as an empty string.
        switch (week){
            case 1:{
                res = "周日";
                break;
            }
            case 2:{
                res = "周一";
                break;
            }
            case 3:{
                res = "周二";
                break;
            }
            case 4:{
                res = "周三";
                break;
            }
            case 5:{
                res = "周四";
                break;
            }
            case 6:{
                res = "周五";
                break;
            }
            case 7:{
                res = "周六";
                break;
            }
        }

        return res;
    }

    /**
     * Whole days from local midnight of the parsed date to now, truncated. Example: 30 hours
     * elapsed gives 1. A future date gives 0 or a negative count.
     */
    public static int calDayFromNow(String timeStr) throws ParseException {
        Date begin = dateParse("yyyyMMdd",timeStr);
        if (begin == null) {
            // dateParse returns null for blank text; this turns that into a ParseException at
            // offset 0, so callers always get either a number or an exception.
            throw new ParseException("Unparseable date: \"" + timeStr + "\"", 0);
        }
        Date end = new Date();
        int day= (int) ((end.getTime()-begin.getTime())/1000/(24*3600));
        return day;
    }

    public static int px2sp(Context context, float pxValue) {
        // scaledDensity includes the user's font-size setting, so the result changes with that
        // setting.
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (pxValue / fontScale + 0.5f);
    }

    public static int dp2sp(Context context, float dpValue) {
        // dp is rounded to whole pixels first, then converted. Example: density 2 and
        // scaledDensity 2 take 10 dp to 20 px to 10 sp.
        float pxValue = Tools.dip2px(context,dpValue);
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (pxValue / fontScale + 0.5f);
    }

    public static boolean goToGuestLogin(Activity activity){
        // An empty stored nickname is taken as not logged in; the login screen opens and true is
        // returned, so the caller can stop its action.
        if(isEmpty(SharedPreferencesUtil.getString(activity,"key_nickname"))){
            Intent intent = new Intent(activity,LoginInActivity.class);
            activity.startActivity(intent);
            activity.overridePendingTransition(R.anim.mossel_start_activity_enter_anim, R.anim.mossel_start_activity_exit_anim);

            return true;
        }

        return false;
    }
}
