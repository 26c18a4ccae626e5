/*
 * Checks the "Add/Edit Unit" screen: adding, renaming, deactivating and deleting a unit, and
 * refusing empty, duplicate and in-use units. The tests drive the form's widgets and read results
 * back through UnitsDAO. A product created through ProductsDAO holds one unit, so that deleting it
 * can be refused.
 */
package com.renmebex.gstrestobillwise;

import android.widget.Spinner;

import com.renmebex.gstrestobillwise.dbmodel.ProductsDAO;
import com.renmebex.gstrestobillwise.dbmodel.UnitsDAO;
import com.renmebex.gstrestobillwise.menu.MainActivity;
import com.renmebex.gstrestobillwise.pojo.Products;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static com.renmebex.gstrestobillwise.MastersCategoryTest.dialogList;
import static com.renmebex.gstrestobillwise.MastersCategoryTest.message;
import static com.renmebex.gstrestobillwise.MastersCategoryTest.open;
import static com.renmebex.gstrestobillwise.MastersCategoryTest.pick;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/** Units from the "Add/Edit Unit" leaf. */
public class MastersUnitTest extends AppTest {

    @Test
    public void addRenameDeactivateAndDeleteUnit() {
        MainActivity main = open("Add/Edit Unit");
        type(main, R.id.unit_name, "Kg");
        click(main, R.id.add_new_unit);
        assertEquals("Unit saved successfully", message());
        // A new unit is stored as active, with the flag "Yes".
        assertEquals("Yes", UnitsDAO.open(main).getUnit("Kg").getIsactive());

        click(main, R.id.edit_unit_type);
        pick(dialogList(R.id.listView_level), 0);
        type(main, R.id.unit_name, "Plate");
        ((Spinner) main.findViewById(R.id.spinner_isactive)).setSelection(1);
        click(main, R.id.update_unit);
        // The update waits on a dialog, and the success message appears only after it is
        // confirmed.
        positive();
        assertEquals("Unit updated successfully", message());
        assertNull(UnitsDAO.open(main).getUnit("Kg"));
        assertEquals("No", UnitsDAO.open(main).getUnit("Plate").getIsactive());

        click(main, R.id.delete_unit);
        delete(dialogList(R.id.listView_level), 0);
        assertEquals(0, UnitsDAO.open(main).getAllUnitsinclNo().size());
    }

    @Test
    public void emptyDuplicateAndInUseUnitsAreRefused() {
        MainActivity main = open("Add/Edit Unit");
        // Clicking add with an empty name is refused before anything is stored.
        click(main, R.id.add_new_unit);
        assertEquals("Enter a unit type and select an active state", message());
        // The third name repeats "Kg", so two units are stored and the last message is the
        // duplicate refusal.
        for (String name : new String[]{"Kg", "Plate", "Kg"}) {
            type(main, R.id.unit_name, name);
            click(main, R.id.add_new_unit);
        }
        assertEquals("Selected unit already exists", message());
        assertEquals(2, UnitsDAO.open(main).getAllUnitsinclNo().size());

        click(main, R.id.edit_unit_type);
        // Position 1 is "Plate". Renaming it to "Kg" collides with the existing unit and is
        // refused.
        pick(dialogList(R.id.listView_level), 1);
        type(main, R.id.unit_name, "Kg");
        click(main, R.id.update_unit);
        assertEquals("Selected unit already exists", message());
        type(main, R.id.unit_name, "");
        click(main, R.id.update_unit);
        assertEquals("Please provide unit name", message());
        // The empty-name refusal appears both through message() and as a toast.
        assertEquals("Please provide unit name", ShadowToast.getTextOfLatestToast());
        click(main, R.id.cancel_unit);

        // "Rice" is assigned the "Kg" unit, which makes "Kg" impossible to delete.
        Products rice = new Products();
        rice.setProdName("Rice");
        rice.setProdUnit(UnitsDAO.open(main).getUnit("Kg").getId());
        rice.setBarCode("");
        ProductsDAO.open(main).createProduct(rice);
        click(main, R.id.delete_unit);
        // Positions 0 and 1 are chosen together. "Kg" is refused because of its product, while
        // "Plate" is deleted.
        delete(dialogList(R.id.listView_level), 0, 1);
        assertEquals("Cannot delete unit Kg as it has products assigned", message());
        assertNotNull(UnitsDAO.open(main).getUnit("Kg"));
        assertNull(UnitsDAO.open(main).getUnit("Plate"));
    }
}
