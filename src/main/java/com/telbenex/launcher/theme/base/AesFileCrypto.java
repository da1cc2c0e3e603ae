package com.telbenex.launcher.theme.base;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesFileCrypto {

    public static final String ENCRYPTION_KEY = "YOUR_AES_KEY_HEX";
    public static final String IV = "202CB962AC59075B964B07152D234B70";

    /**
     * Creates a cipher instance
     */
    private static Cipher createCipher(int mode, String key, String iv) {
        Cipher cipher = null;
        try {
            // AES takes 16, 24 or 32 key bytes, which means 32, 48 or 64 hex characters.
            byte[] keyBytes = hexToBytes(key);
            byte[] ivBytes = hexToBytes(iv);
            cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            SecretKeySpec secretKeySpec = new SecretKeySpec(keyBytes,
                    "AES");
            // Only the first block-size bytes (16 for AES) of the IV are used, so the IV string
            // must hold at least 32 hex characters.
            IvParameterSpec ivSpec = new IvParameterSpec(ivBytes,
                    0, cipher.getBlockSize());
            cipher.init(mode, secretKeySpec, ivSpec);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cipher;
    }

    /**
     * Processes the specified stream
     *
     * @param mode     Mode
     * @param is       Input Stream
     * @param path     Returned Output File
     * @param key      secret key
     * @param iv       init vector
     * @return true if Operation is successfully
     */
    private static boolean processStream(int mode, InputStream is,
            String path, String key, String iv) {
        boolean success = false;
        // ModeCodes is checked here while callers pass CipherModes. Both use 1 and 2, and those
        // are also the values Cipher.init expects for encrypt and decrypt.
        if(mode!=ThemeConstants.ModeCodes.ENCRYPT_MODE && mode!=ThemeConstants.ModeCodes.DECRYPT_MODE){
            // The input stream is owned here and closed on every path, including this early
            // rejection.
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            return success;
        }
        FileOutputStream fos = null;
        try {
            Cipher cipher = createCipher(mode, key, iv);
            File file = new File(path);
            // A path with no parent directory makes getParentFile return null. The resulting
            // exception is caught and the call returns false.
            if (!file.getParentFile().exists()) {
                file.getParentFile().mkdirs();
            }
            fos = new FileOutputStream(file);
            InputStream in = new CipherInputStream(is, cipher);
            byte[] buffer = new byte[2048];
            int nread;
            // read returns -1 only at end of stream. Padding is checked and removed on the last
            // block.
            while ((nread = in.read(buffer)) >= 0) {
                fos.write(buffer, 0, nread);
            }
            success = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return success;
    }

    /**
     * Decrypts the specified stream into the output path
     *
     * @param is       Input Stream
     * @param path     Output File's Path
     * @param key      secret key
     * @param iv       init vector
     * @return true if Operation is successfully
     */
    public static boolean decryptToFile(InputStream is,
            String path, String key, String iv) {
        return processStream(ThemeConstants.CipherModes.DECRYPT_MODE, is, path, key, iv);
    }

    /**
     * Converts a Hex String into its corresponding Byte[] array
     *
     * @param s Hex String
     * @return Byte[] array
     */
    private static byte[] hexToBytes(String s) {
        // Two hex digits make one byte, for example "0AFF" gives {0x0A, (byte) 0xFF}. An odd
        // length throws on charAt(i + 1). A non-hex character yields digit -1 and is not rejected.
        int len = s.length();
        byte[] data = new byte[len / 2];
        for (int i = 0; i < len; i += 2) {
            data[i / 2] = (byte) ((Character.digit(s.charAt(i), 16) << 4) + Character
                    .digit(s.charAt(i + 1), 16));
        }
        return data;
    }
}
