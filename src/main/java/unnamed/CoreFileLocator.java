package unnamed;

import java.io.File;

import kotlin.io.FilesKt;
import kotlin.text.Charsets;
import kotlin.text.StringsKt;

/** The core's data directory in the no-backup dir, and the crash report the core leaves there. */
public final class CoreFileLocator {
    public static final LazyValue dirName = new LazyValue(new StorageNames((byte) 1));
    public static final LazyValue crashFileName = new LazyValue(new StorageNames((byte) 2));
    public static final LazyValue reportedFileName = new LazyValue(new StorageNames((byte) 3));

    public final File dir;
    public final File crashFile;
    public final File reportedFile;

    public CoreFileLocator(File noBackupDir) {
        this.dir = new File(noBackupDir, (String) dirName.get());
        this.crashFile = new File(dir, (String) crashFileName.get());
        this.reportedFile = new File(dir, (String) reportedFileName.get());
    }

    /**
     * The time (epoch seconds) of a crash report not reported before, or null. The report stays until the user
     * deletes it, so the time of the last reported one is kept beside it; a time in the future counts as now.
     */
    public synchronized Number crashTime(long nowSeconds) {
        if (!crashFile.isFile() || crashFile.length() == 0) {
            return null;
        }
        long crashed = Math.min(crashFile.lastModified() / 1000L, nowSeconds);
        Long reported = null;
        try {
            if (reportedFile.isFile()) {
                reported = StringsKt.toLongOrNull(StringsKt.trim(FilesKt.readText(reportedFile, Charsets.UTF_8)).toString());
            }
        } catch (Exception ignored) {
        }
        if (reported != null && reported >= crashed) {
            return null;
        }
        try {
            FilesKt.writeText(reportedFile, String.valueOf(crashed), Charsets.UTF_8);
        } catch (Exception ignored) {
            // Unrecorded, the same crash is reported again at the next start rather than lost.
        }
        return crashed;
    }
}
