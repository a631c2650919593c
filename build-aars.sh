#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aar, puts their classes on the class path and
# runs aapt to make R and the resource package Robolectric reads.
set -e
cd "$(dirname "$0")"
out=target/aar-unpacked
rm -rf "$out" && mkdir -p "$out" target/classes target/test-classes target/generated-sources/r
res_args=()
packages=()
for aar in target/aar/*.aar; do
  name=$(basename "$aar" .aar)
  dir="$out/$name"
  unzip -qo "$aar" -d "$dir"
  classes=target/classes
  case "$name" in androidx.test.*) classes=target/test-classes ;; esac
  [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$classes"
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] && [ "$classes" = target/classes ]; then
    res_args+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
  -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
  -J target/generated-sources/r -F target/resources.ap_ --extra-packages "$extra"
