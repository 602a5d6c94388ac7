/*
 * Loads the user's event count from the API and publishes it through LiveData. getUserEventCount
 * sends the request, and on an OK result it posts the value to eventCount, which getEventCount
 * exposes for observers.
 */
package com.evleria.training;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.evleria.training.api.IApiService;
import com.evleria.training.bean.UserEventCount;
import com.evleria.training.net.BaseObserver;
import com.evleria.training.net.HttpResult;
import com.evleria.training.net.HttpUtils;
import com.evleria.training.net.RxSchedulers;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class MainViewModel extends ViewModel {
    private MutableLiveData<UserEventCount> eventCount = new MutableLiveData<>();

    public MutableLiveData<UserEventCount> getEventCount() {
        return eventCount;
    }

    public void getUserEventCount(){
        HttpUtils.getInstance().create(IApiService.class)
                .getUserEventCount()
                .compose(RxSchedulers.applyIoSchedulers())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<UserEventCount>(){
                    @Override
                    protected void handleResult(HttpResult<UserEventCount> t) {
                        // Only OK results are posted; on any other result the LiveData keeps its
                        // last value.
                        if(t.isOk()){
                            UserEventCount result = t.getResult();
                            // postValue can be called from any thread, so this does not depend on
                            // which scheduler the result arrives on.
                            getEventCount().postValue(result);
                        }
                    }
                });
    }
}
