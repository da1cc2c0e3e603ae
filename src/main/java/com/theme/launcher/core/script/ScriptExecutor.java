package com.theme.launcher.core.script;

import com.jallero.engine.scene.ThemeHost;
import com.zendetor.config.ScriptWriter;

import theme_engine.model.ModelNode;

/**
 * Takes the scripts of a parsed theme into the host's script engine.
 */
public class ScriptExecutor {

    private final ThemeHost host;

    private ModelNode model;

    private ScriptWriter writer;

    public ScriptExecutor(ThemeHost host) {
        this.host = host;
    }

    public void setModel(ModelNode model) {
        this.model = model;
    }

    public void setWriter(ScriptWriter writer) {
        this.writer = writer;
    }
}
