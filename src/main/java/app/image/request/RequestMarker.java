package app.image.request;

/**
 * Declares no members, so implementing it adds nothing to a class's API.
 */
public interface RequestMarker {

}
