package synchronization;

/** Stand-in for the Android data transport runtime: the SyncGuard the uploader is built with; no member of it is called here. */
public interface SyncGuard {
}
