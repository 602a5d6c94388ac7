/*
 * Row holding two key and value pairs side by side.
 */
package com.evleria.training.controller.book

data class BasicInfoTitle(val key1:String,val value1:String,val key2:String,val value2:String)
