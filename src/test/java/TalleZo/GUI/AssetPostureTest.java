/*
 * Checks that an AssetPosture built for a benchmark opens a shown window whose title starts "Asset
 * Posture" and whose table lists each rule with its short status code. The window is built once
 * with an owner stage and once with none. The test marks two rules of the sample checklist's first
 * benchmark, builds both windows on the FX thread, then finds them among all open windows and
 * checks each table's columns, rows and codes before closing it.
 */
package TalleZo.GUI;

import TalleZo.Gen.STIG;
import TalleZo.Gen.Vuln;
import WelriVia.ChecklistDriver;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javafx.scene.control.TableView;
import javafx.stage.Stage;
import javafx.stage.Window;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.*;

import stigviewer.FxTestSupport;

class AssetPostureTest {

    @TempDir
    File fTemp;

    @Test
    void opensAWindowListingTheRulesWithTheirStatuses() throws Exception {
        // The checklist holds the sample benchmark copied into the temporary folder, and the
        // viewer's save point is the "sp" subfolder there, which need not exist.
        ChecklistDriver cd = FxTestSupport.newChecklist(FxTestSupport.newViewer(new File(fTemp, "sp")), fTemp);
        FxTestSupport.onFx(() -> {
            STIG s = cd.getCurrentSTIGs().get(0);
            // The first two rules are set to Open and Not a Finding while the third keeps its
            // default, so the rows should read O, NF and NR in that order.
            s.getVulnList().get(0).setCheckState(Vuln.CheckState.Open);
            s.getVulnList().get(1).setCheckState(Vuln.CheckState.NotAFinding);

            Stage owner = new Stage();
            new AssetPosture(s, owner);
            // Passing a null owner must still open a window; the owner check below needs only one
            // of the two windows to be owned.
            new AssetPosture(s, null);
            List<Stage> posture = new ArrayList<>();
            for (Window w : Window.getWindows()) {
                // String.valueOf turns a null title into "null", so untitled windows are skipped
                // instead of throwing.
                if (w instanceof Stage && String.valueOf(((Stage) w).getTitle()).startsWith("Asset Posture")) {
                    posture.add((Stage) w);
                }
            }
            assertEquals(2, posture.size());
            assertTrue(posture.stream().anyMatch(w -> w.getOwner() == owner));
            for (Stage w : posture) {
                assertTrue(w.isShowing());
                TableView t = (TableView) w.getScene().getRoot().lookup(".table-view");
                assertEquals(4, t.getColumns().size());
                assertEquals(3, t.getItems().size());
                VulnTable.VulnTableItem first = (VulnTable.VulnTableItem) t.getItems().get(0);
                VulnTable.VulnTableItem second = (VulnTable.VulnTableItem) t.getItems().get(1);
                VulnTable.VulnTableItem third = (VulnTable.VulnTableItem) t.getItems().get(2);
                assertEquals("V-2", first.getVuln_ID());
                assertEquals("O", first.getCheck_State());
                assertEquals("NF", second.getCheck_State());
                assertEquals("NR", third.getCheck_State());
                // Each window is closed so that later tests which search open windows by the same
                // title prefix do not find it.
                w.close();
            }
        });
    }
}
