/*
 * Declares an empty public class with no fields or methods.
 */
package com.evleria.training;

public class DataBindingInfo {
}
