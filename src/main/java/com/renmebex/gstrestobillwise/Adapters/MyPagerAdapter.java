/*
 * Supplies the barcode, product list and cart fragments to a pager. All three are created in the
 * constructor, and getItem returns the same instance for a position each time. The page count is
 * the number passed in, not the size of the fragment list.
 */
package com.renmebex.gstrestobillwise.Adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.renmebex.gstrestobillwise.Fragments.BarcodeFragment;
import com.renmebex.gstrestobillwise.Fragments.CartListFragment;
import com.renmebex.gstrestobillwise.Fragments.ProductListFragment;

import java.util.ArrayList;
import java.util.List;

public class MyPagerAdapter extends FragmentStatePagerAdapter {

    int mNumOfTabs;
    private List<Fragment> fragments;

    public MyPagerAdapter(FragmentManager fm, int NumOfTabs) {
        super(fm);
        this.mNumOfTabs = NumOfTabs;
        fragments = new ArrayList<>();
        fragments.add(new BarcodeFragment());
        fragments.add(new ProductListFragment());
        fragments.add(new CartListFragment());
    }

    @Override
    public Fragment getItem(int position) {
        System.out.println("Current Fragment return at position "+position+" by Adapter is "+fragments.get(position).getClass().getName());
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        // A count above three makes getItem throw IndexOutOfBoundsException for the extra
        // positions.
        return mNumOfTabs;
    }


}
