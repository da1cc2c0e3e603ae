package com.zendetor.config;

import com.jallero.engine.scene.ThemeHost;

/**
 * Takes the parse messages of a theme's scripts for its author.
 */
public class ScriptWriter {

    private final ThemeHost host;

    private final String messages;

    public ScriptWriter(ThemeHost host, String messages) {
        this.host = host;
        this.messages = messages;
    }
}
