package com.renmebex.gstrestobillwise.Fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.renmebex.gstrestobillwise.R;
import com.renmebex.gstrestobillwise.menu.MainActivity;

/**
 * Host of the add/edit product screen: tab 0 is the product form (AddNewProductFragment), tab 1
 * the camera scanner (BarcodeScannerFragment). The mode and product id are kept in statics that
 * the form reads while it builds its view, so they are set here before the pager creates pages.
 */
public class AddProcuctTabFragment extends Fragment {

    /**
     * CALL_FROM_FRAGMENT of the arguments. EDIT_PRODUCT_REQUEST_CODE means edit mode; anything
     * else, including missing arguments (0), means a new product.
     */
    public static int getCallFromVal;
    /**
     * Product being edited. The form also stores the id of a newly created product here.
     */
    public static int getProdID;
    /**
     * Shows the current barcode. The form and the scanner write it; nothing reads it back.
     */
    public static EditText txtEnteredBarcode;
    /**
     * The scanner returns to the form with setCurrentItem(0) after a scan.
     */
    public static ViewPager viewPager;

    View view;
    TabLayout tabLayout;

    public AddProcuctTabFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_add_product_tab, container, false);

        // Statics outlive a previous edit, so both are reset when this screen opens in add mode.
        Bundle bundle = getArguments();
        getCallFromVal = bundle == null ? 0 : bundle.getInt(MainActivity.CALL_FROM_FRAGMENT);
        if (getCallFromVal == MainActivity.EDIT_PRODUCT_REQUEST_CODE) {
            // EditProductFragment passes the id as a String.
            getProdID = Integer.parseInt(bundle.getString("ProductId"));
        } else {
            getProdID = 0;
        }

        // Assigned before the pages exist: the form writes the barcode into it in edit mode.
        txtEnteredBarcode = (EditText) view.findViewById(R.id.txtEnteredBarcode);

        tabLayout = (TabLayout) view.findViewById(R.id.add_product_tab_layout);
        tabLayout.addTab(tabLayout.newTab().setText("Add Product"));
        tabLayout.addTab(tabLayout.newTab().setText("Scan Barcode"));
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

        viewPager = (ViewPager) view.findViewById(R.id.add_product_pager);
        viewPager.setAdapter(new AddProductPagerAdapter(getChildFragmentManager()));
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition(), true);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        return view;
    }

    /**
     * Only the page on screen is resumed, so the scanner starts its camera (in onResume) when its
     * tab is shown and stops it (in onPause) when the form is shown again.
     */
    static class AddProductPagerAdapter extends FragmentStatePagerAdapter {

        AddProductPagerAdapter(FragmentManager fm) {
            super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        @Override
        public Fragment getItem(int position) {
            if (position == 0) {
                return new AddNewProductFragment();
            }
            return new BarcodeScannerFragment();
        }

        @Override
        public int getCount() {
            return 2;
        }
    }
}
