/*
 * Checks that a patch archive was signed with the same key as the running app. verifySignature
 * gets the app's public key from getCurrentPublicKey and opens the file as a JarFile. It checks
 * AndroidManifest.xml first and then every non-directory entry outside META-INF through
 * verifyFile. verifyFile relies on getEntryCertificate, which reads an entry to the end so the
 * JarFile can report its certificates, and accepts the entry if any certificate verifies against
 * the key.
 */
package com.baidu.iknow.hotupdate.security;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.security.PublicKey;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Enumeration;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

public class SecurityChecker {

    // Checks the manifest and every other entry of the apk outside META-INF against the public key the running app was signed with.
    public static boolean verifySignature(Context context, File file) {
        PublicKey basePublicKey = getCurrentPublicKey(context);
        JarFile jarFile = null;
        try {
            jarFile = new JarFile(file);
            // The manifest is checked by name first, so an archive without it fails:
            // getEntryCertificate returns null for a missing entry and verifyFile turns that into
            // false.
            String[] paths = new String[]{"AndroidManifest.xml"};
            int count = paths.length;

            for (int index = 0; index < count; ++index) {
                String path = paths[index];
                if (!verifyFile(basePublicKey, jarFile, path)) {
                    return false;
                }
            }

            Enumeration<JarEntry> entries = jarFile.entries();
            while (entries.hasMoreElements()) {
                JarEntry entry = entries.nextElement();
                String name = entry.getName();
                // META-INF holds the signature files themselves, which are not signed entries, so
                // they are skipped rather than failing the check.
                if (entry.isDirectory() || name.startsWith("META-INF/")) {
                    continue;
                }
                if (!verifyFile(basePublicKey, jarFile, name)) {
                    return false;
                }
            }

            return true;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (jarFile != null) {
                    jarFile.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

        }

        return false;
    }

    /**
     * Certificates are tried from last to first, and the first one that verifies makes the entry
     * pass. A null array (entry missing or unsigned) or no certificate verifying gives false; each
     * verification failure is printed, not rethrown.
     */
    private static boolean verifyFile(PublicKey basePublicKey, JarFile jarFile, String path) throws IOException {
        Certificate[] certificates = getEntryCertificate(jarFile, path);
        if (certificates != null) {
            for (int i = certificates.length - 1; i >= 0; --i) {
                try {
                    certificates[i].verify(basePublicKey);
                    return true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return false;
    }

    /**
     * Returns null when the path is not in the jar, and also passes through a null from
     * getCertificates for an unsigned entry.
     */
    public static Certificate[] getEntryCertificate(JarFile jarFile, String path) throws IOException {
        JarEntry jarEntry = jarFile.getJarEntry(path);
        if (jarEntry == null) {
            return null;
        }
        InputStream inputStream = new BufferedInputStream(jarFile.getInputStream(jarEntry));
        byte[] buffer = new byte[1024];
        // The entry must be read completely before its certificates are available.
        while (inputStream.read(buffer, 0, buffer.length) > 0) {
        }
        return jarEntry.getCertificates();
    }

    @SuppressLint("PackageManagerGetSignatures")
    public static PublicKey getCurrentPublicKey(Context context) {
        PublicKey publicKey = null;
        PackageManager packageManager = context.getPackageManager();
        String packageName = context.getPackageName();
        try {
            PackageInfo pi = packageManager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            // Only the first signature is used, so with several signing certificates only that
            // one's key is compared.
            Signature signature = pi.signatures[0];
            CertificateFactory cf = CertificateFactory.getInstance("X.509");
            Certificate c = cf.generateCertificate(new ByteArrayInputStream(signature.toByteArray()));
            publicKey = ((X509Certificate) c).getPublicKey();
        } catch (Exception e) {
            // Any failure here, such as an unknown package or a certificate that does not parse,
            // leaves publicKey null.
            e.printStackTrace();
        }
        return publicKey;
    }
}
