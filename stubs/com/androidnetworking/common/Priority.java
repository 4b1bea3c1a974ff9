package com.androidnetworking.common;

/**
 * Stand-in for the networking library's request priority.
 */
public enum Priority {
    /**
     * The library's enum also has LOW and MEDIUM.
     */
    HIGH,
    IMMEDIATE
}
