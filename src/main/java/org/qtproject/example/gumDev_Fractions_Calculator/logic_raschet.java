/*
 * Evaluates an arithmetic expression built from a row of FractionView elements and writes a
 * numbered, step-by-step solution as new rows under FractionView.linear_layout. posle_ravno copies
 * the input into FractionView_demo objects and then calls posle_ravno_rekursivnaya_funkciya, which
 * collapses bracket groups from the inside out. posle_ravno_rekursivnaya_funkciya_three reduces a
 * bracket-free stretch, doing × and / before + and −, and passes each binary step to
 * raschet_1_etap. raschet_1_etap picks fraction, decimal or integer arithmetic. The class shares
 * mutable state between all of these: the current output row, the step counter, current_view and
 * its two operands, and the error flags.
 */
package org.qtproject.example.gumDev_Fractions_Calculator;

import android.content.Context;
import android.widget.LinearLayout;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

/**
 * Before posle_ravno runs, both context and logic_object must be assigned, because every row, view
 * and resource string is built through them.
 */
public class logic_raschet {

    /**
     * Static, so one Context serves every instance; it creates each LinearLayout row and
     * FractionView and reads the R.string texts used as row headers and error messages.
     */
    static Context context = null;

    /**
     * Supplies the input row (begin_liner_layout_for_zapis), its element count colichestvo, and
     * the padding value applied after a row's label is written or removed.
     */
    logic logic_object = null;

    /**
     * Each zapis_plus overload appends to whatever row this field holds at that moment, so
     * zapis_new must have run before any of them.
     */
    LinearLayout zapis_new; //Добавляет строку raschet
    /**
     * The no-argument zapis_plus adds this exact object, so callers fill it (numerator and
     * denominator text) just before calling it.
     */
    FractionView new_FractionView; //new_FractionView нужно чтобы избежать на такое количество .getChildAt
    /**
     * Working copy of the expression, with brackets, operands and operators as separate elements;
     * steps shrink it until one result element remains or it is cleared on error.
     */
    List<FractionView_demo> fractionViews = new ArrayList<FractionView_demo>();
    /**
     * Holds a subList view of fractionViews, so every remove or clear made through it changes
     * fractionViews directly.
     */
    List<FractionView_demo> fractionViews_mini = new ArrayList<FractionView_demo>();
    /**
     * Because each step row starts with its label, deystviya also serves as the child index of the
     * first element after the label when only one step exists.
     */
    int deystviya;  //количество выполнненых действий. нужно для создания строки

    /**
     * Set when the final result exceeds 10 000 000 000 while the static counter in
     * FractionView_demo is zero; the answer row then shows the value as it is, without its other
     * forms, and clears the flag.
     */
    boolean return_status__chislo_stalo_velico = false;
    /**
     * Set by raschet_drobi_1_etap or raschet_chisla_s_tochkoy on division by zero; raschet_1_etap
     * then reports failure, and the flag is reset when error_2 is written.
     */
    boolean delenie_na_null = false;

    /**
     * The text passed in becomes the row's first element, so after zapis_plus returns,
     * new_FractionView points to that element, and its begin_layout gets the padding.
     */
    void zapis_new(String plus_) //Добавляет новое выражение в raschet
    {
        zapis_new = new LinearLayout(context);
        FractionView.linear_layout.addView(zapis_new);
        zapis_plus(plus_);
        new_FractionView.begin_layout.setPadding(logic_object.pix_for_begin_layout,0,logic_object.pix_for_begin_layout,0);
    }

    /**
     * Puts the text in the whole-part slot of a fresh FractionView, which is how labels,
     * operators, brackets, "=" and plain numbers are shown.
     */
    void zapis_plus(String plus) //Добавляет строковый элемент (действие, скобку, знак '=' или число)
    {
        new_FractionView = new FractionView();
        new_FractionView.set_celaya_chast(plus);
        zapis_new.addView(new_FractionView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
    }

    /**
     * The three strings are read at call time, and Java strings are immutable, so later
     * reassignments of the demo's fields do not change the view already added.
     */
    void zapis_plus(FractionView_demo demo_obj) //Добавляет плюс FractionView
    {
        new_FractionView = new FractionView();
        new_FractionView.set_celaya_chast(demo_obj.celaya_chast_str);
        new_FractionView.set_chislitel(demo_obj.chislitel_str);
        new_FractionView.set_znamenatel(demo_obj.znamenatel_str);
        if(demo_obj.unarniy_minus) new_FractionView.unarniy_minus.setText("−");
        zapis_new.addView(new_FractionView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Copies an existing FractionView through its copy constructor rather than adding the
     * original, which already has a parent elsewhere.
     */
    void zapis_plus(FractionView obj) //Добавляет плюс FractionView
    {
        new_FractionView = new FractionView(obj);
        zapis_plus();
    }

    void zapis_plus() //Добавляет плюс FractionView
    {
        zapis_new.addView(new_FractionView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
    }


    /**
     * Entry point after "=": copies the input row, starts the solution header, then evaluates.
     */
    void posle_ravno()
    {
        // Clears leftovers from an earlier evaluation, since both counters live on between calls
        // (the second one is static).
        if(deystviya!=0) deystviya = 0;
        if(FractionView_demo.kolichestvo_elementov_bez_skobok!=0) FractionView_demo.kolichestvo_elementov_bez_skobok=0;
        // Casts every one of colichestvo children of the input row to FractionView; a child of any
        // other type would throw ClassCastException.
        for( int ind=0; ind < logic_object.colichestvo; ind++) fractionViews.add(new FractionView_demo( (FractionView)logic_object.begin_liner_layout_for_zapis.getChildAt(ind)));
        // Replaces the counter with colichestvo minus whatever the FractionView_demo constructors
        // left in it; raschet_1_etap then subtracts 3 per step.
        FractionView_demo.kolichestvo_elementov_bez_skobok = logic_object.colichestvo - FractionView_demo.kolichestvo_elementov_bez_skobok;
        zapis_new(context.getResources().getString(R.string.work_string_4));
        posle_ravno_rekursivnaya_funkciya();
    }

    /**
     * Despite the name, this works by looping, not recursion: each innermost bracket pair is
     * replaced by its value, and the scan restarts from the start until no bracket remains.
     */
    void posle_ravno_rekursivnaya_funkciya()
    {
        // Keeps the index of the most recent "(", so when the first ")" is met it holds the
        // matching innermost opening bracket.
        int begin_ind=0;
        for(int end_ind = 0; end_ind < fractionViews.size(); end_ind++)
        {
            switch (fractionViews.get(end_ind).celaya_chast_str)
            {
                case "(": begin_ind = end_ind;
                    break;
                case ")":
                    // The ")" is removed first, so end_ind now points just past the inner
                    // elements, and subList(begin_ind+1, end_ind) covers exactly them. For
                    // example, in [(, 2, +, 3, )], after the removal the range 1..4 holds 2, +, 3.
                    fractionViews.remove(end_ind);
                    // A gap of two means one element sits between the brackets, so it becomes the
                    // value with no calculation.
                    if( (end_ind - begin_ind) == 2 ) {current_view = fractionViews.get(begin_ind+1); fractionViews.remove(begin_ind+1); }
                    else {
                        // Evaluating through the view leaves the inner stretch empty in
                        // fractionViews, and current_view holds the result.
                        fractionViews_mini = fractionViews.subList(begin_ind+1, end_ind);

                        // A true result means division by zero or a value that is too large, and
                        // the whole evaluation stops.
                        if(posle_ravno_rekursivnaya_funkciya_three()){
                            // With a single step written and the counter at zero, the "1) " label
                            // is removed from that step row: the element after it gets the
                            // padding, and deystviya drops back to 0.
                            if(deystviya==1 && FractionView_demo.kolichestvo_elementov_bez_skobok==0){
                                ( (FractionView) zapis_new.getChildAt(deystviya) ).begin_layout.setPadding(logic_object.pix_for_begin_layout,0,logic_object.pix_for_begin_layout,0);
                                zapis_new.removeViewAt(--deystviya);
                            }
                            zapis_new(context.getResources().getString(R.string.error_1));
                            if(delenie_na_null) {delenie_na_null = false; zapis_new(context.getResources().getString(R.string.error_2));}
                            else zapis_new(context.getResources().getString(R.string.error_3));
                            // Clearing fractionViews also invalidates the sublist view, so nothing
                            // from this run carries over to the next.
                            fractionViews_mini.clear();
                            fractionViews.clear(); return;}
                    }
                    // A minus written before the bracket is stored on the "(" element; it is shown
                    // as its own step, "n) −(x) = −x", and applied by flipping current_view's
                    // sign.
                    if(fractionViews.get(begin_ind).unarniy_minus) {
                        zapis_new(Integer.toString(++deystviya)+") "); zapis_plus("−"); zapis_plus("("); zapis_plus(current_view); zapis_plus(")");
                        zapis_plus("="); current_view.unarniy_minus = !current_view.unarniy_minus; zapis_plus(current_view);
                    }
                    // The "(" slot now holds the value. Setting end_ind to -1 makes the loop's
                    // increment restart the scan at 0, because indexes have shifted.
                    fractionViews.set(begin_ind, current_view); end_ind = -1;
                    break;
            }
        }
        // More than one element left means operators remain at the top level; a single element is
        // already the answer.
        if(fractionViews.size()>1) {
            // The view spans the whole list, so the reduction works on fractionViews directly.
            fractionViews_mini = fractionViews.subList(0, fractionViews.size());
            if(posle_ravno_rekursivnaya_funkciya_three()){
                if(deystviya==1 && FractionView_demo.kolichestvo_elementov_bez_skobok==0){
                    ( (FractionView) zapis_new.getChildAt(deystviya) ).begin_layout.setPadding(logic_object.pix_for_begin_layout,0,logic_object.pix_for_begin_layout,0);
                    zapis_new.removeViewAt(--deystviya);
                }
                zapis_new(context.getResources().getString(R.string.error_1));
                if(delenie_na_null) {delenie_na_null = false; zapis_new(context.getResources().getString(R.string.error_2));}
                else zapis_new(context.getResources().getString(R.string.error_3));
                // Because the view spans all of fractionViews, clearing it empties the main list
                // too.
                fractionViews_mini.clear(); return;}
        }
        else { current_view = fractionViews.get(0); fractionViews.remove(0); }
        // With no step written, the child at index 1 of the shared layout is removed. With exactly
        // one step, its label is dropped as in the error path.
        if(deystviya==0) FractionView.linear_layout.removeViewAt(1);
        else if(deystviya==1) {
            ( (FractionView) zapis_new.getChildAt(deystviya) ).begin_layout.setPadding(logic_object.pix_for_begin_layout,0,logic_object.pix_for_begin_layout,0);
            zapis_new.removeViewAt(--deystviya);
        }
        // Starts the answer row. Which forms follow depends on the result kind: fraction, decimal
        // or integer.
        zapis_new(context.getResources().getString(R.string.work_string_5));
        // An over-large final result is shown only in its computed form, and the flag is reset for
        // the next run.
        if(return_status__chislo_stalo_velico) {return_status__chislo_stalo_velico = false; zapis_plus(current_view); }
        else {
            //Добавляет строку с выводом текущего выражения. Есть 3 типа выводимых строк: фракция, цифра без точки и цифра с точкой
            if(current_view.chislitel_EXIST){
                 // object_zapis, when present, is shown first as the form the value takes before
                 // current_view.
                 if(current_view.object_zapis != null){
                    zapis_plus(current_view.object_zapis); zapis_plus("="); zapis_plus(current_view);
                    // A denominator of 1 ends the answer with the bare numerator, for example 6/1
                    // = 6; the return skips the decimal form.
                    if(current_view.znamenatel.compareTo(BigInteger.ONE)==0) { zapis_plus("=");
                        if(current_view.unarniy_minus) {zapis_plus("−" + current_view.chislitel_str); return; }
                        else {zapis_plus(current_view.chislitel_str); return; } }
                    // Shows the mixed form only for an improper fraction whose object_zapis has an
                    // empty whole part. For example, 7/3 gets whole part "2" and numerator "1".
                    // Only the strings change; the BigInteger numerator stays 7 for the decimal
                    // form below.
                    if(current_view.object_zapis.celaya_chast.getText().toString().isEmpty() && current_view.chislitel.compareTo(current_view.znamenatel) == 1) //Если дробь неправильная, то выводит её с выделенной целой частью
                        {zapis_plus("="); current_view.celaya_chast_str=current_view.chislitel.divide(current_view.znamenatel).toString(); current_view.chislitel_str=current_view.chislitel.remainder(current_view.znamenatel).toString(); zapis_plus(current_view);}
                }else {
                    zapis_plus(current_view);
                    if(current_view.znamenatel.compareTo(BigInteger.ONE)==0) { zapis_plus("=");
                        if(current_view.unarniy_minus) {zapis_plus("−" + current_view.chislitel_str); return; }
                        else {zapis_plus(current_view.chislitel_str); return; } }
                    if(current_view.chislitel.compareTo(current_view.znamenatel) == 1) //Если дробь неправильная, то выводит её с выделенной целой частью
                        {zapis_plus("="); current_view.celaya_chast_str=current_view.chislitel.divide(current_view.znamenatel).toString(); current_view.chislitel_str=current_view.chislitel.remainder(current_view.znamenatel).toString(); zapis_plus(current_view);}
                }
                // The decimal form is truncated to 5 places and trailing zeros are stripped. For
                // example, 7/3 gives "2.33333", which splits into ["2","33333"]; 1/2 gives "0.5";
                // 1/1000000 gives "0", with no fractional part.
                zapis_plus("="); current_view.celaya_chast_db_strings = new BigDecimal(current_view.chislitel).divide(new BigDecimal(current_view.znamenatel), 5, BigDecimal.ROUND_DOWN).stripTrailingZeros().toPlainString().split("\\.");
                // Rejoins the parts with logic.decimal_separator instead of the '.' that
                // BigDecimal produces.
                if(current_view.celaya_chast_db_strings.length == 1) {if (current_view.unarniy_minus) zapis_plus("−"+current_view.celaya_chast_db_strings[0]); else zapis_plus(current_view.celaya_chast_db_strings[0]);}
                else {if (current_view.unarniy_minus) zapis_plus("−"+ current_view.celaya_chast_db_strings[0] +logic.decimal_separator+ current_view.celaya_chast_db_strings[1] );  else zapis_plus(current_view.celaya_chast_db_strings[0] +logic.decimal_separator+ current_view.celaya_chast_db_strings[1] ); }
            }else if(current_view.zapyataya) {
                // Only a decimal with fewer than 8 integer digits is shown with extra forms. The
                // same object is written before and after decimal_number_to_fraction(true), so the
                // row shows both of its states, with any intermediate object_zapis forms between
                // them.
                if ( current_view.celaya_chast_db_strings[0].length() < 8) {zapis_plus(current_view); current_view.decimal_number_to_fraction(true);
                     if (current_view.object_zapis != null) {zapis_plus("="); zapis_plus(current_view.object_zapis);}
                     if (current_view.object_zapis_two != null) {zapis_plus("="); zapis_plus(current_view.object_zapis_two);}
                     zapis_plus("=");  } zapis_plus(current_view);
            }else{
                // An integer result, shown after its object_zapis form when one exists.
                if(current_view.object_zapis != null){
                    zapis_plus(current_view.object_zapis); zapis_plus("="); zapis_plus(current_view);}
                else {zapis_plus(current_view);} }
        }
    }

    /**
     * The list alternates operands (even index) and operators (odd index). Each pass evaluates the
     * leftmost matching operator and restarts. For example, [2,+,3,×,4] becomes [2,+,12] and then
     * [14]. The last element is removed, and current_view holds it.
     */
    boolean posle_ravno_rekursivnaya_funkciya_three(){ //сначала × и /, затем + и −
        int ind;
        for (ind = 1; ind < fractionViews_mini.size(); ind+=2) {
            switch (fractionViews_mini.get(ind).celaya_chast_str)
            {
                // After a step, two elements are gone. Setting ind to -1 plus the step of 2
                // restarts at index 1, the first operator.
                case "×": case "/": if(raschet_1_etap(ind)) return true; ind = -1;
                    break;

            }}
        // The first loop always ends with ind past the list, so it is reset to the first operator
        // slot for the + and − pass.
        if(ind!=1) ind=1;
        for (; ind < fractionViews_mini.size(); ind+=2) {
            switch (fractionViews_mini.get(ind).celaya_chast_str)
            {
                case "+": case "−": if(raschet_1_etap(ind)) return true; ind = -1;
                    break;
            }
        }
        // Removal goes through the view, so the caller's list loses the result element too; the
        // value survives only in current_view.
        fractionViews_mini.remove(0); return false;
    }

    /**
     * Performs one binary step on the operator at ind and its two neighbours. It returns true on
     * division by zero or on a value too large while the counter is non-zero.
     */
    boolean raschet_1_etap(int ind) {
        // Three elements (left operand, operator, right operand) are consumed by each step.
        FractionView_demo.kolichestvo_elementov_bez_skobok -= 3;
        current_view_left = fractionViews_mini.get(ind - 1); current_view = fractionViews_mini.get(ind); current_view_right = fractionViews_mini.get(ind + 1);
        // Each step gets its own row, labelled with the step number that is incremented first, so
        // the first step is "1) ".
        zapis_new(Integer.toString(++deystviya) + ") ");

        // An operand with object_zapis is shown in that form on the left of "=", not its plain
        // value.
        if(current_view_left.object_zapis == null){
            if(current_view_right.object_zapis == null) { write_current_view_left_AND_current_view_right(); }
            else { zapis_plus(current_view_left); zapis_plus(current_view.celaya_chast_str); zapis_plus(current_view_right.object_zapis); zapis_plus("="); } }
        else { zapis_plus(current_view_left.object_zapis); zapis_plus(current_view.celaya_chast_str);
            if(current_view_right.object_zapis != null) zapis_plus(current_view_right.object_zapis);
            else zapis_plus(current_view_right);
            zapis_plus("="); }

        // The first matching rule decides the arithmetic. If either side is a fraction, fraction
        // arithmetic is used. Otherwise a decimal on either side, or any "/", goes to decimal
        // arithmetic, so 7/2 gives 3.5. Only integer +, − and × use prostoy_raschet.
        if(current_view_left.chislitel_EXIST || current_view_right.chislitel_EXIST) {raschet_drobi();}
        else if(current_view_left.zapyataya || current_view_right.zapyataya || current_view.celaya_chast_str.equals("/")) raschet_chisla_s_tochkoy();
        else prostoy_raschet();

        // Checked before the result is written, so no value is shown for a division by zero.
        if(delenie_na_null) return true;
        // The operator's own object now carries the result, so it is written as the step's answer.
        zapis_plus(current_view);
        if(current_view.return_status__chislo_stalo_velico) return true;
        // The right operand is removed first, because removing ind-1 first would shift the right
        // operand down to ind.
        fractionViews_mini.remove(ind + 1); fractionViews_mini.remove(ind - 1); return false;
    }


    /**
     * The operator element and its two operands for the step in progress. The result is stored
     * into current_view, replacing the operator's data.
     */
    FractionView_demo current_view = null;
    FractionView_demo current_view_left = null;
    FractionView_demo current_view_right = null;

    /**
     * Before the arithmetic, unary minus flags are moved into the numerators. Afterwards, the sign
     * is moved back out and the fraction is reduced, with each intermediate form written into the
     * step row.
     */
    void raschet_drobi()  //Если число выходит больше 10 000 000 000, то выставляет return_status__chislo_stalo_velico
    {
        // A false return means raschet_drobi_1_etap already produced the result, for example when
        // a zero operand was involved or integer/decimal arithmetic was used.
        if(!raschet_drobi_1_etap()) return;
        BigInteger var_chislitel, var_nok_left, var_nok_right;
        // The sign moves into both the BigInteger and its text, so later string building shows
        // negative numerators, as in "(−1×2)".
        if(current_view_left.unarniy_minus) {current_view_left.chislitel = current_view_left.chislitel.negate(); current_view_left.chislitel_str = "−" + current_view_left.chislitel_str; current_view_left.unarniy_minus = false;}
        if(current_view_right.unarniy_minus) {current_view_right.chislitel = current_view_right.chislitel.negate(); current_view_right.chislitel_str = "−" + current_view_right.chislitel_str; current_view_right.unarniy_minus = false;}
        switch (current_view.celaya_chast_str)
        {
            case "+":

                // With equal denominators the numerators are added directly. Otherwise both
                // fractions are brought to the least common multiple of their denominators.
                if (current_view_left.znamenatel.compareTo(current_view_right.znamenatel) != 0) { //разные знаменатели
                    BigInteger var_nok = nod();  //НОД знаменателей
                    if (var_nok.compareTo(BigInteger.ONE) == 1) {
                        // The least common multiple is a·b/gcd, and each side's factor is lcm over
                        // its own denominator. For example, 1/4 + 1/6: gcd 2, lcm 12, factors 3
                        // and 2. When gcd is 1, the lcm is a·b, and each side's factor is the
                        // other side's denominator.
                        var_nok = current_view_left.znamenatel.multiply(current_view_right.znamenatel).divide(var_nok); var_nok_left = var_nok.divide(current_view_left.znamenatel); var_nok_right = var_nok.divide(current_view_right.znamenatel); }
                    else { var_nok = current_view_left.znamenatel.multiply(current_view_right.znamenatel); var_nok_left = current_view_right.znamenatel; var_nok_right = current_view_left.znamenatel; }
                    new_FractionView = new FractionView();
                    // Builds the intermediate numerator text. A factor of 1 shows the numerator
                    // alone, a numerator of 1 shows the factor alone, and otherwise "(n×f)" is
                    // shown; for 1/4 + 1/6 this gives "3 + 2" over 12.
                    new_FractionView.set_chislitel(((var_nok_left.compareTo(BigInteger.ONE) == 0) ? current_view_left.chislitel_str : ((current_view_left.chislitel.compareTo(BigInteger.ONE) == 0) ? var_nok_left : ("(" + current_view_left.chislitel_str + "×" + var_nok_left + ")")))
                            + " + " +
                            ((var_nok_right.compareTo(BigInteger.ONE) == 0) ? current_view_right.chislitel_str : ((current_view_right.chislitel.compareTo(BigInteger.ONE) == 0) ? var_nok_right : ("(" + current_view_right.chislitel_str + "×" + var_nok_right + ")") )));
                    new_FractionView.set_znamenatel(var_nok.toString());
                    zapis_plus(); zapis_plus("=");
                    var_nok_left=var_nok_left.multiply(current_view_left.chislitel);
                    var_nok_right=var_nok_right.multiply(current_view_right.chislitel);
                    // The numerator is computed from the BigIntegers, not the text, so for 1/4 +
                    // 1/6 it is 3·1 + 2·1 = 5.
                    var_chislitel = var_nok_left.add(var_nok_right);
                    current_view.set_znamenatel(var_nok);
                } else {
                    current_view.znamenatel  = current_view_left.znamenatel;
                    current_view.znamenatel_str = current_view_left.znamenatel_str;
                    var_chislitel = current_view_left.chislitel.add(current_view_right.chislitel);
                }
                break;
            // Same as addition, except that the right term is subtracted.
            case "−":

                if (current_view_left.znamenatel.compareTo(current_view_right.znamenatel) != 0) { //разные знаменатели
                    BigInteger var_nok = nod();
                    if (var_nok.compareTo(BigInteger.ONE) == 1) {
                        var_nok = current_view_left.znamenatel.multiply(current_view_right.znamenatel).divide(var_nok); var_nok_left = var_nok.divide(current_view_left.znamenatel); var_nok_right = var_nok.divide(current_view_right.znamenatel); }
                    else { var_nok = current_view_left.znamenatel.multiply(current_view_right.znamenatel); var_nok_left = current_view_right.znamenatel; var_nok_right = current_view_left.znamenatel; }
                    new_FractionView = new FractionView();
                    new_FractionView.set_chislitel(((var_nok_left.compareTo(BigInteger.ONE) == 0) ? current_view_left.chislitel_str : ((current_view_left.chislitel.compareTo(BigInteger.ONE) == 0) ? var_nok_left : ("(" + current_view_left.chislitel_str + "×" + var_nok_left + ")")))
                            + " − " +
                            ((var_nok_right.compareTo(BigInteger.ONE) == 0) ? current_view_right.chislitel_str : ((current_view_right.chislitel.compareTo(BigInteger.ONE) == 0) ? var_nok_right : ("(" + current_view_right.chislitel_str + "×" + var_nok_right + ")") )));
                    new_FractionView.set_znamenatel(var_nok.toString());
                    zapis_plus(); zapis_plus("=");
                    var_nok_left=var_nok_left.multiply(current_view_left.chislitel);
                    var_nok_right=var_nok_right.multiply(current_view_right.chislitel);
                    var_chislitel = var_nok_left.subtract(var_nok_right);
                    current_view.set_znamenatel(var_nok);
                } else {
                    current_view.znamenatel = current_view_left.znamenatel;
                    current_view.znamenatel_str = current_view_left.znamenatel_str;
                    var_chislitel = current_view_left.chislitel.subtract(current_view_right.chislitel);
                }
                break;
            // No intermediate row is written; the result is numerator product over denominator
            // product, for example 2/3 × 3/4 = 6/12 before reduction.
            case "×":
                var_chislitel = current_view_left.chislitel.multiply(current_view_right.chislitel);
                current_view.set_znamenatel(current_view_left.znamenatel.multiply(current_view_right.znamenatel));
                break;
            case "/":
                // The "a × d over b × c" form is shown unless both numerators or both denominators
                // are 1, where it would add nothing.
                if ( (current_view_left.chislitel.compareTo(BigInteger.ONE) != 0 || current_view_right.chislitel.compareTo(BigInteger.ONE) != 0) && (current_view_left.znamenatel.compareTo(BigInteger.ONE) != 0 || current_view_right.znamenatel.compareTo(BigInteger.ONE) != 0) ) {
                    new_FractionView = new FractionView();
                    new_FractionView.set_chislitel((current_view_left.chislitel.compareTo(BigInteger.ONE) == 0) ? current_view_right.znamenatel_str : ((current_view_right.znamenatel.compareTo(BigInteger.ONE) == 0) ? current_view_left.chislitel_str : (current_view_left.chislitel_str + " × " + current_view_right.znamenatel_str)));
                    new_FractionView.set_znamenatel((current_view_left.znamenatel.compareTo(BigInteger.ONE) == 0) ? current_view_right.chislitel_str : ((current_view_right.chislitel.compareTo(BigInteger.ONE) == 0) ? current_view_left.znamenatel_str : (current_view_left.znamenatel_str + " × " + current_view_right.chislitel_str)));
                    zapis_plus(); zapis_plus("=");
                }
                // A negative right numerator would make the new denominator negative, so both
                // parts are negated. For example, 1/2 ÷ (−3/4) gives −4 over 6, keeping the sign
                // in the numerator.
                if ( current_view_right.chislitel.signum() == -1) { var_chislitel = current_view_left.chislitel.multiply(current_view_right.znamenatel); var_chislitel=var_chislitel.negate(); var_nok_right = current_view_left.znamenatel.multiply(current_view_right.chislitel).negate(); current_view.set_znamenatel(var_nok_right); }
                else { var_chislitel = current_view_left.chislitel.multiply(current_view_right.znamenatel); current_view.set_znamenatel(current_view_left.znamenatel.multiply(current_view_right.chislitel)); }
                break;
            // Any operator other than the four above gives a numerator of 1.
            default: var_chislitel = BigInteger.ONE; break;
        }

        // The result is a pure fraction, so whole-part text left over from the operator symbol
        // must not be shown.
        current_view.celaya_chast_str = "";
        // A zero numerator is shown once as 0 over the denominator and then turned into the
        // integer 0 (whole part "0", no fraction parts).
        if(var_chislitel.signum() == 0) { current_view.chislitel_str = "0"; zapis_plus(current_view); zapis_plus("=");current_view.chislitel_str="";
            current_view.znamenatel = BigInteger.ZERO; current_view.znamenatel_str = ""; current_view.celaya_chast_EXIST=true; current_view.celaya_chast_str="0"; return; }
        else { current_view.chislitel_str = var_chislitel.toString();  if(var_chislitel.signum() == -1) {new_FractionView = new FractionView(); new_FractionView.set_chislitel(current_view.chislitel_str); new_FractionView.set_znamenatel(current_view.znamenatel_str); zapis_plus(); zapis_plus("="); var_chislitel = var_chislitel.negate(); current_view.chislitel_str = current_view.chislitel_str.substring(1, current_view.chislitel_str.length()); current_view.unarniy_minus = true;}
            // The limit applies to numerator and denominator separately. While the counter is
            // non-zero, the per-object flag makes raschet_1_etap stop the evaluation before the
            // numerator is stored; otherwise the class flag is set, and the fraction is stored and
            // shown as is.
            if(var_chislitel.compareTo(BigInteger.valueOf(10000000000L)) == 1 || current_view.znamenatel.compareTo(BigInteger.valueOf(10000000000L)) == 1) { if(FractionView_demo.kolichestvo_elementov_bez_skobok!=0) {current_view.return_status__chislo_stalo_velico = true; return;} else return_status__chislo_stalo_velico=true; }
            current_view.chislitel_NE_NULLI = true;
            current_view.chislitel_EXIST = true;
            current_view.chislitel = var_chislitel;
            // When reduce_fraction reports true, the unreduced fraction is shown first, then both
            // parts are divided by var_nod. For example, 6/12 with var_nod 6 becomes 1/2.
            if(current_view.znamenatel.compareTo(BigInteger.ONE) !=0 && current_view.reduce_fraction()){
                new_FractionView = new FractionView(); new_FractionView.set_chislitel(current_view.chislitel_str); new_FractionView.set_znamenatel(current_view.znamenatel_str); if(current_view.unarniy_minus) new_FractionView.set_unarniy_minus();
                zapis_plus(); zapis_plus("=");
                current_view.set_chislitel(var_chislitel.divide(current_view.var_nod));
                current_view.set_znamenatel(current_view.znamenatel.divide(current_view.var_nod));
            }
        }
    }

    /**
     * Handles cases where one operand is an integer, a decimal or zero. It returns false when it
     * already set current_view's result, and true when raschet_drobi should go on with two
     * fractions.
     */
    boolean raschet_drobi_1_etap() {
        // Left operand has a whole part, so the right one is the fraction.
        if (current_view_left.celaya_chast_EXIST) {
            // A decimal meets a fraction with denominator 1. The fraction is passed through
            // denominator_unit and the pair is computed as decimals. Otherwise the decimal is
            // converted to a fraction and fraction arithmetic continues.
            if (current_view_left.zapyataya) {
                if (current_view_right.znamenatel.compareTo(BigInteger.ONE)==0) {
                    // The operands are written before denominator_unit when either has
                    // object_zapis, and after it otherwise, so the row shows the operands in the
                    // matching state.
                    if (current_view_left.object_zapis != null || current_view_right.object_zapis != null)
                        write_current_view_left_AND_current_view_right();
                    current_view_right.denominator_unit();
                    if (current_view_left.object_zapis == null && current_view_right.object_zapis == null)
                        write_current_view_left_AND_current_view_right();
                    raschet_chisla_s_tochkoy();
                    return(false);
                } else  current_view_left.decimal_number_to_fraction(false);
            } else if (current_view_left.celaya_chast_NE_NULLI) {
                if (current_view_right.znamenatel.compareTo(BigInteger.ONE)==0) {
                    if (current_view_left.object_zapis != null || current_view_right.object_zapis != null)
                        write_current_view_left_AND_current_view_right();
                    current_view_right.denominator_unit();
                    if (current_view_left.object_zapis == null && current_view_right.object_zapis == null)
                        write_current_view_left_AND_current_view_right();
                    if(current_view.celaya_chast_str.equals("/")) {
                        raschet_chisla_s_tochkoy();
                        return(false);
                    }else {prostoy_raschet();
                        return(false); }
                } else  current_view_left.integer_to_fraction();
            } else {
                // Left operand is zero: × and / give 0, while + and − give the right fraction
                // itself, with the sign kept or flipped.
                switch (current_view.celaya_chast_str) {
                    case "×":
                    case "/":
                        current_view.celaya_chast_EXIST = true;
                        current_view.celaya_chast_str = "0";
                        return (false);
                    case "+":
                        current_view.celaya_chast_str = "";
                        current_view.chislitel_EXIST = true;
                        current_view.chislitel_NE_NULLI = true;
                        current_view.chislitel_str = current_view_right.chislitel_str;
                        current_view.znamenatel_str = current_view_right.znamenatel_str;
                        current_view.chislitel = current_view_right.chislitel;
                        current_view.znamenatel = current_view_right.znamenatel;
                        if (current_view_right.unarniy_minus)
                            current_view.unarniy_minus = true;
                        return (false);
                    case "−":
                        current_view.celaya_chast_str = "";
                        current_view.chislitel_EXIST = true;
                        current_view.chislitel_NE_NULLI = true;
                        current_view.chislitel_str = current_view_right.chislitel_str;
                        current_view.znamenatel_str = current_view_right.znamenatel_str;
                        current_view.chislitel = current_view_right.chislitel;
                        current_view.znamenatel = current_view_right.znamenatel;
                        // 0 − x takes the opposite sign of x. If x was already negative, the flag
                        // stays as the operator object had it.
                        if (!current_view_right.unarniy_minus)
                            current_view.unarniy_minus = true;
                        return (false);
                }
            }
        } else {
            // Mirror of the branches above, with the right operand holding the whole part.
            if (current_view_right.celaya_chast_EXIST) {
                if (current_view_right.zapyataya) {
                    if (current_view_left.znamenatel.compareTo(BigInteger.ONE)==0) {
                        if (current_view_left.object_zapis != null || current_view_right.object_zapis != null)
                            write_current_view_left_AND_current_view_right();
                        current_view_left.denominator_unit();
                        if (current_view_left.object_zapis == null && current_view_right.object_zapis == null)
                            write_current_view_left_AND_current_view_right();
                        raschet_chisla_s_tochkoy();
                        return(false);
                    } else current_view_right.decimal_number_to_fraction(false);
                } else if (current_view_right.celaya_chast_NE_NULLI) {
                    if (current_view_left.znamenatel.compareTo(BigInteger.ONE)==0) {
                        if (current_view_left.object_zapis != null || current_view_right.object_zapis != null)
                            write_current_view_left_AND_current_view_right();
                        current_view_left.denominator_unit();
                        if (current_view_left.object_zapis == null && current_view_right.object_zapis == null)
                            write_current_view_left_AND_current_view_right();
                        if(current_view.celaya_chast_str.equals("/")) {
                            raschet_chisla_s_tochkoy();
                            return(false);
                        }else {prostoy_raschet();
                            return(false); }
                    } else  current_view_right.integer_to_fraction();
                } else {
                    switch (current_view.celaya_chast_str) {
                        case "×":
                            current_view.celaya_chast_EXIST = true;
                            current_view.celaya_chast_str = "0";
                            return (false);
                        // A zero whole-number divisor, so division is refused.
                        case "/":
                            delenie_na_null = true;
                            return (false);
                        case "+":
                        case "−":
                            current_view.celaya_chast_str = "";
                            current_view.chislitel_EXIST = true;
                            current_view.chislitel_NE_NULLI = true;
                            current_view.chislitel_str = current_view_left.chislitel_str;
                            current_view.znamenatel_str = current_view_left.znamenatel_str;
                            current_view.chislitel = current_view_left.chislitel;
                            current_view.znamenatel = current_view_left.znamenatel;
                            if (current_view_left.unarniy_minus)
                                current_view.unarniy_minus = true;
                            return (false);
                    }
                }
            } else {
                // Both are fractions and both are left as they are. The operands are written here
                // only when one has object_zapis, since raschet_1_etap writes them in that case
                // too.
                if (current_view_left.object_zapis != null || current_view_right.object_zapis != null)
                    write_current_view_left_AND_current_view_right();
                return true;
            }
        }
        // After a conversion to a fraction, the operands are written in their new form and
        // fraction arithmetic continues.
        write_current_view_left_AND_current_view_right();
        return true;
    }

    /**
     * Writes "left op right =" into the current step row.
     */
    void write_current_view_left_AND_current_view_right() { zapis_plus(current_view_left); zapis_plus(current_view.celaya_chast_str); zapis_plus(current_view_right); zapis_plus("="); }

    /**
     * Uses Euclid's algorithm with remainders until one side is zero, so the other holds the gcd.
     * For example, 4 and 6: right becomes 2, then left becomes 0, and 0+2 = 2 is returned. Both
     * denominators must be non-zero, since BigInteger.remainder throws ArithmeticException on
     * zero.
     */
    BigInteger nod() //НОД знаменателей (алгоритм Евклида)
    {
        BigInteger left = current_view_left.znamenatel;
        BigInteger right = current_view_right.znamenatel;
        do {
            if (left.compareTo(right)==1)
                left = left.remainder(right);
            else
                right = right.remainder(left);
        } while (left.signum() != 0 && right.signum() != 0);
        return left.add(right);
    }

    /**
     * Integer +, − and × on whole parts. Division is never routed here, because every caller sends
     * "/" to raschet_chisla_s_tochkoy.
     */
    void prostoy_raschet()
    {
        // Moves each sign flag into the BigInteger, so the switch works with signed values.
        if(current_view_left.unarniy_minus) {current_view_left.celaya_chast = current_view_left.celaya_chast.negate(); current_view_left.unarniy_minus=false;}
        if(current_view_right.unarniy_minus) {current_view_right.celaya_chast = current_view_right.celaya_chast.negate(); current_view_right.unarniy_minus=false;}

        switch (current_view.celaya_chast_str)
        {
            case "+": current_view.celaya_chast = current_view_left.celaya_chast.add(current_view_right.celaya_chast); break;
            case "−": current_view.celaya_chast = current_view_left.celaya_chast.subtract(current_view_right.celaya_chast); break;
            case "×": current_view.celaya_chast = current_view_left.celaya_chast.multiply(current_view_right.celaya_chast); break;
        }

        current_view.celaya_chast_EXIST = true;
        // The result is stored as a magnitude with a minus flag, matching how input numbers are
        // kept; zero gets the text "0", and celaya_chast_NE_NULLI is not set.
        if(current_view.celaya_chast.signum() == 0) current_view.celaya_chast_str="0"; else{ current_view.celaya_chast_NE_NULLI = true;
            if(current_view.celaya_chast.signum() == -1) {current_view.celaya_chast = current_view.celaya_chast.negate(); current_view.unarniy_minus = true;}
            current_view.celaya_chast_str = current_view.celaya_chast.toString();
            // Results above 10 000 000 000 set the per-object flag when the counter is non-zero,
            // and the class flag otherwise.
            if(current_view.celaya_chast.compareTo(BigInteger.valueOf(10000000000L)) == 1) {if(FractionView_demo.kolichestvo_elementov_bez_skobok!=0) {current_view.return_status__chislo_stalo_velico=true;} else return_status__chislo_stalo_velico=true; } }
    }

    /**
     * Decimal arithmetic, where either side may be a BigDecimal (zapyataya) or a BigInteger whole
     * part. For +, − and ×, the non-decimal branches read the other side's celaya_chast_db, so
     * callers must pass at least one decimal unless the operator is "/".
     */
    void raschet_chisla_s_tochkoy() {
        // The sign is folded into whichever field the operand actually uses.
        if(current_view_left.unarniy_minus) {if(current_view_left.zapyataya) current_view_left.celaya_chast_db = current_view_left.celaya_chast_db.negate(); else current_view_left.celaya_chast = current_view_left.celaya_chast.negate(); current_view_left.unarniy_minus=false;}
        if(current_view_right.unarniy_minus) {if(current_view_right.zapyataya) current_view_right.celaya_chast_db = current_view_right.celaya_chast_db.negate(); else current_view_right.celaya_chast = current_view_right.celaya_chast.negate(); current_view_right.unarniy_minus=false;}
        switch (current_view.celaya_chast_str)
        {
            // Every result is truncated (ROUND_DOWN) to 5 decimal places, with trailing zeros
            // stripped. For example, 0.1 + 0.25 gives 0.35.
            case "+": if(current_view_left.zapyataya) {if(current_view_right.zapyataya) current_view.celaya_chast_db = current_view_left.celaya_chast_db.add(current_view_right.celaya_chast_db).setScale(5, BigDecimal.ROUND_DOWN).stripTrailingZeros();
                else current_view.celaya_chast_db = current_view_left.celaya_chast_db.add(new BigDecimal(current_view_right.celaya_chast)).setScale(5, BigDecimal.ROUND_DOWN).stripTrailingZeros();}
            else {current_view.celaya_chast_db = new BigDecimal(current_view_left.celaya_chast).add(current_view_right.celaya_chast_db).setScale(5, BigDecimal.ROUND_DOWN).stripTrailingZeros(); }
                break;
            case "−": if(current_view_left.zapyataya) {if(current_view_right.zapyataya) current_view.celaya_chast_db = current_view_left.celaya_chast_db.subtract(current_view_right.celaya_chast_db).setScale(5, BigDecimal.ROUND_DOWN).stripTrailingZeros();
                else current_view.celaya_chast_db = current_view_left.celaya_chast_db.subtract(new BigDecimal(current_view_right.celaya_chast)).setScale(5, BigDecimal.ROUND_DOWN).stripTrailingZeros();}
            else current_view.celaya_chast_db = new BigDecimal(current_view_left.celaya_chast).subtract(current_view_right.celaya_chast_db).setScale(5, BigDecimal.ROUND_DOWN).stripTrailingZeros();
                break;
            case "×": if(current_view_left.zapyataya) {if(current_view_right.zapyataya) current_view.celaya_chast_db = current_view_left.celaya_chast_db.multiply(current_view_right.celaya_chast_db).setScale(5, BigDecimal.ROUND_DOWN).stripTrailingZeros();
                else current_view.celaya_chast_db = current_view_left.celaya_chast_db.multiply(new BigDecimal(current_view_right.celaya_chast)).setScale(5, BigDecimal.ROUND_DOWN).stripTrailingZeros();}
            else current_view.celaya_chast_db = new BigDecimal(current_view_left.celaya_chast).multiply(current_view_right.celaya_chast_db).setScale(5, BigDecimal.ROUND_DOWN).stripTrailingZeros();
                break;
            // A divisor is zero only when both its integer and decimal parts are zero; the flag is
            // set and no result is computed.
            case "/": if(current_view_right.celaya_chast.signum() == 0 && current_view_right.celaya_chast_db.signum() == 0) {delenie_na_null=true; return;}
                // Division keeps 5 decimal places, truncated. For example, 7 ÷ 2 gives 3.50000 and
                // then 3.5, and 1 ÷ 3 gives 0.33333.
                if(current_view_left.zapyataya) {if(current_view_right.zapyataya) current_view.celaya_chast_db = current_view_left.celaya_chast_db.divide(current_view_right.celaya_chast_db, 5, BigDecimal.ROUND_DOWN).stripTrailingZeros();
                else current_view.celaya_chast_db = current_view_left.celaya_chast_db.divide(new BigDecimal(current_view_right.celaya_chast), 5, BigDecimal.ROUND_DOWN).stripTrailingZeros();}
            else {if(current_view_right.zapyataya) current_view.celaya_chast_db = new BigDecimal(current_view_left.celaya_chast).divide(current_view_right.celaya_chast_db, 5, BigDecimal.ROUND_DOWN).stripTrailingZeros();
                else current_view.celaya_chast_db = new BigDecimal(current_view_left.celaya_chast).divide(new BigDecimal(current_view_right.celaya_chast), 5, BigDecimal.ROUND_DOWN).stripTrailingZeros();  }
                break;
        }
        current_view.celaya_chast_EXIST = true;
        // A zero result becomes "0", with celaya_chast_NE_NULLI left unset.
        if(current_view.celaya_chast_db.signum() == 0) current_view.celaya_chast_str="0";
        else{ current_view.celaya_chast_NE_NULLI = true;
            if(current_view.celaya_chast_db.signum() == -1) {current_view.celaya_chast_db = current_view.celaya_chast_db.negate(); current_view.unarniy_minus = true;}
            // toPlainString is checked rather than toString, because stripTrailingZeros turns
            // 10.00000 into 1E+1; its plain form "10" has no '.', so the result goes back to being
            // an integer, and the decimal field is reset to zero.
            if(current_view.celaya_chast_db.toPlainString().indexOf('.') == -1) { current_view.celaya_chast = current_view.celaya_chast_db.toBigInteger(); current_view.celaya_chast_db = BigDecimal.ZERO;
                current_view.celaya_chast_str = current_view.celaya_chast.toString();
                if (current_view.celaya_chast.compareTo(BigInteger.valueOf(10000000000L)) == 1 )  {if(FractionView_demo.kolichestvo_elementov_bez_skobok!=0) {current_view.return_status__chislo_stalo_velico=true;} else return_status__chislo_stalo_velico=true; } }
            else {  current_view.zapyataya = true;
                current_view.celaya_chast_db_strings = current_view.celaya_chast_db.toPlainString().split("\\.");
                current_view.celaya_chast_str = current_view.celaya_chast_db_strings[0] + logic.decimal_separator + current_view.celaya_chast_db_strings[1];
                // Same overflow rule as for integers, applied to the decimal magnitude.
                if (current_view.celaya_chast_db.compareTo(new BigDecimal("10000000000")) == 1) {if(FractionView_demo.kolichestvo_elementov_bez_skobok!=0) {current_view.return_status__chislo_stalo_velico=true;} else return_status__chislo_stalo_velico=true; } }
        }
    }
}
