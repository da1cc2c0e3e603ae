/*
 * Writes one message when constructed. A non-empty message also goes to the log as a warning.
 * script.log in the theme's folder is always opened for writing, which replaces any earlier file,
 * so an empty message leaves an empty log. A failed write is only logged and not rethrown.
 */
package com.zendetor.config;

import android.util.Log;

import com.jallero.engine.scene.ThemeHost;

import java.io.FileWriter;
import java.io.IOException;

/**
 * Writes the script parse messages (errors, then warnings) to script.log in the theme's folder,
 * where the theme's author reads them, and to the log.
 */
public class ScriptWriter {
    public static final String FILE_NAME = "script.log";

    public ScriptWriter(ThemeHost host, String message) {
        if (message.length() > 0)
            Log.w("ScriptWriter", message);
        // try-with-resources closes the writer even when write fails.
        try (FileWriter out = new FileWriter(host.getResources().getPath(FILE_NAME))) {
            out.write(message);
        } catch (IOException e) {
            Log.w("ScriptWriter", "cannot write " + FILE_NAME, e);
        }
    }
}
