/*
 * Immutable data class bundling a book's title, image URLs, number, unit, category and date as
 * strings.
 */
package com.evleria.training.controller.book

data class BookInfo(
    val title: String,
    val headurl: String,
    val unit: String,
    val sealurl: String,
    val category: String,
    val bookNo: String,
    val date: String
)
