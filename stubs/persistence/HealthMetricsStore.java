package persistence;

/** Stand-in for the Android data transport runtime: the HealthMetricsStore the uploader is built with; no member of it is called here. */
public interface HealthMetricsStore {
}
