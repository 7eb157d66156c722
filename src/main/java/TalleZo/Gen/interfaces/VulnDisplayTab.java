package TalleZo.Gen.interfaces;

import TalleZo.GUI.VulnTable;
import TalleZo.Gen.Vuln;

import java.util.ArrayList;

import javafx.stage.Stage;

/**
 * A tab or window that shows rules in a VulnTable.
 */
public interface VulnDisplayTab {
    /**
     * Takes the table row the user chose, while updateRuleDisplay takes the rule itself.
     */
    void changeCurrentRule(VulnTable.VulnTableItem selectedItem);
    void updateRuleDisplay(Vuln currVuln);
    void updateDisplay();
    Vuln GetCurrentSelectedVul();
    Stage getPrimaryStage();
    void changeVulnList(ArrayList<Vuln> vulns);
    ArrayList<Vuln> GetCurrentVulnList();
}
