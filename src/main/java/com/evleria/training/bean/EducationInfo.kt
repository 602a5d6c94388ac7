/*
 * Wraps the Educational entries as one element of a detail list.
 */
package com.evleria.training.bean

data class EducationInfo(val list:List<Educational>)
