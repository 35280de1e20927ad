/*
 * Collects the profile for a new account (nickname, gender, city and an optional face photo) and
 * sends the registration request. The request arrives serialized under KEY_REQ, or
 * completeRegister builds it from the mobile, code and password extras. A chosen photo is
 * compressed and uploaded right away. While that upload runs, isFaceOk is false, so the title
 * button only shows the progress dialog. The upload callback then calls completeRegister itself
 * once the image URLs arrive, but only if the dialog is still showing. A successful registration
 * stores the account details and token in shared preferences, sets RESULT_OK and closes the
 * screen.
 */
package huawei.mossel.winenote.business.login;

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

import huawei.mossel.winenote.R;
import huawei.mossel.winenote.bean.pictureupload.PictureUploadResponse;
import huawei.mossel.winenote.bean.userregister.UserRegisterRequest;
import huawei.mossel.winenote.bean.userregister.UserRegisterResponse;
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

public class CreatInfoActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Intent extra keys read by initData and completeRegister. KEY_FACE has the same value as the
     * literal "key_face" that onActivityResult uses to read the chosen photo path.
     */
    public static final String KEY_MOBILE = "key_mobile";

    public static final String KEY_YZM = "key_yzm";

    public static final String KEY_PASS = "key_pass";

    public static final String KEY_FACE = "key_face";

    /**
     * A ready UserRegisterRequest. When it is present, completeRegister ignores the mobile, code
     * and password extras and only adds the profile fields.
     */
    public static final String KEY_REQ = "key_req";

    private RelativeLayout faceRL;

    private RelativeLayout locationRL;

    private ImageView faceIM;

    private ImageView maleIV;

    private ImageView femaleIV;

    private TextView locationTV;

    private EditText nickNameET;

    private Dialog locationDialog;

    private NumberPicker cityPicker;

    private NumberPicker provincePicker;

    private UserRegisterRequest req;

    /**
     * Sent as-is in the request. The maleIV icon sets "1" and femaleIV sets "2", and the field
     * starts at "1".
     */
    private String gender = "1";

    /**
     * Server image path from a successful upload. It stays empty until then, and while it is empty
     * the gender icons also swap the face preview to a default picture.
     */
    private String face = "";

    /**
     * Picker indices of the last confirmed location. pickLocation restores them each time it
     * builds a new dialog.
     */
    protected int selectCity = 0;

    protected int selectProvince = 0;

    /**
     * Cities of the province currently shown on the wheel. The province listener replaces the
     * list, and the confirm button indexes it with the city wheel value.
     */
    protected ArrayList<City> citys;

    /**
     * City code sent as the location. It stays empty until the user confirms a city in the dialog.
     */
    protected String cityId = "";

    protected String faceLittle;

    /**
     * False only from the start of a photo upload until its callback runs. This keeps the title
     * button from registering before face and faceLittle are known.
     */
    protected boolean isFaceOk = true;

    protected CustomProgressDialog progress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mossel_edit_info);
        setTitle(R.string.mossel_creat_info,
                R.string.mossel_complete,
                new MyOnClickListener() {

                    @Override
                    protected void onMyClick(View v) {
                        // Checks run in order: the empty nickname is reported first, and only a
                        // non-empty one reaches Tools.checkNickName.
                        if (Tools.isEmpty(nickNameET.getText().toString())) {
                            DialogUtil.showToast(getActivity(), R.string.mossel_nickname_empty_tip);
                        } else if (!Tools.checkNickName(nickNameET.getText().toString())) {
                            DialogUtil.showToast(getActivity(), R.string.mossel_nickname_format_tip);
                        } else {
                            // The dialog is shown on both branches. Its showing state is how the
                            // upload callback later knows the user has already pressed complete.
                            Tools.showProgress(progress);
                            // while the face upload is still running, its callback finishes the registration
                            if (isFaceOk) {
                                completeRegister();
                            }
                        }
                    }
                });
    }

    @Override
    protected void initView() {
        // Not cancelable, so the user cannot dismiss it mid-upload. Dismissing it would make the
        // upload callback skip completeRegister.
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
        // May be null when the caller sent only the separate extras. completeRegister then creates
        // the request.
        req = (UserRegisterRequest) getIntent().getSerializableExtra(KEY_REQ);
    }

    @Override
    protected boolean onBack() {
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.faceRL: {
                // 图像信息
                Intent intent_picture = new Intent(getActivity(), PhotoSelectActivity.class);
                intent_picture.putExtra("key_from", 2);
                intent_picture.putExtra("key_limit", 1);
                // The view id faceRL doubles as the request code, and onActivityResult matches it
                // to pick up the chosen photo.
                startActivityForResult(intent_picture, R.id.faceRL);
                overridePendingTransition(R.anim.mossel_start_activity_enter_anim,
                        R.anim.mossel_start_activity_exit_anim);
            }
                break;
            case R.id.maleIV:
                // Highlights the tapped icon and dims the other. The face preview changes only
                // while no photo has been uploaded, so an uploaded face is kept.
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

    private void pickLocation() {
        // A new view and dialog are inflated on every tap. The pickers are fields so the confirm
        // listener can read their values.
        View view = getLayoutInflater().inflate(R.layout.mossel_location_picker, null);

        provincePicker = (NumberPicker) view.findViewById(R.id.provincePicker);
        cityPicker = (NumberPicker) view.findViewById(R.id.cityPicker);

        final String[] provinces = getResources().getStringArray(R.array.mossel_province);
        // Wheel values 0 to 33 are used directly as indices into provinces, so the string array
        // must hold at least 34 entries.
        provincePicker.setMaxValue(33);
        provincePicker.setMinValue(0);
        provincePicker.setWrapSelectorWheel(false);

        provincePicker.setDisplayedValues(provinces);
        provincePicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {

            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // Changing the province reloads citys and puts the city wheel back to 0. This
                // keeps its value inside the new, possibly shorter, list.
                citys = RawProvinceUtils.getCitysByProvinceName(getActivity(), provinces[newVal]);
                cityPicker.setMinValue(0);
                cityPicker.setValue(0);
                cityPicker.setMaxValue(citys.size() - 1);
                cityPicker.setDisplayedValues(citys);
            }
        });

        // Fills the city wheel for the remembered province before restoring both values. For
        // example, after confirming province 5 and city 3, reopening loads provinces[5]'s cities
        // and sets the wheels to 5 and 3.
        citys = RawProvinceUtils.getCitysByProvinceName(getActivity(), provinces[selectProvince]);
        cityPicker.setMinValue(0);
        cityPicker.setValue(0);
        cityPicker.setMaxValue(citys.size() - 1);
        cityPicker.setDisplayedValues(citys);

        provincePicker.setValue(selectProvince);
        // selectCity is valid here because it was confirmed against the same province's city list
        // loaded just above.
        cityPicker.setValue(selectCity);

        LinearLayout locationOk = (LinearLayout) view.findViewById(R.id.locationOk);
        locationOk.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Stores the indices for the next opening and resolves the code from citys at the
                // city index. The label comes from the displayed value at that same index.
                selectProvince = provincePicker.getValue();
                selectCity = cityPicker.getValue();
                cityId = citys.get(selectCity).getCityCode();
                locationTV.setText(cityPicker.getDisplayedValues()[selectCity]);
                if (locationDialog != null && locationDialog.isShowing()) {
                    locationDialog.dismiss();
                }
            }
        });
        locationDialog = Tools.createCenterDialog(CreatInfoActivity.this, view);
        if (null != locationDialog && !locationDialog.isShowing()) {
            locationDialog.show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK is handled. A cancelled photo selection leaves face, the preview and
        // isFaceOk unchanged.
        switch (resultCode)// resultCode为回传的标记
        {
            case Activity.RESULT_OK:
                switch (requestCode)// 判断回传码
                {
                    case R.id.faceRL:
                        // The preview loads the original file, while the upload sends the copy
                        // returned by Tools.zipPic.
                        File photo = new File(data.getStringExtra("key_face"));
                        if (photo != null) {
                            File zipPhoto = Tools.zipPic(photo, photo.getPath(), "0");
                            TypedFile typedFile = new TypedFile("image/*", zipPhoto);
                            Glide.with(getActivity()).load(photo).into(faceIM);
                            // Cleared again on every callback path, whether success, server error
                            // or network failure.
                            isFaceOk = false;
                            ApiClient.getWineNotePICInterface().getStreams(typedFile,
                                    new Callback<PictureUploadResponse>() {

                                        @Override
                                        public void success(PictureUploadResponse pictureResponse, Response response) {
                                            // The image URLs are kept only when the result code is
                                            // "0" and an image is returned. Every other outcome
                                            // resets the preview to the gender default, dismisses
                                            // the progress, shows the upload tip and leaves face
                                            // at its previous value.
                                            if ("0".equals(pictureResponse.getResultCode())) {
                                                // A success code without an image is handled the
                                                // same way as a failed upload.
                                                if (pictureResponse.getImage() == null) {
                                                    if ("2" == gender) {
                                                        Glide.with(getActivity()).load(R.drawable.mossel_woman)
                                                                .asBitmap().into(faceIM);
                                                    } else {
                                                        Glide.with(getActivity()).load(R.drawable.mossel_man)
                                                                .asBitmap().into(faceIM);
                                                    }
                                                    isFaceOk = true;
                                                    Tools.dismissProgress(progress);
                                                    DialogUtil.showToast(getActivity(), R.string.mossel_picupload_tip);
                                                } else {
                                                    isFaceOk = true;
                                                    face = pictureResponse.getImage();
                                                    faceLittle = pictureResponse.getImageLittle();
                                                    // The progress is showing only if the user pressed
                                                    // complete during the upload, so registration
                                                    // continues automatically. Otherwise the next press
                                                    // of the title button registers.
                                                    if (progress.isShowing()) {
                                                        completeRegister();
                                                    }
                                                }
                                            } else {
                                                if ("2" == gender) {
                                                    Glide.with(getActivity()).load(R.drawable.mossel_woman).asBitmap()
                                                            .into(faceIM);
                                                } else {
                                                    Glide.with(getActivity()).load(R.drawable.mossel_man).asBitmap()
                                                            .into(faceIM);
                                                }
                                                isFaceOk = true;
                                                Tools.dismissProgress(progress);
                                                DialogUtil.showToast(getActivity(), R.string.mossel_picupload_tip);
                                            }
                                        }

                                        @Override
                                        public void failure(RetrofitError error) {
                                            if ("2" == gender) {
                                                Glide.with(getActivity()).load(R.drawable.mossel_woman).asBitmap()
                                                        .into(faceIM);
                                            } else {
                                                Glide.with(getActivity()).load(R.drawable.mossel_man).asBitmap()
                                                        .into(faceIM);
                                            }
                                            isFaceOk = true;
                                            Tools.dismissProgress(progress);
                                            DialogUtil.showToast(getActivity(), R.string.mossel_picupload_tip);
                                        }
                                    });
                        }
                    default:
                        break;
                }
                break;
        }
    }

    /**
     * Copies the current screen state into the request. Without an uploaded photo, face is empty
     * and faceLittle is null.
     */
    private void completeRegister() {
        if (req == null) {
            req = new UserRegisterRequest();
            req.setMobile(getIntent().getStringExtra(KEY_MOBILE));
            req.setVerifyCode(getIntent().getStringExtra(KEY_YZM));
            req.setPassword(getIntent().getStringExtra(KEY_PASS));
        }
        req.setFace(face);
        req.setFaceLittle(faceLittle);
        req.setGender(gender);
        req.setLocation(cityId);
        req.setNickName(nickNameET.getText().toString());

        req.init(getActivity());
        ApiClient
            .getTwitchTvApiClient()
            .getStreams(req,
                    new Callback<UserRegisterResponse>() {

                        @Override
                        public void success(UserRegisterResponse registerResponse, Response response) {
                            // On "0", the login name, password, profile fields, member id and
                            // token are saved to shared preferences. The token is also handed to
                            // ApiClient before the screen closes with RESULT_OK.
                            if ("0".equals(registerResponse.getResultCode())) {
                                PictureUtil.clearPath();
                                SharedPreferencesUtil.putString(getActivity(),
                                        "key_login_name",
                                        req.getMobile());
                                SharedPreferencesUtil.putString(getActivity(),
                                        "key_pass_word",
                                        req.getPassword());

                                SharedPreferencesUtil.putString(getActivity(),
                                        "key_nickname",
                                        req.getNickName());

                                SharedPreferencesUtil.putString(getActivity(),
                                        "key_location",
                                        req.getLocation());

                                SharedPreferencesUtil.putString(getActivity(),
                                        "key_face",
                                        req.getFace());

                                SharedPreferencesUtil.putString(getActivity(),
                                        "key_gender",
                                        req.getGender());
                                SharedPreferencesUtil.putString(getActivity(),
                                        "key_memberid",
                                        registerResponse.getMemberid());

                                // Flag left in shared preferences for other screens to read after
                                // registration.
                                SharedPreferencesUtil.putBoolean(getActivity(), "key_need_refresh", true);

                                ApiClient.setToken(registerResponse.getToken());
                                SharedPreferencesUtil.putString(getActivity(),
                                        "key_token",
                                        registerResponse.getToken());
                                Tools.dismissProgress(progress);
                                setResult(Activity.RESULT_OK);
                                overridePendingTransition(R.anim.mossel_start_activity_enter_anim,
                                        R.anim.mossel_start_activity_exit_anim);
                                finish();
                            } else {
                                // Any other result code keeps the screen open with the server's
                                // description shown, so the user can edit the fields and press
                                // complete again.
                                Tools.dismissProgress(progress);
                                DialogUtil.showDefaultTipDialog(getActivity(), registerResponse.getDescrips());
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
