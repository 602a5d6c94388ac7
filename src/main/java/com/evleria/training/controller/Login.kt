package com.evleria.training.controller

/** The account pair that LoginViewModel publishes. */
data class Login(val account: String, val password: String)
