package TalleZo.GUI;

import TalleZo.Gen.interfaces.SearchDriver;
import TalleZo.Gen.interfaces.VulnDisplayTab;

import javafx.scene.control.TitledPane;

public class FilterPane {
    public FilterPane(VulnDisplayTab parent, SearchDriver driver) {
    }

    public TitledPane createFilterPane() {
        return new TitledPane();
    }

    public String getFilterText() {
        return "";
    }
}
