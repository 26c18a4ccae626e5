/*
 * Checks the category master screen. A category is added, renamed, switched to inactive and
 * deleted through its buttons and pick-from-list dialogs. Refusals are read from the message of
 * the last dialog shown. The class also supplies open, message, dialogList and pick, which the
 * level, permission and staff tests import statically.
 */
package com.renmebex.gstrestobillwise;

import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.renmebex.gstrestobillwise.dbmodel.CategoryDAO;
import com.renmebex.gstrestobillwise.dbmodel.ProductsDAO;
import com.renmebex.gstrestobillwise.menu.MainActivity;
import com.renmebex.gstrestobillwise.pojo.ProdCategory;
import com.renmebex.gstrestobillwise.pojo.Products;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/** Categories from the "Add/Edit Category" leaf; also holds the screen helpers of the Masters tests. */
public class MastersCategoryTest extends AppTest {

    @Test
    public void addRenameDeactivateAndDeleteCategory() {
        MainActivity main = open("Add/Edit Category");
        type(main, R.id.category_name, "Soups");
        click(main, R.id.add_new_category);
        assertEquals("Category saved successfully", message());
        // New categories are stored active, as "Yes", without the test touching the spinner.
        assertEquals("Yes", CategoryDAO.open(main).getCategory("Soups").getIsActive());

        click(main, R.id.edit_category_name);
        pick(dialogList(R.id.listView_category), 0);
        type(main, R.id.category_name, "Starters");
        ((Spinner) main.findViewById(R.id.spinner_isactive)).setSelection(1);
        click(main, R.id.update_category);
        positive();
        assertEquals("Category updated successfully", message());
        // Renaming replaces the old name, so a lookup of "Soups" now finds nothing.
        assertNull(CategoryDAO.open(main).getCategory("Soups"));
        assertEquals("No", CategoryDAO.open(main).getCategory("Starters").getIsActive());

        click(main, R.id.delete_category);
        delete(dialogList(R.id.listView_category), 0);
        // The count includes inactive categories, so 0 means the row itself is gone.
        assertEquals(0, CategoryDAO.open(main).getAllCategoriesinclNo().size());
    }

    @Test
    public void emptyDuplicateAndInUseCategoriesAreRefused() {
        MainActivity main = open("Add/Edit Category");
        click(main, R.id.add_new_category);
        assertEquals("Enter a category name and select an active state", message());
        // The third name repeats the first, so only the last click is refused and two categories
        // remain.
        for (String name : new String[]{"Soups", "Drinks", "Soups"}) {
            type(main, R.id.category_name, name);
            click(main, R.id.add_new_category);
        }
        assertEquals("Selected category already exists", message());
        assertEquals(2, CategoryDAO.open(main).getAllCategoriesinclNo().size());

        click(main, R.id.edit_category_name);
        pick(dialogList(R.id.listView_category), 1);
        type(main, R.id.category_name, "Soups");
        click(main, R.id.update_category);
        assertEquals("Selected category already exists", message());
        type(main, R.id.category_name, "");
        click(main, R.id.update_category);
        assertEquals("Please provide category name", message());
        click(main, R.id.cancel_category);

        Products tomato = new Products();
        tomato.setProdName("Tomato Soup");
        // A product tied to Soups makes it undeletable, so the delete of rows 0 and 1 refuses
        // Soups but still removes Drinks.
        tomato.setProdCategory(CategoryDAO.open(main).getCategory("Soups").getId());
        tomato.setBarCode("");
        ProductsDAO.open(main).createProduct(tomato);
        click(main, R.id.delete_category);
        delete(dialogList(R.id.listView_category), 0, 1);
        assertEquals("Cannot delete Soups as it has products assigned", message());
        assertNotNull(CategoryDAO.open(main).getCategory("Soups"));
        assertNull(CategoryDAO.open(main).getCategory("Drinks"));
    }

    static MainActivity open(String leaf) {
        MainActivity main = TestData.activateAndLogin(RuntimeEnvironment.getApplication());
        TestData.openLeaf(main, leaf);
        return main;
    }

    /** The message of the dialog shown last. */
    static String message() {
        // Needs the latest dialog to have a view with android.R.id.message, as AlertDialog
        // messages do; otherwise findViewById returns null and this throws.
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    static ListView dialogList(int id) {
        return ShadowDialog.getLatestDialog().findViewById(id);
    }

    /** Taps a row of a list on screen. */
    static void pick(ListView list, int position) {
        // getChildAt is indexed by the row's offset from the first visible row, so the row must be
        // laid out on screen. Callers scroll with setSelection first when it may not be. The id
        // comes from getItemIdAtPosition.
        list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, list.getItemIdAtPosition(position));
        ShadowLooper.idleMainLooper();
    }
}
