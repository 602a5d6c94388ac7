/*
 * Groups the title rows and the content rows of basic info into one value.
 */
package com.evleria.training.controller.book

data class BasicInfo (val basicInfoTitles:List<BasicInfoTitle>,val basicInfoContents:List<BasicInfoContent>)
