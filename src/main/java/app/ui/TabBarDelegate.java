package app.ui;

/** Told about a tab bar's selection; FMSTabBar keeps none. */
public interface TabBarDelegate {
}
