package com.zalvoria.libsv1.cache;

import android.util.LruCache;

import com.zalvoria.libsv1.app.AppUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.net.URLEncoder;

/**
 * Object cache kept in memory, as serialized bytes up to maxMemoryBytes, over a folder of files.
 */
public class SerializableCache {
    private final LruCache<String, byte[]> mMemoryCache;
    private final File mCacheDir;

    public SerializableCache(int maxMemoryBytes, String dirPath) {
        mMemoryCache = new LruCache<String, byte[]>(Math.max(1, maxMemoryBytes)) {
            @Override
            protected int sizeOf(String key, byte[] value) {
                return value.length;
            }
        };
        mCacheDir = new File(dirPath);
        mCacheDir.mkdirs();
    }

    /**
     * Keeps the object under key, in memory and in its file; false when it can't be serialized or
     * written.
     */
    public boolean put(String key, Serializable object) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(object);
            out.close();
            byte[] data = bytes.toByteArray();
            FileOutputStream file = new FileOutputStream(fileOf(key));
            try {
                file.write(data);
            } finally {
                file.close();
            }
            mMemoryCache.put(key, data);
            return true;
        } catch (IOException e) {
            AppUtil.print(e);
            return false;
        }
    }

    /**
     * The object kept under key, from memory or else from its file; null when there is none.
     */
    public Object get(String key) {
        try {
            byte[] data = mMemoryCache.get(key);
            if (data == null) {
                File file = fileOf(key);
                if (!file.exists())
                    return null;
                data = new byte[(int) file.length()];
                DataInputStream in = new DataInputStream(new FileInputStream(file));
                try {
                    in.readFully(data);
                } finally {
                    in.close();
                }
                mMemoryCache.put(key, data);
            }
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(data));
            try {
                return in.readObject();
            } finally {
                in.close();
            }
        } catch (IOException | ClassNotFoundException e) {
            AppUtil.print(e);
            return null;
        }
    }

    private File fileOf(String key) throws IOException {
        return new File(mCacheDir, URLEncoder.encode(key, "UTF-8"));
    }

    /**
     * Halves the memory part; the files stay.
     */
    public void notifyMemoryLow() {
        mMemoryCache.trimToSize(mMemoryCache.maxSize() / 2);
    }

    /**
     * Empties the memory part; the files stay.
     */
    public void clearMemory() {
        mMemoryCache.evictAll();
    }
}
