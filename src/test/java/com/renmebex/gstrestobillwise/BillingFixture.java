package com.renmebex.gstrestobillwise;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.renmebex.gstrestobillwise.Fragments.BarcodeFragment;
import com.renmebex.gstrestobillwise.Fragments.NewInvoiceFragment;
import com.renmebex.gstrestobillwise.dbmodel.CustomerDAO;
import com.renmebex.gstrestobillwise.dbmodel.ProductTaxDAO;
import com.renmebex.gstrestobillwise.dbmodel.ProductsDAO;
import com.renmebex.gstrestobillwise.dbmodel.RestoTableDAO;
import com.renmebex.gstrestobillwise.menu.MainActivity;
import com.renmebex.gstrestobillwise.pojo.ProductTax;
import com.renmebex.gstrestobillwise.pojo.Products;
import com.renmebex.gstrestobillwise.pojo.RestoTables;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * Billing test set-up: tables T1 and T2, tax VAT 5 %, GST slab 2.5 + 2.5, products Dosa (barcode
 * 111, 50.0, stock 10, with VAT) and Idli (barcode 222, 30.0, stock 20), customer Ravi Kumar, all
 * stored through the app's DAOs; then the admin logs in and the home screen shows.
 */
abstract class BillingFixture extends AppTest {
    static final String CUSTOMER = "Ravi Kumar# 9000000001";

    Context context = RuntimeEnvironment.getApplication();

    MainActivity openHome() {
        for (String name : new String[]{"T1", "T2"}) {
            RestoTables table = new RestoTables();
            table.setRestoTableName(name);
            table.setIsActive("Yes");
            RestoTableDAO.open(context).createRestoTable(table);
        }
        int vatId = ReportsTaxCollectedTest.storeTax(context, "VAT", 5);
        ReportsTaxGstTest.storeGstSlab(context, "GST", 2.5f, 2.5f);
        int dosa = product("Dosa", "111", 50, 10);
        product("Idli", "222", 30, 20);
        ProductTax productTax = new ProductTax();
        productTax.setProductId(dosa);
        productTax.setTaxId(vatId);
        productTax.setTaxValue(5);
        ProductTaxDAO.open(context).insertTaxValues(productTax);
        CustomerDAO.open(context).addCustomer(CustomersTest.customer("Ravi", "Kumar", "9000000001"));
        return TestData.activateAndLogin(context);
    }

    private int product(String name, String barcode, float price, float stock) {
        Products product = new Products();
        product.setProdName(name);
        product.setBarCode(barcode);
        product.setSellingPrice(price);
        product.setPurchaseRate(price / 2);
        product.setQuantity(stock);
        product.setProdCategory(1);
        product.setProdUnit(1);
        product.setProdImagePath("");
        return ProductsDAO.open(context).createProduct(product).intValue();
    }

    /** Sets the quantity of a product-list row with its plus button and adds it to the cart. */
    static void addFromList(MainActivity main, int row, int quantity) {
        View view = ((android.widget.ListView) main.findViewById(R.id.select_product_listview)).getChildAt(row);
        for (int i = 0; i < quantity; i++) {
            view.findViewById(R.id.btn_plus).performClick();
        }
        view.findViewById(R.id.btn_add_to_cart).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** The newest fragment of that type (the pager pages live in the activity's manager). */
    static <T extends Fragment> T fragment(MainActivity main, Class<T> type) {
        T found = null;
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                found = type.cast(fragment);
            }
        }
        return found;
    }

    /** On the scanner tab, hands a barcode to the scanner fragment's callback, as the camera does. */
    static void scan(MainActivity main, String barcode) {
        NewInvoiceFragment.tabLayout.getTabAt(0).select();
        ShadowLooper.idleMainLooper();
        fragment(main, BarcodeFragment.class).handleResult(new Result(barcode, null, null, BarcodeFormat.EAN_13));
        ShadowLooper.idleMainLooper();
    }
}
