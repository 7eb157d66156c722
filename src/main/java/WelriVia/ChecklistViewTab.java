/*
 * Builds the checklist editing view and keeps it in step with a ChecklistDriver, which holds the
 * checklist's STIGs, its rules and the target's fields. The constructor lays out three split
 * columns: the target fields, STIG list and filter on the left, the rule table in the middle, and
 * the rule details, finding details and comments on the right. changeCurrentRule hands a selected
 * table row's rule to updateRuleDisplay. That method writes the edits for the rule on screen back
 * to the driver before it loads the next rule, so the text areas hold the edits of
 * CurrentChecklistItem. STIG selections go through changeCurrentSTIG, which asks the driver for
 * the matching rules and refills the table.
 */
package WelriVia;

import TalleZo.GUI.FilterPane;
import TalleZo.GUI.STIGList;
import TalleZo.GUI.STIG_DataViews;
import TalleZo.GUI.TargetPane;
import TalleZo.GUI.VulnTable;
import TalleZo.Gen.STIG;
import TalleZo.Gen.Util;
import TalleZo.Gen.Vuln;
import TalleZo.Gen.interfaces.STIGDisplayTab;
import TalleZo.Gen.interfaces.VulnDisplayTab;

import java.util.ArrayList;

import javafx.geometry.Pos;
import javafx.scene.control.Label;
import javafx.scene.control.ScrollPane;
import javafx.scene.control.SplitPane;
import javafx.scene.control.Tab;
import javafx.scene.control.TabPane;
import javafx.scene.control.TableView;
import javafx.scene.control.TextArea;
import javafx.scene.control.TitledPane;
import javafx.scene.layout.VBox;
import javafx.scene.text.Font;
import javafx.scene.text.FontWeight;
import javafx.stage.Stage;

import stigviewer.STIGViewer;

/*
 This class will extend a Tab class.
 */

public class ChecklistViewTab extends Tab implements VulnDisplayTab, STIGDisplayTab {

    /**
     * The Tab that this instance builds and getTab returns.
     */
    private Tab ChecklistTab;
    /**
     * Used only by getPrimaryStage to reach the application's main window.
     */
    STIGViewer stigviewer;

    /**
     * Owns the checklist data: STIGs, rules, target fields and the current rule. Every edit made
     * in this view is written back here.
     */
    ChecklistDriver ChecklistDriverParent;
    private final STIGList STIGView;
    private final VulnTable myDispTable;
    private final FilterPane myFilterPane;
    private final TargetPane myTargetPane;

    private final STIG_DataViews mySDV;

    private final TitledPane STIGInfoTP;
    private final TabPane VulnTabPane;

    private final Tab DiscussionTab;
    private final Tab CheckContentTab;
    private final Tab FixTextTab;
    private final Tab CCITab;
    private final Tab MiscTab;

    /**
     * The text areas hold the edits for CurrentChecklistItem until updateRuleDisplay or
     * updateChecklistWithCurrentFieldValues copies them to the driver.
     */
    private final TextArea FindingDetailsTextArea;
    private final TextArea CommentsTextArea;

    /**
     * The rule whose notes and comments the text areas are showing, or null when no rule is shown.
     * It decides whether there are edits to write back before the display changes.
     */
    private Vuln CurrentChecklistItem;

    public ChecklistViewTab(STIGViewer viewer, ChecklistDriver driver) {
        stigviewer = viewer;
        ChecklistDriverParent = driver;
        CurrentChecklistItem = null;

        // Creates the shared detail views first, because the general information panel, the five
        // rule tabs and the check state toggles are all taken from this object further down.
        mySDV = new STIG_DataViews(this, true);

        VBox LeftPane = new VBox(5);

        VBox MidPane = new VBox(2);
        VBox RightPane = new VBox(2);
        LeftPane.setFillWidth(true);

        MidPane.setMinWidth(200);
        MidPane.setPrefWidth(400);

        ScrollPane MiddlePane = new ScrollPane();
        MiddlePane.setPrefHeight(1000);
        MiddlePane.setContent(MidPane);

        SplitPane RootPane = new SplitPane();

        RootPane.setDividerPositions(new double[]{0.30f, 0.50f, 0.80f});
        RootPane.getItems().addAll(LeftPane, MidPane, RightPane);

        // When the window is resized, only the right column grows or shrinks. The left and middle
        // columns keep their widths.
        SplitPane.setResizableWithParent(LeftPane, false);
        SplitPane.setResizableWithParent(MidPane, false);
        SplitPane.setResizableWithParent(RightPane, true);

        LeftPane.setMinWidth(250);
        LeftPane.setAlignment(Pos.TOP_LEFT);

        // The middle table's columns appear in the order they are added here, with check state
        // first and STIG name last.
        ArrayList<VulnTable.DispColumn> ColumnList = new ArrayList<>();

        ColumnList.add(VulnTable.DispColumn.CheckState);
        ColumnList.add(VulnTable.DispColumn.VulID);
        ColumnList.add(VulnTable.DispColumn.STIGID);
        ColumnList.add(VulnTable.DispColumn.RuleID);
        ColumnList.add(VulnTable.DispColumn.CCI);
        ColumnList.add(VulnTable.DispColumn.STIGName);

        myDispTable = new VulnTable(this, ColumnList, VulnTable.ContextMenuType.STANDARD);

        TableView myTable = myDispTable.createTable();
        myTable.setPrefHeight(1000);

        MidPane.getChildren().addAll(myTable, myDispTable.createTableStatusBar());

        MidPane.setPrefHeight(1000);

        myTargetPane = new TargetPane(ChecklistDriverParent);

        LeftPane.getChildren().add(myTargetPane.createTargetPane());

        if (Util.bAllowPrintln) {
            System.out.println(myTargetPane.getAssetType());
        }

        // Whichever side already has an asset type wins. If the driver has a non-empty value, the
        // pane is set to it; otherwise the pane's initial value is copied into the driver, so both
        // sides agree from the start.
        if (!ChecklistDriverParent.getAssetType().isEmpty()) {
            myTargetPane.setAssetType(ChecklistDriverParent.getAssetType());
        } else {
            ChecklistDriverParent.setAssetType(myTargetPane.getAssetType());
        }
        // Host name, IP and MAC are only copied from the driver into the pane here. They flow back
        // only when updateChecklistWithCurrentFieldValues runs.
        myTargetPane.setHostName(ChecklistDriverParent.getHostName());
        myTargetPane.setIPAddress(ChecklistDriverParent.getIPAddress());
        myTargetPane.setMAC(ChecklistDriverParent.getMACAddress());

        ArrayList<STIGList.STIGDispColumn> ColumnSet = new ArrayList<>();

        ColumnSet.add(STIGList.STIGDispColumn.CustomName);
        ColumnSet.add(STIGList.STIGDispColumn.STIGName);
        ColumnSet.add(STIGList.STIGDispColumn.Score);
        ColumnSet.add(STIGList.STIGDispColumn.STIGVersion);
        ColumnSet.add(STIGList.STIGDispColumn.STIGFileName);

        STIGView = new STIGList(this, ColumnSet);

        TitledPane STIGListTP = new TitledPane();

        STIGListTP.setText("STIGs");

        TableView STIGTable = STIGView.createTable();
        STIGTable.setPrefHeight(1000);

        STIGListTP.setContent(STIGTable);
        LeftPane.getChildren().add(STIGListTP);

        // The filter pane gets both this tab and the driver. Its filter text is read again on
        // every rule change and used as the highlight string in the detail views.
        myFilterPane = new FilterPane(this, ChecklistDriverParent);

        LeftPane.getChildren().add(myFilterPane.createFilterPane());

        LeftPane.setMinWidth(200);
        LeftPane.getStyleClass().add("LeftPane");
        LeftPane.setMaxWidth(400);
        LeftPane.setPrefWidth(220);

        STIGInfoTP = new TitledPane();

        STIGInfoTP.setMinWidth(250);
        STIGInfoTP.setPrefWidth(400);
        STIGInfoTP.setText("General Information");

        VBox STIGInfoVB = new VBox(2);

        STIGInfoVB.getChildren().addAll(mySDV.createSTIGInfoTextArea());

        STIGInfoTP.setContent(STIGInfoVB);

        VulnTabPane = new TabPane();

        VulnTabPane.setMinWidth(300);
        VulnTabPane.setPrefWidth(400);

        Label DiscussionLabel = new Label("Discussion");
        DiscussionLabel.setFont(Font.font("Arial", FontWeight.BOLD, 14));

        DiscussionTab = new Tab();
        DiscussionTab.setClosable(false);
        DiscussionTab.setContent(mySDV.createDiscussionTextArea());
        DiscussionTab.setText(DiscussionLabel.getText());

        Label CheckContentLabel = new Label("Check Content");
        CheckContentLabel.setFont(Font.font("Arial", FontWeight.BOLD, 14));

        CheckContentTab = new Tab();
        CheckContentTab.setClosable(false);
        CheckContentTab.setContent(mySDV.createCheckContentTextArea());
        CheckContentTab.setText(CheckContentLabel.getText());

        Label FixTextLabel = new Label("Fix Text");
        FixTextLabel.setFont(Font.font("Arial", FontWeight.BOLD, 14));

        FixTextTab = new Tab();
        FixTextTab.setClosable(false);
        FixTextTab.setContent(mySDV.createFixTextTextArea());
        FixTextTab.setText(FixTextLabel.getText());

        Label CCILabel = new Label("CCI");
        CCILabel.setFont(Font.font("Arial", FontWeight.BOLD, 14));

        CCITab = new Tab();
        CCITab.setClosable(false);
        CCITab.setContent(mySDV.createCCITextArea());
        CCITab.setText(CCILabel.getText());

        Label MiscLabel = new Label("Misc");
        MiscLabel.setFont(Font.font("Arial", FontWeight.BOLD, 14));

        MiscTab = new Tab();
        MiscTab.setClosable(false);
        MiscTab.setContent(mySDV.createMiscTextArea());
        MiscTab.setText(MiscLabel.getText());

        // This is the initial tab order. updateRuleDisplay clears the tabs and re-adds them in
        // this same order, skipping any tab whose update call returns false.
        VulnTabPane.getTabs().addAll(DiscussionTab, CheckContentTab, FixTextTab,CCITab,MiscTab);

        TitledPane STIGDataTP = new TitledPane();

        STIGDataTP.setText("Vuln Information");

        STIGDataTP.setContent(VulnTabPane);

        TitledPane FindingDetailsTP = new TitledPane();
        FindingDetailsTP.setText("Finding Details");

        FindingDetailsTextArea = new TextArea();
        FindingDetailsTextArea.setPrefHeight(1000);

        FindingDetailsTextArea.setMinWidth(300);
        FindingDetailsTextArea.setWrapText(true);

        FindingDetailsTP.setContent(FindingDetailsTextArea);

        TitledPane CommentsTP = new TitledPane();
        CommentsTP.setText("Comments");

        CommentsTextArea = new TextArea();
        CommentsTextArea.setWrapText(true);
        CommentsTextArea.setPrefHeight(1000);
        CommentsTextArea.setMinWidth(300);

        CommentsTP.setContent(CommentsTextArea);

        VBox BottomHalfRightColumnVBox = new VBox(2);

        BottomHalfRightColumnVBox.setMinWidth(300);
        BottomHalfRightColumnVBox.setPrefWidth(400);

        BottomHalfRightColumnVBox.getChildren().addAll(STIGInfoTP, STIGDataTP, FindingDetailsTP, CommentsTP);

        RightPane.getChildren().addAll(BottomHalfRightColumnVBox);

        RightPane.setFillWidth(true);
        RightPane.setMinWidth(400);

        // Must run after STIGView and myDispTable exist, since it fills both. It shows the first
        // STIG's rules before the tab is finished.
        initSTIGList();

        ChecklistTab = new Tab();
        ChecklistTab.setClosable(true);
        ChecklistTab.setText("Checklist");
        ChecklistTab.setContent(RootPane);


        if (Util.bAllowPrintln) {
            System.out.println("Initialization Complete, loading checklist into Table");
        }

        // The table is first filled with the driver's whole checklist. The updateSTIGTabGUI call
        // below then replaces that content with the rules of all current STIGs.
        changeVulnList(ChecklistDriverParent.getChecklist());

        if (Util.bAllowPrintln) {
            System.out.println("Checklist Loaded!");
        }

        updateSTIGTabGUI();
    }

    /**
     * Being final, it cannot be overridden, so the constructor's calls always reach this body,
     * which passes the list straight to the table.
     */
    @Override
    public final void changeVulnList(ArrayList<Vuln> vulns) {
        myDispTable.changeVulnList(vulns);
    }

    /**
     * updateSTIGTabGUI loads every STIG and makes all of them current. The first STIG is then made
     * the only current one, and its own rule list is put in the table.
     */
    private void initSTIGList() {

        updateSTIGTabGUI();

        ArrayList<STIG> initSTIG = new ArrayList<>();

        // The driver must hold at least one STIG. get(0) on an empty ArrayList throws
        // IndexOutOfBoundsException and stops construction.
        initSTIG.add(ChecklistDriverParent.getSTIGs().get(0));

        if (Util.bAllowPrintln) {
            System.out.println("BID:" + initSTIG.get(0).getSTIG_BID());
        }

        if (Util.bAllowPrintln) {
            System.out.println("FN:" + initSTIG.get(0).getSTIG_FileName_NoExt());
        }

        changeCurrentSTIG(initSTIG);
        changeVulnList(initSTIG.get(0).getVulnList());
    }

    @Override
    public void ViewHTMLContent(String content) {
        //DO NOTHING
    }

    @Override
    public void changeCurrentRule(VulnTable.VulnTableItem selectedItem) {
        // A null row, for example when the selection is cleared, is turned into a null rule, which
        // makes updateRuleDisplay save and blank the detail fields.
        if (selectedItem == null) {
            updateRuleDisplay(null);
        } else {
            updateRuleDisplay(selectedItem.getVuln());
        }
    }

    /**
     * Copies every target field from the pane into the driver, then saves the notes, comments and
     * selected check state of the rule on screen, if any. The selected toggle's user data is read
     * as the Integer code that Vuln.CheckState.fromInt turns into a state.
     */
    public void updateChecklistWithCurrentFieldValues(){
        ChecklistDriverParent.setAssetType(myTargetPane.getAssetType());
        ChecklistDriverParent.setHostName(myTargetPane.getHostName());
        ChecklistDriverParent.setIPAddress(myTargetPane.getIPAddress());
        ChecklistDriverParent.setMACAddress(myTargetPane.getMAC());

        ChecklistDriverParent.setGUID(myTargetPane.getGUID());
        ChecklistDriverParent.setRole(myTargetPane.getRole());
        ChecklistDriverParent.setIsWebDB(myTargetPane.isWebOrDB());
        ChecklistDriverParent.setSite(myTargetPane.GetSite());
        ChecklistDriverParent.setInstance(myTargetPane.GetInstance());

        if (CurrentChecklistItem != null) {
            ChecklistDriverParent.updateChecklistItem(CurrentChecklistItem, FindingDetailsTextArea.getText(), CommentsTextArea.getText(), Vuln.CheckState.fromInt((Integer) mySDV.getCheckToggleGroup().getSelectedToggle().getUserData()));
        }
    }

    @Override
    public void updateRuleDisplay(Vuln currChecklistItem) {




        // The null path saves any edits, forgets the current rule and blanks the notes, comments
        // and check state. The detail views below are still updated, with a null rule.
        if (currChecklistItem == null) {
            // The edits made to the rule on screen are written back to the driver before the
            // display is cleared.
            if (CurrentChecklistItem != null) {
                ChecklistDriverParent.updateChecklistItem(CurrentChecklistItem, FindingDetailsTextArea.getText(), CommentsTextArea.getText(), Vuln.CheckState.fromInt((Integer) mySDV.getCheckToggleGroup().getSelectedToggle().getUserData()));
            }
            CurrentChecklistItem = null;
            FindingDetailsTextArea.setText("");
            CommentsTextArea.setText("");

            try{
                // getSelectedToggle returns null when no state is selected, so the call fails and
                // the exception is only logged. The fields stay cleared either way.
                mySDV.getCheckToggleGroup().getSelectedToggle().setSelected(false);
            }catch(Exception e){
                if(Util.bAllowPrintln){
                    System.out.println("TOGGLE GROUP ERROR!");
                }
            }
        } else {
            // Before another rule is shown, the edits made to the rule on screen are written back
            // to the driver. Reselecting the same rule writes back its text alone, since its check
            // state may just have been set by a shortcut or an import; the text areas are then
            // reloaded from that rule below.
            if (CurrentChecklistItem != null) {
                if(!CurrentChecklistItem.equals(currChecklistItem)){

                    ChecklistDriverParent.updateChecklistItem(CurrentChecklistItem, FindingDetailsTextArea.getText(), CommentsTextArea.getText(), Vuln.CheckState.fromInt((Integer) mySDV.getCheckToggleGroup().getSelectedToggle().getUserData()));
                } else {
                    ChecklistDriverParent.updateChecklistItem(CurrentChecklistItem, FindingDetailsTextArea.getText(), CommentsTextArea.getText(), CurrentChecklistItem.getCheckState());
                }
            }

            // The driver is told about the new rule before this view switches to it, so
            // GetCurrentSelectedVul matches the rule on screen.
            ChecklistDriverParent.setCurrentVuln(currChecklistItem);

            CurrentChecklistItem = currChecklistItem;

            FindingDetailsTextArea.setText(currChecklistItem.getCHK_Notes());
            CommentsTextArea.setText(currChecklistItem.getCheckComment());

            // The toggle list's order must match the CheckState integer codes. For example, a
            // state whose toInt is 2 selects the third toggle.
            mySDV.getCheckToggleGroup().getToggles().get(Vuln.CheckState.toInt(currChecklistItem.getCheckState())).setSelected(true);

        }

        // The filter text is passed to every detail view as the string to highlight, so matches
        // stay marked while browsing filtered rules.
        String sHighlight = myFilterPane.getFilterText();

        mySDV.updateSTIGInfoTextArea(currChecklistItem, sHighlight);

        // The tabs are rebuilt on each call. A tab comes back only when its update call returns
        // true, and the CCI tab is also given whether any current STIG carries CCI data.
        VulnTabPane.getTabs().clear();

        if (mySDV.updateDiscussionTextArea(currChecklistItem, sHighlight)) {
            VulnTabPane.getTabs().add(DiscussionTab);
        }
        if(mySDV.updateCheckContentTextArea(currChecklistItem, sHighlight)){
            VulnTabPane.getTabs().add(CheckContentTab);
        }
        if(mySDV.updateFixTextTextArea(currChecklistItem, sHighlight)){
            VulnTabPane.getTabs().add(FixTextTab);
        }
        if(mySDV.updateCCITextArea(currChecklistItem, sHighlight, STIG.STIGArrayHasCCI(ChecklistDriverParent.getCurrentSTIGs()))){
             VulnTabPane.getTabs().add(CCITab);
        }
        if(mySDV.updateMiscTextArea(currChecklistItem, sHighlight)){
            VulnTabPane.getTabs().add(MiscTab);
        }
    }

    /**
     * Refreshes the table rows and the general information panel for the current rule. Unlike
     * updateRuleDisplay, it uses an empty highlight and leaves the rule tabs alone.
     */
    @Override
    public void updateDisplay() {
        myDispTable.UpdateDisplay();

        mySDV.updateSTIGInfoTextArea(CurrentChecklistItem, "");
    }

    /**
     * Returns the driver's whole checklist, not only the rules of the STIGs now selected.
     */
    @Override
    public ArrayList<Vuln> GetCurrentVulnList() {
        return ChecklistDriverParent.getChecklist();
    }

    public Tab getTab() {
        return ChecklistTab;
    }

    @Override
    public Vuln GetCurrentSelectedVul() {
        return ChecklistDriverParent.getCurrentVuln();
    }

    @Override
    public void changeCurrentSTIG(ArrayList<STIG> STIGs) {
        if ((STIGs != null) && (STIGs.size() > 0)) {
            ChecklistDriverParent.UpdateCurrentSTIGList(STIGs);
            ArrayList<Vuln> VulnList = ChecklistDriverParent.getCurrentSTIGVulnList();
            if (Util.bAllowPrintln) {
                System.out.println("Vul List Size: " + VulnList.size());
            }
           changeVulnList(VulnList);
        } else {
            changeVulnList(null);
        }
    }

    @Override
    public void RemoveSTIGs(ArrayList<STIG> STIGs) {
        ChecklistDriverParent.RemoveSTIGs(STIGs);
    }

    @Override
    public Stage getPrimaryStage() {
        return stigviewer.getPrimaryStage();
    }

    @Override
    public final void updateSTIGTabGUI() {

        if (Util.bAllowPrintln) {
            System.out.println("Starting STIGTabGUI Update...");
        }

        ArrayList<STIG> STIGs = ChecklistDriverParent.getSTIGs();

        if (Util.bAllowPrintln) {
            System.out.println("STIGs Loaded...");
        }

        STIGView.changeSTIGList(STIGs);

        changeCurrentSTIG(STIGs);

        if (Util.bAllowPrintln) {
            System.out.println("Update Complete.");
        }
    }

}
