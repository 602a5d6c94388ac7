/*
 * Startup screen that decides where the app goes next. While the stored "splash" flag is true, it
 * runs a short countdown and then shows the PurviewFragment agreement dialog. Confirming the
 * dialog routes to main or login and sets the flag to false, so later launches route straight
 * away. The countdown's Disposable is shared through BaseActivity's setDisposable and
 * getDisposable: it is disposed in onStop and restarted in onStart.
 */
package com.evleria.training;

import android.content.Intent;
import android.os.Bundle;

import com.blankj.utilcode.util.StringUtils;
import com.evleria.training.common.BaseActivity;
import com.evleria.training.login.LoginActivity;
import com.evleria.training.net.RxSchedulers;
import com.evleria.training.utils.SpUtils;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public final class SplashActivity extends BaseActivity {
    private PurviewFragment mSecrecyExplainDialog;

    @Override
    public int layoutView() {
        return R.layout.activity_splash;
    }

    @Override
    public void initView(Bundle savedInstanceState) {

    }

    @Override
    public void initData() {
        // The default true means a first launch, with nothing stored, gets the countdown and
        // dialog.
        if (SpUtils.getBoolean("splash", true)) {
            startCountdown(6);
        } else {
            startNext();
        }
    }

    public final void startNext() {
        String spToken = SpUtils.getString("token");
        // A missing or empty stored token sends the user to login.
        if (StringUtils.isEmpty(spToken)) {
            startLogin();
        } else {
            startMain();
        }
    }

    private final void startMain() {
        startActivity(new Intent(this, MainActivity.class));
        // finish keeps the splash screen off the back stack.
        finish();
    }

    private final void startLogin() {
        startActivity(new Intent(this, LoginActivity.class));
        finish();
    }

    private final void startCountdown(int downTime) {
        // take(4) limits the countdown to four one-second ticks, whatever downTime is, so the
        // dialog appears about four seconds after the countdown starts.
        Observable.interval(1, TimeUnit.SECONDS)
                .take(4)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxSchedulers.applyIoSchedulers())
                .map(new Function<Long, Long>() {
                    @Override
                    public Long apply(Long aLong) throws Exception {
                        // With downTime 6, ticks 0 to 3 map to 6, 5, 4 and 3. onNext ignores these
                        // values.
                        return downTime - aLong;
                    }
                })
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Stored so that onStop can dispose the countdown and onStart can see it
                        // was stopped.
                        setDisposable(d);
                    }

                    @Override
                    public void onNext(Long aLong) {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                        // Cleared on completion, so onStart does not restart a countdown that has
                        // already finished.
                        setDisposable(null);
                        showSignAgreementDialog();
                    }
                });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // A countdown stopped with the screen starts again when the screen comes back.
        if (getDisposable() != null && getDisposable().isDisposed()) {
            startCountdown(6);
        }
    }

    @Override
    protected void onStop() {
        // The countdown stops with the screen, so the dialog is never shown on a stopped one.
        if (getDisposable() != null) {
            getDisposable().dispose();
        }
        super.onStop();
    }

    void showSignAgreementDialog() {
        // The dialog and its callback are created once and reused each time the countdown
        // finishes.
        if (mSecrecyExplainDialog == null) {
            mSecrecyExplainDialog = new PurviewFragment();
            mSecrecyExplainDialog.setOnConfirmClick(new PurviewFragment.ConfirmClick() {
                @Override
                public void onConfirmClick() {
                    startNext();
                    // The flag is set only on confirm. Cancelling finishes the activity without
                    // setting it, so the dialog is shown again on the next launch.
                    SpUtils.putBoolean("splash", false);
                }
            });
        }
        mSecrecyExplainDialog.show(getSupportFragmentManager(),"");
    }

}
