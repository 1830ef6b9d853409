package org.qtproject.example.gumDev_Fractions_Calculator;

import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVibrator;

import java.io.FileOutputStream;

/**
 * The start example, run by the README as mvn -B -q test -Dtest=Start -Dactions="...". It does the
 * host's part and no more: starts MainActivity, does the actions in order (a view id name: click
 * it; menu:NAME; item:N; button:positive or button:negative; restart), then prints what the
 * screen shows and writes target/screen.png. Its name keeps it out of the default test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    ActivityController<MainActivity> controller;
    Intent lastOtherIntent;

    @Test
    public void run() throws Exception {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        for (String action : System.getProperty("actions", "").trim().split("\\s+")) {
            if (action.isEmpty()) continue;
            ShadowVibrator.reset();
            act(action);
            System.out.println("> " + action + sounds() + (shadowOf(controller.get().vibrator).getMilliseconds() > 0
                    ? ", vibrated " + shadowOf(controller.get().vibrator).getMilliseconds() + " ms" : ""));
        }
        print(controller.get());
    }

    static void perform(ActivityController<MainActivity> controller, String action) {
        MainActivity activity = controller.get();
        String name = action.substring(action.indexOf(':') + 1);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        if (action.equals("restart")) {
            controller.pause().stop().destroy();
        } else if (action.startsWith("menu:")) {
            shadowOf(activity).clickMenuItem(id(activity, name));
        } else if (action.startsWith("item:")) {
            int row = Integer.parseInt(name);
            dialog.getListView().performItemClick(null, row, row);
        } else if (action.startsWith("button:")) {
            dialog.getButton(name.equals("positive") ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE).performClick();
        } else {
            activity.findViewById(id(activity, action)).performClick();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    void act(String action) {
        perform(controller, action);
        // The host starts what the app asked for: its own activity again, or another app's.
        Intent next;
        while ((next = shadowOf(controller.get()).getNextStartedActivity()) != null) {
            if (MainActivity.class.getName().equals(next.getComponent() == null ? null : next.getComponent().getClassName())) {
                if (!controller.get().isDestroyed()) controller.pause().stop().destroy();
                controller = Robolectric.buildActivity(MainActivity.class, next).setup();
            } else {
                lastOtherIntent = next;
            }
        }
        if (action.equals("restart")) controller = Robolectric.buildActivity(MainActivity.class).setup();
    }

    String sounds() {
        MainActivity a = controller.get();
        String played = "";
        android.media.SoundPool[] pools = {a.mSoundPool_1, a.mSoundPool_2, a.mSoundPool_3, a.mSoundPool_4, a.mSoundPool_5, a.mSoundPool_6};
        String[] names = {"zvuk", "zvuk1", "zvuk2", "zvuk3", "zvuk4", "zvuk5"};
        for (int i = 0; i < pools.length; i++) {
            if (shadowOf(pools[i]).wasResourcePlayed(a.getResources().getIdentifier(names[i], "raw", a.getPackageName()))) played += ", sound " + names[i];
            shadowOf(pools[i]).clearPlayed();
        }
        return played;
    }

    static int id(MainActivity activity, String name) {
        int id = activity.getResources().getIdentifier(name, "id", activity.getPackageName());
        if (id == 0) throw new IllegalArgumentException("no view or menu item with the id " + name);
        return id;
    }

    /** A row of cells as text: each cell's sign, whole part and numerator/denominator. */
    static String row(LinearLayout row) {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < row.getChildCount(); i++) {
            if (!(row.getChildAt(i) instanceof FractionView)) continue;
            FractionView cell = (FractionView) row.getChildAt(i);
            String numerator = cell.chislitel.getText().toString();
            if (numerator.contains(" ")) numerator = "(" + numerator + ")";
            String fraction = numerator + (cell.znamenatel.length() > 0 ? "/" + cell.znamenatel.getText() : "");
            String whole = cell.unarniy_minus.getText().toString() + cell.celaya_chast.getText();
            String shown = whole + (whole.isEmpty() || fraction.isEmpty() || whole.equals("−") ? "" : " ") + fraction;
            if (!shown.trim().isEmpty()) text.append(text.length() > 0 ? " " : "").append(shown.trim());
        }
        return text.toString();
    }

    void print(MainActivity activity) throws Exception {
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        System.out.println("title: " + toolbar.getTitle());
        System.out.println("subtitle: " + toolbar.getSubtitle());
        LinearLayout rows = activity.findViewById(R.id.linear_layout);
        for (int i = 0; i < rows.getChildCount(); i++) System.out.println("| " + row((LinearLayout) rows.getChildAt(i)));
        if (ShadowToast.getTextOfLatestToast() != null) System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            TextView title = dialog.findViewById(android.support.v7.appcompat.R.id.alertTitle);
            System.out.println("dialog: " + (title == null ? "" : title.getText()));
            TextView info = dialog.findViewById(R.id.info);
            if (info != null) System.out.println("  " + info.getText());
            ListView list = dialog.getListView();
            for (int i = 0; list != null && i < list.getCount(); i++) {
                System.out.println("  " + i + (list.getCheckedItemPosition() == i ? " (*) " : "  ") + list.getAdapter().getItem(i));
            }
        }
        if (lastOtherIntent != null) {
            Intent inner = lastOtherIntent.getParcelableExtra(Intent.EXTRA_INTENT);
            Intent shown = inner == null ? lastOtherIntent : inner;
            System.out.println("started: " + lastOtherIntent.getAction() + (inner == null ? "" : " of " + inner.getAction())
                    + " " + (shown.getData() != null ? shown.getData() : shown.getStringExtra(Intent.EXTRA_TEXT)));
        }
        View screen = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new android.graphics.Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
