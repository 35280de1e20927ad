/*
 * Lets the user edit avatar, nickname, gender and city: initData fills the form from shared
 * preferences, and the title's save button sends everything to the server. Picking a new avatar
 * starts PhotoSelectActivity. The returned photo is compressed and uploaded, and isFaceOk stays
 * false until the upload callback runs. A save tapped during the upload only shows the progress
 * dialog; the upload's success callback then calls completeRegister, because it sees the dialog
 * still showing. completeRegister builds the request from the face, faceLittle, gender and cityId
 * fields, and on result code "0" writes them back to preferences and finishes with RESULT_OK.
 */
package huawei.mossel.winenote.business.user;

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

import huawei.mossel.winenote.R;
import huawei.mossel.winenote.bean.pictureupload.PictureUploadResponse;
import huawei.mossel.winenote.bean.userinfomodify.UserInfoModifyRequest;
import huawei.mossel.winenote.bean.userinfomodify.UserInfoModifyResponse;
import huawei.mossel.winenote.business.winenote.PhotoSelectActivity;
import huawei.mossel.winenote.common.activity.BaseActivity;
import huawei.mossel.winenote.common.http.ApiClient;
import huawei.mossel.winenote.common.utils.City;
import huawei.mossel.winenote.common.utils.DialogUtil;
import huawei.mossel.winenote.common.utils.PictureUtil;
import huawei.mossel.winenote.common.utils.RawProvinceUtils;
import huawei.mossel.winenote.common.utils.SharedPreferencesUtil;
import huawei.mossel.winenote.common.utils.Tools;
import huawei.mossel.winenote.common.view.CustomProgressDialog;
import huawei.mossel.winenote.common.view.MyOnClickListener;
import huawei.mossel.winenote.common.view.numberpicker.NumberPicker;

import java.io.File;
import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedFile;

/**
 * Activity for modifying the user's avatar, nickname, gender and location
 * 
 */
public class ModifyUserInfoActivity extends BaseActivity implements View.OnClickListener {

	// 随机码的key
	public static final String KEY_YZM = "key_yzm";
	// 注册请求的key
	public static final String KEY_REQ = "key_req";
	// 密码的key
	public static final String KEY_PASS = "key_pass";
	// MOBILE的Key
	public static final String KEY_MOBILE = "key_mobile";

	// 请求request
	private UserInfoModifyRequest req;

	// 进度对话框，防止多次点击
	protected CustomProgressDialog progress;

	// 头像
	private RelativeLayout faceRL;
	// 地址
	private RelativeLayout locationRL;

	/**
	 * Avatar view showing the stored face URL, the local photo while it uploads, or the gender's
	 * default drawable when face is empty.
	 */
	private ImageView faceIM;
	// 男性
	private ImageView maleIV;
	// 女性
	private ImageView femaleIV;
	// 地址
	private TextView locationTV;
	// 昵称
	private EditText nickNameET;

	// 显示标识性别
	private String gender = "1";
	// 头像地址
	private String face = "";

	// 组件的对话框
	private Dialog locationDialog;
	// 地址的选择
	private NumberPicker provincePicker;
	/**
	 * Recreated on each pickLocation call; its displayed values are the citys list, so its value
	 * is an index into citys.
	 */
	private NumberPicker cityPicker;
	// 省市
	protected ArrayList<City> citys;
	// 选中的省市索引
	protected int selectCity = 0, selectProvince = 0;
	// 城市的CODE
	protected String cityId = "";

	// 小头像
	protected String faceLittle = "";

	// 标识图片是否上传成功
	protected boolean isFaceOk = true;

	/**
	 * Save handler: the nickname is checked for emptiness first, then for format, and only a valid
	 * nickname reaches the progress dialog and the submit.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mossel_modify_userinfo);
		// 设置标题
		setTitle(R.string.mossel_user_info, R.string.mossel_save, new MyOnClickListener() {

			@Override
			protected void onMyClick(View v) {
				if (Tools.isEmpty(nickNameET.getText().toString())) {

					DialogUtil.showToast(getActivity(), R.string.mossel_nickname_empty_tip);
				} else if (!Tools.checkNickName(nickNameET.getText().toString())) {

					DialogUtil.showToast(getActivity(), R.string.mossel_nickname_format_tip);
				} else {

					// The dialog is shown even while an avatar upload is pending; in that case
					// nothing is sent here, and the upload callback either submits or dismisses
					// the dialog.
					Tools.showProgress(progress);
					if (isFaceOk) {

						completeRegister();
					}

				}
			}
		});
	}

	/**
	 * The progress dialog cannot be cancelled, so it stays up until a callback dismisses it; its
	 * showing state is also what the upload callback reads to decide whether to submit.
	 */
	@Override
	protected void initView() {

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

	@Override
	protected void initData() {

		// 初始化请求
		req = new UserInfoModifyRequest();
		// This request object is replaced by a new one in completeRegister before anything is
		// sent.
		req.setMemberid("");

		// 用户图标
		face = SharedPreferencesUtil.getString(getActivity(), "key_face");
		// Seeding cityId with the stored code means saving without opening the picker resends the
		// same location.
		cityId = SharedPreferencesUtil.getString(getActivity(), "key_location");
		Glide.with(this).load(SharedPreferencesUtil.getString(getActivity(), "key_face")).into(faceIM);
		// 用户昵称
		nickNameET.setText(SharedPreferencesUtil.getString(getActivity(), "key_nickname"));
		// 用户地址
		String cityCode = SharedPreferencesUtil.getString(getActivity(), "key_location");
		// The result holds the province index then the city index; when the code is not found,
		// both fall back to 0 so the picker opens on the first entries.
		int[] locations = RawProvinceUtils.getProvinceAndCityIndexByCityCode(getActivity(), cityCode);
		if (locations != null) {
			selectProvince = locations[0];
			selectCity = locations[1];
		} else {
			selectProvince = 0;
			selectCity = 0;
		}

		locationTV.setText(RawProvinceUtils.getCityByCityCode(getActivity(), cityCode));

		// Only a stored "1" selects male; any other stored value, including an empty one, selects
		// female and sets gender to "2".
		if ("1".equals(SharedPreferencesUtil.getString(getActivity(), "key_gender"))) {
			Glide.with(getActivity()).load(R.drawable.mossel_samll_photoico).asBitmap().into(femaleIV);
			Glide.with(getActivity()).load(R.drawable.mossel_samll_photoico_cur).asBitmap().into(maleIV);
			if (Tools.isEmpty(face)) {
				Glide.with(getActivity()).load(R.drawable.mossel_man).asBitmap().into(faceIM);
			}
			gender = "1";
		} else {
			Glide.with(getActivity()).load(R.drawable.mossel_samll_photoico).asBitmap().into(maleIV);
			Glide.with(getActivity()).load(R.drawable.mossel_samll_photoico_cur).asBitmap().into(femaleIV);
			if (Tools.isEmpty(face)) {
				Glide.with(getActivity()).load(R.drawable.mossel_woman).asBitmap().into(faceIM);
			}
			gender = "2";
		}
	}

	@Override
	protected boolean onBack() {
		return true;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The view id doubles as the request code, which onActivityResult matches to handle the
		// picked photo; key_limit 1 asks for a single picture.
		case R.id.faceRL:
			// 选择头像图片
			Intent intent = new Intent(getActivity(), PhotoSelectActivity.class);
			intent.putExtra("key_from", 2);
			intent.putExtra("key_limit", 1);
			startActivityForResult(intent, R.id.faceRL);
			overridePendingTransition(R.anim.mossel_start_activity_enter_anim, R.anim.mossel_start_activity_exit_anim);
			break;
		case R.id.maleIV:
			// Tapping a gender swaps the selected icons, and replaces the avatar with the gender
			// default only when no avatar URL is set.
			gender = "1";
			Glide.with(getActivity()).load(R.drawable.mossel_samll_photoico).asBitmap().into(femaleIV);
			Glide.with(getActivity()).load(R.drawable.mossel_samll_photoico_cur).asBitmap().into(maleIV);
			if (Tools.isEmpty(face)) {
				Glide.with(getActivity()).load(R.drawable.mossel_man).asBitmap().into(faceIM);
			}
			break;
		case R.id.femaleIV:
			gender = "2";
			Glide.with(getActivity()).load(R.drawable.mossel_samll_photoico).asBitmap().into(maleIV);
			Glide.with(getActivity()).load(R.drawable.mossel_samll_photoico_cur).asBitmap().into(femaleIV);
			if (Tools.isEmpty(face)) {
				Glide.with(getActivity()).load(R.drawable.mossel_woman).asBitmap().into(faceIM);
			}
			break;
		case R.id.locationRL:
			pickLocation();
			break;
		default:
			break;
		}
	}

	/**
	 * Builds a fresh province/city picker dialog each time; changing the province reloads citys
	 * and resets the city wheel to its first entry.
	 */
	private void pickLocation() {
		// 省市联动
		View view = getLayoutInflater().inflate(R.layout.mossel_location_picker, null);
		provincePicker = (NumberPicker) view.findViewById(R.id.provincePicker);
		cityPicker = (NumberPicker) view.findViewById(R.id.cityPicker);

		final String[] provinces = getResources().getStringArray(R.array.mossel_province);

		// The picker value indexes provinces directly in the change listener, so this bound
		// assumes the province array has at least 34 entries.
		provincePicker.setMaxValue(33);
		provincePicker.setMinValue(0);
		provincePicker.setWrapSelectorWheel(false);
		provincePicker.setDisplayedValues(provinces);

		provincePicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {

			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {

				citys = RawProvinceUtils.getCitysByProvinceName(getActivity(), provinces[newVal]);

				// The city is reset to index 0 before the range changes, so an index from the
				// previous province, such as 12 when the new one has 5 cities, is not kept.
				cityPicker.setMinValue(0);
				cityPicker.setValue(0);
				cityPicker.setMaxValue(citys.size() - 1);
				cityPicker.setDisplayedValues(citys);
			}
		});

		// The city list is filled for the stored province before the values are set, so selectCity
		// is applied against that province's range.
		citys = RawProvinceUtils.getCitysByProvinceName(getActivity(), provinces[selectProvince]);

		cityPicker.setMinValue(0);
		cityPicker.setValue(0);
		cityPicker.setMaxValue(citys.size() - 1);
		cityPicker.setDisplayedValues(citys);

		provincePicker.setValue(selectProvince);
		cityPicker.setValue(selectCity);

		LinearLayout locationOk = (LinearLayout) view.findViewById(R.id.locationOk);
		locationOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Confirm copies both wheel positions back into the fields and takes cityId from
				// the same citys entry shown in the label, keeping the saved code and the visible
				// name in step.
				selectProvince = provincePicker.getValue();
				selectCity = cityPicker.getValue();
				cityId = citys.get(selectCity).getCityCode();
				locationTV.setText(cityPicker.getDisplayedValues()[selectCity]);

				if (locationDialog != null && locationDialog.isShowing()) {
					locationDialog.dismiss();
				}
			}
		});

		// The null check guards against createCenterDialog returning no dialog.
		locationDialog = Tools.createCenterDialog(this, view);
		if (locationDialog != null && !locationDialog.isShowing()) {
			locationDialog.show();
		}

	}

	/**
	 * Only a RESULT_OK reply to the avatar request is handled; cancelled or other results leave
	 * the current avatar untouched.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (resultCode) {
		case RESULT_OK:
			switch (requestCode) {
			case R.id.faceRL:
				File photo = new File(data.getStringExtra("key_face"));
				if (photo != null) {
					// The compressed file is written to the picked photo's own path, and that file
					// is what gets uploaded.
					File zipPhoto = Tools.zipPic(photo, photo.getPath(), "0");
					TypedFile typedFile = new TypedFile("image/*", zipPhoto);
					// The local photo is previewed at once, and isFaceOk becomes false so a save
					// tapped now waits for this upload instead of sending the old face.
					Glide.with(getActivity()).load(photo).into(faceIM);
					isFaceOk = false;
					ApiClient.getWineNotePICInterface().getStreams(typedFile, new Callback<PictureUploadResponse>() {

						@Override
						public void success(PictureUploadResponse data, Response response) {

							// A "0" result with no image URL is treated like a failure: the avatar
							// reverts to the gender default, the dialog closes and a toast is
							// shown.
							if ("0".equals(data.getResultCode())) {
								if (data.getImage() == null) {
									// 上传失败
									isFaceOk = true;
									if ("2" == gender) {
										Glide.with(getActivity()).load(R.drawable.mossel_woman).asBitmap().into(faceIM);

									} else {
										Glide.with(getActivity()).load(R.drawable.mossel_man).asBitmap().into(faceIM);
									}
									Tools.dismissProgress(progress);
									DialogUtil.showToast(getActivity(), R.string.mossel_picupload_tip);
								} else {
									// The server URLs replace face and faceLittle; if save was
									// tapped during the upload, the still-showing dialog triggers
									// the submit now.
									isFaceOk = true;
									face = data.getImage();
									faceLittle = data.getImageLittle();
									// 保存已在等待上传结果时，继续提交
									if (progress.isShowing()) {
										completeRegister();
									}
								}

							} else {

								// Any non-"0" result code reverts the avatar exactly as a missing
								// image does.
								isFaceOk = true;
								if ("2" == gender) {
									Glide.with(getActivity()).load(R.drawable.mossel_woman).asBitmap().into(faceIM);
								} else {
									Glide.with(getActivity()).load(R.drawable.mossel_man).asBitmap().into(faceIM);
								}
								Tools.dismissProgress(progress);
								DialogUtil.showToast(getActivity(), R.string.mossel_picupload_tip);
							}
						}

						@Override
						public void failure(RetrofitError arg0) {

							// On a network failure, isFaceOk is reset so later saves are not
							// blocked, and face keeps its previous value.
							isFaceOk = true;
							if ("2" == gender) {
								Glide.with(getActivity()).load(R.drawable.mossel_woman).asBitmap().into(faceIM);
							} else {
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
	 * Builds a new request from the current field values each time, so a retry after an error
	 * sends the latest edits; init is called after the fields are set.
	 */
	private void completeRegister() {

		req = new UserInfoModifyRequest();
		req.setFace(face);
		req.setFaceLittle(faceLittle);
		req.setGender(gender);
		req.setLocation(cityId);
		req.setNickName(nickNameET.getText().toString());

		req.init(getActivity());

		ApiClient.getTwitchTvApiClient().getStreams(req, new Callback<UserInfoModifyResponse>() {

			@Override
			public void success(UserInfoModifyResponse response, Response arg1) {

				// On success, the user picture folder is cleared and the values just sent are
				// written back to preferences. key_need_refresh is raised before the screen
				// finishes with RESULT_OK.
				if ("0".equals(response.getResultCode())) {
					// 1.清除用户文件夹下所有的数据
					PictureUtil.clearPath();

					// 2.将用户信息保存到本地
					// 写入本地配置项中
					SharedPreferencesUtil.putString(getActivity(), "key_nickname",
							req.getNickName());
					SharedPreferencesUtil.putString(getActivity(), "key_location", req.getLocation());
					SharedPreferencesUtil.putString(getActivity(), "key_face", req.getFace());
					SharedPreferencesUtil.putString(getActivity(), "key_gender", req.getGender());

					SharedPreferencesUtil.putBoolean(getActivity(), "key_need_refresh", true);

					Tools.dismissProgress(progress);
					setResult(RESULT_OK);
					overridePendingTransition(R.anim.mossel_start_activity_enter_anim,
							R.anim.mossel_start_activity_exit_anim);
					finish();

				} else {
					// On a non-"0" result, the server's description is shown and the screen stays
					// open for another attempt.
					Tools.dismissProgress(progress);
					DialogUtil.showDefaultTipDialog(getActivity(), response.getDescrips());
				}
			}

			@Override
			public void failure(RetrofitError arg0) {
				// Network errors only close the dialog and show a toast; nothing is written
				// locally.
				Tools.dismissProgress(progress);
				DialogUtil.showToast(getActivity(), R.string.mossel_network_tip);
			}
		});

	}

}
