package app.event;

/**
 * Posted when the user's own profile was saved. Has no fields.
 */
public final class UserInfoChangedEvent {
}
