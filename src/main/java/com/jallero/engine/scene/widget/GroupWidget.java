/*
 * A parent node that adds only a constructor; all of its behaviour comes from ParentNode.
 */
package com.jallero.engine.scene.widget;

import com.jallero.engine.scene.ParentNode;
import com.jallero.engine.scene.ThemeHost;

/**
 * The Group node: a parent of the nodes inside it.
 */
public class GroupWidget extends ParentNode {
    public GroupWidget(ThemeHost host) {
        super(host);
    }
}
