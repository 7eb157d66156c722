/*
 * Imports STIG XCCDF XML files into STIG objects and keeps the vulnerability lists that the search
 * and filter interface shows. Files come in directly, from zip archives (nested archives are
 * opened recursively through a temp folder under the savepoint), or at startup from the
 * savepoint's STIG folder. Each file is parsed by a SAX handler that uses the CCI list loaded in
 * the constructor. Loaded STIGs and their file names sit in two lists that are updated together.
 * Selecting STIGs builds a master vulnerability list, and each filter change rebuilds the visible
 * list from it by applying the profile, CAT and keyword filters in that order.
 */
package AlnoVio;

import TalleZo.File_Interfaces.CCIReader;
import TalleZo.File_Interfaces.XMLHandler;
import TalleZo.Gen.Pair;
import TalleZo.Gen.STIG;
import TalleZo.Gen.STIGSearch.FilterType;
import TalleZo.Gen.Util;
import TalleZo.Gen.Vuln;
import TalleZo.Gen.Vuln.VulnAttr;
import TalleZo.Gen.interfaces.SearchDriver;
import TalleZo.Third_Party_Content.DialogFX;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javafx.scene.control.MenuBar;
import javafx.scene.control.Tab;
import javafx.scene.layout.Pane;

import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;
import org.xml.sax.helpers.XMLReaderFactory;

import stigviewer.ConfigurationController;
import stigviewer.STIGViewer;
import stigviewer.SavePoint;
import stigviewer.TabDriver;

/**
 * Every SearchDriver update method returns the recomputed visible list itself, not a copy.
 */
public final class STIGDriver extends TabDriver implements SearchDriver{
    /**
     * The controllers, viewer, configuration and filter state are static, so each construction
     * overwrites them for every instance.
     */
    private static STIGMenuBar MenuController;
    private static STIGViewTab STIGTabController;
    private static STIGViewer stigviewer; 
    private Pane myPane;
    private CCIReader myCCI;
    /**
     * Classpath resource path, resolved through the CCIReader class loader.
     */
    private static final String CCI_Data_File = "Resources/reference/U_CCI_List.xml";
    
    /**
     * Holds STIGs in load order and is kept in step with STIGNames: LoadSTIGFromXML appends to
     * both, while RemoveSTIGs and an overwrite in LoadSTIG remove from both.
     */
    private ArrayList<STIG> mySTIGs;
    /**
     * Stays null until UpdateCurrentSTIGList first runs.
     */
    private ArrayList<STIG> SelectedSTIGs;
    /**
     * Index into mySTIGs, or -1 when none is current. It is set to the newest loaded STIG, to the
     * first selected STIG, or to the last STIG after a removal.
     */
    private int CurrentSTIGIndex;
    /**
     * File names of the loaded STIGs, used by LoadSTIG to detect a file that was already imported.
     */
    private ArrayList<String> STIGNames;
       
    private static ConfigurationController PrimaryConfigurationController;
    
    //Filtering Controls
    private static Boolean CatIFilterOn;
    private static Boolean CatIIFilterOn;
    private static Boolean CatIIIFilterOn;
    
    /**
     * Rebuilt from the master list by filterByProfile on each full filter pass; the CAT, keyword
     * and quick search steps only remove from it.
     */
    private static ArrayList<Vuln> CurrentVisibleVulnsList;
    /**
     * Unfiltered concatenation of the selected STIGs' vulnerabilities.
     */
    private static ArrayList<Vuln> CurrentMasterVulnsList;
    
    /**
     * The value "No Profile" turns the profile filter off.
     */
    private static String CurrentProfile;
    /**
     * Accumulated keyword/type pairs, all applied together; the same keyword can be added more
     * than once.
     */
    private static ArrayList<Pair<String,FilterType>> KeywordFilters;
    
    private static SavePoint mySP;
  
    /**
     * Order matters here: the CCI list is opened before any STIG is parsed, because parseSTIGXML
     * hands myCCI to each XMLHandler. Only after that are the STIGs already stored in the
     * savepoint folder loaded.
     */
    public STIGDriver(STIGViewer sv, ConfigurationController pcc) throws FileNotFoundException
    {
        stigviewer = sv;
        PrimaryConfigurationController = pcc;
        MenuController = new STIGMenuBar(stigviewer, this, PrimaryConfigurationController);
        myPane = null;
        System.out.println("Initializing STIGViewTab");
        // A failure building the tab is printed and construction continues, leaving
        // STIGTabController as it was before.
        try{
            STIGTabController = new STIGViewTab(stigviewer, this); 
            System.out.println("STIGViewTab Initialized!");
        } catch (Exception e){
            System.out.println("STIGViewTab Fails. It fails so bad.  You wish it didn't fail so bad.");
            e.printStackTrace();
        }
        System.out.println("Moving on...");
        mySTIGs = new ArrayList<>();
        CurrentSTIGIndex = -1;
        STIGNames = new ArrayList<>();
        CatIFilterOn = false;
        CatIIFilterOn = false;
        CatIIIFilterOn = false;
        CurrentVisibleVulnsList = new ArrayList<>();
        CurrentMasterVulnsList = new ArrayList<>();
        CurrentProfile = "No Profile";
        KeywordFilters = new ArrayList<>();
        myCCI = new CCIReader();
        InputStream fIn = myCCI.getClass().getClassLoader().getResourceAsStream(CCI_Data_File);
        try{
            myCCI.open(fIn);
        } catch (Exception ex){
            ex.printStackTrace();
        }
        
        //Load every STIG already stored in the savepoint
        mySP = sv.getSavePoint();
        // Each entry in the folder is passed to LoadSTIGFromXML whatever its name, and that method
        // also hands the file to WriteSTIGToSave when the savepoint has a config folder.
        File fSTIGFolder = mySP.GetSTIGFolder();
        if(fSTIGFolder.exists())
        {
            if(fSTIGFolder.isDirectory()){
                File STIGsToImport[] = fSTIGFolder.listFiles();
                if(STIGsToImport.length > 0)
                {
                    for(File STIGFile : STIGsToImport){
                        LoadSTIGFromXML(STIGFile);
                    }  
                }
            }
        }
    }
    
    /**
     * The menu and tab come from the static controllers set by the most recent construction.
     */
    @Override
    public MenuBar getMenuBar() { return MenuController.getMenuBar(); }
    public STIGMenuBar getMenuController() { return MenuController; }
    @Override
    public Tab getTab() { return STIGTabController.getTab(); }
    @Override
    public void setMainPane(Pane pane) { this.myPane = pane; } 
    @Override
    public Pane getMainPane() { return myPane; }
  
    //Returns the part from the last path separator on, separator included
    private String FileNameOnly(String sInName)
    {
        String sRet = sInName;
        if(sRet.contains("/")) sRet = sRet.substring(sRet.lastIndexOf("/"));
        else if (sRet.contains("\\")) sRet = sRet.substring(sRet.lastIndexOf("\\"));
        return sRet;
    }
    /**
     * Copies the file into the savepoint, then parses it, sets its classification and appends it.
     * Copy errors are swallowed, so a STIG still loads when the savepoint write fails. Any later
     * error skips the rest, which can leave the STIG added without the GUI refresh.
     */
    public void LoadSTIGFromXML (File XMLSTIGFile){
        try{
            STIG s;
            s = new STIG();
            try{
                    // This stream exists only for the savepoint copy; parsing reopens the file by
                    // path.
                    FileInputStream FIS = new FileInputStream(XMLSTIGFile);
                    if(stigviewer.getSavePoint().HasConfigFolder())
                        stigviewer.getSavePoint().WriteSTIGToSave(FIS,XMLSTIGFile.getName());
                    FIS.close();
            } catch (Exception e){
                if(Util.bAllowPrintln)
                    e.printStackTrace();
            }
            // parseSTIGXML catches its own errors, so a partly parsed STIG is still added below.
            parseSTIGXML(XMLSTIGFile,s);
            
            if(Util.bAllowPrintln) System.out.println("SD-loadSTIGFromXML:" + s.getSTIG_BID());
            String sClass = "";
            // Examples: "X_FOUO_xccdf.xml" gives FOUO, "U_X_xccdf.xml" gives Unclass, and
            // "X_xccdf.xml" falls through to FOUO.
            if(XMLSTIGFile.getName().contains("FOUO")) sClass = "FOUO";
            else if (XMLSTIGFile.getName().indexOf("U_") == 0) sClass = "Unclass"; 
            else sClass = "FOUO";
            s.setClass(sClass);
            mySTIGs.add(s);
            STIGNames.add(XMLSTIGFile.getName());
            // Makes the newly added STIG the current one.
            CurrentSTIGIndex = mySTIGs.indexOf(s);
            STIGTabController.updateSTIGTabGUI();
        } catch (Exception e){
            if(Util.bAllowPrintln)
                System.out.println("STIG Import Error!");
        }
    }
    
    /**
     * Loads each non-null file and returns the parent directory of the last one. Returns "" when
     * the list is null, empty or all nulls.
     */
    public String LoadSTIGs(List<File> FilesList)
    {
        String currentFileDirectory = "";
        if (FilesList != null) {
            //Step through and process all the selected files
            for (File CurrentFile : FilesList) {
                if (CurrentFile != null) {
                    currentFileDirectory = CurrentFile.getParent();
                    LoadSTIG(CurrentFile);
                }
            }
        }
        return currentFileDirectory;
    }
    
    /**
     * Chooses the path by file name, ignoring case. A name containing both "xccdf" and ".xml" is
     * loaded as XML, e.g. "U_X_xccdf.XML". Otherwise a name containing ".zip" is opened as an
     * archive, and any other file is ignored. All exceptions are swallowed.
     */
    public void LoadSTIG(File CurrentFile)
    {
        try
        {
            if((CurrentFile.getName().toLowerCase().contains("xccdf"))&&(CurrentFile.getName().toLowerCase().contains(".xml"))){
                Boolean LoadFile = true;
                // A duplicate is an exact match on file name against the names already imported.
                if (this.getSTIGList().contains(CurrentFile.getName())) {
                    //already exists...
                    DialogFX AlreadyExists = new DialogFX(DialogFX.Type.QUESTION);
                    AlreadyExists.setTitleText("Overwrite?");
                    AlreadyExists.setMessage("The STIG is Already Imported! Would you like to overwrite it?");
                    int Choice = AlreadyExists.showDialog();
                    // Result 1 keeps the existing STIG and skips the file. Any other result
                    // removes the old entries from both lists before reloading.
                    if (Choice == 1) {
                        LoadFile = false;
                    } else {
                        // Overwriting replaces the STIG imported from this file before.
                        mySTIGs.removeIf(s -> s.getSTIG_FileName().equals(CurrentFile.getName()));
                        STIGNames.remove(CurrentFile.getName());
                    }
                }
                if (LoadFile) {
                    LoadSTIGFromXML(CurrentFile);
                }
            } else if (CurrentFile.getName().toLowerCase().contains(".zip")){
                boolean bOpenFile = true;
                // Archives need the savepoint, because XML entries are written to its STIG folder
                // and nested archives are extracted under it. A MessageBox result of 0 creates the
                // savepoint; any other result skips the archive.
                if (!stigviewer.getSavePoint().HasConfigFolder()) {
                    if(Util.MessageBox("Create SavePoint?", "The Zip file provided has too many layers to unzip without the savepoint. Would you like to create the savepoint now?", DialogFX.Type.ACCEPT) == 0)
                        stigviewer.getSavePoint().CreateSavePoint();
                    else
                        bOpenFile = false;
                }
                if(bOpenFile)
                    OpenZipFile(CurrentFile.getPath());
            }
        } catch (Exception e){
            if(Util.bAllowPrintln)
                e.printStackTrace();
        }
    }
    
    /**
     * Returns true when this archive or any nested archive holds at least one XCCDF XML entry,
     * even if none was imported because it was already present or there is no config folder. Any
     * exception returns false, dropping a true found earlier.
     */
    private boolean OpenZipFile(String sZipFile)
    {
        boolean bRet = false;
        try{
            ZipFile zf = new ZipFile(sZipFile);
            try {
                Enumeration<? extends ZipEntry> e = zf.entries();
                while (e.hasMoreElements()) {
                    ZipEntry ze = e.nextElement();
                    // Unlike LoadSTIG, the ".xml" ending is case-sensitive here, so
                    // "U_X_xccdf.XML" inside an archive is not matched.
                    if(ze.getName().endsWith(".xml")&&ze.getName().toLowerCase().contains("xccdf"))
                    {
                        bRet = true;
                        // Without a config folder, matching entries count towards the result but
                        // are not written or loaded.
                        if(stigviewer.getSavePoint().HasConfigFolder())
                        {
                            //check here whether the file was already imported
                            File fSTIGFolder = stigviewer.getSavePoint().GetSTIGFolder();
                            if(!fSTIGFolder.exists())
                                fSTIGFolder.mkdir();
                            String[] sFileList = fSTIGFolder.list();
                            boolean bFileAlreadyImported = false;
                            // A substring test: a saved "U_X_xccdf.xml" marks entry
                            // "dir/X_xccdf.xml" as already imported.
                            for(String s: sFileList)
                            {
                                if(s.contains(new File(ze.getName()).getName()))
                                    bFileAlreadyImported = true;
                            }
                            if(!bFileAlreadyImported)
                            {
                                // The written copy goes back through LoadSTIG, so it takes the XML
                                // path, including the duplicate-name dialog.
                                File fReturn = stigviewer.getSavePoint().WriteSTIGToSave(zf.getInputStream(ze), FileNameOnly(ze.getName()));
                                LoadSTIG(fReturn);
                            }
                        }
                    } else if (ze.getName().endsWith(".zip")) {
                        //extract the nested zipfile to a temp file and open it recursively
                        File fFolder = new File(stigviewer.getSavePoint().GetSavePointLocation() + Util.GetSlash() + "temp");
                        if(!fFolder.exists())
                            fFolder.mkdir();
                        // FileNameOnly supplies the separator, e.g. entry "outer/inner.zip" is
                        // written to "<savepoint>/temp/inner.zip".
                        File fWrite = new File(fFolder.getPath() + FileNameOnly(ze.getName()));
                        BufferedInputStream BIS = new BufferedInputStream(zf.getInputStream(ze));
                        FileOutputStream FOS = new FileOutputStream(fWrite);
                        // Copies in 8192-byte chunks and writes only iRead bytes, so the last
                        // partial chunk is not padded.
                        byte b[] = new byte[8192];
                        int iRead;
                        while ((iRead = BIS.read(b)) != -1)
                            FOS.write(b, 0, iRead);
                        BIS.close();
                        FOS.close();
                        // Recursion goes as deep as the archives are nested; a true result from
                        // any nested archive makes this call true.
                        if(OpenZipFile(fWrite.getPath()))
                            bRet = true;
                        // The extracted copy is deleted after the recursive call has closed its
                        // ZipFile.
                        fWrite.delete();
                    }          
                }
            } finally {
                // Closed in finally so the archive is released even when an entry fails.
                zf.close();
            }
            return bRet;
        } catch (Exception e){
            if(Util.bAllowPrintln)
                e.printStackTrace();
            return false;
        }
    }
    
    /**
     * Fills currSTIG in two passes over the file. The SAX pass uses XMLHandler with the CCI list,
     * and ParseFrontMatter reads the file again for front matter. All errors are caught, leaving
     * the STIG partly filled.
     */
    public void parseSTIGXML(File xmlFile,STIG currSTIG){
        try{
            //Assign file name of STIG to STIG Object
            currSTIG.setSTIG_FileName(xmlFile.getName());
            XMLReader parser = XMLReaderFactory.createXMLReader();
            // These three features stop the parser from resolving external entities or loading
            // external DTDs. If the parser does not recognise one, setFeature throws and the file
            // is not parsed.
            parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
            parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            parser.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            DefaultHandler handler = new XMLHandler(parser, currSTIG, this.myCCI);
            parser.setContentHandler(handler);
            parser.parse(xmlFile.getPath());
            XMLHandler.ParseFrontMatter(xmlFile.getPath(), currSTIG);
        } catch (Exception e){
            if(Util.bAllowPrintln)
            {
                System.out.println("STIG PARSE ERROR: " + e.toString());
                e.printStackTrace();
            }
        }
    }
    
    /**
     * These return the live lists, so callers that change them change the driver's state.
     */
    public ArrayList<String> getSTIGList() { return STIGNames; }
    public ArrayList<STIG> getSTIGs() { return mySTIGs; }
    /**
     * Matches by UUID and removes the first matching STIG from both lists, deleting the savepoint
     * file with the same name. The break right after removal is needed, because continuing to
     * iterate mySTIGs after mySTIGs.remove would throw ConcurrentModificationException. An
     * exception ends processing of the remaining STIGs.
     */
    public void RemoveSTIGs(ArrayList<STIG> STIGs)
    { 
        try{
            for(STIG rs : STIGs)
            {
                for(STIG s : mySTIGs)
                {
                    if(s.getSTIG_UUID().equals(rs.getSTIG_UUID())){
                        mySTIGs.remove(s);
                        STIGNames.remove(s.getSTIG_FileName());
                        // Points at the last remaining STIG, or -1 when none are left.
                        CurrentSTIGIndex = mySTIGs.size() - 1;
                        File stigFolder = stigviewer.getSavePoint().GetSTIGFolder();
                        if(stigFolder.exists())
                        {
                            for(File entry : stigFolder.listFiles())
                            {
                                try{
                                    if(entry.getName().equals(s.getSTIG_FileName()))
                                    {
                                        entry.delete();
                                    }
                                } catch (Exception e){
                                    if(Util.bAllowPrintln)
                                        e.printStackTrace();
                                }
                            }    
                        }
                        break;
                    }
                }
            }
        } catch (Exception e){
            if(Util.bAllowPrintln)
                e.printStackTrace();
        }
    }
    /**
     * Concatenates the selected STIGs' vulnerabilities in list order into the master list, and the
     * visible list starts as a shallow copy of it. ClearFiltering then resets the profile and CAT
     * toggles but keeps KeywordFilters and re-runs no filter, so the visible list equals the
     * master until the next update call. An empty STIGList throws at get(0) after SelectedSTIGs
     * has been set.
     */
    public void UpdateCurrentSTIGList(ArrayList<STIG> STIGList)
    {
        ArrayList<Vuln> TempList = new ArrayList<>();
        for(STIG s : STIGList)
        {
            TempList.addAll(s.getVulnList());
        }
        SelectedSTIGs = STIGList;
        // The first selected STIG is the current one, whose front matter getCurrentFilteredSTIG uses.
        CurrentSTIGIndex = mySTIGs.indexOf(STIGList.get(0));
        CurrentMasterVulnsList = TempList;
        CurrentVisibleVulnsList = (ArrayList<Vuln>) CurrentMasterVulnsList.clone();
        ClearFiltering(); 
    }
    /**
     * Unlike UpdateCurrentSTIGList, this makes master and visible the same list object, and it
     * does not re-apply the current profile, CAT or keyword filters.
     */
    public ArrayList<Vuln> LoadAllSTIGVulnList()
    {
        ArrayList<Vuln> AllVulnsList = new ArrayList<>();
        for(int i = 0; i < mySTIGs.size(); i++) AllVulnsList.addAll(mySTIGs.get(i).getVulnList());
        CurrentMasterVulnsList = AllVulnsList;
        CurrentVisibleVulnsList = AllVulnsList;
        return CurrentVisibleVulnsList;
    }
    /**
     * Both getters return the same visible list.
     */
    public ArrayList<Vuln> getCurrentSTIGVulnList() { return CurrentVisibleVulnsList; }
    public ArrayList<Vuln> getVisibleVulnList() {return CurrentVisibleVulnsList; }
    /**
     * Searches every loaded STIG, not only the selected ones, and returns the first vulnerability
     * in load order whose Rule_ID matches exactly. Returns null when none matches.
     */
    Vuln getVulnbyRuleID(String rule_ID)
    {
        Vuln returnVuln = null;
        ArrayList<Vuln> tempList = new ArrayList<>();
        for(int i=0; i<mySTIGs.size(); i++)
        {
            tempList.addAll(mySTIGs.get(i).getVulnList());
        }
        for(int i=0; i<tempList.size(); i++)
        {
            if(tempList.get(i).getAttr(VulnAttr.Rule_ID).equals(rule_ID))
            {
                returnVuln = tempList.get(i);
                break;
            }
        }
        return returnVuln;
    }
    
    /**
     * Each full update runs profile, then CAT, then keyword filtering. The profile step must come
     * first because it is the only one that rebuilds the visible list from the master; the other
     * two only remove.
     */
    @Override
    public ArrayList<Vuln> UpdateVisibleListByProfile(String NewProfile)
    {
        CurrentProfile = NewProfile;
        filterByProfile();
        filterByCat();
        filterByKeyword();
        return CurrentVisibleVulnsList;
    }
    @Override
    public ArrayList<Vuln> UpdateVisibleListByKeyword(String NewKeyword, FilterType ft)
    {
        // Appended without a duplicate check, so repeated keywords accumulate.
        KeywordFilters.add(new Pair(NewKeyword, ft));
        filterByProfile();
        filterByCat();
        filterByKeyword();
        return CurrentVisibleVulnsList;
    }    
    @Override
    public ArrayList<Vuln> UpdateVisibleListByQuickSearch_Full(String NewKeyword, FilterType ft){
        filterByProfile();
        filterByCat();
        filterByKeyword();
        if(!NewKeyword.equals("")){
            filterByQuickSearch(NewKeyword, ft);
        }
        return CurrentVisibleVulnsList;
    }
    @Override
    public ArrayList<Vuln> UpdateVisibleListByQuickSearch_Reduce(String NewKeyword, FilterType ft){
        filterByQuickSearch(NewKeyword, ft);
        return CurrentVisibleVulnsList;
    }
    @Override 
    public ArrayList<Vuln> UpdateVisibleListByKeywordRemoval(String NewKeyword)
    {
        // Removes every filter whose keyword matches exactly (case-sensitive), whether inclusive
        // or exclusive.
        KeywordFilters.removeIf(kf -> kf.getFirst().equals(NewKeyword));
        filterByProfile();
        filterByCat();
        filterByKeyword();
        return CurrentVisibleVulnsList;
    }
    @Override
    public ArrayList<Vuln> ClearKeywordFilters()
    {
        KeywordFilters.clear();
        filterByProfile();
        filterByCat();
        filterByKeyword();
        return CurrentVisibleVulnsList;
    }
    @Override
    public ArrayList<Vuln> UpdateVisibleListByCAT(int CATChange)
    {
        // 1, 2 and 3 toggle CAT I, II and III. Any other value throws before any filtering,
        // leaving state unchanged.
        if(CATChange == 1) CatIFilterOn = !CatIFilterOn;
        else if(CATChange == 2) CatIIFilterOn = !CatIIFilterOn;
        else if(CATChange == 3) CatIIIFilterOn = !CatIIIFilterOn;
        else throw new UnsupportedOperationException("Invalid Option choosen.");
        
        filterByProfile();
        filterByCat();
        filterByKeyword();
        return CurrentVisibleVulnsList;
    }
    
    /**
     * KeywordFilters is left untouched.
     */
    private void ClearFiltering(){ CatIIIFilterOn = CatIIFilterOn = CatIFilterOn = false; CurrentProfile = "No Profile"; }
    /**
     * "No Profile" restores a shallow copy of the master. Otherwise the profile's Rule IDs are
     * gathered from every loaded STIG, not only the selected ones, and master vulnerabilities
     * whose Rule_ID appears among them are kept in master order.
     */
    private void filterByProfile(){
        if(CurrentProfile.equals("No Profile"))
        {
            CurrentVisibleVulnsList = (ArrayList<Vuln>)CurrentMasterVulnsList.clone();
        } else {
            ArrayList<String> ListOfMatchingVulns = new ArrayList<>();
            for(STIG temp : mySTIGs)
                ListOfMatchingVulns.addAll(temp.getsProfileVulnList(CurrentProfile));
            System.out.println(ListOfMatchingVulns);
            CurrentVisibleVulnsList = new ArrayList<>();
            for(Vuln currVuln : CurrentMasterVulnsList)
            {
                if (ListOfMatchingVulns.contains(currVuln.getAttr(VulnAttr.Rule_ID)))
                    CurrentVisibleVulnsList.add(currVuln);
            }
        }
    }
    private void filterByCat()
    {
       //Only filter when the CAT toggles are not all in the same state
       if(CatIFilterOn != CatIIFilterOn || CatIFilterOn != CatIIIFilterOn)
       {
           // Iterates a copy so removals from the visible list do not disturb the loop.
           for(Vuln currVuln : (ArrayList<Vuln>)CurrentVisibleVulnsList.clone())
           {
               if(!CatIFilterOn && currVuln.getAttr(VulnAttr.Severity).equals("high")) CurrentVisibleVulnsList.remove(currVuln);
               else if (!CatIIFilterOn && currVuln.getAttr(VulnAttr.Severity).equals("medium")) CurrentVisibleVulnsList.remove(currVuln);
               else if (!CatIIIFilterOn &&  currVuln.getAttr(VulnAttr.Severity).equals("low")) CurrentVisibleVulnsList.remove(currVuln);
           } 
       }
    }
    
    //Keyword Filtering Functions
    public ArrayList<String> getIncFilters()
    {
        // Keywords of the inclusive filters, in the order they were added, with duplicates kept.
        ArrayList<String> alsRet = new ArrayList<>();
        for(Pair<String,FilterType> CurrKey : KeywordFilters)
            if(CurrKey.getSecond() == FilterType.Inclusive)
                alsRet.add(CurrKey.getFirst());
        return alsRet;
    }
    /**
     * All filters must pass. An inclusive filter requires the keyword in at least one of nine
     * fields, while an exclusive filter removes the vulnerability if the keyword is in any of
     * them. Matching is case-insensitive substring matching.
     */
    private void filterByKeyword()
    {
        for(Vuln CurrentVuln : (ArrayList<Vuln>)CurrentVisibleVulnsList.clone())
        {
            for(Pair<String, FilterType> CurrentKeyword : KeywordFilters )
            {
                // Both sides are lowercased, e.g. keyword "SSH" matches a title containing "ssh".
                String sTest = CurrentKeyword.getFirst().toLowerCase();
                if(CurrentKeyword.getSecond() == FilterType.Inclusive)
                {
                    if(!(CurrentVuln.getAttr(VulnAttr.Vuln_Num).toLowerCase().contains(sTest) || 
                    CurrentVuln.getAttr(VulnAttr.Group_Title).toLowerCase().contains(sTest) || 
                    CurrentVuln.getAttr(VulnAttr.Rule_ID).toLowerCase().contains(sTest) || 
                    CurrentVuln.getAttr(VulnAttr.Rule_Title).toLowerCase().contains(sTest) || 
                    CurrentVuln.getAllCCIText().toLowerCase().contains(sTest) || 
                    CurrentVuln.getAttr(VulnAttr.Vuln_Discuss).toLowerCase().contains(sTest) || 
                    CurrentVuln.getAttr(VulnAttr.Fix_Text).toLowerCase().contains(sTest) || 
                    CurrentVuln.getAttr(VulnAttr.Check_Content).toLowerCase().contains(sTest) || 
                    CurrentVuln.getAttr(VulnAttr.IA_Controls).toLowerCase().contains(sTest)))
                    {
                        // Once removed, the vulnerability needs no further filters, so the break
                        // skips the rest.
                        CurrentVisibleVulnsList.remove(CurrentVuln);
                        break;
                    }
                } else {
                    if( (CurrentVuln.getAttr(VulnAttr.Vuln_Num).toLowerCase().contains(sTest) || 
                    CurrentVuln.getAttr(VulnAttr.Group_Title).toLowerCase().contains(sTest) || 
                    CurrentVuln.getAttr(VulnAttr.Rule_ID).toLowerCase().contains(sTest) || 
                    CurrentVuln.getAttr(VulnAttr.Rule_Title).toLowerCase().contains(sTest) || 
                    CurrentVuln.getAllCCIText().toLowerCase().contains(sTest) || 
                    CurrentVuln.getAttr(VulnAttr.Vuln_Discuss).toLowerCase().contains(sTest) || 
                    CurrentVuln.getAttr(VulnAttr.Fix_Text).toLowerCase().contains(sTest) || 
                    CurrentVuln.getAttr(VulnAttr.Check_Content).toLowerCase().contains(sTest) || 
                    CurrentVuln.getAttr(VulnAttr.IA_Controls).toLowerCase().contains(sTest)))
                    {
                        CurrentVisibleVulnsList.remove(CurrentVuln);
                        break;
                    }
                }
            }
        }
    }
    /**
     * Applies one term with the same nine-field test as filterByKeyword; with a single term, no
     * break is needed.
     */
    private void filterByQuickSearch(String sFilter, FilterType ft)
    {
        for(Vuln CurrentVuln : (ArrayList<Vuln>)CurrentVisibleVulnsList.clone())
        {
                String sTest = sFilter.toLowerCase();
                if(ft == FilterType.Inclusive)
                {
                    if(!(CurrentVuln.getAttr(VulnAttr.Vuln_Num).toLowerCase().contains(sTest) || 
                    CurrentVuln.getAttr(VulnAttr.Group_Title).toLowerCase().contains(sTest) || 
                    CurrentVuln.getAttr(VulnAttr.Rule_ID).toLowerCase().contains(sTest) || 
                    CurrentVuln.getAttr(VulnAttr.Rule_Title).toLowerCase().contains(sTest) || 
                    CurrentVuln.getAllCCIText().toLowerCase().contains(sTest) || 
                    CurrentVuln.getAttr(VulnAttr.Vuln_Discuss).toLowerCase().contains(sTest) || 
                    CurrentVuln.getAttr(VulnAttr.Fix_Text).toLowerCase().contains(sTest) || 
                    CurrentVuln.getAttr(VulnAttr.Check_Content).toLowerCase().contains(sTest) || 
                    CurrentVuln.getAttr(VulnAttr.IA_Controls).toLowerCase().contains(sTest)))
                        CurrentVisibleVulnsList.remove(CurrentVuln);
                } else {
                    if( (CurrentVuln.getAttr(VulnAttr.Vuln_Num).toLowerCase().contains(sTest) || 
                    CurrentVuln.getAttr(VulnAttr.Group_Title).toLowerCase().contains(sTest) || 
                    CurrentVuln.getAttr(VulnAttr.Rule_ID).toLowerCase().contains(sTest) || 
                    CurrentVuln.getAttr(VulnAttr.Rule_Title).toLowerCase().contains(sTest) || 
                    CurrentVuln.getAllCCIText().toLowerCase().contains(sTest) || 
                    CurrentVuln.getAttr(VulnAttr.Vuln_Discuss).toLowerCase().contains(sTest) || 
                    CurrentVuln.getAttr(VulnAttr.Fix_Text).toLowerCase().contains(sTest) || 
                    CurrentVuln.getAttr(VulnAttr.Check_Content).toLowerCase().contains(sTest) || 
                    CurrentVuln.getAttr(VulnAttr.IA_Controls).toLowerCase().contains(sTest)))
                    {
                        CurrentVisibleVulnsList.remove(CurrentVuln);
                    }
                }
        }
    }
    
    //Util Functions
    public ArrayList<STIG> getCurrentSTIGs() { return SelectedSTIGs; }
    /**
     * Builds a new STIG with the front matter of mySTIGs[CurrentSTIGIndex] (the first selected
     * STIG after UpdateCurrentSTIGList) and the current visible vulnerabilities. The Vuln objects
     * are added by reference. Returns null when no STIG is loaded or the selection is empty.
     */
    public STIG getCurrentFilteredSTIG(){
       if(!mySTIGs.isEmpty())
       {
           if(SelectedSTIGs.size() > 0)
           {
                STIG STIGToReturn = new STIG();
                STIGToReturn.setClass(mySTIGs.get(CurrentSTIGIndex).getSTIG_Classification()); 
                STIGToReturn.setHasCCI(mySTIGs.get(CurrentSTIGIndex).getHasCCI());
                STIGToReturn.setSTIG_Classification(mySTIGs.get(CurrentSTIGIndex).getSTIG_Classification());
                STIGToReturn.setSTIG_Description(mySTIGs.get(CurrentSTIGIndex).getSTIG_Description());
                STIGToReturn.setSTIG_FileName(mySTIGs.get(CurrentSTIGIndex).getSTIG_FileName());
                STIGToReturn.setSTIG_Release_Info(mySTIGs.get(CurrentSTIGIndex).getSTIG_Release_Info());
                STIGToReturn.setSTIG_Title(mySTIGs.get(CurrentSTIGIndex).getSTIG_Title());
                STIGToReturn.setSTIG_Version(mySTIGs.get(CurrentSTIGIndex).getSTIG_Version());
                STIGToReturn.setSTIG_notice(mySTIGs.get(CurrentSTIGIndex).getSTIG_notice());
                STIGToReturn.setSTIG_source(mySTIGs.get(CurrentSTIGIndex).getSTIG_source());
                // Cleared first so the result holds only the visible vulnerabilities.
                STIGToReturn.getVulnList().clear();
                STIGToReturn.getVulnList().addAll(CurrentVisibleVulnsList);
                return STIGToReturn;
           }
       } 
       return null;
    }
    
    @Override
    public int getCurrentDisplayListSize() {
        // Counts the filtered list, not the master.
        return CurrentVisibleVulnsList.size();
    }

    @Override
    public void updateGUIOnTabSwitch() {
        throw new UnsupportedOperationException("Not supported yet.");
    }
    @Override
    public Pane getStatusPane(){
        return null;
    }
}
