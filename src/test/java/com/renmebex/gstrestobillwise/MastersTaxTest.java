/*
 * Checks the "Add/Edit Tax" screen end to end: saving, editing and deleting a tax, and the cases
 * the screen refuses. Each test types into the form, clicks its buttons, reads the latest toast,
 * and then checks the stored rows through TaxDAO. The second test links a product to a tax through
 * ProductTaxDAO, so that a deletion can be shown to be blocked.
 */
package com.renmebex.gstrestobillwise;

import com.renmebex.gstrestobillwise.dbmodel.ProductTaxDAO;
import com.renmebex.gstrestobillwise.dbmodel.TaxDAO;
import com.renmebex.gstrestobillwise.menu.MainActivity;
import com.renmebex.gstrestobillwise.pojo.ProductTax;
import com.renmebex.gstrestobillwise.pojo.Tax;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static com.renmebex.gstrestobillwise.MastersCategoryTest.dialogList;
import static com.renmebex.gstrestobillwise.MastersCategoryTest.open;
import static com.renmebex.gstrestobillwise.MastersCategoryTest.pick;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/** Product taxes from the "Add/Edit Tax" leaf. */
public class MastersTaxTest extends AppTest {

    @Test
    public void addEditAndDeleteTax() {
        MainActivity main = open("Add/Edit Tax");
        type(main, R.id.tax_name, "VAT");
        type(main, R.id.tax_value, "5");
        click(main, R.id.add_Tax);
        assertEquals("Tax saved successfully", ShadowToast.getTextOfLatestToast());
        // A tax is looked up by both its name and its value, with the value passed as the text
        // "5".
        assertEquals(5f, TaxDAO.open(main).getTax("VAT", "5").getTax_value(), 0f);

        click(main, R.id.edit_tax);
        pick(dialogList(R.id.listView_tax), 0);
        // The edit form shows the stored float as "5.0", not as the "5" that was typed.
        assertEquals("5.0", text(main, R.id.tax_value));
        type(main, R.id.tax_value, "12.5");
        click(main, R.id.update_tax);
        assertEquals("Tax updated successfully", ShadowToast.getTextOfLatestToast());
        List<Tax> taxes = TaxDAO.open(main).getAllTaxsinclNo();
        // Updating replaces the row instead of adding one, so the count stays at 1 and the value
        // becomes 12.5.
        assertEquals(1, taxes.size());
        assertEquals(12.5f, taxes.get(0).getTax_value(), 0f);

        click(main, R.id.delete_tax);
        delete(dialogList(R.id.listView_tax), 0);
        assertEquals(0, TaxDAO.open(main).getAllTaxsinclNo().size());
    }

    @Test
    public void emptyDuplicateAndInUseTaxesAreRefused() {
        MainActivity main = open("Add/Edit Tax");
        type(main, R.id.tax_name, "VAT");
        click(main, R.id.add_Tax);
        assertEquals("Enter tax name and percentage", ShadowToast.getTextOfLatestToast());
        // A lone "." is treated like a missing percentage, so the same prompt appears again.
        type(main, R.id.tax_value, ".");
        click(main, R.id.add_Tax);
        assertEquals("Enter tax name and percentage", ShadowToast.getTextOfLatestToast());
        // A tax counts as a duplicate only when both name and value match. "VAT 12" is stored, and
        // the second "VAT 5" is refused, leaving 2 rows.
        String[][] taxes = {{"VAT", "5"}, {"VAT", "12"}, {"VAT", "5"}};
        for (String[] tax : taxes) {
            type(main, R.id.tax_name, tax[0]);
            type(main, R.id.tax_value, tax[1]);
            click(main, R.id.add_Tax);
        }
        assertEquals("Tax already exists", ShadowToast.getTextOfLatestToast());
        assertEquals(2, TaxDAO.open(main).getAllTaxsinclNo().size());

        click(main, R.id.edit_tax);
        // Position 1 is "VAT 12". Changing its value to 5 would make it equal "VAT 5", so the
        // update is refused.
        pick(dialogList(R.id.listView_tax), 1);
        type(main, R.id.tax_value, "5");
        click(main, R.id.update_tax);
        assertEquals("Tax already exists", ShadowToast.getTextOfLatestToast());
        type(main, R.id.tax_name, "");
        click(main, R.id.update_tax);
        assertEquals("Enter tax name and percentage", ShadowToast.getTextOfLatestToast());
        click(main, R.id.cancel_tax);
        // Neither refused update changed "VAT 12", and cancelling also leaves it as stored.
        assertNotNull(TaxDAO.open(main).getTax("VAT", "12"));

        // Linking product 1 to "VAT 5" puts that tax in use, so deleting it must fail.
        ProductTax used = new ProductTax();
        used.setProductId(1);
        used.setTaxId(TaxDAO.open(main).getTax("VAT", "5").getId());
        used.setTaxValue(5f);
        ProductTaxDAO.open(main).insertTaxValues(used);
        click(main, R.id.delete_tax);
        // Both rows are chosen for deletion. Position 0 ("VAT 5") is refused because a product
        // uses it, while position 1 ("VAT 12") is removed.
        delete(dialogList(R.id.listView_tax), 0, 1);
        assertEquals("Cannot delete tax VAT as it has products assigned", ShadowToast.getTextOfLatestToast());
        assertNotNull(TaxDAO.open(main).getTax("VAT", "5"));
        assertNull(TaxDAO.open(main).getTax("VAT", "12"));
    }
}
