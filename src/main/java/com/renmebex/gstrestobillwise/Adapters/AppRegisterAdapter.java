/*
 * Supplies the two registration pager pages, building a new AlreadyRegisterFragment for position 0
 * and a new NewRegisterFragment for position 1 on each call.
 */
package com.renmebex.gstrestobillwise.Adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.renmebex.gstrestobillwise.Screens.AlreadyRegisterFragment;
import com.renmebex.gstrestobillwise.Screens.NewRegisterFragment;

public class AppRegisterAdapter extends FragmentStatePagerAdapter {

    /**
     * The page count comes from the caller. Positions other than 0 and 1 return null from getItem,
     * so the count must not exceed 2.
     */
    int mNumOfTabs;

    public AppRegisterAdapter(FragmentManager fm, int NumOfTabs) {
        super(fm);
        this.mNumOfTabs = NumOfTabs;
    }

    @Override
    public Fragment getItem(int position) {

        switch (position) {
            case 0:
                AlreadyRegisterFragment alreadyRegisterFragment = new AlreadyRegisterFragment();
                return alreadyRegisterFragment;
            case 1:
                NewRegisterFragment newRegisterFragment = new NewRegisterFragment();
                return newRegisterFragment;

            default:
                return null;
        }
    }

    @Override
    public int getCount() {
        return mNumOfTabs;
    }

}
