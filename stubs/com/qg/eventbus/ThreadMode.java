// Stand-in for the event bus library's ThreadMode (com.qg.eventbus): the thread a subscriber is called on.
package com.qg.eventbus;

public enum ThreadMode {
    /** On the thread that posted the event. */
    POSTING,
    /** On the main thread. */
    MAIN
}
