package com.renmebex.gstrestobillwise;

import androidx.core.content.FileProvider;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Map;

/**
 * Base of the app's tests. Each test gets a new database from Robolectric, but the DAOs keep the
 * one they opened first in a static field, so those are dropped before each test. Material keeps
 * the snackbar on screen in a static manager too: one left by an earlier test never times out and
 * would hold back the next, so it is forgotten as well, and so are the storage roots FileProvider
 * caches, since each test gets another external storage folder.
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
        Field snackbars = Class.forName("com.google.android.material.snackbar.SnackbarManager").getDeclaredField("snackbarManager");
        snackbars.setAccessible(true);
        snackbars.set(null, null);
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }
}
