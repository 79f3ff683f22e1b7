package melvotra.util;

/**
 * A listener that responds to a screen's events.
 */
public interface IEventObserver {
}
