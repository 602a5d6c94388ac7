package com.evleria.training.common

import com.trello.rxlifecycle3.components.support.RxAppCompatActivity

/**
 * Supplies bindToLifecycle() for the activities; the subclasses set their own layout.
 */
abstract class BaseRxActivity : RxAppCompatActivity()
