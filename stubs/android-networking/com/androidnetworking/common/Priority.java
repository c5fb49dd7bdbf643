// Stand-in for Fast Android Networking's request priority: the one value this app uses.
package com.androidnetworking.common;

public enum Priority {
    /**
     * Only MEDIUM exists here; the library also defines LOW, HIGH and IMMEDIATE.
     */
    MEDIUM
}
