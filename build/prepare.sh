#!/bin/bash
# Unpacks the Android libraries (AARs, the viewpagerindicator apklib) that Maven copied to target/libs,
# puts their classes into target/classes, and runs Debian's aapt over the app's res and theirs:
# R classes into target/generated-sources/r, the resource apk and Robolectric's test_config.properties.
set -e
T=$1; ROOT=$(cd "$(dirname "$0")/.." && pwd)
L=$T/libs; U=$T/unpacked; G=$T/generated-sources/r
rm -rf "$U" "$G" "$T/vpi"; mkdir -p "$U" "$G" "$T/classes" "$T/test-classes/com/android/tools"
res=(); pkgs=()
for aar in $(find "$L" -name '*.aar' | sort); do
  d=$U/$(echo "${aar#$L/}" | tr / _)
  unzip -q -o "$aar" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -q -o "$d/classes.jar" -d "$T/classes" -x 'META-INF/*'
  for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -q -o "$j" -d "$T/classes" -x 'META-INF/*'; done
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    res+=(-S "$d/res"); pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
apklib=$(find "$L" -name '*.apklib' | head -1)
unzip -q -o "$apklib" -d "$T/vpi"
# its IcsLinearLayout narrows a method that android-all's LinearLayout declares protected
sed -i 's/private boolean hasDividerBeforeChildAt/protected boolean hasDividerBeforeChildAt/' "$T/vpi/src/com/viewpagerindicator/IcsLinearLayout.java"
res+=(-S "$T/vpi/res"); pkgs+=(com.viewpagerindicator)
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M "$ROOT/src/main/AndroidManifest.xml" -S "$ROOT/src/main/res" "${res[@]}" \
  --extra-packages "$extra" -I /usr/share/android-framework-res/framework-res.apk -J "$G" -F "$T/resources.ap_"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<P
android_resource_apk=$T/resources.ap_
android_merged_manifest=$ROOT/src/main/AndroidManifest.xml
android_custom_package=com.renvatia.news
P
