#!/bin/bash
# Android build step that Maven has no plugin for: unpacks the AARs that the pom copied to
# target/aar-files, puts their classes in target/classes, merges their res/ with the app's in one
# aapt run (R for the app and for each library package) and writes the resource package and the
# config that Robolectric reads in its default binary resource mode.
set -euo pipefail
cd "$(dirname "$0")"
T=$PWD/target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$T/classes" "$T/test-classes/com/android/tools" "$T/generated-sources/r"
unpack() { # aar, folder to unpack in, folder for its classes
  local d="$2/$(basename "$1" .aar)"
  rm -rf "$d"; mkdir -p "$d"; unzip -qo "$1" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$j" ] && unzip -qo "$j" -d "$3"
  done
  true
}
RES=(); PKGS=()
for aar in "$T"/aar-files/*.aar; do
  unpack "$aar" "$T/aar" "$T/classes"
  d="$T/aar/$(basename "$aar" .aar)"
  [ -d "$d/res" ] || continue
  # aapt 1 rejects three aapt2-era forms; these rewrites keep their meaning.
  find "$d/res" -name '*.xml' -path '*/values*' -exec sed -i -E 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' {} +
  find "$d/res" -name '*.xml' -path '*/values*' -exec perl -pi -e 's#<attr ([^>]*name="android:[^>]*)>#"<attr ".($1 =~ s/\s*format="[^"]*"//r).">"#ge' {} +
  find "$d/res" -name '*.xml' -path '*/layout*' -exec sed -i 's#="@id/#="@+id/#g' {} +
  RES+=(-S "$d/res")
  PKGS+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done
for aar in "$T"/test-aar-files/*.aar; do unpack "$aar" "$T/aar" "$T/test-classes"; done
ASSETS=(); [ -d src/main/assets ] && ASSETS=(-A src/main/assets)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$FRAMEWORK" \
  -S src/main/res "${RES[@]}" "${ASSETS[@]}" -J "$T/generated-sources/r" -F "$T/resources.ap_" \
  --extra-packages "$(IFS=:; echo "${PKGS[*]}")"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=com.pelrilix.sscmath
PROPS
