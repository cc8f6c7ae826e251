/*
 * Shares one status string. setStatus uses postValue, so any thread may call it and observers
 * receive the value on the main thread.
 */
package com.draritra.n2.equalizer;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public class StatusViewModel extends ViewModel {
    private final MutableLiveData<String> status = new MutableLiveData<>();

    public MutableLiveData<String> getStatus(){
        return status;
    }
    public void setStatus(String s){
        status.postValue(s);
    }
}
