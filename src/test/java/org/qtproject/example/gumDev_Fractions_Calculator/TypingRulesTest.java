/*
 * Checks what each key may add to the expression and which message is shown when it may not. check
 * resets the toast record, types the keys, compares the single expression row and the latest
 * toast, then clears with C for the next check in the same test. The tests cover digit limits,
 * signs, brackets, the decimal separator, the checks made on the fraction keypad's OK, what =
 * needs, and the cap on expression length.
 */
package org.qtproject.example.gumDev_Fractions_Calculator;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The typing rules of logic and FractionView: what each key may add, and the message when it may not. */
@RunWith(RobolectricTestRunner.class)
public class TypingRulesTest extends Host {

    /** Types, then checks the expression row and the last message (null: none shown). */
    void check(String keys, String row, Integer error) {
        // Without this reset a toast from an earlier check would still be the latest, and a null
        // expectation would fail.
        ShadowToast.reset();
        type(keys);
        assertEquals(row + "\n", rows());
        assertEquals(error == null ? null : app().getString(error), ShadowToast.getTextOfLatestToast());
        type("C");
    }

    @Test
    public void digitLimitsAndLeadingZeros() {
        // Each part takes at most five digits (whole, decimal, numerator, denominator); the sixth
        // is refused with error_4.
        check("1234567", "123456", R.string.error_4);
        check("1.234567", "1.23456", R.string.error_4);
        check("123456/1", "12345/1", R.string.error_4);
        check("1/123456", "1/12345", R.string.error_4);
        // A leading zero in a whole number is dropped silently and the zero in 0.05 is kept, but a
        // leading zero in a denominator is refused with error_9.
        check("007 + 0.05", "7 + 0.05", null);
        check("1/07", "1/7", R.string.error_9);
    }

    @Test
    public void signs() {
        check("+", "", R.string.error_11);
        check("1 + +", "1 +", R.string.error_12);
        // A repeated + is refused, but a different sign replaces the previous one silently: + then
        // × then − leaves "1 −".
        check("1 + × -", "1 −", null);
        check("( +", "(", R.string.error_13);
        check("~ ×", "−", R.string.error_13);
        // ~ after 1 makes it −1, and the two ~ before 2 cancel each other out, so 2 stays
        // positive.
        check("1 ~ + ~~ 2", "−1 + 2", null);
    }

    @Test
    public void brackets() {
        check(")", "", R.string.error_16);
        check("( )", "(", R.string.error_17);
        check("1 )", "1", R.string.error_18);
        // A × is put in wherever a number meets an opening bracket or a closing bracket meets a
        // number.
        check("2 ( 1/2 ) 3", "2 × ( 1/2 ) × 3", null);
        check("( 1 ) ~", "−( 1 )", null);
        // Ten opening brackets are typed, nine are shown, and the tenth is refused with error_15.
        check("((((((((( (", "( ( ( ( ( ( ( ( (", R.string.error_15);
    }

    @Test
    public void decimalSeparator() {
        check(".", "", R.string.error_19);
        check("1..", "1.", R.string.error_20);
        check("1 + .", "1 +", R.string.error_13);
        // The fraction key is refused right after the separator with error_21, and after a decimal
        // digit with error_22.
        act("number_1_celoe_chislo zapyataya vstavit_drob");
        assertEquals(app().getString(R.string.error_21), ShadowToast.getTextOfLatestToast());
        act("number_5_celoe_chislo vstavit_drob");
        assertEquals(app().getString(R.string.error_22), ShadowToast.getTextOfLatestToast());
        // The two deletes remove the 5 and the separator, so the separator can be typed again to
        // make 1.2.
        act("delete_one_simvol delete_one_simvol zapyataya number_2_celoe_chislo");
        assertEquals("1.2\n", rows());
    }

    @Test
    public void fractionKeypadOkChecksTheFraction() {
        // OK on the fraction 0/3 after ÷ is refused with error_6, and cancel then closes the
        // fraction keypad.
        type("1 ÷ 0/3");
        assertEquals(app().getString(R.string.error_6), ShadowToast.getTextOfLatestToast());
        act("cancel");
        type("1/");
        // The fraction 1/ has a numerator and no denominator; the expected result is the row "1 /
        // 1" and the error_7 toast.
        assertEquals("1 / 1\n", rows());
        assertEquals(app().getString(R.string.error_7), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void equalsNeedsAFinishedExpression() {
        check("=", "", R.string.error_24);
        check("1 + =", "1 +", R.string.error_25);
        // An unclosed bracket blocks = with error_23, and a zero divisor blocks it with error_8.
        check("( 1 =", "( 1", R.string.error_23);
        check("1 ÷ 0 =", "1 / 0", R.string.error_8);
    }

    @Test
    public void expressionLengthIsCapped() {
        // After 21 numbers and 20 signs, the next + is refused with error_10.
        check("1 + 1 + 1 + 1 + 1 + 1 + 1 + 1 + 1 + 1 + 1 + 1 + 1 + 1 + 1 + 1 + 1 + 1 + 1 + 1 + 1 +",
                "1 + 1 + 1 + 1 + 1 + 1 + 1 + 1 + 1 + 1 + 1 + 1 + 1 + 1 + 1 + 1 + 1 + 1 + 1 + 1 + 1", R.string.error_10);
    }
}
