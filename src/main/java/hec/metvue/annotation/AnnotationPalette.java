/*
 * Builds, once and on first request, a NetBeans palette with a single "Annotations" category
 * holding three template annotations: plain text, an outlined box and a filled box. Each template
 * is the only object in its node's lookup. The palette offers no import, custom or preferred
 * actions.
 */
package hec.metvue.annotation;

import java.awt.Color;

import javax.swing.Action;

import org.netbeans.spi.palette.PaletteActions;
import org.netbeans.spi.palette.PaletteController;
import org.netbeans.spi.palette.PaletteFactory;
import org.openide.nodes.AbstractNode;
import org.openide.nodes.Children;
import org.openide.nodes.Node;
import org.openide.util.Lookup;
import org.openide.util.lookup.Lookups;

/**
 * The palette of annotation templates shown in the common palette window while a session window
 * is active; a template dragged onto a map panel becomes an annotation there.
 */
public final class AnnotationPalette
{
    private static final String ICON = "hec/metvue/annotation/resources/relativeAnnotation.png";
    /**
     * Created lazily and then reused; access goes through the synchronized getter, so concurrent
     * first calls build only one palette.
     */
    private static PaletteController _paletteController = null;

    private AnnotationPalette()
    {
    }

    public static synchronized PaletteController getPaletteController()
    {
        if (_paletteController == null)
        {
            // The three templates differ only in label, outline and fill; every other setting
            // keeps the default of a new Annotation.
            Annotation text = new Annotation();
            text.setLabel("Text");
            Annotation box = new Annotation();
            box.setLabel("Label");
            box.setDrawLine(true);
            Annotation filled = new Annotation();
            filled.setLabel("Label");
            filled.setDrawLine(true);
            filled.setLineFilled(true);
            filled.setFillColor(new Color(255, 255, 204));
            Children.Array templates = new Children.Array();
            templates.add(new Node[]{templateNode("Text", text), templateNode("Box", box), templateNode("Filled Box", filled)});
            AbstractNode category = new AbstractNode(templates);
            category.setName("Annotations");
            Children.Array categories = new Children.Array();
            categories.add(new Node[]{category});
            _paletteController = PaletteFactory.createPalette(new AbstractNode(categories), new NoActions());
        }
        return _paletteController;
    }

    private static Node templateNode(String name, Annotation template)
    {
        // A leaf node with no children; the template annotation is the only object in its lookup.
        AbstractNode node = new AbstractNode(Children.LEAF, Lookups.singleton(template));
        node.setName(name);
        node.setIconBaseWithExtension(ICON);
        return node;
    }

    /**
     * Every action list is empty and there is no preferred action, so the palette shows no extra
     * menu entries.
     */
    private static final class NoActions extends PaletteActions
    {
        @Override
        public Action[] getImportActions()
        {
            return new Action[0];
        }

        @Override
        public Action[] getCustomPaletteActions()
        {
            return new Action[0];
        }

        @Override
        public Action[] getCustomCategoryActions(Lookup category)
        {
            return new Action[0];
        }

        @Override
        public Action[] getCustomItemActions(Lookup item)
        {
            return new Action[0];
        }

        @Override
        public Action getPreferredAction(Lookup item)
        {
            return null;
        }
    }
}
