package scheduling;

/** Stand-in for the Android data transport runtime: the WorkScheduler the uploader is built with; no member of it is called here. */
public interface WorkScheduler {
}
