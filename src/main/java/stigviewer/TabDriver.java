package stigviewer;

import javafx.scene.control.MenuBar;
import javafx.scene.control.Tab;
import javafx.scene.layout.Pane;

/**
 * Drives one tab of the main window: its tab and the menu bar shown while it is selected.
 */
public abstract class TabDriver {
    /**
     * Looked up and shown on top each time this driver's tab is selected.
     */
    public abstract MenuBar getMenuBar();
    public abstract Tab getTab();
    public abstract void setMainPane(Pane pane);
    public abstract Pane getMainPane();
    public abstract void updateGUIOnTabSwitch();
    public abstract Pane getStatusPane();
}
