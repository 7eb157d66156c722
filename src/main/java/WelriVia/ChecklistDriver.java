/*
 * Holds one checklist tab's state: the STIGs it covers, the asset fields written to a .ckl file,
 * the rule open in the rule view, and the filter settings that decide which rules the table shows.
 * A checklist is built either from a list of STIGs or by reading a saved .ckl file. It can be
 * written back as one file per selected STIG, or updated from an XCCDF results file. The shown
 * rule list is rebuilt by one pipeline: filterByProfile starts a fresh copy of the master list,
 * then filterByCat and filterByKeyword remove entries from that copy in place, and a quick-search
 * term may narrow it further. UpdateCurrentSTIGList replaces the master list and clears the
 * profile and CAT settings. The menu bar and view tab are built with a reference back to this
 * driver, and the tab is built last.
 */
package WelriVia;

import TalleZo.File_Interfaces.SaveFile_SI;
import TalleZo.File_Interfaces.XCCDF_RES;
import TalleZo.Gen.Pair;
import TalleZo.Gen.STIG;
import TalleZo.Gen.STIGSearch;
import TalleZo.Gen.Util;
import TalleZo.Gen.Vuln;
import TalleZo.Gen.interfaces.SearchDriver;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Objects;

import javafx.scene.control.MenuBar;
import javafx.scene.control.Tab;
import javafx.scene.layout.Pane;

import javax.xml.bind.JAXBException;

import stigviewer.ConfigurationController;
import stigviewer.STIGViewer;
import stigviewer.TabDriver;

/**
 * The SearchDriver update methods return CurrentVisibleVulnsList itself, not a copy. A later full
 * rebuild points that field at a new list, while a quick-search reduce removes entries from the
 * same one.
 */
public final class ChecklistDriver extends TabDriver implements SearchDriver {

    private final ChecklistMenuBar MenuBarDriver;
    private final ChecklistViewTab ChecklistTabController;
    private final STIGViewer stigviewer;

    private final ConfigurationController PrimaryConfigurationController;

    /**
     * Searched by getChecklistItembyRuleID and getListByCATLevel. A new checklist starts it empty;
     * a loaded one takes the visible list as it stood after loading.
     */
    private ArrayList<Vuln> ChecklistItems;
    private final ArrayList<STIG> ChecklistSTIGs;      // Contains the original list of STIGs as a reference set.
    private ArrayList<STIG> SelectedSTIGs;   //The current list of STIGs that are selected.

    /**
     * The rule open in the rule view, set through setCurrentVuln; after an XCCDF import it is
     * handed back to the tab to be redrawn.
     */
    private Vuln CurrentVuln = null;

    /**
     * Holds the asset type read and written through setAssetType and getAssetType, and saved as
     * the asset's AssetType.
     */
    private String isComputing;
    private String HostName;
    private String IPAddress;
    private String MACAddress;
    private String GUID;
    private String Role;
    private boolean bIsWebDB;
    private String Site;
    private String Instance;

    /**
     * These filter flags, the vuln lists, the profile and the keyword filters belong to this
     * checklist alone.
     */
    private Boolean CatIFilterOn;
    /**
     * Boxed flags, toggled by UpdateVisibleListByCAT and compared with Objects.equals in
     * filterByCat; all three false or all three true means no severity filtering.
     */
    private Boolean CatIIFilterOn;
    private Boolean CatIIIFilterOn;
    /**
     * The visible list is the filtered subset of the master list, kept in master order; the master
     * list holds every rule of the selected STIGs.
     */
    private ArrayList<Vuln> CurrentVisibleVulnsList;
    private ArrayList<Vuln> CurrentMasterVulnsList;
    /**
     * "No Profile" is the value that turns profile filtering off; ClearFiltering restores it.
     */
    private String CurrentProfile;
    /**
     * Each pair is a keyword and its filter type; duplicates are allowed, and every pair is
     * applied on each rebuild.
     */
    private ArrayList<Pair<String, STIGSearch.FilterType>> KeywordFilters;

    //Constructor for new Checklist Tab
    public ChecklistDriver(STIGViewer sv, ConfigurationController pcc, ArrayList<STIG> cs) {

        stigviewer = sv;

        ChecklistSTIGs = cs;
        // Both fields point at the same list object, so removing STIGs from ChecklistSTIGs also
        // removes them from the selection until UpdateCurrentSTIGList is given another list.
        SelectedSTIGs = cs;
        ChecklistItems = new ArrayList<>();

        PrimaryConfigurationController = pcc;

        HostName = "";
        IPAddress = "";
        MACAddress = "";
        GUID = "";
        Role = "";
        isComputing = "";
        bIsWebDB = false;
        Site = "";
        Instance = "";

        MenuBarDriver = new ChecklistMenuBar(stigviewer, this, PrimaryConfigurationController);

        CatIFilterOn = false;
        CatIIFilterOn = false;
        CatIIIFilterOn = false;
        CurrentProfile = "No Profile";

        // At this point the lists hold only the first STIG's rules, and an empty cs throws
        // IndexOutOfBoundsException here. The cast is needed because ArrayList.clone returns
        // Object.
        CurrentMasterVulnsList = (ArrayList<Vuln>) cs.get(0).getVulnList().clone();
        CurrentVisibleVulnsList = (ArrayList<Vuln>) CurrentMasterVulnsList.clone();
        KeywordFilters = new ArrayList<>();

        // The tab is built last: its updateSTIGTabGUI makes the master and visible lists the rules
        // of all the checklist's STIGs, as the table shows them, and the filters start from those.
        ChecklistTabController = new ChecklistViewTab(stigviewer, this);
    }

    //Constructor for existing Checklist Tab
    public ChecklistDriver(STIGViewer sv, ConfigurationController pcc, File CurrentFile) {

        stigviewer = sv;

        // Created before loading because filterByKeyword iterates it and nothing in the load path
        // creates it.
        ChecklistSTIGs = new ArrayList<>();
        KeywordFilters = new ArrayList<>();
        LoadFromCklFile(CurrentFile);
        // The selected STIGs, the vuln lists and the filter flags start from the file's STIG, as
        // the new-checklist constructor sets them, before the item list is read from them.
        UpdateCurrentSTIGList(ChecklistSTIGs);

        // ChecklistItems shares the list object CurrentVisibleVulnsList holds right now. A rebuild
        // starts by giving that field a fresh copy, so later filtering leaves this list whole,
        // though a quick-search reduce made before any rebuild would remove from it.
        ChecklistItems = this.getCurrentSTIGVulnList();

        // Set before the menu bar, which receives it.
        PrimaryConfigurationController = pcc;
    
        MenuBarDriver = new ChecklistMenuBar(stigviewer, this, PrimaryConfigurationController);
        ChecklistTabController = new ChecklistViewTab(stigviewer, this);
    }

    public ArrayList<Vuln> getChecklist(){
        return CurrentVisibleVulnsList;
    }

    /**
     * Writes straight into the Vuln: the finding details go to its CHK_Notes and the comments to
     * its check comment. The visible list is not rebuilt here.
     */
    public void updateChecklistItem(Vuln current, String NewFindingDetails, String NewComments, Vuln.CheckState NewStatus){
        current.setCheckComment(NewComments);
        current.setCHK_Notes(NewFindingDetails);
        current.setCheckState(NewStatus);
    }

    @Override
    public MenuBar getMenuBar(){
        return MenuBarDriver.getMenuBar();
    }

    @Override
    public Tab getTab() {
        return ChecklistTabController.getTab();
    }

    @Override
    public void updateGUIOnTabSwitch() {
        // Every call throws UnsupportedOperationException; nothing here reacts to a tab switch.
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public ArrayList<STIG> getCurrentSTIGs(){
        return SelectedSTIGs;
    }

    /**
     * Linear scan of ChecklistItems that returns the first rule whose Rule_ID equals rule_ID, or
     * null when none does. A match also sets CurrentVuln to null.
     */
    Vuln getChecklistItembyRuleID(String rule_ID){
        Vuln returnVuln = null;
        for (int i=0; i<ChecklistItems.size(); i++){
            if (ChecklistItems.get(i).getAttr(Vuln.VulnAttr.Rule_ID).equals(rule_ID)){
                returnVuln = ChecklistItems.get(i);
                CurrentVuln = null;
                break;
            }
        }
        return returnVuln;
    }

    public Vuln getCurrentVuln(){
        return CurrentVuln;
    }

    @Override
    public Pane getStatusPane(){
        // A checklist has no status pane, so callers get null.
        return null;
    }

    /**
     * "all" returns ChecklistItems itself, so edits to the result change that list; any other
     * value builds a new list. For example, "medium" returns the rules whose Severity is exactly
     * "medium", in list order.
     */
    public ArrayList<Vuln> getListByCATLevel(String CATLevel){

        ArrayList<Vuln> NewChecklistItemList = new ArrayList<>();

        if (CATLevel.equals("all")) {
            NewChecklistItemList = ChecklistItems;
        } else{
            for (Vuln Item : ChecklistItems) {
                // A rule whose Severity is null never matches a non-null CATLevel; other matches
                // are exact and case-sensitive.
                if (Item.getAttr(Vuln.VulnAttr.Severity) == null ? CATLevel == null : Item.getAttr(Vuln.VulnAttr.Severity).equals(CATLevel)) {
                    NewChecklistItemList.add(Item);
                }
            }
        }
        return NewChecklistItemList;
    }

    public void setHostName(String NewHostName){
        HostName = NewHostName;
    }

    public String getHostName(){
        return HostName;
    }

    public void setIPAddress(String NewIPAddress){
        IPAddress = NewIPAddress;
    }

    public String getIPAddress(){
        return IPAddress;
    }

    public void setMACAddress(String NewMACAddress){
        MACAddress = NewMACAddress;
    }

    public String getMACAddress(){
        return MACAddress;
    }

    public void setGUID(String NewGUID){
        GUID = NewGUID;
    }

    public String getGUID(){
        return GUID;
    }

    public void setAssetType(String s)
    {
        isComputing = s;
    }
    
    public String getAssetType()
    {
        return isComputing;
    }
    
    public void setIsWebDB(boolean b)
    {
        this.bIsWebDB = b;
    }
    
    public boolean isWebDB()
    {
        return(this.bIsWebDB);
    }
    
    public void setRole(String NewRole){
        Role = NewRole;
        // The new role is printed only when Util.bAllowPrintln is set.
        if (Util.bAllowPrintln) System.out.println("newRole:"+Role);
    }

    public String getRole(){
        return Role;
    }
    
    public void setSite(String site){
        this.Site = site;
    }
    
    public String getSite(){
        return Site;
    }
    
    public void setInstance(String instance){
        this.Instance = instance;
    }
    
    public String getInstance(){
        return Instance;
    }
    
    /**
     * Has the view tab apply its current field values. SaveToCklFile and ImportXCCDFResults call
     * this first, so the tab's values are applied before they read the checklist.
     */
    public void updateWithMostCurrentInfo(){
        // Null while the tab's constructor (through the asset type drop-down) still runs.
        if (ChecklistTabController != null) ChecklistTabController.updateChecklistWithCurrentFieldValues();
    }

    /**
     * Reads one saved checklist into a single STIG and copies the asset's host name, IP, MAC, role
     * and asset type. GUID, Site and Instance are not set, so on this path they remain null rather
     * than the empty strings the other constructor gives them, and bIsWebDB stays false.
     */
    private void LoadFromCklFile(File CurrentFile)
    {
        SaveFile_SI mySF = new SaveFile_SI(CurrentFile);
        mySF.LoadFromSave();
        STIG sRet = mySF.getSTIG();
        SaveFile_SI.Asset myAst = mySF.GetAsset();
        
        ChecklistSTIGs.add(sRet);
        HostName = myAst.HostName;
        IPAddress = myAst.HostIP;
        MACAddress = myAst.HostMAC;
        Role = myAst.Role;
        isComputing = myAst.AssetType;
    }

    /**
     * ".ckl" is appended when missing, so "host" becomes "host.ckl". With more than one selected
     * STIG, each is written to a file of its own, named after the path and the STIG's file, such
     * as "host_U_Sample_OS_STIG_V1R2_Manual-xccdf.ckl". A JAXBException is passed on as an
     * IOException, so the caller learns that the save failed.
     */
    public void SaveToCklFile(File CurrentFile) throws IOException {
        updateWithMostCurrentInfo();
        try {
            // One Asset is reused for every STIG and refilled on each pass with the same checklist
            // values.
            SaveFile_SI.Asset myAsset = new SaveFile_SI.Asset();
            ArrayList<STIG> STIGList = this.getCurrentSTIGs();
            // Only the selected STIGs are written, not the whole reference set.
            for(STIG s: STIGList)
            {
                String sPath = CurrentFile.getPath();
                //Controls if the user didn't select a .ckl as a file type.
                if(sPath.endsWith(".ckl") == false)
                {
                    sPath = sPath+".ckl";
                }
                if(STIGList.size() > 1)
                {
                    // Drops the four-character ".ckl" found or added above, then appends the
                    // STIG's file name and the extension again.
                    sPath = sPath.substring(0, sPath.length() - 4) + "_" + s.getSTIG_FileName_NoExt() + ".ckl";
                }
                File f = new File(sPath);
                SaveFile_SI mySave = new SaveFile_SI(f);
                
                myAsset.AssetType = this.getAssetType();
                myAsset.HostName = this.getHostName();
                myAsset.HostIP = this.getIPAddress();
                myAsset.HostMAC = this.getMACAddress();
                myAsset.Role = this.getRole();

                mySave.WriteCheckList(myAsset, s, s.getSTIG_Title());
            }
        }
        catch (JAXBException ex) 
        {
            throw new IOException(ex);
        }
    }

    /**
     * Applies XCCDF results to the first selected STIG only; an empty selection throws
     * IndexOutOfBoundsException.
     */
    public void ImportXCCDFResults(File f)
    {
        updateWithMostCurrentInfo();
        STIG currSTIG = this.getCurrentSTIGs().get(0);
        XCCDF_RES myResults = new XCCDF_RES(f);
        ArrayList<XCCDF_RES.xccdfResItem>ResItemList = myResults.GetResults();
        // iMax counts the STIG's rules and iMatched counts pass or fail results that matched a
        // rule; both only feed the debug line.
        int iMax = currSTIG.getVulnCount();
        int iMatched = 0;

        // Every rule is compared with every result. A RuleID that repeats in the results is
        // counted each time, and its last result sets the state.
        for(Vuln v:currSTIG.getVulnList())
        {
            for(XCCDF_RES.xccdfResItem XRI:ResItemList)
            {
                if(v.getAttr(Vuln.VulnAttr.Rule_ID).equals(XRI.RuleID))
                {
                    // "pass" maps to NotAFinding and "fail" to Open. Any other result string is
                    // neither counted nor applied, so the rule keeps its state.
                    switch(XRI.Result)
                    {
                        case "pass":
                            v.setCheckState(Vuln.CheckState.NotAFinding);
                            iMatched += 1;
                            break;
                        case "fail":
                            v.setCheckState(Vuln.CheckState.Open);
                            iMatched += 1;
                            break;
                        default:
                            break;
                    }
                }
            }
        }
        // For example, a 10-rule STIG with 3 pass, 2 fail and 1 other matching result prints
        // "Matched 5 of 10".
        if (Util.bAllowPrintln) System.out.println("Matched "+iMatched+" of "+iMax);
        // Redraws the rule table with the imported codes, then reloads the rule on screen, so its
        // status toggle shows the imported state.
        ChecklistTabController.updateDisplay();
        ChecklistTabController.updateRuleDisplay(CurrentVuln);
    }

    /**
     * 1, 2 and 3 toggle the CAT I, II and III flags; the list is then rebuilt from the master list
     * with every active filter.
     */
    @Override
    public ArrayList<Vuln> UpdateVisibleListByCAT(int CATChange) {
        if (CATChange == 1){
            CatIFilterOn = !CatIFilterOn;
        } else if(CATChange == 2){
            CatIIFilterOn = !CatIIFilterOn;
        } else if (CATChange == 3) {
            CatIIIFilterOn = !CatIIIFilterOn;
        } else {
            // Any other value throws before a flag changes or a rebuild runs.
            throw new UnsupportedOperationException("Invalid Option choosen.");
        }

        // filterByProfile must come first: it gives CurrentVisibleVulnsList a fresh list, and the
        // two later passes remove from that list in place.
        filterByProfile();
        filterByCat();
        filterByKeyword();
        return CurrentVisibleVulnsList;
    }
    
    /**
     * Keyword filters are kept; only the CAT flags and the profile go back to their starting
     * values.
     */
    private void ClearFiltering(){
        CatIFilterOn = CatIIFilterOn = CatIIIFilterOn = false;
        CurrentProfile = "No Profile";
    }

    /**
     * With a profile set, this gathers the rule IDs that each selected STIG lists for that
     * profile. Master rules whose Rule_ID is among them are kept, in master order.
     */
    private void filterByProfile() {
        if (CurrentProfile.equals("No Profile")) {
            CurrentVisibleVulnsList = (ArrayList<Vuln>) CurrentMasterVulnsList.clone();
        } else {
            ArrayList<String> ListOfMatchingVulns = new ArrayList<>();
            for (STIG temp : SelectedSTIGs){
                ListOfMatchingVulns.addAll(temp.getsProfileVulnList(CurrentProfile));
            }
            System.out.println(ListOfMatchingVulns);
            CurrentVisibleVulnsList = new ArrayList<>();
            for (Vuln currVuln : CurrentMasterVulnsList){
                if (ListOfMatchingVulns.contains(currVuln.getAttr(Vuln.VulnAttr.Rule_ID))){
                    CurrentVisibleVulnsList.add(currVuln);
                }
            }
        }
    }

    private void filterByCat() {
        if (!Objects.equals(CatIFilterOn, CatIIFilterOn) || !Objects.equals(CatIFilterOn, CatIIIFilterOn)) {
            // The loop walks a copy, so removing from the real list does not raise
            // ConcurrentModificationException.
            for (Vuln currVuln : (ArrayList<Vuln>) CurrentVisibleVulnsList.clone()) {
                if (!CatIFilterOn && currVuln.getAttr(Vuln.VulnAttr.Severity).equals("high")) {
                    CurrentVisibleVulnsList.remove(currVuln);
                } else if (!CatIIFilterOn && currVuln.getAttr(Vuln.VulnAttr.Severity).equals("medium")) {
                    CurrentVisibleVulnsList.remove(currVuln);
                } else if (!CatIIIFilterOn && currVuln.getAttr(Vuln.VulnAttr.Severity).equals("low")) {
                    CurrentVisibleVulnsList.remove(currVuln);
                }
            }
        }
    }

    /**
     * Returns the text of each Inclusive keyword filter, in the order added.
     */
    public ArrayList<String> getIncFilters(){
        ArrayList<String> alsRet = new ArrayList<>();
        for (Pair<String,STIGSearch.FilterType> CurrKey : KeywordFilters)
        {
            if(CurrKey.getSecond() == STIGSearch.FilterType.Inclusive)
            {
                alsRet.add(CurrKey.getFirst());
            }
        }
        return alsRet;
    }
    /**
     * A rule must pass every stored filter. An Inclusive keyword removes a rule whose nine
     * searched fields all lack it; any other type removes a rule where it appears in one of them.
     * Both sides are lowercased, so matching ignores case. For example, Inclusive "audit" with a
     * non-Inclusive "windows" keeps only rules that mention audit and not windows. Once a rule is
     * removed, later keywords find it gone and remove nothing.
     */
    private void filterByKeyword(){
        for (Vuln CurrVuln : (ArrayList<Vuln>) CurrentVisibleVulnsList.clone()) {
            for (Pair<String,STIGSearch.FilterType> CurrentKeyword : KeywordFilters){
                String sTest = CurrentKeyword.getFirst().toLowerCase();

                if (CurrentKeyword.getSecond() == STIGSearch.FilterType.Inclusive)
                {
                    if (!(CurrVuln.getAttr(Vuln.VulnAttr.Vuln_Num).toLowerCase().contains(sTest))
                    && (!CurrVuln.getAttr(Vuln.VulnAttr.Group_Title).toLowerCase().contains(sTest))
                    && (!CurrVuln.getAttr(Vuln.VulnAttr.Rule_ID).toLowerCase().contains(sTest))
                    && (!CurrVuln.getAttr(Vuln.VulnAttr.Rule_Title).toLowerCase().contains(sTest))
                    && (!CurrVuln.getAllCCIText().toLowerCase().contains(sTest))
                    && (!CurrVuln.getAttr(Vuln.VulnAttr.Vuln_Discuss).toLowerCase().contains(sTest))
                    && (!CurrVuln.getAttr(Vuln.VulnAttr.Fix_Text).toLowerCase().contains(sTest))
                    && (!CurrVuln.getAttr(Vuln.VulnAttr.Check_Content).toLowerCase().contains(sTest))
                    && (!CurrVuln.getAttr(Vuln.VulnAttr.IA_Controls).toLowerCase().contains(sTest)))
                        CurrentVisibleVulnsList.remove(CurrVuln);
                } else {
                    if ((CurrVuln.getAttr(Vuln.VulnAttr.Vuln_Num).toLowerCase().contains(sTest))
                        || (CurrVuln.getAttr(Vuln.VulnAttr.Group_Title).toLowerCase().contains(sTest))
                        || (CurrVuln.getAttr(Vuln.VulnAttr.Rule_ID).toLowerCase().contains(sTest))
                        || (CurrVuln.getAttr(Vuln.VulnAttr.Rule_Title).toLowerCase().contains(sTest))
                        || (CurrVuln.getAllCCIText().toLowerCase().contains(sTest))
                        || (CurrVuln.getAttr(Vuln.VulnAttr.Vuln_Discuss).toLowerCase().contains(sTest))
                        || (CurrVuln.getAttr(Vuln.VulnAttr.Fix_Text).toLowerCase().contains(sTest))
                        || (CurrVuln.getAttr(Vuln.VulnAttr.Check_Content).toLowerCase().contains(sTest))
                        || (CurrVuln.getAttr(Vuln.VulnAttr.IA_Controls).toLowerCase().contains(sTest)))
                        CurrentVisibleVulnsList.remove(CurrVuln);
                }
            }
        }
    }
    
    /**
     * Applies the same nine-field test for one term to the current visible list without storing
     * it, so the next rebuild drops the term unless it is passed again.
     */
    private void filterByQuickSearch(String sFilter, STIGSearch.FilterType ft)
    {
        for (Vuln CurrVuln : (ArrayList<Vuln>) CurrentVisibleVulnsList.clone()) {
            String sTest = sFilter.toLowerCase();
            if(ft == STIGSearch.FilterType.Inclusive)
            {
                if (!(CurrVuln.getAttr(Vuln.VulnAttr.Vuln_Num).toLowerCase().contains(sTest))
                    && (!CurrVuln.getAttr(Vuln.VulnAttr.Group_Title).toLowerCase().contains(sTest))
                    && (!CurrVuln.getAttr(Vuln.VulnAttr.Rule_ID).toLowerCase().contains(sTest))
                    && (!CurrVuln.getAttr(Vuln.VulnAttr.Rule_Title).toLowerCase().contains(sTest))
                    && (!CurrVuln.getAllCCIText().toLowerCase().contains(sTest))
                    && (!CurrVuln.getAttr(Vuln.VulnAttr.Vuln_Discuss).toLowerCase().contains(sTest))
                    && (!CurrVuln.getAttr(Vuln.VulnAttr.Fix_Text).toLowerCase().contains(sTest))
                    && (!CurrVuln.getAttr(Vuln.VulnAttr.Check_Content).toLowerCase().contains(sTest))
                    && (!CurrVuln.getAttr(Vuln.VulnAttr.IA_Controls).toLowerCase().contains(sTest)))
                    CurrentVisibleVulnsList.remove(CurrVuln);
            } else {
                if ((CurrVuln.getAttr(Vuln.VulnAttr.Vuln_Num).toLowerCase().contains(sTest))
                    || (CurrVuln.getAttr(Vuln.VulnAttr.Group_Title).toLowerCase().contains(sTest))
                    || (CurrVuln.getAttr(Vuln.VulnAttr.Rule_ID).toLowerCase().contains(sTest))
                    || (CurrVuln.getAttr(Vuln.VulnAttr.Rule_Title).toLowerCase().contains(sTest))
                    || (CurrVuln.getAllCCIText().toLowerCase().contains(sTest))
                    || (CurrVuln.getAttr(Vuln.VulnAttr.Vuln_Discuss).toLowerCase().contains(sTest))
                    || (CurrVuln.getAttr(Vuln.VulnAttr.Fix_Text).toLowerCase().contains(sTest))
                    || (CurrVuln.getAttr(Vuln.VulnAttr.Check_Content).toLowerCase().contains(sTest))
                    || (CurrVuln.getAttr(Vuln.VulnAttr.IA_Controls).toLowerCase().contains(sTest)))
                    CurrentVisibleVulnsList.remove(CurrVuln);
            }
        }
    }

    @Override
    public ArrayList<Vuln> UpdateVisibleListByProfile(String NewProfile) {
        CurrentProfile = NewProfile;
        filterByProfile();
        filterByCat();
        filterByKeyword();
        return CurrentVisibleVulnsList;
    }

    @Override
    public ArrayList<Vuln> UpdateVisibleListByKeyword(String NewKeyword, STIGSearch.FilterType ft) {
        // The pair is appended even if the same keyword is already stored.
        KeywordFilters.add(new Pair<>(NewKeyword,ft));
        filterByProfile();
        filterByCat();
        filterByKeyword();
        return CurrentVisibleVulnsList;
    }
    
    // A call to this method resets the information and reads all of it in.
    @Override
    public ArrayList<Vuln> UpdateVisibleListByQuickSearch_Full(String NewKeyword, STIGSearch.FilterType ft) {
        // Rebuilds from the master list with the stored filters, then applies the quick-search
        // term on top; an empty term leaves the rebuilt list as is.
        filterByProfile();
        filterByCat();
        filterByKeyword();
        if(NewKeyword.equals("") == false){
            this.filterByQuickSearch(NewKeyword,ft);
        }
        return CurrentVisibleVulnsList;
    }
    
    @Override
    public ArrayList<Vuln> UpdateVisibleListByQuickSearch_Reduce(String NewKeyword, STIGSearch.FilterType ft) {
        // No rebuild happens: the term narrows the list as it stands, so successive calls
        // intersect and nothing removed earlier comes back.
        this.filterByQuickSearch(NewKeyword,ft);
        return CurrentVisibleVulnsList;
    }


    @Override
    public ArrayList<Vuln> UpdateVisibleListByKeywordRemoval(String NewKeyword) {
        // Removes every stored filter whose text equals NewKeyword exactly, whatever its type.
        KeywordFilters.removeIf(kf -> kf.getFirst().equals(NewKeyword));
        filterByProfile();
        filterByCat();
        filterByKeyword();
        return CurrentVisibleVulnsList;
    }

    @Override
    public ArrayList<Vuln> ClearKeywordFilters() {
        // Only keyword filters are cleared; the profile and CAT flags still apply in the rebuild.
        KeywordFilters.clear();
        filterByProfile();
        filterByCat();
        filterByKeyword();
        return CurrentVisibleVulnsList;
    }

    @Override
    public int getCurrentDisplayListSize() {
        return CurrentVisibleVulnsList.size();
    }

    /**
     * getChecklist, getCurrentSTIGVulnList and getVisibleVulnList all return the same live visible
     * list.
     */
    public ArrayList<Vuln> getCurrentSTIGVulnList() {
        return CurrentVisibleVulnsList;
    }

    public ArrayList<Vuln> getVisibleVulnList() {
        return CurrentVisibleVulnsList;
    }
    
    /**
     * Returns the reference set itself, which RemoveSTIGs changes in place.
     */
    public ArrayList<STIG> getSTIGs()
    {
        return(this.ChecklistSTIGs);
    }
    
    /**
     * Matches by STIG UUID and removes the first match for each requested STIG; when SelectedSTIGs
     * is the same list, the selection shrinks too. The break after a removal ends the inner loop
     * before the changed list is iterated again. The Vuln lists are left as they are, and any
     * exception is swallowed and printed only when Util.bAllowPrintln is set.
     */
    public void RemoveSTIGs(ArrayList<STIG> STIGs){
        try {
            for (STIG rs : STIGs) {
                for (STIG s : ChecklistSTIGs) {
                    if (s.getSTIG_UUID().equals(rs.getSTIG_UUID())) {
                        ChecklistSTIGs.remove(s);
                        break;
                    }
                }
            }
        }
        catch (Exception e)
        {
            if (Util.bAllowPrintln) e.printStackTrace();
        }
    }
    
    /**
     * The master list becomes the rules of each given STIG in order; for example, STIGs with 30
     * and 20 rules give 50. SelectedSTIGs keeps the passed list itself. The visible list is an
     * unfiltered copy and the profile and CAT settings are reset, but stored keywords remain and
     * apply again at the next rebuild.
     */
    public void UpdateCurrentSTIGList(ArrayList<STIG> STIGList){
        ArrayList<Vuln> TempList = new ArrayList<>();
        for (STIG s : STIGList){
            TempList.addAll(s.getVulnList());
        }
        SelectedSTIGs = STIGList;
        CurrentMasterVulnsList = TempList;
        CurrentVisibleVulnsList = (ArrayList<Vuln>) CurrentMasterVulnsList.clone();
        ClearFiltering();
    }

    public void setCurrentVuln(Vuln v) {
        CurrentVuln = v;
    }

    /**
     * Throws UnsupportedOperationException on every call, as getMainPane does.
     */
    @Override
    public void setMainPane(Pane myPane) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public Pane getMainPane() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     * A mutable holder of a rule with its finding details, comments and integer status; its
     * setters change only these fields, not the Vuln. As an inner class it needs a ChecklistDriver
     * instance to be created.
     */
    public class ChecklistItem {

        private Vuln ChecklistVuln;
        private String FindingDetails;
        private String Comments;
        private int CheckStatus;

        public ChecklistItem(Vuln ChecklistVuln, String FindingDetails, String Comments, int CheckStatus){
            this.ChecklistVuln = ChecklistVuln;
            this.FindingDetails = FindingDetails;
            this.Comments = Comments;
            this.CheckStatus = CheckStatus;
        }

        public Vuln getVuln(){
            return this.ChecklistVuln;
        }

        public String getFindingDetails(){
            return this.FindingDetails;
        }

        public String getComments(){
            return this.Comments;
        }

        public int getCheckStatus(){
            return this.CheckStatus;
        }

        public void setVuln(Vuln ChecklistVuln){
            this.ChecklistVuln = ChecklistVuln;
        }

        public void setFindingDetails(String FindingDetails){
            this.FindingDetails = FindingDetails;
        }

        public void setComments(String Comments){
            this.Comments = Comments;
        }

        public void setCheckStatus(int CheckStatus){
            this.CheckStatus = CheckStatus;
        }

    }
}
