/*
 * Screen for writing a new answer to a talk question, or editing an existing one, in a rich editor
 * that mixes text and image blocks. Intent extras supply the existing answer (absent means a new
 * one), the talk id, the question text and any prior content blocks. Inserting an image goes
 * through the photo selection screen with a limit of one; a progress dialog covers the insertion
 * until the editor's upload callbacks dismiss it. Submitting sends the editor's blocks and, on
 * result code "0", returns the updated answer to the caller with RESULT_OK.
 */
package huawei.mossel.winenotetest.business.drunktalk;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import huawei.mossel.winenotetest.R;
import huawei.mossel.winenotetest.bean.answerlistquery.answer;
import huawei.mossel.winenotetest.bean.common.answerInfo;
import huawei.mossel.winenotetest.bean.editanswer.EditAnswerRequest;
import huawei.mossel.winenotetest.bean.editanswer.EditAnswerResponse;
import huawei.mossel.winenotetest.bean.pictureupload.PictureUploadResponse;
import huawei.mossel.winenotetest.business.winenote.PhotoSelectActivity;
import huawei.mossel.winenotetest.business.winenote.bean.ImageItem;
import huawei.mossel.winenotetest.common.activity.BaseActivity;
import huawei.mossel.winenotetest.common.http.ApiClient;
import huawei.mossel.winenotetest.common.utils.DialogUtil;
import huawei.mossel.winenotetest.common.utils.SharedPreferencesUtil;
import huawei.mossel.winenotetest.common.utils.Tools;
import huawei.mossel.winenotetest.common.view.CustomProgressDialog;
import huawei.mossel.winenotetest.common.view.MyOnClickListener;
import huawei.mossel.winenotetest.common.view.richeditor.RichTextEditor;

import java.util.ArrayList;
import java.util.Date;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class EditAnswerActivity extends BaseActivity {

	/**
	 * Intent extra keys shared with callers. KEY_EDIT carries the answer both into this screen and
	 * back out in the result.
	 */
	public static final String KEY_EDIT = "key_edit";
	public static final String KEY_TALKID = "key_talkid";
	public static final String KEY_QUESTION = "key_question";
	public static final String KEY_CONTENTS = "key_contents";

	private RichTextEditor editContent;

	private TextView questionTV;

	private View insertImage;

	private RelativeLayout editRL;

	private String talkid;

	private answer answer;

	/**
	 * Set when no answer was passed in; on a successful submit it decides whether the whole local
	 * answer is filled in or only its content.
	 */
	private boolean isNew = false;

	private ArrayList<answerInfo> datas;

	/**
	 * Shown when an image is picked and dismissed by the editor's upload callbacks or by
	 * dismiss().
	 */
	public CustomProgressDialog progress;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mossel_drunktalk_edit);
		setTitle(R.string.mossel_answer, R.string.mossel_submit, new MyOnClickListener() {

			@Override
			protected void onMyClick(View v) {
				sumbitReq();
			}
		});
	}

	@Override
	protected void initView() {
		progress = new CustomProgressDialog(this);
		// Not cancelable, so the back key cannot close it while an image is being inserted.
		progress.setCancelable(false);

		editContent = (RichTextEditor) findViewById(R.id.richEditor);
		editRL = (RelativeLayout) findViewById(R.id.editRL);
		// Every outcome of the editor's picture upload closes the progress dialog. A failure shows
		// the server's description, and an error shows a generic upload tip.
		editContent.setDiscb(new RichTextEditor.OnDismissCallback() {

			@Override
			public void onSuccess() {
				Tools.dismissProgress(progress);
			}

			@Override
			public void onFail(PictureUploadResponse arg0) {
				Tools.dismissProgress(progress);
				DialogUtil.showToast(getActivity(), arg0.getDescrips());
			}

			@Override
			public void onError() {
				Tools.dismissProgress(progress);
				DialogUtil.showToast(getActivity(), R.string.mossel_picupload_tip);
			}
		});
		// Each time the editor adds a text field, the soft keyboard is forced open on it after a
		// 200 ms delay.
		editContent.setAecb(new RichTextEditor.OnAddEditTextCallback() {

			@Override
			public void onAdd(final EditText editText) {
				editContent.postDelayed(new Runnable() {

					@Override
					public void run() {
						InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
					}
				}, 200);
			}
		});
		questionTV = (TextView) findViewById(R.id.questionTV);
		insertImage = findViewById(R.id.insertImage);

		Tools.expandViewTouchDelegate(getActivity(), insertImage, 0, 0, 0, 0);
		insertImage.setOnClickListener(new MyOnClickListener() {

			@Override
			protected void onMyClick(View v) {
				Tools.hiddenKeyboard(getActivity());
				Intent intent = new Intent(getActivity(), PhotoSelectActivity.class);
				// The request code is the editor's view id, which onActivityResult matches. With a
				// limit of 1, only the first returned image is used.
				intent.putExtra("key_from", 1);
				intent.putExtra("key_limit", 1);
				startActivityForResult(intent, R.id.richEditor);
				overridePendingTransition(R.anim.mossel_start_activity_enter_anim, R.anim.mossel_start_activity_exit_anim);
			}
		});
	}

	@Override
	protected void initData() {
		answer = (answer) getIntent().getSerializableExtra(KEY_EDIT);
		talkid = getIntent().getStringExtra(KEY_TALKID);
		String question = getIntent().getStringExtra(KEY_QUESTION);

		datas = (ArrayList<answerInfo>) getIntent().getSerializableExtra(KEY_CONTENTS);
		// Existing blocks are loaded into the editor after a 200 ms delay. If there are none, the
		// keyboard is shown instead so the user can start typing.
		if (!Tools.isEmpty(datas)) {
			this.editContent.postDelayed(new Runnable() {
				@Override
				public void run() {
					editContent.setContent(datas);
				}
			}, 200);
		} else {
			editContent.postDelayed(new Runnable() {

				@Override
				public void run() {
					Tools.showKeyboard(getActivity());
				}
			}, 200);
		}
		// With no answer extra, a blank answer object is created so submit can read its (empty) id
		// and later fill it in.
		if (answer == null) {
			isNew = true;
			answer = new answer();
		}
		questionTV.setText(question);
	}

	@Override
	protected boolean onBack() {
		Tools.hiddenKeyboard(getActivity());
		return true;
	}

	private void sumbitReq() {
		Tools.hiddenKeyboard(getActivity());
		final ArrayList<answerInfo> datas = this.editContent.buildEditData();

		// Emptiness is judged on the flattened text, so an answer holding only an image flattens
		// to "[图片]" and is still accepted.
		if (Tools.isEmpty(convertToStr(datas))) {
			DialogUtil.showToast(getActivity(), R.string.mossel_answer_empty_tip);
			return;
		}

		EditAnswerRequest req = new EditAnswerRequest();
		req.setAnswerid(answer.getAnswerid());
		req.setTalkid(talkid);
		// Content and member id are sent as empty strings; the actual text and images go in the
		// answer blocks.
		req.setContent("");
		req.setMemberid("");
		req.setAnswerInfos(datas);
		req.init(getActivity());
		ApiClient.getTwitchTvApiClient().getStreams(req, new Callback<EditAnswerResponse>() {

			@Override
			public void success(final EditAnswerResponse editAnswerResponse, Response response) {
				// For a new answer, the id comes from the response, the member profile fields come
				// from shared preferences, the time is formatted as yyyyMMddHHmmss, and the like
				// and reply counts start at zero. For an edited answer, only the content text is
				// replaced.
				if ("0".equals(editAnswerResponse.getResultCode())) {
					DialogUtil.showCenterToast(getActivity(), "提交成功");
					if (isNew) {
						answer.setAnswerid(editAnswerResponse.getAnswerid());
						answer.setContent(convertToStr(datas));
						answer.setMemberid(SharedPreferencesUtil.getString(getActivity(), "key_memberid"));
						answer.setAnswerTime(Tools.dateFormat("yyyyMMddHHmmss", new Date()));
						answer.setFace(SharedPreferencesUtil.getString(getActivity(), "key_face"));
						answer.setGender(SharedPreferencesUtil.getString(getActivity(), "key_gender"));
						answer.setIsLiked("0");
						answer.setLikeNum(0);
						answer.setRepliesNum(0);
						answer.setNickname(SharedPreferencesUtil.getString(getActivity(), "key_nickname"));
					} else {
						answer.setContent(convertToStr(datas));
					}
					Tools.hiddenKeyboard(getActivity());
					// The launching intent is reused, so the caller gets back its original extras
					// with KEY_EDIT overwritten by the updated answer.
					Intent intent = getIntent();
					intent.putExtra(KEY_EDIT, answer);
					setResult(RESULT_OK, intent);
					overridePendingTransition(R.anim.mossel_start_activity_enter_anim, R.anim.mossel_start_activity_exit_anim);
					finish();
				} else {
					DialogUtil.showToast(getActivity(), editAnswerResponse.getDescrips());
				}
			}

			@Override
			public void failure(RetrofitError error) {
				// On a network failure the screen stays open with the user's content, so the
				// submit can be retried.
				DialogUtil.showToast(getActivity(), R.string.mossel_network_tip);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only successful results are handled. Photo selection returns its images under
		// "key_select_images", and only the first is inserted.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case R.id.richEditor:
				Tools.showProgress(progress);
				ArrayList<ImageItem> selectImages = (ArrayList<ImageItem>) data.getSerializableExtra("key_select_images");
				insertBitmap(selectImages.get(0).getImagePath());
				break;
			default:
				break;
			}
		}
	}

	private void insertBitmap(String imagePath) {
		this.editContent.insertImage(imagePath);
	}

	/**
	 * Resolves a Uri to a file path: null for a null Uri, the Uri path for no scheme or a file
	 * scheme, and for a content scheme the DATA column of the first query row. Any other scheme,
	 * or an empty cursor, yields null. The cursor is closed whenever one is returned.
	 */
	public String getRealFilePath(Uri uri) {
		if (null == uri) {
			return null;
		}
		String scheme = uri.getScheme();
		String data = null;
		if (scheme == null) {
			data = uri.getPath();
		} else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
			data = uri.getPath();
		} else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
			Cursor cursor = getContentResolver().query(uri, new String[] { MediaStore.Images.ImageColumns.DATA }, null, null, null);
			if (null != cursor) {
				if (cursor.moveToFirst()) {
					int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
					if (index > -1) {
						data = cursor.getString(index);
					}
				}
				cursor.close();
			}
		}
		return data;
	}

	/**
	 * Flattens blocks into plain text: type "1" adds its word, type "2" adds "[图片]", and other
	 * types are skipped. For example, text "Nice", an image, then text "!" gives "Nice[图片]!".
	 */
	private String convertToStr(ArrayList<answerInfo> answerInfos) {
		StringBuilder sb = new StringBuilder("");
		for (int i = 0; i < answerInfos.size(); i++) {
			if ("1".equals(answerInfos.get(i).getType())) {
				sb.append(answerInfos.get(i).getWord());
			}else if("2".equals(answerInfos.get(i).getType())){
				sb.append("[图片]");
			}
		}
		return sb.toString();
	}

	/**
	 * Lets other code close the progress dialog from outside this activity.
	 */
	public void dismiss() {
		Tools.dismissProgress(progress);
	}

	@Override
	protected void onPause() {
		// The keyboard is hidden before the screen loses focus, so it does not stay open over the
		// next screen.
		Tools.hiddenKeyboard(getActivity());
		super.onPause();
	}

}
