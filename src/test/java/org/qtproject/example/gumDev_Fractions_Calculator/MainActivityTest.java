/*
 * Drives MainActivity through Host the way a user would, with one test per job: the start screen,
 * keypad typing, the fraction keypad, deleting, the solution shown on =, sound and vibration, the
 * info dialog, the language and decimal-separator choices, and share and rate. Each test begins
 * from the fresh activity that Host.startApp builds and acts through act and type. It reads
 * results back from three places: the expression and solution rows through rows(), the latest
 * toast through ShadowToast, and intents aimed at other apps through lastOtherIntent. The settings
 * tests use the restart action to check that a choice survives a newly built activity.
 */
package org.qtproject.example.gumDev_Fractions_Calculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVibrator;

/** The jobs of ../shared/PROJECT.md, each through MainActivity as the app joins it. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends Host {

    /**
     * Resolved through the current activity, so the expected text follows whatever language that
     * activity is running in.
     */
    String string(int id) {
        return app().getString(id);
    }

    /**
     * Gives the drawable resource id the separator key's image was created from; comparing it with
     * ic_for_point or comma tells which separator the app picked.
     */
    int separatorKeyImage() {
        return shadowOf(((ImageView) app().findViewById(R.id.zapyataya)).getDrawable()).getCreatedFromResId();
    }

    /**
     * Read from the current activity's toolbar, so after a language restart it reflects the
     * rebuilt activity.
     */
    CharSequence title() {
        return ((Toolbar) app().findViewById(R.id.toolbar)).getTitle();
    }

    @Test
    public void startShowsTitlesKeypadAndAnEmptyRow() {
        assertEquals(string(R.string.work_string_1), title());
        assertEquals(string(R.string.work_string_2), ((Toolbar) app().findViewById(R.id.toolbar)).getSubtitle());
        assertEquals(View.VISIBLE, app().findViewById(R.id.one_windows).getVisibility());
        assertEquals(View.GONE, app().findViewById(R.id.two_windows).getVisibility());
        // Even an empty expression yields one row, so rows() returns a single newline.
        assertEquals("\n", rows());
        // An English device takes the point.
        assertEquals(0, app().decimal_point_index);
        assertEquals(R.drawable.ic_for_point, separatorKeyImage());
    }

    @Test
    @Config(qualifiers = "de")
    public void firstStartOnAGermanDeviceTakesTheComma() {
        // The de qualifier makes the device locale German, and the asserts tie decimal_point_index
        // 1 to the comma key image.
        assertEquals(1, app().decimal_point_index);
        assertEquals(R.drawable.comma, separatorKeyImage());
        assertEquals("Bruchrechner", title());
    }

    @Test
    public void typesAnExpressionOnTheKeypad() {
        // The token ~ puts a unary minus before 12, the leading zero of 07 is dropped to give 7,
        // and ÷ is shown as "/".
        type("~12 + 3.5 × ( 4 ) ÷ 07");
        assertEquals("−12 + 3.5 × ( 4 ) / 7\n", rows());
        // The second × after a × is refused: the row keeps one × and the refusal is reported with
        // error_12.
        type("× ×");
        assertEquals("−12 + 3.5 × ( 4 ) / 7 ×\n", rows());
        assertEquals(string(R.string.error_12), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void fractionKeypadOpensChecksAndCloses() {
        act("vstavit_drob");
        assertEquals(View.VISIBLE, app().findViewById(R.id.two_windows).getVisibility());
        // OK with only a denominator is refused with error_5, and the fraction keypad stays open.
        act("number_3_znamenatel ok");
        assertEquals(string(R.string.error_5), ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, app().findViewById(R.id.two_windows).getVisibility());
        // Once numerator 1 is added the fraction 1/3 is accepted, the keypad closes, and the cell
        // shows 1/3.
        act("number_1_chislitel ok");
        assertEquals(View.GONE, app().findViewById(R.id.two_windows).getVisibility());
        assertEquals("1/3\n", rows());
        // After cancel the main keypad is back, and the test expects the row to be empty, the
        // earlier 1/3 included.
        act("vstavit_drob cancel");
        assertEquals(View.VISIBLE, app().findViewById(R.id.one_windows).getVisibility());
        assertEquals("\n", rows());
    }

    @Test
    public void deletesSymbolsDigitsPartsAndAll() {
        type("12 +");
        // The 5 typed into the denominator is removed by the denominator's own delete key, leaving
        // 3/4.
        act("vstavit_drob number_3_chislitel number_4_znamenatel number_5_znamenatel delete_one_simvol_znamenatel");
        assertEquals("12 + 3/4\n", rows());
        // Deleting the numerator's only digit leaves an empty numerator, shown as /4.
        act("delete_one_simvol_chislitel");
        assertEquals("12 + /4\n", rows());
        // With both parts emptied, OK plus one delete is expected to leave just 12, so the + is
        // gone by then.
        act("delete_all_znamenatel ok delete_one_simvol");
        assertEquals("12\n", rows());
        act("delete_one_simvol");
        assertEquals("1\n", rows());
        type("+ 5/6");
        // Reopening the fraction keypad edits the 5/6 already in the row; clearing its numerator
        // shows /6.
        act("vstavit_drob delete_all_chislitel");
        assertEquals("1 + /6\n", rows());
        act("ok delete_all");
        assertEquals("\n", rows());
        // A removed zero after the separator leaves no zero behind in the count.
        type("5.0");
        // The two deletes remove the 0 and then the separator, so the count goes back to plain 5
        // and 5 × 2 = 10 is solved as whole numbers.
        act("delete_one_simvol delete_one_simvol");
        type("× 2 =");
        assertEquals("5 × 2\nSolution:\n5 × 2 = 10\nAnswer: 10\n", rows());
        // After one delete, 6 ÷ 0.05 becomes 6 ÷ 0.0, and = refuses it with the same error_8 that
        // 1 ÷ 0 gets.
        type("C 6 ÷ 0.05");
        act("delete_one_simvol");
        type("=");
        assertEquals(string(R.string.error_8), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void equalsShowsTheSolutionAndCStartsAgain() {
        type("1/2 + 1/3 =");
        // The common denominator is 6, so the numerators become 3 and 2 and add to 5; the answer
        // is also given as a decimal.
        assertEquals("1/2 + 1/3\nSolution:\n1/2 + 1/3 = (3 + 2)/6 = 5/6\nAnswer: 5/6 = 0.83333\n", rows());
        type("7");
        // A key typed after a solution is not added: the four rows stay (expression, Solution:,
        // step, Answer).
        assertEquals(4, ((android.widget.LinearLayout) app().findViewById(R.id.linear_layout)).getChildCount());
        type("C 7");
        assertEquals("7\n", rows());
    }

    @Test
    public void soundAndVibrationKeysAreHeardFeltAndKept() {
        // Both switches are turned on, then the restart checks that they are kept in a newly built
        // activity.
        act("zvuk vibro restart");
        assertTrue(app().zvuk_status && app().vibro_status);
        // The vibrator is reset so that only the next key press counts; that press should vibrate
        // for 120 ms and play zvuk.
        ShadowVibrator.reset();
        type("7");
        assertTrue(shadowOf(app().mSoundPool_1).wasResourcePlayed(R.raw.zvuk));
        assertEquals(120, shadowOf(app().vibrator).getMilliseconds());
        // Pressing both keys again turns them off, and the played list and vibrator are cleared so
        // the asserts see only the next key.
        act("zvuk vibro");
        shadowOf(app().mSoundPool_1).clearPlayed();
        ShadowVibrator.reset();
        type("7");
        assertFalse(shadowOf(app().mSoundPool_1).wasResourcePlayed(R.raw.zvuk));
        assertEquals(0, shadowOf(app().vibrator).getMilliseconds());
    }

    @Test
    public void infoShowsTheAppsInformationWithAWorkingLink() {
        act("menu:action_info");
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(string(R.string.work_string_3), ((TextView) dialog.findViewById(android.support.v7.appcompat.R.id.alertTitle)).getText());
        TextView info = dialog.findViewById(R.id.info);
        assertTrue(info.getMovementMethod() instanceof LinkMovementMethod);
        URLSpan[] links = ((Spanned) info.getText()).getSpans(0, info.length(), URLSpan.class);
        // Clicking the first link must start a view intent for that span's own URL, which is read
        // from the application's started activities.
        links[0].onClick(info);
        Intent opened = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(links[0].getURL(), opened.getDataString());
    }

    @Test
    public void languageRestartsTheAppInTheChosenLanguageAndKeepsIt() {
        MainActivity before = app();
        // Negative discards the choice; the test then expects item 4 with positive to cause no
        // restart and to leave locale_index 4.
        act("menu:language item:20 button:negative menu:language item:4 button:positive");
        assertTrue(before == app());
        assertEquals(4, app().locale_index);
        // Item 20 with positive makes the app start itself again, and Host.act1 rebuilds the
        // activity from that intent, so title() reads the new one.
        act("menu:language item:20 button:positive");
        assertEquals("Калькулятор дробей", title());
        // The restart builds an activity without that intent, so locale 20, its title and its
        // toast must come from a kept setting.
        act("restart");
        assertEquals(20, app().locale_index);
        assertEquals("Калькулятор дробей", title());
        type("1 ÷ 0 =");
        assertEquals("Деление на ноль недопустимо", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void decimalPointRestartsWithTheCommaAndKeepsIt() {
        MainActivity before = app();
        // Item 0 is the separator already in use on an English start, so confirming it causes no
        // restart.
        act("menu:decimal_point item:0 button:positive");
        assertTrue(before == app());
        act("menu:decimal_point item:1 button:positive restart");
        assertEquals(R.drawable.comma, separatorKeyImage());
        type("7 ÷ 2 =");
        // The comma separator shows 3,5, which is then written as 3 5/10, reduced to 3 1/2, and
        // given as 7/2.
        assertTrue(rows().endsWith("Answer: 3,5 = 3 5/10 = 3 1/2 = 7/2\n"));
    }

    @Test
    public void shareStartsTheChooserOrSaysNoAppCanTakeIt() {
        // The chooser intent is not for MainActivity, so Host keeps it in lastOtherIntent; the
        // send intent rides inside it as EXTRA_INTENT.
        act("menu:share");
        Intent send = lastOtherIntent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_CHOOSER, lastOtherIntent.getAction());
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(string(R.string.hi) + "https://play.google.com/store/apps/details?id=org.qtproject.example.gumDev_Fractions_Calculator",
                send.getStringExtra(Intent.EXTRA_TEXT));
        // With activity checks on, starting an intent that nothing resolves fails, and the app is
        // expected to report this with its error toast.
        shadowOf((Application) RuntimeEnvironment.getApplication()).checkActivities(true);
        act("menu:share");
        assertEquals("Error #1528", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void rateOpensTheMarketElseTheWebPageElseSaysSo() {
        // Rating first tries the market: scheme.
        act("menu:plus");
        assertEquals("market://details?id=org.qtproject.example.gumDev_Fractions_Calculator", lastOtherIntent.getDataString());
        shadowOf((Application) RuntimeEnvironment.getApplication()).checkActivities(true);
        act("menu:plus");
        assertEquals("Error #1728", ShadowToast.getTextOfLatestToast());
        // Registering an activity for the web page intent makes that fallback resolvable, so the
        // third attempt starts it.
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=org.qtproject.example.gumDev_Fractions_Calculator"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(app().getPackageManager()).addResolveInfoForIntent(web, browser);
        act("menu:plus");
        assertEquals(web.getData(), lastOtherIntent.getData());
    }
}
