/*
 * Shows singer hits in a list. Tapping a row serializes that row's artist message with toByteArray
 * and starts the singer screen with the bytes under "ArtistMsg". The root view is tagged 1 to mark
 * it as the singer results.
 */
package com.draritra.n2.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.draritra.equalizer.view.DynamicListView;
import com.draritra.message.action.ArtistMsgProto;
import com.draritra.n2.activity.SingerActivity;
import com.priderio.life.R;

import java.util.ArrayList;
import java.util.List;

public class SingerResultFragment extends Fragment {
    private TextView countText;
    private DynamicListView listView;
    private View nullView;

    /**
     * The click handler reads this list by row position, so its order must match the list rows.
     */
    private List<ArtistMsgProto.ArtistMsg> artists = new ArrayList<>();


    public SingerResultFragment() {
    }

    private void initViews(ViewGroup viewGroup, View view) {
        countText = view.findViewById(R.id.list_count_text);
        listView = view.findViewById(R.id.listview);
        nullView = view.findViewById(R.id.list_null_layout);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The artist goes as protobuf bytes rather than as an object; the singer screen
                // gets nothing else about the row.
                Intent intent = new Intent(getActivity(),SingerActivity.class);
                intent.putExtra("ArtistMsg",artists.get(position).toByteArray());
                startActivity(intent);
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_singer_result, container, false);
        initViews(container, rootView);
        // The tag marks this root view as the singer results: 0 for songs, 2 for albums.
        rootView.setTag(1);
        return rootView;
    }
}
