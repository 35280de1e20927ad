/*
 * Lets the user fill in or revise a wine tasting card, then hands the finished WineCard back to
 * the caller as the activity result. initView binds the views and the star handlers. initData then
 * either starts a blank card or copies an incoming card into the views through initWoneCard, and
 * keeps an untouched clone for change detection. Each row either opens a sub-screen through
 * startActivityForResult, using the row's view id as request code, or opens a centered picker
 * dialog; their results and the dialog buttons write only into the text views. giveWineCardValue
 * is the one step that copies the views back into wineCard, and both the save action and the back
 * check call it before using the card.
 */
package huawei.mossel.winenote.business.winenote;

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

import huawei.mossel.winenote.R;
import huawei.mossel.winenote.bean.common.WineCard;
import huawei.mossel.winenote.bean.common.radarInfo;
import huawei.mossel.winenote.business.winenote.bean.ImageItem;
import huawei.mossel.winenote.common.activity.BaseActivity;
import huawei.mossel.winenote.common.activity.SearchActivity;
import huawei.mossel.winenote.common.utils.DialogUtil;
import huawei.mossel.winenote.common.utils.Tools;
import huawei.mossel.winenote.common.view.MyColorLayout;
import huawei.mossel.winenote.common.view.MyOnClickListener;
import huawei.mossel.winenote.common.view.RadarView;
import huawei.mossel.winenote.common.view.numberpicker.NumberPicker;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;

/**
 * The activity is itself the click listener for the editable rows and both photo views, and
 * onClick dispatches on the clicked view's id.
 */
public class NewWineCardActivity extends BaseActivity implements OnClickListener {
    /***图片*/
    private ImageView mosselFrontIV;
    private ImageView mosselBackIV;
    /***基本信息*/
    private TextView mosselNameTV;
    private TextView mosselCountryTV;
    private TextView mosselAreaTV;
    private TextView mosselChateauTV;
    private TextView mosselYearTV;
    private TextView mosselKindTV;
    private TextView mosselDegreeTV;

    private RelativeLayout mosselNameRL;
    private RelativeLayout mosselCountryRL;
    private RelativeLayout mosselAreaRL;
    private RelativeLayout mosselChateauRL;
    private RelativeLayout mosselYearRL;
    private RelativeLayout mosselKindRL;
    private RelativeLayout mosselDegreeRL;

    /**品尝分级*/
    private RadioButton star1;
    private RadioButton star2;
    private RadioButton star3;
    private RadioButton star4;
    private RadioButton star5;
    /**
     * Star rating kept as the string "1" to "5". A card that never gets a star tap, and never
     * loads a valid stored rating, is saved with the default "3".
     */
    private String starLevel = "3";


    /***外观*/
    private TextView mosselLookTV;
    private RelativeLayout mosselLookRL;
    private View colorView;
    /***香气*/
    private TextView mosselGoodSmellTV;
    private RelativeLayout mosselGoodSmellRL;
    /***口感*/
    private TextView mosselTasteTV;
    private RelativeLayout mosselTasteRL;
    /***雷达图*/
    private RadarView radarView;

    private String[] evaluations;
    /**
     * Grape kinds, shown one per line in mosselKindTV. giveWineCardValue stores this list, not the
     * text view, and this list is what goes to the kind selector.
     */
    private ArrayList<String> kinds = new ArrayList<String>();
    /**
     * Each dialog is rebuilt every time its picker opens. The field is kept so that the dialog's
     * own OK or close handler can dismiss the instance that is showing.
     */
    private Dialog yearPickerDialog, colorPickerDialog, degreePickerDialog;
    private boolean isNew;
    /**
     * Set by pickYear and pickDegree, then read back by the OK handlers those methods install.
     */
    private NumberPicker yearPicker, numPicker, pointPicker;// 三个number
    private String[] colorNames;

    /**
     * Extra name used both to read the incoming card in initData and to return the edited card on
     * save.
     */
    public static final String KEY_CARD = "key_card";
    public static final String KEY_CARD_INDEX = "key_card_index";
    /**
     * Ten swatch drawables in the same order as the mossel_color name array, so colorNames[i]
     * pairs with colorDrawables[i]. initWoneCard relies on this when it accepts only indexes 0 to
     * 9, and pickColor uses one index for both arrays.
     */
    private int[] colorDrawables = {R.drawable.mossel_color_pick_zihong,
            R.drawable.mossel_color_pick_baoshi, R.drawable.mossel_color_pick_shiliuhong,
            R.drawable.mossel_color_pick_hongcha, R.drawable.mossel_color_pick_ninmenghuang,
            R.drawable.mossel_color_pick_jing, R.drawable.mossel_color_pick_hupo,
            R.drawable.mossel_color_pick_fen, R.drawable.mossel_color_pick_huanghong,
            R.drawable.mossel_color_pick_cheng};
    /**
     * Card being built or edited; a fresh WineCard when none was passed in. While the user edits,
     * its fields lag behind the views and only catch up in giveWineCardValue.
     */
    private WineCard wineCard;
    /**
     * Snapshot of the incoming card taken before any edit. It stays null for a new card, and
     * onBack uses that null to tell creation from editing.
     */
    private WineCard wineCardClone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mossel_winecard_edit);

        // Save action. An empty name only shows a tip and keeps the screen open. Otherwise the
        // views are copied into wineCard, and the card goes back to the caller with RESULT_OK.
        setTitle(R.string.mossel_winecard, R.string.mossel_save, new MyOnClickListener() {

            @Override
            protected void onMyClick(View v) {
                if (Tools.isEmpty(mosselNameTV.getText().toString())) {
                    DialogUtil.showDefaultTipDialog(getActivity(), getActivity().getResources()
                            .getString(R.string.mossel_name_empty));
                } else {
                    giveWineCardValue();

                    // Reuses the launching intent, so any extras the caller sent travel back and
                    // key_card is replaced with the edited card.
                    Intent intent = getIntent();
                    intent.putExtra(KEY_CARD, wineCard);
                    setResult(RESULT_OK, intent);

                    overridePendingTransition(
                            R.anim.mossel_start_activity_enter_anim,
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

        /***基本信息*/
        mosselNameTV = (TextView) findViewById(R.id.mosselNameTV);
        mosselCountryTV = (TextView) findViewById(R.id.mosselCountryTV);
        mosselAreaTV = (TextView) findViewById(R.id.mosselAreaTV);
        mosselChateauTV = (TextView) findViewById(R.id.mosselChateauTV);
        mosselYearTV = (TextView) findViewById(R.id.mosselYearTV);
        mosselKindTV = (TextView) findViewById(R.id.mosselKindTV);
        mosselDegreeTV = (TextView) findViewById(R.id.mosselDegreeTV);
        /**外观*/
        mosselLookTV = (TextView) findViewById(R.id.mosselLookTV);
        /**香气*/
        mosselGoodSmellTV = (TextView) findViewById(R.id.mosselGoodSmellTV);
        /**口感*/
        mosselTasteTV = (TextView) findViewById(R.id.mosselTasteTV);

        /***基本信息*/
        mosselNameRL = (RelativeLayout) findViewById(R.id.mosselNameRL);
        mosselCountryRL = (RelativeLayout) findViewById(R.id.mosselCountryRL);
        mosselAreaRL = (RelativeLayout) findViewById(R.id.mosselAreaRL);
        mosselChateauRL = (RelativeLayout) findViewById(R.id.mosselChateauRL);
        mosselYearRL = (RelativeLayout) findViewById(R.id.mosselYearRL);
        mosselKindRL = (RelativeLayout) findViewById(R.id.mosselKindRL);
        mosselDegreeRL = (RelativeLayout) findViewById(R.id.mosselDegreeRL);
        /***外观*/
        mosselLookRL = (RelativeLayout) findViewById(R.id.mosselLookRL);
        /***香气*/
        mosselGoodSmellRL = (RelativeLayout) findViewById(R.id.mosselGoodSmellRL);
        /***口感*/
        mosselTasteRL = (RelativeLayout) findViewById(R.id.mosselTasteRL);

        /*雷达图*/
        radarView = (RadarView) findViewById(R.id.radarView);
        //初始化雷达值
        float[] values = new float[]{6.0f, 6.0f, 6.0f, 6.0f, 6.0f};
        // Every radar axis starts at 6.0, which giveWineCardValue stores as "3" (6 / 2).
        radarView.setValues(values);
        /**品尝分级*/
        star1 = (RadioButton) findViewById(R.id.star1);
        star2 = (RadioButton) findViewById(R.id.star2);
        star3 = (RadioButton) findViewById(R.id.star3);
        star4 = (RadioButton) findViewById(R.id.star4);
        star5 = (RadioButton) findViewById(R.id.star5);

        // Tapping a star checks it as a RadioButton. Each handler then checks the lower stars,
        // clears the higher ones so that the row reads as a rating, and records the level. For
        // example, tapping star4 leaves stars 1 to 4 checked, clears star5 and sets starLevel to
        // "4".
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

        // Every row below goes through onClick, as do both photo views, which get their own ids.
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

    @Override
    protected void initData() {
        // Same key as KEY_CARD. A missing extra means a new card is being created.
        wineCard = (WineCard) this.getIntent().getSerializableExtra("key_card");
        evaluations = getResources().getStringArray(R.array.mossel_evaluation);
        colorNames = getResources().getStringArray(R.array.mossel_color);
        if (wineCard == null) {
            wineCard = new WineCard();
            isNew = true;
            // No color has been chosen on a new card, so the swatch stays hidden until a tile in
            // pickColor is tapped.
            colorView.setVisibility(View.GONE);
        } else {
            isNew = false;

            // Editing path: fills the views from the incoming card and takes the snapshot.
            initWoneCard();
        }
    }

    private void initWoneCard() {
        // The clone has to be taken before any view or card field changes, because checkIsEdit
        // compares against the card exactly as it arrived.
        wineCardClone = wineCard.clone();

        // For display, text from an opening parenthesis onward moves to its own line, so "A(B)"
        // shows as "A", then "(B)" on the next line. giveWineCardValue removes the newline again
        // before storing.
        mosselAreaTV.setText(wineCard.getArea().replace("(", "\n("));
        // Stored radar values are strings at half the view's scale, so doubling turns a stored "3"
        // into 6.0 on the chart. Float.valueOf needs a numeric string for each of the five axes.
        float[] values = new float[]{ Float.valueOf(wineCard.getRadar().getBody())*2,
                Float.valueOf(wineCard.getRadar().getAcidity())*2,
                Float.valueOf(wineCard.getRadar().getTannin())*2,
                Float.valueOf(wineCard.getRadar().getSweetness())*2,
                Float.valueOf(wineCard.getRadar().getAftertaste())*2};
        radarView.setValues(values);
        mosselLookTV.setText(wineCard.getColor());
        // Finds the stored color name in colorNames. If the name is not there (index -1) or has no
        // matching drawable, the swatch is hidden, while the name text is still shown.
        int colorindex = Arrays.asList(colorNames).indexOf(wineCard.getColor());
        if (colorindex>-1 && colorindex<10){
            colorView.setBackgroundResource(colorDrawables[colorindex]);
            colorView.setVisibility(View.VISIBLE);
        }else {
            colorView.setVisibility(View.GONE);
        }
        mosselChateauTV.setText(wineCard.getChateau().replace("(", "\n("));
        mosselCountryTV.setText(wineCard.getCountry());
        mosselTasteTV.setText(wineCard.getTaste());
        mosselNameTV.setText(wineCard.getName());
        mosselGoodSmellTV.setText(wineCard.getSmell());
        mosselYearTV.setText(wineCard.getYear());
        // The kinds are joined with newlines, so ["A", "B"] shows as two lines. An empty or
        // missing list shows nothing.
        kinds = wineCard.getWine();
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

        // The stored degree carries no percent sign; "13.5" is shown as "13.5%", and an empty
        // degree leaves the text view as it is.
        if (!Tools.isEmpty(wineCard.getDegree())) {
            mosselDegreeTV.setText(wineCard.getDegree()+"%");
        }

        // A stored rating logs an analytics event and is parsed as an integer. Each case checks
        // the stars up to that level. A value outside 1 to 5 checks no star and leaves starLevel
        // at "3".
        if (!Tools.isEmpty(wineCard.getStar())) {
            MobclickAgent.onEvent(getActivity(), "WineCardJudge");
            switch (Integer.valueOf(wineCard.getStar())){
                case 1:
                    star1.setChecked(true);
                    starLevel = "1";
                    break;
                case 2:
                    star1.setChecked(true);
                    star2.setChecked(true);
                    starLevel = "2";
                    break;
                case 3:
                    star1.setChecked(true);
                    star2.setChecked(true);
                    star3.setChecked(true);
                    starLevel = "3";
                    break;
                case 4:
                    star1.setChecked(true);
                    star2.setChecked(true);
                    star3.setChecked(true);
                    star4.setChecked(true);
                    starLevel = "4";
                    break;
                case 5:
                    star1.setChecked(true);
                    star2.setChecked(true);
                    star3.setChecked(true);
                    star4.setChecked(true);
                    star5.setChecked(true);
                    starLevel = "5";
                    break;
            }
        }

        // Both label photos load from their stored paths through Glide as bitmaps, center-cropped.
        // The same drawable serves as placeholder while loading and as the fallback if loading
        // fails.
        Glide.with(this)
                .load(wineCard.getFront())
                .asBitmap()
                .centerCrop()
                .error(R.drawable.mossel_back_tags)
                .placeholder(R.drawable.mossel_back_tags)
                .into(mosselFrontIV);
        Glide.with(this)
                .load(wineCard.getBack())
                .asBitmap()
                .centerCrop()
                .error(R.drawable.mossel_back_tags)
                .placeholder(R.drawable.mossel_back_tags)
                .into(mosselBackIV);
    }

    /**
     * For a new card the give-up dialog always appears and the method returns false; the screen
     * finishes only if the user confirms. For a loaded card with no changes it returns true and
     * shows no dialog. If the loaded card was changed, the edit warning appears instead and false
     * is returned.
     */
    @Override
    protected boolean onBack() {
        // 若为新建界面
        if (wineCardClone == null) {
            DialogUtil.showGiveUPSelectDialog(getActivity(),
                    getString(R.string.mossel_give_up_warn), new OnClickListener() {

                        @Override
                        public void onClick(View arg0) {
                            overridePendingTransition(
                                    R.anim.mossel_start_activity_enter_anim,
                                    R.anim.mossel_start_activity_exit_anim);
                            finish();

                        }
                    });
        } else {
            // checkIsEdit returns true when nothing differs from the snapshot.
            if (checkIsEdit()) {
                return true;
            }
            DialogUtil.showGiveUPSelectDialog(getActivity(),
                    getString(R.string.mossel_give_up_edit_warn), new OnClickListener() {

                        @Override
                        public void onClick(View arg0) {
                            overridePendingTransition(
                                    R.anim.mossel_start_activity_enter_anim,
                                    R.anim.mossel_start_activity_exit_anim);
                            finish();

                        }
                    });
        }

        return false;
    }

    /**
     * Writes the current views into wineCard first, so the card is overwritten even if the user
     * then stays or leaves. It then compares the toString forms of the card and the snapshot; true
     * means they match.
     */
    private boolean checkIsEdit() {
        giveWineCardValue();
        return wineCard.toString().equals(wineCardClone.toString());
    }

    @Override
    public void onClick(View v) {
        // Request codes are the clicked views' ids, and onActivityResult routes results by those
        // same ids.
        switch (v.getId()) {
            case R.id.mosselFrontIV:
                // The photo selector is asked for a single image (key_limit 1). The front and back
                // photos differ only in request code.
                Intent photoIntent = new Intent(NewWineCardActivity.this, PhotoSelectActivity.class);
                photoIntent.putExtra("key_from", 1);
                photoIntent.putExtra("key_limit", 1);
                startActivityForResult(photoIntent, R.id.mosselFrontIV);
                overridePendingTransition(R.anim.mossel_start_activity_enter_anim,
                        R.anim.mossel_start_activity_exit_anim);
                break;
            case R.id.mosselBackIV:
                Intent photoIntent0 = new Intent(NewWineCardActivity.this, PhotoSelectActivity.class);
                photoIntent0.putExtra("key_from", 1);
                photoIntent0.putExtra("key_limit", 1);
                startActivityForResult(photoIntent0, R.id.mosselBackIV);
                overridePendingTransition(R.anim.mossel_start_activity_enter_anim,
                        R.anim.mossel_start_activity_exit_anim);
                break;
            case R.id.mosselNameRL:
                MobclickAgent.onEvent(getActivity(), "WineCardWine");
                // key_search_type selects what SearchActivity looks up: 2 for the name here, 5 for
                // the country, 3 for the area and 4 for the chateau. The current text goes along
                // as key_result.
                Intent nameIntent = new Intent(NewWineCardActivity.this, SearchActivity.class);
                nameIntent.putExtra("key_search_type", 2);
                nameIntent.putExtra("key_result", mosselNameTV.getText());
                startActivityForResult(nameIntent, R.id.mosselNameRL);
                overridePendingTransition(R.anim.mossel_start_activity_enter_anim,
                        R.anim.mossel_start_activity_exit_anim);
                break;
            case R.id.mosselCountryRL:
                MobclickAgent.onEvent(getActivity(), "WineCardCountry");
                Intent countryIntent = new Intent(NewWineCardActivity.this, SearchActivity.class);
                countryIntent.putExtra("key_search_type", 5);
                countryIntent.putExtra("key_result", mosselCountryTV.getText());
                startActivityForResult(countryIntent, R.id.mosselCountryRL);
                overridePendingTransition(R.anim.mossel_start_activity_enter_anim,
                        R.anim.mossel_start_activity_exit_anim);
                break;
            case R.id.mosselAreaRL:
                MobclickAgent.onEvent(getActivity(), "WineCardAddArea");
                // Area and chateau searches also send the current country text as key_country, so
                // they depend on the country row.
                Intent areaIntent = new Intent(NewWineCardActivity.this, SearchActivity.class);
                areaIntent.putExtra("key_search_type", 3);
                areaIntent.putExtra("key_result", mosselAreaTV.getText());
                areaIntent.putExtra("key_country", mosselCountryTV.getText());
                startActivityForResult(areaIntent, R.id.mosselAreaRL);
                overridePendingTransition(R.anim.mossel_start_activity_enter_anim,
                        R.anim.mossel_start_activity_exit_anim);
                break;
            case R.id.mosselChateauRL:
                MobclickAgent.onEvent(getActivity(), "WineCardChateau");
                Intent chaIntent = new Intent(NewWineCardActivity.this, SearchActivity.class);
                chaIntent.putExtra("key_search_type", 4);
                chaIntent.putExtra("key_result", mosselChateauTV.getText());
                chaIntent.putExtra("key_country", mosselCountryTV.getText());
                startActivityForResult(chaIntent, R.id.mosselChateauRL);
                chaIntent.putExtra("key_country", mosselCountryTV.getText());
                overridePendingTransition(R.anim.mossel_start_activity_enter_anim,
                        R.anim.mossel_start_activity_exit_anim);
                break;
            case R.id.mosselYearRL:
                MobclickAgent.onEvent(getActivity(), "WineCardYear");
                pickYear();
                break;
            case R.id.mosselKindRL:
                MobclickAgent.onEvent(getActivity(), "WineCardVariety");
                // Sends the current kinds list so that the selector starts from the existing
                // choice.
                Intent kindIntent = new Intent(NewWineCardActivity.this, KindSelectActivity.class);
                kindIntent.putStringArrayListExtra("key_kind", kinds);
                startActivityForResult(kindIntent, R.id.mosselKindRL);
                overridePendingTransition(R.anim.mossel_start_activity_enter_anim,
                        R.anim.mossel_start_activity_exit_anim);
                break;
            case R.id.mosselLookRL:
                MobclickAgent.onEvent(getActivity(), "WineCardColor");
                // Color is picked in a local dialog, so it has no activity result.
                pickColor();
                break;
            case R.id.mosselDegreeRL:
                MobclickAgent.onEvent(getActivity(), "WineCardDegree");
                pickDegree();
                break;
            case R.id.mosselGoodSmellRL:
                MobclickAgent.onEvent(getActivity(), "WineCardSmell");
                // Smell and taste text are edited in EditActivity. The current text goes as
                // key_edit and a string resource id goes as the title.
                Intent sellIntent = new Intent(NewWineCardActivity.this, EditActivity.class);
                sellIntent.putExtra("key_edit", mosselGoodSmellTV.getText());
                sellIntent.putExtra("key_title", R.string.mossel_good_smell);
                startActivityForResult(sellIntent, R.id.mosselGoodSmellRL);
                overridePendingTransition(R.anim.mossel_start_activity_enter_anim,
                        R.anim.mossel_start_activity_exit_anim);
                break;
            case R.id.mosselTasteRL:
                MobclickAgent.onEvent(getActivity(), "WineCardTaste");
                Intent tasteIntent = new Intent(NewWineCardActivity.this, EditActivity.class);
                tasteIntent.putExtra("key_edit", mosselTasteTV.getText());
                tasteIntent.putExtra("key_title", R.string.mossel_tasted);
                startActivityForResult(tasteIntent, R.id.mosselTasteRL);
                overridePendingTransition(R.anim.mossel_start_activity_enter_anim,
                        R.anim.mossel_start_activity_exit_anim);
                break;
        }
    }

    /**
     * Year range runs from 1900 to the current calendar year. The start value is the card's stored
     * year if set, otherwise the year text view, otherwise this year. Integer.valueOf needs plain
     * digits in whichever source is used.
     */
    private void pickYear() {
        View picker = getLayoutInflater().inflate(R.layout.mossel_year_picker, null);
        int year = Calendar.getInstance().get(Calendar.YEAR);
        yearPicker = (NumberPicker) picker.findViewById(R.id.yearPicker);

        yearPicker.setMaxValue(year);
        yearPicker.setMinValue(1900);
        if (!Tools.isEmpty(wineCard.getYear())) {
            yearPicker.setValue(Integer.valueOf(wineCard.getYear()));
        } else if (!Tools.isEmpty(mosselYearTV.getText().toString())) {
            yearPicker.setValue(Integer.valueOf(mosselYearTV.getText().toString()));
        } else {
            yearPicker.setValue(year);
        }

        // OK writes the chosen year only into the text view. wineCard picks it up later in
        // giveWineCardValue.
        LinearLayout yearOk = (LinearLayout) picker.findViewById(R.id.yearOk);
        yearOk.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                mosselYearTV.setText(String.valueOf(yearPicker.getValue()));

                if (yearPickerDialog != null && yearPickerDialog.isShowing()) {
                    yearPickerDialog.dismiss();
                }
            }
        });
        // Tools.createCenterDialog may hand back null, and then no dialog is shown.
        yearPickerDialog = Tools.createCenterDialog(this, picker);
        if (yearPickerDialog != null) {

            if (!yearPickerDialog.isShowing()) {
                yearPickerDialog.show();
            }
        }
    }

    /**
     * Builds a dialog with ten color tiles. Tile k writes colorNames[k] into the look text, shows
     * colorDrawables[k] in the swatch, and then closes the dialog. The close icon dismisses the
     * dialog and changes nothing.
     */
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
        closeIV.setOnClickListener(new MyOnClickListener() {
            @Override
            protected void onMyClick(View v) {
                if (colorPickerDialog != null && colorPickerDialog.isShowing()) {
                    colorPickerDialog.dismiss();
                }
            }
        });
        // Tiles run from index 0 here to index 9 for colorC. Their order must match both
        // colorNames and colorDrawables.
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
        if (colorPickerDialog != null) {

            if (!colorPickerDialog.isShowing()) {
                colorPickerDialog.show();
            }
        }
    }

    /**
     * Two pickers give the integer part from 0 to 99 and one decimal digit from 0 to 9, so degrees
     * range from 0.0 to 99.9. The integer part starts at 13 when there is no earlier value.
     */
    private void pickDegree() {
        View degreeLayout = getLayoutInflater().inflate(R.layout.mossel_degree_picker, null);
        numPicker = (NumberPicker) degreeLayout.findViewById(R.id.numPicker);
        pointPicker = (NumberPicker) degreeLayout.findViewById(R.id.pointPicker);

        numPicker.setMaxValue(99);
        numPicker.setMinValue(0);

        pointPicker.setMaxValue(9);
        pointPicker.setMinValue(0);
        numPicker.setValue(13);
        // Expects the stored degree to look like "13.5". Splitting on the dot gives "13" and "5"
        // for the two pickers.
        if (!Tools.isEmpty(wineCard.getDegree())) {
            String[] degrees = wineCard.getDegree().split("\\.");
            numPicker.setValue(Integer.valueOf(degrees[0]));
            pointPicker.setValue(Integer.valueOf(degrees[1]));

        } else if (!Tools.isEmpty(mosselDegreeTV.getText().toString())) {
            // Falls back to the text view after the percent sign is dropped, so "12.0%" gives 12
            // and 0.
            String[] degrees = mosselDegreeTV.getText().toString().replace("%", "").split("\\.");
            numPicker.setValue(Integer.valueOf(degrees[0]));
            pointPicker.setValue(Integer.valueOf(degrees[1]));
        }

        LinearLayout degreeOk = (LinearLayout) degreeLayout.findViewById(R.id.degreeOk);
        degreeOk.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Picker values 14 and 5 are written as "14.5%". Only the text view changes here.
                mosselDegreeTV.setText(String.valueOf(numPicker.getValue()) + "."
                        + pointPicker.getValue() + "%");
                if (degreePickerDialog != null && degreePickerDialog.isShowing()) {
                    degreePickerDialog.dismiss();
                }
            }
        });

        degreePickerDialog = Tools.createCenterDialog(this, degreeLayout);
        if (degreePickerDialog != null) {

            if (!degreePickerDialog.isShowing()) {
                degreePickerDialog.show();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK is handled. A cancelled sub-screen leaves every view and card field as it
        // was.
        switch (resultCode) {
            case RESULT_OK:
                switch (requestCode) {
                    case R.id.mosselFrontIV:
                        // Only the first selected image is used. Its path goes straight onto the
                        // card, and the matching small-image field is set to empty.
                        ArrayList<ImageItem> selectPhotos = (ArrayList<ImageItem>) data.getSerializableExtra("key_select_images");
                        Glide.with(this)
                                .load(selectPhotos.get(0).getImagePath())
                                .asBitmap()
                                .error(R.drawable.mossel_back_tags)
                                .placeholder(R.drawable.mossel_back_tags)
                                .into(mosselFrontIV);
                        wineCard.setFront(selectPhotos.get(0).getImagePath());
                        wineCard.setFrontLittle("");
                        break;
                    case R.id.mosselBackIV:
                        ArrayList<ImageItem> selectBackPhotos = (ArrayList<ImageItem>) data.getSerializableExtra("key_select_images");

                        Glide.with(this)
                                .load(selectBackPhotos.get(0).getImagePath())
                                .asBitmap()
                                .error(R.drawable.mossel_back_tags)
                                .placeholder(R.drawable.mossel_back_tags)
                                .into(mosselBackIV);

                        wineCard.setBack(selectBackPhotos.get(0).getImagePath());
                        wineCard.setBackLittle("");
                        break;
                    case R.id.mosselNameRL:
                        // Name and country results are shown as returned, with no reformatting.
                        mosselNameTV.setText(data.getStringExtra("key_result"));
                        break;
                    case R.id.mosselCountryRL:
                        mosselCountryTV.setText(data.getStringExtra("key_result"));
                        break;
                    case R.id.mosselAreaRL:
                        // Area and chateau results get the same newline-before-parenthesis display
                        // as in initWoneCard, which giveWineCardValue undoes.
                        String result = data.getStringExtra("key_result");
                        mosselAreaTV.setText(result.replace("(", "\n("));
                        break;
                    case R.id.mosselChateauRL:
                        String chresult = data.getStringExtra("key_result");
                        mosselChateauTV.setText(chresult.replace("(", "\n("));
                        break;
                    case R.id.mosselKindRL:
                        // Replaces the kinds list with the selector's result, then rebuilds the
                        // newline-joined text the same way initWoneCard does.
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
                        mosselLookTV.setText((data.getStringExtra("key_color")));
                        break;
                    case R.id.mosselGoodSmellRL:
                        // Smell and taste results both come back under key_edit.
                        mosselGoodSmellTV.setText(data.getStringExtra("key_edit"));
                        break;
                    case R.id.mosselTasteRL:
                        mosselTasteTV.setText(data.getStringExtra("key_edit"));
                        break;
                }
                break;
        }
    }

    /**
     * Copies every view into wineCard, overwriting what was there. Removing the newlines from area
     * and chateau reverses their display format. Degree, evaluation, sweetness and type are first
     * reset to empty, and degree is filled again at the end if its text view has a value.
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
        // The cast applies before the division, so each axis is truncated and then halved in
        // integer math. For example, 7.6 becomes 7 and then 3, and 6.0 becomes "3". When the card
        // is loaded again, "3" doubles back to 6.0.
        float[] values = radarView.getValues();
        radarInfo radar = new radarInfo();
        radar.setBody(""+(int)values[0] / 2);
        radar.setAcidity(""+(int)values[1] / 2);
        radar.setTannin(""+(int)values[2] / 2);
        radar.setSweetness(""+(int)values[3] / 2);
        radar.setAftertaste(""+(int)values[4] / 2);
        wineCard.setRadar(radar);
        // Stores whichever level the last star tap or the loaded card left in starLevel.
        wineCard.setStar(starLevel);

        // Cuts the text at the percent sign, so "14.5%" is stored as "14.5", the same form
        // pickDegree and initWoneCard expect.
        if (!Tools.isEmpty(mosselDegreeTV.getText().toString()))
            wineCard.setDegree(mosselDegreeTV.getText().toString().split("%")[0]);
    }

}
