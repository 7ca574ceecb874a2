/*
 * Concrete Document subclass that adds nothing and keeps every inherited default.
 */
package documents;

public final class PlainDocument extends Document { }
