/*
 * Sends a selected track to the device as two files, one ending in _R and one in _L, and shows one
 * combined progress figure for both. Once the service connects, a cmd 78 frame is sent, and the
 * first cmd 78 reply in the eh601 broadcast tells whether both sides are present. handleMessage
 * then runs the flow: 37 finds the files, 34 starts a file, 35 reports progress, 33 marks
 * completion and 38 closes the screen, while 36 is the error path. transferState decides whether
 * back and home may leave the screen.
 */
package com.draritra.n2.activity.sleepbeans;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.Glide;
import com.bumptech.glide.signature.ObjectKey;
import com.draritra.n2.activity.BaseActivity;
import com.draritra.n2.analytics.EventTracker;
import com.draritra.n2.spp.BeansControl;
import com.draritra.n2.spp.ByteUtils;
import com.draritra.n2.model.TrackInfo;
import com.draritra.n2.utils.DensityUtils;
import com.draritra.n2.utils.FrameBuilder;
import com.draritra.equalizer.view.CircleProgressView;
import com.draritra.equalizer.view.RoundedCornersTransformation;
import com.priderio.common.Logger2;
import com.priderio.common.StoragePaths;
import com.priderio.life.R;

import java.io.File;
import java.io.Serializable;

public class SleepBeansFileTransportActivity extends BaseActivity.N2BaseActivity {

  @BindView(R.id.beans_transport_toolbar)
  Toolbar beansTransportToolbar;
  @BindView(R.id.beans_file_transport_progress)
  CircleProgressView beansFileTransportProgress;
  @BindView(R.id.beans_file_img)
  ImageView beansFileImg;
  @BindView(R.id.beans_transport_progress_tv)
  TextView beansTransportProgressTv;
  @BindView(R.id.beans_transport_tips)
  TextView beansTransportTips;
  @BindView(R.id.transfer_layout_error)
  ConstraintLayout transferLayoutError;
  /**
   * Formats a percentage, so 70 is shown as "70%".
   */
  private String progressFormat = "%d%%";
  /**
   * False while the _R file is sent and true while the _L file is sent; it picks both the file and
   * the 50-point offset that is added to progress.
   */
  private boolean isSecondHalf = false;
  private TrackInfo bean;
  /**
   * Slot index taken from the intent, or -1 when it is absent. It is sent to the device as two
   * bytes together with the track index.
   */
  private int position;
  private String leftFilePath;
  private String rightFilePath;
  /**
   * Set from the cmd 78 reply. When it is false, message 37 shows a notice and goes to the error
   * state instead of starting a transfer.
   */
  private boolean bothSidesReady = false;
  private BeansControl transport;
  /**
   * Set by the first cmd 78 reply, so only that one reply is ever handled; other eh601 data
   * broadcasts before it are skipped.
   */
  private boolean dataReceived = false;
  /**
   * Only states 1 and 2 let back and home close the screen. State 4 is set by message 34 and keeps
   * the user here until message 33 or 36 changes it.
   */
  private int transferState = 1;     //1=可以传输或者传输出错 2=已下载成功 4.开始传输歌曲

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.sleep_beans_file_transport_activity);
    ButterKnife.bind(this);

    setSupportActionBar(beansTransportToolbar);
    if (getSupportActionBar() != null) {
      getSupportActionBar().setDisplayHomeAsUpEnabled(true);
      getSupportActionBar().setTitle("");
    }
    IntentFilter intentFilter = new IntentFilter();
    intentFilter.addAction("action.ehs6001t.spp.trans.progress");
    intentFilter.addAction("action.spp.data.eh601");
    // Feeds progress broadcasts and the cmd 78 reply into the handler; onDestroy unregisters it.
    mLBM.registerReceiver(progressReceiver, intentFilter);

    Serializable serializableExtra = getIntent().getSerializableExtra("bean");
    if (serializableExtra!=null) {
      bean = (TrackInfo) serializableExtra;
    }
    position = getIntent().getIntExtra("position",-1);
    if (position>-1 && bean!=null) {
      // A signature built from the current time gives each load a new Glide cache key, so an image
      // cached under an older key is never reused. The image is center-cropped and its corners are
      // rounded with a 76 dp radius.
      Glide.with(this)
          .load(bean.getAlbum())
          .placeholder(R.drawable.beans_circle_shape)
          .signature(new ObjectKey(String.valueOf(System.currentTimeMillis())))
          .transform(new BitmapTransformation[]{new CenterCrop(), new RoundedCornersTransformation(this, DensityUtils.dp2px(this, 76.0F))})
          .into(beansFileImg);
    }

    Logger2.warn("BEANS_EHS6001T","index="+position);
    init();
    beansFileTransportProgress.setCurrent(0);
    beansTransportTips.setText(R.string.sleepbeans_transfer_ing);
    beansTransportProgressTv.setText("0%");
    isSecondHalf = false;
    EventTracker.Companion.getInstance().reportEvent(EventTracker.EventName.SetMusicResoucesForEH601.name(),"add","");
  }

  @Override
  protected void onServiceConnected() {
    super.onServiceConnected();
    if (mService != null) {
      transport = mService.getSppManager();
      // transport is null until this point, and 37 and startTransport depend on it. No transfer
      // starts until the receiver sees the reply to this cmd 78 frame.
      transport.send(FrameBuilder.buildCmd78Frame());
    }
  }

  @Override
  public void handleMessage(Message msg) {
    super.handleMessage(msg);
    switch (msg.what) {
      // The whole transfer is done. State 2 lets the user leave, the bar shows 100, cmd 57 is
      // sent, and message 38 closes the screen 3 s later unless onDestroy removes it first.
      case 33:
        transferState = 2;
        isSecondHalf = false;
        beansFileTransportProgress.setCurrent(100);
        beansTransportTips.setText(R.string.sleepbeans_transfer_down);
        beansTransportProgressTv.setText(String.format(progressFormat, 100));
        makeText(getString(R.string.sleepbeans_transfer_down));
        if (transport!=null) {
          transport.send(FrameBuilder.buildCmd57Frame());
        }
        // finish after 3s
        mHandler.sendEmptyMessageDelayed(38, 3000);

        break;
      // Error path: state 1 lets the user leave and the error layout is shown, while the progress
      // views keep their last values.
      case 36:
        transferState = 1;
        transferLayoutError.setVisibility(View.VISIBLE);

        break;

      // Posted once for each file: first by findTransferFiles, then by requestStartTransport for
      // the second file.
      case 34:
        transferState = 4;
        startTransport();
        break;
      // Maps per-file progress of 0 to 50 onto an overall 0 to 100. In the second half 50 is
      // added, so a report of 20 shows 70%. A report of exactly 50 ends a file: the first time it
      // switches halves and asks for the next file after 3 s, the second time it posts 33.
      case 35:
        int progress = (int) msg.obj;
        int percent = 0;
        if (isSecondHalf) {
          percent = progress+50;
        } else {
          percent = progress;
        }
        beansFileTransportProgress.setCurrent(percent);
        beansTransportTips.setText(R.string.sleepbeans_transfer_ing);
        beansTransportProgressTv.setText(String.format(progressFormat, percent));
        if (progress==50) {
          if (!isSecondHalf) {
            isSecondHalf = true;
            mHandler.postDelayed(this::requestStartTransport, 3000);
          } else {
            mHandler.obtainMessage(33).sendToTarget();
          }
        }
        break;
      // Posted only after a cmd 78 reply has been parsed. Files are searched for only when both
      // sides are ready and a slot position and bean were given.
      case 37:
        if (!bothSidesReady){
          makeText(getString(R.string.sleepbeans_transfer_in_tws));
          mHandler.obtainMessage(36).sendToTarget();
          return;
        }
        transport.setHandler(mHandler);
        // 36 is the same code this handler treats as a transfer error.
        transport.setExtendedMessageId(36);
        if (position>-1 && bean!=null){
          findTransferFiles();
        }

        break;

      case 38:
        finish();
        break;
    }

  }

  /**
   * Goes through the handler so that the delayed second start takes the same path as the first,
   * including setting state 4.
   */
  private void requestStartTransport() {
    mHandler.obtainMessage(34).sendToTarget();
  }

  /**
   * The first half sends the _R file and the second half the _L file. The track index and slot
   * position then go out as two-byte values, flagged with isSecondHalf. bean, transport and both
   * paths must already be set, which findTransferFiles checks before it posts 34.
   */
  private void startTransport() {
    Logger2.warn("BEANS_EHS6001T","startTransport");
    String filePath = isSecondHalf ? leftFilePath : rightFilePath;
    transport.startProtocol(filePath);
    byte[] indexBytes = ByteUtils.intToBytes(bean.getIndex(), 2);
    byte[] positionBytes = ByteUtils.intToBytes(position, 2);
    transport.sendEncrypted(indexBytes, positionBytes, isSecondHalf);
  }

  /**
   * Looks in the beans directory for names beginning with the artist plus "_L" or "_R"; when
   * several names match, the last one listed wins. If both files are found it posts 34, and if
   * either is missing it shows an error and posts 36. If the directory cannot be listed, neither
   * message is posted.
   */
  private void findTransferFiles() {
    File file = new File(StoragePaths.getBeansDir(getApplicationContext()));
    File[] files = file.listFiles();
    if (files!=null) {
      for (File file1 : files) {
        Logger2.warn("BEANS_EHS6001T","File name -->"+file1.getName());
        if (file1.getName().startsWith(bean.getArtist()+"_L")) {
          leftFilePath = new File(StoragePaths.getBeansDir(getApplicationContext()), file1.getName()).toString();
        }

        if (file1.getName().startsWith(bean.getArtist()+"_R")) {
          rightFilePath = new File(StoragePaths.getBeansDir(getApplicationContext()), file1.getName()).toString();
        }
      }
      Logger2.warn("BEANS_EHS6001T","LEFT FILE PATH="+leftFilePath);
      Logger2.warn("BEANS_EHS6001T","RIGHT FILE PATH="+rightFilePath);
      if (leftFilePath!=null && rightFilePath!=null) {
        mHandler.obtainMessage(34).sendToTarget();
      } else {
        makeText(getString(R.string.sleepbeans_song_transfer_error));
        mHandler.obtainMessage(36).sendToTarget();
      }
    }

  }

  private void init() {

  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // Home follows the same state rule as the back key.
    if (item.getItemId() == android.R.id.home) {
      if (transferState ==1 || transferState == 2) {
        finish();
      } else {
        makeText(getString(R.string.sleepbeans_transfer_wait_finish));
      }
    }
    return true;
  }

  /**
   * Progress broadcasts become message 35, with the int as obj and 0 as the default. eh601 data
   * must be at least 18 bytes long so that byte 17 can be read; byte 3 is the command.
   */
  private BroadcastReceiver progressReceiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      if (intent.getAction()!=null) {
        if (intent.getAction().equals("action.ehs6001t.spp.trans.progress")) {
          int progress = intent.getIntExtra("progress",0);
          mHandler.obtainMessage(35,progress).sendToTarget();
        } else if (intent.getAction().equals("action.spp.data.eh601")) {
          if (dataReceived) {
            return;
          }
          byte[] value = intent.getByteArrayExtra("data");
          if (value!=null && value.length>=18) {
            int cmd = value[3]&0xFF;
            if (cmd == 78) {
              dataReceived = true;
              int left = value[13]&0xff; //左
              int right = value[17]&0xff;     //右

              // Both bytes, read unsigned, must be nonzero. If either side is 0, bothSidesReady is
              // false.
              if (left > 0 && right > 0){
                bothSidesReady = true;
              } else {
                bothSidesReady = false;
              }

              mHandler.obtainMessage(37).sendToTarget();
            }
          }

        }
      }
    }
  };

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // A repeat count of 0 means only the first press of a held key counts. In state 4 the method
    // returns true, which consumes the back press.
    if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
      Logger2.warn("BEANS_EHS6001T", transferState+"");
      if (transferState ==1 || transferState ==2) {
        finish();
        return super.onKeyDown(keyCode, event);
      } else {
        makeText(getString(R.string.sleepbeans_transfer_wait_finish));
        return true;
      }

    } else {
      return super.onKeyDown(keyCode, event);
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    if (beansFileTransportProgress!=null) {
      beansFileTransportProgress.release();
    }
    mLBM.unregisterReceiver(progressReceiver);
    // Drops a pending delayed finish posted by message 33.
    mHandler.removeMessages(38);
  }
}
