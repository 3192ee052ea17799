/*
 * Keeps a bounded on-disk log of exit records as space-separated text lines in two files, a
 * current one and an archive. appendEntry serializes a record and appends it to the current file,
 * moving the current file into the archive slot once it would pass 32 KiB. readEntries reads the
 * archive, then the current file, so older lines come first, and parses each line back into a
 * record. One static lock serializes all reads and writes across every instance.
 */
package unnamed;

import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.collections.EmptyList;
import kotlin.text.Charsets;

public final class LogRotator {
    /**
     * Static, so instances pointing at the same directory never read and write at the same time.
     */
    public static final Object LOCK = new Object();
    public final File currentFile;
    public final File archiveFile;

    public LogRotator(File dir) {
        this.currentFile = new File(dir, (String) currentFileNameKey.getValue());
        this.archiveFile = new File(dir, (String) archiveFileNameKey.getValue());
    }

    public final ArrayList readEntries() {
        synchronized (LOCK) {
            // Archive first, because after a rotation it holds the lines written before those in
            // the current file.
            Iterable files = ListUtils.listOf(new File[]{this.archiveFile, this.currentFile});

            ArrayList allLines = new ArrayList();
            Iterator fileIter = files.iterator();
            while (fileIter.hasNext()) {
                File file = (File) fileIter.next();
                Object result;
                // Files larger than 128 KiB are skipped
                if (file.length() > 131072) {
                    result = EmptyList.INSTANCE;
                } else {
                    Object raw;
                    try {
                        raw = AppUtils.readLines(file);
                    } catch (Throwable t) {
                        raw = new FailureResult(t);
                    }
                    // A read error becomes an empty list, so one unreadable file does not hide the
                    // other file's entries.
                    result = (raw instanceof FailureResult) ? EmptyList.INSTANCE : raw;
                }
                ListAppender.appendAll((List) result, allLines);
            }

            ArrayList out = new ArrayList();
            Iterator lineIter = allLines.iterator();
            while (lineIter.hasNext()) {
                String line = (String) lineIter.next();
                // Lines that fail to parse come back null and are dropped.
                ExitRecord parsed = AppUtils.parseConfigLine(line);
                if (parsed != null) {
                    out.add(parsed);
                }
            }
            return out;
        }
    }

    public final void appendEntry(ExitRecord exit) {
        ExitRecord cp = exit.copy();
        // Empty text fields are written as "-" so every field stays one space-separated token and
        // the column count stays fixed.
        String state = cp.state.isEmpty() ? "-" : cp.state;
        String server = cp.server.isEmpty() ? "-" : cp.server;
        String network = cp.network.isEmpty() ? "-" : cp.network;
        String detail = cp.detail.isEmpty() ? "-" : cp.detail;
        // A negative reason is written as "-" as well.
        String reason = cp.reason >= 0 ? String.valueOf(cp.reason) : "-";
        String serialized = "1 " + cp.timestamp + " " + cp.kind.label + " " + state + " " + server + " " + cp.speedDown + " " + cp.speedUp + " " + cp.bytesDown + " " + cp.bytesUp + " " + network + " " + detail + " " + reason + "\n";

        synchronized (LOCK) {
            try {
                // Rotate once the current file would grow past 32 KiB
                if (this.currentFile.length() + serialized.length() > 32768) {
                    // If the rename fails, the current file is deleted and its lines are lost, so
                    // the size limit still holds. Example: 32,700 bytes plus a 100-character line
                    // gives 32,800, which is over 32,768, so the file rotates.
                    if (!this.currentFile.renameTo(this.archiveFile)) {
                        this.currentFile.delete();
                    }
                }

                // Prepend a line break if the file does not end with one
                boolean appendNewline = false;
                // length() is 0 for a missing file, as right after a rotation, so the tail check
                // is skipped.
                if (this.currentFile.length() > 0) {
                    RandomAccessFile raf = new RandomAccessFile(this.currentFile, "r");
                    try {
                        raf.seek(raf.length() - 1);
                        int last = raf.read();
                        if (last != '\n') {
                            appendNewline = true;
                        }
                    } finally {
                        raf.close();
                    }
                }

                if (appendNewline) {
                    serialized = "\n" + serialized;
                }

                FileOutputStream fos = new FileOutputStream(this.currentFile, true);
                try {
                    AppUtils.writeText(fos, serialized, Charsets.UTF_8);
                } finally {
                    fos.close();
                }
            } catch (Throwable ignored) {
                // Write failures are ignored
            }
        }
    }

    /**
     * Lazily resolved names for the current and archive files, read once in the constructor.
     */
    public static final LazyValue currentFileNameKey = new LazyValue(new IndexKeyFactory((byte) 28));
    public static final LazyValue archiveFileNameKey = new LazyValue(new IndexKeyFactory((byte) 29));
}
