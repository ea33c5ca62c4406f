#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aars, puts their classes on the class output,
# runs aapt to make R and the resources apk, and writes Robolectric's test_config.properties.
set -euo pipefail
root=$(cd "$(dirname "$0")/.." && pwd)
t="$root/target"
mkdir -p "$t/aar-classes/main" "$t/aar-classes/test" "$t/classes" "$t/test-classes/com/android/tools" "$t/generated-sources/r" "$t/empty-sourcepath" "$root/src/main/assets"
unpack() { # $1 aar folder, $2 class output
  for aar in "$t/aars/$1"/*.aar; do
    [ -e "$aar" ] || continue
    if [ "$1" = test ] && [ -e "$t/aars/main/$(basename "$aar")" ]; then continue; fi
    d="${aar%.aar}"
    if [ ! -d "$d" ] || [ "$aar" -nt "$d" ]; then
      rm -rf "$d"; mkdir -p "$d"; unzip -qo "$aar" -d "$d"
      for j in "$d"/classes.jar "$d"/libs/*.jar; do
        if [ -e "$j" ]; then unzip -qo "$j" -d "$2"; fi
      done
    fi
  done
}
unpack main "$t/aar-classes/main"
unpack test "$t/aar-classes/test"
cp -r "$t/aar-classes/main/." "$t/classes/"
cp -r "$t/aar-classes/test/." "$t/test-classes/"
res=(-S "$root/src/main/res")
pkgs="com.dortavel.library:com.dortavel.nimim"
for d in "$t/aars/main"/*/; do
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then res+=(-S "$d/res"); fi
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  if [ -n "$p" ]; then pkgs="$pkgs:$p"; fi
done
aapt package -f -m --auto-add-overlay -M "$root/src/main/AndroidManifest.xml" "${res[@]}" \
  -A "$root/src/main/assets" -I /usr/share/android-framework-res/framework-res.apk \
  --custom-package com.dortavel.decoration --extra-packages "$pkgs" \
  -J "$t/generated-sources/r" -F "$t/resources.ap_"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_resource_apk=$t/resources.ap_
android_custom_package=com.dortavel.decoration
PROPS
