/*
 * Checks editing and deleting products. The product helper stores a product with category 1, unit
 * 1 and linked taxes, and other tests reuse it. Editing starts from the product list, goes through
 * the Add Product form, and returns to the list. Deleting skips products referenced by an invoice
 * line, and works within a category chosen from the spinner. With no categories at all, the delete
 * screen offers a dialog whose cancel button leads to the invoice screen.
 */
package com.renmebex.gstrestobillwise;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.ListView;
import android.widget.Spinner;

import com.renmebex.gstrestobillwise.Fragments.AddProcuctTabFragment;
import com.renmebex.gstrestobillwise.Fragments.EditProductFragment;
import com.renmebex.gstrestobillwise.Fragments.NewInvoiceFragment;
import com.renmebex.gstrestobillwise.dbmodel.CategoryDAO;
import com.renmebex.gstrestobillwise.dbmodel.InvoiceTransactionDAO;
import com.renmebex.gstrestobillwise.dbmodel.ProductTaxDAO;
import com.renmebex.gstrestobillwise.dbmodel.ProductsDAO;
import com.renmebex.gstrestobillwise.dbmodel.TaxDAO;
import com.renmebex.gstrestobillwise.menu.MainActivity;
import com.renmebex.gstrestobillwise.pojo.InvoiceDetails;
import com.renmebex.gstrestobillwise.pojo.ProdCategory;
import com.renmebex.gstrestobillwise.pojo.ProductTax;
import com.renmebex.gstrestobillwise.pojo.Products;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static com.renmebex.gstrestobillwise.ProductsAddTest.snackbars;
import static com.renmebex.gstrestobillwise.ProductsAddTest.tickTax;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Tests for the Edit Product and Delete Product screens, plus a helper that stores a product with
 * its taxes.
 */
public class ProductsEditDeleteTest extends AppTest {

    /** A product of category 1 and unit 1 with the given taxes linked. */
    static int product(Context context, String name, String barcode, int... taxIds) {
        Products product = new Products();
        product.setProdName(name);
        product.setProdCategory(1);
        product.setProdUnit(1);
        product.setQuantity(4);
        product.setSellingPrice(100);
        product.setPurchaseRate(70);
        product.setBarCode(barcode);
        product.setProdImagePath("");
        // createProduct returns the new row's id as a Long, which is narrowed to int for linking
        // taxes.
        int id = ProductsDAO.open(context).createProduct(product).intValue();
        for (int taxId : taxIds) {
            ProductTax tax = new ProductTax();
            tax.setProductId(id);
            tax.setTaxId(taxId);
            // Each link copies the tax's current value from its tax row, so the tax must already
            // exist under that id.
            tax.setTaxValue(TaxDAO.open(context).getTaxvalue(taxId).getTax_value());
            ProductTaxDAO.open(context).insertTaxValues(tax);
        }
        return id;
    }

    @Test
    public void editsProductAndItsTaxes() {
        Context context = RuntimeEnvironment.getApplication();
        ProductsAddTest.masters(context);
        // Tax id 1 is CGST, the first tax stored by masters, and both products start with it.
        product(context, "Soup", "8901234567890", 1);
        int id = product(context, "Naan", "", 1);
        MainActivity main = TestData.activateAndLogin(context);
        TestData.openLeaf(main, "Edit Product");

        ListView list = main.findViewById(R.id.listView);
        // Row 1 is "Naan". The click opens the Add Product form filled with that product, once the
        // looper runs.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        ShadowLooper.idleMainLooper();
        assertTrue(content(main) instanceof AddProcuctTabFragment);
        assertEquals("Naan", text(main, R.id.txtProdName));
        assertEquals("100.0", text(main, R.id.txtSellPrice));

        type(main, R.id.txtProdName, "Butter Naan");
        type(main, R.id.txtSellPrice, "120");
        tickTax(main, 0);
        // Position 0 is already ticked for Naan, so clicking it unticks CGST, while position 1
        // adds SGST. Only tax id 2 remains.
        tickTax(main, 1);
        click(main, R.id.button_prod_save);
        assertTrue(snackbars(main).toString(), snackbars(main).contains("Product updated successfully"));
        assertTrue(content(main) instanceof EditProductFragment);

        Products naan = ProductsDAO.open(context).getProduct(id);
        assertEquals("Butter Naan", naan.getProdName());
        assertEquals(120f, naan.getSellingPrice(), 0.001);
        // The quantity was not edited and keeps its stored 4.
        assertEquals(4f, naan.getQuantity(), 0.001);
        List<ProductTax> taxes = ProductTaxDAO.open(context).getAllTaxesByProduct(id);
        assertEquals(1, taxes.size());
        assertEquals(2, taxes.get(0).getTaxId());
        // Editing updates the row in place; no third product is added.
        assertEquals(2, ProductsDAO.open(context).getAllProducts("").size());
    }

    @Test
    public void deletesProductsExceptOneOnAnInvoice() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ProductsAddTest.masters(context);
        int soup = product(context, "Soup", "8901234567890", 1);
        int naan = product(context, "Naan", "", 1);
        InvoiceDetails line = new InvoiceDetails();
        line.setInvoiceId(1);
        line.setProductId(soup);
        // An invoice line referencing Soup blocks its deletion.
        InvoiceTransactionDAO.open(context).createInvoiceTransaction(line);
        MainActivity main = TestData.activateAndLogin(context);
        TestData.openLeaf(main, "Delete Product");

        ListView list = main.findViewById(R.id.listView);
        // Both rows are chosen. Soup at position 0 is refused with a toast, while Naan at position
        // 1 is deleted.
        delete(list, 0, 1);

        assertEquals(context.getString(R.string.we_can_not_delete) + " Soup " + context.getString(R.string.as_it_has_active_invoices_assign),
                ShadowToast.getTextOfLatestToast());
        assertNull(ProductsDAO.open(context).getProduct(naan));
        assertEquals("Soup", ProductsDAO.open(context).getProduct(soup).getProdName());
        assertEquals(1, list.getAdapter().getCount());

        // Under a category, the deleted row leaves the list and the other stays.
        ProdCategory breads = new ProdCategory();
        breads.setProdCategoryName("Breads");
        breads.setIsActive("Yes");
        int breadsId = CategoryDAO.open(context).createCategory(breads).intValue();
        for (String name : new String[]{"Kulcha", "Roti"}) {
            Products bread = new Products();
            bread.setProdName(name);
            bread.setProdCategory(breadsId);
            bread.setProdUnit(1);
            bread.setBarCode("");
            bread.setProdImagePath("");
            ProductsDAO.open(context).createProduct(bread);
        }
        TestData.openLeaf(main, "Delete Product");
        ((Spinner) main.findViewById(R.id.spinner1)).setSelection(2);
        ShadowLooper.idleMainLooper();
        list = main.findViewById(R.id.listView);
        assertEquals(2, list.getAdapter().getCount());
        // Position 1 is "Roti", which leaves "Kulcha" as the only row.
        delete(list, 1);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Kulcha", ((Products) list.getAdapter().getItem(0)).getProdName());
    }

    @Test
    public void noCategoriesDialogCancelLeavesToInvoiceScreen() {
        Context context = RuntimeEnvironment.getApplication();
        // No master data is stored, so opening the delete screen finds no categories and shows a
        // dialog.
        MainActivity main = TestData.activateAndLogin(context);
        TestData.openLeaf(main, "Delete Product");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.cancelifnotexists).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());
        // Cancelling that dialog closes it and replaces the content with the new-invoice screen.
        assertTrue(content(main) instanceof NewInvoiceFragment);
    }
}
