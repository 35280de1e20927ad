/*
 * Displays one wine card passed in the intent. It fills name, origin, year, grape kinds, degree,
 * look, smell and taste texts, a radar chart, a color swatch, a star rating and the front and back
 * label photos. initView looks up the views and initData reads the card. When a card is present,
 * initWoneCard fills the views. initData then collects the existing label photos into imageList,
 * and tapping either photo opens PhotoActivity on the whole list at that photo's position.
 */
package huawei.mossel.winenotetest.business.winenote;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import huawei.mossel.winenotetest.R;
import huawei.mossel.winenotetest.bean.common.DynamicImage;
import huawei.mossel.winenotetest.bean.common.WineCard;
import huawei.mossel.winenotetest.business.home.PhotoActivity;
import huawei.mossel.winenotetest.common.activity.BaseActivity;
import huawei.mossel.winenotetest.common.utils.Tools;
import huawei.mossel.winenotetest.common.view.MyOnClickListener;
import huawei.mossel.winenotetest.common.view.RadarView;

import java.util.ArrayList;
import java.util.Arrays;

public class WineCardActivity extends BaseActivity {
	/**
	 * Intent extra holding the serialized WineCard to show.
	 */
	public static final String KEY_CARD = "key_card";
	private ImageView mosselBackIV;
	private ImageView mosselFrontIV;
	private TextView mosselNameTV;
	private TextView mosselCountryTV;
	private TextView mosselAreaTV;
	private TextView mosselChateauTV;
	private TextView mosselYearTV;
	private TextView mosselKindTV;
	private TextView mosselDegreeTV;
	private TextView mosselLookTV;
	private TextView mosselGoodSmellTV;
	private TextView mosselTasteTV;
	private RadioButton star1;
	private RadioButton star2;
	private RadioButton star3;
	private RadioButton star4;
	private RadioButton star5;
	private String[] evaluations;
	private String[] colorNames;
	private RadioGroup wineCardRG;
	/**
	 * Label photos for PhotoActivity: the front first when it exists, then the back.
	 */
	private ArrayList<DynamicImage> imageList;
	private View colorView;
	/**
	 * Swatches indexed in step with the names in R.array.mossel_color. initWoneCard picks one by
	 * the position of the card's color name, so both must keep the same order, and this array's
	 * ten entries bound the valid index.
	 */
	private int[] colorDrawables = { R.drawable.mossel_color_pick_zihong, R.drawable.mossel_color_pick_baoshi, R.drawable.mossel_color_pick_shiliuhong, R.drawable.mossel_color_pick_hongcha,
			R.drawable.mossel_color_pick_ninmenghuang, R.drawable.mossel_color_pick_jing, R.drawable.mossel_color_pick_hupo, R.drawable.mossel_color_pick_fen,
			R.drawable.mossel_color_pick_huanghong, R.drawable.mossel_color_pick_cheng };
	private RadarView radarView;
	private LinearLayout radarLL;
	private ArrayList<String> kinds;
	private WineCard wineCard;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mossel_winecard_show);
		setTitle(R.string.mossel_winecard);
	}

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
		star1 = (RadioButton) findViewById(R.id.star1);
		star2 = (RadioButton) findViewById(R.id.star2);
		star3 = (RadioButton) findViewById(R.id.star3);
		star4 = (RadioButton) findViewById(R.id.star4);
		star5 = (RadioButton) findViewById(R.id.star5);
		colorView = findViewById(R.id.colorView);
		radarView = (RadarView) findViewById(R.id.radarView);
		radarLL = (LinearLayout) findViewById(R.id.radarLL);
	}

	protected void initData() {
		wineCard = (WineCard) getIntent().getSerializableExtra(KEY_CARD);
		evaluations = getResources().getStringArray(R.array.mossel_evaluation);
		colorNames = getResources().getStringArray(R.array.mossel_color);
		// A missing card becomes an empty one so the photo checks below still have a card to read;
		// filling the views is skipped.
		if (wineCard == null) {
			wineCard = new WineCard();
		} else {
			initWoneCard();
		}
		imageList = new ArrayList<DynamicImage>();
		if (!Tools.isEmpty(wineCard.getFront())) {
			DynamicImage dyImage = new DynamicImage();
			dyImage.setImageLarge(wineCard.getFront());
			dyImage.setImageLittle(wineCard.getFrontLittle());
			dyImage.setImageRate("1");
			imageList.add(dyImage);
			mosselFrontIV.setOnClickListener(new MyOnClickListener() {

				@Override
				protected void onMyClick(View v) {
					Intent intent = new Intent(getActivity(), PhotoActivity.class);
					// The front is always added first, so it opens at position 0.
					intent.putExtra("key_photo", 0);
					intent.putExtra("key_photos", imageList);
					startActivity(intent);
					overridePendingTransition(R.anim.mossel_start_activity_enter_anim, R.anim.mossel_start_activity_exit_anim);
				}
			});
		}
		if (!Tools.isEmpty(wineCard.getBack())) {
			DynamicImage dyImage = new DynamicImage();
			dyImage.setImageLarge(wineCard.getBack());
			dyImage.setImageLittle(wineCard.getBackLittle());
			dyImage.setImageRate("1");
			imageList.add(dyImage);
			mosselBackIV.setOnClickListener(new MyOnClickListener() {

				@Override
				protected void onMyClick(View v) {
					Intent intent = new Intent(getActivity(), PhotoActivity.class);
					// The back is the last entry: index 1 when a front exists, 0 when only the
					// back is present.
					intent.putExtra("key_photo", imageList.size() - 1);
					intent.putExtra("key_photos", imageList);
					startActivity(intent);
					overridePendingTransition(R.anim.mossel_start_activity_enter_anim, R.anim.mossel_start_activity_exit_anim);
				}
			});
		}
	}

	private void initWoneCard() {
		// Moves a bracketed part onto its own line, e.g. "A (B)" shows "A " and then "(B)". Area
		// and chateau must be non-null here.
		mosselAreaTV.setText(wineCard.getArea().replace("(", "\n("));
		mosselLookTV.setText(wineCard.getColor());
		// The chart shows only when a radar exists with a non-empty body. Each of the five strings
		// must then parse as a float, and each is doubled before reaching the view, so "3" plots
		// as 6.
		if (null == wineCard.getRadar() || Tools.isEmpty(wineCard.getRadar().getBody())) {
			radarLL.setVisibility(View.GONE);
		} else {
			float values[] = { Float.valueOf(wineCard.getRadar().getBody()) * 2,
					Float.valueOf(wineCard.getRadar().getAcidity()) * 2,
					Float.valueOf(wineCard.getRadar().getTannin()) * 2,
					Float.valueOf(wineCard.getRadar().getSweetness()) * 2,
					Float.valueOf(wineCard.getRadar().getAftertaste()) * 2, };
			radarView.setValues(values);
			radarView.setOnlyShow(true);
			radarLL.setVisibility(View.VISIBLE);
		}
		// indexOf returns -1 for a color that is not among the names, and the upper bound matches
		// the ten drawables.
		int colorindex = Arrays.asList(colorNames).indexOf(wineCard.getColor());
		if (colorindex > -1 && colorindex < 10) {
			colorView.setBackgroundResource(colorDrawables[colorindex]);
			colorView.setVisibility(View.VISIBLE);
		} else {
			colorView.setVisibility(View.GONE);
		}
		mosselChateauTV.setText(wineCard.getChateau().replace("(", "\n("));
		mosselCountryTV.setText(wineCard.getCountry());
		mosselNameTV.setText(wineCard.getName());
		mosselGoodSmellTV.setText(wineCard.getSmell());
		mosselTasteTV.setText(wineCard.getTaste());
		mosselYearTV.setText(wineCard.getYear());
		kinds = wineCard.getWine();
		// Grape kinds are joined one per line, e.g. [A, B] becomes "A\nB". An empty list clears
		// the text.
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
		if (!Tools.isEmpty(wineCard.getDegree())) {
			// A percent sign is appended only when a degree is given; otherwise the view keeps its
			// current text.
			mosselDegreeTV.setText(wineCard.getDegree() + "%");
		}
		// A star value from 1 to 5 checks that many stars and hides the rest, and any other number
		// changes nothing. The value must be an integer string for Integer.valueOf.
		if (!Tools.isEmpty(wineCard.getStar())) {
			switch (Integer.valueOf(wineCard.getStar())) {
			case 1:
				star1.setChecked(true);
				star2.setVisibility(View.GONE);
				star3.setVisibility(View.GONE);
				star4.setVisibility(View.GONE);
				star5.setVisibility(View.GONE);
				break;
			case 2:
				star1.setChecked(true);
				star2.setChecked(true);
				star3.setVisibility(View.GONE);
				star4.setVisibility(View.GONE);
				star5.setVisibility(View.GONE);
				break;
			case 3:
				star1.setChecked(true);
				star2.setChecked(true);
				star3.setChecked(true);
				star4.setVisibility(View.GONE);
				star5.setVisibility(View.GONE);
				break;
			case 4:
				star1.setChecked(true);
				star2.setChecked(true);
				star3.setChecked(true);
				star4.setChecked(true);
				star5.setVisibility(View.GONE);
				break;
			case 5:
				star1.setChecked(true);
				star2.setChecked(true);
				star3.setChecked(true);
				star4.setChecked(true);
				star5.setChecked(true);
				break;
			default:
				break;
			}
		} else if (!Tools.isEmpty(wineCard.getEvaluation())) {
			// Used only when no star value exists, and shifted up by one: evaluation 1 shows two
			// stars and 4 shows all five. Values outside 1 to 4 change nothing.
			switch (Integer.valueOf(wineCard.getEvaluation())) {
			case 1:
				star1.setChecked(true);
				star2.setChecked(true);
				star3.setVisibility(View.GONE);
				star4.setVisibility(View.GONE);
				star5.setVisibility(View.GONE);
				break;
			case 2:
				star1.setChecked(true);
				star2.setChecked(true);
				star3.setChecked(true);
				star4.setVisibility(View.GONE);
				star5.setVisibility(View.GONE);
				break;
			case 3:
				star1.setChecked(true);
				star2.setChecked(true);
				star3.setChecked(true);
				star4.setChecked(true);
				star5.setVisibility(View.GONE);
				break;
			case 4:
				star1.setChecked(true);
				star2.setChecked(true);
				star3.setChecked(true);
				star4.setChecked(true);
				star5.setChecked(true);
				break;
			default:
				break;
			}
		}

		// Both label images load through Glide as bitmaps cropped to fill their views, showing the
		// tag drawable while loading and when loading fails.
		Glide.with(this).load(wineCard.getFront()).asBitmap().centerCrop().error(R.drawable.mossel_face_tags).placeholder(R.drawable.mossel_face_tags).into(mosselFrontIV);
		Glide.with(this).load(wineCard.getBack()).asBitmap().centerCrop().error(R.drawable.mossel_back_tags).placeholder(R.drawable.mossel_back_tags).into(mosselBackIV);
	}

	@Override
	protected boolean onBack() {
		return true;
	}
}
