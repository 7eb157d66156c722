package AlnoVio;

import javafx.scene.control.MenuBar;

import stigviewer.CommonMenuBar;
import stigviewer.ConfigurationController;
import stigviewer.STIGViewer;

public class STIGMenuBar extends CommonMenuBar {
    public STIGMenuBar(STIGViewer sv, STIGDriver driver, ConfigurationController pcc) {
    }

    @Override
    public MenuBar getMenuBar() {
        return new MenuBar();
    }
}
