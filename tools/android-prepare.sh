#!/usr/bin/env bash
# The Android steps of the Maven build (generate-sources): unpacks each AAR's classes onto the class
# path, links the app's and the AARs' resources with Debian's aapt2 into R.java (one per R package)
# and a resource package for Robolectric, and copies the sources in the build to target/build-src.
# Arguments: the app's package, the other R packages (':'-joined), what stays out (relative to src/main/java).
set -euo pipefail
pkg=$1; extras=$2; excludes=$3
root=$(cd "$(dirname "$0")/.." && pwd)
t=$root/target
fw=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$t/aar-x" "$t/classes" "$t/res-zips" "$t/generated-sources/r" "$t/test-classes/com/android/tools"

res_args=()
for aar in "$t"/aars/*.aar; do
  n=$(basename "$aar" .aar); d=$t/aar-x/$n
  if [ ! -f "$d/.done" ]; then
    rm -rf "$d"; mkdir -p "$d"; unzip -qo "$aar" -d "$d"
    [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$t/classes" -x 'META-INF/MANIFEST.MF'
    for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d "$t/classes" -x 'META-INF/MANIFEST.MF'; done
    if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then aapt2 compile --dir "$d/res" -o "$t/res-zips/$n.zip"; fi
    touch "$d/.done"
  fi
  if [ -f "$t/res-zips/$n.zip" ]; then
    res_args+=(-R "$t/res-zips/$n.zip")
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    extras="$extras:$p"
  fi
done

# AARs only the tests use (androidx.test): their classes go to the test class path alone.
for aar in "$t"/test-aars/*.aar; do
  n=$(basename "$aar" .aar)
  if [ ! -f "$t/aars/$n.aar" ] && [ ! -f "$t/aar-x/$n.test" ]; then
    mkdir -p "$t/aar-x/$n.t"; unzip -qo "$aar" -d "$t/aar-x/$n.t"
    unzip -qo "$t/aar-x/$n.t/classes.jar" -d "$t/test-classes" -x 'META-INF/*'; touch "$t/aar-x/$n.test"
  fi
done

rm -f "$t/res-zips/app.zip"
if [ -d "$root/src/main/res" ]; then aapt2 compile --dir "$root/src/main/res" -o "$t/res-zips/app.zip"; res_args+=(-R "$t/res-zips/app.zip"); fi
rm -rf "$t/generated-sources/r"; mkdir -p "$t/generated-sources/r"
aapt2 link --auto-add-overlay --no-version-vectors -I "$fw" --manifest "$root/src/main/AndroidManifest.xml" \
  ${res_args[@]+"${res_args[@]}"} $( [ -d "$root/src/main/assets" ] && echo -A "$root/src/main/assets" ) \
  --java "$t/generated-sources/r" --custom-package "$pkg" --extra-packages "$extras" -o "$t/resources.ap_"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<P
android_resource_apk=$t/resources.ap_
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_merged_assets=$root/src/main/assets
android_custom_package=$pkg
P

rm -rf "$t/build-src"; mkdir -p "$t/build-src"
cp -r "$root/src/main/java/." "$t/build-src/"
for e in $excludes; do rm -rf "${t:?}/build-src/$e"; done
find "$t/build-src" -name 'R$*.java' -delete
