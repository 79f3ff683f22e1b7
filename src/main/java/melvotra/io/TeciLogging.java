package melvotra.io;

import java.io.OutputStream;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Arrays;
import java.util.List;
import java.util.logging.Formatter;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;
import java.util.logging.StreamHandler;

import melvotra.gui.Application;

/**
 * Initialization for the java.util.logging Logger.
 * Supports more verbose logging than INFO, includes logging to stderr for WARNING and above.
 */
public class TeciLogging {

  /**
   * Logger name prefixes whose FINE and finer records the stream handlers drop. For example,
   * "javax.swing.JTable" matches "javax.swing".
   */
  private static final List<String> DISABLE = Arrays.asList("java.awt", "javax.swing", "sun");

  private static final Logger LOGGER = Logger.getLogger(TeciLogging.class.getName());

  /**
   * Changed only when the root or "global" logger is initialized. tryInitNative maps it to the
   * native level. It stays ALL until then.
   */
  private static Level s_minLoggingLevel = Level.ALL;

  /**
   * A formatter for Java logging.
   * Simply prints logging messages directly with a newline appended.
   */
  public static Formatter getDefaultLogFormat() {
    // Prints only the raw message. Level, time, source, parameters and any attached throwable are
    // omitted, so stack traces must go through log(Logger, Level, Throwable).
    return new SimpleFormatter() {
      private static final String format = "%s %n";

      @Override
      public synchronized String format(LogRecord record) {
        // A trailing space, then the platform line separator.
        return String.format(format, record.getMessage());
      }
    };
  }

  /**
   * Initialize the the Java Logger with two handlers to send log messages to stderr and stdout.
   * This differs from default Java logging configuration in that it preserves output to stdout,
   * sends WARNING and SEVERE messages to stderr, and does not send them to stdout.
   * The idea is that we log only a few things to stderr and use that for log messages that are known
   * to be helpful to the end user. We will not in practice expose stdout or the log files to the end user
   * as they likely will not be helpful, but we will log using other methods (for example, error dialogs) for
   * anything we really want the customer to be able to tell us. This allows dumping more logging to stdout/file.
   *
   * @param verbose If true level is set to fine, else config
   */
  public static void init(boolean verbose) {
    Level level = verbose ? Level.FINE : Level.CONFIG;
    init(level);
  }

  public static void init() {
    boolean verbose = Application.isVerbose();
    init(verbose);
  }

  /**
   * Initialize the the Java Logger to send messages at or above the given level to stdout.
   * WARNING and SEVERE messages will always go to stderr. Messages between the given level and WARNING,
   * exclusive, will go to stdout.
   *
   * @param level Messages at or above this level will be sent to stdout, WARNING and above to stderr
   */
  public static void init(Level level) {
    // The empty name selects the root logger, so every logger that propagates to it uses these
    // handlers.
    initToSplitHandler(Logger.getLogger(""), level, Level.WARNING, getDefaultLogFormat(), System.out, System.err);
  }

  /**
   * This allows output and error streams to be passed in to be used for the logs.
   *
   * @param splitLevel messages >= to this value are sent to errorStream instead of outputStream
   */
  public static void initToSplitHandler(Logger logger,
          Level minLoggingLevel, Level splitLevel, Formatter formatter, PrintStream outputStream, PrintStream errorStream) {
    // lower levels to stdout
    StreamHandler outputHandler = new StreamHandlerWithAutoFlush(outputStream, formatter);
    // The logger level set below must be no higher than this, or finer records are discarded
    // before reaching any handler.
    outputHandler.setLevel(minLoggingLevel);
    // Records at or above splitLevel are kept off this stream, so each record appears once. With
    // WARNING, INFO goes to stdout and SEVERE only to stderr.
    outputHandler.setFilter((LogRecord record) -> {
      return record.getLevel().intValue() < splitLevel.intValue();
    });

    // higher levels to stderr
    StreamHandler errorHandler = new StreamHandlerWithAutoFlush(errorStream, formatter);
    // The handler level alone routes splitLevel and above here, so no filter is needed.
    errorHandler.setLevel(splitLevel);

    // remove existing handlers
    Handler[] handlers = logger.getHandlers();
    // Existing handlers are removed first so that repeated init calls do not print each record
    // twice.
    for (Handler handler : handlers) {
      logger.removeHandler(handler);
    }

    // add new handlers
    logger.setLevel(minLoggingLevel);
    logger.addHandler(outputHandler);
    logger.addHandler(errorHandler);

    // not sure how to get the root logger's name, but, if our new logging level is the global logger we will use it
    if (logger.getName() == null || logger.getName().isEmpty() || logger.getName().equals("global")) {
      // The root logger's name is empty, and "global" is also accepted. Initializing any other
      // logger leaves the native level unchanged.
      s_minLoggingLevel = minLoggingLevel;
    }
  }

  /**
   * Initializes native logging in a separate native call to expose native methods to log to the Java logger.
   * It will not succeed in attempting native hook-in if called too early.
   *
   * @return true if succeeded in hooking native logging to the java logger.
   */
  public static boolean tryInitNative() {
    boolean success = false;
    try {
      // The enum ordinal is what crosses into native code, so NativeLevel's constant order must
      // not change.
      NativeLevel newLevel = TeciLogging.toNative(s_minLoggingLevel);
      setNativeLevel(newLevel.ordinal());
      success = true;
    } catch (Throwable e) {
      // this will throw if the native TeciLogging class hasn't been loaded yet
      log(LOGGER, e);
    }
    // On failure the throwable is logged at SEVERE and false is returned, so the caller can try
    // again later.
    return success;
  }

  public static void log(Logger pLogger, String pMessage, Throwable pThrowable) {
    // The message and the stack trace are logged as two separate records.
    pLogger.log(Level.SEVERE, pMessage);
    log(pLogger, pThrowable);
  }

  public static void log(Logger pLogger, Throwable pThrowable) {
    log(pLogger, Level.SEVERE, pThrowable);
  }

  public static void log(Logger pLogger, Level pLevel, Throwable pThrowable) {
    StringWriter sw = new StringWriter();
    PrintWriter pw = new PrintWriter(sw, false);
    // Renders the full trace, causes included, into one string so the message-only formatter still
    // shows it.
    pThrowable.printStackTrace(pw);
    pw.flush();
    pLogger.log(pLevel, sw.toString());
  }

  /**
   * Stream handler that flushes after every record and drops FINE and lower
   * messages from AWT, Swing and sun loggers.
   */
  private static class StreamHandlerWithAutoFlush extends StreamHandler {

    public StreamHandlerWithAutoFlush() {
    }

    public StreamHandlerWithAutoFlush(OutputStream out, Formatter formatter) {
      super(out, formatter);
    }

    @Override
    public void publish(LogRecord record) {
      // Only FINE and finer records are filtered. CONFIG and above from these packages always
      // pass.
      if (record.getLevel().intValue() <= Level.FINE.intValue()) {
        String name = record.getLoggerName();

        if (name == null) {
          // Falls back to the source class name when the record has no logger name.
          name = record.getSourceClassName();
        }

        if (name != null) {
          for (String disable : DISABLE) {
            if (name.startsWith(disable)) {
              return;
            }
          }
        }
      }

      super.publish(record);
      // Flushes each record so output appears immediately rather than sitting in the stream
      // buffer.
      this.flush();
    }
  }

  public static void main(String pArgs[]) {
    PrintStream out = System.out;
    PrintStream err = System.err;

    // With FINE and WARNING, FINEST and FINER are dropped. FINE, CONFIG and INFO go to stdout, and
    // WARNING and SEVERE to stderr.
    TeciLogging.initToSplitHandler(Logger.getLogger(""), Level.FINE, Level.WARNING, getDefaultLogFormat(), out, err);
    Logger rootLogger = Logger.getLogger("");
    rootLogger.log(Level.FINEST, "finest");
    rootLogger.log(Level.FINER, "finer");
    rootLogger.log(Level.FINE, "fine");
    rootLogger.log(Level.CONFIG, "config");
    rootLogger.log(Level.INFO, "info");
    rootLogger.log(Level.WARNING, "warning");
    rootLogger.log(Level.SEVERE, "severe");
    Logger childLogger = Logger.getLogger("foo.bar.baz");
    childLogger.log(Level.FINEST, "finest");
    childLogger.log(Level.FINER, "finer");
    childLogger.log(Level.FINE, "fine");
    childLogger.log(Level.CONFIG, "config");
    childLogger.log(Level.INFO, "info");
    childLogger.log(Level.WARNING, "warning");
    childLogger.log(Level.SEVERE, "severe");
  }

  private static native void setNativeLevel(int newLevel);

  /**
   * Returns native log level which more closely matches
   * the given java log level.
   */
  private static NativeLevel toNative(Level logLevel) {
    final NativeLevel level;
    // OFF is checked by identity first. Its intValue is Integer.MAX_VALUE, so it would otherwise
    // map to ERROR.
    if (logLevel == Level.OFF) {
      level = NativeLevel.OFF;
    } else if (logLevel.intValue() >= Level.SEVERE.intValue()) {
      level = NativeLevel.ERROR;
    } else if (logLevel.intValue() >= Level.WARNING.intValue()) {
      level = NativeLevel.WARNING;
    } else if (logLevel.intValue() >= Level.CONFIG.intValue()) {
      level = NativeLevel.INFO;
    } else if (logLevel.intValue() >= Level.FINER.intValue()) {
      level = NativeLevel.DEBUG;
    } else {
      level = NativeLevel.TRACE;
    }
    return level;
  }

  /**
   * Ordinals are sent to native code, so each constant's position matters.
   */
  private enum NativeLevel {
    TRACE,
    DEBUG,
    INFO,
    WARNING,
    ERROR,
    CRITICAL,
    OFF
  }
}
