/*
 * Starts the JavaFX program. start builds a window with a TabPane in the centre, opens one
 * STIGDriver tab, and keeps the menu bar on top matched to the selected tab. OpenNewTab stores
 * each tab with its driver in myDrivers, and the tab-selection listener reads that map to pick the
 * menu bar.
 */
package stigviewer;

import AlnoVio.STIGDriver;
import TalleZo.Gen.Util;

import java.util.HashMap;

import javafx.application.Application;
import javafx.scene.Scene;
import javafx.scene.control.Tab;
import javafx.scene.control.TabPane;
import javafx.scene.layout.BorderPane;
import javafx.stage.Stage;

/**
 * The program's start: the main window, with one tab per driver and the selected tab's menu bar
 * on top.
 */
public class STIGViewer extends Application {

    private final SavePoint mySavePoint = new SavePoint();
    private final HashMap<Tab, TabDriver> myDrivers = new HashMap<>();
    private TabPane myTabPane;
    private Stage myPrimaryStage;

    public static void main(String[] args) {
        launch(args);
    }

    @Override
    public void start(Stage primaryStage) throws Exception {
        // This runs before any driver is made, so on systems whose os.name does not start with
        // windows the path separator is switched first.
        if (!System.getProperty("os.name").toLowerCase().startsWith("windows")) {
            Util.SetSlashUNIX();
        }
        myPrimaryStage = primaryStage;
        myTabPane = new TabPane();
        BorderPane Root = new BorderPane();
        // The listener is registered before the first tab opens, so selecting that tab already
        // sets the menu bar. A tab with no driver in myDrivers, or no selection, clears the top.
        myTabPane.getSelectionModel().selectedItemProperty().addListener((ov, oldTab, newTab) -> {
            TabDriver td = myDrivers.get(newTab);
            Root.setTop(td == null ? null : td.getMenuBar());
        });
        Root.setCenter(myTabPane);
        ConfigurationController pcc = new ConfigurationController();
        OpenNewTab(new STIGDriver(this, pcc));
        primaryStage.setTitle(Util.AppName + " " + Util.AppVersion);
        primaryStage.setScene(new Scene(Root, 1280, 800));
        primaryStage.show();
    }

    public SavePoint getSavePoint() {
        return mySavePoint;
    }

    public Stage getPrimaryStage() {
        return myPrimaryStage;
    }

    /**
     * Adds the driver's tab to the window and selects it.
     */
    public void OpenNewTab(TabDriver td) {
        Tab t = td.getTab();
        // The map entry must exist before select is called. select fires the selection listener,
        // which looks the driver up to place its menu bar.
        myDrivers.put(t, td);
        myTabPane.getTabs().add(t);
        myTabPane.getSelectionModel().select(t);
    }
}
