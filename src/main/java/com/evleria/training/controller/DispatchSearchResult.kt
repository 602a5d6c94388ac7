package com.evleria.training.controller

import androidx.fragment.app.Fragment

interface DispatchSearchResult {
    /**
     * Builds the fragment for the given keyword; the keyword may be null.
     */
    fun showtime(keyword: String?): Fragment
}
