#!/usr/bin/env bash
# Puts the support library AARs' classes on the class path (target/classes) and makes R and the
# resource apk with Debian's aapt, for the app's package and the library packages whose R is loaded.
set -euo pipefail
target=target
mkdir -p "$target/classes" "$target/aar-res" "$target/generated-sources/r"
for aar in "$target"/aars/*.aar; do
  name=$(basename "$aar" .aar)
  rm -rf "$target/aar-res/$name" && mkdir -p "$target/aar-res/$name"
  unzip -qo "$aar" -d "$target/aar-res/$name"
  if [ -f "$target/aar-res/$name/classes.jar" ]; then
    unzip -qo "$target/aar-res/$name/classes.jar" -d "$target/classes"
  fi
done
recycler=$(ls -d "$target"/aar-res/recyclerview-v7-*)
aapt package -f -m --auto-add-overlay \
  --extra-packages android.support.v7.recyclerview \
  -J "$target/generated-sources/r" \
  -M src/main/AndroidManifest.xml \
  -S src/main/res -S "$recycler/res" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -F "$target/resources.ap_"
