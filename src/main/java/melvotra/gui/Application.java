/*
 * Starts the program: main splits its arguments into a verbose flag and file names, then sets up
 * logging, reads the product licence, logs its state and tries native logging setup, in that
 * order. It then builds the main window on the Swing event thread. The window's File menu holds
 * Recent Files, seeded from the argument files, and a License item that reruns licensing and logs
 * the result again. As that menu's listener, itemSelected decides whether a chosen name is kept.
 */
package melvotra.gui;

import java.awt.EventQueue;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

import javax.swing.JFrame;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;

import melvotra.io.MRUFileList;
import melvotra.io.TeciLogging;
import melvotra.license3.LicenseManager;
import melvotra.license3.RockWareLicense;

/**
 * The program's start: checks the licence, then shows the main window.
 */
public class Application implements MRUListener {

  private static final Logger LOGGER = Logger.getLogger(Application.class.getName());
  private static final String TITLE = "Security";

  private static Application s_app;
  private static boolean s_verbose = false;

  private final List<String> d_files;
  private JFrame d_mainFrame;

  private Application(List<String> files) {
    d_files = files;
  }

  /**
   * @param args -verbose for FINE logging; every other argument is a file for Recent Files
   */
  public static void main(String[] args) {
    List<String> files = new ArrayList<>();
    for (String arg : args) {
      if (arg.equals("-verbose")) {
        s_verbose = true;
      } else {
        files.add(arg);
      }
    }
    // Set before the window task is queued, since that task runs on s_app and getApp may be called
    // as soon as main returns.
    s_app = new Application(files);

    TeciLogging.init();
    RockWareLicense.readProductLicense();
    logLicense();
    TeciLogging.tryInitNative();

    // d_mainFrame stays null until this task has run, so callers on other threads must wait on the
    // event queue first.
    EventQueue.invokeLater(s_app::createMainFrame);
  }

  public static Application getApp() {
    return s_app;
  }

  public static boolean isVerbose() {
    return s_verbose;
  }

  public JFrame getMainFrame() {
    return d_mainFrame;
  }

  private static void logLicense() {
    LOGGER.info("Licensed: " + LicenseManager.isRWLicensed + "; options: " + RockWareLicense.d_optionStr);
  }

  private void createMainFrame() {
    d_mainFrame = new JFrame(TITLE);
    d_mainFrame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

    MRUMenu recentFiles = new MRUMenu("Recent Files", new MRUFileList(10), this);
    // Each name is marked used in turn, so the last argument ends up first, and only the last 10
    // stay.
    for (String file : d_files) {
      recentFiles.usedFile(file);
    }
    JMenuItem license = new JMenuItem("License...");
    license.addActionListener(event -> {
      RockWareLicense.doLicensingWorks();
      logLicense();
    });

    guiMenu fileMenu = new guiMenu("File");
    fileMenu.add(recentFiles);
    fileMenu.add(license);
    JMenuBar menuBar = new JMenuBar();
    menuBar.add(fileMenu);
    d_mainFrame.setJMenuBar(menuBar);

    d_mainFrame.setSize(640, 480);
    d_mainFrame.setVisible(true);
  }

  /**
   * Opens the chosen file: shows its name in the title if it exists.
   */
  @Override
  public boolean itemSelected(int index, String name) {
    File file = new File(name);
    // Returning false makes the menu drop the name, and the title is left as it was.
    if (!file.exists()) {
      return false;
    }
    d_mainFrame.setTitle(TITLE + " - " + file.getName());
    return true;
  }
}
