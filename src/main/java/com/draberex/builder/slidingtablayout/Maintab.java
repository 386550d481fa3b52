/*
 * Full-screen, screen-kept-on activity that shows three tabs (App, Contact, Site), each backed by
 * a shortcut-adding fragment. onCreate sets up the title font and tab colors, then builds the
 * pager adapter and publishes both adapter and pager through static fields in Universal so other
 * code can reach them. The tab strip is bound to the pager only after its adapter is set.
 */
package com.draberex.builder.slidingtablayout;

import android.database.Cursor;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.WindowManager;
import android.widget.TextView;

import app.lab.finger.gesture.launchaer.shortcut.R;

import com.aldanix.fragments.AddAppShortcut;
import com.aldanix.fragments.AddContactShortcut;
import com.aldanix.fragments.AddSiteShortcut;

public class Maintab extends FragmentActivity {

	SlidingTabLayout tabs;
	/**
	 * Indexed by page position, so its length must match PAGE_COUNT.
	 */
	CharSequence Titles[] = { "App", "Contact", "Site" };
	ViewPager viewPager;

	Cursor cursor;

	int rowId;

	TextView tv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.main_tab);

		tabs = (SlidingTabLayout) findViewById(R.id.sliding_tabs);
		
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		tv = (TextView)findViewById(R.id.t1);

		Typeface tfTop = Typeface.createFromAsset(getAssets(),"font/AvenirLTStd-Medium.otf");
		tv.setTypeface(tfTop);

		tabs.setDistributeEvenly(true);

		// Customize tab color
		tabs.setCustomTabColorizer(new SlidingTabLayout.TabColorizer() {
			@Override
			public int getIndicatorColor(int position) {
				// The same color is returned for every position.
				return getResources().getColor(R.color.line_color);
			}

			@Override
			public int getDividerColor(int position) {
				return getResources().getColor(android.support.v7.appcompat.R.color.abc_background_cache_hint_selector_material_light);
			}
		});

		// Assigning ViewPager View and setting the adapter
		viewPager = (ViewPager) findViewById(R.id.pager);
		
		// Stored statically so code outside this activity can refresh pages or switch tabs; the
		// fields hold this activity's objects until overwritten.
		Universal.tabPagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
		viewPager.setAdapter(Universal.tabPagerAdapter);
		
		Universal.viewPager = viewPager;

		// Assiging the Sliding Tab Layout View
		tabs.setViewPager(viewPager);

	}



	public class TabPagerAdapter extends FragmentPagerAdapter {

		public TabPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public int getItemPosition(Object object) {
			// Reports every page as changed, so on notifyDataSetChanged the pager removes and
			// re-adds each page instead of keeping them as they were.
			return POSITION_NONE;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return Titles[position];
		}

		@Override
		public Fragment getItem(int position) {
			// Positions outside 0 to 2 fall through the switch and return null.
			Fragment fragment = null;
			switch (position) {
			case 0:
				fragment = new AddAppShortcut();
				break;

			case 1:
				fragment = new AddContactShortcut();
				break;

			case 2:
				fragment = new AddSiteShortcut();
				break;

			}

			return fragment;
		}


		/**
		 * Must equal the number of cases in getItem and of entries in Titles.
		 */
		final int PAGE_COUNT = 3;
		@Override
		public int getCount() {
			return PAGE_COUNT;
		}
	}

}
