/*
 * A ParentNode subclass that adds only a constructor; all of its behaviour is inherited from
 * ParentNode.
 */
package com.jallero.engine.scene.widget.animated;

import com.jallero.engine.scene.ParentNode;
import com.jallero.engine.scene.ThemeHost;

/**
 * The ObjectAnimatorContainer node, and AnimationFactory's ObjectAnimatorContainer: a group whose
 * animators (object animators started on it, or timing animations added to it) run each frame
 * before its children draw.
 */
public class ObjectAnimatorContainerWidget extends ParentNode {
    public ObjectAnimatorContainerWidget(ThemeHost host) {
        super(host);
    }
}
