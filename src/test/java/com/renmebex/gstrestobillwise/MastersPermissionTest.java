/*
 * Grants a new level access to screens on the User Permission leaf, one at a time. It then logs in
 * as a user of that level to check the menu built from those grants. Each grant scrolls the row
 * into view, taps it, sets the dialog's spinner and confirms. The stored value is read back both
 * from the list rows and through PermissionDAO.
 */
package com.renmebex.gstrestobillwise;

import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.renmebex.gstrestobillwise.dbmodel.LevelDAO;
import com.renmebex.gstrestobillwise.dbmodel.PermissionDAO;
import com.renmebex.gstrestobillwise.menu.MainActivity;
import com.renmebex.gstrestobillwise.pojo.User;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static com.renmebex.gstrestobillwise.MastersCategoryTest.open;
import static com.renmebex.gstrestobillwise.MastersCategoryTest.pick;
import static org.junit.Assert.assertEquals;

/** Yes/No per screen for a level from the "User Permission" leaf, and the menu its users then see. */
public class MastersPermissionTest extends AppTest {

    @Test
    public void permittedScreensAreTheLeavesOfTheLevelsUsers() {
        MainActivity main = open("Add Edit Level");
        type(main, R.id.level_name, "Waiter");
        click(main, R.id.add_new_level);
        TestData.openLeaf(main, "User Permission");
        ((Spinner) main.findViewById(R.id.selectemployeelevelspinner)).setSelection(1);
        ShadowLooper.idleMainLooper();
        ListView screens = main.findViewById(R.id.listviewforlevel);
        assertEquals(34, screens.getCount());

        for (String screen : new String[]{"Create Invoice", "Dashboard"}) {
            int position = Arrays.asList(main.getResources().getStringArray(R.array.activities_names)).indexOf(screen);
            // pick taps the laid-out child at the row's offset from the first visible row, so the
            // row is scrolled into view first.
            screens.setSelection(position);
            ShadowLooper.idleMainLooper();
            pick(screens, position);
            ((Spinner) ShadowDialog.getLatestDialog().findViewById(R.id.txtset_permission_spinner)).setSelection(0);
            positive();
            assertEquals("Information saved", ShadowToast.getTextOfLatestToast());
        }
        // Row 7 holds Create Invoice; row 6 was not granted and still reads "No".
        android.view.View invoiceRow = screens.getAdapter().getView(7, null, screens);
        android.view.View returnsRow = screens.getAdapter().getView(6, null, screens);
        assertEquals("Create Invoice Yes", ((TextView) invoiceRow.findViewById(R.id.txtactivityname)).getText() + " "
                + ((TextView) invoiceRow.findViewById(R.id.txtpermission)).getText());
        assertEquals("No", text(returnsRow, R.id.txtpermission));
        int waiter = LevelDAO.open(main).getLevel("Waiter").getId();
        assertEquals("Yes", PermissionDAO.open(main).getInfoById(waiter, "Dashboard").getSelectedPermission());

        MastersStaffTest.addUser(main, "ravi", waiter);
        MainActivity waiterMain = TestData.login("ravi", "pw");
        // The expected menu also lists Settle Customer Payment and User Permission, which this
        // test does not grant.
        assertEquals(Arrays.asList("Create Invoice", "Settle Customer Payment", "User Permission", "Dashboard"),
                TestData.leaves(waiterMain));
    }
}
