package callbacks;

/**
 * How a fragment tells its host activity what happened: an action code and up to two payloads.
 */
public interface FragmentCallbacks {
    <T> void onFragmentAction(int action, T data, T extraData);
}
