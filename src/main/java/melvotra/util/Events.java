/*
 * Tracks a screen's paused state: pause stops listening and records whether an update is owed, and
 * resume restarts listening and says whether that update is owed.
 */
package melvotra.util;

/**
 * A screen's events, and whether they are paused.
 */
public class Events {
  private boolean d_listening = true;
  private boolean d_willFireOnResume = false;

  /**
   * Stops listening until resume.
   *
   * @param willFireOnResume whether an update is due when resumed
   */
  public void pause(boolean willFireOnResume) {
    d_listening = false;
    d_willFireOnResume = willFireOnResume;
  }

  public boolean isListening() {
    return d_listening;
  }

  /**
   * Listens again.
   *
   * @return true if it was paused with willFireOnResume set, so an update is due
   */
  public boolean resume() {
    // A second resume returns false because listening is already true, though d_willFireOnResume
    // stays set.
    boolean fire = !d_listening && d_willFireOnResume;
    d_listening = true;
    return fire;
  }

  public boolean willFireOnResume() {
    return d_willFireOnResume;
  }
}
