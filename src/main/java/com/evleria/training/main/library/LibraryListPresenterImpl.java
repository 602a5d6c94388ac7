/*
 * Drives paging for the list-only screen: refresh starts again at page 1, loadMore asks for the
 * page stored in pageIndex, and both set pageIndex from the server's page number, so the two calls
 * share paging state. Results and load-finish flags go to the view, and failures show the server
 * message.
 */
package com.evleria.training.main.library;

import com.evleria.training.bean.Library;
import com.evleria.training.bean.ListResult;
import com.evleria.training.common.mvp.BasePresenter;
import com.evleria.training.net.BaseObserver;
import com.evleria.training.net.HttpResult;

import java.util.HashMap;
import java.util.Map;

public class LibraryListPresenterImpl extends BasePresenter<LibraryContract.ILibraryListView, LibraryListModelImpl>
        implements LibraryContract.ILibraryListPresenter {

    /**
     * Next page to request, set from the page number the server reports rather than from a local
     * count.
     */
    private int pageIndex = 1;
    private int pageSize = 20;

    public LibraryListPresenterImpl(LibraryContract.ILibraryListView iLibraryListView) {
        super(iLibraryListView);
    }

    @Override
    public LibraryListModelImpl createModel() {
        return new LibraryListModelImpl();
    }

    @Override
    public void refresh(Map<String, String> params) {
        // Copies the caller's map so its entries stay untouched, and the paging keys written below
        // override any it already has.
        HashMap<String, String> requestParams = new HashMap<>(params);
        pageIndex = 1;
        requestParams.put("pageIndex", pageIndex + "");
        requestParams.put("pageSize", pageSize + "");
        model.getLibrary(requestParams)
                .compose(view.bindToLifecycle())
                .subscribe(new BaseObserver<ListResult<Library>>() {
                    @Override
                    public void handleResult(HttpResult<ListResult<Library>> result) {
                        if (result.isOk()) {
                            ListResult<Library> listResult = result.getResult();
                            pageIndex = listResult.getPageNum() + 1;
                            view.onRefreshSuccess(listResult.getContent());
                            view.onFinishRefresh(true);
                            // hasMore compares the next page with the total: pageNum 2 of 3 gives
                            // pageIndex 3 and true, pageNum 3 of 3 gives 4 and false.
                            view.onFinishLoad(true, pageIndex <= listResult.getTotalPages());
                        } else {
                            view.onFinishRefresh(false);
                            view.showErrorTip(result.getMsg());
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    @Override
    public void loadMore(Map<String, String> params) {
        // Uses pageIndex as the last successful response left it; a failed request leaves it
        // unchanged, so the next loadMore asks for the same page.
        HashMap<String, String> requestParams = new HashMap<>(params);
        requestParams.put("pageIndex", pageIndex + "");
        requestParams.put("pageSize", pageSize + "");
        model.getLibrary(requestParams)
                .compose(view.bindToLifecycle())
                .subscribe(new BaseObserver<ListResult<Library>>() {
                    @Override
                    public void handleResult(HttpResult<ListResult<Library>> result) {
                        if (result.isOk()) {
                            ListResult<Library> listResult = result.getResult();
                            pageIndex = listResult.getPageNum() + 1;
                            view.onLoadMoreSuccess(listResult.getContent());
                            view.onFinishLoad(true, pageIndex <= listResult.getTotalPages());
                        } else {
                            view.onFinishRefresh(false);
                            // Reports hasMore as true on failure, keeping the next page open for
                            // another attempt.
                            view.onFinishLoad(false, true);
                            view.showErrorTip(result.getMsg());
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


}
