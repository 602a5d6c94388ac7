/*
 * Drives the user edit screen. It forwards detail and update requests to the model, composes each
 * stream with the view's bindToLifecycle transformer, and turns responses into view callbacks or
 * error tips. Changing the avatar takes two steps: the picked file is uploaded first, and the
 * returned URL is then submitted through updateUser, so a successful upload ends in onEditSuccess
 * or in the server's message from that second request.
 */
package com.evleria.training.user.edit;

import android.util.Log;

import com.evleria.training.api.IApiService;
import com.evleria.training.bean.EmptyResult;
import com.evleria.training.bean.UploadResult;
import com.evleria.training.bean.User;
import com.evleria.training.common.mvp.BasePresenter;
import com.evleria.training.db.UserDB;
import com.evleria.training.net.BaseObserver;
import com.evleria.training.net.HttpResult;
import com.evleria.training.net.HttpUtils;
import com.evleria.training.net.RxSchedulers;
import com.evleria.training.utils.Constant;
import com.evleria.training.utils.SpUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class UserEditPresenterImpl extends BasePresenter<UserEditContract.IUserEditView, UserEditModelImpl>
        implements UserEditContract.IUserEditPresenter {

    public UserEditPresenterImpl(UserEditContract.IUserEditView view) {
        super(view);
    }

    @Override
    public UserEditModelImpl createModel() {
        // Supplies the model used by updateUser and getUserDetail; the model's package-private
        // constructor keeps its creation inside this package.
        return new UserEditModelImpl();
    }

    @Override
    public void updateUser(Map<String, String> params) {

        model.updateUser(params)
                .compose(view.<HttpResult<EmptyResult>>bindToLifecycle())
                .subscribe(new BaseObserver<EmptyResult>() {
                    @Override
                    public void handleResult(HttpResult<EmptyResult> response) {
                        // A non-ok response shows the server's message instead of confirming the
                        // edit.
                        if (response.isOk()) {
                            view.onEditSuccess();
                        } else {
                            view.showErrorTip(response.getMsg());
                        }
                    }
                });
    }

    @Override
    public void getUserDetail() {
        model.getUserDetail()
                .compose(view.<HttpResult<User>>bindToLifecycle())
                .subscribe(new BaseObserver<User>() {
                    @Override
                    public void handleResult(HttpResult<User> response) {
                        // An ok response whose result is null calls nothing on the view.
                        if (response.isOk()) {
                            User user = response.getResult();
                            if (user != null) {
                                view.onSuccess(user);
                            }
                        } else {
                            // On a non-ok response the error tip is shown first. The view then
                            // still gets whatever UserDB returns for the id saved under
                            // PREFERENCES_UID, which holds the user the model stored on an earlier
                            // successful fetch.
                            view.showErrorTip(response.getMsg());
                            // 请求失败时回退到本地缓存的用户
                            UserDB dao = new UserDB();
                            User cachedUser = dao.queryUser(SpUtils.getLong(Constant.PREFERENCES_UID));
                            view.onSuccess(cachedUser);
                        }
                    }
                });
    }

    public void uploadImage(String file) {
        File f = new File(file);
        // Checking existence first means a missing file produces a tip without any network call.
        if (!f.exists()) {
            view.showErrorTip("文件不存在");
            return;
        }
        // The whole file is sent as one multipart part under the field name "files", carrying the
        // file's own name.
        RequestBody filePart = RequestBody.create(MediaType.parse("multipart/form-data"), f);
        MultipartBody.Part part = MultipartBody.Part.createFormData(
                "files", f.getName(), filePart);
        // The scheduler transformer is applied before the lifecycle binding, the same order the
        // model's streams get before the presenter binds them.
        HttpUtils.getInstance().create(IApiService.class)
                .uploadImage(part)
                .compose(RxSchedulers.<UploadResult>applyIoSchedulers())
                .compose(view.<UploadResult>bindToLifecycle())
                .subscribe(new Observer<UploadResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(UploadResult uploadResult) {
                        Log.d("UserEditPresenterImpl", "uploadResult:" + uploadResult);

                        // Only an uploaded result continues. Any other result is just logged and
                        // dropped, with no tip shown.
                        if (uploadResult.isUploaded()) {
                            String url = uploadResult.getUrl();
                            // The update carries the single faceimage field, so success or failure
                            // of the avatar change is reported by updateUser's own handler.
                            Map<String, String> params = new HashMap<>(1);
                            params.put("faceimage", url);
                            updateUser(params);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Only failures of the upload stream itself show this fixed tip; errors
                        // from the chained update are handled inside updateUser.
                        view.showErrorTip("上传文件失败");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

}
