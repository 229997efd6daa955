#!/usr/bin/env bash
# Makes the upgrade package the stand-in serves (files/app-1.1.0.apk: this app's package, versionCode 2, JAR-signed)
# and the signing certificate of the installed app that the device (stubs/launcher/AppHost) reports.
# Needs aapt, keytool and jarsigner; run from this folder. A new key each run: commit both outputs together.
set -euo pipefail
tmp=$(mktemp -d)
trap 'rm -rf "$tmp"' EXIT
cat > "$tmp/AndroidManifest.xml" <<'XML'
<?xml version="1.0" encoding="utf-8"?>
<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="com.lesports.glivesportshk"
    android:versionCode="2" android:versionName="1.1.0">
    <application android:label="upgrade" />
</manifest>
XML
aapt package -f -M "$tmp/AndroidManifest.xml" -I /usr/share/android-framework-res/framework-res.apk -F "$tmp/app.apk"
keytool -genkeypair -keystore "$tmp/release.p12" -storetype PKCS12 -storepass release -alias release -keyalg EC \
    -groupname secp256r1 -validity 36500 -dname "CN=Release, O=Example Media"
jarsigner -keystore "$tmp/release.p12" -storepass release "$tmp/app.apk" release
cp "$tmp/app.apk" app-1.1.0.apk
keytool -exportcert -rfc -keystore "$tmp/release.p12" -storepass release -alias release -file ../../launcher/app-signing.pem
