/*
 * Supplies three pages to a ViewPager, each a new addAppEdit fragment whatever the position. As a
 * FragmentStatePagerAdapter it destroys pages that leave the retained range, keeping only their
 * saved state, and calls getItem again when a page returns.
 */
package com.aldanix.activities;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.aldanix.fragments.addAppEdit;

public class PagerAdapter extends FragmentStatePagerAdapter
{

    public PagerAdapter(FragmentManager fm)
    {
        super(fm);
    }

    @Override
    public Fragment getItem(int i)
    {
        Fragment fragment = null;
        switch (i)
        {
        case 0:
            fragment = new addAppEdit();
            break;
        case 1:
            fragment = new addAppEdit();
            break;
        case 2:
            fragment = new addAppEdit();
            break;
        }

        return fragment;
    }

    @Override
    public int getCount()
    {
        return 3;
    }

}
