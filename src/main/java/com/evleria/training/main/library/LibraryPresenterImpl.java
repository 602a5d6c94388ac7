/*
 * Runs the full library screen: paged list loading plus three category menus. refresh and loadMore
 * share pageIndex, which each success raises by one, and hasMore depends on whether a full page of
 * pageSize items came back. Each category response is reshaped in map before delivery, so for an
 * ok response the view always gets a non-null list ending with an id-0 entry.
 */
package com.evleria.training.main.library;

import com.evleria.training.bean.CategoryMenu;
import com.evleria.training.bean.Library;
import com.evleria.training.bean.ListResult;
import com.evleria.training.common.mvp.BasePresenter;
import com.evleria.training.net.BaseObserver;
import com.evleria.training.net.HttpResult;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class LibraryPresenterImpl extends BasePresenter<LibraryContract.ILibraryView, LibraryModelImpl>
        implements LibraryContract.ILibraryPresenter {

    /**
     * Next page to request, raised locally on each successful load rather than taken from the
     * server.
     */
    private int pageIndex = 1;
    private int pageSize = 20;

    public LibraryPresenterImpl(LibraryContract.ILibraryView iLibraryView) {
        super(iLibraryView);
    }

    @Override
    public LibraryModelImpl createModel() {
        return new LibraryModelImpl();
    }

    @Override
    public void refresh(Map<String, String> params) {
        // Writes the paging keys straight into the caller's map, so that map must accept put and
        // still holds these values after the call.
        pageIndex = 1;
        params.put("pageIndex", pageIndex + "");
        params.put("pageSize", pageSize + "");
        model.getLibrary(params)
                .compose(view.bindToLifecycle())
                .subscribe(new BaseObserver<ListResult<Library>>() {
                    @Override
                    public void handleResult(HttpResult<ListResult<Library>> result) {
                        if (result.isOk()) {
                            pageIndex++;
                            List<Library> contents = result.getResult().getContent();
                            view.onRefreshSuccess(contents);
                            view.onFinishRefresh(true);
                            // A full page means more data: 20 items gives hasMore true, 7 gives
                            // false.
                            view.onFinishLoad(true, contents.size() == pageSize);
                        } else {
                            view.onFinishRefresh(false);
                            view.showErrorTip(result.getMsg());
                        }
                    }
                });

    }

    @Override
    public void loadMore(Map<String, String> params) {
        // Sends whatever pageIndex the last success left; a failure does not raise it, so the same
        // page is asked for again next time.
        params.put("pageIndex", pageIndex + "");
        params.put("pageSize", pageSize + "");
        model.getLibrary(params)
                .compose(view.bindToLifecycle())
                .subscribe(new BaseObserver<ListResult<Library>>() {
                    @Override
                    public void handleResult(HttpResult<ListResult<Library>> result) {
                        if (result.isOk()) {
                            pageIndex++;
                            List<Library> contents = result.getResult().getContent();
                            view.onLoadMoreSuccess(contents);
                            view.onFinishLoad(true, contents.size() == pageSize);
                        } else {
                            view.onFinishRefresh(false);
                            // hasMore is reported as true after a failure so another load can be
                            // attempted.
                            view.onFinishLoad(false, true);
                            view.showErrorTip(result.getMsg());
                        }
                    }

                });
    }


    @Override
    public void getLibraryCommonCategory() {
        model.getLibraryCommonCategory()
                .map(httpResult -> {
                    // Only ok responses are reshaped; a failed result passes through unchanged to
                    // handleResult, which shows its message.
                    if (httpResult.isOk()) {
                        List<CategoryMenu> list = httpResult.getResult();
                        // A null result becomes an empty list stored back on the response, so the
                        // loop, the add below and the view never get null.
                        if (list == null) {
                            list = new ArrayList<>();
                            httpResult.setResult(list);
                        }
                        for (CategoryMenu categoryMenu : list) {
                            // Copies each item's jid into id, so code reading id gets the jid
                            // value.
                            categoryMenu.setId(categoryMenu.getJid());
                        }
                        // Appends an extra entry with id 0 and the given label, so an ok list
                        // always has at least one item: 3 server items become 4.
                        list.add(new CategoryMenu(0, "无"));
                    }
                    return httpResult;
                })
                .compose(view.bindToLifecycle())
                .subscribe(new BaseObserver<List<CategoryMenu>>() {
                    @Override
                    public void handleResult(HttpResult<List<CategoryMenu>> result) {
                        if (result.isOk()) {
                            view.onCommonSuccess(result.getResult());
                        } else {
                            view.showErrorTip(result.getMsg());
                        }
                    }

                });
    }

    @Override
    public void getLibrarySpecialCategory() {
        model.getLibrarySpecialCategory()
                .map(httpResult -> {
                    if (httpResult.isOk()) {
                        List<CategoryMenu> list = httpResult.getResult();
                        if (list == null) {
                            list = new ArrayList<>();
                            httpResult.setResult(list);
                        }
                        // Unlike the common and job menus, ids here stay as the server sent them
                        // before the id-0 entry is appended.
                        list.add(new CategoryMenu(0, "无"));
                    }
                    return httpResult;
                })
                .compose(view.bindToLifecycle())
                .subscribe(new BaseObserver<List<CategoryMenu>>() {
                    @Override
                    public void handleResult(HttpResult<List<CategoryMenu>> result) {
                        if (result.isOk()) {
                            view.onSpecialSuccess(result.getResult());
                        } else {
                            view.showErrorTip(result.getMsg());
                        }
                    }

                });
    }

    @Override
    public void getJobCategory() {
        model.getJobCategory()
                .map(httpResult -> {
                    if (httpResult.isOk()) {
                        List<CategoryMenu> list = httpResult.getResult();
                        if (list == null) {
                            list = new ArrayList<>();
                            httpResult.setResult(list);
                        }
                        // Same jid-to-id copy and id-0 entry as the common category request.
                        for (CategoryMenu categoryMenu : list) {
                            categoryMenu.setId(categoryMenu.getJid());
                        }
                        list.add(new CategoryMenu(0, "无"));
                    }
                    return httpResult;
                })
                .compose(view.bindToLifecycle())
                .subscribe(new BaseObserver<List<CategoryMenu>>() {
                    @Override
                    public void handleResult(HttpResult<List<CategoryMenu>> result) {
                        if (result.isOk()) {
                            view.onJobSuccess(result.getResult());
                        } else {
                            view.showErrorTip(result.getMsg());
                        }
                    }

                });
    }
}
