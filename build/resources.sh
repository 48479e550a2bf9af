#!/bin/bash
# Unpacks the aar libraries Maven copied to target/aar (classes into the class folders, res for aapt)
# and runs Debian's aapt to make R and the resource apk that Robolectric reads.
set -e
T="$1"
FRAMEWORK="$2"
mkdir -p $T/classes $T/test-classes $T/generated-sources/r $T/classes/com/android/tools
RES=(-S src/main/res)
PKGS=
for aar in $T/aar/*.aar; do
  d=${aar%.aar}
  rm -rf "$d" && mkdir -p "$d" && unzip -q -o "$aar" -d "$d"
  out=$T/classes
  case "$(basename "$aar")" in monitor-*) out=$T/test-classes ;; esac
  [ -f "$d/classes.jar" ] && unzip -q -o "$d/classes.jar" -d "$out" -x "META-INF/*" 2>/dev/null || true
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && [ "$out" = $T/classes ]; then
    RES+=(-S "$d/res")
    PKGS="$PKGS:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"
  fi
done
aapt package -f -m --auto-add-overlay ${PKGS:+--extra-packages ${PKGS#:}} -J $T/generated-sources/r \
  -M src/main/AndroidManifest.xml "${RES[@]}" -I "$FRAMEWORK" -F $T/resources.ap_
cat > $T/classes/com/android/tools/test_config.properties <<P
android_resource_apk=$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
P
