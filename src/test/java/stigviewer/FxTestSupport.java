package stigviewer;

import AlnoVio.STIGDriver;
import TalleZo.Gen.Util;
import WelriVia.ChecklistDriver;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import javafx.application.Platform;

/**
 * Runs test code on the JavaFX thread, and makes drivers the way the program's start does.
 */
public final class FxTestSupport {

    public static final String SAMPLE = "U_Sample_OS_STIG_V1R2_Manual-xccdf.xml";
    /**
     * Platform.startup throws if it is called twice, so startFx is synchronized and starts the
     * runtime only once per JVM.
     */
    private static boolean bStarted = false;

    public interface FxAction {
        void run() throws Exception;
    }

    private static synchronized void startFx() {
        if (!bStarted) {
            Platform.startup(() -> { });
            // Keeps the FX runtime alive after the last window closes, so later tests can still
            // use it.
            Platform.setImplicitExit(false);
            bStarted = true;
        }
    }

    /**
     * Blocks the caller for up to 60 seconds while c runs on the FX thread. Exceptions are
     * rethrown as they are, and other throwables, such as failed asserts, are wrapped in
     * AssertionError. Calling this on the FX thread itself blocks that thread until the timeout.
     */
    public static <T> T onFx(Callable<T> c) throws Exception {
        startFx();
        AtomicReference<T> result = new AtomicReference<>();
        AtomicReference<Throwable> failure = new AtomicReference<>();
        CountDownLatch latch = new CountDownLatch(1);
        Platform.runLater(() -> {
            try {
                result.set(c.call());
            } catch (Throwable t) {
                failure.set(t);
            } finally {
                latch.countDown();
            }
        });
        if (!latch.await(60, TimeUnit.SECONDS)) {
            throw new AssertionError("FX thread timed out");
        }
        if (failure.get() instanceof Exception) {
            throw (Exception) failure.get();
        } else if (failure.get() != null) {
            throw new AssertionError(failure.get());
        }
        return result.get();
    }

    public static void onFx(FxAction a) throws Exception {
        onFx(() -> {
            a.run();
            return null;
        });
    }

    /** Copies a test resource into the folder and returns the copy. */
    public static File copyResource(String sName, File fFolder) throws Exception {
        File fOut = new File(fFolder, sName);
        // A missing resource gives a null stream, and the copy then fails.
        try (InputStream is = FxTestSupport.class.getClassLoader().getResourceAsStream(sName)) {
            // A second copy into the same folder overwrites the first.
            Files.copy(is, fOut.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        return fOut;
    }

    /** A viewer whose save point is the given folder, which need not exist. */
    public static STIGViewer newViewer(File fSavePoint) {
        // This system property applies to the whole JVM, so the last viewer made sets the save
        // point for everyone.
        System.setProperty("stigviewer.savepoint", fSavePoint.getPath());
        Util.SetSlashUNIX();
        return new STIGViewer();
    }

    /** A benchmark tab's driver, made on the FX thread as STIGViewer's start makes it. */
    public static STIGDriver newDriver(STIGViewer sv) throws Exception {
        return onFx(() -> new STIGDriver(sv, new ConfigurationController()));
    }

    /** A new checklist of the sample benchmark, imported into the folder as the program imports it. */
    public static ChecklistDriver newChecklist(STIGViewer sv, File fFolder) throws Exception {
        STIGDriver sd = newDriver(sv);
        File fSample = copyResource(SAMPLE, fFolder);
        return onFx(() -> {
            sd.LoadSTIGs(List.of(fSample));
            return new ChecklistDriver(sv, new ConfigurationController(), new ArrayList<>(sd.getSTIGs()));
        });
    }
}
