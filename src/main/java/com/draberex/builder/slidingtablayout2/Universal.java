/*
 * Static holders for a pager, its MainEdit adapter and a bitmap, shared across the app; each field
 * stays null until some code assigns it.
 */
package com.draberex.builder.slidingtablayout2;

import android.graphics.Bitmap;
import android.support.v4.view.ViewPager;

import com.aldanix.activities.MainEdit;

public class Universal {

	public static MainEdit.TabPagerAdapter1 tabPagerAdapter;

	public static ViewPager viewPager;
	
	public static Bitmap Ringtone_Bitmap;
}
