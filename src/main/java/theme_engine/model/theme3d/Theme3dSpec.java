/*
 * Describes the 3D theme model: which element names are scene nodes, the package their classes
 * live in, and the path suffix of the theme file.
 */
package theme_engine.model.theme3d;

import java.util.HashSet;
import java.util.Set;

import theme_engine.ModelKeyProvider;
import theme_engine.ModelSpec;

/**
 * Spec of a 3D theme file: the scene node types of this package.
 */
public class Theme3dSpec implements ModelSpec, ModelKeyProvider {

    /**
     * Filled once by the static block; getModelKeySet returns this shared set itself, not a copy,
     * and each key joined to the prefix names a class of this package, e.g.
     * theme_engine.model.theme3d.Sphere.
     */
    private static final Set<String> entityNames = new HashSet<>();

    static {
        String[] names = {"CameraPreview", "Flag", "FrameImage", "Group", "Image", "ImageSwitch",
                "ImageWiper", "LightTail", "Model", "ObjectAnimatorContainer", "ParallaxImage",
                "Particle2D", "ParticleEmitter", "ParticleLines", "ParticlePoint", "ParticleSpiral",
                "ParticleTail", "Path", "PhysicsWorld", "RootGroup", "Sphere", "Text", "Video",
                "WaterRipple"};
        for (String name : names) {
            entityNames.add(name);
        }
    }

    @Override
    public String getEntityFullClassnamePrefix() {
        return "theme_engine.model.theme3d.";
    }

    @Override
    public Set<String> getModelKeySet() {
        return entityNames;
    }

    @Override
    public String getPathSuffix() {
        return "/theme/theme3d.xml";
    }
}
