package app.zip;

/**
 * Where a zip file's central directory lies, as read from its end-of-central-directory record.
 */
public final class End {
    /// The central directory's size in bytes
    public long size;

    /// The central directory's offset from the start of the file
    public long offset;
}
