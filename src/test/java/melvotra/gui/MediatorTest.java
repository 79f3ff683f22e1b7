/*
 * Exercises Mediator through a minimal subclass: pausing and resuming updates, and the FINE timing
 * messages logged around a response.
 */
package melvotra.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.junit.jupiter.api.Test;

import melvotra.util.IEventObserver;

class MediatorTest {

  private static class Screen extends Mediator implements IEventObserver {
  }

  @Test
  void pauseAndResume() {
    Screen screen = new Screen();
    // Resuming without a pause returns false. pauseUpdates with no argument acts like a pause that
    // owes an update, and pauseUpdates(false) acts like one that does not.
    assertFalse(screen.resumeUpdates());

    screen.pauseUpdates();
    assertFalse(screen.isListening());
    assertTrue(screen.resumeUpdates());
    assertTrue(screen.isListening());

    screen.pauseUpdates(false);
    assertFalse(screen.resumeUpdates());
  }

  @Test
  void responseTimeIsLogged() {
    Logger logger = Logger.getLogger(Mediator.class.getName());
    List<String> messages = new ArrayList<>();
    Handler handler = new Handler() {
      @Override
      public void publish(LogRecord record) {
        messages.add(record.getMessage());
      }
      @Override
      public void flush() {
      }
      @Override
      public void close() {
      }
    };
    // Both handler and logger need FINE for the messages to reach the list, and the finally block
    // removes the handler whatever happens.
    handler.setLevel(Level.FINE);
    logger.setLevel(Level.FINE);
    logger.addHandler(handler);
    try {
      Mediator.debugResponseStarted(new Screen());
      Mediator.debugResponseEnded();
    } finally {
      logger.removeHandler(handler);
    }
    // The messages carry the observer's simple class name, and the duration is in seconds with
    // four decimals.
    assertEquals("----Screen Responding to event...", messages.get(0));
    assertTrue(messages.get(1).matches("----Screen Response to event took \\d+\\.\\d{4} sec\\."), messages.get(1));
    // An end with no open start throws, so the two calls must be paired.
    assertThrows(Throwable.class, Mediator::debugResponseEnded);
  }
}
