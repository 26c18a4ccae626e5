package com.renmebex.gstrestobillwise;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.ActionMode;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.renmebex.gstrestobillwise.menu.MainActivity;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Map;

/**
 * Base of the app's tests. Each test gets a new database from Robolectric, but the DAOs keep the
 * one they opened first in a static field, so those are dropped before each test. Material keeps
 * the snackbar on screen in a static manager too: one left by an earlier test never times out and
 * would hold back the next, so it is forgotten as well, and so are the storage roots FileProvider
 * caches, since each test gets another external storage folder. Below: the screen helpers the
 * tests share.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    @Before
    public void forgetOpenDatabases() throws Exception {
        File dir = new File(AppTest.class.getResource("/com/renmebex/gstrestobillwise/dbmodel/DatabaseHandler.class").toURI()).getParentFile();
        for (String name : dir.list()) {
            if (name.endsWith("DAO.class")) {
                Class<?> dao = Class.forName("com.renmebex.gstrestobillwise.dbmodel." + name.replace(".class", ""));
                for (Field field : dao.getDeclaredFields()) {
                    if (Modifier.isStatic(field.getModifiers()) && field.getType() == dao) {
                        field.setAccessible(true);
                        field.set(null, null);
                    }
                }
            }
        }
        forgetSnackbars();
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    /**
     * Drops Material's snackbar manager. A snackbar shown while another is on screen waits there
     * behind a weak reference until the first slides out, and a garbage collection meanwhile loses
     * it; with no snackbar current, the next one shows at once.
     */
    static void forgetSnackbars() throws ReflectiveOperationException {
        Field snackbars = Class.forName("com.google.android.material.snackbar.SnackbarManager").getDeclaredField("snackbarManager");
        snackbars.setAccessible(true);
        snackbars.set(null, null);
    }

    static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The screen shown in MainActivity's content frame. */
    static Fragment content(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.content_main);
    }

    /** Clicks the view of that id in the dialog shown last. */
    static void clickInDialog(int id) {
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Presses the positive button of the dialog shown last. */
    static void positive() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog instanceof androidx.appcompat.app.AlertDialog) {
            ((androidx.appcompat.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        } else {
            ((android.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
        ShadowLooper.idleMainLooper();
    }

    /** Checks the rows (which starts the list's action mode), taps its Delete item and confirms. */
    static void delete(AbsListView list, int... positions) {
        for (int position : positions) {
            list.setItemChecked(position, true);
        }
        try {
            Field field = AbsListView.class.getDeclaredField("mChoiceActionMode");
            field.setAccessible(true);
            ((ActionMode) field.get(list)).getMenu().performIdentifierAction(R.id.delete, 0);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        ShadowLooper.idleMainLooper();
        positive();
    }

    /** The first EditText in the view's tree. */
    static EditText editText(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            EditText found = editText(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
