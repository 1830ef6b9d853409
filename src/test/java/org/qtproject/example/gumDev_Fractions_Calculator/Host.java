package org.qtproject.example.gumDev_Fractions_Calculator;

import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.LinearLayout;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * The host's part, shared by the start example and the tests: starts MainActivity, does what a
 * person would do on the screen and follows the app's restarts.
 */
abstract class Host {

    ActivityController<MainActivity> controller;
    Intent lastOtherIntent;

    @Before
    public void startApp() {
        // A new process starts with the point; the static outlives one test's activities here.
        logic.decimal_separator = ".";
        controller = Robolectric.buildActivity(MainActivity.class).setup();
    }

    MainActivity app() {
        return controller.get();
    }

    /** Does the actions in order: a view id name, menu:NAME, item:N, button:positive or button:negative, restart. */
    void act(String actions) {
        for (String action : actions.trim().split("\\s+")) {
            if (!action.isEmpty()) act1(action);
        }
    }

    void act1(String action) {
        MainActivity activity = app();
        String name = action.substring(action.indexOf(':') + 1);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        if (action.equals("restart")) {
            controller.pause().stop().destroy();
        } else if (action.startsWith("menu:")) {
            shadowOf(activity).clickMenuItem(id(name));
        } else if (action.startsWith("item:")) {
            int row = Integer.parseInt(name);
            dialog.getListView().performItemClick(null, row, row);
        } else if (action.startsWith("button:")) {
            dialog.getButton(name.equals("positive") ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE).performClick();
        } else {
            // A key first: the cells of the rows reuse the id unarniy_minus.
            int id = id(action);
            View key = activity.findViewById(R.id.one_windows).findViewById(id);
            if (key == null) key = activity.findViewById(R.id.two_windows).findViewById(id);
            (key == null ? activity.findViewById(id) : key).performClick();
        }
        shadowOf(Looper.getMainLooper()).idle();
        // The host starts what the app asked for: its own activity again, or another app's.
        Intent next;
        while ((next = shadowOf(activity).getNextStartedActivity()) != null) {
            if (next.getComponent() != null && next.getComponent().getClassName().equals(MainActivity.class.getName())) {
                if (!app().isDestroyed()) controller.pause().stop().destroy();
                controller = Robolectric.buildActivity(MainActivity.class, next).setup();
            } else {
                lastOtherIntent = next;
            }
        }
        if (action.equals("restart")) controller = Robolectric.buildActivity(MainActivity.class).setup();
    }

    /**
     * Types on the keypads: tokens apart by spaces, a token such as 3/4 on the fraction keypad
     * (closed with OK), other characters one key each: digits, + - × ÷ ( ) . =, ~ for the unary
     * minus and C for clear-all.
     */
    void type(String expression) {
        for (String token : expression.trim().split(" +")) {
            if (token.length() > 1 && token.matches("\\d*/\\d*")) {
                act1("vstavit_drob");
                int bar = token.indexOf('/');
                for (int i = 0; i < token.length(); i++) {
                    if (i != bar) act1("number_" + token.charAt(i) + (i < bar ? "_chislitel" : "_znamenatel"));
                }
                act1("ok");
            } else {
                for (char c : token.toCharArray()) {
                    act1(Character.isDigit(c) ? "number_" + c + "_celoe_chislo"
                            : new String[]{"plus", "minus", "umnozhenie", "delenie", "skobka_open", "skobka_close", "zapyataya", "ravno", "unarniy_minus", "delete_all"}["+-×÷().=~C".indexOf(c)]);
                }
            }
        }
    }

    int id(String name) {
        int id = app().getResources().getIdentifier(name, "id", app().getPackageName());
        if (id == 0) throw new IllegalArgumentException("no view or menu item with the id " + name);
        return id;
    }

    /** The rows of R.id.linear_layout as text, one line each. */
    String rows() {
        LinearLayout rows = app().findViewById(R.id.linear_layout);
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < rows.getChildCount(); i++) text.append(row((LinearLayout) rows.getChildAt(i))).append('\n');
        return text.toString();
    }

    /** A numerator or denominator shown in a step, such as "2 × 9", goes in brackets. */
    static String grouped(android.widget.TextView part) {
        return part.getText().toString().contains(" ") ? "(" + part.getText() + ")" : part.getText().toString();
    }

    /** A row of cells as text: each cell's sign, whole part and numerator/denominator. */
    static String row(LinearLayout row) {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < row.getChildCount(); i++) {
            if (!(row.getChildAt(i) instanceof FractionView)) continue;
            FractionView cell = (FractionView) row.getChildAt(i);
            String fraction = grouped(cell.chislitel) + (cell.znamenatel.length() > 0 ? "/" + grouped(cell.znamenatel) : "");
            String whole = cell.unarniy_minus.getText().toString() + cell.celaya_chast.getText();
            String shown = whole + (whole.isEmpty() || fraction.isEmpty() || whole.equals("−") ? "" : " ") + fraction;
            if (!shown.trim().isEmpty()) text.append(text.length() > 0 ? " " : "").append(shown.trim());
        }
        return text.toString();
    }
}
