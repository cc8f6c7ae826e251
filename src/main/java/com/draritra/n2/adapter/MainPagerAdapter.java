package com.draritra.n2.adapter;

import androidx.fragment.app.d_2;
import androidx.fragment.app.n;
import androidx.fragment.app.u;

import com.draritra.n2.fragment.AlbumResultFragment;
import com.draritra.n2.fragment.SongResultFragment;

public class MainPagerAdapter extends u {
    /**
     * Position 0 builds a SongResultFragment and 1 an AlbumResultFragment; other positions return
     * null.
     */
    public MainPagerAdapter(n fm) {
        super(fm);
    }

    @Override
    public d_2 a(int position) {
        switch (position) {
            case 0:
                return SongResultFragment.newInstance();
            case 1:
                return AlbumResultFragment.newInstance();
        }
        return null;
    }

    @Override
    public int b() {
        // Fixed at 2, matching the two cases in a.
        return 2;
    }
}
