/*
 * Row holding one key with its value, half the pairs of a BasicInfoTitle.
 */
package com.evleria.training.controller.book

data class BasicInfoContent(val key1:String,val value1:String)
