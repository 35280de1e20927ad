/*
 * Lets the user edit nickname, gender, city and avatar, sends them to the server, and caches the
 * accepted values in shared preferences. initData fills the form from the cached preferences.
 * onClick swaps the gender icons, opens the photo picker, or opens the province/city dialog.
 * onActivityResult uploads a picked photo and keeps the returned image URLs in face and
 * faceLittle. The save button and the upload callback both lead to completeRegister, coordinated
 * through isFaceOk and the progress dialog: a save pressed during an upload only shows progress,
 * and the upload's success handler submits once the URLs are known.
 */
package huawei.mossel.winenotetest.business.user;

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
import huawei.mossel.winenotetest.bean.userinfomodify.UserInfoModifyRequest;
import huawei.mossel.winenotetest.bean.userinfomodify.UserInfoModifyResponse;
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
 * 修改用户信息Activity
 * 
 */
public class ModifyUserInfoActivity extends BaseActivity implements View.OnClickListener {
    /** 提交数据 */
    private UserInfoModifyRequest req;

    /** 昵称 */
    private EditText nickNameET;

    /** 性别 */
    private String gender = "1";

    /** 头像 */
    private String face = "";

    /** 城市名称 */
    private TextView locationTV;

    /** 男性View */
    private ImageView maleIV;

    /** 女性View */
    private ImageView femaleIV;

    /** 头像View */
    private ImageView faceIM;

    /** 头像View */
    private RelativeLayout faceRL, locationRL;

    /** 地址选择Picker */
    private NumberPicker cityPicker, provincePicker;

    /** 地址选择框 */
    private Dialog locationDialog;

    /** 城市项 */
    protected ArrayList<City> citys;

    /** 选中项 */
    protected int selectCity = 0, selectProvince = 0;

    /** CityId */
    protected String cityId = "";

    /**
     * Second image URL returned by the picture upload alongside face; it stays empty until an
     * upload succeeds and is sent as it is otherwise.
     */
    protected String faceLittle = "";

    /**
     * False only while a photo upload is in flight; save checks it so the request is not built
     * with the old avatar URL, and the upload callback submits instead.
     */
    protected boolean isFaceOk = true;

    /**
     * Its visibility doubles as the signal, read by the upload callback, that save has already
     * been pressed.
     */
    protected CustomProgressDialog progress;

    /** KEY REQ */
    public static final String KEY_REQ = "key_req";

    /** KEY MOBILE */
    public static final String KEY_MOBILE = "key_mobile";

    /** KEY PASS */
    public static final String KEY_PASS = "key_pass";

    /** KEY YZM */
    public static final String KEY_YZM = "key_yzm";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mossel_modify_userinfo);
        setTitle(R.string.mossel_user_info, R.string.mossel_save, new MyOnClickListener() {

            @Override
            protected void onMyClick(View v) {
                // The empty check runs first, then the format check, and the progress is shown
                // only when both pass. If an upload is still running, nothing is submitted here;
                // the progress stays up until the upload callback either submits or dismisses it.
                if (Tools.isEmpty(nickNameET.getText().toString())) {
                    DialogUtil.showToast(getActivity(), R.string.mossel_nickname_empty_tip);
                } else {
                    if (!Tools.checkNickName(nickNameET.getText().toString())) {
                        DialogUtil.showToast(getActivity(), R.string.mossel_nickname_format_tip);
                    } else {
                        Tools.showProgress(progress);
                        if (isFaceOk) {
                            completeRegister();
                        }
                    }
                }
            }
        });
    }

    @Override
    protected void initView() {
        progress = new CustomProgressDialog(getActivity());
        // With cancel disabled, back cannot close the dialog while a request is pending; only the
        // callbacks dismiss it.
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
        // Placeholder only; completeRegister builds a fresh request from the current fields on
        // every submit.
        req = new UserInfoModifyRequest();
        req.setMemberid("");
        face = SharedPreferencesUtil.getString(getActivity(), "key_face");
        cityId = SharedPreferencesUtil.getString(getActivity(), "key_location");
        Glide.with(this).load(SharedPreferencesUtil.getString(getActivity(), "key_face"))
                .into(faceIM);
        nickNameET.setText(SharedPreferencesUtil.getString(getActivity(), "key_nickname"));
        String cityCode = SharedPreferencesUtil.getString(getActivity(), "key_location");
        // The cached city code is turned into province and city indexes for the picker; a null
        // result falls back to the first province and first city.
        int[] locations = RawProvinceUtils.getProvinceAndCityIndexByCityCode(getActivity(), cityCode);
        if (locations != null) {
            selectProvince = locations[0];
            selectCity = locations[1];
        } else {
            selectProvince = 0;
            selectCity = 0;
        }
        locationTV.setText(RawProvinceUtils.getCityByCityCode(getActivity(), cityCode));
        // Only the stored value "1" selects male; any other value, including an empty one, shows
        // the female state and sets gender to "2". The default avatar is drawn only when no avatar
        // URL is cached, so a cached face keeps the image loaded above.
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
        case R.id.faceRL:
            // The view id doubles as the request code that onActivityResult matches, and the
            // extras ask the picker for a single photo.
            Intent intent = new Intent(getActivity(), PhotoSelectActivity.class);
            intent.putExtra("key_from", 2);
            intent.putExtra("key_limit", 1);
            startActivityForResult(intent, R.id.faceRL);
            overridePendingTransition(R.anim.mossel_start_activity_enter_anim, R.anim.mossel_start_activity_exit_anim);
            break;
        // Choosing a gender swaps the highlighted icon and, while face is still empty, the
        // placeholder avatar as well.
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
            pickLocation();
            break;
        default:
            break;
        }
    }

    /**
     * Builds a new two-wheel dialog on each call, starting from the last confirmed selectProvince
     * and selectCity; only the OK row writes the chosen values back.
     */
    private void pickLocation() {
        View view = getLayoutInflater().inflate(R.layout.mossel_location_picker, null);
        provincePicker = (NumberPicker) view.findViewById(R.id.provincePicker);
        cityPicker = (NumberPicker) view.findViewById(R.id.cityPicker);
        final String[] provinces = getResources().getStringArray(R.array.mossel_province);
        // The province range is fixed at 0..33 rather than taken from provinces.length, so the
        // string array must hold at least 34 entries for every wheel value to have a label and a
        // lookup.
        provincePicker.setMaxValue(33);
        provincePicker.setMinValue(0);
        provincePicker.setWrapSelectorWheel(false);
        provincePicker.setDisplayedValues(provinces);
        provincePicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // Switching province reloads its cities and resets the city wheel to 0 before
                // changing its maximum, so an old city index is not kept against a shorter list.
                // This keeps citys matching the province on screen, which the OK handler relies
                // on.
                citys = RawProvinceUtils.getCitysByProvinceName(getActivity(), provinces[newVal]);
                cityPicker.setMinValue(0);
                cityPicker.setValue(0);
                cityPicker.setMaxValue(citys.size() - 1);
                cityPicker.setDisplayedValues(citys);
            }
        });
        // The initial fill mirrors the change listener for the saved province; selectCity is
        // applied afterwards, once the city range belongs to that province.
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
                selectProvince = provincePicker.getValue();
                selectCity = cityPicker.getValue();
                // The city code comes from citys and the label from the picker's displayed values,
                // both indexed by the same wheel position; for example, city wheel value 2 stores
                // the code of citys.get(2) and shows the third label.
                cityId = citys.get(selectCity).getCityCode();
                locationTV.setText(cityPicker.getDisplayedValues()[selectCity]);
                if (null != locationDialog && locationDialog.isShowing()) {
                    locationDialog.dismiss();
                }
            }
        });
        locationDialog = Tools.createCenterDialog(this, view);
        if (null != locationDialog && !locationDialog.isShowing()) {
            locationDialog.show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        // Only RESULT_OK with the avatar request code is handled; a cancelled pick leaves face,
        // the image and isFaceOk unchanged.
        switch (resultCode) {
        case RESULT_OK:
            switch (requestCode) {
            case R.id.faceRL:
                File photo = new File(data.getStringExtra("key_face"));
                if (photo != null) {
                    // The file returned by Tools.zipPic is the one uploaded, while the preview
                    // shows the original photo straight away.
                    File zipPhoto = Tools.zipPic(photo, photo.getPath(), "0");
                    TypedFile typedFile = new TypedFile("image/*", zipPhoto);
                    Glide.with(getActivity()).load(photo).into(faceIM);
                    // Blocks direct submission until the upload callback returns.
                    isFaceOk = false;
                    ApiClient.getWineNotePICInterface().getStreams(typedFile, new Callback<PictureUploadResponse>() {
                        @Override
                        public void success(PictureUploadResponse result, Response httpResponse) {
                            // Every callback path resets this first, so a later save is no longer
                            // held back whatever the upload outcome.
                            isFaceOk = true;
                            // Success needs result code "0" and a non-null image. Otherwise the
                            // preview falls back to the gender placeholder, the progress is
                            // dismissed and a toast is shown, while face keeps its previous value.
                            if ("0".equals(result.getResultCode())) {
                                if (result.getImage() == null) {
                                    if ("2" == gender) {
                                        Glide.with(getActivity()).load(R.drawable.mossel_woman).asBitmap()
                                                .into(faceIM);
                                    } else {
                                        Glide.with(getActivity()).load(R.drawable.mossel_man).asBitmap().into(faceIM);
                                    }
                                    Tools.dismissProgress(progress);
                                    DialogUtil.showToast(getActivity(), R.string.mossel_picupload_tip);
                                } else {
                                    // These URLs are what completeRegister sends; if save has not
                                    // been pressed yet, they wait for the next save click.
                                    face = result.getImage();
                                    faceLittle = result.getImageLittle();
                                    // 用户已点击保存，等待头像上传完成后再提交
                                    if (progress.isShowing()) {
                                        completeRegister();
                                    }
                                }
                            } else {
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
                        public void failure(RetrofitError error) {
                            // A network failure is handled like a rejected upload: placeholder
                            // avatar, dismissed progress and a toast.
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
     * 提交修改的用户信息
     */
    private void completeRegister() {
        // A new request is built from the current form state on each call, so a submit triggered
        // by the upload callback picks up the face and faceLittle it just stored; init runs after
        // the fields are set and before sending.
        req = new UserInfoModifyRequest();
        req.setFace(face);
        req.setFaceLittle(faceLittle);
        req.setGender(gender);
        req.setLocation(cityId);
        req.setNickName(nickNameET.getText().toString());
        req.init(getActivity());
        ApiClient.getTwitchTvApiClient().getStreams(req, new Callback<UserInfoModifyResponse>() {
            @Override
            public void success(UserInfoModifyResponse result, Response httpResponse) {
                // Only result code "0" counts as accepted. The cached preferences are then
                // overwritten from req, the same object that was sent, so the cache matches what
                // the server took. key_need_refresh is set to true, and RESULT_OK is set before
                // finish.
                if ("0".equals(result.getResultCode())) {
                    PictureUtil.clearPath();
                    SharedPreferencesUtil.putString(getActivity(), "key_nickname",
                            req.getNickName());
                    SharedPreferencesUtil.putString(getActivity(), "key_location",
                            req.getLocation());
                    SharedPreferencesUtil.putString(getActivity(), "key_face", req.getFace());
                    SharedPreferencesUtil.putString(getActivity(), "key_gender", req.getGender());
                    SharedPreferencesUtil.putBoolean(getActivity(), "key_need_refresh", true);
                    Tools.dismissProgress(progress);
                    setResult(RESULT_OK);
                    overridePendingTransition(R.anim.mossel_start_activity_enter_anim,
                            R.anim.mossel_start_activity_exit_anim);
                    finish();
                } else {
                    // Any other code keeps the screen open with the server's description. Progress
                    // is dismissed on every outcome, so save can be pressed again.
                    Tools.dismissProgress(progress);
                    DialogUtil.showDefaultTipDialog(getActivity(), result.getDescrips());
                }
            }

            @Override
            public void failure(RetrofitError error) {
                Tools.dismissProgress(progress);
                DialogUtil.showToast(getActivity(), R.string.mossel_network_tip);
            }
        });
    }
}
