/*
 * Pages two tabs: position 0 shows a new ArtistSongFragment and position 1 a new
 * SingerAlbumsFragment. FragmentStatePagerAdapter saves a fragment's state when it is dropped.
 */
package com.draritra.n2.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.draritra.n2.fragment.ArtistSongFragment;
import com.draritra.n2.fragment.SingerAlbumsFragment;

public class TwoTabFragmentAdapter extends FragmentStatePagerAdapter {
    public TwoTabFragmentAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return ArtistSongFragment.newInstance();
            case 1:
                return SingerAlbumsFragment.newInstance();
        }
        // getCount is 2, so only positions 0 and 1 are requested.
        return null;
    }

    @Override
    public int getCount() {
        return 2;
    }
}
