/*
 * Stores Java-serialized values as one file per key under a result_cache folder in the app's cache
 * directory, so they outlive the process. put writes with ObjectOutputStream and get reads back
 * with ObjectInputStream, and both find the file through fileOf. Both are synchronized on the
 * single shared instance, so a read never overlaps a write of this store.
 */
package com.telbenex.launcher.theme.base.result.cache;

import com.telbenex.launcher.device.info.DeviceEnvUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Keeps entries by key across runs, one file each in the app's cache folder.
 */
public class CacheStore {

    private static final String DIR = "result_cache";
    private static final CacheStore INSTANCE = new CacheStore();

    public static CacheStore getInstance() {
        return INSTANCE;
    }

    private File fileOf(String key) {
        File dir = new File(DeviceEnvUtils.getAppContext().getCacheDir(), DIR);
        // The folder is created on every lookup so that the first put already has somewhere to
        // write; mkdirs just returns false when the folder exists.
        dir.mkdirs();
        return new File(dir, key);
    }

    public synchronized void put(String key, Serializable value) {
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(fileOf(key)))) {
            out.writeObject(value);
        } catch (Exception e) {
            // A failed write can leave a partial file, and deleting it means a later get finds no
            // file rather than half an object.
            fileOf(key).delete();
        }
    }

    /**
     * The stored value, or null when there is none or it can't be read.
     */
    public synchronized Object get(String key) {
        File file = fileOf(key);
        if (!file.exists()) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            return in.readObject();
        } catch (Exception e) {
            return null;
        }
    }
}
