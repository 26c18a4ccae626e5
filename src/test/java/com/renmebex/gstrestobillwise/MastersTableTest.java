/*
 * Checks that restaurant tables can be added, renamed and deleted through the "Add/Edit Tables"
 * screen, and that a duplicate name is refused. Each step drives the screen's widgets and then
 * reads the stored rows back through RestoTableDAO.
 */
package com.renmebex.gstrestobillwise;

import com.renmebex.gstrestobillwise.dbmodel.RestoTableDAO;
import com.renmebex.gstrestobillwise.menu.MainActivity;

import org.junit.Test;

import static com.renmebex.gstrestobillwise.MastersCategoryTest.dialogList;
import static com.renmebex.gstrestobillwise.MastersCategoryTest.message;
import static com.renmebex.gstrestobillwise.MastersCategoryTest.open;
import static com.renmebex.gstrestobillwise.MastersCategoryTest.pick;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** Restaurant tables from the "Add/Edit Tables" leaf. */
public class MastersTableTest extends AppTest {

    @Test
    public void addEditAndDeleteTables() {
        MainActivity main = open("Add/Edit Tables");
        // The third name repeats the first, so only two tables are stored and the last message
        // shown is the duplicate refusal.
        for (String name : new String[]{"Table 1", "Table 2", "Table 1"}) {
            type(main, R.id.unit_name, name);
            click(main, R.id.add_new_unit);
        }
        assertEquals("Selected table already exists", message());
        assertEquals(2, RestoTableDAO.open(main).getAllTablesinclNo().size());

        click(main, R.id.edit_unit_type);
        // Position 1 is "Table 2", which is the row renamed to "Terrace" below.
        pick(dialogList(R.id.listView_level), 1);
        type(main, R.id.unit_name, "Terrace");
        click(main, R.id.update_unit);
        assertEquals("Table updated successfully", message());
        assertNull(RestoTableDAO.open(main).getTable("Table 2"));
        // Renaming a table keeps its active flag at "Yes".
        assertEquals("Yes", RestoTableDAO.open(main).getTable("Terrace").getIsActive());

        click(main, R.id.delete_unit);
        // Position 0 is "Table 1", so only "Terrace" remains.
        delete(dialogList(R.id.listView_level), 0);
        assertNull(RestoTableDAO.open(main).getTable("Table 1"));
        assertEquals(1, RestoTableDAO.open(main).getAllTablesinclNo().size());
    }
}
