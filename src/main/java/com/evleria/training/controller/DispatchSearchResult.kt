package com.evleria.training.controller

import androidx.fragment.app.Fragment

interface DispatchSearchResult {
    /**
     * Builds the fragment for the given keyword.
     */
    fun showtime(keyword: String): Fragment
}
