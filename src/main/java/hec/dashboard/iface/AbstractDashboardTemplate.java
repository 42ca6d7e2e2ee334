package hec.dashboard.iface;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * Meant to be subclassed by actual implementations of templates. This class contains base functionality and
 * is meant to simplify implementation.  Subclasses are not required to delegate to super methods unless noted
 * in method API.
 *
 * @param <T> Component type that this template will create
 */
public abstract class AbstractDashboardTemplate<T extends DashboardComponentHandler<? extends Component>> implements DashboardTemplate<T> {

    /**
     * Created once in the constructor and never replaced. getHandlers returns this same list, so
     * changes made by callers change the template's handlers.
     */
    private List<T> _componentHandlers;

    public AbstractDashboardTemplate() {
        _componentHandlers = new ArrayList<>();
    }

    @Override
    public List<T> getHandlers() {
        return _componentHandlers;
    }

    @Override
    public String getDefaultPropertyName() {
        // Default name for this template's properties unless a subclass overrides it.
        return "Widget";
    }

    @Override
    public void updateHandlers(JComponent parent, List<DashboardComponentHandler> handlers) {
        /*
            Implementations will override this method if they wish to track user action. For example, if a
            user closes the component then it doesn't make sense to render it, or if the user adds a new
            component to the template then the component should be created and added.
         */
    }

    @Override
    public JComponent configureAndAddParentComponent(JPanel parent) {
        /*
          Unless overridden, no parent component is provided.
       */
        return null;
    }

    @Override
    public boolean isComponentsStackable() {
        // Not stackable by default. Subclasses whose template holds several components return
        // true.
        return false;
    }

}
