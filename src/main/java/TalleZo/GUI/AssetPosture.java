package TalleZo.GUI;

import TalleZo.Gen.STIG;
import TalleZo.Gen.Vuln;
import TalleZo.Gen.interfaces.VulnDisplayTab;

import java.util.ArrayList;

import javafx.scene.Scene;
import javafx.scene.control.TableView;
import javafx.scene.layout.VBox;
import javafx.stage.Stage;

/**
 * A window, owned by the given stage, listing a STIG's rules with their status and posture on the
 * asset. It is not modal, so the checklist stays usable while it is open.
 */
public class AssetPosture implements VulnDisplayTab {

    private final STIG mySTIG;
    private final Stage myStage;
    private final VulnTable myDispTable;
    private Vuln CurrentVuln = null;

    public AssetPosture(STIG s, Stage owner) {
        mySTIG = s;

        ArrayList<VulnTable.DispColumn> ColumnList = new ArrayList<>();
        ColumnList.add(VulnTable.DispColumn.VulID);
        ColumnList.add(VulnTable.DispColumn.STIGName);
        ColumnList.add(VulnTable.DispColumn.CheckState);
        ColumnList.add(VulnTable.DispColumn.AssetPosture);

        myDispTable = new VulnTable(this, ColumnList, VulnTable.ContextMenuType.ASSETPOSTURE);
        TableView myTable = myDispTable.createTable();
        myTable.setPrefHeight(1000);

        VBox Root = new VBox(2);
        Root.getChildren().add(myTable);

        myStage = new Stage();
        myStage.initOwner(owner);
        myStage.setTitle("Asset Posture - " + s.getSTIG_Title());
        myStage.setScene(new Scene(Root, 800, 600));

        changeVulnList(s.getVulnList());
        myStage.show();
    }

    @Override
    public void changeCurrentRule(VulnTable.VulnTableItem selectedItem) {
        updateRuleDisplay(selectedItem == null ? null : selectedItem.getVuln());
    }

    @Override
    public void updateRuleDisplay(Vuln currVuln) {
        CurrentVuln = currVuln;
    }

    @Override
    public void updateDisplay() {
        myDispTable.UpdateDisplay();
    }

    @Override
    public Vuln GetCurrentSelectedVul() {
        return CurrentVuln;
    }

    @Override
    public Stage getPrimaryStage() {
        return myStage;
    }

    @Override
    public final void changeVulnList(ArrayList<Vuln> vulns) {
        myDispTable.changeVulnList(vulns);
    }

    @Override
    public ArrayList<Vuln> GetCurrentVulnList() {
        return mySTIG.getVulnList();
    }
}
