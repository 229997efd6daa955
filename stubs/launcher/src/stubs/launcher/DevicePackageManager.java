package stubs.launcher;

import android.app.ApplicationPackageManager;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowApplicationPackageManager;

import java.io.IOException;
import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.security.cert.Certificate;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

/**
 * The device's package manager for archives. Robolectric parses an APK's manifest with the framework's own parser,
 * but cannot collect its certificates on the JVM (the framework reads signed APKs through native zip and memory
 * mapping), so getPackageArchiveInfo with GET_SIGNATURES answered null for every file. Here the framework parses the
 * manifest and the JVM verifies the APK's JAR signature (v1 scheme): every entry outside META-INF must verify and be
 * signed by the same signer, whose certificate becomes the package's signature; otherwise the answer is null, as on
 * a device.
 */
@Implements(value = ApplicationPackageManager.class, isInAndroidSdk = false)
public class DevicePackageManager extends ShadowApplicationPackageManager {

    @Implementation
    @Override
    protected PackageInfo getPackageArchiveInfo(String archiveFilePath, int flags) {
        PackageInfo info = super.getPackageArchiveInfo(archiveFilePath, flags & ~PackageManager.GET_SIGNATURES);
        if (info == null || (flags & PackageManager.GET_SIGNATURES) == 0) {
            return info;
        }
        Certificate[] signer = null;
        try (JarFile jar = new JarFile(archiveFilePath, true)) {
            byte[] buffer = new byte[8192];
            for (Enumeration<JarEntry> e = jar.entries(); e.hasMoreElements(); ) {
                JarEntry entry = e.nextElement();
                if (entry.isDirectory() || entry.getName().startsWith("META-INF/")) {
                    continue;
                }
                try (InputStream in = jar.getInputStream(entry)) {
                    // Reading to the end checks the entry's digest (a SecurityException when it was changed).
                    while (in.read(buffer) != -1) {
                    }
                }
                Certificate[] certs = entry.getCertificates();
                if (certs == null || (signer != null && !Arrays.equals(signer, certs))) {
                    return null;
                }
                signer = certs;
            }
            if (signer == null) {
                return null;
            }
            info.signatures = new Signature[]{new Signature(signer[0].getEncoded())};
            return info;
        } catch (IOException | SecurityException | GeneralSecurityException e) {
            return null;
        }
    }
}
