package theme_engine;

/**
 * Describes one kind of model file: where it lies in a theme folder and the package of its node
 * classes.
 */
public interface ModelSpec {

    /** Package prefix that each model key is appended to, to name the node class. */
    String getEntityFullClassnamePrefix();

    /** Path of the model file, relative to the theme folder. */
    String getPathSuffix();
}
