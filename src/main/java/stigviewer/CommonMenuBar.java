package stigviewer;

import javafx.scene.control.MenuBar;

/**
 * The menu bar of one kind of tab.
 */
public abstract class CommonMenuBar {
    /**
     * Each subclass returns the menu bar for its own kind of tab.
     */
    public abstract MenuBar getMenuBar();
}
