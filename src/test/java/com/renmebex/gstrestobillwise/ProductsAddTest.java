/*
 * Checks the "Add Product" screen: filling the form, ticking taxes, generating or scanning a
 * barcode, taking a photo from the camera or the gallery, and saving. Shared helpers store the
 * master data (category, unit and taxes), tick tax boxes, and collect snackbar texts by walking
 * the view tree; the other product tests reuse them. Results are read back through the DAOs and
 * the images folder on external storage. A small content provider stands in for the media store,
 * so that a gallery pick resolves to a JPEG file written by the test.
 */
package com.renmebex.gstrestobillwise;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.renmebex.gstrestobillwise.Fragments.AddProcuctTabFragment;
import com.renmebex.gstrestobillwise.Fragments.BarcodeScannerFragment;
import com.renmebex.gstrestobillwise.dbmodel.CategoryDAO;
import com.renmebex.gstrestobillwise.dbmodel.ProductTaxDAO;
import com.renmebex.gstrestobillwise.dbmodel.ProductsDAO;
import com.renmebex.gstrestobillwise.dbmodel.UnitsDAO;
import com.renmebex.gstrestobillwise.menu.MainActivity;
import com.renmebex.gstrestobillwise.pojo.ProdCategory;
import com.renmebex.gstrestobillwise.pojo.ProductTax;
import com.renmebex.gstrestobillwise.pojo.Products;
import com.renmebex.gstrestobillwise.pojo.Units;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Tests for the Add Product form, together with helpers shared by the edit, delete and import
 * tests.
 */
public class ProductsAddTest extends AppTest {

    /** Category "Starters", unit "Plate" and taxes CGST 2.5 % and SGST 6 %, stored through the DAOs. */
    static void masters(Context context) {
        // Each master is stored directly through its DAO, so the tests need not go through the
        // master screens. The taxes are stored in order CGST then SGST, and the tax spinner's
        // positions 0 and 1 follow that order.
        ProdCategory category = new ProdCategory();
        category.setProdCategoryName("Starters");
        category.setIsActive("Yes");
        CategoryDAO.open(context).createCategory(category);
        Units unit = new Units();
        unit.setUnitType("Plate");
        unit.setIsactive("Yes");
        UnitsDAO.open(context).createUnits(unit);
        ReportsTaxCollectedTest.storeTax(context, "CGST", 2.5f);
        ReportsTaxCollectedTest.storeTax(context, "SGST", 6);
    }

    /** Ticks the tax at that position in the tax spinner's drop-down, as a user would. */
    static void tickTax(Activity main, int position) {
        Spinner taxes = main.findViewById(R.id.spinnertax);
        // A fresh drop-down row is built for that position and its checkbox is clicked. The
        // checkbox listener sees the same click a user would make, without the spinner needing to
        // be opened.
        View row = taxes.getAdapter().getDropDownView(position, null, taxes);
        ((CheckBox) row.findViewById(R.id.checkbox)).performClick();
    }

    /** Texts of the snackbars in the activity's window. */
    static List<String> snackbars(Activity main) {
        // The whole window is searched from the decor view, so snackbars attached anywhere in the
        // activity are found.
        List<String> texts = new ArrayList<>();
        collect(main.getWindow().getDecorView(), texts);
        return texts;
    }

    /**
     * Walks the view tree depth first and adds the text of every view whose id is the Material
     * snackbar text id.
     */
    private static void collect(View view, List<String> texts) {
        if (view.getId() == com.google.android.material.R.id.snackbar_text) {
            texts.add(((TextView) view).getText().toString());
        }
        // Only a ViewGroup has children to recurse into; any other view ends the walk at that
        // branch.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /**
     * The folder where the form saves product images; the tests list it to count the stored files.
     */
    static File imagesDir() {
        return new File(Environment.getExternalStorageDirectory(), "GSTRestoBillWise/Images");
    }

    @Test
    public void addsProductWithTaxesGeneratedBarcodeAndCameraPhoto() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        masters(context);
        MainActivity main = TestData.activateAndLogin(context);
        TestData.openLeaf(main, "Add Product");
        assertTrue(content(main) instanceof AddProcuctTabFragment);

        type(main, R.id.txtProdName, "Paneer Tikka");
        type(main, R.id.txtQuantity, "5");
        type(main, R.id.txtSellPrice, "100");
        type(main, R.id.txtPurchasePrice, "60");
        tickTax(main, 0);
        tickTax(main, 1);

        // Generating a barcode shows a dialog with the barcode image, and pressing OK copies the
        // number into the form.
        main.findViewById(R.id.btn_generateBarcode).performClick();
        AlertDialog barcodeDialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(((ImageView) barcodeDialog.findViewById(R.id.productbarcode)).getDrawable());
        barcodeDialog.findViewById(R.id.btn_ok).performClick();
        String barcode = text(main, R.id.setBarcodeText);
        // The generated barcode is "28" followed by 11 digits, 13 digits in all.
        assertTrue(barcode, barcode.matches("28\\d{11}"));
        // The shared static text field in the fragment holds the same number as the visible label.
        assertEquals(barcode, AddProcuctTabFragment.txtEnteredBarcode.getText().toString());

        main.findViewById(R.id.button_capture_Image).performClick();
        // Dialog item 0 is the camera choice, which starts an ACTION_IMAGE_CAPTURE activity for a
        // result.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent camera = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The camera result carries a 40 by 30 bitmap in the "data" extra, and the form saves it
        // to the images folder.
        shadowOf(main).receiveResult(camera, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888)));
        assertEquals("Image Saved", ShadowToast.getTextOfLatestToast());
        String[] images = imagesDir().list();
        assertEquals(1, images.length);

        // With the quantity cleared, the save is refused with the "provide all values" snackbar.
        type(main, R.id.txtQuantity, "");
        click(main, R.id.button_prod_save);
        assertTrue(snackbars(main).toString(), snackbars(main).contains(context.getString(R.string.please_provide_all_value)));
        type(main, R.id.txtQuantity, "5");
        forgetSnackbars();
        click(main, R.id.button_prod_save);
        assertTrue(snackbars(main).toString(), snackbars(main).contains("Product added successfully"));
        Products product = ProductsDAO.open(context).getProduct("Paneer Tikka");
        assertEquals(5f, product.getQuantity(), 0.001);
        assertEquals(100f, product.getSellingPrice(), 0.001);
        assertEquals(60f, product.getPurchaseRate(), 0.001);
        assertEquals(CategoryDAO.open(context).getCategory("Starters").getId(), product.getProdCategory());
        assertEquals(UnitsDAO.open(context).getUnit("Plate").getId(), product.getProdUnit());
        assertEquals(barcode, product.getBarCode());
        // Only the file name from the images folder is stored as the image path, not the full
        // path.
        assertEquals(images[0], product.getProdImagePath());
        List<ProductTax> taxes = ProductTaxDAO.open(context).getAllTaxesByProduct(product.getId());
        assertEquals(2, taxes.size());
        // The two tax values are summed, so the check holds whatever order the rows come back in:
        // 2.5 + 6 = 8.5.
        assertEquals(2.5f + 6f, taxes.get(0).getTaxValue() + taxes.get(1).getTaxValue(), 0.001);
        // A successful save clears the form.
        assertEquals("", text(main, R.id.txtProdName));
    }

    @Test
    public void scannedBarcodeFillsFormAndEmptyOrDuplicateProductIsRefused() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        masters(context);
        // The existing "Soup" product has the barcode that the scanner will report below, which
        // lets the duplicate check fire.
        Products existing = new Products();
        existing.setProdName("Soup");
        existing.setBarCode("8901234567890");
        existing.setProdImagePath("");
        ProductsDAO.open(context).createProduct(existing);
        MainActivity main = TestData.activateAndLogin(context);
        TestData.openLeaf(main, "Add Product");

        AddProcuctTabFragment host = (AddProcuctTabFragment) content(main);
        ((TabLayout) host.getView().findViewById(R.id.add_product_tab_layout)).getTabAt(1).select();
        ShadowLooper.idleMainLooper();
        ZXingScannerView scanner = BarcodeScannerFragment.mScannerView;
        // The result handler is read from a private field by reflection, so a decoded result can
        // be delivered without a camera.
        Field handler = ZXingScannerView.class.getDeclaredField("mResultHandler");
        handler.setAccessible(true);
        ((ZXingScannerView.ResultHandler) handler.get(scanner)).handleResult(
                new Result("8901234567890", null, null, BarcodeFormat.EAN_13));
        ShadowLooper.idleMainLooper();
        assertTrue(snackbars(main).toString(), snackbars(main).contains("Scanned Successfully"));
        // A successful scan switches back to tab 0 and puts the number into the form.
        assertEquals(0, AddProcuctTabFragment.viewPager.getCurrentItem());
        assertEquals("8901234567890", text(main, R.id.setBarcodeText));

        type(main, R.id.txtQuantity, "1");
        type(main, R.id.txtSellPrice, "80");
        type(main, R.id.txtPurchasePrice, "50");
        forgetSnackbars();
        // The product name is still empty, so the save is refused.
        click(main, R.id.button_prod_save);
        assertTrue(snackbars(main).toString(), snackbars(main).contains(context.getString(R.string.please_provide_all_value)));

        type(main, R.id.txtProdName, "Tomato Soup");
        forgetSnackbars();
        click(main, R.id.button_prod_save);
        // "Tomato Soup" is a new name but carries Soup's barcode, and the save is refused as an
        // existing product.
        assertTrue(snackbars(main).toString(), snackbars(main).contains(context.getString(R.string.selected_product_already_exists)));
        assertNull(ProductsDAO.open(context).getProduct("Tomato Soup"));
    }

    /** The gallery app's media provider: every picked image resolves to the file in DATA. */
    public static class Gallery extends ContentProvider {
        /**
         * File path returned by every query; the test sets it before the provider is created.
         */
        static String path;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The row holds one value, so the caller's projection must name exactly one column.
            // MatrixCursor rejects a row whose length differs from its column count.
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{path});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "image/jpeg";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void galleryPhotoIsStoredAndCancelledPickShowsNoData() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        masters(context);
        // A 600 by 400 JPEG is written to the cache folder for the fake gallery to return.
        File picked = new File(context.getCacheDir(), "dish.jpg");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            Bitmap.createBitmap(600, 400, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        Gallery.path = picked.getAbsolutePath();
        // The provider is registered under the "media" authority, so MediaStore image URIs resolve
        // to it.
        Robolectric.buildContentProvider(Gallery.class).create("media");
        MainActivity main = TestData.activateAndLogin(context);
        TestData.openLeaf(main, "Add Product");

        main.findViewById(R.id.button_capture_Image).performClick();
        // Dialog item 1 is the gallery choice, which starts an ACTION_PICK activity.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Intent gallery = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        shadowOf(main).receiveResult(gallery, Activity.RESULT_CANCELED, null);
        assertEquals(context.getString(R.string.no_scan_data_received), ShadowToast.getTextOfLatestToast());
        // A cancelled pick stores nothing. File.list returns null here, which shows the images
        // folder was never created.
        assertNull(imagesDir().list());

        main.findViewById(R.id.button_capture_Image).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        gallery = shadowOf(main).getNextStartedActivityForResult().intent;
        shadowOf(main).receiveResult(gallery, Activity.RESULT_OK,
                new Intent().setData(Uri.parse(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/7")));
        assertEquals("Image Saved", ShadowToast.getTextOfLatestToast());
        String[] images = imagesDir().list();
        assertEquals(1, images.length);
        // The stored image is rescaled, from the picked image's 600 pixels to 285 pixels wide.
        assertEquals(285, BitmapFactory.decodeFile(new File(imagesDir(), images[0]).getPath()).getWidth());
    }
}
