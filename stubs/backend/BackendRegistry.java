package backend;

/** Stand-in for the Android data transport runtime: the BackendRegistry the uploader is built with; no member of it is called here. */
public interface BackendRegistry {
}
