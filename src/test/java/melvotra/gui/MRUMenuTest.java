/*
 * Drives an MRUMenu over a two-entry MRUFileList whose listener takes its answers from a map, and
 * checks the menu's items and enabled state after uses and clicks. A true answer moves the chosen
 * name to the front and a false answer removes it. The test also expects a click to end a running
 * process named CSVConverter.exe.
 */
package melvotra.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.EventQueue;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import melvotra.io.MRUFileList;

class MRUMenuTest {

  @TempDir
  Path d_dir;

  @Test
  void menuFollowsTheListAndTheListenersAnswer() throws Exception {
    Map<String, Boolean> answers = new HashMap<>();
    // A name with no entry in answers would unbox null and throw, so each answer is put before its
    // click.
    MRUMenu menu = new MRUMenu("Recent Files", new MRUFileList(2), (index, name) -> answers.get(name));
    assertFalse(menu.isEnabled());

    menu.usedFile("a");
    menu.usedFile("b");
    menu.usedFile("c");
    assertEquals(List.of("c", "b"), items(menu));
    assertTrue(menu.isEnabled());

    Path converter = d_dir.resolve("CSVConverter.exe");
    // Copying /bin/sleep under that name gives a process that runs 60 seconds unless ended, so the
    // wait below passes only if the click ended it.
    Files.copy(Paths.get("/bin/sleep"), converter);
    Process process = new ProcessBuilder(converter.toString(), "60").start();
    answers.put("b", true);
    choose(menu, 1);
    assertEquals(List.of("b", "c"), items(menu));
    assertTrue(process.waitFor(10, TimeUnit.SECONDS));

    answers.put("c", false);
    choose(menu, 1);
    assertEquals(List.of("b"), items(menu));
  }

  private static void choose(MRUMenu menu, int index) throws Exception {
    EventQueue.invokeAndWait(() -> menu.getItem(index).doClick());
    // the item's listener runs in a later event
    EventQueue.invokeAndWait(() -> { });
  }

  private static List<String> items(MRUMenu menu) {
    List<String> names = new ArrayList<>();
    for (int i = 0; i < menu.getItemCount(); i++) {
      names.add(menu.getItem(i).getText());
    }
    return names;
  }
}
