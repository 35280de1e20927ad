/*
 * Collects a nickname, gender, region and an optional photo to finish a registration, then submits
 * everything in one request. A photo is chosen in another activity, compressed and uploaded; the
 * returned image paths are kept in face and faceLittle. isFaceOk marks whether an upload is still
 * pending, and the showing progress dialog marks that the user has already pressed the complete
 * button. Submission happens in whichever comes last: the button handler when no upload is
 * pending, or the upload callback when the dialog is already showing. On success the login details
 * and token are stored in shared preferences and the activity finishes with RESULT_OK.
 */
package huawei.mossel.winenotetest.business.login;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import huawei.mossel.winenotetest.R;
import huawei.mossel.winenotetest.bean.pictureupload.PictureUploadResponse;
import huawei.mossel.winenotetest.bean.userregister.UserRegisterRequest;
import huawei.mossel.winenotetest.bean.userregister.UserRegisterResponse;
import huawei.mossel.winenotetest.business.winenote.PhotoSelectActivity;
import huawei.mossel.winenotetest.common.activity.BaseActivity;
import huawei.mossel.winenotetest.common.http.ApiClient;
import huawei.mossel.winenotetest.common.utils.City;
import huawei.mossel.winenotetest.common.utils.DialogUtil;
import huawei.mossel.winenotetest.common.utils.PictureUtil;
import huawei.mossel.winenotetest.common.utils.RawProvinceUtils;
import huawei.mossel.winenotetest.common.utils.SharedPreferencesUtil;
import huawei.mossel.winenotetest.common.utils.Tools;
import huawei.mossel.winenotetest.common.view.CustomProgressDialog;
import huawei.mossel.winenotetest.common.view.MyOnClickListener;
import huawei.mossel.winenotetest.common.view.numberpicker.NumberPicker;

import java.io.File;
import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedFile;

/**
 * 创建个人信息
 */
public class CreatInfoActivity extends BaseActivity implements View.OnClickListener{
	/**个人照片 */
	private ImageView faceIM;
	/** 男性性别*/
	private ImageView maleIV;
	/**女性性别*/
	private ImageView femaleIV;
	/**所在地区 */
	private TextView locationTV;
	/**用户昵称 */
	private EditText nickNameET;
	/** 个人照片 */
	private RelativeLayout faceRL;
	/** 所在地区 */
	private RelativeLayout locationRL;
	
	/**
	 * Empty means no photo has been uploaded yet, and the gender handlers then show the matching
	 * default avatar instead.
	 */
	private String face = "";
	protected String faceLittle;
	/** 性别 */
	private String gender = "1";
	
	/**加载地址的dialog */
	private Dialog locationDialog;
	
	/** 省 */
	private NumberPicker provincePicker;
	/**市 或县 */
	private NumberPicker cityPicker;

	/** 市列表 */
	protected ArrayList<City> citys;
	/** 选择中的市 */
	protected int selectCity = 0;
	
	/** 选择中省 */
	protected int selectProvince = 0;
	
	/**
	 * Besides blocking input, whether this dialog is showing tells the upload callback that the
	 * user is already waiting for registration to complete.
	 */
	protected CustomProgressDialog progress;
	/**地区ID */
	protected String cityId = "";
	/** 注册请求 */
	private UserRegisterRequest req;
	/**照片是否已获取到路径*/
	protected boolean isFaceOk = true;
	/** 请求 */
	public static final String KEY_REQ = "key_req";	
	/**手机号码 */
	public static final String KEY_MOBILE = "key_mobile";
	/**验证码 */
	public static final String KEY_YZM = "key_yzm";
	/**用户密码 */
	public static final String KEY_PASS = "key_pass";
	/** 照片 */
	public static final String KEY_FACE = "key_face";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mossel_edit_info);
		// Checks run in order: the nickname must not be empty, then it must pass
		// Tools.checkNickName, and only then does the progress dialog appear.
		setTitle(R.string.mossel_creat_info, R.string.mossel_complete, new MyOnClickListener() {
			@Override
			protected void onMyClick(View v) {
				if (Tools.isEmpty(nickNameET.getText().toString())) {
					DialogUtil.showToast(getActivity(), R.string.mossel_nickname_empty_tip);
				} else if (!Tools.checkNickName(nickNameET.getText().toString())) {
					DialogUtil.showToast(getActivity(), R.string.mossel_nickname_format_tip);
				} else {
					Tools.showProgress(progress);
					// When an upload is pending, the dialog stays up and the upload callback
					// finishes the job, either by calling completeRegister or by dismissing the
					// dialog with a toast.
					if (isFaceOk) {
						completeRegister();
					}
				}
			}
		});
	}
	@Override
	protected void initView() {
		// Not cancelable, so the user cannot dismiss it while a request is in flight and clear the
		// pending-submit signal.
		progress = new CustomProgressDialog(getActivity());
		progress.setCancelable(false);
		faceRL = (RelativeLayout) findViewById(R.id.faceRL);
		locationRL = (RelativeLayout) findViewById(R.id.locationRL);
		faceIM = (ImageView) findViewById(R.id.faceIM);
		maleIV = (ImageView) findViewById(R.id.maleIV);
		femaleIV = (ImageView) findViewById(R.id.femaleIV);
		locationTV = (TextView) findViewById(R.id.locationTV);
		nickNameET = (EditText) findViewById(R.id.nickNameET);
		faceRL.setOnClickListener(this);
		maleIV.setOnClickListener(this);
		femaleIV.setOnClickListener(this);
		locationRL.setOnClickListener(this);
	}

	/**
	 * req may be null when the previous screen passed no request, and completeRegister then builds
	 * one from separate extras.
	 */
	@Override
	protected void initData() {
		//获取上一个界面传入的注册请求
		req = (UserRegisterRequest) getIntent().getSerializableExtra(KEY_REQ);
	}

	@Override
	protected boolean onBack() {
		return true;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Swaps which gender icon is highlighted and stores gender as "1"; the face image is
		// replaced only while no photo has been uploaded.
		case R.id.maleIV:
			Glide.with(getActivity()).load(R.drawable.mossel_samll_photoico).asBitmap().into(femaleIV);
			Glide.with(getActivity()).load(R.drawable.mossel_samll_photoico_cur).asBitmap().into(maleIV);
			if (Tools.isEmpty(face)) {
				Glide.with(getActivity()).load(R.drawable.mossel_man).asBitmap().into(faceIM);
			}
			gender = "1";
			break;
		case R.id.femaleIV:
			Glide.with(getActivity()).load(R.drawable.mossel_samll_photoico).asBitmap().into(maleIV);
			Glide.with(getActivity()).load(R.drawable.mossel_samll_photoico_cur).asBitmap().into(femaleIV);
			if (Tools.isEmpty(face)) {
				Glide.with(getActivity()).load(R.drawable.mossel_woman).asBitmap().into(faceIM);
			}
			gender = "2";
			break;
		case R.id.locationRL:
			//选择地区
			pickLocation();
			break;
		// The view id doubles as the request code, so onActivityResult can match on R.id.faceRL;
		// the extras ask the picker for a single photo.
		case R.id.faceRL:
			//进入选择照片界面
			Intent intent = new Intent(getActivity(), PhotoSelectActivity.class);
			intent.putExtra("key_from", 2);
			intent.putExtra("key_limit", 1);
			startActivityForResult(intent, R.id.faceRL);
			overridePendingTransition(R.anim.mossel_start_activity_enter_anim, R.anim.mossel_start_activity_exit_anim);
			break;
		default:
			break;
		}
	}

	/**
	 * Inflates a new view and dialog on every call and restores the last confirmed province and
	 * city, so the wheels reopen where the user left them.
	 */
	private void pickLocation() {
		View view = getLayoutInflater().inflate(R.layout.mossel_location_picker, null);
		provincePicker = (NumberPicker) view.findViewById(R.id.provincePicker);
		cityPicker = (NumberPicker) view.findViewById(R.id.cityPicker);
		final String[] provinces = getResources().getStringArray(R.array.mossel_province);
		// Wheel values 0 to 33 are used as indexes into provinces, so that array needs at least 34
		// entries.
		provincePicker.setMaxValue(33);// 34个省
		provincePicker.setMinValue(0);

		// 不循环显示
		provincePicker.setWrapSelectorWheel(false);

		// 显示省份名称
		provincePicker.setDisplayedValues(provinces);
		// Changing province reloads citys for the new name and resets the city wheel to 0, so the
		// OK handler reads city codes from the list that matches the visible province.
		provincePicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				citys = RawProvinceUtils.getCitysByProvinceName(getActivity(),
						provinces[newVal]);
				cityPicker.setMinValue(0);
				cityPicker.setValue(0);
				cityPicker.setMaxValue(citys.size() - 1);
				cityPicker.setDisplayedValues(citys);
			}
		});

		// The first load uses selectProvince, which is 0 (the first province) until the user
		// confirms a choice.
		citys = RawProvinceUtils.getCitysByProvinceName(getActivity(), provinces[selectProvince]);
		cityPicker.setMinValue(0);
		cityPicker.setValue(0);
		cityPicker.setMaxValue(citys.size() - 1);
		cityPicker.setDisplayedValues(citys);
		
		// selectCity was saved together with selectProvince, so it indexes the city list that was
		// just loaded.
		provincePicker.setValue(selectProvince);
		cityPicker.setValue(selectCity);		
		
		LinearLayout ok = (LinearLayout) view.findViewById(R.id.locationOk);
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectProvince = provincePicker.getValue();
				selectCity = cityPicker.getValue();
				// The code and the label come from the same index; for example, city wheel value 2
				// gives citys.get(2).getCityCode() and the third displayed name.
				cityId = citys.get(selectCity).getCityCode();
				locationTV.setText(cityPicker.getDisplayedValues()[selectCity]);
				if (locationDialog != null && locationDialog.isShowing()) {
					locationDialog.dismiss();
				}
			}
		});
		locationDialog = Tools.createCenterDialog(this, view);
		if (locationDialog != null && !locationDialog.isShowing()) {
			locationDialog.show();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK is handled, so a cancelled photo picker leaves face and the preview
		// unchanged.
		switch (resultCode) {
		case Activity.RESULT_OK:
			switch (requestCode) {
			case R.id.faceRL:
				//选择照片后上传照片
				File photo = new File(data.getStringExtra(KEY_FACE));
				if (photo != null) {
					// The compressed copy is what gets uploaded, while the uncompressed file is
					// shown as the preview straight away.
					File zipPhoto = Tools.zipPic(photo, photo.getPath(), "0");
					TypedFile typedFile = new TypedFile("image/*", zipPhoto);
					Glide.with(getActivity()).load(photo).into(faceIM);
					// Marks the upload as pending, so a press of the complete button now shows
					// progress but defers submission to this callback.
					isFaceOk = false;//照片上传中
					ApiClient.getWineNotePICInterface().getStreams(typedFile, new Callback<PictureUploadResponse>() {
						
						@Override
						public void success(PictureUploadResponse response, Response arg1) {
							// A result code of "0" with an image path stores the paths. A missing
							// path, any other code or a network failure instead clears the pending
							// flag, restores the default avatar for the gender, dismisses progress
							// and shows a toast.
							if ("0".equals(response.getResultCode())) {
								//上传结果正常
								if (response.getImage() == null) {
									//未返回照片路径，恢复默认头像
									isFaceOk = true;
									if ("2" == gender) {
										Glide.with(getActivity()).load(R.drawable.mossel_woman).asBitmap().into(faceIM);
									}else {
										Glide.with(getActivity()).load(R.drawable.mossel_man).asBitmap().into(faceIM);
									}
									Tools.dismissProgress(progress);
									DialogUtil.showToast(getActivity(), R.string.mossel_picupload_tip);
								}else {
									isFaceOk = true;//照片上传成功
									face = response.getImage();//获取到照片路径
									faceLittle = response.getImageLittle();
									// Submits only if the user pressed complete during the upload;
									// otherwise the next press submits directly, because isFaceOk
									// is now true.
									if (progress.isShowing()) {
										completeRegister();
									}
								}
							}else {
								isFaceOk = true;
								if ("2" == gender) {
									Glide.with(getActivity()).load(R.drawable.mossel_woman).asBitmap().into(faceIM);
								}else {
									Glide.with(getActivity()).load(R.drawable.mossel_man).asBitmap().into(faceIM);
								}
								Tools.dismissProgress(progress);
								DialogUtil.showToast(getActivity(), R.string.mossel_picupload_tip);								
							}
						}
						
						@Override
						public void failure(RetrofitError arg0) {
							isFaceOk = true;
							if ("2" == gender) {
								Glide.with(getActivity()).load(R.drawable.mossel_woman).asBitmap().into(faceIM);
							}else {
								Glide.with(getActivity()).load(R.drawable.mossel_man).asBitmap().into(faceIM);
							}
							Tools.dismissProgress(progress);
							DialogUtil.showToast(getActivity(), R.string.mossel_picupload_tip);
						}
					});
				}				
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
	 * 提交注册信息
	 */
	private void completeRegister() {
		// Fallback when no request was passed in: the mobile, verify code and password come from
		// their own intent extras.
		if (req == null) {
			req = new UserRegisterRequest();
			req.setMobile(getIntent().getStringExtra(KEY_MOBILE));
			req.setVerifyCode(getIntent().getStringExtra(KEY_YZM));
			req.setPassword(getIntent().getStringExtra(KEY_PASS));
		}
		// The profile fields always overwrite whatever the request carried; face stays empty and
		// faceLittle null if no photo was uploaded.
		req.setFace(face);
		req.setFaceLittle(faceLittle);
		req.setGender(gender);
		req.setLocation(cityId);
		req.setNickName(nickNameET.getText().toString());
		req.init(getActivity());
		ApiClient.getTwitchTvApiClient().getStreams(req, new Callback<UserRegisterResponse>() {
			
			@Override
			public void success(UserRegisterResponse response, Response arg1) {
				// On result code "0", the login name, password, profile fields, member id and
				// token are written under fixed keys, and key_need_refresh is set. The token is
				// also set on ApiClient so that later calls can use it.
				if ("0".equals(response.getResultCode())) {
					//删除不需要的图片
					PictureUtil.clearPath();
					//注册成功，直接登录，保存此次登录信息其他地方需要使用
					SharedPreferencesUtil.putString(getActivity(), "key_login_name", req.getMobile());
					SharedPreferencesUtil.putString(getActivity(), "key_pass_word", req.getPassword());
					SharedPreferencesUtil.putString(getActivity(), "key_nickname", req.getNickName());
					SharedPreferencesUtil.putString(getActivity(), "key_location", req.getLocation());
					SharedPreferencesUtil.putString(getActivity(), KEY_FACE, req.getFace());
					SharedPreferencesUtil.putString(getActivity(), "key_gender", req.getGender());
					SharedPreferencesUtil.putString(getActivity(), "key_memberid", response.getMemberid());
					SharedPreferencesUtil.putBoolean(getActivity(), "key_need_refresh", true);
					ApiClient.setToken(response.getToken());
					SharedPreferencesUtil.putString(getActivity(), "key_token", response.getToken());
					Tools.dismissProgress(progress);
					// RESULT_OK tells the calling screen that registration finished and the user
					// is now logged in.
					setResult(Activity.RESULT_OK);
					overridePendingTransition(R.anim.mossel_start_activity_enter_anim, R.anim.mossel_start_activity_exit_anim);
					finish();
				}else {
					Tools.dismissProgress(progress);
					// The server's own description is shown in a dialog, and progress is dismissed
					// so the user can edit the form and retry.
					DialogUtil.showDefaultTipDialog(getActivity(), response.getDescrips());
				}
			}
			
			@Override
			public void failure(RetrofitError arg0) {
				Tools.dismissProgress(progress);
				//网络出现问题
				DialogUtil.showToast(getActivity(), R.string.mossel_network_tip);
			}
		});
	}
	
}
