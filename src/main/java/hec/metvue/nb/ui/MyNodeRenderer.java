/*
 * Renders explorer tree nodes with two special cases before falling back to the standard node
 * renderer. Unselected TinFileNode rows whose label group number is odd and non-negative get a
 * background shifted 30 steps away from the window color, so alternate groups stand out. Nodes
 * whose HTML display name contains an image tag after its first character are drawn on a fresh
 * label with the node's icon and that HTML text. When such a row is selected, it uses the tree
 * selection colors, with the foreground adjusted to contrast with the background.
 */
package hec.metvue.nb.ui;

import hec.metvue.nb.nodes.TinFileNode;

import java.awt.Color;
import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

import org.openide.explorer.view.NodeRenderer;
import org.openide.explorer.view.Visualizer;
import org.openide.nodes.Node;

public class MyNodeRenderer extends NodeRenderer {
    @Override
    public Component getTreeCellRendererComponent(JTree tree, Object value,
                                                  boolean sel, boolean exp,
                                                  boolean leaf, int row,
                                                  boolean hasFocus) {
        if(value != null) {
            Node node = Visualizer.findNode(value);
            // Selected rows skip the shading so the normal selection highlight shows.
            if ((!sel) && (node instanceof TinFileNode)){
                int labelGroupNumber = ((TinFileNode)(node)).getLabelGroupNumber();
                // Group numbers 1, 3, 5 and so on are shaded; 0, even and negative numbers render
                // normally.
                if (labelGroupNumber >=0 && labelGroupNumber % 2 != 0) {
                    Component component = super.getTreeCellRendererComponent(tree, value, sel, exp, leaf, row, hasFocus);
                    JLabel jlabel = null;
                    if (component instanceof JLabel) {
                        jlabel = (JLabel) component;
                        // Made opaque so the background set below is actually painted.
                        jlabel.setOpaque(true);
                    }
                    
                    Color color = Color.white;
                    try {
                        color = UIManager.getColor("window");
                    } catch (Exception e) {

                    }
                    // Each channel above 191 votes -1 and the others +1, so a mostly light window
                    // gets -30 (darker) and a mostly dark one +30; white (255,255,255) sums to -3,
                    // giving -30 and a shaded color of (225,225,225).
                    int cri = 0;
                    cri = cri + (color.getRed() > 191 ? -1 : 1);
                    cri = cri + (color.getGreen() > 191 ? -1 : 1);
                    cri = cri + (color.getBlue() > 191 ? -1 : 1);
                    cri = cri > 0 ? 30 : -30;
                    
                    int red = color.getRed();
                    int blue = color.getBlue();
                    int green = color.getGreen();
                    red = red + cri;
                    blue = blue + cri;
                    green = green + cri;

                    // clamp to the valid color range
                    red = red < 0 ? 0 : red > 255 ? 255 : red;
                    blue = blue < 0 ? 0 : blue > 255 ? 255 : blue;
                    green = green < 0 ? 0 : green > 255 ? 255 : green;
                    
                    component.setBackground(new Color(red, green, blue));
                    
                    return component;
                }
            }
            if(node!=null) {
                // indexOf must be above 0, so a name that begins with the tag does not take this
                // path.
                if(node.getHtmlDisplayName()!=null && node.getHtmlDisplayName().indexOf("<img src")>0) {
                    
                    // A new label is built on every call; when unselected it stays non-opaque and
                    // shows the tree's own background.
                    JLabel label = new JLabel();
                    
                    if (sel) {
                        Color bg = UIManager.getColor("Tree.selectionBackground");
                        Color fg = UIManager.getColor("Tree.selectionForeground");
                        fg = ensureContrastingColor(fg, bg);
                        label.setBackground(bg);
                        label.setForeground(fg);
                        label.setOpaque(true);
                    }
                    
                    // Icon type 1 is the 16x16 color icon constant of java.beans.BeanInfo.
                    label.setIcon((Icon)node.getIcon(1));
                    label.setIconTextGap(5);
                    label.setText(node.getHtmlDisplayName());
                    label.setVerticalAlignment(SwingConstants.CENTER);
                    label.setVerticalTextPosition(SwingConstants.CENTER);
                    label.setHorizontalAlignment(SwingConstants.LEADING);
                    label.setHorizontalTextPosition(SwingConstants.TRAILING);
                    
                    return label;
                }
            }
        }
        return super.getTreeCellRendererComponent(tree, value, sel, exp, leaf, row, hasFocus);
    }
    
    /**
     * Returns a foreground color that contrasts with the given background
     * color, falling back to UI defaults when either color is null.
     */
    private static Color ensureContrastingColor(Color fg, Color bg) {
        // Missing UI colors fall back to the "text" and "textText" defaults, then to white and
        // black.
        if (bg == null) {
            bg = UIManager.getColor("text");
            if (bg == null) {
                bg = Color.WHITE;
            }
        }
        if (fg == null) {
            fg = UIManager.getColor("textText");
            if (fg == null) {
                fg = Color.BLACK;
            }
        }
        // Black on white is returned as is, without measuring.
        if (Color.BLACK.equals(fg) && Color.WHITE.equals(bg)) {
            return fg;
        }
        // Colors fewer than 80 luminance steps apart are replaced: fg (100,100,100) has luminance
        // 100 and bg (150,150,150) has 150, a gap of 50, and since 150 is at least 128 the
        // foreground becomes black.
        if (fg.equals(bg) || MyNodeRenderer.difference(fg, bg) < 80) {
            if (MyNodeRenderer.luminance(bg) >= 128) {
                fg = Color.BLACK;
            } else {
                fg = Color.WHITE;
            }
        }
        return fg;
    }

    /**
     * Get a rough measure of the luminance of a color.
     */
    private static int luminance(Color c) {
        // Integer weights of 299, 587 and 114 per thousand give 0 for black and 255 for white.
        return (299 * c.getRed() + 587 * c.getGreen() + 114 * c.getBlue()) / 1000;
    }

    /**
     * Get a measure of the difference in luminance between two colors.
     */
    private static int difference(Color a, Color b) {
        // An absolute gap, so argument order does not matter; the result ranges from 0 to 255.
        return Math.abs(MyNodeRenderer.luminance(a) - MyNodeRenderer.luminance(b));
    }
}
