/*
 * Ends every visible process whose command's file name matches, ignoring case, by calling
 * ProcessHandle.destroy on each match.
 */
package melvotra.util;

import java.nio.file.Paths;

/**
 * Process control that the program once did through Windows calls, now in plain Java.
 */
public class Win32Native {

  /**
   * Ends every running process whose executable's file name is exeName, compared without case as
   * Windows does.
   */
  public static void endProcess(String exeName) {
    // Processes with no reported command never match.
    ProcessHandle.allProcesses()
        .filter(ph -> ph.info().command()
            .map(command -> Paths.get(command).getFileName().toString().equalsIgnoreCase(exeName))
            .orElse(false))
        .forEach(ProcessHandle::destroy);
  }
}
