/*
 * Callback that reports a change between open and closed states.
 */
package com.branefen.account

interface OpenStateListener {
    fun onOpenStateChanged(isOpen: Boolean)
}
