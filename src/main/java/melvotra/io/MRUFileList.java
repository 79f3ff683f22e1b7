/*
 * Keeps a bounded list of names in memory, most recent first. usedFile removes the name before
 * inserting it at index 0, so no name appears twice, and trim then drops names from the end until
 * the size fits d_maxEntries. For example, with a maximum of 2, using a, b and c leaves c, b, and
 * a maximum of 0 keeps nothing.
 */
package melvotra.io;

import java.util.ArrayList;
import java.util.List;

/**
 * The most-recently-used names, most recent first, kept in memory.
 */
public class MRUFileList {
  private final List<String> d_files = new ArrayList<>();
  private int d_maxEntries;

  public MRUFileList(int maxEntries) {
    d_maxEntries = maxEntries;
  }

  /**
   * Puts the name at the front, moving it if present, and keeps at most getMaxEntries() names.
   */
  public void usedFile(String fileName) {
    d_files.remove(fileName);
    d_files.add(0, fileName);
    trim();
  }

  public void removeFile(String fileName) {
    d_files.remove(fileName);
  }

  public String[] getFileList() {
    return d_files.toArray(new String[0]);
  }

  public int getMaxEntries() {
    return d_maxEntries;
  }

  /**
   * Sets the size of the list, dropping the oldest names past it.
   */
  public void setMaxEntries(int maxEntries) {
    d_maxEntries = maxEntries;
    trim();
  }

  private void trim() {
    while (d_files.size() > d_maxEntries) {
      d_files.remove(d_files.size() - 1);
    }
  }
}
