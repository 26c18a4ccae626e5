/*
 * Scans a barcode for the add-product screens. The scanner view is created in onCreateView,
 * started and bound to this fragment in onResume, and stopped on pause and teardown. Each decoded
 * barcode is written into the barcode fields of AddNewProductFragment and AddProcuctTabFragment, a
 * success snackbar is shown, and the tab pager moves to its first page.
 */
package com.renmebex.gstrestobillwise.Fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.google.zxing.Result;
import com.renmebex.gstrestobillwise.utils.BillUtils;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

public class BarcodeScannerFragment extends Fragment implements ZXingScannerView.ResultHandler {

    // Define mScannerView in order to start scanner.
    public static ZXingScannerView mScannerView;
    View view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Each view creation replaces the static scanner reference, which is separate from
        // BarcodeFragment's.
        mScannerView = new ZXingScannerView(getActivity());
        mScannerView.setFocusableInTouchMode(true);
        mScannerView.setAutoFocus(true);
        return mScannerView;
    }

    @Override
    public void handleResult(Result rawResult) {

        try {
            System.out.println("scanContent ::  " + rawResult.getText());
            String scanContent = rawResult.getText();

            // The barcode label is made visible before it is filled, so the scanned value is
            // shown.
            AddNewProductFragment.text_barcode.setVisibility(View.VISIBLE);
            AddNewProductFragment.text_barcode.setText(scanContent);

            AddProcuctTabFragment.txtEnteredBarcode.setText("" + scanContent);

            BillUtils.showSnackBar(getView().getRootView(), getActivity(), "Scanned Successfully", BillUtils.SUCCESS);
            // Moves the pager to its first page only after both fields hold the scanned text.
            AddProcuctTabFragment.viewPager.setCurrentItem(0);

        } catch (Exception e) {
            // A failure, such as an uncreated target field, is only printed; the scanner still
            // restarts.
            e.printStackTrace();
        } finally {
            // Restart the camera so the next barcode can be scanned
            mScannerView.stopCamera();
            // The handler is registered again along with the restart so the next decoded barcode
            // reaches this fragment.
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
    public void onResume() {
        super.onResume();

        // Register ourselves as a handler for scan results.
        mScannerView.startCamera();
        mScannerView.setResultHandler(this);
        mScannerView.setAutoFocus(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        System.out.println("In destroy");

        mScannerView.stopCamera();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        System.out.println("In detach");

        // onDetach also stops the camera, after the earlier stops in onPause, onDestroyView and
        // onDestroy.
        mScannerView.stopCamera();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        System.out.println("In onDestroyView method");
        mScannerView.stopCamera();
    }
}
