/*
 * Checks that ChecklistDriver keeps what is typed in its tab and set on its rules through a save
 * and reopen, applies imported results, combines and removes keyword filters, and handles status
 * shortcuts, radio clicks and quick search on the rule shown. It also checks that each driver acts
 * only on its own benchmarks, and that a checklist of two benchmarks saves each to its own file.
 * Each test builds drivers through FxTestSupport and runs every step that touches controls or
 * drivers on the FX thread. Controls are found by walking the tab's containers and matching
 * titles, texts or prompts.
 */
package WelriVia;

import AlnoVio.STIGDriver;
import TalleZo.GUI.VulnTable.VulnTableItem;
import TalleZo.Gen.STIG;
import TalleZo.Gen.STIGSearch;
import TalleZo.Gen.Vuln;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import javafx.scene.Node;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Menu;
import javafx.scene.control.MenuItem;
import javafx.scene.control.RadioButton;
import javafx.scene.control.SplitPane;
import javafx.scene.control.Tab;
import javafx.scene.control.TableCell;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;
import javafx.scene.control.TextArea;
import javafx.scene.control.TextField;
import javafx.scene.control.TitledPane;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.Pane;
import javafx.scene.paint.Color;
import javafx.stage.Stage;
import javafx.stage.Window;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import stigviewer.ConfigurationController;
import stigviewer.FxTestSupport;
import stigviewer.STIGViewer;

import static org.junit.jupiter.api.Assertions.*;

class ChecklistDriverTest {

    /**
     * Name of a test resource holding results for the sample rules, copied into the temporary
     * folder before import.
     */
    private static final String RESULTS = "Checklist_Sample_xccdf-results.xml";

    /**
     * Opens a saved checklist on the FX thread with its own new ConfigurationController, as the
     * constructor is run for a file.
     */
    private static ChecklistDriver open(STIGViewer sv, File f) throws Exception {
        return FxTestSupport.onFx(() -> new ChecklistDriver(sv, new ConfigurationController(), f));
    }

    /**
     * Searches only the first benchmark of the driver by Rule_ID.
     */
    private static Vuln rule(ChecklistDriver cd, String sRuleID) {
        for (Vuln v : cd.getSTIGs().get(0).getVulnList()) {
            if (v.getAttr(Vuln.VulnAttr.Rule_ID).equals(sRuleID)) return v;
        }
        // fail throws, and its generic return type lets it stand as the method's return value.
        return fail("no rule " + sRuleID);
    }

    // Walks the tab through the containers' own lists, since no skins exist off screen.
    private static void collect(Object o, List<Node> out) {
        // Containers are recorded as well as leaves, so find can match a TitledPane as well as the
        // control inside it.
        if (o instanceof Node) out.add((Node) o);
        // Only SplitPane items, TitledPane content and Pane children are followed; nodes held by
        // any other kind of container are not reached.
        if (o instanceof SplitPane) ((SplitPane) o).getItems().forEach(n -> collect(n, out));
        else if (o instanceof TitledPane) collect(((TitledPane) o).getContent(), out);
        else if (o instanceof Pane) ((Pane) o).getChildren().forEach(n -> collect(n, out));
    }

    /**
     * Returns the first node, in the depth-first order of collect, that is of class c and passes
     * p, and fails the test if none does.
     */
    private static <T> T find(Tab t, Class<T> c, Predicate<T> p) {
        List<Node> nodes = new ArrayList<>();
        collect(t.getContent(), nodes);
        for (Node n : nodes) {
            if (c.isInstance(n) && p.test(c.cast(n))) return c.cast(n);
        }
        return fail("no such " + c.getSimpleName());
    }

    /**
     * The pane is matched by its header text and its content is cast to TextArea, so a pane
     * holding another control throws ClassCastException.
     */
    private static TextArea area(Tab t, String sTitle) {
        return (TextArea) find(t, TitledPane.class, tp -> sTitle.equals(tp.getText())).getContent();
    }

    private static RadioButton radio(Tab t, String sText) {
        return find(t, RadioButton.class, r -> sText.equals(r.getText()));
    }

    private static TextField field(Tab t, String sPrompt) {
        return find(t, TextField.class, f -> sPrompt.equals(f.getPromptText()));
    }

    /**
     * The rule table is told from other tables in the tab by a column headed "Vul ID".
     */
    private static TableView<?> ruleTable(Tab t) {
        return find(t, TableView.class, tv -> tv.getColumns().stream().anyMatch(c -> "Vul ID".equals(((TableColumn<?, ?>) c).getText())));
    }

    /**
     * Rule ids in list order, so the assertions also check the order of rules.
     */
    private static List<String> ids(List<Vuln> al) {
        return al.stream().map(v -> v.getAttr(Vuln.VulnAttr.Rule_ID)).toList();
    }

    /** The sample and a second benchmark made from it, whose rule ids start SX- and whose title is Other OS. */
    private static ArrayList<STIG> twoBenchmarks(STIGViewer sv, File dir) throws Exception {
        File fSample = FxTestSupport.copyResource(FxTestSupport.SAMPLE, dir);
        File fOther = new File(dir, "U_Other_OS_STIG_V1R1_Manual-xccdf.xml");
        // The second file is the sample with every "SV-" turned into "SX-" and every "Sample OS"
        // into "Other OS", so both benchmarks hold the same rules under different ids and titles.
        Files.writeString(fOther.toPath(), Files.readString(fSample.toPath()).replace("SV-", "SX-").replace("Sample OS", "Other OS"));
        STIGDriver sd = FxTestSupport.newDriver(sv);
        return FxTestSupport.onFx(() -> {
            // Both files are loaded in one call, and the driver's list is copied into a new
            // ArrayList that the tests own.
            sd.LoadSTIGs(List.of(fSample, fOther));
            return new ArrayList<>(sd.getSTIGs());
        });
    }

    @Test
    void typedEntriesSurviveSaveAndOpen(@TempDir File dir) throws Exception {
        STIGViewer sv = FxTestSupport.newViewer(new File(dir, "sp"));
        ChecklistDriver cd = FxTestSupport.newChecklist(sv, dir);
        // The id of the rule on screen at the save is returned so that the reopened checklist can
        // be checked for the typed text on that rule.
        String sShown = FxTestSupport.onFx(() -> {
            // Typed into the controls only: nothing reaches the driver until the save.
            Tab t = cd.getTab();
            area(t, "Finding Details").setText("typed details");
            area(t, "Comments").setText("typed comments");
            radio(t, "Open").setSelected(true);
            radio(t, "Member Server").setSelected(true);
            field(t, "Host Name").setText("host1");
            field(t, "IP Address").setText("127.0.0.2");
            field(t, "MAC Address").setText("00:11:22:33:44:55");
            // This rule is changed on the model directly, not through the tab, to check that both
            // routes are saved.
            Vuln v = rule(cd, "SV-10r1_rule");
            v.setCheckState(Vuln.CheckState.Not_Applicable);
            v.setCHK_Notes("notes 10");
            v.setCheckComment("comment 10");
            v.setCheckSevOverride("low");
            v.setCheckSevJust("compensated");
            // The reopen below reads host.ckl, so the save adds the .ckl extension to the name it
            // is given.
            cd.SaveToCklFile(new File(dir, "host"));
            // A save that cannot be written tells its caller so.
            assertThrows(IOException.class, () -> cd.SaveToCklFile(new File(dir, "missing/host")));
            return cd.getCurrentVuln().getAttr(Vuln.VulnAttr.Rule_ID);
        });

        // Reopening builds a fresh driver from the file, so every value checked below comes from
        // what the save wrote.
        ChecklistDriver op = open(sv, new File(dir, "host.ckl"));
        FxTestSupport.onFx(() -> {
            assertEquals("Member Server", op.getRole());
            assertEquals("host1", op.getHostName());
            assertEquals("127.0.0.2", op.getIPAddress());
            assertEquals("00:11:22:33:44:55", op.getMACAddress());
            // The asset type was never changed, so this checks the default is written and read
            // back.
            assertEquals("Computing", op.getAssetType());

            STIG s = op.getSTIGs().get(0), orig = cd.getSTIGs().get(0);
            assertEquals(orig.getSTIG_Title(), s.getSTIG_Title());
            assertEquals(orig.getSTIG_Version(), s.getSTIG_Version());
            assertEquals(orig.getSTIG_Release_Info(), s.getSTIG_Release_Info());
            assertEquals(orig.getSTIG_Classification(), s.getSTIG_Classification());
            assertEquals(orig.getSTIG_FileName(), s.getSTIG_FileName());
            assertTrue(s.getHasCCI());
            assertEquals(3, s.getVulnCount());
            // Every attribute of every rule is compared, with the attribute name as the failure
            // message.
            for (Vuln o : orig.getVulnList()) {
                Vuln v = rule(op, o.getAttr(Vuln.VulnAttr.Rule_ID));
                for (Vuln.VulnAttr va : Vuln.VulnAttr.values()) {
                    assertEquals(o.getAttr(va), v.getAttr(va), va.name());
                }
                assertEquals(o.GetCCIVals(), v.GetCCIVals());
                // Each CCI value must have its own CCI entry after the reopen.
                assertEquals(v.GetCCIVals().size(), v.GetCCIs().size(), "CCI entries from the list");
                assertEquals(o.getAllCCIText(), v.getAllCCIText());
                assertEquals(o.getCheckState(), v.getCheckState());
                assertEquals(o.getCHK_Notes(), v.getCHK_Notes());
                assertEquals(o.getCheckComment(), v.getCheckComment());
                assertEquals(o.getCheckSevOverride(), v.getCheckSevOverride());
                assertEquals(o.getCheckSevJust(), v.getCheckSevJust());
            }
            // The first rule carries two CCIs in the sample, so this checks that more than one is
            // kept.
            assertEquals(2, rule(op, "SV-2r1_rule").GetCCIs().size());
            Vuln shown = rule(op, sShown);
            assertEquals(Vuln.CheckState.Open, shown.getCheckState());
            assertEquals("typed details", shown.getCHK_Notes());
            assertEquals("typed comments", shown.getCheckComment());
            Vuln v10 = rule(op, "SV-10r1_rule");
            assertEquals(Vuln.CheckState.Not_Applicable, v10.getCheckState());
            assertEquals("low", v10.getCheckSevOverride());
            assertEquals("compensated", v10.getCheckSevJust());

            // The reopened tab must show the same rule as when saved, with its typed text and
            // selected radio buttons.
            Tab t = op.getTab();
            assertEquals(sShown, op.getCurrentVuln().getAttr(Vuln.VulnAttr.Rule_ID));
            assertEquals("typed details", area(t, "Finding Details").getText());
            assertEquals("typed comments", area(t, "Comments").getText());
            assertTrue(radio(t, "Open").isSelected());
            assertTrue(radio(t, "Member Server").isSelected());
            assertEquals("host1", field(t, "Host Name").getText());

            // The predicate accepts any ComboBox, so the first one found in the tab is the
            // asset-type chooser; this value is what the next save writes.
            find(t, ComboBox.class, c -> true).setValue("Non-Computing");
            op.SaveToCklFile(new File(dir, "display.ckl"));
        });

        // A Non-Computing checklist selects its asset type while its tab is built.
        ChecklistDriver nc = open(sv, new File(dir, "display.ckl"));
        FxTestSupport.onFx(() -> {
            assertEquals("Non-Computing", nc.getAssetType());
            assertEquals("Non-Computing", find(nc.getTab(), ComboBox.class, c -> true).getValue());
            assertEquals("Member Server", nc.getRole());
            // For a Non-Computing checklist the host name shows in a field prompted "Display
            // Name".
            assertEquals("host1", field(nc.getTab(), "Display Name").getText());
            assertFalse(field(nc.getTab(), "IP Address").isVisible());
        });
    }

    @Test
    void resultsImportSetsStatesThatSaveKeeps(@TempDir File dir) throws Exception {
        STIGViewer sv = FxTestSupport.newViewer(new File(dir, "sp"));
        ChecklistDriver cd = FxTestSupport.newChecklist(sv, dir);
        // The results file is copied from the test resources into the temporary folder so the
        // import reads a real file.
        File fResults = FxTestSupport.copyResource(RESULTS, dir);
        FxTestSupport.onFx(() -> {
            // The first rule is on screen, so the text typed next belongs to it.
            assertEquals("SV-2r1_rule", cd.getCurrentVuln().getAttr(Vuln.VulnAttr.Rule_ID), "rule on screen");
            area(cd.getTab(), "Finding Details").setText("typed before import");
            cd.ImportXCCDFResults(fResults);
            // The imported states: the first rule passes, the second fails, and the third keeps
            // Not Reviewed.
            assertEquals(Vuln.CheckState.NotAFinding, rule(cd, "SV-2r1_rule").getCheckState());
            assertEquals(Vuln.CheckState.Open, rule(cd, "SV-10r1_rule").getCheckState());
            assertEquals(Vuln.CheckState.Not_Reviewed, rule(cd, "SV-3r2_rule").getCheckState());
            // The table's rows must show the imported codes in table order, not the states from
            // before the import.
            assertEquals(List.of("NF", "O", "NR"), ruleTable(cd.getTab()).getItems().stream().map(o -> ((VulnTableItem) o).getCheck_State()).toList());
            // The status toggles of the rule on screen must not undo the import on save.
            cd.SaveToCklFile(new File(dir, "res.ckl"));

            // Finds the Export menu by its text and fails the test if there is none.
            Menu export = cd.getMenuBar().getMenus().stream().filter(m -> m.getText().equals("Export")).findFirst().orElseThrow();
            assertTrue(export.getItems().stream().map(MenuItem::getText).anyMatch("ARF/ASR Results Files"::equals));
        });
        ChecklistDriver op = open(sv, new File(dir, "res.ckl"));
        FxTestSupport.onFx(() -> {
            assertEquals(Vuln.CheckState.NotAFinding, rule(op, "SV-2r1_rule").getCheckState());
            // Text typed before the import is kept through the import, the save and the reopen.
            assertEquals("typed before import", rule(op, "SV-2r1_rule").getCHK_Notes());
        });
    }

    @Test
    void keywordFiltersAllApplyAndCanBeRemoved(@TempDir File dir) throws Exception {
        STIGViewer sv = FxTestSupport.newViewer(new File(dir, "sp"));
        ChecklistDriver cd = FxTestSupport.newChecklist(sv, dir);
        FxTestSupport.onFx(() -> {
            // The filters combine: "banner" alone leaves two rules, adding "audit" leaves one, and
            // removing "banner" leaves the two that "audit" alone matches.
            assertEquals(2, cd.UpdateVisibleListByKeyword("banner", STIGSearch.FilterType.Exclusive).size());
            assertEquals(1, cd.UpdateVisibleListByKeyword("audit", STIGSearch.FilterType.Exclusive).size());
            assertEquals(2, cd.UpdateVisibleListByKeywordRemoval("banner").size());
            // The save happens while filters are still active.
            cd.SaveToCklFile(new File(dir, "kw.ckl"));
        });
        // A checklist opened from a file starts with its own, empty keyword list.
        ChecklistDriver op = open(sv, new File(dir, "kw.ckl"));
        FxTestSupport.onFx(() -> {
            // Only the first rule is at the high level, and all rules of the file are seen.
            assertEquals(List.of("SV-2r1_rule"), ids(op.getListByCATLevel("high")));
            // With its list empty, "banner" alone gives two rules again, as it did first in the
            // saved driver.
            assertEquals(2, op.UpdateVisibleListByKeyword("banner", STIGSearch.FilterType.Exclusive).size());
        });
    }

    @Test
    void statusShortcutsAndButtonsKeepTheSelectedRuleItsTypedDetailsAndColourIt(@TempDir File dir) throws Exception {
        STIGViewer sv = FxTestSupport.newViewer(new File(dir, "sp"));
        ChecklistDriver cd = FxTestSupport.newChecklist(sv, dir);
        FxTestSupport.onFx(() -> {
            // The viewer is started on a real stage and the tab opened in it, so the table gets
            // skins and cells for the cell and colour checks below.
            Stage stage = new Stage();
            sv.start(stage);
            sv.OpenNewTab(cd);
            TableView rt = ruleTable(cd.getTab());
            // The second column is the one used as the selected cell.
            TableColumn vulId = (TableColumn) rt.getColumns().get(1);
            // A click selects the row with the clicked column.
            rt.getSelectionModel().select(1, vulId);
            TextArea details = area(cd.getTab(), "Finding Details");
            details.setText("typed first");
            // The event is a released N with only control held, the shortcut that sets the
            // selected rule to Not a Finding.
            rt.fireEvent(new KeyEvent(KeyEvent.KEY_RELEASED, "", "", KeyCode.N, false, true, false, false));
            assertEquals(Vuln.CheckState.NotAFinding, rule(cd, "SV-10r1_rule").getCheckState());
            // The shortcut saves the details typed for the rule into its notes and leaves them in
            // the area.
            assertEquals("typed first", rule(cd, "SV-10r1_rule").getCHK_Notes());
            assertEquals("typed first", details.getText());
            assertEquals(1, rt.getSelectionModel().getSelectedIndex());
            assertEquals("SV-10r1_rule", cd.getCurrentVuln().getAttr(Vuln.VulnAttr.Rule_ID));
            // The radio group follows the new state of the rule on screen.
            assertTrue(radio(cd.getTab(), "Not a Finding").isSelected());

            // CSS and layout must run before the lookup, or the table has made no cells to search.
            stage.getScene().getRoot().applyCss();
            stage.getScene().getRoot().layout();
            TableCell<?, ?> status = (TableCell<?, ?>) rt.lookupAll(".table-cell").stream()
                    .filter(n -> n instanceof TableCell && ((TableCell<?, ?>) n).getIndex() == 1
                            && "Status".equals(((TableCell<?, ?>) n).getTableColumn().getText()))
                    .findFirst().orElseThrow();
            assertEquals("NF", status.getText());
            // The status cell's text colour follows its state; this is the colour expected for NF.
            assertEquals(Color.color(0.078431, 0.760784, 0.129412), status.getTextFill());

            // Moves to the third rule so that the radio click below applies to it.
            rt.getSelectionModel().clearAndSelect(2, vulId);
            RadioButton na = radio(cd.getTab(), "Not Applicable");
            na.setSelected(true);
            // The radio is selected and then a primary single click is fired at it, as a user's
            // click would do both.
            na.fireEvent(new MouseEvent(MouseEvent.MOUSE_CLICKED, 0, 0, 0, 0,
                    MouseButton.PRIMARY, 1, false, false, false, false, true, false, false, true, false, false, null));
            assertEquals(Vuln.CheckState.Not_Applicable, rule(cd, "SV-3r2_rule").getCheckState());
            assertEquals(2, rt.getSelectionModel().getSelectedIndex());
            assertEquals("SV-3r2_rule", cd.getCurrentVuln().getAttr(Vuln.VulnAttr.Rule_ID));

            // a search that hides the rule on screen keeps what was typed for it
            details.setText("typed second");
            TextField quick = field(cd.getTab(), "Quick Search");
            // Text that no rule contains leaves the table empty.
            quick.setText("no such words");
            stage.getScene().getRoot().layout();
            assertTrue(rt.getItems().isEmpty());
            // The details typed for the hidden rule were stored in its notes when it left the
            // table.
            assertEquals("typed second", rule(cd, "SV-3r2_rule").getCHK_Notes());
            quick.setText("");
            // Clearing the search brings back all three rules.
            assertEquals(3, rt.getItems().size());
            stage.close();
        });
    }

    @Test
    void eachChecklistsMenuAndFiltersActOnItsOwnBenchmark(@TempDir File dir) throws Exception {
        STIGViewer sv = FxTestSupport.newViewer(new File(dir, "sp"));
        ArrayList<STIG> both = twoBenchmarks(sv, dir);
        FxTestSupport.onFx(() -> {
            // Each driver gets its own ConfigurationController and a list holding just one
            // benchmark.
            ChecklistDriver first = new ChecklistDriver(sv, new ConfigurationController(), new ArrayList<>(List.of(both.get(0))));
            ChecklistDriver second = new ChecklistDriver(sv, new ConfigurationController(), new ArrayList<>(List.of(both.get(1))));
            // The first menu of the first driver holds "Asset Posture"; firing it opens the
            // posture window for that driver's benchmark.
            first.getMenuBar().getMenus().get(0).getItems().stream().filter(mi -> "Asset Posture".equals(mi.getText())).findFirst().orElseThrow().fire();
            Stage posture = (Stage) Window.getWindows().stream()
                    .filter(w -> w instanceof Stage && String.valueOf(((Stage) w).getTitle()).startsWith("Asset Posture"))
                    .findFirst().orElseThrow();
            // The window is closed at once so no later search of open windows finds it; its title
            // can still be read after closing.
            posture.close();
            assertEquals("Asset Posture - Sample OS Security Technical Implementation Guide", posture.getTitle());
            // CAT 1 in the first driver and CAT 2 in the second each give one rule of their own
            // benchmark, not of the other.
            assertEquals(List.of("SV-2r1_rule"), ids(first.UpdateVisibleListByCAT(1)));
            assertEquals(List.of("SX-10r1_rule"), ids(second.UpdateVisibleListByCAT(2)));
        });
    }

    @Test
    void aChecklistOfTwoBenchmarksFiltersAndSavesTheRulesOfBoth(@TempDir File dir) throws Exception {
        STIGViewer sv = FxTestSupport.newViewer(new File(dir, "sp"));
        ArrayList<STIG> both = twoBenchmarks(sv, dir);
        FxTestSupport.onFx(() -> {
            // One driver holding both benchmarks.
            ChecklistDriver cd = new ChecklistDriver(sv, new ConfigurationController(), both);
            // The CAT 1 filter returns the matching rule of each benchmark, the first benchmark's
            // rule first.
            assertEquals(List.of("SV-2r1_rule", "SX-2r1_rule"), ids(cd.UpdateVisibleListByCAT(1)));
            cd.SaveToCklFile(new File(dir, "two.ckl"));
        });
        // each benchmark goes to a file of its own
        STIG sample = open(sv, new File(dir, "two_U_Sample_OS_STIG_V1R2_Manual-xccdf.ckl")).getSTIGs().get(0);
        // Each file is named with the given name, an underscore and the benchmark's source file
        // name, with .ckl in place of .xml.
        STIG other = open(sv, new File(dir, "two_U_Other_OS_STIG_V1R1_Manual-xccdf.ckl")).getSTIGs().get(0);
        // Rules keep their order from the source file, which is not the order of their numbers.
        assertEquals(List.of("SV-2r1_rule", "SV-10r1_rule", "SV-3r2_rule"), ids(sample.getVulnList()));
        assertEquals(List.of("SX-2r1_rule", "SX-10r1_rule", "SX-3r2_rule"), ids(other.getVulnList()));
        assertEquals("Other OS Security Technical Implementation Guide", other.getSTIG_Title());
    }
}
