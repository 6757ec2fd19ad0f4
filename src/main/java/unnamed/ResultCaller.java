package unnamed;

/**
 * Something that can start an activity for a result, such as MainActivity.
 */
public interface ResultCaller {
    ResultLauncher register(ResultHandler handler, ResultContract contract);
}
