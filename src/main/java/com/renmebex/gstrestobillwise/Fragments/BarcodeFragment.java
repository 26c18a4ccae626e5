/*
 * Turns each scanned barcode into a cart line on the invoice screen. The scanner view is built in
 * onCreateView, started and bound to this fragment in onResume, and stopped on pause and on view
 * or fragment teardown. On each result, handleResult looks the barcode up in the products table
 * and finds the same product by name in NewInvoiceFragment's shared static prodList. It sets that
 * entry to quantity one, sums its tax amounts and, if a table is selected, stores a table order
 * row. It then appends a copy to the shared cartList and refreshes the tab title and totals.
 * handleResult reads many NewInvoiceFragment statics, so those must be set up before a scan
 * arrives.
 */
package com.renmebex.gstrestobillwise.Fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.google.zxing.Result;
import com.renmebex.gstrestobillwise.dbmodel.ProductTaxDAO;
import com.renmebex.gstrestobillwise.dbmodel.ProductsDAO;
import com.renmebex.gstrestobillwise.dbmodel.TableOrderDAO;
import com.renmebex.gstrestobillwise.dbmodel.TaxDAO;
import com.renmebex.gstrestobillwise.pojo.ProductTax;
import com.renmebex.gstrestobillwise.pojo.Products;
import com.renmebex.gstrestobillwise.pojo.TableOrder;
import com.renmebex.gstrestobillwise.utils.BillUtils;

import java.util.List;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

public class BarcodeFragment extends Fragment implements ZXingScannerView.ResultHandler {
    /**
     * Reset at each scan; it is set only when a product name matches an entry in prodList.
     */
    int index;

    /**
     * Static so other classes can reach the scanner; each onCreateView replaces it, and it is
     * separate from the field of the same name in BarcodeScannerFragment.
     */
    public static ZXingScannerView mScannerView;
    public static boolean isStarted;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // A new scanner view is built every time the view is created, so the static reference
        // always points at the latest one.
        mScannerView = new ZXingScannerView(getActivity());
        mScannerView.setFocusableInTouchMode(true);
        mScannerView.setAutoFocus(true);

        System.out.println("in oncreate view of Barcode fragment");

        return mScannerView;
    }

    @Override
    public void onResume() {

        super.onResume();
        // Register ourselves as a handler for scan results.
        mScannerView.startCamera();
        // Registering this fragment is what routes decoded barcodes to handleResult.
        mScannerView.setResultHandler(this);
        mScannerView.setAutoFocus(true);
    }

    @Override
    public void handleResult(Result rawResult) {

        try {

            System.out.println("Scanned barcode::" + rawResult.getText());

            // The raw text is echoed into the invoice screen's barcode field before the lookup, so
            // the field shows the code even when no product matches.
            NewInvoiceFragment.txtEnteredBarcode.setText("" + rawResult.getText());

            ProductsDAO productsDAO = ProductsDAO.open(getActivity());
            // Lookup uses the exact scanned text; null means no product has that barcode and falls
            // through to the error snackbar at the end.
            Products product = productsDAO.getProductbyBarcode(rawResult.getText());

            if (product!=null)
            {
                System.out.println("Product name : "+product.getProdName());

                index = -1;
                // Matches by product name, not id, and stops at the first equal name; index stays
                // -1 if the database product is absent from prodList.
                for (int i=0; i<NewInvoiceFragment.prodList.size(); i++)
                {
                    if (NewInvoiceFragment.prodList.get(i).getProdName().equals(product.getProdName()))
                    {
                        index = i;
                        System.out.println("Index ::" + index);
                        System.out.println("product found in prodList is ::" + NewInvoiceFragment.prodList.get(index).getProdName());
                        break;
                    }
                }

                // The early return still passes through the finally block, so the camera is
                // restarted for the next scan.
                if (index < 0) {
                    BillUtils.showSnackBar(getView().getRootView(), getActivity(), "No product found", BillUtils.ERROR);
                    return;
                }

                if (NewInvoiceFragment.cartList.size() == 0) {
                    NewInvoiceFragment.prodList.get(index).setNoOfProducts(1);
                    NewInvoiceFragment.prodList.get(index).setTotal_amt((float) (NewInvoiceFragment.prodList.get(index).getSellingPrice() * 1));
                }

                // Each scan adds one unit priced at the selling price; for example, a selling
                // price of 120 gives total_amt 120.0.
                NewInvoiceFragment.prodList.get(index).setNoOfProducts(1);
                NewInvoiceFragment.prodList.get(index).setTotal_amt((float) (NewInvoiceFragment.prodList.get(index).getSellingPrice() * 1));

                ProductTaxDAO productTaxDAO = ProductTaxDAO.open(getActivity());
                // The tax links for this product id are fetched; each link's tax id is resolved to
                // a percentage below.
                List<ProductTax> productTaxList = productTaxDAO.getAllTaxesByProduct(NewInvoiceFragment.prodList.get(index).getId());

                float totalPrice = NewInvoiceFragment.prodList.get(index).getTotal_amt();
                float sumOfTaxAmount = 0;

                // Each percentage is applied to the line total and summed; for example, 120 with
                // two 2.5% taxes gives 3 + 3 = 6. An empty list leaves the sum at 0.
                for (int i = 0; i < productTaxList.size(); i++) {
                    float taxValue = TaxDAO.open(getActivity()).getTaxvalue(productTaxList.get(i).getTaxId()).getTax_value();
                    float calculatedTaxValue = totalPrice * taxValue / 100;
                    sumOfTaxAmount = sumOfTaxAmount + calculatedTaxValue;

                    System.out.println("sumOfTaxAmount" + sumOfTaxAmount);

                }

                NewInvoiceFragment.prodList.get(index).setProdTaxValue(sumOfTaxAmount);

                // A table order is written only when a table is selected; the spinner position
                // indexes actualTableIdList, so the two must stay aligned.
                if (NewInvoiceFragment.select_table_number != null && NewInvoiceFragment.select_table_number.getSelectedItem() != null) {
                    int tableNumber = NewInvoiceFragment.actualTableIdList.get(NewInvoiceFragment.select_table_number.getSelectedItemPosition());

                    // Inserting into table order
                    TableOrder tableOrder = new TableOrder();
                    tableOrder.setTableId(tableNumber);
                    tableOrder.setProductId(NewInvoiceFragment.prodList.get(index).getId());
                    tableOrder.setNoOfProducts(NewInvoiceFragment.prodList.get(index).getNoOfProducts());
                    tableOrder.setTotalPrice(NewInvoiceFragment.prodList.get(index).getTotal_amt());
                    // If GST is enabled but no GST tax is selected, setGstTax is not called and
                    // the order keeps whatever default TableOrder has.
                    if (NewInvoiceFragment.gstenabledCheckBox.isChecked()){
                        if (NewInvoiceFragment.gstTaxesSpinner != null && NewInvoiceFragment.gstTaxesSpinner.getSelectedItem() != null) {
                            int gstTax = NewInvoiceFragment.actualGstTaxIdList.get(NewInvoiceFragment.gstTaxesSpinner.getSelectedItemPosition());
                            tableOrder.setGstTax(gstTax);
                        }
                    }
                    else {
                        tableOrder.setGstTax(0);
                    }

                    if (NewInvoiceFragment.servicechargeCheckBox.isChecked()){
                        // An empty service tax string leaves the value unset; non-numeric text
                        // throws from parseFloat, the catch swallows it, and nothing is added to
                        // the cart.
                        if (!NewInvoiceFragment.serviceTax.equals("")) {
                            float serviceTax = Float.parseFloat(NewInvoiceFragment.serviceTax);
                            tableOrder.setServiceTax(serviceTax);
                        }
                    }
                    else {
                        tableOrder.setServiceTax(0);
                    }

                    TableOrderDAO tableOrderDAO = TableOrderDAO.open(getActivity());
                    Long orderId = tableOrderDAO.insertOrder(tableOrder);

                    System.out.println("order added in table_order " + orderId);

                    // The new row id is stored on the prodList entry before it is copied, so the
                    // cart line carries its table order id.
                    NewInvoiceFragment.prodList.get(index).setTableOrderId(Integer.parseInt(String.valueOf(orderId)));
                }

                // The cart receives the result of copy() rather than the shared prodList entry
                // itself.
                NewInvoiceFragment.cartList.add(NewInvoiceFragment.prodList.get(index).copy());    // Add product to cart

                BillUtils.showSnackBar(getView().getRootView(), getActivity(), "Product Added Successfully", BillUtils.SUCCESS);
                System.out.println("Size of cart list is :: " + NewInvoiceFragment.cartList.size());

                // Tab 2 is labelled with the current cart size, for example "Your Order(3)".
                NewInvoiceFragment.tabLayout.getTabAt(2).setText("Your Order(" + NewInvoiceFragment.cartList.size() + ")");

                // Calculate and display grand total
                BillUtils.showList(getActivity(), NewInvoiceFragment.cartList, CartListFragment.product_cart_listview, NewInvoiceFragment.total_value);

            }
            else {
            BillUtils.showSnackBar(getView().getRootView(), getActivity(), "No product found", BillUtils.ERROR);
        }
        } catch (Exception e) {
            // Any failure is only printed; the finally block still restarts the camera.
            e.printStackTrace();
        } finally {
            // Restart the camera so the next barcode can be scanned
            mScannerView.stopCamera();
            mScannerView.setResultHandler(this);
            mScannerView.startCamera();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        mScannerView.stopCamera();           // Stop camera on pause
    }

    @Override
    public void onDetach() {
        super.onDetach();
        System.out.println("In onDetach method");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        System.out.println("In onDestroyView method");
        // The camera may be stopped several times across onPause, onDestroyView and onDestroy.
        mScannerView.stopCamera();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        System.out.println("In onDestroy method");
        mScannerView.stopCamera();
    }
}
