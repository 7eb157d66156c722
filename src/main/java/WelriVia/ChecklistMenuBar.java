package WelriVia;

import TalleZo.Export_Functions.ARFASR_Exporter;
import TalleZo.File_Interfaces.CMRS_SI;
import TalleZo.File_Interfaces.VMS_SI;
import TalleZo.GUI.AssetPosture;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.scene.control.Menu;
import javafx.scene.control.MenuBar;
import javafx.scene.control.MenuItem;
import javafx.stage.DirectoryChooser;
import javafx.stage.FileChooser;

import stigviewer.CommonMenuBar;
import stigviewer.ConfigurationController;
import stigviewer.STIGViewer;

/**
 * The menu bar of one checklist tab. Its handlers act on that tab's own driver and file path.
 */
public class ChecklistMenuBar extends CommonMenuBar{
    private MenuBar ChecklistMenuBar;
    private STIGViewer stigviewer;
    private ChecklistDriver ChecklistDriverparent;
    private ConfigurationController PrimaryConfigurationController;
    private File CurrentFilePath;
    private String currentFileDirectory;
    
    public ChecklistMenuBar(STIGViewer sv, ChecklistDriver p, ConfigurationController pcc){
        // The menu can be built before the fields below are assigned because the handlers read the
        // fields only when an item fires, not while the menu is built.
        ChecklistMenuBar = createMenuBar(); //Create the MenuBar
        stigviewer = sv; //Pass in parent of parent
        ChecklistDriverparent = p; //pass in parent
        PrimaryConfigurationController = pcc; //Add in ConfigurationController
        // A null path makes the first Save ask for a file name; after that, Save writes back to
        // the same file without asking again.
        CurrentFilePath = null; //Set FilePath to null
        // An empty string means no starting directory, so each chooser below opens at its default
        // location.
        currentFileDirectory = ""; //Set filedirectory as blank
        
    }
    
    private MenuBar createMenuBar(){
        MenuItem FileSaveChecklist = new MenuItem("Save Checklist");
        // The first Save asks for a file name; later Saves reuse the stored path.
        FileSaveChecklist.setOnAction(new EventHandler<ActionEvent>(){
           @Override
           public void handle(ActionEvent e){
               //If checklist doesn't have a filepath
                if(CurrentFilePath == null){
                    //checklist doesn't have a filepath so get a filepath from the saveDialog
                    CurrentFilePath = GetSaveFileName();
                }
                // A cancelled dialog leaves no path, and nothing is saved.
                if(CurrentFilePath == null){
                    return;
                }
                try {
                    //attempt to save to file
                    ChecklistDriverparent.SaveToCklFile(CurrentFilePath);
                } catch (IOException ex) {
                    //Exceptions
                    Logger.getLogger(ChecklistMenuBar.class.getName()).log(Level.SEVERE, null, ex);
                }
           
           }
        });
        // Save As always asks for a file and replaces the stored path, so later plain Saves go to
        // the new file. A cancelled dialog keeps the stored path and saves nothing.
        MenuItem FileSaveAsChecklist = new MenuItem("Save Checklist As..");
        FileSaveAsChecklist.setOnAction(new EventHandler<ActionEvent>(){
           @Override
           public void handle(ActionEvent e){
               //Create SaveAs Dialog box
               File ChosenFile = GetSaveFileName();
               if(ChosenFile == null){
                   return;
               }
               CurrentFilePath = ChosenFile;
               try {
                    //attempt to save the file
                    ChecklistDriverparent.SaveToCklFile(CurrentFilePath);
                } catch (IOException ex) {
                    //Exceptions
                    Logger.getLogger(ChecklistMenuBar.class.getName()).log(Level.SEVERE, null, ex);
                }
           
           }
        });
        MenuItem FileOpenChecklist = new MenuItem("Open Checklist");
        FileOpenChecklist.setOnAction(new EventHandler<ActionEvent>(){
         @Override
         public void handle(ActionEvent e){
            //attempt to open new Checklist files, each in its own tab
             GetFilesToOpen();
        }
        });
        
        // Asset Posture uses only the first STIG in the current list; an empty list throws when
        // get(0) is called.
        MenuItem AssetPosture = new MenuItem("Asset Posture");
        AssetPosture.setOnAction(new EventHandler<ActionEvent>(){
         @Override
         public void handle(ActionEvent e){
            //create a new window containing the posture data
            
            //Get AssetPosture instance and pass in parent STIG object  and parent stage which is the PrimaryStage
            new AssetPosture(ChecklistDriverparent.getCurrentSTIGs().get(0),stigviewer.getPrimaryStage());
            
        }
        });
        
        
        Menu FileMenu = new Menu("File");
        FileMenu.getItems().addAll(FileSaveChecklist,FileSaveAsChecklist,FileOpenChecklist,AssetPosture);
        
        Menu ImportMenu = new Menu("Import");
        MenuItem ImportXCCDFResults = new MenuItem("XCCDF Results File");
        ImportXCCDFResults.setOnAction(new EventHandler<ActionEvent>(){
         @Override
         public void handle(ActionEvent e){
            //attempt to open the xccdf results into the current checklist file
            ImportXCCDFData();
        }
        });
        
        ImportMenu.getItems().addAll(ImportXCCDFResults);
        
        
        Menu ExportMenu = new Menu("Export");
                MenuItem ExportVMSFormat = new MenuItem("Gen. VMS Import File");
        ExportVMSFormat.setOnAction(new EventHandler<ActionEvent>(){
         @Override
         public void handle(ActionEvent e){
            //generate VMS import file
            ExportToVMSFormat();
                    
        }
        });
        
                MenuItem ExportCMRSFormat = new MenuItem("Gen. CMRS Import File");
        ExportCMRSFormat.setOnAction(new EventHandler<ActionEvent>(){
         @Override
         public void handle(ActionEvent e){
            //generate CMRS import file
            ExportToCMRSFormat();
                    
        }
        });
        
                MenuItem ExportARFASRFormat = new MenuItem("ARF/ASR Results Files");
        ExportARFASRFormat.setOnAction(new EventHandler<ActionEvent>(){
         @Override
         public void handle(ActionEvent e){
            ExportToARFASRFormat();
        }
        });
        
                MenuItem ExportShortFormFormat = new MenuItem("Short-Form Checklist");
        ExportShortFormFormat.setOnAction(new EventHandler<ActionEvent>(){
        @Override
        public void handle(ActionEvent e){
            ExportToShortFormFormat();
            }
        });
        
                MenuItem ExportCSVFormat = new MenuItem("spreadsheet(.csv)");
        ExportCSVFormat.setOnAction(new EventHandler<ActionEvent>(){
        @Override
        public void handle(ActionEvent e){
            ExportToCSVFormat();
        }
        });
        
        ExportMenu.getItems().addAll(ExportVMSFormat,ExportCMRSFormat,ExportARFASRFormat);
        
        
        
        MenuBar DefaultMenu = new MenuBar();
        DefaultMenu.getMenus().add(FileMenu);
        DefaultMenu.getMenus().add(ImportMenu);
        DefaultMenu.getMenus().add(ExportMenu);
        
        return DefaultMenu;
    }
    
    
    @Override
    public MenuBar getMenuBar(){
        return ChecklistMenuBar;
    }
    
    
    private void GetFilesToOpen(){
            FileChooser fileSelector = new FileChooser(); //Create Selector
            fileSelector.getExtensionFilters().add(new FileChooser.ExtensionFilter("Checklist files(*.ckl)", "*.ckl")); //only use ckl files
            // The same blank-directory check appears in every chooser below, so all of them open
            // in the same starting folder.
            if(!currentFileDirectory.equals("")){ //if the directory isn't blank, set the initial directory
                fileSelector.setInitialDirectory(new File(currentFileDirectory));
            }
            // The dialog returns null when cancelled, which leaves nothing to open.
            List<File> FilesList = fileSelector.showOpenMultipleDialog(stigviewer.getPrimaryStage());//get the list of files
            if(FilesList != null){ //if the list isn't null
                // Each selected file gets its own ChecklistDriver and its own tab, so opening
                // files never changes the current checklist.
                for(File CurrentFile : FilesList){ //open the files in a new tab
                    stigviewer.OpenNewTab(new ChecklistDriver(stigviewer,PrimaryConfigurationController,CurrentFile));
                }
            }
    }
    
    private void ImportXCCDFData(){
            FileChooser fileSelector = new FileChooser(); //Create Selector
            // The filter accepts any .xml file, not only names ending in xccdf.xml, so the user
            // must pick the results files.
            fileSelector.getExtensionFilters().add(new FileChooser.ExtensionFilter("XCCDF Files(*xccdf.xml)", "*.xml")); //only use xml files
            if(!currentFileDirectory.equals("")){ //if the directory isn't blank, set the initial directory
                fileSelector.setInitialDirectory(new File(currentFileDirectory));
            }
            List<File> FilesList = fileSelector.showOpenMultipleDialog(stigviewer.getPrimaryStage()); //get the list of files
            if(FilesList != null){ //if the list isn't null
                // All selected files are imported into the same current checklist, one after
                // another in the order the dialog returns them.
                for(File CurrentFile : FilesList){ //import the results into the current checklist
                    ChecklistDriverparent.ImportXCCDFResults(CurrentFile);
                }
            }
        }
    
    private File GetSaveFileName(){
            FileChooser fileSelector = new FileChooser(); //Selector
            fileSelector.getExtensionFilters().add(new FileChooser.ExtensionFilter("Checklist files(*.ckl)", "*.ckl")); //only use ckl files
            if(!currentFileDirectory.equals("")){ //if not blank set the directory
                fileSelector.setInitialDirectory(new File(currentFileDirectory));
            }
            // Returns null if the dialog is cancelled; callers receive that value unchanged.
            return fileSelector.showSaveDialog(stigviewer.getPrimaryStage()); //get the file
    }
    
    private void ExportToVMSFormat(){
        //Open file selector
            FileChooser fileSelector = new FileChooser(); //Selector
            fileSelector.getExtensionFilters().add(new FileChooser.ExtensionFilter("VMS XML(*.xml)", "*.xml")); //only use xml files
            if(!currentFileDirectory.equals("")){ //if not blank set the directory
                fileSelector.setInitialDirectory(new File(currentFileDirectory));
            }
            File FileToReturn = fileSelector.showSaveDialog(stigviewer.getPrimaryStage()); //get the file
            if(FileToReturn == null){ //dialog was cancelled
                return;
            }
            
            // The check looks for ".xml" anywhere in the name, not only at the end. For example,
            // "scan" becomes "scan.xml", but "scan.xml.old" is kept as it is.
            if(!FileToReturn.getName().contains(".xml")){
                FileToReturn = new File(FileToReturn.getAbsolutePath()+ ".xml");
            }
        ChecklistDriverparent.updateWithMostCurrentInfo();
        // The VMS file is built from the whole parent ChecklistDriver, not from one STIG.
        VMS_SI.WriteVMSFile(FileToReturn, ChecklistDriverparent);
        
    }
    
    private void ExportToCMRSFormat(){
        //Open file selector
            FileChooser fileSelector = new FileChooser(); //Selector
            fileSelector.getExtensionFilters().add(new FileChooser.ExtensionFilter("CMRS XML(*.xml)", "*.xml")); //only use xml files
            if(!currentFileDirectory.equals("")){ //if not blank set the directory
                fileSelector.setInitialDirectory(new File(currentFileDirectory));
            }
            File FileToReturn = fileSelector.showSaveDialog(stigviewer.getPrimaryStage()); //get the file
            if(FileToReturn == null){ //dialog was cancelled
                return;
            }
            
            // This uses the same extension rule as the VMS export: ".xml" is added only when the
            // name does not already contain it.
            if(!FileToReturn.getName().contains(".xml")){
                FileToReturn = new File(FileToReturn.getAbsolutePath()+ ".xml");
            }
        ChecklistDriverparent.updateWithMostCurrentInfo();
        CMRS_SI.WriteCMRSFile(FileToReturn, ChecklistDriverparent);
        
    }

    private void ExportToARFASRFormat() {
        
        // ARF/ASR output goes to a chosen directory rather than a single file, so a directory
        // chooser is used here.
        DirectoryChooser dChoose = new DirectoryChooser();
        
        if(!currentFileDirectory.equals("")){
            
            dChoose.setInitialDirectory(new File(currentFileDirectory));
        
        }
        
        File DirToReturn = dChoose.showDialog(stigviewer.getPrimaryStage());
        
        // A null result means the chooser was cancelled, and nothing is exported.
        if(DirToReturn != null){
            String sUse = DirToReturn.getAbsolutePath();
            ChecklistDriverparent.updateWithMostCurrentInfo();
            
            // Like Asset Posture, this exports from the first STIG in the current list, and also
            // passes the driver and the absolute directory path.
            new ARFASR_Exporter(ChecklistDriverparent.getCurrentSTIGs().get(0),ChecklistDriverparent,sUse);
            
        }
        
        
    }
    
        private void ExportToShortFormFormat() {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    private void ExportToCSVFormat() {
        throw new UnsupportedOperationException("Not yet implemented");
    }

	
    
}
