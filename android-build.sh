#!/usr/bin/env bash
# Run by Maven (generate-sources) after the AARs are copied to target/aar: unpacks each AAR, puts
# its classes into target/classes, and has Debian's aapt make R and the resources apk
# (target/gk-resources.apk) from the app's res/assets and appcompat-v7's res.
set -e
cd target
mkdir -p classes generated-sources/r
packages=""
for aar in aar/*.aar; do
    dir="${aar%.aar}"
    mkdir -p "$dir"
    (cd "$dir" && jar xf "../$(basename "$aar")")
    (cd classes && jar xf "../$dir/classes.jar")
    packages="$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml")"
done
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml \
    -S ../src/main/res -S aar/appcompat-v7-*/res --extra-packages "${packages#:}" \
    -A ../src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
    -J generated-sources/r -F gk-resources.apk
