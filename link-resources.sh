#!/usr/bin/env bash
# Run by Maven in generate-sources, after copy-dependencies has put the AARs in target/aar.
# Each AAR's classes go to target/classes, on the compile and test class paths; its resources are
# linked by Debian's aapt with the app's into the R classes and the resource package that
# Robolectric reads (src/test/resources/com/android/tools/test_config.properties).
set -euo pipefail
cd "$(dirname "$0")"
resources=(-S src/main/res)
packages=()
for aar in target/aar/*.aar; do
    unpacked=${aar%.aar}
    rm -rf "$unpacked"
    unzip -q "$aar" -d "$unpacked"
    if [ -f "$unpacked/classes.jar" ]; then
        unzip -q -o "$unpacked/classes.jar" -d target/classes
    fi
    if [ -d "$unpacked/res" ]; then
        resources+=(-S "$unpacked/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$unpacked/AndroidManifest.xml")")
    fi
done
mkdir -p target/generated-sources/r
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --extra-packages "$extra" \
    -M src/main/AndroidManifest.xml "${resources[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J target/generated-sources/r -F target/resources.ap_
