/*
 * Four search modes; SearchViewModel maps each one to its own history key.
 */
package com.evleria.training.controller

enum class SearchType {A,B,C,D}
