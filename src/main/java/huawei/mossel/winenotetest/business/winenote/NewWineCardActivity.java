/*
 * Lets the user create or edit a wine card and hands it back to the caller as an activity result.
 * initView finds the views and wires the star buttons and field rows. initData then reads an
 * optional card from the launching intent and, when one is present, fills the views and keeps a
 * clone of it. Each field row either opens another activity, whose reply returns through
 * onActivityResult keyed by the row's view id, or opens a centered picker dialog that writes
 * straight into its label. The labels are the working state: giveWineCardValue copies them into
 * the card on save and when back is pressed to detect edits.
 */
package huawei.mossel.winenotetest.business.winenote;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.umeng.analytics.MobclickAgent;

import huawei.mossel.winenotetest.R;
import huawei.mossel.winenotetest.bean.common.WineCard;
import huawei.mossel.winenotetest.bean.common.radarInfo;
import huawei.mossel.winenotetest.business.winenote.bean.ImageItem;
import huawei.mossel.winenotetest.common.activity.BaseActivity;
import huawei.mossel.winenotetest.common.activity.SearchActivity;
import huawei.mossel.winenotetest.common.utils.DialogUtil;
import huawei.mossel.winenotetest.common.utils.Tools;
import huawei.mossel.winenotetest.common.view.MyColorLayout;
import huawei.mossel.winenotetest.common.view.MyOnClickListener;
import huawei.mossel.winenotetest.common.view.RadarView;
import huawei.mossel.winenotetest.common.view.numberpicker.NumberPicker;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;

/**
 * The field rows register this activity as their click listener, and onClick routes by view id;
 * the same ids also serve as request codes for the activities it starts.
 */
public class NewWineCardActivity extends BaseActivity implements OnClickListener {
	/**
	 * Extra key for the card in both directions: initData reads it from the launching intent, and
	 * the save handler writes the updated card back under it on the result intent.
	 */
	public static final String KEY_CARD = "key_card";
	public static final String KEY_CARD_INDEX = "key_card_index";

	private ImageView mosselBackIV;
	private RelativeLayout mosselNameRL;
	private TextView mosselNameTV;
	private RelativeLayout mosselCountryRL;
	private TextView mosselCountryTV;
	private RelativeLayout mosselAreaRL;
	private TextView mosselAreaTV;
	private RelativeLayout mosselChateauRL;
	private TextView mosselChateauTV;
	private RelativeLayout mosselYearRL;
	private TextView mosselYearTV;
	private RelativeLayout mosselKindRL;
	private TextView mosselKindTV;
	private RelativeLayout mosselDegreeRL;
	private TextView mosselDegreeTV;
	private RelativeLayout mosselLookRL;
	private TextView mosselLookTV;
	private RelativeLayout mosselGoodSmellRL;
	private TextView mosselGoodSmellTV;
	private RelativeLayout mosselTasteRL;
	private TextView mosselTasteTV;
	private ImageView mosselFrontIV;
	private WineCard wineCard;
	private WineCard wineCardClone;
	private RadarView radarView;
	private RadioButton star1;
	private RadioButton star2;
	private RadioButton star3;
	private RadioButton star4;
	private RadioButton star5;
	private View colorView;

	/**
	 * Grape varieties chosen for the card. This list object is sent to the kind picker and stored
	 * in the card by giveWineCardValue, so the card and this field share one list after a save.
	 */
	private ArrayList<String> kinds = new ArrayList<String>();
	/**
	 * Swatch drawables in the same order as the color name resource array, so a name's index in
	 * colorNames also picks its swatch. There are ten entries, which is why initWoneCard only
	 * accepts indexes below 10.
	 */
	private int[] colorDrawables = { R.drawable.mossel_color_pick_zihong, R.drawable.mossel_color_pick_baoshi,
			R.drawable.mossel_color_pick_shiliuhong, R.drawable.mossel_color_pick_hongcha,
			R.drawable.mossel_color_pick_ninmenghuang, R.drawable.mossel_color_pick_jing,
			R.drawable.mossel_color_pick_hupo, R.drawable.mossel_color_pick_fen, R.drawable.mossel_color_pick_huanghong,
			R.drawable.mossel_color_pick_cheng };
	private String[] colorNames;
	private String[] evaluations;
	/**
	 * Star rating kept as a string from "1" to "5". It stays "3" unless a star is tapped or the
	 * loaded card holds a rating from 1 to 5, and every call to giveWineCardValue writes it into
	 * the card.
	 */
	private String starLevel = "3";
	private boolean isNew;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mossel_winecard_edit);
		// The save button requires a name and shows a tip dialog when it is empty. Otherwise it
		// copies the labels into the card and returns the card with RESULT_OK.
		setTitle(R.string.mossel_winecard, R.string.mossel_save, new MyOnClickListener() {
			protected void onMyClick(View v) {
				if (Tools.isEmpty(mosselNameTV.getText().toString())) {
					DialogUtil.showDefaultTipDialog(getActivity(),
							getActivity().getResources().getString(R.string.mossel_name_empty));
				} else {
					giveWineCardValue();
					// Reusing the launching intent keeps its other extras in the result alongside
					// the updated card.
					Intent intent = getIntent();
					intent.putExtra(KEY_CARD, wineCard);
					setResult(RESULT_OK, intent);
					overridePendingTransition(R.anim.mossel_start_activity_enter_anim,
							R.anim.mossel_start_activity_exit_anim);
					finish();
				}
			}
		});
	}

	@Override
	protected void initView() {
		mosselBackIV = (ImageView) findViewById(R.id.mosselBackIV);
		mosselFrontIV = (ImageView) findViewById(R.id.mosselFrontIV);
		mosselNameTV = (TextView) findViewById(R.id.mosselNameTV);
		mosselCountryTV = (TextView) findViewById(R.id.mosselCountryTV);
		mosselAreaTV = (TextView) findViewById(R.id.mosselAreaTV);
		mosselChateauTV = (TextView) findViewById(R.id.mosselChateauTV);
		mosselYearTV = (TextView) findViewById(R.id.mosselYearTV);
		mosselKindTV = (TextView) findViewById(R.id.mosselKindTV);
		mosselDegreeTV = (TextView) findViewById(R.id.mosselDegreeTV);
		mosselLookTV = (TextView) findViewById(R.id.mosselLookTV);
		mosselGoodSmellTV = (TextView) findViewById(R.id.mosselGoodSmellTV);
		mosselTasteTV = (TextView) findViewById(R.id.mosselTasteTV);
		mosselNameRL = (RelativeLayout) findViewById(R.id.mosselNameRL);
		mosselCountryRL = (RelativeLayout) findViewById(R.id.mosselCountryRL);
		mosselAreaRL = (RelativeLayout) findViewById(R.id.mosselAreaRL);
		mosselChateauRL = (RelativeLayout) findViewById(R.id.mosselChateauRL);
		mosselYearRL = (RelativeLayout) findViewById(R.id.mosselYearRL);
		mosselKindRL = (RelativeLayout) findViewById(R.id.mosselKindRL);
		mosselDegreeRL = (RelativeLayout) findViewById(R.id.mosselDegreeRL);
		mosselLookRL = (RelativeLayout) findViewById(R.id.mosselLookRL);
		mosselGoodSmellRL = (RelativeLayout) findViewById(R.id.mosselGoodSmellRL);
		mosselTasteRL = (RelativeLayout) findViewById(R.id.mosselTasteRL);
		radarView = (RadarView) findViewById(R.id.radarView);
		// Each of the five axes starts at a neutral 6. Saved values are halved, so an untouched
		// new card stores "3" for each axis.
		radarView.setValues(new float[] { 6, 6, 6, 6, 6 });
		star1 = (RadioButton) findViewById(R.id.star1);
		star2 = (RadioButton) findViewById(R.id.star2);
		star3 = (RadioButton) findViewById(R.id.star3);
		star4 = (RadioButton) findViewById(R.id.star4);
		star5 = (RadioButton) findViewById(R.id.star5);
		// Each star handler checks the stars below it and unchecks those above it. The tapped
		// RadioButton checks itself on click, so the row always shows a filled run up to the tap,
		// and starLevel follows the tapped position.
		star1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				star2.setChecked(false);
				star3.setChecked(false);
				star4.setChecked(false);
				star5.setChecked(false);
				starLevel = "1";
			}
		});
		star2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				star1.setChecked(true);
				star3.setChecked(false);
				star4.setChecked(false);
				star5.setChecked(false);
				starLevel = "2";
			}
		});
		star3.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				star1.setChecked(true);
				star2.setChecked(true);
				star4.setChecked(false);
				star5.setChecked(false);
				starLevel = "3";
			}
		});
		star4.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				star1.setChecked(true);
				star2.setChecked(true);
				star3.setChecked(true);
				star5.setChecked(false);
				starLevel = "4";
			}
		});
		star5.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				star1.setChecked(true);
				star2.setChecked(true);
				star3.setChecked(true);
				star4.setChecked(true);
				starLevel = "5";
			}
		});
		colorView = findViewById(R.id.colorView);
		mosselNameRL.setOnClickListener(this);
		mosselCountryRL.setOnClickListener(this);
		mosselAreaRL.setOnClickListener(this);
		mosselChateauRL.setOnClickListener(this);
		mosselYearRL.setOnClickListener(this);
		mosselKindRL.setOnClickListener(this);
		mosselDegreeRL.setOnClickListener(this);
		mosselLookRL.setOnClickListener(this);
		mosselGoodSmellRL.setOnClickListener(this);
		mosselBackIV.setOnClickListener(this);
		mosselFrontIV.setOnClickListener(this);
		mosselTasteRL.setOnClickListener(this);
	}

	/**
	 * Needs initView to have run first, because both branches use views it found. A missing card
	 * extra starts a fresh card with the swatch hidden; otherwise the passed card is shown in the
	 * views.
	 */
	@Override
	protected void initData() {
		wineCard = (WineCard) getIntent().getSerializableExtra(KEY_CARD);
		evaluations = getResources().getStringArray(R.array.mossel_evaluation);
		colorNames = getResources().getStringArray(R.array.mossel_color);
		if (wineCard == null) {
			wineCard = new WineCard();
			isNew = true;
			colorView.setVisibility(View.GONE);
		} else {
			isNew = false;
			initWoneCard();
		}
	}

	/**
	 * Fills every label, the radar, the stars and both photos from the loaded card.
	 */
	private void initWoneCard() {
		// The clone is the baseline that checkIsEdit compares against, so it is taken before any
		// view changes. onBack also uses its presence to tell an edited card from a new one.
		wineCardClone = wineCard.clone();
		// Inserts a line break before each opening parenthesis for display. giveWineCardValue
		// strips the newlines again, so "A(B)" shows as two lines and saves back as "A(B)".
		mosselAreaTV.setText(wineCard.getArea().replace("(", "\n("));
		// Radar fields are stored at half the view's scale, so they are doubled here: a stored
		// body of "3" draws as 6. Float.valueOf throws on a non-numeric string.
		float[] values = { Float.valueOf(wineCard.getRadar().getBody()) * 2,
				Float.valueOf(wineCard.getRadar().getAcidity()) * 2,
				Float.valueOf(wineCard.getRadar().getTannin()) * 2,
				Float.valueOf(wineCard.getRadar().getSweetness()) * 2,
				Float.valueOf(wineCard.getRadar().getAftertaste()) * 2 };
		radarView.setValues(values);
		mosselLookTV.setText(wineCard.getColor());
		// Matches the stored color text against the resource names. An unknown or empty color
		// gives -1, which hides the swatch while the label still shows the text.
		int colorindex = Arrays.asList(colorNames).indexOf(wineCard.getColor());
		if (colorindex > -1 && colorindex < 10) {
			colorView.setBackgroundResource(colorDrawables[colorindex]);
			colorView.setVisibility(View.VISIBLE);
		} else {
			colorView.setVisibility(View.GONE);
		}
		mosselChateauTV.setText(wineCard.getChateau().replace("(", "\n("));
		mosselCountryTV.setText(wineCard.getCountry());
		mosselTasteTV.setText(wineCard.getTaste());
		mosselNameTV.setText(wineCard.getName());
		mosselGoodSmellTV.setText(wineCard.getSmell());
		mosselYearTV.setText(wineCard.getYear());
		// Takes the card's own list. A later kind reply replaces this reference, and the card only
		// receives the new list when giveWineCardValue runs.
		kinds = wineCard.getWine();
		// Shows the varieties one per line, so ["A", "B"] displays as "A\nB". An empty list gives
		// a blank label.
		if (!Tools.isEmpty(kinds)) {
			StringBuffer sb = new StringBuffer("");
			sb.append(kinds.get(0));
			for (int i = 1; i < kinds.size(); i++) {
				sb.append("\n").append(kinds.get(i));
			}
			mosselKindTV.setText(sb.toString());
		} else {
			mosselKindTV.setText("");
		}
		// The degree is stored without the percent sign, so "13.5" shows as "13.5%". An empty
		// degree leaves the label blank.
		if (!Tools.isEmpty(wineCard.getDegree())) {
			mosselDegreeTV.setText(wineCard.getDegree() + "%");
		}
		if (!Tools.isEmpty(wineCard.getStar())) {
			// Sends an analytics event only when the loaded card already has a rating.
			MobclickAgent.onEvent(getActivity(), "WineCardJudge");
			// These cases only check stars on, so they rely on the stars starting unchecked. A
			// rating outside 1 to 5 matches no case and keeps starLevel at "3", and
			// Integer.valueOf throws on a non-numeric rating.
			switch (Integer.valueOf(wineCard.getStar())) {
			case 5:
				star1.setChecked(true);
				star2.setChecked(true);
				star3.setChecked(true);
				star4.setChecked(true);
				star5.setChecked(true);
				starLevel = "5";
				break;
			case 4:
				star1.setChecked(true);
				star2.setChecked(true);
				star3.setChecked(true);
				star4.setChecked(true);
				starLevel = "4";
				break;
			case 3:
				star1.setChecked(true);
				star2.setChecked(true);
				star3.setChecked(true);
				starLevel = "3";
				break;
			case 2:
				star1.setChecked(true);
				star2.setChecked(true);
				starLevel = "2";
				break;
			case 1:
				star1.setChecked(true);
				starLevel = "1";
				break;
			default:
				break;
			}
		}
		// Loads both label photos center-cropped from the card's paths, showing the tag drawable
		// while loading and on failure.
		Glide.with(this).load(wineCard.getFront()).asBitmap().centerCrop().error(R.drawable.mossel_back_tags)
				.placeholder(R.drawable.mossel_back_tags).into(mosselFrontIV);
		Glide.with(this).load(wineCard.getBack()).asBitmap().centerCrop().error(R.drawable.mossel_back_tags)
				.placeholder(R.drawable.mossel_back_tags).into(mosselBackIV);
	}

	/**
	 * For a new card, which has no clone, it always asks before discarding. For a loaded card, it
	 * returns true with no dialog when nothing changed, and otherwise asks before discarding the
	 * edits. It returns false whenever a dialog is shown, and confirming the dialog finishes with
	 * the transition.
	 */
	@Override
	protected boolean onBack() {
		if (wineCardClone == null) {
			DialogUtil.showGiveUPSelectDialog(getActivity(), getString(R.string.mossel_give_up_warn),
					new OnClickListener() {

						@Override
						public void onClick(View v) {
							overridePendingTransition(R.anim.mossel_start_activity_enter_anim,
									R.anim.mossel_start_activity_exit_anim);
							finish();
						}
					});
		} else if (checkIsEdit()) {
			return true;
		} else {
			DialogUtil.showGiveUPSelectDialog(getActivity(), getString(R.string.mossel_give_up_edit_warn),
					new OnClickListener() {

						@Override
						public void onClick(View v) {
							overridePendingTransition(R.anim.mossel_start_activity_enter_anim,
									R.anim.mossel_start_activity_exit_anim);
							finish();
						}
					});
		}
		return false;
	}

	// True when the card is unchanged compared to the copy taken on load.
	private boolean checkIsEdit() {
		// Copies the labels into wineCard first, so the card holds the current view values even if
		// the user then stays on the screen. The comparison uses toString output, so only fields
		// that toString includes count as edits.
		giveWineCardValue();
		return wineCard.toString().equals(wineCardClone.toString());
	}

	@Override
	public void onClick(View v) {
		// Each activity is started with the clicked view's id as its request code.
		// onActivityResult switches on that code to decide which label to fill.
		switch (v.getId()) {
		case R.id.mosselFrontIV: {
			Intent intent = new Intent(this, PhotoSelectActivity.class);
			// Both photo rows open the picker limited to one image. The reply carries a list, and
			// only its first entry is used.
			intent.putExtra("key_from", 1);
			intent.putExtra("key_limit", 1);
			startActivityForResult(intent, R.id.mosselFrontIV);
			overridePendingTransition(R.anim.mossel_start_activity_enter_anim,
					R.anim.mossel_start_activity_exit_anim);
			break;
		}
		case R.id.mosselBackIV: {
			Intent intent = new Intent(this, PhotoSelectActivity.class);
			intent.putExtra("key_from", 1);
			intent.putExtra("key_limit", 1);
			startActivityForResult(intent, R.id.mosselBackIV);
			overridePendingTransition(R.anim.mossel_start_activity_enter_anim,
					R.anim.mossel_start_activity_exit_anim);
			break;
		}
		case R.id.mosselNameRL: {
			MobclickAgent.onEvent(getActivity(), "WineCardWine");
			Intent intent = new Intent(this, SearchActivity.class);
			intent.putExtra("key_search_type", 2);
			// Each search row passes the current label as the starting text, plus a numeric search
			// type for that field. The area and chateau rows also pass the country label.
			intent.putExtra("key_result", mosselNameTV.getText());
			startActivityForResult(intent, R.id.mosselNameRL);
			overridePendingTransition(R.anim.mossel_start_activity_enter_anim,
					R.anim.mossel_start_activity_exit_anim);
			break;
		}
		case R.id.mosselCountryRL: {
			MobclickAgent.onEvent(getActivity(), "WineCardCountry");
			Intent intent = new Intent(this, SearchActivity.class);
			intent.putExtra("key_search_type", 5);
			intent.putExtra("key_result", mosselCountryTV.getText());
			startActivityForResult(intent, R.id.mosselCountryRL);
			overridePendingTransition(R.anim.mossel_start_activity_enter_anim,
					R.anim.mossel_start_activity_exit_anim);
			break;
		}
		case R.id.mosselAreaRL: {
			MobclickAgent.onEvent(getActivity(), "WineCardAddArea");
			Intent intent = new Intent(this, SearchActivity.class);
			intent.putExtra("key_search_type", 3);
			intent.putExtra("key_result", mosselAreaTV.getText());
			intent.putExtra("key_country", mosselCountryTV.getText());
			startActivityForResult(intent, R.id.mosselAreaRL);
			overridePendingTransition(R.anim.mossel_start_activity_enter_anim,
					R.anim.mossel_start_activity_exit_anim);
			break;
		}
		case R.id.mosselChateauRL: {
			MobclickAgent.onEvent(getActivity(), "WineCardChateau");
			Intent intent = new Intent(this, SearchActivity.class);
			intent.putExtra("key_search_type", 4);
			intent.putExtra("key_result", mosselChateauTV.getText());
			intent.putExtra("key_country", mosselCountryTV.getText());
			startActivityForResult(intent, R.id.mosselChateauRL);
			intent.putExtra("key_country", mosselCountryTV.getText());
			overridePendingTransition(R.anim.mossel_start_activity_enter_anim,
					R.anim.mossel_start_activity_exit_anim);
			break;
		}
		case R.id.mosselYearRL: {
			MobclickAgent.onEvent(getActivity(), "WineCardYear");
			pickYear();
			break;
		}
		case R.id.mosselKindRL: {
			MobclickAgent.onEvent(getActivity(), "WineCardVariety");
			Intent intent = new Intent(this, KindSelectActivity.class);
			// Hands the current list to the kind picker. Its reply replaces kinds entirely.
			intent.putStringArrayListExtra("key_kind", kinds);
			startActivityForResult(intent, R.id.mosselKindRL);
			overridePendingTransition(R.anim.mossel_start_activity_enter_anim,
					R.anim.mossel_start_activity_exit_anim);
			break;
		}
		case R.id.mosselLookRL: {
			MobclickAgent.onEvent(getActivity(), "WineCardColor");
			pickColor();
			break;
		}
		case R.id.mosselDegreeRL: {
			MobclickAgent.onEvent(getActivity(), "WineCardDegree");
			pickDegree();
			break;
		}
		case R.id.mosselGoodSmellRL: {
			MobclickAgent.onEvent(getActivity(), "WineCardSmell");
			Intent intent = new Intent(this, EditActivity.class);
			// Smell and taste share one text editor activity. The title resource and the request
			// code tell the two apart.
			intent.putExtra("key_edit", mosselGoodSmellTV.getText());
			intent.putExtra("key_title", R.string.mossel_good_smell);
			startActivityForResult(intent, R.id.mosselGoodSmellRL);
			overridePendingTransition(R.anim.mossel_start_activity_enter_anim,
					R.anim.mossel_start_activity_exit_anim);
			break;
		}
		case R.id.mosselTasteRL: {
			MobclickAgent.onEvent(getActivity(), "WineCardTaste");
			Intent intent = new Intent(this, EditActivity.class);
			intent.putExtra("key_edit", mosselTasteTV.getText());
			intent.putExtra("key_title", R.string.mossel_tasted);
			startActivityForResult(intent, R.id.mosselTasteRL);
			overridePendingTransition(R.anim.mossel_start_activity_enter_anim,
					R.anim.mossel_start_activity_exit_anim);
			break;
		}
		default:
			break;
		}
	}

	private Dialog yearPickerDialog;
	private NumberPicker yearPicker;

	/**
	 * Each call inflates a new view and creates a new dialog, replacing the one held in
	 * yearPickerDialog. The picker is kept in a field so the OK listener can read its value.
	 */
	private void pickYear() {
		View view = getLayoutInflater().inflate(R.layout.mossel_year_picker, null);
		int year = Calendar.getInstance().get(Calendar.YEAR);
		yearPicker = (NumberPicker) view.findViewById(R.id.yearPicker);
		// The selectable range runs from 1900 to the current calendar year, and the current year
		// is also the fallback preset.
		yearPicker.setMaxValue(year);
		yearPicker.setMinValue(1900);
		// The label wins over the stored year. Either one must hold digits only, or
		// Integer.valueOf throws.
		if (!Tools.isEmpty(mosselYearTV.getText().toString())) {
			yearPicker.setValue(Integer.valueOf(mosselYearTV.getText().toString()));
		} else if (!Tools.isEmpty(wineCard.getYear())) {
			yearPicker.setValue(Integer.valueOf(wineCard.getYear()));
		} else {
			yearPicker.setValue(year);
		}
		LinearLayout yearOk = (LinearLayout) view.findViewById(R.id.yearOk);
		yearOk.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only the label changes here. The card's year is updated later, when
				// giveWineCardValue copies the label.
				mosselYearTV.setText(String.valueOf(yearPicker.getValue()));
				if (yearPickerDialog != null && yearPickerDialog.isShowing()) {
					yearPickerDialog.dismiss();
				}
			}
		});
		yearPickerDialog = Tools.createCenterDialog(this, view);
		if (yearPickerDialog != null && !yearPickerDialog.isShowing()) {
			yearPickerDialog.show();
		}
	}

	private Dialog colorPickerDialog;

	private void pickColor() {
		View view = getLayoutInflater().inflate(R.layout.mossel_color_pick, null);
		MyColorLayout colorZH = (MyColorLayout) view.findViewById(R.id.colorZH);
		MyColorLayout colorBSH = (MyColorLayout) view.findViewById(R.id.colorBSH);
		MyColorLayout colorSLH = (MyColorLayout) view.findViewById(R.id.colorSLH);
		MyColorLayout colorHC = (MyColorLayout) view.findViewById(R.id.colorHC);
		MyColorLayout colorNM = (MyColorLayout) view.findViewById(R.id.colorNM);
		MyColorLayout colorJ = (MyColorLayout) view.findViewById(R.id.colorJ);
		MyColorLayout colorHP = (MyColorLayout) view.findViewById(R.id.colorHP);
		MyColorLayout colorF = (MyColorLayout) view.findViewById(R.id.colorF);
		MyColorLayout colorHH = (MyColorLayout) view.findViewById(R.id.colorHH);
		MyColorLayout colorC = (MyColorLayout) view.findViewById(R.id.colorC);
		ImageView closeIV = (ImageView) view.findViewById(R.id.closeIV);
		// Closing dismisses the dialog without changing the color.
		closeIV.setOnClickListener(new MyOnClickListener() {
			@Override
			protected void onMyClick(View v) {
				if (colorPickerDialog != null && colorPickerDialog.isShowing()) {
					colorPickerDialog.dismiss();
				}
			}
		});
		// Each swatch writes the name at its index and shows the drawable at the same index, so
		// colorNames and colorDrawables must stay aligned. For example, this first swatch uses
		// colorNames[0] with colorDrawables[0].
		colorZH.setOnClickListener(new MyOnClickListener() {

			@Override
			protected void onMyClick(View v) {
				mosselLookTV.setText(colorNames[0]);
				colorView.setVisibility(View.VISIBLE);
				colorView.setBackgroundResource(colorDrawables[0]);
				if (colorPickerDialog != null && colorPickerDialog.isShowing()) {
					colorPickerDialog.dismiss();
				}
			}
		});
		colorBSH.setOnClickListener(new MyOnClickListener() {

			@Override
			protected void onMyClick(View v) {
				mosselLookTV.setText(colorNames[1]);
				colorView.setVisibility(View.VISIBLE);
				colorView.setBackgroundResource(colorDrawables[1]);
				if (colorPickerDialog != null && colorPickerDialog.isShowing()) {
					colorPickerDialog.dismiss();
				}
			}
		});
		colorSLH.setOnClickListener(new MyOnClickListener() {

			@Override
			protected void onMyClick(View v) {
				mosselLookTV.setText(colorNames[2]);
				colorView.setVisibility(View.VISIBLE);
				colorView.setBackgroundResource(colorDrawables[2]);
				if (colorPickerDialog != null && colorPickerDialog.isShowing()) {
					colorPickerDialog.dismiss();
				}
			}
		});
		colorHC.setOnClickListener(new MyOnClickListener() {

			@Override
			protected void onMyClick(View v) {
				mosselLookTV.setText(colorNames[3]);
				colorView.setVisibility(View.VISIBLE);
				colorView.setBackgroundResource(colorDrawables[3]);
				if (colorPickerDialog != null && colorPickerDialog.isShowing()) {
					colorPickerDialog.dismiss();
				}
			}
		});
		colorNM.setOnClickListener(new MyOnClickListener() {

			@Override
			protected void onMyClick(View v) {
				mosselLookTV.setText(colorNames[4]);
				colorView.setVisibility(View.VISIBLE);
				colorView.setBackgroundResource(colorDrawables[4]);
				if (colorPickerDialog != null && colorPickerDialog.isShowing()) {
					colorPickerDialog.dismiss();
				}
			}
		});
		colorJ.setOnClickListener(new MyOnClickListener() {

			@Override
			protected void onMyClick(View v) {
				mosselLookTV.setText(colorNames[5]);
				colorView.setVisibility(View.VISIBLE);
				colorView.setBackgroundResource(colorDrawables[5]);
				if (colorPickerDialog != null && colorPickerDialog.isShowing()) {
					colorPickerDialog.dismiss();
				}
			}
		});
		colorHP.setOnClickListener(new MyOnClickListener() {

			@Override
			protected void onMyClick(View v) {
				mosselLookTV.setText(colorNames[6]);
				colorView.setVisibility(View.VISIBLE);
				colorView.setBackgroundResource(colorDrawables[6]);
				if (colorPickerDialog != null && colorPickerDialog.isShowing()) {
					colorPickerDialog.dismiss();
				}
			}
		});
		colorF.setOnClickListener(new MyOnClickListener() {

			@Override
			protected void onMyClick(View v) {
				mosselLookTV.setText(colorNames[7]);
				colorView.setVisibility(View.VISIBLE);
				colorView.setBackgroundResource(colorDrawables[7]);
				if (colorPickerDialog != null && colorPickerDialog.isShowing()) {
					colorPickerDialog.dismiss();
				}
			}
		});
		colorHH.setOnClickListener(new MyOnClickListener() {

			@Override
			protected void onMyClick(View v) {
				mosselLookTV.setText(colorNames[8]);
				colorView.setVisibility(View.VISIBLE);
				colorView.setBackgroundResource(colorDrawables[8]);
				if (colorPickerDialog != null && colorPickerDialog.isShowing()) {
					colorPickerDialog.dismiss();
				}
			}
		});
		colorC.setOnClickListener(new MyOnClickListener() {

			@Override
			protected void onMyClick(View v) {
				mosselLookTV.setText(colorNames[9]);
				colorView.setVisibility(View.VISIBLE);
				colorView.setBackgroundResource(colorDrawables[9]);
				if (colorPickerDialog != null && colorPickerDialog.isShowing()) {
					colorPickerDialog.dismiss();
				}
			}
		});
		colorPickerDialog = Tools.createCenterDialog(this, view);
		if (colorPickerDialog != null && !colorPickerDialog.isShowing()) {
			colorPickerDialog.show();
		}
	}

	private Dialog degreePickerDialog;
	private NumberPicker numPicker;
	private NumberPicker pointPicker;

	/**
	 * Builds the two-wheel alcohol degree picker and presets it from the label first, then from
	 * the stored degree.
	 */
	private void pickDegree() {
		View view = getLayoutInflater().inflate(R.layout.mossel_degree_picker, null);
		numPicker = (NumberPicker) view.findViewById(R.id.numPicker);
		pointPicker = (NumberPicker) view.findViewById(R.id.pointPicker);
		// The whole part runs from 0 to 99 and the decimal digit from 0 to 9. The picker starts at
		// 13.0 when there is nothing to preset.
		numPicker.setMaxValue(99);
		numPicker.setMinValue(0);
		pointPicker.setMaxValue(9);
		pointPicker.setMinValue(0);
		numPicker.setValue(13);
		// The label "13.5%" loses its percent sign and splits into ["13", "5"]. Both this source
		// and the stored degree must contain a dot with digits on both sides, or the parse throws.
		if (!Tools.isEmpty(mosselDegreeTV.getText().toString())) {
			String[] degrees = mosselDegreeTV.getText().toString().replace("%", "").split("\\.");
			numPicker.setValue(Integer.valueOf(degrees[0]));
			pointPicker.setValue(Integer.valueOf(degrees[1]));
		} else if (!Tools.isEmpty(wineCard.getDegree())) {
			String[] degrees = wineCard.getDegree().split("\\.");
			numPicker.setValue(Integer.valueOf(degrees[0]));
			pointPicker.setValue(Integer.valueOf(degrees[1]));
		}
		LinearLayout degreeOk = (LinearLayout) view.findViewById(R.id.degreeOk);
		degreeOk.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Always writes exactly one decimal, so 12 and 0 give "12.0%", which is the format
				// the preset parse and giveWineCardValue expect.
				mosselDegreeTV.setText(
						String.valueOf(numPicker.getValue()) + "." + pointPicker.getValue() + "%");
				if (degreePickerDialog != null && degreePickerDialog.isShowing()) {
					degreePickerDialog.dismiss();
				}
			}
		});
		degreePickerDialog = Tools.createCenterDialog(this, view);
		if (degreePickerDialog != null && !degreePickerDialog.isShowing()) {
			degreePickerDialog.show();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK replies are handled, so a cancelled picker leaves the labels and the card
		// untouched.
		switch (resultCode) {
		case RESULT_OK:
			switch (requestCode) {
			case R.id.mosselFrontIV:
				// Photo replies update the card at once, unlike the other fields, which wait for
				// giveWineCardValue. The matching small-image path is set to empty alongside the
				// new photo path.
				ArrayList<ImageItem> selectPhotos = (ArrayList<ImageItem>) data
						.getSerializableExtra("key_select_images");
				Glide.with(this).load(selectPhotos.get(0).getImagePath()).asBitmap()
						.error(R.drawable.mossel_back_tags).placeholder(R.drawable.mossel_back_tags)
						.into(mosselFrontIV);
				wineCard.setFront(selectPhotos.get(0).getImagePath());
				wineCard.setFrontLittle("");
				break;
			case R.id.mosselBackIV:
				ArrayList<ImageItem> selectBackPhotos = (ArrayList<ImageItem>) data
						.getSerializableExtra("key_select_images");
				Glide.with(this).load(selectBackPhotos.get(0).getImagePath()).asBitmap()
						.error(R.drawable.mossel_back_tags).placeholder(R.drawable.mossel_back_tags)
						.into(mosselBackIV);
				wineCard.setBack(selectBackPhotos.get(0).getImagePath());
				wineCard.setBackLittle("");
				break;
			case R.id.mosselNameRL:
				mosselNameTV.setText(data.getStringExtra("key_result"));
				break;
			case R.id.mosselCountryRL:
				mosselCountryTV.setText(data.getStringExtra("key_result"));
				break;
			case R.id.mosselAreaRL:
				String result = data.getStringExtra("key_result");
				// Applies the same line break before "(" as on load. A null result string would
				// throw here.
				mosselAreaTV.setText(result.replace("(", "\n("));
				break;
			case R.id.mosselChateauRL:
				String chresult = data.getStringExtra("key_result");
				mosselChateauTV.setText(chresult.replace("(", "\n("));
				break;
			case R.id.mosselKindRL:
				// Replaces kinds with the returned list, and the card receives it at the next
				// giveWineCardValue.
				kinds = data.getStringArrayListExtra("key_kind");
				if (!Tools.isEmpty(kinds)) {
					StringBuffer sb = new StringBuffer("");
					sb.append(kinds.get(0));
					for (int i = 1; i < kinds.size(); i++) {
						sb.append("\n").append(kinds.get(i));
					}
					mosselKindTV.setText(sb.toString());
				} else {
					mosselKindTV.setText("");
				}
				break;
			case R.id.mosselLookRL:
				mosselLookTV.setText(data.getStringExtra("key_color"));
				break;
			case R.id.mosselGoodSmellRL:
				mosselGoodSmellTV.setText(data.getStringExtra("key_edit"));
				break;
			case R.id.mosselTasteRL:
				mosselTasteTV.setText(data.getStringExtra("key_edit"));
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
	 * Rebuilds the card from the labels and the picker state, and runs both on save and from
	 * checkIsEdit. Newlines added for display are removed from area and chateau. Degree,
	 * evaluation, sweetness and type are reset to empty on every call, and degree is then set
	 * again only from a non-empty label.
	 */
	private void giveWineCardValue() {
		wineCard.setArea(mosselAreaTV.getText().toString().replace("\n", ""));
		wineCard.setColor(mosselLookTV.getText().toString());
		wineCard.setChateau(mosselChateauTV.getText().toString().replace("\n", ""));
		wineCard.setCountry(mosselCountryTV.getText().toString());
		wineCard.setName(mosselNameTV.getText().toString());
		wineCard.setSmell(mosselGoodSmellTV.getText().toString());
		wineCard.setTaste(mosselTasteTV.getText().toString());
		wineCard.setYear(mosselYearTV.getText().toString());
		wineCard.setWine(kinds);
		wineCard.setDegree("");
		wineCard.setEvaluation("");
		wineCard.setSweetness("");
		wineCard.setType("");
		float[] values = radarView.getValues();
		radarInfo radar = new radarInfo();
		// The cast binds before the division, so the value is truncated and then divided as
		// integers: 6.0 gives "3", and 7.5 gives 7 and then "3".
		radar.setBody("" + (int) values[0] / 2);
		radar.setAcidity("" + (int) values[1] / 2);
		radar.setTannin("" + (int) values[2] / 2);
		radar.setSweetness("" + (int) values[3] / 2);
		radar.setAftertaste("" + (int) values[4] / 2);
		wineCard.setRadar(radar);
		wineCard.setStar(starLevel);
		if (!Tools.isEmpty(mosselDegreeTV.getText().toString())) {
			// "13.5%" splits into "13.5", the stored form that initWoneCard and pickDegree expect.
			wineCard.setDegree(mosselDegreeTV.getText().toString().split("%")[0]);
		}
	}
}
