package melvotra.gui;

/**
 * Callbacks for the standard dialog buttons. Implementers must provide all seven, including ones
 * their dialog never shows.
 */
public interface DlgListener {
  // called when the OK button is selected
  public void okPressed();
  // called when the Apply button is selected
  public void applyPressed();
  // called when the Reset button is selected
  public void resetPressed();
  // called when the Cancel button is selected
  public void cancelPressed();
  // called when the Close button is selected
  public void closePressed();
  // called when the Help button is selected
  public void helpPressed();
  // called when the Run button is selected
  public void runPressed();
}
