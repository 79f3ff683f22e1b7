/*
 * Runs the real main with -verbose and two temporary files, then waits for the window to be built.
 * It checks the verbose flag, that no licence was found, that the window shows, and that Recent
 * Files lists the files newest first.
 */
package melvotra.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.EventQueue;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JMenu;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import melvotra.license3.LicenseManager;

class ApplicationTest {

  @TempDir
  Path d_dir;

  @Test
  void startsWithTheFilesInRecentFiles() throws Exception {
    String first = Files.createFile(d_dir.resolve("first.txt")).toString();
    String second = Files.createFile(d_dir.resolve("second.txt")).toString();
    Application.main(new String[] {"-verbose", first, second});
    // An empty task queued after main's invokeLater runs after it, so the frame exists by the next
    // line.
    EventQueue.invokeAndWait(() -> { });

    assertTrue(Application.isVerbose());
    assertFalse(LicenseManager.isRWLicensed);
    JFrame frame = Application.getApp().getMainFrame();
    assertTrue(frame.isShowing());
    JMenu recent = (JMenu) frame.getJMenuBar().getMenu(0).getItem(0);
    assertEquals("Recent Files", recent.getText());
    assertEquals(List.of(second, first), List.of(recent.getItem(0).getText(), recent.getItem(1).getText()));
  }
}
