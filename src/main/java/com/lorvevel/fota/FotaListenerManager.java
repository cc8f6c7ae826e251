/*
 * Keeps one process-wide registry of FotaListener callbacks keyed by a string tag and fans each
 * update event out to all of them. Callers get the single instance through getInstance, register
 * with addListener and unregister by tag. Each notify method walks the map's values and calls the
 * matching callback synchronously on the caller's thread. Delivery runs unlocked over the
 * ConcurrentHashMap, whose iterator tolerates concurrent adds and removes without throwing, so a
 * listener changed mid-delivery may or may not be called, and the order across listeners is
 * unspecified.
 */
package com.lorvevel.fota;

import com.lorvevel.fota.protocol.FotaCommand;
import com.lorvevel.fota.protocol.FotaPhase;
import com.lorvevel.fota.protocol.FotaResult;
import com.lorvevel.fota.protocol.FotaResultMessage;
import com.lorvevel.fota.protocol.FotaStep;
import com.lorvevel.liblogger.LorvevelLogger;

import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;

public class FotaListenerManager
{
  LorvevelLogger logger = LorvevelLogger.getInstance();

  private static FotaListenerManager instance = null;
  private static Object lock = new Object();

  /**
   * Keyed by tag; ConcurrentHashMap rejects null keys and values, which addListener screens out
   * before calling put.
   */
  private ConcurrentHashMap<String, FotaListener> listeners = new ConcurrentHashMap();

  private FotaListenerManager() {}

  /**
   * Builds the singleton lazily under the static lock, so concurrent first calls create only one
   * instance.
   */
  public static FotaListenerManager getInstance()
  {
    synchronized (lock)
    {
      if (instance == null) {
        instance = new FotaListenerManager();
      }
    }
    return instance;
  }

  /**
   * Ignores null arguments and a tag that is already registered, so the first listener under a tag
   * stays until removeListener; the check and put run under the instance lock, so two concurrent
   * adds of one tag cannot both succeed.
   */
  public void addListener(String tag, FotaListener listener)
  {
    synchronized (this)
    {
      if ((tag == null) || (listener == null)) {
        return;
      }
      if (this.listeners.containsKey(tag)) {
        return;
      }
      this.listeners.put(tag, listener);
    }
  }

  public void removeListener(String tag)
  {
    synchronized (this)
    {
      if (tag == null) {
        return;
      }
      this.listeners.remove(tag);
    }
  }

  /**
   * The byte widens to int with sign extension, so a status of (byte)0xFF reaches onIndexChanged
   * as -1, not 255.
   */
  void notifyStatusByte(byte status)
  {
    Iterator iterator = this.listeners.values().iterator();
    while (iterator.hasNext())
    {
      FotaListener listener = (FotaListener)iterator.next();
      if (listener != null) {
        listener.onIndexChanged(status);
      }
    }
  }

  void notifyStateChanged(boolean connected)
  {
    Iterator iterator = this.listeners.values().iterator();
    while (iterator.hasNext())
    {
      FotaListener listener = (FotaListener)iterator.next();
      if (listener != null) {
        listener.onStateChanged(connected);
      }
    }
  }

  public void notifyWarning(String msg)
  {
    Iterator iterator = this.listeners.values().iterator();
    while (iterator.hasNext())
    {
      FotaListener listener = (FotaListener)iterator.next();
      if (listener != null) {
        listener.onWarning(msg);
      }
    }
  }

  /**
   * Logs the message, then hands listeners the ordinals of command and result; a null command or
   * result throws as soon as a listener is reached.
   */
  public void notifyAppError(FotaCommand command, FotaResult result, String msg)
  {
    logger.d("LorvevelFotaListenerMgr", "notifyAppListenerError: " + msg);

    Iterator iterator = this.listeners.values().iterator();
    while (iterator.hasNext())
    {
      FotaListener listener = (FotaListener)iterator.next();
      if (listener != null) {
        listener.onAppError(command.ordinal(), result.ordinal(), msg);
      }
    }
  }

  /**
   * Derives the message text from the result via FotaResultMessage.describe, then delivers it
   * through notifyAppError.
   */
  public void notifyError(FotaCommand command, FotaResult result) {
    String msg = FotaResultMessage.describe(result);
    this.notifyAppError(command, result, msg);
  }

  void notifyMessageLogged(String msg)
  {
    Iterator iterator = this.listeners.values().iterator();
    while (iterator.hasNext())
    {
      FotaListener listener = (FotaListener)iterator.next();
      if (listener != null) {
        listener.onMessageLogged(msg);
      }
    }
  }

  /**
   * Reports a dropped link as an error with command None and result ABNORMALLY_DISCONNECTED,
   * reusing the app-error path.
   */
  void notifyDisconnected() {
    notifyError(FotaCommand.None, FotaResult.ABNORMALLY_DISCONNECTED);
  }

  /**
   * Writes the message to the logger before forwarding it, so it is recorded even with no
   * listeners registered.
   */
  public void notifyLogMessage(String msg)
  {
    logger.d("LorvevelFotaListenerMgr", msg);

    Iterator iterator = this.listeners.values().iterator();
    while (iterator.hasNext())
    {
      FotaListener listener = (FotaListener)iterator.next();
      if (listener != null) {
        listener.onLogMessage(msg);
      }
    }
  }

 public void notifyCompleted()
  {
    Iterator iterator = this.listeners.values().iterator();
    while (iterator.hasNext())
    {
      FotaListener listener = (FotaListener)iterator.next();
      if (listener != null) {
        listener.onCompleted();
      }
    }
  }

  public void notifyInfo(FotaStep id)
  {
    Iterator iterator = this.listeners.values().iterator();
    while (iterator.hasNext())
    {
      FotaListener listener = (FotaListener)iterator.next();
      if (listener != null) {
        listener.onInfo(id);
      }
    }
  }


  public void notifyResult(FotaPhase phase)
  {
    Iterator iterator = this.listeners.values().iterator();
    while (iterator.hasNext())
    {
      FotaListener listener = (FotaListener)iterator.next();
      if (listener != null) {
        listener.onResult(phase);
      }
    }
  }

  public void notifyMessageWithCode(byte code,String msgText,int intVal)
  {
    Iterator iterator = this.listeners.values().iterator();
    while (iterator.hasNext())
    {
      FotaListener listener = (FotaListener)iterator.next();
      if (listener != null) {
        listener.onMessageWithCode(code,msgText,intVal);
      }
    }
  }

  public void notifyLog(String text)
  {
    Iterator iterator = this.listeners.values().iterator();
    while (iterator.hasNext())
    {
      FotaListener listener = (FotaListener)iterator.next();
      if (listener != null) {
        listener.onLog(text);
      }
    }
  }

  /**
   * The byte parameter named value reaches listeners as the code argument of onValueReceived,
   * alongside intVal.
   */
  public void notifyValue(byte value, int intVal)
  {
    Iterator iterator = this.listeners.values().iterator();
    while (iterator.hasNext())
    {
      FotaListener listener = (FotaListener)iterator.next();
      if (listener != null) {
        listener.onValueReceived(value, intVal);
      }
    }
  }

  /**
   * Arguments pass through by position: tag becomes the listener's message, transfer its count,
   * total its index, progress its progressPercent, progressMax its progressValue and percent its
   * transferPercent.
   */
  public void notifyProgress(String tag, int transfer, int total,
          int progress, int progressMax, int percent) {
    Iterator iterator = this.listeners.values().iterator();

    while (iterator.hasNext()) {
      FotaListener listener = (FotaListener) iterator.next();
      if (listener != null) {
        listener.onProgressUpdated(tag, transfer, total, progress, progressMax, percent);
      }
    }
  }

  public void notifyMessage(byte value, String dataHex)
  {
    Iterator iterator = this.listeners.values().iterator();
    while (iterator.hasNext())
    {
      FotaListener listener = (FotaListener)iterator.next();
      if (listener != null) {
        listener.onMessageReceived(value, dataHex);
      }
    }
  }

  public void notifyReset()
  {
    Iterator iterator = this.listeners.values().iterator();
    while (iterator.hasNext())
    {
      FotaListener listener = (FotaListener)iterator.next();
      if (listener != null) {
        listener.onReset();
      }
    }
  }
}
