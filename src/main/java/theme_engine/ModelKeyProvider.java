/*
 * ModelNode.init makes a child node only for element names in this set.
 */
package theme_engine;

import java.util.Set;

/**
 * Names the elements of a model file that become nodes.
 */
public interface ModelKeyProvider {

    Set<String> getModelKeySet();
}
