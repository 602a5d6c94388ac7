/*
 * Base model whose detachP does nothing, so subclasses override it only when needed.
 */
package com.evleria.training.common.mvp;

/**
 * 基类 BaseModel
 */
public abstract class BaseModel implements IContract.IModel {

    @Override
    public void detachP() {

    }
}
