/*
 * Base presenter that keeps its view and a model built by the subclass's createModel. detachV
 * passes detachment on to that model.
 */
package com.evleria.training.common.mvp;

/**
 * 基类 BasePresenter
 */
public abstract class BasePresenter<V extends IContract.IView, M extends BaseModel>
        implements IContract.IPresenter {

    protected V view;
    /**
     * This initializer runs during base construction, before the subclass's fields are assigned,
     * so createModel overrides must not read subclass state.
     */
    protected M model = createModel();

    public abstract M createModel();

    public BasePresenter(V view) {
        this.view = view;
    }

    @Override
    public void detachV() {
        if (model != null) {
            model.detachP();
        }
    }
}
