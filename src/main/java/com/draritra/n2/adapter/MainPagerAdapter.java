/*
 * Supplies a two-page pager, building a fresh SongResultFragment for page 0 and a fresh
 * AlbumResultFragment for page 1 whenever the pager asks.
 */
package com.draritra.n2.adapter;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.draritra.n2.fragment.AlbumResultFragment;
import com.draritra.n2.fragment.SongResultFragment;

public class MainPagerAdapter extends FragmentStatePagerAdapter {
    public MainPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return SongResultFragment.newInstance();
            case 1:
                return AlbumResultFragment.newInstance();
        }
        // Any position other than 0 or 1 yields null, and getCount keeps the pager within those
        // two.
        return null;
    }

    @Override
    public int getCount() {
        return 2;
    }
}
