package boxing.media.presenter;

/**
 * A presenter used to control {@link MediaView}.
 *
 */
public interface MediaPresenter {
}
