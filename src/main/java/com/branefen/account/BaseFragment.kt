/*
 * Base class for the SDK's fragments, with back-press and dismissibility hooks that subclasses
 * override.
 */
package com.branefen.account

import androidx.fragment.app.Fragment

/**
 * A screen of the SDK's account activity; the host gives it the back key first.
 */
open class BaseFragment : Fragment() {
    /** True when the fragment has handled the back press. */
    open fun onBackPressed(): Boolean = false

    open fun isDismissible(): Boolean = true
}
