/*
 * Builds the registration screen in onCreate by adding two tabs to a TabLayout and attaching a
 * ViewPager whose AppRegisterAdapter receives the tab count. The TabLayout is kept in a public
 * static field, so code outside this activity can reach it after onCreate has run.
 */
package com.renmebex.gstrestobillwise.Screens;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.renmebex.gstrestobillwise.Adapters.AppRegisterAdapter;
import com.renmebex.gstrestobillwise.R;

/**
 * The registration screen of a fresh install: tab 0 activates an already registered restaurant,
 * tab 1 registers a new one. Selecting a tab moves the pager and paging selects the tab.
 */
public class LoginPageActivity extends AppCompatActivity {

    /**
     * Static, so it refers to the tab layout of the most recently created instance; it stays null
     * until onCreate runs.
     */
    public static TabLayout tabLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_page);

        tabLayout = (TabLayout) findViewById(R.id.register_tab_layout);
        tabLayout.addTab(tabLayout.newTab().setText("Already Registered"));
        tabLayout.addTab(tabLayout.newTab().setText("Register New"));
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

        final ViewPager viewPager = (ViewPager) findViewById(R.id.register_pager);
        // The adapter is told the tab count at this point (2), so both tabs must already be added;
        // a tab added after this line would have no page.
        viewPager.setAdapter(new AppRegisterAdapter(getSupportFragmentManager(), tabLayout.getTabCount()));
        // Swipes between pages move the tab indicator through this listener.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Tab position equals page index because the tabs were added in page order.
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }
}
