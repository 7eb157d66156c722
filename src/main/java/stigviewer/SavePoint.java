package stigviewer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The folder where imported benchmark files are kept, so that they load again at the next start.
 * It lies in the user's home unless the system property stigviewer.savepoint names another.
 */
public class SavePoint {

    private final File mySavePoint;

    public SavePoint() {
        // With user.home /home/u and no property set, the folder is /home/u/.stigviewer.
        mySavePoint = new File(System.getProperty("stigviewer.savepoint", System.getProperty("user.home") + File.separator + ".stigviewer"));
    }

    public boolean HasConfigFolder() {
        // False when the path is missing or is a plain file.
        return mySavePoint.isDirectory();
    }

    public void CreateSavePoint() {
        GetSTIGFolder().mkdirs();
    }

    public String GetSavePointLocation() {
        return mySavePoint.getPath();
    }

    public File GetSTIGFolder() {
        return new File(mySavePoint, "STIGs");
    }

    /**
     * Writes the stream into the STIG folder under the file part of sName. The stream is read
     * whole first, since it may be a stream of the very file that is replaced.
     */
    public File WriteSTIGToSave(InputStream is, String sName) throws IOException {
        byte[] bData = is.readAllBytes();
        File fFolder = GetSTIGFolder();
        fFolder.mkdirs();
        // Only the last name part is kept, so a zip entry such as stig/a.xml is saved as
        // STIGs/a.xml.
        File fOut = new File(fFolder, new File(sName).getName());
        try (OutputStream os = new FileOutputStream(fOut)) {
            os.write(bData);
        }
        return fOut;
    }
}
