// Stand-in for RxPermissions (com.tbruyelle.rxpermissions2.RxPermissions): real permission checks
// and requests through the Android permission API. A permission already granted is answered at
// once; the others are asked for through a headless fragment added to the activity, whose
// onRequestPermissionsResult answers them. requestEach emits one Permission per name, in order.
package com.tbruyelle.rxpermissions2;

import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.subjects.AsyncSubject;

public class RxPermissions {
    static final String TAG = "RxPermissions";

    private final FragmentActivity activity;

    public RxPermissions(FragmentActivity activity) {
        this.activity = activity;
    }

    /** Emits one Permission per name (granted or not), in the order given, then completes. */
    public Observable<Permission> requestEach(final String... permissions) {
        return Observable.defer(() -> {
            RequestFragment fragment = fragment();
            List<Observable<Permission>> answers = new ArrayList<>();
            List<String> toAsk = new ArrayList<>();
            for (String name : permissions) {
                if (ContextCompat.checkSelfPermission(activity, name)
                        == PackageManager.PERMISSION_GRANTED) {
                    answers.add(Observable.just(new Permission(name, true, false)));
                    continue;
                }
                AsyncSubject<Permission> pending = fragment.pending.get(name);
                if (pending == null) {
                    pending = AsyncSubject.create();
                    fragment.pending.put(name, pending);
                    toAsk.add(name);
                }
                answers.add(pending);
            }
            if (!toAsk.isEmpty()) {
                fragment.requestPermissions(toAsk.toArray(new String[0]), RequestFragment.REQUEST_CODE);
            }
            return Observable.concat(answers);
        });
    }

    private RequestFragment fragment() {
        FragmentManager manager = activity.getSupportFragmentManager();
        RequestFragment fragment = (RequestFragment) manager.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = new RequestFragment();
            manager.beginTransaction().add(fragment, TAG).commitNow();
        }
        return fragment;
    }

    /** The headless fragment that asks for permissions and hands the answers on. */
    public static class RequestFragment extends Fragment {
        static final int REQUEST_CODE = 42;

        final Map<String, AsyncSubject<Permission>> pending = new HashMap<>();

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            if (requestCode != REQUEST_CODE) return;
            for (int i = 0; i < permissions.length; i++) {
                AsyncSubject<Permission> subject = pending.remove(permissions[i]);
                if (subject == null) continue;
                boolean granted = grantResults[i] == PackageManager.PERMISSION_GRANTED;
                subject.onNext(new Permission(permissions[i], granted,
                        shouldShowRequestPermissionRationale(permissions[i])));
                subject.onComplete();
            }
        }
    }
}
