/*
 * Checks each GridBagUtil.add form and the three glue helpers by adding seven labels to a
 * GridBagLayout panel and reading back each component's constraints in insertion order. The
 * expectations show the defaults the shorter forms fill in. The eight-number form uses HORIZONTAL
 * fill, zero weights and NORTHWEST, the form with fill and weights still anchors NORTHWEST, and a
 * given GridBagConstraints is stored unchanged.
 */
package melvotra.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JPanel;

import org.junit.jupiter.api.Test;

class GridBagUtilTest {

  @Test
  void eachFormSetsItsConstraints() {
    JPanel panel = new JPanel(new GridBagLayout());
    // The assertion reads these as x 1, y 2, width 3, height 4 and insets top 5, left 6, bottom 7,
    // right 8.
    GridBagUtil.add(panel, new JLabel(), 1, 2, 3, 4, 5, 6, 7, 8);
    GridBagUtil.add(panel, new JLabel(), 2, 3, 1, 2, 4, 3, 2, 1, GridBagConstraints.BOTH, 0.5, 0.25);
    GridBagUtil.add(panel, new JLabel(), 3, 4, 2, 1, 0, 1, 0, 1, GridBagConstraints.NONE, 1.0, 2.0, GridBagConstraints.CENTER);
    GridBagConstraints given = new GridBagConstraints(7, 8, 1, 1, 0.0, 0.0, GridBagConstraints.EAST,
        GridBagConstraints.NONE, new Insets(1, 1, 1, 1), 0, 0);
    GridBagUtil.add(panel, new JLabel(), given);
    GridBagUtil.addGlue(panel);
    GridBagUtil.addVerticalGlue(panel);
    GridBagUtil.addHorizontalGlue(panel);

    int r = GridBagConstraints.RELATIVE;
    assertConstraints(panel, 0, 1, 2, 3, 4, new Insets(5, 6, 7, 8), GridBagConstraints.HORIZONTAL, 0.0, 0.0, GridBagConstraints.NORTHWEST);
    assertConstraints(panel, 1, 2, 3, 1, 2, new Insets(4, 3, 2, 1), GridBagConstraints.BOTH, 0.5, 0.25, GridBagConstraints.NORTHWEST);
    assertConstraints(panel, 2, 3, 4, 2, 1, new Insets(0, 1, 0, 1), GridBagConstraints.NONE, 1.0, 2.0, GridBagConstraints.CENTER);
    assertConstraints(panel, 3, 7, 8, 1, 1, new Insets(1, 1, 1, 1), GridBagConstraints.NONE, 0.0, 0.0, GridBagConstraints.EAST);
    // Plain glue sits at cell 99,99 with both weights 1, so it takes spare space both ways.
    // Vertical glue takes a RELATIVE column and anchors SOUTH, and horizontal glue takes a
    // RELATIVE row and anchors EAST.
    assertConstraints(panel, 4, 99, 99, 1, 1, new Insets(0, 0, 0, 0), GridBagConstraints.NONE, 1.0, 1.0, GridBagConstraints.CENTER);
    assertConstraints(panel, 5, r, 99, 1, 1, new Insets(0, 0, 0, 0), GridBagConstraints.VERTICAL, 0.0, 1.0, GridBagConstraints.SOUTH);
    assertConstraints(panel, 6, 99, r, 1, 1, new Insets(0, 0, 0, 0), GridBagConstraints.HORIZONTAL, 1.0, 0.0, GridBagConstraints.EAST);
  }

  private static void assertConstraints(JPanel panel, int index, int x, int y, int width, int height, Insets insets,
      int fill, double weightx, double weighty, int anchor) {
    Component component = panel.getComponent(index);
    GridBagConstraints c = ((GridBagLayout) panel.getLayout()).getConstraints(component);
    assertEquals(List.of(x, y, width, height, insets, fill, weightx, weighty, anchor),
        List.of(c.gridx, c.gridy, c.gridwidth, c.gridheight, c.insets, c.fill, c.weightx, c.weighty, c.anchor),
        "component " + index);
  }
}
