/*
 * Formats each call as one line, "Class.method" or "Class.method: message", and passes it to the
 * logger given to setLogger; until then, and whenever that logger is null, calls are dropped.
 */
package unnamed;

import com.belravan.penlet.Logger;

/**
 * Writes one line a call to the penlet's logger.
 */
public class Log {

  private static Logger logger;

  public static void setLogger(Logger penletLogger) {
    logger = penletLogger;
  }

  public static void info(String className, String method, String message) {
    if (logger != null) logger.info(line(className, method, message));
  }

  public static void debug(String className, String method, String message) {
    if (logger != null) logger.debug(line(className, method, message));
  }

  private static String line(String className, String method, String message) {
    return className + "." + method + (message == null ? "" : ": " + message);
  }
}
