// Stand-in of the pen's runtime (not the real one): the penlet's log, one line each on standard error.
package com.belravan.penlet;

public class Logger {

    public void info(String line) {
        System.err.println("INFO " + line);
    }

    public void debug(String line) {
        System.err.println("DEBUG " + line);
    }
}
