/*
 * Checks TeciLogging's split handler, its root-level setup and its native setup. A logger split at
 * FINE and WARNING sends FINE through INFO to one stream and WARNING and above to the other, and
 * drops anything below FINE. For loggers under javax.swing it also drops FINE. TeciLogging.log
 * writes an exception's type, message and stack trace to the error stream.
 */
package melvotra.io;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

class TeciLoggingTest {

  @Test
  void splitsRecordsByLevelDropsSwingDetailAndLogsStackTraces() {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    ByteArrayOutputStream err = new ByteArrayOutputStream();
    Logger logger = splitLogger("melvotra.io.TeciLoggingTest", out, err);
    for (Level level : new Level[] {Level.FINER, Level.FINE, Level.CONFIG, Level.INFO, Level.WARNING, Level.SEVERE}) {
      logger.log(level, level.getName());
    }
    assertEquals(List.of("FINE", "CONFIG", "INFO"), lines(out));
    assertEquals(List.of("WARNING", "SEVERE"), lines(err));

    ByteArrayOutputStream swingOut = new ByteArrayOutputStream();
    Logger swing = splitLogger("javax.swing.TeciLoggingTest", swingOut, new ByteArrayOutputStream());
    swing.fine("fine");
    swing.config("config");
    assertEquals(List.of("config"), lines(swingOut));

    TeciLogging.log(logger, new IllegalStateException("boom"));
    assertTrue(err.toString().contains("java.lang.IllegalStateException: boom"));
    assertTrue(err.toString().contains("at melvotra.io.TeciLoggingTest."));
  }

  @Test
  void initSetsTheRootLevel() {
    // The root level is left changed after this test.
    TeciLogging.init(true);
    assertEquals(Level.FINE, Logger.getLogger("").getLevel());
    TeciLogging.init(false);
    assertEquals(Level.CONFIG, Logger.getLogger("").getLevel());
  }

  @Test
  void nativeLevelIsSetOnceTheLicenceLibraryIsLoaded() throws Exception {
    // Class.forName initialises RockWareLicense before tryInitNative is called, which this test
    // relies on.
    Class.forName("melvotra.license3.RockWareLicense");
    assertTrue(TeciLogging.tryInitNative());
  }

  private static Logger splitLogger(String name, ByteArrayOutputStream out, ByteArrayOutputStream err) {
    Logger logger = Logger.getLogger(name);
    // With parent handlers off, records reach only the two captured streams and not the root
    // logger's console output.
    logger.setUseParentHandlers(false);
    TeciLogging.initToSplitHandler(logger, Level.FINE, Level.WARNING, TeciLogging.getDefaultLogFormat(),
        new PrintStream(out, true), new PrintStream(err, true));
    return logger;
  }

  private static List<String> lines(ByteArrayOutputStream stream) {
    // Lines are trimmed, so the default format is expected to put each message alone on its line.
    return stream.toString().lines().map(String::trim).collect(Collectors.toList());
  }
}
