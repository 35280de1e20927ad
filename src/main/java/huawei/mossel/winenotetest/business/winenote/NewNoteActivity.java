/*
 * Lets the user write a tasting note with photos and wine cards, keeps an unsent draft, and sends
 * it. initData fills selectImages and wineCards either from the JSON draft stored under
 * key_tem_note or from photos passed in the intent. While editing, the card list ends with the
 * addCard row and the photo list ends with the add tile whenever it holds fewer than six photos.
 * Picking, tagging and card editing run as child activities whose results come back to
 * onActivityResult, keyed by view ids used as request codes. Sending strips both placeholders,
 * uploads local photos one at a time through uploadPic and then posts the request; a failure puts
 * the placeholders back.
 */
package huawei.mossel.winenotetest.business.winenote;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import huawei.mossel.winenotetest.R;
import huawei.mossel.winenotetest.bean.common.WineCard;
import huawei.mossel.winenotetest.bean.pictureupload.PictureUploadResponse;
import huawei.mossel.winenotetest.bean.submitdynamicinfo.NotesImageInfo;
import huawei.mossel.winenotetest.bean.submitdynamicinfo.SubmitDynamicInfoRequest;
import huawei.mossel.winenotetest.bean.submitdynamicinfo.SubmitDynamicInfoResponse;
import huawei.mossel.winenotetest.business.home.MainTabActivity;
import huawei.mossel.winenotetest.business.winenote.adapter.WineCardAdapter;
import huawei.mossel.winenotetest.business.winenote.adapter.WinenotePicAdapter;
import huawei.mossel.winenotetest.business.winenote.bean.ImageItem;
import huawei.mossel.winenotetest.common.activity.BaseActivity;
import huawei.mossel.winenotetest.common.http.ApiClient;
import huawei.mossel.winenotetest.common.utils.DialogUtil;
import huawei.mossel.winenotetest.common.utils.PictureUtil;
import huawei.mossel.winenotetest.common.utils.RawProvinceUtils;
import huawei.mossel.winenotetest.common.utils.SharedPreferencesUtil;
import huawei.mossel.winenotetest.common.utils.Tools;
import huawei.mossel.winenotetest.common.view.CustomProgressDialog;
import huawei.mossel.winenotetest.common.view.MyOnClickListener;
import huawei.mossel.winenotetest.common.view.xlistview.XScrollView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedFile;

public class NewNoteActivity extends BaseActivity {
	/**
	 * Extra key for the ImageItem list, used both for the photos passed in at start and for the
	 * photos returned by the picker.
	 */
	public static final String KEY_SELECT_IMAGES = "key_select_images";
	/**
	 * Cap on photos in a note; updatePhotos derives the remaining pick limit from it.
	 */
	public static final int MAX_PHOTO_SIZE = 6;
	private ImageView addWord;
	private EditText noteText;
	private GridView picGrid;
	private ListView wineCardList;
	private List<WineCard> wineCards;
	/**
	 * Photos in grid order; while editing it may end with the add tile, which has to come off
	 * before any conversion or upload.
	 */
	private ArrayList<ImageItem> selectImages;
	/**
	 * How many more photos the picker may return, set by updatePhotos; for example, 2 photos give
	 * 6 - 2 = 4.
	 */
	private int limit = 0;
	private WineCardAdapter wcAdapter;
	/**
	 * The grid's add tile; this one instance is added and removed everywhere, so it must never be
	 * replaced.
	 */
	private ImageItem add = new ImageItem();
	/**
	 * Row kept last in wineCards while editing; it is removed before sending or saving a draft.
	 */
	private WineCard addCard = new WineCard();
	/**
	 * Photos in the request's form, rebuilt by convertImages(true) and read back by
	 * convertImages(false).
	 */
	private List<NotesImageInfo> noteImages;
	/**
	 * Request sent to the server; initData replaces it with the parsed draft when one exists.
	 */
	private SubmitDynamicInfoRequest req = new SubmitDynamicInfoRequest();
	private Handler mHandler = new Handler();
	private Dialog addWordDialog;
	/**
	 * Share dialog shown after a successful send; onStop saves no draft once it is non-null.
	 */
	private Dialog completeDialog;
	protected CustomProgressDialog progress;	
	private TextView locationTV;
	private LinearLayout locationLL;
	private String location;
	private XScrollView scrollView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.app_name, R.string.mossel_release, new MyOnClickListener() {


			@Override
			protected void onMyClick(View v) {
				// Send needs selectImages to hold two entries or more; otherwise only a tip dialog
				// is shown.
				if (!Tools.isEmpty(selectImages) && selectImages.size() >= 2) {
					MobclickAgent.onEvent(getActivity(), "NoteSubmit");
					if (completeDialog != null && completeDialog.isShowing()) {
						completeDialog.dismiss();
					}
					Tools.showProgress(progress);
					// Placeholders come off first so imageIndex walks only real photos and the
					// card list sent has no add row.
					wineCards.remove(addCard);
					selectImages.remove(add);
					imageIndex = 0;
					// Upload callbacks from Retrofit run later on the main thread, so the fields
					// set on req below are in place before the final submit reads req.
					uploadPic();
					req.setMemberid(SharedPreferencesUtil.getString(
							getActivity(), "key_memberid"));
					req.setNotes(noteText.getText().toString());
					req.setNotesType("1");
					req.init(getActivity());
					req.setWineCardList(wineCards);
				} else {
					DialogUtil.showDefaultTipDialog(getActivity(),
							getString(R.string.mossel_pic_empty));
				}

			}
		});
		setContentView(R.layout.mossel_newnote_main);
	}

	@Override
	protected void initView() {
		// Not cancelable, so the user cannot leave the progress state while photos and the note
		// are being sent.
		progress = new CustomProgressDialog(this);
		progress.setCancelable(false);
		scrollView = (XScrollView) findViewById(R.id.scrollView);
		scrollView.setPullRefreshEnable(false);
		scrollView.setPullLoadEnable(false);
		// The form is inflated on its own and handed to the scroll view through setView, so all
		// views below come from content.
		View content = getLayoutInflater().inflate(R.layout.mossel_new_note,
				null);
		noteText = (EditText) content.findViewById(R.id.noteText);
		addWord = (ImageView) content.findViewById(R.id.addWord);
		picGrid = (GridView) content.findViewById(R.id.picGrid);
		wineCardList = (ListView) content.findViewById(R.id.wineCardList);
		locationTV = (TextView) content.findViewById(R.id.locationTV);
		locationLL = (LinearLayout) content.findViewById(R.id.locationLL);
		addWord.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				addWord();
			}
		});
		scrollView.setView(content);
	}

	@Override
	protected void initData() {
		// Draft JSON written by onStop; an empty value means no draft, since giving up and a
		// successful send both clear it.
		String tem = SharedPreferencesUtil.getString(getActivity(), "key_tem_note");
		if (!Tools.isEmpty(tem)) {
			Gson gson = new Gson();
			req = gson.fromJson(tem, SubmitDynamicInfoRequest.class);
			noteText.setText(req.getNotes());
			noteImages = req.getNotesImageList();
			// false rebuilds selectImages from the draft's image list; updatePhotos then appends
			// the add tile if there is room.
			convertImages(false);
			updatePhotos();

			wineCards = req.getWineCardList();
			// The saved card list holds no add row, so it is appended here to stay last.
			wineCards.add(addCard);
			wcAdapter = new WineCardAdapter(wineCards, this);
			wineCardList.setAdapter(wcAdapter);
			measureListHeight();
		} else {
			// No draft: the starting photos come from the intent that opened this screen.
			selectImages = (ArrayList<ImageItem>) getIntent()
					.getSerializableExtra(KEY_SELECT_IMAGES);
			updatePhotos();
			wineCards = new ArrayList<WineCard>();
			wineCards.add(addCard);
			wcAdapter = new WineCardAdapter(wineCards, this);
			wineCardList.setAdapter(wcAdapter);
			measureListHeight();
		}
		// With more than one grid row of four, the view scrolls down 135dp after 100 ms; for
		// example, 4 entries give 4/4+1 = 2 rows.
		if (selectImages.size() / 4 + 1 > 1) {
			mHandler.postDelayed(new Runnable() {

				@Override
				public void run() {
					scrollView.scrollTo(0, Tools.dip2px(getActivity(), 135.0f));
				}
			}, 100);
		}
		// Stored city code; the location row is hidden when empty, otherwise it shows the city
		// name looked up from the code.
		location = SharedPreferencesUtil.getString(getActivity(), "key_location");
		if(Tools.isEmpty(location)){
			locationLL.setVisibility(View.GONE);
		} else {
			locationLL.setVisibility(View.VISIBLE);
			locationTV.setText(RawProvinceUtils.getCityByCityCode(getActivity(), location));
		}
	}
	@Override
	protected boolean onBack(){
		Tools.hiddenKeyboard(getActivity());
		// Back only asks; confirming clears the draft and finishes, and because the activity is
		// then finishing, onStop saves nothing.
		DialogUtil.showGiveUPSelectDialog(getActivity(), getString(R.string.mossel_give_up_winenote_warn), new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				SharedPreferencesUtil.putString(getActivity(), "key_tem_note", "");
				overridePendingTransition(
						R.anim.mossel_start_activity_enter_anim,
						R.anim.mossel_start_activity_exit_anim);
				finish();
			}
		});
		return false;
	}
	
	/**
	 * A note left without being given up or sent is kept under key_tem_note as the request
	 * initData restores: words, photos and cards, without the add tile and the add row. A sent
	 * note has its share dialog (completeDialog).
	 */
	@Override
	protected void onStop() {
		super.onStop();
		if (!isFinishing() && completeDialog == null) {
			// The grid keeps its add tile; a note being sent has neither placeholder.
			boolean withTile = selectImages.remove(add);
			// convertImages(true) also removes the tile on its own; removing it here first lets
			// withTile record whether to put it back.
			convertImages(true);
			if (withTile) {
				selectImages.add(add);
			}
			// A copy, so that taking off the add row does not change the list on screen.
			List<WineCard> cards = new ArrayList<WineCard>(wineCards);
			cards.remove(addCard);
			SubmitDynamicInfoRequest draft = new SubmitDynamicInfoRequest();
			draft.setNotes(noteText.getText().toString());
			draft.setNotesImageList(noteImages);
			draft.setWineCardList(cards);
			SharedPreferencesUtil.putString(getActivity(), "key_tem_note", new Gson().toJson(draft));
		}
	}

	/**
	 * Builds the post-send dialog; both buttons return to MainTabActivity with CLEAR_TOP and
	 * key_is_frome_new, and sharing also passes the dynamic id, the share words and a picture URL.
	 */
	private void shareTip(final String dynamicId,final String words,final String picUrl) {
		View view = getLayoutInflater().inflate(R.layout.mossel_share_note, null);
		TextView shareTV = (TextView) view.findViewById(R.id.shareTV);
		TextView cancelTV = (TextView) view.findViewById(R.id.cancelTV);
		Tools.hiddenKeyboard(getActivity());
		shareTV.setOnClickListener(new MyOnClickListener() {
			
			@Override
			protected void onMyClick(View v) {
				if (completeDialog != null && completeDialog.isShowing()) {
					completeDialog.dismiss();
				}
				Intent intent = new Intent(getActivity(), MainTabActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra("key_is_frome_new", true);
				intent.putExtra("key_share_dynamic_id", dynamicId);
				intent.putExtra("key_share_words", words);
				intent.putExtra("key_pic_url", picUrl);
				startActivity(intent);
				finish();
				getActivity().overridePendingTransition(
						R.anim.mossel_start_activity_enter_anim,
						R.anim.mossel_start_activity_exit_anim);
			}
		});
		cancelTV.setOnClickListener(new MyOnClickListener() {
			
			@Override
			protected void onMyClick(View v) {
				if (completeDialog != null && completeDialog.isShowing()) {
					completeDialog.dismiss();
				}
				Intent intent = new Intent(getActivity(), MainTabActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra("key_is_frome_new", true);
				startActivity(intent);
				finish();
				getActivity().overridePendingTransition(
						R.anim.mossel_start_activity_enter_anim,
						R.anim.mossel_start_activity_exit_anim);
			}
		});
		completeDialog = Tools.createCenterDialog(this, view, false);
		if (completeDialog != null && !completeDialog.isShowing()) {
			completeDialog.show();
		}
	}

	/**
	 * true maps selectImages to a new noteImages list after dropping the add tile for good; false
	 * builds a new selectImages from noteImages, which stays empty when noteImages is null.
	 */
	protected void convertImages(boolean isItemToNote) {
		if (isItemToNote) {
			selectImages.remove(add);
			noteImages = new ArrayList<NotesImageInfo>();
			if (selectImages != null) {
				for (ImageItem imageItem : selectImages) {
					NotesImageInfo notesImage = new NotesImageInfo();
					notesImage.setImageLarge(imageItem.getImagePath());
					notesImage.setImageLittle(imageItem.getThumbnailPath());
					notesImage.setImageRate(imageItem.getImageRate());
					notesImage.setImageTagList(imageItem.getImageTagList());
					noteImages.add(notesImage);
				}
			}
		} else {
			selectImages = new ArrayList<ImageItem>();
			if (noteImages != null) {
				for (NotesImageInfo notesImage : noteImages) {
					ImageItem imageItem = new ImageItem();
					imageItem.setImagePath(notesImage.getImageLarge());
					imageItem.setImageRate(notesImage.getImageRate());
					imageItem.setImageTagList(notesImage.getImageTagList());
					imageItem.setThumbnailPath(notesImage.getImageLittle());
					selectImages.add(imageItem);
				}
			}
		}
	}

	/**
	 * Fills a dialog with 35 word buttons built from two parallel string arrays, so each array
	 * needs at least 35 entries; when the dialog closes, the keyboard is shown again after 200 ms.
	 */
	private void addWord() {
		MobclickAgent.onEvent(this, "AddWords");
		Tools.hiddenKeyboard(getActivity());
		View view = getLayoutInflater().inflate(
				R.layout.mossel_winenote_add_word, null);
		LinearLayout addWordMBLL1 = (LinearLayout) view
				.findViewById(R.id.addWordMBLL1);
		LinearLayout addWordMBLL2 = (LinearLayout) view
				.findViewById(R.id.addWordMBLL2);
		LinearLayout addWordColorLL1 = (LinearLayout) view
				.findViewById(R.id.addWordColorLL1);
		LinearLayout addWordColorLL2 = (LinearLayout) view
				.findViewById(R.id.addWordColorLL2);
		LinearLayout addWordSmellLL1 = (LinearLayout) view
				.findViewById(R.id.addWordSmellLL1);
		LinearLayout addWordSmellLL2 = (LinearLayout) view
				.findViewById(R.id.addWordSmellLL2);
		LinearLayout addWordSmellLL3 = (LinearLayout) view
				.findViewById(R.id.addWordSmellLL3);
		LinearLayout addWordBodyLL = (LinearLayout) view
				.findViewById(R.id.addWordBodyLL);
		LinearLayout addWordDanninLL = (LinearLayout) view
				.findViewById(R.id.addWordDanninLL);
		LinearLayout addWordTasteLL = (LinearLayout) view
				.findViewById(R.id.addWordTasteLL);
		LinearLayout addWordTasteLL1 = (LinearLayout) view
				.findViewById(R.id.addWordTasteLL1);

		String[] words = getResources().getStringArray(R.array.mossel_addword);
		String[] wordsContent = getResources().getStringArray(
				R.array.mossel_addword_content);
		// Index ranges pick the row: 0-3 and 4-7 go to the color rows, 8-11, 12-14 and 15-17 to
		// the smell rows, 18-19 to body, 20-23 to addWordDanninLL, 24-27 and 28 to taste, and
		// 29-31 and 32-34 to the MB rows.
		for (int i = 0; i < 35; i++) {
			View wordView = calWidth(words[i], wordsContent[i]);
			if (i < 4) {
				addWordColorLL1.addView(wordView);
			} else if (i < 8) {
				addWordColorLL2.addView(wordView);
			} else if (i < 12) {
				addWordSmellLL1.addView(wordView);
			} else if (i < 15) {
				addWordSmellLL2.addView(wordView);
			} else if (i < 18) {
				addWordSmellLL3.addView(wordView);
			} else if (i < 20) {
				addWordBodyLL.addView(wordView);
			} else if (i < 24) {
				addWordDanninLL.addView(wordView);
			} else if (i < 28) {
				addWordTasteLL.addView(wordView);
			} else if (i == 28) {
				addWordTasteLL1.addView(wordView);
			} else if (i < 32) {
				addWordMBLL1.addView(wordView);
			} else if (i < 35) {
				addWordMBLL2.addView(wordView);
			}
		}
		addWordDialog = Tools.createCenterDialog(this, view);
		addWordDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				addWord.postDelayed(new Runnable() {

					@Override
					public void run() {
						Tools.showKeyboard(getActivity());
					}
				}, 200);
			}
		});
		if (addWordDialog != null && !addWordDialog.isShowing()) {
			addWordDialog.show();
		}
	}

	/**
	 * Builds one word button: the label comes from words and the text inserted comes from
	 * wordsContent, so the two may differ.
	 */
	private View calWidth(String word, final String wordsContent) {
		View wordView = getLayoutInflater().inflate(
				R.layout.mossel_add_word_item, null);
		TextView addWordTV = (TextView) wordView.findViewById(R.id.addWordTV);
		android.view.ViewGroup.LayoutParams layoutParams = addWordTV
				.getLayoutParams();
		// Width follows label length: 2 characters give 54dp, 3 give 66dp and 4 give 75dp; any
		// other length keeps the layout's own width.
		switch (word.length()) {
		case 2:
			layoutParams.width = Tools.dip2px(this, 54.0f);
			break;
		case 3:
			layoutParams.width = Tools.dip2px(this, 66.0f);
			break;
		case 4:
			layoutParams.width = Tools.dip2px(this, 75.0f);
			break;
		}
		addWordTV.setLayoutParams(layoutParams);
		addWordTV.setText(word);
		addWordTV.setOnClickListener(new MyOnClickListener() {

			@Override
			protected void onMyClick(View v) {
				if (addWordDialog != null && addWordDialog.isShowing()) {
					addWordDialog.dismiss();
				}
				addWordToNote(wordsContent);
			}
		});
		return wordView;
	}

	/**
	 * Inserts at the selection start, so with text selected the word goes before the selection
	 * instead of replacing it.
	 */
	protected void addWordToNote(String word) {
		noteText.getText().insert(noteText.getSelectionStart(), word);
	}

	/**
	 * Sets an explicit grid height because it sits inside a scroll view: one measured item height
	 * times rows, where rows = size/4+1, plus 24dp for each full row of four.
	 */
	private int measureHeight() {
		int height = 0;
		ListAdapter adapter = picGrid.getAdapter();
		if (adapter != null) {
			View item = adapter.getView(0, null, picGrid);
			item.measure(0, 0);
			// For example, 5 entries give 2 rows, so the height is two item heights plus 24dp; an
			// empty adapter would fail at getView(0).
			height = item.getMeasuredHeight() * (selectImages.size() / 4 + 1);
			android.view.ViewGroup.LayoutParams params = picGrid
					.getLayoutParams();
			if (params == null) {
				params = new android.view.ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			}
			params.height = height + Tools.dip2px(getActivity(), 24.0f) * (selectImages.size() / 4);
			picGrid.setLayoutParams(params);
			return params.height;
		}
		return height;
	}

	/**
	 * Sums the measured height of every card row plus a divider between each pair and sets that as
	 * the list height; for example, three 80px rows with 2px dividers give 244px.
	 */
	private int measureListHeight() {
		int height = 0;
		ListAdapter adapter = wineCardList.getAdapter();
		if (adapter != null) {
			int len = adapter.getCount();
			View item;
			for (int i = 0; i < len; i++) {
				item = adapter.getView(i, null, wineCardList);
				if (item != null) {
					item.measure(0, 0);
					height += item.getMeasuredHeight();
				}
			}

			android.view.ViewGroup.LayoutParams params = wineCardList
					.getLayoutParams();
			if (params == null) {
				params = new android.view.ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			}
			params.height = height
					+ (wineCardList.getDividerHeight() * (adapter.getCount() - 1));
			wineCardList.setLayoutParams(params);
			return params.height;
		}
		return height;
	}

	/**
	 * Request code R.id.picGrid routes the result; limit keeps the picker from going past six
	 * photos in total.
	 */
	public void selectPhoto() {
		Intent intent = new Intent(this, PhotoSelectActivity.class);
		intent.putExtra("key_limit", limit);
		intent.putExtra("key_from", 0);
		startActivityForResult(intent, R.id.picGrid);
		overridePendingTransition(R.anim.mossel_start_activity_enter_anim,
				R.anim.mossel_start_activity_exit_anim);
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK results are handled; the request codes are view ids, used only as tags.
		switch (resultCode) {
		case RESULT_OK:
			switch (requestCode) {
			case R.id.picGrid:
				// The tile comes off before appending, so updatePhotos can put it back last and
				// recount limit.
				selectImages.remove(add);
				List<ImageItem> selectPhotos = (List<ImageItem>) data
						.getSerializableExtra(KEY_SELECT_IMAGES);
				selectImages.addAll(selectPhotos);
				updatePhotos();
				break;
			case R.id.noteText:
				ImageItem selectPhoto = (ImageItem) data
						.getSerializableExtra("key_result");
				// Tag result for the photo at photoIndex: null means the photo was deleted,
				// otherwise the edited photo replaces it.
				selectImages.remove(add);
				if (selectPhoto == null) {
					// photoIndex is an int, so this removes by position, not by object.
					selectImages.remove(photoIndex);
				} else {
					selectImages.set(photoIndex, selectPhoto);
				}
				updatePhotos();
				break;
			case R.id.wineCardList:
				final WineCard wineCard = (WineCard) data
						.getSerializableExtra("key_card");
				// Index 100 is the default when the extra is absent, as for a new card from
				// editWineCard; a lower index replaces that existing card.
				final int index = data.getIntExtra(
						"key_card_index", 100);
				if (index < 100) {
					wineCards.set(index, wineCard);
					wcAdapter.notifyDataSetChanged();
				} else {
					// A new card goes before addCard so the add row stays last, and the list
					// height is measured again for the extra row.
					wineCards.remove(addCard);
					wineCards.add(wineCard);
					wineCards.add(addCard);
					wcAdapter.notifyDataSetChanged();
					measureListHeight();
				}
				// A side that has a local image path but no thumbnail has not been uploaded yet;
				// it is compressed and sent, and the server paths are written back.
				if (!Tools.isEmpty(wineCard.getFront())
						&& Tools.isEmpty(wineCard.getFrontLittle())) {
					File photo = new File(wineCard.getFront());
					File zipPhoto = Tools.zipPic(photo, wineCard.getFront(),
							"0");
					final TypedFile typedFile = new TypedFile("image/*",
							zipPhoto);
					ApiClient.getWineNotePICInterface().getStreams(typedFile,
							new Callback<PictureUploadResponse>() {

								@Override
								public void success(
										PictureUploadResponse arg0,
										Response arg1) {
									// Results that arrive after the activity is destroyed are
									// dropped.
									if (getIsDestroyed()) {
										return;
									}
									if ("0".equals(arg0.getResultCode())) {
										// An edited card is updated through its list slot, while a
										// new card object is updated directly.
										if (index < 100) {
											wineCards.get(index).setFront(
													arg0.getImage());
											wineCards.get(index)
													.setFrontLittle(
															arg0.getImageLittle());
										} else {
											// The new card object itself takes the server paths.
											wineCard.setFront(arg0.getImage());
											wineCard.setFrontLittle(arg0.getImageLittle());
										}
									} else {
										DialogUtil.showToast(getActivity(),
												arg0.getDescrips());
									}
								}

								@Override
								public void failure(RetrofitError arg0) {
									DialogUtil
											.showToast(
													getActivity(),
													R.string.mossel_picupload_tip);
								}
							});
				}
				if (!Tools.isEmpty(wineCard.getBack())
						&& Tools.isEmpty(wineCard.getBackLittle())) {
					File photo = new File(wineCard.getBack());
					File zipPhoto = Tools.zipPic(photo, wineCard.getBack(),
							"0");
					TypedFile typedFile = new TypedFile("image/*", zipPhoto);
					ApiClient.getWineNotePICInterface().getStreams(typedFile,
							new Callback<PictureUploadResponse>() {

								@Override
								public void success(
										PictureUploadResponse arg0,
										Response arg1) {
									if (getIsDestroyed()) {
										return;
									}
									if ("0".equals(arg0.getResultCode())) {
										if (index < 100) {
											wineCards.get(index).setBack(
													arg0.getImage());
											wineCards.get(index)
													.setBackLittle(
															arg0.getImageLittle());
										} else {
											wineCard.setBack(arg0.getImage());
											wineCard.setBackLittle(arg0.getImageLittle());
										}
									} else {
										DialogUtil.showToast(getActivity(),
												arg0.getDescrips());
									}
								}

								@Override
								public void failure(RetrofitError arg0) {
									DialogUtil
											.showToast(
													getActivity(),
													R.string.mossel_picupload_tip);
								}
							});
				}
				break;
			}
			break;
		}
	}

	/**
	 * Appends the add tile when below six photos and recomputes limit; for example, 4 photos give
	 * limit 2 and a 5-entry grid, while 6 photos give no tile and limit 0. Callers remove the tile
	 * first so it is not counted.
	 */
	private void updatePhotos() {
		if (selectImages != null) {
			if (selectImages.size() < MAX_PHOTO_SIZE) {
				limit = MAX_PHOTO_SIZE - selectImages.size();
				selectImages.add(add);
			} else {
				limit = 0;
			}
			WinenotePicAdapter adapter = new WinenotePicAdapter(this,
					selectImages);
			picGrid.setAdapter(adapter);
			measureHeight();
			picGrid.refreshDrawableState();
			if (selectImages.size() / 4 + 1 > 1) {
				scrollView.scrollTo(0,
						Tools.dip2px(getActivity(), 135.0f));
			}
		}
	}

	/**
	 * Position of the photo sent to PhotoTagActivity, read when its result returns.
	 */
	private int photoIndex;

	/**
	 * Opens tagging for one photo under request code R.id.noteText and records which position the
	 * result replaces.
	 */
	public void tagPhoto(ImageItem image, int position, boolean isFromTag) {// position为图片在list中的位置
		Intent intent = new Intent(this, PhotoTagActivity.class);
		intent.putExtra("key_photo", image);
		intent.putExtra("key_is_from_tag", isFromTag);
		photoIndex = position;
		startActivityForResult(intent, R.id.noteText);
		getActivity().overridePendingTransition(
				R.anim.mossel_start_activity_enter_anim,
				R.anim.mossel_start_activity_exit_anim);
	}

	/**
	 * A null card means a new one: no card or index extras are sent, so the result arrives with
	 * the default index 100.
	 */
	public void editWineCard(WineCard wineCard, int index) {
		Intent intent = new Intent(this, NewWineCardActivity.class);
		if (wineCard != null) {
			intent.putExtra("key_card",
					wineCard);
			intent.putExtra("key_card_index", index);
		}else{
			MobclickAgent.onEvent(getActivity(), "WineCardAdd");
		}
		startActivityForResult(intent, R.id.wineCardList);
		getActivity().overridePendingTransition(
				R.anim.mossel_start_activity_enter_anim,
				R.anim.mossel_start_activity_exit_anim);
	}

	/**
	 * After confirmation, removes the card by position and rebuilds the adapter and the list
	 * height.
	 */
	public void deleteWineCard(final int position) {
		DialogUtil.showDeleteSelectDialog(getActivity(),
				getString(R.string.mossel_winecard_delete_warn),
				new MyOnClickListener() {

					@Override
					protected void onMyClick(View v) {
						wineCards.remove(position);
						wcAdapter = new WineCardAdapter(wineCards,
								NewNoteActivity.this);
						wineCardList.setAdapter(wcAdapter);
						measureListHeight();
					}
				});
	}

	/**
	 * Position in selectImages of the next image to upload. It is reset to 0 at each send; images
	 * already uploaded are skipped.
	 */
	private int imageIndex = 0;

	/**
	 * Puts both placeholders back after a failed send so editing can go on; addCard is removed
	 * first so it is not added twice.
	 */
	private void restorePlaceholders() {
		wineCards.remove(addCard);
		wineCards.add(addCard);
		wcAdapter.notifyDataSetChanged();
		measureListHeight();
		selectImages.remove(add);
		updatePhotos();
	}

	/**
	 * Uploads one photo per call and calls itself again from the success callback; once imageIndex
	 * reaches the end of selectImages, it posts the note with the uploaded paths.
	 */
	private void uploadPic() {
		if (imageIndex == selectImages.size()) {
			convertImages(true);
			req.setNotesImageList(noteImages);
			ApiClient.getTwitchTvApiClient().getStreams(req,
					new Callback<SubmitDynamicInfoResponse>() {

						@Override
						public void success(SubmitDynamicInfoResponse arg0,
								Response arg1) {
							if (getIsDestroyed()) {
								return;
							}
							if ("0".equals(arg0.getResultCode())) {
								MobclickAgent.onEvent(getActivity(), "SubmitNoteSuccess");
								PictureUtil.clearPath();
								Tools.dismissProgress(progress);
								// A sent note clears the draft and sets key_need_refresh; the
								// share dialog gets the first image's thumbnail.
								SharedPreferencesUtil.putString(getActivity(), "key_tem_note", "");
								SharedPreferencesUtil.putBoolean(getActivity(), "key_need_refresh", true);
								shareTip(arg0.getDynamicid(), arg0.getShareWords(), req.getNotesImageList().get(0).getImageLittle());
							} else {
								MobclickAgent.onEvent(getActivity(), "SubmitNoteFailed");
								Tools.dismissProgress(progress);
								restorePlaceholders();
								DialogUtil.showToast(getActivity(),
										arg0.getDescrips());
							}
						}

						@Override
						public void failure(RetrofitError arg0) {
							MobclickAgent.onEvent(getActivity(), "SubmitNoteFailed");
							Tools.dismissProgress(progress);
							restorePlaceholders();
							DialogUtil.showToast(getActivity(),
									R.string.mossel_network_tip);
						}
					});
		} else {
			// Upload only images that have no server thumbnail yet; skip the rest
			if (Tools.isEmpty(selectImages.get(imageIndex).getThumbnailPath())
					|| selectImages.get(imageIndex).getImagePath()
							.equals(selectImages.get(imageIndex)
									.getThumbnailPath())) {
				File photo = new File(selectImages.get(imageIndex)
						.getImagePath());
				File zipPhoto = Tools.zipPic(photo, selectImages
						.get(imageIndex).getImagePath(),
						selectImages.get(imageIndex).getOrientation());
				final TypedFile typedFile = new TypedFile("image/*", zipPhoto);
				ApiClient.getWineNotePICInterface().getStreams(typedFile,
						new Callback<PictureUploadResponse>() {

							@Override
							public void success(PictureUploadResponse arg0,
									Response arg1) {
								if (getIsDestroyed()) {
									return;
								}
								if ("0".equals(arg0.getResultCode())) {
									// Local paths are replaced with server paths, so a retry after
									// a later failure skips this photo.
									selectImages.get(imageIndex).setImagePath(
											arg0.getImage());
									selectImages.get(imageIndex)
											.setThumbnailPath(
													arg0.getImageLittle());
									selectImages.get(imageIndex).setImageRate(
											arg0.getImageRate());
									imageIndex++;
									uploadPic();
								} else {
									// A rejected upload stops the chain: the progress is dismissed
									// and the placeholders return, while imageIndex stays until
									// the next send resets it.
									Tools.dismissProgress(progress);
									restorePlaceholders();
									DialogUtil.showToast(getActivity(),
											R.string.mossel_picupload_tip);
								}
							}

							@Override
							public void failure(RetrofitError arg0) {
								Tools.dismissProgress(progress);
								restorePlaceholders();
								DialogUtil.showToast(getActivity(),
										R.string.mossel_picupload_tip);
							}
						});
			} else {
				imageIndex++;
				uploadPic();
			}
		}

	}
}
