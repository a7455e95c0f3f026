#!/usr/bin/env bash
# AARs -> class path + one aapt (v1) run. Args: target dir, main AARs, test AARs (':'-joined).
# Support-library AARs (materialedittext, sticky headers, process button) are jetified first.
set -euo pipefail
T=$1; BASE=$(cd "$(dirname "$0")/../.." && pwd)
FW=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
rm -rf "$T/aar" "$T/generated-sources/r"
mkdir -p "$T/aar" "$T/generated-sources/r" "$T/classes" "$T/test-classes/com/android/tools" "$T/jetified"
jetify() {  # in.aar -> echo out.aar
  local out=$T/jetified/$(basename "$1")
  if [ ! -s "$out" ]; then
    [ -s "$T/jetifier.cp" ] || mvn -B -q -f "$BASE/src/build/jetify/pom.xml" dependency:build-classpath \
      -Dmdep.outputFile="$T/jetifier.cp" >&2
    java -cp "$(cat "$T/jetifier.cp")" "$BASE/src/build/Jetify.java" "$1" "$out" >&2
  fi
  echo "$out"
}
res=(); pkgs=()
IFS=: read -ra aars <<< "${2:-}"
for aar in "${aars[@]}"; do
  [[ $aar == *.aar ]] || continue
  case $aar in */materialedittext/*|*/stickyheadersrecyclerview/*|*/android-process-button/*) aar=$(jetify "$aar");; esac
  d=$T/aar/$(basename "$aar" .aar); unzip -q -o "$aar" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && unzip -q -o "$j" -d "$T/classes"; done
  [ -d "$d/res" ] && res+=(-S "$d/res")
  # non-empty R.txt = the library's code reads <its package>.R
  [ -s "$d/R.txt" ] && pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done
IFS=: read -ra aars <<< "${3:-}"          # test-scope AARs, e.g. androidx.test:monitor
for aar in "${aars[@]}"; do
  [[ $aar == *.aar ]] || continue
  unzip -q -o -p "$aar" classes.jar > "$T/aar/test.jar"; unzip -q -o "$T/aar/test.jar" -d "$T/test-classes"
done
aapt package -f -m --auto-add-overlay -M "$BASE/src/main/AndroidManifest.xml" \
  -S "$BASE/src/main/res" "${res[@]}" -I "$FW" -J "$T/generated-sources/r" -F "$T/resources.ap_" \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")"
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\n' \
  "$BASE/src/main/AndroidManifest.xml" "$T/resources.ap_" > "$T/test-classes/com/android/tools/test_config.properties"
