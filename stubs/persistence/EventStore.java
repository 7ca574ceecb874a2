package persistence;

/** Stand-in for the Android data transport runtime: the EventStore the uploader is built with; no member of it is called here. */
public interface EventStore {
}
