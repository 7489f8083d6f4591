#!/usr/bin/env bash
# Unpacks the AARs' classes into target/classes, makes R and the resource package with Debian's aapt,
# and writes the test config that tells Robolectric where the manifest and resources are.
# Arguments: <build dir> <R package> <framework-res.apk>
set -euo pipefail
out=$1; pkg=$2; fw=$3
mkdir -p "$out/generated-sources/r" "$out/test-classes/com/android/tools" "$out/classes" "$out/aar"
res=(); pkgs=""
for a in "$out"/deps/*.aar; do
  d="$out/aar/$(basename "$a" .aar)"; mkdir -p "$d"; unzip -oq "$a" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -oq "$d/classes.jar" -d "$out/classes" -x 'META-INF/*'
  if [ -d "$d/res" ]; then
    # Debian's aapt rejects <id name="x"/>
    sed -i 's|<id name="\([^"]*\)"/>|<item type="id" name="\1"/>|g' "$d/res/values/values.xml" 2>/dev/null || true
    res+=(-S "$d/res")
  fi
  [ -s "$d/R.txt" ] && pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")"
done
for j in "$out"/deps/*.jar; do [ -e "$j" ] && unzip -oq "$j" -d "$out/classes" -x 'META-INF/*'; done
# the MMS PDU parser and the logger it uses; the rest of that jar copies framework classes
unzip -oq "$out/mms/android-smsmms-5.2.6.aar" classes.jar -d "$out/aar/smsmms"
unzip -oq "$out/aar/smsmms/classes.jar" -d "$out/classes" 'com/google/android/mms/*' 'com/android/mms/util/*'
unzip -oq "$out/mms/logger-1.0.3.aar" classes.jar -d "$out/aar/logger"
unzip -oq "$out/aar/logger/classes.jar" -d "$out/classes" 'com/klinker/android/logger/*'
aapt package -f -m --auto-add-overlay --extra-packages "${pkgs#:}" -J "$out/generated-sources/r" \
  -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" $([ -d src/main/assets ] && echo -A src/main/assets) -I "$fw" -F "$out/resources.ap_"
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=%s\n' \
  "$PWD/src/main/AndroidManifest.xml" "$(cd "$out" && pwd)/resources.ap_" "$pkg" > "$out/test-classes/com/android/tools/test_config.properties"
unzip -oq "$out/monitor/monitor-1.8.0.aar" classes.jar -d "$out/monitor"
