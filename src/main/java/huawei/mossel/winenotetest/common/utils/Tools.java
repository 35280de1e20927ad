/*
 * Static helpers for an Android app: click debouncing, stack-trace text, dp/px/sp conversion,
 * blank checks, date formatting and relative-time labels, screen-width dialogs, keyboard control,
 * photo shrinking, and opening detail screens with one shared transition animation. The only
 * shared state is lastClickTime, read and written by isFastDoubleClick. The dialog builders take
 * their widths from getDisplayMetrics, and handleTime and calDayFromNow parse through dateParse.
 * Profile data moves through the preference keys key_nickname, key_face and key_gender: getMySelf
 * and goToGuestLogin read them, and gotoUserHome passes the same names as intent extras.
 * gotoDrunkDetail sends a count request before it starts its screen.
 */
package huawei.mossel.winenotetest.common.utils;

import android.annotation.SuppressLint;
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
import android.view.LayoutInflater;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import huawei.mossel.winenotetest.R;
import huawei.mossel.winenotetest.bean.common.WantedPeople;
import huawei.mossel.winenotetest.bean.count.CountRequest;
import huawei.mossel.winenotetest.bean.count.CountResponse;
import huawei.mossel.winenotetest.business.drunktalk.AnswerDetailActivity;
import huawei.mossel.winenotetest.business.drunktalk.DrunkTalkDetailActivity;
import huawei.mossel.winenotetest.business.login.LoginInActivity;
import huawei.mossel.winenotetest.business.user.UserHomeActivity;
import huawei.mossel.winenotetest.business.winenote.DynamicDetailActivity;
import huawei.mossel.winenotetest.common.activity.MyApplication;
import huawei.mossel.winenotetest.common.http.ApiClient;
import huawei.mossel.winenotetest.common.view.CustomProgressDialog;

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
	 * Time in ms of the last click that isFastDoubleClick accepted. It is shared by every caller,
	 * so taps on two different buttons within 500 ms also count as a double click.
	 */
	private static long lastClickTime = 0;

	public static boolean isFastDoubleClick() {
		long time = System.currentTimeMillis();
		long timeD = time - lastClickTime;
		// Example: a click accepted at 10000, then a tap at 10300, gives 300 and returns true, and
		// 10000 stays stored. A tap at 10600 gives 600, returns false and is stored. On the first
		// call the gap from 0 is huge, so the click is accepted. A clock that moved backward gives
		// a negative gap, which is also accepted.
		if (0 < timeD && timeD < 500) {
			return true;
		}
		lastClickTime = time;
		return false;
	}

	public static String getThrowableStackTrace(Throwable ex) {
		String eol = System.getProperty("line.separator");
		StringBuilder sb = new StringBuilder();
		sb.append(ex.toString()).append(eol);
		StackTraceElement[] arr = ex.getStackTrace();
		for (StackTraceElement st : arr) {
			sb.append("\tat " + st);
		}
		StackTraceElement[] parentArray = arr;
		Throwable throwable = ex.getCause();
		while (null != throwable) {
			sb.append("\tCaused by: ").append(throwable);
			StackTraceElement[] currentArray = throwable.getStackTrace();
			// parentArray is the trace one level up the chain, so each cause is compared with the
			// throwable directly enclosing it, not with the top one.
			int duplicates = countDuplicates(currentArray, parentArray);
			// Only the frames unique to this cause are printed. For example, 10 frames with 7
			// shared at the tail print 3 frames, then "... 7 more".
			for (int i = 0; i < (currentArray.length - duplicates); i++) {
				sb.append("\tat " + currentArray[i]);
			}
			if (duplicates > 0) {
				sb.append("\t... " + duplicates + " more");
			}
			parentArray = currentArray;
			throwable = throwable.getCause();
		}
		return sb.toString();
	}

	// Counts the trailing frames that the cause shares with its enclosing trace.
	private static int countDuplicates(StackTraceElement[] currentArray,
			StackTraceElement[] parentArray) {
		int duplicates = 0;
		int parentIndex = parentArray.length;
		// Both arrays are walked backward from their last element together. The loop stops at the
		// first mismatch or when either array runs out, so the count never exceeds the shorter
		// length.
		for (int i = currentArray.length; --i >= 0 && --parentIndex >= 0;) {
			StackTraceElement parentElement = parentArray[parentIndex];
			if (parentElement.equals(currentArray[i]))
				duplicates++;
			else
				break;
		}
		return duplicates;
	}

	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds positive values to the nearest pixel. For example,
		// 10 dp at density 1.5 is 15.5, which becomes 16.
		return (int) (dpValue * scale + 0.5f);
	}

	public static int px2dip(Context context, float pxValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (pxValue / scale + 0.5f);
	}

	public static boolean isEmpty(Collection c) {
		return c == null || c.isEmpty();
	}

	/**
	 * The CharSequence and String versions trim first, so whitespace-only text counts as empty,
	 * like null.
	 */
	public static boolean isEmpty(CharSequence cs) {
		return cs == null || "".equals(cs.toString().trim());
	}

	public static boolean isEmpty(String str) {
		return str == null || "".equals(str.trim());
	}

	/**
	 * Returns "" if the package lookup throws or versionName is null or empty, so callers never
	 * receive null.
	 */
	public static String getAppVersionName(Context context) {
		String versionName = "";
		try {
			PackageManager packageManager = context.getPackageManager();
			PackageInfo packageInfo = packageManager.getPackageInfo(
					context.getPackageName(), 0);
			versionName = packageInfo.versionName;
			if (versionName == null || versionName.length() <= 0) {
				return "";
			}
		} catch (Exception e) {
		}
		return versionName;
	}

	/**
	 * Gives 14 digits of local time, in the yyyyMMddHHmmss form that handleTime parses.
	 */
	public static String getTimeStr() {
		java.util.Date date = new java.util.Date();
		return dateFormat("yyyyMMddHHmmss", date);
	}

	/**
	 * Returns a dialog that is not yet shown. Its window is centred and forced to the display
	 * width in pixels, and its content height wraps.
	 */
	public static Dialog createCenterDialog(Activity activity,
			View view) {

		Dialog screenDialog = new Dialog(activity,
				R.style.mossel_dialog_centerbar);
		screenDialog
				.setContentView(view, new ViewGroup.LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		Window dialogWindow = screenDialog.getWindow();
		dialogWindow.setGravity(Gravity.CENTER);

		LayoutParams p = dialogWindow.getAttributes();
		p.width = getDisplayMetrics(activity).widthPixels;
		dialogWindow.setAttributes(p);
		return screenDialog;
	}
	
	public static Dialog createCenterDialog(Activity activity,
			View view,boolean isCancel) {

		Dialog screenDialog = new Dialog(activity,
				R.style.mossel_dialog_centerbar);
		screenDialog
				.setContentView(view, new ViewGroup.LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		// With false, the back key no longer dismisses the dialog, so the caller must close it in
		// code.
		screenDialog.setCancelable(isCancel);
		Window dialogWindow = screenDialog.getWindow();
		dialogWindow.setGravity(Gravity.CENTER);
		LayoutParams p = dialogWindow.getAttributes();
		p.width = getDisplayMetrics(activity).widthPixels;
		dialogWindow.setAttributes(p);
		return screenDialog;
	}

	/**
	 * Unlike the other builders, this one calls show() before returning, so callers only need to
	 * dismiss the dialog. Glide plays the loading GIF in the inflated layout's loadingIM view.
	 */
	public static Dialog createLoadingDialog(Activity activity) {

		Dialog loadingDialog = new Dialog(activity,
				R.style.mossel_dialog_loadingbar);
		LayoutInflater mInflater = activity.getLayoutInflater();
		View view = mInflater.inflate(R.layout.mossel_loading, null);
		ImageView loadingIM = (ImageView)view.findViewById(R.id.loadingIM);
		Glide.with(activity)
				.load(R.drawable.mossel_loading)
				.asGif()
				.into(loadingIM);
		loadingDialog
				.setContentView(view, new ViewGroup.LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		Window dialogWindow = loadingDialog.getWindow();
		dialogWindow.setGravity(Gravity.CENTER);
		LayoutParams p = dialogWindow.getAttributes();
		p.width = getDisplayMetrics(activity).widthPixels;
		dialogWindow.setAttributes(p);
		loadingDialog.show();
		return loadingDialog;
	}

	public static DisplayMetrics getDisplayMetrics(Activity activity) {
		DisplayMetrics metrics = new DisplayMetrics();
		// widthPixels and heightPixels filled here are what every dialog builder in this class
		// uses for its window size.
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		return metrics;
	}

	/**
	 * Does nothing when no view has focus, because the window token comes from the focused view.
	 */
	public static void hiddenKeyboard(Activity activity) {
		View v = activity.getCurrentFocus();
		if (v != null) {
			InputMethodManager imm = (InputMethodManager)activity.getSystemService(
					Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
		}
	}

	public static void showKeyboard(Activity activity) {
		View v = activity.getCurrentFocus();
		if (v != null) {
			InputMethodManager imm = (InputMethodManager) activity.getSystemService(
					Context.INPUT_METHOD_SERVICE);
			// SHOW_FORCED keeps the keyboard open until it is hidden explicitly.
			imm.showSoftInput(v, InputMethodManager.SHOW_FORCED);
		}
	}

	public static String rounding(int scale, Float number) {
		// The float is widened and converted exactly, then rounded half up. For example, scale 2
		// and 3.14159 give "3.14", and scale 0 and 2.5 give "3". A null number throws on unboxing.
		BigDecimal bigDecimal = new BigDecimal(number);
		return bigDecimal.setScale(scale, BigDecimal.ROUND_HALF_UP).toString();
	}

	public static String dateFormat(String template, java.util.Date date) {
		// A new formatter is built on each call with the default locale and time zone, so no
		// formatter is shared between calls.
		SimpleDateFormat sdf = new SimpleDateFormat(template);
		return sdf.format(date);
	}

	public static Date dateParse(String template, String string)
			throws ParseException {
		// Blank input returns null instead of throwing, and callers check for that null. Non-blank
		// text that does not fit the template throws ParseException.
		if (isEmpty(string)) {
			return null;
		}
		SimpleDateFormat sdf = new SimpleDateFormat(template);
		return sdf.parse(string);
	}

	/**
	 * Turns a yyyyMMddHHmmss stamp into a Chinese relative label: days, hours, minutes or seconds
	 * ago, or a date once more than 3 days have passed. Blank or unparseable input gives "".
	 */
	public static String handleTime(String updateTime) {
		String timeStr = "";
		Date now = new java.util.Date();
		Date date;
		try {
			date = dateParse("yyyyMMddHHmmss", updateTime);
			if (date == null) {
				return timeStr;
			}
			long time = now.getTime() - date.getTime();
			// Elapsed ms is split into whole days plus leftover hours, minutes and seconds. For
			// example, 90,061,000 ms gives 1 day, 1 hour, 1 minute and 1 second, and the label
			// uses only the day.
			long day = time / ((long) 1000 * 60 * 60 * 24);
			long hour = time / ((long) 1000 * 60 * 60) - 24 * day;
			long min = time / ((long) 1000 * 60) - 24 * day * 60 - 60 * hour;
			long seconds = time / 1000 - 24 * day * 60 * 60 - 60 * hour * 60
					- 60 * min;
			StringBuffer sb = new StringBuffer();
			sb.append("");
			// Exactly 3 days still gives "3天前". Four or more gives a date, with a two-digit year
			// only when the year differs from now's. A future stamp 5 s ahead gives day 0, hour 0,
			// minute 0 and seconds -5, so it reaches the seconds branch.
			if (day > 3) {
				if(now.getYear()!=date.getYear()){
					sb.append(dateFormat("yy年M月d日", date));
					timeStr = sb.toString();
				}else{
					sb.append(dateFormat("MM月dd日", date));
					timeStr = sb.toString();
				}
				
			} else if (day > 0) {
				sb.append(day + "天前");
				timeStr = sb.toString();
			} else if (hour > 0) {
				sb.append(hour + "小时前");
				timeStr = sb.toString();
			} else if (min > 0) {
				sb.append(min + "分钟前");
				timeStr = sb.toString();
			} else {
				sb.append(seconds + "秒前");
				timeStr = sb.toString();
			}
		} catch (ParseException e) {
			return timeStr;
		}
		return timeStr;
	}

	/**
	 * Builds the signed-in user's profile from the same preference keys that goToGuestLogin reads.
	 */
	public static WantedPeople getMySelf(Context activity) {

		WantedPeople wantedPeople = new WantedPeople();
		wantedPeople.setFace(SharedPreferencesUtil.getString(activity, "key_face"));
		wantedPeople.setGender(SharedPreferencesUtil.getString(activity, "key_gender"));
		wantedPeople.setNickName(SharedPreferencesUtil
				.getString(activity, "key_nickname"));
		return wantedPeople;
	}

	public static Dialog createBottomDialog(Activity activity, View view,
			boolean isFullScreen) {
		// Uses the opaque bottom style, with isTranslucent set to false.
		return createBottomDialog(activity, view, isFullScreen, false);
	}

	public static Dialog createBottomDialog(Activity activity, View view,
			boolean isFullScreen, boolean isTranslucent) {
		Dialog screenDialog;
		if (isTranslucent) {
			screenDialog = new Dialog(activity,
					R.style.mossel_dialog_bottombar_translucent);
		} else {
			screenDialog = new Dialog(activity, R.style.mossel_dialog_bottombar);
		}
		// Full-screen mode sets both width and height to the display size and keeps the style's
		// gravity. Otherwise the height wraps and the window sits at the bottom.
		if (isFullScreen) {
			screenDialog
					.setContentView(view, new ViewGroup.LayoutParams(
							LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
			Window dialogWindow = screenDialog.getWindow();
			LayoutParams p = dialogWindow.getAttributes();
			p.width = getDisplayMetrics(activity).widthPixels;
			p.height = getDisplayMetrics(activity).heightPixels;
			dialogWindow.setAttributes(p);
		} else {
			screenDialog
					.setContentView(view, new ViewGroup.LayoutParams(
							LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			Window dialogWindow = screenDialog.getWindow();
			dialogWindow.setGravity(Gravity.BOTTOM);

			LayoutParams p = dialogWindow.getAttributes();
			p.width = getDisplayMetrics(activity).widthPixels;
			dialogWindow.setAttributes(p);
		}
		return screenDialog;
	}

	public static boolean checkNickName(String nickName) {
		// Allows CJK ideographs U+4E00–U+9FA5, ASCII letters, digits, underscore and a literal
		// hyphen, with at least one character. Blank input returns false through matches.
		String patternCN = "^[\u4e00-\u9fa5A-Za-z0-9_-]+$";
		return matches(patternCN, nickName);
	}

	public static boolean matches(String pattern, CharSequence cs) {
		if (isEmpty(cs)) {
			return false;
		}
		// The pattern is compiled on every call, and matches() requires the whole sequence to
		// match, not just a part of it.
		Pattern p = Pattern.compile(pattern);
		Matcher m = p.matcher(cs);
		return m.matches();
	}

	public static void gotoDynamicDetail(Activity activity, String dynamicId) {
		Intent intent = new Intent(activity, DynamicDetailActivity.class);
		intent.putExtra("key_dynamic_id", dynamicId);
		activity.startActivity(intent);
		activity.overridePendingTransition(R.anim.mossel_start_activity_enter_anim,
				R.anim.mossel_start_activity_exit_anim);
	}

	public static void gotoDrunkDetail(Activity activity, String id) {
		// Records a type "1" count for this id. The request is asynchronous, so the screen opens
		// without waiting for it.
		Tools.count(activity,id,"1");
		Intent intent = new Intent(activity, DrunkTalkDetailActivity.class);
		intent.putExtra("key_talk_id", id);
		activity.startActivity(intent);
		activity.overridePendingTransition(R.anim.mossel_start_activity_enter_anim,
				R.anim.mossel_start_activity_exit_anim);
	}

	public static void gotoAnswerDetail(Activity activity, String answerId) {
		Intent intent = new Intent(activity, AnswerDetailActivity.class);
		intent.putExtra("key_answerid", answerId);
		activity.startActivity(intent);
		activity.overridePendingTransition(R.anim.mossel_start_activity_enter_anim,
				R.anim.mossel_start_activity_exit_anim);
	}

	public static String handleNumToStr(int i) {
		// Zero and negative counts become "", so the counter shows blank instead of 0.
		if (i > 0) {
			return i + "";
		} else {
			return "";
		}
	}

	public static void count(Activity activity, String id, String type) {

		CountRequest req = new CountRequest();
		// init(activity) runs after the id fields are set. Neither callback acts on the result, so
		// a failed count is silent.
		req.setMemberid("");
		req.setCountid(id);
		req.setCountType(type);
		req.init(activity);
		ApiClient.getTwitchTvApiClient().getStreams(req, new Callback<CountResponse>() {
			@Override
			public void success(CountResponse result, Response response) {

			}

			@Override
			public void failure(RetrofitError error) {
			}
		});
	}

	public static void gotoUserHome(Activity activity, String nickName,
			String face, String gender, String memberid) {

		Intent intent = new Intent(activity, UserHomeActivity.class);
		intent.putExtra("key_nickname", nickName);
		intent.putExtra("key_member", memberid);
		intent.putExtra("key_face", face);
		intent.putExtra("key_gender", gender);
		activity.startActivity(intent);
		activity.overridePendingTransition(R.anim.mossel_start_activity_enter_anim,
				R.anim.mossel_start_activity_exit_anim);
	}

	public static File zipPic(File photo,String imagePath,String exif) {
		int angle = 0;
		try{
			// exif is taken as a rotation in degrees. Null or non-numeric text leaves 0, which
			// means no rotation.
			angle = Integer.valueOf(exif);
		}catch(Exception e){
			
		}
		
		File newPhoto;
		// A reduced bitmap from imagePath is written as quality-40 JPEG to "small_" plus the
		// original name in the album directory. If that file cannot be opened, the original photo
		// is returned instead.
		Bitmap bitmap = PictureUtil.getSmallBitmap(imagePath);
		try {
			newPhoto = new File(PictureUtil.getAlbumDir(), "small_"
					+ photo.getName());
			FileOutputStream os = new FileOutputStream(newPhoto);
			
			if (angle != 0) {
				  Matrix matrix = new Matrix();   
				  matrix.postRotate(angle);   
				  // Positive angles turn clockwise on screen, so "90" turns an image lying on its
				  // side upright. The filter flag smooths the resampled pixels.
				  bitmap =  Bitmap.createBitmap(bitmap,0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
			}
			bitmap.compress(Bitmap.CompressFormat.JPEG, 40, os);
		} catch (FileNotFoundException e) {
			newPhoto = photo;
		}finally{
			// The bitmap is recycled only after compress has written the file. When rotated, the
			// recycled one is the rotated copy.
			if (bitmap != null)
				bitmap.recycle();
		}
		return newPhoto;
	}
	
	public static void dismissProgress(CustomProgressDialog progressDialog) {
		// Checking isShowing lets these be called repeatedly without showing twice or dismissing a
		// dialog that is already hidden.
		if (null != progressDialog && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}


	public static void showProgress(CustomProgressDialog progressDialog) {
		if (null !=progressDialog && !progressDialog.isShowing()) {
			progressDialog.show();
		}
	}

	@SuppressLint("NewApi")
	public static void expandViewTouchDelegate(final Activity activity,
			final View view, final int top, final int bottom, final int left,
			final int right) {
		// Each side of the hit rectangle grows by 20 dp, converted to pixels.
		int ddip_30 = dip2px(activity, 20);
		final int padd = ddip_30;

		final View parent = (View) view.getParent();

		// The work is posted to the parent so it runs after layout, when getHitRect returns real
		// bounds instead of an empty rectangle.
		parent.post(new Runnable() {
			@Override
			public void run() {
				Rect bounds = new Rect();
				view.setEnabled(true);
				view.getHitRect(bounds);
				bounds.top -= padd;
				bounds.bottom += padd;
				bounds.left -= padd;
				bounds.right += padd;

				TouchDelegate touchDelegate = new TouchDelegate(bounds, view);

				// A View holds one TouchDelegate, so calling this for two children of one parent
				// keeps only the last child's enlarged area.
				if (View.class.isInstance(view.getParent())) {
					((View) view.getParent()).setTouchDelegate(touchDelegate);
				}
			}
		});
	}
	
	public static void setAppToken(Activity activity, String token){
		// The cast requires the application class to be MyApplication; any other class throws
		// ClassCastException.
		MyApplication app = (MyApplication) activity.getApplicationContext();
		app.setToken(token);
	}
	
	@SuppressWarnings("deprecation")
	public static BitmapDrawable getBitmapDrawable(Activity activity,int id){
BitmapDrawable drawable;
Bitmap bitmap=null; 
BitmapFactory.Options options=new BitmapFactory.Options();
// ARGB_8888 uses 4 bytes per pixel. The stream is closed after decoding, and a close failure is
// ignored.
options.inPreferredConfig = Bitmap.Config.ARGB_8888;
options.inPurgeable = true;
options.inInputShareable = true;
InputStream is = activity.getResources().openRawResource(id);
bitmap=BitmapFactory.decodeStream(is,null,options);
try {
    is.close();
} catch (IOException e) {
}
drawable=new BitmapDrawable(activity.getResources(),bitmap);

return drawable;
	}
	
	/**
	 * Calendar handles rollover and the input date is left unchanged. For example, DAY_OF_MONTH
	 * with -1 on the 1st of a month gives the last day of the previous month.
	 */
	public static Date getDate(Date date,int field,int amount){        
	    Calendar cal = Calendar.getInstance();    
	    cal.setTime(date);        
	    cal.add(field, amount);    
	    return cal.getTime();
	}
	
	public static int getWeek(Date date){
	    Calendar cal = Calendar.getInstance();
	    cal.setTime(date);
	    // Returns 1 for Sunday through 7 for Saturday, the same range getWeekDesc maps.
	    return cal.get( Calendar.DAY_OF_WEEK);
	}
	
	public static String getWeekDesc(int i) throws ParseException{
		String res = "";
		// Maps Calendar day numbers to short Chinese weekday labels. Any value outside 1–7 gives
		// "".
		switch (i) {
		case 1:
			res = "周日";
			break;
		case 2:
			res = "周一";
			break;
		case 3:
			res = "周二";
			break;
		case 4:
			res = "周三";
			break;
		case 5:
			res = "周四";
			break;
		case 6:
			res = "周五";
			break;
		case 7:
			res = "周六";
			break;
		default:
			break;
		}		
		return res;
	
	}
	
	public static int calDayFromNow(String timeStr) throws ParseException{
	
		// The date is parsed as local midnight. Blank text raises ParseException with offset 0
		// instead of returning null.
		Date begin = dateParse("yyyyMMdd",timeStr);
		if (begin == null) {
			throw new ParseException(timeStr, 0);
		}
		Date end = new Date();
		// Integer division truncates. A date of today gives 0, 25 hours elapsed gives 1, and
		// tomorrow's date seen at noon today gives 0, not -1.
		int day = (int) ((end.getTime() - begin.getTime()) / 1000/ 86400);
		 return day;
	}

    public static int px2sp(Context context, float pxValue) {
        // scaledDensity includes the user's font-size setting. For example, 42 px at scaledDensity
        // 3.0 gives 14.
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;  
        return (int) (pxValue / fontScale + 0.5f);  
    }  
  
    public static int dp2sp(Context context, float dpValue) {
        // Rounds twice, first to px and then to sp. At density 3 and font scale 3.45, 14 dp
        // becomes 42 px and then 12 sp.
        float pxValue = dip2px(context,dpValue);  
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;  
        return (int) (pxValue / fontScale + 0.5f);  
    }
    
    public static boolean goToGuestLogin(Activity activity){
    	String nickName = SharedPreferencesUtil.getString(activity,
				"key_nickname");
		// A blank stored nickname counts as not signed in. The login screen opens and true is
		// returned so the caller can stop its own action.
		if(isEmpty(nickName)){
			Intent intent = new Intent(activity, LoginInActivity.class);
			activity.startActivity(intent);
			activity.overridePendingTransition(R.anim.mossel_start_activity_enter_anim,
					R.anim.mossel_start_activity_exit_anim);
			return true;
		}else{
			return false;
		}
		
    }
	
}
