/*
 * Screen for writing a new answer to a talk question, or editing an existing one, in a rich text
 * editor that mixes text blocks and images. The launching intent supplies the question, the talk
 * id, an optional existing answer and optional earlier editor contents. After a short delay
 * initData either fills the editor or shows the keyboard. The title-bar submit builds the editor
 * data, rejects input whose text form is empty and sends an EditAnswerRequest. On success it
 * returns the new or updated answer object to the caller as the activity result. Images are picked
 * through PhotoSelectActivity, and the editor's upload callbacks close the shared progress dialog.
 */
package huawei.mossel.winenote.business.drunktalk;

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

import huawei.mossel.winenote.R;
import huawei.mossel.winenote.bean.answerlistquery.answer;
import huawei.mossel.winenote.bean.common.answerInfo;
import huawei.mossel.winenote.bean.editanswer.EditAnswerRequest;
import huawei.mossel.winenote.bean.editanswer.EditAnswerResponse;
import huawei.mossel.winenote.bean.pictureupload.PictureUploadResponse;
import huawei.mossel.winenote.business.winenote.PhotoSelectActivity;
import huawei.mossel.winenote.business.winenote.bean.ImageItem;
import huawei.mossel.winenote.common.activity.BaseActivity;
import huawei.mossel.winenote.common.http.ApiClient;
import huawei.mossel.winenote.common.utils.DialogUtil;
import huawei.mossel.winenote.common.utils.SharedPreferencesUtil;
import huawei.mossel.winenote.common.utils.Tools;
import huawei.mossel.winenote.common.view.CustomProgressDialog;
import huawei.mossel.winenote.common.view.MyOnClickListener;
import huawei.mossel.winenote.common.view.richeditor.RichTextEditor;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 编辑答案
 * 
 */

public class EditAnswerActivity extends BaseActivity {
	/** 编辑答案 */
	public static final String KEY_EDIT = "key_edit";
	/** talkid */
	public static final String KEY_TALKID = "key_talkid";
	/** 问题 */
	public static final String KEY_QUESTION = "key_question";
	/** 编辑器内容 */
	public static final String KEY_CONTENTS = "key_contents";

	private TextView questionTV;
	private View insertImage;
	private RichTextEditor editContent;
	/**
	 * Earlier editor contents from the intent, used only to prefill the editor.
	 */
	private ArrayList<answerInfo> datas;
	private RelativeLayout editRL;
	/** 编辑答案 */
	private answer answer;
	private String talkid;
	/**
	 * Set when the intent carries no answer. It decides whether a successful submit fills the
	 * whole answer locally or only its content.
	 */
	private boolean isNew = false;
	/**
	 * Shown while a picked image is inserted and uploaded. It is closed by the editor's callbacks
	 * or by dismiss().
	 */
	public CustomProgressDialog progress;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mossel_drunktalk_edit);
		setTitle(R.string.mossel_answer, R.string.mossel_submit,
				new MyOnClickListener() {
					@Override
					protected void onMyClick(View v) {
						sumbitReq();
					}
				});
	}

	@Override
	protected void initView() {
		progress = new CustomProgressDialog(this);
		progress.setCancelable(false);
		editContent = (RichTextEditor) findViewById(R.id.richEditor);
		editRL = (RelativeLayout) findViewById(R.id.editRL);
		// Every upload outcome closes the progress dialog opened in onActivityResult. A failure
		// shows the server's description; an error shows the generic picture-upload tip.
		editContent.setDiscb(new RichTextEditor.OnDismissCallback() {

			@Override
			public void onSuccess() {
				Tools.dismissProgress(progress);
			}

			@Override
			public void onFail(PictureUploadResponse arg) {
				Tools.dismissProgress(progress);
				DialogUtil.showToast(getActivity(), arg.getDescrips());
			}

			@Override
			public void onError() {
				Tools.dismissProgress(progress);
				DialogUtil.showToast(getActivity(), R.string.mossel_picupload_tip);
			}
		});
		// Each time the editor adds a text field, the soft keyboard is forced up for that field
		// 200 ms later, via a runnable posted on the editor.
		editContent.setAecb(new RichTextEditor.OnAddEditTextCallback() {
			@Override
			public void onAdd(final EditText editText) {
				editContent.postDelayed(new Runnable() {
					@Override
					public void run() {
						InputMethodManager m = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
						m.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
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
				Intent intent = new Intent(getActivity(),
						PhotoSelectActivity.class);
				// Asks the picker for a single image. The editor's view id serves as the request
				// code, which onActivityResult matches to insert the result.
				intent.putExtra("key_from", 1);
				intent.putExtra("key_limit", 1);
				startActivityForResult(intent, R.id.richEditor);
				overridePendingTransition(R.anim.mossel_start_activity_enter_anim, R.anim.mossel_start_activity_exit_anim);
			}
		});
	}

	@Override
	protected void initData() {
		answer = (answer) getIntent()
				.getSerializableExtra(KEY_EDIT);
		talkid = getIntent().getStringExtra(KEY_TALKID);
		String question = getIntent().getStringExtra(KEY_QUESTION);
		datas = (ArrayList<answerInfo>) getIntent()
				.getSerializableExtra(KEY_CONTENTS);
		// Earlier contents are restored 200 ms later via a runnable posted on the editor. Without
		// any, the keyboard is shown instead so typing can start at once.
		if (!Tools.isEmpty(datas)) {
			editContent.postDelayed(new Runnable() {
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
		// With no answer passed in, an empty one is created so that submit can fill it, and isNew
		// records that case.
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
		// Collects the editor's current text and image blocks; the same list is sent and flattened
		// below.
		final ArrayList<answerInfo> datas = editContent.buildEditData();
		// Emptiness is judged on the flattened text. An image-only answer passes because each
		// image adds a placeholder, while text blocks that are all empty are rejected.
		if (Tools.isEmpty(convertToStr(datas))) {
			DialogUtil.showToast(getActivity(),
					R.string.mossel_answer_empty_tip);
		} else {
			EditAnswerRequest req = new EditAnswerRequest();
			req.setAnswerid(answer.getAnswerid());
			req.setTalkid(talkid);
			// The body travels in answerInfos; content and memberid are sent as empty strings.
			req.setContent("");
			req.setMemberid("");
			req.setAnswerInfos(datas);
			req.init(getActivity());
			ApiClient.getTwitchTvApiClient().getStreams(req,
					new Callback<EditAnswerResponse>() {
						@Override
						public void success(EditAnswerResponse editAnswerResponse,
								Response response) {
							if ("0".equals(editAnswerResponse.getResultCode())) {
								// 提交成功
								DialogUtil.showCenterToast(getActivity(), "提交成功");
								// A new answer is filled from the returned id and the user's
								// stored member id, face, gender and nickname. It also gets the
								// current time as yyyyMMddHHmmss and zero likes and replies, so
								// the caller can show it at once. An edited answer only has its
								// content text replaced.
								if (isNew) {
									answer.setAnswerid(editAnswerResponse.getAnswerid());
									answer.setContent(convertToStr(datas));
									answer.setMemberid(SharedPreferencesUtil
											.getString(getActivity(),
													"key_memberid"));
									answer.setAnswerTime(Tools.dateFormat(
											"yyyyMMddHHmmss", new Date()));
									answer.setFace(SharedPreferencesUtil
											.getString(getActivity(),
													"key_face"));
									answer.setGender(SharedPreferencesUtil
											.getString(getActivity(),
													"key_gender"));
									answer.setIsLiked("0");
									answer.setLikeNum(0);
									answer.setRepliesNum(0);
									answer.setNickname(SharedPreferencesUtil
											.getString(getActivity(),
													"key_nickname"));
								} else {
									answer.setContent(convertToStr(datas));
								}
								Tools.hiddenKeyboard(getActivity());
								// Reuses the launching intent as the result, so the caller gets
								// its own extras back with KEY_EDIT replaced by the answer.
								Intent intent = getIntent();
								intent.putExtra(KEY_EDIT, answer);
								setResult(RESULT_OK, intent);
								overridePendingTransition(R.anim.mossel_start_activity_enter_anim, R.anim.mossel_start_activity_exit_anim);
								finish();
							} else {
								DialogUtil.showToast(getActivity(),
										editAnswerResponse.getDescrips());
							}
						}

						@Override
						public void failure(RetrofitError error) {
							DialogUtil.showToast(getActivity(),
									R.string.mossel_network_tip);
						}
					});
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled or failed pick returns early, so no progress dialog is opened.
		if (resultCode != RESULT_OK) {
			return;
		}
		switch (requestCode) {
		case R.id.richEditor:
			// The dialog opened here stays up until the editor reports the upload outcome or
			// dismiss() is called.
			Tools.showProgress(progress);
			// Only the first selected image is inserted, which matches the key_limit of 1 sent to
			// the picker.
			List<ImageItem> images = (ArrayList<ImageItem>) data
					.getSerializableExtra("key_select_images");
			// 插入图片
			insertBitmap(images.get(0).getImagePath());
			break;
		}
	}

	private void insertBitmap(String imagePath) {
		editContent.insertImage(imagePath);
	}

	/**
	 * Resolves a Uri to a file path. A URI with no scheme or a file URI gives its path; a content
	 * URI gives the MediaStore DATA column of the first row. Any other scheme, a null cursor, an
	 * empty result or a missing column yields null, and a non-null cursor is closed before
	 * returning.
	 */
	public String getRealFilePath(Uri uri) {
		String data = null;
		if (uri != null) {
			String scheme = uri.getScheme();
			if (scheme == null)
				data = uri.getPath();
			else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
				data = uri.getPath();
			} else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
				Cursor cursor = getContentResolver().query(uri,
						new String[] { MediaStore.Images.ImageColumns.DATA },
						null, null, null);
				if (null != cursor) {
					if (cursor.moveToFirst()) {
						int index = cursor
								.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
						if (index > -1) {
							data = cursor.getString(index);
						}
					}
					cursor.close();
				}
			}
		}
		return data;
	}

	/** 转换为文本内容 */
	private String convertToStr(ArrayList<answerInfo> answerInfos) {
		// Text blocks add their word, image blocks add a placeholder and other types add nothing.
		// For example, text "Nice", an image, then text "!" give "Nice[图片]!".
		StringBuilder sb = new StringBuilder("");
		for (int i = 0, size = answerInfos.size(); i < size; i++) {
			if ("1".equals(answerInfos.get(i).getType())) {
				// 文字
				sb.append(answerInfos.get(i).getWord());
			} else if ("2".equals(answerInfos.get(i).getType())) {
				// 图片
				sb.append("[图片]");
			}
		}
		return sb.toString();
	}

	/**
	 * Closes the progress dialog with the same call the editor's upload callbacks use.
	 */
	public void dismiss() {
		Tools.dismissProgress(progress);
	}

	@Override
	protected void onPause() {
		// Hides the keyboard whenever the screen pauses so it does not stay open over the next
		// screen.
		Tools.hiddenKeyboard(getActivity());
		super.onPause();
	}
}
