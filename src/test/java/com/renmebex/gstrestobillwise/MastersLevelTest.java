/*
 * Covers the level master screen and the permission rows tied to each level. Adding a level must
 * create one permission row per entry of R.array.activities_names, renaming must carry the new
 * name into those rows, and deleting must remove them. Screen helpers come from
 * MastersCategoryTest, and messages here arrive as toasts rather than dialogs.
 */
package com.renmebex.gstrestobillwise;

import com.renmebex.gstrestobillwise.dbmodel.LevelDAO;
import com.renmebex.gstrestobillwise.dbmodel.PermissionDAO;
import com.renmebex.gstrestobillwise.menu.MainActivity;
import com.renmebex.gstrestobillwise.pojo.UserPermission;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static com.renmebex.gstrestobillwise.MastersCategoryTest.dialogList;
import static com.renmebex.gstrestobillwise.MastersCategoryTest.open;
import static com.renmebex.gstrestobillwise.MastersCategoryTest.pick;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/** Levels from the "Add Edit Level" leaf, with their permission rows. */
public class MastersLevelTest extends AppTest {

    @Test
    public void newLevelGetsNoPermissionsThatFollowRenameAndDelete() {
        MainActivity main = open("Add Edit Level");
        type(main, R.id.level_name, "Waiter");
        click(main, R.id.add_new_level);
        assertEquals("Level saved successfully", ShadowToast.getTextOfLatestToast());
        int id = LevelDAO.open(main).getLevel("Waiter").getId();
        List<UserPermission> permissions = PermissionDAO.open(main).getLevelsPermission(id);
        String[] names = main.getResources().getStringArray(R.array.activities_names);
        // Rows come back in array order, one per name, and each starts as "No".
        assertEquals(names.length, permissions.size());
        for (int i = 0; i < names.length; i++) {
            assertEquals(names[i], permissions.get(i).getActivityName());
            assertEquals("No", permissions.get(i).getSelectedPermission());
        }

        click(main, R.id.edit_level_name);
        // Waiter sits at row 1, after the existing level at row 0.
        pick(dialogList(R.id.listView_level), 1);
        type(main, R.id.level_name, "Captain");
        click(main, R.id.update_level);
        assertEquals("Level updated successfully", ShadowToast.getTextOfLatestToast());
        assertNull(LevelDAO.open(main).getLevel("Waiter"));
        // Permission rows store the level's name as well as its id, so each must now read Captain.
        for (UserPermission permission : PermissionDAO.open(main).getLevelsPermission(id)) {
            assertEquals("Captain", permission.getUserlevelname());
        }

        click(main, R.id.delete_level);
        delete(dialogList(R.id.listView_level), 1);
        assertNull(LevelDAO.open(main).getLevel("Captain"));
        assertEquals(0, PermissionDAO.open(main).getLevelsPermission(id).size());
        // Deleting one level's rows leaves the 34 rows of level 1 in place.
        assertEquals(34, PermissionDAO.open(main).getLevelsPermission(1).size());
    }

    @Test
    public void emptyDuplicateAndStaffedLevelsAreRefused() {
        MainActivity main = open("Add Edit Level");
        click(main, R.id.add_new_level);
        assertEquals("Enter a level name and select an active state", ShadowToast.getTextOfLatestToast());
        // "admin" already exists as a level, so the third add is refused and three levels remain:
        // the existing one, Waiter and Cook.
        for (String name : new String[]{"Waiter", "Cook", "admin"}) {
            type(main, R.id.level_name, name);
            click(main, R.id.add_new_level);
        }
        assertEquals("Selected level already exists", ShadowToast.getTextOfLatestToast());
        assertEquals(3, LevelDAO.open(main).getAllLevelsinclNo().size());

        click(main, R.id.edit_level_name);
        // Row 2 is Cook. Renaming it to Waiter is refused, an empty name is refused too, and
        // cancel leaves Cook stored.
        pick(dialogList(R.id.listView_level), 2);
        type(main, R.id.level_name, "Waiter");
        click(main, R.id.update_level);
        assertEquals("Selected level already exists", ShadowToast.getTextOfLatestToast());
        type(main, R.id.level_name, "");
        click(main, R.id.update_level);
        assertEquals("Please provide level name", ShadowToast.getTextOfLatestToast());
        click(main, R.id.cancel_level);
        assertNotNull(LevelDAO.open(main).getLevel("Cook"));

        int waiter = LevelDAO.open(main).getLevel("Waiter").getId();
        MastersStaffTest.addUser(main, "ravi", waiter);
        click(main, R.id.delete_level);
        // Rows 1 and 2 are deleted together. Waiter has an employee, so it stays with its 34
        // permission rows, while Cook is removed.
        delete(dialogList(R.id.listView_level), 1, 2);
        assertEquals("Cannot delete level Waiter as it has employees assigned", ShadowToast.getTextOfLatestToast());
        assertNotNull(LevelDAO.open(main).getLevel("Waiter"));
        assertEquals(34, PermissionDAO.open(main).getLevelsPermission(waiter).size());
        assertNull(LevelDAO.open(main).getLevel("Cook"));
    }
}
