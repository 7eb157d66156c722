/*
 * Shows the loaded STIGs as rows of a JavaFX table and reports which STIGs are current to the
 * owning STIGDisplayTab through changeCurrentSTIG. The constructor builds the six column objects.
 * createTable then builds the table the caller displays and adds the columns named in the display
 * set, in that order, and changeSTIGList fills it with one STIGTableItem per STIG. createTable
 * must run before changeSTIGList or the add, remove and check methods, since it replaces the table
 * they work on. Two paths set the current STIGs: ticking a row's check box sends every checked
 * STIG, and a primary click sends the one selected row, but only while no row is checked.
 */
package TalleZo.GUI;

import TalleZo.Gen.STIG;
import TalleZo.Gen.Util;
import TalleZo.Gen.interfaces.STIGDisplayTab;

import java.util.ArrayList;
import java.util.UUID;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.scene.control.ContextMenu;
import javafx.scene.control.MenuItem;
import javafx.scene.control.SelectionMode;
import javafx.scene.control.SeparatorMenuItem;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;
import javafx.scene.control.cell.CheckBoxTableCell;
import javafx.scene.control.cell.PropertyValueFactory;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;

/**
 * Manages display of STIGs loaded into the program
 */

public class STIGList {
    
    /**
     * Owning tab; it receives every change of the current STIGs, each removal and each overview
     * request.
     */
    private final STIGDisplayTab myParent;
    /**
     * Columns to show, in display order; createTable adds one column per entry.
     */
    private final ArrayList<STIGDispColumn> myDispSet;
    /**
     * Rows built by the last non-empty changeSTIGList call; null until then, so RemoveSTIG needs
     * such a call first.
     */
    private ObservableList<STIGTableItem> data;
    private ObservableList<TableColumn> columns;
    /**
     * Set only when the check column is built and never cleared; the context menu reads it to
     * decide whether to offer Check All and Uncheck All.
     */
    private boolean bShowChecks = false;
    /**
     * createTable replaces the table made in the constructor, so the preferred height of 1000 set
     * there applies only to that first table.
     */
    private TableView myTable;

    /**
     * One table row: it wraps a STIG and exposes its fields to PropertyValueFactory, which finds
     * "STIGCheck" through STIGCheckProperty and the other names through their get methods.
     */
    public static class STIGTableItem
    {
        /**
         * Text values are read from the STIG once, when the row is built; changeSTIGList rebuilds
         * rows to pick up new values.
         */
        private final SimpleStringProperty STIGName;
        private SimpleStringProperty Score;
        private final SimpleStringProperty STIGFileName;
        private final SimpleStringProperty CustomName;
        private final SimpleStringProperty STIGVersion;
        
        /**
         * Check box state; it starts unchecked, so every rebuilt row is unchecked.
         */
        private final BooleanProperty STIGCheck;
        
        private final STIG mySTIG;
        private final STIGList myParent;

        public STIGTableItem(STIG sSTIG, STIGList parent)
        {
            mySTIG = sSTIG;
            myParent = parent;
            CustomName = new SimpleStringProperty(sSTIG.getSTIG_CustomName());
            STIGFileName = new SimpleStringProperty(mySTIG.getSTIG_FileName_NoExt());
            STIGName = new SimpleStringProperty(mySTIG.getSTIG_Title());
            STIGVersion = new SimpleStringProperty(mySTIG.getSTIG_Version());
            Score = new SimpleStringProperty();
            STIGCheck = new SimpleBooleanProperty(false);
            // Fires on each real change, whether from the check box cell or from SelectAll and
            // DeselectAll, and makes the owning list resend the full checked set. Example: ticking
            // the second of three unchecked rows sends a list holding only that row's STIG.
            STIGCheck.addListener(new ChangeListener(){

                @Override
                public void changed(ObservableValue ov, Object t, Object t1) {
                    myParent.HandleCheckChange();
                }
            });
        }
        /**
         * Sets the existing property, so a cell already bound to it shows the new score.
         */
        public void setScore(int i)
        {
            Score.set(Integer.toString(i));
        }
        public String getScore()
        {
            return Score.get();
        }
        public String getSTIGName()
        {
            return STIGName.get();
        }
        public String getSTIGFileName()
        {
            return STIGFileName.get();
        }
        public String getCustomName()
        {
            return CustomName.get();
        }
        public String getSTIGVersion()
        {
            return STIGVersion.get();
        }
        /**
         * Identity that RemoveSTIG uses to match rows.
         */
        public UUID getSTIGUUID()
        {
            return mySTIG.getSTIG_UUID();
        }
        public STIG getSTIG()
        {
            return mySTIG;
        }
        public BooleanProperty STIGCheckProperty()
        {
            return STIGCheck;
        }
        public void setIsChecked(boolean b)
        {
            STIGCheck.set(b);
        }
        public boolean bGetIsChecked()
        {
            return STIGCheck.get();
        }
    }
    
    /**
     * Column choices for the constructor's display set; createTable maps each value to one column.
     */
    public enum STIGDispColumn 
    {
        STIGName,
        Score,
        STIGFileName,
        CustomName,
        STIGVersion,
        Check
    }
    
    public STIGList(STIGDisplayTab Parent, ArrayList<STIGDispColumn> ColumnSet)
    {
        myParent = Parent;
        myDispSet = ColumnSet;
        myTable = new TableView();
        myTable.setPrefHeight(1000);
        // Create columns
        STIGNameColumn = new TableColumn("Name");
        ScoreColumn = new TableColumn("Score");
        STIGFileNameColumn = new TableColumn("FileName");
        // Shares the header "Name" with the STIG name column, so both appear as "Name" in the
        // table menu.
        CustomNameColumn = new TableColumn("Name");
        STIGVersionColumn = new TableColumn("V#");
        STIGCheckColumn = new TableColumn("CK");
    }
    
    private void createSTIGNameColumn()
    {
        STIGNameColumn.setEditable(false);
        STIGNameColumn.setResizable(true);
        STIGNameColumn.setMinWidth(80);
        STIGNameColumn.setMaxWidth(400);
        STIGNameColumn.setEditable(false);
    }
    
    private void createScoreColumn()
    {
        ScoreColumn.setEditable(false);
        ScoreColumn.setResizable(true);
        ScoreColumn.setMinWidth(80);
        ScoreColumn.setMaxWidth(400);
        ScoreColumn.setEditable(false);
    }
    
    private void createSTIGFileNameColumn()
    {
        STIGFileNameColumn.setEditable(false);
        STIGFileNameColumn.setResizable(true);
        STIGFileNameColumn.setMinWidth(80);
        STIGFileNameColumn.setMaxWidth(400);
        STIGFileNameColumn.setEditable(false);
    }
    private void createCustomNameColumn()
    {
        CustomNameColumn.setEditable(false);
        CustomNameColumn.setResizable(true);
        CustomNameColumn.setMinWidth(80);
        CustomNameColumn.setMaxWidth(400);
        CustomNameColumn.setEditable(false);
    }
    private void createSTIGVersionColumn()
    {
        STIGVersionColumn.setEditable(false);
        STIGVersionColumn.setResizable(true);
        // The version column is kept narrow, between 25 and 50 pixels.
        STIGVersionColumn.setMinWidth(25);
        STIGVersionColumn.setMaxWidth(50);
        STIGVersionColumn.setEditable(false);
    }
    
    private void createSTIGCheckColumn()
    {
        STIGCheckColumn.setEditable(false);
        STIGCheckColumn.setResizable(true);
        // Equal min and max widths fix the check column at 25 pixels.
        STIGCheckColumn.setMinWidth(25);
        STIGCheckColumn.setMaxWidth(25);
        // Resolves to STIGTableItem.STIGCheckProperty, so the check box cell edits the row's own
        // property and triggers its listener.
        STIGCheckColumn.setCellValueFactory(new PropertyValueFactory("STIGCheck"));
        STIGCheckColumn.setCellFactory(CheckBoxTableCell.forTableColumn(STIGCheckColumn));
        // The column must end up editable, and createTable also makes the table editable, or the
        // check boxes cannot be toggled.
        STIGCheckColumn.setEditable(true);
        
        // This is set before createTable builds the context menu, which is how the menu learns
        // that the check column exists.
        bShowChecks = true;
    }
    
    private final TableColumn STIGNameColumn;
    private final TableColumn ScoreColumn;
    private final TableColumn STIGFileNameColumn;
    private final TableColumn CustomNameColumn;
    private final TableColumn STIGVersionColumn;
    private final TableColumn STIGCheckColumn;
    
    public TableView createTable()
    {
        // Each call makes a fresh table; items set on the previous table are not carried over.
        myTable = new TableView();
        // Create the column now
        columns = FXCollections.observableArrayList();
        // Columns follow the display-set order. Score, FileName and the custom name start hidden
        // and can be shown through the table menu button.
        for(STIGDispColumn dc : myDispSet)
        {
            switch(dc)
            {
                case STIGName:
                    createSTIGNameColumn();
                    STIGNameColumn.setVisible(true);
                    columns.add(STIGNameColumn);
                    break;
                case Score:
                    createScoreColumn();
                    ScoreColumn.setVisible(false);
                    columns.add(ScoreColumn);
                    break;
                case STIGFileName:
                    createSTIGFileNameColumn();
                    STIGFileNameColumn.setVisible(false);
                    columns.add(STIGFileNameColumn);
                    break;
                case CustomName:
                    createCustomNameColumn();
                    CustomNameColumn.setVisible(false);
                    columns.add(CustomNameColumn);
                    break;
                case STIGVersion:
                    createSTIGVersionColumn();
                    STIGVersionColumn.setVisible(true);
                    columns.add(STIGVersionColumn);
                    break;
                case Check:
                    createSTIGCheckColumn();
                    STIGCheckColumn.setVisible(true);
                    columns.add(STIGCheckColumn);
                    break;
            }
        }
        myTable.getColumns().addAll(columns);
        myTable.setEditable(true);
        // The column chooser button is the only way to reveal the columns hidden above.
        myTable.setTableMenuButtonVisible(true);
        myTable.setColumnResizePolicy(TableView.CONSTRAINED_RESIZE_POLICY);
        
        myTable.setOnMouseClicked(new EventHandler<Event>() {

            @Override
            public void handle(Event t) {
                // Only primary clicks change the displayed STIG, and only while nothing is checked
                if(((MouseEvent)t).getButton().equals(MouseButton.PRIMARY))
                {
                    // True if any row is checked; then a click leaves the current STIGs alone,
                    // because the checked set decides them.
                    boolean bItemsSelected = false;
                    int new_index = myTable.getSelectionModel().getSelectedIndex();
                    for(Object sti : myTable.getItems())
                    {
                        STIGTableItem stiTemp = (STIGTableItem)sti;
                        if(stiTemp.bGetIsChecked())
                        {
                            bItemsSelected = true;
                        }
                    }
                    try
                    {
                        if(!bItemsSelected)
                        {
                            if(myTable.getItems().size() > 0)
                            {
                                ArrayList<STIG> aSTIGs = new ArrayList<>();
                                // -1 means no row is selected, so the first row is used instead.
                                // Example: with rows A, B, C and no selection, the click sends a
                                // list holding only A.
                                if(new_index == -1)
                                {
                                    aSTIGs.add(((STIGTableItem)myTable.getItems().get(0)).getSTIG());
                                    myParent.changeCurrentSTIG(myTable.getItems() == null ? null : aSTIGs);
                                }
                                else
                                {
                                    aSTIGs.add(((STIGTableItem)myTable.getItems().get(new_index)).getSTIG());
                                    myParent.changeCurrentSTIG(myTable.getItems() == null ? null : aSTIGs);
                                }
                            }
                        }
                    }catch(Exception e)
                    {
                        // Errors are only reported: the message depends on Util.bAllowPrintln, but
                        // the stack trace is always printed.
                        if(Util.bAllowPrintln)System.out.println("STIG Display Change Error");
                        e.printStackTrace();
                    }
                    
                }
            }
            
        });
        
        myTable.getSelectionModel().selectedIndexProperty().addListener(new ChangeListener<Number>(){

            @Override
            public void changed(ObservableValue<? extends Number> ov, Number t, Number new_index) {
            }
        });
        
        // Multiple selection lets RemoveSTIGs act on several rows; ViewSTIGOverview uses only the
        // first selected row.
        myTable.getSelectionModel().setSelectionMode(SelectionMode.MULTIPLE);
        
        // Create the context menu for right click
        STIGTableContextMenu stcm = new STIGTableContextMenu(this);
        // The menu is built after the column loop, so its check items follow the bShowChecks value
        // just set.
        myTable.setContextMenu(stcm.getMenu());
        
        return myTable;
    }
    
    // This method takes the current set of STIGs loaded, and displays them in the table format.
    public void changeSTIGList(ArrayList<STIG> STIGs)
    {
        // STIGs must not be null, because isEmpty is called on it first.
        if(!STIGs.isEmpty())
        {
            // Every call builds new rows, so earlier rows are dropped and all check boxes return
            // to unchecked.
            data = FXCollections.observableArrayList();
            for(STIG CurrentSTIG : STIGs)
            {
                data.add(new STIGTableItem(CurrentSTIG, this));
            }

            // Bind each column to its table item property
            if(STIGNameColumn != null) {STIGNameColumn.setCellValueFactory(new PropertyValueFactory("STIGName"));}
            // The column fields are final and set in the constructor, so every call reassigns each
            // factory; each property name must match a STIGTableItem getter or property method.
            if(ScoreColumn != null) {ScoreColumn.setCellValueFactory(new PropertyValueFactory("Score"));}
            if(STIGFileNameColumn != null) {STIGFileNameColumn.setCellValueFactory(new PropertyValueFactory("STIGFileName"));}
            if(CustomNameColumn != null) {CustomNameColumn.setCellValueFactory(new PropertyValueFactory("CustomName"));}
            if(STIGVersionColumn != null) {STIGVersionColumn.setCellValueFactory(new PropertyValueFactory("STIGVersion"));}
            if(STIGCheckColumn != null) {STIGCheckColumn.setCellValueFactory(new PropertyValueFactory("STIGCheck"));}
            
            myTable.setItems(data);
            // Set default selection index to be 0, and update the current STIG
            myTable.getSelectionModel().select(0);
            // Row 0 exists because the list is non-empty, so the parent always receives the first
            // row's STIG.
            ArrayList<STIG> ret = new ArrayList<>();
            ret.add(((STIGTableItem)myTable.getSelectionModel().getSelectedItem()).getSTIG());
            myParent.changeCurrentSTIG(ret);
        }
        else
        {
            // An empty list leaves the table with no rows, never with null items, and passes null,
            // not an empty list, to changeCurrentSTIG.
            myTable.setItems(FXCollections.observableArrayList());
            myParent.changeCurrentSTIG(null);
        }
    }
    
    /**
     * Calls changeSTIGList with the STIGs already listed followed by s, so every previously listed
     * STIG stays in the table.
     */
    public void AddSTIG(STIG s)
    {
        ArrayList<STIG> stigs = new ArrayList<>();
        for(Object o : myTable.getItems())
            stigs.add(((STIGTableItem)o).getSTIG());
        // The new STIG is appended with no duplicate check. Example: rows A, B plus C give A, B,
        // C; the rebuild then unchecks every row and makes A current.
        stigs.add(s);
        changeSTIGList(stigs);
    }
    
    public void RemoveSTIG(STIG s)
    {
        // Removes every row whose STIG has the same UUID as s, but does not send the parent new
        // current STIGs.
        data.removeIf(sti -> s.getSTIG_UUID().equals(sti.getSTIG().getSTIG_UUID()));
    }
   
    public void HandleCheckChange()
    {
        // Rows are scanned in table order, so the list keeps display order; with none checked the
        // parent gets an empty list, not null.
        ArrayList<STIG> STIGList = new ArrayList<>();
        
        for(Object o : myTable.getItems())
        {
            STIGTableItem sti = (STIGTableItem)o;
            if(sti.bGetIsChecked())
                STIGList.add(sti.getSTIG());
        }
        
        myParent.changeCurrentSTIG(STIGList);
    }
    
    /*
     *  These are the main context menu functions implemented into the right click menu on the table
     */
    
    public void SelectAll()
    {
        for(Object o : myTable.getItems())
        {
            STIGTableItem sti = (STIGTableItem)o;
            // Each row that becomes checked fires HandleCheckChange, so checking three unchecked
            // rows sends lists of one, two and then three STIGs.
            if(!sti.bGetIsChecked())
                sti.setIsChecked(true);
        }
    }
    
    public void DeselectAll()
    {
        for(Object o : myTable.getItems())
        {
            STIGTableItem sti = (STIGTableItem)o;
            // Unchecking the last checked row sends an empty list to the parent.
            if(sti.bGetIsChecked())
                sti.setIsChecked(false);
        }
    }
    
    public void RemoveSTIGs()
    {
        // The STIGs are copied out first because removing the rows changes the live selected-items
        // list.
        ArrayList<STIG> alSTIGs = new ArrayList<>();
        
        // Acts on the selected rows, not the checked ones.
        for(Object o : myTable.getSelectionModel().getSelectedItems())
        {
            STIGTableItem sti = (STIGTableItem)o;
            alSTIGs.add(sti.getSTIG());
        }
        
        myTable.getItems().removeAll(myTable.getSelectionModel().getSelectedItems());
        // The parent is told only after the rows have left the table, and is then asked to refresh
        // its tab.
        myParent.RemoveSTIGs(alSTIGs);
        myParent.updateSTIGTabGUI();
    }
    
    public void ImportSTIGs()
    {
        
    }
    
    /**
     * Uses only the first selected row; with no selection, nothing is shown.
     */
    public void ViewSTIGOverview()
    {
        if(myTable.getSelectionModel().getSelectedItems().isEmpty())
            return;
        Object o = myTable.getSelectionModel().getSelectedItems().get(0);
        STIGTableItem sti = (STIGTableItem)o;
        
        // Hands the STIG's overview document to the parent for HTML display.
        myParent.ViewHTMLContent(sti.getSTIG().getSTIG_OverviewDoc());
    }
    
// <editor-fold defaultstate="collapsed" desc="Context Menu">
    private final class STIGTableContextMenu
    {
        private final ContextMenu TableCellContextMenu;
        private final STIGList myParent;

        public STIGTableContextMenu(STIGList parent)
        {
            TableCellContextMenu = new ContextMenu();
            myParent = parent;
            MenuItem SelectAll = new MenuItem("Check All");
            SelectAll.setOnAction(new EventHandler() { 
                public void handle(Event t)
                {
                    myParent.SelectAll();
                }
            });

            MenuItem DeselectAll = new MenuItem("Uncheck All");
            DeselectAll.setOnAction(new EventHandler() { 
                public void handle(Event t)
                {
                    myParent.DeselectAll();
                }
            });

            MenuItem RemoveSTIGs = new MenuItem("Remove STIG(s)");
            RemoveSTIGs.setOnAction(new EventHandler() { 
                public void handle(Event t)
                {
                    myParent.RemoveSTIGs();
                }
            });

            MenuItem ImportSTIGs = new MenuItem("Import STIG(s)");
            ImportSTIGs.setOnAction(new EventHandler() { 
                public void handle(Event t)
                {
                    myParent.ImportSTIGs();
                }
            });

            MenuItem ViewSTIGOverviewDoc = new MenuItem("View STIG Overview");
            ViewSTIGOverviewDoc.setOnAction(new EventHandler() { 
                public void handle(Event t)
                {
                    myParent.ViewSTIGOverview();
                }
            });

            // bShowChecks is read from the enclosing STIGList, so Check All and Uncheck All appear
            // only when the check column was built.
            if(bShowChecks)
            {
                TableCellContextMenu.getItems().add(SelectAll);
                TableCellContextMenu.getItems().add(DeselectAll);
                TableCellContextMenu.getItems().add(new SeparatorMenuItem());
            }
            // The view and remove entries are added whether or not the check column exists.
            TableCellContextMenu.getItems().add(ViewSTIGOverviewDoc);
            TableCellContextMenu.getItems().add(RemoveSTIGs);
        }
        
        public ContextMenu getMenu()
        {
            return TableCellContextMenu;
        }
        

    }
// </editor-fold>
}
