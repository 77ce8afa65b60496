#!/usr/bin/env bash
# Android side of the Maven build: unpacks the AARs, puts each one's classes.jar on the class path (target/classes),
# makes R for the app and every library package with Debian's aapt, and writes the resource APK and
# test_config.properties that Robolectric reads.
# Usage: build/android.sh TARGET_DIR FRAMEWORK_RES_APK
set -euo pipefail
T=$1
FW=$2
ROOT=$(cd "$(dirname "$0")/.." && pwd)
GEN=$T/generated-sources/r
RES=$T/aar-res
mkdir -p "$T/classes" "$GEN" "$RES"

for f in "$T"/aar-files/*.aar; do
  n=$(basename "$f" .aar)
  [ -d "$T/aar/$n" ] || { mkdir -p "$T/aar/$n" && unzip -qo "$f" -d "$T/aar/$n"; }
done

sargs=()
pkgs=()
for d in "$T"/aar/*/; do
  n=$(basename "$d")
  if [ -f "$d/classes.jar" ] && [ ! -f "$T/classes/.aar-$n" ]; then
    (cd "$T/classes" && unzip -qo "$d/classes.jar" && touch ".aar-$n")
  fi
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] || continue
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  r=$RES/$n
  rm -rf "$r"
  cp -r "$d/res" "$r"
  # aapt v1 cannot read <id name="x"/> nor the API 31 attributes of values-v31.
  rm -rf "$r/values-v31"
  # android:lStar (API 31) is not in the framework aapt links against: core's styleable keeps it as a
  # plain attr whose R field has the same name (ColorStateListItem_android_lStar).
  find "$r" -path '*/values*' -name '*.xml' -exec sed -i -E -e 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' -e 's#<attr name="android:lStar"/>#<attr format="float" name="android_lStar"/>#g' {} +
  sargs+=(-S "$r")
  # androidx.cardview.R is in the sources with fixed ids (pinned in res/values/public.xml).
  [ "$p" = androidx.cardview ] || pkgs+=("$p")
done

extra=$(IFS=:; echo "${pkgs[*]}"):net.obdanor.template:app.blend.corelib
# The app's assets and the AARs' (libphonenumber's metadata) go into the resource APK.
rm -rf "$T/assets"
mkdir -p "$T/assets"
for a in "$T"/aar/*/assets "$ROOT/src/main/assets"; do
  [ -d "$a" ] && cp -r "$a"/. "$T/assets"/
done
aapt package -f -m --auto-add-overlay \
  -M "$ROOT/src/main/AndroidManifest.xml" \
  -S "$ROOT/src/main/res" "${sargs[@]}" -A "$T/assets" \
  -I "$FW" -J "$GEN" --extra-packages "$extra" \
  -F "$T/resources.ap_"

mkdir -p "$T/test-classes/com/android/tools"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$T/resources.ap_
android_merged_manifest=$ROOT/src/main/AndroidManifest.xml
android_custom_package=blend.androidapp.com.blend
PROPS
