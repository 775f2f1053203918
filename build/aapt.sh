#!/usr/bin/env bash
# Android resources + AAR classes for a Maven build, with Debian's aapt (v1). Run by exec-maven-plugin in
# generate-sources, after maven-dependency-plugin:copy-dependencies put the AARs in <target>/aar-files.
#  1. unpacks each AAR to <target>/aar/<name>/ (maven-dependency-plugin cannot unpack type "aar")
#  2. extracts every AAR's classes.jar and libs/*.jar into <target>/classes, so javac and surefire see them
#  3. aapt: R.java for the app package AND every AAR package that has an R.txt (--extra-packages)
#     into <target>/generated-sources/r, R.txt into <target>, and the binary resource package
#     <target>/resources.ap_ that Robolectric loads (test_config.properties: android_resource_apk)
# usage: aapt.sh <project basedir> <project build directory>
set -euo pipefail
BASE=$1
TARGET=$2
AAR_FILES=$TARGET/aar-files
AAR_DIR=$TARGET/aar
GEN=$TARGET/generated-sources/r
CLASSES=$TARGET/classes
FRAMEWORK=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
command -v aapt >/dev/null || { echo "aapt not found: apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK" ] || { echo "$FRAMEWORK not found: apt-get install android-framework-res" >&2; exit 1; }

extract() { # zip dest
  mkdir -p "$2"
  if command -v unzip >/dev/null; then unzip -qo "$1" -d "$2"; else (cd "$2" && jar xf "$1"); fi
}

# 1. unpack AARs (only when the .aar is newer than its folder), then rewrite aapt2-only resource syntax
mkdir -p "$AAR_DIR"
fresh=()
for f in "$AAR_FILES"/*.aar; do
  d=$AAR_DIR/$(basename "$f" .aar)
  if [ ! -d "$d" ] || [ "$f" -nt "$d" ]; then rm -rf "$d"; extract "$f" "$d"; touch "$d"; fresh+=("$d"); fi
done
if [ ${#fresh[@]} -gt 0 ]; then
  aapt dump resources "$FRAMEWORK" | sed -n 's/.*spec resource 0x[0-9a-f]* android:attr\/\([A-Za-z0-9_]*\):.*/\1/p' | sort -u > "$TARGET/framework-attrs.txt"
  java "$(dirname "$0")/ResFix.java" "$TARGET/framework-attrs.txt" "${fresh[@]}"
fi

# 2. AAR classes into target/classes
mkdir -p "$CLASSES"
stamp=$CLASSES/.aar-classes-extracted   # inside target/classes: deleting that folder re-extracts
if [ ! -f "$stamp" ] || [ -n "$(find "$AAR_DIR" -maxdepth 1 -newer "$stamp" -print -quit)" ]; then
  for j in "$AAR_DIR"/*/classes.jar "$AAR_DIR"/*/libs/*.jar; do
    [ -f "$j" ] || continue
    if command -v unzip >/dev/null; then unzip -qo "$j" -d "$CLASSES"; else (cd "$CLASSES" && jar xf "$j"); fi
  done
  touch "$stamp"
fi

# 3. aapt (skipped when resources.ap_ is newer than the manifest, every app resource and every unpacked AAR)
APK=$TARGET/resources.ap_
inputs=("$BASE/src/main/AndroidManifest.xml" "$BASE/src/main/res" "$AAR_DIR")
[ -d "$BASE/src/main/assets" ] && inputs+=("$BASE/src/main/assets")
if [ -f "$APK" ] && [ -d "$GEN" ] && [ -z "$(find "${inputs[@]}" -newer "$APK" -print -quit)" ]; then
  echo "aapt: resources up to date ($APK)"
else
  rm -rf "$GEN"; mkdir -p "$GEN"
  res_args=(-S "$BASE/src/main/res")       # the first -S takes precedence on duplicates: the app's own resources
  packages=()
  for d in "$AAR_DIR"/*/; do
    d=${d%/}
    if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then res_args+=(-S "$d/res"); fi
    if [ -s "$d/R.txt" ]; then
      packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n1)")
    fi
  done
  assets=(); [ -d "$BASE/src/main/assets" ] && assets=(-A "$BASE/src/main/assets")
  extra=$(IFS=:; echo "${packages[*]}")
  aapt package -f -m --auto-add-overlay \
    -M "$BASE/src/main/AndroidManifest.xml" \
    "${res_args[@]}" "${assets[@]}" \
    -I "$FRAMEWORK" \
    -J "$GEN" \
    --extra-packages "$extra" \
    --output-text-symbols "$TARGET" \
    -F "$APK"
  echo "aapt: $(( ${#res_args[@]} / 2 )) resource dirs, R classes for ${#packages[@]} library packages + app -> $APK"
fi
