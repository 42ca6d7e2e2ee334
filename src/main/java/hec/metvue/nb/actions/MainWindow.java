/*
 * Names itself PREFERRED_ID so the window system can find it by that id. It asks to be persisted
 * always, so it is saved and restored with the window layout.
 */
package hec.metvue.nb.actions;

import org.openide.windows.TopComponent;

/**
 * The application's main window component; others listen to it for the workspace settings being
 * created. It is registered in the window system under PREFERRED_ID.
 */
public final class MainWindow extends TopComponent
{
    public static final String PREFERRED_ID = "MainWindow";

    public MainWindow()
    {
        setName(PREFERRED_ID);
    }

    @Override
    public int getPersistenceType()
    {
        return TopComponent.PERSISTENCE_ALWAYS;
    }

    @Override
    protected String preferredID()
    {
        return PREFERRED_ID;
    }
}
