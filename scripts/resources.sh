#!/usr/bin/env bash
# Build step (Maven's generate-sources): unpacks the AARs that maven-dependency-plugin copied to
# target/aars, puts their classes on the class paths and packages their resources with the app's
# through Debian's aapt (v1) against the API-29 framework-res.apk. The committed R classes stay the
# ones compiled: scripts/public.py pins every resource that they name to their id.
set -euo pipefail
cd "$(dirname "$0")/.."
T=$PWD/target
mkdir -p "$T" && exec 9>"$T/.resources.lock" && flock 9
FW=/usr/share/android-framework-res/framework-res.apk
rm -rf "$T/generated-sources/r" "$T/gen-res"
mkdir -p "$T/aar" "$T/classes" "$T/test-classes" "$T/generated-sources/r" "$T/gen-res/values"

# 1. Unpack each AAR once; its classes go to target/classes (test-only ones to target/test-classes).
for scope in main test; do
    out=$T/classes; [ $scope = test ] && out=$T/test-classes
    for f in "$T"/aars/$scope/*.aar; do
        [ -e "$f" ] || continue
        d=$T/aar/$(basename "$f" .aar)
        [ $scope = test ] && [ -e "$T/aars/main/$(basename "$f")" ] && continue
        if [ ! -d "$d" ]; then
            mkdir -p "$d" && unzip -qo "$f" -d "$d"
            for j in "$d"/classes.jar "$d"/libs/*.jar; do
                [ -e "$j" ] && unzip -qo "$j" -d "$d/classes"
            done
            rm -rf "$d/classes/META-INF"
            # aapt v1 can't read resources written for aapt2: mend the unpacked copy.
            if [ -d "$d/res" ]; then
                rm -rf "$d"/res/*-v3[1-9] "$d"/res/*-v[4-9][0-9]
                find "$d/res" -name '*.xml' -exec perl -0pi -e 's/<id name=/<item type="id" name=/g; s/(<attr name="android:[^"]*")\s+format="[^"]*"/$1/g; s/<attr format="[^"]*"\s+(name="android:[^"]*")/<attr $1/g;
                    s/<dimen name="([^"]*)">([^<]*%)<\/dimen>/<item type="dimen" format="fraction" name="$1">$2<\/item>/g;
                    s/"\@id\//"\@+id\//g' {} +
            fi
        fi
        [ -d "$d/classes" ] && cp -r "$d/classes/." "$out/"
        [ $scope = test ] && touch "$d/test-only"
    done
done
rm -rf "$T/aars"

# 2. Macros (aapt2 only) are inlined.
python3 scripts/public.py macros "$T/aar"

# 3. The app's public ids, then aapt: R classes for every library package, and the resource apk.
python3 scripts/public.py public src/main/java/com/dalrelio/photobaby/R.java src/main/res "$T/gen-res/values"
res=(); pkgs=()
for d in "$T"/aar/*/; do
    [ -e "$d/test-only" ] && continue
    [ -d "$d/res" ] && res+=(-S "$d/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done
# The API-29 framework lacks android:lStar (API 31), which androidx core uses: a tiny package
# named "android" declares it with its public id.
mkdir -p "$T/lstar/res/values"
echo '<manifest package="android"/>' > "$T/lstar/AndroidManifest.xml"
echo '<resources><attr name="lStar" format="float"/><public type="attr" name="lStar" id="0x01010647"/></resources>' > "$T/lstar/res/values/attrs.xml"
# aapt's warnings about the declared lStar are left out of the log.
aapt() { { command aapt "$@" 2>&1 1>&3 | { grep -v 'ResourceType W' >&2 || true; }; } 3>&1; }
aapt package -f -x -M "$T/lstar/AndroidManifest.xml" -S "$T/lstar/res" -I "$FW" -F "$T/lstar.apk"
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd:)
assets=(); [ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay -I "$FW" -I "$T/lstar.apk" -M src/main/AndroidManifest.xml \
    -S "$T/gen-res" -S src/main/res "${res[@]}" "${assets[@]}" --extra-packages "$extra" \
    -J "$T/generated-sources/r" -F "$T/resources.ap_"
rm -f "$T/generated-sources/r/com/dalrelio/photobaby/R.java"

# 4. What Robolectric reads to find the manifest and the resources.
mkdir -p "$T/test-classes/com/android/tools"
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=com.dalrelio.photobaby\n' \
    "$PWD/src/main/AndroidManifest.xml" "$T/resources.ap_" > "$T/test-classes/com/android/tools/test_config.properties"
