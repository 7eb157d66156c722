package AlnoVio;

import javafx.scene.control.Tab;

import stigviewer.STIGViewer;

public class STIGViewTab {
    public STIGViewTab(STIGViewer sv, STIGDriver driver) {
    }

    public Tab getTab() {
        return new Tab();
    }

    public void updateSTIGTabGUI() {
    }
}
