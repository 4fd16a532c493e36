/*
 * Checked exception type with no fields or message of its own.
 */
package app.pay;

public final class DataLoadException extends Exception {
}
