/*
 * Displays one fraction operand as a sign, a whole part, a numerator and a denominator inside a
 * view inflated from R.layout.table, and checks digit-by-digit input for it. The zapis_ methods
 * enforce per-part length limits, swap a lone leading zero for the next nonzero digit, and record
 * an error string when a part is full. The set_ and _plus methods change the text, then scroll the
 * shared HorizontalScrollView to its right edge. The static context, linear_layout and
 * horizontalScrollView are shared by every instance and must be assigned before a view is built or
 * edited.
 */
package org.qtproject.example.gumDev_Fractions_Calculator;

import android.content.Context;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class FractionView extends LinearLayout {

    /**
     * Builds an empty operand from the static context. The findViewById lookups must come after
     * inflate, because the ids exist only once the layout is attached to this view.
     */
    public FractionView() {
        super(context, null);
        inflate(context, R.layout.table, this);

        begin_layout = findViewById(R.id.begin_layout);
        unarniy_minus  = findViewById(R.id.unarniy_minus );
        celaya_chast   = findViewById(R.id.celaya_chast  );
        chislitel      = findViewById(R.id.chislitel     );
        znamenatel     = findViewById(R.id.znamenatel    );
    }

    /**
     * Copies only the four texts of drob_clona. Digit counters, zero counters, zapyataya and
     * error_string start at their defaults, so later zapis_ calls on the copy count from zero.
     */
    public FractionView(FractionView drob_clona) {
        super(context, null);
        inflate(context, R.layout.table, this);

        begin_layout = findViewById(R.id.begin_layout);
        unarniy_minus  = findViewById(R.id.unarniy_minus );
        celaya_chast   = findViewById(R.id.celaya_chast  );
        chislitel      = findViewById(R.id.chislitel     );
        znamenatel     = findViewById(R.id.znamenatel    );
        this.unarniy_minus.setText(drob_clona.unarniy_minus.getText());
        this.celaya_chast .setText(drob_clona.celaya_chast .getText());
        this.chislitel    .setText(drob_clona.chislitel    .getText());
        this.znamenatel   .setText(drob_clona.znamenatel   .getText());
    }

    LinearLayout begin_layout;
    TextView unarniy_minus;
    TextView celaya_chast;
    TextView chislitel;
    TextView znamenatel;
    /**
     * Set to the error_4 resource when a digit is refused for length. No method here clears it, so
     * the caller must read and reset it.
     */
    String error_string = "";
    /**
     * When true, the whole part holds a decimal number: zapis_CELOE_CHISLO applies the separate
     * decimal limit and skips leading-zero replacement.
     */
    boolean zapyataya = false;

    final static int maksimalnaya_dlinna_chisla_CELAYA_CHAST = 6;
    /**
     * Replaces the constant limit of 6 while zapyataya is true. As an instance field, each view
     * carries its own value.
     */
    int maksimalnaya_dlinna_chisla_CELAYA_CHAST_dlya_chisla_s_zapyatoy = 0;
    /**
     * Digits accepted so far in each part, compared against the limits above.
     */
    int dlinna_chisla_CELAYA_CHAST = 0;

    final static int maksimalnaya_dlinna_chisla_CHISLITEL = 5;
    int dlinna_chisla_CHISLITEL = 0;

    final static int maksimalnaya_dlinna_chisla_ZNAMENATEL = 5;
    int dlinna_chisla_ZNAMENATEL = 0;

    /**
     * Zero digits among those counted. Since a second leading zero is never appended, a part whose
     * zero count equals its length is either empty or exactly "0".
     */
    int dlinna_chisla_CELAYA_CHAST_nuli = 0;
    int dlinna_chisla_CHISLITEL_nuli = 0;

    /**
     * A full part sets error_string and drops the digit; error_string is never cleared here. When
     * z_equals_null is true the digit is added to the zero count.
     */
    void zapis_CELOE_CHISLO(String str_z, boolean z_equals_null) {
        if (zapyataya) {
            if (dlinna_chisla_CELAYA_CHAST == maksimalnaya_dlinna_chisla_CELAYA_CHAST_dlya_chisla_s_zapyatoy) {
                error_string = getResources().getString(R.string.error_4);
                return;
            }
        } else {
            // A whole part that is exactly "0" is replaced rather than extended. Typing 5 after 0
            // gives "5" with length 1 and zero count 0, while a further 0 is ignored.
            if (dlinna_chisla_CELAYA_CHAST_nuli==1 && dlinna_chisla_CELAYA_CHAST==1) {
                if (z_equals_null == false) {
                    --dlinna_chisla_CELAYA_CHAST_nuli;
                    set_celaya_chast(str_z);
                }
                return;
            } else
            if (dlinna_chisla_CELAYA_CHAST == maksimalnaya_dlinna_chisla_CELAYA_CHAST) {
                error_string = getResources().getString(R.string.error_4);
                return;
            }
        }
        if (z_equals_null) {
            ++dlinna_chisla_CELAYA_CHAST_nuli;
        }
        ++dlinna_chisla_CELAYA_CHAST;
        celaya_chast_plus(str_z);
    }

    void zapis_CHISLITEL(String str_z, boolean z_equals_null) {
        // Uses the same single-zero replacement as the whole part, with no decimal mode and a
        // limit of 5 digits.
        if (dlinna_chisla_CHISLITEL_nuli == 1 && dlinna_chisla_CHISLITEL == 1) {
            if (z_equals_null == false) {
                --dlinna_chisla_CHISLITEL_nuli;
                set_chislitel(str_z);
            }
        }
        else {
            if (dlinna_chisla_CHISLITEL == maksimalnaya_dlinna_chisla_CHISLITEL) {
                error_string = getResources().getString(R.string.error_4);
            } else {
                if (z_equals_null) {
                    ++dlinna_chisla_CHISLITEL_nuli;
                }
                ++dlinna_chisla_CHISLITEL;
                chislitel_plus(str_z);
            }
        }
    }

    /**
     * Denominator digits are only length-checked, up to 5. Zeros are not counted and a leading
     * zero is not replaced.
     */
    void zapis_ZNAMENATEL(String str_z) {
        if (dlinna_chisla_ZNAMENATEL == maksimalnaya_dlinna_chisla_ZNAMENATEL) {
            error_string = getResources().getString(R.string.error_4);
            return;
        } else {
            ++dlinna_chisla_ZNAMENATEL;
            znamenatel_plus(str_z);
        }
    }

    static LinearLayout linear_layout = null;
    static Context context = null;
    static HorizontalScrollView horizontalScrollView = null;

    /**
     * Toggles between the Unicode minus sign and empty text. This scroll runs at once rather than
     * being posted like the setters below.
     */
    public void set_unarniy_minus() {
        if (unarniy_minus.getText().toString().isEmpty()) {
            unarniy_minus.setText("−");
        } else {
            unarniy_minus.setText("");
        }
        horizontalScrollView.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
    }

    /**
     * True when the whole part and the numerator each hold only a zero or nothing. For example,
     * whole "0" (length 1, zeros 1) with an empty numerator (0, 0) is zero, while whole "105" (3,
     * 1) is not.
     */
    public boolean proverka_na_null() {
        return (dlinna_chisla_CELAYA_CHAST == dlinna_chisla_CELAYA_CHAST_nuli) && (dlinna_chisla_CHISLITEL == dlinna_chisla_CHISLITEL_nuli);
    }

    /**
     * The scroll is posted to linear_layout so it runs on the UI thread after the queued layout
     * pass has measured the new text. The set_ methods replace the text; the _plus methods below
     * append to it.
     */
    public void set_celaya_chast(final String attr) {
        celaya_chast.setText(attr);
        linear_layout.post(new Runnable() {
            public void run() {
                horizontalScrollView.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
            }
        });
    }

    public void set_chislitel(final String attr) {
        chislitel.setText(attr);
        linear_layout.post(new Runnable() {
            public void run() {
                horizontalScrollView.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
            }
        });
    }

    public void set_znamenatel(final String attr) {
        znamenatel.setText(attr);
        linear_layout.post(new Runnable() {
            public void run() {
                horizontalScrollView.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
            }
        });
    }

    /**
     * Appends one digit. zapis_CELOE_CHISLO updates the length and zero counters before calling
     * this.
     */
    public void celaya_chast_plus(final String attr) {
        celaya_chast.append(attr);
        linear_layout.post(new Runnable() {
            public void run() {
                horizontalScrollView.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
            }
        });
    }

    public void chislitel_plus(final String attr) {
        chislitel.append(attr);
        linear_layout.post(new Runnable() {
            public void run() {
                horizontalScrollView.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
            }
        });
    }

    public void znamenatel_plus(final String attr) {
        znamenatel.append(attr);
        linear_layout.post(new Runnable() {
            public void run() {
                horizontalScrollView.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
            }
        });
    }
}
