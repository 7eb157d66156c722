/*
 * Drives the STIGDriver tab through its JavaFX controls. startViewer runs STIGViewer.start on a
 * fresh Stage. Each test then loads the sample benchmark and works the controls inside one
 * FxTestSupport.onFx block. It finds nodes by CSS selector and label with find, and reads the
 * visible rule ids with ruleTable and rules. The tests cover the quick search, CAT, profile and
 * keyword filters and the details tabs. They also cover removing every benchmark and importing
 * again, and checklist tabs that hold their own copy of the rules.
 */
package AlnoVio;

import TalleZo.GUI.VulnTable.VulnTableItem;
import TalleZo.Gen.Vuln;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javafx.event.Event;
import javafx.scene.Node;
import javafx.scene.Parent;
import javafx.scene.control.Button;
import javafx.scene.control.CheckBox;
import javafx.scene.control.ChoiceBox;
import javafx.scene.control.Labeled;
import javafx.scene.control.ListView;
import javafx.scene.control.MenuBar;
import javafx.scene.control.Tab;
import javafx.scene.control.TabPane;
import javafx.scene.control.TableView;
import javafx.scene.control.TextField;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.BorderPane;
import javafx.stage.Stage;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.*;

import stigviewer.FxTestSupport;
import stigviewer.STIGViewer;

class STIGViewTabTest {

    @TempDir
    File fTemp;

    private Stage myStage;

    /**
     * The Stage is kept in the field myStage because the lambda cannot assign a local. The tests
     * later read its scene and close it.
     */
    private STIGViewer startViewer() throws Exception {
        STIGViewer sv = FxTestSupport.newViewer(new File(fTemp, "sp"));
        FxTestSupport.onFx(() -> {
            myStage = new Stage();
            sv.start(myStage);
        });
        return sv;
    }

    /**
     * Returns the first node under root that matches sSelector and is of class c. Its text is the
     * prompt text for a TextField, or getText for a Labeled such as a Button or CheckBox, and a
     * null sText accepts any text. When nothing matches it throws an AssertionError, which fails
     * the test.
     */
    private <T extends Node> T find(Parent root, String sSelector, Class<T> c, String sText) {
        for (Node n : root.lookupAll(sSelector)) {
            String s = n instanceof TextField ? ((TextField) n).getPromptText()
                    : n instanceof Labeled ? ((Labeled) n).getText() : null;
            if (c.isInstance(n) && (sText == null || sText.equals(s))) {
                return c.cast(n);
            }
        }
        throw new AssertionError("no " + sSelector + " " + sText);
    }

    private TableView<?> ruleTable(Parent tab) {
        // CSS and layout are applied first so that the controls' skins have built their child
        // nodes for lookupAll to find.
        tab.applyCss();
        tab.layout();
        // The rule table is told apart from the benchmark table by its Vul ID column. The
        // benchmark table is the one whose first column is CK.
        for (Node n : tab.lookupAll(".table-view")) {
            if (((TableView<?>) n).getColumns().stream().anyMatch(tc -> "Vul ID".equals(tc.getText()))) {
                return (TableView<?>) n;
            }
        }
        throw new AssertionError("no rule table");
    }

    /**
     * Lists the Rule_ID of each row in display order, or nothing when the table has no items list.
     */
    private static List<String> rules(TableView<?> t) {
        List<String> al = new ArrayList<>();
        if (t.getItems() != null) {
            for (Object o : t.getItems()) {
                al.add(((VulnTableItem) o).getRule_ID());
            }
        }
        return al;
    }

    @Test
    void filterControlsNarrowTheRuleTableAndTheChosenRuleFillsTheDetails() throws Exception {
        STIGViewer sv = startViewer();
        STIGDriver sd = FxTestSupport.newDriver(sv);
        File fSample = FxTestSupport.copyResource(FxTestSupport.SAMPLE, fTemp);
        FxTestSupport.onFx(() -> {
            // The tab is opened before the load, and the whole scene gets CSS and layout so that
            // the tab's content can be searched.
            sv.OpenNewTab(sd);
            sd.LoadSTIGs(List.of(fSample));
            Parent root = myStage.getScene().getRoot();
            root.applyCss();
            root.layout();
            Parent tab = (Parent) sd.getTab().getContent();
            assertFalse(sd.getTab().isClosable());

            TableView<?> rt = ruleTable(tab);
            List<String> all = List.of("SV-2r1_rule", "SV-10r1_rule", "SV-3r2_rule");
            assertEquals(all, rules(rt));

            // a quick search right after the benchmark is chosen must not shrink its master list
            TextField quick = find(tab, ".text-field", TextField.class, "Quick Search");
            // Narrowing to banner, and then to the shorter bann, both leave only SV-3. Empty text
            // brings back all three, and the benchmark still holds three rules.
            quick.setText("banner");
            assertEquals(List.of("SV-3r2_rule"), rules(rt));
            quick.setText("bann");
            assertEquals(List.of("SV-3r2_rule"), rules(rt));
            quick.setText("");
            assertEquals(all, rules(rt));
            assertEquals(3, sd.getSTIGs().get(0).getVulnList().size());

            find(tab, ".check-box", CheckBox.class, "CAT II").fire();
            assertEquals(List.of("SV-10r1_rule"), rules(rt));
            find(tab, ".check-box", CheckBox.class, "CAT III").fire();
            assertEquals(List.of("SV-10r1_rule", "SV-3r2_rule"), rules(rt));
            find(tab, ".check-box", CheckBox.class, "CAT II").fire();
            find(tab, ".check-box", CheckBox.class, "CAT III").fire();
            find(tab, ".check-box", CheckBox.class, "CAT I").fire();
            assertEquals(List.of("SV-2r1_rule"), rules(rt));
            find(tab, ".check-box", CheckBox.class, "CAT I").fire();
            assertEquals(all, rules(rt));

            @SuppressWarnings("unchecked")
            ChoiceBox<String> profile = find(tab, ".choice-box", ChoiceBox.class, null);
            // The profile names are asserted only after ON_SHOWING is fired on the box. No Profile
            // comes first, and choosing it restores every rule.
            profile.fireEvent(new Event(ChoiceBox.ON_SHOWING));
            assertEquals(List.of("No Profile", "MAC-1_Classified", "MAC-3_Public"), profile.getItems());
            profile.getSelectionModel().select("MAC-1_Classified");
            assertEquals(List.of("SV-10r1_rule"), rules(rt));
            profile.getSelectionModel().select("No Profile");
            assertEquals(all, rules(rt));

            TextField keyword = find(tab, ".text-field", TextField.class, "Keyword");
            ListView<?> keywords = find(tab, ".list-view", ListView.class, null);
            // Keyword filters stack. Excluding password drops SV-2, and including banner then
            // leaves SV-3. Removing the selected keyword at index 1 (banner) returns to the
            // exclude-only result. Clear empties the keyword list and shows all rules.
            keyword.setText("password");
            find(tab, ".button", Button.class, "Exclude").fire();
            assertEquals(List.of("SV-10r1_rule", "SV-3r2_rule"), rules(rt));
            keyword.setText("banner");
            find(tab, ".button", Button.class, "Include").fire();
            assertEquals(List.of("SV-3r2_rule"), rules(rt));
            assertEquals(List.of("password", "banner"), keywords.getItems());
            keywords.getSelectionModel().select(1);
            find(tab, ".button", Button.class, "Remove").fire();
            assertEquals(List.of("SV-10r1_rule", "SV-3r2_rule"), rules(rt));
            find(tab, ".button", Button.class, "Clear").fire();
            assertEquals(all, rules(rt));
            assertTrue(keywords.getItems().isEmpty());

            TabPane details = find(tab, ".tab-pane", TabPane.class, null);
            // Selecting SV-2, which has two CCIs, shows five detail tabs. SV-3, which has no CCI,
            // shows only Discussion, Check Content and Fix Text.
            rt.getSelectionModel().clearAndSelect(0);
            assertEquals(List.of("Discussion", "Check Content", "Fix Text", "CCI", "Misc"),
                    details.getTabs().stream().map(Tab::getText).toList());
            rt.getSelectionModel().clearAndSelect(2);
            assertEquals(List.of("Discussion", "Check Content", "Fix Text"),
                    details.getTabs().stream().map(Tab::getText).toList());
            // The Stage made by startViewer is closed at the end of each test.
            myStage.close();
        });
    }

    @Test
    void removingEveryBenchmarkLeavesAWorkingEmptyListThatImportsThemAgain() throws Exception {
        STIGViewer sv = startViewer();
        STIGDriver sd = FxTestSupport.newDriver(sv);
        File fSample = FxTestSupport.copyResource(FxTestSupport.SAMPLE, fTemp);
        File fOther = new File(fTemp, "U_Other_OS_STIG_V1R1_Manual-xccdf.xml");
        // A second benchmark is made by replacing Sample OS with Other OS in the sample text,
        // saved under another -xccdf file name.
        Files.writeString(fOther.toPath(), Files.readString(fSample.toPath()).replace("Sample OS", "Other OS"));
        FxTestSupport.onFx(() -> {
            sv.OpenNewTab(sd);
            sd.LoadSTIGs(List.of(fSample, fOther));
            // the benchmark shown, not the one imported last, gives the filtered view its front matter
            assertEquals("Sample OS Security Technical Implementation Guide", sd.getCurrentFilteredSTIG().getSTIG_Title());

            Parent tab = (Parent) sd.getTab().getContent();
            tab.applyCss();
            // The benchmark table is the table whose first column is CK.
            TableView<?> st = (TableView<?>) tab.lookupAll(".table-view").stream()
                    .filter(n -> "CK".equals(((TableView<?>) n).getColumns().get(0).getText())).findFirst().orElseThrow();
            // Selecting all rows and firing the Remove STIG(s) menu item must empty both the
            // benchmark list and the rule table.
            st.getSelectionModel().selectAll();
            st.getContextMenu().getItems().stream().filter(mi -> "Remove STIG(s)".equals(mi.getText())).findFirst().orElseThrow().fire();
            assertEquals(List.of(), sd.getSTIGList());
            assertEquals(List.of(), rules(ruleTable(tab)));
            // A synthesized single primary click on the empty table, followed by Check All from
            // its menu, must run without throwing. An exception here would fail the test before
            // the reimport.
            st.fireEvent(new MouseEvent(MouseEvent.MOUSE_CLICKED, 0, 0, 0, 0,
                    MouseButton.PRIMARY, 1, false, false, false, false, true, false, false, true, false, false, null));
            st.getContextMenu().getItems().stream().filter(mi -> "Check All".equals(mi.getText())).findFirst().orElseThrow().fire();

            // Loading the sample again after everything was removed refills the rule table.
            sd.LoadSTIGs(List.of(fSample));
            assertEquals(1, sd.getSTIGs().size());
            assertEquals(List.of("SV-2r1_rule", "SV-10r1_rule", "SV-3r2_rule"), rules(ruleTable(tab)));
            myStage.close();
        });
    }

    @Test
    void createChecklistOpensATabOfItsOwnCopyOnlyWhileABenchmarkIsShown() throws Exception {
        STIGViewer sv = startViewer();
        STIGDriver sd = FxTestSupport.newDriver(sv);
        File fSample = FxTestSupport.copyResource(FxTestSupport.SAMPLE, fTemp);
        FxTestSupport.onFx(() -> {
            TabPane tabs = (TabPane) ((BorderPane) myStage.getScene().getRoot()).getCenter();
            // Before any benchmark is loaded, CreateChecklist adds no tab, so the window still
            // holds only the tab that start opened.
            STIGMenuBar.CreateChecklist();
            assertEquals(1, tabs.getTabs().size());
            sd.LoadSTIGs(List.of(fSample));
            // After the load, CreateChecklist adds a Checklist tab and selects it.
            STIGMenuBar.CreateChecklist();
            assertEquals(2, tabs.getTabs().size());
            assertEquals("Checklist", tabs.getSelectionModel().getSelectedItem().getText());
            // the menu bar on top is now the checklist's
            assertEquals("Export", ((MenuBar) ((BorderPane) myStage.getScene().getRoot()).getTop()).getMenus().get(2).getText());

            // The first checklist's first rule is marked Open with notes, so the test can show
            // below that a later checklist starts from fresh copies.
            Vuln first = ((VulnTableItem) ruleTable((Parent) tabs.getSelectionModel().getSelectedItem().getContent()).getItems().get(0)).getVuln();
            first.setCheckState(Vuln.CheckState.Open);
            first.setCHK_Notes("host 1");

            STIGMenuBar.CreateChecklist();
            Parent tab = (Parent) tabs.getSelectionModel().getSelectedItem().getContent();
            TableView<?> rt = ruleTable(tab);
            Vuln second = ((VulnTableItem) rt.getItems().get(0)).getVuln();
            // The second checklist's first rule is Not_Reviewed with empty notes and has the same
            // CCI text. The driver's own rule is also still Not_Reviewed. So the Open state and
            // notes set on the earlier checklist did not reach the driver or the new checklist.
            assertEquals(Vuln.CheckState.Not_Reviewed, second.getCheckState());
            assertEquals("", second.getCHK_Notes());
            assertEquals(first.getAllCCIText(), second.getAllCCIText());
            assertEquals(Vuln.CheckState.Not_Reviewed, sd.getSTIGs().get(0).getVulnList().get(0).getCheckState());
            // the copy keeps the benchmark's profiles
            @SuppressWarnings("unchecked")
            ChoiceBox<String> profile = find(tab, ".choice-box", ChoiceBox.class, null);
            profile.fireEvent(new Event(ChoiceBox.ON_SHOWING));
            profile.getSelectionModel().select("MAC-1_Classified");
            assertEquals(List.of("SV-10r1_rule"), rules(rt));
            myStage.close();
        });
    }
}
