package unnamed;

import java.io.File;

/** A file the app keeps, tagged with the kind of file it is. */
public final class FileHandle {
    public final File file;
    public final byte kind;

    public FileHandle(File file, byte kind) {
        this.file = file;
        this.kind = kind;
    }
}
