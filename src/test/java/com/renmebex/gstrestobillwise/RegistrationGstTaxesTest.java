package com.renmebex.gstrestobillwise;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.CheckBox;
import android.widget.Spinner;

import com.renmebex.gstrestobillwise.app.AppConfig;
import com.renmebex.gstrestobillwise.dbmodel.GSTTaxesDAO;
import com.renmebex.gstrestobillwise.menu.MainActivity;
import com.renmebex.gstrestobillwise.pojo.GstTaxes;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class RegistrationGstTaxesTest extends RegistrationServer {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void importedSlabsAreStoredOnceAndListedOnTheInvoice() throws Exception {
        MainActivity main = TestData.activateAndLogin(context);
        TestData.openLeaf(main, "Import GST Taxes");
        // The import runs twice and the same four slabs are checked after each round, so a second
        // import of slabs already stored must add no duplicates.
        for (int round = 0; round < 2; round++) {
            main.findViewById(R.id.btn_getTaxes).performClick();
            // The latest dialog right after the click is taken as the progress dialog, and its
            // closing marks the end of the server round trip.
            Dialog progress = ShadowDialog.getLatestDialog();
            waitFor(() -> !progress.isShowing());
            assertEquals("[GST 5 2.5 2.5, GST 12 6.0 6.0, GST 18 9.0 9.0, GST 28 14.0 14.0]", slabs());
        }
        // After both rounds the last toast is the one for the last slab of the answer.
        assertEquals("GST 28 Added Successfully", ShadowToast.getTextOfLatestToast());

        TestData.openLeaf(main, "Create Invoice");
        ((CheckBox) main.findViewById(R.id.gstenabledCheckBox)).setChecked(true);
        ShadowLooper.idleMainLooper();
        Spinner spinner = main.findViewById(R.id.select_gst_taxes);
        List<Object> items = new ArrayList<>();
        for (int i = 0; i < spinner.getCount(); i++) {
            items.add(spinner.getItemAtPosition(i));
        }
        // Each slab shows its total rate, CGST plus SGST: for GST 5 that is 2.5 + 2.5 = 5.0%.
        assertEquals("[GST 5 5.0%, GST 12 12.0%, GST 18 18.0%, GST 28 28.0%]", items.toString());
    }

    @Test
    public void importWithoutNetworkSaysSo() throws Exception {
        MainActivity main = TestData.activateAndLogin(context);
        TestData.openLeaf(main, "Import GST Taxes");
        // Every network the shadow ConnectivityManager reports is replaced by a disconnected one,
        // so the import finds no connection.
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        for (NetworkInfo network : connectivity.getAllNetworkInfo()) {
            shadowOf(connectivity).setNetworkInfo(network.getType(), ShadowNetworkInfo.newInstance(
                    NetworkInfo.DetailedState.DISCONNECTED, network.getType(), 0, true, NetworkInfo.State.DISCONNECTED));
        }
        click(main, R.id.btn_getTaxes);

        assertEquals(context.getString(R.string.nointernetconnection), ShadowToast.getTextOfLatestToast());
        // Nothing is stored without a connection.
        assertEquals("[]", slabs());
    }

    @Test
    public void aSlabWithoutItsRatesClosesTheProgressAndSaysSo() throws Exception {
        MainActivity main = TestData.activateAndLogin(context);
        TestData.openLeaf(main, "Import GST Taxes");
        // A latch of count zero lets the held server answer at once; the single slab lacks SGST,
        // so parsing fails with the JSON message in the toast and no row is kept.
        AppConfig.URL_GST_TAX = heldAnswer("[{\"tax_name\":\"GST 5\",\"CGST\":\"2.5\"}]", new CountDownLatch(0));
        main.findViewById(R.id.btn_getTaxes).performClick();
        Dialog progress = ShadowDialog.getLatestDialog();
        waitFor(() -> !progress.isShowing());
        assertEquals("Json error: No value for SGST", ShadowToast.getTextOfLatestToast());
        assertEquals("[]", slabs());
    }

    @Test
    public void anAnswerAfterARotationIsDropped() throws Exception {
        MainActivity main = TestData.activateAndLogin(context);
        TestData.openLeaf(main, "Import GST Taxes");
        // The latch holds the answer until the screen has been rebuilt; answerAfterRotation then
        // releases it, and the late answer must store no slab.
        CountDownLatch release = new CountDownLatch(1);
        AppConfig.URL_GST_TAX = heldAnswer("[{\"tax_name\":\"GST 5\",\"CGST\":\"2.5\",\"SGST\":\"2.5\"}]", release);
        main.findViewById(R.id.btn_getTaxes).performClick();
        answerAfterRotation(main, release);
        assertEquals("[]", slabs());
    }

    /**
     * Each stored slab becomes name, CGST and SGST joined by spaces, in the order getAllTaxes
     * returns them, e.g. "GST 5 2.5 2.5"; an empty table gives "[]".
     */
    private String slabs() {
        List<String> slabs = new ArrayList<>();
        for (GstTaxes tax : GSTTaxesDAO.open(context).getAllTaxes()) {
            slabs.add(tax.getTaxName() + " " + tax.getCGST() + " " + tax.getSGST());
        }
        return slabs.toString();
    }
}
