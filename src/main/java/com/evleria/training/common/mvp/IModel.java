/*
 * Empty class with no members, separate from the nested IContract.IModel interface.
 */
package com.evleria.training.common.mvp;

public class IModel {
}
