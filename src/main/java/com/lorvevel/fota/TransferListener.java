/*
 * Callbacks for transfer events that TransferListenerManager fans out; stage, error and role
 * arrive as enum ordinals.
 */
package com.lorvevel.fota;

public abstract interface TransferListener
{
  public abstract void onError(int stage, int error);
  
  public abstract void onProgress(int progress);
  
  public abstract void onRoleChanged(int role, int percent);
  
  public abstract void onStateChanged(boolean connected);
  
  public abstract void onTransferCompleted();
  
  public abstract void onTransferEnd();
  
  public abstract void onTransferReset();
}
