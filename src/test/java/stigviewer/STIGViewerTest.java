/*
 * Checks that starting the viewer on a new stage shows a window titled with the application name
 * and version. Its BorderPane root must hold a TabPane with one tab at the centre and a MenuBar
 * with at least one menu at the top.
 */
package stigviewer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import TalleZo.Gen.Util;

import java.io.File;

import javafx.scene.control.MenuBar;
import javafx.scene.control.TabPane;
import javafx.scene.layout.BorderPane;
import javafx.stage.Stage;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class STIGViewerTest {

    @TempDir
    File tempDir;

    @Test
    void startShowsTheBenchmarkTabWithItsMenuBar() throws Exception {
        // The save point is passed through a system property before the viewer is made.
        STIGViewer sv = FxTestSupport.newViewer(new File(tempDir, "sp"));
        FxTestSupport.onFx(() -> {
            Stage stage = new Stage();
            sv.start(stage);
            try {
                assertTrue(stage.isShowing());
                assertEquals(Util.AppName + " " + Util.AppVersion, stage.getTitle());
                BorderPane root = (BorderPane) stage.getScene().getRoot();
                TabPane tabs = (TabPane) root.getCenter();
                assertEquals(1, tabs.getTabs().size());
                assertTrue(root.getTop() instanceof MenuBar);
                assertFalse(((MenuBar) root.getTop()).getMenus().isEmpty());
            } finally {
                stage.close();
            }
        });
    }
}
