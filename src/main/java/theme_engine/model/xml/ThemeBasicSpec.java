/*
 * Describes the theme-basic model: which element names are recognised as entities, the package
 * prefix their classes live under, and the path suffix of the XML file they come from.
 */
package theme_engine.model.xml;

import java.util.HashSet;
import java.util.Set;

import theme_engine.ModelKeyProvider;
import theme_engine.ModelSpec;

public class ThemeBasicSpec implements ModelSpec, ModelKeyProvider {

    /**
     * One shared set for every instance, filled once by the static block below.
     */
    private static final Set<String> entityNames = new HashSet<>();

    static {
        entityNames.add("Effect");
        entityNames.add("Icon");
        entityNames.add("IconText");
        entityNames.add("ThemeBasicConfig");
        entityNames.add("App");
        entityNames.add("AllApps");
        entityNames.add("Folder");
    }

    @Override
    public String getEntityFullClassnamePrefix() {
        // The trailing dot lets a key be appended directly, so Icon becomes
        // theme_engine.model.xml.Icon.
        return "theme_engine.model.xml.";
    }

    @Override
    public Set<String> getModelKeySet() {
        // Returns the static set itself, so any change a caller makes is seen by every instance.
        return entityNames;
    }

    @Override
    public String getPathSuffix() {
        return "/theme/theme_basic_config.xml";
    }
}
