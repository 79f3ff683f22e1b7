package melvotra.gui;

/**
 * Called when an item of an MRUMenu is chosen.
 */
public interface MRUListener {
  /**
   * @return true if the item was opened, so it is recorded as used again; false if it could not
   * be, so it is dropped from the list
   */
  public boolean itemSelected(int index, String name);
}
