/*
 * Static holders shared across the app; each stays null until assigned, as Maintab.onCreate does
 * for the adapter and pager.
 */
package com.draberex.builder.slidingtablayout;

import android.graphics.Bitmap;
import android.support.v4.view.ViewPager;

public class Universal {

	public static Maintab.TabPagerAdapter tabPagerAdapter;

	public static ViewPager viewPager;
	
	public static Bitmap Ringtone_Bitmap;
}
