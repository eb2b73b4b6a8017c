/*
 * An empty marker interface holds the view marker for presenter-based screens.
 */
package com.branefen.account

/** Marker contract for the SDK's MVP screens. */
interface BaseContract {
    interface BaseView
}
