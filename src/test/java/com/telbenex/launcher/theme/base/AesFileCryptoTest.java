/*
 * Checks that AesFileCrypto.decryptToFile reverses AES in CBC mode with PKCS5 padding. The test
 * encrypts a known multi-block byte string itself with the JDK Cipher, writes it to a temporary
 * file and expects the decrypted output file to match it byte for byte.
 */
package com.telbenex.launcher.theme.base;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class AesFileCryptoTest {
    private static final String KEY = "000102030405060708090A0B0C0D0E0F";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Reads two hex digits per byte, so the result is half the string's length; for example "ff"
     * parses to 255 and the cast keeps the low eight bits, giving -1.
     */
    private static byte[] hex(String s) {
        byte[] b = new byte[s.length() / 2];
        for (int i = 0; i < b.length; i++) {
            b[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
        }
        return b;
    }

    @Test
    public void decryptsAFileEncryptedWithTheSameKeyAndIv() throws Exception {
        byte[] plain = "theme data that spans more than one AES block".getBytes(StandardCharsets.UTF_8);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(hex(KEY), "AES"),
                new IvParameterSpec(hex(AesFileCrypto.IV), 0, 16));
        File encrypted = tmp.newFile("theme.enc");
        Files.write(encrypted.toPath(), cipher.doFinal(plain));

        // The sub directory does not exist yet, so decryptToFile must create it before writing.
        File out = new File(tmp.getRoot(), "sub/theme.zip");
        assertTrue(AesFileCrypto.decryptToFile(Files.newInputStream(encrypted.toPath()),
                out.getPath(), KEY, AesFileCrypto.IV));
        assertArrayEquals(plain, Files.readAllBytes(out.toPath()));
    }
}
