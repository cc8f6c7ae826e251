/*
 * Callback set for firmware-update events that FotaListenerManager delivers to every registered
 * listener; each notify method there calls one method here, so adding a callback means
 * implementing it in all listeners.
 */
package com.lorvevel.fota;

import com.lorvevel.fota.protocol.FotaPhase;
import com.lorvevel.fota.protocol.FotaStep;

public abstract interface FotaListener
{
  /**
   * Command and result arrive as the ordinals of FotaCommand and FotaResult, so the numbers shift
   * if those enums are reordered.
   */
  public abstract void onAppError(int fotaCommand, int fotaResult, String msg);
  
  public abstract void onCompleted();
  
  public abstract void onIndexChanged(int id);
  
  public abstract void onInfo(FotaStep index);
  
  public abstract void onStateChanged(boolean bIsConnected);
  
  public abstract void onLog(String text);
  
  public abstract void onLogMessage(String msg);
  
  public abstract void onMessageReceived(byte code, String msg);
  
  public abstract void onMessageWithCode(byte code, String msg, int value);
  
  public abstract void onMessageLogged(String msg);
  
  public abstract void onProgressUpdated(String message, int count, int index, int progressPercent, int progressValue, int transferPercent);
  
  public abstract void onReset();
  
  public abstract void onResult(FotaPhase phase);
  
  public abstract void onValueReceived(byte code, int value);
  
  public abstract void onWarning(String msg);
}
