/*
 * Displays a read-only wine card that arrives as a Serializable KEY_CARD extra: text fields, a
 * star rating, a colour swatch, an optional radar chart, and front and back label photos loaded
 * with Glide. initData loads the colour names before calling initWoneCard, which matches the
 * card's colour against them. A missing card is replaced by an empty WineCard and the views are
 * not filled. Any front and back images are gathered into imageList, and tapping either one opens
 * PhotoActivity on the whole list at that image's index.
 */
package huawei.mossel.winenote.business.winenote;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import huawei.mossel.winenote.R;
import huawei.mossel.winenote.bean.common.DynamicImage;
import huawei.mossel.winenote.bean.common.WineCard;
import huawei.mossel.winenote.business.home.PhotoActivity;
import huawei.mossel.winenote.common.activity.BaseActivity;
import huawei.mossel.winenote.common.utils.Tools;
import huawei.mossel.winenote.common.view.MyOnClickListener;
import huawei.mossel.winenote.common.view.RadarView;

import java.util.ArrayList;
import java.util.Arrays;

public class WineCardActivity extends BaseActivity{
	
	public static final String KEY_CARD = "key_card";
	private WineCard wineCard;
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
	private RadioGroup wineCardRG;
	private View colorView;
	private RadarView radarView;
	private LinearLayout radarLL;
	private ArrayList<String> kinds;
	private String[] evaluations;
	/**
	 * Colour names from resources; the position of the card's colour here picks the drawable at
	 * the same position in colorDrawables, so both arrays must keep the same order.
	 */
	private String[] colorNames;
	/**
	 * Holds the front image first when present, then the back image; the click handlers depend on
	 * this order for their index.
	 */
	private ArrayList<DynamicImage> imageList;
	
	/**
	 * Ten swatch drawables indexed by position in colorNames; the bound check in initWoneCard
	 * relies on this length.
	 */
	private int[] colorDrawables = new int[]{
			R.drawable.mossel_color_pick_zihong,
			R.drawable.mossel_color_pick_baoshi,
			R.drawable.mossel_color_pick_shiliuhong,
			R.drawable.mossel_color_pick_hongcha,
			R.drawable.mossel_color_pick_ninmenghuang,
			R.drawable.mossel_color_pick_jing,
			R.drawable.mossel_color_pick_hupo,
			R.drawable.mossel_color_pick_fen,
			R.drawable.mossel_color_pick_huanghong,
			R.drawable.mossel_color_pick_cheng};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mossel_winecard_show);
		setTitle(R.string.mossel_winecard);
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
		star1 = (RadioButton) findViewById(R.id.star1);
		star2 = (RadioButton) findViewById(R.id.star2);
		star3 = (RadioButton) findViewById(R.id.star3);
		star4 = (RadioButton) findViewById(R.id.star4);
		star5 = (RadioButton) findViewById(R.id.star5);
		colorView = findViewById(R.id.colorView);
		radarView = (RadarView) findViewById(R.id.radarView);
		radarLL = (LinearLayout) findViewById(R.id.radarLL);
	}
	@Override
	protected void initData() {
		
		wineCard = (WineCard) getIntent().getSerializableExtra(KEY_CARD);
		evaluations = getResources().getStringArray(R.array.mossel_evaluation);
		colorNames = getResources().getStringArray(R.array.mossel_color);
		// Without a card an empty WineCard stands in, so the image checks below still have an
		// object to read, and initWoneCard is skipped.
		if(null == wineCard){
			wineCard = new WineCard();
		}else{
			initWoneCard();
		}
		imageList = new ArrayList<DynamicImage>();
		
		if(!Tools.isEmpty(wineCard.getFront())){
			DynamicImage dyImage = new DynamicImage();
			dyImage.setImageLarge(wineCard.getFront());
			dyImage.setImageLittle(wineCard.getFrontLittle());
			dyImage.setImageRate("1");
			imageList.add(dyImage);
			mosselFrontIV.setOnClickListener(new MyOnClickListener() {
				@Override
				protected void onMyClick(View v) {
					Intent intent = new Intent(getActivity(),PhotoActivity.class);
				    // The front image is added first, so its index is always 0.
				    intent.putExtra("key_photo", 0);
				    intent.putExtra("key_photos", imageList);
					startActivity(intent);
					overridePendingTransition(R.anim.mossel_start_activity_enter_anim, R.anim.mossel_start_activity_exit_anim);
				}
			});
			
		}
		if(!Tools.isEmpty(wineCard.getBack())){
			DynamicImage dyImage = new DynamicImage();
			dyImage.setImageLarge(wineCard.getBack());
			dyImage.setImageLittle(wineCard.getBackLittle());
			dyImage.setImageRate("1");
			imageList.add(dyImage);
			mosselBackIV.setOnClickListener(new MyOnClickListener() {
				@Override
				protected void onMyClick(View v) {
					Intent intent = new Intent(getActivity(),PhotoActivity.class);
				    // The back image is the last entry: index 1 when a front image exists, 0 when
				    // it does not.
				    intent.putExtra("key_photo", imageList.size() - 1);
				    intent.putExtra("key_photos", imageList);
					startActivity(intent);
					overridePendingTransition(R.anim.mossel_start_activity_enter_anim, R.anim.mossel_start_activity_exit_anim);
				}
			});
		}
		
	}
	@Override
	protected boolean onBack() {
		return true;
	}
	
	private void initWoneCard(){
		// Moves any parenthesised part onto its own line, e.g. "Bordeaux (France)" becomes
		// "Bordeaux \n(France)".
		mosselAreaTV.setText(wineCard.getArea().replace("(", "\n("));
		mosselLookTV.setText(wineCard.getColor());
		// The radar is shown only when a radar exists and its body value is non-empty; the other
		// four values are parsed without a check. Float.valueOf throws NumberFormatException on
		// non-numeric text. Each value is doubled, e.g. body "3.5" becomes 7.0.
		if((null != wineCard.getRadar()) && !Tools.isEmpty(wineCard.getRadar().getBody())){
			float[] values = new float[5];
			values[0] = Float.valueOf(wineCard.getRadar().getBody()) * 2;
			values[1] = Float.valueOf(wineCard.getRadar().getAcidity()) * 2;
			values[2] = Float.valueOf(wineCard.getRadar().getTannin()) * 2;
			values[3] = Float.valueOf(wineCard.getRadar().getSweetness()) * 2;
			values[4] = Float.valueOf(wineCard.getRadar().getAftertaste()) * 2;
			radarView.setValues(values);
			radarView.setOnlyShow(true);
			radarLL.setVisibility(View.VISIBLE);
		}else{
			radarLL.setVisibility(View.GONE);
		}
		// indexOf gives -1 when the colour is not in colorNames, and the upper bound 10 matches
		// colorDrawables; outside that range the swatch is hidden.
		int colorindex = Arrays.asList(colorNames).indexOf(wineCard.getColor());
		if(colorindex > -1 && colorindex < 10){
			colorView.setBackgroundResource(colorDrawables[colorindex]);
			colorView.setVisibility(View.VISIBLE);
		}else{
			colorView.setVisibility(View.GONE);
		}
		mosselChateauTV.setText(wineCard.getChateau().replace("(", "\n("));
		mosselCountryTV.setText(wineCard.getCountry());
		mosselNameTV.setText(wineCard.getName());
		mosselGoodSmellTV.setText(wineCard.getSmell());
		mosselTasteTV.setText(wineCard.getTaste());
		mosselYearTV.setText(wineCard.getYear());
		// Wine kinds are joined one per line, e.g. ["A", "B"] becomes "A\nB"; an empty list clears
		// the text.
		kinds = wineCard.getWine();
		if(!Tools.isEmpty(kinds)){
			StringBuffer sb = new StringBuffer("");
			sb.append(kinds.get(0));
			for(int i = 1 ; i < kinds.size() ; i ++){
				sb.append("\n").append(kinds.get(i));
			}
			mosselKindTV.setText(sb.toString());
		}else{
			mosselKindTV.setText("");
		}
		
		// The degree gets a percent sign, e.g. "13.5" becomes "13.5%"; empty leaves the view
		// unchanged.
		if(!Tools.isEmpty(wineCard.getDegree())){
			mosselDegreeTV.setText(wineCard.getDegree() + "%");
		}
		// A star value wins over evaluation. Star n checks the first n stars and hides the rest,
		// and values outside 1–5 leave all five shown. Integer.valueOf throws
		// NumberFormatException on non-integer text.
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
			// Evaluation n checks n + 1 stars and hides the rest, e.g. evaluation 2 checks three
			// stars and hides stars 4 and 5; values outside 1–4 change nothing.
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
		// Both photos load as bitmaps cropped to fill their views; the tag drawables show while
		// loading and when loading fails.
		Glide.with(this)
			.load(wineCard.getFront())
            .asBitmap()
            .centerCrop()
            .error(R.drawable.mossel_face_tags)
			.placeholder(R.drawable.mossel_face_tags)
            .into(mosselFrontIV);
		Glide.with(this)
			.load(wineCard.getBack())
            .asBitmap()
            .centerCrop()
            .error(R.drawable.mossel_back_tags)
			.placeholder(R.drawable.mossel_back_tags)
            .into(mosselBackIV);
	}
	
}
