/*
 * Parses the texts of a FractionView into BigInteger values and normalizes them into a whole
 * number, a decimal, or an improper reduced fraction. The constructor reads the view's digit and
 * zero counters to tell which parts are really zero, folds a mixed number into its numerator, and
 * reduces by the divisor from reduce_fraction. Each result is stored both as a number and as a
 * matching string. decimal_number_to_fraction, integer_to_fraction and denominator_unit then
 * convert between these forms, and object_zapis and object_zapis_two hold views of intermediate
 * forms.
 */
package org.qtproject.example.gumDev_Fractions_Calculator;

import java.math.BigDecimal;
import java.math.BigInteger;

public class FractionView_demo {

    /**
     * The sign and numerator presence are read first, because the whole-part branches consult
     * chislitel_EXIST, and the branches that yield zero clear unarniy_minus.
     */
    public FractionView_demo(FractionView obj) {
        celaya_chast_str = obj.celaya_chast  .getText().toString();
        chislitel_str    = obj.chislitel     .getText().toString();
        znamenatel_str   = obj.znamenatel    .getText().toString();

        if (!obj.unarniy_minus.getText().toString().isEmpty()) {
            unarniy_minus = true;
        }

        if (!chislitel_str.isEmpty()) {
            chislitel_EXIST = true;
        }

        if (!celaya_chast_str.isEmpty()) {
            // No digits were counted, but the whole-part text is non-empty, so the element is not
            // a number. Only "(" or ")" bumps the static counter, and nothing further is parsed.
            if (obj.dlinna_chisla_CELAYA_CHAST == 0 && chislitel_EXIST == false) {
                if (celaya_chast_str.equals("(") || celaya_chast_str.equals(")")) {
                    ++kolichestvo_elementov_bez_skobok;
                }
                return;
            }
            if (obj.dlinna_chisla_CELAYA_CHAST != obj.dlinna_chisla_CELAYA_CHAST_nuli) {
                celaya_chast_NE_NULLI = true;
                celaya_chast_EXIST = true;
                // For a decimal whole part, the text is split on logic.decimal_separator (a dot
                // needs regex escaping), rejoined with a dot for BigDecimal, and stripped of
                // trailing zeros. "12,50" becomes 12.5, with celaya_chast_db_strings ["12","5"]
                // and zapyataya set, while "12,00" becomes the BigInteger 12. The numerator is not
                // read in either case.
                if (obj.zapyataya) {
                    if (logic.decimal_separator.equals(".") ) {
                        celaya_chast_db_strings = celaya_chast_str.split("\\.");
                    } else {
                        celaya_chast_db_strings = celaya_chast_str.split(",");
                    }
                    celaya_chast_db = new BigDecimal(celaya_chast_db_strings[0] + "." + celaya_chast_db_strings[1]).stripTrailingZeros();
                    if (celaya_chast_db.toPlainString().indexOf('.') == -1) {
                        celaya_chast = new BigInteger(celaya_chast_db_strings[0]);
                        celaya_chast_str = celaya_chast_db_strings[0];
                        celaya_chast_db_strings = null;
                        celaya_chast_db = null;
                    } else {
                        celaya_chast_db_strings = celaya_chast_db.toPlainString().split("\\.");
                        zapyataya = true;
                    }
                    return;
                } else {
                    celaya_chast = new BigInteger(celaya_chast_str);
                }
            } else {
                // The whole part is zero. With no numerator, the result is plain zero, normalized
                // to "0" in decimal mode. If the numerator is also all zeros, everything collapses
                // to whole zero; otherwise the "0" text is dropped and only the fraction is
                // parsed.
                if (chislitel_EXIST == false) {
                    celaya_chast_EXIST = true;
                    if (unarniy_minus) {
                        unarniy_minus = false;
                    }
                    if (obj.zapyataya) {
                        celaya_chast_str = "0";
                    }
                    return;
                } else {
                    if (obj.dlinna_chisla_CHISLITEL == obj.dlinna_chisla_CHISLITEL_nuli) {
                        if (unarniy_minus) {
                            unarniy_minus = false;
                        }
                        celaya_chast_EXIST = true;
                        chislitel_EXIST = false;
                        znamenatel_str = "";
                        chislitel_str = "";
                        return;
                    } else {
                        celaya_chast_str = "";
                    }
                }
            }
        }

        if (chislitel_EXIST) {
            // The numerator holds a nonzero digit. The denominator text is parsed as is, so it
            // must contain digits.
            if (obj.dlinna_chisla_CHISLITEL != obj.dlinna_chisla_CHISLITEL_nuli) {
                chislitel =  new BigInteger(chislitel_str);
                znamenatel = new BigInteger(znamenatel_str);

                // For a mixed number, the source view is kept in object_zapis and the whole part
                // is folded in. When the numerator equals the denominator the value is whole+1
                // over 1, so 2 3/3 becomes 3/1 and reduction is skipped; otherwise 2 1/3 becomes
                // (1 + 2*3)/3 = 7/3.
                if (celaya_chast_EXIST) {
                    object_zapis = obj;
                    celaya_chast_NE_NULLI = false;
                    celaya_chast_EXIST = false;
                    celaya_chast_str = "";
                    if (chislitel.compareTo(znamenatel) == 0) {
                        chislitel = celaya_chast.add(BigInteger.ONE);
                        znamenatel = BigInteger.ONE;
                        chislitel_str = chislitel.toString();
                        znamenatel_str = "1";
                        celaya_chast = BigInteger.ZERO;
                        return;
                    } else {
                        chislitel = chislitel.add(celaya_chast.multiply(znamenatel));
                        chislitel_str = chislitel.toString();
                        celaya_chast = BigInteger.ZERO;
                    }
                }

                chislitel_NE_NULLI = true;

                // A denominator of 1 needs no reduction. Otherwise, 4/6 has divisor 2 and is
                // stored as 2/3, with object_zapis pointing at the source view if it was not
                // already set.
                if ((znamenatel.compareTo(BigInteger.ONE)!=0) && reduce_fraction()) {
                    if(object_zapis==null)object_zapis = obj;
                    set_chislitel(chislitel.divide(var_nod));
                    set_znamenatel(znamenatel.divide(var_nod));
                }
            } else {
                // The numerator is all zeros, so the fraction part is discarded. Without a whole
                // part, the value becomes whole zero and loses its sign.
                if (celaya_chast_EXIST == false) {
                    celaya_chast_EXIST = true;
                    celaya_chast_str = "0";
                    if (unarniy_minus) {
                        unarniy_minus = false;
                    }
                }
                chislitel_EXIST = false;
                znamenatel_str = "";
                chislitel_str = "";
                return;
            }
        }
    }

    String celaya_chast_str = "";
    String chislitel_str = "";
    String znamenatel_str = "";
    BigInteger celaya_chast = BigInteger.ZERO;
    BigDecimal celaya_chast_db = BigDecimal.ZERO;
    String[] celaya_chast_db_strings = null;
    BigInteger chislitel = BigInteger.ZERO;
    BigInteger znamenatel = BigInteger.ZERO;
    /**
     * Greatest common divisor left by reduce_fraction, which the callers divide both terms by.
     */
    BigInteger var_nod;
    boolean zapyataya = false;
    boolean unarniy_minus = false;
    boolean celaya_chast_EXIST = false;
    boolean chislitel_EXIST = false;
    boolean celaya_chast_NE_NULLI = false;
    boolean chislitel_NE_NULLI = false;
    boolean return_status__chislo_stalo_velico = false;
    /**
     * Supplies the zeros for power-of-ten denominators, so a fraction part longer than this array
     * cannot be converted.
     */
    final static char[] nuli = {'0','0','0','0','0','0','0','0','0','0','0','0','0','0','0','0','0','0','0','0','0','0','0'
    };

    public FractionView object_zapis = null;
    public FractionView object_zapis_two = null;

    // НОД числителя и знаменателя (алгоритм Евклида), результат в var_nod
    boolean reduce_fraction() {
        // Both values must be positive. Each pass reduces the larger by the smaller until one
        // reaches zero, and the sum then equals the other. For 4 and 6: 6 mod 4 = 2, then 4 mod 2
        // = 0, giving divisor 0 + 2 = 2. It returns true only when the divisor exceeds 1.
        var_nod = chislitel;
        BigInteger bg = znamenatel;

        for (;;) {
            if (var_nod.compareTo(bg) == 1) {
                var_nod = var_nod.remainder(bg);
            } else {
                bg = bg.remainder(var_nod);
            }
            if (var_nod.signum() == 0 || bg.signum() == 0) {
                break;
            }
        }

        var_nod = var_nod.add(bg);
        return var_nod.compareTo(BigInteger.ONE)==1;
    }

    /**
     * Static, so it counts across every instance, and this class never resets it.
     */
    static int kolichestvo_elementov_bez_skobok;

    /**
     * Turns n/1 into the whole number n. The numerator and denominator become zero, not 0/1.
     */
    void denominator_unit() {
        celaya_chast = chislitel;
        celaya_chast_str = chislitel_str;
        celaya_chast_NE_NULLI = true;
        celaya_chast_EXIST = true;
        chislitel = BigInteger.ZERO;
        znamenatel = BigInteger.ZERO;
        znamenatel_str = "";
        chislitel_str = "";
        chislitel_NE_NULLI = false;
        chislitel_EXIST = false;
    }

    /**
     * Requires celaya_chast_db_strings from the constructor's decimal branch, whose fraction
     * digits are not all zero after stripTrailingZeros. When vivod is true, any earlier
     * object_zapis is discarded, and each snapshot is a new FractionView, which needs the static
     * context set.
     */
    void decimal_number_to_fraction(boolean vivod) {
        if (object_zapis != null && vivod) {object_zapis=null;}
        celaya_chast_db = BigDecimal.ZERO;
        zapyataya = false;
        celaya_chast = new BigInteger(celaya_chast_db_strings[0]);
        // A zero whole part, as in 0.5, is dropped, so the result is a plain fraction: 5/10
        // reduced to 1/2.
        if (celaya_chast.signum() == 0) {
            celaya_chast_str = "";
            celaya_chast_NE_NULLI = false;
            celaya_chast_EXIST = false;
        } else {
            celaya_chast_str = celaya_chast_db_strings[0];
        }
        chislitel_NE_NULLI = true;
        chislitel_EXIST = true;
        // For 12.25: numerator "25" with leading zeros stripped, and a denominator of 1 followed
        // by as many zeros as there are fraction digits, here 100.
        chislitel_str = celaya_chast_db_strings[1].replaceFirst("^0*","");
        chislitel = new BigInteger(chislitel_str);
        znamenatel_str = "1" + String.copyValueOf(nuli, 0, celaya_chast_db_strings[1].length());
        znamenatel = new BigInteger(znamenatel_str);

        celaya_chast_db_strings = null;
        // The divisor 25 turns 25/100 into 1/4. With vivod, object_zapis first receives the
        // unreduced 12 25/100.
        if (reduce_fraction()) {
            if (vivod) {
                object_zapis  = new FractionView();
                object_zapis.set_celaya_chast(celaya_chast_str);
                object_zapis.set_chislitel(chislitel_str);
                object_zapis.set_znamenatel(znamenatel_str);
                if (unarniy_minus) {
                    object_zapis.set_unarniy_minus();
                }
            }
            set_chislitel(chislitel.divide(var_nod));
            set_znamenatel(znamenatel.divide(var_nod));
        }
        // переводим целую часть в числитель
        if (celaya_chast_EXIST) {
            if (vivod) {
                object_zapis_two = new FractionView();
                object_zapis_two.set_celaya_chast(celaya_chast_str);
                object_zapis_two.set_chislitel(chislitel_str);
                object_zapis_two.set_znamenatel(znamenatel_str);
                if (unarniy_minus) {
                    object_zapis_two.set_unarniy_minus();
                }
            }
            chislitel = chislitel.add(celaya_chast.multiply(znamenatel));
            chislitel_str = chislitel.toString();
            celaya_chast_NE_NULLI = false;
            celaya_chast_EXIST = false;
            celaya_chast = BigInteger.ZERO;
            celaya_chast_str = "";
        }
    }

    void integer_to_fraction() {// преобразуем целое в дробь
        // n becomes n/1. The flags move from the whole part to the numerator, so later steps treat
        // the value as a fraction.
        chislitel = celaya_chast;
        chislitel_str = celaya_chast_str;
        celaya_chast = BigInteger.ZERO;
        celaya_chast_str = "";
        znamenatel = BigInteger.ONE;
        znamenatel_str = "1";
        celaya_chast_NE_NULLI = false;
        celaya_chast_EXIST = false;
        chislitel_NE_NULLI = true;
        chislitel_EXIST = true;
    }

    /**
     * Keeps the BigInteger and its string form in step. Callers pass values already divided by
     * var_nod.
     */
    void set_chislitel(BigInteger big_chislitel) {
        chislitel = big_chislitel;
        chislitel_str = big_chislitel.toString();
    }

    void set_znamenatel(BigInteger big_znamenatel) {
        znamenatel = big_znamenatel;
        znamenatel_str = big_znamenatel.toString();
    }
}
