/*
 * Runs a scripted session taken from the actions system property and reports what a user would see
 * and hear. Each action goes through Host.act1, and afterwards one line prints the action with any
 * sounds played and the vibration length. The vibrator is reset before the action and the sound
 * pools are cleared after it, so each line reports only that action. At the end, print dumps the
 * toolbar titles, the rows, the latest toast, any dialog still showing, and the last intent sent
 * to another app. It then renders the window to a PNG.
 */
package org.qtproject.example.gumDev_Fractions_Calculator;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.SoundPool;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVibrator;

import java.io.FileOutputStream;

/**
 * The start example, run by the README as mvn -B -q test -Dtest=Start -Dactions="...". It starts
 * MainActivity, does the actions in order (see Host.act), then prints what the screen shows and
 * writes target/screen.png. Its name keeps it out of the default test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start extends Host {

    @Test
    public void run() throws Exception {
        // With no actions property the split yields one empty string, which is skipped, so only
        // the start screen is printed.
        for (String action : System.getProperty("actions", "").trim().split("\\s+")) {
            if (action.isEmpty()) continue;
            ShadowVibrator.reset();
            act1(action);
            long vibrated = shadowOf(app().vibrator).getMilliseconds();
            System.out.println("> " + action + sounds() + (vibrated > 0 ? ", vibrated " + vibrated + " ms" : ""));
        }
        print(app());
    }

    String sounds() {
        MainActivity a = app();
        // The pools and the raw names are paired by index, so the two arrays must stay in the same
        // order and length.
        SoundPool[] pools = {a.mSoundPool_1, a.mSoundPool_2, a.mSoundPool_3, a.mSoundPool_4, a.mSoundPool_5, a.mSoundPool_6};
        String[] names = {"zvuk", "zvuk1", "zvuk2", "zvuk3", "zvuk4", "zvuk5"};
        String played = "";
        for (int i = 0; i < pools.length; i++) {
            // The raw resource id is looked up by name, and the pool's record of played resources
            // is checked against it.
            if (shadowOf(pools[i]).wasResourcePlayed(a.getResources().getIdentifier(names[i], "raw", a.getPackageName()))) played += ", sound " + names[i];
            // Clearing every pool after each action keeps a sound from being reported again on
            // later action lines.
            shadowOf(pools[i]).clearPlayed();
        }
        return played;
    }

    void print(MainActivity activity) throws Exception {
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        System.out.println("title: " + toolbar.getTitle());
        System.out.println("subtitle: " + toolbar.getSubtitle());
        for (String row : rows().split("\n")) System.out.println("| " + row);
        // The latest toast may come from any earlier action, not only the last one.
        if (ShadowToast.getTextOfLatestToast() != null) System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // A dismissed dialog can still be the latest, so only one that is still showing is
        // printed.
        if (dialog != null && dialog.isShowing()) {
            TextView title = dialog.findViewById(android.support.v7.appcompat.R.id.alertTitle);
            System.out.println("dialog: " + (title == null ? "" : title.getText()));
            TextView info = dialog.findViewById(R.id.info);
            if (info != null) System.out.println("  " + info.getText());
            ListView list = dialog.getListView();
            for (int i = 0; list != null && i < list.getCount(); i++) {
                // The list's checked position is marked with (*), which shows the current language
                // or separator choice.
                System.out.println("  " + i + (list.getCheckedItemPosition() == i ? " (*) " : "     ") + list.getAdapter().getItem(i));
            }
        }
        if (lastOtherIntent != null) {
            Intent inner = lastOtherIntent.getParcelableExtra(Intent.EXTRA_INTENT);
            // For a chooser, the data or text of the wrapped intent is printed instead of the
            // chooser's own.
            Intent shown = inner == null ? lastOtherIntent : inner;
            System.out.println("started: " + lastOtherIntent.getAction() + (inner == null ? "" : " of " + inner.getAction())
                    + " " + (shown.getData() != null ? shown.getData() : shown.getStringExtra(Intent.EXTRA_TEXT)));
        }
        View screen = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size; NATIVE graphics mode makes draw produce
        // real pixels.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The path is relative to the working directory, so target/ must already exist there.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
