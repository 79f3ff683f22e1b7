/*
 * A JMenu whose only addition is a constructor taking the title.
 */
package melvotra.gui;

import javax.swing.JMenu;

/**
 * The program's menu, a JMenu built with its title.
 */
public class guiMenu extends JMenu {

  public guiMenu(String title) {
    super(title);
  }
}
