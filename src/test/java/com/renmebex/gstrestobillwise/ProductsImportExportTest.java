/*
 * Checks exporting products to a CSV file in a chosen folder, and importing products from a CSV
 * picked through a content URI. The export is checked by reading the written file with OpenCSV.
 * The import is checked through the toasts it shows and through the rows stored afterwards via the
 * DAOs.
 */
package com.renmebex.gstrestobillwise;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import com.opencsv.CSVReader;
import com.renmebex.gstrestobillwise.dbmodel.CategoryDAO;
import com.renmebex.gstrestobillwise.dbmodel.ProductsDAO;
import com.renmebex.gstrestobillwise.dbmodel.UnitsDAO;
import com.renmebex.gstrestobillwise.menu.MainActivity;
import com.renmebex.gstrestobillwise.pojo.Products;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileReader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Tests for the Import/Export Products screen.
 */
public class ProductsImportExportTest extends AppTest {

    @Test
    public void exportsProductsToChosenFolderAndImportsACsv() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ProductsAddTest.masters(context);
        // No tax ids are passed, so Soup is stored without linked taxes.
        ProductsEditDeleteTest.product(context, "Soup", "8901234567890");
        MainActivity main = TestData.activateAndLogin(context);
        TestData.openLeaf(main, "Import/Export Products");

        main.findViewById(R.id.btn_Export_Products).performClick();
        AlertDialog chooser = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView folders = chooser.getListView();
        int position = 0;
        // The chooser list is searched for the "GSTRestoBillWise" folder. If that folder were not
        // listed, the index would run past the adapter's end.
        while (!"GSTRestoBillWise".equals(folders.getAdapter().getItem(position))) {
            position++;
        }
        folders.performItemClick(null, position, position);
        chooser.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // The export reports success with the string resource named successfullyimported.
        assertEquals(context.getString(R.string.successfullyimported), ShadowToast.getTextOfLatestToast());
        File[] files = new File(Environment.getExternalStorageDirectory(), "GSTRestoBillWise").listFiles((dir, name) -> name.startsWith("allproducts_"));
        assertEquals(1, files.length);
        List<String[]> rows = new CSVReader(new FileReader(files[0])).readAll();
        // The file holds one header row and one data row, for Soup.
        assertEquals(2, rows.size());
        String[] soupRow = rows.get(1);
        // Column 3 holds the barcode with a "Barcode#" prefix, and columns 6 and 7 hold the
        // category and unit names instead of their ids.
        assertEquals(Arrays.asList("1", "Soup", "Barcode#8901234567890", "Starters", "Plate"),
                Arrays.asList(soupRow[0], soupRow[1], soupRow[3], soupRow[6], soupRow[7]));
        // Numbers are parsed as floats, so the check does not depend on how they are formatted
        // (for example "4" or "4.0").
        assertEquals(Arrays.asList(4f, 70f, 100f), Arrays.asList(Float.valueOf(soupRow[2]), Float.valueOf(soupRow[4]), Float.valueOf(soupRow[5])));

        // Row 1 matches the existing Soup and updates it. Row 2 adds Lassi with a new category and
        // a new unit. Row 3 has an empty name.
        String csv = "id,productname,quantity,Barcode,purchaseprice,sellprice,categoryname,unit_type\n"
                + "1,Soup,9,Barcode#8901234567890,75,110,Starters,Plate\n"
                + "2,Lassi,12,Barcode#,20,45,Drinks,Glass\n"
                + "3,,1,Barcode#,1,2,Drinks,Glass\n";
        Uri uri = Uri.parse("content://files.test/products.csv");
        shadowOf(context.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(csv.getBytes(StandardCharsets.UTF_8)));
        main.findViewById(R.id.btn_Import_Products).performClick();
        Intent picker = shadowOf(main).getNextStartedActivityForResult().intent;
        // The import starts a chooser, whose wrapped intent is ACTION_GET_CONTENT.
        assertEquals(Intent.ACTION_GET_CONTENT, ((Intent) picker.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        shadowOf(main).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(uri));
        ShadowLooper.idleMainLooper();

        // Three data rows are counted and two are applied. The empty-name row is skipped, and Soup
        // is updated in place, so only two products exist afterwards.
        assertTrue(ShadowToast.showedToast(context.getString(R.string.totalnoofproducts) + 3));
        assertEquals(context.getString(R.string.noofproductsinserted) + 2, ShadowToast.getTextOfLatestToast());
        Products soup = ProductsDAO.open(context).getProduct("Soup");
        assertEquals(9f, soup.getQuantity(), 0.001);
        assertEquals(110f, soup.getSellingPrice(), 0.001);
        Products lassi = ProductsDAO.open(context).getProduct("Lassi");
        // The unknown category "Drinks" and unit "Glass" are created during the import and linked
        // to Lassi.
        assertEquals(CategoryDAO.open(context).getCategory("Drinks").getId(), lassi.getProdCategory());
        assertEquals(UnitsDAO.open(context).getUnit("Glass").getId(), lassi.getProdUnit());
        // A bare "Barcode#" is imported as an empty barcode.
        assertEquals("", lassi.getBarCode());
        assertEquals(2, ProductsDAO.open(context).getAllProducts("").size());
    }
}
