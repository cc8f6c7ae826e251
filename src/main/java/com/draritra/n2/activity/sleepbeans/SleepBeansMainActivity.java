/*
 * Shows the device's six sound slots in a three-column grid and lets the user fill or delete them.
 * Once the service connects, cmd 57 is sent, and the reply's six two-byte ids are matched against
 * the application's alarmList to build beanList. Tapping a slot whose isDownloaded is true opens
 * MusicChooseActivity; tapping any other slot offers deletion through cmd 73, whose reply clears
 * the slot and requests the list again. canSelect and selectedPosition tie each delete request to
 * its reply.
 */
package com.draritra.n2.activity.sleepbeans;

import com.chad.library.adapter.base.BaseQuickAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.draritra.n2.activity.BaseActivity;
import com.draritra.n2.adapter.SleepBeansAdapter;
import com.draritra.n2.application.N2Application;
import com.draritra.n2.spp.BeansControl;
import com.draritra.n2.spp.ByteUtils;
import com.draritra.n2.model.TrackInfo;
import com.draritra.n2.utils.DeviceUtils;
import com.draritra.n2.utils.FrameBuilder;
import com.draritra.equalizer.view.DeleteSongDialog;
import com.priderio.common.Logger2;
import com.priderio.common.NetworkUtils;
import com.priderio.life.R;

import java.util.ArrayList;
import java.util.List;

public class SleepBeansMainActivity extends BaseActivity.N2BaseActivity {


  @BindView(R.id.sleeps_main_toolbar)
  Toolbar sleepsMainToolbar;
  @BindView(R.id.sleeps_main_lv)
  RecyclerView sleepsMainLv;
  @BindView(R.id.sleeps_main_tips)
  TextView sleepsMainTips;
  @BindView(R.id.sleeps_sounds_title)
  TextView sleepTitle;

  private SleepBeansAdapter adapter;
  List<TrackInfo> beanList = new ArrayList<>();
  /**
   * Refilled on every cmd 57 reply with exactly six ids in slot order, which refreshBeanList
   * relies on.
   */
  List<Integer> beanIds = new ArrayList<>();
  private BeansControl transport;
  /**
   * Raw 12-byte id list from the latest cmd 57 reply, handed to MusicChooseActivity. It is null
   * until the first reply arrives.
   */
  private byte[] idListBytes;
  private int selectedPosition = -1;
  /**
   * Number of slots whose isDownloaded is true, recomputed by updateTips. It starts at 6, and the
   * delete check refuses when it is above 4.
   */
  private int selectedCount = 6;
  private boolean canSelect = true;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.sleep_beans_activity);
    ButterKnife.bind(this);

    setSupportActionBar(sleepsMainToolbar);
    if (getSupportActionBar() != null) {
      getSupportActionBar().setDisplayHomeAsUpEnabled(true);
      getSupportActionBar().setTitle("");
    }
    // The second title is used unless DeviceUtils.isNeverSupported is true for the current device.
    if (!DeviceUtils.isNeverSupported(N2Application.getInstance().getDeviceInfo())) {
      sleepTitle.setText(getString(R.string.sleepbeans_songs_title2));
    }
    IntentFilter intentFilter = new IntentFilter();
    intentFilter.addAction("action.spp.data.eh601");
    mLBM.registerReceiver(receiver, intentFilter);
    setupList();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    mLBM.unregisterReceiver(receiver);
  }

  @Override
  protected void onServiceConnected() {
    super.onServiceConnected();
    if (mService != null) {
      transport = mService.getSppManager();
      // Asks for the slot list. Until the reply arrives beanList is empty and the grid shows
      // nothing.
      transport.send(FrameBuilder.buildCmd57Frame());
    }
  }

  private void setupList() {
    updateTips();
    GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
    adapter = new SleepBeansAdapter(this, beanList);
    sleepsMainLv.setAdapter(adapter);
    sleepsMainLv.setLayoutManager(gridLayoutManager);

    adapter.setOnItemClickListener((BaseQuickAdapter.OnItemClickListener)(quickAdapter, view, position) -> {
      TrackInfo bean =  beanList.get(position);
      if (bean.isDownloaded()) {
        if (!NetworkUtils.isNetworkAvailable(this)) {
          makeText(getString(R.string.please_check_the_network), Toast.LENGTH_SHORT);
        } else {
          Intent i = new Intent(SleepBeansMainActivity.this,MusicChooseActivity.class);
          i.putExtra("position", position);
          i.putExtra("idlist", idListBytes);
          startActivity(i);
        }

      } else {
        if (!canSelect) {
          return;
        }
        //check只剩一首
        if (selectedCount > 4) {
          makeText(getString(R.string.sleepbeans_must_more_one));
          return;
        }
        DeleteSongDialog deleteDialog = DeleteSongDialog.newInstance("music",bean.getTitle());
        deleteDialog.setListener(new DeleteSongDialog.DeleteListener() {
          @Override
          public void onConfirm() {
            if (transport!=null){
              transport.send(FrameBuilder.buildCmd73Frame(ByteUtils.intToBytes(position,2)));
            }
            // The cmd 73 reply updates the item at selectedPosition. canSelect stays false until
            // refreshBeanList runs or the device refuses, which blocks further deletes.
            selectedPosition = position;
            canSelect = false;
          }
        });
        deleteDialog.show(SleepBeansMainActivity.this);

      }
    });

  }

  /**
   * Rebuilds all six entries from beanIds: an id with no match becomes an empty TrackInfo, and a
   * match becomes the copy returned by findBeanById. It also resets canSelect, which ends any
   * pending delete, and recounts the tip.
   */
  private void refreshBeanList() {
    beanList.clear();
    for (int i = 0; i<6; i++) {
      int id = beanIds.get(i);
      Logger2.traceTagged("BEANS_EHS6001T","ID\u5339\u914d-->"+id);
      TrackInfo trackInfo = findBeanById(id);
      if (trackInfo==null) {
        beanList.add(new TrackInfo(0, "","","","","","",false,false,false,true));
      } else {
        beanList.add(trackInfo);
      }
    }
    adapter.notifyDataSetChanged();
    canSelect = true;
    updateTips();
  }

  /**
   * Linear search of alarmList comparing getIndex, where the first match wins and null means no
   * match. It returns a new TrackInfo built from the match's fields with all four flags false, so
   * setters in this class never touch the shared list entry.
   */
  private TrackInfo findBeanById(int id) {
    List<TrackInfo> alarms;
    alarms = N2Application.getInstance().alarmList;
    for (int n = 0; n < alarms.size(); n++) {
      if (id == alarms.get(n).getIndex()) {
        Logger2.traceTagged("BEANS_EHS6001T","Server ID == ID -->"+alarms.get(n).getIndex());
        return  new TrackInfo(0, alarms.get(n).getArtist(), alarms.get(n).getTitle(), alarms.get(n).getCoverUrl(),
            alarms.get(n).getLyricUrl(), alarms.get(n).getAlbum(), alarms.get(n).getFilePath(),
            false, false, false,false);
      }
    }
    return null;
  }

  private void updateTips() {
    int count =0;
    for (int n = 0; n < beanList.size(); n++) {
      if (beanList.get(n).isDownloaded()){
        count += 1;
      }
    }
    this.selectedCount = count;
    // With a count of 0 the plain list tip is shown; otherwise the count is formatted into the
    // second string.
    sleepsMainTips.setText(String.format(getString((selectedCount == 0) ? R.string.sleep_beans_main_list_tip : R.string.beans_choose_num_format),
        String.valueOf(count)));
  }


  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    if (item.getItemId() == android.R.id.home) {
      finish();
    }
    return true;
  }

  private BroadcastReceiver receiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      if (intent.getAction() != null) {
        if (intent.getAction().equals("action.spp.data.eh601")) {
          byte[] value = intent.getByteArrayExtra("data");
          // At least 4 bytes are needed so that byte 3, the command, can be read.
          if (value != null && value.length >= 4) {
            int cmd = value[3] & 0xff;
            switch (cmd) {
              case 57:
                // Bytes 9 to 20 hold the six ids, two bytes each: bytes 9 and 10 are slot 0 and
                // bytes 19 and 20 are slot 5.
                if (value.length < 20+1) {
                  return;
                }
                beanIds.clear();
                idListBytes = new byte[12];
                System.arraycopy(value,9,idListBytes,0,12);
                for (int i = 0; i<12; i+=2) {
                  byte[] bytes = new byte[2];
                  System.arraycopy(idListBytes,i,bytes,0,2);
                  int id = ByteUtils.bytesToInt(bytes);
                  beanIds.add(id);
                }
                refreshBeanList();

                break;
              case 73:
                // Ten bytes are needed so that byte 9 can be read; a shorter reply is ignored and
                // canSelect stays false.
                if (value.length < 9+1) {
                  return;
                }
                // Byte 9 is the result. On 1 the slot is cleared locally and the list is requested
                // again with cmd 57; any other value shows a failure message and frees deleting again.
                int result = value[9]&0xff;
                if (result == 1){
                  TrackInfo bean = beanList.get(selectedPosition);
                  bean.setDownloaded(true);
                  bean.setLocal(false);
                  bean.setTitle("");
                  bean.setFavorite(false);
                  bean.setSelected(false);
                  bean.setFilePath("");
                  bean.setAlbum("");

                  // Only this slot is redrawn here. The cmd 57 reply that follows rebuilds the
                  // whole list through refreshBeanList.
                  adapter.notifyItemChanged(selectedPosition);
                  updateTips();
                  if (transport!=null) {
                    transport.send(FrameBuilder.buildCmd57Frame());
                  }
                } else {
                  canSelect = true;
                  makeText(getString(R.string.send_failed));
                }
                break;
            }
          }
        }
      }
    }
  };
}
