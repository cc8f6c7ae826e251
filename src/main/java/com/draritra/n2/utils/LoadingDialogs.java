/*
 * Shows non-cancelable loading dialogs with an animated image, kept in a static list, and closes
 * them all at once. Every showLoading call restarts a 20-second countdown, even when no dialog is
 * added. When the countdown runs out it notifies the single static TimeoutListener, then calls
 * hideLoading. A separate pending-dialog list is closed by dismissPending, which TimeoutTimer
 * calls on finish before showing a timeout toast when activity is set.
 */
package com.draritra.n2.utils;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.os.CountDownTimer;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.priderio.common.Logger2;
import com.priderio.life.R;

import java.util.ArrayList;
import java.util.List;

public class LoadingDialogs {
  private static Activity activity;
  private static final List<Dialog> loadingDialogs = new ArrayList<>();
  private static final List<Dialog> pendingDialogs = new ArrayList<>();
  private static LoadingCountdown countdown;
  public interface TimeoutListener{
    void onTimeout();
  }
  public static TimeoutListener listener;

  public static void showLoading(Activity aty){
    Logger2.traceTagged("xjp", "showLoadingView");
    // At most two dialogs are stacked. A third call, or a null activity, only restarts the
    // countdown, extending the timeout for dialogs already shown.
    if (loadingDialogs.size() < 2 && aty != null) {
      final Dialog loadingDialog = new Dialog(aty, R.style.dialog);
      loadingDialog.show();
      RelativeLayout loadingViews = (RelativeLayout) aty.getLayoutInflater().inflate(R.layout.loading, null, false);
      loadingDialog.setContentView(loadingViews);
      ImageView view = loadingViews.findViewById(R.id.loading_image);
      AnimationDrawable aniDraw = (AnimationDrawable) aty.getResources().getDrawable(R.drawable.loading);
      aniDraw.setBounds(new Rect(0, 0, aniDraw.getIntrinsicWidth(), aniDraw.getIntrinsicHeight()));
      view.setImageDrawable(aniDraw);
      aniDraw.start();
      // Not cancelable, so the back key does not close it; hideLoading or the timeout does.
      loadingDialog.setCancelable(false);
      loadingDialogs.add(loadingDialog);
      if(countdown!=null){
        countdown.cancel();
        countdown = null;
      }
      // 20 000 ms in total with 1 000 ms ticks; onTick is empty, so only onFinish has an effect.
      countdown = new LoadingCountdown(1000*20,1000);
      countdown.start();
    } else {
      if(countdown!=null){
        countdown.cancel();
        countdown = null;
      }
      countdown = new LoadingCountdown(1000*20,1000);
      countdown.start();
    }
  }

  private static class LoadingCountdown extends CountDownTimer{
    public LoadingCountdown(long millisInFuture, long countDownInterval) {
      super(millisInFuture, countDownInterval);
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
      // An exception from the listener is swallowed so hideLoading still runs.
      try {
        if(listener!=null){
          listener.onTimeout();
        }
      }catch (Exception e){}
      hideLoading();
    }
  }

  public static void hideLoading() {
    Logger2.traceTagged("xjp", "hideLoadingView");
    // The countdown is cancelled but the field is kept; the next showLoading replaces it.
    if(countdown!=null){
      countdown.cancel();
    }
    for(Dialog dialog : loadingDialogs){
      // A dialog whose window is already detached can throw IllegalArgumentException on dismiss;
      // ignoring it lets the remaining dialogs still close.
      try{
        dialog.dismiss();
      }catch (IllegalArgumentException e){}
    }
    if(loadingDialogs !=null) {
      loadingDialogs.clear();
    }
  }

  private static TimeoutTimer timeoutTimer;
  private static class TimeoutTimer extends CountDownTimer{
    protected TimeoutTimer(){
      super(0,0);
    }
    @Override
    public void onTick(long millisUntilFinished){}
    @Override
    public void onFinish(){
      dismissPending();
      if(activity!=null){
          Toast.makeText(activity,activity.getString(R.string.timeout),Toast.LENGTH_SHORT).show();
      }
    }
  }

  public static void dismissPending(){
      Logger2.traceTagged("xjp", "hideLoadingView1");
      if(timeoutTimer!=null){
          timeoutTimer.cancel();
      }
      for(Dialog dialog : pendingDialogs ){
          try {
              dialog.dismiss();
          }catch (IllegalArgumentException e){}
      }
      if(pendingDialogs !=null) {
          pendingDialogs.clear();
      }
  }

  /**
   * Replaces the one global listener; it stays set after it fires and applies to every later
   * timeout.
   */
  public static void setListener(TimeoutListener listener) {
    LoadingDialogs.listener = listener;
  }
}
