// Stand-in of the pen's runtime (not the real one): a task for Timer.
package com.belravan.util;

public abstract class TimerTask extends java.util.TimerTask {
}
