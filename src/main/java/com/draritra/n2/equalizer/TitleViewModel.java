/*
 * Shares one title string. setTitle uses postValue, so any thread may call it and observers
 * receive the value on the main thread.
 */
package com.draritra.n2.equalizer;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public class TitleViewModel extends ViewModel {
    private final MutableLiveData<String> title = new MutableLiveData<>();

    public MutableLiveData<String> getTitle(){
        return title;
    }

    public void setTitle(String t){
        title.postValue(t);
    }
}
