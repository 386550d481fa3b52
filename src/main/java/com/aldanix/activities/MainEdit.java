/*
 * Hosts a three-tab editor screen: a SlidingTabLayout above a ViewPager whose pages are the app,
 * contact and site editing fragments. onCreate sets up the fullscreen window and title font,
 * colours the tab indicator and dividers, attaches TabPagerAdapter1 to the pager and then the
 * pager to the tabs. The adapter and pager are also stored in static fields of Universal, so other
 * classes can reach them without a reference to this activity. The back icon acts as the system
 * back key and the add icon opens Maintab.
 */
package com.aldanix.activities;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import app.lab.finger.gesture.launchaer.shortcut.R;

import com.aldanix.fragments.AddSiteEdit;
import com.aldanix.fragments.addAppEdit;
import com.aldanix.fragments.addContactEdit;
import com.draberex.builder.slidingtablayout.Maintab;
import com.draberex.builder.slidingtablayout.SlidingTabLayout;
import com.draberex.builder.slidingtablayout2.Universal;

public class MainEdit extends FragmentActivity implements ActionBar.TabListener
{

    /** Declare the variables below. */
    ViewPager viewPager;
    SlidingTabLayout tabs;
    /**
     * getPageTitle indexes this array by page position, so its length has to stay equal to
     * PAGE_COUNT.
     */
    CharSequence Titles[] =
    { "App", "Contact", "Site" }; // This will Store the Titles to be displayed
                                  
    android.app.ActionBar actionBar; // Action bar object
    TextView tv;
    Cursor cursor;
    int rowId;
    ImageView back, add;

    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_edit);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow()
                .addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        tv = (TextView) findViewById(R.id.t2);
        // Loading Font Face
        Typeface tfTop = Typeface.createFromAsset(getAssets(),
                "font/AvenirLTStd-Medium.otf");
        tv.setTypeface(tfTop);

        // Assigning the Sliding Tab Layout View
        tabs = (SlidingTabLayout) findViewById(R.id.sliding_tabs2);
        back = (ImageView) findViewById(R.id.ivmenu);
        add = (ImageView) findViewById(R.id.call);
        // Even distribution gives each of the three tabs an equal share of the width instead of
        // letting them scroll.
        tabs.setDistributeEvenly(true); // To make the Tabs Fixed set this true,
                                        // This makes the tabs Space Evenly in
                                        // Available width

        // Setting Custom Color for the Scroll bar indicator of the Tab View
        tabs.setCustomTabColorizer(new SlidingTabLayout.TabColorizer() {
            @Override
            public int getIndicatorColor(int position)
            {
                // The same colour is returned for every position, looked up from resources on each
                // call.
                return getResources().getColor(R.color.line_color);
            }

			@Override
			public int getDividerColor(int position) {
				return getResources().getColor(android.support.v7.appcompat.R.color.abc_background_cache_hint_selector_material_light);
			}
        });

        // Assigning the ViewPager View and setting the adapter
        viewPager = (ViewPager) findViewById(R.id.pager2);
        // Other classes read the live adapter and pager from these Universal fields, so they are
        // set here before the pager is handed to the tabs.
        Universal.tabPagerAdapter = new TabPagerAdapter1(getSupportFragmentManager());
        viewPager.setAdapter(Universal.tabPagerAdapter);
        Universal.viewPager = viewPager;
        // Attaching the View Pager to the Sliding Tabs
        tabs.setViewPager(viewPager);

        back.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0)
            {
                onBackPressed();

            }
        });
        add.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Maintab opens on top without finishing this activity, so back returns here.
				Intent i=new Intent(getApplicationContext(),Maintab. class);
				startActivity(i);
			}
		});

    }

    public class TabPagerAdapter1 extends FragmentPagerAdapter
    {
        /**
         * Must match the length of Titles and the cases in getItem; positions 0 to 2 are the only
         * ones the pager asks for.
         */
        final int PAGE_COUNT = 3;

        public TabPagerAdapter1(FragmentManager fm)
        {
            super(fm);
        }

        /** Return the Titles of the particular pagers Based on position. */
        @Override
        public CharSequence getPageTitle(int position)
        {
            return Titles[position];
        }

        @Override
        public int getCount()
        {
            return PAGE_COUNT;
        }

        @Override
        public int getItemPosition(Object object)
        {
            // POSITION_NONE makes the ViewPager treat every page as changed when
            // notifyDataSetChanged is called, so each page's view is rebuilt.
            return POSITION_NONE;
        }

        /** Returns the Fragment based on the position. */
        @Override
        public Fragment getItem(int position)
        {
            // FragmentPagerAdapter calls this only when no fragment for the position is already
            // held by the fragment manager, so each case creates a fresh instance.
            switch (position)
            {
            case 0:
                return new addAppEdit();
            case 1:
                return new addContactEdit();
            case 2:
                return new AddSiteEdit();
            }
            // Unreachable for positions 0 to 2, the only ones a count of 3 allows.
            return null;
        }
    }

    /**
     * The three ActionBar callbacks are left empty; tab switching goes through the
     * SlidingTabLayout attached to the pager.
     */
    @Override
    public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft)
    {

    }

    @Override
    public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft)
    {

    }

    @Override
    public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft)
    {

    }

}
