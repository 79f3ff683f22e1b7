package melvotra.gui;

import java.awt.Component;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.Insets;

import javax.swing.Box;

/**
 * Utility class for simplifying use of GridBagLayout.
 */
public class GridBagUtil {

  /**
   * Adds a grid bag constraint with a more managable and readable interface than the original GridBagConstraints.
   */
  public static void add(Container container, Component component, int x, int y, int width, int height, int insetTop, int insetLeft, int insetBottom, int insetRight) {
    // Defaults fill the cell horizontally with zero weight and anchor top-left. Spare container
    // space never goes to this component.
    GridBagConstraints constraints = new GridBagConstraints();

    // setup the defaults for the constraints
    constraints.fill = GridBagConstraints.HORIZONTAL;
    constraints.weightx = 0.0;
    constraints.weighty = 0.0;
    constraints.anchor = GridBagConstraints.NORTHWEST;

    constraints.gridx = x;
    constraints.gridy = y;
    constraints.gridwidth = width;
    constraints.gridheight = height;
    // Insets are passed in the Insets constructor order: top, left, bottom, right.
    constraints.insets = new Insets(insetTop, insetLeft, insetBottom, insetRight);

    container.add(component, constraints);
  }

  /**
   * Adds a grid bag constraint with a more managable and readable interface than the original GridBagConstraints.
   */
  public static void add(Container container, Component component, int x, int y, int width, int height, int insetTop, int insetLeft, int insetBottom, int insetRight, int fill, double weightx, double weighty) {
    // Same as the basic overload, but the caller picks fill and weights. The anchor stays
    // NORTHWEST.
    GridBagConstraints constraints = new GridBagConstraints();

    // setup the defaults for the constraints
    constraints.fill = fill;
    constraints.weightx = weightx;
    constraints.weighty = weighty;
    constraints.anchor = GridBagConstraints.NORTHWEST;

    constraints.gridx = x;
    constraints.gridy = y;
    constraints.gridwidth = width;
    constraints.gridheight = height;
    constraints.insets = new Insets(insetTop, insetLeft, insetBottom, insetRight);

    container.add(component, constraints);
  }

  /**
   * Adds a grid bag constraint with a more managable and readable interface than the original GridBagConstraints.
   */
  public static void add(Container container, Component component, int x, int y, int width, int height, int insetTop, int insetLeft, int insetBottom, int insetRight, int fill, double weightx, double weighty, int anchor) {
    // Fully specified form: every constraint the other overloads default is supplied by the
    // caller.
    GridBagConstraints constraints = new GridBagConstraints();

    // setup the defaults for the constraints
    constraints.fill = fill;
    constraints.weightx = weightx;
    constraints.weighty = weighty;
    constraints.anchor = anchor;

    constraints.gridx = x;
    constraints.gridy = y;
    constraints.gridwidth = width;
    constraints.gridheight = height;
    constraints.insets = new Insets(insetTop, insetLeft, insetBottom, insetRight);

    container.add(component, constraints);
  }

  /**
   * Adds a grid bag constraint with a more managable and readable interface than the original GridBagConstraints.
   */
  public static void add(Container container, Component component, GridBagConstraints constraints) {
    container.add(component, constraints);
  }

  /**
   * Adds a glue component to the container for use with GridBagLayout.
   * The glue component will have a weightx and weighty of one.
   */
  public static void addGlue(Container container) {
    GridBagConstraints constraints = new GridBagConstraints();

    // make sure that there's extra space for the glue
    constraints.weightx = 1.0;
    constraints.weighty = 1.0;

    // Cell 99,99 puts the glue past any real row and column, assuming layouts use fewer than 99.
    // Its weights take the leftover space, which keeps other components packed top-left.
    constraints.gridx = 99;
    constraints.gridy = 99;
    container.add(Box.createGlue(), constraints);
  }

  /**
   * Adds a vertical glue component to the container for use with GridBagLayout.
   * The glue component will have a weightx of zero, weighty of one, and be anchored to the center-bottom.
   */
  public static void addVerticalGlue(Container container) {
    GridBagConstraints constraints = new GridBagConstraints();

    // make sure that there's extra space for the glue
    constraints.anchor = GridBagConstraints.SOUTH;
    constraints.fill = GridBagConstraints.VERTICAL;
    constraints.weighty = 1.0;

    // Only gridy is set, so gridx keeps its RELATIVE default. Row 99 sits below real rows, so the
    // glue pushes the content up.
    constraints.gridy = 99;
    container.add(Box.createGlue(), constraints);
  }

  /**
   * Adds a horizontal glue component to the container for use with GridBagLayout.
   * The glue component will have a weightx of one, weighty of zero, and be anchored to the center-right.
   */
  public static void addHorizontalGlue(Container container) {
    GridBagConstraints constraints = new GridBagConstraints();

    // make sure that there's extra space for the glue
    constraints.anchor = GridBagConstraints.EAST;
    constraints.fill = GridBagConstraints.HORIZONTAL;
    constraints.weightx = 1.0;

    // Only gridx is set, so gridy keeps its RELATIVE default. Column 99 sits right of real
    // columns, so the glue pushes the content left.
    constraints.gridx = 99;
    container.add(Box.createGlue(), constraints);
  }
}
