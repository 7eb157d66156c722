package TalleZo.Gen;

import TalleZo.Third_Party_Content.DialogFX;

import java.io.File;

import javafx.scene.Scene;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.Pane;
import javafx.stage.Modality;
import javafx.stage.Stage;

public class Util {

    public static final String  AppName        = "DISA STIG Viewer";
    public static final String  AppVersion     = "2.0.0 Alpha";
    public static       boolean bAllowPrintln  = true;
    /**
     * Backslash by default, shared by all callers until SetSlashUNIX or SetSlashWindows changes
     * it.
     */
    private static      String  sSlash         = "\\";

    /**
     * Null, or text with no letter or digit, gives false.
     */
    public static boolean bHasAlphNum(String s){
        if (s != null)
            for (int i = 0; i < s.length(); i++)
                if (Character.isLetterOrDigit(s.charAt(i)))
                    return true;
        return false;
    }

    public static void SetSlashWindows(){
        sSlash = "\\";
    }

    public static void SetSlashUNIX(){
        sSlash = "/";
    }

    public static String GetSlash(){
        return sSlash;
    }

    /**
     * Deletes a folder and all sub files/folders as long as there are no permissions or locks interfering.
     *
     * @param fIn
     *         File object to be deleted.
     *
     * @return true if deleted or false if there was issues.
     */
    public static boolean RecursiveDelete(File fIn){
        // listFiles returns null for a plain file or on an I/O error, so such input goes straight
        // to the final delete.
        File[] files = fIn.listFiles();
        if (files != null){
            for (File f : files){
                if (f.isDirectory()){
                    // Child results are ignored; any leftover child makes the final delete fail
                    // and return false.
                    RecursiveDelete(f);
                }else{
                    f.delete();
                }
            }
        }
        return fIn.delete();
    }

    /**
     * @param Title
     *         The title to display on the dialog
     * @param ParentPane
     *         The parent control for this modal
     * @param content
     *         The content to diplay in the new stage.
     */
    public static void PopUp(Pane ParentPane, Pane content, String Title){
        try {
            Stage stage = new Stage();
            BorderPane MainPane = new BorderPane();

            MainPane.setCenter(content);

            Scene scene = new Scene(MainPane, 800.0d, 600.0d);
            // Modality and owner must be set before show(), which returns without waiting.
            // WINDOW_MODAL blocks only the owner window.
            stage.initModality(Modality.WINDOW_MODAL);
            // ParentPane must already be in a scene; otherwise the exception is caught below.
            stage.initOwner(ParentPane.getScene().getWindow());
            stage.setTitle(Title);
            stage.setScene(scene);
            stage.show();
        }//try
        catch (Exception e){
            // Failures are only reported, and only when bAllowPrintln is true.
            if (bAllowPrintln) e.printStackTrace();
        }//catch
    }//PopUp

    /**
     * creates a simple message box for presenting warnings and errors
     * @param Title - Title of the dialog window
     * @param Message - Message to be shown to the user
     * @param type - the catagory of message for presentation
     * @return returns the index of the button pressed. where the first button is 0.
     */
	public static int MessageBox(String Title, String Message, DialogFX.Type type) {
		DialogFX MessageBox = new DialogFX(type);
		MessageBox.setTitle(Title);
		MessageBox.setMessage(Message);

		return MessageBox.showDialog();

	}


}//class Util
