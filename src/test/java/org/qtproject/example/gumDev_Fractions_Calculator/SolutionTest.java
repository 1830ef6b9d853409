/*
 * Checks the rows printed after = for each kind of expression: single-operation fraction work on
 * one line, numbered steps for longer expressions, and the error rows that replace the answer.
 * solve types the expression and =, drops the first row (the expression itself), compares the
 * rest, and clears with C so the next solve in the same test starts from an empty row.
 */
package org.qtproject.example.gumDev_Fractions_Calculator;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The solution rows of logic_raschet and FractionView_demo: the steps and the answer. */
@RunWith(RobolectricTestRunner.class)
public class SolutionTest extends Host {

    /** Types the expression and =, then checks the rows after the expression row; C clears. */
    void solve(String expression, String solution) {
        type(expression + " =");
        // indexOf('\n') + 1 skips past the expression row, which is the first line of rows().
        assertEquals(solution, rows().substring(rows().indexOf('\n') + 1));
        type("C");
    }

    @Test
    public void commonDenominatorsSignsAndReduction() {
        // 5/12 is 0.416666…, yet it is shown as 0.41666, so the decimal is cut at five places
        // rather than rounded. 6/8 is reduced to 3/4 before the denominators are matched.
        solve("1/4 + 1/6", "Solution:\n1/4 + 1/6 = (3 + 2)/12 = 5/12\nAnswer: 5/12 = 0.41666\n");
        solve("1/4 - 3/8", "Solution:\n1/4 − 3/8 = (2 − 3)/8 = -1/8 = −1/8\nAnswer: −1/8 = −0.125\n");
        solve("6/8 + 1/8", "Solution:\n6/8 + 1/8 = 3/4 + 1/8 = ((3×2) + 1)/8 = 7/8\nAnswer: 7/8 = 0.875\n");
    }

    @Test
    public void multiplicationAndDivisionOfFractions() {
        solve("2/3 ÷ 4/9", "Solution:\n2/3 / 4/9 = (2 × 9)/(3 × 4) = 18/12 = 3/2\nAnswer: 3/2 = 1 1/2 = 1.5\n");
        solve("2 1/3 × 3/7", "Solution:\n2 1/3 × 3/7 = 7/3 × 3/7 = 21/21 = 1/1\nAnswer: 1/1 = 1\n");
    }

    @Test
    public void decimalsAndWholeNumbers() {
        solve("1.25 + 1/4", "Solution:\n1.25 + 1/4 = 5/4 + 1/4 = 6/4 = 3/2\nAnswer: 3/2 = 1 1/2 = 1.5\n");
        // Decimal operands are worked as decimals step by step, and the answer is then turned into
        // a fraction: −875/1000 is reduced by 125 to −7/8.
        solve("0.5 × 0.25 - 1", "Solution:\n1) 0.5 × 0.25 = 0.125\n2) 0.125 − 1 = −0.875\nAnswer: −0.875 = −875/1000 = −7/8\n");
        solve("2 + 3 × 4", "Solution:\n1) 3 × 4 = 12\n2) 2 + 12 = 14\nAnswer: 14\n");
    }

    @Test
    public void bracketsAndAMinusBeforeThem() {
        solve("( 1 + ( 2 × 3 ) ) × 2", "Solution:\n1) 2 × 3 = 6\n2) 1 + 6 = 7\n3) 7 × 2 = 14\nAnswer: 14\n");
        // A unary minus before a bracket is a numbered step of its own, which negates the
        // bracket's value −1/4 to give 1/4.
        solve("~( 1/2 - 3/4 ) × 2", "Solution:\n1) 1/2 − 3/4 = (2 − 3)/4 = -1/4 = −1/4\n2) − ( −1/4 ) = 1/4\n3) 1/4 × 2 = 1/4 × 2/1 = 2/4 = 1/2\nAnswer: 1/2 = 0.5\n");
    }

    @Test
    public void zeroOperands() {
        solve("0 × 5/7 + 0", "Solution:\n1) 0 × 5/7 = 0\n2) 0 + 0 = 0\nAnswer: 0\n");
        solve("0 - 5/7", "Solution:\n0 − 5/7 = −5/7\nAnswer: −5/7 = −0.71428\n");
    }

    @Test
    public void divisionByZeroShowsTheErrorRows() {
        // The division step ends at "5 / 0 =", and two error rows take the place of an Answer row.
        solve("5 ÷ ( 2 - 2 )", "Solution:\n1) 2 − 2 = 0\n2) 5 / 0 =\nCannot calculate:\ndivision by zero\n");
    }

    @Test
    public void tooLargeANumberIsShownLastAndRefusedBeforeAnotherStep() {
        String nines = "999999 × 999999";
        solve(nines, "Solution:\n999999 × 999999 = 999998000001\nAnswer: 999998000001\n");
        solve("( " + nines + " )", "Solution:\n999999 × 999999 = 999998000001\nAnswer: 999998000001\n");
        // 999998000001 is accepted as a final answer, and a bracket around a single operation adds
        // no numbered step; multiplying that result again stops after step 1 with the "too large"
        // rows.
        solve("( " + nines + " ) × 2", "Solution:\n1) 999999 × 999999 = 999998000001\nCannot calculate:\nthe number is too large\n");
    }
}
