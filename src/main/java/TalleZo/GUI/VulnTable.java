/*
 * Shows a list of Vuln records as rows of a JavaFX TableView and reports the current row to the
 * owning VulnDisplayTab. The constructor creates seven columns. createTable configures and adds
 * only those named in the display set, and changeVulnList wraps each Vuln in a VulnTableItem whose
 * string properties the columns read by name. Selection changes, and Ctrl+F/N/X/R key releases on
 * checklist tables, flow back to the parent through changeCurrentRule and updateRuleDisplay.
 * createTable must run before changeVulnList, since the latter uses the table it builds.
 */
package TalleZo.GUI;

import TalleZo.Gen.Util;
import TalleZo.Gen.Vuln;
import TalleZo.Gen.interfaces.VulnDisplayTab;

import java.util.ArrayList;

import javafx.beans.property.SimpleStringProperty;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.scene.control.ContextMenu;
import javafx.scene.control.Label;
import javafx.scene.control.SelectionMode;
import javafx.scene.control.TableCell;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;
import javafx.scene.control.cell.PropertyValueFactory;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.layout.HBox;
import javafx.scene.paint.Color;
import javafx.util.Callback;

public class VulnTable 
{

    /**
     * Receives every current-rule change and, after a key release with rows selected, the rule to
     * show.
     */
    private final VulnDisplayTab myParent;
    /**
     * Which columns createTable builds, in the order they appear in this list.
     */
    private final ArrayList<DispColumn> myDispSet;
    /**
     * Set only when changeVulnList gets a non-empty list; UpdateDisplay walks it, so it must have
     * been set before that call.
     */
    private ObservableList<VulnTableItem> data; //vuln table items
    /**
     * Made anew on each createTable call and filled with the chosen columns in display-set order.
     */
    private ObservableList<TableColumn> columns; //vulnerability table columns
    private TableView myTable;
    /**
     * All created in the constructor, so none is null; each is configured and added to the table
     * only if its DispColumn is in the display set.
     */
    private final TableColumn STIGIDColumn, VulIDColumn, RuleIDColumn, CCIColumn, STIGNameColumn, CheckStateColumn, PostureColumn;
    /**
     * bIsChecklist turns true when the CheckState column is built and enables the key shortcuts;
     * bShowStatusBar turns true in createTableStatusBar and enables status-bar updates.
     */
    boolean bShowSTIGID, bShowVulID, bShowRuleID, bShowCCI, bShowSTIGName, bShowCheckState, bShowPosture, bIsChecklist, bShowStatusBar;
    private Label sb_VulCount, sb_CurrVul;
    private ContextMenuType myCMT;
    
    /**
     * One value per column that createTable can build; the switch there maps each value to its
     * column.
     */
    public enum DispColumn
    {
        STIGID,VulID,RuleID,CCI,STIGName,CheckState,AssetPosture
    }
    
    public enum ContextMenuType
    {
        NONE, STANDARD, ASSETPOSTURE
    }
    
    /**
     * Only creates the seven columns with their header text; widths, comparators and cell
     * factories come later from createTable, and cell values from changeVulnList.
     */
    public VulnTable(VulnDisplayTab Parent, ArrayList<DispColumn> DispSet, ContextMenuType CMT)
    {
        myParent = Parent;
        myDispSet = DispSet;
        bShowStatusBar = false;
        bIsChecklist = false;
        myCMT = CMT;
        
        STIGIDColumn = new TableColumn("STIG ID");
        VulIDColumn = new TableColumn("Vul ID");
        RuleIDColumn = new TableColumn("Rule ID");
        CCIColumn = new TableColumn("CCI ID");
        STIGNameColumn = new TableColumn("Rule Name");
        CheckStateColumn = new TableColumn("Status");
        PostureColumn = new TableColumn("Posture");
        
        
    }
    
    /**
     * Each create*Column method sets width limits, a sort comparator taken from the given Vuln,
     * and the colour-coding cell factory; none sets the cell value, which changeVulnList does.
     */
    private void createSTIGIDColumn(Vuln vComp)
    {
        STIGIDColumn.setEditable(false);
        STIGIDColumn.setResizable(true);
        STIGIDColumn.setMinWidth(80);
        STIGIDColumn.setPrefWidth(120);
        STIGIDColumn.setComparator(vComp.getsVulnSTIGID());
        STIGIDColumn.setCellFactory(getCellRenderer());
    }
    
    private void createVulIDColumn(Vuln vComp)
    {
        VulIDColumn.setEditable(false);
        VulIDColumn.setResizable(true);
        VulIDColumn.setMinWidth(80);
        VulIDColumn.setPrefWidth(150);
        VulIDColumn.setComparator(vComp.getsVulnIDs());
        VulIDColumn.setCellFactory(getCellRenderer());
    }
    
    private void createRuleIDColumn(Vuln vComp)
    {
        RuleIDColumn.setEditable(false);
        RuleIDColumn.setResizable(true);
        RuleIDColumn.setMinWidth(94);
        RuleIDColumn.setPrefWidth(150);
        RuleIDColumn.setComparator(vComp.getsVulnRuleID());
        RuleIDColumn.setCellFactory(getCellRenderer());
    }
    
    private void createCCIColumn(Vuln vComp)
    {
        CCIColumn.setEditable(false);
        CCIColumn.setResizable(true);
        CCIColumn.setMinWidth(94);
        CCIColumn.setComparator(vComp.getsVulnCCI_ID());
        CCIColumn.setCellFactory(getCellRenderer());
    }
    
    /**
     * No comparator is set here, so this column sorts with the TableColumn default comparison.
     */
    private void createSTIGNameColumn(Vuln vComp)
    {
        STIGNameColumn.setEditable(false);
        STIGNameColumn.setResizable(true);
        STIGNameColumn.setMinWidth(100);
        STIGNameColumn.setPrefWidth(250);
        STIGNameColumn.setCellFactory(getCellRenderer());
    }
    
    private void createCheckStateColumn(Vuln vComp)
    {
        CheckStateColumn.setEditable(false);
        CheckStateColumn.setResizable(true);
        CheckStateColumn.setMinWidth(25);
        CheckStateColumn.setComparator(vComp.getsVulnCCI_ID());
        CheckStateColumn.setCellFactory(getCellRenderer());
        // Marks the table as a checklist; createTable reads this after its loop to decide whether
        // to add the key shortcuts.
        bIsChecklist=true;
    }
    
    private void createPostureColumn(Vuln vComp)
    {
        PostureColumn.setEditable(false);
        PostureColumn.setResizable(true);
        PostureColumn.setMinWidth(80);
        PostureColumn.setComparator(vComp.getsVulnCCI_ID());
        PostureColumn.setCellFactory(getCellRenderer());
    }
    
    /**
     * Builds a new TableView on each call with the chosen columns, wires the checklist shortcuts
     * and a selection listener, and returns the table for the caller to place.
     */
    public TableView createTable() 
    {
        // Used only as the source of the column comparators.
        Vuln vComp = new Vuln();
        myTable = new TableView();                
        columns = FXCollections.observableArrayList();
        
        // Each DispColumn should appear once in the set, since a second entry would add the same
        // column object to the table twice.
        for ( DispColumn dc : myDispSet )
        {
            switch ( dc )
            {
                case STIGID:
                    createSTIGIDColumn(vComp);
                    // STIG ID, Rule ID and CCI start hidden; the table menu button turned on below
                    // lets the user show them.
                    STIGIDColumn.setVisible(false);
                    columns.add(STIGIDColumn);
                    break;
                    
                case VulID:
                    createVulIDColumn(vComp);
                    VulIDColumn.setVisible(true);
                    columns.add(VulIDColumn);
                    break;
                    
                case RuleID:
                    createRuleIDColumn(vComp);
                    RuleIDColumn.setVisible(false);
                    columns.add(RuleIDColumn);
                    break;
                    
                case CCI:
                    createCCIColumn(vComp);
                    CCIColumn.setVisible(false);
                    columns.add(CCIColumn);
                    break;
                    
                case STIGName:
                    createSTIGNameColumn(vComp);
                    STIGNameColumn.setVisible(true);
                    columns.add(STIGNameColumn);
                    break;
                    
                case CheckState:
                    createCheckStateColumn(vComp);
                    CheckStateColumn.setVisible(true);
                    columns.add(CheckStateColumn);
                    break;
                    
                case AssetPosture:
                    createPostureColumn(vComp);
                    PostureColumn.setVisible(true);
                    columns.add(PostureColumn);
                    break;
            }
        }
        
        myTable.getColumns().addAll(columns);
        myTable.setEditable(false);
        myTable.setTableMenuButtonVisible(true);
        // Columns are resized so that together they fill the table's width.
        myTable.setColumnResizePolicy(TableView.CONSTRAINED_RESIZE_POLICY);
        
        
        // Shortcuts exist only when the CheckState column was built, because bIsChecklist is set
        // by createCheckStateColumn inside the loop above.
        if(bIsChecklist)
        {
            // The menu is created with no items.
            ContextMenu myMenu = new ContextMenu();
            myTable.setContextMenu(myMenu);
            
            // Runs on every key release, not only the four shortcuts, so arrow-key moves also
            // refresh the rows and update the rule display.
            myTable.setOnKeyReleased(
                    new EventHandler<Event> ()
                    {
                      @Override
                      public void handle( Event event )
                      {
                        KeyEvent keyEvent = (KeyEvent) event;
                        // Ctrl+F marks each selected rule Open, Ctrl+N NotAFinding, Ctrl+X
                        // Not_Applicable and Ctrl+R Not_Reviewed; the change goes straight into
                        // the Vuln objects.
                        if ( keyEvent.getCode().equals(KeyCode.F) && keyEvent.isControlDown() )
                        {
                            for ( Object selected : myTable.getSelectionModel().getSelectedItems() )
                            {
                                ((VulnTableItem)selected).getVuln().setCheckState(Vuln.CheckState.Open);
                            }
                        }
                        else if ( keyEvent.getCode().equals(KeyCode.N) && keyEvent.isControlDown() )
                        {
                            for ( Object selected : myTable.getSelectionModel().getSelectedItems() )
                            {
                                ((VulnTableItem)selected).getVuln().setCheckState(Vuln.CheckState.NotAFinding);
                            }                            
                        }
                        else if ( keyEvent.getCode().equals(KeyCode.X) && keyEvent.isControlDown() )
                        {
                            for ( Object selected : myTable.getSelectionModel().getSelectedItems() )
                            {
                                ((VulnTableItem)selected).getVuln().setCheckState(Vuln.CheckState.Not_Applicable);
                            }                            
                        }
                        else if ( keyEvent.getCode().equals(KeyCode.R) && keyEvent.isControlDown() )
                        {
                            for ( Object selected : myTable.getSelectionModel().getSelectedItems() )
                            {
                                ((VulnTableItem)selected).getVuln().setCheckState(Vuln.CheckState.Not_Reviewed);
                            }                            
                        }
                        
                        // With no row selected there is no rule to show, so nothing more is done.
                        if ( myTable.getSelectionModel().getSelectedItems().isEmpty() )
                        {
                            return;
                        }
                        // Re-reads the check state of every item before repainting, so the Status
                        // column and the colours show the new state.
                        UpdateDisplay();
                        // In row selection the selected cells count matches the selected rows, so
                        // size-1 picks the last entry of the selected-items list: with three rows
                        // selected it is entry 2.
                        myParent.updateRuleDisplay(((VulnTableItem)myTable.getSelectionModel().getSelectedItems().get(myTable.getSelectionModel().getSelectedCells().size()-1)).getVuln());
                      }        
                    }
            );
        }
        
        // Fires on each change of the selected index, including the -1 a cleared selection gives.
        myTable.getSelectionModel().selectedIndexProperty().addListener(new ChangeListener<Number>()
            {
                @Override
                public void changed( ObservableValue<? extends Number> ov, Number oldIndex, Number new_index )
                {
                    try
                    {   
                        // -1 means the selection was cleared, as happens when the items are
                        // replaced. The first row, or none when there are no rows, is then
                        // reported as current.
                        if ( new_index.intValue() == -1 )
                        {
                            myParent.changeCurrentRule( ( myTable.getItems() == null || myTable.getItems().isEmpty() ) ? null : (VulnTableItem)myTable.getItems().get(0) );
                        }
                        else
                        {
                            myParent.changeCurrentRule( ( myTable.getItems() == null ) ? null : (VulnTableItem)myTable.getItems().get(new_index.intValue()) );
                        }
                           
                        // True only after createTableStatusBar has made the labels this update
                        // writes.
                        if ( bShowStatusBar )
                        {
                            updateTableStatusBar();
                        }


                    }
                    catch (Exception e)
                    {
                        // Any failure is printed, and the selection change itself still stands.
                        System.out.println("Rule Display Change Error");
                        e.printStackTrace();
                    }

                }//end changed

           }//end ChangeListener
        );
        
        // Ctrl-click and Shift-click can then select several rows, which the shortcuts act on
        // together.
        myTable.getSelectionModel().setSelectionMode(SelectionMode.MULTIPLE);
        
        return myTable;
    }    
    
    
    /**
     * Builds the row of status labels for the caller to place. Calling it turns on status-bar
     * updates from the selection listener and changeVulnList.
     */
    public HBox createTableStatusBar()
    {
        HBox StatusBar = new HBox(20);
        sb_VulCount = new Label();
        sb_CurrVul = new Label();
                
        StatusBar.getChildren().addAll(sb_VulCount, sb_CurrVul);
        
        StatusBar.setMaxHeight(20);
        bShowStatusBar=true;
        return StatusBar;
    }
    
    
    /**
     * Scans alv in list order and returns the first matching Vuln, or null when none matches or
     * alv is empty.
     */
    private Vuln getVMatch(ArrayList<Vuln> alv, Vuln vIn)
    {
        Vuln vRet = null;
        
        for (Vuln v : alv )
        {
            if ( v.getAttr(Vuln.VulnAttr.Rule_ID) == vIn.getAttr(Vuln.VulnAttr.Rule_ID) )
            {
                vRet = v;
                break;
            }
        }
        
        return vRet;
    }
    
    /**
     * Writes the one-based position: selected index 2 among 10 rows gives "Showing rule 3 out of
     * 10". With no rows the label keeps its old text; on any failure it is blanked.
     */
    private void updateTableStatusBar()
    {
        try
        {
            if ( myTable.getItems() != null && myTable.getItems().size() > 0 )
            {
                sb_VulCount.setText("Showing rule " + (myTable.getSelectionModel().getSelectedIndex() + 1) + " out of " + myTable.getItems().size() );     
            }
        }
        catch (Exception e)
        {
            sb_VulCount.setText("");
            // Stack traces are printed only when Util.bAllowPrintln is on.
            if ( Util.bAllowPrintln )
            {
                e.printStackTrace();
            }
        }
        
    }
    
    /**
     * Gives -1 when no row is selected.
     */
    public int getSelectedIndex()
    {
        return myTable.getSelectionModel().getSelectedIndex();
    }
    
    public int getCurrentListSize()
    {
        return myTable.getItems().size();
    }
    
    /**
     * Replaces the rows with one VulnTableItem per Vuln, in list order, then selects the first and
     * tells the parent. A null or empty list leaves an empty table and a null current rule.
     */
    public void changeVulnList(ArrayList<Vuln> VulnList) 
    {
        if ( VulnList != null && !VulnList.isEmpty() )
        {
            data = FXCollections.observableArrayList();
            
            for (int CurrentVulnIndex = 0; CurrentVulnIndex < VulnList.size(); CurrentVulnIndex++) 
            {
                Vuln CurrentVuln = VulnList.get(CurrentVulnIndex);
                data.add(new VulnTableItem(CurrentVuln));
            }
            
            // Each PropertyValueFactory finds its getter by name, so "STIG_ID" reads getSTIG_ID();
            // a getter renamed in VulnTableItem without changing its string here leaves that
            // column blank.
            if ( STIGIDColumn != null )
            {
                STIGIDColumn.setCellValueFactory(
                    new PropertyValueFactory<VulnTableItem, String>("STIG_ID")
                );
            }
            
            if ( VulIDColumn != null )
            {
                VulIDColumn.setCellValueFactory(
                    new PropertyValueFactory<VulnTableItem, String>("Vuln_ID")
                );
            }
            
            if ( RuleIDColumn != null )
            {
                RuleIDColumn.setCellValueFactory(
                    new PropertyValueFactory<VulnTableItem, String>("Rule_ID")
                );
            }
            
            if ( CCIColumn != null )
            {
                CCIColumn.setCellValueFactory(
                    new PropertyValueFactory<VulnTableItem, String>("CCI_ID")
                );
            }
            
            if ( STIGNameColumn != null )
            {
                STIGNameColumn.setCellValueFactory(
                    new PropertyValueFactory<VulnTableItem, String>("Rule_Name")
                );
            }
            
            if ( CheckStateColumn != null )
            {
                CheckStateColumn.setCellValueFactory(
                    new PropertyValueFactory<VulnTableItem, String>("Check_State")
                );
            }
            
            if ( PostureColumn != null )
            {
                PostureColumn.setCellValueFactory(
                    new PropertyValueFactory<VulnTableItem, String>("Asset_Posture")
                );
            }
            
            // Setting the items clears the selection and select(0) sets it again; both changes
            // reach the selection listener, so the parent may hear of the first row more than once
            // before the direct call below.
            myTable.setItems(data);
            myTable.getSelectionModel().select(0);
            myParent.changeCurrentRule( (VulnTableItem)myTable.getSelectionModel().getSelectedItem() );
        }
        else
        {
            // An empty list, never null items, which the table's skin cannot lay out.
            myTable.setItems(FXCollections.observableArrayList());
            myParent.changeCurrentRule( null );
        }
        
        // Counts the new rows on the status bar, which stays untouched for an empty list.
        if ( bShowStatusBar )
        {
            updateTableStatusBar();
        }
    }//end changeVulnList function
    
    /**
     * Rebuilds the Status and Posture strings of every item from its Vuln, then repaints. It
     * relies on data, so a non-empty changeVulnList must have run first.
     */
    public void UpdateDisplay()
    {
        for ( VulnTableItem vti : data )
        {
            vti.UpdateEntry();
        }
        
        RefreshTable();
    }
    
    public void RefreshTable()
    {
        // Item properties are not observed by the cells, so refresh() makes every visible cell
        // re-read its value and colour after a check state changes. The columns and the selection
        // stay as they are.
        myTable.refresh();
    }
    
    //<editor-fold defaultstate="collapsed" desc=" sub-class VulnTableItem ">
    public static class VulnTableItem
    {
        /**
         * Each property holds the string shown in one column; the columns read them through the
         * get methods below, whose names match the factory strings.
         */
        private final SimpleStringProperty Rule_ID;
        private final SimpleStringProperty Vuln_ID;
        private final SimpleStringProperty STIG_ID; 
        private final SimpleStringProperty CCI_ID;        
        private final SimpleStringProperty Rule_Name;
        /**
         * Not final, since UpdateEntry replaces both of these each time it runs.
         */
        private SimpleStringProperty Check_State, Asset_Posture;    
        /**
         * The wrapped record; the shortcuts change its check state through getVuln.
         */
        private final Vuln myVuln;
 
        /**
         * Copies display strings out of the Vuln: STIG_ID takes the Rule_Ver attribute, Vuln_ID
         * Vuln_Num, Rule_Name Group_Title, Asset_Posture TargetKey, and CCI_ID the result of
         * getAllCCIs.
         */
        public  VulnTableItem(Vuln v)
        {
            this.myVuln = v;
            
            Rule_ID = new SimpleStringProperty(myVuln.getAttr(Vuln.VulnAttr.Rule_ID));
            STIG_ID = new SimpleStringProperty(myVuln.getAttr(Vuln.VulnAttr.Rule_Ver));
            Vuln_ID = new SimpleStringProperty(myVuln.getAttr(Vuln.VulnAttr.Vuln_Num));
            Rule_Name = new SimpleStringProperty(myVuln.getAttr(Vuln.VulnAttr.Group_Title));
            Asset_Posture = new SimpleStringProperty(myVuln.getAttr(Vuln.VulnAttr.TargetKey));
            CCI_ID = new SimpleStringProperty(myVuln.getAllCCIs());
            UpdateEntry();
        }
        
        /**
         * Final because the constructor calls it. Puts in new properties holding the current
         * check-state text and TargetKey, so a refresh shows states set on the Vuln after
         * construction.
         */
        public final void UpdateEntry()
        {
            Check_State = new SimpleStringProperty(myVuln.getCheckState().toString());
            Asset_Posture = new SimpleStringProperty(myVuln.getAttr(Vuln.VulnAttr.TargetKey));
        }
        
        /**
         * Each setter changes only the displayed string; the wrapped Vuln keeps its own value.
         */
        public void setRule_ID( String RI )
        {
            this.Rule_ID.set(RI);
        }
        public String getRule_ID()
        {
            return Rule_ID.get();
        }
        
        public void setAsset_Posture( String sAP )
        {
            this.Asset_Posture.set(sAP);
        }
        
        public String getAsset_Posture()
        {
            return Asset_Posture.get();
        }
        
        public void setSTIG_ID( String SI ) 
        {
            this.STIG_ID.set(SI);
        }
        public String getSTIG_ID()
        {
            return STIG_ID.get(); 
        }
        
        public void setVuln_ID( String VI )
        {
            this.Vuln_ID.set(VI);
        }
        public String getVuln_ID()
        {
            return Vuln_ID.get();
        }
        
        public void setCCI_ID( String CI )
        {
            this.CCI_ID.set(CI);
        }
        public String getCCI_ID()
        {
            return CCI_ID.get();
        }
        
        public void setRule_Name( String RN )
        {
            this.Rule_Name.set(RN);
        }
        public String getRule_Name()
        {
            return Rule_Name.get();
        }
        
        public void setCheck_State( String CS )
        {
            this.Check_State.set(CS);
        }
        public String getCheck_State()
        {
            return Check_State.get();
        }
        
        /**
         * The same Vuln that was passed in, which the key shortcuts change and the cell colouring
         * reads.
         */
        public Vuln getVuln()
        {
            return myVuln;
        }
        
    }//end VulnTableItem sub-class definition
    //</editor-fold>
    
    //<editor-fold defaultstate="collapsed" desc=" create color-coded cell ">
    private Callback<TableColumn, TableCell> getCellRenderer() 
    {
        // Each column gets its own factory. Every cell it makes colours its text from the check
        // state of its row's Vuln, not from the cell's own value.
        return new Callback<TableColumn, TableCell>() 
        {
            @Override
            public TableCell call(final TableColumn param) 
            {
                return new TableCell<VulnTableItem, String>() 
                {
                    @Override
                    public void updateItem(String item, boolean empty) 
                    {
                        super.updateItem(item, empty);
                        // Empty cells, and cells not yet in a row, skip the colouring and get no
                        // text.
                        if (!isEmpty() && getTableRow() != null) 
                        {
                            try 
                            {
                                int i = getTableRow().getIndex();
                                // The row index points into the table's items, so the colour
                                // follows the Vuln shown in that row.
                                Vuln v = ((VulnTableItem) this.getTableColumn().getTableView().getItems().get(i)).getVuln();

                                // The cases expect the check state to print as "O", "NF", "NA" or
                                // "NR".
                                switch ( v.getCheckState().toString() )
                                {
                                    case "O":
                                        // Open rules are coloured by severity; a severity other
                                        // than these three leaves the text fill as it was.
                                        switch ( v.getAttr(Vuln.VulnAttr.Severity) )
                                        {
                                            case "medium":
                                                setTextFill(Color.DARKORANGE);
                                                break;

                                            case "low":
                                                setTextFill(Color.rgb(173, 169, 10));
                                                break;

                                            case "high":
                                                setTextFill(Color.RED);
                                                break;
                                        }
                                        break;

                                    case "NF":
                                        // Not-a-finding and not-applicable each get a fixed
                                        // colour; not-reviewed and any other text get black.
                                        setTextFill(Color.color(0.078431, 0.760784, 0.129412));
                                        break;

                                    case "NA":
                                        setTextFill(Color.color(0.29, 0.29, 0.29));
                                        break;
                                    case "NR":
                                    default:
                                        setTextFill(Color.BLACK);
                                        break;                            
                                }
                            } 
                            catch (Exception e) 
                            {
                                // A failure leaves the colour as it was, and the text is still set
                                // below.
                                e.printStackTrace();
                            }
                            setText(item);
                        } 
                        else 
                        {
                            setText(null);
                        }
                    }
                };//end TableCell definition
            }//end call()
        };//end CellFactory definition
    }//end getCellRenderer
    //</editor-fold>
}
