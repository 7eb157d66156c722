/*
 * Builds the benchmark tab as a three-way split: the benchmark list and filters on the left, the
 * rule table in the middle, and the rule details on the right. Selections flow back through the
 * display interfaces. Choosing benchmarks hands them to the driver and reloads the rule table from
 * the driver's list. Choosing a rule refreshes the detail views, highlighting the filter text. The
 * only state the tab keeps of its own is the rule last shown, which updateDisplay reuses when it
 * redraws the general information.
 */
package AlnoVio;

import TalleZo.GUI.FilterPane;
import TalleZo.GUI.STIGList;
import TalleZo.GUI.STIG_DataViews;
import TalleZo.GUI.VulnTable;
import TalleZo.Gen.STIG;
import TalleZo.Gen.Util;
import TalleZo.Gen.Vuln;
import TalleZo.Gen.interfaces.STIGDisplayTab;
import TalleZo.Gen.interfaces.VulnDisplayTab;

import java.util.ArrayList;

import javafx.geometry.Pos;
import javafx.scene.control.SplitPane;
import javafx.scene.control.Tab;
import javafx.scene.control.TabPane;
import javafx.scene.control.TableView;
import javafx.scene.control.TitledPane;
import javafx.scene.layout.StackPane;
import javafx.scene.layout.VBox;
import javafx.scene.web.WebView;
import javafx.stage.Stage;

import stigviewer.STIGViewer;

/**
 * The benchmark tab: the imported benchmarks, their rules, the filters and the rule details.
 * It is built before the driver has its lists, so the driver fills it through updateSTIGTabGUI.
 */
public class STIGViewTab implements VulnDisplayTab, STIGDisplayTab {

    private final Tab STIGTab;
    private final STIGViewer stigviewer;
    private final STIGDriver STIGDriverParent;
    private final STIGList STIGView;
    private final VulnTable myDispTable;
    private final FilterPane myFilterPane;
    private final STIG_DataViews mySDV;
    private final VBox LeftPane;
    private final TabPane VulnTabPane;

    private final Tab DiscussionTab;
    private final Tab CheckContentTab;
    private final Tab FixTextTab;
    private final Tab CCITab;
    private final Tab MiscTab;

    /**
     * Rule whose details are on screen, or null when none is selected; it is set only by
     * updateRuleDisplay.
     */
    private Vuln CurrentVuln;

    public STIGViewTab(STIGViewer sv, STIGDriver driver) {
        stigviewer = sv;
        STIGDriverParent = driver;
        CurrentVuln = null;

        mySDV = new STIG_DataViews(this, false);

        LeftPane = new VBox(5);
        VBox MidPane = new VBox(2);
        VBox RightPane = new VBox(2);

        SplitPane RootPane = new SplitPane();
        RootPane.setDividerPositions(new double[]{0.30f, 0.50f, 0.80f});
        RootPane.getItems().addAll(LeftPane, MidPane, RightPane);
        // Only the right pane grows or shrinks with the window; the left and middle panes keep
        // their widths.
        SplitPane.setResizableWithParent(LeftPane, false);
        SplitPane.setResizableWithParent(MidPane, false);
        SplitPane.setResizableWithParent(RightPane, true);

        LeftPane.setFillWidth(true);
        LeftPane.setAlignment(Pos.TOP_LEFT);
        // The left pane stays between 200 and 400 pixels wide and starts at 220.
        LeftPane.setMinWidth(200);
        LeftPane.setMaxWidth(400);
        LeftPane.setPrefWidth(220);
        LeftPane.getStyleClass().add("LeftPane");

        // STIGList receives these columns and builds its table from them.
        ArrayList<STIGList.STIGDispColumn> ColumnSet = new ArrayList<>();
        ColumnSet.add(STIGList.STIGDispColumn.Check);
        ColumnSet.add(STIGList.STIGDispColumn.CustomName);
        ColumnSet.add(STIGList.STIGDispColumn.STIGName);
        ColumnSet.add(STIGList.STIGDispColumn.STIGVersion);
        ColumnSet.add(STIGList.STIGDispColumn.STIGFileName);

        STIGView = new STIGList(this, ColumnSet);
        TableView STIGTable = STIGView.createTable();
        STIGTable.setPrefHeight(1000);

        TitledPane STIGListTP = new TitledPane();
        STIGListTP.setText("STIGs");
        STIGListTP.setContent(STIGTable);
        LeftPane.getChildren().add(STIGListTP);

        // The filter pane gets both this tab and the driver; updateRuleDisplay later reads its
        // filter text to highlight matches in the details.
        myFilterPane = new FilterPane(this, STIGDriverParent);
        LeftPane.getChildren().add(myFilterPane.createFilterPane());

        ArrayList<VulnTable.DispColumn> ColumnList = new ArrayList<>();
        ColumnList.add(VulnTable.DispColumn.VulID);
        ColumnList.add(VulnTable.DispColumn.STIGID);
        ColumnList.add(VulnTable.DispColumn.RuleID);
        ColumnList.add(VulnTable.DispColumn.CCI);
        ColumnList.add(VulnTable.DispColumn.STIGName);

        // The rule table gets its own column set and the STANDARD context menu.
        myDispTable = new VulnTable(this, ColumnList, VulnTable.ContextMenuType.STANDARD);
        TableView myTable = myDispTable.createTable();
        myTable.setPrefHeight(1000);

        MidPane.setMinWidth(200);
        MidPane.setPrefWidth(400);
        MidPane.setPrefHeight(1000);
        // The status bar sits directly under the rule table in the middle pane.
        MidPane.getChildren().addAll(myTable, myDispTable.createTableStatusBar());

        TitledPane STIGInfoTP = new TitledPane();
        STIGInfoTP.setMinWidth(250);
        STIGInfoTP.setPrefWidth(400);
        STIGInfoTP.setText("General Information");
        STIGInfoTP.setContent(mySDV.createSTIGInfoTextArea());

        // These five tabs are kept in fields because updateRuleDisplay removes them all and
        // re-adds only the ones that have content; each tab wraps a WebView that mySDV fills.
        DiscussionTab = newDetailTab("Discussion", mySDV.createDiscussionTextArea());
        CheckContentTab = newDetailTab("Check Content", mySDV.createCheckContentTextArea());
        FixTextTab = newDetailTab("Fix Text", mySDV.createFixTextTextArea());
        CCITab = newDetailTab("CCI", mySDV.createCCITextArea());
        MiscTab = newDetailTab("Misc", mySDV.createMiscTextArea());

        VulnTabPane = new TabPane();
        VulnTabPane.setMinWidth(300);
        VulnTabPane.setPrefWidth(400);
        VulnTabPane.getTabs().addAll(DiscussionTab, CheckContentTab, FixTextTab, CCITab, MiscTab);

        TitledPane STIGDataTP = new TitledPane();
        STIGDataTP.setText("Vuln Information");
        STIGDataTP.setContent(VulnTabPane);

        RightPane.getChildren().addAll(STIGInfoTP, STIGDataTP);
        RightPane.setFillWidth(true);
        RightPane.setMinWidth(400);

        STIGTab = new Tab();
        // This tab cannot be closed, so the benchmark view stays while checklists open in tabs of
        // their own.
        STIGTab.setClosable(false);
        STIGTab.setText("STIGs");
        STIGTab.setContent(RootPane);
    }

    /**
     * The user cannot close a detail tab; only updateRuleDisplay decides which ones appear.
     */
    private Tab newDetailTab(String sText, WebView content) {
        Tab t = new Tab(sText, content);
        t.setClosable(false);
        return t;
    }

    public Tab getTab() {
        return STIGTab;
    }

    @Override
    public void changeVulnList(ArrayList<Vuln> vulns) {
        // A null list clears the table, which is what changeCurrentSTIG passes for an empty
        // selection.
        myDispTable.changeVulnList(vulns);
    }

    @Override
    public void changeCurrentRule(VulnTable.VulnTableItem selectedItem) {
        // A cleared selection passes null, so the detail views are updated to show no rule.
        updateRuleDisplay(selectedItem == null ? null : selectedItem.getVuln());
    }

    @Override
    public void updateRuleDisplay(Vuln currVuln) {
        // The rule is stored before the views are drawn, so GetCurrentSelectedVul and
        // updateDisplay see the same rule.
        CurrentVuln = currVuln;
        // The filter text becomes the highlight string for every view below.
        String sHighlight = myFilterPane.getFilterText();

        mySDV.updateSTIGInfoTextArea(currVuln, sHighlight);

        // A detail tab is shown only when the rule has content for it
        VulnTabPane.getTabs().clear();
        // The tabs are re-added in a fixed order, so any subset that shows keeps the order
        // Discussion, Check Content, Fix Text, CCI, Misc.
        if (mySDV.updateDiscussionTextArea(currVuln, sHighlight)) {
            VulnTabPane.getTabs().add(DiscussionTab);
        }
        if (mySDV.updateCheckContentTextArea(currVuln, sHighlight)) {
            VulnTabPane.getTabs().add(CheckContentTab);
        }
        if (mySDV.updateFixTextTextArea(currVuln, sHighlight)) {
            VulnTabPane.getTabs().add(FixTextTab);
        }
        // The CCI view is also told whether any of the driver's current benchmarks carries CCI
        // data.
        if (mySDV.updateCCITextArea(currVuln, sHighlight, STIG.STIGArrayHasCCI(STIGDriverParent.getCurrentSTIGs()))) {
            VulnTabPane.getTabs().add(CCITab);
        }
        if (mySDV.updateMiscTextArea(currVuln, sHighlight)) {
            VulnTabPane.getTabs().add(MiscTab);
        }
    }

    @Override
    public void updateDisplay() {
        myDispTable.UpdateDisplay();
        // The general information is redrawn without a highlight string, unlike in
        // updateRuleDisplay.
        mySDV.updateSTIGInfoTextArea(CurrentVuln, "");
    }

    @Override
    public Vuln GetCurrentSelectedVul() {
        return CurrentVuln;
    }

    @Override
    public Stage getPrimaryStage() {
        return stigviewer.getPrimaryStage();
    }

    @Override
    public ArrayList<Vuln> GetCurrentVulnList() {
        // The list comes from the driver's visible rules, not from the rows the table holds.
        return STIGDriverParent.getVisibleVulnList();
    }

    /**
     * A null or empty selection clears the rule table and leaves the driver's current list as it
     * was.
     */
    @Override
    public void changeCurrentSTIG(ArrayList<STIG> STIGs) {
        if ((STIGs != null) && (STIGs.size() > 0)) {
            // The driver's list must be updated first, because the next line reads the rules from
            // it.
            STIGDriverParent.UpdateCurrentSTIGList(STIGs);
            changeVulnList(STIGDriverParent.getCurrentSTIGVulnList());
        } else {
            changeVulnList(null);
        }
    }

    @Override
    public void RemoveSTIGs(ArrayList<STIG> STIGs) {
        // The driver performs the removal; this method does not refresh the tab.
        STIGDriverParent.RemoveSTIGs(STIGs);
    }

    @Override
    public void updateSTIGTabGUI() {
        if (Util.bAllowPrintln) {
            System.out.println("Starting STIGTabGUI Update...");
        }
        // The benchmark list is replaced with the driver's full list of loaded benchmarks, not
        // just the selected ones.
        STIGView.changeSTIGList(STIGDriverParent.getSTIGs());
    }

    @Override
    public void ViewHTMLContent(String content) {
        // Each call makes a new WebView and shows it in a popup placed relative to the left pane.
        WebView Page = new WebView();
        Page.getEngine().loadContent(content);
        Util.PopUp(LeftPane, new StackPane(Page), "STIG Overview");
    }
}
