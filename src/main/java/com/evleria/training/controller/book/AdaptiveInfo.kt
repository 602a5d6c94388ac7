/*
 * Wraps a list of Adaptive entries as a single value.
 */
package com.evleria.training.controller.book

import com.evleria.training.bean.Adaptive

data class AdaptiveInfo(val list:List<Adaptive>)
