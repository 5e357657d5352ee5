#!/bin/bash
# Usage: android-prep.sh <basedir> <target-dir>
# Copies the kept sources (src/main/java less build/excluded.txt), unpacks the AARs that
# maven-dependency-plugin copied into <target>/aars/{main,test}/, runs Debian's aapt for R and
# the resource table, and writes Robolectric's test_config.properties.
set -euo pipefail
BASE=$1; T=$2
FW=/usr/share/android-framework-res/framework-res.apk
command -v aapt >/dev/null || { echo "aapt missing: apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f "$FW" ] || { echo "$FW missing: apt-get install android-framework-res" >&2; exit 1; }
mkdir -p "$T/classes" "$T/test-classes" "$T/generated-sources/r" "$T/android"
# 0. the kept sources: every line of build/excluded.txt (a path under src/main/java) is left out,
#    and a line "!path" takes a file of a left-out folder back in
rm -rf "$T/src-kept"; cp -r "$BASE/src/main/java" "$T/src-kept"
{ grep -vE '^\s*(#|$)' "$BASE/build/excluded.txt" || true; } | while read -r p; do
  q=${p#!}
  [ -e "$BASE/src/main/java/$q" ] || { echo "excluded.txt: no such path $q" >&2; exit 1; }
  if [ "$q" = "$p" ]; then rm -rf "${T:?}/src-kept/$p"
  else mkdir -p "$(dirname "$T/src-kept/$q")"; cp "$BASE/src/main/java/$q" "$T/src-kept/$q"; fi
done
# 1. explode each AAR into <target>/aars/<kind>/<name>/ and put its classes on the class path
for kind in main test; do
  out=$T/classes; [ $kind = test ] && out=$T/test-classes
  for a in "$T"/aars/$kind/*.aar; do
    [ -f "$a" ] || continue
    d=${a%.aar}
    if [ ! -d "$d" ] || [ "$a" -nt "$d" ]; then rm -rf "$d"; mkdir -p "$d"; unzip -qo "$a" -d "$d"; fi
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      [ -f "$j" ] || continue
      unzip -qo "$j" -x 'META-INF/*' -d "$out" || [ $? -eq 11 ]   # 11 = nothing under META-INF to exclude
    done
  done
done
# 2. resources: the app's first (highest priority), then every library's
S=(-S "$BASE/src/main/res"); PKGS=(app.norvator.tv.norvator.ds nl.wellaria.vbr tv.norvator.norvator_components)
for d in "$T"/aars/main/*/; do
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && S+=(-S "$d/res")
  if [ -s "$d/R.txt" ]; then
    PKGS+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
EXTRA=$(printf '%s\n' "${PKGS[@]}" | sort -u | paste -sd:)
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$BASE/src/main/AndroidManifest.xml" "${S[@]}" -I "$FW" \
  -J "$T/generated-sources/r" -F "$T/android/resources.ap_" \
  --extra-packages "$EXTRA"
cp "$BASE/src/main/AndroidManifest.xml" "$T/android/AndroidManifest.xml"
# 3. Robolectric's build-system config
PKG=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$BASE/src/main/AndroidManifest.xml" | head -1)
mkdir -p "$T/test-classes/com/android/tools"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<P
android_merged_manifest=$T/android/AndroidManifest.xml
android_resource_apk=$T/android/resources.ap_
android_custom_package=$PKG
P
