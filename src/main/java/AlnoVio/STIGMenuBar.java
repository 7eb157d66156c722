package AlnoVio;

import TalleZo.Gen.STIG;
import WelriVia.ChecklistDriver;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.scene.control.Menu;
import javafx.scene.control.MenuBar;
import javafx.scene.control.MenuItem;
import javafx.stage.FileChooser;

import stigviewer.CommonMenuBar;
import stigviewer.ConfigurationController;
import stigviewer.STIGViewer;

/**
 * All state is held in static fields, so every instance shares it, and the handlers read whatever
 * values the most recently constructed instance stored.
 */
public class STIGMenuBar extends CommonMenuBar{
    private static MenuBar STIGMenuBar;
    private static STIGViewer stigviewer;
    private static STIGDriver STIGDriverparent;
    private static ConfigurationController PrimaryConfigurationController;
    private static String currentFileDirectory;

    /**
     * Each construction replaces the shared fields and clears the remembered folder. Menus from
     * earlier instances then act on the newest viewer and driver.
     */
    public STIGMenuBar(STIGViewer sv, STIGDriver driver, ConfigurationController pcc){
        // The handlers made here only read the fields when an item is clicked, so setting the
        // fields after building the bar is enough.
        STIGMenuBar = createMenuBar(); //Create the MenuBar
        stigviewer = sv; //Pass in parent of parent
        STIGDriverparent = driver; //pass in parent
        PrimaryConfigurationController = pcc; //Add in ConfigurationController
        currentFileDirectory = ""; //Set filedirectory as blank
    }

    private static MenuBar createMenuBar(){
        MenuItem FileImportSTIG = new MenuItem("Import STIG");
        FileImportSTIG.setOnAction(new EventHandler<ActionEvent>(){
         @Override
         public void handle(ActionEvent e){
            //import benchmark files, zips included
            ImportSTIGs();
        }
        });

        MenuItem FileOpenChecklist = new MenuItem("Open Checklist");
        FileOpenChecklist.setOnAction(new EventHandler<ActionEvent>(){
         @Override
         public void handle(ActionEvent e){
            //open checklist files, each in its own tab
            GetFilesToOpen();
        }
        });

        MenuItem FileCreateChecklist = new MenuItem("Create Checklist - Currently Selected STIG(s)");
        FileCreateChecklist.setOnAction(new EventHandler<ActionEvent>(){
         @Override
         public void handle(ActionEvent e){
            CreateChecklist();
        }
        });

        Menu FileMenu = new Menu("File");
        FileMenu.getItems().addAll(FileImportSTIG, FileOpenChecklist, FileCreateChecklist);

        MenuBar DefaultMenu = new MenuBar();
        DefaultMenu.getMenus().add(FileMenu);

        return DefaultMenu;
    }

    @Override
    public MenuBar getMenuBar(){
        return STIGMenuBar;
    }

    private static void ImportSTIGs(){
            FileChooser fileSelector = new FileChooser(); //Create Selector
            fileSelector.getExtensionFilters().add(new FileChooser.ExtensionFilter("STIG files(*.xml, *.zip)", "*.xml", "*.zip"));
            // An empty directory means no folder is remembered yet. The chooser then opens in its
            // own default place.
            if(!currentFileDirectory.equals("")){ //if the directory isn't blank, set the initial directory
                fileSelector.setInitialDirectory(new File(currentFileDirectory));
            }
            // The dialog returns null when cancelled, and then nothing is loaded and the
            // remembered folder stays as it was.
            List<File> FilesList = fileSelector.showOpenMultipleDialog(stigviewer.getPrimaryStage()); //get the list of files
            if(FilesList != null){
                // the next chooser opens in the folder of the last file imported
                currentFileDirectory = STIGDriverparent.LoadSTIGs(FilesList);
            }
    }

    /**
     * Checklist opening uses the remembered folder but never changes it; only importing benchmarks
     * does.
     */
    private static void GetFilesToOpen(){
            FileChooser fileSelector = new FileChooser(); //Create Selector
            fileSelector.getExtensionFilters().add(new FileChooser.ExtensionFilter("Checklist files(*.ckl)", "*.ckl")); //only use ckl files
            if(!currentFileDirectory.equals("")){ //if the directory isn't blank, set the initial directory
                fileSelector.setInitialDirectory(new File(currentFileDirectory));
            }
            List<File> FilesList = fileSelector.showOpenMultipleDialog(stigviewer.getPrimaryStage()); //get the list of files
            if(FilesList != null){
                // Each file gets its own driver and tab. Choosing a file that is already open
                // opens a second tab for it.
                for(File CurrentFile : FilesList){ //open the files in a new tab
                    stigviewer.OpenNewTab(new ChecklistDriver(stigviewer,PrimaryConfigurationController,CurrentFile));
                }
            }
    }

    /**
     * Opens a checklist tab made from a copy of the benchmarks now shown; does nothing while none
     * is shown.
     */
    public static void CreateChecklist(){
        ArrayList<STIG> CurrentSTIGs = STIGDriverparent.getCurrentSTIGs();
        if(CurrentSTIGs != null && !CurrentSTIGs.isEmpty()){
            ArrayList<STIG> ChecklistSTIGs = new ArrayList<>();
            for(STIG s : CurrentSTIGs){ //each checklist keeps its own rules and check data
                ChecklistSTIGs.add(new STIG(s));
            }
            // The checklist is given the copies, so marks made in it leave the benchmarks in the
            // benchmark tab untouched.
            stigviewer.OpenNewTab(new ChecklistDriver(stigviewer,PrimaryConfigurationController,ChecklistSTIGs));
        }
    }
}
