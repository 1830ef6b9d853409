/*
 * Runs the single screen of a fraction calculator. It restores four saved settings, applies the
 * chosen language and decimal separator, builds the logic_raschet and logic objects, and wires the
 * keys to them. Digit, operator and button_click keys first give optional vibration and sound
 * feedback, then forward their input to logic_raschet.logic_object. They do nothing while ne_rovno
 * is false, which holds from a successful equals until delete_all resets it. Two panels,
 * one_windows and two_windows, swap visibility as a fraction is started, confirmed or cancelled.
 * The options menu opens info, language and separator dialogs, sharing and a store rating page,
 * and onPause writes the settings back.
 */
package org.qtproject.example.gumDev_Fractions_Calculator;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Locale;

/**
 * Settings fields, sound pools, views and logic_object_raschet are all filled in onCreate and read
 * by the click handlers, so no handler may run before onCreate has finished.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * Inflated view of the info dialog and its text view; both are replaced each time the info
     * menu item is chosen.
     */
    View newDialogView;
    TextView info;

    // для языка
    AlertDialog.Builder builder;
    /**
     * Pending choices of the language and separator dialogs; they are copied into locale_index or
     * decimal_point_index only when OK is pressed.
     */
    int selected_locale_index, selected_decimal_point_index;
    /**
     * The dialog last built and shown by myDialog_finish.
     */
    AlertDialog myDialog;

    // для локали
    Locale locale_var;
    /**
     * A fresh Configuration is built each time a locale is applied, carrying locale_var into the
     * base context's resources.
     */
    Configuration config;
    /**
     * Names shown in the language dialog. Position i matches kod_languages_list[i], and
     * locale_index indexes both arrays, so they must keep the same order and the same length of
     * 27.
     */
    final String[] languages_list = new String[]{"Afrikaans", "বাঙালি","Deutsch", "\u0395\u03BB\u03BB\u03B7\u03BD\u03B9\u03BA\u03AC", "English" , "Espa\u00F1ol", "Eesti", "Fran\u00E7ais", "Gaeilge", "हिन्दी", /*9*/
            "\u0540\u0561\u0575\u0565\u0580\u0565\u0576", "Italiano", "日本の", "\u10E5\u10D0\u10E0\u10D7\u10E3\u10DA\u10D8", /*13*/
            "한국의", "\u0EA5\u0EB2\u0EA7", "Malay", "Nederlands", "Polski", /*18*/
            "Português", "\u0420\u0443\u0441\u0441\u043A\u0438\u0439", "Svenska", "\u0BA4\u0BAE\u0BBF\u0BB4\u0BCD", "\u0E44\u0E17\u0E22", /*23*/
            "Türk", "Tiếng Việt", "中國" /*27*/
    };
    /**
     * Codes passed to new Locale. "en" at index 4 is the fallback when the device language is not
     * in the list.
     */
    final String[] kod_languages_list = new String[]{"af", "bn", "de", "el", "en", "es", "et", "fr", "ga", "hi", "hy", "it", "ja", "ka",
            "ko", "lo", "ms", "nl", "pl", "pt", "ru", "sv", "ta", "th", "tr", "vi", "zh" /*27*/
    };

    // для записи и чтения настроек
    SharedPreferences mSettings = null;
    /**
     * Preferences file name and the keys under which onPause stores the four settings and onCreate
     * reads them back.
     */
    public static final String APP_PREFERENCES = "org_qtproject_example_gumDev_Fractions_CalculatorDemo";
    public static final String VAR_ZVUK_STATUS = "zvuk_status";
    public static final String VAR_VIBRO_STATUS = "vibro_status";
    public static final String VAR_LOCALE_INDEX = "locale_index";
    public static final String VAR_DECIMAL_POINT_INDEX = "decimal_point_index";
    /**
     * zvuk_status enables SoundPool feedback and vibro_status enables vibration. Both stay off
     * until a saved value is read.
     */
    public boolean zvuk_status = false;
    public boolean vibro_status = false;
    /**
     * -1 means not chosen yet; onCreate replaces it before first use. After that, locale_index
     * lies in 0..26, and decimal_point_index is 0 for "." or 1 for ",".
     */
    public int locale_index = -1;
    public int decimal_point_index = -1;

    /**
     * Created in onCreate; every key handler reaches the calculator through its logic_object
     * field.
     */
    logic_raschet logic_object_raschet = null;


    @Override
    protected void onPause() {
        // Saves all four settings on every pause, including the pause that follows a restart
        // requested from the menu dialogs. apply writes in the background, so the UI thread does
        // not wait.
        super.onPause();
        // Запоминаем настройки и сохраняем их
        if (mSettings != null) {
            SharedPreferences.Editor editor = mSettings.edit();
            editor.putBoolean(VAR_ZVUK_STATUS, zvuk_status);
            editor.putBoolean(VAR_VIBRO_STATUS, vibro_status);
            editor.putInt(VAR_LOCALE_INDEX, locale_index);
            editor.putInt(VAR_DECIMAL_POINT_INDEX, decimal_point_index);
            editor.apply();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees all six pools; none of them may be played after this.
        mSoundPool_1.release();
        mSoundPool_2.release();
        mSoundPool_3.release();
        mSoundPool_4.release();
        mSoundPool_5.release();
        mSoundPool_6.release();
    }

    /**
     * Flips the vibration setting and its button background. Turning it on vibrates once for
     * vibro_resurce milliseconds as confirmation. The pool 5 sound that follows depends only on
     * zvuk_status, not on the new vibration state.
     */
    public void vibro(View view) {
        if (vibro_status) {
            button_vibro.setBackgroundResource(R.drawable.color_2_off);
            vibro_status = false;
        } else {
            button_vibro.setBackgroundResource(R.drawable.color_2_on);
            vibro_status = true;
            // Вибровозможность -> обратная связь -> уведомление о нажатии
            vibrator.vibrate(vibro_resurce);
        }

        // Volume is the ratio read in onCreate, for example 6 of 15 gives 0.4 on both channels.
        // Priority is 1, loop 0 plays once, and rate 1f is normal speed.
        if (zvuk_status) mSoundPool_5.play(1, curVolume / maxVolume, curVolume / maxVolume, 1, 0, 1f);
    }

    /**
     * Flips the sound setting. Only turning it on plays pool 5, because turning it off must stay
     * silent. The vibration afterwards depends only on vibro_status.
     */
    public void zvuk(View view) {
        if (zvuk_status) {
            button_zvuk.setBackgroundResource(R.drawable.color_2_off);
            zvuk_status = false;
        } else {
            button_zvuk.setBackgroundResource(R.drawable.color_2_on);
            zvuk_status = true;
            mSoundPool_5.play(1, curVolume / maxVolume, curVolume / maxVolume, 1, 0, 1f);
        }

        if (vibro_status) vibrator.vibrate(vibro_resurce);
    }

    /**
     * Clears all input through deleteAll and, unlike the other keys, is not gated by ne_rovno. It
     * is therefore the only way out of the state after equals.
     */
    public void delete_all(View view) {
        if (vibro_status)vibrator.vibrate(vibro_resurce);
        if (zvuk_status)mSoundPool_4.play(1, curVolume / maxVolume, curVolume / maxVolume, 1, 0, 1f);

        logic_object_raschet.logic_object.deleteAll();
        // After equals, rovno() restores the normal key backgrounds and sets ne_rovno back to
        // true. The display is then emptied and given back begin_liner_layout_for_zapis as its
        // only child.
        if(ne_rovno==false){
            rovno();
            FractionView.linear_layout.removeAllViews();
            FractionView.linear_layout.addView(logic_object_raschet.logic_object.begin_liner_layout_for_zapis);
        }
    }

    /**
     * Vertical scroll view around the display, scrolled to the bottom after a result.
     */
    ScrollView scroll_view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set first, because every findViewById below searches it.
        setContentView(R.layout.activity_main);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Volume keys adjust the music stream, the same stream the six SoundPools play on.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        // Each setting is read only if its key exists. On first run the field initializers stay:
        // false, false, -1 and -1.
        mSettings = getSharedPreferences(APP_PREFERENCES, Context.MODE_PRIVATE);
        if (mSettings.contains(VAR_ZVUK_STATUS)) {
            zvuk_status = mSettings.getBoolean(VAR_ZVUK_STATUS, zvuk_status);
        }
        if (mSettings.contains(VAR_VIBRO_STATUS)) {
            vibro_status = mSettings.getBoolean(VAR_VIBRO_STATUS, vibro_status);
        }
        if (mSettings.contains(VAR_LOCALE_INDEX)) {
            locale_index = mSettings.getInt(VAR_LOCALE_INDEX, locale_index);
        }
        if (mSettings.contains(VAR_DECIMAL_POINT_INDEX)) {
            decimal_point_index = mSettings.getInt(VAR_DECIMAL_POINT_INDEX, decimal_point_index);
        }

        // Device language such as "de", read before any Locale.setDefault below changes the
        // default.
        final String locale = Locale.getDefault().getLanguage();


        // -1 means no language was saved yet. The loop leaves locale_index at the position of the
        // device language in kod_languages_list, so "de" gives 2. When nothing matches it steps
        // past all codes and ends at the list's length.
        if (locale_index == -1) {
            ++locale_index;
            for (String line : kod_languages_list) {
                if (line.equals(locale)) {
                    //ура, нашли!!!!!!!!
                    break;
                }
                ++locale_index;
            }
            // The length is reached only when no code matched. Index 4 is "en".
            if (locale_index == kod_languages_list.length) {
                // английский, язык по умолчанию
                locale_index = 4;
            }
        }

        // проверка на изменение в настройках локали (другой язык по счету)
        if (!locale.equals(kod_languages_list[locale_index])) {
            // меняем локаль на другой язык
            locale_var = new Locale(kod_languages_list[locale_index]);
            Locale.setDefault(locale_var);
            config = new Configuration();
            config.locale = locale_var;
            getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
        }

        // Read only after the locale is applied, so the title and subtitle match the chosen
        // language.
        setTitle(getResources().getString(R.string.work_string_1));
        toolbar.setSubtitle(getResources().getString(R.string.work_string_2));

        // первый запуск, и нет настроек дробного разделителя
        if (decimal_point_index == -1) {
            if (getResources().getString(R.string.decimal_point).equals(".")) {
                decimal_point_index = 0;
            } else {
                decimal_point_index = 1;
            }
        }

        // These class-level context fields are set before logic_raschet and logic are constructed,
        // so anything they do at construction sees this activity's base context.
        logic.context = getBaseContext();
        logic_raschet.context = getBaseContext();
        FractionView.context = getBaseContext();
        logic_object_raschet=new logic_raschet();

        // Assigned right after construction; every handler reaches the calculator through
        // logic_object_raschet.logic_object.
        logic_object_raschet.logic_object=new logic();

        // в настройках выбрана запятая как десятичный разделитель
        if (decimal_point_index == 1) logic.decimal_separator = ",";
        //предварительный расчет размеров для вывода дроби
        final float scale = getResources().getDisplayMetrics().density;
        // The cast truncates toward zero, so at density 2.0, -92 + 0.5 = -91.5 becomes -91.
        logic_object_raschet.logic_object.scale_y = (int) (-46 * scale + 0.5f);
        logic_object_raschet.logic_object.pix_for_begin_layout = (int) (6 * scale + 0.5f);

        // The starting container for input is created per activity and placed as the display's
        // first child.
        logic_object_raschet.logic_object.begin_liner_layout_for_zapis = new LinearLayout(this);

        // FractionView keeps the display and horizontal scroller in class-level fields, shared
        // with the logic code.
        FractionView.linear_layout = findViewById(R.id.linear_layout);
        FractionView.linear_layout.addView(logic_object_raschet.logic_object.begin_liner_layout_for_zapis);

        FractionView.horizontalScrollView = findViewById(R.id.hscroll);
        scroll_view = findViewById(R.id.scroll);
        // Получение доступа к Вибровозможности устройства
        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        vibro_resurce = 120;
        // Six pools of up to 4 simultaneous streams each, all on the music stream.
        mSoundPool_1 = new SoundPool(4, AudioManager.STREAM_MUSIC, 100);
        mSoundPool_2 = new SoundPool(4, AudioManager.STREAM_MUSIC, 100);
        mSoundPool_3 = new SoundPool(4, AudioManager.STREAM_MUSIC, 100);
        mSoundPool_4 = new SoundPool(4, AudioManager.STREAM_MUSIC, 100);
        mSoundPool_5 = new SoundPool(4, AudioManager.STREAM_MUSIC, 100);
        mSoundPool_6 = new SoundPool(4, AudioManager.STREAM_MUSIC, 100);

        // Each pool loads exactly one sample, and play always passes ID 1 for it. Pool 1 serves
        // digits, 2 fraction insert and ok, 3 operators, 4 full clears, equals and cancel, 5 the
        // two toggles, and 6 single-character deletes.
        mSoundPool_1.load(this, R.raw.zvuk, 1);
        mSoundPool_2.load(this, R.raw.zvuk1, 1);
        mSoundPool_3.load(this, R.raw.zvuk2, 1);
        mSoundPool_4.load(this, R.raw.zvuk3, 1);
        mSoundPool_5.load(this, R.raw.zvuk4, 1);
        mSoundPool_6.load(this, R.raw.zvuk5, 1);

        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // Volumes are read once here, so a later change of stream volume does not change the
        // feedback level until onCreate runs again.
        curVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

        // Must be created before inicialization_button, which hands it to the keys. Every case is
        // skipped while ne_rovno is false.
        button_click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ne_rovno){
                    switch (v.getId()) {
                        case R.id.delete_all_chislitel:
                            if (vibro_status)vibrator.vibrate(vibro_resurce);
                            if (zvuk_status)mSoundPool_4.play(1, curVolume / maxVolume, curVolume / maxVolume, 1, 0, 1f);
                            logic_object_raschet.logic_object.delete_chislitel();
                            break;

                        case R.id.delete_all_znamenatel:
                            if (vibro_status)vibrator.vibrate(vibro_resurce);
                            if (zvuk_status)mSoundPool_4.play(1, curVolume / maxVolume, curVolume / maxVolume, 1, 0, 1f);
                            logic_object_raschet.logic_object.delete_znamenatel();
                            break;

                        case R.id.delete_one_simvol:
                            if (vibro_status)vibrator.vibrate(vibro_resurce);
                            if (zvuk_status)mSoundPool_6.play(1, curVolume / maxVolume, curVolume / maxVolume, 1, 0, 1f);
                            logic_object_raschet.logic_object.delete_posledniy_simvol();
                            break;

                        case R.id.delete_one_simvol_chislitel:
                            if (vibro_status)vibrator.vibrate(vibro_resurce);
                            if (zvuk_status)mSoundPool_6.play(1, curVolume / maxVolume, curVolume / maxVolume, 1, 0, 1f);
                            logic_object_raschet.logic_object.delete_posledniy_simvol_chislitel();
                            break;

                        case R.id.delete_one_simvol_znamenatel:
                            if (vibro_status)vibrator.vibrate(vibro_resurce);
                            if (zvuk_status)mSoundPool_6.play(1, curVolume / maxVolume, curVolume / maxVolume, 1, 0, 1f);
                            logic_object_raschet.logic_object.delete_posledniy_simvol_znamenatel();
                            break;

                        // zapis_ravno decides whether equals is accepted; on false nothing but the
                        // feedback happens.
                        case R.id.ravno:
                            if (vibro_status)vibrator.vibrate(vibro_resurce);
                            if (zvuk_status) mSoundPool_4.play(1, curVolume / maxVolume, curVolume / maxVolume, 1, 0, 1f);
                            if(logic_object_raschet.logic_object.zapis_ravno()){
                                // rovno() runs first, which dims the keys and sets ne_rovno to
                                // false, so further input is ignored while posle_ravno produces
                                // the result.
                                rovno();
                                logic_object_raschet.posle_ravno();
                                // Queued on the UI thread so it runs after this handler returns,
                                // once the display holds the content from posle_ravno. It then
                                // scrolls to the left edge and to the bottom.
                                FractionView.linear_layout.post(new Runnable() {
                                    public void run() {
                                        FractionView.horizontalScrollView.fullScroll(View.FOCUS_LEFT);
                                        scroll_view.fullScroll(View.FOCUS_DOWN);
                                    }
                                });
                            }
                            break;

                        case R.id.vstavit_drob:
                            if (vibro_status)vibrator.vibrate(vibro_resurce);
                            if (zvuk_status) mSoundPool_2.play(1, curVolume / maxVolume, curVolume / maxVolume, 1, 0, 1f);
                            // open_drob swaps to two_windows only when zapis_drob accepts the
                            // insert.
                            if (logic_object_raschet.logic_object.zapis_drob())open_drob();
                            break;

                        case R.id.cancel:
                            if (vibro_status)vibrator.vibrate(vibro_resurce);
                            if (zvuk_status)mSoundPool_4.play(1, curVolume / maxVolume, curVolume / maxVolume, 1, 0, 1f);
                            // Clears both parts of the fraction being entered, then open_drob
                            // swaps back to one_windows.
                            logic_object_raschet.logic_object.delete_chislitel_i_znamenatel();
                            open_drob();
                            break;

                        case R.id.ok:
                            if (vibro_status)vibrator.vibrate(vibro_resurce);
                            if (zvuk_status)mSoundPool_2.play(1, curVolume / maxVolume, curVolume / maxVolume, 1, 0, 1f);
                            // open_drob swaps back only when ok_function accepts the entry;
                            // otherwise two_windows stays open.
                            if (logic_object_raschet.logic_object.ok_function())open_drob();
                            break;

                    }
                }

            }
        };


        // Must run after button_click exists, since it attaches that listener.
        inicialization_button();
    }

    AudioManager audioManager;
    /**
     * Both are floats, so curVolume / maxVolume is a fraction between 0 and 1 rather than an
     * integer division that would give 0.
     */
    float curVolume;
    float maxVolume;
    SoundPool mSoundPool_1, mSoundPool_2, mSoundPool_3, mSoundPool_4, mSoundPool_5, mSoundPool_6;

    /**
     * Shared listener for the delete, equals, fraction, ok and cancel keys; it dispatches on the
     * view id.
     */
    View.OnClickListener button_click;

    //вибровозможность
    int vibro_resurce;
    Vibrator vibrator;

    /**
     * Key views found in inicialization_button and inicialization_button_drob. rovno repaints
     * them.
     */
    ImageView button_7, button_8, button_9, button_zvuk, button_vibro,
            button_4, button_5, button_6, button_delete_one_simvol,
            button_1, button_2, button_3, button_vstavit_drob, button_0,
            button_unarniy_minus, button_skobka_open, button_skobka_close, button_zapyataya, button_plus,
            button_minus, button_umnozhenie, button_delenie, button_ravno, button_delete_one_simvol_chislitel,
            button_ok, button_cancel, button_delete_one_simvol_znamenatel,
            button_delete_all_chislitel, button_delete_all_znamenatel;

    /**
     * Finds the main panel keys and sets the zapyataya image from decimal_point_index. It then
     * paints both toggle backgrounds from the restored settings and attaches button_click to three
     * keys. inicialization_button_drob runs last, so two_windows exists before open_drob can use
     * it.
     */
    public void inicialization_button() {
        one_windows = findViewById(R.id.one_windows);
        button_1 = findViewById(R.id.number_1_celoe_chislo);
        button_2 = findViewById(R.id.number_2_celoe_chislo);
        button_3 = findViewById(R.id.number_3_celoe_chislo);
        button_4 = findViewById(R.id.number_4_celoe_chislo);
        button_5 = findViewById(R.id.number_5_celoe_chislo);
        button_6 = findViewById(R.id.number_6_celoe_chislo);
        button_7 = findViewById(R.id.number_7_celoe_chislo);
        button_8 = findViewById(R.id.number_8_celoe_chislo);
        button_9 = findViewById(R.id.number_9_celoe_chislo);
        button_0 = findViewById(R.id.number_0_celoe_chislo);
        button_zvuk = findViewById(R.id.zvuk);
        button_vibro = findViewById(R.id.vibro);
        button_delete_one_simvol = findViewById(R.id.delete_one_simvol);
        button_vstavit_drob = findViewById(R.id.vstavit_drob);
        button_unarniy_minus = findViewById(R.id.unarniy_minus);
        button_skobka_open = findViewById(R.id.skobka_open);
        button_skobka_close = findViewById(R.id.skobka_close);
        button_zapyataya = findViewById(R.id.zapyataya);
        // 0 shows the point image; any other index shows the comma image.
        if (decimal_point_index == 0) {
            button_zapyataya.setImageResource(R.drawable.ic_for_point);
        } else {
            button_zapyataya.setImageResource(R.drawable.comma);
        }
        button_plus = findViewById(R.id.plus);
        button_minus = findViewById(R.id.minus);
        button_umnozhenie = findViewById(R.id.umnozhenie);
        button_delenie = findViewById(R.id.delenie);
        button_ravno = findViewById(R.id.ravno);

        if (vibro_status) {
            button_vibro.setBackgroundResource(R.drawable.color_2_on);
        } else {
            button_vibro.setBackgroundResource(R.drawable.color_2_off);
        }

        if (zvuk_status) {
            button_zvuk.setBackgroundResource(R.drawable.color_2_on);
        } else {
            button_zvuk.setBackgroundResource(R.drawable.color_2_off);
        }

        // Only these three main-panel keys go through button_click here. Digits and operators use
        // their own public handlers.
        button_delete_one_simvol.setOnClickListener(button_click);
        button_vstavit_drob.setOnClickListener(button_click);
        button_ravno.setOnClickListener(button_click);

        inicialization_button_drob();
    }


    /**
     * True while input is accepted. rovno sets it false after a successful equals and back to true
     * from delete_all.
     */
    boolean ne_rovno = true;

    /**
     * Works as a toggle. While input is accepted it switches the keys to their _invisible
     * backgrounds and sets ne_rovno false; otherwise it restores the normal backgrounds and sets
     * it true. The zvuk and vibro keys keep their backgrounds.
     */
    public void rovno() {
        if (ne_rovno) {
            button_1.setBackgroundResource(R.drawable.color_0_invisible);
            button_2.setBackgroundResource(R.drawable.color_0_invisible);
            button_3.setBackgroundResource(R.drawable.color_0_invisible);
            button_4.setBackgroundResource(R.drawable.color_0_invisible);
            button_5.setBackgroundResource(R.drawable.color_0_invisible);
            button_6.setBackgroundResource(R.drawable.color_0_invisible);
            button_7.setBackgroundResource(R.drawable.color_0_invisible);
            button_8.setBackgroundResource(R.drawable.color_0_invisible);
            button_9.setBackgroundResource(R.drawable.color_0_invisible);
            button_0.setBackgroundResource(R.drawable.color_0_invisible);
            button_unarniy_minus.setBackgroundResource(R.drawable.color_1_invisible);
            button_skobka_open.setBackgroundResource(R.drawable.color_1_invisible);
            button_skobka_close.setBackgroundResource(R.drawable.color_1_invisible);
            button_zapyataya.setBackgroundResource(R.drawable.color_1_invisible);
            button_plus.setBackgroundResource(R.drawable.color_1_invisible);
            button_minus.setBackgroundResource(R.drawable.color_1_invisible);
            button_umnozhenie.setBackgroundResource(R.drawable.color_1_invisible);
            button_delenie.setBackgroundResource(R.drawable.color_1_invisible);
            button_ravno.setBackgroundResource(R.drawable.color_1_invisible);
            button_delete_one_simvol.setBackgroundResource(R.drawable.color_3_invisible);
            button_vstavit_drob.setBackgroundResource(R.drawable.color_3_invisible);
            ne_rovno=false;
        }else {
            button_1.setBackgroundResource(R.drawable.color_0);
            button_2.setBackgroundResource(R.drawable.color_0);
            button_3.setBackgroundResource(R.drawable.color_0);
            button_4.setBackgroundResource(R.drawable.color_0);
            button_5.setBackgroundResource(R.drawable.color_0);
            button_6.setBackgroundResource(R.drawable.color_0);
            button_7.setBackgroundResource(R.drawable.color_0);
            button_8.setBackgroundResource(R.drawable.color_0);
            button_9.setBackgroundResource(R.drawable.color_0);
            button_0.setBackgroundResource(R.drawable.color_0);
            button_unarniy_minus.setBackgroundResource(R.drawable.color_1);
            button_skobka_open.setBackgroundResource(R.drawable.color_1);
            button_skobka_close.setBackgroundResource(R.drawable.color_1);
            button_zapyataya.setBackgroundResource(R.drawable.color_1);
            button_plus.setBackgroundResource(R.drawable.color_1);
            button_minus.setBackgroundResource(R.drawable.color_1);
            button_umnozhenie.setBackgroundResource(R.drawable.color_1);
            button_delenie.setBackgroundResource(R.drawable.color_1);
            button_ravno.setBackgroundResource(R.drawable.color_1);
            button_delete_one_simvol.setBackgroundResource(R.drawable.color_3);
            button_vstavit_drob.setBackgroundResource(R.drawable.color_3);
            ne_rovno=true;
        }
    }

    /**
     * True while two_windows is shown. open_drob flips it together with the two visibilities.
     */
    boolean opened_drob = false;
    LinearLayout one_windows, two_windows;

    /**
     * Each call swaps which panel is shown, so callers rely on opened_drob matching the panel the
     * user sees.
     */
    public void open_drob() {
        if (opened_drob) {
            one_windows.setVisibility(LinearLayout.VISIBLE);
            two_windows.setVisibility(LinearLayout.GONE);
            opened_drob = false;
        } else {
            one_windows.setVisibility(LinearLayout.GONE);
            two_windows.setVisibility(LinearLayout.VISIBLE);
            opened_drob = true;
        }
    }

    /**
     * Feedback shared by all ten digit handlers: a vibration, then pool 1 if sound is on.
     */
    public void vibro_zvuk_for_number() {
        if (vibro_status) vibrator.vibrate(vibro_resurce);
        if (zvuk_status)
            mSoundPool_1.play(1, curVolume / maxVolume, curVolume / maxVolume, 1, 0, 1f);
    }

    /**
     * 0 is the only digit that passes true as the second argument; digits 1 to 9 pass false.
     */
    public void button_click_for_number_0(View view) {
        if (ne_rovno){
            vibro_zvuk_for_number();
            // The default branch sends the digit to ZNAMENATEL for any view other than the
            // CELOE_CHISLO and CHISLITEL keys of this digit.
            switch (view.getId()) {
                case R.id.number_0_celoe_chislo:
                    logic_object_raschet.logic_object.new_sdelay_zapis_CELOE_CHISLO("0", true);
                    break;
                case R.id.number_0_chislitel:
                    logic_object_raschet.logic_object.new_sdelay_zapis_CHISLITEL("0", true);
                    break;
                default:
                    logic_object_raschet.logic_object.new_sdelay_zapis_ZNAMENATEL("0", true);
            }
        }

    }

    /**
     * Same dispatch as digit 0, with "1" and false.
     */
    public void button_click_for_number_1(View view) {
        if (ne_rovno){
            vibro_zvuk_for_number();
            switch (view.getId()) {
                case R.id.number_1_celoe_chislo:
                    logic_object_raschet.logic_object.new_sdelay_zapis_CELOE_CHISLO("1", false);
                    break;
                case R.id.number_1_chislitel:
                    logic_object_raschet.logic_object.new_sdelay_zapis_CHISLITEL("1", false);
                    break;
                default:
                    logic_object_raschet.logic_object.new_sdelay_zapis_ZNAMENATEL("1", false);
            }
        }
    }

    /**
     * Same dispatch as digit 0, with "2" and false.
     */
    public void button_click_for_number_2(View view) {
        if (ne_rovno) {
            vibro_zvuk_for_number();
            switch (view.getId()) {
                case R.id.number_2_celoe_chislo:
                    logic_object_raschet.logic_object.new_sdelay_zapis_CELOE_CHISLO("2", false);
                    break;
                case R.id.number_2_chislitel:
                    logic_object_raschet.logic_object.new_sdelay_zapis_CHISLITEL("2", false);
                    break;
                default:
                    logic_object_raschet.logic_object.new_sdelay_zapis_ZNAMENATEL("2", false);
            }
        }

    }

    /**
     * Same dispatch as digit 0, with "3" and false.
     */
    public void button_click_for_number_3(View view) {
        if (ne_rovno) {
            vibro_zvuk_for_number();
            switch (view.getId()) {
                case R.id.number_3_celoe_chislo:
                    logic_object_raschet.logic_object.new_sdelay_zapis_CELOE_CHISLO("3", false);
                    break;
                case R.id.number_3_chislitel:
                    logic_object_raschet.logic_object.new_sdelay_zapis_CHISLITEL("3", false);
                    break;
                default:
                    logic_object_raschet.logic_object.new_sdelay_zapis_ZNAMENATEL("3", false);
            }
        }

    }

    /**
     * Same dispatch as digit 0, with "4" and false.
     */
    public void button_click_for_number_4(View view) {
        if (ne_rovno) {
            vibro_zvuk_for_number();
            switch (view.getId()) {
                case R.id.number_4_celoe_chislo:
                    logic_object_raschet.logic_object.new_sdelay_zapis_CELOE_CHISLO("4", false);
                    break;
                case R.id.number_4_chislitel:
                    logic_object_raschet.logic_object.new_sdelay_zapis_CHISLITEL("4", false);
                    break;
                default:
                    logic_object_raschet.logic_object.new_sdelay_zapis_ZNAMENATEL("4", false);
            }
        }

    }

    /**
     * Same dispatch as digit 0, with "5" and false.
     */
    public void button_click_for_number_5(View view) {
        if (ne_rovno) {
            vibro_zvuk_for_number();
            switch (view.getId()) {
                case R.id.number_5_celoe_chislo:
                    logic_object_raschet.logic_object.new_sdelay_zapis_CELOE_CHISLO("5", false);
                    break;
                case R.id.number_5_chislitel:
                    logic_object_raschet.logic_object.new_sdelay_zapis_CHISLITEL("5", false);
                    break;
                default:
                    logic_object_raschet.logic_object.new_sdelay_zapis_ZNAMENATEL("5", false);
            }
        }

    }

    /**
     * Same dispatch as digit 0, with "6" and false.
     */
    public void button_click_for_number_6(View view) {
        if (ne_rovno) {
            vibro_zvuk_for_number();
            switch (view.getId()) {
                case R.id.number_6_celoe_chislo:
                    logic_object_raschet.logic_object.new_sdelay_zapis_CELOE_CHISLO("6", false);
                    break;
                case R.id.number_6_chislitel:
                    logic_object_raschet.logic_object.new_sdelay_zapis_CHISLITEL("6", false);
                    break;
                default:
                    logic_object_raschet.logic_object.new_sdelay_zapis_ZNAMENATEL("6", false);
            }
        }

    }

    /**
     * Same dispatch as digit 0, with "7" and false.
     */
    public void button_click_for_number_7(View view) {
        if (ne_rovno) {
            vibro_zvuk_for_number();
            switch (view.getId()) {
                case R.id.number_7_celoe_chislo:
                    logic_object_raschet.logic_object.new_sdelay_zapis_CELOE_CHISLO("7", false);
                    break;
                case R.id.number_7_chislitel:
                    logic_object_raschet.logic_object.new_sdelay_zapis_CHISLITEL("7", false);
                    break;
                default:
                    logic_object_raschet.logic_object.new_sdelay_zapis_ZNAMENATEL("7", false);
            }
        }

    }

    /**
     * Same dispatch as digit 0, with "8" and false.
     */
    public void button_click_for_number_8(View view) {
        if (ne_rovno) {
            vibro_zvuk_for_number();
            switch (view.getId()) {
                case R.id.number_8_celoe_chislo:
                    logic_object_raschet.logic_object.new_sdelay_zapis_CELOE_CHISLO("8", false);
                    break;
                case R.id.number_8_chislitel:
                    logic_object_raschet.logic_object.new_sdelay_zapis_CHISLITEL("8", false);
                    break;
                default:
                    logic_object_raschet.logic_object.new_sdelay_zapis_ZNAMENATEL("8", false);
            }
        }

    }

    /**
     * Same dispatch as digit 0, with "9" and false.
     */
    public void button_click_for_number_9(View view) {
        if (ne_rovno) {
            vibro_zvuk_for_number();
            switch (view.getId()) {
                case R.id.number_9_celoe_chislo:
                    logic_object_raschet.logic_object.new_sdelay_zapis_CELOE_CHISLO("9", false);
                    break;
                case R.id.number_9_chislitel:
                    logic_object_raschet.logic_object.new_sdelay_zapis_CHISLITEL("9", false);
                    break;
                default:
                    logic_object_raschet.logic_object.new_sdelay_zapis_ZNAMENATEL("9", false);
            }
        }

    }

    /**
     * Handles every operator-style key with pool 3 feedback. The four binary operators pass their
     * symbol to one method, and the minus and umnozhenie keys send Unicode escapes rather than
     * ASCII characters. Any id not listed, such as zapyataya, falls to the default and inserts the
     * decimal separator.
     */
    public void button_click_for_number_operators(View view) {
        if (ne_rovno){
            if (vibro_status)vibrator.vibrate(vibro_resurce);
            if (zvuk_status)mSoundPool_3.play(1, curVolume / maxVolume, curVolume / maxVolume, 1, 0, 1f);
            switch (view.getId()) {
                case R.id.delenie:
                    logic_object_raschet.logic_object.new_sdelay_zapis_PLUS_MINUS_UMN_DEL("/");
                    break;

                case R.id.minus:
                    logic_object_raschet.logic_object.new_sdelay_zapis_PLUS_MINUS_UMN_DEL("\u2212");
                    break;

                case R.id.plus:
                    logic_object_raschet.logic_object.new_sdelay_zapis_PLUS_MINUS_UMN_DEL("+");
                    break;

                case R.id.skobka_close:
                    logic_object_raschet.logic_object.new_sdelay_zapis_ZAKR_SKOBKA();
                    break;

                case R.id.skobka_open:
                    logic_object_raschet.logic_object.new_sdelay_zapis_OTKR_SKOBKA();
                    break;

                case R.id.umnozhenie:
                    logic_object_raschet.logic_object.new_sdelay_zapis_PLUS_MINUS_UMN_DEL("\u00D7");
                    break;

                case R.id.unarniy_minus:
                    logic_object_raschet.logic_object.new_sdelay_zapis_UNARNIY_MINUS();
                    break;

                default:
                    logic_object_raschet.logic_object.new_sdelay_zapis_ZAPYATAYA();
            }
        }

    }

    /**
     * Finds the keys of two_windows and attaches button_click to all six. It needs button_click to
     * be set already.
     */
    public void inicialization_button_drob() {
        two_windows = findViewById(R.id.two_windows);
        button_delete_one_simvol_chislitel = findViewById(R.id.delete_one_simvol_chislitel);
        button_delete_one_simvol_znamenatel = findViewById(R.id.delete_one_simvol_znamenatel);
        button_delete_all_chislitel = findViewById(R.id.delete_all_chislitel);
        button_delete_all_znamenatel = findViewById(R.id.delete_all_znamenatel);
        button_ok = findViewById(R.id.ok);
        button_cancel = findViewById(R.id.cancel);


        button_delete_one_simvol_chislitel.setOnClickListener(button_click);
        button_delete_one_simvol_znamenatel.setOnClickListener(button_click);
        button_delete_all_chislitel.setOnClickListener(button_click);
        button_delete_all_znamenatel.setOnClickListener(button_click);
        button_ok.setOnClickListener(button_click);
        button_cancel.setOnClickListener(button_click);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        // Returning true shows the inflated menu.
        return true;
    }

    /**
     * Starts a new cancelable builder in the shared builder field. Callers configure it and then
     * call myDialog_finish, always in that order.
     */
    public void myDialog_start() {
        builder = new AlertDialog.Builder(this);
        builder.setCancelable(true);
    }

    /**
     * Always returns true, so menu cases can return its result to mark the item as handled.
     */
    public boolean myDialog_finish() {
        myDialog = builder.create();
        myDialog.show();
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            // The menu item with id plus opens the rating flow and then falls through to the
            // superclass call.
            case R.id.plus: {
                onClickRateThisApp();
                break;
            }
            case R.id.action_info: {
                newDialogView = getLayoutInflater().inflate(R.layout.alert_info, null);
                myDialog_start();
                builder.setView(newDialogView)
                        .setTitle(getResources().getString(R.string.work_string_3))
                        .setNegativeButton(getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
                info = newDialogView.findViewById(R.id.info);
                // The string resource is parsed as HTML, and LinkMovementMethod makes its links
                // tappable inside the dialog.
                info.setText(Html.fromHtml(getResources().getString(R.string.alert_info)));
                info.setMovementMethod(LinkMovementMethod.getInstance());
                return myDialog_finish();
            }
            case R.id.language: {
                myDialog_start();
                // selected_locale_index holds the pending choice. List taps change only it, and OK
                // applies it only if it differs from locale_index. Cancel changes nothing.
                selected_locale_index = locale_index;
                builder.setTitle(getResources().getString(R.string.language))
                        .setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        })
                        .setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // Nothing happens unless a different language was picked. The new
                                // locale is applied to resources before the restart, so the new
                                // instance starts with it.
                                if (locale_index != selected_locale_index) {
                                    // меняем локаль на другой язык
                                    locale_var = new Locale(kod_languages_list[selected_locale_index]);
                                    Locale.setDefault(locale_var);
                                    config = new Configuration();
                                    config.locale = locale_var;
                                    getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
                                    // restartActivity only requests the finish and the new start,
                                    // and this handler keeps running. The index stored on the next
                                    // line is therefore what onPause saves.
                                    restartActivity();
                                    locale_index = selected_locale_index;
                                }
                                dialog.cancel();
                            }
                        })
                        .setSingleChoiceItems(languages_list, locale_index, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int item) {
                                selected_locale_index = item;
                            }
                        });
                return myDialog_finish();
            }
            case R.id.decimal_point: {
                myDialog_start();
                // The dialog starts on the current separator, and list taps change only the
                // pending copy.
                selected_decimal_point_index = decimal_point_index;
                // Index 0 is point and index 1 is comma, matching decimal_point_index.
                String decimal_point[] = {getResources().getString(R.string.point), getResources().getString(R.string.comma)};
                builder.setTitle(getResources().getString(R.string.decimal))
                        .setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        })
                        .setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                if (decimal_point_index != selected_decimal_point_index) {
                                    // Like the language case, the restart is requested first and
                                    // the new index is stored after it, in time for onPause to
                                    // save it.
                                    restartActivity();
                                    decimal_point_index = selected_decimal_point_index;
                                    // "." is set explicitly here because onCreate only ever
                                    // assigns "," and the class-level field keeps its value across
                                    // instances.
                                    if (decimal_point_index == 0) {
                                        logic.decimal_separator = ".";
                                    } else {
                                        logic.decimal_separator = ",";
                                    }
                                }
                                dialog.cancel();
                            }
                        })
                        .setSingleChoiceItems(decimal_point, decimal_point_index, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int item) {
                                selected_decimal_point_index = item;
                            }
                        });
                return myDialog_finish();
            }

            case R.id.share: {
                // Plain-text ACTION_SEND with a message from R.string.hi followed by the app's
                // store link, offered through a chooser.
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.hi) + "https://play.google.com/store/apps/details?id=org.qtproject.example.gumDev_Fractions_Calculator");
                sendIntent.setType("text/plain");
                try {
                    startActivity(Intent.createChooser(sendIntent, getResources().getText(R.string.share)));
                } catch (ActivityNotFoundException e) {
                    // Shown when no app can take the share intent.
                    Toast.makeText(this, "Error #1528", Toast.LENGTH_SHORT).show();
                }
                break;
            }
        }

        // Reached only by the rating and share items or ids not listed; the three dialog cases
        // have already returned true.
        return super.onOptionsItemSelected(item);
    }

    //метод перезапуска
    private void restartActivity() {
        // Reuses the intent that started this activity, so the new instance starts the same way
        // and runs onCreate again with the saved settings.
        Intent intent = getIntent();
        finish();
        startActivity(intent);
    }

    /**
     * Actually launches the intent; the result only tells whether an app accepted it.
     */
    private boolean isActivityStarted(Intent aIntent) {
        try {
            startActivity(aIntent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }

    /**
     * Tries the market: scheme first and falls back to the web page. A toast appears only when
     * both launches fail.
     */
    public void onClickRateThisApp() {
        Intent rateIntent = new Intent(Intent.ACTION_VIEW);
        rateIntent.setData(Uri.parse("market://details?id=" + "org.qtproject.example.gumDev_Fractions_Calculator"));
        boolean marketFound = isActivityStarted(rateIntent);
        if (!marketFound) {
            rateIntent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + "org.qtproject.example.gumDev_Fractions_Calculator"));
            if (!isActivityStarted(rateIntent)) {
                Toast.makeText(this, "Error #1728", Toast.LENGTH_SHORT).show();
            }
        }
    }


}
