/*
 * A small stand-in for a third-party dialog library that can't be had, written from its callers
 * and built on JavaFX's Alert.
 */
package TalleZo.Third_Party_Content;

import javafx.scene.control.Alert;
import javafx.scene.control.ButtonBar.ButtonData;
import javafx.scene.control.ButtonType;

public class DialogFX {
    public enum Type { ACCEPT, INFO, QUESTION }

    private final Alert myAlert;

    public DialogFX(Type t) {
        // The first button is index 0, which callers read as yes or accept
        if (t == Type.QUESTION) {
            myAlert = new Alert(Alert.AlertType.CONFIRMATION, "", ButtonType.YES, ButtonType.NO);
        } else if (t == Type.ACCEPT) {
            myAlert = new Alert(Alert.AlertType.CONFIRMATION, "", new ButtonType("Accept", ButtonData.YES), new ButtonType("Decline", ButtonData.NO));
        } else {
            myAlert = new Alert(Alert.AlertType.INFORMATION, "", ButtonType.OK);
        }
    }

    public void setTitle(String s) {
        myAlert.setTitle(s);
    }

    public void setTitleText(String s) {
        myAlert.setHeaderText(s);
    }

    public void setMessage(String s) {
        myAlert.setContentText(s);
    }

    /**
     * Waits for the user and returns the index of the button pressed, the first button 0.
     */
    public int showDialog() {
        return myAlert.getButtonTypes().indexOf(myAlert.showAndWait().orElse(null));
    }
}
