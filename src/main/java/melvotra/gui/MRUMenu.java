/*
 * Shows the entries of an MRUFileList as menu items and keeps them in step with it, since usedFile
 * and removeFile change the list and then rebuild the items. Choosing an item defers to the event
 * queue and asks the listener; true marks the file used, false drops it.
 */
package melvotra.gui;

import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;

import melvotra.io.MRUFileList;
import melvotra.util.Win32Native;

/**
 * A menu for managing the list of most-recently-used (MRU) items.
 */
public class MRUMenu extends guiMenu {
  private MRUFileList d_mru;
  private MRUListener d_listener;

  public MRUMenu(String menuTitle, MRUFileList mru, MRUListener listener) {
    super(menuTitle);

    d_mru = mru;
    d_listener = listener;
    update();
  }

  // sets the number of items that can be stored in the MRU list
  public void setNumMenuItems(int numItems) {
    d_mru.setMaxEntries(numItems);
  }

  public int getNumMenuItems() {
    return d_mru.getMaxEntries();
  }

  public void usedFile(String fileName) {
    d_mru.usedFile(fileName);
    update();
  }

  public void removeFile(String fileName) {
    d_mru.removeFile(fileName);
    update();
  }

  /**
   * Rebuilds from scratch so each item's index matches its list position; an empty list leaves the
   * menu disabled.
   */
  private void update() {
    removeAll();

    String[] items = d_mru.getFileList();
    for (int i=0; i<items.length; i++) {
      JMenuItem item = new JMenuItem(items[i]);
      item.addActionListener(new ItemListener(items[i], i));

      add(item);
    }

    setEnabled(items.length > 0);
  }

  private class ItemListener implements ActionListener, Runnable {
    private String d_name;
    protected int d_index;

    public ItemListener(String name, int index) {
      d_name = name;
      d_index = index;
    }

    @Override
	public void actionPerformed(ActionEvent event) {
      // invokeLater runs the listener and the menu rebuild after the current action event
      // finishes.
      EventQueue.invokeLater(this);
    }

    @Override
	public void run() {
      // With no listener a selection does nothing.
      if (d_listener != null) {
        if (d_listener.itemSelected(d_index, d_name)) {
          usedFile(d_name);
          Win32Native.endProcess("CSVConverter.exe");
          Win32Native.endProcess("Tough3CSVConverter.exe");
        } else {
          removeFile(d_name);
        }
      }
    }
  }
}
