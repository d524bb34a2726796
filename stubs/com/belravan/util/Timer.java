// Stand-in of the pen's runtime (not the real one): java.util's timer, on a daemon thread.
package com.belravan.util;

public class Timer extends java.util.Timer {

    public Timer() {
        super(true);
    }
}
