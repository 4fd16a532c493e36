/*
 * Empty marker interface; implementing it adds no behavior.
 */
package app.account.settings;

public interface DialogMarker {
}
