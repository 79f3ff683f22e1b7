package melvotra.gui;

import java.text.DecimalFormat;
import java.util.Locale;
import java.util.Stack;
import java.util.logging.Logger;

import melvotra.util.Events;
import melvotra.util.IEventObserver;

/**
 * A class from which event listeners can inherit from to get a reference to the events for a screen.
 */
public abstract class Mediator {
 
  private static final Logger LOGGER
          = Logger.getLogger(Mediator.class.getName());
  
  private transient Events d_events = new Events();

  /**
   * Shared by all mediators. Start and end calls must pair up and nest, since each end pops the
   * most recent start.
   */
  private static final Stack<ListenerResponse> s_eventResponses = new Stack<>();
  /**
   * Locale.US keeps '.' as the decimal point whatever the default locale is. The pattern gives
   * four decimals, e.g. 0.01234 prints as 0.0123.
   */
  private static final DecimalFormat s_timeFormat = (DecimalFormat) DecimalFormat.getInstance(Locale.US);

  static {
    s_timeFormat.applyPattern("0.0000");
  }

  protected void setEvents(Events events) {
    d_events = events;
  }

  public Events getEvents() {
    return d_events;
  }

  public boolean willFireOnResume() {
    return d_events.willFireOnResume();
  }

  public void pauseUpdates() {
    pauseUpdates(true);
  }

  /**
   * Passes the flag through to Events.pause. The no-argument form passes true.
   */
  public void pauseUpdates(boolean willFireOnResume) {
    d_events.pause(willFireOnResume);
  }

  public boolean isListening() {
    return d_events.isListening();
  }

  public boolean resumeUpdates() {
    return d_events.resume();
  }

  /**
   * For debugging events to measure response time of events.
   */
  public static void debugResponseStarted(IEventObserver pListener) {
    ListenerResponse newResponse = new ListenerResponse(pListener);
    s_eventResponses.push(newResponse);
    newResponse.startResponse();
  }

  /**
   * For debugging events to measure response time of events.
   */
  public static void debugResponseEnded() {
    // An unmatched end call finds the stack empty. With assertions disabled, pop then throws
    // EmptyStackException.
    assert (!s_eventResponses.isEmpty());
    ListenerResponse curResponse = s_eventResponses.pop();
    curResponse.endResponse();
  }

  /**
   * For debugging events to measure response time of events.
   */
  public static void debugPrintEvents(String pProcedureName) {
    // The supplier builds the message only when FINE is enabled for this logger.
    LOGGER.fine(() -> "----"+pProcedureName + " Responding to event...");
  }

  /**
   * For debugging events to measure response time of events.
   */
  public static void debugPrintElapsedTimeForEvents(String pProcedureName, double pElapsedTimeSec) {
    LOGGER.fine(() -> "----"+pProcedureName + " Response to event took " + s_timeFormat.format(pElapsedTimeSec) + " sec.");
  }

  /**
   * For debugging events to measure response time of events.
   * Acts as a container to time respond to an event.
   */
  private static class ListenerResponse {

    protected long d_timeStarted;
    protected final IEventObserver d_listener;

    public ListenerResponse(IEventObserver pListener) {
      d_listener = pListener;
    }

    public void startResponse() {
      d_timeStarted = System.nanoTime();
      Mediator.debugPrintEvents(d_listener.getClass().getSimpleName());
    }

    public void endResponse() {
      long timeEnded = System.nanoTime();

      double dueToProc = timeEnded - d_timeStarted;

      // Nanoseconds to seconds, e.g. 2,500,000 ns times 1e-9 is 0.0025 s.
      dueToProc *= 1.e-9;
      Mediator.debugPrintElapsedTimeForEvents(d_listener.getClass().getSimpleName(), dueToProc);
    }
  }
}
